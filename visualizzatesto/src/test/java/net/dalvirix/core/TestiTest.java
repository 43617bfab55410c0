/*
 * Tests the reference lookup and the search rules of Testi on the sample version files in
 * src/main/nbm/release, which a fresh Testi loads before each test. getBrano results are reduced
 * to lists of references, so assertions check only which verses came back. ricerca results are
 * compared directly, and so are its exceptions, including the 1-based position in the syntax
 * error's message.
 */
package net.dalvirix.core;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Prova le regole delle ricerche e dei riferimenti sul testo di esempio che il modulo installa.
 */
public class TestiTest {

	private static final String VERSIONE = "Nuova Riveduta";
	private final Testi testi = new Testi();

	@Before
	public void carica() {
		testi.aggiungiTestiDaDirectory("src/main/nbm/release");
	}

	private String riferimenti(String brano) {
		// Each "<b>ref</b> text<br />" becomes "ref;", so "gen1:3" gives "gen1:3;". The not-found
		// message has no tags and passes through unchanged.
		return testi.getBrano(brano, VERSIONE).toString().replaceAll("<b>([^<]*)</b>[^<]*<br />", "$1;");
	}

	@Test
	public void riferimenti() {
		assertEquals("gen1:3;", riferimenti("gen1:3"));
		assertEquals("gen2:1;gen2:2;gen2:3;", riferimenti("GEN2"));
		assertEquals("gv1:4;gv1:5;", riferimenti("gv"));
		assertEquals("gen1:1;gv1:5;", riferimenti("gen1:1; gv1:5"));
		// "gen1:" is a prefix of gen1:1, but the next character is a digit and the reference does
		// not end with a letter, so compreso rejects it.
		assertEquals("Nessun versetto trovato.", riferimenti("gen1:"));
		assertEquals("Nessun versetto trovato.", riferimenti(""));
		assertEquals("Nessun versetto trovato.", testi.getBrano("gen1", "altra").toString());
	}

	@Test
	public void regoleDellaRicerca() throws Exception {
		assertEquals("gen1:3;gen1:4;gen1:5", testi.ricerca("DIO luce", "", VERSIONE));
		// Only whole words match, so the prefix "luc" finds nothing.
		assertEquals("", testi.ricerca("luc", "", VERSIONE));
		assertEquals("gen1:3", testi.ricerca("[sia la luce]", "", VERSIONE));
		assertEquals("", testi.ricerca("[la sia luce]", "", VERSIONE));
		// One group holding a word and a phrase: a verse matches if it has "buio" or "che"
		// followed by "sia".
		assertEquals("gen1:2;gen1:3;gv1:5", testi.ricerca("(buio [che sia])", "", VERSIONE));
		assertEquals("gen1:2;gen1:5", testi.ricerca("dio (notte buio)", "", VERSIONE));
		assertEquals("gv1:4;gv1:5", testi.ricerca("luce", "gv1;gen2", VERSIONE));
	}

	/**
	 * fail throws an AssertionError, which is not an Exception, so it escapes the catch and fails
	 * the test when no exception is thrown.
	 */
	private void errore(String espressione, Class<? extends Exception> tipo, String messaggio) {
		try {
			testi.ricerca(espressione, "", VERSIONE);
			fail(espressione);
		} catch (Exception ex) {
			assertTrue(espressione + ": " + ex, tipo.isInstance(ex));
			assertEquals(espressione, messaggio, ex.getMessage());
		}
	}

	@Test
	public void erroriDellEspressione() {
		errore(" ", RicercaEspressioneVuotaException.class, null);
		// "(luce [" is reported as a round-bracket error because round brackets are checked before
		// square ones.
		for (String e : new String[] { "(luce", "luce)", ")luce(", "(luce [" }) {
			errore(e, RicercaParentesiException.class, null);
		}
		for (String e : new String[] { "[luce", "luce]", "]luce[" }) {
			errore(e, RicercaParentesiQuadrateException.class, null);
		}
		// The comma is at index 4, so the reported position is 5.
		errore("luce, dio", RicercaErroreSintassiException.class, "5");
		errore("[sia [la]]", RicercaErroreSintassiException.class, "6");
		errore("[sia (la)]", RicercaErroreSintassiException.class, "6");
		// The second '(' at index 1 opens while a group is already open, giving position 2.
		errore("((luce))", RicercaErroreSintassiException.class, "2");
		errore("luce ()", RicercaErroreSintassiException.class, "7");
		// The ']' at index 2 closes an empty phrase, giving position 3.
		errore("[ ]", RicercaErroreSintassiException.class, "3");
		errore("(a [b) c]", RicercaErroreSintassiException.class, "6");
	}
}
