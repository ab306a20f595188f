package com.zalrovex.lib.animation;

/**
 * One part of a frame or group: type 0 draws module index, type 1 draws group index, with its
 * top-left at offsetX/offsetY from the anchor (y down); param holds the flip bits of a frame part.
 */
public final class ElementData {
	public byte type;
	/**
	 * param is read only on frame parts. A group's own elements take the frame part's param.
	 */
	public short index, offsetX, offsetY, param;
}
