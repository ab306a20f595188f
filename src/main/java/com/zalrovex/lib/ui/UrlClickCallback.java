package com.zalrovex.lib.ui;

/**
 * Relays the returned string as message 1 with a single-element argument array.
 */
final class UrlClickCallback implements com.badlogic.gdx.f {
	@Override
	public final void a(final String userData) {
		owner.texture.sendMessage((byte) 1, new Object[]{userData});
	}

	final UrlButtonWidget owner;

	UrlClickCallback(UrlButtonWidget owner) {
		this.owner = owner;
	}
}
