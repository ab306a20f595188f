/*
 * Tween callback holding the widget it was built with. When the tween event arrives it makes that
 * widget invisible, leaving its position and other state as they are.
 */
package com.zalvanix.Constellation.hud;

import aurelienribon.tweenengine.TweenCallback;

import com.zalrovex.lib.widget.Widget;

final class HideTargetOnFinish implements TweenCallback {
    private final Widget target;
    final MainScene scene;

    HideTargetOnFinish(MainScene mainScene, Widget widget) {
        this.scene = mainScene;
        this.target = widget;
    }

    @Override
    public final void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
        this.target.setVisible(false);
    }
}
