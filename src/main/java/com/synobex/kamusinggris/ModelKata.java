/*
 * Holds a word and its meanings text, both set once in the constructor and only read back through
 * the getters, never changed afterwards.
 */
package com.synobex.kamusinggris;

/**
 * One word of a search result with its meanings, as QueryResultAdapter shows it.
 */
public class ModelKata {
	private String kata;
	private String arti;

	public ModelKata(String kata, String arti) {
		this.kata = kata;
		this.arti = arti;
	}

	public String getKata() {
		return kata;
	}

	public String getArti() {
		return arti;
	}
}
