/*
 * Passes the owner to TWQuickBase and adds no behavior of its own.
 */
package com.garbero.qtablet;

public class TSeleccion extends TWQuickBase {
	TSeleccion(QTablet owner){
		super(owner);
	}
}
