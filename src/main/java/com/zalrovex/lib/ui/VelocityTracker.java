/*
 * Keeps the last windowSize (10) samples in ring buffers and estimates velocity as the average
 * displacement divided by the average time step in seconds. reset sets the starting point and time
 * and clears the buffers; each addPoint stores the move and the elapsed time since the previous
 * point. Example: moves of 8 px every 16 ms give 8 / 0.016 = 500 px per second.
 */
package com.zalrovex.lib.ui;

// Averages the most recent movement samples to estimate a touch velocity
final class VelocityTracker {
    int sampleCount;
    float lastX;
    float lastY;
    float deltaX;
    float deltaY;
    long lastTime;
    int windowSize = 10;
    float[] xDeltas = new float[this.windowSize];
    float[] yDeltas = new float[this.windowSize];
    long[] timeDeltas = new long[this.windowSize];

    private float averageFloat(float[] values, int count) {
        int limit = Math.min(this.windowSize, count);
        float sum = 0.0F;

        for(int i = 0; i < limit; ++i) {
            sum += values[i];
        }

        // With no samples this is 0 / 0, but the getters then see an average time of 0 and return
        // 0.
        return sum / (float)limit;
    }

    private long averageLong(long[] values, int count) {
        long average = 0L;
        count = Math.min(this.windowSize, count);
        long sum = 0L;

        for(int i = 0; i < count; ++i) {
            sum += values[i];
        }

        if(count != 0) {
            average = sum / (long)count;
        }

        return average;
    }

    public final float getVelocityX() {
        float distance = this.averageFloat(this.xDeltas, this.sampleCount);
        float seconds;
        // A zero average time, as with no samples or equal timestamps, yields 0 instead of a
        // division by zero.
        if((seconds = (float)this.averageLong(this.timeDeltas, this.sampleCount) / 1.0E9F) != 0.0F) {
            distance /= seconds;
        } else {
            distance = 0.0F;
        }

        return distance;
    }

    public final void reset(float x, float y, long time) {
        this.lastX = x;
        this.lastY = y;
        this.deltaX = 0.0F;
        this.deltaY = 0.0F;
        this.sampleCount = 0;

        for(int i = 0; i < this.windowSize; ++i) {
            this.xDeltas[i] = 0.0F;
            this.yDeltas[i] = 0.0F;
            this.timeDeltas[i] = 0L;
        }

        this.lastTime = time;
    }

    public final float getVelocityY() {
        float distance = this.averageFloat(this.yDeltas, this.sampleCount);
        float seconds;
        if((seconds = (float)this.averageLong(this.timeDeltas, this.sampleCount) / 1.0E9F) != 0.0F) {
            distance /= seconds;
        } else {
            distance = 0.0F;
        }

        return distance;
    }

    public final void addPoint(float x, float y, long time) {
        this.deltaX = x - this.lastX;
        this.deltaY = y - this.lastY;
        this.lastX = x;
        this.lastY = y;
        // Time units come from the caller; TouchGestureDetector passes nanoseconds, which matches
        // the 1.0E9 divisor.
        long elapsed = time - this.lastTime;
        this.lastTime = time;
        // After 10 samples the oldest slot is overwritten: sample 10 goes into slot 0.
        int slot = this.sampleCount % this.windowSize;
        this.xDeltas[slot] = this.deltaX;
        this.yDeltas[slot] = this.deltaY;
        this.timeDeltas[slot] = elapsed;
        ++this.sampleCount;
    }
}
