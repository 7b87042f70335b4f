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
		Play.toArea();
		Play.cheat();
		Play.press(Play.LEFT_SOFT);
		Play.press(Play.RIGHT_SOFT);
		Play.atMenu();

		Play.toDoors();
		Play.enter(MainCanvas.BsDoorNo);
		Play.until(() -> MainCanvas.MRNo1 == 12, 3000);
		assertEquals(game.bundle.get("text.7"), MainCanvas.strbuff);
		Play.inArea(30000);
		assertEquals(2, MainCanvas.StageNo);

		long end = System.currentTimeMillis() + 300000;
		while (MainCanvas.BossFlag != 2) {
			assertTrue(System.currentTimeMillis() < end);
			Play.fight();
		}
		assertEquals(3, MainCanvas.AreaNo);
		Play.until(() -> MainCanvas.BossVital == 400, 2000);
		while (MainCanvas.MRNo1 == 20) {
			assertTrue(System.currentTimeMillis() < end);
			Play.fight();
		}

		// the ending: the rank for the bullets used, the best score saved
		int bullets = MainCanvas.TamaKazu;
		int rank = bullets < 200 ? 0 : bullets < 300 ? 1 : bullets < 400 ? 2 : 3;
		assertEquals(21, MainCanvas.MRNo1);
		assertEquals(rank, MainCanvas.Rank);
		assertEquals(bullets, MainCanvas.HiScore);
		assertArrayEquals(new int[] {bullets, 0, 2}, Play.record());
		String message = game.bundle.get("text." + (8 + rank));
		Play.until(() -> MainCanvas.MRNo2 == 1 && message.equals(MainCanvas.strbuff), 10000);
		Play.until(() -> MainCanvas.MRNo2 == 4, 30000);
		assertEquals(game.bundle.get("text.12"), MainCanvas.strbuff);
		Play.atMenu();
	}
}
