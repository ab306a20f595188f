package com.zalrovex.lib.animation;

/**
 * A rectangle of one of the asset's images, in pixels with y from the image's top.
 */
public final class ModuleData {
	/**
	 * Index into AnimationAsset.imageNames and regions.
	 */
	public int image;
	public short x, y, width, height;
}
