package com.garbero.qtablet;

import java.util.ArrayDeque;

/**
 * Cola de eventos de la aplicacion. Los eventos se entregan en el orden en que se pusieron; un
 * widget que llama a clearEvent con el evento en curso corta su reparto a los widgets siguientes.
 */
public class ColaEventos {
    ArrayDeque<Event> eventos = new ArrayDeque<Event>();
    Event borrado = null;

    /**
     * Encola una copia: quien llama puede volver a usar su evento.
     */
    synchronized void putEvent(Event ev) {
        Event copia = new Event();
        copia.tipo = ev.tipo;
        copia.command = ev.command;
        copia.v_i = ev.v_i;
        eventos.addLast(copia);
    }

    /**
     * Devuelve el siguiente evento, o null si la cola esta vacia.
     */
    synchronized Event getEvent() {
        borrado = null;
        return eventos.pollFirst();
    }

    void clearEvent(Event ev) {
        borrado = ev;
    }

    boolean EventoBorrado(Event ev) {
        return borrado == ev;
    }
}
