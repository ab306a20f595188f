package com.zalrovex.lib.map;

import com.zalrovex.lib.graphics.SpriteSheet;

/**
 * A tile map.
 *
 */
public final class TileMap extends SpriteSheet {

	public TileFrame tileFrames[];

	/**
	 * Two entries for every tile value of a layer.
	 */
	public byte tileIndices[];

	/**
	 * @param index 0 for the entry into tileFrames, 1 for the value passed on when drawing
	 */
	public final byte getTileIndex(int i, byte index) {
		// Value v uses entries 2v and 2v+1; tile 3 reads entries 6 and 7.
		return tileIndices[i * 2 + index];
	}
}
