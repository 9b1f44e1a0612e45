/*
 * Passes the owner to TWQuickBase and adds no behavior of its own.
 */
package com.garbero.qtablet;

public class TUltimaBola extends TWQuickBase {
	TUltimaBola(QTablet owner){
		super(owner);
	}
}
