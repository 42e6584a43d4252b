/*
 * A grid cell that carries a fixed value; its position can change through setPosition, while the
 * value set at construction stays.
 */
package com.aldatra.magicnumbergame.game;

public class Tile extends Cell {
    private final int value;

    public Tile(int x, int y, int value) {
        super(x, y);
        this.value = value;
    }

    public int getValue() { return value; }

    public void setPosition(Cell target) { setX(target.getX()); setY(target.getY()); }

    public Tile(Cell cell, int value) {
        super(cell.getX(), cell.getY());
        this.value = value;
    }
}
