/*
 * Checks each of the five locale text files. Every line must end in CRLF, and B must find each key
 * the game reads: the numbered texts, the soft-key and game keys, the five language names and a
 * long instructions text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BTest {
	static final String[] KEYS = {
		"softkeys.ok", "softkeys.exit", "softkeys.title", "softkeys.pause", "softkeys.continue",
		"game.gameover", "game.continue", "game.title", "game.bullets", "game.score", "game.start",
		"game.effect", "game.bgm", "game.nosound", "game.help", "game.clear", "game.congrat",
	};

	@Test
	public void everyLanguageHoldsEveryTextTheGameReads() throws Exception {
		String[] names = {"English", "Deutsch", "Français", "Español", "Italiano"};
		for (String lang : new String[] {"en", "de", "fr", "es", "it"}) {
			String file = "/text." + lang + ".txt";
			// B drops the character before each line feed: every line ends in CRLF
			String raw = new String(B.class.getResourceAsStream(file).readAllBytes(), "UTF-8");
			// Splitting on LF and on CRLF gives equal counts only when every LF follows a CR.
			assertEquals(file, raw.split("\n", -1).length, raw.split("\r\n", -1).length);

			B b = new B(file);
			// A result that starts with "null:" is taken as a key that B lacks.
			for (int i = 1; i <= 13; i++)
				assertFalse(file + " text." + i, b.get("text." + i).startsWith("null:"));
			for (String key : KEYS)
				assertFalse(file + " " + key, b.get(key).startsWith("null:"));
			// Every file must list the five language names in the same order.
			for (int i = 0; i < names.length; i++)
				assertEquals(names[i], b.get("locale", i));
			assertTrue(b.get("instructions", 0).length() > 200);
		}
	}
}
