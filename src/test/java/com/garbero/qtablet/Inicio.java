package com.garbero.qtablet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's start in its host: AndroidLauncher under Robolectric with the host's part done by
 * Anfitrion, beside the stand-in hall server playing stubs/hall/partida.txt (or the script in
 * -Dqtablet.partida). Prints what the screen holds once a second until the game's script ends.
 * Run with: mvn -B test -Dtest=Inicio
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGLES20Dispositivo.class, ShadowGLES20Dispositivo.ShadowGLUtilsDispositivo.class})
public class Inicio {
    @Test
    public void inicio() throws Exception {
        Anfitrion a = new Anfitrion();
        Anfitrion.Configuracion("autoIP=0", "Identificacion=1");
        a.Arranca();
        a.ArrancaSala("--http 0", "tablet 127.0.0.1");
        a.Sala(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(
                System.getProperty("qtablet.partida", "stubs/hall/partida.txt")))));
        EstadoQK st = a.qt.st;
        while (a.sala.isAlive()) {
            a.Espera(1);
            System.out.printf("partida %d  bolas %d  ultima %d  jugando_a %d  cartones %d  linea: %s%n",
                    st.tabla_premios[EstadoQK.num_partida], st.contador_de_bolas,
                    st.contador_de_bolas > 0 ? st.orden_de_bolas[st.contador_de_bolas - 1] : 0, st.jugando_a,
                    st.cartones_comprados, a.qt.lineamensaje.mensaje_prioritario.isEmpty()
                            ? a.qt.lineamensaje.mensaje : a.qt.lineamensaje.mensaje_prioritario);
        }
        a.Cierra();
    }
}
