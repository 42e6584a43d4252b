package model;

/**
 * A tile of the classic board: its cell (x column, y row) and its value.
 */
public class Tile {
    private final int x;
    private final int y;
    private final int value;

    public Tile(int x, int y, int value) {
        this.x = x;
        this.y = y;
        this.value = value;
    }

    public int getX() { return x; }

    public int getY() { return y; }

    public int getValue() { return value; }
}
