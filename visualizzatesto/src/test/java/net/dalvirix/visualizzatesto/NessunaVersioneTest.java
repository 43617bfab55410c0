package net.dalvirix.visualizzatesto;

import java.nio.file.Files;

import javax.swing.JTextField;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Prova la finestra senza nessuna versione installata; gira in una JVM sua, perché il servizio
 * Testi conserva le versioni già caricate.
 */
public class NessunaVersioneTest {

	@Test
	public void senzaVersioniLoDice() throws Exception {
		TestoTest.directory = Files.createTempDirectory("vuota").toFile();
		Testo t = new Testo();
		assertEquals("Nessuna versione del testo installata.", TestoTest.mostrato(t));
		assertFalse(TestoTest.componenti(t, JTextField.class).get(0).isEnabled());
	}
}
