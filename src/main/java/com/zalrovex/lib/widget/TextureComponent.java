/*
 * Draws a whole Texture, set through TFC_SET_TEXTURE, with the owner's origin, size, scale and
 * rotation over the inherited tint.
 */
package com.zalrovex.lib.widget;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public final class TextureComponent extends Component {
  public Texture texture;

  @Override
  public final void copyFrom(Component other) {
    // Always throws, so Widget.copyFrom fails for a widget holding this component.
    throw new RuntimeException("BitmapTexture can not cloneable");
  }

  @Override
  public final void paint(SpriteBatch g, float absX, float absY) {
    super.paint(g, absX, absY);
    g.draw(this.texture, absX, absY,owner.drawX,owner.drawY,owner.width, owner.height, owner.scaleX, owner.scaleY, owner.rotation, 0, 0, this.texture.getWidth(), this.texture.getHeight(), false, false);
  }

  @Override
  public final void configure(byte id, Object... args) {
    switch (id) {
      case TFC_SET_TEXTURE:
        this.texture = (Texture) args[0];
        break;
      default:
        break;
    }
  }

  @Override
  public final void dispose() {
    // The texture must have been set before dispose.
    texture.dispose();
  }
}
