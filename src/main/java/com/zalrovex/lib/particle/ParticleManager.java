/*
 * Spawns particle effects by numeric id, using a name-and-id table read from the
 * "particle/particlegroups" XML file. Up to 10 live effects are kept in a static list, and render
 * draws them each frame. loadGroups must run before spawn, or no id will match.
 */
package com.zalrovex.lib.particle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;

import java.util.ArrayList;
import java.util.Iterator;

public final class ParticleManager {

	private static ArrayList effects = new ArrayList();
	private static ArrayList groupIds = new ArrayList();

	/**
	 * If the file is missing, the table stays empty. A parse error is printed, and any entries
	 * added before the error are kept.
	 */
	public static void loadGroups() {
		if (Gdx.files.internal("particle/particlegroups").exists()) {
			XmlReader jr = new XmlReader();
			try {
				Element groups = jr.parse(Gdx.files.internal("particle/particlegroups"))
						.getChildByName("groups");
				for (int i = 0; i < groups.getChildCount(); i++) {
					groupIds.add(new String[] {
							groups.getChild(i).get("name"),
							groups.getChild(i).get("id") });
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void spawn(float x, float y, int partId) {
		// The cap counts effects that render has not yet removed, so finished effects still count
		// until the next render.
		if (effects.size() < 10) {
			String filename = null;
			for (Iterator it = groupIds.iterator(); it.hasNext();) {
				String ds[] = (String[]) it.next();
				// The first entry whose id matches wins. An id attribute that is not numeric
				// throws NumberFormatException.
				if (Integer.parseInt(ds[1]) == partId) {
					filename = ds[0];
					break;
				}
			}
			if (filename == null) {
				Gdx.app.error("ParticleManager",
						"particle " + partId + " is not exist!");
				return;
			}

			ParticleEffect effect = new ParticleEffect();
			effect.load(
					Gdx.files.internal("particle/" + filename + ".p"),
					Gdx.files.internal("particle/"));
			effect.start();
			effect.setPosition(x, y);
			effects.add(effect);
		} else {
			Gdx.app.error("ParticleManager", "Particle effects seems too much!");
		}
	}

	public static void render(SpriteBatch batch) {
		for (int i = 0; i < effects.size(); i++) {
			ParticleEffect effect = (ParticleEffect) effects.get(i);
			if (effect.isComplete()) {
				effect.dispose();
				effects.remove(i);
				// Step back, so the effect that moved into slot i is not skipped.
				i--;
			} else
				effect.draw(batch, Gdx.graphics.getDeltaTime());
		}
	}

	public static void stopAll() {
		for (Iterator it = effects.iterator(); it.hasNext();) {
			((ParticleEffect) it.next()).dispose();
		}
	}

	/**
	 * stopAll disposes the effects but leaves them in the list. This method also empties it.
	 */
	public static void dispose() {
		stopAll();
		effects.clear();
	}
}
