/*
 * Keeps scrollOffset, the list's coordinate on its scroll axis, between minScroll and maxScroll,
 * and draws inside a clip only the children from firstVisible up to lastVisible. layoutItems must
 * run after the children are added. It counts them, picks the first child as the size for all
 * items, and sets the bounds, the snap step and the visible range. A touch goes to findHit, each
 * drag to hitTest, which moves scrollOffset directly, and the release to triggerAction, which
 * either taps the pressed item or tweens back inside the bounds. Flings from the root move one
 * snap step through scrollTo, and ScrollEndCallback reports the end of that tween.
 */
package com.zalrovex.lib.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.zalrovex.lib.GameState;
import com.zalrovex.lib.widget.FlingListener;
import com.zalrovex.lib.widget.Widget;

/**
 * Scrolling list of equal-size items, all sized from the first child. Orientation 1 scrolls along
 * x and 2 along y; 0 neither draws nor scrolls. It registers as the root's fling listener.
 */
public final class ItemList extends Widget implements FlingListener {
   /**
    * Bounds for scrollOffset, in the same space as x and y; layoutItems sets them and clamps
    * minScroll to at most maxScroll.
    */
   private float minScroll;
   private float maxScroll;
   private float scrollOffset = 0.0F;
   /**
    * Length of one fling step: the item size on the scroll axis times pageSize.
    */
   private float snapOffset;
   /**
    * Range of child indices that are drawn and can be hit; lastVisible is exclusive.
    */
   private short firstVisible;
   private short lastVisible;
   /**
    * Child count taken at the last layoutItems call; setVisible and updateVisibleRange use it, not
    * children.size.
    */
   private short itemCount;
   /**
    * The default of 2 scrolls vertically along y.
    */
   private byte orientation = 2;
   private Widget currentItem;
   /**
    * Item under the current touch; it is released once the drag passes 20, and otherwise tapped on
    * release.
    */
   private Widget hitChild;
   private float lastTouchX;
   private float lastTouchY;
   /**
    * The running scroll tween, or null; ScrollEndCallback clears it and puts scrollDuration back
    * to 2.0 after a 0.5 clamp.
    */
   aurelienribon.tweenengine.Tween scrollTween;
   float scrollDuration = 2.0F;
   /**
    * Signed sum of the drag moves on the scroll axis since the touch went down, so moving forward
    * and back again cancels out.
    */
   private float dragDistance;

   public ItemList(Widget parent, int capacity) {
      super(parent);
      this.setTouchable(true);
      // The root holds a single listener field, so the most recently built list replaces any
      // earlier fling listener.
      super.root.flingListener = this;
      super.children = new Array(capacity);
   }

   /**
    * Only the coordinate on the scroll axis changes. force cancels a running tween; otherwise a
    * running tween is left alone.
    */
   private void scrollTo(float target, boolean force) {
      float targetX = super.x;
      float targetY = super.y;
      switch(this.orientation) {
      case 1:
         targetX = target;
         target = targetY;
         break;
      case 2:
         break;
      default:
         target = targetY;
         break;
      }

      if(this.scrollTween == null || force) {
         if(this.scrollTween != null) {
            this.scrollTween.kill();
            this.scrollTween = null;
         }

         // The pair is tweened with Quart.OUT over scrollDuration and matches what getX and getY
         // return, so only the scroll axis moves.
         this.scrollTween = aurelienribon.tweenengine.Tween.to(this, 0, this.scrollDuration).target(targetX, target).ease(aurelienribon.tweenengine.equations.Quart.OUT).start(GameState.tweenManager).setCallback(new ScrollEndCallback(this));
      }

   }

   /**
    * Indices come from how far scrollOffset lags behind x or y, divided by the item size and
    * truncated. Example: x 0, width 300, item width 100 and scrollOffset -150 give 1 and 450 / 100
    * = 4, which is raised to 5 when 4 is below itemCount, so items 1 to 4 are drawn. With no first
    * item both ends are 0.
    */
   private void updateVisibleRange() {
      if(this.currentItem != null) {
         if(this.orientation == 1) {
            this.firstVisible = (short)((super.x - this.scrollOffset) / (float)this.currentItem.width);
            this.lastVisible = (short)((super.x + (float)super.width - this.scrollOffset) / (float)this.currentItem.width);
         } else {
            this.firstVisible = (short)((super.y - this.scrollOffset) / (float)this.currentItem.height);
            this.lastVisible = (short)((super.y + (float)super.height - this.scrollOffset) / (float)this.currentItem.height);
         }

         this.firstVisible = this.firstVisible < 0?0:this.firstVisible;
         this.lastVisible = this.lastVisible < this.itemCount?(short)(this.lastVisible + 1):this.itemCount;
      } else {
         this.lastVisible = this.firstVisible = 0;
      }

   }

   private void scrollToNext() {
      float target;
      // Steps forward by snapOffset; when that passes maxScroll it stops there and uses the
      // shorter 0.5 duration.
      if((target = this.scrollOffset + this.snapOffset) > this.maxScroll) {
         target = this.maxScroll;
         this.scrollDuration = 0.5F;
      }

      this.scrollTo(target, true);
   }

   private void scrollToPrevious() {
      float target;
      // The mirror of scrollToNext, clamped at minScroll.
      if((target = this.scrollOffset - this.snapOffset) < this.minScroll) {
         target = this.minScroll;
         this.scrollDuration = 0.5F;
      }

      this.scrollTo(target, true);
   }

   @Override
   public final float getX() {
      // getX, getY and setPosition put scrollOffset on the scroll axis and leave the other axis at
      // x or y.
      return this.orientation == 2?super.x:this.scrollOffset;
   }

   public final void layoutItems(int pageSize, boolean... reverse) {
      this.itemCount = (short)super.children.size;
      if(this.itemCount > 0) {
         if(reverse.length > 0 && reverse[0]) {
            super.children.reverse();
         }

         Widget first = (Widget)super.children.first();
         this.currentItem = first;
         int visibleCount;
         int count;
         switch(this.orientation) {
         case 0:
         default:
            break;
         case 1:
            // Example: width 300 and item width 100 give 3 visible. With 10 items, minScroll is x
            // - 700 and maxScroll is x. With 2 items, maxScroll is x + 150 - 100 = x + 50, and
            // minScroll, x + 100, is clamped down to that.
            visibleCount = Math.round((float)super.width / (float)first.width);
            count = super.children.size;
            this.minScroll = super.x - (float)((count - visibleCount) * first.width);
            // Too few items to fill the width are centred
            this.maxScroll = count <= visibleCount?super.x + (float)(super.width >> 1) - (float)(count * first.width >> 1):super.x;
            this.snapOffset = (float)(first.width * pageSize);
            // A horizontal list starts at maxScroll, with its first item at the left edge or at
            // the start of the centred block.
            this.scrollOffset = this.maxScroll;
            break;
         case 2:
            this.maxScroll = this.minScroll = this.scrollOffset = super.y;
            // Subtracts the item rows that do not fit: height 400, item height 100 and 10 items
            // give y - 600. With fewer items than fit, both bounds end at y after the clamp below.
            this.minScroll -= ((float)super.children.size - (float)super.height / (float)first.height) * (float)first.height;
            this.snapOffset = (float)(first.height * pageSize);
         }

         this.minScroll = this.minScroll < this.maxScroll?this.minScroll:this.maxScroll;
      }

      this.updateVisibleRange();
   }

   @Override
   public final void drawAt(SpriteBatch batch, float x, float y) {
      GameState.beginClip(batch, x, y, (float)super.width, (float)super.height);
      int index;
      switch(this.orientation) {
      case 0:
      default:
         break;
      case 1:
         // Item i is drawn i item widths along, shifted by how far scrollOffset differs from x;
         // its offset across the axis comes from the first item.
         for(index = this.firstVisible; index < this.lastVisible; ++index) {
            ((Widget)super.children.get(index)).drawAt(batch, x + (float)(index * this.currentItem.width) + this.scrollOffset - super.x, y + this.currentItem.y);
         }
         break;
      case 2:
         for(index = this.firstVisible; index < this.lastVisible; ++index) {
            ((Widget)super.children.get(index)).drawAt(batch, x + this.currentItem.x, y + this.scrollOffset + (float)(index * this.currentItem.height) - super.y);
         }
      }

      GameState.endClip(batch);
   }

   @Override
   public final void setVisible(boolean visible) {
      // A list that had no items at the last layout stays hidden even when asked to show.
      if(visible && this.itemCount > 0) {
         super.setVisible(true);
      } else {
         super.setVisible(false);
      }

   }

   @Override
   public final boolean fling(float velocityX, float velocityY) {
      switch(this.orientation) {
      case 0:
      default:
         return false;
      case 1:
         if(velocityX > 0.0F) {
            this.scrollToNext();
         } else {
            this.scrollToPrevious();
         }
         break;
      case 2:
         if(velocityY > 0.0F) {
            this.scrollToNext();
         } else {
            this.scrollToPrevious();
         }
      }

      return false;
   }

   @Override
   public final void setPosition(float x, float y) {
      if(this.orientation == 1) {
         this.scrollOffset = x;
      } else {
         this.scrollOffset = y;
      }

      this.updateVisibleRange();
   }

   @Override
   public final void addChild(Widget child) {
      super.children.add(child);
   }

   @Override
   public final float getY() {
      return this.orientation == 1?super.y:this.scrollOffset;
   }

   @Override
   public final Widget findHit(float x, float y) {
      this.lastTouchX = x;
      this.lastTouchY = y;
      this.hitChild = null;
      this.dragDistance = 0.0F;
      if(this.currentItem != null) {
         float offset;
         short index = 0;
         switch(this.orientation) {
         case 0:
         default:
            break;
         case 1:
            // A touch before the first item's x hits no item.
            if((offset = x - this.scrollOffset) < this.currentItem.x) {
               return this;
            }

            index = (short)(offset / (float)this.currentItem.width);
            x = offset - (float)(index * this.currentItem.width);
            y -= super.y;
            break;
         case 2:
            offset = y - this.scrollOffset;
            index = (short)(offset / (float)this.currentItem.height);
            y = offset - (float)(index * this.currentItem.height);
            x -= super.x;
         }

         if(index < this.lastVisible && index >= this.firstVisible) {
            Widget item;
            this.hitChild = (item = (Widget)super.children.get(index)).findHit(item.x + x, item.y + y);
         }
      }

      return this;
   }

   @Override
   public final boolean hitTest(float x, float y) {
      float deltaX = x - this.lastTouchX;
      float deltaY = y - this.lastTouchY;
      this.lastTouchX = x;
      this.lastTouchY = y;
      // Once the list has been dragged far enough the pressed item is released
      if(Math.abs(this.dragDistance) > 20.0F && this.hitChild != null) {
         this.hitChild.setHovered(false);
         this.hitChild = null;
      }

      switch(this.orientation) {
      case 0:
      default:
         break;
      case 1:
         this.scrollOffset += deltaX;
         this.dragDistance = deltaX + this.dragDistance;
         break;
      case 2:
         this.scrollOffset += deltaY;
         this.dragDistance += deltaY;
      }

      this.updateVisibleRange();
      return true;
   }

   @Override
   public final boolean triggerAction(float x, float y) {
      if(this.hitChild != null && this.hitChild != this) {
         this.hitChild.triggerAction(x, y);
      } else if(this.scrollOffset > this.maxScroll) {
         this.scrollTo(this.maxScroll, false);
      } else if(this.scrollOffset < this.minScroll) {
         this.scrollTo(this.minScroll, false);
      }

      return true;
   }

   /**
    * Exclusive end of the visible range.
    */
   public final int getLastVisible() {
      return this.lastVisible;
   }
}
