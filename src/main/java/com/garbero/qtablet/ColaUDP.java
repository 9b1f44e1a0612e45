package com.garbero.qtablet;

/**
 * Cola de datagramas de un canal del servidor; Init fija su capacidad en bytes.
 */
public class ColaUDP {
	byte[] datos = new byte[0];

	void Init(int tam) {
		datos = new byte[tam];
	}
}
