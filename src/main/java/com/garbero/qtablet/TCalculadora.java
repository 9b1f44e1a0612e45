package com.garbero.qtablet;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Pair-entry screen: MD mode and the BES screen take over the whole render; otherwise up to six
 * number pairs are listed with an input box on the next empty row.
 */
public class TCalculadora extends TWQuickBase {
	private int input_MaxLength;
	
	Rectangle rAyudaMD;
	Rectangle rEntradaMD;
	Rectangle rEntradaMD_BES;
	Rectangle rIdiomaMD;
	Rectangle rListaIdiomaMD;
	Rectangle rListaMD;
	Rectangle rListaMD_BES;
	Rectangle rListaPaletaMD;
	Rectangle rPaletaMD;
	Rectangle rTecladoMD;
	Rectangle rTodoMD;
	
	/**
	 * Reused to measure label widths when placing the selection marks.
	 */
	GlyphLayout layout = new GlyphLayout();
	public String input_Text="";
	public String input_Ticket="";
	
	private int por=0;
	private String clave="";
	Alarma alarma = new Alarma();
	private int pidiendo=0; //1 es que estamos introduciendo el segundo cartón del par
		
	boolean mostrar_bienvenida=true;
	boolean idioma_desplegado=false;
	boolean colores_desplegado=false;

	Animacion idioma_actual = new Animacion();		
	Animacion lista_idiomas = new Animacion();		
	
	Animacion paleta_actual = new Animacion();		
	Animacion lista_paletas = new Animacion();		
	
	Animacion bienvenido = new Animacion();
	Animacion calculadora = new Animacion();	
	Animacion ayuda = new Animacion();
	Animacion lista_cartones = new Animacion();
	Animacion teclado = new Animacion();
		
	float offx=0;
	float offy=0;
	
	Rectangle rBES = new Rectangle();
	
	/**
	 * Vertical offset added to the quantity input box.
	 */
	int off_georgia=0;
	
	Rectangle rInputTicket = new Rectangle(70,170,400,100);
	Rectangle[] rIdiomas = new Rectangle[6];
	Rectangle rDesvincula = new Rectangle(0,540,230,70);
	Rectangle rAutoCompra = new Rectangle(580,450,230,70);	

	Rectangle rCancelarCompra = new Rectangle(530,460,200,50);	
	Rectangle rVerCartones = new Rectangle(260,460,200,50);	
	Rectangle rComprarMas = new Rectangle(40,470,200,50);	

	Rectangle rApuesta100 = new Rectangle(40,470,200,50);	
	Rectangle rApuesta50 = new Rectangle(40,470,200,50);	
	Rectangle rApuesta25 = new Rectangle(40,470,200,50);	

	Rectangle rMas1 = new Rectangle(40,470,200,50),
	          rMas6 = new Rectangle(40,470,200,50),
	          rMenos1 = new Rectangle(40,470,200,50),
	          rMenos6 = new Rectangle(40,470,200,50);
									
	Rectangle rEBSAutoCompra = new Rectangle(50,475,140,50);	
	Rectangle rEBSAutoCompraMenos1 = new Rectangle(200,475,100,50);		
	Rectangle rEBSAutoCompraMas1 = new Rectangle(400,475,50,50);	
	
	Tools.Tecla tIdiomaActual;
	Tools.Tecla tPaletaActual;				
	
	Tools.Tecla tDesvincula = new Tools.Tecla(rDesvincula,1335,"");	
	Tools.Tecla tAutoCompra = new Tools.Tecla(rAutoCompra,1339,"");	
	Tools.Tecla tCancelarCompra = new Tools.Tecla(rCancelarCompra,1346,""); // cancelar compra
	Tools.Tecla tVerCartones = new Tools.Tecla(rVerCartones,1398,"");	
	Tools.Tecla tComprarMas = new Tools.Tecla(rComprarMas,1062,"");	

	Tools.Tecla tApuesta100 = new Tools.Tecla(rApuesta100,1351,"100 %"),
	            tApuesta50 = new Tools.Tecla(rApuesta50,1352,"50 %"),
	            tApuesta25 = new Tools.Tecla(rApuesta25,1353,"25 %");	
	Tools.Tecla tMas1 = new Tools.Tecla(rMas1,1367,1,"+1"),
	            tMas6 = new Tools.Tecla(rMas6,1370,1,"+6"),
	            tMenos1 = new Tools.Tecla(rMenos1,1368,1,"-1"),
	            tMenos6 = new Tools.Tecla(rMenos6,1371,1,"-6");
	
	Tools.Tecla tEBSAutoCompra = new Tools.Tecla(rEBSAutoCompra,1375,"");	
	Tools.Tecla tEBSAutoCompraMenos1 = new Tools.Tecla(rEBSAutoCompraMenos1,1377,"-");	
	Tools.Tecla tEBSAutoCompraMas1 = new Tools.Tecla(rEBSAutoCompraMas1,1376,"+");		
	
	/**
	 * Slots 0 to 11 hold the digit and command keys and are filled only outside MD mode here;
	 * slots 12 to 17 always hold the language keys.
	 * The loops read all 18 entries, so every slot must be set before ProcesaTouch runs.
	 */
	Tools.Tecla teclas[]=new Tools.Tecla[18];												
				
	Rectangle lista = new Rectangle (60,60,400,400);	
	Rectangle entrada = new Rectangle (430,60,400,400);	
	
	int auto_repeticion=0;
	int valor_inicial_auto_repeticion=500;     // milisegundos
	
	Rectangle todo = new Rectangle (30,60,800,400);
		
	/**
	 * Field initializers run in textual order, so entrada must stay declared above this. With
	 * entrada at (430,60,400,400) this gives x=510, y=380, width 240, height 60, the lower middle
	 * band of the entry panel. renderMD_BES replaces it with one based on the scaled keyboard
	 * area.
	 */
	Rectangle rEBSCompra = new Rectangle(entrada.x+entrada.width*0.2f,
			                              entrada.y+entrada.height*0.8f,
			                                      entrada.width*0.6f,
			                                      entrada.height*0.15f);
	Tools.Tecla tEBSCompra = new Tools.Tecla(rEBSCompra,1372,"");	
			
	int idioma_bienvenido=0;
	int n_idiomas_bienvenido=7;
		
	BitmapFont font18,font22,font24,font26,font20,font48,font48b,font72;	
	BitmapFont font_36,font_48,font_52,font_60,font_72,font_96;
	
	Sprite spriteHola;
	Sprite spriteTouchme;
	Sprite spriteTouchmeb;
	Sprite spriteAceptar;
	Sprite spriteBorrar;
	Sprite spriteAceptar2;
	Sprite spriteBorrar2;
	Sprite spr_desvincula;
	Sprite spr_marca;
	Sprite spr_marca2;
	Sprite spr_marco;
	Sprite spr_botonverde;
	Sprite spr_botoncancelar;
	Sprite spr_replace;	
	Sprite spr_compra_auto_on;
	Sprite spr_compra_auto_off;
	
	Tools.Tecla tBES;

    TCalculadora(QTablet owner) {
		super(owner);
		
		alarma.SetFraccion(0);
				
		// The 1920 layout loads each font at twice the other branch's size, e.g. font18 at 36
		// against 18. The font_36 to font_96 fields are loaded only in this branch and stay null
		// otherwise.
		if ( QTablet.SOURCE_WIDTH==1920){
			font18 = owner.LoadFont("calibri",36);	
			font22 = owner.LoadFont("calibri",44);	
			font24 = owner.LoadFont("calibri",48);		
			font26 = owner.LoadFont("calibri",52);
			font20 = owner.LoadFont("calibri",72);	
			font48 = owner.LoadFont("calibri",96);	
			font48b= owner.LoadFont("calibri",96);
			font72 = owner.LoadFont("calibri",144);		
			
			font_36= owner.LoadFont("calibri",36);			
			font_48= owner.LoadFont("calibri",48);			
			font_52= owner.LoadFont("calibri",52);			
			font_60= owner.LoadFont("calibri",60);			
			font_72= owner.LoadFont("calibri",72);			
			font_96= owner.LoadFont("calibri",96);			
		}
		else{
			
			font22 = owner.LoadFont("ArialNarrow",22);	
			font24 = owner.LoadFont("ArialNarrow",24);		
			font26 = owner.LoadFont("ArialNarrow",26);
			font18 = owner.LoadFont("ArialNarrow",18);	
			font20 = owner.LoadFont("ArialNarrow",36);	
			font48 = owner.LoadFont("ArialNarrow",48);	
			font48b= owner.LoadFont("ArialNarrow",48);
			font72 = owner.LoadFont("ArialNarrow",72);		
		};
		
		BoundsMD = new Rectangle(0,0,1024,510);	
		
		rIdiomas[0  ]= new Rectangle( 879.3103f,  423.4074f,    55,38);	
		rIdiomas[1  ]= new Rectangle( 879.3103f,    466.66666f, 55,38);	
		rIdiomas[2  ]= new Rectangle( 879.3103f,    511.4074f,  55,38);	
		rIdiomas[3  ]= new Rectangle( 879.3103f,    554.6667f,  55,38);	
		// The last two entries are 50 high, not 38, and sit 8 further right; they become keys 16
		// and 17 with their own commands.
		rIdiomas[4  ]= new Rectangle( 887.3103f,    384.8889f,  55,50);	
		rIdiomas[5  ]= new Rectangle( 887.3103f,    595.7778f,  55,50);	
	

		if (owner.st.MD){			
			RellenaRectangulosMD();
		}
		else{
			boolean modoBer = owner.st.MODO_BER;

			teclas[0 ] = new Tools.Tecla(680,315,70,60,1042,"0");
			teclas[1 ] = new Tools.Tecla(595,100,70,60,1043,"1");
			teclas[2 ] = new Tools.Tecla(680,100,70,60,1044,"2");
			teclas[3 ] = new Tools.Tecla(762,100,70,60,1045,"3");
			teclas[4 ] = new Tools.Tecla(595,175,70,60,1046,"4");
			teclas[5 ] = new Tools.Tecla(680,175,70,60,1047,"5");
			teclas[6 ] = new Tools.Tecla(762,175,70,60,1048,"6");
			teclas[7 ] = new Tools.Tecla(595,245,70,60,1049,"7");
			teclas[8 ] = new Tools.Tecla(680,245,70,60,1050,"8");
			teclas[9 ] = new Tools.Tecla(762,245,70,60,1051,"9");
			teclas[10] = new Tools.Tecla(595,315,70,60,1060,"%r");
			teclas[11] = new Tools.Tecla(762,315,70,60,1063,"%c");			
		}
		// Builds keys 12 to 17 from rIdiomas, so it must follow their creation. The key is shifted
		// half a width right and half a height down. For index 0: x=879.3103+27.5=906.8103,
		// y=423.4074-19=404.4074. Commands start at 1093+i.
		for (int i=0;i<6;i++){
			teclas[12+i] = new Tools.Tecla(rIdiomas[i].x+rIdiomas[i].width/2.0f,rIdiomas[i].y-rIdiomas[i].height/2.0f,rIdiomas[i].width,rIdiomas[i].height,1093+i,"");
		}
		// the last two language keys get their own commands
		teclas[16].comando = 1206;
		// Must come after the loop, which would otherwise overwrite these commands with 1097 and
		// 1098.
		teclas[17].comando = 1205;
		
		spriteHola = owner.CargaSprite("hola");    
		spriteTouchme = owner.CargaSprite("touchme");    
		spriteTouchmeb = owner.CargaSprite("touchmeb");    
		spriteAceptar = owner.CargaSprite("btnAceptar");  
		spriteBorrar = owner.CargaSprite("btnBorrar");  
		spriteAceptar2 = owner.CargaSprite("btnAceptarb");  
		spriteBorrar2 = owner.CargaSprite("btBorrarb");  		
		spr_desvincula  = owner.CargaSprite("finsesion2");   
		spr_marca  = owner.CargaSprite("marca");  
		spr_marca2  = owner.CargaSprite("marca2");  
		spr_marco  = owner.CargaSprite("recuadrocristal1");  
			spr_marco.setOrigin(0,0);
		spr_botonverde    = owner.CargaSprite("botonverde");    
			spr_botonverde.setOrigin(0,0);
		spr_botoncancelar = owner.CargaSprite("delete2");   
		spr_replace = owner.CargaSprite("element_replace");    
		spr_compra_auto_on = owner.CargaSprite("compraautomaticaON");    
		spr_compra_auto_off = owner.CargaSprite("compraautomaticaOFF");    
						
		// Replaces the rectangles and keys set in the field initializers, so these values are the
		// ones in use. Example: x=430+200=630, y=60+140=200, width=400/5.5≈72.7,
		// height=400*0.28/2=56. Each key is rebuilt right after its rectangle so it takes the new
		// bounds.
		rMas1=new Rectangle(entrada.x+entrada.width/2.0f,  entrada.y+entrada.height*0.35f,entrada.width/5.5f,entrada.height*0.28f/2);
		tMas1=new Tools.Tecla(rMas1,1367,"+1");
		
		// The second column starts at 430+280=710, leaving about 7 units after the first column's
		// 72.7 width.
		rMas6=new Rectangle(entrada.x+entrada.width/2.0f*1.4f,  entrada.y+entrada.height*0.35f,entrada.width/5.5f,entrada.height*0.28f/2);
		tMas6=new Tools.Tecla(rMas6,1370,"+6");
		
		// The second row is at y=260, 60 below the first row, so its 56 height leaves a 4 unit
		// gap.
		rMenos1=new Rectangle(entrada.x+entrada.width/2.0f,  entrada.y+entrada.height*0.5f,entrada.width/5.5f,entrada.height*0.28f/2);
		tMenos1=new Tools.Tecla(rMenos1,1368,"-1");
		
		rMenos6=new Rectangle(entrada.x+entrada.width/2.0f*1.4f,  entrada.y+entrada.height*0.5f,entrada.width/5.5f,entrada.height*0.28f/2);
		tMenos6=new Tools.Tecla(rMenos6,1371,"-6");

		rBES=new Rectangle(80,70,164,50);
		// rBES is relative to Bounds; the key gets the absolute position Bounds.x+80, Bounds.y+70.
		tBES = new Tools.Tecla(Bounds.x+rBES.x,Bounds.y+rBES.y,rBES.width,rBES.height,1396,"");		 
		
		// Runs only when st.MD is set, which is the case where the MD setup above ran. It reads
		// BoundsMD, rIdiomaMD and rPaletaMD, and the last two get no initializer in this class, so
		// the call must stay after that setup.
		PreparaPrimeraEntradaBienvenido();
				
    };
        
    /**
     * Does nothing outside MD mode. Every panel except the greeting starts and ends off-screen at
     * the same place, so it stays hidden until PreparaEntradaCalculadora.
     */
    void PreparaPrimeraEntradaBienvenido(){
    	if (!owner.st.MD)return;
		bienvenido.Clear();
		bienvenido.Add(new PasoAnimacion(new Rectangle(-1024-BoundsMD.x,0,0,0),new Rectangle(BoundsMD.width/2.0f,0,0,0),0.5f,2f,false));
		
		calculadora.Clear();
		calculadora.Add(new PasoAnimacion(new Rectangle(-1024-BoundsMD.x,0,1024,540),new Rectangle(-1024-BoundsMD.x,0,1024,540),0.5f,0,false));		
    	
		ayuda.Clear();
		ayuda.Add(new PasoAnimacion(new Rectangle(-1024-BoundsMD.x,0,1024,540),new Rectangle(-1024-BoundsMD.x,0,1024,540),0.5f,0,false));
		
		idioma_actual.Clear();
		// Start and end are equal, so this step only parks the panel past the right edge.
		idioma_actual.Add(new PasoAnimacion(new Rectangle(rIdiomaMD.width+1024,0,0,0),new Rectangle(rIdiomaMD.width+1024,0,0,0),0.02f,0,false));		
			
		lista_idiomas.Clear();
		lista_idiomas.Add(new PasoAnimacion(new Rectangle(rIdiomaMD.width+1024,0,0,0),new Rectangle(rIdiomaMD.width+1024,0,0,0),0.02f,0,false));					
		
		paleta_actual.Clear();
		paleta_actual.Add(new PasoAnimacion(new Rectangle(-rPaletaMD.width,0,0,0),new Rectangle(-rPaletaMD.width,0,0,0),0.02f,0,false));		
			
		lista_paletas.Clear();
		lista_paletas.Add(new PasoAnimacion(new Rectangle(-rPaletaMD.width,0,0,0),new Rectangle(-rPaletaMD.width,0,0,0),0.02f,0,false));				
    }			
    
	/**
	 * Does nothing outside MD mode. Each panel slides in from a different off-screen corner to
	 * (0,0) at full BoundsMD size, while lista_idiomas and lista_paletas stay parked.
	 */
	void PreparaEntradaCalculadora(){
		if (!owner.st.MD)return;
		calculadora.Clear();
		calculadora.Add(new PasoAnimacion(new Rectangle(0,-600,BoundsMD.width,BoundsMD.height),new Rectangle(0,0,BoundsMD.width,BoundsMD.height),0.5f,0,false));
				
		ayuda.Clear();
		ayuda.Add(new PasoAnimacion(new Rectangle(-1024-BoundsMD.x,800,BoundsMD.width,BoundsMD.height),new Rectangle(0,0,BoundsMD.width,BoundsMD.height),0.5f,0,false));
		
		teclado.Clear();
		teclado.Add(new PasoAnimacion(new Rectangle(1024-BoundsMD.x,-800,BoundsMD.width,BoundsMD.height),new Rectangle(0,0,BoundsMD.width,BoundsMD.height),0.5f,0,false));
		
		lista_cartones.Clear();
		lista_cartones.Add(new PasoAnimacion(new Rectangle(-1024-BoundsMD.x,-800,BoundsMD.width,BoundsMD.height),new Rectangle(0,0,BoundsMD.width,BoundsMD.height),0.5f,0,false));
		
		idioma_actual.Clear();
		idioma_actual.Add(new PasoAnimacion(new Rectangle(0,0,0,0),new Rectangle(0,0,0,0),0.02f,0,false));		
			
		lista_idiomas.Clear();
		lista_idiomas.Add(new PasoAnimacion(new Rectangle(1024,0,0,0),new Rectangle(1024,0,0,0),0.02f,0,false));								
		
		paleta_actual.Clear();
		paleta_actual.Add(new PasoAnimacion(new Rectangle(0,0,0,0),new Rectangle(0,0,0,0),0.2f,0,false));		
			
		lista_paletas.Clear();
		lista_paletas.Add(new PasoAnimacion(new Rectangle(-rPaletaMD.width,0,0,0),new Rectangle(-rPaletaMD.width,0,0,0),0.02f,0,false));		
	}										


    void putEvent(int comando)
    {
    Event ev=new Event();
    ev.tipo=2;
    ev.command=comando;
    owner.st.cola_eventos.putEvent(ev);
    }

void GestionaAutoRepeticion(float x,float y)
{
if (auto_repeticion>0)
    if ((auto_repeticion-=1000*owner.deltatime)<=0)
        {
        ProcesaTouch(x,y);
        // Set after ProcesaTouch so it overrides the 500 that the +/- keys put back. The first
        // repeat comes after 500 ms and later ones every 50 ms, while the touch still hits a +/- key.
        if (auto_repeticion>0) auto_repeticion=50;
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


    @Override
    void handleEvent(Event event)
    {
	Event ev=new Event();

	if ((!Visible)&&(event.tipo!=2)) return;

	if (event.tipo!=2) return;

	switch (event.command)
	{
	case 9 :
	    if (owner.st.saldo_electronico==0.0) {
		owner.st.auto_compra_ebs=false;
		owner.st.clic_autocompra=0.0F;
	    }
	    if ((owner.st.auto_compra_ebs)&&(owner.st.clic_autocompra>0.0F)) {
		// Mientras se muestra un aviso de premio se retrasa la autocompra
		if (owner.lineamensaje.mensaje.contains("MYSTERY EN TERMINAL")||
		    owner.lineamensaje.mensaje.contains("PREMIO MYSTERY")||
		    owner.lineamensaje.mensaje.contains("$$")||(owner.lineamensaje.dibujo_extendido==1)) {
		    owner.st.clic_autocompra=owner.miclock;
		}
		if (owner.st.clic_autocompra+owner.st.segundos_autocompra<owner.miclock) {
		    if (!owner.lineamensaje.mensaje.contains("MYSTERY EN TERMINAL")&&
			!owner.lineamensaje.mensaje.contains("PREMIO MYSTERY")&&
			!owner.lineamensaje.mensaje.contains("$$")) {
			owner.st.clic_autocompra=0.0F;
			owner.st.valor_en_input=Integer.toString(owner.st.cartones_auto_compra_ebs);
			putEvent(1372);
		    } else {
			owner.st.clic_autocompra=owner.miclock;
		    }
		}
	    }
	    if (alarma.Aviso(event)==true) {
		owner.st.mostrar_verificacion=0;
		Invalidate();
		alarma.SetFraccion(0.0);
		AjustarEstadoTrasAlarma();
	    }
	    break;

	case 1532 :
	    despliegaIdiomas();
	    break;

	case 1533 :
	    despliegaPaletas();
	    break;



	case 1093:
	case 1094:
	case 1095:
	case 1096:
	    owner.st.idioma_activo = (event.command - 1093 + owner.st.offset_idiomas) % owner.st.idiomas_disponibles;
	    break;
	case 1205:
	    owner.st.offset_idiomas++;
	    if (owner.st.offset_idiomas + 4 > owner.st.idiomas_disponibles) owner.st.offset_idiomas = owner.st.idiomas_disponibles - 4;
	    if (owner.st.idioma_activo < owner.st.offset_idiomas)
		owner.st.idioma_activo = owner.st.offset_idiomas;
	    break;
	case 1206:
	    owner.st.offset_idiomas--;
	    if (owner.st.offset_idiomas < 0) owner.st.offset_idiomas = 0;
	    if (owner.st.idioma_activo > owner.st.offset_idiomas + 4 - 1)
		owner.st.idioma_activo--;
	    break;



	case 1340 :
	    if (Visible) owner.st.cola_eventos.clearEvent(event);
	    break;


	case 1004 :
	    if (((owner.st.VentaElectronicaOK()==true)||((owner.st.cartones_comprados<=owner.st.cartonesmaximos)&&(owner.st.cartones_comprados>=owner.st.cartonesminimos)))&&
		(owner.st.contador_de_bolas<=1)&&(owner.st.cartones_comprados>0)&&(owner.st.fase_venta_electronica==6)) {
		ev.tipo=2;
		ev.command=1062;
		owner.st.cola_eventos.putEvent(ev);
	    }
	    break;


	case 1042 :
	case 1043 :
	case 1044 :
	case 1045 :
	case 1046 :
	case 1047 :
	case 1048 :
	case 1049 :
	case 1050 :
	case 1051 :
	    if (!Visible) break;
	    if ((owner.st.VentaElectronicaOK()==true)||((owner.st.solo_bes==1)&&(owner.st.M_CARTON_VIRTUAL==true)))
	    {
		if ((owner.st.simultaneo_activo==0)) {
		    input_MaxLength=9;
		    if (owner.st.fase_venta_electronica==20) {
			if (input_Ticket.length()<input_MaxLength) {
			    input_Ticket=input_Ticket+String.format("%d",event.command-1042);
			}
		    }
		} else {
		    input_MaxLength=7;
		    if (input_Text.length()<input_MaxLength) {
			input_Text=input_Text+String.format("%d",event.command-1042);
		    }
		}
	    } else {
		input_MaxLength=7;
		if (input_Text.length()<input_MaxLength) {
		    input_Text=input_Text+String.format("%d",event.command-1042);
		}
	    }
	    owner.st.cola_eventos.clearEvent(event);
	    break;





	case 1060 :
	    if (!Visible) break;

	    if ((owner.st.VentaElectronicaOK()==false)&&((owner.st.solo_bes!=1)||(owner.st.M_CARTON_VIRTUAL==false))||(owner.st.simultaneo_activo!=0)) {
		if ((input_Text.length()!=0)&&(Tools.atoi(input_Text)!=0)) {
		    input_Text=input_Text.substring(0,input_Text.length()-1);
		    if ((input_Text.length()==0)&&(pidiendo==0)&&(owner.st.pares_rellenados==0)) {
			owner.st.cartones_comprados=0;
			ev.tipo=2;
			ev.command=1064;
			owner.st.cola_eventos.putEvent(ev);
		    }
		} else if (pidiendo==0) {
		    if (owner.st.pares_rellenados>0) {
			owner.st.pares_comprados[owner.st.pares_rellenados][0]=0;
			owner.st.pares_rellenados--;
			pidiendo=1;
			input_Text="";
		    } else {
			input_Text="";
			owner.st.cartones_comprados=0;
			ev.tipo=2;
			ev.command=1064;
			owner.st.cola_eventos.putEvent(ev);
		    }
		} else {
		    owner.st.pares_comprados[owner.st.pares_rellenados][0]=0;
		    owner.st.pares_comprados[owner.st.pares_rellenados][1]=0;
		    owner.st.pares_comprados[owner.st.pares_rellenados][2]=0;
		    pidiendo=0;
		    input_Text="";
		    if (owner.st.pares_rellenados==0) {
			owner.st.cartones_comprados=0;
			ev.tipo=2;
			ev.command=1356;
			owner.st.cola_eventos.putEvent(ev);
			ev.command=1064;
			owner.st.cola_eventos.putEvent(ev);
		    }
		}
	    } else {
		input_MaxLength=9;
		if (owner.st.fase_venta_electronica==20) {
		    if (input_Ticket.length()>0) input_Ticket=input_Ticket.substring(0,input_Ticket.length()-1);
		}
	    }
	    owner.st.cola_eventos.clearEvent(event);
	    break;


	case 1375 :
	    if (owner.st.saldo_electronico==0.0) {
		owner.st.auto_compra_ebs = false;
		owner.st.clic_autocompra = 0.0F;
		break;
	    }
	    owner.st.auto_compra_ebs = ! owner.st.auto_compra_ebs;
	    if ((owner.st.auto_compra_ebs) && (owner.st.cartones_comprados==0) && (owner.st.jugando_a==0)) owner.st.clic_autocompra = owner.miclock;
	    else	owner.st.clic_autocompra = 0;
	    break;
	case 1376 :
	    if (owner.st.cartones_auto_compra_ebs < owner.st.cartonesmaximos)
		owner.st.cartones_auto_compra_ebs++;
	    break;

	case 1377 :
	    if (owner.st.cartones_auto_compra_ebs > owner.st.cartonesminimos)
		owner.st.cartones_auto_compra_ebs--;
	    break;

	case 1534 :
	    if (mostrar_bienvenida) {
		mostrar_bienvenida = false;
		PreparaSalidaBienvenido();
	    }
	    break;

	case 1536:
	    if (mostrar_bienvenida) {
		mostrar_bienvenida = false;
		PreparaSalidaBienvenido();
		PreparaEntradaCalculadora();
	    }
	    break;

	case 1535:
	    PreparaEntradaBienvenido();
	    break;






	case 1061:
	{
	    boolean estaba_visible = Visible  ||  mostrar_bienvenida;


	    owner.st.forzar_zoom_off = 1;

	    Visible=true;
	    owner.st.para_aburridos=0;

	    if ((owner.st.cartones_comprados==0)&&(owner.st.venta_incorrecta!=0)) {
		owner.st.venta_incorrecta=0;
		owner.st.pares_rellenados=0;
		owner.st.cartones_comprados=0;
		owner.st.IniciaPares();
	    } else {
		if (owner.st.VentaElectronicaOK()==true) {
		    if ((owner.st.jugando_a==0)&&(owner.st.fase_venta_electronica==6)) {
			owner.st.fase_venta_electronica=0;
		    } else if ((owner.st.fase_venta_electronica==20)&&(owner.st.ticket_defecto.length()>0)) {
			    owner.st.fase_venta_electronica=0;
		    }
		}
	    }

	    if (!(estaba_visible)  &&  Visible) {
		putEvent(1534);
		PreparaEntradaCalculadora();
		break;
	    }

	    break;
	}

	case 1062: {
	    boolean estaba_visible = Visible  &&  !mostrar_bienvenida;
	    if (owner.st.VentaElectronicaOK()==true  &&  owner.st.simultaneo_activo==0) {
		if (owner.st.ticket_verificado > 0) {
		    owner.st.fase_venta_electronica=6;
		    Visible=false;
		    alarma.SetFraccion(0.0);
		} else {
		    owner.st.fase_venta_electronica=20;
		}
	    } else {
		Visible=false;
		owner.st.fase_venta_electronica=6;
	    }

	    if (owner.st.MD && estaba_visible  &&  !Visible) {
		PreparaSalidaCalculadora(true);
	        break;
	    }

	    if (owner.st.MD && mostrar_bienvenida  &&  !Visible) {
		putEvent(1534);
		PreparaSalidaCalculadora(false);
		break;
	    }
	    break;
	}


	case 1063 :
	    if (!Visible) break;

	    if ((owner.st.MODO_BER==false)&&((owner.st.VentaElectronicaOK()==true)||((owner.st.solo_bes==1)&&(owner.st.M_CARTON_VIRTUAL==true)))&&(owner.st.simultaneo_activo==0)) {
		if ((owner.st.fase_venta_electronica==20)&&(input_Ticket.length()!=0)) {
		    // Tickets especiales de servicio o ticket de venta
		    if (!input_Ticket.equalsIgnoreCase("6711271126")  &&
			    !input_Ticket.equalsIgnoreCase("671127112")) {
			if (!input_Ticket.equalsIgnoreCase("1234554321")  &&
				!input_Ticket.equalsIgnoreCase("123455432")) {
			    if (!input_Ticket.equalsIgnoreCase("1234664321")  &&
				    !input_Ticket.equalsIgnoreCase("123466432")) {
				if (input_Ticket.equalsIgnoreCase("26111167")) {
				    ev.tipo=2;
				    ev.command=1204;
				    owner.st.cola_eventos.putEvent(ev);
				} else if (Tools.atoi(input_Ticket)>=10000 && owner.st.VentaElectronicaOK()==true) {
				    owner.st.ticket_en_curso=Tools.atoi(input_Ticket);
				    ev.tipo=2;
				    ev.command=1336;
				    owner.st.cola_eventos.putEvent(ev);
				    owner.st.cola_eventos.clearEvent(event);
				}
			    } else {
				ev.tipo=2;
				ev.command=1358;
				owner.st.cola_eventos.putEvent(ev);
			    }
			} else {
			    ev.tipo=2;
			    ev.command=1357;
			    owner.st.cola_eventos.putEvent(ev);
			}
		    } else {
			ev.tipo=2;
			ev.command=1210;
			owner.st.cola_eventos.putEvent(ev);
		    }
		}
	    } else {
		if (owner.st.mostrando_recaudacion>0) {
		    owner.st.mostrando_recaudacion=0;
		}
		if ((owner.st.MODO_BER==false)&&(owner.st.VentaElectronicaOK()==true)&&(owner.st.simultaneo_activo==0))
		{
		    input_MaxLength=10;
		} else {
		    if (pidiendo==0) {
			owner.st.pares_comprados[owner.st.pares_rellenados][0]=Tools.atoi(input_Text);

			input_Text="";

			if (owner.st.MODO_BER==false) {
			    if ((owner.st.pares_comprados[owner.st.pares_rellenados][0]==0)&&(owner.st.pares_rellenados>0)) {
				ev.tipo=2;
				ev.command=1064;
				owner.st.cola_eventos.putEvent(ev);
				owner.st.cola_eventos.clearEvent(event);
			    } else if ((owner.st.pares_comprados[owner.st.pares_rellenados][0]>0)&&(owner.st.pares_rellenados<6)) {
				pidiendo=1;
			    } else if (owner.st.pares_comprados[owner.st.pares_rellenados][0]==0) {
				owner.st.cartones_comprados=0;
				ev.tipo=2;
				ev.command=1064;
				owner.st.cola_eventos.putEvent(ev);
			    }
			} else {
			    if (owner.st.pares_comprados[owner.st.pares_rellenados][0]>0) {
				if (owner.st.pares_rellenados<6) {
				    pidiendo=1;
				    owner.st.tiempo_partida_electronica= (float) -1.0;
				}
			    }
			}
		    } else {
			// Pares desde/hasta que actuan como codigos de servicio
			if (owner.st.pares_rellenados==0) {
			    if (owner.st.pares_comprados[0][0]==2611) {
				if (Tools.atoi(input_Text)==1167) {
				    pidiendo=0;
				    owner.st.pares_comprados[0][0]=0;
				    owner.st.pares_comprados[0][1]=0;
				    ev.tipo=2;
				    ev.command=1204;
				    owner.st.cola_eventos.putEvent(ev);
				    break;
				}
			    } else
			    if (owner.st.pares_comprados[0][0]==12345) {
				if (Tools.atoi(input_Text)==54321) {
				    pidiendo=0;
				    owner.st.pares_comprados[0][0]=0;
				    owner.st.pares_comprados[0][1]=0;
				    ev.tipo=2;
				    ev.command=1357;
				    owner.st.cola_eventos.putEvent(ev);

				    break;
				}
			    } else
			    if (owner.st.pares_comprados[0][0]==12346) {
				if (Tools.atoi(input_Text)==64321) {
				    pidiendo=0;
				    owner.st.pares_comprados[0][0]=0;
				    owner.st.pares_comprados[0][1]=0;
				    ev.tipo=2;
				    ev.command=1358;
				    owner.st.cola_eventos.putEvent(ev);
				    break;
				}
			    } else
			    if (owner.st.pares_comprados[0][0]==67112) {
				if (Tools.atoi(input_Text)==71126) {
				    pidiendo=0;
				    owner.st.pares_comprados[0][0]=0;
				    owner.st.pares_comprados[0][1]=0;
				    input_Text="";
				    ev.tipo=2;
				    ev.command=1210;
				    owner.st.cola_eventos.putEvent(ev);
				    break;
				}
			    }
			} else if (owner.st.pares_rellenados==1) {
			    if (owner.st.pares_comprados[1][0]==77777) {
				if (Tools.atoi(input_Text)==88888) {
				    pidiendo=0;
				    owner.st.identificacion=owner.st.pares_comprados[0][0];
				    owner.st.pares_comprados[0][0]=0;
				    owner.st.pares_comprados[0][1]=0;
				    owner.st.pares_comprados[1][0]=0;
				    owner.st.pares_comprados[1][1]=0;
				    owner.st.pares_rellenados=0;
				    input_Text="";
				    owner.st.SalvaConfiguracion();
				    break;
				}
			    } else
			    if (owner.st.pares_comprados[1][0]==77779) {
				if (Tools.atoi(input_Text)==99997) {
				    pidiendo=0;
				    owner.st.cartonesminimos=owner.st.pares_comprados[0][0];
				    owner.st.pares_comprados[0][0]=0;
				    owner.st.pares_comprados[0][1]=0;
				    owner.st.pares_comprados[1][0]=0;
				    owner.st.pares_comprados[1][1]=0;
				    owner.st.pares_rellenados=0;
				    input_Text="";
				    owner.st.SalvaConfiguracion();
				    break;
				}
			    } else
			    if (owner.st.pares_comprados[1][0]==77778) {
				if (Tools.atoi(input_Text)==88887) {
				    ParseaConfiguracion(owner.st.pares_comprados[0][0],owner.st.pares_comprados[0][1]);
				    pidiendo=0;
				    owner.st.pares_comprados[0][0]=0;
				    owner.st.pares_comprados[0][1]=0;
				    owner.st.pares_comprados[1][0]=0;
				    owner.st.pares_comprados[1][1]=0;
				    owner.st.pares_rellenados=0;
				    input_Text="";
				    owner.st.SalvaConfiguracion();
				    break;
				}
			    } else
			    if (owner.st.pares_comprados[1][0]==66666) {
				if (Tools.atoi(input_Text)==77777) {
				    int opcion=owner.st.pares_comprados[0][0];
				    pidiendo=0;
				    owner.st.pares_comprados[0][0]=0;
				    owner.st.pares_comprados[0][1]=0;
				    owner.st.pares_comprados[1][0]=0;
				    owner.st.pares_comprados[1][1]=0;
				    owner.st.pares_rellenados=0;
				    input_Text="";
				    ev.tipo=2;
				    if (opcion==1) ev.command=1530;
				    else ev.command=1531;
				    owner.st.cola_eventos.putEvent(ev);
				    break;
				}
			    }
			}

			if (!owner.st.MODO_BER)
			    if ((owner.st.pares_comprados[owner.st.pares_rellenados][0]>Tools.atoi(input_Text))&&(Tools.atoi(input_Text)>0))
			    {
				input_Text="";
				owner.st.cola_eventos.clearEvent(event);
				break;
			    }
			if (owner.st.usar_cartones_preimpresos==1) {
			    if (owner.st.CV(Tools.atoi(input_Text))<owner.st.primer_carton_preimpreso) break;
			    if (owner.st.CV(Tools.atoi(input_Text))>owner.st.ultimo_carton_preimpreso) break;
			    if (owner.st.pares_comprados[owner.st.pares_rellenados][0]<owner.st.primer_carton_preimpreso) break;
			    if (owner.st.pares_comprados[owner.st.pares_rellenados][0]>owner.st.ultimo_carton_preimpreso) break;
			} else if (((owner.st.P2REGION_DEF.equalsIgnoreCase("RIO"))&&(owner.st.simultaneo_activo>0))) {
			    if (owner.st.CV(Tools.atoi(input_Text))<owner.st.limite_desde) break;
			    if (owner.st.CV(Tools.atoi(input_Text))>owner.st.limite_hasta) break;
			    if (owner.st.pares_comprados[owner.st.pares_rellenados][0]<owner.st.limite_desde) break;
			    if (owner.st.pares_comprados[owner.st.pares_rellenados][0]>owner.st.limite_hasta) break;
			} else {
			    if (owner.st.CV(Tools.atoi(input_Text))>owner.st.tabla_premios[6]) break;
			    if (owner.st.pares_comprados[owner.st.pares_rellenados][0]>owner.st.tabla_premios[6]) break;
			}

			owner.st.pares_comprados[owner.st.pares_rellenados][1]=Tools.atoi(input_Text);
			owner.st.pares_rellenados++;
			int cambio;
			int i, j;
			// Une intervalos solapados y compacta los pares vacios
			do {
			    cambio=1;
			    for (i=owner.st.pares_rellenados-1;(i>=0)&&(cambio>0);i--)    for (j=0;(j<owner.st.pares_rellenados)&&(cambio>0);j++) {
				if (i!=j) {
				    cambio=owner.st.UnirIntervalos(owner.st.pares_comprados[i],owner.st.pares_comprados[j]);
				}
			    }
			    if (cambio==0) {
				for ( i=0;i<owner.st.pares_rellenados;i++) if (owner.st.pares_comprados[i][0]==0)    {
					for (j = i + 1; j < owner.st.pares_rellenados; j++) {
					owner.st.pares_comprados[i][0]=owner.st.pares_comprados[j][0];
					owner.st.pares_comprados[i][1]=owner.st.pares_comprados[j][1];
					i++;
				    }
				    owner.st.pares_rellenados--;
				    break;
				}
			    }

			} while (cambio==0);
			input_Text="";
			pidiendo=0;
		    }
		}
	    }
	    owner.st.cola_eventos.clearEvent(event);
	    break;
	}
    }


    /**
     * The current palette slides out to the left by its own width while the list slides in from
     * there, then both reverse.
     */
    private void despliegaPaletas(){
        colores_desplegado=true;
        paleta_actual.Clear();
        paleta_actual.Add(new PasoAnimacion( new Rectangle(0,0,0,0),new Rectangle(-rPaletaMD.width,0,0,0),0.3f,5,true ));
        paleta_actual.Add(new PasoAnimacion( new Rectangle(-rPaletaMD.width,0,0,0),new Rectangle(0,0,0,0),0.3f,0,false ));
        
        lista_paletas.Clear();
        
        lista_paletas.Add(new PasoAnimacion( new Rectangle(-rPaletaMD.width,0,0,0),new Rectangle(0,0,0,0),0.3f,5,true ));
        lista_paletas.Add(new PasoAnimacion( new Rectangle(0,0,0,0),new Rectangle(-rPaletaMD.width,0,0,0),0.3f,0,false ));
        
    		
    }


    
    /**
     * Same two-step swap as the palettes, but sliding to the right.
     */
    private void despliegaIdiomas(){
    		idioma_desplegado=true;
		idioma_actual.Clear();
		idioma_actual.Add(new PasoAnimacion( new Rectangle(0,0,0,0),new Rectangle(rIdiomaMD.width,0,0,0),0.3f,5,true ));
		idioma_actual.Add(new PasoAnimacion( new Rectangle(rIdiomaMD.width,0,0,0),new Rectangle(0,0,0,0),0.3f,0,false ));
		
		lista_idiomas.Clear();
		
		lista_idiomas.Add(new PasoAnimacion( new Rectangle(rIdiomaMD.width,0,0,0),new Rectangle(0,0,0,0),0.3f,5,true ));
		lista_idiomas.Add(new PasoAnimacion( new Rectangle(0,0,0,0),new Rectangle(rIdiomaMD.width,0,0,0),0.3f,0,false ));
    }

    void DibujaRangosCartonesBES(){

        Rectangle raux;
        if (owner.st.MD) {
        }
        raux = lista;
        font20.setColor(Color.WHITE);

        // With no rows, phrase 173 shows only in sale phase 0 and when jugando_a is 0; otherwise
        // phrase 33 heads the list.
        if (owner.st.pares_rellenados == 0) {
            if (owner.st.fase_venta_electronica == 0 && (owner.st.jugando_a==0)) {
                GrDrawStringCC(font20, owner.st.frases[173][owner.st.idioma_activo], raux.x + raux.getWidth() / 2, raux.y + raux.getHeight() / 2 - off_georgia);            }
        } else {
            GrDrawStringCC(font20, owner.st.frases[33][owner.st.idioma_activo], raux.x + raux.getWidth() / 2, raux.y + 40 - off_georgia);

        }
	    layout.setText(font20,"9");
        float f = (layout.height*2);
        float x_del = 0;

        float h2 = font20.getLineHeight();
        float w = layout.width;
        Rectangle rinput = new Rectangle(raux.getWidth()/2+x_del-15,raux.y,7*w,h2);
        if(pidiendo==1)rinput.x=raux.getWidth()+x_del;
        rinput.y+=owner.st.pares_rellenados*h2;

        if (owner.st.permitir_multiapuesta)
            raux=new Rectangle(20,140,320,360);

        else
            raux=new Rectangle(50,140,390,360);
        // Left edge of the rows. With multi-bet, 20 - 20 + 0 = 0; otherwise 50 - 20 + 20 = 50.
        float x_del1 = raux.x-20;
        x_del1+=(owner.st.permitir_multiapuesta?0:20);
        for (int i = 0; i < owner.st.pares_rellenados; i++) {


            GrDrawStringLT(font20, owner.st.frases[1][owner.st.idioma_activo], 0 + x_del1, raux.y +  i * h2);

            // "%5d" pads to five characters, so right-aligned numbers line up. With multi-bet, the
            // first number ends at 160 + 0 - 15 = 145 and the second label starts at 175.
            GrDrawStringRT(font20,String.format("%5d",owner.st.pares_comprados[i][0]),( raux.getWidth() / 2 + x_del1 - 15 ), raux.y + i * h2);

            // The second value, and the percentage with multi-bet, are shown only when it is
            // positive.
            if (owner.st.pares_comprados[i][1] > 0) {


                GrDrawStringLT(font20, owner.st.frases[2][owner.st.idioma_activo], x_del1 + (raux.getWidth() / 2.0) + 15, raux.y + i * h2);
                GrDrawStringRT(font20,String.format("%5d",owner.st.pares_comprados[i][1]),x_del1+raux.getWidth(), raux.y + i * h2);


                if (owner.st.permitir_multiapuesta) {
                    // Drawn 20 px past the row's right end (340 with multi-bet).
                    GrDrawStringLT(font20, String.format("%3d%%",owner.st.pares_comprados[i][2]),  x_del1 + raux.getWidth()+20, raux.y + i * h2);
                }

            }

        }


    }
    void DibujaRangosCartonesBESMD(Rectangle rTodo){
        Rectangle raux;
        if (owner.st.MD) {
        }
        // The list is offset by the current position of the lista_cartones animation, so it moves
        // with it.
        Rectangle pos=Tools.Escala(lista_cartones.Posicion());
        Rectangle rlista=new Rectangle(Tools.Escala(rListaMD_BES));
        rlista.x+=pos.x;
        rlista.y+=pos.y;
        float margen=10;
        raux=new Rectangle(rlista.x,rlista.y,rlista.width,rlista.height);

        font_60.setColor(owner.paleta.Colores().Text_S);

        if (owner.st.pares_rellenados == 0) {
            if (owner.st.fase_venta_electronica == 0 && (owner.st.jugando_a==0)) {
                GrDrawStringCC(font_60, owner.st.frases[173][owner.st.idioma_activo], rlista.x + rlista.getWidth() / 2, rlista.y + rlista.getHeight() * .35f );            }
        } else {
            GrDrawStringCC(font_60, owner.st.frases[33][owner.st.idioma_activo], rlista.x + rlista.getWidth() / 2, rlista.y + 40 );

        }
        layout.setText(font_60,"9");
        float f = (layout.height*1.80f);
        float x_del = 0;

        float h2 = font_60.getLineHeight();
        layout.setText(font_60,"9");
        float w = layout.width;
        Rectangle rinput = new Rectangle(raux.getWidth()/2+x_del-15,raux.y,7*w,h2);

       // Rows start below a header band of f (1.8 digit heights) plus a 10 px margin. Example: x +
       // 10, y + f + 10, width - 40, height - f - 20.
       raux=new Rectangle(rlista.x+margen,rlista.y+f+margen,rlista.getWidth()-4*margen,rlista.getHeight()-f-margen*2);
        x_del=raux.x;

        font_60.setColor(owner.paleta.Colores().Text_S);
        for (int i = 0; i < owner.st.pares_rellenados; i++) {


            GrDrawStringLT(font_60, owner.st.frases[1][owner.st.idioma_activo], 0 + x_del, raux.y +  i * h2);

            GrDrawStringRT(font_60,String.format("%5d",owner.st.pares_comprados[i][0]),( raux.getWidth() / 2 + x_del - 15 ), raux.y + i * h2);

            if (owner.st.pares_comprados[i][1] > 0) {


                GrDrawStringLT(font_60, owner.st.frases[2][owner.st.idioma_activo], x_del + (raux.getWidth() / 2.0) + 15, raux.y + i * h2);
                GrDrawStringRT(font_60,String.format("%5d",owner.st.pares_comprados[i][1]),x_del+raux.getWidth(), raux.y + i * h2);


            }

        }


    }
    float pMedioX(Rectangle r){
        return r.x+r.width/2;
    }
    float pMedioY(Rectangle r){
        return r.y+r.height/2;
    }

    /**
     * Shifts the position by half the sprite's size, unlike DrawIcono2, which uses x and y as
     * given.
     */
    void DrawIcono(float x,float y,Sprite spr,float scala){
        spr.setScale(scala,scala);
        spr.setPosition(spr.getWidth()/2+x,CY(spr.getHeight()/2+y));
        spr.draw(owner.spriteBatch);

    }
    void DrawIcono2(float x,float y,Sprite spr,float scala){
        spr.setScale(scala,scala);
        spr.setPosition(x,CY(y));
        spr.draw(owner.spriteBatch);

    }
    /**
     * The sprite is scaled to fill r exactly.
     */
    void DrawBoton(BitmapFont fnt, Sprite spr, Rectangle r, String cad1, String cad2){
        spr.setScale(r.width/spr.getWidth(),r.height/spr.getHeight());
        spr.setPosition(r.x,CY(r.y+r.height));
        spr.draw(owner.spriteBatch);
        // Two lines only when both strings are non-empty: cad1 ends 2 px above the centre and cad2
        // starts 2 px below it. Otherwise only cad1 is drawn, even if cad2 has text.
        if (cad1.length()>0 && cad2.length()>0) {
            GrDrawStringCB(fnt,cad1,pMedioX(r),pMedioY(r)-2-off_georgia);
            GrDrawStringCT(fnt,cad2,pMedioX(r),pMedioY(r)+2-off_georgia);
        } else {
            GrDrawStringCC( fnt,cad1, pMedioX(r),pMedioY(r)-off_georgia);
        }
    }
    void DrawBotonMD(BitmapFont fnt, Texture tex, Rectangle r, String cad1, String cad2, int g1,int g2 ){
        drawFondo(tex,r,g1,g2);

        if (cad1.length()>0 && cad2.length()>0) {
            GrDrawStringCB(fnt,cad1,pMedioX(r),pMedioY(r)-2);
            GrDrawStringCT(fnt,cad2,pMedioX(r),pMedioY(r)+2);
        } else {
            GrDrawStringCC( fnt,cad1, pMedioX(r),pMedioY(r));
        }
    }
    /**
     * Uses 5 and 10 as the drawFondo arguments.
     */
    void DrawBotonMD(BitmapFont fnt, Texture tex, Rectangle r, String cad1, String cad2 ){
        DrawBotonMD(fnt,tex,r,cad1,cad2,5,10);
    }
    void DibujarOpcionesPostCompra() {
    	
    		// Nothing is drawn until the ticket is verified, there is a price, and the sale phase
    		// is neither 20 nor 3.
    		if (owner.st.ticket_verificado==0) return;
    		if (owner.st.precio_electronico==0)return;
    		if (owner.st.fase_venta_electronica==20)return;
    		if (owner.st.fase_venta_electronica==3)return;


        // Auto-buy is offered only when a previous quantity exists and no cards are bought yet.
        // Phrase 169 is a format string that takes that quantity.
        if (owner.st.ultima_cantidad_cartones != 0 && owner.st.precio_electronico!=0 && owner.st.cartones_comprados <= 0 ) {
            font24.setColor(Color.WHITE);

            String cad=new String(String.format(owner.st.frases[169][owner.st.idioma_activo],owner.st.ultima_cantidad_cartones));
            DrawBoton(font24, spr_marco, rAutoCompra, owner.st.frases[170][owner.st.idioma_activo], cad );

        } else {
            font20.setColor(Color.GRAY);
        }

        if (owner.st.cartones_consecutivos == 0 && (owner.st.jugando_a==0) && (owner.st.cartones_comprados > 0 || ((owner.st.fase_venta_electronica == 3) && (owner.st.cartones_solicitados > 0)) )) {
            DrawBoton(font24, spr_marco, rCancelarCompra, owner.st.frases[171][owner.st.idioma_activo], "");
            font24.setColor(Color.WHITE);
        }

        if (owner.st.precio_electronico > 0 && owner.st.cartones_comprados > 0) {
            font20.setColor(Color.WHITE);
            DrawBoton(font20, spr_marco, rComprarMas, owner.st.frases[172][owner.st.idioma_activo], "");

        }

        DibujaRangosCartonesBES();
    }

    void DibujarOpcionesPostCompraMD(Rectangle rTodo){

        if (owner.st.ticket_verificado==0) return;
        if (owner.st.precio_electronico==0)return;
        if (owner.st.fase_venta_electronica==20)return;
        if (owner.st.fase_venta_electronica==3)return;


        // Rebuilt on every call so the button and its touch area follow rTodo; the key codes match
        // the field initializers. Cancel sits 20 px inside the right and bottom edges of rTodo (x
        // = right - 380, width 360; y = bottom - 90, height 70).
        rCancelarCompra = new Rectangle(rTodo.x + rTodo.width - 380, rTodo.y + rTodo.height - 90, 360, 70);
        tCancelarCompra = new Tools.Tecla(rCancelarCompra, 1346, "");

        rComprarMas = new Rectangle(rTodo.x + 20, rTodo.y + rTodo.height - 90, 360, 70);
        tComprarMas = new Tools.Tecla(rComprarMas, 1062, "");

        // Shares the same rectangle as rComprarMas, so both touch areas cover the same spot.
        rVerCartones = new Rectangle(rTodo.x + 20, rTodo.y + rTodo.height - 90, 360, 70);
        tVerCartones = new Tools.Tecla(rVerCartones, 1398, "");


        if (owner.st.cartones_consecutivos == 0 && (owner.st.jugando_a==0) && (owner.st.cartones_comprados > 0 || ((owner.st.fase_venta_electronica == 3) && (owner.st.cartones_solicitados > 0)) )) {
            DrawBotonMD(font24, owner.paleta.Colores().Resalte_T,rCancelarCompra, owner.st.frases[171][owner.st.idioma_activo], "");
            font24.setColor(Color.WHITE);
        }

        if (owner.st.precio_electronico > 0 && owner.st.cartones_comprados > 0) {
            font20.setColor(Color.WHITE);
            DrawBotonMD(font20, owner.paleta.Colores().Resalte_T, rComprarMas, owner.st.frases[172][owner.st.idioma_activo], "");

        }

        DibujaRangosCartonesBESMD(rTodo);
    }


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
				}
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
			} while( lineas[ j ] != null && lineas[ j ].length() > 0 );
		}
	}

    void renderMD_BES() {

        // Every area is scaled and then shifted by the keyboard animation's current position. The
        // whole panel therefore slides as one piece while teclado animates.
        Rectangle pos = Tools.Escala(teclado.Posicion());

        // Each area is copied into a new Rectangle before it is offset, so the stored MD areas
        // never pick up the animation offset from earlier frames.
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

        Rectangle rlista2 = new Rectangle(rLista.x, rLista.y, rLista.width, rLista.height);

        // rInputTicket is offset relative to the list area, not by the animation position
        // directly. It moves with the list because the list already carries that offset.
        Rectangle rInput = new Rectangle(Tools.Escala(rInputTicket));
        rInput.x += rLista.x;
        rInput.y += rLista.y;

        drawFondo(owner.paleta.Colores().S_T, rTodo.x, rTodo.y, rTodo.width, rTodo.height, 6, 6);
        // Hit areas and keys are rebuilt on every frame from the current layout. Any code reading
        // these fields sees the positions of the last frame drawn. The unlink key is 100×100,
        // starting 40 px inside the panel's right and bottom edges, so it extends 60 px beyond
        // them.
        rDesvincula = new Rectangle(rTodo.x + rTodo.width - 40.0f, rTodo.y + rTodo.height - 40.0f, 100, 100);
        tDesvincula = new Tools.Tecla(rDesvincula, 1335, "");

        // Drawn before the phase content, so anything a phase draws paints over these options.
        DibujarOpcionesPostCompraMD(rTodo);

        float h2 = font48.getLineHeight();
        font48.setColor(owner.paleta.Colores().Text_S);

        if (owner.st.usar_25_porcien == 1 && owner.st.a25_enabled_actual == 1) {
            // With three bet levels, keys are centred at 1.5/8, 4/8 and 6.5/8 of the keyboard
            // width. Each key is 0.225 of the width wide (width/8 × 0.9 × 2), and x is the centre
            // minus half of that.
            rApuesta100 = new Rectangle(rTecladoBES.x + rTecladoBES.width / 8.0f * 1.5f - rTecladoBES.width / 8.0f * 0.9f, rTecladoBES.y + 70.0f, rTecladoBES.width / 8.0f * 0.9f * 2.0f, 70);
            rApuesta50 = new Rectangle(rTecladoBES.x + rTecladoBES.width / 8.0f * 4.0f - rTecladoBES.width / 8.0f * 0.9f, rTecladoBES.y + 70.0f, rTecladoBES.width / 8.0f * 0.9f * 2.0f, 70);
            rApuesta25 = new Rectangle(rTecladoBES.x + rTecladoBES.width / 8.0f * 6.5f - rTecladoBES.width / 8.0f * 0.9f, rTecladoBES.y + 70.0f, rTecladoBES.width / 8.0f * 0.9f * 2.0f, 70);
        } else {
            // With two levels, the 100% and 50% keys are centred at 1/4 and 3/4 of the width. The
            // 25% key's x lands at about 2.39 widths, to the right of the keyboard area.
            rApuesta100 = new Rectangle(rTecladoBES.x + rTecladoBES.width / 4.0f * 1.0f - rTecladoBES.width / 8.0f * 0.9f, rTecladoBES.y + 70.0f, rTecladoBES.width / 8.0f * 0.9f * 2.0f, 70);
            rApuesta50 = new Rectangle(rTecladoBES.x + rTecladoBES.width / 4.0f * 3.0f - rTecladoBES.width / 8.0f * 0.9f, rTecladoBES.y + 70.0f, rTecladoBES.width / 8.0f * 0.9f * 2.0f, 70);
            rApuesta25 = new Rectangle(rTecladoBES.x + rTecladoBES.width / 4.0f * 10.0f - rTecladoBES.width / 8.0f * 0.9f, rTecladoBES.y + 70.0f, rTecladoBES.width / 8.0f * 0.9f * 2.0f, 70);
        }

        tApuesta100 = new Tools.Tecla(rApuesta100, 1351, "100%");
        tApuesta50 = new Tools.Tecla(rApuesta50, 1352, "50%");
        tApuesta25 = new Tools.Tecla(rApuesta25, 1353, "25%");

        // The +1 and +6 keys sit at 0.30 of the height, and -1 and -6 at 0.45. Each is width/5.5
        // wide, about 0.182w, so the +1 key spans 0.5w–0.682w and leaves 0.018w before the +6 key
        // at 0.7w.
        rMas1 = new Rectangle(rTecladoBES.x + rTecladoBES.width / 2.0f, rTecladoBES.y + rTecladoBES.height * 0.30f, rTecladoBES.width / 5.5f, rTecladoBES.height * 0.28f / 2.0f);
        tMas1 = new Tools.Tecla(rMas1, 1367, "+1");

        rMas6 = new Rectangle(rTecladoBES.x + rTecladoBES.width / 2.0f * 1.4f, rTecladoBES.y + rTecladoBES.height * 0.30f, rTecladoBES.width / 5.5f, rTecladoBES.height * 0.28f / 2.0f);
        tMas6 = new Tools.Tecla(rMas6, 1370, "+6");

        rMenos1 = new Rectangle(rTecladoBES.x + rTecladoBES.width / 2.0f, rTecladoBES.y + rTecladoBES.height * 0.45f, rTecladoBES.width / 5.5f, rTecladoBES.height * 0.28f / 2.0f);
        tMenos1 = new Tools.Tecla(rMenos1, 1368, "-1");

        rMenos6 = new Rectangle(rTecladoBES.x + rTecladoBES.width / 2.0f * 1.4f, rTecladoBES.y + rTecladoBES.height * 0.45f, rTecladoBES.width / 5.5f, rTecladoBES.height * 0.28f / 2.0f);
        tMenos6 = new Tools.Tecla(rMenos6, 1371, "-6");

        rEBSCompra = new Rectangle(rTecladoBES.x + rTecladoBES.width * 0.2f, rTecladoBES.y + rTecladoBES.height * 0.75f, rTecladoBES.width * 0.60f, rTecladoBES.height * 0.15f);
        tEBSCompra = new Tools.Tecla(rEBSCompra, 1372, "");

        rEBSAutoCompra = new Rectangle(rTodo.x + 50, rTodo.y + rTodo.height - 125, 280, 75);
        rEBSAutoCompraMenos1 = new Rectangle(rTodo.x + 350, rTodo.y + rTodo.height - 125, 75, 75);
        rEBSAutoCompraMas1 = new Rectangle(rTodo.x + 580, rTodo.y + rTodo.height - 125, 75, 75);
        tEBSAutoCompra = new Tools.Tecla(rEBSAutoCompra, 1375, "");
        tEBSAutoCompraMenos1 = new Tools.Tecla(rEBSAutoCompraMenos1, 1377, "-");
        tEBSAutoCompraMas1 = new Tools.Tecla(rEBSAutoCompraMas1, 1376, "+");

        // Only the listed phases draw anything beyond the panel background and the post-purchase
        // options drawn above. Any other value leaves just those.
        switch (owner.st.fase_venta_electronica) {
            case 10:
                GrDrawStringCC(font_96, owner.st.frases[199][owner.st.idioma_activo], pMedioX(rTodo), rTodo.y + rTodo.height * 0.35f);
                GrDrawStringCC(font_96, owner.st.frases[200][owner.st.idioma_activo], pMedioX(rTodo), rTodo.y + rTodo.height * 0.65f);
                AjustarEstadoTrasAlarma();
                break;
            case 11:
                GrDrawStringCC(font_96, owner.st.frases[203][owner.st.idioma_activo], pMedioX(rTodo), rTodo.y + rTodo.height * 0.2f);
                GrDrawStringCC(font_96, owner.st.frases[204][owner.st.idioma_activo], pMedioX(rTodo), rTodo.y + rTodo.height * 0.4f);
                GrDrawStringCC(font_96, owner.st.frases[205][owner.st.idioma_activo], pMedioX(rTodo), rTodo.y + rTodo.height * 0.6f);
                GrDrawStringCC(font_96, owner.st.frases[206][owner.st.idioma_activo], pMedioX(rTodo), rTodo.y + rTodo.height * 0.8f);
                // The phase only advances in virtual-card mode when jugando_a is 0. A verified
                // ticket goes back to card selection and clears the typed input; otherwise the
                // flow goes to ticket verification, phase 20. In any other case phase 11 stays on
                // screen.
                if (owner.st.M_CARTON_VIRTUAL && owner.st.jugando_a == 0) {
                    if (owner.st.ticket_verificado != 0) {
                        if (owner.st.fase_venta_electronica != 0) {
                            owner.st.fase_venta_electronica = 0;
                        }
                        owner.InfoTicket();
                        input_Text = "";
                    } else {
                        owner.st.fase_venta_electronica = 20;
                    }
                }
                break;
            //Comprobando validez del ticket
            case 20:
                // A verified ticket with electronic sales available skips the ticket entry and
                // returns to phase 0.
                if (owner.st.VentaElectronicaOK() && owner.st.ticket_verificado > 0) {
                    owner.st.fase_venta_electronica = 0;
                    owner.InfoTicket();
                } else {
                    // When a default ticket exists but a different one is verified, only the two
                    // messages are shown and no keyboard is drawn.
                    if (owner.st.ticket_defecto.length() > 0
                            && owner.st.ticket_verificado != Tools.atoi(owner.st.ticket_defecto)
                            && owner.st.VentaElectronicaOK()) {
                        GrDrawStringCT(font48, owner.st.frases[174][owner.st.idioma_activo], rTodo.x + rTodo.getWidth() / 2.0f, rTodo.y + rTodo.getHeight() / 2.0f - 1.0f * h2);
                        GrDrawStringCT(font48, owner.st.frases[175][owner.st.idioma_activo], rTodo.x + rTodo.getWidth() / 2.0f, rTodo.y + rTodo.getHeight() / 2.0f + 1.0f * h2);
                    } else {

                        drawFondo(owner.paleta.Colores().S_T, rlista2, 6, 6);
                        drawFondo(owner.paleta.Colores().S_T, rTeclado.x, rTeclado.y, rTeclado.width, rTeclado.height, 6, 6);
                        renderTecladoMD();
                        renderAyudaMD();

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
            case 0:
            case 1: {
                float centro_x = pMedioX(rTecladoBES);
                // Card selection is only offered with a positive electronic price; otherwise
                // phrases 107 and 108 are shown.
                if (owner.st.precio_electronico > 0) {

                    if (owner.st.cartones_comprados == 0) {

                        if (owner.st.ticket_defecto.length() == 0) {
                            spr_desvincula.setOrigin(spr_desvincula.getWidth(), spr_desvincula.getWidth());
                            DrawIcono(rDesvincula.x, rDesvincula.y, spr_desvincula, rDesvincula.width / spr_desvincula.getWidth());
                        }

                        // While jugando_a is nonzero and nothing has been bought yet, only the
                        // four messages are drawn. This break leaves the whole switch, skipping
                        // the bet selector and the inputs.
                        if (owner.st.jugando_a != 0) {
                            font_96.setColor(owner.paleta.Colores().Text_S);
                            GrDrawStringCT(font_96, owner.st.frases[184][owner.st.idioma_activo], pMedioX(rTodo), rTecladoBES.y + rTecladoBES.height * 0.20f);
                            GrDrawStringCT(font_96, owner.st.frases[185][owner.st.idioma_activo], pMedioX(rTodo), rTecladoBES.y + rTecladoBES.height * 0.40f);
                            GrDrawStringCT(font_96, owner.st.frases[186][owner.st.idioma_activo], pMedioX(rTodo), rTecladoBES.y + rTecladoBES.height * 0.60f);
                            GrDrawStringCT(font_96, owner.st.frases[187][owner.st.idioma_activo], pMedioX(rTodo), rTecladoBES.y + rTecladoBES.height * 0.80f);
                            break;
                        }
                    }

                    // The bet selector appears only when more than one level is enabled.
                    if (owner.st.a100_enabled_actual + owner.st.a50_enabled_actual + owner.st.a25_enabled_actual > 1) {
                        font_52.setColor(owner.paleta.Colores().Text_S);

                        String cad;
                        if (owner.st.cartones_comprados > 0) {
                            cad = owner.st.frases[188][owner.st.idioma_activo];
                        } else {
                            cad = owner.st.frases[189][owner.st.idioma_activo];
                        }

                        GrDrawStringCC(font_52, cad, centro_x, rTecladoBES.y + 30);

                        cad = new String("100%");
                        // The selected level is yellow while jugando_a is 0 and green otherwise.
                        // Unselected levels turn grey once cards are bought.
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

                    if (owner.st.jugando_a == 0) {
                        font_52.setColor(owner.paleta.Colores().Text_S);
                        float cursor_y = rTecladoBES.y + 50;
                        GrDrawStringCC(font_52, owner.st.frases[193][owner.st.idioma_activo], pMedioX(rTecladoBES) - (rTecladoBES.width / 4.0f), rTecladoBES.y + rTecladoBES.height * 0.25f);

                        Rectangle rInput2 = new Rectangle(rTecladoBES.x + (rTecladoBES.width / 2.0f) * 0.1f, rTecladoBES.y + rTecladoBES.height * 0.30f, (rTecladoBES.width / 2.0f) * 0.80f, rTecladoBES.height * 0.30f);
                        String cad;
                        // A pending request takes precedence over the typed value for both the
                        // shown count and the amount.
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
                        // The label is right-aligned at 0.45w and the amount left-aligned from
                        // 0.55w, so the two sit on either side of the keyboard centre.
                        GrDrawStringRC(font_72, owner.st.frases[182][owner.st.idioma_activo], rTecladoBES.x + (rTecladoBES.width / 2.0f) * 0.90f, rTecladoBES.y + rTecladoBES.height * 0.65f);
                        font_72.setColor(Color.YELLOW);

                        NumberFormat nf_out;
                        if (!owner.st.es_noumea) {
                            // Two decimals with grouping, for example 1234.5 prints as 1,234.50 in
                            // an English locale. The es_noumea pattern has no decimals, so 1234.6
                            // prints as 1,235.
                            nf_out = new DecimalFormat("#,###,##0.00");
                        } else {
                            nf_out = new DecimalFormat("#,###,###");
                        }

                        double importe;
                        if (owner.st.cartones_solicitados > 0) {
                            // Amount = cards × unit price × bet level / 100. For example, 5 cards
                            // at 2.00 with a 50% bet come to 5.00.
                            importe = (double) owner.st.cartones_solicitados * owner.st.precio_electronico * (double) owner.st.nivel_apuesta / 100.0;
                        } else {
                            // valor_en_input was filled a few lines above when empty, so parseInt
                            // never sees an empty string here. Any non-digit text in it would
                            // throw NumberFormatException during rendering.
                            importe = (double) Integer.parseInt(owner.st.valor_en_input) * owner.st.precio_electronico * (double) owner.st.nivel_apuesta / 100.0;
                        }

                        String resultado;
                        if (owner.st.es_noumea) {
                            resultado = nf_out.format(importe) + new String(" F");
                        } else {
                            resultado = nf_out.format(importe) + new String(" \u20ac");
                        }

                        GrDrawStringLC(font_72, resultado, rTecladoBES.x + (rTecladoBES.width / 2.0f) * 1.10f, rTecladoBES.y + rTecladoBES.height * 0.65f);

                        // The buy key is hidden in phase 1.
                        if (owner.st.fase_venta_electronica != 1) {
                            font_52.setColor(owner.paleta.Colores().Text_S);
                            font_72.setColor(owner.paleta.Colores().Text_S);
                            DrawBotonMD(font_72, owner.paleta.Colores().Resalte_T, rEBSCompra, owner.st.frases[226][owner.st.idioma_activo], "");
                        }
                        // Auto-purchase controls are only offered before any card is bought.
                        if (owner.st.cartones_comprados == 0) {
                            font_72.setColor(owner.paleta.Colores().Text_S);
                            DrawBotonMD(font_72, owner.paleta.Colores().Resalte_T, rEBSAutoCompraMenos1, "-1", "");
                            DrawBotonMD(font_72, owner.paleta.Colores().Resalte_T, rEBSAutoCompraMas1, "+1", "");

                            // r1 is the label area to the right of a 50 px strip, and r2 is that
                            // strip. With the 280×75 button, r1 is 230×75 at x+50. r2 is 50×50 at
                            // y+12, and its inner fill is inset 5 px to 40×40.
                            Rectangle r1 = new Rectangle(rEBSAutoCompra);
                            Rectangle r2 = new Rectangle(rEBSAutoCompra);
                            r1.x += 50;
                            r1.width -= 50;
                            r2.y += 12;
                            r2.height -= 25;
                            r2.width -= r1.width;
                            DrawBotonMD(font_36, owner.paleta.Colores().S_T, r1, "Compra", "Automática", 0, 0);
                            DrawBotonMD(font_36, owner.paleta.Colores().P_Dark_T, r2, "", "", 6, 6);
                            r2.x += 5;
                            r2.y += 5;
                            r2.width -= 10;
                            r2.height -= 10;

                            // The checkbox is highlighted only when auto-purchase is on and a
                            // click time has been recorded.
                            if (owner.st.auto_compra_ebs && owner.st.clic_autocompra > 0)
                                DrawBotonMD(font_48, owner.paleta.Colores().Resalte_T, r2, "", "", 0, 0);
                            else
                                DrawBotonMD(font_48, owner.paleta.Colores().S_T, r2, "", "", 0, 0);

                            cad = Integer.toString(owner.st.cartones_auto_compra_ebs);
                            font_72.setColor(owner.paleta.Colores().Text_S);
                            // The counter box runs from 1.1 minus-key widths after the minus key
                            // up to 0.1 width before the plus key. With keys at 350 and 580 and 75
                            // px wide, it spans 432.5 to 572.5.
                            DrawBotonMD(font_72, owner.paleta.Colores().S_Dark_T, new Rectangle(rEBSAutoCompraMenos1.x + rEBSAutoCompraMenos1.width * 1.10f, rEBSAutoCompraMenos1.y, (rEBSAutoCompraMas1.x - rEBSAutoCompraMenos1.x - rEBSAutoCompraMenos1.width * 1.20f), rEBSAutoCompraMenos1.height), cad, "", 6, 6);

                            // Segundos que faltan para la compra automatica
                            if (owner.st.auto_compra_ebs && owner.st.clic_autocompra > 0) {
                                font_48.setColor(owner.paleta.Colores().Text_S);
                                // Remaining auto-purchase countdown: segundos_autocompra minus the
                                // time elapsed since clic_autocompra, in miclock's units. For
                                // example, 30 - (1012 - 1000) shows "en 18"; the value goes
                                // negative if the purchase has not fired once the time is up.
                                cad = "en " + Integer.toString(Math.round(owner.st.segundos_autocompra - (owner.miclock - owner.st.clic_autocompra)));
                                GrDrawStringCT(font_48, cad, r1.x + r1.width / 2.0f, rEBSAutoCompra.y + rEBSAutoCompra.height);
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
            case 2:
            case 4: {
                owner.AjustarEstadoTrasAlarmaAsignacion();
                GrDrawStringCC(font20, "CONFIRMANDO DISPONIBILIDAD DE FONDOS", pMedioX(rTodo), rTecladoBES.y + rTecladoBES.height * 0.33f);
            }
            break;
            case 3:
            case 5: {

                // With no cards requested, the flow leaves this confirmation: to ticket entry if
                // no ticket is verified, otherwise back to selection. The confirmation text is
                // still drawn for this frame.
                if (owner.st.cartones_solicitados == 0) {
                    if (owner.st.ticket_verificado == 0)
                        owner.st.fase_venta_electronica = 20;
                    else
                        owner.st.fase_venta_electronica = 0;
                }

                font_72.setColor(owner.paleta.Colores().Text_S);

                GrDrawStringCC(font_72, String.format(owner.st.frases[111][owner.st.idioma_activo], owner.st.cartones_solicitados), pMedioX(rTodo), rTecladoBES.y + rTecladoBES.height * 0.33f);

                String cad;

                // String.format needs frases[112] to hold a floating-point conversion, because a
                // double is passed. Likewise frases[111] above needs an integer conversion for
                // cartones_solicitados. A mismatched phrase throws
                // IllegalFormatConversionException.
                cad = String.format(owner.st.frases[112][owner.st.idioma_activo], (double) owner.st.cartones_solicitados * owner.st.precio_electronico * (double) owner.st.nivel_apuesta / 100.0);
                if (!owner.st.es_noumea)
                    cad += " \u20ac";
                else
                    cad += " F";

                // This colour applies to the cancel key text drawn below with font24. The amount
                // itself uses font_72.
                font24.setColor(owner.paleta.Colores().Text_P);
                GrDrawStringCC(font_72, cad, pMedioX(rTodo), rTecladoBES.y + rTecladoBES.height * 0.60f);

                DrawBotonMD(font24, owner.paleta.Colores().Resalte_T, rCancelarCompra, owner.st.frases[171][owner.st.idioma_activo], "");

                // "Verlos YA" is drawn only when ofrecer_asignar_cartones is 1.
                if (owner.st.ofrecer_asignar_cartones == 1) {
                    DrawBotonMD(font24, owner.paleta.Colores().Resalte_T, rVerCartones, "Verlos YA", "");
                }

                owner.AjustarEstadoTrasAlarmaAsignacion();
            }
            break;
            case 6:
                // The message is drawn only while no card has been bought.
                if (owner.st.cartones_comprados == 0) {
                    GrDrawStringCC(font48, owner.st.frases[41][owner.st.idioma_activo], pMedioX(rTeclado), rTeclado.y + rTeclado.height * 0.33f);
                    GrDrawStringCC(font48, owner.st.frases[224][owner.st.idioma_activo], pMedioX(rTeclado), rTeclado.y + rTeclado.height * 0.5f);
                    GrDrawStringCC(font48, owner.st.frases[225][owner.st.idioma_activo], pMedioX(rTeclado), rTeclado.y + rTeclado.height * 0.66f);
                }
                break;
            case 22: {
                String cad;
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
            case 23: {
                String cad;
                if (owner.st.ticket_defecto.length() > 0) {
                    cad = owner.st.frases[100][owner.st.idioma_activo];
                } else {
                    cad = owner.st.frases[101][owner.st.idioma_activo];
                }
                GrDrawStringCC(font48, cad, pMedioX(rTodo), rTodo.y + rTodo.height * 0.25f);
                GrDrawStringCC(font48, owner.st.frases[102][owner.st.idioma_activo], pMedioX(rTodo), rTodo.y + rTodo.height * 0.4f);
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
                font48.setColor(Color.WHITE);
                GrDrawStringCC(font48, owner.st.frases[103][owner.st.idioma_activo], pMedioX(rTodo), rTodo.y + rTodo.height * 0.8f);
                GrDrawStringCC(font48, owner.st.frases[104][owner.st.idioma_activo], pMedioX(rTodo), rTodo.y + rTodo.height * 0.9f);
                AjustarEstadoTrasAlarma();
            }
            break;
            case 24: {
                String cad;
                // Suberrors 6 and 8 have their own phrases and 15 a fixed text. Any other code
                // falls back to phrase 96.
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
            case 25:
                GrDrawStringCC(font_96, owner.st.frases[201][owner.st.idioma_activo], pMedioX(rTodo), rTodo.y + rTodo.height * 0.35f);
                GrDrawStringCC(font_96, owner.st.frases[202][owner.st.idioma_activo], pMedioX(rTodo), rTodo.y + rTodo.height * 0.65f);
                AjustarEstadoTrasAlarma();
                break;
            case 26:
                GrDrawStringCC(font48, owner.st.frases[98][owner.st.idioma_activo], pMedioX(rTodo), rTodo.y + rTodo.height * 0.25f);
                GrDrawStringCC(font48, Integer.toString(owner.st.ticket_en_curso), pMedioX(rTodo), rTodo.y + rTodo.height * 0.5f);
                GrDrawStringCC(font48, owner.st.frases[99][owner.st.idioma_activo], pMedioX(rTodo), rTodo.y + rTodo.height * 0.75f);
                AjustarEstadoTrasAlarma();
                break;

            default:
                break;

        }

    }
	
	void renderIdiomasMD(){
		Rectangle ridioma = new Rectangle(Tools.Escala(rIdiomaMD));
		Rectangle pos = Tools.Escala(idioma_actual.Posicion());
		// Adding the calculator's position makes the selector follow the calculator's animation as
		// well as its own.
		ridioma.x += pos.x+Tools.Escala(calculadora.Posicion()).x;
		ridioma.y += pos.y+Tools.Escala(calculadora.Posicion()).y;
		
		
		// Flags are scaled to 90% of the selector cell, which leaves a margin inside its
		// background.
		float escalaw = Tools.EscalaX( (rIdiomaMD.width*0.9f)/owner.spriteBanderasMD[owner.st.idioma_activo].getWidth() );
		float escalah = Tools.EscalaY( (rIdiomaMD.height*0.9f)/owner.spriteBanderasMD[owner.st.idioma_activo].getHeight());
		
		drawFondo(owner.paleta.Colores().S_T, ridioma.x, ridioma.y, ridioma.width, ridioma.height, 10, 10);
		owner.spriteBanderasMD[owner.st.idioma_activo].setScale(escalaw, escalah );
		owner.spriteBanderasMD[owner.st.idioma_activo].setPosition(
				offx+
				ridioma.x+ridioma.width/2- owner.spriteBanderasMD[owner.st.idioma_activo].getWidth()/2,
				
				
				CY(offy+ridioma.y+ridioma.height/2+owner.spriteBanderasMD[owner.st.idioma_activo].getHeight()/2));
		owner.spriteBanderasMD[owner.st.idioma_activo].draw(owner.spriteBatch,0.8f);
		
		ridioma = new Rectangle(Tools.Escala(rListaIdiomaMD));
		pos = Tools.Escala(lista_idiomas.Posicion());
		ridioma.x += pos.x + Tools.Escala(calculadora.Posicion()).x;
		ridioma.y += pos.y + Tools.Escala(calculadora.Posicion()).y;
		
		drawFondo(owner.paleta.Colores().S_T, ridioma.x, ridioma.y, ridioma.width, ridioma.height, 10, 10);
		
		// This nudges the flags 3 pixels down inside the list.
		ridioma.y += 3;
		
		// Each flag gets one row of rIdiomaMD height. With more than six languages, the rows run
		// past the list background.
		for(int i=0; i<owner.st.idiomas_disponibles; ++i){
			
			
			escalaw = Tools.EscalaX( (rIdiomaMD.width*0.9f)/owner.spriteBanderasMD[i].getWidth() );
			escalah = Tools.EscalaY( (rIdiomaMD.height*0.9f)/owner.spriteBanderasMD[i].getHeight() );
			owner.spriteBanderasMD[i].setScale(escalaw, escalah);
			owner.spriteBanderasMD[i].setPosition(
					offx+
					ridioma.x+ridioma.width/2 - owner.spriteBanderasMD[i].getWidth()/2,
					
					CY(offy+Tools.Escala(rIdiomaMD).height*i+ridioma.y+Tools.Escala(rIdiomaMD).height/2+ owner.spriteBanderasMD[i].getHeight()/2));
			owner.spriteBanderasMD[i].draw(owner.spriteBatch,0.8f);
		}
	}

	

	
	void renderPaletasMD(){
		Rectangle rpaleta = new Rectangle(Tools.Escala(rPaletaMD));
		
		Rectangle pos = Tools.Escala(paleta_actual.Posicion());
		rpaleta.x += pos.x+Tools.Escala(calculadora.Posicion()).x;
		rpaleta.y += pos.y+Tools.Escala(calculadora.Posicion()).y;
		
		// The swatch is inset 3 pixels per side, so a band of the background colour frames it.
		pos = new Rectangle(rpaleta);
		pos.x+=3;
		pos.y+=3;
		pos.width-=6;
		pos.height-=6;
		
		drawFondo(owner.paleta.Colores().S_T, rpaleta.x,rpaleta.y, rpaleta.width,rpaleta.height, 10 ,10);
		drawFondo(owner.paleta.Colores().Icono, pos, 0 ,0);
		
		//LISTA
		
		rpaleta = new Rectangle(Tools.Escala(rListaPaletaMD));
		pos = Tools.Escala(lista_paletas.Posicion());
		rpaleta.x += pos.x+Tools.Escala(calculadora.Posicion()).x;
		rpaleta.y += pos.y+Tools.Escala(calculadora.Posicion()).y;
		
		
		drawFondo(owner.paleta.Colores().S_T,  rpaleta.x,rpaleta.y, rpaleta.width,rpaleta.height, 10, 10);
		
		
		pos = new Rectangle(rpaleta);
		pos.height = Tools.EscalaY(rPaletaMD.height);
		pos.x+=3;
		pos.width-=6;
		pos.height-=6;
		
		// The count is fixed at six, so paleta.materiales needs at least six entries.
		for(int i=0; i<6; ++i){
			pos.y = rpaleta.y+Tools.EscalaY(rPaletaMD.height)*i;
			pos.y+=3;
			drawFondo(owner.paleta.materiales[i].Icono, pos, 0, 0);
		}
	}
	
	
	/**
	 * This must run before any render method, because it creates every rectangle and key they
	 * read. Rectangles are in unscaled units relative to BoundsMD; only offx, offy and the keys
	 * are stored already scaled.
	 */
	void RellenaRectangulosMD(){
		offx = Tools.EscalaX(BoundsMD.x);
		offy = Tools.EscalaY(BoundsMD.y);

		// The content area is 75% by 90% of the bounds, centred. For example, bounds of 1000 by
		// 800 give w=750, h=720, l=125 and t=40.
		float w = BoundsMD.width*0.75f;
		float h = BoundsMD.height*0.9f;
		float l = (BoundsMD.width-w)/2;
		float t = (BoundsMD.height-h)/2;
		
		rInputTicket = new Rectangle(50, 100, 400, 100);
		
		// The list takes the left 65% and the keypad the right 35% of the top 64% of h. Help sits
		// below them, starting at 70%. The _BES variants split the area 50/50 instead.
		rListaMD = new Rectangle(l, t+h*0.05f, w*0.65f, h*0.64f);
		rListaMD_BES = new Rectangle(l, t+h*0.05f, w*0.50f, h*0.90f); 
		
		rTecladoMD = new Rectangle(l+w*0.65f, t+h*0.05f, w*0.35f, h*0.64f);//arriba a la derecha		

		rAyudaMD = new Rectangle(l, t+h*0.70f, w, h*0.30f);//debajo de L+T
		
		rTodoMD = new Rectangle(rListaMD.x, rListaMD.y, w, h*0.95f);
		

		
		// This is a copy, so later changes to rTecladoMD do not move the entry area.
		rEntradaMD = new Rectangle(rTecladoMD);
		rEntradaMD_BES = new Rectangle(l+w*0.5f, t+h*0.05f, w*0.5f, h*0.9f);
		
		rIdiomaMD = new Rectangle( BoundsMD.width*0.92f, BoundsMD.height*0.12f, BoundsMD.width*0.08f, BoundsMD.height*0.10f);
		// Both pop-up lists are six rows of the selector's height. This matches the six palette
		// materials drawn in renderPaletasMD.
		rListaIdiomaMD = new Rectangle(rIdiomaMD.x, rIdiomaMD.y+rIdiomaMD.height, BoundsMD.width*0.08f, BoundsMD.height*0.10f*6);
		
		rPaletaMD = new Rectangle( 0, BoundsMD.height*0.12f, BoundsMD.width*0.08f, BoundsMD.height*0.10f);
		rListaPaletaMD = new Rectangle(rPaletaMD.x, rPaletaMD.y+rPaletaMD.height, BoundsMD.width*0.08f, BoundsMD.height*0.10f*6);
		tIdiomaActual = new Tools.Tecla(offx+Tools.EscalaX(rIdiomaMD.x+rIdiomaMD.width/2), offy+Tools.EscalaY(rIdiomaMD.y+rIdiomaMD.height/2) , Tools.EscalaX(rIdiomaMD.width), Tools.EscalaY(rIdiomaMD.height), 1532, "");
		
		tPaletaActual = new Tools.Tecla(offx+Tools.EscalaX(rPaletaMD.x+rPaletaMD.width/2), offy+Tools.EscalaY(rPaletaMD.y+rPaletaMD.height/2) , Tools.EscalaX(rPaletaMD.width), Tools.EscalaY(rPaletaMD.height), 1533, "");
		
		
		
		float X, Y, tocanw, tocanh;
		
		X = offx+Tools.EscalaX(rTecladoMD.x);
		Y = offy+Tools.EscalaY(rTecladoMD.y);
		
		final float margen = 5;

		// The keypad has three columns with four 5-pixel gaps and four rows with five gaps. For
		// example, a scaled keypad 320 wide and 425 tall gives keys 100 by 100.
		tocanw = (Tools.EscalaX(rTecladoMD.width)-margen*(4))/3;
		tocanh = (Tools.EscalaY(rTecladoMD.height)-margen*(5))/4;
		//1, 2, 3, 4, 5, 6, 7, 8, 9, borrar, 0, aceptar
		teclas[1] = new Tools.Tecla(	X+margen*1+0*tocanw+tocanw/2,
								Y+margen*1+0*tocanh+tocanh/2 ,
								tocanw, tocanh, 1043, "1");
		
		// Column c is centred at X + margen*(c+1) + c*tocanw + tocanw/2. Digit keys use code 1042
		// plus the digit, so "7" is 1049. Delete is 1060 and accept is 1063.
		teclas[2] = new Tools.Tecla(X+margen*2+1*tocanw+tocanw/2,
				Y+margen*1+0*tocanh+tocanh/2 ,
				tocanw, tocanh, 1044, "2");
		
		teclas[3] = new Tools.Tecla(X+margen*3+2*tocanw+tocanw/2,
				Y+margen*1+0*tocanh+tocanh/2 ,
				tocanw, tocanh, 1045, "3");
		
		teclas[4] = new Tools.Tecla(X+margen*1+0*tocanw+tocanw/2,
				Y+margen*2+1*tocanh+tocanh/2 ,
				tocanw, tocanh, 1046, "4");
		
		teclas[5] = new Tools.Tecla(X+margen*2+1*tocanw+tocanw/2,
				Y+margen*2+1*tocanh+tocanh/2 ,
				tocanw, tocanh, 1047, "5");
		
		teclas[6] = new Tools.Tecla(X+margen*3+2*tocanw+tocanw/2,
				Y+margen*2+1*tocanh+tocanh/2 ,
				tocanw, tocanh, 1048, "6");
		
		teclas[7] = new Tools.Tecla(X+margen*1+0*tocanw+tocanw/2,
				Y+margen*3+2*tocanh+tocanh/2 ,
				tocanw, tocanh, 1049, "7");

		teclas[8] = new Tools.Tecla(X+margen*2+1*tocanw+tocanw/2,
				Y+margen*3+2*tocanh+tocanh/2 ,
				tocanw, tocanh, 1050, "8");

		teclas[9] = new Tools.Tecla(X+margen*3+2*tocanw+tocanw/2,
				Y+margen*3+2*tocanh+tocanh/2 ,
				tocanw, tocanh, 1051, "9");

		teclas[10] = new Tools.Tecla(X+margen*1+0*tocanw+tocanw/2,
				Y+margen*4+3*tocanh+tocanh/2 ,
				tocanw, tocanh, 1060, "%r");

		teclas[0] = new Tools.Tecla(X+margen*2+1*tocanw+tocanw/2,
				Y+margen*4+3*tocanh+tocanh/2 ,
				tocanw, tocanh, 1042, "0");

		teclas[11] = new Tools.Tecla(X+margen*3+2*tocanw+tocanw/2,
				Y+margen*4+3*tocanh+tocanh/2 ,
				tocanw, tocanh, 1063, "c");

		
	}
	

	
	
	
	void renderTecladoMD(){
		Rectangle pos = Tools.Escala(teclado.Posicion());
		
		Rectangle rTeclado = new Rectangle(Tools.Escala(rTecladoMD));
		rTeclado.x+=pos.x;
		rTeclado.y+=pos.y;
		
		
		drawFondo(owner.paleta.Colores().S_T, rTeclado.x, rTeclado.y, rTeclado.width, rTeclado.height, 6, 6);
		
		// Only slots 0 to 11 are filled by RellenaRectangulosMD, so the loop must stop at 12;
		// slots 12 to 17 stay null.
		for(int i=0; i<12; ++i){
			drawFondo(owner.paleta.Colores().S_T,
					-offx+teclas[i].centrox-teclas[i].w/2+pos.x, 
					-offy+teclas[i].centroy-teclas[i].h/2+pos.y,
					teclas[i].w, teclas[i].h, 0, 0);
			
			
			// Alpha is forced to 1 so key labels draw fully opaque.
			Color c = owner.paleta.Colores().Text_S;
			c.a = 1;
			font72.setColor(c);
			
			// Slot 10 is the delete key and slot 11 the accept key. They draw icons, so their "%r"
			// and "c" labels are never shown.
			if(i==10){
				spriteBorrar2.setPosition(	teclas[i].centrox-spriteBorrar2.getWidth()/2+pos.x,
						CY(teclas[i].centroy+pos.y+spriteBorrar2.getHeight()/2));
				spriteBorrar2.setScale(1f);
				spriteBorrar2.draw(owner.spriteBatch);
				spriteBorrar2.setScale(1f);
				
			}else if(i==11){
				spriteAceptar2.setPosition(
						teclas[i].centrox-spriteAceptar2.getWidth()/2+pos.x, 
						CY(teclas[i].centroy+pos.y+spriteAceptar2.getHeight()/2));
				spriteAceptar2.setScale(1f);
				spriteAceptar2.draw(owner.spriteBatch);
				spriteAceptar2.setScale(1f);
			}else{
				GrDrawStringCC(font72, 	teclas[i].texto,
										-offx+teclas[i].centrox+pos.x,
										-offy+teclas[i].centroy+pos.y);
			}

			
		}
		
		//SEPARADORES
		
		owner.spriteBatch.draw(owner.paleta.Colores().Separador_Dark,
				offx+rTeclado.x, CY(offy+rTeclado.y+rTeclado.height),
				2, rTeclado.height);

		// Together with the line above, the vertical separators sit at 0, 1/3 and 2/3 of the
		// width. The horizontal ones below sit at 1/4, 2/4 and 3/4 of the height, all 2 pixels
		// thick.
		owner.spriteBatch.draw(owner.paleta.Colores().Separador_Dark,
				offx+rTeclado.x+rTeclado.width/3, CY(offy+rTeclado.y+rTeclado.height),
				2, rTeclado.height);

		owner.spriteBatch.draw(owner.paleta.Colores().Separador_Dark,
				offx+rTeclado.x+rTeclado.width*2/3, CY(offy+rTeclado.y+rTeclado.height),
				2, rTeclado.height);

		owner.spriteBatch.draw(owner.paleta.Colores().Separador_Dark,
				offx+rTeclado.x, CY(offy+rTeclado.y+rTeclado.height/4),
				rTeclado.width, 2);
		
		owner.spriteBatch.draw(owner.paleta.Colores().Separador_Dark,
				offx+rTeclado.x, CY(offy+rTeclado.y+rTeclado.height*2/4),
				rTeclado.width, 2);
		
		owner.spriteBatch.draw(owner.paleta.Colores().Separador_Dark,
				offx+rTeclado.x, CY(offy+rTeclado.y+rTeclado.height*3/4),
				rTeclado.width, 2);
	}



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
