/*
 * Runs the bingo tablet client on libGDX. create builds the shared state (EstadoQK), graphics and
 * widgets, opens UDP with the room server and sets the power options. Each render frame turns
 * server datagrams into state changes and queued events, watches power, hands touches to the
 * widgets, queues a CM_TICK, dispatches every queued event through the widgets in array order and
 * then to handleEvent, and finally draws. Orders to the server go out as ';'-separated text
 * through Envia, and several electronic-sale phases wait for the replies with a timeout measured
 * on miclock.
 */
package com.garbero.qtablet;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;

import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * La aplicacion libGDX: lee la configuracion, carga idiomas, paletas, fuentes y graficos, crea los
 * widgets, escucha al servidor de sala por UDP y reparte toques y eventos a los widgets.
 */
public class QTablet implements ApplicationListener, constantes {
	/** Tamanyo de diseno de los widgets */
	public static final float SOURCE_WIDTH = 1024;
	/**
	 * All drawing and touch handling use this design size; the camera maps it onto the real
	 * screen.
	 */
	public static final float SOURCE_HEIGHT = 600;
	/** Tamanyo real de la pantalla */
	public static int TARGET_WIDTH = 1024;
	/**
	 * Overwritten by resize with the real surface size.
	 */
	public static int TARGET_HEIGHT = 600;
	/** Tipo de servidor (TipoServidor) y su letra en la version */
	public static int ModoIPAD = 1;
	public static String letra_ModoIPAD[] = {"A", "B", "C", "D"};
	public static String version = "1.0";

	/** Puerto en el que escucha la tablet y puerto del servidor de sala */
	public static final int PUERTO_QTABLET = 6001;
	/**
	 * The UDP object listens on PUERTO_QTABLET and addresses the server on PUERTO_SERVIDOR.
	 */
	public static final int PUERTO_SERVIDOR = 6000;
	/** Segundos que se espera una respuesta del servidor antes de volver a la fase anterior */
	public static final float ESPERA_SERVIDOR = 5;
	/** Segundos entre dos lecturas de la bateria */
	public static final float INTERVALO_BATERIA = 2;

	ActionResolver actionResolver;
	/**
	 * Game, configuration and sale state shared with every widget, which each receive this
	 * QTablet.
	 */
	EstadoQK st;
	Paleta paleta;
	SpriteBatch spriteBatch;
	ShapeRenderer shapeRenderer;
	OrthographicCamera camera;
	UDP udp;

	TOrdenDeBolas ordendebolas;
	TDatosPartida datospartida;
	TLineaMensaje lineamensaje;
	TAccesoCartones accesocartones;
	TCartones cartones;
	TCalculadora calculadora;
	TWQuickBase fondo;
	/**
	 * The array order is the event dispatch order, with calculadora first; fondo is left out and
	 * is only used through drawFondo.
	 */
	TWQuickBase widgets[];

	TextureRegion bordes[] = new TextureRegion[9];
	Texture tex_vacia;
	Sprite spriteBolas[] = new Sprite[91];
	Sprite spriteBolas128[] = new Sprite[90];
	Sprite spriteBanderas[] = new Sprite[32];
	Sprite spriteBanderasMD[] = new Sprite[32];
	Sprite spriteBolaBlanca, spriteBolaVaciaVerde, spriteBolaVaciaRoja, spriteBolaVaciaAzul;
	Sprite spriteUp, spriteDown, spriteEntrada, spriteMarco, spriteInferior;

	HashMap<String, BitmapFont> fuentes = new HashMap<String, BitmapFont>();
	/**
	 * Fonts are cached by "name/size" and generators by name, so other sizes reuse a loaded TTF;
	 * dispose frees both.
	 */
	HashMap<String, FreeTypeFontGenerator> generadores = new HashMap<String, FreeTypeFontGenerator>();

	boolean BES = false;
	/**
	 * Seconds set by CM_AUTORIZACION and counted down to 0 in render.
	 */
	float timeout_autorizacion_valida = 0;
	String ipBroadcast = "";
	String ipAddress = "";
	/**
	 * Seconds accumulated from frame deltas; it is the clock for the server wait and battery
	 * deadlines.
	 */
	float miclock = 0;
	float deltatime = 0;
	int alpha_parpadeos = 0;
	int alpha_parpadeos2 = 0;
	int ganador_bi = 0;
	int subpremio_en_juego = 0;
	int estado_websocket = 0;
	/**
	 * When non-zero, it lets OktoPermitido pass without st.okto_activo, but st.Okto is still
	 * required.
	 */
	int forzar_okto = 0;
	int ya_iniciados = 0;

	int fase_anterior = 0;
	/**
	 * fase_anterior and fin_espera are set together by EsperaServidor and read by
	 * AjustarEstadoTrasAlarmaAsignacion.
	 */
	float fin_espera = 0;
	/**
	 * Starting at 0 makes the first frame read the battery at once.
	 */
	float proxima_bateria = 0;
	/**
	 * The previous power reading, so that suspension is only lifted on the change from unpowered
	 * to powered.
	 */
	boolean alimentada = false;

	String parametros[] = new String[0];
	/**
	 * The split result and its cursor are shared by ParamAsString and the Next* readers, so one
	 * message must be read to the end before another is split.
	 */
	int siguiente_parametro = 0;

	public QTablet(ActionResolver actionResolver) {
		this.actionResolver = actionResolver;
	}

	@Override
	public void create() {
		spriteBatch = new SpriteBatch();
		shapeRenderer = new ShapeRenderer();
		camera = new OrthographicCamera();
		// With the camera in design units, widgets draw in a 1024x600 space whatever the screen
		// size.
		camera.setToOrtho(false, SOURCE_WIDTH, SOURCE_HEIGHT);

		// st must exist before CargaGraficos, which reads its language count and flag names.
		st = new EstadoQK(this);
		paleta = new Paleta();
		CargaGraficos();

		// La serie por defecto queda cargada antes de la primera partida
		st.IniciaVariablesPartida();
		try {
			// If loading fails the trace is printed and startup continues without those cartons.
			st.CargarCartones(st.tabla_premios[EstadoQK.largo_serie]);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Widgets are built after the graphics are loaded and receive this instance to reach the
		// sprites, fonts and st.
		fondo = new TWQuickBase(this);
		ordendebolas = new TOrdenDeBolas(this);
		datospartida = new TDatosPartida(this);
		lineamensaje = new TLineaMensaje(this);
		accesocartones = new TAccesoCartones(this);
		cartones = new TCartones(this);
		calculadora = new TCalculadora(this);
		widgets = new TWQuickBase[] {calculadora, ordendebolas, datospartida, lineamensaje, accesocartones,
				cartones, new TCreditos(this), new TJuegos(this), new TMInternet(this), new TManual(this),
				new TPanelNumerico(this), new TSeleccion(this), new TUltimaBola(this), new TVerCarton(this)};
		AjustaZonas();
		lineamensaje.SetMensaje("", TLineaMensaje.EF_SIN_PARPADEO);

		ipBroadcast = actionResolver.getBroadcast();
		ipAddress = actionResolver.getLocalIpAddress();
		// With autoIP, the terminal number sent in every message is the last byte of the local IP.
		if (st.autoIP) st.identificacion = actionResolver.GetLastByteFromIP();
		udp = new UDP(st.ip_ab400, PUERTO_QTABLET, PUERTO_SERVIDOR);
		if (udp.direccionIp != null) actionResolver.CambiaIP(udp.direccionIp);

		actionResolver.SetApagarAlPerderAlimentacion(st.apagar_al_perder_alimentacion);
		actionResolver.SetSegundosSuspension(st.segundos_suspension);
		actionResolver.InitBatteryManager();
		actionResolver.HideSystemBar();

		// Queued rather than handled now: the first render dispatches it.
		PonEvento(CM_MOSTRARCALCULADORA, 0);
	}

	/**
	 * Las seis zonas de cartones ocupan lo que dejan libre los demas widgets: dos columnas y tres
	 * filas a la izquierda de las ultimas bolas.
	 */
	void AjustaZonas() {
		// Worked case without MD: y0 is 50 and each row is 500/3, about 166.7 high; zone 3 (i%2 =
		// 1, i/2 = 1) sits in the second column at y about 216.7. Cartons are scaled so that their
		// height fills a row, minus a 4-unit gap.
		float y0 = st.MD ? 10 : 50;
		float alto = (st.MD ? 495 : 500) / 3f;
		float factor = alto / CARTON_HEIGHT;
		for (int i = 0; i < 6; i++)
			st.zonas[i] = new Rectangle(10 + (i % 2) * (CARTON_WIDTH * factor + 10), y0 + (i / 2) * alto,
					CARTON_WIDTH * factor, CARTON_HEIGHT * factor - 4);
	}

	Texture Textura(String fichero) {
		Texture tex = new Texture(Gdx.files.internal(fichero));
		// Linear filtering keeps the textures smooth when sprites are drawn scaled.
		tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return tex;
	}

	Sprite CargaSprite(String nombre) {
		return new Sprite(Textura("data/sprites/" + nombre + ".png"));
	}

	void CargaGraficos() {
		Texture tex_bordes = Textura("data/bordes.png");
		// Cuts a 3x3 grid of 20x20 tiles; index i takes column i%3 and row i/3, so i = 5 is at
		// (40, 20).
		for (int i = 0; i < 9; i++) bordes[i] = new TextureRegion(tex_bordes, (i % 3) * 20, (i / 3) * 20, 20, 20);
		tex_vacia = Textura("data/vacia.png");
		// Image files are numbered from 1, so index i loads bola(i+1).
		for (int i = 0; i < 91; i++) spriteBolas[i] = new Sprite(Textura("data/bolas/bola" + (i + 1) + ".png"));
		for (int i = 0; i < 90; i++) spriteBolas128[i] = new Sprite(Textura("data/bolas128/bola" + (i + 1) + ".png"));
		// idiomas_disponibles must not exceed 32, the length of both flag arrays.
		for (int i = 0; i < st.idiomas_disponibles; i++) {
			Texture bandera = Textura("data/banderas/bandera" + st.texturas_idiomas[i] + ".png");
			spriteBanderas[i] = new Sprite(bandera);
			// Both sprites share one texture but keep their own size and position.
			spriteBanderasMD[i] = new Sprite(bandera);
		}
		spriteBolaBlanca = new Sprite(Textura("data/bolablanca.png"));
		spriteBolaVaciaVerde = new Sprite(Textura("data/bolavaciaverde.png"));
		spriteBolaVaciaRoja = new Sprite(Textura("data/bolavaciaroja.png"));
		spriteBolaVaciaAzul = new Sprite(Textura("data/bolavaciaazul.png"));
		spriteUp = new Sprite(Textura("data/up.png"));
		spriteDown = new Sprite(Textura("data/down.png"));
		spriteEntrada = new Sprite(Textura("data/entrada.png"));
		spriteMarco = new Sprite(Textura("data/marco.png"));
		spriteInferior = new Sprite(Textura("data/inferior.png"));
	}

	/**
	 * Fuente TrueType de data/fonts a un tamanyo; cada nombre y tamanyo se genera una vez.
	 */
	BitmapFont LoadFont(String nombre, int tam) {
		// The key joins name and size, for example "name/24", so each combination is generated
		// only once.
		String clave = nombre + "/" + tam;
		BitmapFont font = fuentes.get(clave);
		if (font != null) return font;
		FreeTypeFontGenerator generador = generadores.get(nombre);
		if (generador == null) {
			generador = new FreeTypeFontGenerator(Gdx.files.internal("data/fonts/" + nombre + ".ttf"));
			generadores.put(nombre, generador);
		}
		FreeTypeFontGenerator.FreeTypeFontParameter parametros = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parametros.size = tam;
		// Adds the accented and special letters that the default glyph set lacks.
		parametros.characters = FreeTypeFontGenerator.DEFAULT_CHARS + "áéíóúàèìòùâêîôûäëïöüçñÁÉÍÓÚÀÈÌÒÙÂÊÎÔÛÇÑ¡¿€ºª·āčēģīķļņšūžĀČĒĢĪĶĻŅŠŪŽ";
		parametros.flip = false;
		font = generador.generateFont(parametros);
		fuentes.put(clave, font);
		return font;
	}

	/**
	 * Devuelve el parametro numero indice de buf separado por separador (def si no lo hay) y deja
	 * preparados los siguientes para NextParamString.
	 */
	String ParamAsString(StringBuilder buf, int indice, char separador, String def) {
		// Pattern.quote makes the separator literal, and limit -1 keeps trailing empty fields:
		// "5;;" gives ["5", "", ""].
		parametros = buf.toString().split(Pattern.quote(String.valueOf(separador)), -1);
		// The cursor moves past indice even when that field does not exist, so NextParamString
		// then returns null.
		siguiente_parametro = indice + 1;
		return indice < parametros.length ? parametros[indice] : def;
	}

	/**
	 * El parametro que sigue al ultimo leido, o null cuando no quedan.
	 */
	String NextParamString() {
		return siguiente_parametro < parametros.length ? parametros[siguiente_parametro++] : null;
	}

	int NextParamInt() {
		return Tools.atoi(NextParamString());
	}

	/**
	 * Un campo de texto de un mensaje; vacio si falta.
	 */
	String NextParamTexto() {
		String texto = NextParamString();
		// Turns a missing field into "" so that text fields never hold null.
		return texto == null ? "" : texto;
	}

	void drawFondo(Texture tex, Rectangle r, int lt, int rd) {
		fondo.drawFondo(tex, r, lt, rd);
	}

	/**
	 * Cada INTERVALO_BATERIA segundos: al perder la alimentacion la tablet se suspende si asi esta
	 * configurada, y al recuperarla se quita la suspension.
	 */
	void VigilaAlimentacion() {
		// Configuration changes are applied on the first frame after they are flagged, without
		// waiting for the battery interval.
		if (st.cambiar_suspension) {
			actionResolver.SetApagarAlPerderAlimentacion(st.apagar_al_perder_alimentacion);
			actionResolver.SetSegundosSuspension(st.segundos_suspension);
			actionResolver.DesactivarSuspension();
			st.cambiar_suspension = false;
		}
		if (miclock < proxima_bateria) return;
		// Battery is read at most every INTERVALO_BATERIA seconds of render time.
		proxima_bateria = miclock + INTERVALO_BATERIA;
		boolean ahora_alimentada = actionResolver.GetBatteryCharge() < 0;
		boolean desconectada = actionResolver.GetBateryUnplugged();
		if (st.apagar_al_perder_alimentacion) {
			// While unplugged, suspension is requested again at each check, that is every 2
			// seconds.
			if (desconectada) actionResolver.EnviarASuspension(true);
			else if (ahora_alimentada && !alimentada) actionResolver.DesactivarSuspension();
		}
		// Saved after the comparison so that the next check sees this reading as the previous one.
		alimentada = ahora_alimentada;
	}

	void PonEvento(int comando, int valor) {
		Event ev = new Event();
		// Type 2 marks a command; handleEvent ignores other types.
		ev.tipo = 2;
		ev.command = comando;
		ev.v_i = valor;
		st.cola_eventos.putEvent(ev);
	}

	/**
	 * Envia al servidor una orden con el numero de terminal y sus campos.
	 */
	void Envia(int comando, Object... campos) {
		StringBuilder msg = new StringBuilder();
		// The text is "command;terminal;field;...", so Envia(CM_VINCULA, 1234) with terminal 7
		// sends the number of CM_VINCULA, then ";7;1234". Each field is written with its toString,
		// so a StringBuilder goes out as its text.
		msg.append(comando).append(';').append(st.identificacion);
		for (Object c : campos) msg.append(';').append(c);
		udp.Envia(msg.toString());
	}

	/**
	 * Pasa a una fase que espera al servidor; si no contesta a tiempo se vuelve a la de antes.
	 */
	void EsperaServidor(int fase) {
		fase_anterior = st.fase_venta_electronica;
		st.fase_venta_electronica = fase;
		// The deadline is 5 seconds of render time from now.
		fin_espera = miclock + ESPERA_SERVIDOR;
	}

	void AjustarEstadoTrasAlarmaAsignacion() {
		// The phase is read before any change, so the VE_ASIGNACION test below looks at the phase
		// on entry.
		int fase = st.fase_venta_electronica;
		if ((fase == VE_CONFIRMACIONSALDO || fase == VE_CANCELANDOSALDO || fase == VE_CANCELANDOASIGNACION
				|| fase == VE_ESPERANDOSALDOTICKET) && miclock > fin_espera) {
			// Una compra sin respuesta no ha asignado cartones
			if (fase == VE_CONFIRMACIONSALDO) st.cartones_solicitados = 0;
			// Only the four waiting phases fall back, and only once miclock has passed fin_espera.
			st.fase_venta_electronica = fase_anterior;
		}
		// La asignacion se muestra hasta la alarma de la calculadora; sin cartones pedidos la
		// calculadora deja la fase
		if (fase == VE_ASIGNACION && calculadora.alarma.GetFraccion() == 0) st.cartones_solicitados = 0;
	}

	/**
	 * Fase que se muestra hasta la alarma de la calculadora.
	 */
	void FaseConAviso(int fase) {
		st.fase_venta_electronica = fase;
		// 0.05 minutes is 3 seconds until the calculator's alarm fires.
		calculadora.alarma.SetFraccion(0.05);
	}

	/**
	 * Pide al servidor el saldo del ticket vinculado.
	 */
	void InfoTicket() {
		// Nothing is sent while no ticket is linked (0).
		if (st.ticket_verificado != 0) Envia(CM_VINCULA, st.ticket_verificado);
	}

	void VinculaTicket(int ticket) {
		// Kept so that a later CM_VINCULA event can send the same ticket again.
		st.ticket_en_curso = ticket;
		Envia(CM_VINCULA, ticket);
		EsperaServidor(VE_ESPERANDOSALDOTICKET);
	}

	boolean OktoPermitido() {
		return st.Okto && (st.okto_activo || forzar_okto != 0);
	}

	/**
	 * Compra electronica de los cartones de valor_en_input al nivel de apuesta elegido.
	 */
	void Compra() {
		st.cartones_solicitados = Tools.atoi(st.valor_en_input);
		// An input of 0, empty or negative sends nothing, but cartones_solicitados is still set to
		// that number.
		if (st.cartones_solicitados <= 0) return;
		Envia(CM_EBS_COMPRAR, st.ticket_verificado, st.cartones_solicitados, st.nivel_apuesta);
		EsperaServidor(VE_CONFIRMACIONSALDO);
	}

	void CambiaCantidad(int cambio) {
		// Worked case with bounds 1 and 30: "28" plus 6 gives 34, clamped to 30; "3" minus 6 gives
		// -3, raised to 1.
		int n = Tools.atoiDef(st.valor_en_input, st.cartonesminimos) + cambio;
		n = Math.max(st.cartonesminimos, Math.min(st.cartonesmaximos, n));
		st.valor_en_input = Integer.toString(n);
	}

	@Override
	public void render() {
		deltatime = Gdx.graphics.getDeltaTime();
		miclock += deltatime;
		// Parpadeos de 0 a 1000 y vuelta, cada dos segundos y cada segundo
		alpha_parpadeos = (int) Math.abs((miclock * 1000) % 2000 - 1000);
		// At miclock 0.25 s the first value is |250 - 1000| = 750 and the second is |500 - 1000| =
		// 500.
		alpha_parpadeos2 = (int) Math.abs((miclock * 2000) % 2000 - 1000);
		if (timeout_autorizacion_valida > 0) timeout_autorizacion_valida = Math.max(0, timeout_autorizacion_valida - deltatime);

		// Messages and touches come before the tick and the dispatch, so what they queue is
		// handled in the same frame, before drawing.
		LeeMensajes();
		VigilaAlimentacion();
		ProcesaToques();
		// One tick per frame drives every Alarma.
		PonEvento(CM_TICK, 0);
		ProcesaEventos();

		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		camera.update();
		spriteBatch.setProjectionMatrix(camera.combined);
		shapeRenderer.setProjectionMatrix(camera.combined);
		// Drawing order sets what lies on top, so the calculator covers the cartons; only these
		// widgets are drawn here.
		spriteBatch.begin();
		datospartida.render(deltatime);
		ordendebolas.render(deltatime);
		accesocartones.render(deltatime);
		DibujaCartones();
		lineamensaje.render(deltatime);
		calculadora.render(deltatime);
		spriteBatch.end();
	}

	/**
	 * Los mejores cartones comprados, por el orden de st.cartones_ordenados, en las seis zonas.
	 */
	void DibujaCartones() {
		// Reset every frame, so that MarcaCartonAImprimir sees only what was drawn in the last
		// frame.
		st.n_cartones_dibujados = 0;
		if (calculadora.Visible || st.cartones_comprados == 0) return;
		// At most six cartons, stopping at the first entry with ncarton 0 and skipping repeats:
		// 12, 12, 40, 0 draws cartons 12 and 40.
		for (int i = 0; i < st.largo_de_la_serie && st.n_cartones_dibujados < 6; i++) {
			int n = st.cartones_ordenados[i].ncarton;
			if (n == 0) break;
			boolean dibujado = false;
			for (int j = 0; j < st.n_cartones_dibujados; j++) if (st.cartones_dibujados[j] == n) dibujado = true;
			if (!dibujado) st.cartones_dibujados[st.n_cartones_dibujados++] = n;
		}
		// The scale is zone width over CARTON_WIDTH, the same factor that AjustaZonas used.
		for (int j = 0; j < st.n_cartones_dibujados; j++)
			cartones.DibujaCarton(st.cartones_dibujados[j], (int) st.zonas[j].x, (int) st.zonas[j].y, st.zonas[j].width / CARTON_WIDTH);
	}

	/**
	 * Un toque en pantalla llega en unidades de diseno a los widgets; mientras se mantiene, la
	 * calculadora repite sus teclas +/-.
	 */
	void ProcesaToques() {
		if (!Gdx.input.isTouched()) return;
		// Screen pixels become design units; on a 1280-wide screen x = 640 becomes 512.
		float x = Gdx.input.getX() * SOURCE_WIDTH / Gdx.graphics.getWidth();
		float y = Gdx.input.getY() * SOURCE_HEIGHT / Gdx.graphics.getHeight();
		// Widgets get the touch only on its first frame; while it is held, only auto-repeat runs.
		if (Gdx.input.justTouched()) {
			// Con el QR a la vista el toque es solo suyo
			if (accesocartones.mostrando_QR) {
				accesocartones.ProcesaTouch(x, y);
				return;
			}
			// Every widget receives the same touch; none of them stops the others.
			calculadora.ProcesaTouch(x, y);
			ordendebolas.ProcesaTouch(x, y);
			lineamensaje.ProcesaTouch(x, y);
			datospartida.ProcesaTouch(x, y);
			accesocartones.ProcesaTouch(x, y);
			MarcaCartonAImprimir(x, y);
		} else calculadora.GestionaAutoRepeticion(x, y);
	}

	/**
	 * Mientras se permite imprimir, un toque en un carton dibujado lo pone en la lista de
	 * impresion o lo quita si ya estaba.
	 */
	void MarcaCartonAImprimir(float x, float y) {
		if (!st.PermitidoImprimir()) return;
		for (int j = 0; j < st.n_cartones_dibujados; j++) {
			if (!st.zonas[j].contains(x, y)) continue;
			int n = st.cartones_dibujados[j];
			// A carton already in the print list is removed, otherwise it is added.
			if (st.ExisteCartonAImprimir(n) > 0) st.QuitaCartonAImprimir(n);
			else st.AppendCartonAImprimir(n);
		}
	}

	/**
	 * Cada evento de la cola pasa por los widgets en orden fijo hasta que uno lo borra, y despues
	 * por QTablet.
	 */
	void ProcesaEventos() {
		Event ev;
		// The loop runs until the queue is empty, so events queued while handling (such as
		// CM_OCULTARCALCULADORA after a sale) are handled in the same frame; getEvent also clears
		// the erased mark.
		while ((ev = st.cola_eventos.getEvent()) != null) {
			for (TWQuickBase w : widgets) {
				w.handleEvent(ev);
				// Checked after each widget, so a widget that erases the event stops the rest and
				// handleEvent.
				if (st.cola_eventos.EventoBorrado(ev)) break;
			}
			if (!st.cola_eventos.EventoBorrado(ev)) handleEvent(ev);
		}
	}

	void handleEvent(Event ev) {
		if (ev.tipo != 2) return;
		switch (ev.command) {
			case CM_VENTA_REALIZADA:
				st.OptimizarRangosComprados();
				PonEvento(CM_OCULTARCALCULADORA, 0);
				break;
			case CM_MODIFICARCARTONES:
				PonEvento(CM_MOSTRARCALCULADORA, 0);
				break;
			case CM_CONMUTA_BES:
				// BES is toggled in any case; a ticket link starts only with the electronic sale
				// available and no ticket linked yet.
				BES = !BES;
				if (st.VentaElectronicaOK() && st.ticket_verificado == 0) {
					// A configured default ticket is linked at once; otherwise the sale waits for
					// a ticket to be typed.
					if (st.ticket_defecto.length() > 0) VinculaTicket(Tools.atoi(st.ticket_defecto));
					else st.fase_venta_electronica = VE_TICKET;
				}
				break;
			case CM_VINCULA:
				VinculaTicket(st.ticket_en_curso);
				break;
			case CM_CALCU_DESVINCULA:
				// The unlink order carries the ticket, so it is sent before the ticket is cleared.
				Envia(CM_CALCU_DESVINCULA, st.ticket_verificado);
				st.ticket_verificado = 0;
				calculadora.input_Ticket = "";
				st.saldo_electronico = 0;
				st.precio_electronico = 0;
				st.fase_venta_electronica = VE_TICKET;
				break;
			case CM_APUESTA100:
				// Each level is set only while it is enabled (1); otherwise the current level is
				// kept.
				if (st.a100_enabled_actual == 1) st.nivel_apuesta = 100;
				break;
			case CM_APUESTA50:
				if (st.a50_enabled_actual == 1) st.nivel_apuesta = 50;
				break;
			case CM_APUESTA25:
				if (st.a25_enabled_actual == 1) st.nivel_apuesta = 25;
				break;
			case CM_EBS_MAS1: CambiaCantidad(1); break;
			case CM_EBS_MAS6: CambiaCantidad(6); break;
			case CM_EBS_MENOS1: CambiaCantidad(-1); break;
			case CM_EBS_MENOS6: CambiaCantidad(-6); break;
			case CM_EBS_COMPRAR:
			case CM_AUTO_COMPRA:
				Compra();
				break;
			case CM_CANCELARCOMPRA:
				Envia(CM_CANCELARCOMPRA, st.ticket_verificado);
				EsperaServidor(VE_CANCELANDOASIGNACION);
				break;
			case CM_CAMBIARCARTONES:
			case CM_PEDIR_ASIGNACION:
				// The event's own command is sent with the ticket number.
				Envia(ev.command, st.ticket_verificado);
				break;
			case CM_IMPRIMIR_CARTONES: {
				StringBuilder lista = new StringBuilder();
				// Builds a comma list such as "12,40,57".
				for (int i = 0; i < st.n_cartones_a_imprimir; i++) lista.append(i > 0 ? "," : "").append(st.cartones_a_imprimir[i]);
				Envia(CM_IMPRIMIR_CARTONES, st.ticket_verificado, lista);
				break;
			}
			case CM_DESVINCULA_OKTO:
				Envia(CM_DESVINCULA_OKTO, st.ticket_verificado, st.okto_customerID);
				break;
			case CM_CLOSE_APPLICATION:
				// The configuration is saved before the application exits.
				st.SalvaConfiguracion();
				Gdx.app.exit();
				break;
			case CM_UPDATE_APK:
				actionResolver.UpdateAPK(0, ModoIPAD);
				break;
			case CM_UPDATE_LOCAL_APK:
				actionResolver.UpdateAPK(1, ModoIPAD);
				break;
			case CM_DIALOGOS_CONFIGURACION:
				actionResolver.LauchSettings();
				break;
			case CM_MOSTRAR_BARRA:
				actionResolver.ShowSystemBar();
				break;
			case CM_OCULTAR_BARRA:
				actionResolver.HideSystemBar();
				break;
			case CM_MOSTRAR_VERSION:
				actionResolver.showToast(version, 0);
				break;
		}
	}

	/**
	 * Vacia la cola de datagramas recibidos: cada uno es un mensaje del servidor.
	 */
	void LeeMensajes() {
		byte[] datos;
		// Nothing is read before the UDP object and its queue exist.
		if (udp == null || udp.colamensajes == null) return;
		while ((datos = udp.colamensajes.poll()) != null) {
			// The server address is passed on again with each message received.
			if (udp.direccionIp != null) actionResolver.CambiaIP(udp.direccionIp);
			ProcesaMensaje(new String(datos));
		}
	}

	/**
	 * Un mensaje del servidor: campos separados por ';', el primero el comando CM_. Las respuestas
	 * a ordenes de la tablet (vincular, comprar, asignacion, Okto) no se vuelven a encolar.
	 */
	void ProcesaMensaje(String mensaje) {
		// Field 0 is the command; the following readers start at field 1.
		int comando = Tools.atoi(ParamAsString(new StringBuilder(mensaje), 0, ';', ""));
		// Stays 0 unless a case reads a value; it is the value of the event that is queued at the
		// end.
		int valor = 0;
		String texto;
		try {
			switch (comando) {
				case CM_EMPIEZAPARTIDA:
					// The game variables are reset first, then the print list and the winners.
					st.IniciaVariablesPartida();
					st.ReiniciarCartonesAImprimir();
					st.InitGanadores();
					ya_iniciados = 0;
					st.jugando_a = 0;
					break;
				case CM_VALOR_LARGOSERIE:
					valor = NextParamInt();
					// The series length is stored, then its cartons are loaded.
					st.tabla_premios[EstadoQK.largo_serie] = valor;
					st.CargarCartones(valor);
					break;
				case CM_VALOR_NUMPARTIDA: valor = PonPremio(EstadoQK.num_partida); break;
				case CM_VALOR_PRECIO: valor = PonPremio(EstadoQK.precio); break;
				case CM_VALOR_LINEA: valor = PonPremio(EstadoQK.premio_linea); break;
				case CM_VALOR_BINGO: valor = PonPremio(EstadoQK.premio_bingo); break;
				case CM_VALOR_PRIMERCARTON: valor = PonPremio(EstadoQK.primer_carton); break;
				case CM_VALOR_ULTIMOCARTON: valor = PonPremio(EstadoQK.ultimo_carton); break;
				case CM_VALOR_CARTONESVENDIDOS: valor = PonPremio(EstadoQK.cartones_vendidos); break;
				case CM_VALOR_LINEAACUMULADA: valor = PonPremio(EstadoQK.acumulado_linea); break;
				case CM_VALOR_ACUMULADO: valor = PonPremio(EstadoQK.acumulado); break;
				case CM_VALOR_RESERVA: valor = PonPremio(EstadoQK.reserva); break;
				case CM_VALOR_SUPERBINGO: valor = PonPremio(EstadoQK.superbingo); break;
				case CM_VALOR_BOLATOPE: valor = PonPremio(EstadoQK.bola_tope); break;
				case CM_VALOR_CAJA: valor = PonPremio(EstadoQK.caja); break;
				case CM_PREMIOS_DINAMICOS:
					// The count is clamped to the array: 10 with 8 slots reads 8 prizes of four
					// fields each and ignores the rest.
					st.npremios_dinamicos = Math.min(NextParamInt(), st.premios_dinamicos.length);
					for (int i = 0; i < st.npremios_dinamicos; i++) {
						st.premios_dinamicos[i].valor = NextParamInt();
						st.premios_dinamicos[i].bolatope = NextParamInt();
						st.premios_dinamicos[i].parpadea = NextParamInt();
						st.premios_dinamicos[i].texto = NextParamTexto();
					}
					break;
				case CM_BOLANUEVA:
				case CM_BOLANUEVAMANUAL:
					valor = NextParamInt();
					st.MarcarBola(valor);
					break;
				case CM_BOLABORRADA:
				case CM_BOLABORRADAMANUAL:
					valor = NextParamInt();
					st.DesmarcarBola(valor);
					break;
				// Balls are removed from the last one called; this relies on DesmarcarBola
				// lowering contador_de_bolas.
				case CM_ANULAR_BOLAS:
					while (st.contador_de_bolas > 0) st.DesmarcarBola(st.orden_de_bolas[st.contador_de_bolas - 1]);
					break;
				case CM_JUGANDO_ALINEA:
					st.jugando_a = 1;
					st.CalcularBingometro();
					// Empieza la partida: la venta electronica con cartones pasa a VE_ENJUEGO
					if (st.VentaElectronicaOK() && st.cartones_comprados > 0) PonEvento(CM_OCULTARCALCULADORA, 0);
					break;
				case CM_JUGANDO_ABINGO:
					st.jugando_a = 2;
					st.CalcularBingometro();
					break;
				case CM_COMPROBANDO_LINEA:
					valor = NextParamInt();
					st.QuitaComprobacion();
					st.MarcarCartonPremiadoLinea(valor, NextParamInt());
					break;
				case CM_COMPROBANDO_BINGO:
					valor = NextParamInt();
					st.QuitaComprobacion();
					st.MarcarCartonPremiadoBingo(valor);
					break;
				case CM_HAY_PREMIO: {
					int categoria = NextParamInt();
					int carton = NextParamInt();
					// A missing amount makes parseDouble throw, and the whole message is dropped
					// by the catch below.
					double premio = Double.parseDouble(NextParamString());
					st.InitGanadoresCopia();
					ya_iniciados = 1;
					st.AppendGanador(categoria, carton, premio);
					st.AppendGanadorCopia(categoria, carton, premio);
					break;
				}
				case CM_FINPARTIDA:
					st.jugando_a = 0;
					break;
				case CM_QUICKER_EN_AUTO: st.quicker_en_manual = 0; break;
				case CM_QUICKER_EN_MANUAL: st.quicker_en_manual = 1; break;
				case CM_QUICKER_EN_AUTO_SEGUNDO: st.quicker_en_manual_segundo = 0; break;
				case CM_QUICKER_EN_MANUAL_SEGUNDO: st.quicker_en_manual_segundo = 1; break;
				case CM_QUICKER_ELECTRONICA_EN_AUTO: st.quicker_electronica_en_manual = 0; break;
				case CM_QUICKER_ELECTRONICA_EN_MANUAL: st.quicker_electronica_en_manual = 1; break;
				case CM_SIMULTANEO_MADRID:
					valor = NextParamInt();
					st.simultaneo_activo = valor;
					break;
				case CM_AUTORIZACION:
					// Whole seconds from the server become the countdown in render.
					timeout_autorizacion_valida = NextParamInt();
					break;
				case CM_REBOOT:
					actionResolver.Reboot();
					break;
				// Replies to the tablet's own orders end with return and queue no event.
				case CM_VINCULA: {
					// ticket;suberror;saldo;precio (suberror 0: ticket valido)
					int ticket = NextParamInt();
					// A reply that arrives while no ticket is awaited still updates the ticket and
					// balance, without a phase change.
					int suberror = NextParamInt();
					if (suberror == 0) {
						st.ticket_verificado = ticket;
						st.saldo_electronico = Double.parseDouble(NextParamString());
						st.precio_electronico = Double.parseDouble(NextParamString());
						if (st.fase_venta_electronica == VE_ESPERANDOSALDOTICKET) FaseConAviso(VE_MOSTRANDOSALDOTICKET);
					} else if (st.fase_venta_electronica == VE_ESPERANDOSALDOTICKET) {
						st.suberror = suberror;
						FaseConAviso(suberror == SUBERROR_NO_PERMITIDO ? VE_TICKETNOPERMITIDO : VE_TICKETERRONEO);
					}
					return;
				}
				case CM_EBS_COMPRAR:
					// Compra rechazada: 1 sin saldo, 2 partida comenzada, otro rechazada
					valor = NextParamInt();
					// Any rejection cancels the request; code 2 changes the phase with no alarm,
					// the others show for 3 seconds.
					st.cartones_solicitados = 0;
					if (valor == 2) st.fase_venta_electronica = VE_PARTIDACOMENZADA;
					else FaseConAviso(valor == 1 ? VE_SINSALDO : VE_COMPRARECHAZADA);
					return;
				case CM_PEDIR_ASIGNACION:
					// saldo;desde;hasta;nivel;desde;hasta;nivel... : los cartones del ticket
					st.saldo_electronico = Double.parseDouble(NextParamString());
					st.IniciaPares();
					// Stops at the end of the message or at an empty field, as with a trailing
					// ';': "8.5;1;6;100;" fills one triple.
					while ((texto = NextParamString()) != null && texto.length() > 0) {
						st.pares_comprados[st.pares_rellenados][0] = Tools.atoi(texto);
						st.pares_comprados[st.pares_rellenados][1] = NextParamInt();
						st.pares_comprados[st.pares_rellenados][2] = NextParamInt();
						st.pares_rellenados++;
					}
					st.OptimizarRangosComprados();
					// A purchase waiting for confirmation shows the allocation; a request made
					// during the allocation goes on to the cartons.
					if (st.fase_venta_electronica == VE_CONFIRMACIONSALDO) {
						st.ultima_cantidad_cartones = st.cartones_solicitados;
						FaseConAviso(VE_ASIGNACION);
					} else if (st.fase_venta_electronica == VE_ASIGNACION) {
						// Respuesta a "Verlos ya": se muestran los cartones
						st.cartones_solicitados = 0;
						PonEvento(CM_OCULTARCALCULADORA, 0);
					}
					return;
				case CM_IMPRIMIR_CARTONES:
					// suberror 0: impresos; ya no se cancelan ni se cambian
					if (NextParamInt() == 0) st.cartones_imprimidos = 1;
					// No event is queued for the print reply.
					return;
				case CM_CANCELACION_ACEPTADA:
					// An accepted cancel clears the bought ranges and returns the sale to the
					// purchase phase.
					st.saldo_electronico = Double.parseDouble(NextParamString());
					st.IniciaPares();
					st.OptimizarRangosComprados();
					st.cartones_solicitados = 0;
					st.fase_venta_electronica = VE_COMPRA;
					break;
				case CM_CANCELACION_RECHAZADA:
					st.fase_venta_electronica = VE_ASIGNACION;
					break;
				case CM_CONFIGURACION_OKTO:
					// Any non-zero value turns Okto on.
					st.okto_activo = NextParamInt() != 0;
					st.okto_merchantId = NextParamTexto();
					st.okto_merchantInfo = NextParamTexto();
					st.okto_idSala = NextParamTexto();
					st.okto_url = NextParamTexto();
					st.okto_customerID = NextParamTexto();
					break;
				case CM_DESVINCULA_OKTO:
					st.okto_customerID = "";
					return;
				case CM_OPCIONES_SALA:
					st.max_cartones_a_imprimir = NextParamInt();
					st.ofrecer_asignar_cartones = NextParamInt();
					st.solo_bes = NextParamInt();
					st.usar_cartones_preimpresos = NextParamInt();
					st.primer_carton_preimpreso = NextParamInt();
					st.ultimo_carton_preimpreso = NextParamInt();
					st.cartones_consecutivos = NextParamInt();
					st.permitir_cambiar_cartones = NextParamInt();
					break;
				case CM_MSG_TPV:
				case CM_MSG_TPV2:
				case CM_MSG_BILLETERO:
					lineamensaje.SetMensaje(NextParamTexto(), TLineaMensaje.EF_SIN_PARPADEO);
					break;
				default:
					// Commands from CM_VALOR_OTROS upward fill st.otros by offset: CM_VALOR_OTROS
					// + 2 sets otros[2]; unknown commands queue nothing.
					if (comando >= CM_VALOR_OTROS && comando - CM_VALOR_OTROS < st.otros.length) {
						valor = NextParamInt();
						st.otros[comando - CM_VALOR_OTROS] = valor;
						break;
					}
					return;
			}
		} catch (Exception e) {
			// Un mensaje mal formado se descarta
			actionResolver.LogW("QTablet", "Mensaje descartado: " + mensaje);
			return;
		}
		// The server command is queued as an event with its value, so widgets react to it.
		PonEvento(comando, valor);
	}

	int PonPremio(int indice) {
		// Stores the value in the prize table and returns it as the value of the event.
		int valor = NextParamInt();
		st.tabla_premios[indice] = valor;
		return valor;
	}

	@Override
	public void resize(int width, int height) {
		// The camera keeps the design size, so only these fields follow the real screen.
		TARGET_WIDTH = width;
		TARGET_HEIGHT = height;
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		// The default suspension is restored before the socket and graphics are freed.
		actionResolver.SetSuspensionDefecto();
		if (udp != null) udp.Close();
		spriteBatch.dispose();
		shapeRenderer.dispose();
		for (BitmapFont f : fuentes.values()) f.dispose();
		for (FreeTypeFontGenerator g : generadores.values()) g.dispose();
	}
}
