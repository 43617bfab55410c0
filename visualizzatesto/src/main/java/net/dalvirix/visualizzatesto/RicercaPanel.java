/*
 * Builds a form with two labelled text fields, one for the search expression and one for the
 * passage to search in, whose starting texts and label captions come from the resource bundle. The
 * panel is shown in a dialog by Testo.eseguiRicerca, which reads the fields through getValori only
 * after the user confirms with OK.
 */
package net.dalvirix.visualizzatesto;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.openide.util.NbBundle;

/**
 * Pannello per digitare l'espressione di ricerca;
 * viene visualizzato in una finestra di dialogo.
 */
public class RicercaPanel extends JPanel {
	
	/**
	 * Holds the passage the search is limited to; getValori returns it second.
	 */
	private JTextField branoDaRicercare;
	/**
	 * Holds the search expression; getValori returns it first.
	 */
	private JTextField espressioneDaRicercare;
	private JLabel jLabel1;
	private JLabel jLabel2;

	public RicercaPanel() {
		initComponents();
	}

	private void initComponents() {
		espressioneDaRicercare = new JTextField();
		jLabel1 = new JLabel();
		branoDaRicercare = new JTextField();
		jLabel2 = new JLabel();

		espressioneDaRicercare.setText(NbBundle.getMessage(RicercaPanel.class, "RicercaPanel.espressioneDaRicercare.text")); // NOI18N

		// Tying each label to its field means the label's mnemonic, if the bundle gives one, moves
		// focus to that field.
		jLabel1.setLabelFor(espressioneDaRicercare);
		jLabel1.setText(NbBundle.getMessage(RicercaPanel.class, "RicercaPanel.jLabel1.text")); // NOI18N

		branoDaRicercare.setText(NbBundle.getMessage(RicercaPanel.class, "RicercaPanel.branoDaRicercare.text")); // NOI18N

		jLabel2.setLabelFor(branoDaRicercare);
		jLabel2.setText(NbBundle.getMessage(RicercaPanel.class, "RicercaPanel.jLabel2.text")); // NOI18N

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Labels and fields share one column between the container gaps; each field starts at 433
		// pixels wide and can stretch without limit as the dialog widens.
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
					.addComponent(espressioneDaRicercare, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 433, Short.MAX_VALUE)
					.addComponent(jLabel2, GroupLayout.Alignment.LEADING)
					.addComponent(branoDaRicercare, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 433, Short.MAX_VALUE)
					.addComponent(jLabel1, GroupLayout.Alignment.LEADING))
				.addContainerGap())
		);
		// Each label sits below a 24-pixel gap, and the second label is held at 21 pixels high;
		// the closing gap is at least 34 pixels and takes up any extra dialog height.
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addGap(24, 24, 24)
				.addComponent(jLabel1)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(espressioneDaRicercare, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addGap(24, 24, 24)
				.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(branoDaRicercare, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(34, Short.MAX_VALUE))
		);
	}

	/**
	 * The order is fixed: index 0 is the expression and index 1 is the passage, and callers unpack
	 * by position.
	 */
	public String[] getValori() {
		return new String[] { espressioneDaRicercare.getText(), branoDaRicercare.getText() };
	}

}
