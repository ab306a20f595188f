/*
 * Root whose background is a Scene: touches that hit no child widget go to the scene, and others
 * go to the widget as in RootWidget. A single owner field takes the place of the per-pointer
 * pointerTargets, so every pointer shares one pressed target. touchDown picks the owner, and
 * touchDragged and touchUp act on it; touchUp then clears it.
 */
package com.zalrovex.lib.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.lib.GameState;
import com.zalrovex.lib.map.Viewport;
import com.zalrovex.lib.map.Scene;
import com.zalrovex.lib.widget.Widget;

public final class SceneRootWidget extends RootWidget {
   protected Scene scene;
   protected Viewport viewport;

   public SceneRootWidget(Widget parent) {
      super(parent);
   }

   @Override
   public final void drawAt(SpriteBatch batch, float x, float y) {
      // The scene is drawn at the viewport's position, not at x and y. scene and viewport must
      // be set.
      this.scene.render(batch, this.viewport.x, this.viewport.y);
      this.drawChildren(batch, x, y);
   }

   @Override
   public final boolean touchDragged(int screenX, int screenY, int pointer) {
      boolean handled = true;
      if(super.owner == this) {
         // While the scene owns the touch, the result is scene.isReady() and no hit test runs.
         handled = this.scene.isReady();
      } else if(super.owner != null && !super.owner.hitTest((float)screenX * GameState.scaleX - super.owner.getAbsX() + super.owner.x, (float)screenY * GameState.scaleY - super.owner.getAbsY() + super.owner.y)) {
         super.owner.setHovered(false);
         super.owner = null;
      }

      return handled;
   }

   @Override
   public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
      super.owner = this.findHit((float)screenX * GameState.scaleX, (float)screenY * GameState.scaleY);
      // Touches that hit no widget go to the scene
      if(super.owner == null) {
         super.owner = this;
         // selectZone receives raw screen coordinates, while the scene's triggerAction on release
         // receives scaled ones.
         this.scene.selectZone(screenX, screenY);
      }

      return true;
   }

   @Override
   public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
      if(super.owner != null) {
         if(super.owner == this) {
            this.scene.triggerAction((float)screenX * GameState.scaleX, (float)screenY * GameState.scaleY);
         } else if(super.owner.triggerAction((float)screenX * GameState.scaleX - super.owner.getAbsX() + super.owner.x, (float)screenY * GameState.scaleY - super.owner.getAbsY() + super.owner.y)) {
            super.owner.setHovered(false);
         }

         super.owner = null;
      }

      return true;
   }
}
