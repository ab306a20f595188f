/*
 * Shows one WidgetGrid from pages at a time and swipes between them horizontally. Page i sits i
 * widths along, and scrollX is tweened to minus currentPage widths, so the current page rests at
 * the widget's position while dragDelta adds the live drag on top. A touch goes to findHit, drags
 * go to hitTest, and the release goes to triggerAction. That method either taps the widget under
 * the finger, or picks a page and starts the snap tween that PageSnapCallback ends. pages must be
 * set before the view is drawn or touched.
 */
package com.zalrovex.lib.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.lib.GameState;
import com.zalrovex.lib.widget.Widget;

public final class PagedView extends Widget {
   /**
    * True from the first drag until a tap resets it or the snap tween ends; drawAt shows the
    * neighbouring pages only then.
    */
   boolean snapping;
   WidgetGrid[] pages;
   PageInfo pageInfo;
   short currentPage;
   /**
    * offsetX shifts only hit testing, while offsetY shifts both drawing and hit testing.
    */
   short offsetX;
   short offsetY;
   /**
    * Horizontal drag since the last release, scaled by 1.3 and truncated to short.
    */
   short dragDelta;
   float scrollX;
   float lastTouchX;
   float lastTouchY;
   float dragY;
   aurelienribon.tweenengine.Tween snapTween;

   public PagedView(Widget parent) {
      super(parent);
      this.snapping = false;
      this.setTouchable(true);
   }

   private void refreshPageInfo() {
      if(this.pageInfo != null) {
         PageInfo info = this.pageInfo;
         short page = this.currentPage;
      }

   }

   @Override
   public final float getX() {
      return this.scrollX;
   }

   @Override
   public final void drawAt(SpriteBatch batch, float x, float y) {
      GameState.beginClip(batch, x, y, (float)super.width, (float)super.height);
      // The neighbouring pages are only drawn while a swipe is in progress
      if(this.snapping && this.currentPage > 0) {
         // Example: width 480, page 2 and scrollX -960 at rest draw page 1 at x - 480 and page 2
         // at x.
         this.pages[this.currentPage - 1].drawAt(batch, x + this.scrollX + (float)this.dragDelta + (float)((this.currentPage - 1) * super.width), y + (float)this.offsetY);
      }

      this.pages[this.currentPage].drawAt(batch, x + this.scrollX + (float)this.dragDelta + (float)(this.currentPage * super.width), y + (float)this.offsetY);
      if(this.snapping && this.currentPage < this.pages.length - 1) {
         this.pages[this.currentPage + 1].drawAt(batch, x + this.scrollX + (float)this.dragDelta + (float)((this.currentPage + 1) * super.width), y + (float)this.offsetY);
      }

      GameState.endClip(batch);
   }

   @Override
   public final void dispose() {
      for(WidgetGrid page : this.pages) {
         page.dispose();
      }

      super.dispose();
   }

   @Override
   public final void setPosition(float x, float y) {
      this.scrollX = x;
   }

   @Override
   public final void addChild(Widget child) {
      super.children.add(child);
   }

   @Override
   public final Widget findHit(float x, float y) {
      // Hit testing uses the current page in its own space and ignores scrollX and dragDelta; the
      // view itself is returned as the pressed widget.
      super.owner = this.pages[this.currentPage].findHit(x - super.x - (float)this.offsetX, y - super.y - (float)this.offsetY);
      this.lastTouchX = x;
      this.lastTouchY = y;
      return this;
   }

   @Override
   public final boolean hitTest(float x, float y) {
      this.snapping = true;
      // Example: a 5 px move adds 6.5, which is truncated to 6.
      this.dragDelta = (short)((float)this.dragDelta + (x - this.lastTouchX) * 1.3F);
      this.dragY += y - this.lastTouchY;
      this.lastTouchX = x;
      this.lastTouchY = y;
      if((this.dragDelta < -10 || this.dragDelta > 10 || this.dragY < -10.0F || this.dragY > 10.0F) && super.owner != null) {
         super.owner.setHovered(false);
         super.owner = null;
      }

      return true;
   }

   @Override
   public final boolean triggerAction(float x, float y) {
      if(super.owner != null && super.owner != this) {
         super.owner.triggerAction(x, y);
         super.owner = null;
         // A tap ends any small drag, so the page is drawn back in place.
         this.dragDelta = 0;
         this.dragY = 0.0F;
         if(this.snapTween == null) {
            this.snapping = false;
         }
      } else {
         // A drag over a third of the width switches to the neighbouring page
         if(this.dragDelta > super.width / 3) {
            --this.currentPage;
            if(this.currentPage < 0) {
               this.currentPage = 0;
            } else {
               this.refreshPageInfo();
            }
         } else if(this.dragDelta < -super.width / 3) {
            ++this.currentPage;
            if(this.currentPage >= this.pages.length) {
               this.currentPage = (short)(this.pages.length - 1);
            } else {
               this.refreshPageInfo();
            }
         }

         // Folding the drag into scrollX keeps the page where it is shown, so the tween starts
         // from there.
         this.scrollX += (float)this.dragDelta;
         this.dragDelta = 0;
         this.dragY = 0.0F;
         float target = (float)(-this.currentPage * super.width);
         // Duration is 2.5 per full width still to travel: half a width takes 1.25.
         // A running snap is cancelled before the new one starts.
         if(this.snapTween != null) {
            this.snapTween.kill();
            this.snapTween = null;
         }

         this.snapTween = aurelienribon.tweenengine.Tween.to(this, 0, Math.abs(target - this.scrollX) / (float)super.width * 2.5F).target(target, super.y).ease(aurelienribon.tweenengine.equations.Quart.OUT).start(GameState.tweenManager).setCallback(new PageSnapCallback(this));
      }

      return true;
   }

   @Override
   public final void onLoaded() {
      this.setTouchable(true);
   }
}
