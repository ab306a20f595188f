/*
 * Tween callback bound to one widget at construction. When its tween fires it hides that widget,
 * so one class serves any widget that needs hiding after an animation.
 */
package com.zalvanix.Constellation.hud;

import aurelienribon.tweenengine.TweenCallback;

import com.zalrovex.lib.widget.Widget;

final class HideTarget implements TweenCallback {
    private final Widget target;
    final MainScene scene;

    HideTarget(MainScene mainScene, Widget widget) {
        this.scene = mainScene;
        this.target = widget;
    }

    @Override
    public final void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
        this.target.setVisible(false);
    }
}
