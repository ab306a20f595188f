/*
 * Tracks pointers 0 and 1 through libGDX touch events. touchDown starts either a single press,
 * with a long press timer from EffectScheduler, or a pinch when both pointers are down.
 * touchDragged feeds the VelocityTracker or reports pinch and zoom. touchUp cancels the timer,
 * then counts a tap, ends a pinch or reports a fling. The drag handler always returns false and
 * touchUp returns the fling result, which decides whether later processors in an InputMultiplexer
 * see the event.
 */
package com.zalrovex.lib.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector2;
import com.zalrovex.lib.util.EffectCallback;
import com.zalrovex.lib.util.EffectScheduler;

/**
 * Turns raw touches on pointers 0 and 1 into GestureCallback calls: touchDown on every touch
 * down, fling on a fast release, long press after a delay, and pinch and zoom while two pointers
 * are down. Higher pointers are ignored.
 */
public final class TouchGestureDetector extends InputAdapter {
    /**
     * While true, drags and releases are ignored; a single-finger touch down clears it.
     */
    boolean blocked;
    private boolean pinching;
    private boolean longPressed;
    /**
     * True while a single touch stays within tapSlop of where it went down.
     */
    private boolean pressed;
    private final VelocityTracker velocityTracker = new VelocityTracker();
    /**
     * Last position of pointer 0; currentPoint holds pointer 1.
     */
    Vector2 startPoint = new Vector2();
    private final Vector2 currentPoint = new Vector2();
    /**
     * Positions of both pointers when the pinch began.
     */
    private final Vector2 flingStart = new Vector2();
    private final Vector2 flingEnd = new Vector2();
    private float lastTouchX;
    private float lastTouchY;
    private float downX;
    private float downY;
    private int lastPointer;
    private int lastButton;
    private long lastTouchTime;
    private long lastEventTime;
    private int tapCount;
    /**
     * -1 means no long press timer is pending.
     */
    short timerId = -1;
    private final EffectCallback longPressTask = new LongPressTask(this);
    /**
     * Measured in raw screen pixels, since coordinates are not scaled here.
     */
    private float tapSlop = 20.0F;
    /**
     * 400 ms allowed between taps of one sequence.
     */
    private long tapIntervalNanos = 400000000L;
    /**
     * 1.1, passed to the scheduler as 1100.
     */
    private float longPressDelay = 1.1F;
    private long flingTimeoutNanos = 150000000L;
    final GestureCallback listener;

    public TouchGestureDetector(GestureCallback listener) {
        this(listener, (byte)0);
    }

    private TouchGestureDetector(GestureCallback listener, byte unused) {
        this.listener = listener;
    }

    /**
     * The check is strict on both axes: a move of exactly 20 on either axis leaves the slop.
     */
    private boolean isWithinTapSlop(float x, float y, float centerX, float centerY) {
        return Math.abs(x - centerX) < this.tapSlop && Math.abs(y - centerY) < this.tapSlop;
    }

    @Override
    public final boolean touchDragged(int screenX, int screenY, int pointer) {
        float x = (float)screenX;
        float y = (float)screenY;
        if(pointer <= 1 && !this.blocked) {
            if(this.pinching) {
                if(pointer == 0) {
                    this.startPoint.set(x, y);
                } else {
                    this.currentPoint.set(x, y);
                }

                if(this.listener != null) {
                    // While pinching, pinch and then zoom are called on every drag of either
                    // pointer.
                    this.listener.pinch();
                    this.flingStart.dst(this.flingEnd);
                    this.startPoint.dst(this.currentPoint);
                    this.listener.zoom();
                }
            } else {
                // Samples carry libGDX event times, which are in nanoseconds.
                this.velocityTracker.addPoint(x, y, Gdx.input.getCurrentEventTime());
                // Example: with tapSlop 20, a drag 25 px from the down point cancels the long
                // press and ends the press.
                if(this.pressed && !this.isWithinTapSlop(x, y, this.downX, this.downY)) {
                    EffectScheduler.cancel(this.timerId);
                    this.timerId = -1;
                    this.pressed = false;
                }

                if(!this.pressed) {
                    this.longPressed = true;
                }
            }
        }

        return false;
    }

    @Override
    public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
        float x = (float)screenX;
        float y = (float)screenY;
        boolean handled = false;
        if(pointer <= 1) {
            if(pointer == 0) {
                this.startPoint.set(x, y);
                this.lastEventTime = Gdx.input.getCurrentEventTime();
                this.velocityTracker.reset(x, y, this.lastEventTime);
                // If pointer 1 is already down, this becomes a pinch and the long press is
                // cancelled.
                if(Gdx.input.isTouched(1)) {
                    this.pressed = false;
                    this.pinching = true;
                    this.flingStart.set(this.startPoint);
                    this.flingEnd.set(this.currentPoint);
                    EffectScheduler.cancel(this.timerId);
                    this.timerId = -1;
                } else {
                    this.pressed = true;
                    this.pinching = false;
                    this.blocked = false;
                    this.downX = x;
                    this.downY = y;
                    // Only one timer is kept, and a new one is scheduled only when none is
                    // pending.
                    if(this.timerId == -1) {
                        this.timerId = EffectScheduler.schedule(this.longPressTask, (int)(this.longPressDelay * 1000.0F), (byte)1);
                    }
                }
            } else {
                // A second pointer always starts a pinch and ends the single press.
                this.currentPoint.set(x, y);
                this.pressed = false;
                this.pinching = true;
                this.flingStart.set(this.startPoint);
                this.flingEnd.set(this.currentPoint);
                EffectScheduler.cancel(this.timerId);
                this.timerId = -1;
            }

            // touchDown is reported on every touch down of pointer 0 or 1, and its result is returned.
            handled = this.listener.touchDown(x, y, pointer, button);
        }

        return handled;
    }

    @Override
    public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
        float x = (float)screenX;
        float y = (float)screenY;
        boolean handled = false;
        if(pointer <= 1) {
            if(this.pressed && !this.isWithinTapSlop(x, y, this.downX, this.downY)) {
                this.pressed = false;
            }

            // Lifting always cancels the timer, so longPress fires only while the finger is still
            // down after the full delay.
            EffectScheduler.cancel(this.timerId);
            this.timerId = -1;
            this.longPressed = false;
            if(!this.blocked) {
                if(this.pressed) {
                    // A new tap sequence starts unless this tap follows the last one closely
                    if(this.lastPointer != pointer || this.lastButton != button || System.nanoTime() - this.lastTouchTime > this.tapIntervalNanos || !this.isWithinTapSlop(x, y, this.lastTouchX, this.lastTouchY)) {
                        this.tapCount = 0;
                    }

                    // Example: a second tap 300 ms later and 5 px away, with the same pointer and
                    // button, makes tapCount 2.
                    ++this.tapCount;
                    this.lastTouchTime = System.nanoTime();
                    this.lastTouchX = x;
                    this.lastTouchY = y;
                    this.lastPointer = pointer;
                    this.lastButton = button;
                    this.lastEventTime = 0L;
                } else if(this.pinching) {
                    this.pinching = false;
                    this.longPressed = true;
                    if(pointer == 0) {
                        // The tracker restarts from the pointer still down: currentPoint when
                        // pointer 0 lifts, startPoint when pointer 1 does.
                        this.velocityTracker.reset(this.currentPoint.x, this.currentPoint.y, Gdx.input.getCurrentEventTime());
                    } else {
                        this.velocityTracker.reset(this.startPoint.x, this.startPoint.y, Gdx.input.getCurrentEventTime());
                    }
                } else {
                    this.lastEventTime = 0L;
                    long time = Gdx.input.getCurrentEventTime();
                    // A fling is reported only if the release comes within 150 ms of the last
                    // sample. A finger that paused before lifting gives none.
                    if(time - this.velocityTracker.lastTime < this.flingTimeoutNanos) {
                        this.velocityTracker.addPoint(x, y, time);
                        // A true result is returned here and stops the event at this processor.
                        handled = this.listener.fling(this.velocityTracker.getVelocityX(), this.velocityTracker.getVelocityY());
                    }
                }
            }
        }

        return handled;
    }
}
