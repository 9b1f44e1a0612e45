package com.garbero.qtablet;

import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;

/**
 * Secuencia de PasoAnimacion que se reproducen por turno: cuando un paso esta acabado (ver
 * PasoAnimacion.Acabada) empieza el siguiente; el ultimo se queda en su posicion final.
 */
public class Animacion {
    ArrayList<PasoAnimacion> pasos = new ArrayList<PasoAnimacion>();
    int actual = 0;

    void Add(PasoAnimacion paso) {
        pasos.add(paso);
    }

    void Clear() {
        pasos.clear();
        actual = 0;
    }

    void Anima(float deltatime) {
        if (pasos.isEmpty()) return;
        if (pasos.get(actual).Anima(deltatime) && actual < pasos.size() - 1) {
            actual++;
            pasos.get(actual).Start();
        }
    }

    Rectangle Posicion() {
        if (pasos.isEmpty()) return new Rectangle();
        return pasos.get(actual).pos_actual;
    }

    boolean EnReposo() {
        return pasos.isEmpty() || pasos.get(actual).EnReposo();
    }

    boolean Finalizada() {
        return pasos.isEmpty() || (actual == pasos.size() - 1 && pasos.get(actual).Finalizada());
    }
}
