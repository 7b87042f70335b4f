/*
 * Checks pausing in a fight. The pause key swaps its label to continue, sets stop_sw and freezes
 * FightTime until it is pressed again. hideNotify pauses the same way, and the right soft key,
 * then labelled title, returns to the menu with stop_sw cleared.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PauseTest {
	@Test
	public void pauseStopsTimeContinuesOrGoesToTitle() {
		MainCanvas game = Play.toMenu();
		Play.toDoors();
		Play.toArea();
		String pause = game.bundle.get("softkeys.pause"), resume = game.bundle.get("softkeys.continue");
		Play.until(() -> game.cmdLeft != null && pause.equals(game.cmdLeft.getLabel()), 2000);
		Play.press(Play.LEFT_SOFT);
		// the pausing frame stops the sounds before it changes the labels
		Play.until(() -> resume.equals(game.cmdLeft.getLabel()), 2000);
		assertTrue(MainCanvas.stop_sw);
		Play.sleep(200);
		int time = MainCanvas.FightTime;
		Play.sleep(500);
		assertEquals(time, MainCanvas.FightTime);
		Play.press(Play.LEFT_SOFT);
		assertFalse(MainCanvas.stop_sw);
		// Once resumed, the timer must count down again within two seconds.
		Play.until(() -> MainCanvas.FightTime < time, 2000);

		// hidden by the host: paused too
		game.hideNotify();
		assertTrue(MainCanvas.stop_sw);
		Play.sleep(200);
		int still = MainCanvas.FightTime;
		Play.sleep(300);
		assertEquals(still, MainCanvas.FightTime);
		assertEquals(game.bundle.get("softkeys.title"), game.cmdRight.getLabel());
		Play.press(Play.RIGHT_SOFT);
		Play.atMenu();
		assertFalse(MainCanvas.stop_sw);
	}
}
