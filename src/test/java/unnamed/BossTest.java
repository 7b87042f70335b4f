/*
 * Plays one full run through the emulator. It enters stage doors until the key is held, takes the
 * boss door into stage 2, and fights the boss under the cheat through to the ending. It then
 * checks the rank chosen by bullets used, the best score and the saved record.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BossTest {
	@Test
	public void bossDoorThroughStageTwoToTheEnding() throws Exception {
		MainCanvas game = Play.toMenu();
		Play.toDoors();
		// the key, from the end of stage 0; after a game over, continued
		long end = System.currentTimeMillis() + 600000;
		// Each pass does one of three things: it enters the first door whose Door entry is 0, it
		// presses the left soft key on screen 8 or on a ready continue prompt, or it makes one
		// fighting move.
		while (MainCanvas.KeyFlag == 0 || MainCanvas.MRNo1 != 10) {
			assertTrue(System.currentTimeMillis() < end);
			if (MainCanvas.MRNo1 == 10 && MainCanvas.KeyFlag == 0) {
				int door = 0;
				while (MainCanvas.Door[door] != 0)
					door++;
				Play.enter(door);
			} else if (MainCanvas.MRNo1 == 8 || MainCanvas.GameFlag == 3 && MainCanvas.MRNo2 >= 4 && game.cmdLeft != null)
				Play.press(Play.LEFT_SOFT);
			else
				Play.fight();
		}

		Play.enter(MainCanvas.BsDoorNo);
		Play.until(() -> MainCanvas.MRNo1 == 12, 3000);
		assertEquals(game.bundle.get("text.7"), MainCanvas.strbuff);
		Play.inArea(30000);
		assertEquals(2, MainCanvas.StageNo);
		// from here on the cheat keeps the player alive
		Play.cheat();
		assertTrue(game.cheat);

		while (MainCanvas.BossFlag != 2) {
			assertTrue(System.currentTimeMillis() < end);
			Play.fight();
		}
		assertEquals(3, MainCanvas.AreaNo);
		// The boss must show its full 400 vitality before it is fought down.
		Play.until(() -> MainCanvas.BossVital == 400, 2000);
		while (MainCanvas.MRNo1 == 20) {
			assertTrue(System.currentTimeMillis() < end);
			Play.fight();
		}

		// the ending: the rank for the bullets used, the best score saved
		int bullets = MainCanvas.TamaKazu;
		// Rank comes from bullets fired: 150 gives 0, 250 gives 1, 399 gives 2, and 400 or more
		// gives 3.
		int rank = bullets < 200 ? 0 : bullets < 300 ? 1 : bullets < 400 ? 2 : 3;
		assertEquals(21, MainCanvas.MRNo1);
		assertEquals(rank, MainCanvas.Rank);
		assertEquals(bullets, MainCanvas.HiScore);
		// Record 1 holds the score, locale 0 and sound 2.
		assertArrayEquals(new int[] {bullets, 0, 2}, Play.record());
		String message = game.bundle.get("text." + (8 + rank));
		Play.until(() -> MainCanvas.MRNo2 == 1 && message.equals(MainCanvas.strbuff), 10000);
		Play.until(() -> MainCanvas.MRNo2 == 4, 30000);
		assertEquals(game.bundle.get("text.12"), MainCanvas.strbuff);
		Play.atMenu();
	}
}
