/*
 * Starts the tablet app in Robolectric through Anfitrion, with GL calls taken by
 * ShadowGLES20Dispositivo, and checks what start-up leaves in QTablet and its EstadoQK. It covers
 * the configuration lines, the language files chosen by the default locale, the palette materials
 * and the key lookup of EstadoQK.Read. Each test writes its configuration with
 * Anfitrion.Configuracion before Arranca, and cierra closes the app after every test.
 */
package com.garbero.qtablet;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGLES20Dispositivo.class, ShadowGLES20Dispositivo.ShadowGLUtilsDispositivo.class})
public class ArranqueTest {
    // JUnit builds a new instance for each test, so each test gets its own host and cierra closes
    // only that one.
    Anfitrion a = new Anfitrion();

    @After
    public void cierra() {
        a.Cierra();
    }

    @Test
    public void arrancaLeeLaConfiguracionYDibuja() throws Exception {
        Anfitrion.Configuracion("MaterialDesign=1", "autoIP=0", "Identificacion=25");
        a.Arranca();
        a.Frames(5);
        QTablet qt = a.qt;
        assertTrue(qt.st.MD);
        assertEquals(25, qt.st.identificacion);
        // Six languages are listed under the default locale, with English first; the Latvian test
        // below shows both the count and the first file following the locale.
        assertEquals(6, qt.st.idiomas_disponibles);
        assertEquals("ingles.idi", qt.st.ficheros_idioma[0]);
        // Entry 226 must be filled and must differ between languages 0 and 1, which shows that
        // both language files were read.
        assertFalse(qt.st.frases[226][0].isEmpty());
        assertNotEquals(qt.st.frases[226][0], qt.st.frases[226][1]);
        for (int i = 0; i < 6; i++) assertNotNull(qt.paleta.materiales[i].P_T);
        assertNotNull(qt.calculadora);
        assertNotNull(qt.lineamensaje);
        // The series length of 3888 is what CartonesTest relies on when it refuses a range ending
        // at 4000.
        assertEquals(3888, qt.st.largo_de_la_serie);
        assertTrue(qt.miclock > 0);

        // Una clave que falta da su texto por defecto; una linea en blanco acaba el valor
        assertEquals("Premio Linea", qt.st.Read(java.util.Arrays.asList("Precio=Price"), "PremioLinea", "Premio Linea"));
        // The quotes around the value are dropped, so Frase1="uno" reads as uno.
        assertEquals("uno", qt.st.Read(java.util.Arrays.asList("Frase1=\"uno\"", "  "), "Frase1", ""));
    }

    @Test
    public void conLaDireccionDelServidorMalEscritaArrancaYSeCierra() throws Exception {
        // The last part of 192.168.3.2400 is above 255, so no address is set; the app must still
        // start, draw two frames and dispose.
        Anfitrion.Configuracion("IPAB400=192.168.3.2400", "autoIP=0");
        a.Arranca();
        assertNull(a.qt.udp.direccionIp);
        a.Frames(2);
        a.qt.dispose();
    }

    @Test
    public void arrancaEnLetonYEnUnIdiomaSinRama() throws Exception {
        // The default locale is shared by the whole JVM, so it is saved here and put back in
        // finally for the tests that follow.
        java.util.Locale antes = java.util.Locale.getDefault();
        try {
            java.util.Locale.setDefault(new java.util.Locale("lv"));
            a.Arranca();
            assertEquals("letonia.idi", a.qt.st.ficheros_idioma[0]);
            assertEquals("LET", a.qt.st.P2REGION_DEF);
            assertEquals("PIRKT", a.qt.st.frases[226][0]);
            // The calibri font at size 20 must hold a glyph for the Latvian letter ļ.
            assertNotNull(a.qt.LoadFont("calibri", 20).getData().getGlyph('ļ'));
            a.Cierra();
            // With German as the default, seven languages are listed, Italian first, and Latvian
            // is still loaded at index 6 with its own text.
            java.util.Locale.setDefault(java.util.Locale.GERMAN);
            a.Arranca();
            assertEquals(7, a.qt.st.idiomas_disponibles);
            assertEquals("italia.idi", a.qt.st.ficheros_idioma[0]);
            assertEquals("letonia.idi", a.qt.st.ficheros_idioma[6]);
            assertEquals("PIRKT", a.qt.st.frases[226][6]);
        } finally {
            java.util.Locale.setDefault(antes);
        }
    }
}
