/*
 * A widget that records a slot number and selects its animation action from an offset.
 */
package com.zalvanix.Constellation.screen;

import com.zalrovex.lib.widget.AnimationComponent;
import com.zalrovex.lib.widget.Widget;

public final class SlotButton extends Widget {
    int slot;

    public SlotButton(Widget parent) {
        super(parent);
    }

    public final void copyFrom(SlotButton source) {
        super.copyFrom(source);
    }

    /**
     * frame is only stored in slot and does not affect the animation. The action becomes
     * frameOffset + 13, so offset 2 gives action 15. texture must be an AnimationComponent,
     * otherwise the cast throws.
     */
    public final void setSlotFrame(int frame, int frameOffset) {
        slot = frame;
        if (this != null) {
            ((AnimationComponent) texture).setAction((short) (frameOffset + 13));
            ((AnimationComponent) texture).setMode((byte) 4, new short[]{0});
        }
    }

    @Override
    protected final void onLoaded() {
    }
}
