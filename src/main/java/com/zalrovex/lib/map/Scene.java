package com.zalrovex.lib.map;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.lib.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * A tile layer with the entities and overlays drawn over it.
 *
 */
public final class Scene {

	/** Used to sort entities by zOrder values. */
	private static Comparator zComparator = new ZOrderComparator();
	/**
	 * Indexed by a zone's sheetIndex when that zone is attached.
	 */
	public MapTag tileTypes[];
	public TileLayer tileLayer;
	/** The currently active zone. */
	private Zone currentZone;
	public ArrayList entities;
	public ArrayList overlays;
	/** The zone used when no zone contains the selected point. */
	public Zone spawnZone;

	public Scene() {
	}

	/**
	 * Makes the zone containing the given point the active one, or the
	 * spawn zone if no zone contains it.
	 */
	public final void selectZone(int x, int y) {
		// Find the zone containing the position.
		for (Iterator it = entities.iterator(); it.hasNext();) {
			Object e = it.next();
			// The first matching zone in list order wins. Render re-sorts the list, so overlapping
			// zones resolve by z-order.
			if (e instanceof Zone && Utils.pointInRect(x, y, ((Zone) e).area)) {
				Zone zone = (Zone) e;
				Zone.canLeave();
				currentZone = zone;
				return;
			}
		}
		// No zone found, use starting zone.
		currentZone = spawnZone;
		Zone.canLeave();
	}

	/** Render the map tiles and entity objects to the screen. */
	public final void render(SpriteBatch batch, float viewCenterX,
			float viewCenterY) {
		// Sort entities by zOrder.
		Collections.sort(entities, zComparator);
		// Draw the map.
		tileLayer.render(batch);
		// Draw entities.
		for (Iterator it = entities.iterator(); it.hasNext();) {
			// Later entities cover earlier ones. Positions are drawn relative to the view center.
			Entity e = (Entity) it.next();
			if (e.visible)
				e.drawAt(batch, e.x - viewCenterX,
						e.y - viewCenterY);
		}
		// Draw flying overlays.
		for (Iterator it = overlays.iterator(); it.hasNext();) {
			Entity e = (Entity) it.next();
			// Overlays are drawn after all entities, unsorted and regardless of visibility.
			e.drawAt(batch, e.x - viewCenterX, e.y - viewCenterY);
		}
	}

	public final boolean isReady() {
		// Needs selectZone to have run first; before that currentZone is null.
		return currentZone.isTouchable();
	}

	/**
	 * Passes a touch at the given point to the active zone.
	 */
	public final boolean triggerAction(float x, float y) {
		// Returns whether the active zone handled the touch.
		return currentZone.triggerAction(x, y);
	}
}
