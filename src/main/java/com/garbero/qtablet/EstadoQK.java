/*
 * Holds the tablet's bingo game state: settings read from and written to global.properties, the
 * loaded card series, drawn balls, bought card ranges, winners and language texts. CargarCartones
 * reads a series file of 15 ball numbers per card and turns it into cartones_codificados, a
 * per-ball table that is indexed by series of six cards. It then builds one EstadoCarton per card,
 * marks sold and bought cards from tabla_premios and pares_comprados, and calls MarcarTodas.
 * MarcarBola, DesmarcarBola and MarcarTodas update per-line and per-card hit counts through that
 * table, and each of them ends in CalcularBingometro, which rebuilds the estado_bingometro
 * histogram and the two card lists. The constructor registers the instance in the static ptr_this,
 * reads the settings and loads the language files; the series loaders read region and series
 * settings back through owner.st.
 */
package com.garbero.qtablet;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EstadoQK implements constantes
{
	/**
	 * Slot indexes into tabla_premios, which has 32 entries. For example,
	 * tabla_premios[primer_carton] and tabla_premios[ultimo_carton] bound the sold range in
	 * CargarCartones, and tabla_premios[largo_serie] bounds a range that wraps past the end of the
	 * series.
	 */
	public static final int num_partida = 0;
	public static final int precio = 1;
	public static final int premio_linea = 2;
	public static final int premio_bingo = 3;
	public static final int primer_carton = 4;
	public static final int ultimo_carton = 5;
	public static final int largo_serie = 6;
	public static final int cartones_vendidos = 7;
	public static final int cartones_jugadores = 8;
	public static final int cartones_sala = 9;
	public static final int acumulado_linea = 10;
	public static final int acumulado = 11;
	public static final int reserva = 12;
	public static final int superbingo = 13;
	public static final int bola_tope = 14;
	public static final int bola_tope_superbingo = 15;
	public static final int caja = 16;
	public static final int recaudacion = 17;
	public static final int acumulado_vigente = 18;
	public static final int bola_tope_vigente = 19;
	public static final int jugando_a_vigente = 20;
	public static final int contador_bolas = 21;
	
	
	/**
	 * Static, so it points at the most recently constructed instance; the constructor sets it
	 * before anything else runs.
	 */
	public static EstadoQK ptr_this = null;
	public int nSala = 0;
	public boolean procesar_auto_boot = true;
    public int moneda = 0;
	public boolean MODO_BER = false;
	boolean interfaz_ber_visible = false;
	public boolean M_CARTON_VIRTUAL = false;
	public boolean USAR_CUENTAS = false;
	public boolean autoIP = true;
	public boolean es_noumea = false;
	public boolean autorizada = false;
	public boolean informacion_vip = true;
	public boolean MD = false;
	public boolean apagar_al_perder_alimentacion = true;
    public int segundos_suspension = 0;
	public boolean cambiar_suspension = false;
	public boolean Okto = true;
    public float defor_y=1;

	public boolean okto_activo = false;
	public String okto_merchantId = "";
	public String okto_merchantInfo = "";
	public String okto_idSala = "";
	public String okto_url = "https://sit.oktopay.eu:9443/direct/";

	public String okto_texto_qr = "{\"merchantId\": \"MERCHANT_ID\",\"classId\": \"01\",\"operationId\": \"0600\",\"other\": { \"merchantInfo\": \"EXAMPLECO\",\"extSysData\": \"SALA1;25;00000001;20220504;094000\" }}";

	public String okto_customerID = "";
		
	/**
	 * Zero-based card and series indexes where marking and the bingometer start.
	 * EstableceInicioMarcaje resets both to 0, or sets them to 120000 and 20000 (20000 series of 6
	 * cards) under BDM with electronic sale active.
	 */
	int carton_inicial_en_marcaje = 0;
	int serie_inicial_en_marcaje = 0;
	
	/**
	 * Bit flags tested against the SUB_3LINEAS and SUB_DUPLO masks to decide which card lines
	 * count in marking and in the bingometer.
	 */
	int subjuego_brasil = 0;
	int old_subjuego_brasil = 0;

	int cv_moviles = 1;
	int old_cv_moviles = 1;
	
	
	public class PremioDinamico {
		int valor;
		int bolatope;
		int parpadea;
		String texto;
	}
	
	public int npremios_dinamicos = 0;
	/**
	 * All eight slots are null until the end of the constructor fills each one with a new
	 * PremioDinamico.
	 */
	public PremioDinamico premios_dinamicos[] = new PremioDinamico[8];

	
	/**
	 * Per-card state. lineas[j] counts drawn balls on line j (0 to 5) and bingo counts them on the
	 * whole card (0 to 15); CalcularBingometro reads these as 5 - lineas and 15 - bingo to index
	 * the 16-bucket histogram. The _conei copies are filled only by MarcarTodasConei. x and y are
	 * the animated screen position.
	 */
	public class EstadoCarton
	{
	     public byte vendido = 0;
         public byte comprado = 0;
         public byte [] lineas = new byte[3];     /* Contiene las bolas acertadas en cada linea */
	     public byte [] lineas_conei = new byte[3];     
	     public byte bingo;       /* Contiene las bolas acertadas del carton */
	     public byte bingo_conei;       /* Contiene las bolas acertadas del carton */
	     public float x=1024;
	     public float y=600;
	     public float duracion;
	     public float llevamos;
	     public float x_destino=1024;
	     public float y_destino=600;
	     public float x_origen;
	     public float y_origen;
   	     public int   nivel_apuesta = 100;
	     
	     
	     /**
	      * Calls StopAnimation so a new card sits still at its destination (1024, 600), with
	      * origin equal to position.
	      */
	     EstadoCarton()
	     {
	    	 StopAnimation();
	     }
	     
	     /**
	      * Snaps to the destination and zeroes the duration. UpdateAnimation returns at once while
	      * duracion <= 0, so the card stays put until StartAnimation is called.
	      */
	     void StopAnimation()
	     {
	    	 x = x_destino;
	    	 y = y_destino;

	     	 x_origen = x;
	    	 y_origen = y;

	    	 duracion = 0;
	    	 llevamos = 0;
	     }

	     /**
	      * Starts from the current x/y rather than the old origin, so a move restarted halfway
	      * continues from where the card is. A duration of 0 or less leaves the card where it is.
	      */
	     void StartAnimation(float xd, float yd, float d)
	     {
	    	 x_destino = xd;
	    	 y_destino = yd;

	     	 x_origen = x;
	    	 y_origen = y;

	    	 duracion = d;
	    	 llevamos = 0;
	     }
	     
	     /**
	      * Linear interpolation. llevamos is clamped at duracion, so the last step lands exactly
	      * on the destination. Example: origin 0, destination 100, duracion 2; after 0.5 s x = 0 +
	      * 100/2*0.5 = 25. Once finished, duracion stays positive, so later calls recompute the
	      * same end point.
	      */
	     void UpdateAnimation(float deltatime)
	     {
	    	 if(duracion<=0) return;
	    	 
	    	 llevamos += deltatime;
	    	 
	    	 if(llevamos>duracion) llevamos = duracion;
	    	 
	    	 x      = x_origen + (x_destino - x_origen)/duracion * llevamos;
	    	 y      = y_origen + (y_destino - y_origen)/duracion * llevamos;
	     }
	};
	
    /**
     * One entry of the card lists built by CalcularBingometro: a card number from CR, the line (0
     * to 2, or a pair index in two-line play), its hits and its bet level.
     */
    public class CartonOrdenado 
	{
    	int ncarton = 0;
    	int linea = 0;
        int aciertos = 0;
      	int nivel_apuesta = 100;
	}	
	   
	/**
	 * One histogram bucket, indexed by how many balls are still missing; bucket 0 means a line, a
	 * pair or a card is complete.
	 */
	public class info_bingometro 
	{
    	int vendidos = 0;
    	int comprados = 0;
        int unicos = 0;
	}	
	
	byte cartones_codificados[][];
	EstadoCarton estado_cartones[];
	CartonOrdenado cartones_ordenados[];
	CartonOrdenado cartones_no_ordenados[];
	
	int premio_linea_p;
    int premio_linea_e;
    int premio_bingo_p;
    int premio_bingo_e;
    
    String ip_broadcast; 
 
    public String nombre_sala1;
	public String nombre_sala2;
    public int servicio_juegos;
    public int servicio_internet;
    public int servicio_ver_carton;
	public int sonido;
	public int sonido_premios;
 
	/**
	 * Balls in draw order; only the first contador_de_bolas entries are valid. DesmarcarBola
	 * closes the gap when it removes a ball.
	 */
	int orden_de_bolas[] = new int[90];
	int contador_de_bolas = 0;
    /**
     * Per ball: 0 not drawn, 1 drawn, 2 drawn and counted on a prized card (set by
     * MarcarCartonPremiadoLinea/Bingo). QuitaComprobacion turns every 2 back into 1. Marking only
     * tests > 0, so both drawn states count.
     */
    int bolas_salidas[] = new int[90];
	int veces_salvadas = 0;
    public int UsarLectorTicket = 0;
	int tabla_premios[] = new int[32];
	int series[] = new int[6];
	String P2REGION_DEF = "ITA";

	int jugando_a;
	int pares_rellenados;
	int pares_rellenados_copia;
	int cartones_comprados;
	int cartones_solicitados;
	int n_creditos;
	int num_lineas;
	int num_bingos;
	
	
	private int n_elem_cola_acumulados_valor;
	private int n_elem_cola_acumulados_bola_tope;
	boolean venta_electronica_autor;

	
	/**
	 * Bought card ranges, with pares_rellenados rows valid. Column 0 is the first card, column 1
	 * is the last card (0 for a single card), and column 2 is the bet level that
	 * OptimizarRangosComprados copies into nivel_apuesta. Only IniciaPares clears column 3.
	 */
	int pares_comprados[][] = new int[1024][4];
	int pares_comprados_copia[][] = new int[1024][4];
	
	int otros[] = new int[128];
	int bolas_salidas_conei[] = new int[90];
    /**
     * 13 chars per card for up to 200000 cards. SetMatricula and GetMatricula use at most 12, and
     * unused chars are 0.
     */
    public char matriculas_bd[] = new char[200000*13];
	int partidas_sin_comprar = 0;
    int cambiar_ticket = 0;
    
    int simultaneo_activo = 0;
    double saldo_electronico = 0;
    int verificado = 0;
    int ticket_verificado = 0;
    int ticket_en_curso = 0;
    
    boolean auto_compra = false;
    int mismos_cartones = 0;
    int ultima_cantidad_cartones = 0;

    int enable_auto = 1;
	String ip_ab400 = new String("192.168.3.240");
	String ticket_defecto =  new String("");
  
    int nivel_apuesta = 100;
    int tiene_multiapuesta = 0;
    int offset_cartones_CONEI = 0;
    int cambio_de_cartones_autorizado = 0;
    
    int ticket_reservado = 0;
    int vv_boton = 0;
    int redibujados = 0;
    int auto_ticket = 0;
    int mostrar_verificacion = 0;
    int codigo_verificacion = 0;
    
    
    double valor_carga_descarga = 0;
    
    int fase_venta_electronica = VE_TICKET;
    double precio_electronico = 0;
    float tiempo_partida_electronica=-1;
    
    int Modo_CONEI = 1;
    int CONEI_Manual = 0;
    int forzar_cartones_ordenados = 1;
    int modo_asistido = 0;    
    int auto_premio_CONEI = 0;
    boolean usar_encriptacion = false;

    int  num_operacion = 0;
    int  aleatorio = 0;    
    int  habia_comprado =0;

    int ultima_operacion_enviada=1;
    int ultima_operacion_recibida = -1;

    int tipo_disenyo=1;
    int disenyo_ventavirtual = 0;
    int soporte_simultaneo=0;
    public int en_comando=0;
    public int cur_campo=0;
    int old_simultaneo=0;
    public int forzar_zoom_off=0;
    public int venta_incorrecta=0;
    public int exceso_de_terminales=0;
    public int orden_extraccion_bolaplus = 0;
    public int bolaplus_activa = 0;
    public int carton_virtual_online = 0;
    int intentos_automatico = 0;
    int intentos_automatico_segundo = 0;
    int intentos_automatico_electronica = 0;
    public int modo_test = 0;
    public boolean permitir_multiapuesta = false;
    public int a100_enabled_actual = 1;
    public int a50_enabled_actual = 1;
    public int a25_enabled_actual = 1;    
    public int usar_25_porcien = 1;
    public float factor_pago_50 = 0.5f;
    public float factor_pago_25 = 0.25f;    
	
	public int cartones_imprimidos = 0;
	public int suberror = 0;
    public int serie_en_uso_bdm = 0;
    public int estrellas_en_uso_bdm = 0;
    public String nombre_sala="";
	public int bombo_negro = 1;
	public int solo_bes = 0;
	
	public int usar_cartones_preimpresos=0;
	public int primer_carton_preimpreso=1;
	public int ultimo_carton_preimpreso=3888;
	public int max_cartones_a_imprimir=0;
	public int pago_a_la_cuenta=0;	
	public int permitir_cambiar_cartones=1;	
	public int ofrecer_asignar_cartones=0;

	public int cartones_consecutivos=0;
	int n_cartones_a_imprimir=0;
	/**
	 * AppendCartonAImprimir fills this up to max_cartones_a_imprimir entries, so that limit has to
	 * stay at or below the 32 slots.
	 */
	int cartones_a_imprimir[] = new int[32];
	int pos_insercion_carton_a_imprimir = 0;
	
	int n_cartones_dibujados=0;
	int cartones_dibujados[] = new int[6];
	
	Rectangle zonas[] = new Rectangle[6];

    byte mascaras_finales[][] = new byte[128][91]; 
    
    int semi_automatico = 0;
    int ver_cualquier_carton = 1;
    int en_zoom = 0;
	int en_zoom_juegos = 0;
    int quicker_con_linea = 0;
    int quicker_con_bingo = 0;
    int identificacion = 0;
    int numero_serie = 0;
    int cartonesmaximos=99999;
	int cartonesminimos=1;
	int creditosminimos=0;	
    int largo_defecto = 3888;
    int forzar_serie = 0;
    int decimales_partida = 2;
	double factor_conversion = 1.0;

	/**
	 * Indexed [phrase 0..511][language slot]; CargaIdioma fills one column per loaded language.
	 */
	String frases[][] = new String[512][32];
	
	/**
	 * Indexed [label][language slot]; CargaIdioma fills rows 0 to 41, and rows past that stay
	 * null.
	 */
	String traduccion_premios[][] = new String[128][32];
	int idiomas_charset[] = new int[32];
	int texturas_idiomas[] = new int[32];
	int textura_linea[] = new int[32];
	int textura_bingo[] = new int[32];
	
	Sprite bandera[] = new Sprite[32]; 
	
	int idioma_activo = 0;
    int usar_fb = 0;
    int delante = 0;
    int quicker_en_manual = 1;
    int qk_normal_esta_en_manual_pero_sin_aviso = 0;
    int quicker_en_manual_segundo = 1;
    int quicker_electronica_en_manual = 1;
    int qk_ebs_esta_en_manual_pero_sin_aviso = 0;
    int mostrando_recaudacion = 0;
    int para_aburridos = 0; 
    int forzar_panel = 1;
    int rovira = 0;

    int desactivar_cambio_a_manual = 0;
	Preferidos preferidos = new Preferidos(); 
	int limite_de_compra = 0;
	int limite_desde = 1;
	int limite_hasta = 3888;
    int limite_sala_desde = 1;
    int limite_sala_hasta = 3888;
    boolean auto_compra_ebs = false;
	int segundos_autocompra = 15;
	int cartones_auto_compra_ebs = 1;
	float clic_autocompra = 0;

	int italia_primercarton = 0;
	int italia_ultimocarton = 0;
	int italia_offinicial = 0;
	int italia_offfinal = 0;
	int italia_largoserie = 0;
	int italia_cartones_correctos = 0;
	
	int largo_de_la_serie = 0;
    int numero_de_series = 0;
	int serie_pedida = 0;

	/**
	 * Sixteen buckets, enough for 0 to 15 missing balls on a full card. The constructor and
	 * CalcularBingometro create any null bucket.
	 */
	info_bingometro [] estado_bingometro = new info_bingometro [16]; 
	
	/**
	 * The constructor sizes each of these queues with Init(32000) before anything else uses them.
	 */
	ColaUDP cola_infogame = new ColaUDP();
	ColaUDP cola_segundo  = new ColaUDP();
	ColaUDP cola_vip      = new ColaUDP();
	ColaUDP cola_virtual  = new ColaUDP();
	ColaUDP cola_cajero   = new ColaUDP();
	ColaUDP cola_cajeroportatil = new ColaUDP();
	
	/**
	 * Up to three favourite numbers, where 0 marks an empty slot. Insertion is circular, but
	 * QuitaNumeroPreferido points it at the slot it frees.
	 */
	public class Preferidos
	{
		int carton_preferido_comprado = 0;
		int numeros_preferidos[] = new int[3];
		int pos_insercion_numero_preferido = 0;
		int n_carton_preferido_asignado = 0;
		
		Preferidos()
		{
			numeros_preferidos[0] = 0;
			numeros_preferidos[1] = 0;
			numeros_preferidos[2] = 0;
		}
		
		/**
		 * Returns the 1-based slot so that 0 can mean absent. Searching for 0 finds the first
		 * empty slot.
		 */
		int ExisteNumeroPreferido(int n) {
			int i=0;
			for(i=0;i<3;i++) {
				if(numeros_preferidos[i] == n) return (i+1);
			}	
			return (0);
		}
		
		/**
		 * Duplicates are ignored. The insertion position wraps after slot 2, so with [5,7,9] and
		 * position 0, appending 11 overwrites 5.
		 */
		void AppendNumeroPreferido(int n) {
			if(ExisteNumeroPreferido(n)==0) {
				numeros_preferidos[pos_insercion_numero_preferido++] = n;
				if(pos_insercion_numero_preferido>=3) pos_insercion_numero_preferido = 0;
			}	
		}
		
		/**
		 * Clears the slot and moves the insertion point there, so the next append refills the gap
		 * instead of overwriting a live number.
		 */
		void QuitaNumeroPreferido(int n) {
			int p = ExisteNumeroPreferido(n);
			
			if(p > 0)
			{
				numeros_preferidos[p-1] = 0;
				pos_insercion_numero_preferido = (p-1);
			}	
		}
		
		int CantidadNumerosPreferidos() {
			int n = 0;
			int i=0;
			for(i=0;i<3;i++) {
				if(numeros_preferidos[i] != 0) n++;
			}	
			return (n);
		}
	}	
	
	/**
	 * Number of filled slots in ficheros_idioma. CargaIdiomas sets it before loading each slot.
	 */
	int idiomas_disponibles = 4;
	int offset_idiomas = 0;
	String ficheros_idioma[] = new String[32];
	String ficheros_sonido[] = new String[32];
	
	QTablet owner;
	
	ColaEventos cola_eventos = new ColaEventos();
	
    public int fase_lector = 0;

	int estrellas_cargadas = 0;
	/**
	 * Both arrays hold 15 bytes per card in the same order, so byte (carton-1)*15+j of
	 * numeros_carton is the number whose star flag is the matching byte here; a non-zero flag
	 * marks a star.
	 */
	byte posicion_estrellas[] = null;
	byte numeros_carton[] = null;
	long largo_de_la_serie_estrella = 0;
	int n_reintegros = 0;
	/**
	 * Filled by CalcularReintegros with at most 1024 card numbers; n_reintegros counts the used
	 * entries.
	 */
	int[] cartones_con_reintegro = new int[1024];
	
	/**
	 * Stays null until the first CargarCartones(String), which is how that method tells a first
	 * load from a repeated one.
	 */
	String largo_fichero = null;
	String largo_de_la_serie_fichero = "3888";
	
	/**
	 * Set to 1 when the 1944 series is loaded, by length or by the name "001944-01"; nothing here
	 * resets it.
	 */
	int llego_1944 = 0;
	
	String idiomas[] = {"italia.idi", "ingles.idi", "espanol.idi", "frances.idi", "portugue.idi", "catalan.idi"};
	
	/**
	 * Field initializers, including ganadores_vv at the end of the class, run before this body, so
	 * the arrays filled below already exist. LeeConfiguracion may change QTablet.ModoIPAD, which
	 * the region choice reads right after. CargaIdiomas runs later and can replace that region
	 * with "LET" for a Latvian locale.
	 */
	EstadoQK(QTablet ptr)
	{
		
		ptr_this = this;
		owner = ptr;
		
		cola_infogame.Init(32000);
		cola_segundo.Init(32000);
		cola_vip.Init(32000);
		cola_virtual.Init(32000);
		cola_cajero.Init(32000);
		cola_cajeroportatil.Init(32000);
		
		for(int i=0;i<estado_bingometro.length;i++)
		{
			if(estado_bingometro[i]==null) estado_bingometro[i] = new info_bingometro();
			estado_bingometro[i].vendidos = 0;
			estado_bingometro[i].comprados = 0;
			estado_bingometro[i].unicos = 0;
		}
		
		for(int i=0;i<128;i++) 
		{
			ganadores_vv[i] = new GanadorVV();
			ganadores_vv_copia[i] = new GanadorVV();
		}
		
		LeeConfiguracion();

		if(QTablet.ModoIPAD == 0)
			P2REGION_DEF = "ITA";
		else
			P2REGION_DEF = "DEF";
    
		CargaIdiomas();

		valor_en_input = new String("");
		
		for(int i=0;i<8;i++) premios_dinamicos[i] = new PremioDinamico();
	}
	
	/**
	 * Electronic sale counts as active only when virtual cards are installed, the owner's BES flag
	 * is set and the electronic quicker is not in manual mode.
	 */
	boolean VentaElectronicaOK()
	{
		return (M_CARTON_VIRTUAL && owner.BES && quicker_electronica_en_manual == 0);
	}
	
	/**
	 * Same test as VentaElectronicaOK but without the owner's BES flag.
	 */
	boolean VentaElectronicaOnline()
	{
		if(M_CARTON_VIRTUAL && quicker_electronica_en_manual == 0) return true;
		else                                                       return false;
	}
	
	/**
	 * Manual mode never applies while electronic sale is active; otherwise both manual flags must
	 * be non-zero.
	 */
	boolean Quicker_En_Manual()
	{
		if(VentaElectronicaOK()) return false;
		
		return ((quicker_en_manual != 0) && (quicker_en_manual_segundo != 0));
	}
	
    /**
     * Modulo-11 check digit over ASCII digits (each char minus 48). It weights them from the right
     * with pesos[9], pesos[8] and so on. Example "12": 2*6 + 1*3 = 15, 15 % 11 = 4, 11 - 4 = 7. A
     * remainder result of 11 becomes 0 and 10 becomes 1. Input longer than 10 chars returns 0.
     */
    int ObtenerDC(byte[] cadena) 
    {
        int[] pesos = new int[] { 1, 2, 4, 8, 5, 10, 9, 7, 3, 6 };
        int suma = 0;
        int i = 0, ltam = 0;
        
        ltam = cadena.length;
        if (ltam > 10) return (0);
        for (i = 1; i <= ltam; i++) {
            suma += (((int)cadena[ltam - i])-48) * pesos[10 - i];
        }
        suma = 11 - suma % 11;
        if (suma == 11) suma = 0;
        else if (suma == 10) suma = 1;
        return (suma);
    }
    
    /**
     * Uses the platform default charset, which gives one byte per digit for ASCII digits.
     */
    int ObtenerDC(String cadena) 
    {
        return ObtenerDC(cadena.getBytes());
    }
    
    /**
     * Builds 18 digits: "74", the 7-digit series, the 5-digit card and the 4-digit price. It adds
     * one check digit for the first 8 chars and one for the next 10, placed before the price,
     * giving 20 digits. These are returned as four groups of five joined by dashes. Numbers wider
     * than their field widen the string and shift the groups.
     */
    String MatriculaCarton(int serie, int n_carton, int precio) {
    	String CC = String.format("74%07d%05d%04d",serie,n_carton,precio);
    	
    	String parte1 = CC.substring(0,8);
    	String parte2 = CC.substring(8,18);
    	
    	String CC1 = String.format("74%07d%05d%1d%1d%04d",serie,n_carton, ObtenerDC(parte1),ObtenerDC(parte2),precio);

    	
        String parte11 = CC1.substring(0,5)+"-"+CC1.substring(5,10)+"-"+CC1.substring(10,15)+"-"+CC1.substring(15,20);
        return (parte11);
    }
	
	/**
	 * Maps a 1-based local index to the real card number in simultaneous mode (simultaneo_activo >
	 * 10); otherwise it returns the number unchanged. Example: italia_primercarton 1001 and
	 * italia_offinicial 0 give CR(1) = 1001 and CV(1001) = 1; CV is the inverse.
	 */
	int CR(int n_carton)
	{
		if(simultaneo_activo>10) return(italia_primercarton + n_carton -italia_offinicial -1);
		else return(n_carton);
	}
	
	int CV(int n_carton)
	{
		if(simultaneo_activo>10) return(n_carton -italia_primercarton + italia_offinicial +1);
		else return(n_carton);
	}
	
	int[] NumerosDeUnCarton(int carton) 
	{
		int[] buf = new int[3*9];
		
		if(CV(carton)<1 || CV(carton) > largo_de_la_serie) return buf;
		int serie   = (CV(carton)-1) / 6;
		int offset  = (CV(carton)-1) % 6;
		
		for(int k = 0; k < 90 ; k++)
		{
			int cod = cartones_codificados[k][serie];
			
			if((cod & 0x0f) != offset) continue;
			
			int en_linea = (cod & 0xf0) >> 4;
			int en_col = (k+1) / 10;
			
			if(k == 89) en_col = 8;
			
			buf[en_linea*9+en_col] = (k+1);
		}			
		
		return buf;
	}
	
	/**
	 * Raises every drawn ball of the card from 1 to 2; balls not drawn or already at 2 are left
	 * alone.
	 */
	void MarcarCartonPremiadoBingo(int carton) 
	{
		if(CV(carton)<1 || CV(carton) > largo_de_la_serie) return;
		int serie   = (CV(carton)-1) / 6;
		int offset  = (CV(carton)-1) % 6;
		
		for(int k = 0; k < 90 ; k++)
		{
			int cod = cartones_codificados[k][serie];
			
			if((cod & 0x0f) != offset) continue;
			
			if(bolas_salidas[k]==1) bolas_salidas[k] = 2;
		}			
	}

	void MarcarCartonPremiadoLinea(int carton, int linea) 
	{
		if(CV(carton)<1 || CV(carton) > largo_de_la_serie) return;
		
		int serie   = (CV(carton)-1) / 6;
		int offset  = (CV(carton)-1) % 6;
		
		for(int k = 0; k < 90 ; k++)
		{
			int cod = cartones_codificados[k][serie];
			
			if((cod & 0x0f) != offset) continue;
			
			int en_linea = (cod & 0xf0) >> 4;
			
			if(bolas_salidas[k]==1 && linea == en_linea) bolas_salidas[k] = 2;
		}			
	}
	
	
    /**
     * Comparator for Ordena: returns 1 when c2 should come before c1. More hits comes first, then
     * the lower card number, then the lower line. Equal card and line returns 1.
     */
    int MejorCarton(CartonOrdenado c1, CartonOrdenado c2)
    {
    	if(c1.aciertos < c2.aciertos)     return 1;
    	if(c1.aciertos > c2.aciertos)     return -1;
    	if(c1.ncarton  < c2.ncarton)      return -1;
    	if(c1.ncarton  == c2.ncarton && c1.linea < c2.linea) return -1;
    		
    	return 1;
    }
    
    /**
     * Selection sort over the first nelem entries. Each pass finds the best remaining entry
     * through MejorCarton and swaps it into place, which costs O(n²) comparisons.
     */
    void Ordena(CartonOrdenado [] b, int nelem)
    {
    	int i, j;
    	CartonOrdenado temp;
    	
    	for(i=0;i<nelem;i++) 
        {
        	int pos = i;
        	
        	for(j=i+1;j<nelem;j++)
        	{
        		if(MejorCarton(b[pos],b[j])==1) pos = j;
        	}
        	
        	if(pos!=i)
        	{
        		temp = b[i];
        		b[i] = b[pos];
        		b[pos] = temp;
        	} 	
        }
    	
    }

    void IniciaPares()
    {
    	// Empties the bought-range list. All four columns are zeroed, unlike
    	// IniciaVariablesPartida, which clears only columns 0 and 1.
    	pares_rellenados = 0;
    	
    	for(int i=0;i<1024;i++)
    	{
    		pares_comprados[i][0] = 0;
    		pares_comprados[i][1] = 0;
    		pares_comprados[i][2] = 0;
    		pares_comprados[i][3] = 0;
    	}
    }
    
    /**
     * Loads the raw 15-numbers-per-card file used by the star checks; largo 3888 reads
     * data/series/CA003888.BIN. If the file is missing, numeros_carton becomes null, which turns
     * the star checks off.
     */
    void loadcartones_normal(int largo) 
    {
    	String cop_name = String.format("data/series/CA%06d.BIN",largo);
    	
    	FileHandle f = Gdx.files.internal(cop_name);

  	    if (f.exists())
  	    {
  	     	numeros_carton  = f.readBytes();
  	     	
 		    if(owner.actionResolver != null) owner.actionResolver.LogW("QTablet","loadcartones_normal "+cop_name);
  	    }
  	    else
  	    {
  	     	numeros_carton  = null;
 		    if(owner.actionResolver != null) owner.actionResolver.LogW("QTablet","loadcartones_normal no existe "+cop_name);
  	    }

		
    }
    
    /**
     * Under BDM with stars in use, the name combines the series in use and the star count;
     * otherwise it uses the 6-digit length. Each card has 15 star bytes, so the card count is the
     * file length / 15. numeros_carton is reloaded only when the star file exists; otherwise it
     * keeps its earlier value.
     */
    void loadcartones_estrellas(int largo) 
    {
    	String cop_name;
    	
    	if(owner.st.P2REGION_DEF != null && owner.st.P2REGION_DEF.equalsIgnoreCase("BDM") && owner.st.estrellas_en_uso_bdm>0)
    	{
        	cop_name = String.format("data/series/ST%s-%d.BIN",owner.st.serie_en_uso_bdm, owner.st.estrellas_en_uso_bdm);
    	}
    	else
    	{
        	cop_name = String.format("data/series/ST%06d.BIN",largo);
    	}
    	
    	FileHandle f = Gdx.files.internal(cop_name);

  	    if (f.exists())
  	    {
  	    	largo_de_la_serie_estrella = f.length()/15;
  	    	posicion_estrellas = f.readBytes();
  	    	estrellas_cargadas = 1;
 		    if(owner.actionResolver != null) owner.actionResolver.LogW("QTablet","loadcartones_estrellas "+cop_name);
 		    loadcartones_normal(largo);
  	    }
  	    else
  	    {
  	    	estrellas_cargadas = 0;
  	    	largo_de_la_serie_estrella = 0;
  	    	posicion_estrellas  = null;
 		    if(owner.actionResolver != null) owner.actionResolver.LogW("QTablet","loadcartones_estrellas no existe "+cop_name);
  	    }

		
    }

    
    /**
     * Under BDM the file name uses the part before the first '-'. A name without '-' makes
     * substring throw StringIndexOutOfBoundsException.
     */
    void loadcartones_normal(String fichero) 
    {
    	String cop_name;
    	
    	if(owner.st.P2REGION_DEF != null && owner.st.P2REGION_DEF.equalsIgnoreCase("BDM"))
    	{
    		String prefijo = fichero.substring(0, fichero.indexOf("-"));
        	cop_name = String.format("data/series/CA%s.BIN",prefijo);
    	}
    	else cop_name = String.format("data/series/CA%s.BIN",fichero);
    	
    	FileHandle f = Gdx.files.internal(cop_name);

  	    if (f.exists())
  	    {
  	     	numeros_carton  = f.readBytes();
  	     	
 		    if(owner.actionResolver != null) owner.actionResolver.LogW("QTablet","loadcartones_normal "+cop_name);
  	    }
  	    else
  	    {
  	     	numeros_carton  = null;
 		    if(owner.actionResolver != null) owner.actionResolver.LogW("QTablet","loadcartones_normal no existe "+cop_name);
  	    }

		
    }

    /**
     * Unlike the length-based version, stars load only when simultaneous mode is off
     * (simultaneo_activo == 0); otherwise they are cleared.
     */
    void loadcartones_estrellas(String fichero) 
    {
    	String cop_name;

    	if(owner.st.P2REGION_DEF != null && owner.st.P2REGION_DEF.equalsIgnoreCase("BDM") && owner.st.estrellas_en_uso_bdm>0)
    	{
    		String prefijo = fichero.substring(0, fichero.indexOf("-"));
        	cop_name = String.format("data/series/ST%s.BIN",prefijo);
    	}
    	else
    	{
        	cop_name = String.format("data/series/ST%s.BIN",fichero);
    	}
    	
    	FileHandle f = Gdx.files.internal(cop_name);

  	    if (f.exists() && owner.st.simultaneo_activo==0)
  	    {
  	    	largo_de_la_serie_estrella = f.length()/15;
  	    	posicion_estrellas = f.readBytes();
  	    	estrellas_cargadas = 1;
 		    if(owner.actionResolver != null) owner.actionResolver.LogW("QTablet","loadcartones_estrellas "+cop_name);
 		    loadcartones_normal(fichero);
  	    }
  	    else
  	    {
  	    	estrellas_cargadas = 0;
  	    	largo_de_la_serie_estrella = 0;
  	    	posicion_estrellas  = null;
 		    if(owner.actionResolver != null) owner.actionResolver.LogW("QTablet","loadcartones_estrellas no existe "+cop_name);
  	    }

		
    }

    
    /**
     * carton is a 1-based index into the star arrays. The check is true when any of the card's 15
     * numbers flagged as a star equals the ball. Region CMP, missing data or an out-of-range card
     * gives false.
     */
    boolean TieneEstrella(int carton,int bola)
    {
    	if(owner.st.P2REGION_DEF.equalsIgnoreCase("CMP")) return false; 
    	   
    	if(estrellas_cargadas==0 || numeros_carton == null || posicion_estrellas == null || carton > largo_de_la_serie_estrella || carton<1) return false;
    	
    	for(int j=0;j<15;j++)
    	{
    		if(posicion_estrellas[(carton-1)*15+j]==0) continue;

    		if(numeros_carton[(carton-1)*15+j] == bola) return true;
    	}
    	
    	return false;
    }
    
    /**
     * Counts the cards in [desde, hasta] that carry the ball on a star, and appends each card
     * number to cartones_con_reintegro. The break counts each card at most once. It stops early
     * when 1024 entries are filled, and since it never resets n_reintegros, callers do that.
     */
    double CalcularReintegros(int bola, int desde, int hasta)
    {
    	double reintegro = 0;
    	
    	if(owner.st.P2REGION_DEF.equalsIgnoreCase("CMP")) return 0f; 
    	   
    	if(estrellas_cargadas==0 || numeros_carton == null || posicion_estrellas == null) return 0;
    	
    	for(int i=desde;i<=hasta && i <= largo_de_la_serie_estrella;i++)
    	{
    		for(int j=0;j<15;j++)
    		{
    			if(posicion_estrellas[(i-1)*15+j]==0) continue;

    			if(numeros_carton[(i-1)*15+j] == bola)
    			{
    				cartones_con_reintegro[n_reintegros++] = i;
    				reintegro += 1;
    				if(n_reintegros==1024) return reintegro; 
    				break;
    			}
    		}
    	}
    	
    	return reintegro;
    }
    
    /**
     * Uses the last drawn ball and resets the refund list first. Each bought range is mapped
     * through CV, and a single-card range uses its column 0 as both bounds. With no ball drawn it
     * returns 0 and leaves the previous list untouched.
     */
    double CalcularReintegros()
    {
    	double reintegro = 0;
    	
    	if(contador_de_bolas>0)
    	{
    		int bola = orden_de_bolas[contador_de_bolas-1];
    		n_reintegros = 0;
    		
    	   	if(estrellas_cargadas==0) return 0;
    	   	
    	   	for(int i=0;i<pares_rellenados;i++)
    	   	{
    	   		if(pares_comprados[i][1]>0)
    	   			reintegro += CalcularReintegros(bola,CV(pares_comprados[i][0]),CV(pares_comprados[i][1]));
    	   		else
    	   			reintegro += CalcularReintegros(bola,CV(pares_comprados[i][0]),CV(pares_comprados[i][0]));
    	   	}
    	}
    	
    	return reintegro;
    }

	
	/**
	 * Returns 1 after loading a new series and 0 when the length equals the series already
	 * requested or the file is missing. Under BDM the requested length is replaced by
	 * serie_en_uso_bdm. Under AND, once any series is requested, nothing loads. serie_pedida
	 * changes before the file check, so a missing file is not retried for the same length.
	 */
	int CargarCartones(int largo) throws IOException
	{
		if(owner.st.P2REGION_DEF != null && owner.st.P2REGION_DEF.equalsIgnoreCase("BDM"))
		{
			largo = owner.st.serie_en_uso_bdm;
		}
		
		if(owner.st.P2REGION_DEF != null && owner.st.P2REGION_DEF.equalsIgnoreCase("AND") && serie_pedida!=0) return 0;
		if(owner.actionResolver != null) owner.actionResolver.LogW("QTablet","CargarCartones: "+Integer.toString(largo));
		
		if(largo!=serie_pedida)
		{
			serie_pedida = largo;
			
			if(largo==1944) llego_1944 = 1;
			
			// Stored as 6 digits, so CargarCartones(String) compares against the same format a
			// name-based load would use.
			largo_de_la_serie_fichero = String.format("%06d", largo);
			loadcartones_estrellas(largo);
			String cad = String.format("data/series/CA%06d.BIN",largo);
			int idx = 0;
			
			FileHandle f = Gdx.files.internal(cad);
			
			if(f.exists())
			{
				int tam_file = (int) f.length();
				
				int por = 0;
				byte [] buffer = f.readBytes();
				
				// Each card has 15 bytes and each series has 6 cards: a 58320-byte file gives 3888
				// cards in 648 series.
				largo_de_la_serie = tam_file / 15;
				numero_de_series  = largo_de_la_serie / 6;
				cartones_codificados = new byte[90][numero_de_series];
				
				for(idx=0;idx<90;idx++) Tools.memset(cartones_codificados[idx], (byte)0);
				
				estado_cartones = new EstadoCarton[largo_de_la_serie];
				cartones_ordenados = new CartonOrdenado[largo_de_la_serie];
				cartones_no_ordenados = new CartonOrdenado[largo_de_la_serie];
				
				// Above a million cards it copies a pre-coded RAW table instead, as 90 blocks of
				// numero_de_series bytes, one block per ball. If the RAW file is missing, the
				// table stays all zero.
				if(largo_de_la_serie > 1000000)
				{
					cad = String.format("data/series/CA%07d.RAW",largo);
					
					FileHandle f1 = Gdx.files.internal(cad);
					
					if(f1.exists())
					{
						tam_file = (int) f1.length();
						
						por = 0;
						buffer = f1.readBytes();
						
						for(int k=0;k<90;k++) System.arraycopy(buffer,k*numero_de_series,cartones_codificados[k],0,numero_de_series);
					}
				}
				else
				{
					// Numbers come in card order, 5 per line, so j/5 is the line and idx%6 is the
					// position in the series. Example: card idx 7 is series 1, offset 1; its 11th
					// number (j=10) gets byte 0x21.
					for(idx=0;idx<largo_de_la_serie;idx++)
					{
						int enserie = idx / 6;
						int offset = idx % 6;
						int num;
						
						for(int j =0;j < 15;j++)
						{
							// Byte values are signed, but ball numbers 1 to 90 fit in the positive
							// range; a 0 byte would index row -1.
							num = buffer[por];
							cartones_codificados[num-1][enserie] = (byte) (((j / 5) << 4) | offset);
							por++;
						}
					}
				}
				
				
				for(idx=0;idx<largo_de_la_serie;idx++)
				{
					try
					{
						estado_cartones[idx] = new EstadoCarton();
						estado_cartones[idx].comprado = 0;
						cartones_ordenados[idx] = new CartonOrdenado();
						cartones_no_ordenados[idx] = new CartonOrdenado();
					} catch(Exception ex)
					{
						ex.printStackTrace();
					}
				}
				// Marks sold cards from the prize table. When the last card is below the first,
				// the sold range wraps past the end of the series. Example: first 3800, last 100,
				// length 3888 marks indexes 3799..3887 and 0..99. With a purchase limit, the wrap
				// ends at limite_hasta and restarts at limite_desde.
				if(tabla_premios[primer_carton] > 0)
				{
					if(tabla_premios[ultimo_carton]>0 && tabla_premios[ultimo_carton] < tabla_premios[primer_carton])
					{
						if(limite_de_compra == 0)
						{
							for(idx=(CV(tabla_premios[primer_carton]) - 1);idx >= 0 && idx < tabla_premios[largo_serie] && idx < largo_de_la_serie;idx++)
							{
								estado_cartones[idx].vendido = 1;
							}
							for(idx=0;idx < CV(tabla_premios[ultimo_carton]) && idx < largo_de_la_serie;idx++)
							{
								estado_cartones[idx].vendido = 1;
							}
						} 
						else
						{
							for(idx=(CV(tabla_premios[primer_carton]) - 1);idx >= 0 && idx < CV(limite_hasta) && idx < largo_de_la_serie;idx++)
							{
								estado_cartones[idx].vendido = 1;
							}
							for(idx=(CV(limite_desde) - 1);idx >= 0 && idx < CV(tabla_premios[ultimo_carton]) && idx < largo_de_la_serie;idx++)
							{
								estado_cartones[idx].vendido = 1;
							}
						}
					} 
					else
					{
						// Normal case: first to last card inclusive, since idx is zero-based and
						// stops below CV(last).
						for(idx=(CV(tabla_premios[primer_carton]) - 1);idx >= 0 && idx < CV(tabla_premios[ultimo_carton]) && idx < largo_de_la_serie && idx < tabla_premios[largo_serie];idx++)
						{
							estado_cartones[idx].vendido = 1;
						}
					}
				}

				
				// Recounts bought cards from the saved ranges. The comprado test counts a card
				// only once when ranges overlap, and cards beyond the new series length are
				// skipped.
				cartones_comprados = 0;	            

				for(idx=0;idx<pares_rellenados;idx++)
				{
					if(pares_comprados[idx][1] != 0)
					{
						for(int j=pares_comprados[idx][0];j<=largo_de_la_serie && j<=pares_comprados[idx][1];j++)
						{
							if(j > largo_de_la_serie) break;
							
							if(estado_cartones[j-1].comprado == 0)
							{
								cartones_comprados++;
								estado_cartones[j-1].comprado = 1;
							}	
						}
					} 
					else
					{
						if(pares_comprados[idx][0] <= largo_de_la_serie)
						{
							if(estado_cartones[pares_comprados[idx][0]-1].comprado == 0)
							{
								cartones_comprados++;
								estado_cartones[pares_comprados[idx][0]-1].comprado = 1;
							}	
						}
					}
				}
				
				owner.actionResolver.LogW("QTablet","CargarCartones: Serie Cargada");	
				
				// Reapplies the balls already drawn to the fresh card states and rebuilds the
				// bingometer.
				MarcarTodas();            
				
				return 1;
			}
			else
			{
				if(owner.actionResolver != null) owner.actionResolver.LogW("QTablet","CargarCartones: Fichero no encontrado "+cad);
				return 0;
			}	
		}
		else
		{
			owner.actionResolver.LogW("QTablet","CargarCartones: Misma serie cargada");
			return 0;
		}
	}

	/**
	 * Skips the reload only after an earlier name-based load set largo_fichero and the name
	 * matches the current series. Otherwise it behaves like the length version, including the BDM
	 * prefix rule for the file name. Returns 1 on load and 0 otherwise.
	 */
	int CargarCartones(String fichero) throws IOException
	{
		owner.actionResolver.LogW("QTablet","CargarCartones: "+fichero);
		
		if(largo_fichero != null && fichero.equalsIgnoreCase(largo_de_la_serie_fichero))
		{
			owner.actionResolver.LogW("QTablet","CargarCartones: Misma serie ya cargada");
			return 0;
		}

		largo_fichero = fichero;
		
		if(fichero.equalsIgnoreCase("001944-01")) llego_1944 = 1;
		
		largo_de_la_serie_fichero = fichero;
		loadcartones_estrellas(largo_fichero);
		String cad = null;
		int idx = 0;

		if(owner.st.P2REGION_DEF != null && owner.st.P2REGION_DEF.equalsIgnoreCase("BDM"))
		{
    		String prefijo = largo_fichero.substring(0, largo_fichero.indexOf("-"));
        	cad = String.format("data/series/CA%s.BIN",prefijo);
		}
		else
		{
			cad = String.format("data/series/CA%s.BIN",largo_fichero);
		}
		
		FileHandle f = Gdx.files.internal(cad);

		
		if(f.exists())
		{
			int tam_file = (int) f.length();
			
			int por = 0;
			byte [] buffer = f.readBytes();
			
			largo_de_la_serie = tam_file / 15;
			numero_de_series  = largo_de_la_serie / 6;
			cartones_codificados = new byte[90][numero_de_series];
			
			for(idx=0;idx<90;idx++) Tools.memset(cartones_codificados[idx], (byte)0);
			
			estado_cartones = new EstadoCarton[largo_de_la_serie];
			cartones_ordenados = new CartonOrdenado[largo_de_la_serie];
			cartones_no_ordenados = new CartonOrdenado[largo_de_la_serie];
			
			if(largo_de_la_serie > 1000000)
			{
				// Here the RAW file is named from the card count read from the BIN file, not from
				// the requested name.
				cad = String.format("data/series/CA%07d.RAW",largo_de_la_serie);
				
				FileHandle f1 = Gdx.files.internal(cad);
				
				if(f1.exists())
				{
					tam_file = (int) f1.length();
					
					por = 0;
					buffer = f1.readBytes();
					
					for(int k=0;k<90;k++) System.arraycopy(buffer,k * numero_de_series,cartones_codificados[k],0,numero_de_series);
				}
			}
			else
			{
				for(idx=0;idx<largo_de_la_serie;idx++)
				{
					int num;
					
					for(int j =0;j < 15;j++)
					{
						num = buffer[por];
						cartones_codificados[num-1][idx / 6] = (byte) (((j / 5) << 4) | (idx % 6));
						por++;
					}
				}
			}
			
			
			for(idx=0;idx<largo_de_la_serie;idx++)
			{
				estado_cartones[idx] = new EstadoCarton();
				estado_cartones[idx].comprado = 0;
				cartones_ordenados[idx] = new CartonOrdenado();
				cartones_no_ordenados[idx] = new CartonOrdenado();
			}
			
			if(tabla_premios[primer_carton] > 0)
			{
				if(tabla_premios[ultimo_carton]>0 && tabla_premios[ultimo_carton] < tabla_premios[primer_carton])
				{
					if(limite_de_compra == 0)
					{
						for(idx=(CV(tabla_premios[primer_carton]) - 1);idx >= 0 && idx < tabla_premios[largo_serie] && idx < largo_de_la_serie;idx++)
						{
							estado_cartones[idx].vendido = 1;
						}
						for(idx=0;idx < CV(tabla_premios[ultimo_carton]) && idx < largo_de_la_serie;idx++)
						{
							estado_cartones[idx].vendido = 1;
						}
					} 
					else
					{
						for(idx=(CV(tabla_premios[primer_carton]) - 1);idx >= 0 && idx < CV(limite_hasta) && idx < largo_de_la_serie;idx++)
						{
							estado_cartones[idx].vendido = 1;
						}
						for(idx=(CV(limite_desde) - 1);idx >= 0 && idx < CV(tabla_premios[ultimo_carton]) && idx < largo_de_la_serie;idx++)
						{
							estado_cartones[idx].vendido = 1;
						}
					}
				} 
				else
				{
					for(idx=(CV(tabla_premios[primer_carton]) - 1);idx >= 0 && idx < CV(tabla_premios[ultimo_carton]) && idx < largo_de_la_serie && idx < tabla_premios[largo_serie];idx++)
					{
						estado_cartones[idx].vendido = 1;
					}
				}
			}
			
			cartones_comprados = 0;	            
			for(idx=0;idx<pares_rellenados;idx++)
			{
				if(pares_comprados[idx][1] != 0)
				{
					for(int j=pares_comprados[idx][0];j<=largo_de_la_serie && j<=pares_comprados[idx][1];j++)
					{
						if(j > largo_de_la_serie) break;
						
						if(estado_cartones[j-1].comprado == 0)
						{
							cartones_comprados++;
							estado_cartones[j-1].comprado = 1;	
						}
					}
				} 
				else
				{
					if(pares_comprados[idx][0] <= largo_de_la_serie)
					{
						if(estado_cartones[pares_comprados[idx][0]-1].comprado == 0)
						{
							cartones_comprados++;
							estado_cartones[pares_comprados[idx][0]-1].comprado = 1;
						}	
					}
				}
			}
			
			owner.actionResolver.LogW("QTablet","CargarCartones: Serie Cargada");	
			
			MarcarTodas();            
			
			return 1;
		}
		else
		{
			owner.actionResolver.LogW("QTablet","CargarCartones: Fichero no encontrado "+cad);
			return 0;
		}
	}


	/**
	 * MODO_BER forces autoIP, and autoIP forces identificacion to 0 before it is copied into
	 * numero_serie. Some values read here are then replaced: venta_electronica_autor by
	 * M_CARTON_VIRTUAL, forzar_serie by 0, rovira by 1, and largo_defecto by 3888 or 9004
	 * depending on QTablet.ModoIPAD.
	 */
	void LeeConfiguracion()
	{
		TIniFile ini = new TIniFile("global.properties");
		
		autoIP 		 = ini.ReadBoolean("ConfGlobal","autoIP",true);
		MODO_BER = ini.ReadBoolean("ConfGlobal","MODO_BER",	MODO_BER);
		if(MODO_BER) {
			autoIP = true;
		}
		nSala = ini.ReadInteger("Conf","nSala", 999);		
		identificacion = ini.ReadInteger("Entorno","Identificacion",0);
		if(autoIP) identificacion = 0;
		numero_serie = identificacion;
		
		QTablet.ModoIPAD = ini.ReadInteger("ConfGlobal","TipoServidor", QTablet.ModoIPAD);
		M_CARTON_VIRTUAL = ini.ReadBoolean("ConfGlobal","InstalacionCartonVirtual", false);
        USAR_CUENTAS = ini.ReadBoolean("ConfGlobal","UsarCuentas", false);
		es_noumea 		 = ini.ReadBoolean("ConfGlobal","EsNoumea",false);
		apagar_al_perder_alimentacion 		 = ini.ReadBoolean("ConfGlobal","ApagarAlPerderAlimentacion",true);
		MD 		 = ini.ReadBoolean("ConfGlobal","MaterialDesign",MD);
        
		// Without accounts, the default ticket is the serial number as text. It is taken after
		// autoIP may have zeroed it.
		if(M_CARTON_VIRTUAL && !USAR_CUENTAS) ticket_defecto = Integer.toString(numero_serie);
		
		ip_ab400 = ini.ReadString("ConfGlobal","IPAB400",ip_ab400);
		ip_broadcast = ini.ReadString("Conf","IPBroadcast","192.168.3.255");
			
		venta_electronica_autor = ini.ReadBoolean("ConfGlobal","VentaElectronica", false);
        venta_electronica_autor = M_CARTON_VIRTUAL;

		semi_automatico = ini.ReadInteger("ConfGlobal","SemiAutomatico", 0);
		sonido =  ini.ReadInteger("ConfGlobal","Sonido", 1);

		nombre_sala1 = ini.ReadString("ConfGlobal","NombreSala1","");
		nombre_sala2 = ini.ReadString("ConfGlobal","NombreSala2","");
		ver_cualquier_carton = ini.ReadInteger("ConfGlobal","VerCualquierCarton", 0);
		sonido_premios =  ini.ReadInteger("ConfGlobal","SonidoPremios", 1);
		soporte_simultaneo = ini.ReadInteger("ConfGlobal","Simultaneo", 0);
		
		cartonesmaximos = ini.ReadInteger("Entorno","CartonesMaximos", 999);
		cartonesminimos = ini.ReadInteger("Entorno","CartonesMinimos", 1);
        
		largo_defecto = ini.ReadInteger("Entorno","Serie",9000);
		forzar_serie = ini.ReadInteger("Entorno","ForzarSerie", 1);
		forzar_serie = 0;
        rovira = ini.ReadInteger("Entorno","Rovira", 1);
		usar_fb = ini.ReadInteger("Entorno","UsarFB", 0);
		decimales_partida = ini.ReadInteger("Entorno","Decimales", 2);
		forzar_panel = ini.ReadInteger("Entorno","ForzarPanel", 0);
		servicio_ver_carton =  ini.ReadInteger("Entorno","ServVerCarton", 1);
        servicio_juegos = ini.ReadInteger("Entorno","ServJuegos", 1);
		servicio_internet = ini.ReadInteger("Entorno","ServInternet", 0);
		limite_sala_desde = ini.ReadInteger("Entorno","MadridDesde", 1);
		limite_sala_hasta = ini.ReadInteger("Entorno","MadridHasta", 9000);
		rovira = 1;
        
		if(QTablet.ModoIPAD != 0)
			largo_defecto = 3888;
		else
			largo_defecto = 9004;

		segundos_suspension = ini.ReadInteger("Entorno","SegundosSuspension",0);		
    }
	
    /**
     * Writes the current settings back under the same sections and keys LeeConfiguracion reads,
     * plus NumeroSerie and NumTicket. Nothing reaches the file until ini.Save().
     */
    void SalvaConfiguracion()
	{
		TIniFile ini = new TIniFile("global.properties");
		
		numero_serie = identificacion;
		ini.WriteBoolean("ConfGlobal","MODO_BER",	MODO_BER);
		ini.WriteInteger("Conf","nSala", nSala);		
		ini.WriteInteger("ConfGlobal","TipoServidor", QTablet.ModoIPAD);
		ini.WriteInteger("Conf","NumeroSerie", numero_serie);
		ini.WriteString("ConfGlobal","IPAB400",ip_ab400);
		ini.WriteString("Conf","NumTicket",ticket_defecto);
		ini.WriteString("Conf","IPBroadcast",ip_broadcast);
		ini.WriteBoolean("ConfGlobal","InstalacionCartonVirtual", M_CARTON_VIRTUAL);
		ini.WriteBoolean("ConfGlobal","autoIP",autoIP);
		
		ini.WriteBoolean("ConfGlobal","UsarCuentas", USAR_CUENTAS);
		ini.WriteBoolean("ConfGlobal","EsNoumea",es_noumea);
		ini.WriteBoolean("ConfGlobal","VentaElectronica",venta_electronica_autor);
		ini.WriteInteger("ConfGlobal","SemiAutomatico", semi_automatico);
		ini.WriteInteger("ConfGlobal","Sonido", sonido);
		ini.WriteBoolean("ConfGlobal","ApagarAlPerderAlimentacion",apagar_al_perder_alimentacion);
		ini.WriteBoolean("ConfGlobal","MaterialDesign",MD);
		
		ini.WriteString("ConfGlobal","NombreSala1",nombre_sala1);
		ini.WriteString("ConfGlobal","NombreSala2",nombre_sala2);
		ini.WriteInteger("ConfGlobal","VerCualquierCarton", ver_cualquier_carton);	
		ini.WriteInteger("ConfGlobal","SonidoPremios", sonido_premios);
		ini.WriteInteger("ConfGlobal","Simultaneo", soporte_simultaneo);

		ini.WriteInteger("Entorno","Identificacion", identificacion);
		ini.WriteInteger("Entorno","CartonesMaximos", cartonesmaximos);
		ini.WriteInteger("Entorno","CartonesMinimos", cartonesminimos);
		ini.WriteInteger("Entorno","Serie",largo_defecto);
		ini.WriteInteger("Entorno","ForzarSerie", forzar_serie);
		ini.WriteInteger("Entorno","Rovira", rovira);
		ini.WriteInteger("Entorno","UsarFB", usar_fb);
		ini.WriteInteger("Entorno","Decimales", decimales_partida);
		ini.WriteInteger("Entorno","ForzarPanel", forzar_panel);
        ini.WriteInteger("Entorno","ServVerCarton", servicio_ver_carton);		
		ini.WriteInteger("Entorno","ServJuegos", servicio_juegos);		
		ini.WriteInteger("Entorno","ServInternet", servicio_internet);		
		ini.WriteInteger("Entorno","MadridDesde", limite_sala_desde);		
		ini.WriteInteger("Entorno","MadridHasta", limite_sala_hasta);		
		ini.WriteInteger("Entorno","SegundosSuspension", segundos_suspension);		
		
		ini.Save();  	
    }
	
    /**
     * i starts at 6: the known locales fill slots 0..5 with the local language first. For other
     * locales each existing file listed in idiomas.txt is added from slot 0 on.
     */
    void CargaIdiomas()
    {		
        String idioma = Locale.getDefault().getLanguage();
        int i = 6;
        
        if(idioma.equals("es"))
        {
        	ficheros_idioma[0] = "espanol.idi";
        	ficheros_idioma[1] = "ingles.idi";
        	ficheros_idioma[2] = "frances.idi";
        	ficheros_idioma[3] = "italia.idi";
        	ficheros_idioma[4] = "portugue.idi";
        	ficheros_idioma[5] = "catalan.idi";    
        }
        else if(idioma.equals("en"))
        {
        	ficheros_idioma[0] = "ingles.idi";
           	ficheros_idioma[1] = "espanol.idi";
        	ficheros_idioma[2] = "frances.idi";
        	ficheros_idioma[3] = "italia.idi";
        	ficheros_idioma[4] = "portugue.idi";
        	ficheros_idioma[5] = "catalan.idi";    
        }
        else if(idioma.equals("it"))
        {
        	ficheros_idioma[0] = "italia.idi";
           	ficheros_idioma[1] = "ingles.idi";
        	ficheros_idioma[2] = "frances.idi";
        	ficheros_idioma[3] = "espanol.idi";
        	ficheros_idioma[4] = "portugue.idi";
        	ficheros_idioma[5] = "catalan.idi";    
        }
        else if(idioma.equals("fr"))
        {
        	ficheros_idioma[0] = "frances.idi";
           	ficheros_idioma[1] = "ingles.idi";
        	ficheros_idioma[2] = "espanol.idi";
        	ficheros_idioma[3] = "italia.idi";
        	ficheros_idioma[4] = "portugue.idi";
        	ficheros_idioma[5] = "catalan.idi";    
        }
        else if(idioma.equals("pt"))
        {
        	ficheros_idioma[0] = "portugue.idi";
           	ficheros_idioma[1] = "espanol.idi";
        	ficheros_idioma[2] = "ingles.idi";
        	ficheros_idioma[3] = "frances.idi";
        	ficheros_idioma[4] = "italia.idi";
        	ficheros_idioma[5] = "catalan.idi";   
        }
        else if(idioma.equals("ca"))
        {
        	ficheros_idioma[0] = "catalan.idi";
           	ficheros_idioma[1] = "espanol.idi";
        	ficheros_idioma[2] = "ingles.idi";
        	ficheros_idioma[3] = "frances.idi";
        	ficheros_idioma[4] = "portugue.idi";
        	ficheros_idioma[5] = "italia.idi";    
        }
        else if(idioma.equals("lv"))
        {
        	ficheros_idioma[0] = "letonia.idi";
           	ficheros_idioma[1] = "ingles.idi";
        	ficheros_idioma[2] = "frances.idi";
        	ficheros_idioma[3] = "espanol.idi";
        	ficheros_idioma[4] = "portugue.idi";
        	ficheros_idioma[5] = "italia.idi";    
        	// Replaces the region chosen in the constructor, since CargaIdiomas runs after it.
        	P2REGION_DEF = "LET";
        }
        else
        {
        	// Locales not listed above fall back to idiomas.txt. Each line naming a file that
        	// exists under data/idiomas takes the next slot, so i ends as the count of usable
        	// files.
        	String cadena="";
        	i = 0;
        	
        	FileHandle f = Gdx.files.internal("data/idiomas/"+"idiomas.txt");
    		InputStream in = f.read();
    		BufferedReader br = new BufferedReader(new InputStreamReader(in));

    		try {
				while((cadena=br.readLine())!=null)
				{
					String fidioma = "data/idiomas/"+cadena;
					
					FileHandle aux = Gdx.files.internal(fidioma);
					
					if(aux.exists())
					{
						ficheros_idioma[i] = cadena;
						i++;
					}
				}
				br.close();   			
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
        
        idiomas_disponibles = i;
        
        // Every available slot is loaded right away, so a slot naming a missing file makes
        // f.read() fail here.
        for(i=0;i<idiomas_disponibles;i++)
        {
        	CargaIdioma(i);
        }
    }
    
    /**
     * Reads the whole file into a list of lines, then looks up each key with Read; that is 512
     * phrase lookups plus 44 others, each scanning all lines. The "=" in the match keeps "Frase1"
     * from matching a "Frase10=" line.
     */
    void CargaIdioma(int indice)
	{
		String cadena="";
		List<String> todo = new ArrayList<String>();
		
		FileHandle f = Gdx.files.internal("data/idiomas/"+ficheros_idioma[indice]);
		InputStream in = f.read();
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		
		try {
			while((cadena=br.readLine())!=null)
			{
				todo.add(cadena);
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		   	
		
	    // Flag texture and charset are integers that default to 0 when absent or empty.
	    texturas_idiomas[indice] = Read(todo,"Bandera",0);
	    idiomas_charset[indice] = Read(todo,"Charset",0);
		
		for(int k=0;k<512;k++) frases[k][indice] = Read(todo,"Frase"+Integer.toString(k),"");
		
		traduccion_premios[0][indice] = Read(todo,"NumPartida","Partida");
		traduccion_premios[1][indice] = Read(todo,"Precio","Precio");
		traduccion_premios[2][indice] = Read(todo,"PremioLinea","Premio Linea");
		traduccion_premios[3][indice] = Read(todo,"PremioBingo","Premio Bingo");
		traduccion_premios[4][indice] = Read(todo,"PrimerCarton","Desde");
		traduccion_premios[5][indice] = Read(todo,"UltimoCarton","Hasta");
		traduccion_premios[6][indice] = Read(todo,"LargoSerie","L.Serie");
		traduccion_premios[7][indice] = Read(todo,"CartonesVendidos","Cart.Vendidos");
		traduccion_premios[8][indice] = Read(todo,"AcumuladoLinea","Acum.Linea");
		traduccion_premios[9][indice] = Read(todo,"Acumulado","Acumulado");
		traduccion_premios[10][indice] = Read(todo,"Reserva","Reserva");
		traduccion_premios[11][indice] = Read(todo,"Superbingo","Superbingo");
		traduccion_premios[12][indice] = Read(todo,"BolaTope","Bola Tope");
		traduccion_premios[13][indice] = Read(todo,"BolaTopeSuperbingo","Bola Tope");
		traduccion_premios[14][indice] = Read(todo,"Caja","Caja");
		traduccion_premios[15][indice] = Read(todo,"AcumuladoVigente","Acumulado");
		traduccion_premios[16][indice] = Read(todo,"BolaTopeVigente","Bola Tope");
		traduccion_premios[17][indice] = Read(todo,"ContadorBolas","Num.Extracciones");
		traduccion_premios[18][indice] = Read(todo,"PremioLineaP","Linea Ptas");
		traduccion_premios[19][indice] = Read(todo,"PremioLineaE","Linea Euros");
		traduccion_premios[20][indice] = Read(todo,"PremioBingoP","Bingo Ptas");
		traduccion_premios[21][indice] = Read(todo,"PremioBingoE","Bingo Euros");
		traduccion_premios[22][indice] = Read(todo,"Otros1","Otros1");
		traduccion_premios[23][indice] = Read(todo,"Otros2","Otros2");
		traduccion_premios[24][indice] = Read(todo,"Otros3","Otros3");
		traduccion_premios[25][indice] = Read(todo,"Otros4","Otros4");
		traduccion_premios[26][indice] = Read(todo,"Otros5","Otros5");
		traduccion_premios[27][indice] = Read(todo,"Otros6","Otros6");
		traduccion_premios[28][indice] = Read(todo,"Otros7","Otros7");
		traduccion_premios[29][indice] = Read(todo,"Otros8","Otros8");
		traduccion_premios[30][indice] = Read(todo,"Otros9","Otros9");
		traduccion_premios[31][indice] = Read(todo,"Otros10","Otros10");
		traduccion_premios[32][indice] = Read(todo,"Otros11","Otros11");
		traduccion_premios[33][indice] = Read(todo,"Otros12","Otros12");
		traduccion_premios[34][indice] = Read(todo,"Otros13","Otros13");
		traduccion_premios[35][indice] = Read(todo,"Otros14","Otros14");
		traduccion_premios[36][indice] = Read(todo,"Otros15","Otros15");
		traduccion_premios[37][indice] = Read(todo,"Otros16","Otros16");
		traduccion_premios[38][indice] = Read(todo,"Otros17","Otros17");
		traduccion_premios[39][indice] = Read(todo,"Otros18","Otros18");
		traduccion_premios[40][indice] = Read(todo,"Otros19","Otros19");
		traduccion_premios[41][indice] = Read(todo,"Otros20","Otros20");
	}
    
    /**
     * Returns the first "key=" line with a non-empty value, parsed as an int. Empty values are
     * skipped and the search goes on. A non-numeric value throws NumberFormatException, and with
     * no match the default comes back.
     */
    int Read(List<String> bt, String key, int def) 
    {
        String cadena;
        int i = 0;
        int v = def;
        String tok = "";
        
        for(i=0;i<bt.size();i++)
        {
        	cadena = bt.get(i);
        	
    		if (cadena.startsWith(key + "="))
    		{
    			tok = cadena.substring(key.length()+1);
    			if(tok.length()>0)
    			{
    				v = Integer.parseInt(tok);
    				break;
    			}
    		}
        }
        
        return v;
    }

    /**
     * One leading and one trailing quote are stripped. Each following line whose first non-blank
     * char is a quote is appended after a backslash, until the end of the lines, an empty line or
     * an unquoted line. Example: Frase3="Hola then "mundo" gives Hola\mundo. A bare "key=" returns
     * the empty string, not the default.
     */
    String Read(List<String> bt, String key, String def) 
    {
        String cadena;
        int i = 0;
        int j = 0;
        StringBuilder v = new StringBuilder();
        StringBuilder tok = new StringBuilder();


        for(i=0;i<bt.size();i++)
        {
        	cadena = bt.get(i);
        	
    		if (cadena.startsWith(key + "="))
    		{
    			tok.append(cadena.substring(key.length()+1));
    			
    			// Las lineas siguientes que empiezan por comillas continuan el valor
    			while(true)
    			{
    				if(tok.length()<=0) return v.toString();
    				
    				if(tok.charAt(0) == '"')
    					tok.deleteCharAt(0);
    				
    				if(tok.length()>1 && tok.charAt(tok.length()-1) == '"')
    					tok.setLength(tok.length()-1);
    				
    				v.append(tok.toString());
    				
    				if(++i >= bt.size()) break;
    				cadena = bt.get(i);
    				
    				if(cadena.length()==0) break;
    				tok.setLength(0);

    				for(j=0; j<cadena.length() && Character.isWhitespace(cadena.charAt(j)) ;j++);
    				if(j>=cadena.length() || cadena.charAt(j) !='"') return v.toString();
    				v.append("\\");
    				tok.append(cadena.substring(j));    				
    			}
    		}
        }
        
        return (v.length()>0) ? v.toString() : def;
    }
    
	/**
	 * categoria 0 and 101 are the line categories (EsCategoriaDeLinea) and 201 is the refund
	 * category summed by PremiosReintegros.
	 */
	class GanadorVV 
	{
		int categoria;
		int carton;
		double premio;
	}
	
    GanadorVV ganadores_vv[] = new GanadorVV[128]; 
    int n_cartones_ganadores_vv = 0;
    GanadorVV ganadores_vv_copia[] = new GanadorVV[128]; 
    int n_cartones_ganadores_vv_copia = 0;
    
    public boolean USAR_ORDENBOLAS = true;
    public boolean USAR_TRICOLOR = true;
    
    public int n_multiacumulados = 0;
    
    
    void InitGanadores()
    {
    	n_cartones_ganadores_vv  = 0;
    }

    /**
     * Snapshots the bought ranges, columns 0 to 2, and empties the copy list only while
     * owner.ya_iniciados is 0, so later calls keep the snapshot.
     */
    void InitGanadoresCopia()
    {
    	if(owner.ya_iniciados==0)
    	{
    		n_cartones_ganadores_vv_copia = 0;
    		pares_rellenados_copia = pares_rellenados;

    		for(int i=0;i<pares_rellenados;i++)
    		{
    			pares_comprados_copia[i][0] = pares_comprados[i][0];
    			pares_comprados_copia[i][1] = pares_comprados[i][1];
    			pares_comprados_copia[i][2] = pares_comprados[i][2];
    		}
    	}
    }

    /**
     * Keeps only line winners. Non-line entries get card 0, and the second pass compacts away
     * every entry with card 0. Example: [line c5, bingo c9, line c12] becomes [line c5, line c12]
     * with a count of 2.
     */
    void InitGanadoresBingo()
    {
    	int i = 0;
    	int j = 0;
    	
    	for(i=0;i<n_cartones_ganadores_vv;i++)
    	{
    		if(ganadores_vv[i].categoria == 0 || ganadores_vv[i].categoria == 101) continue;
    		
    		ganadores_vv[i].carton = 0;
    		ganadores_vv[i].premio = 0;
    	}
    	
    	for(i=0,j=0;i<n_cartones_ganadores_vv;i++)
    	{
    		ganadores_vv[j].categoria = ganadores_vv[i].categoria;
    		ganadores_vv[j].carton = ganadores_vv[i].carton;
    		ganadores_vv[j].premio = ganadores_vv[i].premio;
    		
    		if(ganadores_vv[j].carton != 0) j++;
    	}
    	
    	n_cartones_ganadores_vv = j;
    }

    
    /**
     * If the (categoria, carton) pair is already listed, only its prize is updated and the
     * unchanged count is returned. Otherwise the winner is added only if the card lies in a bought
     * range, and the new count is returned. A card that was not bought returns 0 and is not
     * stored.
     */
    int AppendGanador(int categoria, int carton, double premio)
    {
    	for(int i=0;i<n_cartones_ganadores_vv;i++)
    	{
    		if(ganadores_vv[i].categoria == categoria && ganadores_vv[i].carton == carton)
    		{
    			ganadores_vv[i].premio = premio;
    			return(n_cartones_ganadores_vv);
    		}
    	}
    	
    	for(int i=0;i<pares_rellenados;i++)
    	{
    		if(pares_comprados[i][1] != 0)
    		{
    			if(pares_comprados[i][0]<=carton && carton<=pares_comprados[i][1])
    			{
    				ganadores_vv[n_cartones_ganadores_vv].categoria = categoria;
    				ganadores_vv[n_cartones_ganadores_vv].carton = carton;
    				ganadores_vv[n_cartones_ganadores_vv].premio = premio;
    				n_cartones_ganadores_vv++;    				
    				
    				return(n_cartones_ganadores_vv);
    			}
    		} 
    		else
    		{
    			if(pares_comprados[i][0]==carton)
    			{
    				ganadores_vv[n_cartones_ganadores_vv].categoria = categoria;
    				ganadores_vv[n_cartones_ganadores_vv].carton = carton;
    				ganadores_vv[n_cartones_ganadores_vv].premio = premio;
    				n_cartones_ganadores_vv++;    				
    				
    				return(n_cartones_ganadores_vv);    				
    			}	
    		}	
    	}
    	
    	return(0);
    }
    
    /**
     * Same as AppendGanador, but against the snapshot taken by InitGanadoresCopia.
     */
    int AppendGanadorCopia(int categoria, int carton, double premio)
    {
    	for(int i=0;i<n_cartones_ganadores_vv_copia;i++)
    	{
    		if(ganadores_vv_copia[i].categoria == categoria && ganadores_vv_copia[i].carton == carton)
    		{
    			ganadores_vv_copia[i].premio = premio;
    			return(n_cartones_ganadores_vv_copia);
    		}
    	}
    	
    	for(int i=0;i<pares_rellenados_copia;i++)
    	{
    		if(pares_comprados_copia[i][1] != 0)
    		{
    			if(pares_comprados_copia[i][0]<=carton && carton<=pares_comprados_copia[i][1])
    			{
    				ganadores_vv_copia[n_cartones_ganadores_vv_copia].categoria = categoria;
    				ganadores_vv_copia[n_cartones_ganadores_vv_copia].carton = carton;
    				ganadores_vv_copia[n_cartones_ganadores_vv_copia].premio = premio;
    				n_cartones_ganadores_vv_copia++;    				
    				
    				return(n_cartones_ganadores_vv_copia);
    			}
    		} 
    		else
    		{
    			if(pares_comprados_copia[i][0]==carton)
    			{
    				ganadores_vv_copia[n_cartones_ganadores_vv_copia].categoria = categoria;
    				ganadores_vv_copia[n_cartones_ganadores_vv_copia].carton = carton;
    				ganadores_vv_copia[n_cartones_ganadores_vv_copia].premio = premio;
    				n_cartones_ganadores_vv_copia++;        				
    				
    				return(n_cartones_ganadores_vv_copia);    				
    			}	
    		}	
    	}
    	
    	return(0);
    }

    boolean EsCategoriaDeLinea(int cat)
    {
    	return(cat==0 || cat==101);
    }

    double PremiosReintegros()
    {
    	double total = 0f;
    	
    	for(int i=0;i<n_cartones_ganadores_vv;i++)
    	{
    		if(ganadores_vv[i].categoria==201)
    			total += ganadores_vv[i].premio;
    	}
    	
    	return(total);
    }

    double PremiosReintegrosCopia()
    {
    	double total = 0f;
    	
    	for(int i=0;i<n_cartones_ganadores_vv_copia;i++)
    	{
    		if(ganadores_vv_copia[i].categoria==201)
    			total += ganadores_vv_copia[i].premio;
    	}
    	
    	return(total);
    }

    double PremiosDeLinea()
    {
    	double total = 0f;
    	
    	for(int i=0;i<n_cartones_ganadores_vv;i++)
    	{
    		if(ganadores_vv[i].categoria==0 || ganadores_vv[i].categoria==101)
    			total += ganadores_vv[i].premio;
    	}
    	
    	return(total);
    }

    /**
     * Everything that is not a line prize, refunds (categoria 201) included.
     */
    double PremiosDeBingo()
    {
    	return(PremiosPendientes()-PremiosDeLinea());
    }

    double PremiosPendientes()
    {
    	double total = 0f;
    	
    	for(int i=0;i<n_cartones_ganadores_vv;i++)
    	{
    		
    		total += ganadores_vv[i].premio;
    	}
    	
    	return(total);
    }
    
    /**
     * Rebuilds the 16-bucket histogram by balls still missing: 5 minus hits per line in line play
     * (jugando_a 0 or 1), 15 minus hits in bingo play (2), and 10 minus hits of each pair of lines
     * in two-line play (3). vendidos counts sold cards, comprados counts bought lines or cards,
     * and unicos counts each bought card once at its best entry. It then rebuilds the card lists.
     */
    void CalcularBingometro()
    {
    	int i;
    	
    	for(i=0;i<estado_bingometro.length;i++)
    	{
    		if(estado_bingometro[i]==null) estado_bingometro[i] = new info_bingometro();
    		estado_bingometro[i].vendidos = 0;
    		estado_bingometro[i].comprados = 0;
    		estado_bingometro[i].unicos = 0;
    	}
    	
    	EstableceInicioMarcaje();
    	
    	if(jugando_a == 0 || jugando_a == 1)
    	{
    		for(i=carton_inicial_en_marcaje;i<largo_de_la_serie;i++)
    		{
    			if(estado_cartones[i].vendido == 0 && estado_cartones[i].comprado == 0) continue;
    			
    			int el_maximo_en_linea = -1;
    			int en_la_linea = -1;
    			
    			for(int j=0;j<3;j++)
    			{
    				// En Brasil solo cuentan las lineas activas del subjuego
    				if((subjuego_brasil & SUB_3LINEAS) != 0 && !(j == 0 ? (subjuego_brasil & SUB_3LINEAS_SUP) != 0 :
    				                                      j == 1 ? (subjuego_brasil & SUB_3LINEAS_CEN) != 0 :
    				                                      j != 2 || (subjuego_brasil & SUB_3LINEAS_INF) != 0)) continue;
    				
    				if((subjuego_brasil & SUB_DUPLOLINEA) != 0 && (subjuego_brasil & SUB_DUPLOLINEA_TER) == 0 && (subjuego_brasil & SUB_DUPLOLINEA_TODO) == 0) continue;
    				
    				if(estado_cartones[i].vendido != 0 && estado_cartones[i].comprado == 0)
    					estado_bingometro[5 - estado_cartones[i].lineas[j]].vendidos++;
    				
    				if(el_maximo_en_linea < estado_cartones[i].lineas[j])
    				{
    					el_maximo_en_linea = estado_cartones[i].lineas[j];
    					en_la_linea = j;
    				}
    				
    				if(estado_cartones[i].comprado != 0)
    					estado_bingometro[5 - estado_cartones[i].lineas[j]].comprados++;
    			}
    			
    			// en_la_linea stays -1 when every line was skipped, and then the card adds nothing
    			// to unicos.
    			if(estado_cartones[i].comprado != 0 && en_la_linea >= 0)
    				estado_bingometro[5 - estado_cartones[i].lineas[en_la_linea]].unicos++;
    		}
    	}
    	else if(jugando_a == 2)
    	{
    		for(i=carton_inicial_en_marcaje;i<largo_de_la_serie;i++)
    		{
    			if(estado_cartones[i].vendido != 0 && estado_cartones[i].comprado == 0)
    				estado_bingometro[15 - estado_cartones[i].bingo].vendidos++;
    			
    			if(((subjuego_brasil & SUB_DUPLOBINGO) == 0 || (subjuego_brasil & SUB_DUPLOBINGO_TER) != 0 || (subjuego_brasil & SUB_DUPLOBINGO_TODO) != 0) && estado_cartones[i].comprado != 0)
    			{
    				estado_bingometro[15 - estado_cartones[i].bingo].comprados++;
    				estado_bingometro[15 - estado_cartones[i].bingo].unicos++;
    			}
    		}
    	}
    	else if(jugando_a == 3)
    	{
    		for(i=carton_inicial_en_marcaje;i<largo_de_la_serie;i++)
    		{
    			if(estado_cartones[i].vendido == 0 && estado_cartones[i].comprado == 0) continue;
    			
    			// Aciertos de cada pareja de lineas
    			int [] enes = { estado_cartones[i].lineas[0] + estado_cartones[i].lineas[1],
    			                estado_cartones[i].lineas[0] + estado_cartones[i].lineas[2],
    			                estado_cartones[i].lineas[1] + estado_cartones[i].lineas[2] };
    			
    			// A card adds one entry per pair of lines, so each counter it touches grows by
    			// three.
    			for(int z=0;z<3;z++)
    			{
    				if(estado_cartones[i].vendido != 0) estado_bingometro[10 - enes[z]].vendidos++;
    				if(estado_cartones[i].comprado != 0) estado_bingometro[10 - enes[z]].comprados++;
    				if(estado_cartones[i].comprado != 0) estado_bingometro[10 - enes[z]].unicos++;
    			}
    		}
    	}
    	
    	delante = 0;
    	// Sums the sold entries in buckets nearer completion than the best bucket holding a bought
    	// card. Example: comprados 0,0,3 and vendidos 1,4,... in buckets 0..2 give delante = 5.
    	for(int m=0;m<16 && estado_bingometro[m].comprados == 0;m++) delante += estado_bingometro[m].vendidos;
    	
    	int no = 0;
    	int k = 0;
    	
    	// k indexes cartones_ordenados, which can get several entries per card, and no indexes
    	// cartones_no_ordenados, which gets one per bought card. Slot k of both arrays is cleared
    	// on each visited card, so entries left from an earlier call are reset as the lists grow.
    	for(i=carton_inicial_en_marcaje;i<largo_de_la_serie && k<largo_de_la_serie;i++)
    	{
    		cartones_ordenados[k].aciertos = 0;
    		cartones_ordenados[k].linea = 0;
    		cartones_ordenados[k].ncarton = 0;
    		cartones_no_ordenados[k].aciertos = 0;
    		cartones_no_ordenados[k].linea = 0;
    		cartones_no_ordenados[k].ncarton = 0;
    		cartones_no_ordenados[k].nivel_apuesta = 100;
    		
    		if(estado_cartones[i].comprado == 0) continue;
    		
    		cartones_no_ordenados[no].ncarton = CR(i+1);
    		cartones_no_ordenados[no].nivel_apuesta = estado_cartones[i].nivel_apuesta;
    		
    		if(jugando_a == 1 || jugando_a == 0)
    		{
    			int en_linea_local = -1;
    			int el_max_local = -1;
    			
    			for(int j=0;j<3;j++)
    			{
    				if(((subjuego_brasil & SUB_3LINEAS) == 0 || (j == 0 ? (subjuego_brasil & SUB_3LINEAS_SUP) != 0 :
    				                                      j == 1 ? (subjuego_brasil & SUB_3LINEAS_CEN) != 0 :
    				                                      j != 2 || (subjuego_brasil & SUB_3LINEAS_INF) != 0))
    				   && estado_cartones[i].lineas[j] > el_max_local)
    				{
    					el_max_local = estado_cartones[i].lineas[j];
    					en_linea_local = j;
    				}
    			}
    			
    			cartones_no_ordenados[no].linea = en_linea_local;
    			cartones_no_ordenados[no].aciertos = el_max_local;
    			
    			// With more than 3 bought cards and no hits on the best line, or with bought cards
    			// times 3 reaching the series length, the card gets one entry for its best line.
    			// Otherwise it gets one entry per line with hits, or every active line when 3 or
    			// fewer cards are bought.
    			if((el_max_local == 0 && cartones_comprados > 3) || cartones_comprados*3 >= largo_de_la_serie)
    			{
    				cartones_ordenados[k].ncarton = CR(i+1);
    				cartones_ordenados[k].linea = (en_linea_local == -1) ? 0 : en_linea_local;
    				cartones_ordenados[k].nivel_apuesta = estado_cartones[i].nivel_apuesta;
    				cartones_ordenados[k].aciertos = estado_cartones[i].lineas[en_linea_local];
    				k++;
    			}
    			else
    			{
    				for(int j=0;j<3;j++)
    				{
    					if(((subjuego_brasil & SUB_3LINEAS) == 0 || (j == 0 ? (subjuego_brasil & SUB_3LINEAS_SUP) != 0 :
    					                                      j == 1 ? (subjuego_brasil & SUB_3LINEAS_CEN) != 0 :
    					                                      j != 2 || (subjuego_brasil & SUB_3LINEAS_INF) != 0))
    					   && (estado_cartones[i].lineas[j] > 0 || cartones_comprados <= 3))
    					{
    						cartones_ordenados[k].ncarton = CR(i+1);
    						cartones_ordenados[k].linea = j;
    						cartones_ordenados[k].nivel_apuesta = estado_cartones[i].nivel_apuesta;
    						cartones_ordenados[k].aciertos = estado_cartones[i].lineas[j];
    						k++;
    					}
    				}
    			}
    		}
    		else if(jugando_a == 2)
    		{
    			cartones_no_ordenados[no].aciertos = estado_cartones[i].bingo;
    			cartones_ordenados[k].ncarton = CR(i+1);
    			cartones_ordenados[k].nivel_apuesta = estado_cartones[i].nivel_apuesta;
    			cartones_ordenados[k].aciertos = estado_cartones[i].bingo;
    			k++;
    		}
    		else if(jugando_a == 3)
    		{
    			int [] enes = { estado_cartones[i].lineas[0] + estado_cartones[i].lineas[1],
    			                estado_cartones[i].lineas[0] + estado_cartones[i].lineas[2],
    			                estado_cartones[i].lineas[1] + estado_cartones[i].lineas[2] };
    			
    			for(int z=0;z<3;z++)
    			{
    				cartones_ordenados[k].ncarton = CR(i+1);
    				cartones_ordenados[k].linea = z;
    				cartones_ordenados[k].nivel_apuesta = estado_cartones[i].nivel_apuesta;
    				cartones_ordenados[k].aciertos = enes[z];
    				k++;
    			}
    			
    			cartones_no_ordenados[no].linea = 0;
    			cartones_no_ordenados[no].aciertos = Math.max(Math.max(enes[0], enes[1]), enes[2]);
    		}
    		
    		no++;
    	}
    	
    	// El carton preferido asignado pasa al final de la lista no ordenada
    	if(preferidos.n_carton_preferido_asignado != 0)
    	{
    		for(i=0;i<no;i++)
    		{
    			if(cartones_no_ordenados[i].ncarton == preferidos.n_carton_preferido_asignado)
    			{
    				CartonOrdenado co = cartones_no_ordenados[i];
    				int m;
    				
    				// Shifts the later entries left by one so the others keep their order, then
    				// puts the preferred card in the last used slot.
    				for(m=i;m<no-1;m++) cartones_no_ordenados[m] = cartones_no_ordenados[m+1];
    				cartones_no_ordenados[m] = co;
    				break;
    			}
    		}
    	}
    	
    	// Only the k filled entries are sorted; the next slots up to index 63 are then zeroed so a
    	// reader sees empty entries after the list.
    	Ordena(cartones_ordenados, k);
    	
    	for(;k<64 && k<largo_de_la_serie;k++)
    	{
    		cartones_ordenados[k].aciertos = 0;
    		cartones_ordenados[k].linea = 0;
    		cartones_ordenados[k].ncarton = 0;
    	}
    	
    	// When a bought line or card is complete (bucket 0) and CONEI auto-prize is on, the drawn
    	// balls are snapshotted into bolas_salidas_conei.
    	if(estado_bingometro[0].comprados != 0 && auto_premio_CONEI != 0)
    	{
    		for(i=0;i<90;i++)
    		{
    			if(bolas_salidas[i] != 0) bolas_salidas_conei[i] = 1;
    			else                      bolas_salidas_conei[i] = 0;
    		}
    	}
    	
    	// Refunds are recomputed for the last drawn ball every time the bingometer is rebuilt.
    	CalcularReintegros();
    }
    
    /**
     * Only a drawn ball is undone. It is removed from the draw order, keeping the rest in
     * sequence, and its line and card counts are decremented in every series from series 0. The
     * bingometer is rebuilt even when the ball was not drawn.
     */
    void DesmarcarBola(int bola)
    {
    	if(bola>=1 && bola<=90 && bolas_salidas[bola-1] > 0)
    	{
    		bolas_salidas[bola-1] = 0;
    		
    		for(int i=0;i<contador_de_bolas;i++)
    		{
    			if(orden_de_bolas[i] == bola)
    			{
    				for(int j=i+1;j<contador_de_bolas;j++) orden_de_bolas[j-1] = orden_de_bolas[j];
    				contador_de_bolas--;
    				break;
    			}
    		}
    		
    		for(int i=0;i<numero_de_series;i++)
    		{
    			int en_que_carton = (cartones_codificados[bola-1][i] & 0x0f) + i*6;
    			int en_que_linea  = (cartones_codificados[bola-1][i] & 0xf0) >> 4;
    			
    			estado_cartones[en_que_carton].lineas[en_que_linea]--;
    			estado_cartones[en_que_carton].bingo--;
    		}
    	}
    	
    	CalcularBingometro();
    }
    
    /**
     * Both start points go back to 0 unless the region is BDM with electronic sale active; in that
     * case marking skips the first 20000 series (120000 cards).
     */
    void EstableceInicioMarcaje()
    {
    	carton_inicial_en_marcaje = 0;
    	serie_inicial_en_marcaje = 0;
    	
    	if(P2REGION_DEF != null && P2REGION_DEF.equalsIgnoreCase("BDM") && VentaElectronicaOK())
    	{
    		serie_inicial_en_marcaje = 20000;
    		carton_inicial_en_marcaje = 120000;
    	}
    }
    
    /**
     * Recomputes all hit counts from scratch from bolas_salidas, starting at the marking start
     * points, then rebuilds the bingometer. Callers use it after the set of bought cards or the
     * series changes.
     */
    void MarcarTodas()
    {
    	int i;
    	
    	EstableceInicioMarcaje();
    	
    	for(i=carton_inicial_en_marcaje;i<largo_de_la_serie;i++)
    	{
    		estado_cartones[i].lineas[0] = 0;
    		estado_cartones[i].lineas[1] = 0;
    		estado_cartones[i].lineas[2] = 0;
    		estado_cartones[i].bingo = 0;
    	}
    	
    	for(int bola=1;bola<=90;bola++)
    	{
    		if(bolas_salidas[bola-1] <= 0) continue;
    		
    		for(i=serie_inicial_en_marcaje;i<numero_de_series;i++)
    		{
    			int en_que_carton = (cartones_codificados[bola-1][i] & 0x0f) + i*6;
    			int en_que_linea  = (cartones_codificados[bola-1][i] & 0xf0) >> 4;
    			
    			estado_cartones[en_que_carton].bingo++;
    			
    			// En Brasil solo cuentan las lineas activas del subjuego
    			if(!owner.st.P2REGION_DEF.equalsIgnoreCase("BRA") || (subjuego_brasil & SUB_3LINEAS) == 0 ||
    			   (en_que_linea == 0 ? (subjuego_brasil & SUB_3LINEAS_SUP) != 0 :
    			    en_que_linea == 1 ? (subjuego_brasil & SUB_3LINEAS_CEN) != 0 :
    			    en_que_linea != 2 || (subjuego_brasil & SUB_3LINEAS_INF) != 0))
    				estado_cartones[en_que_carton].lineas[en_que_linea]++;
    		}
    	}
    	
    	CalcularBingometro();
    }
    
    /**
     * Same recount into the _conei counters from bolas_salidas_conei, without the Brazil line
     * filter and without rebuilding the bingometer.
     */
    void MarcarTodasConei()
    {
    	int i;
    	
    	EstableceInicioMarcaje();
    	
    	for(i=carton_inicial_en_marcaje;i<largo_de_la_serie;i++)
    	{
    		estado_cartones[i].lineas_conei[0] = 0;
    		estado_cartones[i].lineas_conei[1] = 0;
    		estado_cartones[i].lineas_conei[2] = 0;
    		estado_cartones[i].bingo_conei = 0;
    	}
    	
    	for(int bola=1;bola<=90;bola++)
    	{
    		if(bolas_salidas_conei[bola-1] <= 0) continue;
    		
    		for(i=serie_inicial_en_marcaje;i<numero_de_series;i++)
    		{
    			int en_que_carton = (cartones_codificados[bola-1][i] & 0x0f) + i*6;
    			int en_que_linea  = (cartones_codificados[bola-1][i] & 0xf0) >> 4;
    			
    			estado_cartones[en_que_carton].lineas_conei[en_que_linea]++;
    			estado_cartones[en_que_carton].bingo_conei++;
    		}
    	}
    }
    
    /**
     * Ignores balls outside 1 to 90 or already drawn. Otherwise it records the ball in draw order
     * and adds one hit to the matching card of each series from serie_inicial_en_marcaje. The
     * bingometer is rebuilt either way.
     */
    void MarcarBola(int bola)
    {
    	EstableceInicioMarcaje();
    	
    	if(bola>=1 && bola<=90 && bolas_salidas[bola-1] == 0)
    	{
    		bolas_salidas[bola-1] = 1;
    		orden_de_bolas[contador_de_bolas++] = bola;
    		
    		for(int i=serie_inicial_en_marcaje;i<numero_de_series;i++)
    		{
    			int en_que_carton = (cartones_codificados[bola-1][i] & 0x0f) + i*6;
    			int en_que_linea  = (cartones_codificados[bola-1][i] & 0xf0) >> 4;
    			
    			estado_cartones[en_que_carton].bingo++;
    			
    			// Outside region BRA, or without the three-line flag, every line counts; otherwise
    			// only the lines enabled in subjuego_brasil gain a hit, while bingo always does.
    			if(!owner.st.P2REGION_DEF.equalsIgnoreCase("BRA") || (subjuego_brasil & SUB_3LINEAS) == 0 ||
    			   (en_que_linea == 0 ? (subjuego_brasil & SUB_3LINEAS_SUP) != 0 :
    			    en_que_linea == 1 ? (subjuego_brasil & SUB_3LINEAS_CEN) != 0 :
    			    en_que_linea != 2 || (subjuego_brasil & SUB_3LINEAS_INF) != 0))
    				estado_cartones[en_que_carton].lineas[en_que_linea]++;
    		}
    	}
    	
    	CalcularBingometro();
    }
    
    /**
     * Intervals are [a,b] with b 0 meaning the single card a. If int1 lies inside int2, int1 is
     * emptied to [0,0]. If int1 overlaps or touches int2 from either side, int2 grows to cover it
     * and int1 is emptied. Returns 0 when something changed, 1 otherwise. Example: [5,9] and
     * [10,20] give [0,0] and [5,20].
     */
    int UnirIntervalos(int [] int1, int [] int2)
    {
    	int a1 = int1[0];
    	int b1 = int1[1];
    	int a2 = int2[0];
    	int b2 = int2[1];
    	
    	if(b1 == 0) b1 = a1;
    	if(b2 == 0) b2 = a2;
    	
    	if(a2 <= a1 && b1 <= b2)
    	{
    		a1 = 0;
    		b1 = 0;
    	}
    	else if(a1 <= a2 && b1+1 >= a2 && b1 <= b2)
    	{
    		a2 = a1;
    		a1 = 0;
    		b1 = 0;
    	}
    	else if(b1 >= b2 && a1 >= a2 && a1-1 <= b2)
    	{
    		b2 = b1;
    		a1 = 0;
    		b1 = 0;
    	}
    	
    	// Puts a one-card interval back into the b = 0 form used by the bought-range rows.
    	if(a1 == b1) b1 = 0;
    	if(a2 == b2) b2 = 0;
    	
    	// Devuelve 1 si los intervalos no han cambiado
    	if(a1 == int1[0] && b1 == int1[1] && a2 == int2[0] && b2 == int2[1]) return 1;
    	
    	int1[0] = a1;
    	int1[1] = b1;
    	int2[0] = a2;
    	int2[1] = b2;
    	
    	return 0;
    }
    
    /**
     * Merges bought ranges with the same bet level (column 2). Each pass merges the first pair
     * UnirIntervalos can join, then deletes the first row it emptied (column 0 set to 0). Passes
     * repeat until nothing changes. Since a pair is tried in both orders, containment either way
     * is caught. Bought flags and bet levels are then rebuilt from the ranges before MarcarTodas.
     */
    void OptimizarRangosComprados()
    {
    	int incrementar;
    	int i;
    	
    	do
    	{
    		incrementar = 1;
    		
    		for(i=pares_rellenados-1;i>=0 && incrementar!=0;i--)
    		{
    			for(int j=0;j<pares_rellenados && incrementar!=0;j++)
    			{
    				if(i != j && pares_comprados[i][2] == pares_comprados[j][2])
    					incrementar = UnirIntervalos(pares_comprados[i], pares_comprados[j]);
    			}
    		}
    		
    		if(incrementar == 0)
    		{
    			// Elimina el primer par vaciado
    			for(i=0;i<pares_rellenados;i++)
    			{
    				if(pares_comprados[i][0] == 0)
    				{
    					// i and j advance together, shifting the later rows up by one; only
    					// columns 0 to 2 move.
    					for(int j=i+1;j<pares_rellenados;j++,i++)
    					{
    						pares_comprados[i][0] = pares_comprados[j][0];
    						pares_comprados[i][1] = pares_comprados[j][1];
    						pares_comprados[i][2] = pares_comprados[j][2];
    					}
    					pares_rellenados--;
    					break;
    				}
    			}
    		}
    	} while(incrementar == 0);
    	
    	cartones_comprados = 0;
    	
    	for(i=0;i<largo_de_la_serie;i++)
    	{
    		estado_cartones[i].comprado = 0;
    		estado_cartones[i].nivel_apuesta = 100;
    	}
    	
    	for(i=0;i<pares_rellenados;i++)
    	{
    		if(pares_comprados[i][1] != 0)
    		{
    			for(int j=pares_comprados[i][0];j<=largo_de_la_serie && j<=pares_comprados[i][1];j++)
    			{
    				if(estado_cartones[j-1].comprado == 0)
    				{
    					cartones_comprados++;
    					estado_cartones[j-1].comprado = 1;
    					estado_cartones[j-1].nivel_apuesta = pares_comprados[i][2];
    				}
    			}
    		}
    		else
    		{
    			if(pares_comprados[i][0] <= largo_de_la_serie && estado_cartones[pares_comprados[i][0]-1].comprado == 0)
    			{
    				cartones_comprados++;
    				estado_cartones[pares_comprados[i][0]-1].comprado = 1;
    				estado_cartones[pares_comprados[i][0]-1].nivel_apuesta = pares_comprados[i][2];
    			}
    		}
    	}
    	
    	MarcarTodas();
    }
    
    /**
     * Clears the balls, per-card state, card lists, bingometer and bought ranges for a new game.
     * It needs a loaded series when largo_de_la_serie is above 0. Columns 2 and 3 of
     * pares_comprados are not cleared, but pares_rellenados = 0 makes every row unused.
     */
    void IniciaVariablesPartida()
    {
    	int i;
    	
    	for(i=0;i<90;i++)
    	{
    		bolas_salidas[i] = 0;
    		bolas_salidas_conei[i] = 0;
    		orden_de_bolas[i] = 0;
    	}
    	contador_de_bolas = 0;
    	
    	for(i=0;i<largo_de_la_serie;i++)
    	{
    		estado_cartones[i].bingo = 0;
    		estado_cartones[i].bingo_conei = 0;
    		estado_cartones[i].comprado = 0;
    		estado_cartones[i].vendido = 0;
    		estado_cartones[i].lineas[0] = 0;
    		estado_cartones[i].lineas[1] = 0;
    		estado_cartones[i].lineas[2] = 0;
    		estado_cartones[i].lineas_conei[0] = 0;
    		estado_cartones[i].lineas_conei[1] = 0;
    		estado_cartones[i].lineas_conei[2] = 0;
    		cartones_ordenados[i].aciertos = 0;
    		cartones_ordenados[i].linea = 0;
    		cartones_ordenados[i].ncarton = 0;
    		cartones_no_ordenados[i].aciertos = 0;
    		cartones_no_ordenados[i].linea = 0;
    		cartones_no_ordenados[i].ncarton = 0;
    	}
    	
    	for(i=0;i<estado_bingometro.length;i++)
    	{
    		estado_bingometro[i].comprados = 0;
    		estado_bingometro[i].unicos = 0;
    		estado_bingometro[i].vendidos = 0;
    	}
    	
    	// Se conserva el largo de la serie
    	for(i=0;i<tabla_premios.length;i++)
    	{
    		if(i != largo_serie) tabla_premios[i] = 0;
    	}
    	// The kept slot is then set to the configured default length.
    	tabla_premios[largo_serie] = largo_defecto;
    	
    	n_elem_cola_acumulados_valor = 0;
    	n_elem_cola_acumulados_bola_tope = 0;
    	pares_rellenados = 0;
    	cartones_comprados = 0;
    	cartones_solicitados = 0;
    	
    	for(i=0;i<pares_comprados.length;i++)
    	{
    		pares_comprados[i][0] = 0;
    		pares_comprados[i][1] = 0;
    	}
    }
    
    String valor_en_input;
    
    public void QuitaComprobacion()
    {
    	for(int i=0;i<90;i++)
    	{
    		if(bolas_salidas[i]>0) bolas_salidas[i] = 1;
    	}
    }
    
    public void AppendAcumulado(int acumulado, int linea_bingo)
    {
    }
    
    public void AppendBolaTope(int bolaTope)
    {
    }

    public void ReordenarAcumulados()
    {
    }
    
    public int ExistePremiadoConeiOculto()
    {
    	return 0;
    }
    
    /**
     * carton is 1-based. Zero chars are skipped, so a shorter plate comes back without padding.
     */
    public String GetMatricula(int carton)
    {
        StringBuilder s = new StringBuilder();
        
        for(int i=0;i<12;i++)
        {
        	if(matriculas_bd[(carton-1)*13+i] > 0)
        		s.append(matriculas_bd[(carton-1)*13+i]);
        }
        
        return(s.toString());
    }
    
    /**
     * Empty plates and cards outside 1 to 200000 are ignored. The card's 13 slots are cleared
     * first, then up to 12 chars are stored, so the 13th always stays 0.
     */
    public void SetMatricula(int carton, String matricula)
    {
    	int i = 0;
    	if(matricula.length()==0 || carton<1 || carton>200000) return;
    	
        for(i=0;i<13;i++)
        {
        	matriculas_bd[(carton-1)*13+i] = 0;
        }
        
        for(i=0;i<12 && i<matricula.length();i++)
        {
        	matriculas_bd[(carton-1)*13+i] = matricula.charAt(i);
        }
    }
    
    /**
     * Clears only the per-card flags, bet levels and count; pares_comprados is left as it is, so a
     * later rebuild from the ranges restores the purchases.
     */
    public void SetNoComprados()
    {
        for(int i=0;i<largo_de_la_serie;i++)
        {
        	estado_cartones[i].comprado = 0;
          	estado_cartones[i].nivel_apuesta = 100;
        }
        
        cartones_comprados  = 0;
    }
  
    /**
     * Printing is allowed only with a positive print limit, while jugando_a is 0 and before any
     * card has been printed.
     */
    boolean PermitidoImprimir()
    {
       return (max_cartones_a_imprimir > 0 && this.jugando_a==0 && cartones_imprimidos==0);
    }
    
    void ReiniciarCartonesAImprimir()
    {
       Tools.memset(cartones_a_imprimir,0);
       pos_insercion_carton_a_imprimir = 0;
       Tools.memset(cartones_dibujados,0);
       cartones_imprimidos = 0;
       n_cartones_a_imprimir = 0;
    }
    
    /**
     * Returns the 1-based position so that 0 can mean absent.
     */
    int ExisteCartonAImprimir(int n) {
        int i=0;
        for(i=0;i<pos_insercion_carton_a_imprimir;i++) {
            if(cartones_a_imprimir[i] == n) return (i+1);
        }	
        return (0);
    }
    
    /**
     * Duplicates and cards beyond the print limit are ignored; the count is refreshed either way.
     */
    void AppendCartonAImprimir(int n) {
        if(max_cartones_a_imprimir > 0 && pos_insercion_carton_a_imprimir < max_cartones_a_imprimir && ExisteCartonAImprimir(n)==0) {
           cartones_a_imprimir[pos_insercion_carton_a_imprimir++] = n;
        }
        
        CantidadCartonesAImprimir();
    }
    
    /**
     * Shifts the later entries left and zeroes the freed last slot. Example: [4,7,9] after
     * removing 7 becomes [4,9,0] with the insertion position at 2.
     */
    void QuitaCartonAImprimir(int n) {
        int p = this.ExisteCartonAImprimir(n);
        int i=0;
        
        if(p > 0)
        {
        	for(i=p;i<pos_insercion_carton_a_imprimir;i++) cartones_a_imprimir[i-1] = cartones_a_imprimir[i];
            cartones_a_imprimir[i-1] = 0;
            pos_insercion_carton_a_imprimir--;
        }
        CantidadCartonesAImprimir();
    }	
    
    /**
     * Counts the non-zero entries among the used slots and caches the result in
     * n_cartones_a_imprimir.
     */
    int CantidadCartonesAImprimir() {
        int n = 0;
        int i=0;
        
        for(i=0;i<pos_insercion_carton_a_imprimir;i++) {
            if(cartones_a_imprimir[i] != 0)
              n++;
        }	
        
        n_cartones_a_imprimir = n;
        return (n);
    }
	
}
