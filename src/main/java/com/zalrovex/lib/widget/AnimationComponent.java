/*
 * Plays one action of a loaded AnimationAsset on its owner widget, drawing the current frame on
 * each paint and advancing it with a tick counter. Each paint call adds one tick. Once tick
 * reaches frameTicks, the frame steps forward, or back when reverse is set, and frameTicks is
 * recomputed from the new frame's duration divided by speed. The mode given to setMode or
 * configure decides whether frames advance and when they stop. Wrapping past either end prunes the
 * owner's END_ANIMATION listeners through EventBus. The owner must be set and the asset loaded
 * before paint, setAction or dispose.
 */
package com.zalrovex.lib.widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.lib.GameConfig;
import com.zalrovex.lib.animation.AnimationAsset;
import com.zalrovex.lib.util.Utils;

public final class AnimationComponent extends Component {
  public AnimationAsset animation;
  /**
   * Holds the single mode value given to setMode; paint clears a loop bit when its loop ends,
   * which leaves 0 so frames stop advancing.
   */
  private byte flags;
  private boolean reverse;
  /**
   * In loop-once mode this counts the passes left; in loop-infinity mode it names the frame to
   * stop on.
   */
  private short loopsLeft;
  /**
   * Number of paint calls to spend on the current frame; Integer.MAX_VALUE when speed is zero or
   * negative, which holds the frame.
   */
  private int frameTicks;
  public static final int FLAG_STOP = 0x1;
  public static final int FLAG_LOOP_ONCE = 0x2;
  public static final int FLAG_LOOP_STOP = 0x4;
  public static final int FLAG_LOOP_INFINITY = 0x8;
  private float speed;




  @Override
  public final void copyFrom(Component other_) {
    // Only another AnimationComponent is copied; other types leave this one unchanged. Speed is
    // not copied, so this keeps the value set in its constructor.
    if (other_ instanceof AnimationComponent) {
      AnimationComponent other = (AnimationComponent) other_;
      if (other.animation == null) {
        this.animation = null;
      } else {
        this.animation = other.animation.copy();
      }
      this.action = other.action;
      this.flags = other.flags;
      this.frame = other.frame;
      this.loopsLeft = other.loopsLeft;
      this.tick = other.tick;
      this.frameTicks = other.frameTicks;
      this.reverse = other.reverse;
    }
  }
  /**
   * Restarts the given action from frame 0 with a fresh tick count, so the asset must already be
   * loaded. frameTicks here is frame 0's duration without the speed division; updateTicks applies
   * speed from the next frame change on.
   */
  public final void setAction(short action) {
    this.action = action;
    frame = 0;
    tick = 0;
    frameTicks = (short) animation.getFrameDuration(action, frame);
  }
  public AnimationComponent(final String assetName, final int action) {
    super();
    // A configured speed of zero is treated as 1.0. It is set without an asset too, for a later
    // TFC_IMG_LOAD or copyFrom.
    this.speed = GameConfig.CONF_SPEED==0? 1.0f: GameConfig.CONF_SPEED;
    if (assetName != null && assetName.length() != 0) {
      this.animation = AnimationAsset.load(assetName);
      updateTicks();
    }
    // Mode 0x1 starts frames cycling endlessly, wrapping from the last frame back to 0.
    flags = FLAG_STOP;
    this.action = (short) action;
  }
  /**
   * Example: a frame duration of 6 at speed 2 gives 3 paint calls per frame, and at speed 0.5 it
   * gives 12.
   */
  private void updateTicks() {
    frameTicks =
        speed <= 0 ? Integer.MAX_VALUE : (int) (animation.getFrameDuration(action, frame) / speed);
  }
  /**
   * frame and tick index into the current action, and paint draws only while action is below
   * animation.actionCount.
   */
  private short frame;
  private short tick;
  private short action;

  private void setSpeed(float speed) {
    this.speed = speed;
    updateTicks();
  }

  @Override
  public final void dispose() {
    // The asset must be loaded before dispose.
    animation.dispose();
  }

  @Override
  public final void configure(byte id, Object... args) {
    // Arguments are read through toString, so strings and boxed numbers both parse; a malformed
    // value throws NumberFormatException out of configure.
    switch (id) {
      case TFC_ACTION:
        setAction(Short.parseShort(args[0].toString()));
        break;
      case TFC_MODE:
        if (args.length > 1) {
          setMode(Byte.parseByte(args[0].toString()), Short.parseShort(args[1].toString()));
        } else {
          setMode(Byte.parseByte(args[0].toString()));
        }
        break;
      // Expects the asset name, the action and the mode, plus an optional mode argument at index
      // 3.
      case TFC_IMG_LOAD:
        this.animation = AnimationAsset.load(String.valueOf(args[0]));
        this.setAction(Short.parseShort(args[1].toString()));
        if (args.length > 3) {
          this.setMode(Byte.parseByte(args[2].toString()), Short.parseShort(args[3].toString()));
        } else {
          this.setMode(Byte.parseByte(args[2].toString()));
        }
        break;
      case TFC_SPEED:
        setSpeed(Float.parseFloat(args[0].toString()));
        break;
      case TFC_REVERSE:
        reverse = Boolean.parseBoolean(args[0].toString());
        break;
      // Expects the action, the mode and an optional mode argument. The action is set first
      // because setAction resets frame to 0, and a loop-stop mode argument then overrides that
      // frame.
      case TFC_MODE_ACTION:
        this.setAction(Short.parseShort(args[0].toString()));

        if (args.length > 2) {
          this.setMode(Byte.parseByte(args[1].toString()), Short.parseShort(args[2].toString()));
        } else {
          this.setMode(Byte.parseByte(args[1].toString()));
        }
        break;
      default:
        break;
    }
  }

  /**
   * Each case reads only args[0]. Example: setMode(FLAG_LOOP_ONCE, 3) plays three passes and stops
   * on the last frame, and setMode(FLAG_LOOP_STOP, 2) shows frame 2 without advancing.
   */
  public final void setMode(byte flag, short... args) {
    flags = flag;
    switch (flag) {
      case FLAG_LOOP_ONCE:
        loopsLeft = args.length > 0 ? args[0] : 1;
        break;
      case FLAG_LOOP_INFINITY:
        loopsLeft = args.length > 0 ? args[0] : 0;
        break;
      case FLAG_LOOP_STOP:
        frame = args.length > 0 ? args[0] : 0;
        break;
    }
  }

  /**
   * Draws the current frame and advances the animation according to the mode flags.
   */
  @Override
  public final void paint(final SpriteBatch g, final float absX, final float absY) {
    if (animation.complete) {
      // An out-of-range action is logged, and nothing is drawn or advanced.
      if (action < 0 || action >= animation.actionCount) {
        Gdx.app.log(
            "AnimationTexture::paint",
            "action "
                + action
                + " actioncnt "
                + animation.actionCount
                + " name is "
                + this.animation.name);
        return;
      }
      // Sets the batch tint from the owner's ARGB color before drawing.
      super.paint(g, absX, absY);
      float y = Utils.screenY(absY, this.owner.height);
      // The centre offsets halve by integer shift, so a 101-pixel wide owner gives an offset of
      // 50.
      animation.draw(
          g, action, frame, absX + (owner.width >> 1), y + (owner.height >> 1), absX + this.owner.drawX, y+owner.height-owner.drawY,
          this.owner.scaleX, owner.scaleY, owner.rotation);

      // Only mode 0x1, loop-once and loop-infinity advance frames; loop-stop and a cleared mode of
      // 0 keep the current frame.
      if (((flags & Component.FLAG_STOP) != 0)
          || ((flags & FLAG_LOOP_ONCE) != 0)
          || ((flags & FLAG_LOOP_INFINITY) != 0)) {
        // Example: with frameTicks 3, the frame changes on every third paint.
        if (++tick < frameTicks) {
          return;
        }
        tick = 0;
        if (reverse) {
          // The reverse direction wraps once frame passes 0, as the forward path does past the
          // last frame.
          if (--frame < 0) {
            // Wrapping below the first frame ends a pass; the owner's END_ANIMATION listeners are
            // pruned only when its mask has that bit.
            if ((owner.eventMask & EventBus.END_ANIMATION) != 0) {
              EventBus.prune(owner, EventBus.END_ANIMATION);
            }
            if ((flags & FLAG_LOOP_ONCE) != 0) {
              // On the final pass ++frame undoes the step to -1, so frame 0 stays shown and the
              // mode is cleared.
              if (--loopsLeft <= 0) {
                ++frame;
                flags &= ~FLAG_LOOP_ONCE;
                return;
              }
            }
            // Any other pass wraps to the action's last frame.
            frame = (short) (animation.frameCounts[action] - 1);
          }
        } else {
          // Passing the last frame ends a forward pass, with the same pruning as in reverse.
          if (++frame >= animation.frameCounts[action]) {
            if ((owner.eventMask & EventBus.END_ANIMATION) != 0) {
              EventBus.prune(owner, EventBus.END_ANIMATION);
            }

            // When the last loop-once pass ends, --frame restores the last frame and clearing the
            // bit stops advancing. Example: with loopsLeft 2 the first pass wraps to frame 0, and
            // the second stops on the last frame.
            if (((flags & FLAG_LOOP_ONCE) != 0)
                && (--loopsLeft <= 0)) {
              --frame;
              flags &= ~FLAG_LOOP_ONCE;
              return;
            }
            frame = 0;
          }
        }
        // In loop-infinity mode, once the advanced frame equals loopsLeft the bit clears and the
        // frame holds; with the default of 0, playback stops when it wraps back to frame 0.
        if ((flags & FLAG_LOOP_INFINITY) != 0) {
          if (loopsLeft == frame) {
            flags &= ~FLAG_LOOP_INFINITY;
          }
        }
        // Recomputes ticks from the new frame's own duration and the current speed.
        updateTicks();

      }
    } else {
      // An incomplete asset is neither drawn nor advanced.
      System.out.println("eh, animation is not complete " + animation.name);
    }
  }
}
