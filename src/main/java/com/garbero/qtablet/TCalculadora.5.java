package com.garbero.qtablet;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;

import java.text.DecimalFormat;

public class TCalculadora extends TWQuickBase {
    /**
     * Reused to measure label widths when placing the selection marks.
     */
    GlyphLayout layout = new GlyphLayout();
    public String input_Text = "";
    public String input_Ticket = "";
    /**
     * Vertical offset added to the quantity input box.
     */
    int off_georgia = 0;
    Rectangle rInputTicket = new Rectangle(70.0f, 170.0f, 400.0f, 100.0f);
    Rectangle[] rIdiomas = new Rectangle[6];
    Rectangle rDesvincula = new Rectangle(0.0f, 540.0f, 230.0f, 70.0f);
    Rectangle rCancelarCompra = new Rectangle(530.0f, 460.0f, 200.0f, 50.0f);
    Rectangle rVerCartones = new Rectangle(260.0f, 460.0f, 200.0f, 50.0f);
    Rectangle rApuesta100 = new Rectangle(40.0f, 470.0f, 200.0f, 50.0f);
    Tools.Tecla tApuesta100 = new Tools.Tecla(rApuesta100, 1351, "100 %");
    Rectangle rApuesta50 = new Rectangle(40.0f, 470.0f, 200.0f, 50.0f);
    Tools.Tecla tApuesta50 = new Tools.Tecla(rApuesta50, 1352, "50 %");
    Rectangle rApuesta25 = new Rectangle(40.0f, 470.0f, 200.0f, 50.0f);
    Tools.Tecla tApuesta25 = new Tools.Tecla(rApuesta25, 1353, "25 %");
    Rectangle rMas1 = new Rectangle(40.0f, 470.0f, 200.0f, 50.0f);
    Rectangle rMas6 = new Rectangle(40.0f, 470.0f, 200.0f, 50.0f);
    Rectangle rMenos1 = new Rectangle(40.0f, 470.0f, 200.0f, 50.0f);
    Rectangle rMenos6 = new Rectangle(40.0f, 470.0f, 200.0f, 50.0f);
    Rectangle rEBSAutoCompra = new Rectangle(50.0f, 475.0f, 140.0f, 50.0f);
    Rectangle lista = new Rectangle(60.0f, 60.0f, 400.0f, 400.0f);
    Rectangle entrada = new Rectangle(430.0f, 60.0f, 400.0f, 400.0f);
    Rectangle todo = new Rectangle(30.0f, 60.0f, 800.0f, 400.0f);
    /**
     * Derived from entrada: x = 430 + 80 = 510, y = 60 + 320 = 380, width 240, height 60.
     */
    Rectangle rEBSCompra= new Rectangle(entrada.x + entrada.width * 0.2f,entrada.y + entrada.height * 0.80f , entrada.width * 0.6f, entrada.height * 0.15f);

    BitmapFont font18;
    BitmapFont font22;
    BitmapFont font24;
    BitmapFont font20;
    BitmapFont font48;
    BitmapFont font48b;
    BitmapFont font72;

    Sprite spr_desvincula;
    Sprite spr_marca;
    Sprite spr_marca2;
    Sprite spr_marco;
    Sprite spr_botonverde;
    Sprite spr_compra_auto_on;
    Sprite spr_compra_auto_off;


    /**
     * Draws one frame of the electronic sale screen. Several branches also change shared state
     * while drawing: fase_venta_electronica, valor_en_input and input_Text. Calling it has effects
     * beyond painting.
     */
    void renderBES() {
        // Phase value for ticket entry. Case 11 jumps here and the help text at the end checks it.
        final int fase_esperada = 20; // fase de introduccion del ticket
        for (int i = 0; i < 4; i++) {
            // Shows four flags starting at offset_idiomas and wraps with %. idiomas_disponibles
            // must be above zero, or the int modulo throws ArithmeticException. With fewer than
            // four languages the same flag repeats.
            int idx = (owner.st.offset_idiomas + i) % owner.st.idiomas_disponibles;
            owner.spriteBanderas[idx].setPosition(rIdiomas[i].x, CY(rIdiomas[i].y));
            if (idx == owner.st.idioma_activo) {
                // Pulse driven by alpha_parpadeos. At 1000 the scale is 1.125 and the alpha is
                // 1.0.
                owner.spriteBanderas[idx].setScale(1 + owner.alpha_parpadeos / 8000.0f, 1 + owner.alpha_parpadeos / 8000.0f);
                owner.spriteBanderas[idx].draw(owner.spriteBatch, owner.alpha_parpadeos / 4000.0f + 0.75f);
            } else {
                owner.spriteBanderas[idx].setScale(1.0f, 1.0f);
                owner.spriteBanderas[idx].draw(owner.spriteBatch, 0.8f);
            }
        }
        // The up arrow appears once the list is scrolled.
        if (owner.st.offset_idiomas > 0) {
            owner.spriteUp.setPosition(rIdiomas[4].x, CY(rIdiomas[4].y));
            owner.spriteUp.draw(owner.spriteBatch);
        }
        // The down arrow appears while languages remain past the four shown. Example: 6 languages
        // at offset 2 gives 2 + 4 = 6, so no arrow.
        if (owner.st.offset_idiomas + 4 < owner.st.idiomas_disponibles) {
            owner.spriteDown.setPosition(rIdiomas[5].x, CY(rIdiomas[5].y));
            owner.spriteDown.draw(owner.spriteBatch);
        }

        DibujarOpcionesPostCompra();

        // zonas tactiles de los botones de apuesta
        float h2 = font20.getLineHeight();
        if (owner.st.usar_25_porcien == 1) {
            // With the 25% option the unit is width/16 = 25 and the centres sit at 3, 8 and 13
            // units. With entrada at x 430 and width 400, each key is 90 wide, so x = 460, 585 and
            // 710, at y = 110.
            rApuesta100 = new Rectangle(entrada.x + entrada.width / 4.F / 2.F / 2.F * 3.F - (entrada.width / 4.F / 2.F) * .9F, entrada.y + 50.0f, (entrada.width / 4.F / 2.F) * .9F * 2.F, 50.0f);
            rApuesta50 = new Rectangle(entrada.x + entrada.width / 4.F / 2.F / 2.F * 8.F - (entrada.width / 4.F / 2.F) * .9F, entrada.y + 50.0f, (entrada.width / 4.F / 2.F) * .9F * 2.F, 50.0f);
            rApuesta25 = new Rectangle(entrada.x + entrada.width / 4.F / 2.F / 2.F * 13.F - (entrada.width / 4.F / 2.F) * .9F, entrada.y + 50.0f, (entrada.width / 4.F / 2.F) * .9F * 2.F, 50.0f);
        } else {
            // Key width is (width/8)*0.9*2 = 90, centred on entrada.x + width/4 = 530 and +
            // 3*width/4 = 730.
            rApuesta100 = new Rectangle(entrada.x + entrada.width / 4.F * 1.F - (entrada.width / 4.F / 2.F) * .9F, entrada.y + 50.0f, (entrada.width / 4.F / 2.F) * .9F * 2.F, 50.0f);
            rApuesta50 = new Rectangle(entrada.x + entrada.width / 4.F * 3.F - (entrada.width / 4.F / 2.F) * .9F, entrada.y + 50.0f, (entrada.width / 4.F / 2.F) * .9F * 2.F, 50.0f);
            rApuesta25 = new Rectangle(entrada.x + entrada.width / 4.F * 10.F - (entrada.width / 4.F / 2.F) * .9F, entrada.y + 50.0f, (entrada.width / 4.F / 2.F) * .9F * 2.F, 50.0f);
        }
        // Rebuilt after the rectangles are replaced, so the keys are made from this frame's
        // rectangles.
        tApuesta100 = new Tools.Tecla(rApuesta100, 1351, "100%");
        tApuesta50  = new Tools.Tecla(rApuesta50 , 1352, "50%");
        tApuesta25  = new Tools.Tecla(rApuesta25 , 1353, "25%");

        switch (owner.st.fase_venta_electronica) {
            case 0:
            case 1:
                float centro_x = pMedioX(entrada);
                // compra EBS: desvincular / a100 a50 a25 / cantidad a comprar / comprar
                if (owner.st.precio_electronico > 0) {
                    if (owner.st.cartones_comprados == 0) {
                        // The unlink icon appears only when no default ticket is set.
                        if (owner.st.ticket_defecto.length() == 0) {
                            DrawIcono(rDesvincula.x, rDesvincula.y, spr_desvincula, 1.0f);
                        }
                        if (owner.st.jugando_a != 0) {
                            font24.setColor(Color.WHITE);
                            GrDrawStringCT(font24, owner.st.frases[184][owner.st.idioma_activo], centro_x, entrada.y + entrada.height * 0.2f);
                            GrDrawStringCT(font24, owner.st.frases[185][owner.st.idioma_activo], centro_x, entrada.y + entrada.height * 0.4f);
                            GrDrawStringCT(font24, owner.st.frases[186][owner.st.idioma_activo], centro_x, entrada.y + entrada.height * 0.6f);
                            GrDrawStringCT(font24, owner.st.frases[187][owner.st.idioma_activo], centro_x, entrada.y + entrada.height * 0.8f);
                            // This break leaves the whole switch. While playing with nothing
                            // bought, only these four lines are drawn, not the bet or quantity
                            // controls.
                            break;
                        }
                    }
                    // APUESTA 100 50 25
                    if (owner.st.a100_enabled_actual + owner.st.a50_enabled_actual + owner.st.a25_enabled_actual > 1) {
                        String cad;
                        font20.setColor(Color.WHITE);
                        if (owner.st.cartones_comprados > 0) cad = owner.st.frases[188][owner.st.idioma_activo];
                        else cad = owner.st.frases[189][owner.st.idioma_activo];
                        GrDrawStringCC(font20, cad, centro_x, entrada.y + 20.0f);
                        String cad0 = new String("100%");
                        // Selected level: yellow when jugando_a is 0, green otherwise. Unselected
                        // levels turn gray once cards are bought, white before.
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

                        // The 25% key is drawn only when the option is on and that level is
                        // enabled.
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
                    if (owner.st.jugando_a == 0) {
                        float ypos = entrada.y + 50;
                        GrDrawStringCC(font20, owner.st.frases[193][owner.st.idioma_activo], pMedioX(entrada) - entrada.width / 4, entrada.y + entrada.height * 0.3f);
                        Rectangle rInput = new Rectangle(entrada.x + (entrada.width / 2) * 0.1f, entrada.y + entrada.height * 0.35f + off_georgia, (entrada.width / 2) * 0.8f, entrada.height * 0.3f);
                        String cad_a_mostrar;
                        // A pending request (cartones_solicitados > 0) takes precedence over the
                        // typed value.
                        if (owner.st.cartones_solicitados > 0) {
                            cad_a_mostrar = Integer.toString(owner.st.cartones_solicitados);
                        } else {
                            // An empty valor_en_input is filled in here and stored back into
                            // shared state. It becomes "1" if cards were already bought, otherwise
                            // cartonesminimos. This keeps the parseInt below from seeing an empty
                            // string.
                            if (owner.st.valor_en_input.length() == 0)
                                owner.st.valor_en_input = (owner.st.cartones_comprados > 0) ? "1" : Integer.toString(owner.st.cartonesminimos);
                            cad_a_mostrar = owner.st.valor_en_input;
                        }
                        font48.setColor(Color.WHITE);
                        font72.setColor(Color.WHITE);
                        DrawBoton(font72, spr_marco, rInput, cad_a_mostrar, "");
                        // off_georgia is forced to 0 during the four +/- DrawBoton calls and
                        // restored afterwards. Anything reading it in those calls sees 0. The
                        // offset only moves rInput, built above.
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
                        // With es_noumea the amount has no decimals and ends in " F". Otherwise it
                        // has two decimals and ends in " €". Separators follow the default locale.
                        DecimalFormat TwoDec=(owner.st.es_noumea)?new DecimalFormat("#,###,###"):new DecimalFormat("#,###,##0.00");
                        double ebs_calculo;
                        if(owner.st.cartones_solicitados>0)ebs_calculo=owner.st.cartones_solicitados * owner.st.precio_electronico* owner.st.nivel_apuesta/100.0;
                        else ebs_calculo=Integer.parseInt(owner.st.valor_en_input)*owner.st.precio_electronico*owner.st.nivel_apuesta/100.0;
                        String texto_ebs=(owner.st.es_noumea)?TwoDec.format(ebs_calculo) + new String(" F") : TwoDec.format(ebs_calculo) + new String(" €");
                        GrDrawStringLC(font48, texto_ebs, entrada.x + (entrada.width / 2) * 1.1f, entrada.y + entrada.height * 0.7f);
                        // The buy button is hidden in phase 1 and shown in phase 0.
                        if(owner.st.fase_venta_electronica!=1) {
                            font48.setColor(Color.WHITE);
                            font20.setColor(Color.WHITE);
                            DrawBoton(font48, spr_botonverde, rEBSCompra, owner.st.frases[226][owner.st.idioma_activo], "");
                        }
                        if (owner.st.cartones_comprados == 0) {
                            String cad2= Integer.toString(owner.st.cartones_auto_compra_ebs);
                            // The "on" icon needs both auto_compra_ebs and a recorded click time
                            // (clic_autocompra > 0).
                            Sprite Icono2= ( !(owner.st.auto_compra_ebs && owner.st.clic_autocompra>0))?spr_compra_auto_off:spr_compra_auto_on;
                            DrawIcono2(rEBSAutoCompra.x, rEBSAutoCompra.y+25, Icono2, 1.f);
                            font48.setColor(Color.BLACK);
                            GrDrawStringCC(font48, cad2, rEBSAutoCompra.x+283, rEBSAutoCompra.y-0);
                            if(owner.st.auto_compra_ebs && owner.st.clic_autocompra>0){
                                // segundos que faltan para la compra automatica
                                float contador= owner.miclock-owner.st.clic_autocompra;
                                // Example: segundos_autocompra 10, clicked at 100.0, miclock 103.4
                                // gives 6.6, shown as "en 7". Nothing here keeps it from going
                                // negative.
                                String cad3= "en "+Integer.toString(Math.round(owner.st.segundos_autocompra-contador));
                                font24.setColor(Color.WHITE);
                                GrDrawStringCC(font24, cad3, rEBSAutoCompra.x+108, rEBSAutoCompra.y+30);
                            }
                        }
                        break;
                    }
                    // Reached only when jugando_a is not 0 and cards are already bought. It skips
                    // the no-price message below.
                    break;
                }
                // Only reached when precio_electronico is 0 or less.
                GrDrawStringCC(font20, owner.st.frases[107][owner.st.idioma_activo], pMedioX(todo), todo.y + todo.height * 0.45f);
                GrDrawStringCC(font20, owner.st.frases[108][owner.st.idioma_activo], pMedioX(todo), todo.y + todo.height * 0.55f);
                break;
            case 3:
            case 5: {
                // With no cards requested, the phase drops to 20 (no verified ticket) or 0. This
                // frame still draws the confirmation text below.
                if (owner.st.cartones_solicitados == 0) {
                    if (owner.st.ticket_verificado == 0) owner.st.fase_venta_electronica = 20;
                    else owner.st.fase_venta_electronica = 0;
                }
                GrDrawStringCC(font20, String.format(owner.st.frases[111][owner.st.idioma_activo], owner.st.cartones_solicitados), pMedioX(todo), entrada.y + entrada.height * 0.33f);
                // frases[112] must hold a format specifier that accepts a double. The amount is
                // cards * price * nivel_apuesta/100.
                String cad = String.format(owner.st.frases[112][owner.st.idioma_activo], owner.st.cartones_solicitados * owner.st.precio_electronico * owner.st.nivel_apuesta/100.0);
                if (!owner.st.es_noumea) cad += " €";
                else cad += " F";
                GrDrawStringCC(font20, cad, pMedioX(todo), entrada.y + entrada.height * 0.6f);
                DrawBoton(font24, spr_marco, rCancelarCompra, owner.st.frases[171][owner.st.idioma_activo], "");
                if (owner.st.ofrecer_asignar_cartones == 1)
                    DrawBoton(font24, spr_marco, rVerCartones, owner.st.frases[232][owner.st.idioma_activo], "");
                // Called every frame while in phases 3 or 5, after drawing.
                owner.AjustarEstadoTrasAlarmaAsignacion();
            }
            break;
            case 2:
            case 4:
                // Called every frame while in phases 2 or 4.
                owner.AjustarEstadoTrasAlarmaAsignacion();
                GrDrawStringCC(font20, owner.st.frases[254][owner.st.idioma_activo], pMedioX(todo), entrada.y + entrada.height * 0.33f);
                break;
            case 6:
                if (owner.st.cartones_comprados == 0) {
                    GrDrawStringCC(font20, owner.st.frases[41][owner.st.idioma_activo], pMedioX(entrada), entrada.y + entrada.height * 0.33f);
                    GrDrawStringCC(font20, owner.st.frases[224][owner.st.idioma_activo], pMedioX(entrada), entrada.y + entrada.height * 0.50f);
                    GrDrawStringCC(font20, owner.st.frases[225][owner.st.idioma_activo], pMedioX(entrada), entrada.y + entrada.height * 0.66f);
                }
                break;
            case 10:
                GrDrawStringCC(font20, owner.st.frases[199][owner.st.idioma_activo], pMedioX(entrada), entrada.y + entrada.height * 0.33f);
                GrDrawStringCC(font20, owner.st.frases[200][owner.st.idioma_activo], pMedioX(entrada), entrada.y + entrada.height * 0.6f);
                // Called every frame while this message is up.
                AjustarEstadoTrasAlarma();
                break;
            case 25:
                GrDrawStringCC(font20, owner.st.frases[201][owner.st.idioma_activo], pMedioX(entrada), entrada.y + entrada.height * 0.33f);
                GrDrawStringCC(font20, owner.st.frases[202][owner.st.idioma_activo], pMedioX(entrada), entrada.y + entrada.height * 0.6f);
                AjustarEstadoTrasAlarma();
                break;
            case 11:
                GrDrawStringCC(font20, owner.st.frases[203][owner.st.idioma_activo], pMedioX(entrada), entrada.y + entrada.height * 0.2f);
                GrDrawStringCC(font20, owner.st.frases[204][owner.st.idioma_activo], pMedioX(entrada), entrada.y + entrada.height * 0.4f);
                GrDrawStringCC(font20, owner.st.frases[205][owner.st.idioma_activo], pMedioX(entrada), entrada.y + entrada.height * 0.6f);
                GrDrawStringCC(font20, owner.st.frases[206][owner.st.idioma_activo], pMedioX(entrada), entrada.y + entrada.height * 0.8f);
                // Only with M_CARTON_VIRTUAL and when not playing. A verified ticket returns to
                // phase 0 and refreshes ticket info. Otherwise the screen goes to the ticket entry
                // phase.
                if (owner.st.M_CARTON_VIRTUAL && owner.st.jugando_a == 0) {
                    if (owner.st.ticket_verificado != 0) {
                        if (owner.st.fase_venta_electronica != 0)
                            owner.st.fase_venta_electronica = 0;
                        owner.InfoTicket();
                        input_Text = "";
                    } else owner.st.fase_venta_electronica = fase_esperada;
                }
                break;
            case 22: {
                String cad;
                if (owner.st.ticket_defecto.length() > 0) cad = new String(owner.st.frases[94][owner.st.idioma_activo]);
                else cad = new String(owner.st.frases[95][owner.st.idioma_activo]);
                GrDrawStringCT(font20, cad, todo.x + todo.getWidth() / 2, todo.y + todo.getHeight() / 2 - 1 * h2);
                cad = new String("De la cuenta/terminal ") + Integer.toString(owner.st.ticket_en_curso);
                GrDrawStringCT(font20, cad, todo.x + todo.getWidth() / 2, todo.y + todo.getHeight() / 2 + 1 * h2);
                owner.AjustarEstadoTrasAlarmaAsignacion();
            }
            break;
            case 23: {
                String cad;
                if (owner.st.ticket_defecto.length() > 0) cad = owner.st.frases[100][owner.st.idioma_activo];
                else cad = owner.st.frases[101][owner.st.idioma_activo];
                GrDrawStringCC(font20, cad, pMedioX(entrada), entrada.y + entrada.height * 0.25f);
                GrDrawStringCC(font20, owner.st.frases[102][owner.st.idioma_activo], pMedioX(entrada), entrada.y + entrada.height * 0.4f);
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
                // Resets font48 to white, since other phases expect to set their own colour.
                font48.setColor(Color.WHITE);
                GrDrawStringCC(font20, owner.st.frases[103][owner.st.idioma_activo], pMedioX(entrada), entrada.y + entrada.height * 0.8f);
                GrDrawStringCC(font20, owner.st.frases[104][owner.st.idioma_activo], pMedioX(entrada), entrada.y + entrada.height * 0.9f);
                AjustarEstadoTrasAlarma();
            }
            break;
            case 20:
                // Leaves ticket entry as soon as sales are allowed and a ticket is verified.
                if (owner.st.VentaElectronicaOK() && owner.st.ticket_verificado > 0) {
                    owner.st.fase_venta_electronica = 0;
                    owner.InfoTicket();
                }
                else {
                    // Shown when a default ticket exists but the verified one differs from it,
                    // compared as integers through Tools.atoi.
                    if (owner.st.ticket_defecto.length() > 0 && owner.st.ticket_verificado != Tools.atoi(owner.st.ticket_defecto) && owner.st.VentaElectronicaOK()) {
                        GrDrawStringCT(font20, owner.st.frases[174][owner.st.idioma_activo], todo.x + todo.getWidth() / 4, todo.y + todo.getHeight() / 2 - 1 * h2);
                        GrDrawStringCT(font20, owner.st.frases[175][owner.st.idioma_activo], todo.x + todo.getWidth() / 4, todo.y + todo.getHeight() / 2 + 1 * h2);
                    } else {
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
            case 24: {
                String cad= owner.st.frases[96][owner.st.idioma_activo];
                 // frases[96] is the default for any suberror not listed. 15 uses a fixed Spanish
                 // text instead of a frases entry.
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
                GrDrawStringCC(font20, Integer.toString(owner.st.ticket_en_curso), pMedioX(entrada), entrada.y + entrada.height * 0.5f);
                GrDrawStringCC(font20, owner.st.frases[97][owner.st.idioma_activo], pMedioX(entrada), entrada.y + entrada.height * 0.75f);
                AjustarEstadoTrasAlarma();
            }
            break;
            case 26:
                GrDrawStringCC(font20, owner.st.frases[98][owner.st.idioma_activo], pMedioX(entrada), entrada.y + entrada.height * 0.25f);
                GrDrawStringCC(font20, Integer.toString(owner.st.ticket_en_curso), pMedioX(entrada), entrada.y + entrada.height * 0.5f);
                GrDrawStringCC(font20, owner.st.frases[99][owner.st.idioma_activo], pMedioX(entrada), entrada.y + entrada.height * 0.75f);
                AjustarEstadoTrasAlarma();
                break;
            default:
                break;
        }
        Rectangle rhelp = new Rectangle(110.f, 380.f, 675.f, 140.f);
        String cad2 = "";
        // A trailing dot marks estado_websocket 2.
        if (owner.estado_websocket == 2) cad2 = ".";
        // Green when more than one sent operation is still unanswered. Example: sent 12, received
        // 10 is green; sent 11 is white.
        if (owner.st.ultima_operacion_enviada - owner.st.ultima_operacion_recibida > 1) font18.setColor(Color.GREEN);
        else font18.setColor(Color.WHITE);
        // Version label, anchored bottom-right at (775, 525). The ticket number is prefixed only
        // when a ticket is auto-assigned or, with accounts, verified.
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
        // Help text appears only in the ticket entry phase (20), with accounts enabled and no
        // verified ticket. The second line is added once something has been typed.
        if (owner.st.USAR_CUENTAS && owner.st.ticket_verificado == 0 && owner.st.fase_venta_electronica == fase_esperada) {
            GrDrawStringCT(font22, owner.st.frases[3][owner.st.idioma_activo], rhelp.x + rhelp.width / 2, rhelp.y);
            String copyleft = owner.st.frases[54][owner.st.idioma_activo];
            OutString(font22, copyleft, rhelp.x, rhelp.y + 30);
            if (input_Ticket.length() > 0) {
                copyleft = owner.st.frases[7][owner.st.idioma_activo];
                OutString(font22, copyleft, rhelp.x, rhelp.y + rhelp.height - 30);
            }
        }
    }

}
