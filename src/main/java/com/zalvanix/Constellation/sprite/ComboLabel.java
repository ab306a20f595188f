package com.zalvanix.Constellation.sprite;

import com.zalrovex.lib.tween.FadeTween;
import com.zalrovex.lib.tween.MoveTween;
import com.zalrovex.lib.widget.Component;
import com.zalrovex.lib.widget.Widget;

/**
 * Image popup over the board: the type is the action in the popup sheet (12 score, 13 gems,
 * 14 moves, 17 combo).
 */
public final class ComboLabel extends Widget {
    /** Popup sheet asset. */
    static final String SHEET = "popup";
    /** Rise and fade of a popup, in layout units and seconds. */
    static final float RISE = 60.0F, DURATION = 1.5F;

    public ComboLabel(float x, float y, int type) {
        // There is no parent; the caller adds the label to the board.
        super(null);
        this.x = x;
        this.y = y;
        // The combo banner is wider than the small score/gems/moves icons.
        if (type == 17) {
            setSize(100, 45);
        } else {
            setSize(40, 30);
        }
        // type picks the action in the popup sheet.
        setTexture(Component.create(SHEET, type));
    }

    /**
     * Floats the label up and fades it to alpha 0; GameBoard drops it once its alpha is 0.01 or
     * less.
     */
    public static void animate(ComboLabel label) {
        // Both tweens last DURATION, so the label has moved RISE units when its alpha reaches 0.
        MoveTween.create(label, label.x, label.y - RISE, DURATION);
        FadeTween.create(label, 0.0F, DURATION);
    }
}
