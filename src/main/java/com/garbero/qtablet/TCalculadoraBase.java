/*
 * Turns touches on the calculator into command events and keeps the screen's panels moving in MD
 * mode. ProcesaTouch tests keys in a fixed order that depends on owner.st's sale phase, and each
 * hit posts one tipo 2 Event through putEvent to owner.st.cola_eventos, so the action itself
 * happens wherever that command is handled. The Prepara* and despliega* methods rebuild Animacion
 * objects whose current positions are read both by hit testing and by drawing, so keys move with
 * their panels. GestionaAutoRepeticion must be called each frame with the held touch to repeat the
 * +/- keys. In MD mode the constructor calls the abstract RellenaRectangulosMD before any
 * animation is built, because those methods read rIdiomaMD and rPaletaMD.
 */
package com.garbero.qtablet;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;

/**
 * The calculator's state, its touches, the panels' entry and exit animations and its drawing
 * helpers. TCalculadoraPanelesMD, TCalculadoraClasica, TCalculadoraMD and TCalculadora add the rest.
 */
abstract class TCalculadoraBase extends TWQuickBase {
	int input_MaxLength;
	
	/**
	 * Panel layouts for MD mode, filled by RellenaRectangulosMD; the MD animations, the language
	 * and palette hit tests and DibujaRangosCartonesBESMD read them, so they must be set before
	 * any of those run.
	 */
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
	 * Reused to measure the string "9" when spacing card rows; each measurement overwrites the
	 * previous one.
	 */
	GlyphLayout layout = new GlyphLayout();
	public String input_Text="";
	public String input_Ticket="";
	
	private int por=0;
	private String clave="";
	/**
	 * Starts with fraction 0, so it is stopped; while it runs and the calculator is visible,
	 * AjustarEstadoTrasAlarma leaves the sale phase alone.
	 */
	Alarma alarma = new Alarma();
	/**
	 * DibujaRangosCartonesBES moves its input rectangle to the right half when this is 1.
	 */
	int pidiendo=0; //1 es que estamos introduciendo el segundo cartón del par
		
	/**
	 * While true in MD mode, any touch only posts CM_QUITA_BIENVENDIDOS_DIRECTO;
	 * PreparaEntradaBienvenido sets it back to true.
	 */
	boolean mostrar_bienvenida=true;
	/**
	 * Set by despliegaIdiomas and despliegaPaletas when their menus start to open.
	 */
	boolean idioma_desplegado=false;
	boolean colores_desplegado=false;

	/**
	 * Language and palette animations move rectangles with zero width and height, so only their x
	 * is used, as an offset added to the list rectangles when hit testing and drawing.
	 */
	Animacion idioma_actual = new Animacion();		
	Animacion lista_idiomas = new Animacion();		
	
	Animacion paleta_actual = new Animacion();		
	Animacion lista_paletas = new Animacion();		
	
	/**
	 * Full panel animations; calculadora's position is also added to the language and palette list
	 * rectangles, so those lists follow the calculator when it slides.
	 */
	Animacion bienvenido = new Animacion();
	Animacion calculadora = new Animacion();	
	Animacion ayuda = new Animacion();
	Animacion lista_cartones = new Animacion();
	Animacion teclado = new Animacion();
		
	float offx=0;
	float offy=0;
	
	/**
	 * The constructor replaces this with (80,70,164,50) and builds tBES from it offset by Bounds.
	 */
	Rectangle rBES = new Rectangle();
	
	/**
	 * Subtracted from the y of text drawn by DrawBoton and DibujaRangosCartonesBES; at 0 it has no
	 * effect.
	 */
	int off_georgia=0;
	
	Rectangle rInputTicket = new Rectangle(70,170,400,100);
	/**
	 * Six language key areas, filled in the constructor and turned into teclas 12 to 17.
	 */
	Rectangle[] rIdiomas = new Rectangle[6];
	Rectangle rDesvincula = new Rectangle(0,540,230,70);
	Rectangle rAutoCompra = new Rectangle(580,450,230,70);	

	Rectangle rCancelarCompra = new Rectangle(530,460,200,50);	
	Rectangle rVerCartones = new Rectangle(260,460,200,50);	
	Rectangle rComprarMas = new Rectangle(40,470,200,50);	

	/**
	 * The three bet keys start on the same bounds; where they overlap, ProcesaTouch tests 100
	 * first, then 50, then 25, so the first match wins.
	 */
	Rectangle rApuesta100 = new Rectangle(40,470,200,50);	
	Rectangle rApuesta50 = new Rectangle(40,470,200,50);	
	Rectangle rApuesta25 = new Rectangle(40,470,200,50);	

	/**
	 * The constructor replaces these four rectangles and their keys with ones derived from
	 * entrada.
	 */
	Rectangle rMas1 = new Rectangle(40,470,200,50),
	          rMas6 = new Rectangle(40,470,200,50),
	          rMenos1 = new Rectangle(40,470,200,50),
	          rMenos6 = new Rectangle(40,470,200,50);
									
	Rectangle rEBSAutoCompra = new Rectangle(50,475,140,50);	
	Rectangle rEBSAutoCompraMenos1 = new Rectangle(200,475,100,50);		
	Rectangle rEBSAutoCompraMas1 = new Rectangle(400,475,50,50);	
	
	/**
	 * Not assigned here; ProcesaTouch calls Contiene on both in MD mode without a null check, so
	 * they must be set before the first MD touch.
	 */
	Tools.Tecla tIdiomaActual;
	Tools.Tecla tPaletaActual;				
	
	Tools.Tecla tDesvincula = new Tools.Tecla(rDesvincula,CM_CALCU_DESVINCULA,"");	
	Tools.Tecla tAutoCompra = new Tools.Tecla(rAutoCompra,CM_AUTO_COMPRA,"");	
	Tools.Tecla tCancelarCompra = new Tools.Tecla(rCancelarCompra,CM_CANCELARCOMPRA,""); // cancelar compra
	/**
	 * Despite its name this key posts CM_PEDIR_ASIGNACION, and tComprarMas below posts
	 * CM_OCULTARCALCULADORA.
	 */
	Tools.Tecla tVerCartones = new Tools.Tecla(rVerCartones,CM_PEDIR_ASIGNACION,"");	
	Tools.Tecla tComprarMas = new Tools.Tecla(rComprarMas,CM_OCULTARCALCULADORA,"");	

	Tools.Tecla tApuesta100 = new Tools.Tecla(rApuesta100,CM_APUESTA100,"100 %"),
	            tApuesta50 = new Tools.Tecla(rApuesta50,CM_APUESTA50,"50 %"),
	            tApuesta25 = new Tools.Tecla(rApuesta25,CM_APUESTA25,"25 %");	
	/**
	 * The constructor replaces these with keys built without the extra 1 argument.
	 */
	Tools.Tecla tMas1 = new Tools.Tecla(rMas1,CM_EBS_MAS1,1,"+1"),
	            tMas6 = new Tools.Tecla(rMas6,CM_EBS_MAS6,1,"+6"),
	            tMenos1 = new Tools.Tecla(rMenos1,CM_EBS_MENOS1,1,"-1"),
	            tMenos6 = new Tools.Tecla(rMenos6,CM_EBS_MENOS6,1,"-6");
	
	/**
	 * Automatic purchase keys, tested only in VE_COMPRA with jugando_a 0 and no cards bought yet.
	 */
	Tools.Tecla tEBSAutoCompra = new Tools.Tecla(rEBSAutoCompra,CM_EBS_AUTO_COMPRA,"");	
	Tools.Tecla tEBSAutoCompraMenos1 = new Tools.Tecla(rEBSAutoCompraMenos1,CM_EBS_AUTO_MENOS1,"-");	
	Tools.Tecla tEBSAutoCompraMas1 = new Tools.Tecla(rEBSAutoCompraMas1,CM_EBS_AUTO_MAS1,"+");		
	
	/**
	 * Slots 0 to 11 hold the digit and command keys and are filled only outside MD mode here;
	 * slots 12 to 17 always hold the language keys.
	 * The loops read all 18 entries, so every slot must be set before ProcesaTouch runs.
	 */
	Tools.Tecla teclas[]=new Tools.Tecla[18];												
				
	/**
	 * Non-MD panels: DibujaRangosCartonesBES centres its messages in lista, and entrada sizes
	 * rEBSCompra and the +/- keys.
	 */
	Rectangle lista = new Rectangle (60,60,400,400);	
	Rectangle entrada = new Rectangle (430,60,400,400);	
	
	/**
	 * Milliseconds left before the next repeat of a +/- key; 0 means no repeat is pending.
	 */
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
	/**
	 * Tested last in the VE_COMPRA chain of ProcesaTouch, so any earlier key over the same point
	 * takes the touch.
	 */
	Tools.Tecla tEBSCompra = new Tools.Tecla(rEBSCompra,CM_EBS_COMPRAR,"");	
			
	int idioma_bienvenido=0;
	int n_idiomas_bienvenido=7;
		
	/**
	 * The number in a name is not always its loaded size: font20 loads 36 in the narrow set and 72
	 * at 1920 width.
	 */
	BitmapFont font18,font22,font24,font26,font20,font48,font48b,font72;	
	/**
	 * Loaded only when SOURCE_WIDTH is 1920, so DibujaRangosCartonesBESMD, which uses font_60,
	 * depends on that width.
	 */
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
	/**
	 * DrawBoton scales these sprites to fill a button rectangle; the constructor sets origin (0,0)
	 * on spr_marco and spr_botonverde so scaling grows from the corner given to setPosition.
	 */
	Sprite spr_marco;
	Sprite spr_botonverde;
	Sprite spr_botoncancelar;
	Sprite spr_replace;	
	Sprite spr_compra_auto_on;
	Sprite spr_compra_auto_off;
	
	Tools.Tecla tBES;

    /**
     * Loads fonts and sprites, lays out keys, then builds the first welcome animation, which does
     * nothing outside MD mode.
     */
    TCalculadoraBase(QTablet owner) {
		super(owner);
		
		// Also resets the alarm's start time.
		alarma.SetFraccion(0);
				
		// The 1920 set doubles the narrow set for the first eight fonts, e.g. font18 goes from 18
		// to 36 and font72 from 72 to 144, and only this set loads font_36 to font_96.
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
		
		// Logical 1024 by 510 MD area; the animations use its width, e.g. the welcome panel's
		// target x is 1024/2 = 512.
		BoundsMD = new Rectangle(0,0,1024,510);	
		
		// The first four rows are 55x38; the last two are 50 high and 8 further right, and become
		// the offset keys given their own commands below.
		rIdiomas[0  ]= new Rectangle( 879.3103f,  423.4074f,    55,38);	
		rIdiomas[1  ]= new Rectangle( 879.3103f,    466.66666f, 55,38);	
		rIdiomas[2  ]= new Rectangle( 879.3103f,    511.4074f,  55,38);	
		rIdiomas[3  ]= new Rectangle( 879.3103f,    554.6667f,  55,38);	
		rIdiomas[4  ]= new Rectangle( 887.3103f,    384.8889f,  55,50);	
		rIdiomas[5  ]= new Rectangle( 887.3103f,    595.7778f,  55,50);	
	

		// In MD mode teclas 0 to 11 are not set here, and RellenaRectangulosMD must also set
		// rIdiomaMD and rPaletaMD, which PreparaPrimeraEntradaBienvenido reads at the end of this
		// constructor.
		if (owner.st.MD){			
			RellenaRectangulosMD();
		}
		else{
			boolean modoBer = owner.st.MODO_BER;

			// Three columns at x 595, 680 and 762 and four rows at y 100 to 315; the bottom row is
			// %r, 0 and %c, and digits 1 to 9 use the consecutive codes 1043 to 1051.
			teclas[0 ] = new Tools.Tecla(680,315,70,60,CM_CALCU_DIGITO,"0");
			teclas[1 ] = new Tools.Tecla(595,100,70,60,1043,"1");
			teclas[2 ] = new Tools.Tecla(680,100,70,60,1044,"2");
			teclas[3 ] = new Tools.Tecla(762,100,70,60,1045,"3");
			teclas[4 ] = new Tools.Tecla(595,175,70,60,1046,"4");
			teclas[5 ] = new Tools.Tecla(680,175,70,60,1047,"5");
			teclas[6 ] = new Tools.Tecla(762,175,70,60,1048,"6");
			teclas[7 ] = new Tools.Tecla(595,245,70,60,1049,"7");
			teclas[8 ] = new Tools.Tecla(680,245,70,60,1050,"8");
			teclas[9 ] = new Tools.Tecla(762,245,70,60,1051,"9");
			teclas[10] = new Tools.Tecla(595,315,70,60,CM_CALCU_ERROR,"%r");
			teclas[11] = new Tools.Tecla(762,315,70,60,CM_CALCU_OK,"%c");			
		}
		// The numeric Tecla form gets x plus half the width and y minus half the height; for
		// rIdiomas[0] that is 879.31+27.5 = 906.81 and 423.41-19 = 404.41, with command
		// CM_IDIOMA1.
		for (int i=0;i<6;i++){
			teclas[12+i] = new Tools.Tecla(rIdiomas[i].x+rIdiomas[i].width/2.0f,rIdiomas[i].y-rIdiomas[i].height/2.0f,rIdiomas[i].width,rIdiomas[i].height,CM_IDIOMA1+i,"");
		}
		// the last two language keys get their own commands
		teclas[16].comando = CM_OFFSET_IDIOMA_DEC;
		teclas[17].comando = CM_OFFSET_IDIOMA_INC;
		
		// Sprites are loaded by name.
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
						
		// With entrada at (430,60,400,400), rMas1 is at x 630, y 200, about 72.7 wide and 56 high;
		// rMas6 sits at x 430+200*1.4 = 710, and the minus keys sit one row lower at y 260.
		rMas1=new Rectangle(entrada.x+entrada.width/2.0f,  entrada.y+entrada.height*0.35f,entrada.width/5.5f,entrada.height*0.28f/2);
		tMas1=new Tools.Tecla(rMas1,CM_EBS_MAS1,"+1");
		
		rMas6=new Rectangle(entrada.x+entrada.width/2.0f*1.4f,  entrada.y+entrada.height*0.35f,entrada.width/5.5f,entrada.height*0.28f/2);
		tMas6=new Tools.Tecla(rMas6,CM_EBS_MAS6,"+6");
		
		rMenos1=new Rectangle(entrada.x+entrada.width/2.0f,  entrada.y+entrada.height*0.5f,entrada.width/5.5f,entrada.height*0.28f/2);
		tMenos1=new Tools.Tecla(rMenos1,CM_EBS_MENOS1,"-1");
		
		rMenos6=new Rectangle(entrada.x+entrada.width/2.0f*1.4f,  entrada.y+entrada.height*0.5f,entrada.width/5.5f,entrada.height*0.28f/2);
		tMenos6=new Tools.Tecla(rMenos6,CM_EBS_MENOS6,"-6");

		// Bounds comes from TWQuickBase, so this key moves with it, e.g. Bounds.x 0 puts it at x
		// 80.
		rBES=new Rectangle(80,70,164,50);
		tBES = new Tools.Tecla(Bounds.x+rBES.x,Bounds.y+rBES.y,rBES.width,rBES.height,CM_CONMUTA_BES,"");		 
		
		PreparaPrimeraEntradaBienvenido();
				
    };
        
    /**
     * Slides the welcome panel from x -1024-BoundsMD.x to 512 in 0.5 s. Every other panel gets one
     * step whose start and end match, so it just parks off screen: calculator and help on the
     * left, language pieces past the right edge, palettes left of the screen.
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
		idioma_actual.Add(new PasoAnimacion(new Rectangle(rIdiomaMD.width+1024,0,0,0),new Rectangle(rIdiomaMD.width+1024,0,0,0),0.02f,0,false));		
			
		lista_idiomas.Clear();
		lista_idiomas.Add(new PasoAnimacion(new Rectangle(rIdiomaMD.width+1024,0,0,0),new Rectangle(rIdiomaMD.width+1024,0,0,0),0.02f,0,false));					
		
		paleta_actual.Clear();
		paleta_actual.Add(new PasoAnimacion(new Rectangle(-rPaletaMD.width,0,0,0),new Rectangle(-rPaletaMD.width,0,0,0),0.02f,0,false));		
			
		lista_paletas.Clear();
		lista_paletas.Add(new PasoAnimacion(new Rectangle(-rPaletaMD.width,0,0,0),new Rectangle(-rPaletaMD.width,0,0,0),0.02f,0,false));				
    }			
    
	/**
	 * Brings the calculator down from y -600 and the help, keyboard and card list in from three
	 * corners, each to (0,0) over 0.5 s. The language and palette indicators park at 0 and their
	 * lists stay hidden, at x 1024 and -rPaletaMD.width, until a despliega method opens them.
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


    /**
     * Builds a tipo 2 order with this command; the queue stores a copy, so a new Event per call is
     * not needed for safety of the queued value.
     */
    void putEvent(int comando)
    {
    Event ev=new Event();
    ev.tipo=2;
    ev.command=comando;
    owner.st.cola_eventos.putEvent(ev);
    }

/**
 * Must run every frame with the touch still held; deltatime is in seconds, so at 60 fps about 16.7
 * ms comes off per frame and the first 500 ms repeat arrives after roughly 30 frames.
 */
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

/**
 * Tests keys in a fixed order and posts at most one event for most branches, returning right
 * after; language keys outside MD, the language and palette indicators in MD, and the unlink key
 * post without returning, so the same touch can go on to later tests.
 */
void ProcesaTouch(float x,float y)
{
// Read before anything else changes state, and used for the phase test that decides whether only
// teclas are checked.
boolean estado_venta=owner.st.VentaElectronicaOK();

// Cleared first so repetition stops as soon as a touch misses the +/- keys; only those keys set it
// again further down.
auto_repeticion=0;
// An invisible calculator ignores the touch after auto repetition has already been cleared.
if (!Visible) return;
owner.st.interfaz_ber_visible=true;

if (owner.st.MD)
    {
    if (mostrar_bienvenida)
        {
        putEvent(CM_QUITA_BIENVENDIDOS_DIRECTO);
        return;
        }
    // Mientras se anima la entrada o la salida no se atiende ningun toque
    if (!bienvenido.EnReposo() || !calculadora.EnReposo()) return;

    // The list rectangle is scaled and shifted by both the list's own animation offset and the
    // calculator's offset, so hit testing matches where it is drawn.
    if (idioma_actual.EnReposo())
        {
        if (tIdiomaActual.Contiene(x,y)) putEvent(tIdiomaActual.comando);
        Rectangle ridioma=new Rectangle(Tools.Escala(rListaIdiomaMD));
        Rectangle pos=Tools.Escala(lista_idiomas.Posicion());
        ridioma.x+=pos.x+Tools.Escala(calculadora.Posicion()).x;
        ridioma.y+=pos.y+Tools.Escala(calculadora.Posicion()).y;
        if (ridioma.contains(x,y))
            {
            // Row index from the touch height: with the list at y 100 and a scaled row height of
            // 50, a touch at y 175 gives 1.5, so language 1 becomes active.
            float off=(y-ridioma.y)/Tools.EscalaY(rIdiomaMD.height);
            owner.st.idioma_activo=(int)off;
            }
        }
    if (paleta_actual.EnReposo())
        {
        if (tPaletaActual.Contiene(x,y)) putEvent(tPaletaActual.comando);
        Rectangle rpaleta=new Rectangle(Tools.Escala(rListaPaletaMD));
        Rectangle pos=Tools.Escala(lista_paletas.Posicion());
        rpaleta.x+=pos.x+Tools.Escala(calculadora.Posicion()).x;
        rpaleta.y+=pos.y+Tools.Escala(calculadora.Posicion()).y;
        if (rpaleta.contains(x,y))
            {
            // Same row arithmetic as for languages, picking the palette by index.
            float off=(y-rpaleta.y)/Tools.EscalaY(rPaletaMD.height);
            owner.paleta.SetPaleta((int)off);
            }
        }
    }

// Any touch that gets this far collapses the extended message line.
if (owner.lineamensaje.dibujo_extendido==1) owner.lineamensaje.dibujo_extendido=0;


// The BES switch is offered only in MD mode with virtual cards, a valid authorization timeout and
// no simultaneous or manual-electronic mode; the event is built inline just like putEvent.
if (owner.st.MD && owner.st.M_CARTON_VIRTUAL && owner.st.solo_bes==0 && tBES.Contiene(x,y) && owner.st.quicker_electronica_en_manual==0 &&
    owner.timeout_autorizacion_valida!=0 && owner.st.simultaneo_activo==0)
    {
    Event ev=new Event();
    ev.tipo=2;
    ev.command=tBES.comando;
    owner.st.cola_eventos.putEvent(ev);
    return;
    }

// With no electronic sale, in the ticket phase, or with simultaneous play, only the 18 teclas are
// tested, lowest index first, and the touch ends here, so every slot must be set.
if (!estado_venta || (estado_venta && owner.st.fase_venta_electronica==VE_TICKET) || owner.st.simultaneo_activo==1)
    {
    for (int i=0;i<18;i++) if (teclas[i].Contiene(x,y))
        {
        putEvent(teclas[i].comando);
        break;
        }
    return;
    }

// Outside MD the language keys stay live during the sale, and the touch then goes on to the phase
// keys.
if (!owner.st.MD)  // Fuera de MD, durante la venta solo se atienden las teclas 12 a 17
    {
    for (int i=12;i<18;i++)
        if (teclas[i].Contiene(x,y))
            {
            putEvent(teclas[i].comando);
            break;
            }
    }

// Cancelling needs no printed cards yet; viewing cards needs either the offer flag or a positive
// print limit.
if (owner.st.fase_venta_electronica==VE_ASIGNACION && owner.st.cartones_solicitados>0)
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

// Tests the owner's calculadora visibility rather than this object's Visible.
if (owner.calculadora.Visible && owner.st.fase_venta_electronica==VE_ENJUEGO && owner.st.cartones_comprados>0 && tComprarMas.Contiene(x,y))
    {
    putEvent(tComprarMas.comando);
    return;
    }

// In MD mode tComprarMas, tCancelarCompra and tVerCartones are rebuilt by
// DibujarOpcionesPostCompraMD every call, so these tests use the rectangles from the last frame
// drawn.
if (owner.st.fase_venta_electronica==VE_COMPRA)
    {
    if (owner.st.cartones_comprados>0 && tComprarMas.Contiene(x,y))
        {
        putEvent(tComprarMas.comando);
        return;
        }

    // Unlinking is offered only when a price is set, nothing is bought and there is no default
    // ticket; no return follows, so the same touch reaches the keys below.
    if (owner.st.precio_electronico>0 && owner.st.cartones_comprados==0 && owner.st.ticket_defecto.length()==0 && tDesvincula.Contiene(x,y))
        {
        putEvent(tDesvincula.comando);
        }

    // All purchase keys below require jugando_a to be 0.
    if (0==owner.st.jugando_a)
        {
        if (owner.st.cartones_comprados==0 && owner.st.ultima_cantidad_cartones>0 && tAutoCompra.Contiene(x,y))
            {
            // The handler reads this value, so it is set before the event is posted; a last
            // quantity of 12 puts "12" in the input.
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

        // The 25 % bet needs both flags at 1.
        if (owner.st.usar_25_porcien==1 && owner.st.a25_enabled_actual==1 && tApuesta25.Contiene(x,y))
            {
            putEvent(tApuesta25.comando);
            return;
            }

        // Each +/- key arms repetition with 500 ms; GestionaAutoRepeticion then calls this method
        // again and shortens later repeats.
        if (tMas1.Contiene(x,y))
            {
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


/**
 * Reverse of PreparaEntradaCalculadora: the calculator rises to y -600, help and keyboard leave to
 * the right at x 1024+rIdiomaMD.width, the card list leaves up and left, all in 0.5 s. With
 * quita_bienvenidos the welcome panel is parked at x 2048 at once, with no slide.
 */
void PreparaSalidaCalculadora(boolean quita_bienvenidos)
{
if (!owner.st.MD) return;

if (quita_bienvenidos)
    {
    bienvenido.Clear();
    bienvenido.Add(new PasoAnimacion(new Rectangle(2048,0,0,0),new Rectangle(2048,0,0,0),0.5f,0f,false));
    }

calculadora.Clear();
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
idioma_actual.Add(new PasoAnimacion(new Rectangle(0,0,0,0),new Rectangle(0,0,0,0),0.02f,0f,false));

lista_idiomas.Clear();
lista_idiomas.Add(new PasoAnimacion(new Rectangle(1024,0,0,0),new Rectangle(1024,0,0,0),0.02f,0f,false));

paleta_actual.Clear();
paleta_actual.Add(new PasoAnimacion(new Rectangle(0,0,0,0),new Rectangle(0,0,0,0),0.2f,0f,false));

lista_paletas.Clear();
lista_paletas.Add(new PasoAnimacion(new Rectangle(-rPaletaMD.width-2024,0,0,0),new Rectangle(-rPaletaMD.width-2024,0,0,0),0.02f,0f,false));
}

/**
 * Slides the welcome panel from 512 to 2048 in 0.5 s; unlike the other Prepara methods it has no
 * MD check, and it leaves mostrar_bienvenida as it is.
 */
void PreparaSalidaBienvenido()
{
bienvenido.Clear();
bienvenido.Add(new PasoAnimacion(new Rectangle(BoundsMD.width/2,0,0,0),new Rectangle(2048,0,0,0),0.5f,2f,false));
}

/**
 * The welcome step is set before PreparaSalidaCalculadora is called with false, so that call does
 * not overwrite it while sending the calculator out.
 */
void PreparaEntradaBienvenido()
{
if (!owner.st.MD) return;
mostrar_bienvenida=true;

bienvenido.Clear();
bienvenido.Add(new PasoAnimacion(new Rectangle(-1024-BoundsMD.x,0,0,0),new Rectangle(BoundsMD.width/2,0,0,0),0.5f,2f,false));

PreparaSalidaCalculadora(false);
}

/**
 * Sets the sale phase to the one to show once a message is done, unless the alarm is running on a
 * visible calculator. With a default ticket the phase goes to VE_COMPRA, or with auto_ticket to
 * VE_ASIGNACION when cards were requested. Without one, an invalid ticket goes back to VE_TICKET
 * and message phases go to VE_COMPRA; other phases are unchanged.
 */
void AjustarEstadoTrasAlarma()
{
if (alarma.GetFraccion()>0 && Visible) return;

if (owner.st.VentaElectronicaOK())
    {
    if (owner.st.ticket_defecto.length()>0) // Tenemos un ticket por defecto
        {
        if (owner.st.auto_ticket==0)
            {
            if (owner.st.fase_venta_electronica!=VE_COMPRA)
                owner.st.fase_venta_electronica=VE_COMPRA;
            }
        else
            if (owner.st.fase_venta_electronica!=VE_COMPRA && owner.st.fase_venta_electronica!=VE_ASIGNACION)
                if (owner.st.cartones_solicitados>0)
                    owner.st.fase_venta_electronica=VE_ASIGNACION;
                else owner.st.fase_venta_electronica=VE_COMPRA;
        }
    else    // No hay ticket por defecto
        if (owner.st.fase_venta_electronica==VE_TICKETERRONEO)
            owner.st.fase_venta_electronica=VE_TICKET;
        else
        if (owner.st.fase_venta_electronica==VE_MOSTRANDOSALDOTICKET || 
            owner.st.fase_venta_electronica==VE_SINSALDO || 
            owner.st.fase_venta_electronica==VE_COMPRARECHAZADA ||
            owner.st.fase_venta_electronica==VE_TICKETNOPERMITIDO) 
            {
            // For example, phase VE_SINSALDO with no default ticket calls InfoTicket first and
            // then switches to VE_COMPRA.
            if (owner.st.fase_venta_electronica==VE_SINSALDO) owner.InfoTicket();
            owner.st.fase_venta_electronica=VE_COMPRA;
            }
    }
}


    /**
     * Two steps each: the current palette piece slides out to -rPaletaMD.width while the list
     * slides in to 0, and once those steps are done, as PasoAnimacion.Acabada decides, both slide
     * back. The last step is final, so the menu ends closed.
     */
    void despliegaPaletas(){
        colores_desplegado=true;
        paleta_actual.Clear();
        paleta_actual.Add(new PasoAnimacion( new Rectangle(0,0,0,0),new Rectangle(-rPaletaMD.width,0,0,0),0.3f,5,true ));
        paleta_actual.Add(new PasoAnimacion( new Rectangle(-rPaletaMD.width,0,0,0),new Rectangle(0,0,0,0),0.3f,0,false ));
        
        lista_paletas.Clear();
        
        lista_paletas.Add(new PasoAnimacion( new Rectangle(-rPaletaMD.width,0,0,0),new Rectangle(0,0,0,0),0.3f,5,true ));
        lista_paletas.Add(new PasoAnimacion( new Rectangle(0,0,0,0),new Rectangle(-rPaletaMD.width,0,0,0),0.3f,0,false ));
        
    		
    }


    
    /**
     * Same two-step sequence as despliegaPaletas, moving to the right by rIdiomaMD.width instead.
     */
    void despliegaIdiomas(){
    		idioma_desplegado=true;
		idioma_actual.Clear();
		idioma_actual.Add(new PasoAnimacion( new Rectangle(0,0,0,0),new Rectangle(rIdiomaMD.width,0,0,0),0.3f,5,true ));
		idioma_actual.Add(new PasoAnimacion( new Rectangle(rIdiomaMD.width,0,0,0),new Rectangle(0,0,0,0),0.3f,0,false ));
		
		lista_idiomas.Clear();
		
		lista_idiomas.Add(new PasoAnimacion( new Rectangle(rIdiomaMD.width,0,0,0),new Rectangle(0,0,0,0),0.3f,5,true ));
		lista_idiomas.Add(new PasoAnimacion( new Rectangle(0,0,0,0),new Rectangle(rIdiomaMD.width,0,0,0),0.3f,0,false ));
    }

    /**
     * Draws the bought card pairs in the non-MD list, one row per filled pair, with a header or,
     * with no pairs, a buy prompt that appears only in VE_COMPRA with jugando_a 0.
     */
    void DibujaRangosCartonesBES(){

        Rectangle raux;
        if (owner.st.MD) {
        }
        raux = lista;
        font20.setColor(Color.WHITE);

        if (owner.st.pares_rellenados == 0) {
            if (owner.st.fase_venta_electronica == VE_COMPRA && (owner.st.jugando_a==0)) {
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

        // Multi-bet uses a narrower table so a percentage column fits to its right.
        if (owner.st.permitir_multiapuesta)
            raux=new Rectangle(20,140,320,360);

        else
            raux=new Rectangle(50,140,390,360);
        // Left edge is 0 with multi-bet and 50 without.
        float x_del1 = raux.x-20;
        x_del1+=(owner.st.permitir_multiapuesta?0:20);
        for (int i = 0; i < owner.st.pares_rellenados; i++) {


            GrDrawStringLT(font20, owner.st.frases[1][owner.st.idioma_activo], 0 + x_del1, raux.y +  i * h2);

            // "%5d" right-aligns to five characters; without multi-bet this edge is 195+50-15 =
            // 230, the second label starts at 260 and the second number ends at 440.
            GrDrawStringRT(font20,String.format("%5d",owner.st.pares_comprados[i][0]),( raux.getWidth() / 2 + x_del1 - 15 ), raux.y + i * h2);

            // The second column appears only when the pair's second value is positive.
            if (owner.st.pares_comprados[i][1] > 0) {


                GrDrawStringLT(font20, owner.st.frases[2][owner.st.idioma_activo], x_del1 + (raux.getWidth() / 2.0) + 15, raux.y + i * h2);
                GrDrawStringRT(font20,String.format("%5d",owner.st.pares_comprados[i][1]),x_del1+raux.getWidth(), raux.y + i * h2);


                if (owner.st.permitir_multiapuesta) {
                    GrDrawStringLT(font20, String.format("%3d%%",owner.st.pares_comprados[i][2]),  x_del1 + raux.getWidth()+20, raux.y + i * h2);
                }

            }

        }


    }
    /**
     * MD version of the pair list: the scaled rListaMD_BES rectangle moves with lista_cartones,
     * colours come from the palette, and there is no percentage column.
     */
    void DibujaRangosCartonesBESMD(Rectangle rTodo){
        Rectangle raux;
        if (owner.st.MD) {
        }
        Rectangle pos=Tools.Escala(lista_cartones.Posicion());
        Rectangle rlista=new Rectangle(Tools.Escala(rListaMD_BES));
        rlista.x+=pos.x;
        rlista.y+=pos.y;
        float margen=10;
        raux=new Rectangle(rlista.x,rlista.y,rlista.width,rlista.height);

        font_60.setColor(owner.paleta.Colores().Text_S);

        if (owner.st.pares_rellenados == 0) {
            if (owner.st.fase_venta_electronica == VE_COMPRA && (owner.st.jugando_a==0)) {
                GrDrawStringCC(font_60, owner.st.frases[173][owner.st.idioma_activo], rlista.x + rlista.getWidth() / 2, rlista.y + rlista.getHeight() * .35f );            }
        } else {
            GrDrawStringCC(font_60, owner.st.frases[33][owner.st.idioma_activo], rlista.x + rlista.getWidth() / 2, rlista.y + 40 );

        }
        layout.setText(font_60,"9");
        // Rows start 1.8 times the height of "9" plus a 10 px margin below the list top, leaving
        // room for the header.
        float f = (layout.height*1.80f);
        float x_del = 0;

        float h2 = font_60.getLineHeight();
        layout.setText(font_60,"9");
        float w = layout.width;
        Rectangle rinput = new Rectangle(raux.getWidth()/2+x_del-15,raux.y,7*w,h2);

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
     * Adds half the sprite's size to the given point before CY, while DrawIcono2 places the sprite
     * at the point as given.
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
     * Scales the sprite to fill r and anchors it at r's bottom edge through CY. Two non-empty
     * strings sit just above and below the centre; if either is empty, only cad1 is drawn,
     * centred.
     */
    void DrawBoton(BitmapFont fnt, Sprite spr, Rectangle r, String cad1, String cad2){
        spr.setScale(r.width/spr.getWidth(),r.height/spr.getHeight());
        spr.setPosition(r.x,CY(r.y+r.height));
        spr.draw(owner.spriteBatch);
        if (cad1.length()>0 && cad2.length()>0) {
            GrDrawStringCB(fnt,cad1,pMedioX(r),pMedioY(r)-2-off_georgia);
            GrDrawStringCT(fnt,cad2,pMedioX(r),pMedioY(r)+2-off_georgia);
        } else {
            GrDrawStringCC( fnt,cad1, pMedioX(r),pMedioY(r)-off_georgia);
        }
    }
    /**
     * Same text layout as DrawBoton, but the background comes from drawFondo and off_georgia is
     * not applied; the five-argument form passes 5 and 10.
     */
    void DrawBotonMD(BitmapFont fnt, Texture tex, Rectangle r, String cad1, String cad2, int lt,int rd ){
        drawFondo(tex,r,lt,rd);

        if (cad1.length()>0 && cad2.length()>0) {
            GrDrawStringCB(fnt,cad1,pMedioX(r),pMedioY(r)-2);
            GrDrawStringCT(fnt,cad2,pMedioX(r),pMedioY(r)+2);
        } else {
            GrDrawStringCC( fnt,cad1, pMedioX(r),pMedioY(r));
        }
    }
    void DrawBotonMD(BitmapFont fnt, Texture tex, Rectangle r, String cad1, String cad2 ){
        DrawBotonMD(fnt,tex,r,cad1,cad2,5,10);
    }
    /**
     * Shown only after a verified ticket with a price, outside the ticket and assignment phases;
     * draws the repeat-purchase, cancel and buy-more buttons as the purchase state allows, then
     * the pair list.
     */
    void DibujarOpcionesPostCompra() {
    	
    		if (owner.st.ticket_verificado==0) return;
    		if (owner.st.precio_electronico==0)return;
    		if (owner.st.fase_venta_electronica==VE_TICKET)return;
    		if (owner.st.fase_venta_electronica==VE_ASIGNACION)return;


        if (owner.st.ultima_cantidad_cartones != 0 && owner.st.precio_electronico!=0 && owner.st.cartones_comprados <= 0 ) {
            font24.setColor(Color.WHITE);

            // Phrase 169 is a format string filled with the last quantity, shown as the button's
            // second line.
            String cad=new String(String.format(owner.st.frases[169][owner.st.idioma_activo],owner.st.ultima_cantidad_cartones));
            DrawBoton(font24, spr_marco, rAutoCompra, owner.st.frases[170][owner.st.idioma_activo], cad );

        } else {
            font20.setColor(Color.GRAY);
        }

        if (owner.st.cartones_consecutivos == 0 && (owner.st.jugando_a==0) && (owner.st.cartones_comprados > 0 || ((owner.st.fase_venta_electronica == VE_ASIGNACION) && (owner.st.cartones_solicitados > 0)) )) {
            DrawBoton(font24, spr_marco, rCancelarCompra, owner.st.frases[171][owner.st.idioma_activo], "");
            font24.setColor(Color.WHITE);
        }

        if (owner.st.precio_electronico > 0 && owner.st.cartones_comprados > 0) {
            font20.setColor(Color.WHITE);
            DrawBoton(font20, spr_marco, rComprarMas, owner.st.frases[172][owner.st.idioma_activo], "");

        }

        DibujaRangosCartonesBES();
    }

    /**
     * Rebuilds cancel, buy-more and view-cards keys from rTodo on every call; with rTodo
     * (0,0,1024,510), cancel sits at (644,420) and the other two share (20,420), each 360x70.
     * ProcesaTouch then tests these new objects.
     */
    void DibujarOpcionesPostCompraMD(Rectangle rTodo){

        if (owner.st.ticket_verificado==0) return;
        if (owner.st.precio_electronico==0)return;
        if (owner.st.fase_venta_electronica==VE_TICKET)return;
        if (owner.st.fase_venta_electronica==VE_ASIGNACION)return;


        rCancelarCompra = new Rectangle(rTodo.x + rTodo.width - 380, rTodo.y + rTodo.height - 90, 360, 70);
        tCancelarCompra = new Tools.Tecla(rCancelarCompra, CM_CANCELARCOMPRA, "");

        rComprarMas = new Rectangle(rTodo.x + 20, rTodo.y + rTodo.height - 90, 360, 70);
        tComprarMas = new Tools.Tecla(rComprarMas, CM_OCULTARCALCULADORA, "");

        rVerCartones = new Rectangle(rTodo.x + 20, rTodo.y + rTodo.height - 90, 360, 70);
        tVerCartones = new Tools.Tecla(rVerCartones, CM_PEDIR_ASIGNACION, "");


        if (owner.st.cartones_consecutivos == 0 && (owner.st.jugando_a==0) && (owner.st.cartones_comprados > 0 || ((owner.st.fase_venta_electronica == VE_ASIGNACION) && (owner.st.cartones_solicitados > 0)) )) {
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
     * Called from this class's constructor in MD mode, so it runs before the subclass's own field
     * initializers; it must set the MD rectangles read right after.
     */
    abstract void RellenaRectangulosMD();
}
