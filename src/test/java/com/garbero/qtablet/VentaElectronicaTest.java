/*
 * Runs the electronic card sale (BES) end to end against the hall server from
 * Anfitrion.ArrancaSala, which knows ticket 12345 with 20.00, ticket 11111 with 1.00 and a card
 * price of 1.00. The sale moves through EstadoQK.fase_venta_electronica. VE_TICKET asks for a
 * ticket, and a good one passes through VE_MOSTRANDOSALDOTICKET to VE_COMPRA. A purchase then goes
 * to VE_ASIGNACION and either back to VE_COMPRA or on to VE_ENJUEGO. Arranca must run first and
 * Vincula before any purchase; lines the tablet sends show in a.lineas_sala prefixed '<- ', which
 * EsperaSala waits for.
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
public class VentaElectronicaTest {
    Anfitrion a = new Anfitrion();
    // Both are set by Arranca, which every test calls first.
    EstadoQK st;
    TCalculadora c;

    @After
    public void cierra() {
        a.Cierra();
    }

    /**
     * Starts the tablet with electronic sale, then the hall server, and switches BES on with its
     * key in the balance panel.
     */
    void Arranca(String... configuracion) throws Exception {
        // The four base options go first and the test's own follow, so
        // Arranca("CartonesMinimos=2", "CartonesMaximos=5") writes six lines.
        String[] conf = new String[configuracion.length + 4];
        System.arraycopy(new String[] {"InstalacionCartonVirtual=1", "UsarCuentas=1", "autoIP=0", "Identificacion=25"}, 0, conf, 0, 4);
        System.arraycopy(configuracion, 0, conf, 4, configuracion.length);
        Anfitrion.Configuracion(conf);
        a.Arranca();
        st = a.qt.st;
        c = a.qt.calculadora;
        a.ArrancaSala("--http 0", "ticket 12345 20.00", "ticket 11111 1.00", "precio 1.00", "auto", "autoriza 30", "partida 1");
        // Allows up to 20 seconds for the server to leave manual mode and grant an authorization
        // before the panel key is touched.
        assertTrue(a.Hasta(() -> st.quicker_electronica_en_manual == 0 && a.qt.timeout_autorizacion_valida > 0, 20));
        a.Toca(910, 75);
        assertTrue(a.qt.BES);
        assertEquals(constantes.VE_TICKET, st.fase_venta_electronica);
    }

    void Pulsa(Tools.Tecla t) {
        a.Toca(t.centrox, t.centroy);
    }

    void Vincula(String ticket) throws Exception {
        a.Teclea(ticket + "c");
        // A known ticket first shows its balance, then reaches the purchase screen within 6 more
        // seconds.
        assertTrue(a.Hasta(() -> st.fase_venta_electronica == constantes.VE_MOSTRANDOSALDOTICKET, 5));
        assertTrue(a.Hasta(() -> st.fase_venta_electronica == constantes.VE_COMPRA, 6));
    }

    @Test
    public void vinculaCompraYCancela() throws Exception {
        Arranca();
        Vincula("12345");
        assertEquals(12345, st.ticket_verificado);
        assertEquals(20.0, st.saldo_electronico, 0.001);
        assertEquals(1.0, st.precio_electronico, 0.001);

        a.Frames(1);
        // Sets bet level 50, then two +1 presses on the starting 1 give 3 cards.
        Pulsa(c.tApuesta50);
        assertEquals(50, st.nivel_apuesta);
        Pulsa(c.tMas1);
        Pulsa(c.tMas1);
        assertEquals("3", st.valor_en_input);
        Pulsa(c.tEBSCompra);
        // The purchase reaches the server as 1372 with the terminal, ticket, count 3 and level 50;
        // the balance then drops from 20.00 to 18.50.
        assertTrue(a.EsperaSala("<- 1372;25;12345;3;50"));
        assertTrue(a.Hasta(() -> st.fase_venta_electronica == constantes.VE_ASIGNACION, 5));
        assertEquals(3, st.cartones_comprados);
        assertEquals(50, st.estado_cartones[2].nivel_apuesta);
        assertEquals(18.5, st.saldo_electronico, 0.001);

        a.Frames(1);
        // Cancelling returns to VE_COMPRA with no cards and the full 20.00 balance.
        Pulsa(c.tCancelarCompra);
        assertTrue(a.Hasta(() -> st.fase_venta_electronica == constantes.VE_COMPRA, 5));
        assertEquals(0, st.cartones_comprados);
        assertEquals(20.0, st.saldo_electronico, 0.001);

        // Desvincular deja vacio el campo del ticket para el siguiente jugador
        a.Frames(1);
        // Unlinking sends 1335 and goes straight back to VE_TICKET.
        Pulsa(c.tDesvincula);
        assertTrue(a.EsperaSala("<- 1335;25;12345"));
        assertEquals(constantes.VE_TICKET, st.fase_venta_electronica);
        assertEquals("", c.input_Ticket);
    }

    @Test
    public void laAsignacionTerminaSolaYLosCartonesSeCambianAntesDeLaPrimeraBola() throws Exception {
        Arranca();
        Vincula("12345");
        a.Frames(1);
        Pulsa(c.tEBSCompra);
        assertTrue(a.Hasta(() -> st.fase_venta_electronica == constantes.VE_ASIGNACION, 5));
        // With no touch, assignment ends on its own within 6 seconds, leaving the single card from
        // the starting quantity of 1.
        assertTrue(a.Hasta(() -> st.fase_venta_electronica == constantes.VE_COMPRA, 6));
        assertEquals(1, st.cartones_comprados);

        // tComprarMas moves to play at once: the keypad hides and, after a frame, one card is
        // drawn.
        Pulsa(c.tComprarMas);
        assertEquals(constantes.VE_ENJUEGO, st.fase_venta_electronica);
        assertFalse(c.Visible);
        a.Frames(1);
        assertEquals(1, st.n_cartones_dibujados);
        int antes = st.cartones_dibujados[0];
        // Sin la compra electronica a la vista no hay cambio de cartones
        a.Toca(910, 75);
        // This touch turns BES off, so the card touch at 940,220 sends no 1345 within a second.
        // With BES on again it sends 1345, and a different card is drawn in the same single slot.
        assertFalse(a.qt.BES);
        a.Toca(940, 220);
        a.Espera(1);
        assertFalse(a.lineas_sala.stream().anyMatch(l -> l.startsWith("<- 1345")));
        a.Toca(910, 75);
        a.Toca(940, 220);
        assertTrue(a.EsperaSala("<- 1345;25;12345"));
        assertTrue(a.Hasta(() -> st.cartones_dibujados[0] != antes, 5));
        assertEquals(1, st.n_cartones_dibujados);
    }

    @Test
    public void losCartonesTocadosSeImprimenYDespuesNoSeCancelan() throws Exception {
        Arranca();
        // After these options the tablet shows a print limit of 2 and ofrecer_asignar_cartones set
        // to 1.
        a.Sala("opciones 2 1 0 0 1 3888 0 1");
        assertTrue(a.Hasta(() -> st.max_cartones_a_imprimir == 2 && st.ofrecer_asignar_cartones == 1, 5));
        Vincula("12345");
        a.Frames(1);
        Pulsa(c.tMas1);
        Pulsa(c.tMas1);
        Pulsa(c.tEBSCompra);
        assertTrue(a.Hasta(() -> st.fase_venta_electronica == constantes.VE_ASIGNACION, 5));
        // tVerCartones during assignment sends 1398 and moves to play, with the keypad hidden and
        // the 3 bought cards drawn.
        Pulsa(c.tVerCartones);
        assertTrue(a.EsperaSala("<- 1398;25;12345"));
        assertTrue(a.Hasta(() -> st.fase_venta_electronica == constantes.VE_ENJUEGO && !c.Visible, 5));
        a.Frames(1);
        assertEquals(3, st.n_cartones_dibujados);

        com.badlogic.gdx.math.Rectangle z0 = st.zonas[0], z1 = st.zonas[1];
        // A second touch on the same card unmarks it; touching zones 0 and 1 afterwards leaves 2
        // cards to print, the limit set above.
        a.Toca(z0.x + z0.width / 2, z0.y + z0.height / 2);
        a.Toca(z0.x + z0.width / 2, z0.y + z0.height / 2);
        assertEquals(0, st.n_cartones_a_imprimir);
        a.Toca(z0.x + z0.width / 2, z0.y + z0.height / 2);
        a.Toca(z1.x + z1.width / 2, z1.y + z1.height / 2);
        assertEquals(2, st.n_cartones_a_imprimir);
        // The 940,220 touch now sends 1364 with the two drawn card numbers joined by a comma, and
        // one print is recorded.
        a.Toca(940, 220);
        assertTrue(a.EsperaSala("<- 1364;25;12345;" + st.cartones_dibujados[0] + "," + st.cartones_dibujados[1]));
        assertTrue(a.Hasta(() -> st.cartones_imprimidos == 1, 5));

        // The touch near the lower-left corner reopens the purchase view; cancelling there sends
        // no 1346, and the 3 printed cards stay bought.
        a.Toca(45, 555);
        assertTrue(c.Visible);
        assertEquals(constantes.VE_COMPRA, st.fase_venta_electronica);
        a.Frames(1);
        Pulsa(c.tCancelarCompra);
        a.Espera(0.5f);
        assertFalse(a.lineas_sala.stream().anyMatch(l -> l.startsWith("<- 1346")));
        assertEquals(3, st.cartones_comprados);
    }

    @Test
    public void unTicketErroneoVuelveAPedirTicket() throws Exception {
        Arranca();
        // The server does not know 99999, so the phase becomes VE_TICKETERRONEO and returns to
        // VE_TICKET within 6 seconds with no ticket verified.
        a.Teclea("99999c");
        assertTrue(a.Hasta(() -> st.fase_venta_electronica == constantes.VE_TICKETERRONEO, 5));
        assertTrue(a.Hasta(() -> st.fase_venta_electronica == constantes.VE_TICKET, 6));
        assertEquals(0, st.ticket_verificado);
    }

    @Test
    public void cantidadesEnSusLimitesYSaldoInsuficiente() throws Exception {
        Arranca("CartonesMinimos=2", "CartonesMaximos=5");
        Vincula("11111");
        a.Frames(1);
        // Minus from the start stays at the minimum 2 and +6 is capped at the maximum 5; buying 5
        // with the 1.00 balance of ticket 11111 leads to VE_SINSALDO with no cards bought.
        Pulsa(c.tMenos1);
        assertEquals("2", st.valor_en_input);
        Pulsa(c.tMas6);
        assertEquals("5", st.valor_en_input);
        Pulsa(c.tEBSCompra);
        assertTrue(a.Hasta(() -> st.fase_venta_electronica == constantes.VE_SINSALDO, 5));
        assertEquals(0, st.cartones_comprados);
    }

    @Test
    public void unaCompraSinRespuestaVuelveALaCompra() throws Exception {
        Arranca();
        Vincula("12345");
        // The server process is killed before the purchase, so the request gets no answer. The
        // tablet waits in VE_CONFIRMACIONSALDO and falls back to VE_COMPRA within 8 seconds with
        // no cards requested.
        a.sala.destroyForcibly().waitFor();
        a.Frames(1);
        Pulsa(c.tEBSCompra);
        assertEquals(constantes.VE_CONFIRMACIONSALDO, st.fase_venta_electronica);
        assertTrue(a.Hasta(() -> st.fase_venta_electronica == constantes.VE_COMPRA, 8));
        assertEquals(0, st.cartones_solicitados);
    }
}
