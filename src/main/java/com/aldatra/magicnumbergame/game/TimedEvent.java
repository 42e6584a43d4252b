package com.aldatra.magicnumbergame.game;

/**
 * An animation bound to a cell, timed in nanoseconds. id -1 is a spawn, 0 a slide from the cell in
 * data (or the board-wide game-over fade), 1 a merge of the tile from the cell in data.
 */
public class TimedEvent {
    private final int x;
    private final int y;
    public final int id;
    private final long duration;
    /** Delay before the event starts. */
    private final long startTime;
    public final int[] data;
    private long elapsed = 0L;

    public TimedEvent(int x, int y, int id, long duration, long startTime, int[] data) {
        this.x = x;
        this.y = y;
        this.id = id;
        this.duration = duration;
        this.startTime = startTime;
        this.data = data;
    }

    public int getX() { return x; }

    public int getY() { return y; }

    /** Adds the time passed since the last update. */
    public void update(long time) { elapsed += time; }

    public boolean isExpired() { return elapsed > startTime + duration; }

    /** 0 until the delay has passed, then up to 1 at the end. */
    public float getProgress() {
        return Math.max(0f, Math.min(1f, (elapsed - startTime) / (float) duration));
    }
}
