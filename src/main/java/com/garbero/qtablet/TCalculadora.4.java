package com.garbero.qtablet;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;

public class TCalculadora extends TWQuickBase {
    
    int off_georgia = 0;

    Rectangle lista = new Rectangle(60,60,400,400);
    
    GlyphLayout layout = new GlyphLayout();

    boolean idioma_desplegado = false;
    boolean colores_desplegado = false;

    Animacion idioma_actual = new Animacion();
    Animacion lista_idiomas = new Animacion();
    Animacion paleta_actual = new Animacion();
    Animacion lista_paletas = new Animacion();
    Animacion lista_cartones = new Animacion();

    // fonts
    BitmapFont font24, font20, font_60;

    // sprites
    Sprite spr_marco;

    // rectangulos
    Rectangle
        rAutoCompra = new Rectangle(580, 450,230,70),
        rCancelarCompra = new Rectangle(530,460,200,50),
        rVerCartones = new Rectangle(260,460,200,50),
        rComprarMas = new Rectangle(40,470,200,50),
        rListaMD_BES;

    Rectangle rIdiomaMD,rPaletaMD;
    Tools.Tecla tCancelarCompra = new Tools.Tecla(rCancelarCompra,1346,""); // cancelar compra
    Tools.Tecla tVerCartones = new Tools.Tecla(rVerCartones,1398,"");
    Tools.Tecla tComprarMas = new Tools.Tecla(rComprarMas,1062,"");


    /**
     * The current palette slides out to the left by its own width while the list slides in from
     * there, then both reverse.
     */
    private void despliegaPaletas(){
        colores_desplegado=true;
        paleta_actual.Clear();
        paleta_actual.Add(new PasoAnimacion( new Rectangle(0,0,0,0),new Rectangle(-rPaletaMD.width,0,0,0),0.3f,5,true ));
        paleta_actual.Add(new PasoAnimacion( new Rectangle(-rPaletaMD.width,0,0,0),new Rectangle(0,0,0,0),0.3f,0,false ));
        
        lista_paletas.Clear();
        
        lista_paletas.Add(new PasoAnimacion( new Rectangle(-rPaletaMD.width,0,0,0),new Rectangle(0,0,0,0),0.3f,5,true ));
        lista_paletas.Add(new PasoAnimacion( new Rectangle(0,0,0,0),new Rectangle(-rPaletaMD.width,0,0,0),0.3f,0,false ));
        
    		
    }


    
    /**
     * Same two-step swap as the palettes, but sliding to the right.
     */
    private void despliegaIdiomas(){
    		idioma_desplegado=true;
		idioma_actual.Clear();
		idioma_actual.Add(new PasoAnimacion( new Rectangle(0,0,0,0),new Rectangle(rIdiomaMD.width,0,0,0),0.3f,5,true ));
		idioma_actual.Add(new PasoAnimacion( new Rectangle(rIdiomaMD.width,0,0,0),new Rectangle(0,0,0,0),0.3f,0,false ));
		
		lista_idiomas.Clear();
		
		lista_idiomas.Add(new PasoAnimacion( new Rectangle(rIdiomaMD.width,0,0,0),new Rectangle(0,0,0,0),0.3f,5,true ));
		lista_idiomas.Add(new PasoAnimacion( new Rectangle(0,0,0,0),new Rectangle(rIdiomaMD.width,0,0,0),0.3f,0,false ));
    }

    private int pidiendo=0;

    void DibujaRangosCartonesBES(){

        Rectangle raux;
        if (owner.st.MD) {
        }
        raux = lista;
        font20.setColor(Color.WHITE);

        // With no rows, phrase 173 shows only in sale phase 0 and when jugando_a is 0; otherwise
        // phrase 33 heads the list.
        if (owner.st.pares_rellenados == 0) {
            if (owner.st.fase_venta_electronica == 0 && (owner.st.jugando_a==0)) {
                GrDrawStringCC(font20, owner.st.frases[173][owner.st.idioma_activo], raux.x + raux.getWidth() / 2, raux.y + raux.getHeight() / 2 - off_georgia);            }
        } else {
            GrDrawStringCC(font20, owner.st.frases[33][owner.st.idioma_activo], raux.x + raux.getWidth() / 2, raux.y + 40 - off_georgia);

        }
	    layout.setText(font20,"9");
        float f = (layout.height*2);
        float x_del = 0;

        float h2 = font20.getLineHeight();
        float w = layout.width;
        Rectangle rinput = new Rectangle(raux.getWidth()/2+x_del-15,raux.y,7*w,h2);
        if(pidiendo==1)rinput.x=raux.getWidth()+x_del;
        rinput.y+=owner.st.pares_rellenados*h2;

        if (owner.st.permitir_multiapuesta)
            raux=new Rectangle(20,140,320,360);

        else
            raux=new Rectangle(50,140,390,360);
        // Left edge of the rows. With multi-bet, 20 - 20 + 0 = 0; otherwise 50 - 20 + 20 = 50.
        float x_del1 = raux.x-20;
        x_del1+=(owner.st.permitir_multiapuesta?0:20);
        for (int i = 0; i < owner.st.pares_rellenados; i++) {


            GrDrawStringLT(font20, owner.st.frases[1][owner.st.idioma_activo], 0 + x_del1, raux.y +  i * h2);

            // "%5d" pads to five characters, so right-aligned numbers line up. With multi-bet, the
            // first number ends at 160 + 0 - 15 = 145 and the second label starts at 175.
            GrDrawStringRT(font20,String.format("%5d",owner.st.pares_comprados[i][0]),( raux.getWidth() / 2 + x_del1 - 15 ), raux.y + i * h2);

            // The second value, and the percentage with multi-bet, are shown only when it is
            // positive.
            if (owner.st.pares_comprados[i][1] > 0) {


                GrDrawStringLT(font20, owner.st.frases[2][owner.st.idioma_activo], x_del1 + (raux.getWidth() / 2.0) + 15, raux.y + i * h2);
                GrDrawStringRT(font20,String.format("%5d",owner.st.pares_comprados[i][1]),x_del1+raux.getWidth(), raux.y + i * h2);


                if (owner.st.permitir_multiapuesta) {
                    // Drawn 20 px past the row's right end (340 with multi-bet).
                    GrDrawStringLT(font20, String.format("%3d%%",owner.st.pares_comprados[i][2]),  x_del1 + raux.getWidth()+20, raux.y + i * h2);
                }

            }

        }


    }
    void DibujaRangosCartonesBESMD(Rectangle rTodo){
        Rectangle raux;
        if (owner.st.MD) {
        }
        // The list is offset by the current position of the lista_cartones animation, so it moves
        // with it.
        Rectangle pos=Tools.Escala(lista_cartones.Posicion());
        Rectangle rlista=new Rectangle(Tools.Escala(rListaMD_BES));
        rlista.x+=pos.x;
        rlista.y+=pos.y;
        float margen=10;
        raux=new Rectangle(rlista.x,rlista.y,rlista.width,rlista.height);

        font_60.setColor(owner.paleta.Colores().Text_S);

        if (owner.st.pares_rellenados == 0) {
            if (owner.st.fase_venta_electronica == 0 && (owner.st.jugando_a==0)) {
                GrDrawStringCC(font_60, owner.st.frases[173][owner.st.idioma_activo], rlista.x + rlista.getWidth() / 2, rlista.y + rlista.getHeight() * .35f );            }
        } else {
            GrDrawStringCC(font_60, owner.st.frases[33][owner.st.idioma_activo], rlista.x + rlista.getWidth() / 2, rlista.y + 40 );

        }
        layout.setText(font_60,"9");
        float f = (layout.height*1.80f);
        float x_del = 0;

        float h2 = font_60.getLineHeight();
        layout.setText(font_60,"9");
        float w = layout.width;
        Rectangle rinput = new Rectangle(raux.getWidth()/2+x_del-15,raux.y,7*w,h2);

       // Rows start below a header band of f (1.8 digit heights) plus a 10 px margin. Example: x +
       // 10, y + f + 10, width - 40, height - f - 20.
       raux=new Rectangle(rlista.x+margen,rlista.y+f+margen,rlista.getWidth()-4*margen,rlista.getHeight()-f-margen*2);
        x_del=raux.x;

        font_60.setColor(owner.paleta.Colores().Text_S);
        for (int i = 0; i < owner.st.pares_rellenados; i++) {


            GrDrawStringLT(font_60, owner.st.frases[1][owner.st.idioma_activo], 0 + x_del, raux.y +  i * h2);

            GrDrawStringRT(font_60,String.format("%5d",owner.st.pares_comprados[i][0]),( raux.getWidth() / 2 + x_del - 15 ), raux.y + i * h2);

            if (owner.st.pares_comprados[i][1] > 0) {


                GrDrawStringLT(font_60, owner.st.frases[2][owner.st.idioma_activo], x_del + (raux.getWidth() / 2.0) + 15, raux.y + i * h2);
                GrDrawStringRT(font_60,String.format("%5d",owner.st.pares_comprados[i][1]),x_del+raux.getWidth(), raux.y + i * h2);


            }

        }


    }
    float pMedioX(Rectangle r){
        return r.x+r.width/2;
    }
    float pMedioY(Rectangle r){
        return r.y+r.height/2;
    }

    /**
     * Shifts the position by half the sprite's size, unlike DrawIcono2, which uses x and y as
     * given.
     */
    void DrawIcono(float x,float y,Sprite spr,float scala){
        spr.setScale(scala,scala);
        spr.setPosition(spr.getWidth()/2+x,CY(spr.getHeight()/2+y));
        spr.draw(owner.spriteBatch);

    }
    void DrawIcono2(float x,float y,Sprite spr,float scala){
        spr.setScale(scala,scala);
        spr.setPosition(x,CY(y));
        spr.draw(owner.spriteBatch);

    }
    /**
     * The sprite is scaled to fill r exactly.
     */
    void DrawBoton(BitmapFont fnt, Sprite spr, Rectangle r, String cad1, String cad2){
        spr.setScale(r.width/spr.getWidth(),r.height/spr.getHeight());
        spr.setPosition(r.x,CY(r.y+r.height));
        spr.draw(owner.spriteBatch);
        // Two lines only when both strings are non-empty: cad1 ends 2 px above the centre and cad2
        // starts 2 px below it. Otherwise only cad1 is drawn, even if cad2 has text.
        if (cad1.length()>0 && cad2.length()>0) {
            GrDrawStringCB(fnt,cad1,pMedioX(r),pMedioY(r)-2-off_georgia);
            GrDrawStringCT(fnt,cad2,pMedioX(r),pMedioY(r)+2-off_georgia);
        } else {
            GrDrawStringCC( fnt,cad1, pMedioX(r),pMedioY(r)-off_georgia);
        }
    }
    void DrawBotonMD(BitmapFont fnt, Texture tex, Rectangle r, String cad1, String cad2, int g1,int g2 ){
        drawFondo(tex,r,g1,g2);

        if (cad1.length()>0 && cad2.length()>0) {
            GrDrawStringCB(fnt,cad1,pMedioX(r),pMedioY(r)-2);
            GrDrawStringCT(fnt,cad2,pMedioX(r),pMedioY(r)+2);
        } else {
            GrDrawStringCC( fnt,cad1, pMedioX(r),pMedioY(r));
        }
    }
    /**
     * Uses 5 and 10 as the drawFondo arguments.
     */
    void DrawBotonMD(BitmapFont fnt, Texture tex, Rectangle r, String cad1, String cad2 ){
        DrawBotonMD(fnt,tex,r,cad1,cad2,5,10);
    }
    void DibujarOpcionesPostCompra() {
    	
    		// Nothing is drawn until the ticket is verified, there is a price, and the sale phase
    		// is neither 20 nor 3.
    		if (owner.st.ticket_verificado==0) return;
    		if (owner.st.precio_electronico==0)return;
    		if (owner.st.fase_venta_electronica==20)return;
    		if (owner.st.fase_venta_electronica==3)return;


        // Auto-buy is offered only when a previous quantity exists and no cards are bought yet.
        // Phrase 169 is a format string that takes that quantity.
        if (owner.st.ultima_cantidad_cartones != 0 && owner.st.precio_electronico!=0 && owner.st.cartones_comprados <= 0 ) {
            font24.setColor(Color.WHITE);

            String cad=new String(String.format(owner.st.frases[169][owner.st.idioma_activo],owner.st.ultima_cantidad_cartones));
            DrawBoton(font24, spr_marco, rAutoCompra, owner.st.frases[170][owner.st.idioma_activo], cad );

        } else {
            font20.setColor(Color.GRAY);
        }

        if (owner.st.cartones_consecutivos == 0 && (owner.st.jugando_a==0) && (owner.st.cartones_comprados > 0 || ((owner.st.fase_venta_electronica == 3) && (owner.st.cartones_solicitados > 0)) )) {
            DrawBoton(font24, spr_marco, rCancelarCompra, owner.st.frases[171][owner.st.idioma_activo], "");
            font24.setColor(Color.WHITE);
        }

        if (owner.st.precio_electronico > 0 && owner.st.cartones_comprados > 0) {
            font20.setColor(Color.WHITE);
            DrawBoton(font20, spr_marco, rComprarMas, owner.st.frases[172][owner.st.idioma_activo], "");

        }

        DibujaRangosCartonesBES();
    }

    void DibujarOpcionesPostCompraMD(Rectangle rTodo){

        if (owner.st.ticket_verificado==0) return;
        if (owner.st.precio_electronico==0)return;
        if (owner.st.fase_venta_electronica==20)return;
        if (owner.st.fase_venta_electronica==3)return;


        // Rebuilt on every call so the button and its touch area follow rTodo; the key codes match
        // the field initializers. Cancel sits 20 px inside the right and bottom edges of rTodo (x
        // = right - 380, width 360; y = bottom - 90, height 70).
        rCancelarCompra = new Rectangle(rTodo.x + rTodo.width - 380, rTodo.y + rTodo.height - 90, 360, 70);
        tCancelarCompra = new Tools.Tecla(rCancelarCompra, 1346, "");

        rComprarMas = new Rectangle(rTodo.x + 20, rTodo.y + rTodo.height - 90, 360, 70);
        tComprarMas = new Tools.Tecla(rComprarMas, 1062, "");

        // Shares the same rectangle as rComprarMas, so both touch areas cover the same spot.
        rVerCartones = new Rectangle(rTodo.x + 20, rTodo.y + rTodo.height - 90, 360, 70);
        tVerCartones = new Tools.Tecla(rVerCartones, 1398, "");


        if (owner.st.cartones_consecutivos == 0 && (owner.st.jugando_a==0) && (owner.st.cartones_comprados > 0 || ((owner.st.fase_venta_electronica == 3) && (owner.st.cartones_solicitados > 0)) )) {
            DrawBotonMD(font24, owner.paleta.Colores().Resalte_T,rCancelarCompra, owner.st.frases[171][owner.st.idioma_activo], "");
            font24.setColor(Color.WHITE);
        }

        if (owner.st.precio_electronico > 0 && owner.st.cartones_comprados > 0) {
            font20.setColor(Color.WHITE);
            DrawBotonMD(font20, owner.paleta.Colores().Resalte_T, rComprarMas, owner.st.frases[172][owner.st.idioma_activo], "");

        }

        DibujaRangosCartonesBESMD(rTodo);
    }

}
