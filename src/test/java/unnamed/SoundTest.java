/*
 * Toggles the sound item between 2 and 1 and checks that each change is written to record 1. It
 * then builds a new MainCanvas to see the saved values loaded back.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SoundTest {
	@Test
	public void soundItemTogglesSavesAndLoadsAgain() throws Exception {
		Play.toMenu();
		assertEquals(2, MainCanvas.soundFlag);
		Play.press('6');
		Play.press(Play.LEFT_SOFT);
		assertEquals(1, MainCanvas.soundFlag);
		assertArrayEquals(new int[] {9999, 0, 1}, Play.record());
		Play.press('5');
		assertEquals(2, MainCanvas.soundFlag);
		assertArrayEquals(new int[] {9999, 0, 2}, Play.record());
		Play.press('5');

		// started again: load() reads the record back
		MainCanvas.soundFlag = 2;
		MainCanvas.HiScore = 5;
		MainCanvas again = new MainCanvas((R) MainCanvas.midlet);
		assertEquals(1, MainCanvas.soundFlag);
		assertEquals(9999, MainCanvas.HiScore);
		assertEquals(0, again.locale);
	}
}
