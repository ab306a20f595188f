package com.zalvanix.Constellation.sprite;

import com.zalrovex.lib.widget.Component;
import com.zalrovex.lib.widget.Widget;
import com.zalvanix.Constellation.data.GameBoard;

/**
 * One board cell, drawn by GameBoard at absolute layout coordinates (no parent). The type is the
 * action in the tile sheet: 0 hole, 1-7 egg line, 8-11 tree line, 12 crystal, 13-18 rots, 21-24
 * arrows, 27 back tile. The name marks rots ("rot", "rots", "rotsleep") and may be null.
 */
public final class Tile extends Widget {
    /** Tile sheet asset. */
    static final String SHEET = "tile";

    /**
     * Public and mutable, but the texture is chosen from the type only in the constructor below.
     */
    public int type;

    public Tile(float x, float y, int type, String name) {
        super(null);
        this.x = x;
        this.y = y;
        this.type = type;
        // Null for every tile that is not a rot.
        this.name = name;
        setSize((int) GameBoard.cellWidth, (int) GameBoard.cellHeight);
        setTexture(Component.create(SHEET, type));
    }
}
