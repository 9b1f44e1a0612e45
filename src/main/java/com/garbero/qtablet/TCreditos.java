/*
 * Panel type adding nothing beyond passing its owner to TWQuickBase.
 */
package com.garbero.qtablet;

public class TCreditos extends TWQuickBase {
    TCreditos(QTablet owner) {
        super(owner);
    }
}
