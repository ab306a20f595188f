/*
 * Runnable that does nothing when run; it merely keeps a PlayHavenListener reference.
 */
package com.bellenor.ad;

final class NoopRunnable implements Runnable {
    final PlayHavenListener listener;

    NoopRunnable(PlayHavenListener playHavenListener) {
        listener = playHavenListener;
    }

    public final void run() {
    }
}
