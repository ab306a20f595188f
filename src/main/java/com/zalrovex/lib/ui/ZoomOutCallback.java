package com.zalrovex.lib.ui;

/**
 * Restores the button colour to -1 once the release tween completes.
 */
final class ZoomOutCallback implements aurelienribon.tweenengine.k {
    final ButtonWidget panel;

    ZoomOutCallback(ButtonWidget button) {
        this.panel = button;
    }

    @Override
    public final void a() {
        this.panel.setColor(-1);
    }
}
