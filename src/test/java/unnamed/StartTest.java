/*
 * Starts the MIDlet headless and checks that the splash C shows first. MainCanvas then reaches the
 * language choice with an OK soft key.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
	@Test
	public void splashThenGameAtLanguageChoice() {
		Play.startHost();
		Play.until(() -> Play.current() != null, 5000);
		assertTrue(Play.current() instanceof C);
		Play.until(() -> Play.current() instanceof MainCanvas, 20000);
		MainCanvas game = (MainCanvas) Play.current();
		Play.until(() -> MainCanvas.MRNo0 == 99, 5000);
		assertEquals("OK", game.cmdLeft.getLabel());
	}
}
