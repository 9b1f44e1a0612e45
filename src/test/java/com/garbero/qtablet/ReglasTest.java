/*
 * Runs as plain JUnit without Robolectric; Evento builds the type-2 events with a given command
 * that the alarm and queue checks feed in.
 */
package com.garbero.qtablet;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Rectangle;

import org.junit.Test;

/**
 * The rules of the classes the start rests on: Alarma, Animacion and ColaEventos.
 */
public class ReglasTest {
    static Event Evento(int comando) {
        Event ev = new Event();
        ev.tipo = 2;
        ev.command = comando;
        return ev;
    }

    @Test
    public void laAlarmaAvisaEnElTickTrasSuFraccionYVuelveAEmpezar() throws Exception {
        Alarma alarma = new Alarma();
        Event tick = Evento(constantes.CM_TICK);
        // Before SetFraccion the alarm does not fire, and right after setting 0.005 it does not
        // fire either.
        assertFalse(alarma.Aviso(tick));
        alarma.SetFraccion(0.005);
        assertFalse(alarma.Aviso(tick));
        Thread.sleep(350);
        // Once 350 ms have passed, an event that is not a tick still does not fire it; the tick
        // does, and the next tick right after does not, so the count restarts.
        assertFalse(alarma.Aviso(Evento(constantes.CM_BOLANUEVA)));
        assertTrue(alarma.Aviso(tick));
        assertFalse(alarma.Aviso(tick));
        // A fraction of 0 turns the alarm off, so no tick fires it even after another 350 ms.
        alarma.SetFraccion(0);
        Thread.sleep(350);
        assertFalse(alarma.Aviso(tick));
    }

    @Test
    public void laAnimacionPasaDePasoYSeQuedaEnElUltimo() {
        Animacion animacion = new Animacion();
        animacion.Add(new PasoAnimacion(new Rectangle(0, 0, 0, 0), new Rectangle(100, 0, 0, 0), 1f, 0.5f, true));
        animacion.Add(new PasoAnimacion(new Rectangle(100, 0, 0, 0), new Rectangle(100, 50, 0, 0), 1f, 0f, false));
        // 0.5 s covers half of the first 1 s step, x = 50. Past its end the animation reports rest
        // and stays at x 100, y 0. The next 0.5 s moves y to 25, and 5 s more stop it at 50 and
        // finish it.
        animacion.Anima(0.5f);
        assertEquals(50, animacion.Posicion().x, 0.001);
        assertFalse(animacion.EnReposo());
        animacion.Anima(0.6f);
        assertTrue(animacion.EnReposo());
        animacion.Anima(0.5f);
        assertEquals(100, animacion.Posicion().x, 0.001);
        assertEquals(0, animacion.Posicion().y, 0.001);
        animacion.Anima(0.5f);
        assertEquals(25, animacion.Posicion().y, 0.001);
        animacion.Anima(5f);
        assertEquals(50, animacion.Posicion().y, 0.001);
        assertTrue(animacion.Finalizada());
    }

    @Test
    public void laColaEntregaCopiasEnOrdenYMarcaElEventoBorrado() {
        ColaEventos cola = new ColaEventos();
        Event ev = Evento(1);
        cola.putEvent(ev);
        // The same Event object is changed after it is queued, yet the first one read still has
        // command 1, so putEvent keeps its own copy.
        ev.command = 2;
        cola.putEvent(ev);
        Event a = cola.getEvent();
        assertEquals(1, a.command);
        // clearEvent marks only the event passed to it: the next one read is unmarked, and the
        // empty queue then returns null.
        cola.clearEvent(a);
        assertTrue(cola.EventoBorrado(a));
        Event b = cola.getEvent();
        assertEquals(2, b.command);
        assertFalse(cola.EventoBorrado(b));
        assertNull(cola.getEvent());
    }
}
