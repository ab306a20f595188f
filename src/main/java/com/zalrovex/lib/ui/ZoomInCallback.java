/*
 * Callback for ButtonWidget's press tween; it sets the button's colour to -1, replacing the tint
 * set on hover.
 */
package com.zalrovex.lib.ui;

final class ZoomInCallback implements aurelienribon.tweenengine.TweenCallback {
    final ButtonWidget panel;

    ZoomInCallback(ButtonWidget button) {
        this.panel = button;
    }

    @Override
    public final void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
        this.panel.setColor(-1);
    }
}
