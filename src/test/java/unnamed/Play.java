package unnamed;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts unnamed.R in headless MicroEmulator, inside this JVM, and plays keys into the game. */
class Play {
	static final int LEFT_SOFT = -6;
	static final int RIGHT_SOFT = -7;
	static MainCanvas game;

	static void startHost() {
		Headless.main(new String[] {"--usesystemclassloader", "unnamed.R"});
	}

	/** The MIDlet started, through the splash, up to the game's first screen. */
	static MainCanvas start() {
		startHost();
		until(() -> current() instanceof MainCanvas, 20000);
		game = (MainCanvas) current();
		return game;
	}

	/** Started, English taken at the language choice, up to the title menu. */
	static MainCanvas toMenu() {
		start();
		until(() -> MainCanvas.MRNo0 == 99, 5000);
		press(LEFT_SOFT);
		atMenu();
		return game;
	}

	static void atMenu() {
		until(() -> MainCanvas.MRNo0 == 4 && MainCanvas.MRNo1 == 3 && game.cmdRight != null, 5000);
	}

	/** Record 1 of the record store "resevil": best score, locale, sound. */
	static int[] record() throws Exception {
		RecordStore rs = RecordStore.openRecordStore("resevil", false);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
		rs.closeRecordStore();
		return new int[] {in.readInt(), in.readInt(), in.readInt()};
	}

	static Displayable current() {
		return MIDletBridge.getCurrentMIDlet() == null ? null
				: Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
	}

	static void until(BooleanSupplier done, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			sleep(10);
		}
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** One key pressed and released; waits until a frame has taken it. */
	static void press(int key) {
		game.keyPressed(key);
		game.keyReleased(key);
		until(() -> MainCanvas.swbt == 0, 2000);
		sleep(150);
	}
}
