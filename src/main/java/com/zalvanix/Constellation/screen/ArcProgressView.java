/*
 * Draws one shared label child, clipped to a rectangle around this widget, and then paints its own
 * texture over it. On load it looks up that label, copies any saved "arcProgressWidth" into
 * GameBoard and moves the label horizontally by that amount. The label is held in a static field,
 * so positionLabel only works after some instance has run onLoaded.
 */
package com.zalvanix.Constellation.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.lib.GameState;
import com.zalrovex.lib.util.DataStore;
import com.zalrovex.lib.widget.Widget;
import com.zalvanix.Constellation.data.GameBoard;

public final class ArcProgressView extends Widget {
    /**
     * Static, so every instance shares it; the most recent onLoaded sets it, and it stays null
     * until then.
     */
    private static Widget labelWidget;

    /**
     * The x position is progress minus 126 and y is fixed at 196. For example, progress 100 gives
     * x = -26. There is no null check, so this must only be called after onLoaded has set the
     * label.
     */
    public static void positionLabel(float progress) {
        labelWidget.setPosition(progress + -126.0f, 196.0f);
    }

    public ArcProgressView(Widget parent) {
        super(parent);
    }

    @Override
    public final void drawAt(SpriteBatch batch, float drawX, float drawY) {
        if (labelWidget != null) {
            // The clip rectangle is shifted 3 right and 2 up and made 5 wider than the widget. The
            // label is drawn before the texture, so the texture ends up painted on top of it.
            GameState.beginClip(batch, x + 3.0f, y + 2.0f, width + 5, height);
            labelWidget.drawAt(batch, labelWidget.x, labelWidget.y);
            GameState.endClip(batch);
        }
        texture.paint(batch, x, y);
    }

    @Override
    public final void onLoaded() {
        labelWidget = findChild("label_process");
        // Restores the saved progress into GameBoard. Without a saved value the label is placed at
        // 0 and GameBoard.arcProgressWidth is left unchanged.
        if (DataStore.hasFloat("arcProgressWidth")) {
            GameBoard.arcProgressWidth = DataStore.getFloat("arcProgressWidth");
            positionLabel(GameBoard.arcProgressWidth);
        } else {
            positionLabel(0.0f);
        }
    }
}
