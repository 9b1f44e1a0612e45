/*
 * Draws the MD-layout calculator screens with libGDX and applies service settings. renderMD
 * animates every panel each frame and draws the welcome panel. Unless the welcome panel sits at
 * rest, it then shows either the classic card-pair entry (list, keypad and help) or the electronic
 * sale screen in renderMD_BES. That sale screen is a state machine on
 * owner.st.fase_venta_electronica, and some states move the field to another state while drawing,
 * so the next frame shows the new screen. Geometry is rebuilt on every call from the scaled design
 * rectangles plus each panel's current animated position, so the Tools.Tecla keys created here
 * follow the panels as they move. ParseaConfiguracion turns a numeric service code into changes on
 * owner.st.
 */
package com.garbero.qtablet;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * The MD layout's screens: electronic sale, card list, help and welcome; and the service settings.
 */
abstract class TCalculadoraMD extends TCalculadoraClasica {

    TCalculadoraMD(QTablet owner) {
        super(owner);
    }

    /**
     * Draws one frame of the electronic sale screen for the current fase_venta_electronica and
     * rebuilds every sale key for this frame. It runs only when the mode check in renderMD picks
     * the electronic view. Some cases change the phase as a side effect: VE_PARTIDACOMENZADA,
     * VE_TICKET and VE_ASIGNACION. The sale input layout (bet level, quantity, amount, buy and
     * auto-buy) only appears in VE_COMPRA and VE_CONFIRMARCOMPRA.
     */
    void renderMD_BES() {

        // All sale rectangles are anchored to the keyboard panel's animated position, so the whole
        // screen slides together with that panel.
        Rectangle pos = Tools.Escala(teclado.Posicion());

        Rectangle rTeclado = new Rectangle(Tools.Escala(rEntradaMD));
        rTeclado.x += pos.x;
        rTeclado.y += pos.y;

        Rectangle rTecladoBES = new Rectangle(Tools.Escala(rEntradaMD_BES));
        rTecladoBES.x += pos.x;
        rTecladoBES.y += pos.y;

        Rectangle rTodo = new Rectangle(Tools.Escala(rTodoMD));
        rTodo.x += pos.x;
        rTodo.y += pos.y;

        Rectangle rLista = new Rectangle(Tools.Escala(rListaMD));
        rLista.x += pos.x;
        rLista.y += pos.y;

        // rlista2 is a separate copy of rLista, used as the background of the ticket-entry box in
        // VE_TICKET.
        Rectangle rlista2 = new Rectangle(rLista.x, rLista.y, rLista.width, rLista.height);

        // The ticket input box is placed relative to the list area rather than the keyboard panel,
        // so its design coordinates are offsets inside rListaMD.
        Rectangle rInput = new Rectangle(Tools.Escala(rInputTicket));
        rInput.x += rLista.x;
        rInput.y += rLista.y;

        drawFondo(owner.paleta.Colores().S_T, rTodo.x, rTodo.y, rTodo.width, rTodo.height, 6, 6);
        // The unlink key is a 100×100 square whose corner starts 40 px inside the panel's
        // bottom-right corner, so most of it lies outside rTodo.
        rDesvincula = new Rectangle(rTodo.x + rTodo.width - 40.0f, rTodo.y + rTodo.height - 40.0f, 100, 100);
        tDesvincula = new Tools.Tecla(rDesvincula, CM_CALCU_DESVINCULA, "");

        DibujarOpcionesPostCompraMD(rTodo);

        float h2 = font48.getLineHeight();
        font48.setColor(owner.paleta.Colores().Text_S);

        if (owner.st.usar_25_porcien == 1 && owner.st.a25_enabled_actual == 1) {
            // Three-button layout: u is one eighth of the keypad width, the buttons are centred at
            // 1.5u, 4u and 6.5u, and each is 1.8u wide (centre minus 0.9u). With a width of 800, u
            // is 100 and the 100% button spans x+60 to x+240. All three sit 70 px below the keypad
            // top and are 70 px tall.
            rApuesta100 = new Rectangle(rTecladoBES.x + rTecladoBES.width / 8.0f * 1.5f - rTecladoBES.width / 8.0f * 0.9f, rTecladoBES.y + 70.0f, rTecladoBES.width / 8.0f * 0.9f * 2.0f, 70);
            rApuesta50 = new Rectangle(rTecladoBES.x + rTecladoBES.width / 8.0f * 4.0f - rTecladoBES.width / 8.0f * 0.9f, rTecladoBES.y + 70.0f, rTecladoBES.width / 8.0f * 0.9f * 2.0f, 70);
            rApuesta25 = new Rectangle(rTecladoBES.x + rTecladoBES.width / 8.0f * 6.5f - rTecladoBES.width / 8.0f * 0.9f, rTecladoBES.y + 70.0f, rTecladoBES.width / 8.0f * 0.9f * 2.0f, 70);
        } else {
            // When the 25% level is off or not enabled, 100% and 50% are centred at a quarter and
            // three quarters of the width, which is 2u and 6u with the same 1.8u width.
            rApuesta100 = new Rectangle(rTecladoBES.x + rTecladoBES.width / 4.0f * 1.0f - rTecladoBES.width / 8.0f * 0.9f, rTecladoBES.y + 70.0f, rTecladoBES.width / 8.0f * 0.9f * 2.0f, 70);
            rApuesta50 = new Rectangle(rTecladoBES.x + rTecladoBES.width / 4.0f * 3.0f - rTecladoBES.width / 8.0f * 0.9f, rTecladoBES.y + 70.0f, rTecladoBES.width / 8.0f * 0.9f * 2.0f, 70);
            rApuesta25 = new Rectangle(rTecladoBES.x + rTecladoBES.width / 4.0f * 10.0f - rTecladoBES.width / 8.0f * 0.9f, rTecladoBES.y + 70.0f, rTecladoBES.width / 8.0f * 0.9f * 2.0f, 70);
        }

        // The three bet keys are created here even when their labels are not drawn later; which
        // labels appear depends on the *_enabled_actual flags.
        tApuesta100 = new Tools.Tecla(rApuesta100, CM_APUESTA100, "100%");
        tApuesta50 = new Tools.Tecla(rApuesta50, CM_APUESTA50, "50%");
        tApuesta25 = new Tools.Tecla(rApuesta25, CM_APUESTA25, "25%");

        // The quantity keys form a 2×2 grid on the right half. +1 and -1 start at half the width,
        // +6 and -6 at 0.7 of the width, and the rows begin at 30% and 45% of the height. Each key
        // is width/5.5 wide and 14% of the height tall.
        rMas1 = new Rectangle(rTecladoBES.x + rTecladoBES.width / 2.0f, rTecladoBES.y + rTecladoBES.height * 0.30f, rTecladoBES.width / 5.5f, rTecladoBES.height * 0.28f / 2.0f);
        tMas1 = new Tools.Tecla(rMas1, CM_EBS_MAS1, "+1");

        rMas6 = new Rectangle(rTecladoBES.x + rTecladoBES.width / 2.0f * 1.4f, rTecladoBES.y + rTecladoBES.height * 0.30f, rTecladoBES.width / 5.5f, rTecladoBES.height * 0.28f / 2.0f);
        tMas6 = new Tools.Tecla(rMas6, CM_EBS_MAS6, "+6");

        rMenos1 = new Rectangle(rTecladoBES.x + rTecladoBES.width / 2.0f, rTecladoBES.y + rTecladoBES.height * 0.45f, rTecladoBES.width / 5.5f, rTecladoBES.height * 0.28f / 2.0f);
        tMenos1 = new Tools.Tecla(rMenos1, CM_EBS_MENOS1, "-1");

        rMenos6 = new Rectangle(rTecladoBES.x + rTecladoBES.width / 2.0f * 1.4f, rTecladoBES.y + rTecladoBES.height * 0.45f, rTecladoBES.width / 5.5f, rTecladoBES.height * 0.28f / 2.0f);
        tMenos6 = new Tools.Tecla(rMenos6, CM_EBS_MENOS6, "-6");

        // The buy key is centred horizontally: 60% of the width starting at 20%, with its top at
        // 75% of the height.
        rEBSCompra = new Rectangle(rTecladoBES.x + rTecladoBES.width * 0.2f, rTecladoBES.y + rTecladoBES.height * 0.75f, rTecladoBES.width * 0.60f, rTecladoBES.height * 0.15f);
        tEBSCompra = new Tools.Tecla(rEBSCompra, CM_EBS_COMPRAR, "");

        // The auto-purchase controls use fixed pixel offsets from the bottom-left of rTodo rather
        // than scaled fractions: a 280 px toggle, then 75 px minus and plus keys at +350 and +580.
        rEBSAutoCompra = new Rectangle(rTodo.x + 50, rTodo.y + rTodo.height - 125, 280, 75);
        rEBSAutoCompraMenos1 = new Rectangle(rTodo.x + 350, rTodo.y + rTodo.height - 125, 75, 75);
        rEBSAutoCompraMas1 = new Rectangle(rTodo.x + 580, rTodo.y + rTodo.height - 125, 75, 75);
        tEBSAutoCompra = new Tools.Tecla(rEBSAutoCompra, CM_EBS_AUTO_COMPRA, "");
        tEBSAutoCompraMenos1 = new Tools.Tecla(rEBSAutoCompraMenos1, CM_EBS_AUTO_MENOS1, "-");
        tEBSAutoCompraMas1 = new Tools.Tecla(rEBSAutoCompraMas1, CM_EBS_AUTO_MAS1, "+");

        // Each case draws its own messages. Phrases are looked up as
        // frases[phrase][idioma_activo], so every index used here must exist for every active
        // language.
        switch (owner.st.fase_venta_electronica) {
            case VE_SINSALDO:
                GrDrawStringCC(font_96, owner.st.frases[199][owner.st.idioma_activo], pMedioX(rTodo), rTodo.y + rTodo.height * 0.35f);
                GrDrawStringCC(font_96, owner.st.frases[200][owner.st.idioma_activo], pMedioX(rTodo), rTodo.y + rTodo.height * 0.65f);
                // Called on every frame this state is shown; the other message-only states below
                // do the same.
                AjustarEstadoTrasAlarma();
                break;
            case VE_PARTIDACOMENZADA:
                GrDrawStringCC(font_96, owner.st.frases[203][owner.st.idioma_activo], pMedioX(rTodo), rTodo.y + rTodo.height * 0.2f);
                GrDrawStringCC(font_96, owner.st.frases[204][owner.st.idioma_activo], pMedioX(rTodo), rTodo.y + rTodo.height * 0.4f);
                GrDrawStringCC(font_96, owner.st.frases[205][owner.st.idioma_activo], pMedioX(rTodo), rTodo.y + rTodo.height * 0.6f);
                GrDrawStringCC(font_96, owner.st.frases[206][owner.st.idioma_activo], pMedioX(rTodo), rTodo.y + rTodo.height * 0.8f);
                // Only with virtual cards and jugando_a == 0 does this state leave on its own. It
                // goes to VE_COMPRA when a ticket is already verified, and then refreshes the
                // ticket info and clears the classic input. Otherwise it returns to ticket entry.
                if (owner.st.M_CARTON_VIRTUAL && owner.st.jugando_a == 0) {
                    if (owner.st.ticket_verificado != 0) {
                        if (owner.st.fase_venta_electronica != VE_COMPRA) {
                            owner.st.fase_venta_electronica = VE_COMPRA;
                        }
                        owner.InfoTicket();
                        input_Text = "";
                    } else {
                        owner.st.fase_venta_electronica = VE_TICKET;
                    }
                }
                break;
            //Comprobando validez del ticket
            case VE_TICKET:
                // A verified ticket with electronic sale allowed skips ticket entry and goes
                // straight to the purchase screen on this frame.
                if (owner.st.VentaElectronicaOK() && owner.st.ticket_verificado > 0) {
                    owner.st.fase_venta_electronica = VE_COMPRA;
                    owner.InfoTicket();
                } else {
                    // If a default ticket is configured and has not yet been verified as that
                    // number, only a waiting message is shown instead of the entry keypad.
                    // Tools.atoi converts the configured default text to compare it with
                    // ticket_verificado.
                    if (owner.st.ticket_defecto.length() > 0
                            && owner.st.ticket_verificado != Tools.atoi(owner.st.ticket_defecto)
                            && owner.st.VentaElectronicaOK()) {
                        GrDrawStringCT(font48, owner.st.frases[174][owner.st.idioma_activo], rTodo.x + rTodo.getWidth() / 2.0f, rTodo.y + rTodo.getHeight() / 2.0f - 1.0f * h2);
                        GrDrawStringCT(font48, owner.st.frases[175][owner.st.idioma_activo], rTodo.x + rTodo.getWidth() / 2.0f, rTodo.y + rTodo.getHeight() / 2.0f + 1.0f * h2);
                    } else {

                        // Ticket entry reuses the classic keypad and help panel, drawn over two
                        // background panels, and shows the typed input_Ticket in its own box.
                        drawFondo(owner.paleta.Colores().S_T, rlista2, 6, 6);
                        drawFondo(owner.paleta.Colores().S_T, rTeclado.x, rTeclado.y, rTeclado.width, rTeclado.height, 6, 6);
                        renderTecladoMD();
                        renderAyudaMD();

                        // Without accounts there is no ticket entry path, so only fixed warning
                        // lines are drawn.
                        if (owner.st.USAR_CUENTAS) {

                            GrDrawStringCT(font48, owner.st.frases[90][owner.st.idioma_activo], rlista2.x + rlista2.getWidth() / 2.0f, rlista2.y + 30.0f);
                            font72.setColor(owner.paleta.Colores().Text_S);
                            DrawBotonMD(font72, owner.paleta.Colores().S_Dark_T, rInput, "", "", 6, 6);
                            GrDrawStringCC(font72, input_Ticket, pMedioX(rInput), pMedioY(rInput));
                        } else {
                            GrDrawStringCT(font20, "NO DEBERIA APARECER ESTO", rlista2.x + rlista2.getWidth() / 2.0f, rlista2.y + rlista2.height * 0.2f);
                            GrDrawStringCT(font20, "ESTA VERSION NO PERMITE", rlista2.x + rlista2.getWidth() / 2.0f, rlista2.y + rlista2.height * 0.4f);
                            GrDrawStringCT(font20, "LA MODALIDAD DE JUEGO", rlista2.x + rlista2.getWidth() / 2.0f, rlista2.y + rlista2.height * 0.6f);
                            GrDrawStringCT(font20, "EXISTENTE EN LA SALA", rlista2.x + rlista2.getWidth() / 2.0f, rlista2.y + rlista2.height * 0.8f);
                        }
                    }
                }
                break;
            //Seleccionar cartones y confirmar compra
            case VE_COMPRA:
            case VE_CONFIRMARCOMPRA: {
                float centro_x = pMedioX(rTecladoBES);
                // A zero or negative electronic price blocks the whole purchase layout and shows
                // phrases 107 and 108 instead.
                if (owner.st.precio_electronico > 0) {

                    // These checks apply only before any card has been bought in this game. Once
                    // cartones_comprados is above zero, the unlink icon and the jugando_a message
                    // are skipped.
                    if (owner.st.cartones_comprados == 0) {

                        // The unlink icon is offered only when no default ticket is configured. It
                        // is scaled so its drawn width matches the 100 px rDesvincula square.
                        if (owner.st.ticket_defecto.length() == 0) {
                            spr_desvincula.setOrigin(spr_desvincula.getWidth(), spr_desvincula.getWidth());
                            DrawIcono(rDesvincula.x, rDesvincula.y, spr_desvincula, rDesvincula.width / spr_desvincula.getWidth());
                        }

                        // With jugando_a set and nothing bought, four message lines replace the
                        // purchase layout. The break leaves the whole switch, so nothing below is
                        // drawn.
                        if (owner.st.jugando_a != 0) {
                            font_96.setColor(owner.paleta.Colores().Text_S);
                            GrDrawStringCT(font_96, owner.st.frases[184][owner.st.idioma_activo], pMedioX(rTodo), rTecladoBES.y + rTecladoBES.height * 0.20f);
                            GrDrawStringCT(font_96, owner.st.frases[185][owner.st.idioma_activo], pMedioX(rTodo), rTecladoBES.y + rTecladoBES.height * 0.40f);
                            GrDrawStringCT(font_96, owner.st.frases[186][owner.st.idioma_activo], pMedioX(rTodo), rTecladoBES.y + rTecladoBES.height * 0.60f);
                            GrDrawStringCT(font_96, owner.st.frases[187][owner.st.idioma_activo], pMedioX(rTodo), rTecladoBES.y + rTecladoBES.height * 0.80f);
                            break;
                        }
                    }

                    // The bet-level selector appears only when more than one of the three level
                    // flags is enabled. For example, 1+1+0 = 2 shows it, while 1+0+0 = 1 hides it
                    // and the level cannot be changed here.
                    if (owner.st.a100_enabled_actual + owner.st.a50_enabled_actual + owner.st.a25_enabled_actual > 1) {
                        font_52.setColor(owner.paleta.Colores().Text_S);

                        String cad;
                        // The heading phrase changes once at least one card has been bought (188
                        // instead of 189).
                        if (owner.st.cartones_comprados > 0) {
                            cad = owner.st.frases[188][owner.st.idioma_activo];
                        } else {
                            cad = owner.st.frases[189][owner.st.idioma_activo];
                        }

                        GrDrawStringCC(font_52, cad, centro_x, rTecladoBES.y + 30);

                        cad = new String("100%");
                        // Selected level: yellow while jugando_a is 0, green otherwise, with a
                        // marker sprite on each side of the label. Levels that are not selected
                        // turn gray once cards have been bought and use the normal text colour
                        // before that.
                        if (owner.st.nivel_apuesta == 100) {
                            if (owner.st.jugando_a == 0) {
                                font_72.setColor(Color.YELLOW);
                            } else {
                                font_72.setColor(Color.GREEN);
                            }
                            layout.setText(font_72, "9");
                            DrawIcono(pMedioX(rApuesta100) - layout.width / 2.0f - 50.0f, pMedioY(rApuesta100), spr_marca, 1.0f);
                            DrawIcono(pMedioX(rApuesta100) + layout.width / 2.0f - 12.0f, pMedioY(rApuesta100), spr_marca2, 1.0f);
                        } else {
                            if (owner.st.cartones_comprados > 0) {
                                font_72.setColor(Color.GRAY);
                            } else {
                                font_72.setColor(owner.paleta.Colores().Text_S);
                            }
                        }

                        // The label is drawn only when that level is enabled, but its key and
                        // colour are set up regardless.
                        if (owner.st.a100_enabled_actual == 1)
                            GrDrawStringCC(font_72, cad, pMedioX(rApuesta100), pMedioY(rApuesta100));

                        cad = new String("50%");
                        if (owner.st.nivel_apuesta == 50) {
                            if (owner.st.jugando_a == 0) {
                                font_72.setColor(Color.YELLOW);
                            } else {
                                font_72.setColor(Color.GREEN);
                            }
                            layout.setText(font_72, cad);
                            DrawIcono(pMedioX(rApuesta50) - layout.width / 2.0f - 54.0f, pMedioY(rApuesta50), spr_marca, 1.0f);
                            DrawIcono(pMedioX(rApuesta50) + layout.width / 2.0f - 12.0f, pMedioY(rApuesta50), spr_marca2, 1.0f);
                        } else {
                            if (owner.st.cartones_comprados > 0) {
                                font_72.setColor(Color.GRAY);
                            } else {
                                font_72.setColor(owner.paleta.Colores().Text_S);
                            }
                        }

                        if (owner.st.a50_enabled_actual == 1)
                            GrDrawStringCC(font_72, cad, pMedioX(rApuesta50), pMedioY(rApuesta50));

                        // The 25% option needs both the global usar_25_porcien switch and the
                        // current-level flag; this matches the three-button layout chosen above.
                        if (owner.st.usar_25_porcien > 0 && owner.st.a25_enabled_actual == 1) {
                            cad = new String("25%");
                            if (owner.st.nivel_apuesta == 25) {
                                if (owner.st.jugando_a == 0) {
                                    font_72.setColor(Color.YELLOW);
                                } else {
                                    font_72.setColor(Color.GREEN);
                                }
                                layout.setText(font_72, "9");
                                DrawIcono(pMedioX(rApuesta25) - layout.width / 2.0f - 54.0f, pMedioY(rApuesta25), spr_marca, 1.0f);
                                DrawIcono(pMedioX(rApuesta25) + layout.width / 2.0f - 12.0f, pMedioY(rApuesta25), spr_marca2, 1.0f);
                            } else {
                                if (owner.st.cartones_comprados > 0) {
                                    font_72.setColor(Color.GRAY);
                                } else {
                                    font_72.setColor(owner.paleta.Colores().Text_S);
                                }
                            }
                            if (owner.st.a25_enabled_actual == 1)
                                GrDrawStringCC(font_72, cad, pMedioX(rApuesta25), pMedioY(rApuesta25));
                        }
                    }

                    // The quantity, amount and buy controls are shown only when jugando_a is 0.
                    if (owner.st.jugando_a == 0) {
                        font_52.setColor(owner.paleta.Colores().Text_S);
                        float cursor_y = rTecladoBES.y + 50;
                        GrDrawStringCC(font_52, owner.st.frases[193][owner.st.idioma_activo], pMedioX(rTecladoBES) - (rTecladoBES.width / 4.0f), rTecladoBES.y + rTecladoBES.height * 0.25f);

                        // The quantity display sits in the left half: 80% of half the width,
                        // starting 10% into it, covering 30% to 60% of the height, level with the
                        // ±1/±6 keys on the right.
                        Rectangle rInput2 = new Rectangle(rTecladoBES.x + (rTecladoBES.width / 2.0f) * 0.1f, rTecladoBES.y + rTecladoBES.height * 0.30f, (rTecladoBES.width / 2.0f) * 0.80f, rTecladoBES.height * 0.30f);
                        String cad;
                        // The quantity shown is cartones_solicitados when a request is pending.
                        // Otherwise it is the text in valor_en_input, which is seeded when empty
                        // with "1" after a previous purchase or with cartonesminimos for a first
                        // purchase.
                        if (owner.st.cartones_solicitados > 0) {
                            cad = Integer.toString(owner.st.cartones_solicitados);
                        } else {
                            if (owner.st.valor_en_input.length() == 0)
                                owner.st.valor_en_input = new String(owner.st.cartones_comprados > 0 ? "1" : Integer.toString(owner.st.cartonesminimos));

                            cad = owner.st.valor_en_input;
                        }

                        font_52.setColor(owner.paleta.Colores().Text_S);
                        font_72.setColor(owner.paleta.Colores().Text_S);
                        font72.setColor(owner.paleta.Colores().Text_P);

                        DrawBotonMD(font72, owner.paleta.Colores().P_Dark_T, rInput2, cad, "", 6, 6);

                        DrawBotonMD(font_96, owner.paleta.Colores().Resalte_T, rMas1, "+1", "");
                        DrawBotonMD(font_96, owner.paleta.Colores().Resalte_T, rMas6, "+6", "");
                        DrawBotonMD(font_96, owner.paleta.Colores().Resalte_T, rMenos1, "-1", "");
                        DrawBotonMD(font_96, owner.paleta.Colores().Resalte_T, rMenos6, "-6", "");

                        font_72.setColor(owner.paleta.Colores().Text_S);
                        GrDrawStringRC(font_72, owner.st.frases[182][owner.st.idioma_activo], rTecladoBES.x + (rTecladoBES.width / 2.0f) * 0.90f, rTecladoBES.y + rTecladoBES.height * 0.65f);
                        font_72.setColor(Color.YELLOW);

                        // Noumea amounts have no decimals and end in " F". Other amounts use two
                        // decimals and end in the euro sign. The separators follow the default
                        // locale, so 1234.5 prints as 1,234.50 € in an English locale.
                        NumberFormat nf_out;
                        if (!owner.st.es_noumea) {
                            nf_out = new DecimalFormat("#,###,##0.00");
                        } else {
                            nf_out = new DecimalFormat("#,###,###");
                        }

                        // Amount = cards × unit price × bet level / 100. For example, 3 cards at
                        // 2.00 with nivel_apuesta 50 give 3 × 2.00 × 50 / 100 = 3.00.
                        double importe;
                        if (owner.st.cartones_solicitados > 0) {
                            importe = (double) owner.st.cartones_solicitados * owner.st.precio_electronico * (double) owner.st.nivel_apuesta / 100.0;
                        } else {
                            // Integer.parseInt needs valor_en_input to be a plain integer. It is
                            // non-empty here because the same cartones_solicitados == 0 branch
                            // above filled it, but text that is not numeric would throw
                            // NumberFormatException during rendering.
                            importe = (double) Integer.parseInt(owner.st.valor_en_input) * owner.st.precio_electronico * (double) owner.st.nivel_apuesta / 100.0;
                        }

                        String resultado;
                        if (owner.st.es_noumea) {
                            resultado = nf_out.format(importe) + new String(" F");
                        } else {
                            resultado = nf_out.format(importe) + new String(" \u20ac");
                        }

                        GrDrawStringLC(font_72, resultado, rTecladoBES.x + (rTecladoBES.width / 2.0f) * 1.10f, rTecladoBES.y + rTecladoBES.height * 0.65f);

                        // The buy key is hidden while the purchase waits for confirmation, so it
                        // cannot be pressed a second time from this screen.
                        if (owner.st.fase_venta_electronica != VE_CONFIRMARCOMPRA) {
                            font_52.setColor(owner.paleta.Colores().Text_S);
                            font_72.setColor(owner.paleta.Colores().Text_S);
                            DrawBotonMD(font_72, owner.paleta.Colores().Resalte_T, rEBSCompra, owner.st.frases[226][owner.st.idioma_activo], "");
                        }
                        // Auto purchase can only be configured before the first purchase of the
                        // game: the ±1 keys, the toggle and the card count all disappear once
                        // cartones_comprados is above zero.
                        if (owner.st.cartones_comprados == 0) {
                            font_72.setColor(owner.paleta.Colores().Text_S);
                            DrawBotonMD(font_72, owner.paleta.Colores().Resalte_T, rEBSAutoCompraMenos1, "-1", "");
                            DrawBotonMD(font_72, owner.paleta.Colores().Resalte_T, rEBSAutoCompraMas1, "+1", "");

                            // rTextoAutoCompra is the label area to the right of a 50 px strip,
                            // and rCasillaAutoCompra is that strip. With the 280×75 button,
                            // rTextoAutoCompra is 230×75 at x+50. rCasillaAutoCompra is 50×50 at
                            // y+12, and its inner fill is inset 5 px to 40×40.
                            Rectangle rTextoAutoCompra = new Rectangle(rEBSAutoCompra);
                            Rectangle rCasillaAutoCompra = new Rectangle(rEBSAutoCompra);
                            rTextoAutoCompra.x += 50;
                            rTextoAutoCompra.width -= 50;
                            rCasillaAutoCompra.y += 12;
                            rCasillaAutoCompra.height -= 25;
                            rCasillaAutoCompra.width -= rTextoAutoCompra.width;
                            DrawBotonMD(font_36, owner.paleta.Colores().S_T, rTextoAutoCompra, "Compra", "Automática", 0, 0);
                            DrawBotonMD(font_36, owner.paleta.Colores().P_Dark_T, rCasillaAutoCompra, "", "", 6, 6);
                            rCasillaAutoCompra.x += 5;
                            rCasillaAutoCompra.y += 5;
                            rCasillaAutoCompra.width -= 10;
                            rCasillaAutoCompra.height -= 10;

                            // The checkbox shows as active only when auto purchase is on and
                            // clic_autocompra holds a start time above zero.
                            if (owner.st.auto_compra_ebs && owner.st.clic_autocompra > 0)
                                DrawBotonMD(font_48, owner.paleta.Colores().Resalte_T, rCasillaAutoCompra, "", "", 0, 0);
                            else
                                DrawBotonMD(font_48, owner.paleta.Colores().S_T, rCasillaAutoCompra, "", "", 0, 0);

                            // The auto-purchase card count is drawn in the gap between the minus
                            // and plus keys. The box starts 10% of a key width after the minus key
                            // and its width is the gap minus 1.2 key widths.
                            cad = Integer.toString(owner.st.cartones_auto_compra_ebs);
                            font_72.setColor(owner.paleta.Colores().Text_S);
                            DrawBotonMD(font_72, owner.paleta.Colores().S_Dark_T, new Rectangle(rEBSAutoCompraMenos1.x + rEBSAutoCompraMenos1.width * 1.10f, rEBSAutoCompraMenos1.y, (rEBSAutoCompraMas1.x - rEBSAutoCompraMenos1.x - rEBSAutoCompraMenos1.width * 1.20f), rEBSAutoCompraMenos1.height), cad, "", 6, 6);

                            // Segundos que faltan para la compra automatica
                            if (owner.st.auto_compra_ebs && owner.st.clic_autocompra > 0) {
                                font_48.setColor(owner.paleta.Colores().Text_S);
                                // Remaining time = segundos_autocompra minus the time elapsed
                                // since clic_autocompra, rounded. With 10 s configured and miclock
                                // 3.4 s past the click, it shows "en 7".
                                cad = "en " + Integer.toString(Math.round(owner.st.segundos_autocompra - (owner.miclock - owner.st.clic_autocompra)));
                                GrDrawStringCT(font_48, cad, rTextoAutoCompra.x + rTextoAutoCompra.width / 2.0f, rEBSAutoCompra.y + rEBSAutoCompra.height);
                            }
                        }
                    }
                } else {
                    font_96.setColor(owner.paleta.Colores().Text_S);
                    GrDrawStringCC(font_96, owner.st.frases[107][owner.st.idioma_activo], pMedioX(rTodo), rTodo.y + rTodo.height * 0.40f);
                    GrDrawStringCC(font_96, owner.st.frases[108][owner.st.idioma_activo], pMedioX(rTodo), rTodo.y + rTodo.height * 0.60f);
                }

                break;
            }
            case VE_CONFIRMACIONSALDO:
            case VE_CANCELANDOSALDO: {
                // Both balance-check states show one fixed line and hand state handling to the
                // owner on every frame.
                owner.AjustarEstadoTrasAlarmaAsignacion();
                GrDrawStringCC(font20, "CONFIRMANDO DISPONIBILIDAD DE FONDOS", pMedioX(rTodo), rTecladoBES.y + rTecladoBES.height * 0.33f);
            }
            break;
            case VE_ASIGNACION:
            case VE_CANCELANDOASIGNACION: {

                // An assignment with zero requested cards has nothing to show. The phase falls
                // back to ticket entry when no ticket is verified and to the purchase screen
                // otherwise, but this frame still draws the assignment text below.
                if (owner.st.cartones_solicitados == 0) {
                    if (owner.st.ticket_verificado == 0)
                        owner.st.fase_venta_electronica = VE_TICKET;
                    else
                        owner.st.fase_venta_electronica = VE_COMPRA;
                }

                font_72.setColor(owner.paleta.Colores().Text_S);

                // Phrase 111 is used as a format string with an int argument and phrase 112 with a
                // double, so their placeholders must match those types or String.format throws.
                GrDrawStringCC(font_72, String.format(owner.st.frases[111][owner.st.idioma_activo], owner.st.cartones_solicitados), pMedioX(rTodo), rTecladoBES.y + rTecladoBES.height * 0.33f);

                String cad;

                cad = String.format(owner.st.frases[112][owner.st.idioma_activo], (double) owner.st.cartones_solicitados * owner.st.precio_electronico * (double) owner.st.nivel_apuesta / 100.0);
                if (!owner.st.es_noumea)
                    cad += " \u20ac";
                else
                    cad += " F";

                font24.setColor(owner.paleta.Colores().Text_P);
                GrDrawStringCC(font_72, cad, pMedioX(rTodo), rTecladoBES.y + rTecladoBES.height * 0.60f);

                DrawBotonMD(font24, owner.paleta.Colores().Resalte_T, rCancelarCompra, owner.st.frases[171][owner.st.idioma_activo], "");

                // The extra key for seeing the cards is drawn only when ofrecer_asignar_cartones
                // is exactly 1.
                if (owner.st.ofrecer_asignar_cartones == 1) {
                    DrawBotonMD(font24, owner.paleta.Colores().Resalte_T, rVerCartones, "Verlos YA", "");
                }

                owner.AjustarEstadoTrasAlarmaAsignacion();
            }
            break;
            case VE_ENJUEGO:
                // During play the three lines appear only for a terminal that bought no cards;
                // otherwise this state draws nothing beyond the background and post-purchase
                // options.
                if (owner.st.cartones_comprados == 0) {
                    GrDrawStringCC(font48, owner.st.frases[41][owner.st.idioma_activo], pMedioX(rTeclado), rTeclado.y + rTeclado.height * 0.33f);
                    GrDrawStringCC(font48, owner.st.frases[224][owner.st.idioma_activo], pMedioX(rTeclado), rTeclado.y + rTeclado.height * 0.5f);
                    GrDrawStringCC(font48, owner.st.frases[225][owner.st.idioma_activo], pMedioX(rTeclado), rTeclado.y + rTeclado.height * 0.66f);
                }
                break;
            case VE_ESPERANDOSALDOTICKET: {
                String cad;
                // The waiting text depends on whether a default ticket is configured (phrase 94 if
                // so, 95 if not). The second line appends ticket_en_curso to a fixed prefix.
                if (owner.st.ticket_defecto.length() > 0) {
                    cad = new String(owner.st.frases[94][owner.st.idioma_activo]);
                } else {
                    cad = new String(owner.st.frases[95][owner.st.idioma_activo]);
                }
                GrDrawStringCT(font48, cad, rTodo.x + rTodo.getWidth() / 2.0f, rTodo.y + rTodo.getHeight() / 2.0f - h2 * 1.0f);
                String cad1 = new String("De la cuenta/terminal ") + Integer.toString(owner.st.ticket_en_curso);
                GrDrawStringCT(font48, cad1, rTodo.x + rTodo.getWidth() / 2.0f, rTodo.y + rTodo.getHeight() / 2.0f + h2 * 1.0f);
                owner.AjustarEstadoTrasAlarmaAsignacion();
            }
            break;
            case VE_MOSTRANDOSALDOTICKET: {
                String cad;
                if (owner.st.ticket_defecto.length() > 0) {
                    cad = owner.st.frases[100][owner.st.idioma_activo];
                } else {
                    cad = owner.st.frases[101][owner.st.idioma_activo];
                }
                GrDrawStringCC(font48, cad, pMedioX(rTodo), rTodo.y + rTodo.height * 0.25f);
                GrDrawStringCC(font48, owner.st.frases[102][owner.st.idioma_activo], pMedioX(rTodo), rTodo.y + rTodo.height * 0.4f);
                // The balance uses the same currency rules as the purchase amount: no decimals
                // with " F" for Noumea, two decimals with the euro sign otherwise.
                double v = owner.st.saldo_electronico;
                if (!owner.st.es_noumea) {
                    NumberFormat nf = new DecimalFormat("#,###,##0.00");
                    cad = nf.format(v) + " \u20ac";
                } else {
                    NumberFormat nf = new DecimalFormat("#,###,###");
                    cad = nf.format(v) + " F";
                }
                font48.setColor(Color.YELLOW);
                GrDrawStringCC(font48, cad, pMedioX(rTodo), rTodo.y + rTodo.height * 0.6f);
                // font48 is reset to white after the yellow balance line, so the remaining two
                // lines and any later use of font48 this frame are drawn in white.
                font48.setColor(Color.WHITE);
                GrDrawStringCC(font48, owner.st.frases[103][owner.st.idioma_activo], pMedioX(rTodo), rTodo.y + rTodo.height * 0.8f);
                GrDrawStringCC(font48, owner.st.frases[104][owner.st.idioma_activo], pMedioX(rTodo), rTodo.y + rTodo.height * 0.9f);
                AjustarEstadoTrasAlarma();
            }
            break;
            case VE_TICKETERRONEO: {
                String cad;
                // Sub-errors 6 and 8 use their own phrases and 15 uses a literal string; every
                // other code falls back to phrase 96. The rejected ticket number is drawn below
                // the message.
                switch (owner.st.suberror) {
                    case 6:
                        cad = owner.st.frases[176][owner.st.idioma_activo];
                        break;
                    case 8:
                        cad = owner.st.frases[177][owner.st.idioma_activo];
                        break;
                    case 15:
                        cad = "Cuenta ya en uso";
                        break;
                    default:
                        cad = owner.st.frases[96][owner.st.idioma_activo];
                        break;
                }
                GrDrawStringCC(font48, cad, pMedioX(rTodo), rTodo.y + rTodo.height * 0.25f);
                GrDrawStringCC(font48, Integer.toString(owner.st.ticket_en_curso), pMedioX(rTodo), rTodo.y + rTodo.height * 0.5f);
                GrDrawStringCC(font48, owner.st.frases[97][owner.st.idioma_activo], pMedioX(rTodo), rTodo.y + rTodo.height * 0.75f);
                AjustarEstadoTrasAlarma();
            }
            break;
            case VE_COMPRARECHAZADA:
                GrDrawStringCC(font_96, owner.st.frases[201][owner.st.idioma_activo], pMedioX(rTodo), rTodo.y + rTodo.height * 0.35f);
                GrDrawStringCC(font_96, owner.st.frases[202][owner.st.idioma_activo], pMedioX(rTodo), rTodo.y + rTodo.height * 0.65f);
                AjustarEstadoTrasAlarma();
                break;
            case VE_TICKETNOPERMITIDO:
                GrDrawStringCC(font48, owner.st.frases[98][owner.st.idioma_activo], pMedioX(rTodo), rTodo.y + rTodo.height * 0.25f);
                GrDrawStringCC(font48, Integer.toString(owner.st.ticket_en_curso), pMedioX(rTodo), rTodo.y + rTodo.height * 0.5f);
                GrDrawStringCC(font48, owner.st.frases[99][owner.st.idioma_activo], pMedioX(rTodo), rTodo.y + rTodo.height * 0.75f);
                AjustarEstadoTrasAlarma();
                break;

            default:
                break;

        }

    }
	

    /**
     * Draws the classic card-pair list. It shows one row per filled pair from
     * owner.st.pares_comprados, plus an input row for the pair being typed while there is still
     * room. Column 0 of a pair is the first number and column 1 the optional second number.
     * pidiendo == 1 means the first number is already set and the second is being typed.
     */
    void renderListaCartonesMD()
    {
        // The MD layout holds 5 rows and the other layout 6. Once pares_rellenados reaches that
        // count, the input row is no longer drawn.
        int caben = owner.st.MD?5:6;
        Rectangle pos = Tools.Escala( lista_cartones.Posicion() );
        Rectangle rlista = new Rectangle( Tools.Escala(rListaMD) );
        rlista.x += pos.x;
        rlista.y += pos.y;

        float margen=10.0f;
        Rectangle rlista2 = new Rectangle(rlista.x,rlista.y, rlista.width,rlista.height);
        drawFondo( owner.paleta.Colores().S_T,  rlista2,  6,6);

        font20.setColor( owner.paleta.Colores().Text_S );
        GrDrawStringCT(font20, owner.st.frases[0][ owner.st.idioma_activo], rlista.x +rlista.getWidth()/2, rlista.y+margen);

        layout.setText(font20,"9");
        // The row height for the header offset is 1.8 times the height of one digit, and rows are
        // stacked at font20's line height h2.
        float hf = (layout.height)*1.8f;
        Rectangle raux=new Rectangle(rlista.x+margen,rlista.y+hf+margen,rlista.getWidth()-4.0f*margen,rlista.getHeight()-hf-margen*2.0f);
        float x_del = raux.x;

        float h2 = font20.getLineHeight();

        float w = layout.width;
        // The input box uses w (one digit width) as its unit. Its right edge is at the middle
        // column while typing the first number, and moves to the right edge of the list when
        // pidiendo is 1 so the second number is typed there.
        Rectangle rinput =  new Rectangle(raux.getWidth() / 2 + x_del - 15.0f,raux.y,w * 7.0f,h2);
        if (pidiendo == 1)
            rinput.x = raux.getWidth() + x_del;
        // The input row sits below the filled rows: with 2 pairs filled it is 2 × h2 below the
        // first row.
        rinput.y = rinput.y + (owner.st.pares_rellenados) * h2 ;

        String s="%5d";
        if (owner.st.pares_rellenados <caben)
        {
            // The box spans 7 digit widths from rinput.x − 6.5w to rinput.x + 0.5w, because the
            // typed text is right-aligned at rinput.x. It is drawn twice: first in P_T, then in
            // S_Dark_T with −2 as the last two arguments. Both calls add offx and offy, while the
            // text drawn inside does not.
            drawFondo( owner.paleta.Colores().P_T, offx +  rinput.x - w * 6.5f, offy + rinput.y - (h2 - layout.height) / 2.0f,  w * 7, h2, 0,0);
            drawFondo( owner.paleta.Colores().S_Dark_T, offx +  rinput.x - w * 6.5f, offy + rinput.y - (h2 - layout.height) / 2.0f,  w * 7, h2, -2, -2);

            font20.setColor( owner.paleta.Colores().Text_P );
            GrDrawStringRT(font20, input_Text, rinput.x, rinput.y);

            font20.setColor( owner.paleta.Colores().Text_S );
            GrDrawStringLT(font20, owner.st.frases[1][ owner.st.idioma_activo], x_del +   0.0f      , rinput.y);

            // While typing the second number, the already-entered first number of the same row is
            // echoed in the left column together with phrase 2.
            if (owner.st.pares_comprados[owner.st.pares_rellenados][0] > 0 && pidiendo == 1) {
                font20.setColor( owner.paleta.Colores().Text_S );
                GrDrawStringRT(font20, String.format(s, owner.st.pares_comprados[owner.st.pares_rellenados][0]), x_del +  raux.getWidth() / 2 - 15.0f, rinput.y);
                font20.setColor( owner.paleta.Colores().Text_S );
                GrDrawStringLT(font20, owner.st.frases[2][ owner.st.idioma_activo], x_del + raux.getWidth() / 2.0f + 15.0f, rinput.y);
            }
        }

        font20.setColor( owner.paleta.Colores().Text_S );
        // Filled rows show the first number right-aligned at the middle column. The second number
        // and its label appear only when it is above zero, so a pair with only one number shows a
        // single column.
        for (int i=0 ; i < owner.st.pares_rellenados; i++)
        {
            GrDrawStringLT(font20, owner.st.frases[1][ owner.st.idioma_activo], x_del+   0.0f      , raux.y + i * h2);
            GrDrawStringRT(font20, String.format(s, owner.st.pares_comprados[i][0]), x_del + raux.getWidth() / 2 - 15.0f, raux.y + i * h2);
            if (owner.st.pares_comprados[i][1] > 0) {
                GrDrawStringLT(font20, owner.st.frases[2][ owner.st.idioma_activo], x_del + raux.getWidth() / 2.0f + 15.0f, raux.y + i * h2);
                GrDrawStringRT(font20, String.format(s, owner.st.pares_comprados[i][1]), x_del + raux.getWidth(), raux.y + i * h2);
            }
        }

    }

    /**
     * Draws the help panel, inset 10 px on each side. It shows either a grid of cards with refunds
     * or, otherwise, the version line and mode-specific instructions. It is called both by the
     * classic view and by ticket entry in the electronic view, and its text depends on pidiendo,
     * input_Text, input_Ticket and the pair list.
     */
    void renderAyudaMD()
    {
        Rectangle rhelp = new Rectangle( Tools.Escala(rAyudaMD));
        Rectangle pos = Tools.Escala(ayuda.Posicion());
        rhelp.x += pos.x;
        rhelp.y += pos.y;

        drawFondo( owner.paleta.Colores().S_T, rhelp.x,  rhelp.y,  rhelp.width,  rhelp.height,   6,   6);
        rhelp.x+=10;
        rhelp.y+=10;
        rhelp.width-=20;
        rhelp.height-=20;

    font22.setColor( owner.paleta.Colores().Text_S );
    font20.setColor( owner.paleta.Colores().Text_S );
    font18.setColor( owner.paleta.Colores().Text_S );

    // The refund list takes the whole panel while refunds exist and nothing is being played. The
    // version line and instructions are in the else branch, so they are hidden while the list
    // shows.
    if ( owner.st.n_reintegros > 0 &&  owner.st.jugando_a == 0)
        {

            GrDrawStringCT(  font22 ,"Cartones con Reintegros", rhelp.x + rhelp.width / 2, rhelp.y);
            rhelp.y += 60;
            for (int i = 0; i <  owner.st.n_reintegros; i++) {
                // Card numbers are placed on a grid with i % 6 as the column and i / 6 as the row.
                // Columns step by a fifth of the usable width and rows by half the usable height.
                // For example, i = 7 goes to column 1, row 1.
                float tocan_w = (rhelp.width -  Tools.EscalaX(70.f)) / 5;
                float tocan_h = (rhelp.height -  Tools.EscalaY(60.f)) / 2;
                GrDrawStringCC(font20,String.format("%d", owner.st.cartones_con_reintegro[i]), Tools.EscalaX(35.f) + rhelp.x + ((i % 6) * tocan_w), rhelp.y + ((i / 6) * tocan_h));
            }
        } else {
        // The version footer is right/bottom aligned in the panel corner. Its format depends on
        // virtual-card mode, accounts, auto_ticket and whether a ticket is verified, and ends with
        // owner.st.identificacion. Outside virtual-card mode the letter comes from letra_ModoIPAD
        // indexed by ModoIPAD.
        if ( owner.st.M_CARTON_VIRTUAL)
        {
            font18.setColor(Color.WHITE);

            if ( owner.st.USAR_CUENTAS)
            {
                if ( owner.st.auto_ticket > 0 ||  owner.st.ticket_verificado > 0) {
                    GrDrawStringRB(font18, String.format("%d V%s-BD2 T%d",  owner.st.ticket_verificado, QTablet.version, owner.st.identificacion), rhelp.x+rhelp.width-10.0f,rhelp.y+rhelp.height);
                } else {
                    GrDrawStringRB(font18, String.format("V%s-BD T%d", QTablet.version, owner.st.identificacion), rhelp.x+rhelp.width-10.0f,rhelp.y+rhelp.height);
                }

            } else {
                if ( owner.st.auto_ticket > 0) {

                    GrDrawStringRB(font18, String.format("%d V%s-BD2 T%d",  owner.st.ticket_verificado, QTablet.version, owner.st.identificacion), rhelp.x+rhelp.width-10.0f,rhelp.y+rhelp.height);
                } else {


                    GrDrawStringRB(font18,String.format("V%s-BES T%d",QTablet.version,owner.st.identificacion), rhelp.x+rhelp.width-10.0f,rhelp.y+rhelp.height);
                }
            }
        } else
        {
            GrDrawStringRB(font18, String.format("V%s-%s T%d",QTablet.version,QTablet.letra_ModoIPAD[QTablet.ModoIPAD], owner.st.identificacion), rhelp.x+rhelp.width-10.0f,rhelp.y+rhelp.height);
        }

    // service code pair: show the configuration help text
    if ( owner.st.pares_rellenados == 0 && owner.st.pares_comprados[0][0] == 77778 && Tools.atoi(input_Text) == 88887)
    {
            OutString(font22,"100 Italia - 2 Con Servidor - 3 Con AB400\\1/10 Off/On Noumea - 4/40 Off/On Carton Electronico - 5/50 Off/On Cuenta\\6/60 Instalacion Movil/Fija\\8 x Poner x segundos como tiempo de suspension",rhelp.x,rhelp.y);
            rhelp.y +=  30;
    }
    else
    {
                GrDrawStringCT(font22, owner.st.frases[3][ owner.st.idioma_activo], rhelp.x +  rhelp.width/2, rhelp.y);
                layout.setText(font22,owner.st.frases[3][ owner.st.idioma_activo]);
                // pos_y2 records a point just below the title. The bottom instruction line is
                // placed from it relative to the panel height rather than from rhelp.y, which the
                // next line moves down.
                float pos_y2 = rhelp.y + layout.height*1.3f;
                rhelp.y += layout.height*1.8f;

                // This is the same classic-mode test as in renderMD: (not BES and (solo_bes is not
                // 1 or no virtual cards)) or simultaneous play is active. && binds before ||.
                if (!owner.BES  && (( owner.st.solo_bes!=1)||!owner.st.M_CARTON_VIRTUAL)  || owner.st.simultaneo_activo!=0 )
                {

                    // Classic instructions follow the entry step. Before typing a second number, 0
                    // filled pairs use phrase 4, 6 filled pairs use phrase 8 and any other count
                    // uses phrase 5. Phrase 6 is used while the second number is being typed.
                    if (pidiendo == 0) {
                        if ( owner.st.pares_rellenados == 0)
                            OutString(font22, owner.st.frases[4][ owner.st.idioma_activo], rhelp.x, rhelp.y);
                        else if ( owner.st.pares_rellenados == 6)
                            OutString(font22, owner.st.frases[8][ owner.st.idioma_activo], rhelp.x, rhelp.y);
                        else
                            OutString(font22, owner.st.frases[5][ owner.st.idioma_activo], rhelp.x, rhelp.y);
                    } else
                        OutString(font22, owner.st.frases[6][ owner.st.idioma_activo], rhelp.x, rhelp.y);

                    layout.setText(font22,"PULSE");
                    OutString(font22, owner.st.frases[7][ owner.st.idioma_activo], rhelp.x, rhelp.height+pos_y2-layout.height*(2.0f));
                }
                else
                if ( owner.st.USAR_CUENTAS && owner.st.ticket_verificado == 0 && owner.st.fase_venta_electronica == VE_TICKET)
                {

                    OutString(font22,  owner.st.frases[54][ owner.st.idioma_activo], rhelp.x, rhelp.y+30);

                    layout.setText(font22,"PULSE");
                    layout.setText(font22,"PULSE");

                    if (input_Ticket.length() > 0)
                        OutString(font22, owner.st.frases[7][ owner.st.idioma_activo], rhelp.x, rhelp.height+pos_y2-layout.height*(2));
                }
        }

        }

    }




    /**
     * Draws the welcome panel at pos. It cycles its two lines through the built-in languages, one
     * language per fade of the blinking text. While the panel rests, text alpha follows
     * owner.alpha_parpadeos / 1000, so 500 gives 0.5; while it moves, alpha is 1. The alpha is set
     * on the Text_P colour object returned by the palette, and renderMD sets it back to 1 after
     * this call.
     */
    void renderBienvenidos( Rectangle pos)
    {
        Color c;
        if (bienvenido.EnReposo()) {
            c =  owner.paleta.Colores().Text_P;
            c.a = (float)owner.alpha_parpadeos/1000.0f;
            font48.setColor(c);
        }
        else {
                c = owner.paleta.Colores().Text_P;
                c.a = 1.0f;
                font48.setColor(c);
        }
        String frase1="Bienvenido";
        String frase2="Toque la pantalla para comenzar";
        // Indexes 0 and 1 and any value not listed fall back to the first language; the switch
        // covers indexes up to 6.
        switch (idioma_bienvenido) {
            default:
            case 0:
            case 1:
                frase1 = "Bienvenido";
                frase2 = "Toque la pantalla para comenzar";
                break;

            case 2:
                frase1 = "Welcome";
                frase2 = "Touch the screen to start";
                break;

            case 3:
                frase1 = "Bienvenue";
                frase2 = "Touchez l'\u00e8cran pour commencer";
                break;
            case 4:
                frase1 = "Benvenuti";
                frase2 = "Tocca lo schermo per iniziare";
                break;
            case 5:
                frase1 = "Ben vindo";
                frase2 = "Toque na ecr\u00e4 para come\u00e7ar";
                break;
            case 6:
                frase1 = "Benvingut";
                frase2 = "Toqueu la pantalla per comen\u00e7ar";
        }

        // The lines are centred on pos.x, at 30% and 50% of the scaled design height. They do not
        // follow pos.y, while the two sprites below do.
        GrDrawStringCB(font48,frase1,pos.x,Tools.EscalaY(BoundsMD.height)*0.3f);
        GrDrawStringCB(font48,frase2,pos.x,Tools.EscalaY(BoundsMD.height)*0.5f);
        spriteTouchme.setPosition(pos.x+400,pos.y+100);
        spriteTouchme.draw(owner.spriteBatch);

        // Only the second sprite is tinted with the blinking colour; the first is drawn untinted
        // in the same place.
        spriteTouchmeb.setPosition(pos.x+400,pos.y+100);
        spriteTouchmeb.setColor(c);
        spriteTouchmeb.draw(owner.spriteBatch);
        // switch to the next language once the blinking text fades out
        if (c.a == 0.0f)
        {
            // The pre-increment runs before the modulo, so the index cycles 0 … n−1. With
            // n_idiomas_bienvenido = 7, index 6 becomes 7 % 7 = 0. The test needs alpha to be
            // exactly 0.0, so a blink whose lowest value is above zero never changes the language.
            idioma_bienvenido = ++idioma_bienvenido%n_idiomas_bienvenido;
        }

    }

    /**
     * Per-frame entry point for the MD layout. Every panel animation is advanced by deltatime
     * before anything is drawn, so panel positions are current for this frame. The welcome panel
     * is drawn first, and the rest only when the welcome is turned off or its panel is moving.
     */
    void renderMD(float deltatime)
    {
        bienvenido.Anima(deltatime);
            Rectangle pos = Tools.Escala(bienvenido.Posicion());
            renderBienvenidos(pos);
            // Sets the Text_P alpha back to 1 after renderBienvenidos may have lowered it, so
            // later screens in this frame draw opaque text.
            Color c = owner.paleta.Colores().Text_P;
            c.a = 1.0f;
            font48.setColor(c);
        calculadora.Anima(deltatime);
        idioma_actual.Anima(deltatime);
        lista_idiomas.Anima(deltatime);
        paleta_actual.Anima(deltatime);
        lista_paletas.Anima(deltatime);
        ayuda.Anima(deltatime);
        teclado.Anima(deltatime);
        lista_cartones.Anima(deltatime);
        // Everything else is drawn only when mostrar_bienvenida is false or the welcome panel is
        // not at rest.
        if (!mostrar_bienvenida || !bienvenido.EnReposo()) {
            Rectangle rpos = Tools.Escala(lista_cartones.Posicion());

            renderIdiomasMD();
            renderPaletasMD();

            Rectangle pos_teclado = Tools.Escala(teclado.Posicion());
            // The mode-switch key uses design coordinates taken from the help panel: it starts at
            // 65% of the help height, is 60 units tall and reaches just short of the list's x. It
            // is scaled and then offset by the keyboard panel position.
            rBES = Tools.Escala(new Rectangle(5, rAyudaMD.y+((rAyudaMD.height*0.65f)), rListaMD.x - 10, 60));
            rBES.x += pos_teclado.x;
            rBES.y += pos_teclado.y;

            tBES = new Tools.Tecla(rBES,CM_CONMUTA_BES,"");

            // The if branch is empty on purpose for the cases listed. The switch key is drawn only
            // when virtual cards are on, nothing is bought or filled, solo_bes and
            // quicker_electronica_en_manual are 0 and the authorization timeout is non-zero.
            if ((owner.st.pares_rellenados>0 && owner.st.cartones_comprados>0) || !owner.st.M_CARTON_VIRTUAL || owner.st.quicker_electronica_en_manual!=0 || owner.timeout_autorizacion_valida==0 || owner.st.cartones_comprados!=0 ||owner.st.pares_rellenados!=0 || owner.st.solo_bes!=0){
            }
            else
            {
                DrawBotonMD(font24, owner.paleta.Colores().Resalte_T, rBES, "", "");
                // The key label names the other mode: CLASICA while in BES, ELECTRONICA otherwise.
                // For region LET no label text is drawn in either mode.
                if (owner.BES)
                    if (owner.st.P2REGION_DEF.equalsIgnoreCase("LET")) {
                        if (owner.st.idioma_activo == 0) {
                        }
                    } else {
                        GrDrawStringCB(font18,"Cambiar a",rBES.x + rBES.width/2,rBES.y+rBES.height/2-20);
                        GrDrawStringCC(font18,"Compra",rBES.x + rBES.width/2,rBES.y+rBES.height/2);
                        GrDrawStringCT(font18,"CLASICA",rBES.x + rBES.width/2,rBES.y+rBES.height/2+20);
                    }

                else
                    if (owner.st.P2REGION_DEF.equalsIgnoreCase("LET")) {
                        if (owner.st.idioma_activo == 0) {
                             }
                    } else {

                        GrDrawStringCB(font18,"Cambiar a",rBES.x + rBES.width/2,rBES.y+rBES.height/2-20);
                        GrDrawStringCC(font18,"Compra",rBES.x + rBES.width/2,rBES.y+rBES.height/2);
                        GrDrawStringCT(font18,"ELECTRONICA",rBES.x + rBES.width/2,rBES.y+rBES.height/2+20);
                    }
             }

            // Same classic-mode test as in renderAyudaMD. Classic mode draws list, keypad and
            // help; otherwise the electronic sale screen is drawn. In both cases spriteEntrada is
            // placed at the card-list panel position last, on top.
            if (!owner.BES  && (( owner.st.solo_bes!=1)||!owner.st.M_CARTON_VIRTUAL) || owner.st.simultaneo_activo!=0)
            {
                renderListaCartonesMD();
                renderTecladoMD();

                renderAyudaMD();
                owner.spriteEntrada.setPosition(rpos.x,rpos.y);
                owner.spriteEntrada.draw(owner.spriteBatch);
            }
            else {
                renderMD_BES();
                owner.spriteEntrada.setPosition(rpos.x,rpos.y);
                owner.spriteEntrada.draw(owner.spriteBatch);
            }

        }
    }

    /**
     * Applies one service code. valor picks the setting and auxiliar carries a value for codes 8
     * and 120. Single-digit codes mostly switch a setting off and their tenfold codes (10, 40, 50,
     * 60, 70) switch it on. 9 and 110 toggle a setting, and unlisted values do nothing. The Event
     * is only queued for code 9.
     */
    void ParseaConfiguracion(int valor,int auxiliar)
    {
        Event evento = new Event();
        switch (valor)
        {
            // Codes 0, 2 and 3 store the code itself as ModoIPAD, and code 100 sets it back to 0.
            case 0:
            case 2:
            case 3:
                QTablet.ModoIPAD = valor;
                break;
            case 1:
                owner.st.es_noumea = false;
                break;
            case 4:
                owner.st.M_CARTON_VIRTUAL = false;
                // venta_electronica_autor is kept equal to M_CARTON_VIRTUAL whenever code 4 or 40
                // changes it.
                owner.st.venta_electronica_autor=owner.st.M_CARTON_VIRTUAL;
                break;
            case 5:
                owner.st.USAR_CUENTAS = false;
                break;
            case 6:
                owner.st.apagar_al_perder_alimentacion = false;
                break;
            case 7:
                owner.st.autoIP = false;
                break;
            case 8:
            {
                // The suspension time maps 60 to 1 and 300 to 5 and keeps any other value
                // unchanged; for example, auxiliar 30 stays 30. It flags the change and disables
                // suspension through actionResolver.
                if (auxiliar == 60) auxiliar = 1;
                owner.st.segundos_suspension = (auxiliar == 300)?5:auxiliar;
                owner.st.cambiar_suspension=true;
                owner.actionResolver.DesactivarSuspension();
            }
                break;
            case 9:
                // Toggling the MD layout also queues a type-2 event with CM_CLOSE_APPLICATION on
                // cola_eventos.
                owner.st.MD = !owner.st.MD;
                evento.tipo = 2;
                evento.command = CM_CLOSE_APPLICATION;
                owner.st.cola_eventos.putEvent(evento);
                break;
            case 10:
                owner.st.es_noumea = true;
                break;
            case 40:
                owner.st.M_CARTON_VIRTUAL = true;
                owner.st.venta_electronica_autor=owner.st.M_CARTON_VIRTUAL;
                break;
            case 50:
                owner.st.USAR_CUENTAS = true;
                break;
            case 60:
                owner.st.apagar_al_perder_alimentacion = true;
                break;
            case 70:
                owner.st.autoIP = true;
                break;
            case 110:
                owner.st.MODO_BER = !owner.st.MODO_BER;
                // Switching MODO_BER also resets tiempo_partida_electronica to -1.
                owner.st.tiempo_partida_electronica=-1.0f;
                break;
            case 100:
                QTablet.ModoIPAD = 0;
                break;
            case 120:
                // Code 120 stores auxiliar as the room number without any range check.
                owner.st.nSala =auxiliar;
                break;
            default:
        }

    }

    @Override
    String GetName()
    {
        return "TCalculadora";
    }
}
