package net.dalvirix.core;

/**
 * Segnala che le parentesi tonde dell'espressione non sono appaiate.
 */
public class RicercaParentesiException extends Exception {
}
