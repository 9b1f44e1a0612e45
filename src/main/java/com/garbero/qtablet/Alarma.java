package com.garbero.qtablet;

/**
 * Temporizador de los widgets. La fraccion es en minutos (0.05 son 3 segundos); 0 la para. Aviso
 * se llama con cada evento y, en el CM_TICK, dice si ha pasado la fraccion desde que se puso o
 * desde el ultimo aviso.
 */
public class Alarma {
    double fraccion = 0;
    long inicio = System.nanoTime();

    void SetFraccion(double f) {
        fraccion = f;
        inicio = System.nanoTime();
    }

    double GetFraccion() {
        return fraccion;
    }

    boolean Aviso(Event ev) {
        if (ev.command != constantes.CM_TICK || fraccion <= 0) return false;
        long ahora = System.nanoTime();
        if ((ahora - inicio) / 1e9 < fraccion * 60) return false;
        inicio = ahora;
        return true;
    }
}
