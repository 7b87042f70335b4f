/*
 * Opens help from the title menu. It checks that the instructions are wrapped into lines that fit
 * the screen and lose no text, that 8 and 2 scroll them, and that the left soft key returns to the
 * menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.Test;

public class HelpTest {
	@Test
	public void helpShowsInstructionsScrollsAndReturns() {
		MainCanvas game = Play.toMenu();
		Play.press('4');
		assertEquals(MainCanvas.MENU_HELP, MainCanvas.touroku);
		Play.press(Play.LEFT_SOFT);
		Play.until(() -> MainCanvas.MRNo1 == 30, 2000);
		int lines = game.hStr.length - 1;
		assertTrue(lines > game.LINES);
		for (int i = 0; i < lines; i++)
			assertTrue(game.hStr[i], F.font.stringWidth(game.hStr[i]) <= MainCanvas.x_scale - 22);
		assertEquals(game.bundle.get("instructions", 0).replace(" ", ""),
				String.join("", Arrays.copyOf(game.hStr, lines)).replace(" ", ""));

		Play.press('8');
		assertEquals(1, game.hIndex);
		for (int i = 0; i < lines; i++)
			Play.press('8');
		// Scrolling stops at lines minus LINES however often 8 is pressed, so the last page stays
		// full.
		assertEquals(lines - game.LINES, game.hIndex);
		Play.press('2');
		assertEquals(lines - game.LINES - 1, game.hIndex);
		Play.press(Play.LEFT_SOFT);
		Play.atMenu();
	}
}
