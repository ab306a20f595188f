/*
 * Runs when PagedView's snap tween ends, clearing snapping so neighbours stop drawing, and
 * clearing snapTween.
 */
package com.zalrovex.lib.ui;

final class PageSnapCallback implements aurelienribon.tweenengine.TweenCallback {
   final PagedView owner;

   PageSnapCallback(PagedView view) {
      this.owner = view;
   }

   @Override
   public final void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
      this.owner.snapping = false;
      this.owner.snapTween = null;
   }
}
