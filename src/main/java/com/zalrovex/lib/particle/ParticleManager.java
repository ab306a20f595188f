package com.zalrovex.lib.particle;

import com.badlogic.gdx.c_2;
import com.badlogic.gdx.graphics.g2d.e;
import com.badlogic.gdx.graphics.g2d.s;
import com.badlogic.gdx.utils.an;
import com.badlogic.gdx.utils.ao;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds the live particle effects and the table of effect names by id. All state is static.
 */
public final class ParticleManager {

	private static ArrayList effects = new ArrayList();
	/**
	 * Each entry is a {name, id} pair, with both values kept as strings.
	 */
	private static ArrayList groupIds = new ArrayList();

	public static void loadGroups() {
		// When this check fails the table stays empty, so every later spawn logs and returns.
		if (c_2.e.b("particle/particlegroups").d()) {
			an jr = new an();
			try {
				ao groups = jr.a(c_2.e.b("particle/particlegroups"))
						.c("groups");
				for (int i = 0; i < groups.c(); i++) {
					groupIds.add(new String[] {
							groups.a(i).d("name"),
							groups.a(i).d("id") });
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void spawn(float x, float y, int partId) {
		// At most 10 effects run at once. Further spawns are dropped with a log line.
		if (effects.size() < 10) {
			String filename = null;
			for (Iterator it = groupIds.iterator(); it.hasNext();) {
				String ds[] = (String[]) it.next();
				// The id is parsed on every lookup, so a non-numeric id in the groups file throws
				// here.
				if (Integer.parseInt(ds[1]) == partId) {
					filename = ds[0];
					break;
				}
			}
			if (filename == null) {
				c_2.a.b("ParticleManager",
						"particle " + partId + " is not exist!");
				return;
			}

			e effect = new e();
			effect.a(
					c_2.e.b("particle/" + filename + ".p"),
					c_2.e.b("particle/"));
			effect.a();
			effect.a(x, y);
			effects.add(effect);
		} else {
			c_2.a.b("ParticleManager", "Particle effects seems too much!");
		}
	}

	public static void render(s batch) {
		for (int i = 0; i < effects.size(); i++) {
			e effect = (e) effects.get(i);
			if (effect.c()) {
				effect.b();
				// Removal shifts later entries down, so i steps back to visit the next one.
				effects.remove(i);
				i--;
			} else
				effect.a(batch, c_2.b.e());
		}
	}

	public static void stopAll() {
		for (Iterator it = effects.iterator(); it.hasNext();) {
			((e) it.next()).b();
		}
	}

	public static void dispose() {
		stopAll();
		effects.clear();
	}
}
