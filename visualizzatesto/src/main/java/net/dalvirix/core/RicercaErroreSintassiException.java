package net.dalvirix.core;

/**
 * Segnala un errore di sintassi nell'espressione da ricercare;
 * il messaggio è la posizione (da 1) del primo carattere errato.
 */
public class RicercaErroreSintassiException extends Exception {

	public RicercaErroreSintassiException(int posizione) {
		super(String.valueOf(posizione));
	}
}
