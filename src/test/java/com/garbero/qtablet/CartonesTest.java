/*
 * Checks how confirmed keypad ranges become bought cards in EstadoQK, and how hall messages sent
 * with Anfitrion.Envia mark balls, reorder the drawn cards, record winners and change the message
 * line. Every test starts with the classic keypad, terminal 25 and a 1069 message.
 */
package com.garbero.qtablet;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGLES20Dispositivo.class, ShadowGLES20Dispositivo.ShadowGLUtilsDispositivo.class})
public class CartonesTest {
    Anfitrion a = new Anfitrion();
    // Shortcut to a.qt.st, taken in arranca after the app has started.
    EstadoQK st;

    @Before
    public void arranca() throws Exception {
        Anfitrion.Configuracion("MaterialDesign=0", "autoIP=0", "Identificacion=25");
        a.Arranca();
        st = a.qt.st;
        a.Envia("1069");
    }

    @After
    public void cierra() {
        a.Cierra();
    }

    @Test
    public void losRangosTecleadosSonLosCartonesJugados() throws Exception {
        // Trace: 1c6c gives the range 1–6, 12c followed by c gives the single card 12, and the
        // last c closes the keypad. That makes 6 + 1 = 7 bought cards, with card 7 (index 6) left
        // unbought.
        a.Teclea("1c6c12ccc");
        assertEquals(7, st.cartones_comprados);
        assertEquals(1, st.estado_cartones[11].comprado);
        assertEquals(0, st.estado_cartones[6].comprado);
        assertFalse(a.qt.calculadora.Visible);
        a.Frames(1);
        assertEquals(6, st.n_cartones_dibujados);
        assertEquals(1, st.cartones_dibujados[0]);

        // Three balls of card 12 put it first
        int[] carton = st.NumerosDeUnCarton(12);
        // Sends the first three non-zero numbers of card 12 and keeps the row of the last one (i /
        // 9, nine slots per row) for the 1137 message below.
        int linea = -1;
        for (int i = 0, n = 0; n < 3; i++)
            if (carton[i] != 0) {
                a.Envia("1004;" + carton[i]);
                linea = i / 9;
                n++;
            }
        a.Envia("1088");
        // Once 1088 arrives, card 12 (index 11, with 3 marks) is expected at index 0 of both
        // cartones_dibujados and cartones_ordenados.
        assertEquals(3, st.estado_cartones[11].bingo);
        assertEquals(12, st.cartones_dibujados[0]);
        assertEquals(12, st.cartones_ordenados[0].ncarton);
        assertEquals(1, st.estado_bingometro[2].unicos);

        a.Envia("1137;12;" + linea);
        // bolas_salidas is indexed by ball number minus one; here that is the first ball sent,
        // whose entry reads 2 after the 1137 message.
        assertEquals(2, st.bolas_salidas[st.orden_de_bolas[0] - 1]);
        a.Envia("1321;102;12;20.00");
        a.Envia("1321;102;200;20.00");
        // Card 200 is not among the bought cards, so only card 12 is counted and 20.00 is summed
        // once.
        assertEquals(1, st.n_cartones_ganadores_vv);
        assertEquals(20.0, st.PremiosDeBingo(), 0.001);
        assertEquals(1, st.n_cartones_ganadores_vv_copia);
        a.Envia("1397;Premios de la partida");
        assertEquals(1, a.qt.lineamensaje.dibujo_extendido);

        // Touching near the lower-left corner reopens the keypad with both pairs, 1–6 and 12,
        // still filled.
        a.Toca(40, 560);
        assertTrue(a.qt.calculadora.Visible);
        assertEquals(2, st.pares_rellenados);

        // Al limpiar los ganadores de bingo se quedan los de linea que les siguen
        a.Envia("1321;101;3;5.00");
        st.InitGanadoresBingo();
        // The 101 winner sent just before survives InitGanadoresBingo as the one winner, worth
        // 5.00 in line prizes.
        assertEquals(1, st.n_cartones_ganadores_vv);
        assertEquals(5.0, st.PremiosDeLinea(), 0.001);
    }

    @Test
    public void rangoFueraDeLaSerieYBorrarloTodo() throws Exception {
        // 4000 is beyond the series length of 3888, so the end is refused and not stored.
        a.Teclea("1c4000c");
        assertEquals(0, st.pares_rellenados);
        assertEquals(0, st.pares_comprados[0][1]);
        a.Teclea("bbbb6cc");
        // The six bought cards after 6c and a closing c show that the start 1 survived the refused
        // end, giving the range 1–6.
        assertEquals(6, st.cartones_comprados);
        a.Toca(40, 560);
        // Reopening the keypad and erasing twice removes the range: the count drops to 0 and card
        // 1 is unbought.
        a.Teclea("bb");
        assertEquals(0, st.cartones_comprados);
        assertEquals(0, st.estado_cartones[0].comprado);
    }
}
