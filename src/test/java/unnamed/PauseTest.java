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
		assertEquals(game.bundle.get("softkeys.pause"), game.cmdLeft.getLabel());
		Play.press(Play.LEFT_SOFT);
		assertTrue(MainCanvas.stop_sw);
		assertEquals(game.bundle.get("softkeys.continue"), game.cmdLeft.getLabel());
		int time = MainCanvas.FightTime;
		Play.sleep(500);
		assertEquals(time, MainCanvas.FightTime);
		Play.press(Play.LEFT_SOFT);
		assertFalse(MainCanvas.stop_sw);
		Play.until(() -> MainCanvas.FightTime < time, 2000);

		// hidden by the host: paused too
		game.hideNotify();
		assertTrue(MainCanvas.stop_sw);
		int still = MainCanvas.FightTime;
		Play.sleep(300);
		assertEquals(still, MainCanvas.FightTime);
		assertEquals(game.bundle.get("softkeys.title"), game.cmdRight.getLabel());
		Play.press(Play.RIGHT_SOFT);
		assertFalse(MainCanvas.stop_sw);
		Play.atMenu();
	}
}
