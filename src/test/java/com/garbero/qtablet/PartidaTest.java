/*
 * Checks the game state that EstadoQK keeps as hall messages arrive through Anfitrion.Envia: prize
 * tables, balls marked on cards, removing a ball, clearing, the priority message and the
 * authorization timeout. It also checks the card-code and card-animation helpers. Each test starts
 * after 1069 and 1076;3888, so the numbers in numeros belong to card 1.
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
public class PartidaTest {
    Anfitrion a = new Anfitrion();
    EstadoQK st;
    // The first three non-zero numbers of card 1, filled in arranca, so that each ball sent is
    // sure to mark that card.
    int[] numeros = new int[3];

    @Before
    public void arranca() throws Exception {
        Anfitrion.Configuracion("autoIP=0", "Identificacion=25");
        a.Arranca();
        st = a.qt.st;
        a.Envia("1069");
        a.Envia("1076;3888");
        int[] carton = st.NumerosDeUnCarton(1);
        for (int i = 0, n = 0; n < 3; i++) if (carton[i] != 0) numeros[n++] = carton[i];
    }

    @After
    public void cierra() {
        a.Cierra();
    }

    @Test
    public void lasBolasSeMarcanEnLosCartonesYSeBorran() throws Exception {
        // The prize messages are read back: 500 as the line prize, 7 in otros[1], and the 1538
        // list as two dynamic prizes, the first with bolatope 30 and the second with the text
        // Bonus.
        a.Envia("1071;500");
        a.Envia("1401;7");
        a.Envia("1538;2;100;30;1;Mystery;50;0;0;Bonus");
        assertEquals(500, st.tabla_premios[EstadoQK.premio_linea]);
        assertEquals(7, st.otros[1]);
        assertEquals(2, st.npremios_dinamicos);
        assertEquals(30, st.premios_dinamicos[0].bolatope);
        assertEquals("Bonus", st.premios_dinamicos[1].texto);

        a.Envia("1004;" + numeros[0]);
        a.Envia("1004;" + numeros[1]);
        // 1112 counts as a ball just as 1004 does: the third number brings the count to 3.
        a.Envia("1112;" + numeros[2]);
        assertEquals(3, st.contador_de_bolas);
        assertArrayEquals(numeros, new int[] {st.orden_de_bolas[0], st.orden_de_bolas[1], st.orden_de_bolas[2]});
        // All three numbers are on card 1, so its bingo count is 3 and its three line counts add
        // up to 3.
        assertEquals(3, st.estado_cartones[0].bingo);
        assertEquals(3, st.estado_cartones[0].lineas[0] + st.estado_cartones[0].lineas[1] + st.estado_cartones[0].lineas[2]);
        TOrdenDeBolas orden = a.qt.ordendebolas;
        // The newest ball takes the first slot of coord_ultimas_bolas and the first one sent moves
        // to the third.
        assertEquals(1, orden.pBolas[numeros[2] - 1].visible);
        assertEquals(orden.coord_ultimas_bolas[0][0], orden.pBolas[numeros[2] - 1].x, 0.01);
        assertEquals(orden.coord_ultimas_bolas[2][0], orden.pBolas[numeros[0] - 1].x, 0.01);

        // Removing the middle ball shifts the last one down to index 1 and takes one mark off card
        // 1.
        a.Envia("1041;" + numeros[1]);
        assertEquals(2, st.contador_de_bolas);
        assertEquals(numeros[2], st.orden_de_bolas[1]);
        assertEquals(2, st.estado_cartones[0].bingo);

        // 1069 clears the balls, the card marks and the line prize, but the ball sprite hides only
        // once frames have been drawn.
        a.Envia("1069");
        assertEquals(0, st.contador_de_bolas);
        assertEquals(0, st.estado_cartones[0].bingo);
        assertEquals(0, st.tabla_premios[EstadoQK.premio_linea]);
        a.Frames(2);
        assertEquals(0, orden.pBolas[numeros[2] - 1].visible);
    }

    @Test
    public void unaBolaRepetidaOFueraDeRangoNoCuenta() throws Exception {
        // Only the first send counts: the repeat, 91 and 0 (outside 1–90) and the non-number x are
        // all ignored.
        a.Envia("1004;" + numeros[0]);
        a.Envia("1004;" + numeros[0]);
        a.Envia("1004;91");
        a.Envia("1004;0");
        a.Envia("1004;x");
        assertEquals(1, st.contador_de_bolas);
        assertEquals(1, st.estado_cartones[0].bingo);
    }

    @Test
    public void elMensajeTPVEsPrioritarioHastaSuTiempo() throws Exception {
        a.Envia("1389;Bienvenidos a la sala");
        assertEquals("Bienvenidos a la sala", a.qt.lineamensaje.mensaje_prioritario);
        // A wait of 13 seconds is enough for the priority message to expire and be cleared.
        a.Espera(13);
        assertEquals("", a.qt.lineamensaje.mensaje_prioritario);
    }

    @Test
    public void laAutorizacionCaducaSiNoSeRenueva() throws Exception {
        // 1539;1 grants an authorization that, with no renewal, is back to 0 after 1.2 seconds of
        // frames.
        a.Envia("1539;1");
        assertTrue(a.qt.timeout_autorizacion_valida > 0);
        a.Espera(1.2f);
        assertEquals(0, a.qt.timeout_autorizacion_valida, 0);
    }

    @Test
    public void laMatriculaDeUnCartonLlevaElControlDeSusDosPartes() {
        // Worked values for the check digit: 21000418 gives 4 and 0200051332 gives 5.
        assertEquals(4, st.ObtenerDC("21000418"));
        assertEquals(5, st.ObtenerDC("0200051332"));
        // The code comes out as four groups of five digits joined by hyphens.
        assertEquals("74000-00010-00426-30150", st.MatriculaCarton(1, 42, 150));
    }

    @Test
    public void laAnimacionDeUnCartonSeParaEnSuDestino() {
        EstadoQK.EstadoCarton e = st.estado_cartones[0];
        float x = e.x;
        // The card moves in a straight line: half of the 1 s covers 50 of the 100, and further
        // updates past the end stay on the target without overshooting.
        e.StartAnimation(x + 100, e.y, 1f);
        e.UpdateAnimation(0.5f);
        assertEquals(x + 50, e.x, 0.01);
        e.UpdateAnimation(0.5f);
        e.UpdateAnimation(0.5f);
        assertEquals(x + 100, e.x, 0.01);
    }
}
