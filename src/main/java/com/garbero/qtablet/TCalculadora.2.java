package com.garbero.qtablet;

import com.badlogic.gdx.math.Rectangle;

public class TCalculadora extends TWQuickBase {

    Rectangle rIdiomaMD;
    Rectangle rListaIdiomaMD;
    Rectangle rListaPaletaMD;
    Rectangle rPaletaMD;

    void putEvent(int comando)
    {
    Event ev=new Event();
    ev.tipo=2;
    ev.command=comando;
    owner.st.cola_eventos.putEvent(ev);
    }


int auto_repeticion=0;
int valor_inicial_auto_repeticion=500;     // milisegundos    

Animacion idioma_actual=new Animacion();
Animacion lista_idiomas=new Animacion();
Animacion paleta_actual=new Animacion();
Animacion lista_paletas=new Animacion();

Alarma alarma=new Alarma();

Tools.Tecla tDesvincula=new Tools.Tecla(rDesvincula,1335,"");
Tools.Tecla tAutoCompra=new Tools.Tecla(rAutoCompra,1339,"");
Tools.Tecla tCancelarCompra=new Tools.Tecla(rCancelarCompra,1346,"");
Tools.Tecla tVerCartones=new Tools.Tecla(rVerCartones,1398,"");
Tools.Tecla tComprarMas=new Tools.Tecla(rComprarMas,1062,"");
Tools.Tecla tApuesta100=new Tools.Tecla(rApuesta100,1351,"100 %");
Tools.Tecla tApuesta50=new Tools.Tecla(rApuesta50,1352,"50 %");
Tools.Tecla tApuesta25=new Tools.Tecla(rApuesta25,1353,"25 %");
Tools.Tecla tMas1=new Tools.Tecla(rMas1,1367,1,"+1");
Tools.Tecla tMas6=new Tools.Tecla(rMas6,1370,1,"+6");
Tools.Tecla tMenos1=new Tools.Tecla(rMenos1,1368,1,"-1");
Tools.Tecla tMenos6=new Tools.Tecla(rMenos6,1371,1,"-6");
Tools.Tecla tEBSAutoCompra=new Tools.Tecla(rEBSAutoCompra,1375,"");
Tools.Tecla tEBSAutoCompraMenos1=new Tools.Tecla(rEBSAutoCompraMenos1,1377,"-");
Tools.Tecla tEBSAutoCompraMas1=new Tools.Tecla(rEBSAutoCompraMas1,1376,"+");

/**
 * The loops read all 18 entries, so every slot must be set before ProcesaTouch runs.
 */
Tools.Tecla[] teclas=new Tools.Tecla[18];

Tools.Tecla tEBSCompra=new Tools.Tecla(rEBSCompra,1372,"");

Tools.Tecla tIdiomaActual;
Tools.Tecla tPaletaActual;

Tools.Tecla tBES;

void GestionaAutoRepeticion(float x,float y)
{
if (auto_repeticion>0)
    if ((auto_repeticion-=1000*owner.deltatime)<=0)
        {
        ProcesaTouch(x,y);
        // Set after ProcesaTouch so it overrides the 500 that the +/- keys put back. The first
        // repeat comes after 500 ms and later ones every 50 ms.
        auto_repeticion=50;
        }
}

void ProcesaTouch(float x,float y)
{
boolean estado_venta=owner.st.VentaElectronicaOK();

// Cleared first so any touch that does not land on a +/- key stops auto repeat.
auto_repeticion=0;
if (!Visible) return;
owner.st.interfaz_ber_visible=true;

if (owner.st.MD)
    {
    if (mostrar_bienvenida)
        {
        // While the welcome is shown, any touch only posts 1536.
        putEvent(1536);
        return;
        }
    // Mientras se anima la entrada o la salida no se atiende ningun toque
    if (!bienvenido.EnReposo() || !calculadora.EnReposo()) return;

    if (idioma_actual.EnReposo())
        {
        if (tIdiomaActual.Contiene(x,y)) putEvent(tIdiomaActual.comando);
        Rectangle ridioma=new Rectangle(Tools.Escala(rListaIdiomaMD));
        Rectangle pos=Tools.Escala(lista_idiomas.Posicion());
        ridioma.x+=pos.x+Tools.Escala(calculadora.Posicion()).x;
        ridioma.y+=pos.y+Tools.Escala(calculadora.Posicion()).y;
        if (ridioma.contains(x,y))
            {
            // The row index is the touch distance below the list top divided by one scaled row
            // height, truncated. With 40 px rows, a touch 100 px down selects row 2.
            float off=(y-ridioma.y)/Tools.EscalaY(rIdiomaMD.height);
            owner.st.idioma_activo=(int)off;
            }
        }
    if (paleta_actual.EnReposo())
        {
        if (tPaletaActual.Contiene(x,y)) putEvent(tPaletaActual.comando);
        Rectangle ridioma=new Rectangle(Tools.Escala(rListaPaletaMD));
        Rectangle pos=Tools.Escala(lista_paletas.Posicion());
        ridioma.x+=pos.x+Tools.Escala(calculadora.Posicion()).x;
        ridioma.y+=pos.y+Tools.Escala(calculadora.Posicion()).y;
        if (ridioma.contains(x,y))
            {
            float off=(y-ridioma.y)/Tools.EscalaY(rPaletaMD.height);
            owner.paleta.SetPaleta((int)off);
            }
        }
    }

// Any touch collapses the extended message line.
if (owner.lineamensaje.dibujo_extendido==1) owner.lineamensaje.dibujo_extendido=0;


// The BES key is tested before every sale key, so inside its area nothing else fires.
if (owner.st.MD && owner.st.M_CARTON_VIRTUAL && owner.st.solo_bes==0 && tBES.Contiene(x,y) && owner.st.quicker_electronica_en_manual==0 &&
    owner.timeout_autorizacion_valida!=0 && owner.st.simultaneo_activo==0)
    {
    Event ev=new Event();
    ev.tipo=2;
    ev.command=tBES.comando;
    owner.st.cola_eventos.putEvent(ev);
    return;
    }

// Outside electronic sale, in phase 20 or in simultaneous mode, all 18 keys are tested, the first
// hit wins and nothing below runs.
if (!estado_venta || (estado_venta && owner.st.fase_venta_electronica==20) || owner.st.simultaneo_activo==1)
    {
    for (int i=0;i<18;i++) if (teclas[i].Contiene(x,y))
        {
        putEvent(teclas[i].comando);
        break;
        }
    return;
    }

// No return here, so a touch may still reach the phase checks below.
if (!owner.st.MD)  // Fuera de MD, durante la venta solo se atienden las teclas 12 a 17
    {
    for (int i=12;i<18;i++)
        if (teclas[i].Contiene(x,y))
            {
            putEvent(teclas[i].comando);
            break;
            }
    }

if (owner.st.fase_venta_electronica==3 && owner.st.cartones_solicitados>0)
    {
    if (tCancelarCompra.Contiene(x,y) && owner.st.cartones_imprimidos==0)
        {
        putEvent(tCancelarCompra.comando);
        return;
        }
    if (tVerCartones.Contiene(x,y) && (owner.st.ofrecer_asignar_cartones==1 || owner.st.max_cartones_a_imprimir>0))
        {
        putEvent(tVerCartones.comando);
        return;
        }
    }

if (owner.calculadora.Visible && owner.st.fase_venta_electronica==6 && owner.st.cartones_comprados>0 && tComprarMas.Contiene(x,y))
    {
    putEvent(tComprarMas.comando);
    return;
    }

if (owner.st.fase_venta_electronica==0)
    {
    if (owner.st.cartones_comprados>0 && tComprarMas.Contiene(x,y))
        {
        putEvent(tComprarMas.comando);
        return;
        }

    // No return after this event, so the same touch may also match a key in the block below.
    if (owner.st.precio_electronico>0 && owner.st.cartones_comprados==0 && owner.st.ticket_defecto.length()==0 && tDesvincula.Contiene(x,y))
        {
        putEvent(tDesvincula.comando);
        }

    if (0==owner.st.jugando_a)
        {
        if (owner.st.cartones_comprados==0 && owner.st.ultima_cantidad_cartones>0 && tAutoCompra.Contiene(x,y))
            {
            // Stored before posting so the handler sees the last quantity bought.
            owner.st.valor_en_input=Integer.toString(owner.st.ultima_cantidad_cartones);
            putEvent(tAutoCompra.comando);
            return;
            }

        if (owner.st.cartones_comprados==0 && tEBSAutoCompra.Contiene(x,y))
            {
            putEvent(tEBSAutoCompra.comando);
            return;
            }

        if (owner.st.cartones_comprados==0 && tEBSAutoCompraMenos1.Contiene(x,y))
            {
            putEvent(tEBSAutoCompraMenos1.comando);
            return;
            }

        if (owner.st.cartones_comprados==0 && tEBSAutoCompraMas1.Contiene(x,y))
            {
            putEvent(tEBSAutoCompraMas1.comando);
            return;
            }

        if (owner.st.cartones_comprados>0 && owner.st.cartones_consecutivos==0 && tCancelarCompra.Contiene(x,y) && owner.st.cartones_imprimidos==0)
            {
            putEvent(tCancelarCompra.comando);
            return;
            }

        // Tests run in order and the first match returns, so overlapping keys resolve to the
        // earlier one.
        if (tApuesta100.Contiene(x,y))
            {
            putEvent(tApuesta100.comando);
            return;
            }

        if (tApuesta50.Contiene(x,y))
            {
            putEvent(tApuesta50.comando);
            return;
            }

        if (owner.st.usar_25_porcien==1 && owner.st.a25_enabled_actual==1 && tApuesta25.Contiene(x,y))
            {
            putEvent(tApuesta25.comando);
            return;
            }

        if (tMas1.Contiene(x,y))
            {
            // Arms auto repeat. GestionaAutoRepeticion replays this touch while the countdown
            // runs.
            auto_repeticion=valor_inicial_auto_repeticion;
            putEvent(tMas1.comando);
            return;
            }

        if (tMas6.Contiene(x,y))
            {
            auto_repeticion=valor_inicial_auto_repeticion;
            putEvent(tMas6.comando);
            return;
            }

        if (tMenos1.Contiene(x,y))
            {
            auto_repeticion=valor_inicial_auto_repeticion;
            putEvent(tMenos1.comando);
            return;
            }

        if (tMenos6.Contiene(x,y))
            {
            auto_repeticion=valor_inicial_auto_repeticion;
            putEvent(tMenos6.comando);
            return;
            }

        if (tEBSCompra.Contiene(x,y))
            {
            putEvent(tEBSCompra.comando);
            return;
            }
        }
    }

}


Animacion bienvenido=new Animacion();
Animacion calculadora=new Animacion();
Animacion ayuda=new Animacion();
Animacion lista_cartones=new Animacion();
Animacion teclado=new Animacion();

boolean mostrar_bienvenida=true;


void PreparaSalidaCalculadora(boolean quita_bienvenidos)
{
if (!owner.st.MD) return;

if (quita_bienvenidos)
    {
    bienvenido.Clear();
    // Start and end are the same, so the welcome jumps straight off screen.
    bienvenido.Add(new PasoAnimacion(new Rectangle(2048,0,0,0),new Rectangle(2048,0,0,0),0.5f,0f,false));
    }

calculadora.Clear();
// Slides the calculator 600 units down over 0.5 s.
calculadora.Add(new PasoAnimacion(new Rectangle(0,0,BoundsMD.width,BoundsMD.height),
                                new Rectangle(0,-600,BoundsMD.width,BoundsMD.height),
                                0.5f,0f,false));


ayuda.Clear();
ayuda.Add(new PasoAnimacion(new Rectangle(0,0,BoundsMD.width,BoundsMD.height),
                                new Rectangle(1024+rIdiomaMD.width,800,BoundsMD.width,BoundsMD.height),
                                0.5f,0f,false));

teclado.Clear();
teclado.Add(new PasoAnimacion(new Rectangle(0,0,BoundsMD.width,BoundsMD.height),
                                new Rectangle(1024+rIdiomaMD.width,-800,BoundsMD.width,BoundsMD.height),
                                0.5f,0f,false));

lista_cartones.Clear();
lista_cartones.Add(new PasoAnimacion(new Rectangle(0,0,BoundsMD.width,BoundsMD.height),
                                new Rectangle(rIdiomaMD.width+-1024,-800,BoundsMD.width,BoundsMD.height),
                                0.5f,0f,false));

idioma_actual.Clear();
// These steps have equal start and end, so the language and palette panels jump to their parked
// places.
idioma_actual.Add(new PasoAnimacion(new Rectangle(0,0,0,0),new Rectangle(0,0,0,0),0.02f,0f,false));

lista_idiomas.Clear();
lista_idiomas.Add(new PasoAnimacion(new Rectangle(1024,0,0,0),new Rectangle(1024,0,0,0),0.02f,0f,false));

paleta_actual.Clear();
paleta_actual.Add(new PasoAnimacion(new Rectangle(0,0,0,0),new Rectangle(0,0,0,0),0.2f,0f,false));

lista_paletas.Clear();
lista_paletas.Add(new PasoAnimacion(new Rectangle(-rPaletaMD.width-2024,0,0,0),new Rectangle(-rPaletaMD.width-2024,0,0,0),0.02f,0f,false));
}

void PreparaSalidaBienvenido()
{
bienvenido.Clear();
bienvenido.Add(new PasoAnimacion(new Rectangle(BoundsMD.width/2,0,0,0),new Rectangle(2048,0,0,0),0.5f,2f,false));
}

void PreparaEntradaBienvenido()
{
if (!owner.st.MD) return;
mostrar_bienvenida=true;

bienvenido.Clear();
bienvenido.Add(new PasoAnimacion(new Rectangle(-1024-BoundsMD.x,0,0,0),new Rectangle(BoundsMD.width/2,0,0,0),0.5f,2f,false));

// Passed false so the welcome entry set just above is not replaced.
PreparaSalidaCalculadora(false);
}

void AjustarEstadoTrasAlarma()
{
// The phase stays as it is while the alarm is still running and the calculator is visible.
if (alarma.GetFraccion()>0 && Visible) return;

if (owner.st.VentaElectronicaOK())
    {
    // With a default ticket, auto_ticket 0 sends any phase to 0. Otherwise a phase other than 0 or
    // 3 goes to 3 if cards were requested, and to 0 if not.
    if (owner.st.ticket_defecto.length()>0) // Tenemos un ticket por defecto
        {
        if (owner.st.auto_ticket==0)
            {
            if (owner.st.fase_venta_electronica!=0)
                owner.st.fase_venta_electronica=0;
            }
        else
            if (owner.st.fase_venta_electronica!=0 && owner.st.fase_venta_electronica!=3)
                if (owner.st.cartones_solicitados>0)
                    owner.st.fase_venta_electronica=3;
                else owner.st.fase_venta_electronica=0;
        }
    else    // No hay ticket por defecto
        if (owner.st.fase_venta_electronica==24)
            owner.st.fase_venta_electronica=20;
        else
        if (owner.st.fase_venta_electronica==23 || 
            owner.st.fase_venta_electronica==10 || 
            owner.st.fase_venta_electronica==25 ||
            owner.st.fase_venta_electronica==26) 
            {
            if (owner.st.fase_venta_electronica==10) owner.InfoTicket();
            owner.st.fase_venta_electronica=0;
            }
    }
}


}
