/*
 * Drives the on-screen keypad (TCalculadora) through Anfitrion's keys and touches, and checks how
 * typed card ranges land in EstadoQK.pares_comprados. Digits build input_Text, 'c' confirms the
 * number as the start or end of a pair, and 'b' erases. MaterialDesign=0 gives the classic keypad;
 * MaterialDesign=1 gives the MD one, which opens with a welcome screen that a touch dismisses.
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
public class CalculadoraTest {
    Anfitrion a = new Anfitrion();

    @After
    public void cierra() {
        a.Cierra();
    }

    @Test
    public void tecladoClasicoGuardaElPrimerCartonYBorra() throws Exception {
        Anfitrion.Configuracion("MaterialDesign=0");
        a.Arranca();
        TCalculadora c = a.qt.calculadora;
        assertTrue(c.Visible);
        a.Teclea("12");
        assertEquals("12", c.input_Text);
        // Confirming 12 fills the start of pair 0, but pares_rellenados stays at 0 because a pair
        // counts only once its end is confirmed as well.
        a.Teclea("c");
        assertEquals(12, a.qt.st.pares_comprados[0][0]);
        assertEquals(0, a.qt.st.pares_rellenados);
        // 45 followed by b leaves 4, because b erases the last typed digit.
        a.Teclea("45b");
        assertEquals("4", c.input_Text);
        // Borrado todo: la version en un aviso
        a.Teclea("bb");
        // Trace: the first b empties the 4, and the second, with nothing left to erase, clears the
        // 12 that was stored as the start of pair 0.
        assertEquals(0, a.qt.st.pares_comprados[0][0]);
        assertEquals(QTablet.version, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bienvenidaYTecladoMD() throws Exception {
        Anfitrion.Configuracion("MaterialDesign=1");
        a.Arranca();
        TCalculadora c = a.qt.calculadora;
        assertTrue(c.mostrar_bienvenida);
        // Any touch, here at 500,300, dismisses the welcome screen; the entry sprite is then
        // placed at the scaled position of lista_cartones.
        a.Toca(500, 300);
        assertFalse(c.mostrar_bienvenida);
        com.badlogic.gdx.math.Rectangle lista = Tools.Escala(c.lista_cartones.Posicion());
        assertEquals(lista.x, a.qt.spriteEntrada.getX(), 0.01);
        assertEquals(lista.y, a.qt.spriteEntrada.getY(), 0.01);
        a.Espera(1.2f);
        // After a 1.2 s wait the MD keypad takes keys in the same way: 37c stores 37.
        a.Teclea("37c");
        assertEquals(37, a.qt.st.pares_comprados[0][0]);
        // Hide and show take effect only on the next frame, so Frames(1) runs before each check.
        a.qt.PonEvento(constantes.CM_OCULTARCALCULADORA, 0);
        a.Frames(1);
        assertFalse(c.Visible);
        a.qt.PonEvento(constantes.CM_MOSTRARCALCULADORA, 0);
        a.Frames(1);
        assertTrue(c.Visible);
    }

    @Test
    public void conPreimpresosSoloSeAdmitenSusRangos() throws Exception {
        Anfitrion.Configuracion("MaterialDesign=0");
        a.Arranca();
        a.Envia("1541;0;0;0;1;100;200;0;1");
        // After this message 120–130 is kept as a pair but 150–250 is not, and the pair count
        // stays at 1.
        a.Teclea("120c130c");
        assertEquals(1, a.qt.st.pares_rellenados);
        a.Teclea("150c250c");
        assertEquals(1, a.qt.st.pares_rellenados);
    }

    @Test
    public void paresAlRevesSeRechazanYLosQueSeTocanSeUnen() throws Exception {
        Anfitrion.Configuracion("MaterialDesign=0");
        a.Arranca();
        EstadoQK st = a.qt.st;
        // 20 then 10 is a reversed pair: it is refused and the input cleared, but the start 20
        // stays, so 25c then completes the pair 20–25.
        a.Teclea("20c10c");
        assertEquals(0, st.pares_rellenados);
        assertEquals("", a.qt.calculadora.input_Text);
        a.Teclea("25c");
        assertEquals(1, st.pares_rellenados);
        // 21–30 overlaps 20–25, so it merges into the single pair 20–30 instead of adding a second
        // pair.
        a.Teclea("21c30c");
        assertEquals(1, st.pares_rellenados);
        assertArrayEquals(new int[] {20, 30}, new int[] {st.pares_comprados[0][0], st.pares_comprados[0][1]});
        // 31 followed by a c on empty input gives the single card 31; it touches 30, so the pair
        // becomes 20–31.
        a.Teclea("31cc");
        assertEquals(1, st.pares_rellenados);
        assertEquals(31, st.pares_comprados[0][1]);
    }
}
