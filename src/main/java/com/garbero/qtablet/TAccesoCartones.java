/*
 * Shows the card-purchase panel. It displays the electronic balance or the game label, the range
 * of cards bought, a purchase-mode toggle and a payment QR code with an optional unlink button.
 * Touches are turned into events on owner.st.cola_eventos, or into local flag changes that render
 * reads on the next frame. The QR timeout runs through alarma_qr: ProcesaTouch arms it, and
 * handleEvent clears it and hides the QR on a tick. render stores pos_boton_desvincular, and
 * ProcesaTouch reads it to place the unlink touch band.
 */
package com.garbero.qtablet;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TAccesoCartones extends TWQuickBase {
    Rectangle rBES = new Rectangle();

    /**
     * When true, render replaces the balance with asterisks; toggled by touching the top-right
     * strip.
     */
    boolean ocultar_banco=false;

    Texture tex_okto=null;
    Sprite sprite_okto=null;

    Texture tex_okto_fondo=null;
    Sprite sprite_okto_fondo=null;

    Texture tex_okto_fondo2=null;
    Sprite sprite_okto_fondo2=null;

    /**
     * Public because other code may read or clear it; render only draws the QR panel while it is
     * true.
     */
    public  boolean mostrando_QR=false;

    Texture tex_qr=null;
    Sprite sprite_qr=null;

    /**
     * Vertical centre of the unlink label in design units; 390 applies until render has drawn the
     * button once, after which it follows the QR height.
     */
    float pos_boton_desvincular=390;



    /**
     * Seconds accumulated by render, used to cycle through the purchased ranges every three
     * seconds.
     */
    float elapsed=0;

    /**
     * 1 while the calculator is hidden; only then is the base alarm polled on ticks.
     */
    int en_juego=1;
    int mostrando_lista=0;

    /**
     * Both alarms start at fraction 0; alarma_qr is armed with 0.05 when the QR is shown and hides
     * it when it fires.
     */
    Alarma alarma_recarga;
    Alarma alarma_qr;

    BitmapFont font1;
    BitmapFont font36;

    Sprite spriteluzroja;



    /**
     * Touch key for the purchase-mode switch, placed in design coordinates by offsetting rBES by
     * the panel origin.
     */
    Tools.Tecla tBES;

    TAccesoCartones (final QTablet owner) {
        super (owner);

        // Base-class alarm polled on CM_TICK while en_juego is 1.
        alarma.SetFraccion(0.5);

        alarma_recarga=new Alarma();
        alarma_recarga.SetFraccion(0.0);

        alarma_qr=new Alarma();
        alarma_qr.SetFraccion(0.0);

        // Panel area in design units; Bounds.width and height also drive text placement in render.
        Bounds=new Rectangle(830,5,164,115);



        font1=owner.LoadFont("ArialNarrow", 22);
        font36=owner.LoadFont("ArialNarrow",36);

        tex_okto=new Texture(Gdx.files.internal("data/okto.png"));
        tex_okto.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        sprite_okto=new Sprite(tex_okto);
        sprite_okto.setOrigin(0,0);

        tex_okto_fondo=new Texture(Gdx.files.internal("data/oktofondo.png"));
        tex_okto_fondo.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        sprite_okto_fondo=new Sprite(tex_okto_fondo);
        sprite_okto_fondo.setOrigin(0,0);

        tex_okto_fondo2=new Texture(Gdx.files.internal("data/oktofondo2.png"));
        tex_okto_fondo2.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        sprite_okto_fondo2=new Sprite(tex_okto_fondo2);
        sprite_okto_fondo2.setOrigin(0,0);

        spriteluzroja=owner.CargaSprite("luzroja");
        spriteluzroja.setOrigin(0,0);



        rBES=new Rectangle(80,70,164,50);
        // Offset by Bounds so that tBES.Contiene can be tested against the scaled touch
        // coordinates in ProcesaTouch; here it covers x 910 to 1074 and y 75 to 125.
        tBES=new Tools.Tecla(Bounds.x+rBES.x,Bounds.y+rBES.y,rBES.width,rBES.height,CM_CONMUTA_BES,"");

        // Builds a first QR texture from the stored text so sprite_qr and tex_qr exist before
        // render can draw them.
        SetQr(this.owner.st.okto_texto_qr);
    }



    /**
     * Rebuilds the QR from the current settings and the current date and time, so each showing
     * carries a fresh time stamp.
     */
    void SetQr() {

        Date fechaActual = new Date();
        SimpleDateFormat formateador1 = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat formateador2 = new SimpleDateFormat("HHmmss");

        String fecha=formateador1.format(fechaActual);
        String hora=formateador2.format(fechaActual);


        // Assembles a JSON object by hand; field values are inserted without escaping, so a quote
        // inside a setting would end the JSON string early.
        String texto_qr_no80="{\"merchantId\": \"";

        texto_qr_no80=texto_qr_no80+owner.st.okto_merchantId;

        texto_qr_no80=texto_qr_no80+"\",\"classId\": \"01\",\"operationId\": \"0602\",\"currency\": \"EUR\", \"referenceId\": \"";

        texto_qr_no80=texto_qr_no80+owner.st.okto_idSala;
        texto_qr_no80=texto_qr_no80+";";
        texto_qr_no80=texto_qr_no80+Integer.toString(owner.st.identificacion);
        texto_qr_no80=texto_qr_no80+";";
        // Ticket number is zero-padded to eight digits, e.g. 4521 becomes 00004521; referenceId
        // and extSysData carry the same five semicolon-separated parts.
        texto_qr_no80=texto_qr_no80+String.format("%08d",owner.st.ticket_en_curso);
        texto_qr_no80=texto_qr_no80+";";
        texto_qr_no80=texto_qr_no80+fecha;
        texto_qr_no80=texto_qr_no80+";";
        texto_qr_no80=texto_qr_no80+hora;


        texto_qr_no80=texto_qr_no80+"\",\"other\": { \"merchantInfo\": \"";

        texto_qr_no80=texto_qr_no80+owner.st.okto_merchantInfo;

        texto_qr_no80=texto_qr_no80+"\",\"extSysData\": \"";


        texto_qr_no80=texto_qr_no80+owner.st.okto_idSala;
        texto_qr_no80=texto_qr_no80+";";
        texto_qr_no80=texto_qr_no80+Integer.toString(owner.st.identificacion);
        texto_qr_no80=texto_qr_no80+";";
        texto_qr_no80=texto_qr_no80+String.format("%08d",owner.st.ticket_en_curso);
        texto_qr_no80=texto_qr_no80+";";
        texto_qr_no80=texto_qr_no80+fecha;
        texto_qr_no80=texto_qr_no80+";";
        texto_qr_no80=texto_qr_no80+hora;


        texto_qr_no80=texto_qr_no80+"\"}}";

        // A url setting of exactly "." encodes the raw JSON; any other value is used as a prefix
        // followed by the Base64 of the JSON bytes in the platform default charset.
        if (owner.st.okto_url.equals(".")) {
            SetQr(texto_qr_no80);
        }
        else {
            String texto_qr_base64 = owner.st.okto_url +owner.actionResolver.Base64Encode(texto_qr_no80.getBytes());
            SetQr(texto_qr_base64);
        }

    }
    /**
     * Replaces the QR texture, disposing the old one first so GPU memory is not leaked on each
     * regeneration; the sprite is created once and then only retargeted.
     */
    void SetQr(String texto) {
        if (tex_qr!=null)
            tex_qr.dispose();

        tex_qr=owner.actionResolver.CreaQR(texto);
        if (sprite_qr==null) {
            sprite_qr = new Sprite(tex_qr);
            sprite_qr.setOrigin(0,0);
        }
        else
            sprite_qr.setTexture(tex_qr);
    }



    /**
     * Queues a card-modification request without a v_i value, unlike the touch path, which sets
     * v_i to -1.
     */
    void AccesoClick() {
        Event ev=new Event();
        ev.tipo=2;
        ev.command=CM_MODIFICARCARTONES;
        owner.st.cola_eventos.putEvent(ev);
    }

    @Override
    void handleEvent(Event event) {
        // CM_TICK polls the three alarms, and the calculator commands switch en_juego and
        // visibility; other commands are ignored.
        switch (event.command) {
            case CM_TICK:
                if (en_juego==1)
                    if (alarma.Aviso(event)) {
                        int cuantosvan=owner.st.pares_rellenados;
                    }
                // Resetting the fraction to 0 after it fires keeps the alarm from firing again
                // until it is re-armed.
                if (alarma_recarga.Aviso(event)) {
                    alarma_recarga.SetFraccion(0.0);
                }

                // End of the QR timeout: the QR is hidden and the alarm disarmed until the next
                // show.
                if (alarma_qr.Aviso(event)) {
                    alarma_qr.SetFraccion(0.0);
                    mostrando_QR=false;
                }
                break;



            // Showing the calculator forces the panel visible and pauses the base alarm checks.
            case CM_MOSTRARCALCULADORA:
                Visible=true;
                en_juego=0;
                break;

            case CM_OCULTARCALCULADORA:
                en_juego=1;
                break;

            default:
                break;
        }
    }

    /**
     * Touch handler: coordinates are converted to design units, then regions are tested in order,
     * and the first match acts and returns.
     */
    void ProcesaTouch(float x,float y)  {
        if (!Visible)
            return;

        if (owner.st.MD)
            return;



        // Dividing by the unit scale maps screen pixels back to the design space used by every hit
        // box below.
        x=x/ Tools.EscalaX(1);
        y=y/ Tools.EscalaY(1);

        // Bottom-left 90x90 area, active only when electronic sale is not available or no game is
        // selected.
        if (x>=0 && x<=90 && y>=510 && y<=600 &&
                (!owner.st.VentaElectronicaOK() || owner.st.jugando_a==0)) {
            Event ev=new Event();
            ev.tipo=2;
            ev.command=CM_MODIFICARCARTONES;
            ev.v_i=-1;
            owner.st.cola_eventos.putEvent(ev);

            return;
        }



        // Each electronic-only action below also requires virtual cards, electronic mode not in
        // manual, and a non-zero authorization timeout.
        if (owner.st.M_CARTON_VIRTUAL && owner.st.solo_bes==0 && tBES.Contiene(x,y) && owner.st.quicker_electronica_en_manual==0 && owner.timeout_autorizacion_valida!=0) {
            Event ev=new Event();
            ev.tipo=2;
            ev.command=tBES.comando;
            owner.st.cola_eventos.putEvent(ev);
            return;
        }



        // Top-right strip toggles masking of the balance and asks the owner to refresh the ticket
        // info.
        if (owner.st.M_CARTON_VIRTUAL && x>=800 && x<=1024 && y>=0 && y<=50 && owner.st.quicker_electronica_en_manual==0 && owner.timeout_autorizacion_valida!=0) {
            ocultar_banco=!ocultar_banco;
            owner.InfoTicket();
            return;
        }

        // Touching the payment logo toggles the QR; showing it regenerates the code and arms the
        // timeout.
        if (owner.st.M_CARTON_VIRTUAL && owner.OktoPermitido() && x>=710 && x<=790 && y>=0 && y<=40 && owner.st.quicker_electronica_en_manual==0 && owner.timeout_autorizacion_valida!=0) {

                if (owner.OktoPermitido()) {
                    mostrando_QR = !mostrando_QR;
                    if (mostrando_QR) {
                        SetQr();
                    }
                    // Hiding disarms the timer (0), and showing arms it with 0.05.
                    alarma_qr.SetFraccion(!mostrando_QR ? 0 : 0.05f);
                }

                return;
        }

        // A touch anywhere on the QR area closes it; this test runs before the unlink test, so a
        // point inside both areas closes without unlinking.
        if (owner.st.M_CARTON_VIRTUAL && owner.OktoPermitido() && mostrando_QR && x>=630 && x<=890 && y>=55 && y<=370  && owner.st.quicker_electronica_en_manual==0 && owner.timeout_autorizacion_valida!=0) {

            mostrando_QR=false;
            alarma_qr.SetFraccion(0==0?0:0.05f);
            return;

        }

        // The unlink band spans 40 units around pos_boton_desvincular, e.g. 380 to 420 with the
        // default of 390.
        if (owner.st.M_CARTON_VIRTUAL && owner.OktoPermitido() && mostrando_QR && owner.st.okto_customerID.length()>0 && x>=650 && x<=830  && y>=pos_boton_desvincular-10 && y<=pos_boton_desvincular+30  && owner.st.quicker_electronica_en_manual==0 && owner.timeout_autorizacion_valida!=0) {

            Event ev=new Event();
            ev.tipo=2;
            ev.command=CM_DESVINCULA_OKTO;
            owner.st.cola_eventos.putEvent(ev);

            // The QR is closed and its timer disarmed at once, so the panel does not keep showing
            // stale account data.
            mostrando_QR=false;
            alarma_qr.SetFraccion(0);

            return;

        }
    }

    @Override
    void render(float deltatime) {
        double ancho=Bounds.width;
        double alto=Bounds.height;

        // Time accumulates before the MD check, so the list cycle keeps advancing while renderMD
        // is used.
        elapsed+=deltatime;

        if(owner.st.MD){
            renderMD(deltatime);
            return;
        }

        String cad="";

        // (int) binds to elapsed only, e.g. elapsed 7.5 with 2 ranges gives 7/3=2, 2%2=0; each
        // range stays for three seconds.
        if (owner.st.pares_rellenados==0)
            mostrando_lista=0;
        else
            mostrando_lista=(int)elapsed/3%owner.st.pares_rellenados;

        // Game label for modes 0 to 2; any other mode leaves cad empty.
        switch (owner.st.jugando_a) {
            case 0:
                cad=owner.st.frases[22][owner.st.idioma_activo];
                break;

            case 1:

                cad=owner.st.frases[60][owner.st.idioma_activo];
                break;

            case 2:
                cad=owner.st.frases[61][owner.st.idioma_activo];
        }



        if (owner.st.M_CARTON_VIRTUAL) {
            font36.setColor(Color.YELLOW);

            NumberFormat format_eur;
            // Format without decimals when es_noumea is set; separators follow the default locale.
            if (!owner.st.es_noumea)
                format_eur = new DecimalFormat("#,###,##0.00");
            else
                format_eur = new DecimalFormat("#,###,##0");
            double saldo=owner.st.saldo_electronico;

            // With forzar_okto equal to 2, a fixed balance of 40 is shown instead of the stored
            // one.
            if (owner.forzar_okto==2)
                saldo=40;

            // A moneda outside 0 to 2 leaves cad holding the game label.
            if (owner.st.es_noumea)
                cad=format_eur.format(saldo)+" F";
            else
                switch (owner.st.moneda) {
                    case 0:
                        cad=format_eur.format(saldo)+" \u20AC";
                        break;
                    case 1:
                        cad=format_eur.format(saldo)+" F";
                        break;
                    case 2:
                        cad=format_eur.format(saldo)+" $";
                }

            if (ocultar_banco)
                cad="********    ";

            String banco=owner.st.frases[150][owner.st.idioma_activo];
            // Region LET uses a fixed balance label instead of phrase 150.
            if (owner.st.P2REGION_DEF.equalsIgnoreCase("LET"))
                banco="BILANCE:";

            if (owner.OktoPermitido()) {
                sprite_okto.setScale(0.34146342f,0.34146342f);
                sprite_okto.setPosition(710, CY(40));
                sprite_okto.draw(spriteBatch);

                // QR panel layout: the code is 260 units wide, with a background and two text
                // lines under it and the unlink button when it applies.
                if (mostrando_QR) {
                    // corrige la diferencia de proporciones entre la resolución de origen y la de destino
                    float deformacion=owner.SOURCE_HEIGHT/owner.SOURCE_WIDTH;
                    float deformaciont=(float)owner.TARGET_HEIGHT/owner.TARGET_WIDTH;
                    // E.g. source ratio 0.75 and target 0.625 give 1.2, so the QR is drawn 260
                    // wide and 312 high.
                    deformacion=deformacion/deformaciont;
                    sprite_qr.setOrigin(0,0);
                    sprite_qr.setScale((260.0f)/tex_qr.getWidth(),(260.0f)/tex_qr.getWidth()*deformacion);
                    sprite_qr.setPosition(620, CY(40+deformacion*260));
                    sprite_qr.draw(spriteBatch);

                    float escalay=180.0f/tex_okto_fondo.getHeight();;
                    float altox=180.0f;
                    // The background is 180 units high when the unlink button will show, and 97
                    // when there is no customer ID or cards are already bought.
                    if (owner.st.okto_customerID.length()==0 || owner.st.cartones_comprados>0) {
                        escalay = 97.0f / tex_okto_fondo.getHeight();
                        altox=97;
                    }
                    sprite_okto_fondo.setScale(260.0f/tex_okto_fondo.getWidth(),escalay);
                    sprite_okto_fondo.setOrigin(0,0);
                    sprite_okto_fondo.setPosition(620, CY(40+deformacion*260+altox));
                    sprite_okto_fondo.draw(spriteBatch);

                    GrDrawStringCC(font1, "Añada saldo a la terminal leyendo",-80,40+deformacion*260+60-30);
                    GrDrawStringCC(font1, "el código QR con su movil y OKTO",-80,40+deformacion*260+60+0)  ;

                    if (owner.st.okto_customerID.length()>0 && owner.st.cartones_comprados==0) {
                        sprite_okto_fondo2.setOrigin(0,0);
                        sprite_okto_fondo2.setScale(160.0f/tex_okto_fondo2.getWidth(), 0.35f);
                        sprite_okto_fondo2.setPosition(670, CY(40+deformacion*260+altox-37));
                        sprite_okto_fondo2.draw(spriteBatch);

                        // Stored for ProcesaTouch; with deformacion 1 and altox 180 this is
                        // 40+260+180-60=420.
                        pos_boton_desvincular=40+deformacion*260+altox-60;
                        GrDrawStringCC(font1,"DESVINCULAR",-80,pos_boton_desvincular);
                        GrDrawStringCC(font1,"su cuenta OKTO",-80,pos_boton_desvincular+30);
                    }
                }

            }

            // Balance label and amount are drawn whenever cards are virtual, with or without the
            // QR.
            GrDrawStringLC(font1,banco,-30, Bounds.y+4+16);
            GrDrawStringRC(font36,cad,Bounds.width+5, Bounds.y+4+13);
        }

        // Bought cards: shows the count and one purchased range, chosen by mostrando_lista.
        if (owner.st.pares_rellenados>0 && owner.st.cartones_comprados>0) {
            if (!owner.st.M_CARTON_VIRTUAL) {
                GrDrawStringCT(font1, cad, Bounds.width / 2,14);
            }
            String titulo=owner.st.frases[15][owner.st.idioma_activo];
            cad=String.format("%s: %d",owner.st.frases[18][owner.st.idioma_activo],owner.st.cartones_comprados);
            GrDrawStringCC(font1,cad,ancho/2,Bounds.y+alto/4*2);
            // A second value of 0 means a single card, so the first number is shown as both ends,
            // e.g. {12,0} reads as 12 to 12.
            if (owner.st.pares_comprados[mostrando_lista][1]>0)
               cad=String.format("%s %d %s %d",owner.st.frases[1][owner.st.idioma_activo],owner.st.pares_comprados[mostrando_lista][0],owner.st.frases[2][owner.st.idioma_activo],owner.st.pares_comprados[mostrando_lista][1]);
            else
                cad=String.format("%s %d %s %d",owner.st.frases[1][owner.st.idioma_activo],owner.st.pares_comprados[mostrando_lista][0],owner.st.frases[2][owner.st.idioma_activo],owner.st.pares_comprados[mostrando_lista][0]);
            GrDrawStringCC(font1,cad,ancho/2,Bounds.y+alto/4*3);
        }
        else
            if (owner.st.M_CARTON_VIRTUAL && owner.st.quicker_electronica_en_manual==0 && owner.timeout_autorizacion_valida!=0) {

                // The mode switch label appears only before anything is bought and when neither
                // solo_bes nor simultaneous play is active.
                if (owner.st.cartones_comprados==0 && owner.st.pares_rellenados==0 && owner.st.solo_bes==0 && owner.st.simultaneo_activo==0) {


                    // The label names the mode not currently active: CLASICA when BES is on,
                    // ELECTRONICA otherwise.
                    if (owner.BES) {
                        if (owner.st.P2REGION_DEF.equalsIgnoreCase("LET")) {
                            // In region LET, idioma_activo 0 selects the local text and any other
                            // value selects English.
                            String cadLET1 = owner.st.idioma_activo == 0 ? "Mainit pirkumu" : "Change to Buy";
                            String cadLET2 = owner.st.idioma_activo == 0 ? "KLASISKS" : "Classic";
                            GrDrawStringCB(font1,cadLET1,rBES.x, rBES.y-2);
                            GrDrawStringCT(font1,cadLET2,rBES.x,rBES.y+2);
                        }
                        else {
                            GrDrawStringCB(font1,"Cambiar a Compra",rBES.x, rBES.y-2);
                            GrDrawStringCT(font1,"CLASICA",rBES.x,rBES.y+2);
                        }
                    }
                    else {
                        if (owner.st.P2REGION_DEF.equalsIgnoreCase("LET")) {
                            String cadLET1 = owner.st.idioma_activo == 0 ? "Mainit pirkumu" : "Change to Buy";
                            String cadLET2 = owner.st.idioma_activo == 0 ? "ELEKTRONISKI" : "ELECTRONIC";
                            GrDrawStringCB(font1,cadLET1,rBES.x, rBES.y-2);
                            GrDrawStringCT(font1,cadLET2,rBES.x,rBES.y+2);
                        }
                        else {
                            GrDrawStringCB(font1,"Cambiar a Compra",rBES.x, rBES.y-2);
                            GrDrawStringCT(font1,"ELECTRONICA",rBES.x,rBES.y+2);
                        }
                    }

                }
            }
            else if (!owner.st.M_CARTON_VIRTUAL) {
                // Non-virtual cards with nothing bought show only the game label.
                GrDrawStringCC(font1,cad,Bounds.width/2,Bounds.height/2-35);
            }
    }

    /**
     * Stays blank: render hands over here whenever MD is set.
     */
    void renderMD(float deltatime) {

    }
}
