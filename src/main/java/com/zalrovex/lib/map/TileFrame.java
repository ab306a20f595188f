package com.zalrovex.lib.map;

/**
 * A frame of a tile in a source image.
 *
 */
public final class TileFrame {

	/** The index of the region in the tile map that the frame is from. */
	public byte regionIndex;
	/** The position and size of the frame in the source image. */
	public short srcX, srcY, width, height;
}
