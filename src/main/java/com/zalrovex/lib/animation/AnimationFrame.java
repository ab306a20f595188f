package com.zalrovex.lib.animation;

/**
 * The bounding box size of a frame's modules.
 */
public final class AnimationFrame {
	private final int width, height;

	/**
	 * Only AnimationAsset.getFrame creates these, with 0 x 0 for an empty frame.
	 */
	AnimationFrame(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
