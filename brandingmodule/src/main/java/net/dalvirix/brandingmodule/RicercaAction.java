package net.dalvirix.brandingmodule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import net.dalvirix.visualizzatesto.Testo;

import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.awt.ActionRegistration;
import org.openide.windows.Mode;
import org.openide.windows.WindowManager;

@ActionID(category = "Edit", id = "net.dalvirix.brandingmodule.RicercaAction")
@ActionRegistration(displayName = "#CTL_RicercaAction")
@ActionReference(path = "Menu/Ricerca", position = 100)
public final class RicercaAction implements ActionListener {
    /**
     * Azione per il ramo Ricerca del menù.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Crea la finestra che contiene il testo.
        Testo t = new Testo();
        Mode m = WindowManager.getDefault().findMode("editor");
        // Without an editor mode the action does nothing, not even the search; docking before
        // open() makes the window appear in the editor area.
        if (m != null) {
            // Esegue la ricerca.
            t.eseguiRicerca();
            // Ancora la finestra con il testo.
            m.dockInto(t);
            // Apre la finestra con il testo.
            t.open();
            // Richiede di attivare la finestra con il testo.
            t.requestActive();
        }
    }
}
