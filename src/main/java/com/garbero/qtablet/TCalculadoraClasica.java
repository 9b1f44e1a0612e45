/*
 * Draws two touch screens of the tablet calculator: the electronic card purchase screen, driven by
 * a sale phase, and the classic screen where number pairs are typed. It also draws multi-line help
 * text with inline icons. render picks a path each frame: it hands off to the subclass's renderMD
 * when st.MD is set, stops when not Visible, and sends the electronic-sale case to renderBES.
 * Otherwise it runs the BER countdown or draws the language flags, then the pair list and the help
 * footer. Rendering is not read-only: renderBES moves owner.st.fase_venta_electronica forward in
 * several phases, and both paths rebuild touch rectangles that input handling elsewhere reads.
 */
package com.garbero.qtablet;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;

import java.text.DecimalFormat;

/**
 * Holds no state of its own; it uses the fonts, sprites, rectangles and input strings of
 * TCalculadoraPanelesMD and the shared state in owner.st.
 */
abstract class TCalculadoraClasica extends TCalculadoraPanelesMD {

    TCalculadoraClasica(QTablet owner) {
        super(owner);
    }

    /**
     * Draws one frame of the electronic sale screen in a fixed order: language flags,
     * post-purchase options, bet-level touch keys, then a block chosen by the sale phase, then the
     * version footer and the ticket help. Several phases also write a new phase or call owner
     * methods, so each call can advance the purchase flow.
     */
    void renderBES() {
        // Used twice below: as the phase to fall back to after a started game with no verified
        // ticket, and as the only phase in which the ticket-entry help lines are drawn.
        final int fase_esperada = VE_TICKET; // fase de introduccion del ticket
        for (int i = 0; i < 4; i++) {
            // Shows a window of four flags starting at offset_idiomas and wrapping with modulo;
            // for example, with offset 3 and 5 languages the indices are 3, 4, 0, 1.
            // idiomas_disponibles must be above zero.
            int idx = (owner.st.offset_idiomas + i) % owner.st.idiomas_disponibles;
            owner.spriteBanderas[idx].setPosition(rIdiomas[i].x, CY(rIdiomas[i].y));
            if (idx == owner.st.idioma_activo) {
                // The active flag pulses with alpha_parpadeos: at 1000 the scale is 1.125 and the
                // draw alpha is 0.75 + 0.25 = 1.0; other flags stay at scale 1 and alpha 0.8.
                owner.spriteBanderas[idx].setScale(1 + owner.alpha_parpadeos / 8000.0f, 1 + owner.alpha_parpadeos / 8000.0f);
                owner.spriteBanderas[idx].draw(owner.spriteBatch, owner.alpha_parpadeos / 4000.0f + 0.75f);
            } else {
                owner.spriteBanderas[idx].setScale(1.0f, 1.0f);
                owner.spriteBanderas[idx].draw(owner.spriteBatch, 0.8f);
            }
        }
        // The up arrow appears only when languages before the window are hidden.
        if (owner.st.offset_idiomas > 0) {
            owner.spriteUp.setPosition(rIdiomas[4].x, CY(rIdiomas[4].y));
            owner.spriteUp.draw(owner.spriteBatch);
        }
        // The down arrow appears only when languages remain past the four shown; with 6 languages
        // and offset 2, 2 + 4 is not below 6, so it is hidden.
        if (owner.st.offset_idiomas + 4 < owner.st.idiomas_disponibles) {
            owner.spriteDown.setPosition(rIdiomas[5].x, CY(rIdiomas[5].y));
            owner.spriteDown.draw(owner.spriteBatch);
        }

        DibujarOpcionesPostCompra();

        // zonas tactiles de los botones de apuesta
        float h2 = font20.getLineHeight();
        // With the 25% level in use, the centres sit at 3/16, 8/16 and 13/16 of the width, and
        // each key is 0.225 of the width wide. For a width of 800 the centres are 150, 400 and
        // 650, and the 100% key spans x+60 to x+240.
        if (owner.st.usar_25_porcien == 1) {
            rApuesta100 = new Rectangle(entrada.x + entrada.width / 4.F / 2.F / 2.F * 3.F - (entrada.width / 4.F / 2.F) * .9F, entrada.y + 50.0f, (entrada.width / 4.F / 2.F) * .9F * 2.F, 50.0f);
            rApuesta50 = new Rectangle(entrada.x + entrada.width / 4.F / 2.F / 2.F * 8.F - (entrada.width / 4.F / 2.F) * .9F, entrada.y + 50.0f, (entrada.width / 4.F / 2.F) * .9F * 2.F, 50.0f);
            rApuesta25 = new Rectangle(entrada.x + entrada.width / 4.F / 2.F / 2.F * 13.F - (entrada.width / 4.F / 2.F) * .9F, entrada.y + 50.0f, (entrada.width / 4.F / 2.F) * .9F * 2.F, 50.0f);
        } else {
            // Without 25%, the 100% and 50% keys are centred at one and three quarters of the
            // width, with the same key width as above.
            rApuesta100 = new Rectangle(entrada.x + entrada.width / 4.F * 1.F - (entrada.width / 4.F / 2.F) * .9F, entrada.y + 50.0f, (entrada.width / 4.F / 2.F) * .9F * 2.F, 50.0f);
            rApuesta50 = new Rectangle(entrada.x + entrada.width / 4.F * 3.F - (entrada.width / 4.F / 2.F) * .9F, entrada.y + 50.0f, (entrada.width / 4.F / 2.F) * .9F * 2.F, 50.0f);
            rApuesta25 = new Rectangle(entrada.x + entrada.width / 4.F * 10.F - (entrada.width / 4.F / 2.F) * .9F, entrada.y + 50.0f, (entrada.width / 4.F / 2.F) * .9F * 2.F, 50.0f);
        }
        // The keys are rebuilt every frame so that each touch zone, with its command code and
        // label, follows the rectangles just computed.
        tApuesta100 = new Tools.Tecla(rApuesta100, CM_APUESTA100, "100%");
        tApuesta50  = new Tools.Tecla(rApuesta50 , CM_APUESTA50, "50%");
        tApuesta25  = new Tools.Tecla(rApuesta25 , CM_APUESTA25, "25%");

        // Only the branch for the current phase draws. Some branches change the phase, which takes
        // effect from the next frame.
        switch (owner.st.fase_venta_electronica) {
            case VE_COMPRA:
            case VE_CONFIRMARCOMPRA:
                // VE_COMPRA and VE_CONFIRMARCOMPRA share this layout; the confirm phase only hides
                // the buy button.
                float centro_x = pMedioX(entrada);
                // compra EBS: desvincular / a100 a50 a25 / cantidad a comprar / comprar
                if (owner.st.precio_electronico > 0) {
                    // Runs only before any card is bought. The unlink icon is offered only when no
                    // default ticket is set.
                    if (owner.st.cartones_comprados == 0) {
                        if (owner.st.ticket_defecto.length() == 0) {
                            DrawIcono(rDesvincula.x, rDesvincula.y, spr_desvincula, 1.0f);
                        }
                        // When jugando_a is nonzero and nothing is bought yet, four message lines
                        // replace the whole purchase layout and the switch is left here.
                        if (owner.st.jugando_a != 0) {
                            font24.setColor(Color.WHITE);
                            GrDrawStringCT(font24, owner.st.frases[184][owner.st.idioma_activo], centro_x, entrada.y + entrada.height * 0.2f);
                            GrDrawStringCT(font24, owner.st.frases[185][owner.st.idioma_activo], centro_x, entrada.y + entrada.height * 0.4f);
                            GrDrawStringCT(font24, owner.st.frases[186][owner.st.idioma_activo], centro_x, entrada.y + entrada.height * 0.6f);
                            GrDrawStringCT(font24, owner.st.frases[187][owner.st.idioma_activo], centro_x, entrada.y + entrada.height * 0.8f);
                            break;
                        }
                    }
                    // APUESTA 100 50 25
                    if (owner.st.a100_enabled_actual + owner.st.a50_enabled_actual + owner.st.a25_enabled_actual > 1) {
                        // The bet selector appears only when more than one of the three enabled
                        // flags is set, counted as their sum.
                        String cad;
                        font20.setColor(Color.WHITE);
                        // The prompt text differs depending on whether cards have already been
                        // bought.
                        if (owner.st.cartones_comprados > 0) cad = owner.st.frases[188][owner.st.idioma_activo];
                        else cad = owner.st.frases[189][owner.st.idioma_activo];
                        GrDrawStringCC(font20, cad, centro_x, entrada.y + 20.0f);
                        String cad0 = new String("100%");
                        // The selected level is drawn yellow when jugando_a is 0 and green
                        // otherwise, between two marker sprites placed from the measured text
                        // width. Unselected levels turn gray once cards are bought and are white
                        // before.
                        if (owner.st.nivel_apuesta == 100) {
                            if (owner.st.jugando_a == 0) font48.setColor(Color.YELLOW);
                            else font48.setColor(Color.GREEN);
                            layout.setText(font48, cad0);
                            DrawIcono(pMedioX(rApuesta100) - layout.width / 2 - 50, pMedioY(rApuesta100),
                                    spr_marca, 1.0f);
                            DrawIcono(pMedioX(rApuesta100) - layout.width / 2 + 75, pMedioY(rApuesta100),
                                    spr_marca2, 1.0f);
                        } else if (owner.st.cartones_comprados > 0) {
                            font48.setColor(Color.GRAY);
                        } else font48.setColor(Color.WHITE);
                        // The label is drawn only when its level is enabled, while the markers
                        // above depend only on nivel_apuesta.
                        if (owner.st.a100_enabled_actual == 1)
                            GrDrawStringCC(font48, cad0, pMedioX(rApuesta100), pMedioY(rApuesta100));

                        cad0 = new String("50%");
                        if (owner.st.nivel_apuesta == 50) {
                            if (owner.st.jugando_a == 0) font48.setColor(Color.YELLOW);
                            else font48.setColor(Color.GREEN);
                            layout.setText(font48, cad0);
                            DrawIcono(pMedioX(rApuesta50) - layout.width / 2 - 54, pMedioY(rApuesta50),
                                    spr_marca, 1.0f);
                            DrawIcono(pMedioX(rApuesta50) - layout.width / 2 + 56, pMedioY(rApuesta50),
                                    spr_marca2, 1.0f);
                        } else if (owner.st.cartones_comprados > 0) {
                            font48.setColor(Color.GRAY);
                        } else font48.setColor(Color.WHITE);
                        if (owner.st.a50_enabled_actual == 1)
                            GrDrawStringCC(font48, cad0, pMedioX(rApuesta50), pMedioY(rApuesta50));

                        // The 25% entry follows the same colour and marker rules as the other two,
                        // but only when usar_25_porcien is positive and that level is enabled.
                        if (owner.st.usar_25_porcien > 0 && owner.st.a25_enabled_actual == 1) {
                            cad0 = new String("25%");
                            if (owner.st.nivel_apuesta == 25) {
                                if (owner.st.jugando_a == 0) font48.setColor(Color.YELLOW);
                                else font48.setColor(Color.GREEN);
                                layout.setText(font48, cad0);
                                DrawIcono(pMedioX(rApuesta25) - layout.width / 2 - 54, pMedioY(rApuesta25),
                                        spr_marca, 1.0f);
                                DrawIcono(pMedioX(rApuesta25) - layout.width / 2 + 56, pMedioY(rApuesta25),
                                        spr_marca2, 1.0f);
                            } else if (owner.st.cartones_comprados > 0) {
                                font48.setColor(Color.GRAY);
                            } else font48.setColor(Color.WHITE);
                            if (owner.st.a25_enabled_actual == 1)
                                GrDrawStringCC(font48, cad0, pMedioX(rApuesta25), pMedioY(rApuesta25));
                        }
                    }
                    // The quantity editor, price and buy controls appear only when jugando_a is 0.
                    // Either way the switch ends at one of the breaks below.
                    if (owner.st.jugando_a == 0) {
                        float ypos = entrada.y + 50;
                        GrDrawStringCC(font20, owner.st.frases[193][owner.st.idioma_activo], pMedioX(entrada) - entrada.width / 4, entrada.y + entrada.height * 0.3f);
                        // The input box takes the middle 80% of the left half of entrada and is
                        // shifted down by off_georgia.
                        Rectangle rInput = new Rectangle(entrada.x + (entrada.width / 2) * 0.1f, entrada.y + entrada.height * 0.35f + off_georgia, (entrada.width / 2) * 0.8f, entrada.height * 0.3f);
                        String cad_a_mostrar;
                        // A pending request count takes precedence over the typed value.
                        if (owner.st.cartones_solicitados > 0) {
                            cad_a_mostrar = Integer.toString(owner.st.cartones_solicitados);
                        } else {
                            // An empty input is filled with "1" after a purchase, or with
                            // cartonesminimos before one. The value is written back to state, so
                            // it stays across frames.
                            if (owner.st.valor_en_input.length() == 0)
                                owner.st.valor_en_input = (owner.st.cartones_comprados > 0) ? "1" : Integer.toString(owner.st.cartonesminimos);
                            cad_a_mostrar = owner.st.valor_en_input;
                        }
                        font48.setColor(Color.WHITE);
                        font72.setColor(Color.WHITE);
                        DrawBoton(font72, spr_marco, rInput, cad_a_mostrar, "");
                        // off_georgia is set to zero while the four step buttons are drawn and
                        // then restored, so anything that reads it during those calls sees zero.
                        int viejo_off_georgia= off_georgia;
                        off_georgia=0;
                        DrawBoton(font48b, spr_botonverde, rMas1, "+1", "");
                        DrawBoton(font48b, spr_botonverde, rMas6, "+6", "");
                        DrawBoton(font48b, spr_botonverde, rMenos1, "-1", "");
                        DrawBoton(font48b, spr_botonverde, rMenos6, "-6", "");
                        off_georgia=viejo_off_georgia;
                        font48.setColor(Color.WHITE);
                        GrDrawStringRC(font48, owner.st.frases[182][owner.st.idioma_activo], entrada.x + (entrada.width / 2) * 0.9f, entrada.y + entrada.height * 0.7f);
                        font48.setColor(Color.YELLOW);
                        // When es_noumea is set, amounts have no decimals and end in " F";
                        // otherwise they have two decimals and end in " €".
                        DecimalFormat TwoDec=(owner.st.es_noumea)?new DecimalFormat("#,###,###"):new DecimalFormat("#,###,##0.00");
                        double ebs_calculo;
                        // Cost is cards × unit price × bet level / 100; for example 6 × 1.5 × 50 /
                        // 100 = 4.5. The else branch parses valor_en_input, so it must hold
                        // integer text.
                        if(owner.st.cartones_solicitados>0)ebs_calculo=owner.st.cartones_solicitados * owner.st.precio_electronico* owner.st.nivel_apuesta/100.0;
                        else ebs_calculo=Integer.parseInt(owner.st.valor_en_input)*owner.st.precio_electronico*owner.st.nivel_apuesta/100.0;
                        String texto_ebs=(owner.st.es_noumea)?TwoDec.format(ebs_calculo) + new String(" F") : TwoDec.format(ebs_calculo) + new String(" €");
                        GrDrawStringLC(font48, texto_ebs, entrada.x + (entrada.width / 2) * 1.1f, entrada.y + entrada.height * 0.7f);
                        // The buy button is hidden while the purchase is being confirmed.
                        if(owner.st.fase_venta_electronica!=VE_CONFIRMARCOMPRA) {
                            font48.setColor(Color.WHITE);
                            font20.setColor(Color.WHITE);
                            DrawBoton(font48, spr_botonverde, rEBSCompra, owner.st.frases[226][owner.st.idioma_activo], "");
                        }
                        // Auto-purchase controls show only before the first card is bought.
                        if (owner.st.cartones_comprados == 0) {
                            String cad2= Integer.toString(owner.st.cartones_auto_compra_ebs);
                            // The "on" icon needs both the auto_compra_ebs flag and a recorded
                            // click time above zero.
                            Sprite icono_compra_auto= ( !(owner.st.auto_compra_ebs && owner.st.clic_autocompra>0))?spr_compra_auto_off:spr_compra_auto_on;
                            DrawIcono2(rEBSAutoCompra.x, rEBSAutoCompra.y+25, icono_compra_auto, 1.f);
                            font48.setColor(Color.BLACK);
                            GrDrawStringCC(font48, cad2, rEBSAutoCompra.x+283, rEBSAutoCompra.y-0);
                            if(owner.st.auto_compra_ebs && owner.st.clic_autocompra>0){
                                // segundos que faltan para la compra automatica
                                float contador= owner.miclock-owner.st.clic_autocompra;
                                // Remaining time is segundos_autocompra minus (miclock −
                                // clic_autocompra), rounded; with 10 seconds set and 3.4 elapsed,
                                // it shows "en 7".
                                String cad3= "en "+Integer.toString(Math.round(owner.st.segundos_autocompra-contador));
                                font24.setColor(Color.WHITE);
                                GrDrawStringCC(font24, cad3, rEBSAutoCompra.x+108, rEBSAutoCompra.y+30);
                            }
                        }
                        break;
                    }
                    break;
                }
                // Reached only when precio_electronico is not positive: a two-line message
                // replaces the purchase controls.
                GrDrawStringCC(font20, owner.st.frases[107][owner.st.idioma_activo], pMedioX(todo), todo.y + todo.height * 0.45f);
                GrDrawStringCC(font20, owner.st.frases[108][owner.st.idioma_activo], pMedioX(todo), todo.y + todo.height * 0.55f);
                break;
            case VE_ASIGNACION:
            case VE_CANCELANDOASIGNACION: {
                // With no cards requested, the phase falls back to VE_TICKET or VE_COMPRA
                // depending on ticket verification; the assignment text is still drawn for this
                // frame.
                if (owner.st.cartones_solicitados == 0) {
                    if (owner.st.ticket_verificado == 0) owner.st.fase_venta_electronica = VE_TICKET;
                    else owner.st.fase_venta_electronica = VE_COMPRA;
                }
                // Both phrases are format strings: the first takes the requested count, the second
                // the total cost, computed with the same formula as the purchase screen.
                GrDrawStringCC(font20, String.format(owner.st.frases[111][owner.st.idioma_activo], owner.st.cartones_solicitados), pMedioX(todo), entrada.y + entrada.height * 0.33f);
                String cad = String.format(owner.st.frases[112][owner.st.idioma_activo], owner.st.cartones_solicitados * owner.st.precio_electronico * owner.st.nivel_apuesta/100.0);
                if (!owner.st.es_noumea) cad += " €";
                else cad += " F";
                GrDrawStringCC(font20, cad, pMedioX(todo), entrada.y + entrada.height * 0.6f);
                DrawBoton(font24, spr_marco, rCancelarCompra, owner.st.frases[171][owner.st.idioma_activo], "");
                if (owner.st.ofrecer_asignar_cartones == 1)
                    DrawBoton(font24, spr_marco, rVerCartones, owner.st.frases[232][owner.st.idioma_activo], "");
                // Called every frame while in either assignment phase, after the texts and buttons
                // are drawn.
                owner.AjustarEstadoTrasAlarmaAsignacion();
            }
            break;
            case VE_CONFIRMACIONSALDO:
            case VE_CANCELANDOSALDO:
                // Called every frame in both balance-confirmation phases, before the single
                // message line is drawn.
                owner.AjustarEstadoTrasAlarmaAsignacion();
                GrDrawStringCC(font20, owner.st.frases[254][owner.st.idioma_activo], pMedioX(todo), entrada.y + entrada.height * 0.33f);
                break;
            case VE_ENJUEGO:
                // The three waiting lines appear only when the terminal holds no bought cards.
                if (owner.st.cartones_comprados == 0) {
                    GrDrawStringCC(font20, owner.st.frases[41][owner.st.idioma_activo], pMedioX(entrada), entrada.y + entrada.height * 0.33f);
                    GrDrawStringCC(font20, owner.st.frases[224][owner.st.idioma_activo], pMedioX(entrada), entrada.y + entrada.height * 0.50f);
                    GrDrawStringCC(font20, owner.st.frases[225][owner.st.idioma_activo], pMedioX(entrada), entrada.y + entrada.height * 0.66f);
                }
                break;
            case VE_SINSALDO:
                GrDrawStringCC(font20, owner.st.frases[199][owner.st.idioma_activo], pMedioX(entrada), entrada.y + entrada.height * 0.33f);
                GrDrawStringCC(font20, owner.st.frases[200][owner.st.idioma_activo], pMedioX(entrada), entrada.y + entrada.height * 0.6f);
                // The own AjustarEstadoTrasAlarma, not the owner's, is called every frame in this
                // phase.
                AjustarEstadoTrasAlarma();
                break;
            case VE_COMPRARECHAZADA:
                GrDrawStringCC(font20, owner.st.frases[201][owner.st.idioma_activo], pMedioX(entrada), entrada.y + entrada.height * 0.33f);
                GrDrawStringCC(font20, owner.st.frases[202][owner.st.idioma_activo], pMedioX(entrada), entrada.y + entrada.height * 0.6f);
                AjustarEstadoTrasAlarma();
                break;
            case VE_PARTIDACOMENZADA:
                GrDrawStringCC(font20, owner.st.frases[203][owner.st.idioma_activo], pMedioX(entrada), entrada.y + entrada.height * 0.2f);
                GrDrawStringCC(font20, owner.st.frases[204][owner.st.idioma_activo], pMedioX(entrada), entrada.y + entrada.height * 0.4f);
                GrDrawStringCC(font20, owner.st.frases[205][owner.st.idioma_activo], pMedioX(entrada), entrada.y + entrada.height * 0.6f);
                GrDrawStringCC(font20, owner.st.frases[206][owner.st.idioma_activo], pMedioX(entrada), entrada.y + entrada.height * 0.8f);
                // With virtual cards and jugando_a at 0, a verified ticket moves the sale back to
                // VE_COMPRA, refreshes ticket info and clears input_Text; without one, the phase
                // returns to VE_TICKET.
                if (owner.st.M_CARTON_VIRTUAL && owner.st.jugando_a == 0) {
                    if (owner.st.ticket_verificado != 0) {
                        if (owner.st.fase_venta_electronica != VE_COMPRA)
                            owner.st.fase_venta_electronica = VE_COMPRA;
                        owner.InfoTicket();
                        input_Text = "";
                    } else owner.st.fase_venta_electronica = fase_esperada;
                }
                break;
            case VE_ESPERANDOSALDOTICKET: {
                String cad;
                // The phrase depends on whether a default ticket is configured; the next line
                // names the account or terminal being queried.
                if (owner.st.ticket_defecto.length() > 0) cad = new String(owner.st.frases[94][owner.st.idioma_activo]);
                else cad = new String(owner.st.frases[95][owner.st.idioma_activo]);
                GrDrawStringCT(font20, cad, todo.x + todo.getWidth() / 2, todo.y + todo.getHeight() / 2 - 1 * h2);
                cad = new String("De la cuenta/terminal ") + Integer.toString(owner.st.ticket_en_curso);
                GrDrawStringCT(font20, cad, todo.x + todo.getWidth() / 2, todo.y + todo.getHeight() / 2 + 1 * h2);
                owner.AjustarEstadoTrasAlarmaAsignacion();
            }
            break;
            case VE_MOSTRANDOSALDOTICKET: {
                String cad;
                if (owner.st.ticket_defecto.length() > 0) cad = owner.st.frases[100][owner.st.idioma_activo];
                else cad = owner.st.frases[101][owner.st.idioma_activo];
                GrDrawStringCC(font20, cad, pMedioX(entrada), entrada.y + entrada.height * 0.25f);
                GrDrawStringCC(font20, owner.st.frases[102][owner.st.idioma_activo], pMedioX(entrada), entrada.y + entrada.height * 0.4f);
                // saldo_electronico is formatted with the same es_noumea rule as purchase costs,
                // and grouping and decimal signs come from DecimalFormat's default locale.
                double miSaldo= owner.st.saldo_electronico;
                String strSaldo;
                if (!owner.st.es_noumea) {
                    DecimalFormat TwoDec = new DecimalFormat("#,###,##0.00");
                    strSaldo = TwoDec.format(miSaldo) + " €";
                } else {
                    DecimalFormat TwoDec = new DecimalFormat("#,###,###");
                    strSaldo = TwoDec.format(miSaldo) + " F";
                }
                font48.setColor(Color.YELLOW);
                GrDrawStringCC(font48, strSaldo, pMedioX(entrada), entrada.y + entrada.height * 0.6f);
                font48.setColor(Color.WHITE);
                GrDrawStringCC(font20, owner.st.frases[103][owner.st.idioma_activo], pMedioX(entrada), entrada.y + entrada.height * 0.8f);
                GrDrawStringCC(font20, owner.st.frases[104][owner.st.idioma_activo], pMedioX(entrada), entrada.y + entrada.height * 0.9f);
                AjustarEstadoTrasAlarma();
            }
            break;
            case VE_TICKET:
                // Once sales are allowed and a ticket is verified, the screen jumps straight to
                // the purchase phase and requests ticket info.
                if (owner.st.VentaElectronicaOK() && owner.st.ticket_verificado > 0) {
                    owner.st.fase_venta_electronica = VE_COMPRA;
                    owner.InfoTicket();
                }
                else {
                    // A configured default ticket that differs from the verified one, with sales
                    // allowed, gets a two-line notice instead of the input box.
                    if (owner.st.ticket_defecto.length() > 0 && owner.st.ticket_verificado != Tools.atoi(owner.st.ticket_defecto) && owner.st.VentaElectronicaOK()) {
                        GrDrawStringCT(font20, owner.st.frases[174][owner.st.idioma_activo], todo.x + todo.getWidth() / 4, todo.y + todo.getHeight() / 2 - 1 * h2);
                        GrDrawStringCT(font20, owner.st.frases[175][owner.st.idioma_activo], todo.x + todo.getWidth() / 4, todo.y + todo.getHeight() / 2 + 1 * h2);
                    } else {
                        // With accounts enabled, an empty framed box is drawn and the typed
                        // input_Ticket is centred over it; otherwise fixed warning lines are
                        // drawn.
                        if(owner.st.USAR_CUENTAS){
                            GrDrawStringCT(font20, owner.st.frases[90][owner.st.idioma_activo], lista.x + lista.getWidth() / 2, todo.y + 40);
                            DrawBoton(font72, spr_marco, rInputTicket, "", "");
                            GrDrawStringCC(font72, input_Ticket, pMedioX(rInputTicket), pMedioY(rInputTicket));
                        }
                        else {
                            GrDrawStringCT(font20, "NO DEBERIA APARECER ESTO", todo.x + todo.getWidth() / 4, todo.y + 50);
                            GrDrawStringCT(font20, "ESTA VERSION NO PERMITE", todo.x + todo.getWidth() / 4, todo.y + 100);
                            GrDrawStringCT(font20, "LA MODALIDAD DE JUEGO", todo.x + todo.getWidth() / 4, todo.y + 150);
                            GrDrawStringCT(font20, "EXISTENTE EN LA SALA", todo.x + todo.getWidth() / 4, todo.y + 200);
                        }
                    }
                }
                break;
            case VE_TICKETERRONEO: {
                String cad= owner.st.frases[96][owner.st.idioma_activo];
                 // suberror selects the message: 6 uses phrase 176, 8 uses phrase 177, 15 uses a
                 // literal text, and 7 or any other value keeps phrase 96.
                 switch(owner.st.suberror){
                    case 6:
                        cad= owner.st.frases[176][owner.st.idioma_activo];
                        break;
                    case 7:
                        cad= owner.st.frases[96][owner.st.idioma_activo];
                        break;
                    case 8:
                        cad= owner.st.frases[177][owner.st.idioma_activo];
                        break;
                    case 15: // usuario ya conectado
                        cad= "Cuenta ya en uso";
                        break;
                 }
                GrDrawStringCC(font20, cad, pMedioX(entrada), entrada.y + entrada.height * 0.25f);
                // The rejected account or ticket number is shown between the message and the hint
                // line.
                GrDrawStringCC(font20, Integer.toString(owner.st.ticket_en_curso), pMedioX(entrada), entrada.y + entrada.height * 0.5f);
                GrDrawStringCC(font20, owner.st.frases[97][owner.st.idioma_activo], pMedioX(entrada), entrada.y + entrada.height * 0.75f);
                AjustarEstadoTrasAlarma();
            }
            break;
            case VE_TICKETNOPERMITIDO:
                GrDrawStringCC(font20, owner.st.frases[98][owner.st.idioma_activo], pMedioX(entrada), entrada.y + entrada.height * 0.25f);
                GrDrawStringCC(font20, Integer.toString(owner.st.ticket_en_curso), pMedioX(entrada), entrada.y + entrada.height * 0.5f);
                GrDrawStringCC(font20, owner.st.frases[99][owner.st.idioma_activo], pMedioX(entrada), entrada.y + entrada.height * 0.75f);
                // The own AjustarEstadoTrasAlarma is called every frame while this error is shown.
                AjustarEstadoTrasAlarma();
                break;
            default:
                break;
        }
        // Fixed help area; the footer text is right-aligned just below its bottom-right corner.
        Rectangle rhelp = new Rectangle(110.f, 380.f, 675.f, 140.f);
        String cad2 = "";
        // A trailing dot is added to the footer when estado_websocket equals 2.
        if (owner.estado_websocket == 2) cad2 = ".";
        // The footer turns green when more than one sent operation is still unanswered; for
        // example, sent 12 and received 10 gives a gap of 2.
        if (owner.st.ultima_operacion_enviada - owner.st.ultima_operacion_recibida > 1) font18.setColor(Color.GREEN);
        else font18.setColor(Color.WHITE);
        // The version tag depends on the mode. With virtual cards, it shows "BD2" and the verified
        // ticket when auto_ticket is set (or, with accounts, any verified ticket). Otherwise it
        // shows "BD" with accounts, "BES" without, or the letter for ModoIPAD when virtual cards
        // are off.
        if (owner.st.M_CARTON_VIRTUAL) {
            if (owner.st.USAR_CUENTAS) {
                if (owner.st.auto_ticket > 0 || owner.st.ticket_verificado > 0)
                    GrDrawStringRB(font18, String.format("%d V%s-BD2 T%d%s", owner.st.ticket_verificado, QTablet.version, owner.st.identificacion, cad2), rhelp.x + rhelp.width - 10, rhelp.y + rhelp.height + 5);
                else
                    GrDrawStringRB(font18, String.format("V%s-BD T%d%s", QTablet.version, owner.st.identificacion, cad2), rhelp.x + rhelp.width - 10, rhelp.y + rhelp.height + 5);
            } else {
                if (owner.st.auto_ticket > 0)
                    GrDrawStringRB(font18, String.format("%d V%s-BD2 T%d%s", owner.st.ticket_verificado, QTablet.version, owner.st.identificacion, cad2), rhelp.x + rhelp.width - 10, rhelp.y + rhelp.height + 5);
                else
                    GrDrawStringRB(font18, String.format("V%s-BES T%d%s", QTablet.version, owner.st.identificacion, cad2), rhelp.x + rhelp.width - 10, rhelp.y + rhelp.height + 5);
            }
        } else {
            GrDrawStringRB(font18, String.format("V%s-%s T%d%s", QTablet.version, QTablet.letra_ModoIPAD[QTablet.ModoIPAD], owner.st.identificacion, cad2), rhelp.x + rhelp.width - 10, rhelp.y + rhelp.height + 5);
        }
        // The ticket-entry help appears only with accounts, no verified ticket and the ticket
        // phase. The last line is added once something has been typed.
        if (owner.st.USAR_CUENTAS && owner.st.ticket_verificado == 0 && owner.st.fase_venta_electronica == fase_esperada) {
            GrDrawStringCT(font22, owner.st.frases[3][owner.st.idioma_activo], rhelp.x + rhelp.width / 2, rhelp.y);
            OutString(font22, owner.st.frases[54][owner.st.idioma_activo], rhelp.x, rhelp.y + 30);
            if (input_Ticket.length() > 0) {
                OutString(font22, owner.st.frases[7][owner.st.idioma_activo], rhelp.x, rhelp.y + rhelp.height - 30);
            }
        }
    }

	@Override
	void render(float deltatime) {
		// At most six pair rows fit; once six are filled, the input row is no longer drawn.
		int caben = 6;
		// elapsetime keeps accumulating even when the method returns early below.
		elapsetime += deltatime;

		// The MD path replaces the whole render and runs before the visibility check.
		if( owner.st.MD ) {
			renderMD( deltatime );
			return;
		}

		if( !Visible ) return;

		// Electronic-sale rendering needs BER mode off and no active simultaneous game. It also
		// needs either owner.BES, or solo_bes equal to 1 with virtual cards.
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

			// The BER auto-boot uses −1 as a "not started" marker: the first frame sets a
			// 20-second countdown. Later frames decrement it only while no number is being asked
			// for and no pairs are filled. At zero the flag is cleared, so the URI opens once.
			if( owner.st.procesar_auto_boot ) {
				if( owner.st.tiempo_partida_electronica == -1.0f ) {
					owner.st.tiempo_partida_electronica = 20.0f;
				} else {
					if( pidiendo==0 && owner.st.pares_rellenados==0 ) {
						owner.st.tiempo_partida_electronica -= deltatime;
						if( owner.st.tiempo_partida_electronica <= 0.0f ) {
							owner.st.procesar_auto_boot = false;
							int ns = owner.st.nSala;
							// Room 0 uses the fixed local address with a 1920x1080 size; other
							// rooms build the host from nSala and use TARGET_WIDTH and
							// TARGET_HEIGHT. The two also differ in one query parameter.
							if( owner.st.nSala == 0 ) {
								owner.actionResolver.openUri( "https://192.168.3.254/?nterminal=" + Integer.toString( owner.st.identificacion ) + "&conexionlenta=1&smquality=256&size=" + 1920 + "x" + 1080 );
							} else {
								owner.actionResolver.openUri( "https://site" + ns + "node.gamehost.example/?nterminal=" + Integer.toString( owner.st.identificacion ) + "&conexionlenta=0&smquality=256&size=" + Integer.toString( owner.TARGET_WIDTH ) + "x" + Integer.toString( owner.TARGET_HEIGHT ) );
							}
						}
					}
				}
			}

		} else {
			// Uses the same rotating four-flag window, pulse and arrow rules as in renderBES.
			for( int i=0; i<4; i++ ) {
				int j = (owner.st.offset_idiomas+i)%owner.st.idiomas_disponibles;
				owner.spriteBanderas[j].setPosition( rIdiomas[i].x, CY(rIdiomas[i].y) );
				if( j == owner.st.idioma_activo ) {
					owner.spriteBanderas[j].setScale( 1.0f+(float)owner.alpha_parpadeos/8000.0f, 1.0f+(float)owner.alpha_parpadeos/8000.0f );

					owner.spriteBanderas[j].draw( owner.spriteBatch, 0.75f+(float)owner.alpha_parpadeos/4000.0f );
				} else {
					owner.spriteBanderas[j].setScale( 1.0f, 1.0f );
					owner.spriteBanderas[j].draw( owner.spriteBatch, 0.8f );
				}
			}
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

			// In BER mode a preparing message and the terminal and room are shown instead of the
			// list title.
			GrDrawStringCT( font20, "PREPARANDO ENTORNO DE EJECUCI\u00d3N...", rhelp.x + rhelp.getWidth() / 2, rhelp.y + rhelp.getHeight()/3);

			String s = Integer.toString( owner.st.nSala );
			// Room 0 is labelled "local" and room 999 "test"; others show their number.
			if( owner.st.nSala == 0 ) s = "local";
			if( owner.st.nSala == 999 ) s = "test";

			GrDrawStringCB( font20, "Terminal " + String.format( "%d", owner.st.identificacion ) + " / Sala " + s, rhelp.x + rhelp.getWidth() / 2, rhelp.y + rhelp.getHeight() );
		}

		layout.setText( font20, "9" );
		// Two digit heights are reserved at the top of lista, and raux2 is the remaining area that
		// holds the rows.
		float hf = layout.height*2f;
		Rectangle raux2  = new Rectangle( lista.x, lista.y+hf, lista.getWidth(), lista.getHeight()-hf );

		// x_del is the left edge for row labels, 20 units left of the list area.
		float x_del = raux2.x-20;
		float char_h = font20.getLineHeight();

		layout.setText( font20, "9" );
		float w = layout.width;

		// rinput.x is the right edge for right-aligned input, seven digit widths wide. When
		// pidiendo is 1 it moves to the far right column, where the second number of a pair is
		// entered.
		Rectangle rinput = new Rectangle( x_del-15+raux2.getWidth()/2 + 0, raux2.y, w*7, char_h );
		if( pidiendo == 1 ) {
			rinput.x = x_del+raux2.getWidth() + 0;
		}
		// The input row sits under the filled rows; with 2 rows filled and a line height of 24 it
		// moves down 48.
		rinput.y += owner.st.pares_rellenados*char_h;

		// With the BER interface hidden, nothing below is drawn; the rectangles above are still
		// computed.
		if( owner.st.MODO_BER && !owner.st.interfaz_ber_visible ) return;

		if( owner.st.pares_rellenados < caben ) {
			// The frame is placed to the left of rinput.x, because the typed text is right-aligned
			// against that edge.
			owner.spriteMarco.setSize( w*7+4, char_h+4 );
			owner.spriteMarco.setPosition( rinput.x-7*w, CY(rinput.y+char_h-2+0) );
			owner.spriteMarco.draw( owner.spriteBatch );

			GrDrawStringRT( font20, input_Text, rinput.x, rinput.y );

			if( !owner.st.MODO_BER )
				GrDrawStringLT(font20, owner.st.frases[1][owner.st.idioma_activo], x_del + 0, rinput.y);

			// While the second number is being entered, the first number already stored for this
			// row is shown in the left column.
			if ( owner.st.pares_comprados[owner.st.pares_rellenados][0] > 0 && pidiendo == 1 ) {
				GrDrawStringRT(font20, String.format("%5d", owner.st.pares_comprados[owner.st.pares_rellenados][0]), x_del+raux2.getWidth() / 2 - 15 + 0, rinput.y);

				if( !owner.st.MODO_BER )
					GrDrawStringLT(font20, owner.st.frases[2][owner.st.idioma_activo], x_del+raux2.getWidth() / 2 + 15, rinput.y);
			}

		}

		// "%5d" pads numbers to five columns so right-aligned rows line up.
		String s = "%5d";

		// Each completed row shows its first number, and its second number only when that is above
		// zero.
		for( int i=0; i<owner.st.pares_rellenados; i++ ) {
			if( !owner.st.MODO_BER )
				GrDrawStringLT(font20, owner.st.frases[1][owner.st.idioma_activo], x_del + 0, raux2.y + i * char_h);

			GrDrawStringRT(font20, String.format(s, owner.st.pares_comprados[i][0]), x_del+raux2.getWidth() / 2 - 15 + 0, raux2.y + i * char_h);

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

				// Backslashes mark line breaks for OutString; the current configuration words are
				// appended after the last one.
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
			// Outside BER, a list of cards with refunds replaces the help while not playing.
			if( owner.st.n_reintegros > 0 && owner.st.jugando_a == 0 ) {
				GrDrawStringCT( font22, "Cartones con Reintegros", rhelp.x + rhelp.width/2, rhelp.y );

				rhelp.y += 60;
				for( int i=0; i<owner.st.n_reintegros; i++ ) {
					// With the fixed rhelp, cells are (675 − 70) / 5 = 121 wide and (140 − 60) / 2
					// = 40 high. After the 60-unit shift, entry i = 7 lands at column 1, row 1: x
					// = 110 + 35 + 121 = 266, y = 440 + 40 = 480.
					float tocan_w = (rhelp.width - 70) / 5.0f;
					float tocan_h = (rhelp.height - 60) / 2.f;

					GrDrawStringCC(font20, String.format("%d", owner.st.cartones_con_reintegro[i]), rhelp.x + 35 + (i % 6) * tocan_w, rhelp.y + (i / 6) * tocan_h);
				}
			} else {

				String marca = "";
				if (owner.estado_websocket == 2) marca = ".";

				// Builds the same version footer as renderBES, using marca as the trailing dot.
				if (owner.st.M_CARTON_VIRTUAL) {

					if (owner.st.ultima_operacion_enviada - owner.st.ultima_operacion_recibida > 1) {
						font18.setColor(Color.GREEN);
					} else {
						font18.setColor(Color.WHITE);
					}

					if( owner.st.USAR_CUENTAS ) {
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

					// Same help text as in BER mode, but the configuration words come in a
					// different order, with BER last.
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

					// The title is followed by an instruction that depends on state: phrase 4 with
					// no rows, 8 when all six are filled, 5 for partial rows, or 6 while the
					// second number is being asked for.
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
					// The closing hint sits 60 units above the bottom of the help area.
					OutString(font22, owner.st.frases[7][owner.st.idioma_activo], rhelp.x, rhelp.y + rhelp.height - 60);

				}
			}
		}
	}


	// Dibuja un texto de varias líneas separadas por '\'; las secuencias %r y %c
	// insertan los iconos de borrar y aceptar, y %d, %m y %j dejan un hueco.
	void OutString(BitmapFont fnt, String frase, float x, float y) {
		int w;
		int i, j;
		int n_lineas = 0;
		int h;
		// Holds at most ten lines of the split text.
		String[] lineas = new String[10];
		String s;
		char c;

		// Null or empty text draws nothing.
		if( frase == null || frase.length() == 0 ) return;
		StringBuilder sb1 = new StringBuilder(frase);
		layout.setText( fnt, "9999" );
		// Line spacing is 1.1 times the height of a four-digit sample in the given font.
		h = (int)( layout.height*1.1f );

		w = 0;
		// Splits on backslashes through owner's parameter tokenizer: the first piece comes from
		// ParamAsString, the rest from NextParamString. Collection stops at the first null or
		// empty piece.
		s = owner.ParamAsString( sb1, 0, '\\', "" );
		if( s == null || s.length() <= 0 ) return;
		do {
			lineas[n_lineas++] = new String(s);
			s = owner.NextParamString();
		} while( s!=null && s.length()>0 );

		// w is the running x advance within a line and restarts at zero for each line.
		for( j=0; j<n_lineas; j++ ) {
			w = 0;
			do {

				// Each pass removes one text segment and the code character after the next '%',
				// consuming two characters. With no '%' left, the rest of the line is drawn and c
				// is a space, which matches no case. The line is then empty, so the loop ends.
				i = lineas[ j ].indexOf( "%" );
				if( i == -1 ) {
					s = new String( lineas[ j ] );
					lineas[ j ] = "";
					c = ' ';
				} else {
					s = lineas[ j ].substring( 0, i );
					c = lineas[ j ].charAt( i+1 );
					lineas[ j ] = lineas[ j ].substring( i+2, lineas[ j ].length() );
				}

				// Text is drawn left-aligned at x + w, then w grows by its measured width. For
				// "Pulse %r para borrar" outside MD: "Pulse " is drawn, the icon follows with w
				// advancing 20, then " para borrar".
				if( s!=null && s.length() > 0 ) {
					GrDrawStringLC(fnt, s, x + w, y + j * h + 10);
					layout.setText( fnt, s );
					w += layout.width;
				}
					switch( c ) {
						case 'r' :
							// In MD mode the icons are scaled to 1.5, moved 5 right, and advance w
							// by 33; otherwise they advance 20 for delete and 22 for accept. Both
							// positions add offx and offy and convert y through CY.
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
						// %d, %m and %j draw nothing and only leave gaps of 22, 20 and 50 units.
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
			} while( lineas[ j ] != null && lineas[ j ].length() > 0 );
		}
	}

    /**
     * Subclasses supply the whole MD frame; render calls this instead of anything else when st.MD
     * is set.
     */
    abstract void renderMD(float deltatime);
}
