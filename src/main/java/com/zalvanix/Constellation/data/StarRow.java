/*
 * Builds a column of star buttons from the template child "starlabel", one per starNum. Each
 * button copies the template, shows frame index + 1 and is offset by the template height times its
 * index. The stars go into an ItemList placed near the "starbp" child and laid out there. The
 * static stars and starGroup persist between calls, and each call replaces them.
 */
package com.zalvanix.Constellation.data;

import com.zalrovex.lib.GameConfig;
import com.zalrovex.lib.ui.RootWidget;
import com.zalrovex.lib.ui.ItemList;
import com.zalrovex.lib.widget.AnimationComponent;
import com.zalrovex.lib.widget.Widget;
import com.zalvanix.Constellation.screen.SlotButton;

import java.util.Vector;

public final class StarRow extends RootWidget {
    private static ItemList starGroup;
    public static SlotButton starLabel;
    public static Vector stars;

    public StarRow(Widget widget) {
        super(widget);
    }

    @Override
    protected final void onLoaded() {
        super.onLoaded();
    }

    public static void layoutStars(Widget parent, int starNum, int modeType) {
        int i = 0;
        // Cleared first so buttons from the previous call are not added to the new group.
        stars.clear();
        (starLabel = (SlotButton) parent.findChild("starlabel")).setSlotFrame(1, modeType);
        for (int i2 = 0; i2 < starNum; i2++) {
            SlotButton buttonWidget = new SlotButton(parent);
            buttonWidget.copyFrom(starLabel);
            buttonWidget.setSlotFrame(i2 + 1, modeType);
            // With a template height of 40, for example, the star at index 2 sits 80 below the
            // template.
            float offset = starLabel.height * i2;
            buttonWidget.x += 0.0f;
            buttonWidget.y = offset + buttonWidget.y;
            stars.addElement(buttonWidget);
        }
        // Takes the group of the previous call out of the parent (nothing on the first call), before
        // a new group is built below.
        parent.removeChild(starGroup);
        // Stars are animated only when there is more than one and bonusOwned for modeType is 1.
        // Each gets animation mode 4 with its frame index + 1.
        if (starNum != 1 && GameBoard.bonusOwned[modeType] == 1) {
            for (int i2 = 0; i2 < stars.size(); i2++) {
                ((AnimationComponent) ((SlotButton) stars.elementAt(i2)).texture)
                        .setMode((byte) 4, new short[]{(short) (i2 + 1)});
            }
        }
        Widget widget = parent.findChild("starbp");
        (starGroup = new ItemList(parent, starNum)).x = widget.x - 20.0f;
        starGroup.y = widget.y + 10.0f;
        starGroup.width = GameConfig.CONF_SCREEN_WIDTH;
        starGroup.height = widget.height;
        for (int i2 = 0; i2 < stars.size(); i2++) {
            starGroup.addChild((Widget) stars.elementAt(i2));
        }
        parent.addChild(starGroup);
        starGroup.layoutItems(10, new boolean[0]);
        if (stars.size() > 0) {
            // After layout, each star's x is aligned to the group's x and its y is kept. With no
            // stars, nothing is aligned.
            for (; i < stars.size(); i++) {
                ((SlotButton) stars.elementAt(i))
                        .setPosition(starGroup.x, ((SlotButton) stars.elementAt(i)).y);
            }
            return;
        }
    }

    static {
        stars = new Vector();
    }
}
