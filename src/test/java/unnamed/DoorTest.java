/*
 * Goes through the ticker to the door choice and checks that 6 and 4 move the cursor round three
 * doors. Without the key, the boss door shows text.6 and returns to the choice. Any other door
 * starts its own stage, which is never stage 2.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class DoorTest {
	@Test
	public void doorChoice() {
		MainCanvas game = Play.toMenu();
		Play.press(Play.LEFT_SOFT);
		Play.until(() -> MainCanvas.MRNo1 == 8, 5000);
		assertEquals(game.bundle.get("text.2"), MainCanvas.strbuff);
		Play.press(Play.LEFT_SOFT);
		Play.until(() -> MainCanvas.MRNo1 == 10, 2000);
		// without the key the cursor does not start on the boss door
		int first = MainCanvas.touroku;
		assertNotEquals(MainCanvas.BsDoorNo, first);
		Play.press('6');
		// The cursor wraps mod 3: from 2, one press of 6 gives 0, and two presses of 4 then give
		// 1.
		assertEquals((first + 1) % 3, MainCanvas.touroku);
		Play.press('4');
		Play.press('4');
		assertEquals((first + 2) % 3, MainCanvas.touroku);

		Play.enter(MainCanvas.BsDoorNo);
		Play.until(() -> MainCanvas.MRNo1 == 12, 3000);
		assertEquals(game.bundle.get("text.6"), MainCanvas.strbuff);
		Play.until(() -> MainCanvas.MRNo1 == 10, 20000);

		Play.press(Play.RIGHT_SOFT);
		Play.atMenu();
		Play.toDoors();
		int door = (MainCanvas.BsDoorNo + 2) % 3;
		Play.enter(door);
		Play.inArea(20000);
		assertEquals(MainCanvas.Door[door], MainCanvas.StageNo);
		assertNotEquals(2, MainCanvas.StageNo);
	}
}
