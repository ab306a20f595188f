package com.zalrovex.lib.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.lib.GameState;
import com.zalrovex.lib.widget.Widget;

public final class ProgressBarWidget extends RootWidget {

	com.zalrovex.lib.widget.Widget bar;
	com.zalrovex.lib.widget.Widget label;
	float barStartX;

	public ProgressBarWidget(Widget parent) {
		super(parent);
	}

	@Override
	public final void drawAt(SpriteBatch batch, float objX, float objY) {
		super.drawAt(batch, objX, objY);
		if (bar != null) {
			// With a label, drawing is clipped to the label's bounds, so the sliding bar shows only
			// inside the label area.
			if (label != null)
				GameState.beginClip(batch, label.x, label.y, label.width, label.height);
			// the bar slides to the right and wraps back once it has moved two widths
			if ((bar.x += 10.0F) > barStartX
					+ bar.width * 2)
				bar.x = barStartX;
			bar.drawAt(batch, bar.x,
					bar.y);
			GameState.endClip(batch);
		}
		if (label != null) {
			label.drawAt(batch, label.x,
					label.y);
		}
	}

	@Override
	public final void onLoaded() {
		bar = findChild("bar");
		label = findChild("label");
		if (label != null)
			removeChild(label);
		if (bar != null) {
			removeChild(bar);
			barStartX = bar.x;
		}
	}

	@Override
	public final void layout() {
		// A layout without a "bar" child has nothing to reset.
		if (bar != null)
			bar.setPosition(barStartX, bar.y);
	}
}
