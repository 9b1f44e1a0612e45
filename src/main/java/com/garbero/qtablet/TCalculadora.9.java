package com.garbero.qtablet;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;

public class TCalculadora extends TWQuickBase{

    GlyphLayout layout = new GlyphLayout();
    public String input_Text = "";
    public String input_Ticket = "";
    private int pidiendo = 0;
    boolean mostrar_bienvenida=true;

    Animacion idioma_actual = new Animacion();
    Animacion lista_idiomas = new Animacion();
    Animacion paleta_actual = new Animacion();
    Animacion lista_paletas = new Animacion();
    Animacion bienvenido = new Animacion();
    Animacion calculadora = new Animacion();
    Animacion ayuda = new Animacion();
    Animacion lista_cartones = new Animacion();
    Animacion teclado = new Animacion();

    float offx = 0, offy = 0;

    Rectangle rListaMD;
    Rectangle rAyudaMD;
    Rectangle rBES = new Rectangle();

    int idioma_bienvenido = 0;
    int n_idiomas_bienvenido = 7;

    BitmapFont font18,font22, font24;
    BitmapFont font20, font48;
    Sprite spriteTouchme,spriteTouchmeb;

    Tools.Tecla tBES;



    void renderListaCartonesMD()
    {
        // Number of pair rows that fit: 5 in MD, 6 otherwise. The input row and the
        // pares_comprados[pares_rellenados] lookup below are only reached while pares_rellenados <
        // caben, which keeps that index under caben.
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

        // The shared layout now holds the size of "9". hf and w below use it as one character
        // cell.
        layout.setText(font20,"9");
        // A band of 1.8 text heights is reserved for the title above the rows.
        float hf = (layout.height)*1.8f;
        Rectangle raux=new Rectangle(rlista.x+margen,rlista.y+hf+margen,rlista.getWidth()-4.0f*margen,rlista.getHeight()-hf-margen*2.0f);
        float x_del = raux.x;

        float h2 = (float)font20.getLineHeight();

        float w = layout.width;
        // rinput.x is the right edge, because the input is drawn right-aligned. The 7w box starts
        // 6.5w to its left. For example, with w = 10 the box runs from x-65 to x+5.
        Rectangle rinput =  new Rectangle(raux.getWidth() / 2 + x_del - 15.0f,raux.y,w * 7.0f,h2);
        // While pidiendo is 1, the input moves to the right column to take the second value of the
        // pair.
        if (pidiendo == 1)
            rinput.x = raux.getWidth() + x_del;
        // The input row sits just below the filled rows. For example, 2 filled rows with h2 = 24
        // put it 48 below raux.y.
        rinput.y = rinput.y + (owner.st.pares_rellenados) * h2 ;

        // Right-aligns numbers in a 5-character field so the columns line up.
        String s="%5d";
        if (owner.st.pares_rellenados <caben)
        {
            drawFondo( owner.paleta.Colores().P_T, offx +  rinput.x - w * 6.5f, offy + rinput.y - (h2 - layout.height) / 2.0f,  w * 7, h2, 0,0);
            drawFondo( owner.paleta.Colores().S_Dark_T, offx +  rinput.x - w * 6.5f, offy + rinput.y - (h2 - layout.height) / 2.0f,  w * 7, h2, -2, -2);

            font20.setColor( owner.paleta.Colores().Text_P );
            GrDrawStringRT(font20, input_Text, rinput.x, rinput.y);

            font20.setColor( owner.paleta.Colores().Text_S );
            GrDrawStringLT(font20, owner.st.frases[1][ owner.st.idioma_activo], x_del +   0.0f      , rinput.y);

            if (owner.st.pares_comprados[owner.st.pares_rellenados][0] > 0 && pidiendo == 1) {
                font20.setColor( owner.paleta.Colores().Text_S );
                GrDrawStringRT(font20, String.format(s, owner.st.pares_comprados[owner.st.pares_rellenados][0]), x_del +  raux.getWidth() / 2 - 15.0f, rinput.y);
                font20.setColor( owner.paleta.Colores().Text_S );
                GrDrawStringLT(font20, owner.st.frases[2][ owner.st.idioma_activo], x_del + raux.getWidth() / 2.0f + 15.0f, rinput.y);
            }
        }

        font20.setColor( owner.paleta.Colores().Text_S );
        for (int i=0 ; i < owner.st.pares_rellenados; i++)
        {
            GrDrawStringLT(font20, owner.st.frases[1][ owner.st.idioma_activo], x_del+   0.0f      , raux.y + i * h2);
            GrDrawStringRT(font20, String.format(s, owner.st.pares_comprados[i][0]), x_del + raux.getWidth() / 2 - 15.0f, raux.y + i * h2);
            // The second value and its label are only drawn when it is positive.
            if (owner.st.pares_comprados[i][1] > 0) {
                GrDrawStringLT(font20, owner.st.frases[2][ owner.st.idioma_activo], x_del + raux.getWidth() / 2.0f + 15.0f, raux.y + i * h2);
                GrDrawStringRT(font20, String.format(s,(int) owner.st.pares_comprados[i][1]), x_del + raux.getWidth(), raux.y + i * h2);
            }
        }

    }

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

    // While refunds exist and jugando_a is 0, the refund list replaces the version line and the
    // help text.
    if ( owner.st.n_reintegros > 0 &&  owner.st.jugando_a == 0)
        {

            GrDrawStringCT(  font22 ,"Cartones con Reintegros", rhelp.x + rhelp.width / 2, rhelp.y);
            rhelp.y += 60;
            for (int i = 0; i <  owner.st.n_reintegros; i++) {
                float tocan_w = (rhelp.width -  Tools.EscalaX(70.f)) / 5;
                float tocan_h = (rhelp.height -  Tools.EscalaY(60.f)) / 2;
                // Refunds are laid out 6 per row: i % 6 is the column and i / 6 is the row. For
                // example, i = 7 goes in column 1 of row 1.
                GrDrawStringCC(font20,String.format("%d", owner.st.cartones_con_reintegro[i]), Tools.EscalaX(35.f) + rhelp.x + ((i % 6) * tocan_w), rhelp.y + ((i / 6) * tocan_h));
            }
        } else {
        if ( owner.st.M_CARTON_VIRTUAL)
        {
            font18.setColor(Color.WHITE);

            if ( owner.st.USAR_CUENTAS)
            {
                // With accounts enabled, a verified ticket also counts as a reason to show the
                // ticket number.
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
                float pos_y2 = rhelp.y + layout.height*1.3f;
                rhelp.y += layout.height*1.8f;

                // The same condition appears in renderMD and must stay in sync with it. && binds
                // tighter than ||, so simultaneo_activo != 0 selects this branch on its own.
                if (!owner.BES  && (( owner.st.solo_bes!=1)||!owner.st.M_CARTON_VIRTUAL)  || owner.st.simultaneo_activo!=0 )
                {

                    if (pidiendo == 0) {
                        if ( owner.st.pares_rellenados == 0)
                            OutString(font22, owner.st.frases[4][ owner.st.idioma_activo], rhelp.x, rhelp.y);
                        else if ( owner.st.pares_rellenados == 6)
                            OutString(font22, owner.st.frases[8][ owner.st.idioma_activo], rhelp.x, rhelp.y);
                        else
                            OutString(font22, owner.st.frases[5][ owner.st.idioma_activo], rhelp.x, rhelp.y);
                    } else
                        OutString(font22, owner.st.frases[6][ owner.st.idioma_activo], rhelp.x, rhelp.y);

                    // "PULSE" is only measured here, to get a line height for placing the bottom
                    // prompt.
                    layout.setText(font22,"PULSE");
                    OutString(font22, owner.st.frases[7][ owner.st.idioma_activo], rhelp.x, rhelp.height+pos_y2-layout.height*(2.0f));
                }
                else
                if ( owner.st.USAR_CUENTAS && owner.st.ticket_verificado == 0 && owner.st.fase_venta_electronica == 20)
                {

                    OutString(font22,  owner.st.frases[54][ owner.st.idioma_activo], rhelp.x, rhelp.y+30);

                    layout.setText(font22,"PULSE");
                    layout.setText(font22,"PULSE");

                    // The prompt is shown only once a ticket has been typed.
                    if (input_Ticket.length() > 0)
                        OutString(font22, owner.st.frases[7][ owner.st.idioma_activo], rhelp.x, rhelp.height+pos_y2-layout.height*(2));
                }
        }

        }

    }




    void renderBienvenidos( Rectangle pos)
    {
        Color c;
        if (bienvenido.EnReposo()) {
            c =  owner.paleta.Colores().Text_P;
            // alpha_parpadeos is read on a 0..1000 scale. For example, 500 gives alpha 0.5. The
            // same Color is later passed to spriteTouchmeb, so the sprite blinks with the text.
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

        GrDrawStringCB(font48,frase1,pos.x,Tools.EscalaY(BoundsMD.height)*0.3f);
        GrDrawStringCB(font48,frase2,pos.x,Tools.EscalaY(BoundsMD.height)*0.5f);
        spriteTouchme.setPosition(pos.x+400,pos.y+100);
        spriteTouchme.draw(owner.spriteBatch);

        spriteTouchmeb.setPosition(pos.x+400,pos.y+100);
        spriteTouchmeb.setColor(c);
        spriteTouchmeb.draw(owner.spriteBatch);
        // switch to the next language once the blinking text fades out
        if (c.a == 0.0f)
        {
            // Cycles through the 7 welcome languages: 0..6, then back to 0. Cases 0 and 1 are both
            // Spanish, so Spanish shows twice per cycle. The index only advances when alpha is
            // exactly 0, which happens only while at rest and when alpha_parpadeos is 0.
            idioma_bienvenido = ++idioma_bienvenido%n_idiomas_bienvenido;
        }

    }

    void renderMD(float deltatime)
    {
        bienvenido.Anima(deltatime);
            Rectangle pos = Tools.Escala(bienvenido.Posicion());
            renderBienvenidos(pos);
            // Puts the Text_P colour and font48 back to full opacity, because renderBienvenidos
            // may have left a blinking alpha on them.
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
        // Screens under the welcome are drawn only after the welcome is disabled or while it is
        // animating.
        if (!mostrar_bienvenida || !bienvenido.EnReposo()) {
            Rectangle rpos = Tools.Escala(lista_cartones.Posicion());

            renderIdiomasMD();
            renderPaletasMD();

            Rectangle pos1 = Tools.Escala(teclado.Posicion());
            // Rebuilt every frame from rAyudaMD and rListaMD, then shifted by the keyboard's
            // animated position. This keeps the switch key in step with the keyboard animation.
            // tBES is recreated with command 1396 each time.
            rBES = Tools.Escala(new Rectangle(5, rAyudaMD.y+((rAyudaMD.height*0.65f)), rListaMD.x - 10, 60));
            rBES.x += pos1.x;
            rBES.y += pos1.y;

            tBES = new Tools.Tecla(rBES,1396,"");

            // The switch button is drawn only when every listed condition is false. That means
            // virtual-card mode with no pairs, no cards, no manual override, a zero authorization
            // timeout and solo_bes at 0.
            if ((owner.st.pares_rellenados>0 && owner.st.cartones_comprados>0) || !owner.st.M_CARTON_VIRTUAL || owner.st.quicker_electronica_en_manual!=0 || owner.timeout_autorizacion_valida==0 || owner.st.cartones_comprados!=0 ||owner.st.pares_rellenados!=0 || owner.st.solo_bes!=0){
            }
            else
            {
                DrawBotonMD(font24, owner.paleta.Colores().Resalte_T, rBES, "", "");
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

            // Keep this in step with the matching test in renderAyudaMD.
            if (!owner.BES  && (( owner.st.solo_bes!=1)||!owner.st.M_CARTON_VIRTUAL) || owner.st.simultaneo_activo!=0)
            {
                renderListaCartonesMD();
                renderTecladoMD();

                renderAyudaMD();
                owner.spriteEntrada.setPosition(rpos.y,rpos.y);
                owner.spriteEntrada.draw(owner.spriteBatch);
            }
            else {
                renderMD_BES();
                owner.spriteEntrada.setPosition(rpos.y,rpos.y);
                owner.spriteEntrada.draw(owner.spriteBatch);
            }

        }
    }

    /**
     * Applies one service setting. Most options come in off/on pairs, such as 1/10, 4/40, 5/50,
     * 6/60 and 7/70. Codes 9 and 110 toggle instead. Values with no case are ignored.
     */
    void ParseaConfiguracion(int valor,int auxiliar)
    {
        Event evento = new Event();
        switch (valor)
        {
            case 0:
            case 2:
            case 3:
                // The value is later used as an index into QTablet.letra_ModoIPAD in
                // renderAyudaMD, so only 0, 2 and 3 are stored here. Code 100 also gives 0.
                QTablet.ModoIPAD = valor;
                break;
            case 1:
                owner.st.es_noumea = false;
                break;
            case 4:
                owner.st.M_CARTON_VIRTUAL = false;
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
                // Suspension seconds from the service code: 60 becomes 1 and 300 becomes 5. Any
                // other value, such as 30, is stored as it is.
                if (auxiliar == 60) auxiliar = 1;
                int i=(auxiliar == 300)?5:auxiliar;
                owner.st.segundos_suspension = i;
                owner.st.cambiar_suspension=true;
                owner.actionResolver.DesactivarSuspension();
            }
                break;
            case 9:
                // Switching MD also queues event type 2 with command 1204, so the change is acted
                // on through the event queue.
                owner.st.MD = !owner.st.MD;
                evento.tipo = 2;
                evento.command = 1204;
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
                // Toggling MODO_BER also sets tiempo_partida_electronica to -1.
                owner.st.MODO_BER = !owner.st.MODO_BER;
                owner.st.tiempo_partida_electronica=-1.0f;
                break;
            case 100:
                QTablet.ModoIPAD = 0;
                break;
            case 120:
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
