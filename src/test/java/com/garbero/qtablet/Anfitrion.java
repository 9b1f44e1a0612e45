package com.garbero.qtablet;

import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import javax.microedition.khronos.opengles.GL10;

/**
 * The host's part under Robolectric: starts AndroidLauncher, does what the GL thread would do
 * (surface created and changed, one onDrawFrame a frame), hands touches to libGDX's view, and
 * plays the hall server on 127.0.0.1: itself (datagrams to the tablet's port) or the stand-in
 * of stubs/hall as its own program.
 */
class Anfitrion {
    static final GL10 GL10_DISPOSITIVO = (GL10) Proxy.newProxyInstance(Anfitrion.class.getClassLoader(),
            new Class<?>[] {GL10.class}, (proxy, method, args) -> {
                if (method.getName().equals("glGetString")) return "OpenGL ES 2.0";
                Class<?> type = method.getReturnType();
                if (type == boolean.class) return false;
                if (type == int.class) return 0;
                return null;
            });

    ActivityController<AndroidLauncher> controlador;
    AndroidLauncher actividad;
    QTablet qt;
    DatagramSocket servidor;

    /**
     * global.properties in the app's files dir, pointing the hall server at this machine.
     */
    static void Configuracion(String... lineas) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "global.properties");
        try (FileWriter w = new FileWriter(f)) {
            w.write("IPAB400=127.0.0.1\n");
            for (String l : lineas) w.write(l + "\n");
        }
    }

    static String LeeConfiguracion() throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "global.properties");
        return new String(java.nio.file.Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    Anfitrion Arranca(int ancho, int alto) throws IOException {
        Bateria(true);
        controlador = Robolectric.buildActivity(AndroidLauncher.class).setup();
        actividad = controlador.get();
        AndroidGraphics g = (AndroidGraphics) Gdx.graphics;
        g.onSurfaceCreated(GL10_DISPOSITIVO, null);
        g.onSurfaceChanged(GL10_DISPOSITIVO, ancho, alto);
        qt = (QTablet) Gdx.app.getApplicationListener();
        Frames(2);
        return this;
    }

    Anfitrion Arranca() throws IOException {
        return Arranca(1024, 600);
    }

    /**
     * The device's sticky battery broadcast: plugged in and charging, or on battery.
     */
    static void Bateria(boolean enchufada) {
        android.content.Intent i = new android.content.Intent(android.content.Intent.ACTION_BATTERY_CHANGED);
        i.putExtra(android.os.BatteryManager.EXTRA_STATUS, enchufada ? android.os.BatteryManager.BATTERY_STATUS_CHARGING
                : android.os.BatteryManager.BATTERY_STATUS_DISCHARGING);
        i.putExtra(android.os.BatteryManager.EXTRA_PLUGGED, enchufada ? android.os.BatteryManager.BATTERY_PLUGGED_AC : 0);
        i.putExtra(android.os.BatteryManager.EXTRA_LEVEL, 80);
        i.putExtra(android.os.BatteryManager.EXTRA_SCALE, 100);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(i);
    }

    void Frames(int n) {
        for (int i = 0; i < n; i++) {
            ((AndroidGraphics) Gdx.graphics).onDrawFrame(GL10_DISPOSITIVO);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Frames for about the given seconds of real time.
     */
    void Espera(float segundos) throws InterruptedException {
        long fin = System.currentTimeMillis() + (long) (segundos * 1000);
        while (System.currentTimeMillis() < fin) {
            Frames(1);
            Thread.sleep(20);
        }
    }

    /**
     * A touch at design coordinates (1024x600, top-down), pressed for one frame.
     */
    void Toca(float x, float y) {
        View vista = ((AndroidGraphics) Gdx.graphics).getView();
        float sx = x * Gdx.graphics.getWidth() / 1024f;
        float sy = y * Gdx.graphics.getHeight() / 600f;
        long t = android.os.SystemClock.uptimeMillis();
        vista.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, sx, sy, 0));
        Frames(1);
        vista.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, sx, sy, 0));
        Frames(1);
    }

    /**
     * Touches the calculator's keys: digits, 'b' delete, 'c' OK.
     */
    void Teclea(String teclas) {
        for (char c : teclas.toCharArray()) {
            Tools.Tecla t = qt.calculadora.teclas[c == 'b' ? 10 : c == 'c' ? 11 : c - '0'];
            Toca(t.centrox, t.centroy);
        }
    }

    /**
     * A datagram from the hall server, then frames until the tablet has read it.
     */
    void Envia(String mensaje) throws Exception {
        Servidor();
        int antes = qt.udp.server.paquetes_procesados;
        byte[] datos = mensaje.getBytes(StandardCharsets.UTF_8);
        servidor.send(new DatagramPacket(datos, datos.length, InetAddress.getByName("127.0.0.1"), QTablet.PUERTO_QTABLET));
        long fin = System.currentTimeMillis() + 3000;
        while (qt.udp.server.paquetes_procesados == antes && System.currentTimeMillis() < fin) Thread.sleep(2);
        Thread.sleep(5);
        Frames(2);
    }

    /**
     * This test plays the hall server itself on the server's port.
     */
    private void Servidor() throws IOException {
        if (servidor != null) return;
        servidor = new DatagramSocket(null);
        servidor.setReuseAddress(true);
        servidor.bind(new java.net.InetSocketAddress("127.0.0.1", QTablet.PUERTO_SERVIDOR));
    }

    /**
     * Starts the stand-in hall server of stubs/hall as its own program, fed commands on its
     * standard input; what it prints is kept for EsperaSala.
     */
    void ArrancaSala(String opciones, String... guion) throws IOException {
        java.util.List<String> orden = new java.util.ArrayList<>(java.util.Arrays.asList(
                System.getProperty("java.home") + "/bin/java", "stubs/hall/ServidorSala.java"));
        orden.addAll(java.util.Arrays.asList(opciones.split(" ")));
        orden.add("-");
        sala = new ProcessBuilder(orden).redirectErrorStream(true).start();
        Thread lector = new Thread(() -> {
            try (java.io.BufferedReader r = new java.io.BufferedReader(new java.io.InputStreamReader(sala.getInputStream()))) {
                String l;
                while ((l = r.readLine()) != null) lineas_sala.add(l);
            } catch (IOException e) {
                // the hall server ended
            }
        });
        lector.setDaemon(true);
        lector.start();
        for (String linea : guion) Sala(linea);
    }

    void Sala(String orden) throws IOException {
        sala.getOutputStream().write((orden + "\n").getBytes(StandardCharsets.UTF_8));
        sala.getOutputStream().flush();
    }

    /**
     * Frames until the condition holds, for at most the given seconds.
     */
    boolean Hasta(java.util.function.BooleanSupplier condicion, float segundos) throws InterruptedException {
        long fin = System.currentTimeMillis() + (long) (segundos * 1000);
        while (!condicion.getAsBoolean()) {
            if (System.currentTimeMillis() > fin) return false;
            Frames(1);
            Thread.sleep(10);
        }
        return true;
    }

    /**
     * Waits for the hall server to print a line that starts with the text.
     */
    boolean EsperaSala(String inicio) throws InterruptedException {
        return Hasta(() -> lineas_sala.stream().anyMatch(l -> l.startsWith(inicio)), 15);
    }

    Process sala;
    java.util.List<String> lineas_sala = new java.util.concurrent.CopyOnWriteArrayList<>();

    void Cierra() {
        if (qt != null && qt.udp != null) qt.udp.Close();
        if (servidor != null) servidor.close();
        if (sala != null) try { sala.destroyForcibly().waitFor(); } catch (InterruptedException e) { }
    }
}
