/*
 * Checks that 6 steps the title menu round sound, language, help and start, and that 4 steps back.
 * The Exit soft key sets quit, brings MRNo0 to -1 and leaves the emulator without R as its current
 * MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {
	@Test
	public void menuCyclesAndExitEndsTheMidlet() {
		MainCanvas game = Play.toMenu();
		assertEquals(9999, MainCanvas.HiScore);
		int[] order = {MainCanvas.MENU_SOUND, MainCanvas.MENU_LANG, MainCanvas.MENU_HELP, MainCanvas.MENU_START};
		for (int item : order) {
			Play.press('6');
			assertEquals(item, MainCanvas.touroku);
		}
		Play.press('4');
		assertEquals(MainCanvas.MENU_HELP, MainCanvas.touroku);

		assertEquals("Exit", game.cmdRight.getLabel());
		Play.press(Play.RIGHT_SOFT);
		assertTrue(game.quit);
		Play.until(() -> MainCanvas.MRNo0 == -1, 2000);
		Play.until(() -> !(MIDletBridge.getCurrentMIDlet() instanceof R), 5000);
	}
}
