/*
 * Button that reacts to hover changes: pressing sets a tint, calls setOffsetAndScale with half its
 * width and height and 0.5, 0.5, then tweens type 1 back to (1, 1) over 0.2 s. The tween callbacks
 * then set colour -1.
 */
package com.zalrovex.lib.ui;

import com.zalrovex.lib.GameState;
import com.zalrovex.lib.widget.Widget;

public final class ButtonWidget extends Widget {
    public ButtonWidget(Widget parent) {
        super(parent);
    }

    @Override
    public final void setHovered(boolean hovered) {
        super.setHovered(hovered);
        if(hovered) {
            // Grey tint while pressed
            super.color = -5592406;
            super.setOffsetAndScale(super.width / 2, super.height / 2, 0.5F, 0.5F);
            aurelienribon.tweenengine.Tween.to(this, 1, 0.2F).target(1.0F, 1.0F).start(GameState.tweenManager).setCallback(new ZoomInCallback(this));
        } else {
            aurelienribon.tweenengine.Tween.to(this, 1, 0.2F).target(1.0F, 1.0F).start(GameState.tweenManager).setCallback(new ZoomOutCallback(this));
        }

    }

    @Override
    public final void onLoaded() {
        // Shifting right by one halves odd sizes downwards, so a width of 101 gives 50.
        this.drawX = super.width >> 1;
        this.drawY = super.height >> 1;
    }
}
