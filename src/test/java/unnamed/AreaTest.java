package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;

public class AreaTest {
	Player2 pw;

	@Test
	public void playAnAreaThenTheStage() {
		Play.toMenu();
		Play.toDoors();
		Play.toArea();
		pw = MainCanvas.pw;
		// watched all along: the hits the player takes, the bursts of beaten enemies, the areas played
		List<Integer> hits = new CopyOnWriteArrayList<>();
		// An array so the lambda can set it; once true it stays true.
		boolean[] burst = {false};
		StringBuffer areas = new StringBuffer();
		Thread watch = new Thread(() -> {
			for (int vital = pw.vital; MainCanvas.MRNo0 == 4; Play.sleep(1)) {
				if (pw.vital < vital)
					hits.add(vital - pw.vital);
				vital = pw.vital;
				burst[0] |= burst();
				String area = " " + MainCanvas.AreaNo + "/" + MainCanvas.AreaCnt;
				// Each area is logged once per entry, so replaying an area adds it again.
				if (MainCanvas.MRNo1 == 20 && MainCanvas.GameFlag == 1 && !areas.toString().endsWith(area))
					areas.append(area);
			}
		});
		watch.setDaemon(true);
		watch.start();

		// the 3x3 grid: a step a key, no further than its edges
		assertEquals(4, pw.point);
		Play.pressUntil('4', () -> pw.point == 3);
		// At the left edge '4' does not move the player.
		Play.press('4');
		assertEquals(3, pw.point);
		Play.pressUntil('2', () -> pw.point == 0);
		Play.pressUntil('8', () -> pw.point == 3);

		// a shot, then the pistol reloaded with 1 or 3
		assertTrue(Play.fire());
		assertEquals(1, MainCanvas.TamaKazu);
		// One shot leaves 11, so a full pistol holds 12.
		assertEquals(11, pw.tama_kazu[0]);
		Play.pressUntil('1', () -> pw.tama_kazu[0] == 12);
		Play.fire();
		Play.pressUntil('3', () -> pw.tama_kazu[0] == 12);

		// the item box: a shot opens it, a second takes the weapon into the item bar
		Item it = MainCanvas.itw;
		Play.until(() -> it.be_flag == 1 && it.r_no1 >= 1, 10000);
		int weapon = it.type1;
		// 6 + line is the bottom-row point in column it.line.
		Play.moveTo(6 + it.line);
		shootUntil(() -> it.id == 1);
		assertEquals(weapon, it.img_no);
		shootUntil(() -> it.be_flag == 0);
		assertEquals(weapon, pw.item[1]);
		assertEquals(2, pw.item_suu);
		// from here on the cheat keeps the player alive
		Play.cheat();

		// * and # move the item cursor, 0 takes the weapon under it
		Play.pressUntil('#', () -> pw.cursol == 1);
		Play.pressUntil('*', () -> pw.cursol == 0);
		Play.pressUntil('*', () -> pw.cursol == 1);
		Play.pressUntil('0', () -> pw.item_no == weapon && pw.r_no1 == 0);
		int left = pw.tama_kazu[weapon];
		assertTrue(Play.fire());
		assertEquals(left - 1, pw.tama_kazu[weapon]);
		Play.pressUntil('#', () -> pw.cursol == 0);
		Play.pressUntil('0', () -> pw.item_no == 0 && pw.r_no1 == 0);

		// a pistol shot takes 84%, 92% or 100% of 10 by the enemy's depth
		int[] damage = {8, 8, 9, 10, 10};
		Set<Integer> seen = new HashSet<>();
		long end = System.currentTimeMillis() + 40000;
		// Two different damages must be seen before the deadline.
		while (seen.size() < 2) {
			assertTrue(System.currentTimeMillis() < end);
			Enemy e = steady();
			if (e == null)
				continue;
			Play.moveTo(Play.sight(e.pos_x, e.pos_y));
			// Moving takes frames, so the shot counts only if the same enemy is still steady.
			if (steady() != e)
				continue;
			int point = e.point, vital = e.vital;
			Play.fire();
			if (e.vital < vital) {
				assertEquals(Math.min(damage[point], vital), vital - e.vital);
				// Only a vital above 10 shows the full damage, not one capped by what was left.
				if (vital > 10)
					seen.add(damage[point]);
			}
		}

		// a beaten enemy bursts
		Enemy e = null;
		while (e == null || e.vital > 0) {
			assertTrue(System.currentTimeMillis() < end);
			e = target();
			if (e == null)
				continue;
			Play.moveTo(Play.sight(e.pos_x, e.pos_y));
			Play.fire();
		}
		Play.until(() -> burst[0], 1000);

		// time out, the field cleared: the area again, the next area, then the door choice
		boolean timeOut = false;
		while (MainCanvas.MRNo1 != 10) {
			// This phase gets two more minutes on top of the shared deadline.
			assertTrue(System.currentTimeMillis() < end + 120000);
			Play.fight();
			timeOut |= MainCanvas.GameFlag == 2 && MainCanvas.FightTime == 0;
		}
		assertTrue(timeOut);
		// Area 0 played twice (count 0, then 1), then area 1.
		assertEquals(" 0/0 0/1 1/0", areas.toString());
		assertEquals(1, MainCanvas.Nando);

		// the enemies came nearer and hit: 10 or 8 by their kind
		assertTrue(hits.size() > 0);
		for (int hit : hits)
			assertTrue(hits.toString(), hit == 10 || hit == 8);
	}

	void shootUntil(java.util.function.BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end);
			Play.reload();
			Play.fire();
		}
	}

	/** An enemy coming on, some frames before it moves. */
	static Enemy steady() {
		Play.reload();
		for (Enemy e : MainCanvas.ew)
			if (e.be_flag == 1 && e.r_no1 == 1 && e.damage_flag == 0 && e.timer0 >= 5)
				return e;
		Play.sleep(10);
		return null;
	}

	static Enemy target() {
		Play.reload();
		for (Enemy e : MainCanvas.ew)
			if (e.be_flag == 1)
				return e;
		Play.sleep(10);
		return null;
	}

	static boolean burst() {
		for (Effect f : MainCanvas.efw)
			if (f.be_flag != 0 && f.id == 1 && f.col == 0xdf0000)
				return true;
		return false;
	}
}
