/*
 * Runs a falling-tile merge game on a 5-by-7 grid held in GameBoard. placeInRow drops the first
 * preview value into a row, startMove slides the tile toward column 0, and resolveMove either
 * merges it with equal tiles above, below or at the blocking cell (planMerge) or passes the turn
 * to any other tile that can still move, until onMoveEnd closes the chain. Each step waits for its
 * animation through view.postDelayed, and the animation events go to the TimedEventGrid. A chain
 * started by placeInRow stores an undo point, records the previous score and checks for a full
 * board, while undo rolls the board, score and phase back. startGame must run before any move,
 * because it creates the board and the animator, and listeners are told about the score, the
 * preview pair, undo state, merged tiles and tutorial steps.
 */
package com.aldatra.magicnumbergame.game;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import storage.ScoreStorage;

public class MagicGame {

    /**
     * Tutorial progress: getTutorialStage maps FIRST and SECOND to stage 1 and THIRD to stage 2,
     * and null means no tutorial is running.
     */
    public enum TutorialStep {
        FIRST,
        SECOND,
        THIRD
    }

    public interface TimeListener {
        /**
         * Receives a score: either the current one or the snapshot taken when a move chain starts.
         */
        void onTime(long score);
    }

    public interface UndoStateListener {
        /**
         * enabled mirrors undoEnabled, and undoCount counts the undos since the last committed
         * move or the last new game.
         */
        void onUndoState(boolean enabled, int undoCount);
    }

    public interface NoMovesListener {
        /**
         * checkGameOver passes (true, false) when the game is lost and (false, true) when it runs
         * during a busy phase.
         */
        void onNoMoves(boolean gameOver, boolean boardFull);
    }

    public interface SolutionListener {
        /**
         * Receives every tile absorbed by merges in the move chain that just ended.
         */
        void onSolution(List<Tile> tiles);
    }

    public interface BoardListener {
        /**
         * Receives the two preview values, and slide is the animation flag chosen by the caller.
         */
        void onBoardChanged(int next0, int next1, boolean slide);
    }

    public interface TutorialListener {
        /**
         * Receives the new step, or null once the tutorial has finished.
         */
        void onStep(TutorialStep step);
    }

    private final MagicView view;
    private final ScoreStorage scoreStorage;
    /**
     * Recreated by startGame, so it is null until the first game starts, and undo clears its
     * pending events.
     */
    public TimedEventGrid animator;
    final int rows = 5;
    int columns = 7;
    final int targetValue = 2048;
    /**
     * Evaluated once during construction while columns is 7, giving 5 + 7 * 5 = 40, and later
     * changes to columns do not update it.
     */
    final int chainLimit = 5 + columns * rows;
    private TutorialStep tutorialStep;
    private TimeListener timeListener;
    private UndoStateListener stateListener;
    private NoMovesListener noMovesListener;
    private SolutionListener solutionListener;
    private BoardListener boardListener;
    private TutorialListener tutorialListener;
    public boolean undoEnabled;
    /**
     * 0 is normal play, 2 is paused (pauseGame) and -1 is lost (checkGameOver); odd positive
     * values count as busy, and 2 and 3 count as not playable.
     */
    public int phase = 0;
    /**
     * Phase restored by undo; commitTile copies it from pendingPhase, the phase seen when the
     * committed chain began.
     */
    public int lastPhase = 0;
    private int pendingPhase = 0;
    public GameBoard board = null;
    public long score = 0L;
    public long bestScore = 0L;
    /**
     * Score from before the last committed move, copied from scoreSnapshot in commitTile.
     */
    public long savedScore = 0L;
    /**
     * Scores from before each committed move, oldest first, trimmed to getHistoryLimit entries;
     * undo pops the newest one.
     */
    public List<Long> scoreHistory = new ArrayList<>();
    private Tile hintTile = null;
    /**
     * Score at the start of the current move chain, which becomes the undo score only when
     * commitTile runs.
     */
    private long scoreSnapshot = 0L;
    /**
     * Undos since the last commit: startGame and commitTile reset it, and undo raises it.
     */
    private int undoCount = 0;
    private int maxHistory = 20;
    private final TileSpawner spawner = new TileSpawner();
    /**
     * Runs during field initialisation, so spawner must be declared above this line. board is still
     * null here, so maxTileValue() returns 0 for both draws.
     */
    private final int[] nextValues = new int[]{drawValue(false), drawValue(false)};
    /**
     * Tiles absorbed by merges during the current chain; a fresh list is made only when a chain
     * starts, so the later steps of one chain add to the same list.
     */
    private List<Tile> selectedTiles = new ArrayList<>();
    /**
     * Copy of the tile that started the chain, with its starting cell and value; onMoveEnd later
     * hands it to commitTile.
     */
    private Tile pendingTile = null;

    public MagicGame(MagicView view, ScoreStorage scoreStorage) {
        this.view = view;
        this.scoreStorage = scoreStorage;
    }

    /**
     * 300 ms expressed in nanoseconds, the unit of animator durations; finishGame uses it as the
     * delay of its end event.
     */
    public long getMoveDelay() {
        return 300_000_000L;
    }

    public Tile getHintTile() {
        return this.hintTile;
    }

    TutorialStep getTutorialStep() {
        return this.tutorialStep;
    }

    public void enablePickMode() {
        this.view.setTouchState(MagicView.TouchState.PICK);
        this.view.invalidate();
    }

    public void enableShotMode() {
        this.view.setTouchState(MagicView.TouchState.SHOT);
        this.view.invalidate();
    }

    /**
     * Also true while paused (phase 2), since only odd positive phases and -1 block actions.
     */
    public boolean canAct() {
        return !this.isBusy() && !this.isLost();
    }

    public boolean hasValidBoard() {
        GameBoard board1 = this.board;
        if (board1 != null) {
            return board1.hasManyTiles();
        }
        return false;
    }

    public boolean isPickMode() {
        return this.view.getTouchState() == MagicView.TouchState.PICK;
    }

    /**
     * The previous game's score is compared with the stored best before score is reset, so a score
     * that tied or beat the best is saved at restart. Example: stored best 500 and finishing score
     * 640 saves 640, then score becomes 0. On a restart the board snapshot is taken before
     * clearTiles, and undo is turned off.
     */
    public void startGame(boolean spawnTiles) {
        this.undoCount = 0;
        if (this.board == null) {
            this.board = new GameBoard(this.rows, this.columns, this.getHistoryLimit());
        } else {
            this.snapshotScore();
            this.board.clearTiles();
            this.notifyUndoState(false);
        }
        // A fresh animator drops any event still queued from the previous game.
        this.animator = new TimedEventGrid(this.rows, this.columns);
        this.bestScore = this.loadBestScore();
        if (this.score >= this.bestScore) {
            this.bestScore = this.score;
            this.saveBestScore();
        }
        this.score = 0L;
        this.scoreHistory.clear();
        this.phase = 0;
        this.view.locked = true;
        this.view.refreshBoard();
        this.view.invalidate();
        this.refillNextValues(spawnTiles);
    }

    public void updateUndoState() {
        // Turns undo on whenever the history limit is above zero, whether or not any entries are
        // stored.
        this.notifyUndoState(this.hasHistory());
    }

    public void saveBestScore() {
        if (this.scoreStorage != null) {
            this.scoreStorage.save(this.bestScore);
        }
    }

    public void mergeDown(Tile tile) {
        if (this.board != null) {
            int row = tile.getRow();
            int column = tile.getColumn();
            Tile target;
            // column is raised before the first lookup, so the tile's own cell is skipped, and the
            // search ends at the last column with target null. Example: a tile at column 2 with
            // the next occupied cell at column 5 gives the tile at column 5.
            do {
                ++column;
                if (column >= this.columns) {
                    target = null;
                    break;
                }
                Cell cell = new Cell(row, column);
                target = this.board.getTileAt(cell);
            } while (target == null);

            this.board.removeMatchingTiles(tile);
            if (target != null) {
                // The found tile starts a chain that is not settled, so it stores no undo point
                // and skips the game-over check.
                this.startMove(target, false, false);
            }
            // Board history and score history are both cleared, so earlier moves can no longer be
            // undone.
            this.board.clearHistory();
            this.scoreHistory.clear();
            this.updateUndoState();
        }
    }

    public void undo() {
        if (this.undoEnabled) {
            ++this.undoCount;
            this.animator.clear();
            // board.undo yields the preview pair stored by commitTile; a null or wrongly sized
            // pair makes setNextValues draw a fresh one.
            this.setNextValues(this.board.undo(), true);
            // Restores the score saved before the undone move, or 0 when the history is empty.
            this.score = this.popScoreHistory();
            this.phase = this.lastPhase;
            this.view.locked = true;
            this.view.invalidate();
            this.notifyTime(this.score);
            this.notifyUndoState(this.hasHistory());
        }
    }

    /**
     * Phase 2 makes isPlayable false, but 2 is even, so isBusy stays false and canAct still allows
     * moves.
     */
    public void pauseGame() {
        this.phase = 2;
        this.view.invalidate();
        this.view.locked = true;
    }

    public void setNoMovesListener(NoMovesListener listener) {
        this.noMovesListener = listener;
    }

    /**
     * The only entry point shown that passes settledMove true, so only dropped tiles lead to a
     * commit and a game-over check.
     */
    void placeInRow(int row) {
        Cell spawnCell = this.board.getSpawnCell(row);
        // Nothing happens when the row has no spawn cell.
        if (spawnCell != null) {
            int value = this.nextValues[0];
            // Outside the tutorial the preview shifts by one; during it, showTutorialPrompt sets
            // the values instead.
            if (this.getTutorialStep() == null) {
                this.rollNextValues();
            }
            Tile spawned = new Tile(spawnCell, value);
            this.placeTile(spawned, false);
            this.startMove(spawned, false, true);
        }
    }

    public void setMaxHistory(int maxHistory) {
        this.maxHistory = maxHistory;
        if (this.board != null) {
            this.board.setHistoryLimit(maxHistory);
        }
    }

    public void setNextValues(int[] values, boolean animated) {
        // Only an array of exactly two values is taken as given; anything else, including null,
        // draws two new values using the view's range setting.
        if (values != null && values.length == 2) {
            this.nextValues[0] = values[0];
            this.nextValues[1] = values[1];
        } else {
            this.nextValues[0] = this.drawValue(this.view.isWideRange());
            this.nextValues[1] = this.drawValue(this.view.isWideRange());
        }

        if (this.boardListener != null) {
            this.boardListener.onBoardChanged(this.nextValues[0], this.nextValues[1], animated);
        }
    }

    public void setSolutionListener(SolutionListener listener) {
        this.solutionListener = listener;
    }

    public void setBoardListener(BoardListener listener) {
        this.boardListener = listener;
    }

    public void setTutorialListener(TutorialListener listener) {
        this.tutorialListener = listener;
    }

    public void setHintTile(Tile tile) {
        this.hintTile = tile;
    }

    public boolean isPlayable() {
        return this.phase != 2 && this.phase != 3;
    }

    public void setTimeListener(TimeListener listener) {
        this.timeListener = listener;
    }

    public boolean hasHistory() {
        // Depends only on the limit from getHistoryLimit, not on stored entries.
        return this.getHistoryLimit() > 0;
    }

    public void setStateListener(UndoStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * Every step of a chain enters here. fromCallback is false only for the first step, which
     * snapshots score and board and starts a new selection; later steps keep these. The tile
     * always slides along direction 0, toward column 0, and resolveMove runs once the slide's
     * duration has passed, in milliseconds.
     */
    public void startMove(Tile tile, boolean fromCallback, boolean settledMove) {
        // Ignored while busy or lost, and in that case no input block is set.
        if (!this.canAct()) {
            return;
        }
        this.view.setInputBlocked(true);

        if (!fromCallback) {
            this.snapshotScore();
            this.selectedTiles = new ArrayList<>();
            // Copied before the slide moves the tile, so the copy keeps the starting cell.
            this.pendingTile = new Tile(tile.getRow(), tile.getColumn(), tile.getValue());
        }

        Cell[] stopCell = this.findSlideEnd(tile, this.getDirection(0));
        long slideDuration = this.startSlide(tile, stopCell[0]);
        // The input block set above is lifted only in onMoveEnd, at the end of the chain.
        this.view.postDelayed(() -> MagicGame.this.resolveMove(tile, stopCell, settledMove), slideDuration);
    }

    public void refreshView() {
        this.view.resetSelection();
        this.view.invalidate();
    }

    /**
     * tutorialListener is called without a null check, so it must be set before this runs.
     */
    public void startTutorial() {
        this.tutorialStep = TutorialStep.FIRST;
        this.showTutorialPrompt();
        this.tutorialListener.onStep(this.tutorialStep);
    }

    public boolean isLost() {
        return this.phase == -1;
    }

    public boolean isBusy() {
        // Example: phases 1 and 3 are busy, while 0, 2 and -1 are not.
        return this.phase > 0 && this.phase % 2 != 0;
    }

    int getTutorialStage() {
        if (this.tutorialStep != null) {
            switch (this.tutorialStep) {
                case FIRST:
                case SECOND:
                    return 1;
                case THIRD:
                    return 2;
            }
        }
        return 0;
    }

    public long loadBestScore() {
        return this.scoreStorage != null ? this.scoreStorage.load() : 0L;
    }

    /**
     * When the board array exists but every cell is null, this returns Integer.MIN_VALUE; 0 comes
     * back only when the board or its array is missing.
     */
    public int maxTileValue() {
        if (this.board != null && this.board.tiles != null) {
            int maxValue = Integer.MIN_VALUE;
            int length = this.board.tiles.length;

            for (int i = 0; i < length; ++i) {
                for (Tile tile : this.board.tiles[i]) {
                    if (tile != null && tile.getValue() > maxValue) {
                        maxValue = tile.getValue();
                    }
                }
            }

            return maxValue;
        }
        return 0;
    }

    public int getHistoryLimit() {
        if (this.board != null) {
            // Example: maxHistory 20 and a board history size of 15 give 15.
            return Math.min(this.maxHistory, this.board.getHistorySize());
        }
        return this.maxHistory;
    }

    public int[] getNextValues() {
        return this.nextValues;
    }

    private Long popScoreHistory() {
        if (this.scoreHistory != null && this.scoreHistory.size() > 0) {
            int index = Math.max(0, this.scoreHistory.size() - 1);
            Long saved = this.scoreHistory.get(Math.max(0, this.scoreHistory.size() - 1));
            this.scoreHistory.remove(index);
            return saved;
        }

        return 0L;
    }

    // Finds a tile that can still slide or merge after the board changed.
    private Tile findAvailableMove() {
        Cell slideDirection = this.getDirection(0);
        // With direction (0, -1) neither order is reversed, so rows are scanned from 0 down and
        // columns from 0 upward, and the first match wins.
        List<Integer> rowOrder = this.rowOrder(slideDirection);
        List<Integer> columnOrder = this.columnOrder(slideDirection);

        for (int row : rowOrder) {
            for (int col : columnOrder) {
                Cell position = new Cell(row, col);
                Tile tile = this.board.getTileAt(position);
                if (tile != null) {
                    Cell[] stops = this.findSlideEnd(position, slideDirection);
                    // A tile qualifies if it has an equal neighbour that canMergeAround accepts,
                    // or if its stop cell differs from the cell it is on, meaning it can still
                    // slide.
                    if (this.canMergeAround(tile, stops) || !this.sameCell(position, stops[0])) {
                        return tile;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Index 0 is (0, -1), a step toward column 0, and it is the only index used here; indexes 1 to
     * 3 give the other three directions, and any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    private Cell getDirection(int dir) {
        return new Cell[]{
                new Cell(0, -1),
                new Cell(1, 0),
                new Cell(0, 1),
                new Cell(-1, 0)
        }[dir];
    }

    private void refillNextValues(boolean animated) {
        // The listener is always told to animate.
        this.nextValues[0] = this.drawValue(this.view.isWideRange());
        this.nextValues[1] = this.drawValue(this.view.isWideRange());
        if (this.boardListener != null) {
            this.boardListener.onBoardChanged(this.nextValues[0], this.nextValues[1], true);
        }
    }

    /**
     * True when every cell to the left of the given cell in its row holds a tile; a cell at column
     * 0 passes because the loop never runs.
     */
    private boolean isColumnFull(Cell cell) {
        for (int col = 0; col < cell.getColumn(); ++col) {
            if (this.board.getTileAt(new Cell(cell.getRow(), col)) == null) {
                return false;
            }
        }
        return true;
    }

    private void onMoveReady(MergeResult mergeResult, boolean settledMove) {
        this.startMove(mergeResult.getMergedTile(), true, settledMove);
    }

    /**
     * planMerge receives the tiles above, below and at the blocking cell, in that order. After a
     * merge the merged tile moves again once the merge time has passed; otherwise any other
     * movable tile takes the next step, and only when none is left does onMoveEnd close the chain.
     */
    private void resolveMove(Tile tile, Cell[] stopCell, boolean settledMove) {
        if (this.canMergeAround(tile, stopCell)) {
            MergeResult mergeResult = this.planMerge(
                    tile,
                    this.board.getTileAt(stopCell[2]),
                    this.board.getTileAt(stopCell[3]),
                    this.board.getTileAt(stopCell[1])
            );
            this.view.postDelayed(
                    () -> MagicGame.this.onMoveReady(mergeResult, settledMove),
                    TimeUnit.NANOSECONDS.toMillis(mergeResult.getTimeForMerge())
            );
            return;
        }

        Tile nextMove = this.findAvailableMove();
        if (nextMove != null) {
            this.startMove(nextMove, true, settledMove);
        } else {
            this.onMoveEnd(this.pendingTile, settledMove);
        }
    }

    // Merges the origin tile with its equal neighbours and returns the animation time and the merged tile.
    private MergeResult planMerge(
            Tile origin,
            Tile first,
            Tile second,
            Tile third) {
        // 100 ms in nanoseconds, set to 0 when no neighbour matches.
        long animationTime = 100_000_000L;
        Tile merged = null;
        boolean mergedThree = false;
        boolean mergedTwo = false;
        boolean mergedOne = false;

        // Checks run from the largest merge down: all three, then below with blocking, above with
        // blocking, above with below, then each single neighbour. Each matched neighbour doubles
        // the value, so one gives x2, two x4 and three x8. Example: an origin of 4 with equal
        // tiles above and below becomes 16 and adds 16 to the score.
        if (first != null && first.getValue() == origin.getValue()
                && second != null && second.getValue() == origin.getValue()
                && third != null && third.getValue() == origin.getValue()) {
            merged = new Tile(origin, origin.getValue() * 8);
            this.selectedTiles.add(first);
            this.selectedTiles.add(second);
            this.selectedTiles.add(third);
            // Each absorbed neighbour gets a type 1 event of 100 ms at the origin's cell, with the
            // neighbour's cell as its source.
            this.animator.addEvent(
                    origin.getRow(),
                    origin.getColumn(),
                    1,
                    100_000_000L,
                    0L,
                    new int[]{first.getRow(), first.getColumn()}
            );
            this.animator.addEvent(
                    origin.getRow(),
                    origin.getColumn(),
                    1,
                    100_000_000L,
                    0L,
                    new int[]{second.getRow(), second.getColumn()}
            );
            this.animator.addEvent(
                    origin.getRow(),
                    origin.getColumn(),
                    1,
                    100_000_000L,
                    0L,
                    new int[]{third.getRow(), third.getColumn()}
            );
            mergedThree = true;
            mergedTwo = true;
            mergedOne = true;
        } else if (second != null && second.getValue() == origin.getValue()
                && third != null && third.getValue() == origin.getValue()) {
            merged = new Tile(origin, origin.getValue() * 4);
            this.selectedTiles.add(second);
            this.selectedTiles.add(third);
            this.animator.addEvent(
                    origin.getRow(),
                    origin.getColumn(),
                    1,
                    100_000_000L,
                    0L,
                    new int[]{second.getRow(), second.getColumn()}
            );
            this.animator.addEvent(
                    origin.getRow(),
                    origin.getColumn(),
                    1,
                    100_000_000L,
                    0L,
                    new int[]{third.getRow(), third.getColumn()}
            );
            mergedThree = true;
            mergedTwo = true;
        } else if (first != null && first.getValue() == origin.getValue()
                && third != null && third.getValue() == origin.getValue()) {
            merged = new Tile(origin, origin.getValue() * 4);
            this.selectedTiles.add(first);
            this.selectedTiles.add(third);
            this.animator.addEvent(
                    origin.getRow(),
                    origin.getColumn(),
                    1,
                    100_000_000L,
                    0L,
                    new int[]{first.getRow(), first.getColumn()}
            );
            this.animator.addEvent(
                    origin.getRow(),
                    origin.getColumn(),
                    1,
                    100_000_000L,
                    0L,
                    new int[]{third.getRow(), third.getColumn()}
            );
            mergedOne = true;
            mergedThree = true;
        } else if (first != null && first.getValue() == origin.getValue()
                && second != null && second.getValue() == origin.getValue()) {
            merged = new Tile(origin, origin.getValue() * 4);
            this.selectedTiles.add(first);
            this.selectedTiles.add(second);
            this.animator.addEvent(
                    origin.getRow(),
                    origin.getColumn(),
                    1,
                    100_000_000L,
                    0L,
                    new int[]{first.getRow(), first.getColumn()}
            );
            this.animator.addEvent(
                    origin.getRow(),
                    origin.getColumn(),
                    1,
                    100_000_000L,
                    0L,
                    new int[]{second.getRow(), second.getColumn()}
            );
            mergedOne = true;
            mergedTwo = true;
        } else if (first != null && first.getValue() == origin.getValue()) {
            merged = new Tile(origin, origin.getValue() * 2);
            this.selectedTiles.add(first);
            this.animator.addEvent(
                    origin.getRow(),
                    origin.getColumn(),
                    1,
                    100_000_000L,
                    0L,
                    new int[]{first.getRow(), first.getColumn()}
            );
            mergedOne = true;
        } else if (second != null && second.getValue() == origin.getValue()) {
            merged = new Tile(origin, origin.getValue() * 2);
            this.selectedTiles.add(second);
            this.animator.addEvent(
                    origin.getRow(),
                    origin.getColumn(),
                    1,
                    100_000_000L,
                    0L,
                    new int[]{second.getRow(), second.getColumn()}
            );
            mergedTwo = true;
        } else if (third != null && third.getValue() == origin.getValue()) {
            merged = new Tile(origin, origin.getValue() * 2);
            this.selectedTiles.add(third);
            this.animator.addEvent(
                    origin.getRow(),
                    origin.getColumn(),
                    1,
                    100_000_000L,
                    0L,
                    new int[]{third.getRow(), third.getColumn()}
            );
            mergedThree = true;
        } else {
            animationTime = 0L;
        }

        // Neighbours are removed only through these flags, so a neighbour that did not match stays
        // on the board.
        if (mergedOne) {
            this.board.removeTile(first);
        }
        if (mergedTwo) {
            this.board.removeTile(second);
        }
        if (mergedThree) {
            this.board.removeTile(third);
        }

        // The origin is removed even when nothing matched; resolveMove calls this only after
        // canMergeAround found an equal neighbour among the same three cells, so merged is set in
        // that case.
        this.board.removeTile(origin);
        if (merged != null) {
            this.board.setTile(merged);
            this.score += merged.getValue();
        }

        // Only updated in memory here. It is stored by saveBestScore when a game ends or
        // restarts.
        this.bestScore = Math.max(this.score, this.bestScore);
        this.view.refreshBoard();
        this.view.invalidate();
        return new MergeResult(animationTime, merged);
    }

    /**
     * Reads the old coordinates before setPosition changes them; clearing first and writing second
     * leaves the tile in exactly one cell.
     */
    private void slideTile(Tile tile, Cell target) {
        this.board.tiles[tile.getRow()][tile.getColumn()] = null;
        this.board.tiles[target.getRow()][target.getColumn()] = tile;
        tile.setPosition(target);
    }

    /**
     * Returns milliseconds for postDelayed; a tile already at its stop cell gets no event and a
     * delay of 0.
     */
    private long startSlide(Tile tile, Cell target) {
        long duration = this.slideDuration(tile.getColumn(), target.getColumn());
        long delay;

        if (tile.getColumn() != target.getColumn()) {
            this.animator.addEvent(
                    target.getRow(),
                    target.getColumn(),
                    0,
                    duration,
                    0L,
                    new int[]{tile.getRow(), tile.getColumn()}
            );
            this.slideTile(tile, target);
            delay = TimeUnit.NANOSECONDS.toMillis(duration);
        } else {
            delay = TimeUnit.NANOSECONDS.toMillis(0L);
        }

        this.view.refreshBoard();
        this.view.invalidate();
        return delay;
    }

    private void notifyTime(long score) {
        if (this.timeListener != null) {
            this.timeListener.onTime(score);
        }
    }

    /**
     * Reaching THIRD also places a 4 at row 3, column 0. After the last step the step becomes
     * null, the listener is told so, and the preview shifts as in normal play.
     */
    private void advanceTutorial() {
        if (this.tutorialStep != null) {
            if (this.tutorialStep == TutorialStep.FIRST) {
                this.tutorialStep = TutorialStep.SECOND;
            } else if (this.tutorialStep == TutorialStep.SECOND) {
                this.tutorialStep = TutorialStep.THIRD;
                this.placeTutorialTile();
            } else if (this.tutorialStep == TutorialStep.THIRD) {
                this.tutorialStep = null;
            }
        }

        this.tutorialListener.onStep(this.tutorialStep);
        if (this.tutorialStep != null) {
            this.showTutorialPrompt();
        } else {
            this.rollNextValues();
        }
    }

    /**
     * Compares coordinates, because the cells being compared are built as separate objects and an
     * identity check would not match them.
     */
    private boolean sameCell(Cell cell, Cell cell2) {
        return cell.getRow() == cell2.getRow() && cell.getColumn() == cell2.getColumn();
    }

    /**
     * Runs at the start of every chain and on restart; the board snapshot, score and phase are
     * held until commitTile turns them into the undo point.
     */
    private void snapshotScore() {
        this.board.saveSnapshot();
        this.scoreSnapshot = this.score;
        this.pendingPhase = this.phase;
        this.notifyTime(this.scoreSnapshot);
    }

    private void commitTile(Tile tile) {
        this.undoCount = 0;
        // The stored pair is the preview as it was before the drop: the dropped value, then the
        // value now in first place. Example: preview (2, 8) drops 2 and shifts to (8, x); history
        // gets (2, 8), which undo restores.
        int[] next = new int[]{tile.getValue(), this.nextValues[0]};
        this.board.pushHistoryExcluding(next, tile);
        this.notifyUndoState(true);
        this.savedScore = this.scoreSnapshot;
        this.lastPhase = this.pendingPhase;
        this.recordScore(this.savedScore);
    }

    private void placeTutorialTile() {
        this.placeTile(new Tile(new Cell(3, 0), 4), true);
    }

    private void recordScore(long score) {
        if (this.scoreHistory != null) {
            // Drops the oldest entry once the list has reached the limit. Example: a limit of 20
            // with 20 entries removes index 0 and then adds the new score, keeping 20.
            if (this.scoreHistory.size() >= this.getHistoryLimit()) {
                this.scoreHistory.remove(0);
            }

            this.scoreHistory.add(score);
        }
    }

    private List<Integer> rowOrder(Cell direction) {
        List<Integer> order = new ArrayList<>();

        for (int row = 0; row < this.rows; ++row) {
            order.add(row);
        }

        // The order is reversed when the direction points to higher rows, so scanning starts from
        // the side the move heads toward.
        if (direction.getRow() == 1) {
            Collections.reverse(order);
        }
        return order;
    }

    private List<Integer> columnOrder(Cell direction) {
        List<Integer> order = new ArrayList<>();

        for (int col = 0; col < this.columns; ++col) {
            order.add(col);
        }

        // The same rule as rowOrder, applied to columns: direction (0, -1) keeps the order
        // ascending, starting at column 0.
        if (direction.getColumn() == 1) {
            Collections.reverse(order);
        }
        return order;
    }

    // Slide duration in nanoseconds for moving between two columns.
    private long slideDuration(int start, int end) {
        // The column distance is scaled to a 0 to 100 range, cut to an int, then multiplied by
        // 2,000,000 ns. Example with 7 columns: column 6 to 0 gives 100 -> 200 ms, and column 5 to
        // 4 gives 16 -> 32 ms; equal columns give 0.
        return (long) ((int) ((start - end) * 100.0F / (this.columns - 1)) * 2E06F);
    }

    /**
     * stops[0] is skipped by identity because it is the tile's own stop cell. A neighbour counts
     * only when every cell to its left in its row is filled and its value equals the tile's.
     */
    private boolean canMergeAround(Tile tile, Cell[] stops) {
        for (Cell stop : stops) {
            if (stop != null && stop != stops[0] && this.isColumnFull(stop)) {
                Tile nearby = this.board.getTileAt(stop);
                if (nearby != null && nearby.getValue() == tile.getValue()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True once the board has no empty cell.
     */
    private boolean isBoardFull() {
        return !this.board.hasEmptyCell();
    }

    /**
     * Sets fixed previews: FIRST gets (2, 2) animated, SECOND gets (2, 4), and THIRD gets a 4
     * followed by a random value.
     */
    private void showTutorialPrompt() {
        if (this.tutorialStep != null) {
            switch (this.tutorialStep) {
                case FIRST:
                    this.setNextValues(new int[]{2, 2}, true);
                    break;
                case SECOND:
                    this.setNextValues(new int[]{2, 4}, false);
                    break;
                case THIRD:
                    this.setNextValues(new int[]{4, this.drawValue(this.view.isWideRange())}, false);
            }
        }
    }

    private void notifyUndoState(boolean hasHistory) {
        // Keeps undoEnabled in step with what the listener is told.
        this.undoEnabled = hasHistory;
        if (this.stateListener != null) {
            this.stateListener.onUndoState(hasHistory, this.undoCount);
        }
    }

    private void checkGameOver() {
        // A loss needs a full board outside a busy phase, and it sets phase -1, so canAct refuses
        // further moves.
        if (this.isBoardFull() && !this.isBusy()) {
            this.phase = -1;
            this.finishGame();
            if (this.noMovesListener != null) {
                this.noMovesListener.onNoMoves(true, false);
            }
        } else if (this.isBusy() && this.noMovesListener != null) {
            this.noMovesListener.onNoMoves(false, true);
        }
    }

    private void placeTile(Tile tile, boolean animated) {
        this.board.setTile(tile);
        // An animated placement adds a type -1 event of 100 ms with no source cell.
        if (animated) {
            this.animator.addEvent(tile.getRow(), tile.getColumn(), -1, 100_000_000L, 0L, null);
        }
    }

    private void finishGame() {
        // Queues a 500 ms event at cell (-1, -1), delayed by getMoveDelay. Because planMerge keeps
        // bestScore at least score, the check below passes whenever this game holds the best
        // score.
        this.animator.addEvent(-1, -1, 0, 500_000_000L, this.getMoveDelay(), null);
        if (this.score >= this.bestScore) {
            this.bestScore = this.score;
            this.saveBestScore();
        }
    }

    // Returns the stop cell, the blocking cell and the stop cell's neighbours above and below (null if out of bounds).
    private Cell[] findSlideEnd(Cell start, Cell direction) {
        // Example: a tile at (2, 5) with (2, 3) occupied finds (2, 4) free and (2, 3) taken, so it
        // returns (2, 4), (2, 3), (1, 4), (3, 4). In row 0 the third entry is null. The loop stops
        // at the first cell that is out of bounds or taken, so the blocking cell can lie outside
        // the board.
        Cell end = new Cell(start.getRow(), start.getColumn());

        Cell next;
        do {
            next = new Cell(end.getRow() + direction.getRow(), end.getColumn() + direction.getColumn());
            if (!this.board.isInBounds(next) || !this.board.isFree(next)) {
                Cell left = new Cell(end.getRow() - 1, end.getColumn());
                Cell right = new Cell(end.getRow() + 1, end.getColumn());

                return new Cell[]{
                        end,
                        next,
                        this.board.isInBounds(left) ? left : null,
                        this.board.isInBounds(right) ? right : null
                };
            }

            end = next;
        } while (true);
    }

    private void rollNextValues() {
        // The second preview becomes the first and a new second value is drawn; the listener is
        // told not to animate.
        this.nextValues[0] = this.nextValues[1];
        this.nextValues[1] = this.drawValue(this.view.isWideRange());
        if (this.boardListener != null) {
            this.boardListener.onBoardChanged(this.nextValues[0], this.nextValues[1], false);
        }
    }

    /**
     * Only a settled chain outside the tutorial is committed; tutorial moves advance the step and
     * leave no undo point. Input is unblocked in every case.
     */
    private void onMoveEnd(Tile placedTile, boolean settledMove) {
        this.notifyTime(this.score);
        if (this.solutionListener != null) {
            this.solutionListener.onSolution(this.selectedTiles);
        }

        if (this.getTutorialStep() != null) {
            this.advanceTutorial();
        } else if (settledMove) {
            this.commitTile(placedTile);
            this.checkGameOver();
            this.view.refreshBoard();
            this.view.invalidate();
        }

        this.view.setInputBlocked(false);
    }

    private int drawValue(boolean wideRange) {
        // Passes the current largest tile value and the range flag to the spawner.
        return this.spawner.nextValue(this.maxTileValue(), wideRange);
    }

}
