/*
 * Base for what a widget paints: subclasses copy state, take settings by numeric id through
 * configure, and paint on top of the tint set here. Ids are read per subclass, so equal values
 * such as TFC_IMG_LOAD and TFC_SET_TEXTURE don't clash.
 */
package com.zalrovex.lib.widget;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public abstract class Component implements com.badlogic.gdx.utils.Disposable {
	Widget owner;

	public static final byte TFC_MODE = 0x3, TFC_ACTION = 0x2, TFC_MODE_ACTION = 0x6, TFC_SPEED = 0x4, TFC_REVERSE = 0x5;
	public static final byte TFC_IMG_LOAD = 0x1, TFC_SET_TEXTURE = 0x1;
	public static final byte TFC_LOOP_ONCE = 0x2, TFC_ANIMATION = 0x1;
	public static final byte TFC_FILL_COLOR = 0x1, TFC_SHAPE_RECT = 0x2;

	public static final int FLAG_STOP = 0x1;


	public abstract void copyFrom(Component opts);

	public abstract void configure(byte id, Object... args);

	public static AnimationComponent create(String name, int action) {
		return new AnimationComponent(name, action);
	}
	public static TextTexture createText(String text) {
		return new TextTexture(text);
	}
	/**
	 * Tints the batch with the owner's ARGB color, so setOwner must have been called first.
	 * Example: 0x80ff0000 gives red 1, green 0, blue 0 and alpha 128/255; >>> keeps the top byte
	 * from sign-extending.
	 */
	public void paint(SpriteBatch g, float absX, float absY) {


		final int color = this.owner.color;
		g.setColor(((color & 0x00ff0000) >> 16) / 255f, ((color & 0x0000ff00) >> 8) / 255f, (color & 0x000000ff) / 255f, (((color & 0xff000000) >>> 24)) / 255f);
	}

	public void setOwner(Widget widget) {
		this.owner = widget;
	}
}
