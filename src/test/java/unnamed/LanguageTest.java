/*
 * At first start, two presses of 6 move the language choice from English to French. The menu's
 * language item then steps on to Spanish, and the right soft-key label follows.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LanguageTest {
	@Test
	public void firstStartPicksFrenchThenMenuMovesOn() throws Exception {
		MainCanvas game = Play.start();
		Play.until(() -> MainCanvas.MRNo0 == 99, 5000);
		Play.press('6');
		Play.press('6');
		Play.press(Play.LEFT_SOFT);
		Play.atMenu();
		assertEquals(2, game.locale);
		assertEquals("Jouer", game.bundle.get("game.start"));
		assertEquals("Quitter", game.cmdRight.getLabel());
		// The saved record keeps best score 9999, locale 2 and sound 2.
		assertArrayEquals(new int[] {9999, 2, 2}, Play.record());

		Play.press('6');
		Play.press('6');
		assertEquals(MainCanvas.MENU_LANG, MainCanvas.touroku);
		Play.press('5');
		assertEquals(3, game.locale);
		assertEquals("Jugar", game.bundle.get("game.start"));
		Play.press('4');
		Play.press('4');
		Play.until(() -> "Salir".equals(game.cmdRight.getLabel()), 2000);
	}
}
