package com.garbero.qtablet;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;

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
	
	GlyphLayout layout = new GlyphLayout();
	public String input_Text="";
	public String input_Ticket="";
	
	private int por=0;
	private String clave="";
	Alarma alarma = new Alarma();
	private int pidiendo=0;	
		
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
	Tools.Tecla tCancelarCompra = new Tools.Tecla(rCancelarCompra,1346,"");	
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
	 */
	Tools.Tecla teclas[]=new Tools.Tecla[18];												
				
	Rectangle lista = new Rectangle (60,60,400,400);	
	Rectangle entrada = new Rectangle (430,60,400,400);	
	
	int auto_repeticion=0;
	int valor_inicial_auto_repeticion=500;
	
	Rectangle todo = new Rectangle (30,60,800,400);
		
	/**
	 * Field initializers run in textual order, so entrada must stay declared above this. With
	 * entrada at (430,60,400,400) this gives x=510, y=380, width 240, height 60, the lower middle
	 * band of the entry panel.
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
}
