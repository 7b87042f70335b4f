/*
 * An interrupted key sequence must leave the cheat off. The full #, 5, 6, * sequence sets cheat,
 * gives the key, and keeps vitality at 50 through an enemy hit.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CheatTest {
	@Test
	public void cheatCodeKeepsVitalityAndGivesTheKey() {
		MainCanvas game = Play.toMenu();
		Play.toDoors();
		Play.toArea();
		// broken off, the code starts again
		for (int key : new int[] {'#', '5', '4', '6', '*'})
			Play.press(key);
		assertFalse(game.cheat);
		assertEquals(0, MainCanvas.KeyFlag);

		Play.cheat();
		assertTrue(game.cheat);
		Play.until(() -> MainCanvas.KeyFlag == 1, 2000);
		// Waits for a hit to begin and end, after which vitality must still be 50.
		Play.until(() -> MainCanvas.pw.damage_flag != 0, 40000);
		Play.until(() -> MainCanvas.pw.damage_flag == 0, 2000);
		assertEquals(50, MainCanvas.pw.vital);
	}
}
