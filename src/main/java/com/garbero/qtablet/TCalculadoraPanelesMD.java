/*
 * Lays out and draws the MD layout's language selector, palette selector and numeric keypad.
 * RellenaRectangulosMD derives design-space rectangles from BoundsMD and builds the touch keys,
 * whose centers are in scaled screen units and include offx/offy. The render methods scale those
 * rectangles, add each panel's Posicion() offset, and draw backgrounds, flags, swatches and keys.
 * RellenaRectangulosMD must run before any render method, because they read its rectangles, teclas
 * and offx/offy. drawFondo and GrDrawStringCC get coordinates with offx/offy removed, while sprite
 * positions and spriteBatch.draw add them.
 */
package com.garbero.qtablet;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;

/**
 * The MD layout's areas and its language, palette and keypad panels.
 */
abstract class TCalculadoraPanelesMD extends TCalculadoraBase {

    TCalculadoraPanelesMD(QTablet owner) {
        super(owner);
    }

	/**
	 * Draws the active language's flag in its box, then the drop-down list with one flag per
	 * available language.
	 */
	void renderIdiomasMD(){
		Rectangle ridioma = new Rectangle(Tools.Escala(rIdiomaMD));
		Rectangle pos = Tools.Escala(idioma_actual.Posicion());
		// The box's place is the scaled design rectangle plus the language panel's offset plus the
		// calculator's offset.
		ridioma.x += pos.x+Tools.Escala(calculadora.Posicion()).x;
		ridioma.y += pos.y+Tools.Escala(calculadora.Posicion()).y;
		
		
		// Scales the flag to fill 90% of the box. For example, an 80-unit-wide box and a 200 px
		// flag give 72/200 = 0.36 before EscalaX.
		float escalaw = Tools.EscalaX( (rIdiomaMD.width*0.9f)/owner.spriteBanderasMD[owner.st.idioma_activo].getWidth() );
		float escalah = Tools.EscalaY( (rIdiomaMD.height*0.9f)/owner.spriteBanderasMD[owner.st.idioma_activo].getHeight());
		
		drawFondo(owner.paleta.Colores().S_T, ridioma.x, ridioma.y, ridioma.width, ridioma.height, 10, 10);
		owner.spriteBanderasMD[owner.st.idioma_activo].setScale(escalaw, escalah );
		// Centers the unscaled sprite in the box. The y handed to CY is the sprite's lower edge
		// (center plus half its height, measured downward), so setScale keeps it centered only if
		// the sprite's origin is its middle.
		owner.spriteBanderasMD[owner.st.idioma_activo].setPosition(
				offx+
				ridioma.x+ridioma.width/2- owner.spriteBanderasMD[owner.st.idioma_activo].getWidth()/2,
				
				
				CY(offy+ridioma.y+ridioma.height/2+owner.spriteBanderasMD[owner.st.idioma_activo].getHeight()/2));
		owner.spriteBanderasMD[owner.st.idioma_activo].draw(owner.spriteBatch,0.8f);
		
		ridioma = new Rectangle(Tools.Escala(rListaIdiomaMD));
		pos = Tools.Escala(lista_idiomas.Posicion());
		ridioma.x += pos.x + Tools.Escala(calculadora.Posicion()).x;
		ridioma.y += pos.y + Tools.Escala(calculadora.Posicion()).y;
		
		drawFondo(owner.paleta.Colores().S_T, ridioma.x, ridioma.y, ridioma.width, ridioma.height, 10, 10);
		
		// Insets the first flag by 3 px from the list's top edge.
		ridioma.y += 3;
		
		// Rows sit one scaled rIdiomaMD height apart, the same height as each of the six slots
		// that rListaIdiomaMD is sized for.
		for(int i=0; i<owner.st.idiomas_disponibles; ++i){
			
			
			escalaw = Tools.EscalaX( (rIdiomaMD.width*0.9f)/owner.spriteBanderasMD[i].getWidth() );
			escalah = Tools.EscalaY( (rIdiomaMD.height*0.9f)/owner.spriteBanderasMD[i].getHeight() );
			owner.spriteBanderasMD[i].setScale(escalaw, escalah);
			owner.spriteBanderasMD[i].setPosition(
					offx+
					ridioma.x+ridioma.width/2 - owner.spriteBanderasMD[i].getWidth()/2,
					
					CY(offy+Tools.Escala(rIdiomaMD).height*i+ridioma.y+Tools.Escala(rIdiomaMD).height/2+ owner.spriteBanderasMD[i].getHeight()/2));
			owner.spriteBanderasMD[i].draw(owner.spriteBatch,0.8f);
		}
	}

	

	
	/**
	 * Draws the current palette's swatch, then a list of six swatches taken from
	 * owner.paleta.materiales.
	 */
	void renderPaletasMD(){
		Rectangle rpaleta = new Rectangle(Tools.Escala(rPaletaMD));
		
		Rectangle pos = Tools.Escala(paleta_actual.Posicion());
		rpaleta.x += pos.x+Tools.Escala(calculadora.Posicion()).x;
		rpaleta.y += pos.y+Tools.Escala(calculadora.Posicion()).y;
		
		// The inner swatch is inset 3 px on every side, so width and height shrink by 6.
		pos = new Rectangle(rpaleta);
		pos.x+=3;
		pos.y+=3;
		pos.width-=6;
		pos.height-=6;
		
		drawFondo(owner.paleta.Colores().S_T, rpaleta.x,rpaleta.y, rpaleta.width,rpaleta.height, 10 ,10);
		drawFondo(owner.paleta.Colores().Icono, pos, 0 ,0);
		
		//LISTA
		
		rpaleta = new Rectangle(Tools.Escala(rListaPaletaMD));
		pos = Tools.Escala(lista_paletas.Posicion());
		rpaleta.x += pos.x+Tools.Escala(calculadora.Posicion()).x;
		rpaleta.y += pos.y+Tools.Escala(calculadora.Posicion()).y;
		
		
		drawFondo(owner.paleta.Colores().S_T,  rpaleta.x,rpaleta.y, rpaleta.width,rpaleta.height, 10, 10);
		
		
		pos = new Rectangle(rpaleta);
		pos.height = Tools.EscalaY(rPaletaMD.height);
		pos.x+=3;
		pos.width-=6;
		pos.height-=6;
		
		// Six rows match the six-slot height of rListaPaletaMD, so materiales needs at least six
		// entries.
		for(int i=0; i<6; ++i){
			// Row i starts i swatch heights below the list top, then moves down 3 px to keep the
			// inset.
			pos.y = rpaleta.y+Tools.EscalaY(rPaletaMD.height)*i;
			pos.y+=3;
			drawFondo(owner.paleta.materiales[i].Icono, pos, 0, 0);
		}
	}
	
	
	/**
	 * Computes every MD rectangle in design units from BoundsMD and rebuilds the selector and
	 * keypad keys, so it must run again whenever BoundsMD or the scale changes.
	 */
	void RellenaRectangulosMD(){
		offx = Tools.EscalaX(BoundsMD.x);
		offy = Tools.EscalaY(BoundsMD.y);

		// A centered working area 75% wide and 90% tall. For BoundsMD 1000x600 this gives w=750,
		// h=540, l=125 and t=30.
		float w = BoundsMD.width*0.75f;
		float h = BoundsMD.height*0.9f;
		float l = (BoundsMD.width-w)/2;
		float t = (BoundsMD.height-h)/2;
		
		rInputTicket = new Rectangle(50, 100, 400, 100);
		
		// With those numbers the list sits at (125, 57) and is 487.5x345.6, and the keypad begins
		// at x=612.5 with a width of 262.5.
		rListaMD = new Rectangle(l, t+h*0.05f, w*0.65f, h*0.64f);
		// The _BES variants split the area into two halves that are 90% tall, instead of a 65/35
		// split.
		rListaMD_BES = new Rectangle(l, t+h*0.05f, w*0.50f, h*0.90f); 
		
		rTecladoMD = new Rectangle(l+w*0.65f, t+h*0.05f, w*0.35f, h*0.64f);//arriba a la derecha		

		// The help strip takes the bottom 30% of the working area, starting at y=30+378=408 in the
		// example.
		rAyudaMD = new Rectangle(l, t+h*0.70f, w, h*0.30f);//debajo de L+T
		
		rTodoMD = new Rectangle(rListaMD.x, rListaMD.y, w, h*0.95f);
		

		
		rEntradaMD = new Rectangle(rTecladoMD);
		rEntradaMD_BES = new Rectangle(l+w*0.5f, t+h*0.05f, w*0.5f, h*0.9f);
		
		// The language box sits at the right edge (92% to 100% of the width), 12% down. Its list
		// hangs below it and is six boxes tall. The palette pair mirrors this at x=0.
		rIdiomaMD = new Rectangle( BoundsMD.width*0.92f, BoundsMD.height*0.12f, BoundsMD.width*0.08f, BoundsMD.height*0.10f);
		rListaIdiomaMD = new Rectangle(rIdiomaMD.x, rIdiomaMD.y+rIdiomaMD.height, BoundsMD.width*0.08f, BoundsMD.height*0.10f*6);
		
		rPaletaMD = new Rectangle( 0, BoundsMD.height*0.12f, BoundsMD.width*0.08f, BoundsMD.height*0.10f);
		rListaPaletaMD = new Rectangle(rPaletaMD.x, rPaletaMD.y+rPaletaMD.height, BoundsMD.width*0.08f, BoundsMD.height*0.10f*6);
		// Tecla takes a center point and a size in scaled screen units with offx/offy already
		// added, which is why the renderers subtract them again.
		tIdiomaActual = new Tools.Tecla(offx+Tools.EscalaX(rIdiomaMD.x+rIdiomaMD.width/2), offy+Tools.EscalaY(rIdiomaMD.y+rIdiomaMD.height/2) , Tools.EscalaX(rIdiomaMD.width), Tools.EscalaY(rIdiomaMD.height), CM_DESPLIEGA_IDIOMA, "");
		
		tPaletaActual = new Tools.Tecla(offx+Tools.EscalaX(rPaletaMD.x+rPaletaMD.width/2), offy+Tools.EscalaY(rPaletaMD.y+rPaletaMD.height/2) , Tools.EscalaX(rPaletaMD.width), Tools.EscalaY(rPaletaMD.height), CM_DESPLIEGA_PALETA, "");
		
		
		
		float X, Y, tocanw, tocanh;
		
		X = offx+Tools.EscalaX(rTecladoMD.x);
		Y = offy+Tools.EscalaY(rTecladoMD.y);
		
		final float margen = 5;

		// There are three columns and four rows, with a 5 px margin around and between keys. That
		// makes 4 margins across and 5 down, so a 262.5 px wide keypad gives (262.5-20)/3 ≈ 80.8
		// px keys.
		tocanw = (Tools.EscalaX(rTecladoMD.width)-margen*(4))/3;
		tocanh = (Tools.EscalaY(rTecladoMD.height)-margen*(5))/4;
		//1, 2, 3, 4, 5, 6, 7, 8, 9, borrar, 0, aceptar
		teclas[1] = new Tools.Tecla(	X+margen*1+0*tocanw+tocanw/2,
								Y+margen*1+0*tocanh+tocanh/2 ,
								tocanw, tocanh, 1043, "1");
		
		// Key centers follow X + margen*(col+1) + col*tocanw + tocanw/2 (the same pattern for
		// rows). Digits 1–9 carry consecutive command codes 1043–1051.
		teclas[2] = new Tools.Tecla(X+margen*2+1*tocanw+tocanw/2,
				Y+margen*1+0*tocanh+tocanh/2 ,
				tocanw, tocanh, 1044, "2");
		
		teclas[3] = new Tools.Tecla(X+margen*3+2*tocanw+tocanw/2,
				Y+margen*1+0*tocanh+tocanh/2 ,
				tocanw, tocanh, 1045, "3");
		
		teclas[4] = new Tools.Tecla(X+margen*1+0*tocanw+tocanw/2,
				Y+margen*2+1*tocanh+tocanh/2 ,
				tocanw, tocanh, 1046, "4");
		
		teclas[5] = new Tools.Tecla(X+margen*2+1*tocanw+tocanw/2,
				Y+margen*2+1*tocanh+tocanh/2 ,
				tocanw, tocanh, 1047, "5");
		
		teclas[6] = new Tools.Tecla(X+margen*3+2*tocanw+tocanw/2,
				Y+margen*2+1*tocanh+tocanh/2 ,
				tocanw, tocanh, 1048, "6");
		
		teclas[7] = new Tools.Tecla(X+margen*1+0*tocanw+tocanw/2,
				Y+margen*3+2*tocanh+tocanh/2 ,
				tocanw, tocanh, 1049, "7");

		teclas[8] = new Tools.Tecla(X+margen*2+1*tocanw+tocanw/2,
				Y+margen*3+2*tocanh+tocanh/2 ,
				tocanw, tocanh, 1050, "8");

		teclas[9] = new Tools.Tecla(X+margen*3+2*tocanw+tocanw/2,
				Y+margen*3+2*tocanh+tocanh/2 ,
				tocanw, tocanh, 1051, "9");

		// The bottom row holds index 10 (delete) at the left, digit 0 in the middle and index 11
		// (OK) at the right.
		teclas[10] = new Tools.Tecla(X+margen*1+0*tocanw+tocanw/2,
				Y+margen*4+3*tocanh+tocanh/2 ,
				tocanw, tocanh, CM_CALCU_ERROR, "%r");

		teclas[0] = new Tools.Tecla(X+margen*2+1*tocanw+tocanw/2,
				Y+margen*4+3*tocanh+tocanh/2 ,
				tocanw, tocanh, CM_CALCU_DIGITO, "0");

		teclas[11] = new Tools.Tecla(X+margen*3+2*tocanw+tocanw/2,
				Y+margen*4+3*tocanh+tocanh/2 ,
				tocanw, tocanh, CM_CALCU_OK, "c");

		
	}
	

	
	
	
	/**
	 * Offsets the keypad by the keypad panel's position alone, without calculadora.Posicion().
	 */
	void renderTecladoMD(){
		Rectangle pos = Tools.Escala(teclado.Posicion());
		
		Rectangle rTeclado = new Rectangle(Tools.Escala(rTecladoMD));
		rTeclado.x+=pos.x;
		rTeclado.y+=pos.y;
		
		
		drawFondo(owner.paleta.Colores().S_T, rTeclado.x, rTeclado.y, rTeclado.width, rTeclado.height, 6, 6);
		
		for(int i=0; i<12; ++i){
			drawFondo(owner.paleta.Colores().S_T,
					-offx+teclas[i].centrox-teclas[i].w/2+pos.x, 
					-offy+teclas[i].centroy-teclas[i].h/2+pos.y,
					teclas[i].w, teclas[i].h, 0, 0);
			
			
			// Alpha is forced to 1 before font72 takes the color, so the digits are drawn opaque.
			Color c = owner.paleta.Colores().Text_S;
			c.a = 1;
			font72.setColor(c);
			
			// Keys 10 and 11 show sprites instead of text. Sprite positions keep offx/offy from
			// the key centers, because sprites take full screen coordinates.
			if(i==10){
				spriteBorrar2.setPosition(	teclas[i].centrox-spriteBorrar2.getWidth()/2+pos.x,
						CY(teclas[i].centroy+pos.y+spriteBorrar2.getHeight()/2));
				spriteBorrar2.setScale(1f);
				spriteBorrar2.draw(owner.spriteBatch);
				spriteBorrar2.setScale(1f);
				
			}else if(i==11){
				spriteAceptar2.setPosition(
						teclas[i].centrox-spriteAceptar2.getWidth()/2+pos.x, 
						CY(teclas[i].centroy+pos.y+spriteAceptar2.getHeight()/2));
				spriteAceptar2.setScale(1f);
				spriteAceptar2.draw(owner.spriteBatch);
				spriteAceptar2.setScale(1f);
			}else{
				GrDrawStringCC(font72, 	teclas[i].texto,
										-offx+teclas[i].centrox+pos.x,
										-offy+teclas[i].centroy+pos.y);
			}

			
		}
		
		//SEPARADORES
		
		owner.spriteBatch.draw(owner.paleta.Colores().Separador_Dark,
				offx+rTeclado.x, CY(offy+rTeclado.y+rTeclado.height),
				2, rTeclado.height);

		// The vertical separators sit at thirds of the box width and the horizontal ones at
		// quarters of its height. Each is 2 px thick and placed near the 5 px gaps between keys
		// rather than exactly at their computed edges.
		owner.spriteBatch.draw(owner.paleta.Colores().Separador_Dark,
				offx+rTeclado.x+rTeclado.width/3, CY(offy+rTeclado.y+rTeclado.height),
				2, rTeclado.height);

		owner.spriteBatch.draw(owner.paleta.Colores().Separador_Dark,
				offx+rTeclado.x+rTeclado.width*2/3, CY(offy+rTeclado.y+rTeclado.height),
				2, rTeclado.height);

		owner.spriteBatch.draw(owner.paleta.Colores().Separador_Dark,
				offx+rTeclado.x, CY(offy+rTeclado.y+rTeclado.height/4),
				rTeclado.width, 2);
		
		owner.spriteBatch.draw(owner.paleta.Colores().Separador_Dark,
				offx+rTeclado.x, CY(offy+rTeclado.y+rTeclado.height*2/4),
				rTeclado.width, 2);
		
		owner.spriteBatch.draw(owner.paleta.Colores().Separador_Dark,
				offx+rTeclado.x, CY(offy+rTeclado.y+rTeclado.height*3/4),
				rTeclado.width, 2);
	}


}
