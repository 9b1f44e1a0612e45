/*
 * Shows a one-line status banner for a tablet game screen, with a Wi-Fi signal icon, the
 * terminal's card number and, on demand, a full-screen list of winning cards. SetMensaje picks the
 * banner text from shared game state in owner.st, and handleEvent calls it on language changes, on
 * priority-message commands and when alarms fire on ticks. render draws one frame: on MD layouts
 * it hands the whole frame to renderMD, which slides the banner in and out through the Animacion
 * built by PreparaEntrada, PreparaEntradaDemo or PreparaSalida. The other layout draws everything
 * at fixed positions inside Bounds.
 */
package com.garbero.qtablet;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;

public class TLineaMensaje extends TWQuickBase  {
	public static final int EF_SIN_PARPADEO = 0;
	public static final int EF_CON_PARPADEO = 1;	
	
	/**
	 * Set to 1 by each SetMensaje call.
	 */
	int nueva = 1;
	/**
	 * When non-zero, the banner text is replaced by the winners panel; CM_MSG_TPV2 sets it and the
	 * extended alarm clears it on a later tick.
	 */
	int dibujo_extendido = 0;
	
	String mensaje;
	int en_pos_ventana = 0;
	int en_pos_mensaje;
	int tipo_efecto;
	/**
	 * Milliseconds left to show the SSID and IP address instead of the signal icon; render counts
	 * it down by frame time and floors it at zero.
	 */
	int muestra_SSID = 0;
	/**
	 * Final and set once to 0 in the constructor.
	 */
	final int parpadeos_habilitados;
	
	/**
	 * Each colour holds four signal-strength frames, indexed by the level from GetWifiSignalLevel,
	 * so that level must be 0 to 3.
	 */
	Sprite [] estadored_azul = new Sprite [4];
	Sprite [] estadored_rojo = new Sprite [4];
	Sprite [] estadored_verde = new Sprite [4];
	Sprite estadored_gris;
	
	/**
	 * Slide animation for the MD banner, rebuilt by the Prepara methods and advanced in renderMD.
	 */
	Animacion posicion = new Animacion();
	Alarma alarma_quitar_mensaje = new Alarma();
	Alarma alarma_quitar_mensaje_extendido = new Alarma();
	
	/**
	 * While non-empty, this text takes precedence over mensaje and the manual-mode texts in both
	 * render paths.
	 */
	String mensaje_prioritario;
	
	/**
	 * Counts 0 to 5 and is halved to index the three draw frames, so each frame stays up for two
	 * rendered frames.
	 */
	int por_imagen_sorteo = 0;
	Sprite [] spr_sorteo_mystery = new Sprite [3];
	
	BitmapFont font1;
	BitmapFont font2;
	BitmapFont font3;
	String old_mensaje;

	Sprite spr_ganador_mystery;
	
	Sprite spr_botonverde,spr_fondo;

	/**
	 * Loads fonts sized for the active layout, since MD uses calibri at twice the non-MD sizes. It
	 * also loads every sprite, so later drawing never loads assets.
	 */
	TLineaMensaje(QTablet owner)  {
		super(owner);
		parpadeos_habilitados = 0;
		
		// Bounds is the banner area for the non-MD layout; BoundsMD gives the MD panel size and
		// origin that the slide animation and scaled coordinates rely on.
		Bounds = new Rectangle(110, 0, 670, 40);
		BoundsMD = new Rectangle(140, 510, 774, 90);

		if (owner.st.MD) {
			font1 = owner.LoadFont("calibri", 72);
			font2 = owner.LoadFont("calibri", 144);
			font3 = owner.LoadFont("calibri", 36);
		} else {
			font1 = owner.LoadFont("ArialNarrow", 36);
			font2 = owner.LoadFont("calibri", 44);
			font3 = owner.LoadFont("calibri", 22);
		}
		// font3 is only used for the SSID and IP text, so setting its colour once here is enough.
		font3.setColor(Color.WHITE);
		old_mensaje = "";

		estadored_azul[0] = owner.CargaSprite("estadored_azul1");
		estadored_verde[0] = owner.CargaSprite("estadored_verde1");
		estadored_rojo[0] = owner.CargaSprite("estadored_rojo1");
		estadored_azul[1] = owner.CargaSprite("estadored_azul2");
		estadored_verde[1] = owner.CargaSprite("estadored_verde2");
		estadored_rojo[1] = owner.CargaSprite("estadored_rojo2");
		estadored_azul[2] = owner.CargaSprite("estadored_azul3");
		estadored_verde[2] = owner.CargaSprite("estadored_verde3");
		estadored_rojo[2] = owner.CargaSprite("estadored_rojo3");
		estadored_azul[3] = owner.CargaSprite("estadored_azul4");
		estadored_verde[3] = owner.CargaSprite("estadored_verde4");
		estadored_rojo[3] = owner.CargaSprite("estadored_rojo4");
		estadored_gris = owner.CargaSprite("estadored_gris");
		
		mensaje_prioritario = "";
		spr_botonverde = owner.CargaSprite("botonverde");
		spr_botonverde.setOrigin(0, 0);
		spr_botonverde.setAlpha(0.85f);
		// Backdrop covering the 785x480 area at (25,50), the same rectangle the winners panel and
		// the mystery screens draw over.
		spr_fondo = new Sprite(owner.tex_vacia, 25, 50, 785, 480);
		spr_fondo.setAlpha(0.85f);
		
		spr_ganador_mystery = owner.CargaSprite("ganamystery1");
		spr_sorteo_mystery[0] = owner.CargaSprite("sorteomystery1");
		spr_sorteo_mystery[1] = owner.CargaSprite("sorteomystery2");
		spr_sorteo_mystery[2] = owner.CargaSprite("sorteomystery3");
		
		// Builds the entrance slide so posicion holds steps before the first renderMD call.
		PreparaEntrada(false);
	}
	
	/**
	 * Converts the touch back to unscaled coordinates; a tap inside the top-left 250x80 area swaps
	 * the signal icon for SSID and IP for 2000 ms. At 60 fps render subtracts about 16 per frame,
	 * so that is roughly 120 frames.
	 */
	void ProcesaTouch(float touchX, float touchY) {
		float x = touchX / Tools.EscalaX(1);
		float y = touchY / Tools.EscalaY(1);
		if ((x < 250) && (y < 80)) {muestra_SSID = 2000;}
	}
	
	/**
	 * Chooses the text for mensaje. An empty cad means fall back to a default text from the game
	 * state; non-empty text is taken as given, apart from the overrides below. The blink setting
	 * on the inherited alarm only changes while owner.ganador_bi is 0.
	 */
	void SetMensaje(String cad,int efecto)  {
		// off ends at 250 (200 + 20 + 30) when it is used as a phrase index below.
		int off = 200;		
		if (owner.ganador_bi == 0) {
			switch (efecto) {
			case EF_SIN_PARPADEO:
				alarma.SetFraccion(0);
				break;
			case EF_CON_PARPADEO:
				alarma.SetFraccion(2);
			}
		}

		off += 20;
		// Default text: manual mode gives an empty banner, para_aburridos gives phrase 29, and
		// otherwise the simultaneous-game mode or, for design 0, the current game type picks the
		// text.
		if(cad.length() == 0) {
			if(this.owner.st.Quicker_En_Manual()) {
				mensaje = "";
				tipo_efecto = EF_CON_PARPADEO;
			} else if(owner.st.para_aburridos != 0) {
				mensaje = owner.st.frases[29][this.owner.st.idioma_activo];
				tipo_efecto = EF_CON_PARPADEO;					
			} else {
				tipo_efecto = EF_SIN_PARPADEO;
				switch (owner.st.simultaneo_activo) {
				case 1:
					if (owner.st.soporte_simultaneo == 1)
						mensaje = "Partida de SIMULTANEO";
					else if (owner.st.soporte_simultaneo == 3)
						mensaje = "Partida de SIMULTANEO";
					else 
						mensaje = "Partida de TOC";
					tipo_efecto = EF_SIN_PARPADEO;
					break;					
				// Modes 20 and 30 show phrase 54 or 55 only when italia_cartones_correctos is
				// non-zero. Otherwise they show phrase 57 with blinking.
				case 4:
					mensaje = owner.st.frases[56][this.owner.st.idioma_activo];
					tipo_efecto = EF_SIN_PARPADEO;
					break;
				case 20:
					if (owner.st.italia_cartones_correctos != 0)
						mensaje = owner.st.frases[54][this.owner.st.idioma_activo];
					else  {
						mensaje = owner.st.frases[57][this.owner.st.idioma_activo];
						tipo_efecto = EF_CON_PARPADEO;
					}
					break;
				case 30:
					if (owner.st.italia_cartones_correctos != 0)
						mensaje = owner.st.frases[55][this.owner.st.idioma_activo];
					else {
						mensaje = owner.st.frases[57][this.owner.st.idioma_activo];
						tipo_efecto = EF_CON_PARPADEO;
					}
					break;
				default:
					mensaje = "";
					if (owner.st.tipo_disenyo == 0) {
						if (owner.st.jugando_a == 1) mensaje = "Jugando a LINEA";
						else if (owner.st.jugando_a == 2) mensaje = "Jugando a BINGO";
						else if (owner.st.jugando_a == 3) mensaje = "Jugando a DOBLE LINEA";
					}
					break;
				}
			}
		} else {
			// A non-empty cad is replaced by the blinking phrase 57 in any simultaneous mode above
			// 10 while italia_cartones_correctos is 0.
			if (((owner.st.simultaneo_activo > 10) && 
					(owner.st.italia_cartones_correctos == 0)) ) {
				mensaje = owner.st.frases[57][this.owner.st.idioma_activo];
				tipo_efecto = EF_CON_PARPADEO;
			} else {
				// The new text replaces mensaje as is when the old text already contained PREMIO
				// or the new one does not. Only a fresh PREMIO message also takes the caller's
				// effect and gets the Bingo-to-Toc rewrite.
				if (mensaje.contains("PREMIO") || !cad.contains("PREMIO")) {
					mensaje = cad;
				} else {
					tipo_efecto = efecto; 
					mensaje = cad;
					// Si es mensaje de premio y soporte simutlaneo es TOC... Algunos se ponen a poner BINGO en el mensaje. Transformarlo
					if (owner.st.soporte_simultaneo == 2) {
						if (owner.st.simultaneo_activo != 0) {
							// Si no estamos en simultaneo, no tocar el mensaje
							StringBuilder cadena_corregida = new StringBuilder(); cadena_corregida.append(mensaje);
							// Each match is replaced by five characters, so the length is
							// unchanged, and the loop ends because the new text no longer contains
							// the word. For example "Bingo 123" becomes " Toc  123". The match is
							// case-sensitive, so "bingo" is left alone.
							while (cadena_corregida.indexOf("Bingo") != -1)
								cadena_corregida.replace(cadena_corregida.indexOf("Bingo"), cadena_corregida.indexOf("Bingo")+5," Toc ");
							while (cadena_corregida.indexOf("BINGO") != -1)
								cadena_corregida.replace(cadena_corregida.indexOf("BINGO"), cadena_corregida.indexOf("BINGO")+5," TOC ");
							mensaje = cadena_corregida.toString();
						}
					}
				}
				old_mensaje = mensaje;
			}
		}
		
		nueva = 1;
		// When not in manual mode and timeout_autorizacion_valida is 0, this discards every choice
		// above: the banner becomes phrase 250 when ModoIPAD is 2, and empty otherwise.
		if( (!owner.st.Quicker_En_Manual()) && 	(this.owner.timeout_autorizacion_valida == 0) ) {
			off = off + 30;
			if (QTablet.ModoIPAD == 2)
				mensaje = owner.st.frases[off][this.owner.st.idioma_activo];
			else 
				mensaje = "";
		}
		// The slide-in restarts only for non-empty text, so clearing the message does not animate
		// an empty panel.
		if(mensaje.length() > 0) PreparaEntrada(false);
	}

	/**
	 * Uses Event commands to update the banner: language changes rebuild the default text, the TPV
	 * commands start timed displays, and ticks end them.
	 */
	@Override
	 void handleEvent(Event event)  {
		switch (event.command) {
		// Phrases are indexed by idioma_activo, so rebuilding the default text shows it in the
		// newly selected language.
		case CM_IDIOMA1:
			SetMensaje("",EF_SIN_PARPADEO);
			break;		
		case CM_IDIOMA2:
		case CM_IDIOMA3:
		case CM_IDIOMA4:
			SetMensaje("",EF_SIN_PARPADEO);
			break;
			
		case CM_MSG_TPV2:
			dibujo_extendido = 1;
			alarma_quitar_mensaje_extendido.SetFraccion(0.07f);
			break;			
		case CM_MSG_TPV:
			// Pins the text most recently set by SetMensaje as the priority message until
			// alarma_quitar_mensaje fires.
			mensaje_prioritario = mensaje;
			alarma_quitar_mensaje.SetFraccion(0.20f);
			if (owner.st.MD)
				PreparaEntrada(false);
			break;
		case CM_TICK: { 	
			if(alarma_quitar_mensaje.Aviso(event)) {
				// On MD the priority message is kept until its slide animation ends. The break
				// leaves the whole switch, so the extended-panel alarm is also not checked on that
				// tick.
				if (owner.st.MD && !posicion.Finalizada()) break;
				// Stops the alarm by setting its fraction to 0 before rebuilding the default text,
				// so the clear happens once per firing.
				mensaje_prioritario = ""; alarma_quitar_mensaje.SetFraccion(0);
				SetMensaje("",EF_SIN_PARPADEO);
			}
			if(alarma_quitar_mensaje_extendido.Aviso(event)) {
				alarma_quitar_mensaje_extendido.SetFraccion(0);
				dibujo_extendido = 0;
			}
		}
		break;
		}
	}
	
	float pMedioX(Rectangle r) {
		return r.x + (r.width/2);
	}
	
	float pMedioY(Rectangle r) {
		return r.y + (r.height/2);
	}
	
	/**
	 * Draws one frame. On MD, renderMD returns true in every case, so the rest of this method only
	 * runs for the non-MD layout.
	 */
	@Override
	void render (float deltatime) {
		
		// The int field takes the float product through compound assignment, which truncates. For
		// example 2000 - 0.016*1000 gives 1984.
		muestra_SSID -= (deltatime * 1000);
		if (muestra_SSID < 0) muestra_SSID = 0;

		if (owner.st.MD) {
			
			if (renderMD(deltatime)) 
				return;
		}
		
		String msg = mensaje;

		// Text priority, highest first: a pinned priority message, then phrase 16 for electronic
		// manual mode with virtual cards and BES, then phrase 168 for normal manual mode, then
		// mensaje. The terminal-excess and no-network checks below override all of these.
		if(mensaje_prioritario.length() > 0) {
			msg = mensaje_prioritario;
		} else if( ((owner.st.quicker_electronica_en_manual != 0) || (owner.st.qk_ebs_esta_en_manual_pero_sin_aviso == 1)) && owner.st.M_CARTON_VIRTUAL && owner.BES) {
			msg = owner.st.frases[16][this.owner.st.idioma_activo];
		} else if( ((owner.st.quicker_en_manual != 0) || (owner.st.qk_normal_esta_en_manual_pero_sin_aviso == 1)) && ((!owner.st.M_CARTON_VIRTUAL) || (!owner.BES))) {
			msg = owner.st.frases[168][this.owner.st.idioma_activo];
			
		}
	
		font1.setColor(1, 1, 1, 1);
				
		if ((QTablet.ModoIPAD != 1) && (owner.st.exceso_de_terminales > 0))
			msg = owner.st.frases[136][this.owner.st.idioma_activo];

		if( (owner.ipBroadcast.length() != 0)  && (!owner.ipBroadcast.equals("127.0.0.1")) && (!owner.ipBroadcast.equals("127.0.0.255")) ) { // HAY WIFI
			
				int level = owner.actionResolver.GetWifiSignalLevel();
				// The grey icon is drawn first as a base. It is then overlaid with blue for
				// authorised normal mode, green for normal mode with a pending authorisation
				// timeout, and red otherwise.
				if (muestra_SSID == 0) {
					estadored_gris.setPosition(Bounds.x, CY(Bounds.y+35));
					estadored_gris.draw(spriteBatch);
					
					if( (!owner.st.Quicker_En_Manual()) && (owner.timeout_autorizacion_valida == 0) ) {
						estadored_azul[level].setPosition(Bounds.x, CY(Bounds.y+35));
						estadored_azul[level].draw(spriteBatch);  //Conexion normal y autorizada
					} else if ( (!owner.st.Quicker_En_Manual()) && (owner.st.qk_normal_esta_en_manual_pero_sin_aviso != 1) ){
						estadored_verde[level].setPosition(Bounds.x, CY(Bounds.y+35));
						estadored_verde[level].draw(spriteBatch);  //Conexion normal y sin autorizar
						
					} else {
						estadored_rojo[level].setPosition(Bounds.x,CY(Bounds.y+35));
						estadored_rojo[level].draw(spriteBatch);  //Conexion en manual
						
					}
				} else {

					
					// For the 2000 ms after a corner tap, the SSID and local IP are drawn instead
					// of the icon.
					GrDrawStringLT(font3, owner.actionResolver.getSSID(), 0,0);
					GrDrawStringLT(font3, owner.ipAddress, 0,30);
				}
			
		} else { // NO HAY WIFI
			// With no usable network the banner text is replaced: a Latvian text for region LET,
			// otherwise a Spanish one. The text also says whether Wi-Fi is enabled at all.
			if (owner.actionResolver.WifiEnabled()) {
				if (owner.st.P2REGION_DEF.equalsIgnoreCase("LET"))
					msg = "Bez savienojuma WI-FI";
				else
					msg = "Sin conexion WIFI"; // TODO - TRADUCIR
			} else {
				msg = "Sin conexion a la red"; // TODO - TRADUCIR
			}
			estadored_gris.setPosition(Bounds.x, CY(Bounds.y+35));
			estadored_gris.draw(spriteBatch);
		}
		
			
		if (msg.length() == 0) {
			if (owner.st.modo_test == 1) {
				msg = "MODO DEMO";
			}
		} 
		
		// Mystery messages and $$ messages are not drawn on the banner line, because the blocks
		// further down draw them over a full backdrop.
		if (dibujo_extendido == 0) {					
			if (msg.contains("MYSTERY EN TERMINAL") || msg.contains("PREMIO MYSTERY") ||
					msg.contains("$$")) {
				
			} else {
				GrDrawStringCC(font1, msg, 1.1*(Bounds.width/2), Bounds.height / 2);
			}
		} else {
			// Winners panel: a green button scaled to the 785x470 area with the translucent
			// backdrop over it, then a title (phrase 257) and one 60-unit row per copied winner
			// entry.
			boolean hay_reintegros = false;
			Rectangle r = new Rectangle(25,50, 785, 480 - 10);
			spr_botonverde.setScale(r.width / spr_botonverde.getWidth(), r.height / spr_botonverde.getHeight());
			spr_botonverde.setPosition(r.x, CY(r.y + r.height));
			spr_botonverde.draw(owner.spriteBatch);
			spr_fondo.setPosition(r.x, CY(r.y + r.height));
			spr_fondo.draw(owner.spriteBatch);
			font1.setColor(Color.WHITE);
			GrDrawStringCC(font1, owner.st.frases[257][this.owner.st.idioma_activo], pMedioX(r) - Bounds.x, r.y + 50);
			font1.setColor(Color.WHITE);
			
			r = new Rectangle(25,110, 775, 480 - 90);
			
			int ultima_posicion = 0;
			// Row i goes to slot i+1. Refund entries (category 201) draw nothing but still use
			// their slot. ultima_posicion holds the slot of the last labelled row; categories with
			// no case here get card and prize but no label.
			for(int i = 0; i < owner.st.n_cartones_ganadores_vv_copia; i++) {
				font1.setColor(Color.WHITE);
				if( owner.st.ganadores_vv_copia[i].categoria != 201) {
					String cad;
					if (owner.st.P2REGION_DEF.equalsIgnoreCase("LET")) 
						cad = "KARTINA";
					else 
						cad = "" + owner.st.frases[179][this.owner.st.idioma_activo];
						GrDrawStringLC(font1, cad, r.x - 70, r.y+ (i+1)*60);
					font1.setColor(Color.GREEN);
					cad = String.format("%6d", owner.st.ganadores_vv_copia[i].carton);
					GrDrawStringRC(font1, cad, r.x + 165f, r.y+ (i+1)*60);
					cad = String.format("%8.2f €", owner.st.ganadores_vv_copia[i].premio);
					GrDrawStringRC(font1, cad, r.x + 640f, r.y+ (i+1)*60);
				}
				switch (owner.st.ganadores_vv_copia[i].categoria)
				{
				case 0: 
					font1.setColor(Color.WHITE);
					String cad;
					if (owner.st.es_noumea)
						cad = String.format("PRIX EN QUINE");
					else if (owner.st.P2REGION_DEF.equalsIgnoreCase("LET")) 
						cad = "LINIJA APMAKSAS";
					else
						cad = owner.st.frases[255][this.owner.st.idioma_activo];
					GrDrawStringLC(font1, cad, r.x + 200f, r.y+ (i+1)*60);
					ultima_posicion = i + 1;
					break;
				case 1: 
					font1.setColor(Color.WHITE);
					if (owner.st.es_noumea)
						cad = String.format("PRIX EN BINGO");
					else if (owner.st.P2REGION_DEF.equalsIgnoreCase("LET")) 
						cad = "BINGO APMAKSAS";
					else
						cad = owner.st.frases[256][this.owner.st.idioma_activo];
					
					GrDrawStringLC(font1, cad, r.x + 200f, r.y+ (i+1)*60);
					ultima_posicion = i + 1;
					break;
				case 101: 
					font1.setColor(Color.WHITE);
					cad = String.format("PREMIOS DE LINEA+");
					GrDrawStringLC(font1, cad, r.x + 200f, r.y+ (i+1)*60);
					ultima_posicion = i + 1;
					break;
				case 201: {
					// Reintegro
					hay_reintegros = true;
					break;}
				case 202: {
					// MYSTERY
					font1.setColor(Color.WHITE);
					cad = String.format("MYSTERY");
					GrDrawStringLC(font1, cad, r.x + 200f, r.y+ (i+1)*60);
					ultima_posicion = i + 1;
					break;}
				}
			}
			
			// The refund total goes in the slot after the last labelled row. With categories [0,
			// 201] the line row is in slot 1, ultima_posicion is 1, and the refund total fills
			// slot 2.
			if (hay_reintegros) {
				int j = ultima_posicion + 1;
				font1.setColor(Color.WHITE);
				String cad = String.format("REINTEGROS");
				GrDrawStringLC(font1, cad, r.x + 200f, r.y+ (j)*60);
				font1.setColor(Color.GREEN);
				cad = String.format("%8.2f €", owner.st.PremiosReintegrosCopia());
				GrDrawStringRC(font1, cad, r.x + 640f, r.y+ (j)*60);
			}
		}
		
		if (msg.contains("MYSTERY EN TERMINAL")) {
			Rectangle r = new Rectangle(25,50, 785, 480);
			spr_fondo.setPosition(r.x, CY(r.y + r.height));
			spr_fondo.draw(owner.spriteBatch);
			// The scale pulses with alpha_parpadeos2 around half size. The frame index cycles
			// 0,0,1,1,2,2 as por_imagen_sorteo steps modulo 6.
			spr_sorteo_mystery[por_imagen_sorteo / 2].setScale(0.5f + (owner.alpha_parpadeos2 / 1000f), 0.5f + (owner.alpha_parpadeos2 / 1000f));
			spr_sorteo_mystery[por_imagen_sorteo / 2].setPosition(220,CY(440));
			spr_sorteo_mystery[por_imagen_sorteo / 2].draw(owner.spriteBatch);	
			por_imagen_sorteo = (por_imagen_sorteo + 1) % (3*2);
			GrDrawStringCC(font1, msg, 1.1*(Bounds.width/2), Bounds.height / 2);
		} else  if (msg.contains("PREMIO MYSTERY") || msg.contains("$$")) {
			Rectangle r = new Rectangle(25,50, 785, 480);
			spr_fondo.setPosition(r.x, CY(r.y + r.height));
			spr_fondo.draw(owner.spriteBatch);
			spr_ganador_mystery.setScale(0.5f + (owner.alpha_parpadeos2 / 1000f), 0.5f + (owner.alpha_parpadeos2 / 1000f));
			spr_ganador_mystery.setPosition(220,CY(440));
			spr_ganador_mystery.draw(owner.spriteBatch);
			if (msg.contains("$$")) {							
				// substring(2) removes the first two characters, so a message that starts with $$
				// is shown without them.
				GrDrawStringCC(font1, msg.substring(2), 1.1*(Bounds.width/2), Bounds.height / 2);
			} else {
				GrDrawStringCC(font1, msg, 1.1*(Bounds.width/2), Bounds.height / 2);
			}
		}
		
		// Dibujar el nº cartón electrónico
		if (this.owner.st.M_CARTON_VIRTUAL) {
			// The card number gets a trailing dot when estado_websocket is 2 and a space
			// otherwise.
			msg = Integer.toString(owner.st.identificacion) + (owner.estado_websocket == 2?".":" ") ;
			GrDrawStringLC(font2,msg, -84, (Bounds.height / 2) + 10);
		}

	}
	
	/**
	 * Rebuilds the slide path in unscaled panel units, where y = BoundsMD.height is the hidden
	 * position and y = 0 is fully shown. fuera gives a single zero-time step that holds the panel
	 * hidden. Otherwise the panel slides in and then back out, each step taking 0.5.
	 */
	void PreparaEntrada(boolean fuera) {
		posicion.Clear();
		if(fuera) {
			posicion.Add(new PasoAnimacion(
					new Rectangle(0, BoundsMD.height, BoundsMD.width, BoundsMD.height),
					new Rectangle(0, BoundsMD.height, BoundsMD.width, BoundsMD.height),
					0,0, false));			
		} else {
			posicion.Add(new PasoAnimacion(
					new Rectangle(0, BoundsMD.height, BoundsMD.width, BoundsMD.height),
					new Rectangle(0, 0, BoundsMD.width, BoundsMD.height),
					0.5f,5, true));
			posicion.Add(new PasoAnimacion(
					new Rectangle(0, 0, BoundsMD.width, BoundsMD.height),
					new Rectangle(0, BoundsMD.height, BoundsMD.width, BoundsMD.height),
					0.5f,2, false));
		}
	}
	
	
	/**
	 * Same path as PreparaEntrada, but the entrance step is given 2 instead of 5; renderMD uses it
	 * to cycle the demo banner.
	 */
	void PreparaEntradaDemo(boolean fuera) {
		posicion.Clear();
		if(fuera) {
			posicion.Add(new PasoAnimacion(
					new Rectangle(0, BoundsMD.height, BoundsMD.width, BoundsMD.height),
					new Rectangle(0, BoundsMD.height, BoundsMD.width, BoundsMD.height),
					0,0,false));			
		} else {
			posicion.Add(new PasoAnimacion(
					new Rectangle(0, BoundsMD.height, BoundsMD.width, BoundsMD.height),
					new Rectangle(0, 0, BoundsMD.width, BoundsMD.height),
					0.5f,2,true));
			posicion.Add(new PasoAnimacion(
					new Rectangle(0, 0, BoundsMD.width, BoundsMD.height),
					new Rectangle(0, BoundsMD.height, BoundsMD.width, BoundsMD.height),
					0.5f,2,false));
		}
	}
	
	/**
	 * Single step that slides the panel from shown back to hidden.
	 */
	void PreparaSalida() {
		posicion.Clear();
		posicion.Add(new PasoAnimacion(
				new Rectangle(0, 0, BoundsMD.width, BoundsMD.height),
				new Rectangle(0, BoundsMD.height, BoundsMD.width, BoundsMD.height),
				0.5f,2,false));
	}
	
	/**
	 * Draws a full MD frame and returns true so render skips its non-MD drawing. The animation is
	 * advanced first, and the resulting position is scaled to screen units and used as the banner
	 * rectangle.
	 */
	boolean renderMD(float deltatime) {
		posicion.Anima(deltatime);
		Rectangle pos = Tools.Escala(posicion.Posicion());
		
		// Uses the same text priority as the non-MD path, but with fixed Spanish texts in place of
		// phrases 16 and 168.
		String msg = mensaje;
		

		if(mensaje_prioritario.length() > 0) {
			msg = mensaje_prioritario;
			if(alarma_quitar_mensaje.fraccion != 0) {
				posicion.Finalizada();
			}
		} else if( ((owner.st.quicker_electronica_en_manual != 0) || (owner.st.qk_ebs_esta_en_manual_pero_sin_aviso == 1)) && owner.st.M_CARTON_VIRTUAL && owner.BES) {
			msg = "SIN COMPRA ELECTRÓNICA";
		} else if( ((owner.st.quicker_en_manual != 0) || (owner.st.qk_normal_esta_en_manual_pero_sin_aviso == 1)) && ((!owner.st.M_CARTON_VIRTUAL) || (!owner.BES))) {
			msg = "SIN CONEXIÓN";
		}
	
		font1.setColor(1, 1, 1, 1);
				
		if ((QTablet.ModoIPAD != 1) && (owner.st.exceso_de_terminales > 0))
			msg = owner.st.frases[136][this.owner.st.idioma_activo];

		if( (owner.ipBroadcast.length() != 0)  && (!owner.ipBroadcast.equals("127.0.0.1"))){ // HAY WIFI
			
			// If the platform reports no broadcast address, owner.ipBroadcast is cleared, so from
			// the next frame on the no-network branch is taken.
			String ipb = owner.actionResolver.getBroadcast();
			if (ipb.length() == 0) owner.ipBroadcast = ""; 

				int level = owner.actionResolver.GetWifiSignalLevel();
				if (muestra_SSID == 0) {
					// Icons sit 35 scaled units from the top-left corner of the screen and are
					// scaled with the X factor, so they keep their proportions on larger displays.
					estadored_gris.setPosition(0+Tools.EscalaX(35), CY(0+Tools.EscalaY(35)));
					estadored_gris.setScale(Tools.EscalaX(1));
					estadored_gris.draw(spriteBatch);
					
					if( (!owner.st.Quicker_En_Manual()) && (owner.timeout_autorizacion_valida == 0) ) {
						estadored_azul[level].setPosition(0+Tools.EscalaX(35), CY(0+Tools.EscalaY(35)));
						estadored_azul[level].setScale(Tools.EscalaX(1));
						estadored_azul[level].draw(spriteBatch);  //Conexion normal y autorizada
					} else if ( (!owner.st.Quicker_En_Manual()) && (owner.st.qk_normal_esta_en_manual_pero_sin_aviso != 1) ){
						estadored_verde[level].setPosition(0+Tools.EscalaX(35), CY(0+Tools.EscalaY(35)));
						estadored_verde[level].setScale(Tools.EscalaX(1));
						estadored_verde[level].draw(spriteBatch);  //Conexion normal y sin autorizar
						
					} else {
						estadored_rojo[level].setPosition(0+Tools.EscalaX(35), CY(0+Tools.EscalaY(35)));
						estadored_rojo[level].setScale(Tools.EscalaX(1));
						estadored_rojo[level].draw(spriteBatch);  //Conexion en manual
						
					}
				} else {
					GrDrawStringLT(font3, owner.actionResolver.getSSID(), Tools.EscalaX(0-BoundsMD.x),Tools.EscalaY(0-BoundsMD.y));
					GrDrawStringLT(font3, owner.ipAddress, Tools.EscalaX(0-BoundsMD.x), Tools.EscalaY(30-BoundsMD.y));
				}
				
		} else { // NO HAY WIFI
			if (owner.st.P2REGION_DEF.equalsIgnoreCase("LET")) 
				msg = "Bez savienojuma WI-FI";
			else
				msg = "Sin conexion WIFI"; // TODO - TRADUCIR
			estadored_gris.setPosition(0+Tools.EscalaX(35), CY(0+Tools.EscalaY(35)));
			estadored_gris.setScale(Tools.EscalaX(1));
			estadored_gris.draw(spriteBatch);
			// With no network, the entrance slide restarts each time the previous one ends, so the
			// no-Wi-Fi text keeps cycling.
			if(posicion.Finalizada()) PreparaEntrada(false);
		}
				
		// In demo mode an empty banner or a finished slide shows MODO DEMO and restarts the demo
		// animation. In normal mode a finished slide clears both texts, so a message slides
		// through once unless SetMensaje or CM_MSG_TPV sets it again.
		if (owner.st.modo_test == 1) {
			if((msg.length() == 0) || (posicion.Finalizada())) {
				msg = "MODO DEMO";
				mensaje = "";
				if (posicion.Finalizada())
					PreparaEntradaDemo(false);
			}
		} else {
			if ((msg.length() > 0) && (posicion.Finalizada())) {
				mensaje = "";
				mensaje_prioritario = "";
			}
		}
		
		
		// Empty text is also skipped here, so no dark backdrop is drawn for an empty banner.
		if (dibujo_extendido == 0) {					
			if (msg.contains("MYSTERY EN TERMINAL") || msg.contains("PREMIO MYSTERY") ||
					msg.contains("$$")  || (msg.length() == 0)) {
				
			} else {
				Rectangle rr = Tools.Escala(BoundsMD);
				rr.x  += pos.x; rr.y  += pos.y;
				// The dark translucent backdrop follows the animated rectangle, so text and
				// background slide together.
				drawFondo(owner.paleta.Colores().P_Dark_T, pos, 0, 0);
				GrDrawStringCC(font1, msg, pos.x + pos.width/2, pos.y + pos.height / 2);
			}
		} else {
			boolean hay_reintegros = false;
			// The winners panel is laid out in unscaled screen units, scaled through Tools, and
			// then shifted by the scaled BoundsMD origin (mdx, mdy). The title is Spanish unless
			// es_noumea selects French.
			float mdx = Tools.EscalaX(BoundsMD.x);
			float mdy = Tools.EscalaY(BoundsMD.y);
			Rectangle r = Tools.Escala(new Rectangle(128,25,768,459));
			owner.drawFondo(owner.paleta.Colores().S_Dark_T, r, 0, 0);
			font1.setColor(Color.WHITE);
			if (owner.st.es_noumea)
				GrDrawStringCC(font1, "LEURS PRIX", pMedioX(r) - mdx, r.y + Tools.EscalaY(50) - mdy);
			else
				GrDrawStringCC(font1, "SUS PREMIOS", pMedioX(r) - mdx, r.y + Tools.EscalaY(50) - mdy);
			font1.setColor(Color.WHITE);
			
			r = Tools.Escala(new Rectangle(128,110, 768, 375));
			
			int ultima_posicion = 0;
			// Row and refund placement follow the same slot rules as the non-MD panel. Columns are
			// at 10, 245 and 760 scaled units from the panel edge, and category labels are at 270.
			for(int i = 0; i < owner.st.n_cartones_ganadores_vv_copia; i++) {
				font1.setColor(Color.WHITE);
				if( owner.st.ganadores_vv_copia[i].categoria != 201) {
					String cad = String.format("Cartón");
					GrDrawStringLC(font1, cad, r.x + Tools.EscalaX(10) - mdx, r.y+ Tools.EscalaY((i+1)*60) - mdy);
					font1.setColor(Color.GREEN);
					cad = String.format("%6d", owner.st.ganadores_vv_copia[i].carton);
					GrDrawStringRC(font1, cad, r.x + Tools.EscalaX(245f) - mdx, r.y+ Tools.EscalaY((i+1)*60) - mdy);
					cad = String.format("%8.2f €", owner.st.ganadores_vv_copia[i].premio);
					GrDrawStringRC(font1, cad, r.x + Tools.EscalaX(760f) - mdx, r.y+ Tools.EscalaY((i+1)*60) - mdy);
				}
				switch (owner.st.ganadores_vv_copia[i].categoria)
				{
				case 0: 
					font1.setColor(Color.WHITE);
					String cad;
					if (owner.st.es_noumea)
						cad = String.format("PRIX EN QUINE");
					else
						cad = String.format("Premios de LÍNEA");
					
					GrDrawStringLC(font1, cad, r.x + Tools.EscalaX(270f) - mdx, r.y+ Tools.EscalaY((i+1)*60) - mdy);
					ultima_posicion = i + 1;
					break;
				case 1: 
					font1.setColor(Color.WHITE); 
					if (owner.st.es_noumea)
						cad = String.format("PRIX EN BINGO");
					else
						cad = String.format("Premios de BINGO");
					GrDrawStringLC(font1, cad, r.x + Tools.EscalaX(270f) - mdx, r.y+ Tools.EscalaY((i+1)*60) - mdy);
					ultima_posicion = i + 1;
					break;
				case 101: 	
					font1.setColor(Color.WHITE);
					cad = String.format("Premios de LINEA+");
					GrDrawStringLC(font1, cad, r.x + Tools.EscalaX(270f) - mdx, r.y+ Tools.EscalaY((i+1)*60) - mdy);
					ultima_posicion = i + 1;
					break;
				case 201: {
					// Reintegro
					hay_reintegros = true;
					break;}
				case 202: {
					// MYSTERY
					font1.setColor(Color.WHITE);
					cad = String.format("MYSTERY");
					GrDrawStringLC(font1, cad, r.x + Tools.EscalaX(270f) - mdx, r.y+ Tools.EscalaY((i+1)*60) - mdy);
					ultima_posicion = i + 1;
							break;}
				}
			}
			
			if (hay_reintegros) {
				int j = ultima_posicion + 1;
				font1.setColor(Color.WHITE);
				String cad = String.format("Reintegros");
				GrDrawStringLC(font1, cad, r.x + Tools.EscalaX(270f) - mdx, r.y+ Tools.EscalaY((j)*60) - mdy);
				font1.setColor(Color.GREEN);
				cad = String.format("%8.2f €", owner.st.PremiosReintegrosCopia());
				GrDrawStringRC(font1, cad, r.x + Tools.EscalaX(760f) - mdx, r.y+ Tools.EscalaY((j)*60) - mdy);
			}
		}
		
		if (msg.contains("MYSTERY EN TERMINAL")) {

			float mdx = Tools.EscalaX(BoundsMD.x);
			float mdy = Tools.EscalaY(BoundsMD.y);
			Rectangle r = Tools.Escala(new Rectangle(128,25,768,459));
			owner.drawFondo(owner.paleta.Colores().S_Dark_T, r, 0, 0);
			
			// The mystery sprite is centred on the panel at three times the non-MD base scale and
			// pulses with alpha_parpadeos2. The frame index advances the same way as in render.
			spr_sorteo_mystery[por_imagen_sorteo / 2].setScale(1.5f + (owner.alpha_parpadeos2 / 1000f), 1.5f + (owner.alpha_parpadeos2 / 1000f));
			spr_sorteo_mystery[por_imagen_sorteo / 2].setPosition(pMedioX(r) - mdx,pMedioY(r));
			spr_sorteo_mystery[por_imagen_sorteo / 2].draw(owner.spriteBatch);	
			por_imagen_sorteo = (por_imagen_sorteo + 1) % (3*2);
			GrDrawStringCC(font1, msg, pos.width/2, pos.height / 2);
		} else  if (msg.contains("PREMIO MYSTERY") || msg.contains("$$")) {

			float mdx = Tools.EscalaX(BoundsMD.x);
			float mdy = Tools.EscalaY(BoundsMD.y);
			Rectangle r = Tools.Escala(new Rectangle(128,25,768,459));
			owner.drawFondo(owner.paleta.Colores().S_Dark_T, r, 0, 0);

			spr_ganador_mystery.setScale(1.5f + (owner.alpha_parpadeos2 / 1000f), 1.5f + (owner.alpha_parpadeos2 / 1000f));
			spr_ganador_mystery.setPosition(pMedioX(r) - mdx,pMedioY(r));
			spr_ganador_mystery.draw(owner.spriteBatch);
			if (msg.contains("$$")) {							
				// As in render, the first two characters are dropped so a leading $$ marker is not
				// shown.
				GrDrawStringCC(font1, msg.substring(2), pos.width/2, pos.height / 2);
			} else {
				GrDrawStringCC(font1, msg, pos.width/2, pos.height / 2);
			}
		}
		
		// Dibujar el nº cartón electrónico
		if (this.owner.st.M_CARTON_VIRTUAL) {
			msg = Integer.toString(owner.st.identificacion);
			// The card number is right-aligned against x = 1024, near the top edge, both shifted
			// by the BoundsMD origin; unlike the non-MD path it has no connection dot.
			GrDrawStringRC(font2, msg, Tools.EscalaX(1024-BoundsMD.x), Tools.EscalaY(25-BoundsMD.y));
		}

		return true;
	}

}
