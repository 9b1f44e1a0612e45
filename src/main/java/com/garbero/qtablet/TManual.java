/*
 * Passes the owner to TWQuickBase and adds no behavior of its own.
 */
package com.garbero.qtablet;

public class TManual extends TWQuickBase {
	TManual(QTablet owner){
		super(owner);
	}
}
