package com.zalvanix.Constellation.sprite;

import com.zalrovex.lib.animation.AnimationAsset;
import com.zalrovex.lib.tween.FadeTween;
import com.zalrovex.lib.tween.MoveTween;
import com.zalrovex.lib.widget.Component;
import com.zalrovex.lib.widget.Widget;

/**
 * A number drawn with the sprite digits of the digits atlas; the style picks the digit set:
 * 3 popup digits (glyph frames 0-9), 11 combo digits (glyph frames 10-19).
 */
public final class NumberLabel extends Widget {
    /** Digit atlas asset. */
    static final String DIGITS = "digits";

    static {
        // The {i:} tag only finds an atlas that is already loaded, so it is loaded once here.
        AnimationAsset.load(DIGITS);
    }

    /**
     * Only style 11 selects the combo digits (frames 10-19). Every other style value falls back to
     * the popup digits (frames 0-9).
     */
    public NumberLabel(int value, float x, float y, int style) {
        super(null);
        this.x = x;
        this.y = y;
        // The fixed 100 x 30 box does not grow with the number of digits.
        setSize(100, 30);
        // {i:atlas:first glyph frame:align}, align 4 = left.
        setTexture(Component.createText("{i:" + DIGITS + ":" + (style == 11 ? 10 : 0) + ":4}" + value));
    }

    /**
     * Floats the number up with its popup label and fades it to alpha 0; GameBoard drops it once
     * its alpha is 0.01 or less, and only then allows the next round's popups.
     */
    public static void animate(NumberLabel label) {
        // Uses ComboLabel's rise and duration so the number moves in step with its popup label.
        MoveTween.create(label, label.x, label.y - ComboLabel.RISE, ComboLabel.DURATION);
        // Runs over the same duration as the rise, so the fade ends when the move ends.
        FadeTween.create(label, 0.0F, ComboLabel.DURATION);
    }
}
