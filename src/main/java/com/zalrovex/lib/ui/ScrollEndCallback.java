/*
 * Runs when ItemList's scroll tween ends, so a later unforced scrollTo can start, and restores the
 * 2.0 duration.
 */
package com.zalrovex.lib.ui;

final class ScrollEndCallback implements aurelienribon.tweenengine.TweenCallback {
   final ItemList owner;

   ScrollEndCallback(ItemList list) {
      this.owner = list;
   }

   @Override
   public final void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
      this.owner.scrollTween = null;
      this.owner.scrollDuration = 2.0F;
   }
}
