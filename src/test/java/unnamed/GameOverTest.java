/*
 * Lets the enemies wear the player down to game over twice. The first time, the left soft key
 * continues with ContCnt 1 and vitality 50. The second time, 8 and then 5 choose the title, which
 * clears ContCnt.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GameOverTest {
	@Test
	public void gameOverThenContinueOrTitle() {
		Play.toMenu();
		Play.toDoors();
		Play.toArea();
		toContinueScreen();
		assertEquals(0, MainCanvas.touroku);
		Play.press(Play.LEFT_SOFT);
		Play.until(() -> MainCanvas.MRNo1 == 8, 10000);
		assertEquals(1, MainCanvas.ContCnt);
		assertEquals(50, MainCanvas.pw.vital);
		Play.press(Play.LEFT_SOFT);
		Play.until(() -> MainCanvas.MRNo1 == 10, 2000);

		Play.toArea();
		toContinueScreen();
		Play.press('8');
		assertEquals(1, MainCanvas.touroku);
		Play.press('5');
		Play.atMenu();
		assertEquals(0, MainCanvas.ContCnt);
	}

	/** Standing still until the enemies take all vitality. */
	static void toContinueScreen() {
		// No keys are pressed, so the player stands still while enemies attack.
		Play.until(() -> MainCanvas.pw.vital == 0, 120000);
		Play.until(() -> MainCanvas.GameFlag == 3, 5000);
		Play.until(() -> MainCanvas.MRNo2 == 4 && Play.game.cmdLeft != null, 10000);
	}
}
