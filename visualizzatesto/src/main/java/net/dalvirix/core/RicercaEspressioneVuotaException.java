package net.dalvirix.core;

/**
 * Segnala che l'espressione da ricercare è vuota.
 */
public class RicercaEspressioneVuotaException extends Exception {
}
