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
        assertEquals(6, qt.st.idiomas_disponibles);
        assertEquals("ingles.idi", qt.st.ficheros_idioma[0]);
        assertFalse(qt.st.frases[226][0].isEmpty());
        assertNotEquals(qt.st.frases[226][0], qt.st.frases[226][1]);
        for (int i = 0; i < 6; i++) assertNotNull(qt.paleta.materiales[i].P_T);
        assertNotNull(qt.calculadora);
        assertNotNull(qt.lineamensaje);
        assertEquals(3888, qt.st.largo_de_la_serie);
        assertTrue(qt.miclock > 0);
    }
}
