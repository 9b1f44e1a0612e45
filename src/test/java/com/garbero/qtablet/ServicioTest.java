/*
 * Checks the service functions reached from the keypad. Service codes set the terminal number or
 * virtual cards and write them to the configuration, and a close code finishes the activity. It
 * also covers the language flags with their scroll arrows, the MD palette list, and the local
 * update that copies an APK from the hall server and opens the installer.
 */
package com.garbero.qtablet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGLES20Dispositivo.class, ShadowGLES20Dispositivo.ShadowGLUtilsDispositivo.class})
public class ServicioTest {
    Anfitrion a = new Anfitrion();

    @After
    public void cierra() {
        a.Cierra();
    }

    @Test
    public void elNumeroDeTerminalSeGuardaYSeReleeAlArrancar() throws Exception {
        Anfitrion.Configuracion("MaterialDesign=0", "autoIP=0", "Identificacion=3");
        a.Arranca();
        // The 25 typed before the service-code sequence becomes the terminal number; the second
        // sequence, led by 40, turns M_CARTON_VIRTUAL on.
        a.Teclea("25cc77777c88888c");
        assertEquals(25, a.qt.st.identificacion);
        a.Teclea("40cc77778c88887c");
        assertTrue(a.qt.st.M_CARTON_VIRTUAL);
        // Both values are written to the configuration file, which is why a later start shows them
        // again.
        String conf = Anfitrion.LeeConfiguracion();
        assertTrue(conf.contains("Identificacion=25"));
        assertTrue(conf.contains("InstalacionCartonVirtual=1"));
        // Closing and restarting the same host rereads that file, and the asserts below check that
        // both values come back.
        a.Cierra();
        a.Arranca();
        assertEquals(25, a.qt.st.identificacion);
        assertTrue(a.qt.st.M_CARTON_VIRTUAL);
    }

    @Test
    public void elCodigoDeCierreCierraLaAplicacion() throws Exception {
        Anfitrion.Configuracion("MaterialDesign=0");
        a.Arranca();
        // The close code makes the activity finish, which is seen only once the main looper has
        // run.
        a.Teclea("2611c1167c");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(a.actividad.isFinishing());
    }

    @Test
    public void lasBanderasCambianElIdiomaYLasFlechasNoSeSalen() throws Exception {
        Anfitrion.Configuracion("MaterialDesign=0");
        a.Arranca();
        EstadoQK st = a.qt.st;
        // Key 13 is the second flag: touching its centre makes language 1, the Spanish file,
        // active.
        Tools.Tecla bandera2 = a.qt.calculadora.teclas[13];
        a.Toca(bandera2.centrox, bandera2.centroy);
        assertEquals(1, st.idioma_activo);
        assertEquals("espanol.idi", st.ficheros_idioma[1]);
        Tools.Tecla mas = a.qt.calculadora.teclas[17], menos = a.qt.calculadora.teclas[16];
        // Keys 16 and 17 scroll the flags. Four touches forward stop at idiomas_disponibles − 4
        // (with 6 languages, offset 2), and four back return to 0 without going below it.
        for (int i = 0; i < 4; i++) a.Toca(mas.centrox, mas.centroy);
        assertEquals(st.idiomas_disponibles - 4, st.offset_idiomas);
        for (int i = 0; i < 4; i++) a.Toca(menos.centrox, menos.centroy);
        assertEquals(0, st.offset_idiomas);
    }

    @Test
    public void unaFilaDeLaListaDePaletasCambiaLaPaleta() throws Exception {
        Anfitrion.Configuracion("MaterialDesign=1");
        a.Arranca();
        TCalculadora c = a.qt.calculadora;
        // Dismisses the welcome screen, waits for the keypad, opens the palette list and waits for
        // it to finish opening.
        a.Toca(500, 300);
        a.Espera(1.2f);
        a.Toca(c.tPaletaActual.centrox, c.tPaletaActual.centroy);
        a.Espera(0.8f);
        Rectangle lista = Tools.Escala(c.rListaPaletaMD);
        // The touch point adds the list rectangle, the animated offsets of the list and the
        // keypad, and half the width. Going 2.5 row heights down lands in the middle of the third
        // row, which is palette index 2.
        float x = lista.x + c.lista_paletas.Posicion().x + c.calculadora.Posicion().x + lista.width / 2;
        float y = lista.y + c.lista_paletas.Posicion().y + c.calculadora.Posicion().y + Tools.EscalaY(c.rPaletaMD.height) * 2.5f;
        a.Toca(x, y);
        assertEquals(2, a.qt.paleta.indice);
    }

    @Test
    public void laActualizacionLocalCopiaDelServidorDeSala() throws Exception {
        // A temporary file with known text serves as the package that the hall server hands out.
        File apk = File.createTempFile("qtablet", ".apk");
        Files.write(apk.toPath(), "paquete de prueba".getBytes());
        Anfitrion.Configuracion("MaterialDesign=0");
        a.Arranca();
        // The hall server gets port 80 and the package path, and the test waits for its first '->
        // ' line.
        a.ArrancaSala("--http 80 --apk " + apk.getAbsolutePath(), "auto");
        assertTrue(a.EsperaSala("-> "));
        // The update code makes the tablet save the package to external storage as
        // qtablet-android.apk with the same content, then start an ACTION_VIEW intent typed as an
        // Android package.
        a.Teclea("12346c64321c");
        File copia = new File(Gdx.files.getExternalStoragePath(), "qtablet-android.apk");
        assertTrue(a.Hasta(copia::exists, 5));
        assertEquals("paquete de prueba", new String(Files.readAllBytes(copia.toPath())));
        Intent instalar = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, instalar.getAction());
        assertEquals("application/vnd.android.package-archive", instalar.getType());
    }
}
