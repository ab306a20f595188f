package com.zalrovex.lib.ui;

/**
 * Restores the button colour to -1 once the press tween completes.
 */
final class ZoomInCallback implements aurelienribon.tweenengine.k {
    final ButtonWidget panel;

    ZoomInCallback(ButtonWidget button) {
        this.panel = button;
    }

    @Override
    public final void a() {
        this.panel.setColor(-1);
    }
}
