/*
 * Keeps the tile grid, indexed as tiles[x][y] with x below width and y below height, together with
 * an undo history of grids paired with score data. A move is recorded in two steps: saveSnapshot
 * copies the grid before it changes, and pushHistoryExcluding stores a copy of that snapshot with
 * one cell cleared. undo then restores the newest stored grid and returns its score data.
 * Snapshot, stored and restored grids are built from fresh Tile copies, so none of them share tile
 * objects with the live board.
 */
package com.aldatra.magicnumbergame.game;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class GameBoard {
    public final Tile[][] tiles;
    /**
     * Reused buffer that saveSnapshot overwrites; each push copies it, so a later saveSnapshot
     * leaves entries already in history unchanged.
     */
    private final Tile[][] snapshot;
    private int historyLimit =  20;
    private final List<Pair<int[], Tile[][]>> history = new ArrayList<>();

    /**
     * The two-argument constructor first sets the limit to 20, and this one then overrides it.
     */
    public GameBoard(int width, int height, int limit) {
        this(width, height);
        historyLimit = limit;
    }

    public GameBoard(int width, int height) {
        tiles = new Tile[width][height];
        snapshot = new Tile[width][height];
        clearTiles();
        clearHistory();
    }

    /**
     * Drops the oldest entry once the limit is reached, so with a limit of 20 the 21st push
     * removes index 0 and the list stays at 20.
     */
    private void pushHistory(int[] scoreData, Tile[][] snapshot) {
        if (history.size() >= getHistoryLimit()) history.remove(0);
        history.add(new Pair<>(scoreData, snapshot));
    }

    private ArrayList<Cell> findEmptyCells() {
        ArrayList<Cell> emptyCells = new ArrayList<>();
        for (int x = 0; x < tiles.length; ++x)
            for (int y = 0; y < tiles[0].length; ++y)
                if (tiles[x][y] == null)
                    emptyCells.add(new Cell(x, y));
        return emptyCells;
    }

    private boolean inBounds(int x, int y) { return x >= 0 && x < tiles.length && y >= 0 && y < tiles[0].length; }

    public void clearTiles() {
        for (int x = 0; x < tiles.length; ++x)
            for (int y = 0; y < tiles[0].length; ++y)
                tiles[x][y] = null;
        // Emptying the grid also discards the undo history, so undo cannot bring back a state from
        // before the clear.
        history.clear();
    }

    public void removeMatchingTiles(Tile other) {
        for (int x = 0; x < tiles.length; ++x)
            for (int y = 0; y < tiles[0].length; ++y) {
                Cell current = tiles[x][y];
                if (current == null) continue;
                // Matches on the coordinates each tile stores, not on the array slot, so it
                // empties every slot holding a tile that reports the same position as other.
                if (current.getX() == other.getX() && current.getY() == other.getY()) tiles[x][y] = null;
            }
    }

    public void clearHistory() { history.clear(); }

    public Tile getTile(int x, int y) {
        if (inBounds(x, y))
            return tiles[x][y];
        return null;
    }

    public Tile getTileAt(Cell cell) {
        if (cell == null || !isInBounds(cell)) return null;
        return tiles[cell.getX()][cell.getY()];
    }

    public Cell getSpawnCell(int x) {
        // Spawning uses the last y of that column; returns null when that cell is taken.
        Tile[] lineTiles = tiles[x];
        if (lineTiles[lineTiles.length - 1] == null)
            return new Cell(x, lineTiles.length - 1);
        return null;
    }

    public int getHistorySize() { return history.size(); }

    /**
     * Returns the live list, so changes made by the caller alter the board's history.
     */
    public List<Pair<int[], Tile[][]>> getHistory() { return history; }

    public int getHistoryLimit() { return historyLimit; }

    public void setTile(Tile tile) { tiles[tile.getX()][tile.getY()] = tile; }

    public boolean isFree(Cell cell) { return !isOccupied(cell); }

    public boolean isOccupied(Cell cell) { return getTileAt(cell) != null; }

    public boolean isInBounds(Cell cell) {
        return cell.getX() >= 0 && cell.getX() < tiles.length && cell.getY() >= 0 && cell.getY() < tiles[0].length;
    }

    public boolean hasEmptyCell() { return findEmptyCells().size() >= 1; }

    /** Returns true when more than two tiles are on the board. */
    public boolean hasManyTiles() {
        int tileCount = 0;
        for (Tile[] row : tiles)
            for (int y = 0; y < tiles[0].length; ++y)
                if (row[y] != null && ++tileCount > 2) return true;
        return false;
    }

    public void saveSnapshot() {
        // Copies only values into new tiles placed at their array position, so later moves on the
        // live board leave the snapshot as it is.
        for (int x = 0; x < tiles.length; ++x)
            for (int y = 0; y < tiles[0].length; ++y)
                if (tiles[x][y] == null)
                    snapshot[x][y] = null;
                else
                    snapshot[x][y] = new Tile(x, y, tiles[x][y].getValue());
    }

    public void removeTile(Tile tile) { tiles[tile.getX()][tile.getY()] = null; }

    public int[] undo() {
        // History must not be empty here, because get(-1) on an empty ArrayList throws.
        Pair<int[], Tile[][]> lastAction = history.get(history.size()-1);
        Tile[][] prevState = lastAction.second;
        for (int x = 0; x < prevState.length; ++x)
            for (int y = 0; y < prevState[0].length; ++y) {
                Tile t = prevState[x][y];
                if (t == null) tiles[x][y] = null;
                else tiles[x][y] = new Tile(x, y, t.getValue());
            }
        // The restored entry is removed, so repeated calls step back one move each until history
        // runs out.
        history.remove(history.size()-1);
        return lastAction.first;
    }

    public void pushHistoryExcluding(int[] scoreData, Tile excluded) {
        Tile[][] backup = new Tile[snapshot.length][snapshot[0].length];
        for (int x = 0; x < snapshot.length; ++x)
            for (int y = 0; y < snapshot[0].length; ++y) {
                Tile srcTile = snapshot[x][y];
                if (srcTile == null) backup[x][y] = null;
                else backup[x][y] = new Tile(x, y, srcTile.getValue());
            }
        // The excluded tile's coordinates must lie in bounds, and that cell is stored as empty, so
        // undo clears it.
        backup[excluded.getX()][excluded.getY()] = null;
        pushHistory(scoreData, backup);
    }

    public void setHistoryLimit(int limit) { historyLimit = limit; }
}
