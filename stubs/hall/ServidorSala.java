// Stand-in for the hall's bingo game server, which is not rebuilt here. It plays a
// game from its input (a script, one command a line) and keeps real bookkeeping of tickets,
// balances and electronic cards, so that the tablet can be run on this machine. Plain UDP text,
// fields separated by ';', as in README.md "The hall server's protocol"; it also serves the
// update file over HTTP. JDK 17 only: java stubs/hall/ServidorSala.java [options] [script|-]
//   --tablet IP  --puerto-tablet N (6001)  --puerto N (6000)  --http N (80, 0: none)  --apk FILE

import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;

public class ServidorSala {
	static final String RUTA_APK = "/comun/tablet/qtablet-android.apk";

	/** Una cuenta: saldo, terminal al que esta vinculada (null: ninguno), lo gastado en esta partida y si ya imprimio. */
	static class Ticket {
		double saldo;
		String terminal;
		double gastado;
		boolean impreso;
		Ticket(double saldo) { this.saldo = saldo; }
	}

	final Map<Integer, Ticket> tickets = new HashMap<>();
	int largo_serie = 3888;
	int[] dueno = new int[largo_serie + 1];		// ticket de cada carton en esta partida (0: libre)
	int[] nivel = new int[largo_serie + 1];		// nivel de apuesta de cada carton asignado
	double precio = 1.00;
	final boolean[] bola_salida = new boolean[91];
	int bolas_salidas = 0;
	boolean comenzada = false;
	String okto_customer = "";

	InetAddress ip_tablet;
	final int puerto_tablet;
	final DatagramSocket socket;
	final HttpServer http;
	final Thread hilo_recepcion;
	final ScheduledExecutorService reloj = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "autorizacion");
		t.setDaemon(true);
		return t;
	});
	ScheduledFuture<?> renovacion;
	final Random azar = new Random();

	public ServidorSala(String ipTablet, int puertoTablet, int puerto, int puertoHttp, File apk) throws IOException {
		ip_tablet = InetAddress.getByName(ipTablet);
		puerto_tablet = puertoTablet;
		socket = new DatagramSocket(puerto);
		if (puertoHttp > 0) {
			http = HttpServer.create(new InetSocketAddress(puertoHttp), 0);
			http.createContext("/", ex -> {
				boolean hay = apk != null && apk.isFile() && "GET".equals(ex.getRequestMethod())
						&& RUTA_APK.equals(ex.getRequestURI().getPath());
				byte[] datos = hay ? Files.readAllBytes(apk.toPath()) : "404 no encontrado\n".getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", hay ? "application/vnd.android.package-archive" : "text/plain");
				ex.sendResponseHeaders(hay ? 200 : 404, datos.length);
				try (OutputStream os = ex.getResponseBody()) { os.write(datos); }
				Traza("HTTP " + ex.getRequestMethod() + " " + ex.getRequestURI() + " " + (hay ? 200 : 404));
			});
			http.start();
		} else http = null;
		hilo_recepcion = new Thread(this::Recibe, "recepcion");
		hilo_recepcion.setDaemon(true);
		hilo_recepcion.start();
	}

	static synchronized void Traza(String linea) {
		System.out.println(linea);
		System.out.flush();
	}

	void Envia(String texto, InetAddress destino) {
		byte[] datos = texto.getBytes(StandardCharsets.UTF_8);
		try {
			socket.send(new DatagramPacket(datos, datos.length, destino, puerto_tablet));
			Traza("-> " + texto);
		} catch (IOException e) {
			Traza("!! no enviado " + texto + ": " + e.getMessage());
		}
	}

	void Envia(Object... campos) {
		StringBuilder sb = new StringBuilder();
		for (Object c : campos) sb.append(sb.length() > 0 ? ";" : "").append(c);
		Envia(sb.toString(), ip_tablet);
	}

	static String Importe(double v) { return String.format(Locale.ROOT, "%.2f", v); }

	static double Redondea(double v) { return Math.round(v * 100) / 100.0; }

	// ---------------------------------------------------------------- ordenes del guion

	/** Una linea del guion; las esperas duermen fuera del cerrojo para que la tablet siga atendida. */
	public void Ejecuta(String linea) {
		linea = linea.trim();
		if (linea.isEmpty() || linea.startsWith("#")) return;
		String[] p = linea.split("\\s+");
		String resto = linea.substring(p[0].length()).trim();
		try {
			switch (p[0]) {
				case "espera": Duerme(Double.parseDouble(p[1])); break;
				case "bolas":
					for (int k = Integer.parseInt(p[1]), i = 0; i < k; i++) {
						if (i > 0) Duerme(0.3);
						if (!BolaAlAzar()) break;
					}
					break;
				case "salir": Cierra(); break;
				default: EjecutaOrden(p, resto);
			}
		} catch (RuntimeException | UnknownHostException e) {
			System.err.println("?? orden erronea '" + linea + "': " + e);
		}
	}

	static void Duerme(double segundos) {
		try { Thread.sleep((long) (segundos * 1000)); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
	}

	synchronized boolean BolaAlAzar() {
		if (bolas_salidas >= 90) return false;
		int b;
		do b = 1 + azar.nextInt(90); while (bola_salida[b]);
		MarcaBola(b);
		return true;
	}

	void MarcaBola(int b) {
		if (b < 1 || b > 90) throw new IllegalArgumentException("bola fuera de 1..90: " + b);
		if (!bola_salida[b]) { bola_salida[b] = true; bolas_salidas++; }
		Envia(1004, b);
	}

	synchronized void EjecutaOrden(String[] p, String resto) throws UnknownHostException {
		switch (p[0]) {
			case "tablet": ip_tablet = InetAddress.getByName(p[1]); break;
			case "ticket": tickets.computeIfAbsent(Integer.parseInt(p[1]), t -> new Ticket(0)).saldo = Double.parseDouble(p[2]); break;
			case "precio": precio = Double.parseDouble(p[1]); break;
			case "serie": {
				int n = Integer.parseInt(p[1]);
				dueno = Arrays.copyOf(dueno, n + 1);
				nivel = Arrays.copyOf(nivel, n + 1);
				largo_serie = n;
				Envia(1076, n);
				break;
			}
			case "auto": Envia(1115); Envia(1331); Envia(1326); break;
			case "manual": Envia(1114); Envia(1330); Envia(1325); break;
			case "autoriza": {
				int seg = Integer.parseInt(p[1]);
				if (renovacion != null) renovacion.cancel(false);
				renovacion = null;
				if (seg <= 0) break;
				Envia(1539, seg);
				long cada = Math.max(1000, seg * 1000L / 3);
				renovacion = reloj.scheduleAtFixedRate(() -> Envia(1539, seg), cada, cada, TimeUnit.MILLISECONDS);
				break;
			}
			case "partida":
				Arrays.fill(bola_salida, false);
				bolas_salidas = 0;
				comenzada = false;
				Arrays.fill(dueno, 0);
				Arrays.fill(nivel, 0);
				for (Ticket t : tickets.values()) { t.gastado = 0; t.impreso = false; }
				Envia(1069);
				Envia(1070, Integer.parseInt(p[1]));
				Envia(1076, largo_serie);
				break;
			case "premio":
				if (!p[1].equals("linea") && !p[1].equals("bingo")) throw new IllegalArgumentException("premio linea|bingo V");
				Envia(p[1].equals("linea") ? 1071 : 1072, p[2]);
				break;
			case "valor": Envia(Integer.parseInt(p[1]), p[2]); break;
			case "otros": Envia(1400 + Integer.parseInt(p[1]), p[2]); break;
			case "dinamicos": {
				String[] premios = resto.split("\\|");
				StringBuilder sb = new StringBuilder("1538;" + premios.length);
				for (String pr : premios) {
					if (pr.split(";", -1).length != 4) throw new IllegalArgumentException("premio dinamico sin 4 campos: " + pr);
					sb.append(';').append(pr.trim());
				}
				Envia(sb.toString(), ip_tablet);
				break;
			}
			case "linea": comenzada = true; Envia(1088); break;
			case "bingo": comenzada = true; Envia(1089); break;
			case "bola": MarcaBola(Integer.parseInt(p[1])); break;
			case "borra": {
				int b = Integer.parseInt(p[1]);
				if (b >= 1 && b <= 90 && bola_salida[b]) { bola_salida[b] = false; bolas_salidas--; }
				Envia(1041, b);
				break;
			}
			case "anula": Arrays.fill(bola_salida, false); bolas_salidas = 0; Envia(1187); break;
			case "comprueba-linea": Envia(1137, Integer.parseInt(p[1]), Integer.parseInt(p[2])); break;
			case "comprueba-bingo": Envia(1136, Integer.parseInt(p[1])); break;
			case "ganador": Envia(1321, Integer.parseInt(p[1]), Integer.parseInt(p[2]), p[3]); break;
			case "fin": Envia(1003); break;
			case "mensaje": Envia(1389, resto); break;
			case "extendido": Envia(1397, resto); break;
			case "billetero": Envia(1390, resto); break;
			case "okto":
				if (p.length != 7) throw new IllegalArgumentException("okto necesita 6 campos");
				okto_customer = p[6];
				Envia(1540, p[1], p[2], p[3], p[4], p[5], p[6]);
				break;
			case "opciones":
				// max. a imprimir, ofrecer asignar, solo BES, preimpresos, primero, ultimo, consecutivos, cambiar
				if (p.length != 9) throw new IllegalArgumentException("opciones necesita 8 campos");
				Envia(1541, p[1], p[2], p[3], p[4], p[5], p[6], p[7], p[8]);
				break;
			case "reinicia": Envia(1169); break;
			case "envia": Envia(resto, ip_tablet); break;
			default: throw new IllegalArgumentException("orden desconocida");
		}
	}

	// ---------------------------------------------------------------- peticiones de la tablet

	void Recibe() {
		byte[] buf = new byte[4096];
		while (!socket.isClosed()) {
			DatagramPacket dp = new DatagramPacket(buf, buf.length);
			try {
				socket.receive(dp);
			} catch (IOException e) {
				break;
			}
			String texto = new String(dp.getData(), 0, dp.getLength(), StandardCharsets.UTF_8).trim();
			Traza("<- " + texto);
			try {
				Atiende(texto.split(";", -1), dp.getAddress());
			} catch (RuntimeException e) {
				// Peticion mal formada: solo se imprime
			}
		}
	}

	synchronized void Atiende(String[] f, InetAddress desde) {
		int codigo = Integer.parseInt(f[0].trim());
		if (f.length < 3) return;
		String terminal = f[1];
		int num = Integer.parseInt(f[2].trim());
		Ticket t = tickets.get(num);
		boolean vinculado = t != null && terminal.equals(t.terminal);
		switch (codigo) {
			case 1336:
				if (t == null) Envia("1336;" + num + ";7", desde);
				else if (t.terminal != null && !vinculado) Envia("1336;" + num + ";9", desde);
				else {
					t.terminal = terminal;
					Envia("1336;" + num + ";0;" + Importe(t.saldo) + ";" + Importe(precio), desde);
				}
				break;
			case 1335:
				if (vinculado) t.terminal = null;
				break;
			case 1372: {
				int n = Integer.parseInt(f[3].trim()), niv = Integer.parseInt(f[4].trim());
				double coste = Redondea(n * precio * niv / 100);
				if (comenzada) Envia("1372;2", desde);
				else if (!vinculado || n <= 0 || (niv != 100 && niv != 50 && niv != 25)) Envia("1372;3", desde);
				else if (coste > t.saldo + 1e-9) Envia("1372;1", desde);
				else if (Libres() < n) Envia("1372;3", desde);
				else {
					for (int c = 1; c <= largo_serie && n > 0; c++)
						if (dueno[c] == 0) { dueno[c] = num; nivel[c] = niv; n--; }
					t.saldo = Redondea(t.saldo - coste);
					t.gastado = Redondea(t.gastado + coste);
					Envia(Asignacion(num, t), desde);
				}
				break;
			}
			case 1398:
				if (t != null) Envia(Asignacion(num, t), desde);
				break;
			case 1345:
				if (t == null) break;
				if (!comenzada && bolas_salidas == 0 && !t.impreso) CambiaCartones(num);
				Envia(Asignacion(num, t), desde);
				break;
			case 1346:
				if (t == null || comenzada || t.impreso || Cartones(num) == 0) { Envia("1324", desde); break; }
				for (int c = 1; c <= largo_serie; c++) if (dueno[c] == num) { dueno[c] = 0; nivel[c] = 0; }
				t.saldo = Redondea(t.saldo + t.gastado);
				t.gastado = 0;
				Envia("1323;" + Importe(t.saldo), desde);
				break;
			case 1364: {
				// Solo se imprimen cartones del ticket; si alguno no lo es se rechaza todo
				boolean suyos = vinculado && !t.impreso && f.length > 3 && !f[3].isEmpty();
				if (suyos) for (String c : f[3].split(",")) {
					int n = Integer.parseInt(c.trim());
					if (n < 1 || n > largo_serie || dueno[n] != num) suyos = false;
				}
				if (suyos) {
					t.impreso = true;
					Traza("IMPRESOS " + f[3]);
				}
				Envia("1364;" + (suyos ? 0 : 1), desde);
				break;
			}
			case 1537:
				okto_customer = "";
				Envia("1537", desde);
				break;
			default: // el resto: solo se imprimen
		}
	}

	int Libres() {
		int n = 0;
		for (int c = 1; c <= largo_serie; c++) if (dueno[c] == 0) n++;
		return n;
	}

	int Cartones(int num) {
		int n = 0;
		for (int c = 1; c <= largo_serie; c++) if (dueno[c] == num) n++;
		return n;
	}

	/** Libera los cartones del ticket y toma tantos, a los mismos niveles, tras el mas alto que tenia. */
	void CambiaCartones(int num) {
		List<Integer> niveles = new ArrayList<>();
		int mayor = 0;
		for (int c = 1; c <= largo_serie; c++)
			if (dueno[c] == num) { niveles.add(nivel[c]); mayor = c; dueno[c] = 0; nivel[c] = 0; }
		int c = mayor;
		for (int niv : niveles) {
			do c = c % largo_serie + 1; while (dueno[c] != 0);
			dueno[c] = num;
			nivel[c] = niv;
		}
	}

	/** 1398;saldo;desde;hasta;nivel... con todos los rangos del ticket en esta partida. */
	String Asignacion(int num, Ticket t) {
		StringBuilder sb = new StringBuilder("1398;" + Importe(t.saldo));
		for (int c = 1; c <= largo_serie; c++) {
			if (dueno[c] != num) continue;
			int desde = c;
			while (c < largo_serie && dueno[c + 1] == num && nivel[c + 1] == nivel[desde]) c++;
			sb.append(';').append(desde).append(';').append(c).append(';').append(nivel[desde]);
		}
		return sb.toString();
	}

	public synchronized double Saldo(int ticket) {
		Ticket t = tickets.get(ticket);
		return t == null ? Double.NaN : t.saldo;
	}

	public void Cierra() {
		reloj.shutdownNow();
		socket.close();
		if (http != null) http.stop(0);
	}

	public static void main(String[] args) throws Exception {
		String ip = "127.0.0.1", guion = "-";
		int puertoTablet = 6001, puerto = 6000, puertoHttp = 80;
		File apk = null;
		for (int i = 0; i < args.length; i++) {
			switch (args[i]) {
				case "--tablet": ip = args[++i]; break;
				case "--puerto-tablet": puertoTablet = Integer.parseInt(args[++i]); break;
				case "--puerto": puerto = Integer.parseInt(args[++i]); break;
				case "--http": puertoHttp = Integer.parseInt(args[++i]); break;
				case "--apk": apk = new File(args[++i]); break;
				default: guion = args[i];
			}
		}
		ServidorSala sala = new ServidorSala(ip, puertoTablet, puerto, puertoHttp, apk);
		try (BufferedReader in = guion.equals("-") ? new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))
				: Files.newBufferedReader(new File(guion).toPath(), StandardCharsets.UTF_8)) {
			for (String linea; (linea = in.readLine()) != null; ) {
				sala.Ejecuta(linea);
				if (linea.trim().equals("salir")) System.exit(0);
			}
		}
		// Terminado el guion, se sigue atendiendo a la tablet (y renovando la autorizacion) hasta que lo maten
		sala.hilo_recepcion.join();
	}
}
