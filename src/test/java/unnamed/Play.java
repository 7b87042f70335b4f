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
	/**
	 * The soft key codes FullCanvas lets reach keyPressed.
	 */
	static final int LEFT_SOFT = -6;
	static final int RIGHT_SOFT = -7;
	static MainCanvas game;

	static void startHost() {
		// The system class loader lets the test read the same static fields the running MIDlet
		// uses.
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
		until(() -> MainCanvas.MRNo0 == 4 && MainCanvas.MRNo1 == 3 && game.cmdRight != null, 20000);
	}

	/** From the title menu's start to the door choice, its ticker skipped. */
	static void toDoors() {
		press(LEFT_SOFT);
		until(() -> MainCanvas.MRNo1 == 8, 5000);
		press(LEFT_SOFT);
		until(() -> MainCanvas.MRNo1 == 10, 2000);
	}

	/** The door under the cursor moved to and taken. */
	static void enter(int door) {
		// Six presses cover two rounds of three doors.
		for (int i = 0; i < 6 && MainCanvas.touroku != door; i++)
			press('6');
		press(LEFT_SOFT);
	}

	/** From the door choice into the first area of a door that is not the boss door. */
	static void toArea() {
		// One past the boss door, so never the boss door.
		enter((MainCanvas.BsDoorNo + 1) % 3);
		inArea(20000);
	}

	static void inArea(long ms) {
		// the frame that starts the fight sets the pause label last; till then keys are not taken
		until(() -> MainCanvas.MRNo1 == 20 && MainCanvas.GameFlag == 1 && MainCanvas.pw.r_no1 == 0
				&& MainCanvas.pw.r_no0 == 3 && game.cmdLeft != null, ms);
	}

	/** The player moved, a key a step, to a point of the 3x3 grid. */
	static void moveTo(int point) {
		// The farthest points are four steps apart, so eight presses leave room for keys not
		// taken.
		for (int i = 0; i < 8 && MainCanvas.pw.point != point; i++) {
			int at = MainCanvas.pw.point;
			// Column first, then row; '8' raises the row and '2' lowers it.
			press(at % 3 < point % 3 ? '6' : at % 3 > point % 3 ? '4' : at / 3 < point / 3 ? '8' : '2');
		}
	}

	/** The grid point whose sight is nearest to x, y. */
	static int sight(int x, int y) {
		// sights at x 20 60 100, y 16 48 80
		int col = Math.max(0, Math.min(2, x / 40));
		// For example, x 70 and y 90 give column 1, row 2 after clamping, so point 7.
		int row = Math.max(0, Math.min(2, y / 32));
		return row * 3 + col;
	}

	/** The key pressed, once the player can move, until done; at most five times. */
	static void pressUntil(int key, BooleanSupplier done) {
		for (int i = 0; i < 5 && !done.getAsBoolean(); i++) {
			until(() -> MainCanvas.pw.r_no1 == 0 && MainCanvas.pw.damage_flag == 0, 5000);
			press(key);
		}
		assertTrue(done.getAsBoolean());
	}

	static void cheat() {
		for (int key : new int[] {'#', '5', '6', '*'})
			press(key);
	}

	/** One shot, waiting out the weapon's interval; true if a bullet left. */
	static boolean fire() {
		int before = MainCanvas.TamaKazu;
		// Up to four presses while the weapon's interval holds the shot back.
		for (int i = 0; i < 4 && MainCanvas.TamaKazu == before; i++)
			press('5');
		return MainCanvas.TamaKazu != before;
	}

	/** The empty pistol reloaded. */
	static void reload() {
		if (MainCanvas.pw.item_no == 0 && MainCanvas.pw.tama_kazu[0] == 0)
			press('1');
	}

	/** One move of a player who reloads, shoots the nearest enemy and then the items. */
	static void fight() {
		Player2 pw = MainCanvas.pw;
		if (pw.r_no1 != 0 || pw.damage_flag != 0) {
			sleep(50);
			return;
		}
		reload();
		Enemy near = null;
		for (Enemy e : MainCanvas.ew)
			if (e.be_flag == 1 && (near == null || e.point > near.point))
				near = e;
		Work target = near;
		Item it = MainCanvas.itw;
		// Only bit 0 of be_flag is tested.
		if (target == null && (it.be_flag & 1) != 0 && it.r_no1 >= 1)
			target = it;
		if (target == null) {
			sleep(50);
			return;
		}
		moveTo(sight(target.pos_x, target.pos_y));
		fire();
	}

	/** Record 1 of the record store "resevil": best score, locale, sound. */
	static int[] record() throws Exception {
		RecordStore rs = RecordStore.openRecordStore("resevil", false);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
		rs.closeRecordStore();
		// Three ints in order: best score, locale, sound.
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
			// Rethrown unchecked so lambdas and loops can call sleep.
			throw new RuntimeException(e);
		}
	}

	/** One key pressed and released; waits until a frame has taken it. */
	static void press(int key) {
		game.keyPressed(key);
		game.keyReleased(key);
		// swbt returns to 0 once a frame has taken the key.
		until(() -> MainCanvas.swbt == 0, 2000);
		sleep(150);
	}
}
