/*
 * Draws the part of the tile grid that the viewport covers. Each non-negative tile value is mapped
 * through the tile map to a frame and a draw value, and its y is flipped to screen coordinates.
 */
package com.zalrovex.lib.map;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.lib.util.Utils;

/**
 * A tile layer, part of a tile map.
 *
 */
public final class TileLayer {

	public byte tileWidth;
	public byte tileHeight;
	public byte tiles[][];
	private TileMap map;
	private Viewport viewport;

	public final void render(SpriteBatch batch) {
		short tileX = (short) (viewport.x / tileWidth);
		short tileY = (short) (viewport.y / tileHeight);
		short endX = (short) Math.ceil((double) (viewport.x + viewport.width)
				/ tileWidth);
		short endY = (short) Math.ceil((double) (viewport.y + viewport.height)
				/ tileHeight);
		// Java's remainder keeps the sign of the dividend, so the first column starts partly off
		// screen. For example, with viewport.x 50 and tileWidth 16, tileX is 3, drawX is -2, and
		// endX is ceil(150/16) = 10 for a width of 100.
		short drawX = (short) ((-viewport.x) % tileWidth);
		short drawY = (short) ((-viewport.y) % tileHeight);

		for (short y = tileY; y < endY; y++) {
			short sx = drawX;
			for (short x = tileX; x < endX; x++) {
				// Negative tile values are left undrawn.
				if (tiles[y][x] >= 0) {
					TileFrame frame = map.tileFrames[map.getTileIndex(
							tiles[y][x], (byte) 0)];
					map.draw(batch,
							map.regions[frame.regionIndex],
							sx,
							Utils.screenY(drawY,
									frame.height), 0, 0,
							frame.srcX, frame.srcY, frame.width,
							frame.height, map.getTileIndex(
									tiles[y][x], (byte) 1),
							1, 1, 0);
				}
				sx += tileWidth;
			}
			drawY += tileHeight;
		}
	}
}
