/*
 * Paints a filled rectangle with ShapeRenderer, pausing the SpriteBatch around it because the two
 * cannot draw at once. The bounds start as the owner's position and size when the owner is set.
 * Paint takes its fill from the owner's color.
 */
package com.zalrovex.lib.widget;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.zalrovex.lib.GameState;
import com.zalrovex.lib.util.Utils;

public final class ShapeComponent extends Component {
  com.badlogic.gdx.graphics.Color color;
  com.badlogic.gdx.math.Rectangle bounds;

  public ShapeComponent(int color) {
    this.color = new com.badlogic.gdx.graphics.Color();
    this.bounds = new com.badlogic.gdx.math.Rectangle();
    this.setArgb(color);
  }

  private void setRect(float x, float y, float width, float height) {
    this.bounds.set(x, y, width, height);
  }

  @Override
  public final void configure(byte id, Object... args) {
    switch (id) {
      case TFC_SHAPE_RECT:
        setRect(
            Float.valueOf(String.valueOf(args[0])),
            Float.valueOf(String.valueOf(args[1])),
            Float.valueOf(String.valueOf(args[2])),
            Float.valueOf(String.valueOf(args[3])));

        break;
      case TFC_FILL_COLOR:
        // Integer.valueOf takes only a signed decimal int, so opaque black 0xff000000 must be
        // passed as -16777216.
        setArgb(Integer.valueOf(String.valueOf(args[0])));
        break;
      default:
        break;
    }
  }

  private void setArgb(int argb) {
    this.color.set(
        ((argb & 0x00ff0000) >> 16) / 255.0f,
        ((argb & 0x0000ff00) >> 8) / 255.0f,
        ((argb & 0x000000ff)) / 255.0f,
        (((argb & 0xff000000) >>> 24)) / 255.0f);
  }

  @Override
  public final void setOwner(Widget owner) {

    super.setOwner(owner);
    // Bounds are refreshed from the owner each time one is set, including after Widget.copyFrom.
    this.setRect(this.owner.x, this.owner.y, this.owner.width, this.owner.height);
  }

  @Override
  public final void copyFrom(Component texture) {
    // Copies only the fill color; another component type throws ClassCastException.
    this.color.set(((ShapeComponent) texture).color);
  }

  @Override
  public final void paint(SpriteBatch g, float absX, float absY) {
    g.end();
    GameState.prepareShapeRenderer();
    GameState.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
    // The fill is recomputed from the owner's color on every paint, so it replaces any
    // TFC_FILL_COLOR value.
    this.setArgb(owner.color);
    GameState.shapeRenderer.setColor(this.color);
    // Subtracting owner.x and adding bounds.x keeps a rectangle that started at the owner's
    // position drawn at absX; positions and sizes are then divided by the GameState scale factors.
    GameState.shapeRenderer.rect(
        (absX - this.owner.x + this.bounds.x) / GameState.scaleX,
        Utils.screenY(absY - this.owner.y + this.bounds.y, this.bounds.height) / GameState.scaleY,
        this.bounds.width/ GameState.scaleX,
        this.bounds.height/GameState.scaleY);
    GameState.shapeRenderer.end();
    g.begin();
  }

  @Override
  public final void dispose() {
    // The component cannot be painted or configured after this.
    this.color = null;
    this.bounds = null;
  }
}
