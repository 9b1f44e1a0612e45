/*
 * Passes the owner to TWQuickBase and adds no behavior of its own.
 */
package com.garbero.qtablet;

public class TJuegos extends TWQuickBase {
	TJuegos(QTablet owner){
		super(owner);
	}
}
