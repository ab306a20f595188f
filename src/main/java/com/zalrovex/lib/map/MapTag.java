package com.zalrovex.lib.map;

/**
 * A named entry of a scene's tile types.
 *
 */
public final class MapTag {

	/**
	 * Zone.attach passes this name on when it builds a zone's animation.
	 */
	public String name;
}
