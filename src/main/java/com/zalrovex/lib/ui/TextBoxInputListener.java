/*
 * Takes text entered in the platform input dialog and passes it to the owning text box's texture
 * through configure with code 1; cancel does nothing.
 */
package com.zalrovex.lib.ui;

final class TextBoxInputListener implements com.badlogic.gdx.Input.TextInputListener {
	@Override
	public final void input(final String userData) {
		owner.texture.configure((byte) 1, new Object[]{userData});
	}
	@Override public final void canceled() {}

	final TextBoxWidget owner;

	TextBoxInputListener(TextBoxWidget owner) {
		this.owner = owner;
	}
}
