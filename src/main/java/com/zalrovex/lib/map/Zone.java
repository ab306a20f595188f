package com.zalrovex.lib.map;

import com.zalrovex.lib.widget.AnimationComponent;

/**
 * An area of a scene that gets its animation when attached.
 *
 */
public final class Zone extends Entity {

	/** Index of the sprite sheet. */
	public short sheetIndex;
	/** Index of the frame in the sprite sheet. */
	public short frame;
	public short[] bounds = null;
	/** The area of the zone, in pixels. */
	public short[] area = null;

	public Zone() {
	}

	/** Whether the player may leave the current zone. */
	public static boolean canLeave() {
		return true;
	}

	/** Whether the player may touch the current zone. */
	public static boolean isTouchable() {
		return true;
	}

	@Override
	public final void attach(Scene _group) {
		group = _group;
		visible = true;
		// The animation is built only on the first attach and kept for later ones.
		if (texture == null) {
			// sheetIndex must lie within the scene's tileTypes.
			texture = new AnimationComponent(_group.tileTypes[sheetIndex].name, frame);
			texture.setOwner(this);
		}
	}

}
