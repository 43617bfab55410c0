/*
 * Drives the Testo window against the real Testi service. Two @ServiceProvider classes stand in
 * for the platform. One locates every file inside the static directory. The other fills the search
 * panel from the static espressione and brano and answers with pulsante. Tests change these static
 * fields to steer the window, so a test that changes pulsante sets it back before going on.
 * componenti and mostrato walk the Swing tree and read what the text pane shows.
 */
package net.dalvirix.visualizzatesto;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.junit.Test;
import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.modules.InstalledFileLocator;
import org.openide.util.lookup.ServiceProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Prova la finestra con il servizio Testi vero; sostituisce solo ciò che la piattaforma dà
 * all'applicazione: il localizzatore dei file installati e il dialogo, che scrive nel pannello
 * espressione e brano e preme pulsante.
 */
public class TestoTest {

	/**
	 * NessunaVersioneTest points this at an empty temporary directory. locate reads it each time
	 * it is called.
	 */
	static File directory = new File("src/main/nbm/release");
	static String espressione, brano;
	static Object pulsante = NotifyDescriptor.OK_OPTION;

	@ServiceProvider(service = InstalledFileLocator.class)
	public static class Localizzatore extends InstalledFileLocator {
		@Override
		public File locate(String nome, String codeNameBase, boolean localizzato) {
			// Only the name is used; the module name and the localized flag are ignored.
			return new File(directory, nome);
		}
	}

	@ServiceProvider(service = DialogDisplayer.class)
	public static class Dialogo extends DialogDisplayer {
		@Override
		public Object notify(NotifyDescriptor nd) {
			// Il pannello aggiunge prima il campo dell'espressione, poi quello del brano.
			List<JTextField> campi = componenti((RicercaPanel) nd.getMessage(), JTextField.class);
			campi.get(0).setText(espressione);
			campi.get(1).setText(brano);
			// Returning CANCEL_OPTION lets a test check that a cancelled search leaves the shown
			// text as it was.
			return pulsante;
		}

		@Override
		public Dialog createDialog(DialogDescriptor dd) {
			// These tests never build a dialog this way, so any call to it fails at once.
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * Collects matches depth-first, each parent before its children, in getComponents order, so
	 * get(0) is the first match. Every child is searched as a Container, including ones that
	 * already matched.
	 */
	static <T> List<T> componenti(Container contenitore, Class<T> tipo) {
		List<T> trovati = new ArrayList<>();
		for (Component c : contenitore.getComponents()) {
			if (tipo.isInstance(c)) {
				trovati.add(tipo.cast(c));
			}
			trovati.addAll(componenti((Container) c, tipo));
		}
		return trovati;
	}

	static String mostrato(Testo t) throws Exception {
		JTextPane pane = componenti(t, JTextPane.class).get(0);
		// Reads the document's plain text, not its HTML, and trims the surrounding whitespace.
		return pane.getDocument().getText(0, pane.getDocument().getLength()).trim();
	}

	@Test
	public void siApreSuGenesi1() throws Exception {
		String testo = mostrato(new Testo());
		// The window opens on chapter gen1, so it shows gen1:5 but not gen2:1.
		assertTrue(testo, testo.startsWith("gen1:1 Quando") && testo.contains("gen1:5"));
		assertFalse(testo, testo.contains("gen2:1"));
	}

	@Test
	public void mostraIlRiferimentoDigitato() throws Exception {
		Testo t = new Testo();
		JTextField campo = componenti(t, JTextField.class).get(0);
		JButton vai = componenti(t, JButton.class).get(0);
		// Go stays disabled while the field is empty. postActionEvent then acts like pressing
		// Enter in the field.
		assertFalse(vai.isEnabled());
		campo.setText("gen2");
		assertTrue(vai.isEnabled());
		campo.postActionEvent();
		String testo = mostrato(t);
		assertTrue(testo, testo.startsWith("gen2:1") && testo.contains("gen2:3") && !testo.contains("gen1:"));
		// gen9 matches no loaded reference, so the not-found message is shown.
		campo.setText("gen9");
		vai.doClick();
		assertEquals("Nessun versetto trovato.", mostrato(t));
	}

	@Test
	public void ricercaDalDialogo() throws Exception {
		Testo t = new Testo();
		espressione = "luce";
		brano = "gen1";
		t.eseguiRicerca();
		String testo = mostrato(t);
		assertTrue(testo, testo.startsWith("gen1:3") && testo.contains("gen1:5") && !testo.contains("gv1:"));
		pulsante = NotifyDescriptor.CANCEL_OPTION;
		espressione = "buio";
		t.eseguiRicerca();
		// After a cancel, the text from the previous search must be unchanged.
		assertEquals(testo, mostrato(t));
		pulsante = NotifyDescriptor.OK_OPTION;
		// In "luce <i>" the '<' is at index 5, so the message reports character 6 and quotes the
		// expression.
		String[][] errori = { { " ", "Espressione da ricercare vuota" }, { "(luce", "Errore nelle parentesi nell" },
				{ "[luce", "Errore nelle parentesi quadrate" }, { "luce <i>", "Errore di sintassi nel carattere numero 6 dell'espressione da ricercare luce <i>" } };
		for (String[] errore : errori) {
			espressione = errore[0];
			t.eseguiRicerca();
			assertTrue(mostrato(t), mostrato(t).startsWith(errore[1]));
		}
	}
}
