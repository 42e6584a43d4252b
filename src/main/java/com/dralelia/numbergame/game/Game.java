package com.dralelia.numbergame.game;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import mode.ModeSettings;
import model.Tile;

/**
 * The classic 2048 rules for one board. Directions: 0 up, 1 right, 2 down, 3 left. A game ends
 * won at the first 2048 tile, lost when no move is left or, in time mode, when the time runs out.
 */
public class Game {

    public static final int STATE_LOST = -1;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_WON = 1;

    private static final int WIN_VALUE = 2048;
    private static final long TICK = 1000L;

    public interface OnScoreChangedListener {
        void onScoreChanged(long score);
    }

    public interface OnMoveListener {
        /**
         * @param hasMoves whether a move is still possible
         * @param undoSteps the undo steps now kept
         */
        void onMove(boolean hasMoves, int undoSteps);
    }

    public interface OnTilesMergedListener {
        /** Called after each move with the tiles its merges made; empty when nothing merged. */
        void onTilesMerged(List<Tile> mergedTiles);
    }

    public interface GameStateListener {
        void onGameFinished(boolean won, boolean lost);

        /** An undo has brought a finished game back into play. */
        void onContinue();
    }

    /** One undo step: the board, score and state before a move. */
    public static class State {
        public final int[][] values;
        public final long score;
        public final int gameState;

        public State(int[][] values, long score, int gameState) {
            this.values = values;
            this.score = score;
            this.gameState = gameState;
        }
    }

    private final MainView view;
    private final ModeSettings settings;
    private final SharedPreferences prefs;
    private final Random random = new Random();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;

    public final Grid grid;
    /** Oldest step first; at most historyLimit steps. */
    public final List<State> history = new ArrayList<>();
    public long score = 0;
    public boolean canUndo = false;
    public int maxTile = 0;
    public int gameState = STATE_NORMAL;
    /** Milliseconds left in time mode. */
    public long timeLeft;

    private long highScore;
    private int historyLimit = 5;
    /** While the first-run help runs, only its own steps (helpMove) move the board. */
    private boolean help = false;
    private boolean selectionMode = false;
    private Tile selectedTile = null;

    private OnScoreChangedListener scoreListener;
    private OnMoveListener moveListener;
    private OnTilesMergedListener mergedListener;
    private GameStateListener stateListener;

    public Game(MainView view, ModeSettings settings) {
        this.view = view;
        this.settings = settings;
        grid = new Grid(settings.getBoardSize());
        prefs = PreferenceManager.getDefaultSharedPreferences(view.getContext());
        highScore = prefs.getLong(settings.getScoreKey(), 0);
        timeLeft = settings.getTimeLimit();
    }

    /**
     * A new board with two tiles. {@code help}: the first-run help drives the board (never in time
     * mode). In time mode the clock starts again.
     */
    public void newGame(boolean help) {
        grid.clear();
        history.clear();
        canUndo = false;
        score = 0;
        gameState = STATE_NORMAL;
        timeLeft = settings.getTimeLimit();
        selectionMode = false;
        selectedTile = null;
        this.help = help && !settings.getModeType().isTimeMode();
        spawnTile();
        spawnTile();
        maxTile = grid.maxValue();
        if (scoreListener != null) scoreListener.onScoreChanged(score);
        if (moveListener != null) moveListener.onMove(hasMoves(), history.size());
        startTimer();
        refresh();
    }

    /**
     * Slides and merges toward {@code direction}; each tile merges at most once. When nothing
     * slides, nothing happens; otherwise a new tile appears. {@code helpStep}: a step of the
     * first-run help, the only moves taken while it runs.
     */
    public void move(int direction, boolean helpStep) {
        if (!isActive() || selectionMode || (help && !helpStep)) return;
        int size = grid.size();
        int[][] before = grid.values();
        int[][] after = new int[size][size];
        List<Tile> merged = new ArrayList<>();
        long gained = 0;
        for (int line = 0; line < size; line++) {
            int[] values = new int[size];
            int count = 0;
            for (int i = 0; i < size; i++) {
                int[] cell = cell(direction, line, i, size);
                if (before[cell[0]][cell[1]] != 0) values[count++] = before[cell[0]][cell[1]];
            }
            int target = 0;
            for (int i = 0; i < count; i++) {
                int[] cell = cell(direction, line, target++, size);
                if (i + 1 < count && values[i] == values[i + 1]) {
                    int value = values[i] * 2;
                    after[cell[0]][cell[1]] = value;
                    gained += value;
                    merged.add(new Tile(cell[0], cell[1], value));
                    i++;
                } else {
                    after[cell[0]][cell[1]] = values[i];
                }
            }
        }
        if (Arrays.deepEquals(before, after)) return;

        history.add(new State(before, score, gameState));
        trimHistory();
        canUndo = true;
        grid.setValues(after);
        spawnTile();
        score += gained;
        highScore = Math.max(highScore, score);
        maxTile = grid.maxValue();
        if (maxTile >= WIN_VALUE) {
            gameState = STATE_WON;
        } else if (!hasMoves()) {
            gameState = STATE_LOST;
        }

        if (gained > 0 && scoreListener != null) scoreListener.onScoreChanged(score);
        if (mergedListener != null) mergedListener.onTilesMerged(merged);
        if (moveListener != null) moveListener.onMove(hasMoves(), history.size());
        refresh();
        if (!isActive()) finish();
    }

    /**
     * A step of the first-run help overlay: moves toward {@code direction}; {@code helpGoesOn}
     * keeps the board in help mode for a further step.
     */
    public void helpMove(int direction, boolean helpGoesOn) {
        move(direction, true);
        help = helpGoesOn;
    }

    /** Back to the board, score and state before the last move. */
    public void undo() {
        if (history.isEmpty()) return;
        boolean wasFinished = !isActive();
        State state = history.remove(history.size() - 1);
        grid.setValues(state.values);
        score = state.score;
        gameState = state.gameState;
        canUndo = !history.isEmpty();
        selectedTile = null;
        if (scoreListener != null) scoreListener.onScoreChanged(score);
        if (moveListener != null) moveListener.onMove(hasMoves(), history.size());
        if (wasFinished && isActive() && stateListener != null) stateListener.onContinue();
        refresh();
    }

    public boolean isMaxTileChanged(int previousMax) {
        return grid.maxValue() != previousMax;
    }

    public void updateMaxTile() {
        maxTile = grid.maxValue();
    }

    public long getHighScore() {
        return highScore;
    }

    /** Stores the best score under the mode's score key. */
    public void save() {
        prefs.edit().putLong(settings.getScoreKey(), highScore).apply();
    }

    public void refresh() {
        view.invalidate();
    }

    /** Keeps at most {@code limit} undo steps, dropping the oldest. */
    public void setHistoryLimit(int limit) {
        historyLimit = limit;
        trimHistory();
        canUndo = !history.isEmpty();
    }

    /** Time mode only: counts down while the game is active; at zero the game is lost. */
    public void startTimer() {
        handler.removeCallbacks(tick);
        if (settings.getModeType().isTimeMode() && isActive()) handler.postDelayed(tick, TICK);
    }

    public void stopTimer() {
        handler.removeCallbacks(tick);
    }

    public boolean isActive() {
        return gameState == STATE_NORMAL;
    }

    public boolean isGameOver() {
        return gameState != STATE_NORMAL;
    }

    /** The clean booster may remove a tile only while at least two are on the board. */
    public boolean hasRemovableTiles() {
        return grid.tiles().size() > 1;
    }

    public void startSelectionMode() {
        selectionMode = true;
        selectedTile = null;
        refresh();
    }

    public void stopSelectionMode() {
        selectionMode = false;
        selectedTile = null;
        refresh();
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /** Selects the tile at the cell, in selection mode; an empty cell selects nothing. */
    public void selectTile(int x, int y) {
        if (selectionMode && grid.get(x, y) != null) {
            selectedTile = grid.get(x, y);
            refresh();
        }
    }

    public Tile getSelectedTile() {
        return selectedTile;
    }

    public void clearSelection() {
        selectedTile = null;
        refresh();
    }

    public void removeTile(Tile tile) {
        grid.remove(tile);
        if (tile == selectedTile) selectedTile = null;
        maxTile = grid.maxValue();
    }

    public void setOnScoreChangedListener(OnScoreChangedListener listener) {
        scoreListener = listener;
    }

    public void setOnMoveListener(OnMoveListener listener) {
        moveListener = listener;
    }

    public void setOnTilesMergedListener(OnTilesMergedListener listener) {
        mergedListener = listener;
    }

    public void setGameStateListener(GameStateListener listener) {
        stateListener = listener;
    }

    private void finish() {
        stopTimer();
        if (stateListener != null) {
            stateListener.onGameFinished(gameState == STATE_WON, gameState == STATE_LOST);
        }
    }

    private void tick() {
        timeLeft = Math.max(0, timeLeft - TICK);
        refresh();
        if (timeLeft == 0) {
            gameState = STATE_LOST;
            finish();
        } else {
            handler.postDelayed(tick, TICK);
        }
    }

    private void trimHistory() {
        while (history.size() > historyLimit) history.remove(0);
    }

    /** A 2 (or, one time in ten, a 4) on a random empty cell. */
    private void spawnTile() {
        List<int[]> cells = grid.emptyCells();
        if (cells.isEmpty()) return;
        int[] cell = cells.get(random.nextInt(cells.size()));
        grid.set(cell[0], cell[1], random.nextInt(10) == 0 ? 4 : 2);
    }

    private boolean hasMoves() {
        int size = grid.size();
        for (int x = 0; x < size; x++)
            for (int y = 0; y < size; y++) {
                Tile tile = grid.get(x, y);
                if (tile == null) return true;
                if (x + 1 < size && grid.get(x + 1, y) != null
                        && grid.get(x + 1, y).getValue() == tile.getValue()) return true;
                if (y + 1 < size && grid.get(x, y + 1) != null
                        && grid.get(x, y + 1).getValue() == tile.getValue()) return true;
            }
        return false;
    }

    /** The cell at index i of a line, counted from the side the tiles move to. */
    private static int[] cell(int direction, int line, int i, int size) {
        switch (direction) {
            case 0:
                return new int[]{line, i};
            case 1:
                return new int[]{size - 1 - i, line};
            case 2:
                return new int[]{line, size - 1 - i};
            default:
                return new int[]{i, line};
        }
    }
}
