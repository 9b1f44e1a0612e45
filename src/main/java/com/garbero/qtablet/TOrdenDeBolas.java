/*
 * Shows the most recently drawn balls of a 90-ball game and the prompts around them, reading all
 * game state from owner.st. Each render first calls AnimaBolas, which rebuilds the layout from
 * orden_de_bolas and contador_de_bolas, then draws a print-cards or change-cards prompt, the extra
 * sprite, the balls and any countdown. ProcesaTouch checks the same conditions as those prompts
 * and queues the matching command. handleEvent toggles Visible on calculator commands and resets
 * alarma's fraction.
 */
package com.garbero.qtablet;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Rectangle;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class TOrdenDeBolas extends TWQuickBase {
	/**
	 * libGDX Rectangle takes x, y, width, height, so touches count from x 850 to 1873 and y 150 to
	 * 320, around the prompt lines drawn at x 940, y 180 to 270.
	 */
	Rectangle rCambiarCartones = new Rectangle(850.0f, 150.0f, 1023f, 170.0f);
	int nBlend;
	int en_movimiento = 0;
	/**
	 * Holds one entry per ball number; ball n lives at index n - 1.
	 */
	AnimBola pBolas[] = new AnimBola[90];
	/**
	 * iu_x and iu_y anchor the grid of recent balls; wu and hu are the steps between slots.
	 */
	int iu_x = 940;
	int iu_y = 387;	
	int wu = 42;
	int hu = 42;
	/**
	 * Row 0 is the latest ball; the following rows run in groups of four that alternate direction,
	 * each slot dropping another hu*0.08 = 3.36. For example, row 2 is (940 - 42, 387 + 3.36) =
	 * (898, 390.36) and row 5 is (814, 387 + 42 + 10.08) = (814, 439.08).
	 */
	float coord_ultimas_bolas[][] = {
		//УЛЬТИМА бола
		{874.0f, 293.0f},
		//1ая колонка
		{iu_x-(wu*0), iu_y+(hu*0.08f*0)},
		{iu_x-(wu*1), iu_y+(hu*0.08f*1.0f)},
		{iu_x-(wu*2), iu_y+(hu*0.08f*2.0f)},
		{iu_x-(wu*3), iu_y+(hu*0.08f*3.0f)},
		//2ая колонка
		{iu_x-(wu*3), iu_y+(hu*1.0f)+(hu*0.08f*3.0f)},
		{iu_x-(wu*2), iu_y+(hu*1.0f)+(hu*0.08f*4.0f)},
		{iu_x-(wu*1), iu_y+(hu*1.0f)+(hu*0.08f*5.0f)},
		{iu_x-(wu*0), iu_y+(hu*1.0f)+(hu*0.08f*6.0f)},
		//3ая колонка
		{iu_x-(wu*0), iu_y+(hu*2.0f)+(hu*0.08f*6.0f)},
		{iu_x-(wu*1), iu_y+(hu*2.0f)+(hu*0.08f*7.0f)},
		{iu_x-(wu*2), iu_y+(hu*2.0f)+(hu*0.08f*8.0f)},
		{iu_x-(wu*3), iu_y+(hu*2.0f)+(hu*0.08f*9.0f)},
		//4ая колонка
		{iu_x-(wu*3), iu_y+(hu*3.0f)+(hu*0.08f*9.0f)},
		{iu_x-(wu*2), iu_y+(hu*3.0f)+(hu*0.08f*10.0f)},
		{iu_x-(wu*1), iu_y+(hu*3.0f)+(hu*0.08f*11.0f)},
		{iu_x-(wu*0), iu_y+(hu*3.0f)+(hu*0.08f*12.0f)},
		//5ая колонка
		{iu_x-(wu*0), iu_y+(hu*4.0f)+(hu*0.08f*12.0f)},
		{iu_x-(wu*1), iu_y+(hu*4.0f)+(hu*0.08f*13.0f)},
		{iu_x-(wu*2), iu_y+(hu*4.0f)+(hu*0.08f*14.0f)},
		{iu_x-(wu*3), iu_y+(hu*4.0f)+(hu*0.08f*15.0f)},
		{iu_x-(wu*3), iu_y+(hu*4.0f)+(hu*0.08f*16.0f)}
	};
	float escala_bola = 1.25f;
	/**
	 * Uses the same indexing as coord_ultimas_bolas; AnimaBolas replaces any entry below slot 0's
	 * value with escala_bola.
	 */
	float scale_ultimas_bolas[] = {
		0.9f,
		1.25f, 1.25f, 1.25f, 1.25f,
		1.25f, 1.25f, 1.25f, 1.25f, 
		1.25f, 1.25f, 1.25f, 1.25f, 
		1.25f, 1.25f, 1.25f, 1.25f, 
		1.25f, 1.25f, 1.25f, 1.25f, 
		1.25f
	};
	/**
	 * Only this many of the newest balls get a slot; older ones stay hidden.
	 */
	int ultimas_bolas_caben = 21;
	BitmapFont font1;
	BitmapFont font2;
	
	/**
	 * Each value has a target (_final) and a d-prefixed rate that AnimaBolas adds times the frame
	 * delta. visible > 0 means the ball is drawn; flag marks one of the newest balls during a
	 * layout pass.
	 */
	class AnimBola{
		float x;
		float y;
		float x_final;
		float y_final;
		float dx;
		float dy;
		float scale;
		float scale_final;
		float dscale;
		float alpha;
		float alpha_final;
		float dalpha;
		float rot;
		float drot;
		int visible;
		int flag;
	}

	TOrdenDeBolas(QTablet owner){
		super(owner);
		InitAnimBola();
		font1 = owner.LoadFont("ArialNarrow", 24);
		font2 = owner.LoadFont("tahoma", 144);
		Visible = true;
	}
	
	/**
	 * Only tipo 2 is handled, and the command switch runs whether or not the panel is Visible, so
	 * the calculator commands can show it again.
	 */
	@Override
    void handleEvent(Event event){
		switch(event.tipo){
		case 2:
			if (Visible == false && event.tipo != 2)
				return;
			switch(event.command){
			case CM_TICK:
				if (alarma.Aviso(event)){
					alarma.SetFraccion(0.0f);
				}
				break;
			case CM_MOSTRARCALCULADORA:
				Visible = false;
				break;
			case CM_OCULTARCALCULADORA:
				Visible = true;
				break;
			case CM_BOLANUEVA:
			case CM_BOLABORRADA:
			case CM_JUGANDO_ALINEA:
			case CM_JUGANDO_ABINGO:
				alarma.SetFraccion(0.0f);
				break;
			}//switch(event.command)
			break;//case 2
		default:
			break;
		}//switch(event.tipo)
	}//handleEvent()
	
	/**
	 * Parks all 90 balls hidden at (1300, 587) with scale 1 and alpha 255, the same spot used when
	 * a ball drops out of the layout.
	 */
	void InitAnimBola(){
	    int i;
	    for (i = 0; i < 90; i++){
	        pBolas[i] = new AnimBola();
	        pBolas[i].visible = 0;
	        pBolas[i].x = 1300;
	        pBolas[i].y = 587;
	        pBolas[i].x_final = pBolas[i].x;
	        pBolas[i].y_final = pBolas[i].y;
	        pBolas[i].scale = 1.0f;
	        pBolas[i].scale_final = 1.0f;
	        pBolas[i].alpha = 255.0f;
	        pBolas[i].alpha_final = 255.0f;
	    }//for
	}
	
	/**
	 * Rebuilds the layout from owner.st on every call, so the display follows the current draw
	 * order frame by frame.
	 */
	void AnimaBolas(float hge_dt){
	    int i;

	    // With no balls drawn, each visible ball is hidden and moved to slot 0's position.
	    if (owner.st.contador_de_bolas == 0){
	        en_movimiento = 0;
	        for (i = 0; i < 90; i++){
	            if (pBolas[i].visible > 0){
	                pBolas[i].flag = 0;
	                pBolas[i].visible = 0;
	                pBolas[i].x = coord_ultimas_bolas[0][0];
	                pBolas[i].y = coord_ultimas_bolas[0][1];
	                pBolas[i].x_final = pBolas[i].x;
	                pBolas[i].y_final = pBolas[i].y;
	                pBolas[i].scale = 1.0f;
	            }
	        }//for
	    }else{
	        // Clears all flags, then reads orden_de_bolas backwards to flag at most the newest 21;
	        // entries are ball numbers 1 to 90, hence the - 1. With contador_de_bolas 3 and
	        // orden_de_bolas starting 17, 5, 88, the flagged indices are 87, 4 and 16.
	        for (i = 0; i < 90; i++)
	            pBolas[i].flag = 0;
	        //marcar las últimas bolas que caben en pantalla
	        for (i = 0; i < owner.st.contador_de_bolas; i++)
	            if (i < ultimas_bolas_caben)
	                pBolas[owner.st.orden_de_bolas[owner.st.contador_de_bolas-i-1]-1].flag = 1;
	            else
	                break;
	        
	        // Hides balls that were shown but are no longer among the newest.
	        for (i = 0; i < 90; i++){
	            if (pBolas[i].visible > 0 && pBolas[i].flag == 0){
	                pBolas[i].flag = 0;
	                pBolas[i].visible = 0;
	                pBolas[i].x = 1300;
	                pBolas[i].y = 587;
	                pBolas[i].x_final = pBolas[i].x;
	                pBolas[i].y_final = pBolas[i].y;
	                pBolas[i].scale = 1.0f;
	            }
	            en_movimiento = 0;
	        }//for
	        // Places each flagged ball straight at its slot with zero rates; in the example above,
	        // ball 88 takes slot 0, ball 5 takes slot 1 and ball 17 takes slot 2.
	        if (en_movimiento == 0){
	            for (i = 0; i < owner.st.contador_de_bolas; i++){
	                if (i < ultimas_bolas_caben){
	                    int j = owner.st.orden_de_bolas[owner.st.contador_de_bolas-i-1]-1;
	                    pBolas[j].flag = 0;
	                    pBolas[j].visible = 1;
	                    pBolas[j].x = coord_ultimas_bolas[i][0];
	                    pBolas[j].y = coord_ultimas_bolas[i][1];
	                    pBolas[j].x_final = pBolas[j].x;
	                    pBolas[j].y_final = pBolas[j].y;
	                    pBolas[j].alpha = 255.0f;
	                    pBolas[j].dalpha = 0.0f;
	                    pBolas[j].alpha_final = 255.0f;
	                    pBolas[j].dscale = 0.0f;
	                    pBolas[j].scale = scale_ultimas_bolas[i];
	                    if (pBolas[j].scale < scale_ultimas_bolas[0])
	                        pBolas[j].scale = escala_bola;
	                    pBolas[j].scale_final = pBolas[j].scale;
	                }else
	                    break;
	            }//for
	            // i carries on from the layout loop, so this walks only balls older than the 21
	            // shown, setting bolas_salidas_conei to 1 where bolas_salidas is non-zero.
	            for (; i < owner.st.contador_de_bolas; i++){
	            	if (owner.st.bolas_salidas_conei[owner.st.orden_de_bolas[owner.st.contador_de_bolas-i-1]-1] != 1
	            		&& owner.st.bolas_salidas[owner.st.orden_de_bolas[owner.st.contador_de_bolas-i-1]-1] != 0)
	            		owner.st.bolas_salidas_conei[owner.st.orden_de_bolas[owner.st.contador_de_bolas-i-1]-1] = 1;
	            }//for
	        }//if (en_movimiento == 0){
	    }//if - else
	    // Advances each visible ball by its rates times hge_dt.
	    for (i = 0; i < 90; i++){
	        if (pBolas[i].visible > 0){
	            pBolas[i].x += (pBolas[i].dx * hge_dt);
	            pBolas[i].y += (pBolas[i].dy * hge_dt);
	            pBolas[i].scale += (pBolas[i].dscale * hge_dt);
	            pBolas[i].alpha += (pBolas[i].dalpha * hge_dt);
	            pBolas[i].rot += (pBolas[i].drot * hge_dt);
	        }
	    }
	    return;
	}
	
	/**
	 * AnimaBolas must run before drawing: with contador_de_bolas 0 it leaves no ball visible, so
	 * the draw loop never reads orden_de_bolas[-1].
	 */
	@Override
	void render(float deltatime){
		int off_x = 0;
		int off_y = 0;
		// Set when a prompt is drawn, which keeps the BIR/AND countdown from drawing over it.
		boolean algo_dibujado = false;
		this.elapsetime += deltatime;
		AnimaBolas(deltatime);
		if (owner.st.MD){
			this.renderMD(deltatime);
			return;
		}
		// The print prompt shows while cards wait to be printed, jugando_a is 0 and none have been
		// printed yet.
		if (owner.st.n_cartones_a_imprimir > 0 && owner.st.jugando_a == 0){
	        	if (owner.st.cartones_imprimidos == 0){
	        	font1.setColor(Color.WHITE);
	            GrDrawStringCC(font1, "Toque aquí", 940, 180);
	            GrDrawStringCC(font1, "para", 940, 210);
	            GrDrawStringCC(font1, "IMPRIMIR SUS", 940, 240);
	            GrDrawStringCC(font1, "CARTONES", 940, 270);
	            algo_dibujado = true; 
	        }
		}else{
	        // The change-cards prompt also excludes regions BDM, CNT and AND (null counts as
	        // other) and needs no balls drawn, phase VE_ENJUEGO and at least one card bought.
	        if (owner.st.cartones_imprimidos == 0
	        	&& (owner.st.P2REGION_DEF==null || (!owner.st.P2REGION_DEF.equalsIgnoreCase("BDM") && !owner.st.P2REGION_DEF.equalsIgnoreCase("CNT") && !owner.st.P2REGION_DEF.equalsIgnoreCase("AND")))
	        	&& owner.st.permitir_cambiar_cartones > 0
	            && 	owner.st.simultaneo_activo == 0 && owner.BES && owner.st.contador_de_bolas == 0 && owner.st.jugando_a == 0 && owner.st.fase_venta_electronica == VE_ENJUEGO
	            &&  owner.st.cartones_comprados > 0
	        	){
	        	
	        	font1.setColor(Color.WHITE);
	        	if ("LET".equalsIgnoreCase(owner.st.P2REGION_DEF)){
		        	String texto1;
		        	String texto2;
		        	String texto3;
		        	String texto4;
					if(owner.st.idioma_activo == 0){
						texto1 = "Pieskarieties";
						texto2 = "seit lai";
						texto3 = "nomainitu";
						texto4 = "kartes";
					}else{
						texto1 = "Tap here";
						texto2 = "to";
						texto3 = "CHANGE";
						texto4 = "CARDS";
					}
	                GrDrawStringCC(font1, texto1, 940, 180);
	                GrDrawStringCC(font1, texto2, 940, 210);
	                GrDrawStringCC(font1, texto3, 940, 240);
	                GrDrawStringCC(font1, texto4, 940, 270);
		        	algo_dibujado = true;
				}else{
	                // Other regions take the four lines from frases rows 248 to 251 in the active
	                // language.
	                GrDrawStringCC(font1, owner.st.frases[248][owner.st.idioma_activo], 940, 180);
	                GrDrawStringCC(font1, owner.st.frases[249][owner.st.idioma_activo], 940, 210);
	                GrDrawStringCC(font1, owner.st.frases[250][owner.st.idioma_activo], 940, 240);
	                GrDrawStringCC(font1, owner.st.frases[251][owner.st.idioma_activo], 940, 270);
	                algo_dibujado = true;
				}
	        }
	    }

	    // Sprite 90 sits after the 90 ball sprites and is drawn only when
	    // orden_extraccion_bolaplus is positive.
	    if (owner.st.orden_extraccion_bolaplus > 0){
            owner.spriteBolas[90].setPosition
		    (
			    960,
			    CY(180.0f)
		    );
        	owner.spriteBolas[90].setScale(0.9f, owner.st.defor_y*0.9f);
        	owner.spriteBolas[90].draw(owner.spriteBatch);
	    }
	    // The ball matching the last drawn number uses its 128 sprite at scale 1 and is drawn even
	    // while Visible is false; the others use scale 0.9 and need Visible. defor_y multiplies
	    // each vertical scale.
	    for (int i = 0; i < 90; i++){
	        if (pBolas[i].visible > 0){
	        	//la última bola sacada se dibuja en grande
	        	if (owner.st.orden_de_bolas[owner.st.contador_de_bolas-1] == i+1){
					owner.spriteBolas128[i].setPosition
			        (
				        pBolas[i].x+off_x,
				        CY(pBolas[i].y+off_y)
			        );
					owner.spriteBolas128[i].setScale(1.0f, owner.st.defor_y*1.0f);
					owner.spriteBolas128[i].draw(owner.spriteBatch);
		        }else if (Visible){
	                owner.spriteBolas[i].setPosition
					(
	                    pBolas[i].x+off_x,
	                    CY(pBolas[i].y+off_y)
					);
	        		owner.spriteBolas[i].setScale(0.9f, owner.st.defor_y*0.9f);
	        		owner.spriteBolas[i].draw(owner.spriteBatch);
		        }
	        }
	    }
	    //número de segundos antes de que empiecen a salir las bolas
	    if (("BIR".equalsIgnoreCase(owner.st.P2REGION_DEF) || "AND".equalsIgnoreCase(owner.st.P2REGION_DEF))
	    	&& (owner.st.contador_de_bolas <= 0 && owner.st.tiempo_partida_electronica > 0.0f && algo_dibujado == false)){
	    	// Whole-number countdown shown before the first ball when no prompt was drawn; %.0f
	    	// rounds, so 4.6 shows as 5.
	    	font2.setColor(Color.WHITE);
	        GrDrawStringCC(font2, String.format("%.0f", owner.st.tiempo_partida_electronica), 940, 220.0f);
	    }
	    //cuenta atrás
	    if (owner.st.MODO_BER && owner.st.tiempo_partida_electronica > 0.0f){
			// The pattern groups digits with the default locale's separator, so 1234.6 shows as
			// 1,235 under an English locale.
			NumberFormat nf = new DecimalFormat("#,###,##0");
            GrDrawStringCC(font2, nf.format(owner.st.tiempo_partida_electronica), 940, 220.0f);
	    }
	}
	
	/**
	 * Mirrors render's prompt conditions and never acts while hidden; the command is queued on
	 * cola_eventos with v_i -1, not run here.
	 */
	public void ProcesaTouch(float x, float y){
		if (Visible == false)
			return;
		if (owner.st.n_cartones_a_imprimir > 0 && owner.st.jugando_a == 0){
			if (owner.st.cartones_imprimidos == 0
	            && rCambiarCartones.contains(x, y)
			){
	        	Event ev;
				ev = new Event();
				ev.tipo = 2;
				ev.command = CM_IMPRIMIR_CARTONES;
				ev.v_i = -1;
				owner.st.cola_eventos.putEvent(ev);
			}
		}else{
	        if (owner.st.cartones_imprimidos == 0
	        	&& (owner.st.P2REGION_DEF==null || (!owner.st.P2REGION_DEF.equalsIgnoreCase("BDM") && !owner.st.P2REGION_DEF.equalsIgnoreCase("CNT") && !owner.st.P2REGION_DEF.equalsIgnoreCase("AND")))
				&& owner.st.permitir_cambiar_cartones > 0
	        	&& rCambiarCartones.contains(x, y)
	            && 	owner.st.simultaneo_activo == 0 && owner.BES && owner.st.contador_de_bolas == 0 && owner.st.jugando_a == 0 && owner.st.fase_venta_electronica == VE_ENJUEGO
	            &&  owner.st.cartones_comprados > 0
	        	){
			    Event ev;
			   	ev = new Event();
				ev.tipo = 2;
				ev.command = CM_CAMBIARCARTONES;
			    ev.v_i = -1;
			    owner.st.cola_eventos.putEvent(ev);
	        }
	    }
	}

	void renderMD(float deltatime){
		;
	}
}
