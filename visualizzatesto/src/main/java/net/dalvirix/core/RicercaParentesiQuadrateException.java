package net.dalvirix.core;

/**
 * Segnala che le parentesi quadre dell'espressione non sono appaiate.
 */
public class RicercaParentesiQuadrateException extends Exception {
}
