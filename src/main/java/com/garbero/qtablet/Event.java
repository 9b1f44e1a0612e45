package com.garbero.qtablet;

/**
 * Un evento de la cola: tipo 2 son ordenes (command, un CM_ de constantes) con su valor v_i.
 */
public class Event {
    int tipo = 0;
    int command = 0;
    int v_i = 0;
}
