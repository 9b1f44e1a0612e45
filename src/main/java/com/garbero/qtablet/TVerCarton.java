/*
 * Passes the owner to TWQuickBase and adds no behavior of its own.
 */
package com.garbero.qtablet;

public class TVerCarton extends TWQuickBase {
	TVerCarton(QTablet owner){
		super(owner);
	}
}
