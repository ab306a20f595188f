package com.zalvanix.Constellation.sprite;

import com.zalrovex.lib.widget.Component;
import com.zalrovex.lib.widget.Widget;
import com.zalvanix.Constellation.data.GameBoard;

/**
 * A one-cell effect over the board (highlight or merge/item animation), drawn by GameBoard. The
 * type is the action in the effect sheet.
 */
public final class Effect extends Widget {
    /** Effect sheet asset. */
    static final String SHEET = "effect";

    public Effect(float x, float y, int type) {
        // No parent; GameBoard draws it at absolute layout coordinates, like Tile.
        super(null);
        this.x = x;
        this.y = y;
        // Covers exactly one cell. The cell size is truncated to whole pixels, so a fractional
        // cell width loses its fraction.
        setSize((int) GameBoard.cellWidth, (int) GameBoard.cellHeight);
        setTexture(Component.create(SHEET, type));
    }
}
