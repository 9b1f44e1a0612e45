/*
 * Passes the owner to TWQuickBase and adds no behavior of its own.
 */
package com.garbero.qtablet;

public class TMInternet extends TWQuickBase {
	TMInternet(QTablet owner){
		super(owner);
	}
}
