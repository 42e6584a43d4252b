package com.aldatra.magicnumbergame.game;

import java.util.ArrayList;

/**
 * Grid-based timed event manager for the Magic Number Game.
 * Each tile can hold multiple timed events.
 */
public class TimedEventGrid {
    /**
     * Indexed [x][y]; each list holds the events bound to that tile, so width and height fix the
     * valid coordinate range.
     */
    private final ArrayList<TimedEvent>[][] cells;
    public final ArrayList<TimedEvent> looseEvents = new ArrayList<>();
    /**
     * Raised by addEvent and lowered by tick once per expired event, so it only matches the lists
     * if every event is added through addEvent.
     */
    private int count = 0;           // number of active events
    private boolean dirty = false;

    public TimedEventGrid(int width, int height) {
        cells = new ArrayList[width][height];
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                cells[x][y] = new ArrayList<>();
            }
        }
    }

    // events at (-1, -1) are not bound to a cell
    private void removeEvent(TimedEvent event) {
        // Only the exact pair (-1, -1) means loose; any other negative coordinate indexes cells
        // and throws.
        if (event.getX() == -1 && event.getY() == -1) {
            looseEvents.remove(event);
        } else {
            cells[event.getX()][event.getY()].remove(event);
        }
    }

    public void clear() {
        for (ArrayList<TimedEvent>[] row : cells)
            for (ArrayList<TimedEvent> cEvents : row)
                cEvents.clear();

        looseEvents.clear();
        // dirty is left as is, so consumeDirty can still report one more true after a clear.
        count = 0;
    }

    public ArrayList<TimedEvent> getCell(int x, int y) { return cells[x][y]; }

    /** Returns true while events are active, and once more after the last one has ended. */
    public boolean consumeDirty() {
        // Setting dirty on every active call is what produces the single extra true once count
        // reaches zero.
        if (count != 0) {
            dirty = true;
            return true;
        } else if (dirty) {
            dirty = false;
            return true;
        }
        return false;
    }

    /** Add a timed event at a specific cell, or as a loose event for (-1, -1). */
    public void addEvent(int x, int y, int id, long duration, long startTime, int[] data) {
        TimedEvent event = new TimedEvent(x, y, id, duration, startTime, data);
        if (x == -1 && y == -1)
            looseEvents.add(event);
        else
            cells[x][y].add(event);
        ++count;
    }

    /** Advance all timed events to the given time and remove the expired ones. */
    public void tick(long currentTime) {
        // Expired events are collected and removed after the loops, because removing from a list
        // inside its for-each throws ConcurrentModificationException.
        ArrayList<TimedEvent> toRemove = new ArrayList<>();

        for (TimedEvent cEvent : looseEvents) {
            cEvent.update(currentTime);
            if (cEvent.isExpired()) {
                toRemove.add(cEvent);
                --count;
            }
        }
        for (ArrayList<TimedEvent>[] row : cells) {
            for (ArrayList<TimedEvent> cEvents : row) {
                for (TimedEvent cEvent : cEvents) {
                    cEvent.update(currentTime);
                    if (cEvent.isExpired()) {
                        toRemove.add(cEvent);
                        --count;
                    }
                }
            }
        }
        for (TimedEvent cEvent : toRemove)
            removeEvent(cEvent);
    }
}
