package com.zalrovex.lib.map;

import com.zalrovex.lib.widget.Widget;

/**
 * An entity is an object that can be added to a Scene.
 *
 */
public abstract class Entity extends Widget {

	/**
	 * Scene.render skips entities while this is false. Viewport attaches zones only while it is
	 * false.
	 */
	public boolean visible;
	/** The scene to which the entity is currently attached. */
	public Scene group;
	/** Entities are rendered in order of this value. */
	public short layer;

	/**
	 * Attaches this entity to a Scene.
	 */
	public abstract void attach(Scene group);

	public Entity() {
		super(null);
	}
}
