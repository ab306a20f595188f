package com.zalrovex.lib.map;

import com.zalrovex.lib.util.Utils;
import com.zalrovex.lib.widget.Widget;

import java.util.Iterator;

/**
 * The viewport of a tile map.
 */
public final class Viewport extends Widget {

	/** Upper bounds of the viewport position. */
	public int mapWidth, mapHeight;
	Scene scene;

	@Override
	public final void setPosition(float px, float py) {
		// The position is clamped after the widget stores it. Reaching mapWidth or mapHeight is
		// allowed; going past it is not.
		super.setPosition(px, py);
		// Keep the viewport in bounds.
		if (x < 0)
			x = 0;
		else if (x >= mapWidth)
			x = mapWidth;
		if (y < 0)
			y = 0;
		else if (y >= mapHeight)
			y = mapHeight;

		// Check for zones that need to be attached.
		short[] view = { (short) x, (short) y, (short) (x + width), (short) (y + height) };
		for (Iterator it = scene.entities.iterator(); it.hasNext();) {
			Object e = it.next();
			if (e instanceof Zone) {
				Zone zone = (Zone) e;
				// Only zones that are not yet visible get attached. attach sets visible, so each
				// zone is attached once.
				if (!zone.visible && Utils.rectsOverlap(view, zone.area))
					zone.attach(scene);
			}
		}
	}

	protected Viewport() {
		super(null);
	}
}
