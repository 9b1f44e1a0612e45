/*
 * Draws the game-data band: an eight-column strip of prize values, ball limit, ball counter, cards
 * sold and price. When owner.st.MD is set it also draws an animated panel with the last drawn ball
 * and a left-hand block showing balance and purchased cards. handleEvent turns game commands into
 * a choice of owner.st.cur_campo and into slide-in or slide-out steps for the shared Animacion
 * basica, whose position offsets all MD drawing. render runs renderMD, which always returns false,
 * and then one region-specific Dibuja* layout chosen from owner.st.P2REGION_DEF; every layout
 * draws through DibujaPremio.
 */
package com.garbero.qtablet;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class TDatosPartida extends TWQuickBase {
	/**
	 * Shared scratch layout for measuring text; OutString and renderBanco both call setText on it,
	 * so a measured height must be read before the next setText.
	 */
	GlyphLayout layout = new GlyphLayout();
	/**
	 * fnt draws every label in DibujaPremio and its colour is set by the callers, while fnt1 and
	 * fnt2 are passed in as value fonts. The last five are loaded only in the MD branch of the
	 * constructor, so renderMD and renderBanco, which use them, must only run when owner.st.MD is
	 * set.
	 */
	BitmapFont fnt, fnt1, fnt2, font_banco, font_vbanco, font_texto, font_valor, font_bola;
	/**
	 * Single-step animation whose Posicion() is added as an offset to every MD rectangle, so
	 * replacing its step moves the whole panel at once.
	 */
	Animacion basica = new Animacion();
	/**
	 * Left-hand bank block in design units, 134.4 wide and as tall as the band; renderBanco draws
	 * into it and ProcesaTouch uses its width as the tap zone.
	 */
	Rectangle rBancoMD;
	/**
	 * When true, its initial value, renderMD draws the pre-rendered numbered ball sprite; when
	 * false it tints an empty ball by number range and writes the number on it.
	 */
	boolean bolas_francesas=true;
	
	/**
	 * Accumulated deltatime from renderBanco; the bank block moves to its next entry every 3 units
	 * of it.
	 */
	float elapsed;
	/**
	 * Which bank entry is shown: 0 is the totals view, higher values index
	 * owner.st.pares_comprados, offset by one in virtual-card mode.
	 */
	int mostrando_lista;
	
	/**
	 * Loads fonts sized for the MD layout or for the smaller non-MD one and fixes both band
	 * rectangles. It then parks the panel with a single step whose start and end are both at y
	 * 600, so until PreparaEntrada runs the MD panel is drawn displaced by 600 units.
	 */
	TDatosPartida(QTablet _qtablet) {
		super(_qtablet);
		
		if (owner.st.MD) {
			fnt=owner.LoadFont("calibri", 36);
			fnt1=owner.LoadFont("newsgoth", 60);
			fnt2=owner.LoadFont("newsgoth", 72);
			font_banco=owner.LoadFont("calibri", 44);
			font_vbanco=owner.LoadFont("gillsans", 48);
			font_texto=owner.LoadFont("calibri", 36);
			font_valor=owner.LoadFont("gillsans", 36);
			font_bola=owner.LoadFont("newsgoth", 120);
		} else {
			fnt=owner.LoadFont("ArialNarrow", 18);
			fnt1=owner.LoadFont("ArialNarrow", 22);
			fnt2=owner.LoadFont("ArialNarrow", 28);
		}

		// Non-MD strip is 745 x 35 at (25, 555); the MD band spans the full 1024 width and runs 90
		// tall from y 510 to 600.
		Bounds = new Rectangle(25, 555, 745, 35);
		BoundsMD = new Rectangle(0, 510, 1024, 90);
		
		// x and y are 0 here; renderBanco adds the animation offset to them after scaling.
		rBancoMD=new Rectangle(0, 0, 134.4f, BoundsMD.height);
		
		basica.Clear();
		basica.Add(new PasoAnimacion(new Rectangle(BoundsMD.x, 600, BoundsMD.width, BoundsMD.height), new Rectangle(BoundsMD.x, 600, BoundsMD.width, BoundsMD.height), 0, 0, false));
	}

	/**
	 * Replaces any running step with one that moves the offset from 2*BoundsMD.height (180) down
	 * to 0, with 0.5f as the step's third argument, bringing the panel onto its band.
	 */
	void PreparaEntrada() {
		basica.Clear();
		basica.Add(new PasoAnimacion(new Rectangle(0, 2* BoundsMD.height, 0, 0), new Rectangle(0, 0, 0, 0), 0.5f, 0,false));
	}

	/**
	 * Reverse of PreparaEntrada, moving the offset from 0 to 180. In renderMD an offset above the
	 * band height holds spriteInferior at 2*height.
	 */
	void PreparaSalida() {
		basica.Clear();
		basica.Add(new PasoAnimacion(new Rectangle(0, 0, 0, 0), new Rectangle(0, 2* BoundsMD.height, 0, 0), 0.5f, 0,false));
	}

	/**
	 * Picks owner.st.cur_campo from the simultaneous-game flags, jugando_a and the ball counter;
	 * any command not listed leaves all state unchanged.
	 */
	void handleEvent(Event ev) {
		switch (ev.command) {
		// For a new or erased ball with no simultaneous support, jugando_a 1 gives field 2 and
		// jugando_a 2 gives field 3. Any other jugando_a, for example 0, leaves cur_campo as it
		// was.
		case CM_BOLANUEVA:
		case CM_BOLABORRADA:
			// With support present but no active simultaneous game the mapping shifts down by one,
			// so jugando_a 1 gives 1 and jugando_a 2 gives 2.
			if (owner.st.soporte_simultaneo > 0) {
				if (owner.st.simultaneo_activo > 0) {
					owner.st.cur_campo = 3;
				} else {
					if (owner.st.jugando_a == 1)
						owner.st.cur_campo = 1;
					if (owner.st.jugando_a == 2)
						owner.st.cur_campo = 2;
				}
			} else {
				if (owner.st.jugando_a == 1)
					owner.st.cur_campo = 2;
				if (owner.st.jugando_a == 2)
					owner.st.cur_campo = 3;
			}
			break;
		// Bingo phase gives field 3, except when simultaneous support exists but is inactive,
		// which gives 2.
		case CM_JUGANDO_ABINGO:
			if (owner.st.soporte_simultaneo > 0) {
				if (owner.st.simultaneo_activo > 0)
					owner.st.cur_campo = 3;
				else
					owner.st.cur_campo = 2;
			} else {
				owner.st.cur_campo = 3;
			}
			break;
		case CM_FINPARTIDA:
			// alarma is inherited; game end sets its fraction to 0 and CM_JUGANDO_ALINEA sets it
			// to 2, while other commands leave it alone.
			alarma.SetFraccion(0);
			if (owner.st.soporte_simultaneo > 0) {
				// Only a value of exactly 1 keeps field 3 here; any other value, including 2,
				// falls back to 0, whereas the other cases test for > 0.
				if (owner.st.simultaneo_activo == 1)
					owner.st.cur_campo = 3;
				else
					owner.st.cur_campo = 0;
			} else {
				owner.st.cur_campo = 0;
			}
			break;
		// At game start without simultaneous support, field 2 is chosen once at least one ball has
		// been counted, otherwise field 1.
		case CM_EMPIEZAPARTIDA:
			
			if (owner.st.soporte_simultaneo > 0) {
				if (owner.st.simultaneo_activo>0) {
					// Esto fuerza a que el valor grande sea el simultaneo en una base activa, si no rompe usando modo normal
					owner.st.cur_campo=3;
				} else {
					owner.st.cur_campo=1;
				}
			} else {
				// Tengo contador de bolas
				if (owner.st.contador_de_bolas>0) {
					owner.st.cur_campo=2;
				} else {
					owner.st.cur_campo=1;
				}
			}
			break;
		// Uses the same field choice as game start.
		case CM_JUGANDO_ALINEA:
			alarma.SetFraccion(2);
			if (owner.st.soporte_simultaneo > 0) {
				if (owner.st.simultaneo_activo > 0) {
					// Esto fuerza a que el valor grande sea el simultaneo en una base activa, si no rompe usando modo normal
					owner.st.cur_campo = 3;
				} else {
					owner.st.cur_campo = 1;
				}
			} else {
				// Sin soporte simultaneo, uso modo normal.
				if (owner.st.contador_de_bolas > 0) {
					owner.st.cur_campo = 2;
				} else {
					owner.st.cur_campo = 1;
				}
			}

			break;
		// Both variants show the band and slide it in, and CM_PON_BIENVENDIDOS hides it and slides
		// it out; while Visible is false ProcesaTouch ignores taps.
		case CM_QUITA_BIENVENDIDOS:
		case CM_QUITA_BIENVENDIDOS_DIRECTO:
			Visible = true;
			PreparaEntrada();
			break;
		case CM_PON_BIENVENDIDOS:
			Visible = false;
			PreparaSalida();
			break;
		}
	}

	/**
	 * Splits s into '%'-separated segments through owner.ParamAsString and owner.NextParamString
	 * and draws them at one anchor point. jdoble 0 aligns left, 1 and 3 centre, and any other
	 * value aligns right. A null or empty s, or a first segment that comes back null or empty,
	 * draws nothing.
	 */
	private void OutString(BitmapFont font, String s, float x, float y, int jdoble) {
		int n=0;
		// Holds up to ten segments, so a label must not split into more than ten.
		String[] paso_lineas=new String[10];

		if (s == null || s.length() == 0) {
			return;
		}

		StringBuilder sbuf = new StringBuilder(s);

		layout.setText(font, "9999");
		int h = (int) layout.height;

		String v = owner.ParamAsString(sbuf, 0, '%', "");
		if (v==null || v.length() <= 0) {
			return;
		}

		// The first segment is stored before any test, which is why an empty first result returns
		// early above. Collection stops at the first null or empty result.
		do {
			paso_lineas[n]= new String(v);
			n++;
			v = owner.NextParamString();
		} while (v != null && v.length() > 0);

		// Each slot is copied and then blanked; empty segments are skipped and the others keep
		// their index.
		for (int i=0; i < n; i++) {
			String s1 = new String(paso_lineas[i]);
			paso_lineas[i]="";
			if (s1.length() <= 0) {
				continue;
			} 
			
			// For left alignment with two or more segments, the first goes through GrDrawStringLB
			// and every later one through GrDrawStringLT at the same point, so segments after the
			// first share one spot; a single segment uses GrDrawStringLC. Outside MD, centred
			// segments ignore y and sit at (Bounds.height/n)*i, so n = 2 places them at 0 and
			// 17.5.
			if (jdoble == 0) {
				// Total Izquierda
				if(n>1) {
					if (i==0) GrDrawStringLB(font, s1, x, y);
					else GrDrawStringLT(font, s1, x, y);
				} else GrDrawStringLC(font, s1, x, y);
			} else if (jdoble==1) {
				// Centrado
				if (!owner.st.MD) GrDrawStringCC(font, s1, x, (Bounds.height/n)*i);
				else GrDrawStringCC(font, s1, x, y);
			} else if (jdoble==3) {
				// Centrar 
				GrDrawStringCC(font, s1, x, y);
			} else {
				// Total derecha
				if (n > 1) {
					// Right-aligned counterpart of the left case. DibujaPremio reaches it with
					// pos_texto 1, which every layout uses for column 0.
					if (i==0) GrDrawStringRB(font, s1,  x, y);
					else GrDrawStringRT(font, s1, x,  y);
				} else GrDrawStringRC(font, s1, x, y);
			}

		}
	}

	/**
	 * Passes divide as false, so the value is shown without bet-level scaling.
	 */
	void DibujaPremio(BitmapFont fnt_valor, float pos, String texto, int valor, int dec, int pos_texto) {
		DibujaPremio(fnt_valor, pos, texto, valor, dec, pos_texto, false);
	}

	/**
	 * Draws one column of the strip: label texto through OutString and the integer valor, divided
	 * by 10^dec, as formatted text. pos is the column index on an eight-column grid and may be
	 * fractional. pos_texto 1 puts the label left of a right-side value, 2 puts the value near the
	 * left edge with the label after it, and 0 stacks a centred label above a centred value.
	 */
	void DibujaPremio(BitmapFont fnt_valor, float pos, String texto, int valor, int dec, int pos_texto, boolean divide) {
		// 100 is the level used when no card has been bought; only levels 50 and 25 change the
		// value.
		int usar_nivel_apuesta=100;
		Rectangle r;
		float off_texto=5;
		// The MD area is the scaled band moved by the animation offset, inset 15% on the left and
		// made 28% narrower, with its top at 25% of the height plus the offset and its height cut
		// by 25%. If Tools.Escala leaves values unchanged and the offset is zero, this gives x
		// 153.6, width 737.28, y 22.5 and height 67.5.
		if (owner.st.MD) {
			Rectangle rpos=Tools.Escala(basica.Posicion());
			r=Tools.Escala(new Rectangle(BoundsMD));
			r.x+=rpos.x;
			r.x+=0.15f*r.width;
			r.width-=0.28f*r.width;
			r.y=0.25f*r.height;
			r.y+=rpos.y;
			r.height-=0.25f*r.height;
			off_texto=Tools.EscalaX(10);
			
			// Value colour comes from the palette in MD and is red otherwise; the label colour is
			// whatever the caller last set on fnt.
			fnt_valor.setColor(owner.paleta.Colores().Text_P);
		} else {
			r=new Rectangle(Bounds);
			fnt_valor.setColor(Color.RED);
		}
		// Eight equal columns, so column pos starts at r.x + pos*tocanw. With the MD figures
		// above, tocanw is 92.16 and a pos_texto 0 value in column 2 is centred at x 384.
		float tocanw=r.width/8f;
		
		// Bet-level scaling uses the level of the first entry in cartones_ordenados and truncates
		// to int: valor 2000 with factor_pago_50 of 40 becomes 800.
		if(divide) {
			if (owner.st.cartones_comprados>0) {
				usar_nivel_apuesta=owner.st.cartones_ordenados[0].nivel_apuesta;
			} 
			if (usar_nivel_apuesta==50) {
				valor=(int)(valor*(owner.st.factor_pago_50/100.0f));
			} else if(usar_nivel_apuesta==25) {
				valor=(int)(valor*(owner.st.factor_pago_25/100.0f));
			}		
		}
		
		// dec > 0 divides by 10^dec but always prints two decimals, so valor 12345 with dec 2
		// shows 123.45; dec 0 prints a grouped integer. Separators follow the default locale of
		// DecimalFormat.
		double vnd=valor;
		NumberFormat nf;
		if (dec>0) {
			vnd=vnd/Math.pow(10, dec);
			nf = new DecimalFormat("#,###,##0.00");
		} else {
			nf = new DecimalFormat("#,###,###");
		}
		
		int off_geo=0;
		
		// A value of 0 or below is never drawn, so a zero prize or an empty ball counter leaves
		// only its label.
		if (pos_texto==1) {
			if (owner.st.MD) {
				// Label is right-aligned to end a quarter column minus off_texto before the
				// column's right edge; the value is centred an eighth of a column from that edge.
				OutString(fnt, texto, r.x + (tocanw*pos)+tocanw-(tocanw/4)-off_texto, r.y+0.6f*r.height, 2);
				if (vnd > 0) {
					GrDrawStringCC(fnt_valor, nf.format(vnd), r.x+(tocanw*pos)+tocanw-(tocanw/8), r.y+0.6f*r.height);
				}
				
			} else {
				// Outside MD both label and value use r.height/2 as y rather than Bounds.y.
				OutString(fnt, texto, r.x + (tocanw*pos)+tocanw-(tocanw/4)-off_texto, r.height/2+off_geo, 2);
				if (vnd > 0) {
					GrDrawStringCC(fnt_valor, nf.format(vnd), r.x+(tocanw*pos)+tocanw-(tocanw/8), r.height/2);
				}
			}
		} else if (pos_texto == 2) {
			if (owner.st.MD) {
				// Label is left-aligned from a quarter column in plus off_texto; the value is
				// centred an eighth of a column in, to the label's left.
				OutString(fnt, texto,r.x + (tocanw*pos)+(tocanw/4)+off_texto, r.y+0.6f*r.height, 0);
				if (vnd > 0) {
					GrDrawStringCC(fnt_valor, nf.format(vnd), r.x+(tocanw*pos)+(tocanw/8), r.y+0.6f*r.height);
				}
			} else {
				OutString(fnt, texto,r.x + (tocanw*pos)+(tocanw/4)+off_texto, r.height/2+off_geo, 0);
				if (vnd > 0) {
					GrDrawStringCC(fnt_valor, nf.format(vnd), r.x + (tocanw*pos)+(tocanw/8), r.height/2);
				}
			}
		} else if (pos_texto == 0) {
			// Label is centred at the area's top, r.y; the value sits at 0.6 of the height in MD,
			// or is drawn through the CB helper at r.height outside MD.
			OutString(fnt, texto, r.x+(tocanw*pos)+(tocanw/2), r.y, 1);
			if (vnd > 0) {
				if (owner.st.MD) {
					GrDrawStringCC(fnt_valor, nf.format(vnd), r.x+(tocanw*pos)+(tocanw/2),r.y+0.6f*r.height);
				} else {
					GrDrawStringCB(fnt_valor, nf.format(vnd), r.x+(tocanw*pos)+(tocanw/2), r.height);
				}
			}
		}
	}

	/**
	 * Uses integer columns 0 to 7, with the ball limit at 0, price at 6 and the ball counter at 7;
	 * column 4 shows owner.st.otros[0].
	 */
	void DibujaITA() {
		DibujaPremio(fnt2, 0, owner.st.traduccion_premios[16][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.bola_tope], 0, 1);
		DibujaPremio(fnt1, 1, owner.st.traduccion_premios[2][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.premio_linea], 2, 0);
		DibujaPremio(fnt1, 2, owner.st.traduccion_premios[3][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.premio_bingo], 2, 0);
		DibujaPremio(fnt1, 3, owner.st.traduccion_premios[15][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.acumulado], 2, 0);
		DibujaPremio(fnt1, 4, owner.st.traduccion_premios[22][owner.st.idioma_activo], owner.st.otros[0], 2, 0);
		DibujaPremio(fnt1, 5, owner.st.traduccion_premios[7][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.cartones_vendidos], 0, 0);
		DibujaPremio(fnt2, 6, owner.st.traduccion_premios[1][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.precio], 2, 0);
		DibujaPremio(fnt2, 7, owner.st.traduccion_premios[17][owner.st.idioma_activo], owner.st.contador_de_bolas, 0, 2);
	}

	/**
	 * Fractional columns spread the middle entries evenly between the fixed columns 0 and 7:
	 * multiples of 1.4 (7/5) fit four entries, and multiples of 1.166 (about 7/6) fit five.
	 */
	void DibujaRIO() {
		DibujaPremio(fnt2, 0, owner.st.traduccion_premios[16][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.bola_tope], 0, 1);
		if (owner.st.simultaneo_activo==1) {
			DibujaPremio(fnt1, 1.4f, owner.st.traduccion_premios[2][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.premio_linea], 2, 0);
			DibujaPremio(fnt1, 2.8f, owner.st.traduccion_premios[3][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.premio_bingo], 2, 0);
			DibujaPremio(fnt1, 4.2f, owner.st.traduccion_premios[7][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.cartones_vendidos], 0, 0); // Cartones presentados y devueltos
			DibujaPremio(fnt2, 5.6f, owner.st.traduccion_premios[1][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.precio], 2, 0);
		} else {
			if (owner.st.jugando_a == 0) {
				DibujaPremio(fnt1, 1.166f, owner.st.traduccion_premios[2][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.premio_linea], 2, 0);
				DibujaPremio(fnt1, 2.332f, owner.st.traduccion_premios[3][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.premio_bingo], 2, 0);
				// PRIMA shows the smaller of otros[14] and otros[15], and otros[15] on a tie.
				if (owner.st.otros[14] >= owner.st.otros[15]) {
					// Linea izquierda es mayor que linea derecha
					DibujaPremio(fnt1, 3.498f, "PRIMA", owner.st.otros[15], 2, 0);
				} else {
					DibujaPremio(fnt1, 3.498f, "PRIMA", owner.st.otros[14], 2, 0);
				}
				DibujaPremio(fnt1, 4.664f, owner.st.traduccion_premios[7][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.cartones_vendidos], 0, 0);
				DibujaPremio(fnt2, 5.83f, owner.st.traduccion_premios[1][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.precio], 2, 0);
			} else if (owner.st.jugando_a == 1) {
				DibujaPremio(fnt1, 1.166f, owner.st.traduccion_premios[2][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.premio_linea], 2, 0);
				// Con bola plus activa, la Linea PLUS ocupa el lugar del premio 3
				if (owner.st.bolaplus_activa == 1) {
					// Only the label font fnt is tinted, turning green once the plus ball has an
					// extraction order. The reset to white after the call keeps later labels from
					// inheriting the colour.
					if (owner.st.orden_extraccion_bolaplus > 0)
						fnt.setColor(Color.GREEN);
					else
						fnt.setColor(Color.WHITE);
					DibujaPremio(fnt1, 2.332f, "Linea PLUS", owner.st.otros[64], 2, 0);
				} else {
					DibujaPremio(fnt1, 2.332f, owner.st.traduccion_premios[3][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.premio_bingo], 2, 0);
				}
				fnt.setColor(Color.WHITE);
				DibujaPremio(fnt1, 3.498f, "CPT.LINEA", owner.st.otros[27], 2, 0);	// Cartones en juego en linea
				DibujaPremio(fnt1, 4.664f, owner.st.traduccion_premios[7][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.cartones_vendidos], 0, 0);	// Cartones presentados y devueltos
				DibujaPremio(fnt2, 5.83f, owner.st.traduccion_premios[1][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.precio], 2, 0);
			} else {
				// Rioplatense de Bingo
				DibujaPremio(fnt1, 1.166f, owner.st.traduccion_premios[2][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.premio_linea], 2, 0);
				DibujaPremio(fnt1, 2.332f, owner.st.traduccion_premios[3][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.premio_bingo], 2, 0);
				if (owner.st.otros[14] >= owner.st.otros[15]) {
					// Linea izquierda es mayor que linea derecha
					DibujaPremio(fnt1, 3.498f, "PRIMA", owner.st.otros[15], 2, 0);
				} else {
					DibujaPremio(fnt1, 3.498f, "PRIMA", owner.st.otros[14], 2, 0);
				}
				DibujaPremio(fnt1, 4.664f, "CPT.BINGO", owner.st.otros[30], 2, 0);	// Cartones en juego de bingo
				// When neither otros[11] nor otros[24] is positive a 0 is passed, which
				// DibujaPremio does not draw, leaving the label alone.
				if (owner.st.otros[11] > 0 || owner.st.otros[24] > 0)
					DibujaPremio(fnt1, 5.83f, "C.ESPECIAL", owner.st.otros[4], 2, 0);
				else
					DibujaPremio(fnt1, 5.83f, "C.ESPECIAL", 0, 2, 0);
			}
		}
		DibujaPremio(fnt2, 7, owner.st.traduccion_premios[17][owner.st.idioma_activo], owner.st.contador_de_bolas, 0, 2);
	}

	/**
	 * Integer columns, with Linea PLUS from otros[4] in column 2 and PRIMA from the accumulated
	 * prize in column 4.
	 */
	void DibujaCATNormal() {
		DibujaPremio(fnt2, 0, owner.st.traduccion_premios[16][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.bola_tope], 0, 1);
		DibujaPremio(fnt1, 1, owner.st.traduccion_premios[2][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.premio_linea], 2, 0);
		// Green marks the Linea PLUS label only while playing for line (jugando_a 1) after the
		// plus ball has an extraction order.
		if (owner.st.orden_extraccion_bolaplus > 0 && owner.st.jugando_a==1)
			fnt.setColor(Color.GREEN);
		else
			fnt.setColor(Color.WHITE);
		DibujaPremio(fnt1, 2, "Linea PLUS", owner.st.otros[4], 2, 0);
		fnt.setColor(Color.WHITE);
		DibujaPremio(fnt1, 3, owner.st.traduccion_premios[3][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.premio_bingo], 2, 0);
		DibujaPremio(fnt1, 4, "PRIMA", owner.st.tabla_premios[EstadoQK.acumulado], 2, 0);
		DibujaPremio(fnt1, 5, owner.st.traduccion_premios[7][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.cartones_vendidos], 0, 0);
		DibujaPremio(fnt2, 6, owner.st.traduccion_premios[1][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.precio], 2, 0);
		DibujaPremio(fnt2, 7, owner.st.traduccion_premios[17][owner.st.idioma_activo], owner.st.contador_de_bolas, 0, 2);
	}

	//	Asturianu
	
	void DibujaAST() {
		// Five middle entries at multiples of 1.166, with Linea PLUS from otros[4] in the second
		// of them.
		DibujaPremio(fnt2, 0, owner.st.traduccion_premios[16][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.bola_tope], 0, 1);

		DibujaPremio(fnt1, 1.166f, owner.st.traduccion_premios[2][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.premio_linea], 2, 0);
		
		if (owner.st.orden_extraccion_bolaplus > 0 && owner.st.jugando_a==1)
			fnt.setColor(Color.GREEN);
		else
			fnt.setColor(Color.WHITE);
		DibujaPremio(fnt1, 2.332f, "Linea PLUS", owner.st.otros[4], 2, 0);
		
		fnt.setColor(Color.WHITE);
		DibujaPremio(fnt1, 3.498f, owner.st.traduccion_premios[3][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.premio_bingo], 2, 0);
		DibujaPremio(fnt1, 4.664f, owner.st.traduccion_premios[7][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.cartones_vendidos], 0, 0);
		DibujaPremio(fnt2, 5.83f, owner.st.traduccion_premios[1][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.precio], 2, 0);
		DibujaPremio(fnt2, 7, owner.st.traduccion_premios[17][owner.st.idioma_activo], owner.st.contador_de_bolas, 0, 2);
	}
	
	
	
	
	/**
	 * Chosen for CAT when owner.subpremio_en_juego is 1; its columns and sources match
	 * DibujaCATNormal.
	 */
	void DibujaCATPrima() {
		DibujaPremio(fnt2, 0, owner.st.traduccion_premios[16][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.bola_tope], 0, 1);
		DibujaPremio(fnt1, 1, owner.st.traduccion_premios[2][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.premio_linea], 2, 0);
		if (owner.st.orden_extraccion_bolaplus > 0 && owner.st.jugando_a==1)
			fnt.setColor(Color.GREEN);
		else
			fnt.setColor(Color.WHITE);
		DibujaPremio(fnt1, 2, "Linea PLUS", owner.st.otros[4], 2, 0);
		fnt.setColor(Color.WHITE);
		DibujaPremio(fnt1, 3, owner.st.traduccion_premios[3][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.premio_bingo], 2, 0);
		DibujaPremio(fnt1, 4, "PRIMA", owner.st.tabla_premios[EstadoQK.acumulado], 2, 0);
		DibujaPremio(fnt1, 5, owner.st.traduccion_premios[7][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.cartones_vendidos], 0, 0);
		DibujaPremio(fnt2, 6, owner.st.traduccion_premios[1][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.precio], 2, 0);
		DibujaPremio(fnt2, 7, owner.st.traduccion_premios[17][owner.st.idioma_activo], owner.st.contador_de_bolas, 0, 2);
	}

	/**
	 * Simultaneous CAT layout, where TOC, SUPERTOC and A.SUPERTOC read otros[3], otros[2] and
	 * otros[1].
	 */
	void DibujaCAT_TOC() {
		DibujaPremio(fnt2, 0, owner.st.traduccion_premios[16][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.bola_tope], 0, 1);
		DibujaPremio(fnt1, 1.166f, "TOC", owner.st.otros[3], 2, 0);
		DibujaPremio(fnt1, 2.332f, "SUPERTOC", owner.st.otros[2], 2, 0);
		DibujaPremio(fnt1, 3.498f, "A.SUPERTOC", owner.st.otros[1], 2, 0);
		DibujaPremio(fnt1, 4.664f, owner.st.traduccion_premios[7][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.cartones_vendidos], 0, 0);
		DibujaPremio(fnt2, 5.83f, owner.st.traduccion_premios[1][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.precio], 2, 0);
		DibujaPremio(fnt2, 7, owner.st.traduccion_premios[17][owner.st.idioma_activo], owner.st.contador_de_bolas, 0, 2);
	}

	/**
	 * With electronic sale OK, line and bingo prizes are scaled by the bet level and shown with
	 * two decimals; otherwise they use decimales_partida with no scaling. Price always uses
	 * decimales_partida.
	 */
	void DibujaMADNormal() {
		DibujaPremio(fnt2, 0, owner.st.traduccion_premios[16][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.bola_tope], 0, 1);
		
		if (owner.st.VentaElectronicaOK()) {
			DibujaPremio(fnt1, 1.4f, owner.st.traduccion_premios[2][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.premio_linea], 2, 0, true);
			DibujaPremio(fnt1, 2.8f, owner.st.traduccion_premios[3][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.premio_bingo], 2, 0, true);
		} else {
			DibujaPremio(fnt1, 1.4f, owner.st.traduccion_premios[2][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.premio_linea], owner.st.decimales_partida, 0);
			DibujaPremio(fnt1, 2.8f, owner.st.traduccion_premios[3][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.premio_bingo], owner.st.decimales_partida, 0);			
		}
		DibujaPremio(fnt1, 4.2f, owner.st.traduccion_premios[7][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.cartones_vendidos], 0, 0); // Cartones presentados y devueltos
		DibujaPremio(fnt2, 5.6f, owner.st.traduccion_premios[1][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.precio], owner.st.decimales_partida, 0);
		DibujaPremio(fnt2, 7, owner.st.traduccion_premios[17][owner.st.idioma_activo], owner.st.contador_de_bolas, 0, 2);
	}

	/**
	 * Chosen for MAD when a sub-prize is in play; same columns and decimal rules as
	 * DibujaMADNormal.
	 */
	void DibujaMADPrima() {
		DibujaPremio(fnt2, 0, owner.st.traduccion_premios[16][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.bola_tope], 0, 1);
		if (owner.st.VentaElectronicaOK()) {
			DibujaPremio(fnt1, 1.4f, owner.st.traduccion_premios[2][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.premio_linea], 2, 0, true);
			DibujaPremio(fnt1, 2.8f, owner.st.traduccion_premios[3][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.premio_bingo], 2, 0, true);
		} else {
			DibujaPremio(fnt1, 1.4f, owner.st.traduccion_premios[2][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.premio_linea], owner.st.decimales_partida, 0);
			DibujaPremio(fnt1, 2.8f, owner.st.traduccion_premios[3][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.premio_bingo], owner.st.decimales_partida, 0);			
		}
		DibujaPremio(fnt1, 4.2f, owner.st.traduccion_premios[7][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.cartones_vendidos], 0, 0); // Cartones presentados y devueltos
		DibujaPremio(fnt2, 5.6f, owner.st.traduccion_premios[1][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.precio], owner.st.decimales_partida, 0);
		DibujaPremio(fnt2, 7, owner.st.traduccion_premios[17][owner.st.idioma_activo], owner.st.contador_de_bolas, 0, 2);
	}

	/**
	 * Simultaneous layout for MAD and the BDM-family regions: column 0 shows otros[3] instead of
	 * the table's ball limit, and PLENO and SUPERPLENO read otros[1] and otros[2].
	 */
	void DibujaMAD_Simultaneo() {
		DibujaPremio(fnt2, 0, owner.st.traduccion_premios[16][owner.st.idioma_activo], owner.st.otros[3], 0, 1);
		DibujaPremio(fnt1, 1.166f, owner.st.traduccion_premios[3][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.premio_bingo], 2, 0);
		DibujaPremio(fnt1, 2.332f, "PLENO", owner.st.otros[1], 2, 0);
		DibujaPremio(fnt1, 3.498f, "SUPERPLENO", owner.st.otros[2], 2, 0);
		DibujaPremio(fnt1, 4.664f, owner.st.traduccion_premios[7][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.cartones_vendidos], 0, 0); // Cartones presentados y devueltos
		DibujaPremio(fnt2, 5.83f, owner.st.traduccion_premios[1][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.precio], 2, 0);
		DibujaPremio(fnt2, 7, owner.st.traduccion_premios[17][owner.st.idioma_activo], owner.st.contador_de_bolas, 0, 2);
	}

	/**
	 * Four middle entries at multiples of 1.5, so price lands in column 6, next to the counter.
	 */
	void DibujaBDMNormal() {
		DibujaPremio(fnt2, 0, owner.st.traduccion_premios[16][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.bola_tope], 0, 1);
		DibujaPremio(fnt1, 1.5f, owner.st.traduccion_premios[2][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.premio_linea], 2, 0);
		DibujaPremio(fnt1, 3, owner.st.traduccion_premios[3][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.premio_bingo], 2, 0);
		DibujaPremio(fnt1, 4.5f, owner.st.traduccion_premios[7][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.cartones_vendidos], 0, 0); // Cartones presentados y devueltos
		DibujaPremio(fnt2, 6, owner.st.traduccion_premios[1][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.precio], 2, 0);
		DibujaPremio(fnt2, 7, owner.st.traduccion_premios[17][owner.st.idioma_activo], owner.st.contador_de_bolas, 0, 2);
	}

	/**
	 * PRIMA here is read from otros[0].
	 */
	void DibujaBDMPrima() {
		DibujaPremio(fnt2, 0, owner.st.traduccion_premios[16][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.bola_tope], 0, 1);
		DibujaPremio(fnt1, 1.166f, owner.st.traduccion_premios[2][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.premio_linea], 2, 0);
		DibujaPremio(fnt1, 2.332f, owner.st.traduccion_premios[3][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.premio_bingo], 2, 0);
		DibujaPremio(fnt1, 3.498f, "PRIMA", owner.st.otros[0], 2, 0);
		DibujaPremio(fnt1, 4.664f, owner.st.traduccion_premios[7][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.cartones_vendidos], 0, 0); // Cartones presentados y devueltos
		DibujaPremio(fnt2, 5.83f, owner.st.traduccion_premios[1][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.precio], 2, 0);
		DibujaPremio(fnt2, 7, owner.st.traduccion_premios[17][owner.st.idioma_activo], owner.st.contador_de_bolas, 0, 2);
	}

	/**
	 * Chosen when bolaplus_activa is 1 and no sub-prize is in play; Linea PLUS reads otros[4].
	 */
	void DibujaBDMNormal_LineaPlus() {
		DibujaPremio(fnt2, 0, owner.st.traduccion_premios[16][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.bola_tope], 0, 1);

		DibujaPremio(fnt1, 1.166f, owner.st.traduccion_premios[2][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.premio_linea], 2, 0);
		
		if (owner.st.orden_extraccion_bolaplus > 0 && owner.st.jugando_a==1)
			fnt.setColor(Color.GREEN);
		else
			fnt.setColor(Color.WHITE);
		DibujaPremio(fnt1, 2.332f, "Linea PLUS", owner.st.otros[4], 2, 0);
		
		fnt.setColor(Color.WHITE);
		DibujaPremio(fnt1, 3.498f, owner.st.traduccion_premios[3][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.premio_bingo], 2, 0);
		DibujaPremio(fnt1, 4.664f, owner.st.traduccion_premios[7][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.cartones_vendidos], 0, 0);
		DibujaPremio(fnt2, 5.83f, owner.st.traduccion_premios[1][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.precio], 2, 0);
		DibujaPremio(fnt2, 7, owner.st.traduccion_premios[17][owner.st.idioma_activo], owner.st.contador_de_bolas, 0, 2);
	}

	/**
	 * Sub-prize together with Linea PLUS fills all eight integer columns.
	 */
	void DibujaBDMPrima_LineaPlus() {
		DibujaPremio(fnt2, 0, owner.st.traduccion_premios[16][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.bola_tope], 0, 1);
		DibujaPremio(fnt1, 1, owner.st.traduccion_premios[2][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.premio_linea], 2, 0);
		if (owner.st.orden_extraccion_bolaplus > 0 && owner.st.jugando_a==1)
			fnt.setColor(Color.GREEN);
		else
			fnt.setColor(Color.WHITE);
		DibujaPremio(fnt1, 2, "Linea PLUS", owner.st.otros[4], 2, 0);
		fnt.setColor(Color.WHITE);
		DibujaPremio(fnt1, 3, owner.st.traduccion_premios[3][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.premio_bingo], 2, 0);
		DibujaPremio(fnt1, 4, "PRIMA", owner.st.otros[0], 2, 0);
		DibujaPremio(fnt1, 5, owner.st.traduccion_premios[7][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.cartones_vendidos], 0, 0);
		DibujaPremio(fnt2, 6, owner.st.traduccion_premios[1][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.precio], 2, 0);
		DibujaPremio(fnt2, 7, owner.st.traduccion_premios[17][owner.st.idioma_activo], owner.st.contador_de_bolas, 0, 2);
	}

	/**
	 * Default layout for regions not listed in render. With dynamic prizes, prize i goes in column
	 * i+1 while cards sold and price stay fixed at 5 and 6, so four dynamic prizes fill the free
	 * columns.
	 */
	void DibujaDEF() {
		int j=1;
		// 90 stands for "no limit found yet"; any live limit below it replaces it.
		int bola_en_curso=90;
		
		if (owner.st.npremios_dinamicos>0) {
			for (int i = 0; i < owner.st.npremios_dinamicos; i++,j++) {
				fnt.setColor(Color.WHITE);
				// A prize is live, with a green label, while the ball counter has not passed its
				// bolatope; bolatope 0 means no limit and stays white. The smallest live limit
				// goes to column 0. For example, limits 30, 50 and 0 with 35 balls drawn give
				// white, green and white labels and a column 0 value of 50.
				if (owner.st.premios_dinamicos[i].bolatope>0 && owner.st.contador_de_bolas <= owner.st.premios_dinamicos[i].bolatope) {
					fnt.setColor(Color.GREEN);
					if (bola_en_curso>owner.st.premios_dinamicos[i].bolatope) {
						bola_en_curso=owner.st.premios_dinamicos[i].bolatope;
					}
				}
				// Dynamic values get bet-level scaling only when electronic sale is OK.
				DibujaPremio(fnt1, j, owner.st.premios_dinamicos[i].texto, owner.st.premios_dinamicos[i].valor, 2, 0, owner.st.VentaElectronicaOK());
			}
			

			// A smallest live limit of exactly 90 is also turned into 0 here.
			if (bola_en_curso==90) bola_en_curso=0;  // Las bolas van del 1 al 90, pero el grupo 0 para un premio dinamico es a cualquier bola
			// Resets the colour so the column 0 label is not left green from the last prize.
			fnt.setColor(Color.WHITE);
			DibujaPremio(fnt2, 0, owner.st.traduccion_premios[16][owner.st.idioma_activo], bola_en_curso, 0, 1);
			DibujaPremio(fnt1, 5, owner.st.traduccion_premios[7][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.cartones_vendidos], 0, 0); // Cartones presentados y devueltos
			DibujaPremio(fnt2, 6, owner.st.traduccion_premios[1][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.precio], 2, 0);
		} else {
			// Without dynamic prizes, the columns and decimal rules match DibujaMADNormal.
			DibujaPremio(fnt2, 0, owner.st.traduccion_premios[16][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.bola_tope], 0, 1);
			
			if (owner.st.VentaElectronicaOK()) {
				DibujaPremio(fnt1, 1.4f, owner.st.traduccion_premios[2][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.premio_linea], 2, 0, true);
				DibujaPremio(fnt1, 2.8f, owner.st.traduccion_premios[3][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.premio_bingo], 2, 0, true);
			} else {
				DibujaPremio(fnt1, 1.4f, owner.st.traduccion_premios[2][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.premio_linea], owner.st.decimales_partida, 0);
				DibujaPremio(fnt1, 2.8f, owner.st.traduccion_premios[3][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.premio_bingo], owner.st.decimales_partida, 0);			
			}
			
			DibujaPremio(fnt1, 4.2f, owner.st.traduccion_premios[7][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.cartones_vendidos], 0, 0); // Cartones presentados y devueltos
			DibujaPremio(fnt2, 5.6f, owner.st.traduccion_premios[1][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.precio], owner.st.decimales_partida, 0);
		}
		
		DibujaPremio(fnt2, 7, owner.st.traduccion_premios[17][owner.st.idioma_activo], owner.st.contador_de_bolas, 0, 2);
	}

	/**
	 * Computes the same smallest live limit as DibujaDEF but draws a fixed layout. Line, bingo and
	 * accumulated prize always get bet-level scaling and two decimals, and price uses
	 * decimales_partida.
	 */
	void DibujaDEFGEO() {
		int bola_en_curso=90;
		
		if (owner.st.npremios_dinamicos>0) {
			for (int i = 0; i < owner.st.npremios_dinamicos; i++) {
				if (owner.st.premios_dinamicos[i].bolatope>0 && owner.st.contador_de_bolas <= owner.st.premios_dinamicos[i].bolatope) {
					if (bola_en_curso>owner.st.premios_dinamicos[i].bolatope) {
						bola_en_curso=owner.st.premios_dinamicos[i].bolatope;
					}
				}
			}
		}
		
		if (bola_en_curso==90) bola_en_curso=0;  // Las bolas van del 1 al 90, pero el grupo 0 para un premio dinamico es a cualquier bola
		
		DibujaPremio(fnt2, 0, owner.st.traduccion_premios[16][owner.st.idioma_activo], bola_en_curso, 0, 1);
		DibujaPremio(fnt1, 1.2f, owner.st.traduccion_premios[2][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.premio_linea], 2, 0, true);
		DibujaPremio(fnt1, 2.5f, owner.st.traduccion_premios[3][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.premio_bingo], 2, 0, true);
		DibujaPremio(fnt1, 3.9f, owner.st.traduccion_premios[9][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.acumulado], 2, 0, true);
		DibujaPremio(fnt1, 5.1f, owner.st.traduccion_premios[7][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.cartones_vendidos], 0, 0); // Cartones presentados y devueltos
		DibujaPremio(fnt2, 6, owner.st.traduccion_premios[1][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.precio], owner.st.decimales_partida, 0);
			
		DibujaPremio(fnt2, 7, owner.st.traduccion_premios[17][owner.st.idioma_activo], owner.st.contador_de_bolas, 0, 2);
	}
	
	
	
	
	
	/**
	 * Every value is passed with dec 0, so amounts print as grouped integers.
	 */
	void DibujaNOU() {
		DibujaPremio(fnt2, 0, owner.st.traduccion_premios[16][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.bola_tope], 0, 1);
		DibujaPremio(fnt1, 1.4f, owner.st.traduccion_premios[2][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.premio_linea], 0, 0);
		DibujaPremio(fnt1, 2.8f, owner.st.traduccion_premios[3][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.premio_bingo], 0, 0);
		DibujaPremio(fnt1, 4.2f, owner.st.traduccion_premios[7][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.cartones_vendidos], 0, 0); // Cartones presentados y devueltos
		DibujaPremio(fnt2, 5.6f, owner.st.traduccion_premios[1][owner.st.idioma_activo], owner.st.tabla_premios[EstadoQK.precio], 0, 0);
		DibujaPremio(fnt2, 7, owner.st.traduccion_premios[17][owner.st.idioma_activo], owner.st.contador_de_bolas, 0, 2);
	}

	/**
	 * The MD panel is drawn first so the strip lands on top of it; renderMD returns false, so the
	 * strip is always drawn after the panel.
	 */
	void render(float deltatime) {
		if (owner.st.MD) {
			if (renderMD(deltatime))
				return;
		}
		
			
		// Resets the label colour before the layout runs; layouts set green only around the Linea
		// PLUS label.
		fnt.setColor(Color.WHITE);
		// Region codes are compared case-insensitively, and any code not listed falls to
		// DibujaDEF. Within CAT, MAD and the BDM family, a non-zero simultaneo_activo takes
		// priority over subpremio_en_juego, which takes priority over bolaplus_activa.
		if (owner.st.P2REGION_DEF.equalsIgnoreCase("ITA")) {
			DibujaITA();
		} else if (owner.st.P2REGION_DEF.equalsIgnoreCase("CAT")) {
			if (owner.st.simultaneo_activo != 0)
				DibujaCAT_TOC();
			else if (owner.subpremio_en_juego == 1)
				DibujaCATPrima();
			else
				DibujaCATNormal();
		} else if (owner.st.P2REGION_DEF.equalsIgnoreCase("MAD")) {
			if (owner.st.simultaneo_activo != 0)
				DibujaMAD_Simultaneo();
			else if (owner.subpremio_en_juego == 1)
				DibujaMADPrima();
			else
				DibujaMADNormal();
		} else if (owner.st.P2REGION_DEF.equalsIgnoreCase("BDM")||owner.st.P2REGION_DEF.equalsIgnoreCase("CNT")||owner.st.P2REGION_DEF.equalsIgnoreCase("CMP")) {
			if (owner.st.simultaneo_activo != 0)
				DibujaMAD_Simultaneo();
			else if (owner.subpremio_en_juego == 1) {
				if (owner.st.bolaplus_activa == 1)
					DibujaBDMPrima_LineaPlus();
				else
					DibujaBDMPrima();
			} else if (owner.st.bolaplus_activa == 1)
				DibujaBDMNormal_LineaPlus();
			else
				DibujaBDMNormal();
		} else if (owner.st.P2REGION_DEF.equalsIgnoreCase("RIO")) {
			DibujaRIO();
		} else if (owner.st.P2REGION_DEF.equalsIgnoreCase("NOU")) {
			DibujaNOU();
		} else if (owner.st.P2REGION_DEF.equalsIgnoreCase("AST")) {
			DibujaAST();
		} else if (owner.st.P2REGION_DEF.equalsIgnoreCase("GEO")) {
			DibujaDEFGEO();
		} else{
			DibujaDEF();
		}
	}
	
	/**
	 * Advances basica by deltatime, so it must be called once per frame. It then paints the band
	 * background, the last-ball disc at the right end, the plus-ball marker, the centre strip
	 * background and the bank block, and draws spriteInferior last.
	 */
	boolean renderMD(float deltatime) {
		Rectangle pos;
		
		basica.Anima(deltatime);

		pos=Tools.Escala(basica.Posicion());
		// The whole band, scaled and moved by the animation offset.
		Rectangle rlista=Tools.Escala(new Rectangle(0, 0, BoundsMD.width, BoundsMD.height));
		rlista.x+=pos.x;
		rlista.y+=pos.y;
		
		drawFondo(owner.paleta.Colores().P_Dark_T, rlista, 10, 10);

		// Square of side 1.2*height whose left edge sits 1.25*height from the right end, lifted a
		// quarter of the height: at unit scale and zero offset, x 911.5, y -22.5 and side 108.
		Rectangle rlista1=new Rectangle(rlista.width-(rlista.height*1.25f), rlista.y-rlista.height*0.25f,rlista.height*1.20f,rlista.height*1.20f);
		
		if (owner.st.contador_de_bolas>0) {
			
			// orden_de_bolas holds 1-based ball numbers in draw order, so the last drawn is at
			// contador_de_bolas - 1 and i is its 0-based sprite index; if 12 then 47 are drawn, i
			// is 46.
			int i=owner.st.orden_de_bolas[owner.st.contador_de_bolas - 1]-1;
			
			if (!bolas_francesas) {
				Sprite spriteBolaVacia;
				DecimalFormat nf;
				
				int bola=i+1;
				// Colour bands: 1 to 30 red, 31 to 60 green and everything above blue.
				if (bola<=30) {
					spriteBolaVacia=owner.spriteBolaVaciaRoja;
					font_bola.setColor(0.8f, 0, 0, 1);
					
				} else if(bola<=60) {
					spriteBolaVacia=owner.spriteBolaVaciaVerde;
					font_bola.setColor(0, 0.8f, 0, 1);
					
				} else {
					spriteBolaVacia=owner.spriteBolaVaciaAzul;
					font_bola.setColor(0, 0, 1, 1);
				}

				// Scales the sprite so its width matches the square's side, with defor_y
				// stretching only the vertical.
				spriteBolaVacia.setScale((rlista1.height / spriteBolaVacia.getWidth()), (rlista1.height / spriteBolaVacia.getWidth())*owner.st.defor_y );

				// Centres the sprite on the square, adding the scaled band origin and passing y
				// through CY.
				spriteBolaVacia.setPosition(Tools.EscalaX(BoundsMD.x)+ (rlista1.x+rlista1.width/2)-spriteBolaVacia.getWidth()/2, CY(Tools.EscalaY(BoundsMD.y)+(rlista1.y+(rlista1.height/2)+spriteBolaVacia.getHeight()/2)));
				spriteBolaVacia.draw(owner.spriteBatch);
				
				nf=new DecimalFormat("#0");
				
				GrDrawStringCC(font_bola, nf.format(bola),  rlista1.x+(rlista1.width/2), rlista1.y+(0.92f*(rlista1.height/2)));
				
			} else {
				// Pre-rendered ball for number i+1, positioned from the square's corner with 8
				// extra units on the y passed to CY.
				owner.spriteBolas128[i].setScale((rlista1.height / owner.spriteBolas128[i].getWidth()), (rlista1.height / owner.spriteBolas128[i].getWidth())*owner.st.defor_y );
				owner.spriteBolas128[i].setPosition(Tools.EscalaX(BoundsMD.x)+rlista1.x, CY(Tools.EscalaY(BoundsMD.y)+rlista1.y+rlista1.height+8));
				owner.spriteBolas128[i].draw(owner.spriteBatch);
			}
		} else {
			// No ball drawn yet, so a blank ball fills the same square.
			owner.spriteBolaBlanca.setScale((rlista1.height / owner.spriteBolaBlanca.getWidth()), (rlista1.height / owner.spriteBolaBlanca.getWidth())*owner.st.defor_y );
			owner.spriteBolaBlanca.setPosition(Tools.EscalaX(BoundsMD.x)+rlista1.x, CY(Tools.EscalaY(BoundsMD.y)+rlista1.y+rlista1.height+8));
			owner.spriteBolaBlanca.draw(owner.spriteBatch);
		}

		// Plus-ball marker at fixed unscaled offsets from the square; it is opaque once it has an
		// extraction order and drawn at 20% alpha before that.
		if (owner.st.bolaplus_activa>0) {
			owner.spriteBolas[90].setPosition(Tools.EscalaX(BoundsMD.x)+rlista1.x-68, CY(Tools.EscalaY(BoundsMD.y)+rlista1.y+115));
			owner.spriteBolas[90].setScale(1.3f, 1.3f*owner.st.defor_y);
			if (owner.st.orden_extraccion_bolaplus>0)
			  owner.spriteBolas[90].setAlpha(1f);
			else
			  owner.spriteBolas[90].setAlpha(0.2f);
			owner.spriteBolas[90].draw(owner.spriteBatch);
		}
		
		Rectangle rpos=Tools.Escala(basica.Posicion());

		// Centre strip is inset 17% and then a further 1/16, narrowed by 32% and then by 1/8 of
		// the rest; at unit scale this gives x 217.6 and width 609.28.
		Rectangle r=Tools.Escala(new Rectangle(BoundsMD));
		float f=rpos.y-r.y;
		float yi;
		
		// spriteInferior follows the animation offset inside the band and is held at 2*height once
		// the offset exceeds the band height, as happens with the 600-unit parking step.
		if (rpos.y>r.height) yi=2*r.height;
		else yi=rpos.y;
		
		r.x+=rpos.x;
		r.x+=0.17f*r.width;
		r.width-=0.32f*r.width;
		r.x+=r.width/16f;
		r.width-=r.width/8f;
		// Top sits at 25% of the height plus the offset plus 20% of the unshrunk height, which is
		// 22.5 + 18 = 40.5 at zero offset.
		r.y=0.25f*r.height;
		r.y+=(rpos.y+(r.height*0.2));
		r.height-=0.25f*r.height;

		drawFondo(owner.paleta.Colores().P_T, r, 0, 0);
		
		// Draws the bank block and then spriteInferior, which is drawn last.
		renderBanco(deltatime);

		owner.spriteInferior.setPosition(0, -yi);
		
		owner.spriteInferior.draw(owner.spriteBatch);
		return false;
	}

	/**
	 * Handles taps only when the band is visible and MD is set; coordinates are turned into design
	 * units by dividing by the scale of one unit.
	 */
	void ProcesaTouch(float tx, float ty) {
		if (!Visible)
			return;
		if (!owner.st.MD)
			return;
		
		float x = tx / Tools.EscalaX(1); // Pasando de coordenadas fisicas a originales (NORMAL)
		float y = ty / Tools.EscalaY(1); // Pasando de coordenadas fisicas a originales (NORMAL)
		
		// Outside the bank block (x beyond 134.4, or y outside 510 to 600), only a virtual-card
		// tap inside x 800 to 1024 and y 0 to 50 counts. It opens ticket info when
		// quicker_electronica_en_manual is 0 and an authorisation timeout is set; otherwise
		// nothing happens.
		if (x<0 || x>(rBancoMD.width) || y<BoundsMD.y || y>(BoundsMD.y+BoundsMD.height)) {
			// Fuera del banco de datos?
			if (!owner.st.M_CARTON_VIRTUAL || (x>=800 && x<=1024 && y>=0 && y<=50) == false) return;
			if (owner.st.quicker_electronica_en_manual==0) {
				if (owner.timeout_autorizacion_valida!=0) {
					owner.InfoTicket();
				}
				return;
			}
		} else {
			// El toque fue en la zona del banco de datos.
			float limite=BoundsMD.y+(BoundsMD.height/2);
			// Inside the bank block, the half with y up to 555 opens ticket info during online
			// electronic sale.
			if (owner.st.VentaElectronicaOnline() && y<=limite) {
				if (owner.timeout_autorizacion_valida!=0) {
					owner.InfoTicket();
				}
				return;
			} else {
				// Anywhere else in the block, when electronic sale is not OK or jugando_a is 0,
				// queues a type 2 CM_MODIFICARCARTONES event with v_i -1.
				if (!owner.st.VentaElectronicaOK() || owner.st.jugando_a==0) {
					// La venta electronica no esta operativa
	        		Event ev=new Event();
	    			ev.tipo=2;
	    			ev.command=CM_MODIFICARCARTONES;
	    			ev.v_i=-1;
	    			owner.st.cola_eventos.putEvent(ev);
	    			return;
				}
			}
		}
	}
	
	/**
	 * Draws the left bank block. In virtual-card mode it shows balance, bought-card count and a
	 * rotating entry that is either the total amount or one bought pair; otherwise it shows a card
	 * count and one pair line.
	 */
	void renderBanco(float deltatime) {
		Rectangle pos;
		elapsed+=deltatime;
		// Elapsed es el tiempo que llevamos mostrando informacion,
		// rotando en el bucle entre compras, importe y pares de compras.
		NumberFormat nf;
		pos=Tools.Escala(basica.Posicion());
		Rectangle rBanco=Tools.Escala(rBancoMD);
		rBanco.x+=pos.x;
		rBanco.y+=pos.y;

		double Width=rBanco.width;
		double Height=rBanco.height;
		
		// No pairs or no cards pins the view to 0, which also keeps the pair arrays from being
		// indexed.
		if (owner.st.pares_rellenados==0 || owner.st.cartones_comprados==0) {
			mostrando_lista=0;
		} else {
			if (owner.st.M_CARTON_VIRTUAL) {
				// The cast binds to elapsed before the division by 3, so the entry steps every 3
				// units. With pares_rellenados 2 and elapsed 7.5, virtual mode gives 2 % 3 = 2
				// (pair index 1) and non-virtual mode gives 2 % 2 = 0 (pair index 0).
				mostrando_lista=(((int) elapsed/3)%(owner.st.pares_rellenados+1));
			} else {
				mostrando_lista=(((int) elapsed/3)%(owner.st.pares_rellenados));
			}
		}

		// Palette colours are reapplied every frame, with labels in Text_P and values in Resalte.
		font_banco.setColor(owner.paleta.Colores().Text_P); 
		font_vbanco.setColor(owner.paleta.Colores().Resalte);
		font_texto.setColor(owner.paleta.Colores().Text_P);
		font_valor.setColor(owner.paleta.Colores().Resalte);
		
		if (owner.st.M_CARTON_VIRTUAL) {
			String cad;
			// Noumea shows whole numbers with an F suffix; otherwise the balance has two decimals
			// and a euro sign.
			if (!owner.st.es_noumea)
				nf=new DecimalFormat("#,###,##0.00");
			else
				nf=new DecimalFormat("#,###,##0");
			// During the assignment phase the cost of requested cards is subtracted in advance:
			// saldo 20 with 3 requested, price 2 and level 50 gives 20 - 3*2*50/100 = 17.
			double v=owner.st.saldo_electronico;
			
			if (owner.st.fase_venta_electronica==VE_ASIGNACION) {
				v=v-(owner.st.cartones_solicitados*owner.st.precio_electronico*owner.st.nivel_apuesta/100.0);
			}
			
			if (owner.st.es_noumea)
				cad=nf.format(v)+" F";
			  else
				cad=nf.format(v)+" \u20AC";
			float posy=rBanco.y;
			String banco=owner.st.frases[150][owner.st.idioma_activo];
			// The LET region overrides the translated heading.
			if(owner.st.P2REGION_DEF.equalsIgnoreCase("LET"))
				banco="BILANCE";
			layout.setText(font_banco, banco);
			GrDrawStringCT(font_banco, banco, rBanco.x+(rBanco.width/2), posy);
			// posy walks down by measured line heights: heading height times 1.1, balance height
			// times 1.2, then half a sample value height to centre the next row.
			posy+=layout.height*1.1f;
			GrDrawStringCT(font_vbanco, cad, rBanco.x+(rBanco.width/2), posy);
			layout.setText(font_vbanco, cad);
			posy+=layout.height*1.2f;
			layout.setText(font_valor, "9,99\u20AC");
			posy+=layout.height/2;
			nf=new DecimalFormat("#,###,###");
			
			String vv;
			// The card count includes cards still requested during assignment.
			if (owner.st.fase_venta_electronica==VE_ASIGNACION) {
				v=owner.st.cartones_comprados+owner.st.cartones_solicitados;
				vv=nf.format(v);
			} else {
				v=owner.st.cartones_comprados;
				vv=nf.format(v);
			}
			
			GrDrawStringLC(font_texto, owner.st.frases[18][owner.st.idioma_activo], rBanco.x, posy);
			GrDrawStringRC(font_valor, vv, rBanco.x+rBanco.width, posy);
			layout.setText(font_valor, vv);
			posy+=(layout.height*1.3f);
			// View 0 shows the total spent, computed like the balance deduction and including
			// requested cards during assignment, always with two decimals. It is drawn only when
			// owner.BES is set, but posy advances either way.
			if(mostrando_lista==0) {
				nf=new DecimalFormat("#,###,##0.00");
				v=owner.st.cartones_comprados*owner.st.precio_electronico*owner.st.nivel_apuesta/100.0;
				
				if (owner.st.fase_venta_electronica==VE_ASIGNACION) {
					v=v+(owner.st.cartones_solicitados*owner.st.precio_electronico*owner.st.nivel_apuesta/100.0);
				}
				
				if (owner.st.es_noumea)
					cad=nf.format(v)+" F";
				else
					cad=nf.format(v)+" \u20AC";
				
				if (owner.BES) {
					GrDrawStringLC(font_texto,"Importe", rBanco.x, posy);
					GrDrawStringRC(font_valor, cad, rBanco.x+rBanco.width, posy);
				}
				layout.setText(font_valor, cad);
				posy+=(layout.height*1.1f);
			} else {
				// Pairs are indexed from mostrando_lista - 1 because view 0 is the total; a second
				// element above 0 prints "a/b", otherwise just "a".
				if (owner.st.pares_comprados[mostrando_lista-1][1]>0) {
					cad=String.format("%d/%d", owner.st.pares_comprados[mostrando_lista-1][0], owner.st.pares_comprados[mostrando_lista-1][1]);
				}else {
					cad=String.format("%d", owner.st.pares_comprados[mostrando_lista-1][0]);
				}
				
				GrDrawStringCC(font_valor, cad, rBanco.x+(rBanco.width/2), posy);
			}
		} else {
			// Non-virtual mode puts the count line at half the block height and the pair line at
			// three quarters; when a pair's second element is 0, the first element is printed
			// twice.
			if (owner.st.pares_rellenados>0&&owner.st.cartones_comprados>0) {
				String cad;
				cad=owner.st.frases[15][owner.st.idioma_activo];
				cad=String.format("%s: %d", owner.st.frases[18][owner.st.idioma_activo], owner.st.cartones_comprados);
				
				GrDrawStringCC(font_texto,cad,rBanco.x+Width/2, rBanco.y+((Height/4)*2));
				if (owner.st.pares_comprados[mostrando_lista][1]>0) {
					cad=String.format("%s %d %s %d", owner.st.frases[1][owner.st.idioma_activo], owner.st.pares_comprados[mostrando_lista][0],
																	 owner.st.frases[2][owner.st.idioma_activo], owner.st.pares_comprados[mostrando_lista][1]);
				} else {
					cad=String.format("%s %d %s %d", owner.st.frases[1][owner.st.idioma_activo], owner.st.pares_comprados[mostrando_lista][0],
																	 owner.st.frases[2][owner.st.idioma_activo], owner.st.pares_comprados[mostrando_lista][0]);
				}
				
				GrDrawStringCC(font_texto,cad,Width/2, rBanco.y+((Height/4)*3));
			}
		}
	}
}
