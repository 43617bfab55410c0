package net.dalvirix.brandingmodule;

import org.openide.util.NbBundle;

class Bundle {
    /**
     * Restituisce il titolo dell'azione Ricerca.
     * @return                      Stringa con il titolo dell'azione Ricerca.
     */
    static String CTL_RicercaAction() {
        // Looks up the key in this package's Bundle.properties; a missing key throws.
        return NbBundle.getMessage(Bundle.class, "CTL_RicercaAction");
    }
    private Bundle() {
    }
}
