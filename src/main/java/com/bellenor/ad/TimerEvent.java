/*
 * One entry in TimerManager's map: fire runs the callback, then returns whether the entry stays.
 * Mode 2 always stays, mode 3 stays until count runs out, and any other mode fires once.
 */
package com.bellenor.ad;

final class TimerEvent {
    public TaskCallback callback;
    public boolean done;
    public long fireTime;
    public short id;
    public int interval;
    private byte mode;
    private int remaining;
    public Object tag;

    public TimerEvent(short id, TaskCallback callback, long fireTime, int interval, byte mode, int count) {
        this.id = id;
        this.callback = callback;
        this.mode = mode;
        tag = null;
        this.fireTime = fireTime;
        this.interval = interval;
        remaining = count;
        done = false;
    }

    public final boolean fire() {
        callback.onTrigger();
        switch (mode) {
            case 2:
                return true;
            // Example: count 3 returns true, true, then false, giving three firings; count 0 or 1
            // fires once.
            case 3:
                remaining--;
                if (remaining > 0) {
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
