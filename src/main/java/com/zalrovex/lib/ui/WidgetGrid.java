/*
 * Grid container that draws its children row by row across a fixed column count, and maps a point
 * to the child under it using the template's cell size plus gaps.
 */
package com.zalrovex.lib.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.lib.widget.Widget;

public final class WidgetGrid extends Widget {

	byte rows, columns;
	short gapX, gapY;
	Widget template;

	@Override
	public final void drawAt(final SpriteBatch batch, final float x, final float y) {
		short cumulY = 0;
		Widget item;
		for (int i = 0; i < children.size; i++) {
			item = (Widget) children.get(i);
			// With 3 columns, child 4 lands in column 1 of the second row; the row offset grows
			// after children 2, 5 and 8, by that child's height plus gapY.
			item.drawAt(batch, x + (i % columns) * (item.width + gapX), y + cumulY);
			if (((short) i + 1) % columns == 0)
				cumulY += item.height + gapY;
		}
	}

	@Override
	public final Widget findHit(final float screenX, final float screenY) {
		Widget selected = null;
		// Points beyond the grid extent, computed from the template size, hit nothing.
		if (screenX > (template.width + gapX) * columns || screenY > (gapY + template.height) * rows)
			;
		else {
			// Row and column come from flooring the point over the cell pitch, e.g. y=130 with
			// height 60 and gapY 5 gives row 2.
			final short idx = (short) com.zalrovex.lib.util.Utils.index((byte) Math
					.floor(screenY / (template.height + gapY)), (byte) Math
					.floor(screenX / (template.width + gapX)), columns);
			// An index at or beyond the child count hits nothing.
			if (idx < children.size)
				selected = ((Widget) children.get(idx)).findHit(screenX, screenY);
		}
		return selected;
	}

	protected WidgetGrid() {
		super(null);
	}
}
