/*
 * Draws a shared "process2" child clipped to this widget's bounds, shifted 13 to the right, and
 * does not paint its own texture. moveProcess slides that child horizontally, and onLoaded resets
 * it to position 0.
 */
package com.zalvanix.Constellation.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.lib.GameState;
import com.zalrovex.lib.widget.Widget;

public final class ProcessView extends Widget {
    public static Widget processWidget;

    /**
     * y is half the child's height plus 387, so a child 40 high gets y = 407. Does nothing before
     * onLoaded has found the child.
     */
    public static void moveProcess(float position) {
        if (processWidget != null) {
            processWidget.setPosition(position, processWidget.height / 2 + 387);
        }
    }

    public ProcessView(Widget parent) {
        super(parent);
    }

    @Override
    public final void drawAt(SpriteBatch batch, float drawX, float drawY) {
        if (processWidget != null) {
            GameState.beginClip(batch, x + 13, y, width, height);
            processWidget.drawAt(batch, processWidget.x, processWidget.y);
            GameState.endClip(batch);
        }
    }

    @Override
    public final void onLoaded() {
        processWidget = findChild("process2");
        moveProcess(0.0f);
    }
}
