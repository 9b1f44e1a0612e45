package com.garbero.qtablet;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;

/**
 * Pair-entry screen: MD mode and the BES screen take over the whole render; otherwise up to six
 * number pairs are listed with an input box on the next empty row.
 */
public class TCalculadora extends TWQuickBase {

	GlyphLayout layout = new GlyphLayout();

	BitmapFont font18;
	BitmapFont font20;
	BitmapFont font22;

	Rectangle lista = new Rectangle( 60, 60, 400, 400 );

	public String input_Text = "";

	private int pidiendo = 0; //1 es que estamos introduciendo el segundo cartón del par

	Sprite spriteAceptar;
	Sprite spriteBorrar;

	float offx = 0.0f;
	float offy = 0.0f;
	Rectangle[] rIdiomas = new Rectangle[6];

	@Override
	void render(float deltatime) {
		int caben = 6;
		elapsetime += deltatime;

		// MD is checked before Visible, so the MD view draws even when this screen is not visible.
		if( owner.st.MD ) {
			renderMD( deltatime );
			return;
		}

		if( !Visible ) return;

		if( !owner.st.MODO_BER &&
				(
						owner.BES ||
								( owner.st.solo_bes == 1 && owner.st.M_CARTON_VIRTUAL )
				) &&
				owner.st.simultaneo_activo == 0 ) {

			renderBES();
			return;
		}

		if( owner.st.MODO_BER ) {

			if( owner.st.procesar_auto_boot ) {
				// -1 means the countdown has not started: the first frame sets 20 s. It then runs
				// only while nothing is being entered, and pauses rather than resets when input
				// starts. Clearing procesar_auto_boot at zero makes the URI open only once.
				if( owner.st.tiempo_partida_electronica == -1.0f ) {
					owner.st.tiempo_partida_electronica = 20.0f;
				} else {
					if( pidiendo==0 && owner.st.pares_rellenados==0 ) {
						owner.st.tiempo_partida_electronica -= deltatime;
						if( owner.st.tiempo_partida_electronica <= 0.0f ) {
							owner.st.procesar_auto_boot = false;
							int ns = owner.st.nSala;
							if( owner.st.nSala == 0 ) {
								// Sala 0 uses a fixed 1920x1080 size; other salas send the target
								// size.
								owner.actionResolver.openUri( "https://192.168.3.254/?nterminal=" + Integer.toString( owner.st.identificacion ) + "&conexionlenta=1&smquality=256&size=" + 1920 + "x" + 1080 );
							} else {
								owner.actionResolver.openUri( "https://site" + ns + "node.gamehost.example/?nterminal=" + Integer.toString( owner.st.identificacion ) + "&conexionlenta=0&smquality=256&size=" + Integer.toString( owner.TARGET_WIDTH ) + "x" + Integer.toString( owner.TARGET_HEIGHT ) );
							}
						}
					}
				}
			}

		} else {
			for( int i=0; i<4; i++ ) {
				// Four flags are shown from offset_idiomas, wrapping with the modulo; for example,
				// offset 3 with 5 languages shows 3, 4, 0, 1. idiomas_disponibles must be above
				// zero or the modulo throws ArithmeticException.
				int j = (owner.st.offset_idiomas+i)%owner.st.idiomas_disponibles;
				owner.spriteBanderas[j].setPosition( rIdiomas[i].x, CY(rIdiomas[i].y) );
				if( j == owner.st.idioma_activo ) {
					// The active flag pulses with alpha_parpadeos; for example, at 1000 the scale
					// is 1.125 and the alpha 1.0.
					owner.spriteBanderas[j].setScale( 1.0f+(float)owner.alpha_parpadeos/8000.0f, 1.0f+(float)owner.alpha_parpadeos/8000.0f );

					owner.spriteBanderas[j].draw( owner.spriteBatch, 0.75f+(float)owner.alpha_parpadeos/4000.0f );
				} else {
					owner.spriteBanderas[j].setScale( 1.0f, 1.0f );
					owner.spriteBanderas[j].draw( owner.spriteBatch, 0.8f );
				}
			}
			// Arrows appear only when there are flags before or after the visible four.
			if( owner.st.offset_idiomas > 0 ) {
				owner.spriteUp.setPosition( rIdiomas[4].x, CY(rIdiomas[4].y) );
				owner.spriteUp.draw( owner.spriteBatch );
			}
			if( owner.st.offset_idiomas + 4 < owner.st.idiomas_disponibles ) {
				owner.spriteDown.setPosition( rIdiomas[5].x, CY(rIdiomas[5].y) );
				owner.spriteDown.draw( owner.spriteBatch );
			}
		}
		Rectangle rhelp = new Rectangle( 110, 380, 675, 140 );

		if( !owner.st.MODO_BER ) {
			GrDrawStringCT( font20, owner.st.frases[0][owner.st.idioma_activo], lista.x + lista.getWidth() / 2, lista.y);
		} else {

			GrDrawStringCT( font20, "PREPARANDO ENTORNO DE EJECUCI\u00d3N...", rhelp.x + rhelp.getWidth() / 2, rhelp.y + rhelp.getHeight()/3);

			String s = Integer.toString( owner.st.nSala );
			if( owner.st.nSala == 0 ) s = "local";
			if( owner.st.nSala == 999 ) s = "test";

			GrDrawStringCB( font20, "Terminal " + String.format( "%d", owner.st.identificacion ) + " / Sala " + s, rhelp.x + rhelp.getWidth() / 2, rhelp.y + rhelp.getHeight() );
		}

		layout.setText( font20, "9" );
		// Two digit heights are reserved above the list rows for the header.
		float hf = layout.height*2f;
		Rectangle raux2  = new Rectangle( lista.x, lista.y+hf, lista.getWidth(), lista.getHeight()-hf );

		float x_del = raux2.x-20;
		float char_h = font20.getLineHeight();

		layout.setText( font20, "9" );
		float w = layout.width;

		// The box is seven digits wide and right-aligned. The first number ends near the middle,
		// and while pidiendo is 1 the second number ends at the right edge.
		Rectangle rinput = new Rectangle( x_del-15+raux2.getWidth()/2 + 0, raux2.y, w*7, char_h );
		if( pidiendo == 1 ) {
			rinput.x = x_del+raux2.getWidth() + 0;
		}
		// Each filled pair pushes the box down one line, so it always sits on the next empty row.
		rinput.y += owner.st.pares_rellenados*char_h;

		// With the BER interface hidden, only the header above is drawn.
		if( owner.st.MODO_BER && !owner.st.interfaz_ber_visible ) return;

		if( owner.st.pares_rellenados < caben ) {
			owner.spriteMarco.setSize( w*7+4, char_h+4 );
			// The frame extends leftward from rinput.x because the text is right-aligned there.
			owner.spriteMarco.setPosition( rinput.x-7*w, CY(rinput.y+char_h-2+0) );
			owner.spriteMarco.draw( owner.spriteBatch );

			GrDrawStringRT( font20, input_Text, rinput.x, rinput.y );

			if( !owner.st.MODO_BER )
				GrDrawStringLT(font20, owner.st.frases[1][owner.st.idioma_activo], x_del + 0, rinput.y);

			// While the second number is being typed, the first number of the same pair is shown
			// beside it.
			if ( owner.st.pares_comprados[owner.st.pares_rellenados][0] > 0 && pidiendo == 1 ) {
				GrDrawStringRT(font20, String.format("%5d", owner.st.pares_comprados[owner.st.pares_rellenados][0]), x_del+raux2.getWidth() / 2 - 15 + 0, rinput.y);

				if( !owner.st.MODO_BER )
					GrDrawStringLT(font20, owner.st.frases[2][owner.st.idioma_activo], x_del+raux2.getWidth() / 2 + 15, rinput.y);
			}

		}

		String s = "%5d";

		for( int i=0; i<owner.st.pares_rellenados; i++ ) {
			if( !owner.st.MODO_BER )
				GrDrawStringLT(font20, owner.st.frases[1][owner.st.idioma_activo], x_del + 0, raux2.y + i * char_h);

			GrDrawStringRT(font20, String.format(s, owner.st.pares_comprados[i][0]), x_del+raux2.getWidth() / 2 - 15 + 0, raux2.y + i * char_h);

			// A second value of zero means the pair has no second number, and it is not drawn.
			if (owner.st.pares_comprados[i][1] > 0) {

				if( !owner.st.MODO_BER )
					GrDrawStringLT(font20, owner.st.frases[2][owner.st.idioma_activo], x_del+raux2.getWidth() / 2 + 15, raux2.y + i * char_h);

				GrDrawStringRT(font20, String.format( s, owner.st.pares_comprados[i][1]), x_del+raux2.getWidth() + 0, raux2.y + i * char_h);
			}
		}

		if( owner.st.MODO_BER ) {
			// Combinación 77778 / 88887: muestra la ayuda de configuración
			if( owner.st.pares_rellenados == 0 &&
					owner.st.pares_comprados[0][0] == 77778 &&
					Tools.atoi(input_Text) == 88887 ) {

				String frase = "100 Italia - 2 Con Servidor - 3 Con AB400\\1/10 Off/On Noumea - 4/40 Off/On Carton Electronico - 5/50 Off/On Modo Cuenta\\6/60 Instalacion Movil/Fija\\7/70 Off/On AutoIP\\8 x Siendo x: 60 300 10 15 30 para tiempo de suspension\\110 Switch Modo BER  - 120 n Siendo n la Sala BER\\Conf Actual: ";

				if( owner.st.MODO_BER ) {
					frase += "BER ";
					frase += "Sala " + Integer.toString( owner.st.nSala );
				} else {
					if( owner.ModoIPAD == 0 ) {
						frase += "Italia ";
					}
					if( owner.ModoIPAD == 2 ) {
						frase += "Servidor ";
					}
					if( owner.ModoIPAD == 3 ) {
						frase += "AB400 ";
					}
					if( owner.st.es_noumea ) frase += "Noumea ";

					if( owner.st.M_CARTON_VIRTUAL ) frase += "BES o BD ";
					if( owner.st.USAR_CUENTAS ) frase += "CUENTAS ";
				}

				if( owner.st.apagar_al_perder_alimentacion ) frase += "Instalada Fija ";
				if( owner.st.autoIP ) frase += "autoIP ";

				OutString(font22, frase, 5.0f, 150.0f);

				rhelp.y += 30;
			}
		} else {
			if( owner.st.n_reintegros > 0 && owner.st.jugando_a == 0 ) {
				GrDrawStringCT( font22, "Cartones con Reintegros", rhelp.x + rhelp.width/2, rhelp.y );

				rhelp.y += 60;
				for( int i=0; i<owner.st.n_reintegros; i++ ) {
					// i%6 picks the column and i/6 the row. Dividing by 5 spaces six columns; with
					// width 675 the step is 121, giving x from 145 to 750.
					float tocan_w = (rhelp.width - 70) / 5.0f;
					float tocan_h = (rhelp.height - 60) / 2.f;

					GrDrawStringCC(font20, String.format("%d", owner.st.cartones_con_reintegro[i]), rhelp.x + 35 + (i % 6) * tocan_w, rhelp.y + (i / 6) * tocan_h);
				}
			} else {

				String marca = "";
				// The trailing dot is shown when estado_websocket is 2.
				if (owner.estado_websocket == 2) marca = ".";

				if (owner.st.M_CARTON_VIRTUAL) {

					// Green marks more than one operation sent but not yet received.
					if (owner.st.ultima_operacion_enviada - owner.st.ultima_operacion_recibida > 1) {
						font18.setColor(Color.GREEN);
					} else {
						font18.setColor(Color.WHITE);
					}

					if( owner.st.USAR_CUENTAS ) {
						// With accounts, the ticket number is also shown for a verified ticket
						// without auto_ticket.
						if( owner.st.auto_ticket > 0 || owner.st.ticket_verificado > 0 )
							GrDrawStringRB(font18, String.format("%d V%s-BD2 T%d%s", owner.st.ticket_verificado, QTablet.version, owner.st.identificacion, marca), rhelp.x + rhelp.width - 10, rhelp.y + rhelp.height + 5);
						else
							GrDrawStringRB(font18, String.format("V%s-BD T%d%s", QTablet.version, owner.st.identificacion, marca), rhelp.x + rhelp.width - 10, rhelp.y + rhelp.height + 5);
					}
					else {
						if( owner.st.auto_ticket > 0 )
							GrDrawStringRB(font18, String.format("%d V%s-BD2 T%d%s", owner.st.ticket_verificado, QTablet.version, owner.st.identificacion, marca), rhelp.x + rhelp.width - 10, rhelp.y + rhelp.height + 5);
						else
							GrDrawStringRB(font18, String.format("V%s-BES T%d%s", QTablet.version, owner.st.identificacion, marca), rhelp.x + rhelp.width - 10, rhelp.y + rhelp.height + 5);
					}
				} else {
					GrDrawStringRB(font18, String.format("V%s-%s T%d%s", QTablet.version, owner.letra_ModoIPAD[owner.ModoIPAD], owner.st.identificacion, marca), rhelp.x + rhelp.width - 10, rhelp.y + rhelp.height);
				}

				// Combinación 77778 / 88887: muestra la ayuda de configuración
				if( owner.st.pares_rellenados == 0 &&
						owner.st.pares_comprados[0][0] == 77778 &&
						Tools.atoi(input_Text) == 88887 ) {

					String frase = "100 Italia - 2 Con Servidor - 3 Con AB400\\1/10 Off/On Noumea - 4/40 Off/On Carton Electronico - 5/50 Off/On Modo Cuenta\\6/60 Instalacion Movil/Fija\\7/70 Off/On AutoIP\\8 x Siendo x: 60 300 10 15 30 para tiempo de suspension\\110 Switch Modo BER  - 120 n Siendo n la Sala BER\\Conf Actual: ";
					if( owner.ModoIPAD == 0 ) {
						frase += "Italia ";
					}
					if( owner.ModoIPAD == 2 ) {
						frase += "Servidor ";
					}
					if( owner.ModoIPAD == 3 ) {
						frase += "AB400 ";
					}
					if( owner.st.es_noumea ) frase += "Noumea ";
					if( owner.st.M_CARTON_VIRTUAL ) frase += "BES/BD ";
					if( owner.st.USAR_CUENTAS ) frase += "CUENTAS ";
					if( owner.st.apagar_al_perder_alimentacion ) frase += "Fija ";
					if( owner.st.autoIP ) frase += "autoIP ";

					if( owner.st.MODO_BER ) {
						frase += "BER ";
						frase += "Sala " + Integer.toString( owner.st.nSala );
					}


					OutString(font22, frase, rhelp.x, rhelp.y);

					rhelp.y += 30;
				} else {

					GrDrawStringCT(font22, owner.st.frases[3][owner.st.idioma_activo], rhelp.x + rhelp.width / 2, rhelp.y);

					rhelp.y += 30;

					if (pidiendo == 0) {
						if( owner.st.pares_rellenados == 0 )
							OutString(font22, owner.st.frases[4][owner.st.idioma_activo], rhelp.x, rhelp.y);
						else if(owner.st.pares_rellenados == 6) {
							OutString(font22, owner.st.frases[8][owner.st.idioma_activo], rhelp.x, rhelp.y);
						} else {
							OutString( font22, owner.st.frases[5][owner.st.idioma_activo], rhelp.x, rhelp.y);
						}
					} else OutString(font22, owner.st.frases[6][owner.st.idioma_activo], rhelp.x, rhelp.y);
					OutString(font22, owner.st.frases[7][owner.st.idioma_activo], rhelp.x, rhelp.y + rhelp.height - 60);

				}
			}
		}
	}


	// Dibuja un texto de varias líneas separadas por '\'; las secuencias %r y %c
	// insertan los iconos de borrar y aceptar, y %d, %m y %j dejan un hueco.
	private void OutString(BitmapFont fnt, String frase, float x, float y) {
		// w is an int, so each compound += truncates the measured float width.
		int w;
		int i, j;
		int n_lineas = 0;
		int h;
		String[] lineas = new String[10];
		String s;
		char c;

		if( frase == null || frase.length() == 0 ) return;
		StringBuilder sb1 = new StringBuilder(frase);
		layout.setText( fnt, "9999" );
		// Line height is 1.1 times the height of "9999".
		h = (int)( layout.height*1.1f );

		w = 0;
		s = owner.ParamAsString( sb1, 0, '\\', "" );
		if( s == null || s.length() <= 0 ) return;
		// Lines are collected until the splitter returns null or empty, so an empty segment ends
		// the text.
		do {
			lineas[n_lineas++] = new String(s);
			s = owner.NextParamString();
		} while( s!=null && s.length()>0 );

		for( j=0; j<n_lineas; j++ ) {
			w = 0;
			do {

				i = lineas[ j ].indexOf( "%" );
				if( i == -1 ) {
					s = new String( lineas[ j ] );
					lineas[ j ] = "";
					c = ' ';
				} else {
					s = lineas[ j ].substring( 0, i );
					// Each '%' consumes the next character; unknown codes add no gap.
					c = lineas[ j ].charAt( i+1 );
					lineas[ j ] = lineas[ j ].substring( i+2, lineas[ j ].length() );
				}

				if( s!=null && s.length() > 0 ) {
					GrDrawStringLC(fnt, s, x + w, y + j * h + 10);
					layout.setText( fnt, s );
					w += layout.width;
					switch( c ) {
						case 'r' :
							// In MD the icons are scaled 1.5 and take 33 px instead of 20 or 22.
							if( owner.st.MD ) {
								spriteBorrar.setScale(1.5f);
								spriteBorrar.setPosition( offx + x + w + 5, CY(offy + y + j * h + 22) );
								spriteBorrar.draw(owner.spriteBatch);
								w += 33;
							} else {
								spriteBorrar.setPosition(offx + x + w, CY(offy + y + j * h + 20));
								spriteBorrar.draw(owner.spriteBatch);
								w += 20;
							}
							break;
						case 'c' :
							if( owner.st.MD ) {
								spriteAceptar.setScale(1.5f);
								spriteAceptar.setPosition( offx + x + w + 5, CY(offy + y + j * h + 22) );
								spriteAceptar.draw(owner.spriteBatch);
								w += 33;
							} else {
								spriteAceptar.setPosition(offx + x + w, CY(offy + y + j * h + 20));
								spriteAceptar.draw(owner.spriteBatch);
								w += 22;
							}
							break;
						case 'd' :
							w += 22;
							break;
						case 'm' :
							w += 20;
							break;
						case 'j' :
							w += 50;
							break;
					}
				}
			} while( lineas[ j ] != null && lineas[ j ].length() > 0 );
		}
	}
}
