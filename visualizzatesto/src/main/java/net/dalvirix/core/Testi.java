package net.dalvirix.core;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.openide.util.lookup.ServiceProvider;

/**
 * Servizio che carica le versioni del testo, ne restituisce i brani e vi esegue ricerche.
 * 
 * Ogni versione è un file UTF-8 "nome versione.txt" con un versetto per riga: il riferimento
 * (abbreviazione del libro, capitolo, ":" e numero del versetto, per esempio gen1:1), uno spazio
 * e il testo del versetto.
 */
@ServiceProvider(service = Testi.class)
public class Testi {

	/** Per ogni versione, i suoi versetti nell'ordine del testo: riferimento -> testo. */
	private final Map<String, Map<String, String>> versioni = new TreeMap<>();

	/**
	 * Carica tutte le versioni del testo che si trovano in una directory.
	 * 
	 * @param directory Directory che contiene i file delle versioni
	 */
	public void aggiungiTestiDaDirectory(String directory) {
		File[] files = new File(directory).listFiles((d, nome) -> nome.endsWith(".txt"));
		if (files == null) {
			return;
		}
		for (File file : files) {
			Map<String, String> versetti = new LinkedHashMap<>();
			try {
				for (String riga : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
					int spazio = riga.indexOf(' ');
					if (spazio > 0) {
						versetti.put(riga.substring(0, spazio).toLowerCase(Locale.ROOT), riga.substring(spazio + 1));
					}
				}
			} catch (IOException ex) {
				throw new UncheckedIOException(ex);
			}
			versioni.put(file.getName().substring(0, file.getName().length() - 4), versetti);
		}
	}

	/**
	 * @return I nomi delle versioni caricate; vuoto se non ne è stata trovata nessuna.
	 */
	public String[] nomiVersioni() {
		return versioni.keySet().toArray(new String[0]);
	}

	/**
	 * Restituisce in HTML i versetti di un brano, uno per riga, ciascuno preceduto dal suo
	 * riferimento.
	 * 
	 * @param riferimento Versetto (gen1:3), capitolo (gen1), libro (gen) o più di questi separati
	 * da ";"
	 * @param versione Nome della versione
	 * @return HTML dei versetti, o un messaggio se il riferimento non indica nessun versetto
	 */
	public CharSequence getBrano(String riferimento, String versione) {
		StringBuilder html = new StringBuilder();
		for (String chiave : versetti(riferimento, versione)) {
			html.append("<b>").append(chiave).append("</b> ").append(versioni.get(versione).get(chiave)).append("<br />");
		}
		return html.length() > 0 ? html : "Nessun versetto trovato.";
	}

	/**
	 * Ricerca un'espressione nei versetti di un brano. Le parole separate da spazi devono essere
	 * tutte nel versetto; "[ ... ]" è una frase, le cui parole devono essere vicine e in quell'ordine;
	 * "( ... )" contiene parole o frasi alternative. Maiuscole e minuscole non contano.
	 * 
	 * @param espressione Espressione da ricercare
	 * @param brano Brano in cui ricercare, nelle forme di getBrano; vuoto per tutta la versione
	 * @param versione Nome della versione
	 * @return I riferimenti dei versetti trovati, separati da ";"
	 */
	public String ricerca(String espressione, String brano, String versione) throws RicercaEspressioneVuotaException,
			RicercaParentesiException, RicercaParentesiQuadrateException, RicercaErroreSintassiException {
		if (espressione.trim().isEmpty()) {
			throw new RicercaEspressioneVuotaException();
		}
		if (!appaiate(espressione, '(', ')')) {
			throw new RicercaParentesiException();
		}
		if (!appaiate(espressione, '[', ']')) {
			throw new RicercaParentesiQuadrateException();
		}
		List<List<List<String>>> termini = analizza(espressione);
		StringBuilder trovati = new StringBuilder();
		List<String> chiavi = brano.trim().isEmpty()
				? new ArrayList<>(versioni.getOrDefault(versione, Map.of()).keySet()) : versetti(brano, versione);
		for (String chiave : chiavi) {
			List<String> parole = parole(versioni.get(versione).get(chiave));
			if (termini.stream().allMatch(alternative -> alternative.stream()
					.anyMatch(frase -> Collections.indexOfSubList(parole, frase) >= 0))) {
				trovati.append(trovati.length() > 0 ? ";" : "").append(chiave);
			}
		}
		return trovati.toString();
	}

	/**
	 * I riferimenti dei versetti di una versione che un riferimento indica, nell'ordine del testo.
	 */
	private List<String> versetti(String riferimento, String versione) {
		List<String> parti = new ArrayList<>();
		for (String parte : riferimento.toLowerCase(Locale.ROOT).split(";")) {
			if (!parte.trim().isEmpty()) {
				parti.add(parte.trim());
			}
		}
		List<String> chiavi = new ArrayList<>();
		for (String chiave : versioni.getOrDefault(versione, Map.of()).keySet()) {
			if (parti.stream().anyMatch(parte -> compreso(chiave, parte))) {
				chiavi.add(chiave);
			}
		}
		return chiavi;
	}

	/**
	 * Dice se il versetto è il riferimento, o sta nel capitolo o nel libro che il riferimento indica.
	 */
	private static boolean compreso(String chiave, String riferimento) {
		if (!chiave.startsWith(riferimento)) {
			return false;
		}
		if (chiave.length() == riferimento.length()) {
			return true;
		}
		char dopo = chiave.charAt(riferimento.length());
		return dopo == ':' || Character.isDigit(dopo) && Character.isLetter(riferimento.charAt(riferimento.length() - 1));
	}

	/**
	 * Le parole di un testo, cioè le sequenze di lettere e cifre, in minuscolo.
	 */
	private static List<String> parole(String testo) {
		List<String> parole = new ArrayList<>();
		for (String parola : testo.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{Nd}]+")) {
			if (!parola.isEmpty()) {
				parole.add(parola);
			}
		}
		return parole;
	}

	/**
	 * Dice se le parentesi aperte e chiuse sono appaiate e nessuna si chiude prima di aprirsi.
	 */
	private static boolean appaiate(String espressione, char aperta, char chiusa) {
		int livello = 0;
		for (char c : espressione.toCharArray()) {
			livello += c == aperta ? 1 : c == chiusa ? -1 : 0;
			if (livello < 0) {
				return false;
			}
		}
		return livello == 0;
	}

	/**
	 * Scompone l'espressione nei termini che il versetto deve contenere tutti; ogni termine è
	 * una lista di frasi alternative, ogni frase una lista di parole.
	 */
	private static List<List<List<String>>> analizza(String espressione) throws RicercaErroreSintassiException {
		List<List<List<String>>> termini = new ArrayList<>();
		List<List<String>> gruppo = null;
		List<String> frase = null;
		StringBuilder parola = new StringBuilder();
		for (int i = 0; i <= espressione.length(); i++) {
			char c = i < espressione.length() ? espressione.charAt(i) : ' ';
			if (Character.isLetterOrDigit(c)) {
				parola.append(Character.toLowerCase(c));
				continue;
			}
			if (parola.length() > 0) {
				if (frase != null) {
					frase.add(parola.toString());
				} else if (gruppo != null) {
					gruppo.add(List.of(parola.toString()));
				} else {
					termini.add(List.of(List.of(parola.toString())));
				}
				parola.setLength(0);
			}
			if (c == '[' && frase == null) {
				frase = new ArrayList<>();
			} else if (c == '(' && frase == null && gruppo == null) {
				gruppo = new ArrayList<>();
			} else if (c == ']' && !frase.isEmpty()) {
				if (gruppo != null) {
					gruppo.add(frase);
				} else {
					termini.add(List.of(frase));
				}
				frase = null;
			} else if (c == ')' && frase == null && !gruppo.isEmpty()) {
				termini.add(gruppo);
				gruppo = null;
			} else if (!Character.isWhitespace(c)) {
				throw new RicercaErroreSintassiException(i + 1);
			}
		}
		return termini;
	}
}
