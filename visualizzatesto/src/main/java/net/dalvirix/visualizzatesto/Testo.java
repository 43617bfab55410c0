/*
 * Shows passages from the Testi service as HTML in a read-only pane, and lets the user open a
 * passage by typing its reference or run a search. The constructor finds Testi in the default
 * Lookup, loads texts from the module's install location and shows a first passage, or a message
 * if no version was loaded. Typing in the field enables the button; pressing the button or Enter
 * shows the passage named by the field. The "RicercaAction" action opens a RicercaPanel dialog,
 * sends its two values to Testi.ricerca and shows either the result or an error message. Every
 * output goes through aggiungiTestoAllaFinestra, which wraps it in HTML and scrolls back to the
 * top.
 */
package net.dalvirix.visualizzatesto;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.dalvirix.core.RicercaErroreSintassiException;
import net.dalvirix.core.RicercaEspressioneVuotaException;
import net.dalvirix.core.RicercaParentesiException;
import net.dalvirix.core.RicercaParentesiQuadrateException;
import net.dalvirix.core.Testi;

import org.netbeans.api.settings.ConvertAsProperties;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.Mnemonics;
import org.openide.modules.InstalledFileLocator;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

/**
 * Finestra che visualizza il testo e permette di eseguire ricerche.
 * 
 */
@ConvertAsProperties(dtd = "-//net.dalvirix.visualizzatesto//Testo//EN", autostore = false)
@TopComponent.Description(preferredID = "TestoTopComponent", persistenceType = TopComponent.PERSISTENCE_ALWAYS)
public final class Testo extends TopComponent {
	
	/**
	 * Set in the constructor before any display; every passage lookup and search goes through it.
	 */
	Testi testi = null;

	private JButton btRicerca;
	private JScrollPane jScrollPane1;
	private JTextField tbRicerca;
	private JTextPane testoInFinestra;

	/** Creates new form Testo */
	public Testo() {
		initComponents();
		setName(NbBundle.getMessage(Testo.class, "CTL_VisTestoTopComponent"));
		setToolTipText(NbBundle.getMessage(Testo.class, "HINT_VisTestoTopComponent"));
		// Registers eseguiRicerca under the "RicercaAction" key, so any input or menu binding that
		// uses this key opens the search dialog; no key binding is made here.
		getActionMap().put("RicercaAction", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				eseguiRicerca();
			}
		});
		
		// Keeps the button enabled only while the field holds text: typing "g" enables it, and
		// deleting that character disables it again. changedUpdate stays empty because attribute
		// changes do not alter the text.
		DocumentListener documentListener = new DocumentListener() {
			@Override
			public void changedUpdate(DocumentEvent documentEvent) {
			}

			@Override
			public void insertUpdate(DocumentEvent documentEvent) {
				btRicerca.setEnabled(!tbRicerca.getText().equals(""));
			}

			@Override
			public void removeUpdate(DocumentEvent documentEvent) {
				btRicerca.setEnabled(!tbRicerca.getText().equals(""));
			}
		};
		tbRicerca.getDocument().addDocumentListener(documentListener);
		
		// Must run before the load and the version check below, since both call testi.
		testi = Lookup.getDefault().lookup(Testi.class);
		
		// Resolves the "." path among the module's installed files and passes its absolute path to
		// Testi, so the texts found there are loaded.
		File f = InstalledFileLocator.getDefault().locate(".", "net.dalvirix.visualizzatesto", false);
		testi.aggiungiTestiDaDirectory(f.getAbsolutePath());
		
		// With no versions loaded, the bundle message is shown and the field is disabled; since
		// only typing enables the button, the button stays disabled too.
		if (testi.nomiVersioni().length == 0) {
			aggiungiTestoAllaFinestra(NbBundle.getMessage(Testo.class, "NessunaVersione"));
			tbRicerca.setEnabled(false);
		} else {
			mostraTesto("gen1");				
		}
		setName("Nuova Riveduta");
	}

	/**
	 * Mostra nella finestra un brano.
	 * 
	 * @param riferimento Riferimento al brano
	 */
	private void mostraTesto(String riferimento) {
		// Every passage is fetched from the version named "Nuova Riveduta", whatever other
		// versions are loaded.
		aggiungiTestoAllaFinestra( testi.getBrano(riferimento, "Nuova Riveduta"));
	}

	/**
	 * Imposta in finestra un testo da visualizzare.
	 * 
	 * @param testoDaVisualizzare CharSequence da visualizzare nel paragrafo; deve
	 * contenere HTML se serve formattarlo
	 */
	private void aggiungiTestoAllaFinestra(final CharSequence testoDaVisualizzare) {
			// The style removes the underline and colour from links so they read as plain text,
			// and zeroes the paragraph's top margin. The argument is inserted as-is, so callers
			// must escape any text that is not meant as markup.
			testoInFinestra.setText("<html><head><style type='text/css'>a" +
					" {text-decoration: none;color: black;}</style></head><body><p style='margin-top: 0;'>" +
					testoDaVisualizzare +	"</p></body></html>");
		// Moving the caret to 0 scrolls the view back to the start after each replacement.
		testoInFinestra.setCaretPosition(0);
	}

	/**
	 * Ricerca nel testo l'espressione specificata.
	 */
	public void eseguiRicerca() {
		RicercaPanel ricercaPanel = new RicercaPanel();
		NotifyDescriptor nd = new NotifyDescriptor(ricercaPanel, "Ricerca", NotifyDescriptor.OK_CANCEL_OPTION, NotifyDescriptor.QUESTION_MESSAGE, null, NotifyDescriptor.OK_OPTION);
		// The window changes only when the user confirms with OK; cancelling or closing the dialog
		// leaves the current passage shown.
		if (DialogDisplayer.getDefault().notify(nd) == NotifyDescriptor.OK_OPTION) {
			CharSequence testoDaVisualizzare = null;
			String[] valori = ricercaPanel.getValori();
			String espressioneDaRicercare = valori[0];
			String branoDaRicercare = valori[1];
			try {
				// The reference returned by ricerca is passed back to getBrano, so the result is
				// shown the same way as a passage opened by reference. Each search exception below
				// is turned into a message shown in the same pane.
				testoDaVisualizzare = testi.getBrano(testi.ricerca(espressioneDaRicercare,branoDaRicercare,"Nuova Riveduta"), "Nuova Riveduta");
			} catch (RicercaEspressioneVuotaException ex) {
				testoDaVisualizzare = "Espressione da ricercare vuota: per favore digita la parola o frase da ricercare.";
			} catch (RicercaErroreSintassiException ex) {
				// The exception message is used as the character position. Escaping "&" first
				// stops the later entities from being escaped again: "a<b&c" becomes
				// "a&amp;lt;b..." only if the order were reversed, and here becomes
				// "a&lt;b&amp;c".
				testoDaVisualizzare = "Errore di sintassi nel carattere numero " + ex.getMessage() + " dell'espressione da ricercare<br />" + espressioneDaRicercare.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			} catch (RicercaParentesiException ex) {
				testoDaVisualizzare = "Errore nelle parentesi nell'espressione da ricercare.";
			} catch (RicercaParentesiQuadrateException ex) {
				testoDaVisualizzare = "Errore nelle parentesi quadrate nell'espressione da ricercare.";
			}
			aggiungiTestoAllaFinestra(testoDaVisualizzare);
		}
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {

		tbRicerca = new JTextField();
		btRicerca = new JButton();
		jScrollPane1 = new JScrollPane();
		testoInFinestra = new JTextPane();

		// Tab moves focus in a cycle from the field to the button to the pane and back to the
		// field.
		tbRicerca.setNextFocusableComponent(btRicerca);
		tbRicerca.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				tbRicercaActionPerformed(evt);
			}
		});

		Mnemonics.setLocalizedText(btRicerca, NbBundle.getMessage(Testo.class, "Testo.text")); // NOI18N
		// Starts disabled; the document listener set up in the constructor enables it once the
		// field has text.
		btRicerca.setEnabled(false);
		btRicerca.setName(""); // NOI18N
		btRicerca.setNextFocusableComponent(testoInFinestra);
		btRicerca.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				btRicercaActionPerformed(evt);
			}
		});

		// The HTML content type makes the pane render the markup built by
		// aggiungiTestoAllaFinestra; making it non-editable keeps the user from changing the shown
		// passage.
		testoInFinestra.setContentType("text/html");
		testoInFinestra.setEditable(false);
		testoInFinestra.setName(""); // NOI18N
		testoInFinestra.setNextFocusableComponent(tbRicerca);
		jScrollPane1.setViewportView(testoInFinestra);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// The field and button share the top row, with the field stretching from 329 pixels; the
		// pane below stretches from 400 by 271 pixels to fill the window.
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
						.addComponent(tbRicerca, GroupLayout.DEFAULT_SIZE, 329, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(btRicerca))
						.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
		);
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(btRicerca)
								.addComponent(tbRicerca, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 271, Short.MAX_VALUE))
		);
	}

	// </editor-fold>

	private void btRicercaActionPerformed(ActionEvent evt) {
		// The field's text is treated as a passage reference, not as a search expression.
		mostraTesto(tbRicerca.getText());
	}

	private void tbRicercaActionPerformed(ActionEvent evt) {
		// Pressing Enter in the field does the same as pressing the button.
		btRicercaActionPerformed(evt);
	}

	@Override
	public void componentOpened() {
	}

	@Override
	public void componentClosed() {
	}

	void writeProperties(Properties p) {
		// Saves a fixed version string for the window's persisted settings; no other state is
		// written.
		p.setProperty("version", "0.20");
	}

	void readProperties(Properties p) {
		p.getProperty("version");
	}
}
