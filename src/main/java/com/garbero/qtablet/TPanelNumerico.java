/*
 * Passes the owner to TWQuickBase and adds no behavior of its own.
 */
package com.garbero.qtablet;

public class TPanelNumerico extends TWQuickBase {
	TPanelNumerico(QTablet owner){
		super(owner);
	}
}
