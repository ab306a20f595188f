/*
 * Touchable text field that claims every hit passed to it and, when triggered, opens the platform
 * text input dialog with its title and text.
 */
package com.zalrovex.lib.ui;

import com.badlogic.gdx.Gdx;
import com.zalrovex.lib.widget.Widget;

public final class TextBoxWidget extends Widget {

	com.badlogic.gdx.Input.TextInputListener listener;
	private String title;
	private String text;

	public TextBoxWidget(Widget parent) {
		super(parent);
	}

	@Override
	public final Widget findHit(final float screenX, final float screenY) {
		return this;
	}

	@Override
	public final boolean triggerAction(final float screenX, final float screenY) {
		// With no listener set, a fresh TextBoxInputListener forwards the result to the owner.
		Gdx.input.getTextInput((listener == null) ? new TextBoxInputListener(this) : listener,
				title, text, "");
		// Reports the action handled at once; the entered text arrives later through the listener.
		return true;
	}

	@Override
	public final void onLoaded() {
		super.onLoaded();
		// Set after the base load so the box receives touches and triggers.
		setTouchable(true);
	}
}
