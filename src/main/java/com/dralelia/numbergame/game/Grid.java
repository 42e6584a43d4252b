/*
 * Holds the square board that Game reads and rewrites: a move works on a plain int copy from
 * values() and writes its result back through setValues. Cells are addressed [x][y], and each loop
 * uses field.length for both sides, so the array must be square.
 */
package com.dralelia.numbergame.game;

import java.util.ArrayList;
import java.util.List;

import model.Tile;

/**
 * The square board, indexed [x][y] with x the column and y the row; null is an empty cell.
 */
public class Grid {
    public final Tile[][] field;

    public Grid(int size) {
        field = new Tile[size][size];
    }

    public int size() { return field.length; }

    public void clear() {
        for (int x = 0; x < field.length; x++)
            for (int y = 0; y < field.length; y++)
                field[x][y] = null;
    }

    public Tile get(int x, int y) { return field[x][y]; }

    /**
     * A value of 0 empties the cell.
     */
    public void set(int x, int y, int value) {
        // Any value of 0 or below leaves the cell null. Each call builds a new Tile, so after
        // setValues a Tile held from before no longer matches its cell's object.
        field[x][y] = value > 0 ? new Tile(x, y, value) : null;
    }

    /**
     * Empties whatever cell the tile's own coordinates name.
     */
    public void remove(Tile tile) { field[tile.getX()][tile.getY()] = null; }

    public List<Tile> tiles() {
        List<Tile> tiles = new ArrayList<>();
        for (Tile[] column : field)
            for (Tile tile : column)
                if (tile != null) tiles.add(tile);
        return tiles;
    }

    public List<int[]> emptyCells() {
        List<int[]> cells = new ArrayList<>();
        for (int x = 0; x < field.length; x++)
            for (int y = 0; y < field.length; y++)
                if (field[x][y] == null) cells.add(new int[]{x, y});
        return cells;
    }

    /** The values as a new array, 0 for empty cells. */
    public int[][] values() {
        int[][] values = new int[field.length][field.length];
        for (int x = 0; x < field.length; x++)
            for (int y = 0; y < field.length; y++)
                values[x][y] = field[x][y] == null ? 0 : field[x][y].getValue();
        return values;
    }

    public void setValues(int[][] values) {
        for (int x = 0; x < field.length; x++)
            for (int y = 0; y < field.length; y++)
                set(x, y, values[x][y]);
    }

    /**
     * Gives 0 on an empty board.
     */
    public int maxValue() {
        int max = 0;
        for (Tile tile : tiles()) max = Math.max(max, tile.getValue());
        return max;
    }
}
