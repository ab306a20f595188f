package com.zalrovex.lib.graphics;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Images cut into rectangles that are drawn with a flip transform.
 */
public class SpriteSheet {

	public Texture regions[];

	/**
	 * Draws the source rectangle of region with its bottom-left at x, y; origin is relative to x, y.
	 * Transform bit 1 flips x, bit 2 flips y.
	 */
	public final void draw(SpriteBatch batch, Texture region, float x, float y, float originX,
			float originY, int srcX, int srcY, int srcWidth, int srcHeight, byte transform,
			float scaleX, float scaleY, float rotation) {
		// The source rectangle is drawn at its own pixel size before scale. Transform 3 flips both
		// axes, and srcY counts from the texture's top.
		batch.draw(region, x, y, originX, originY, srcWidth, srcHeight, scaleX, scaleY, rotation,
				srcX, srcY, srcWidth, srcHeight, (transform & 1) != 0, (transform & 2) != 0);
	}
}
