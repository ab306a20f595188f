/*
 * Static timer service polled by a Handler every 10 ms. addTimer stores a TimerEvent under a new
 * short id and restarts the poll loop if it is paused. run fires due entries, removes those whose
 * fire returns false and reschedules the rest. removeTimers deletes entries and pauses the loop
 * once the map is empty. The Handler is made on the first addTimer call, so that first call needs
 * a Looper thread, where every callback then runs.
 */
package com.bellenor.ad;

import android.os.Handler;
import android.util.Log;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public final class TimerManager implements Runnable {
    private static Handler handler = null;
    private static ConcurrentHashMap timers = new ConcurrentHashMap();
    private static TimerManager instance = null;
    private static boolean paused = true;
    /**
     * Pre-incremented, so the first id is 1; after 32767 it wraps to -32768, and a repeated id
     * replaces the entry stored under it.
     */
    private static short nextId = 0;

    public static short addTimer(TaskCallback callback, int interval, byte mode, int count) {
        nextId++;
        timers.put(nextId, new TimerEvent(nextId, callback, System.currentTimeMillis() + (long) interval, interval, mode, count));
        if (paused) {
            if (timers.isEmpty()) {
                Log.w("TimerManager", "there exists none timer event, resume is aborting");
                paused = true;
            } else {
                paused = false;
                if (handler == null) {
                    handler = new Handler();
                    instance = new TimerManager();
                }
                handler.postDelayed(instance, 10);
            }
        }
        return nextId;
    }

    public static void removeTimers(short... ids) {
        for (short id : ids) {
            timers.remove(Short.valueOf(id));
        }
        if (timers.isEmpty()) {
            Log.i("TimerManager", "there exists no timer event any more, timer is stopping now");
            paused = true;
        }
    }

    public final void run() {
        Iterator iterator = timers.values().iterator();
        long now = System.currentTimeMillis();
        while (true) {
            while (iterator.hasNext()) {
                TimerEvent event = (TimerEvent) iterator.next();
                // There is one now per pass: a repeating entry due at 1000 with interval 500,
                // polled at 1008, next fires at 1508.
                if (!event.done && event.fireTime <= now) {
                    if (!event.fire()) {
                        iterator.remove();
                        timers.values().remove(event);
                    } else {
                        // repeating timer: schedule the next run
                        event.fireTime = event.interval + now;
                    }
                }
            }
            if (!paused) {
                handler.postDelayed(this, 10);
                return;
            }
            return;
        }
    }
}
