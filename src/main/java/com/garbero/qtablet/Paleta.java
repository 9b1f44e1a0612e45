/*
 * Loads up to six color palettes from data/paletas.txt and turns each into a Material holding nine
 * colors and the textures drawn with them. The constructor creates all six materials with default
 * colors, then leer parses one file line per material in order. Each parsed line goes to SetColor,
 * which then builds that material's textures. SetPaleta chooses which material Colores returns.
 */
package com.garbero.qtablet;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

/*
Colores:
-Principal
-Principal Claro
-Principal Oscuro
-Secundario
-Secundario Claro
-Secundario Oscuro
-Texto colores principales
-Texto colores secundarios
-Acentos / Resalte
*/

public class Paleta {

	/**
	 * Index of the active material; Colores uses it without a range check, so it must stay between
	 * 0 and 5.
	 */
	int indice = 0;
	Material[] materiales = new Material[6]; 

	Paleta(){
		for(int x = 0; x < 6; ++x)
		{
			materiales[x] = new Material();
		}
		leer();
	}
	
	Material Colores()
	{
		return materiales[indice];
	}
	
	void SetPaleta(int index)
	{
		indice = index;
	}
	
	void leer()
	{
			try
			{
				FileHandle archivo = Gdx.files.internal("data/paletas.txt");
				String todo =  archivo.readString();
				// Lines must end in CRLF; with any other line ending the whole text stays a single
				// entry.
				String[] paletas = todo.split("\r\n");
				int x = 0;
				
				// Lines after the sixth are ignored. A material with no line keeps its default
				// colors, and its texture fields stay null.
				while(x < paletas.length && x != 6)
				{
					materiales[x].SetColor(paletas[x]);
					++x;
				}

			}
			catch (Exception e)
			{
				// Any failure, such as a missing file or a malformed line, ends the loop early,
				// and materials set before it keep their new colors.
				e.printStackTrace();
			}
	}
	public class Material {

		Color P = Color.valueOf("c62828ff"); Color P_Light = Color.valueOf("ff5f52ff"); Color P_Dark = Color.valueOf("8e0000ff");
	    Color S =  Color.valueOf("757575ff"); Color S_Light = Color.valueOf("a4a4a4ff"); Color S_Dark = Color.valueOf("494949ff");
		
	    Color Text_P = Color.valueOf("ffffffff"); Color Text_S = Color.valueOf("ffffffff");
	    Color Resalte = Color.valueOf("808000ff");
		
		Texture P_T, P_Light_T, P_Dark_T, S_T, S_Light_T, S_Dark_T, Icono;
		Texture C_P_T, C_S_T, C_White, C_Black;
		Texture White, Black, Separador_Light, Separador_Dark;
		Texture Sombra2H, Sombra3H, Sombra4H;
		Texture Sombra2V, Sombra3V, Sombra4V;
		Texture Resalte_T;

		void SetColor(String msg)
		{
			// Expects at least nine comma-separated hex colors in the order P, P_Light, P_Dark, S,
			// S_Light, S_Dark, Text_P, Text_S, Resalte; with fewer, it throws after the earlier
			// fields have already changed.
			String[] colores = msg.split(",");
			P = Color.valueOf(colores[0]); P_Light = Color.valueOf(colores[1]); P_Dark = Color.valueOf(colores[2]);
			S = Color.valueOf(colores[3]); S_Light = Color.valueOf(colores[4]); S_Dark = Color.valueOf(colores[5]);
			Text_P = Color.valueOf(colores[6]); Text_S = Color.valueOf(colores[7]);
			Resalte = Color.valueOf(colores[8]);
			
			CrearTexturas();
		}
		
		Texture CreaSombraAbajo(int altura)
		{
			Pixmap pixmap = new Pixmap(128, altura, Pixmap.Format.RGBA8888);
			if(altura <= 1) { altura = 2;}
			// Alpha rises linearly from 0.1 to 0.4, and the clamp above keeps this divisor
			// nonzero. For altura 3 the step is 0.15, so row 0 gets 0.4, row 1 gets 0.25 and row 2
			// gets 0.1, leaving the band darkest at its top edge.
			float step_alpha = 0.3f/(float)(altura-1);
			float alpha_inicial = 0.1f;
			for(int i=0;i < altura;++i) {
				pixmap.setColor(0, 0, 0, (i*step_alpha)+alpha_inicial);
				pixmap.fillRectangle(0, (altura-i-1), 128, 1);
			}
			Texture pixmaptex = new Texture(pixmap);
			// The pixels are uploaded when the Texture is built, so the Pixmap can be freed at
			// once.
			pixmap.dispose();
			return pixmaptex;
		}
		
		Texture CreaSombraDerecha(int anchura)
		{
			Pixmap pixmap = new Pixmap(anchura, 128, Pixmap.Format.RGBA8888);
			if(anchura <= 1) { anchura = 2; }
			// Alpha rises from 0.2 at the left edge to 0.8 at the right. For anchura 3 the step is
			// 0.3, so columns 0, 1 and 2 get 0.2, 0.5 and 0.8.
			float step_alpha = 0.6f/(float)(anchura-1);
			float alpha_inicial = 0.2f;
			for(int i=0;i < anchura;++i) {
				pixmap.setColor(0, 0, 0, (i*step_alpha)+alpha_inicial);
				pixmap.fillRectangle(i, 0, 1, 128);
			}
			Texture pixmaptex = new Texture(pixmap);
			pixmap.dispose();
			return pixmaptex;
		}
		
		Texture CreaTextura(Color color)
		{
			Pixmap pixmap = new Pixmap(128, 128, Pixmap.Format.RGBA8888);
			// Fill the Pixmap with the colors 
			pixmap.setColor(color.r, color.g, color.b, color.a);
			pixmap.fillRectangle(0, 0, 128, 128);
			Texture pixmaptex = new Texture(pixmap);
			pixmap.dispose();
			return pixmaptex;
		}

		Texture CreaTexturaIcono()
		{
			Pixmap pixmap = new Pixmap(128, 128, Pixmap.Format.RGBA8888);
			pixmap.setColor(P.r, P.g, P.b, P.a);
			// Splits the square along the diagonal from top-right to bottom-left, filling the
			// upper-left half with P and the lower-right half with S.
			pixmap.fillTriangle(0, 0, 128, 0, 0, 128);
			pixmap.setColor(S.r, S.g, S.b, S.a);
			pixmap.fillTriangle(128, 0, 128, 128, 0, 128);
			Texture pixmaptex = new Texture(pixmap);
			pixmap.dispose();
			return pixmaptex;
		}
		
		Texture CreaTexturaCircular(Color color)
		{
			Pixmap pixmap = new Pixmap(128, 128, Pixmap.Format.RGBA8888);
			// Fill the Pixmap with the colors 
			pixmap.setColor(color.r, color.g, color.b, color.a);
			pixmap.fillCircle(64,64,64);
			Texture pixmaptex = new Texture(pixmap);
			pixmap.dispose();
			return pixmaptex;
		}
		
		Material()
		{
		}

		void CrearTexturas()
		{
			P_T = CreaTextura(P); P_Light_T = CreaTextura(P_Light); P_Dark_T = CreaTextura(P_Dark);
			S_T = CreaTextura(S); S_Light_T = CreaTextura(S_Light); S_Dark_T = CreaTextura(S_Dark);
			
			Icono = CreaTexturaIcono();
			C_P_T = CreaTexturaCircular(P);
			C_S_T = CreaTexturaCircular(S);
			White = CreaTextura(Color.WHITE);
			Black = CreaTextura(Color.BLACK);
			C_White = CreaTexturaCircular(Color.WHITE);
			C_Black = CreaTexturaCircular(Color.BLACK);
			
			// The separators reuse the two text colors with a fixed alpha: 0.82 for the light one
			// and 0.28 for the dark one.
			Separador_Light = CreaTextura(new Color(Text_P.r, Text_P.g, Text_P.b, 0.82f));
			Separador_Dark = CreaTextura(new Color(Text_S.r, Text_S.g, Text_S.b, 0.28f));
			
			Sombra2H = CreaSombraAbajo(2);
			Sombra3H = CreaSombraAbajo(3);
			Sombra4H = CreaSombraAbajo(4);
			
			Sombra2V = CreaSombraDerecha(2);
			Sombra3V = CreaSombraDerecha(3);
			Sombra4V = CreaSombraDerecha(4);
			
			Resalte_T = CreaTextura(Resalte);
		}
	}
}
