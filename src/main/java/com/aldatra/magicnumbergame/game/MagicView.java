package com.aldatra.magicnumbergame.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;

import storage.ScoreStorage;

/**
 * The board of the magic game: lanes side by side (x), each filled from the top (y = 0), drawn as
 * plain shapes. In SHOT state a tap shoots the next tile into the lane under the finger, in PICK
 * state it selects a tile for the Clean booster.
 */
public class MagicView extends View {

    public enum TouchState {
        PICK,
        SHOT
    }

    /**
     * Read by BoardTouchListener: whether a tile may be selected, and the tutorial's tap area,
     * which shoots into the lane the tutorial asks for.
     */
    class Controller {
        boolean canSelect() { return game.canAct(); }

        void onTapAreaClicked() { game.placeInRow(game.getTutorialStage()); }
    }

    private static final int[] TILE_COLORS = {
            0xFFEEE4DA, 0xFFEDE0C8, 0xFFF2B179, 0xFFF59563, 0xFFF67C5F, 0xFFF65E3B, 0xFFEDCF72,
            0xFFEDCC61, 0xFFEDC850, 0xFFEDC53F, 0xFFEDC22E, 0xFF3C3A32, 0xFF5E3C99, 0xFF1B5E20
    };

    final Controller controller = new Controller();
    final int touchSlop;
    /**
     * Set by the game on start, undo and pause; cleared once the board has been drawn at rest.
     */
    public boolean locked = false;
    boolean tapAreaActive = false;
    float tapAreaLeft, tapAreaTop, tapAreaRight, tapAreaBottom;
    public int fieldStartX, fieldStartY, fieldEndX, fieldEndY, cellSize, cellMargin;
    private MagicGame game;
    private TouchState touchState = TouchState.SHOT;
    private boolean inputBlocked = false;
    private boolean harderMode = false;
    private boolean cellsWithShadow = true;
    private long lastFrameTime = 0L;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public MagicView(Context context) {
        this(context, null);
    }

    public MagicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
        setOnTouchListener(new BoardTouchListener(this));
    }

    /**
     * Creates the game and starts it. The harder mode draws next tiles from the wide range.
     */
    public void setup(ScoreStorage storage, boolean harderMode) {
        this.harderMode = harderMode;
        game = new MagicGame(this, storage);
        game.startGame(true);
    }

    public MagicGame getGame() { return game; }

    public void setTouchState(TouchState touchState) {
        this.touchState = touchState;
        resetSelection();
    }

    public TouchState getTouchState() { return touchState; }

    public boolean isWideRange() { return harderMode; }

    /** Blocks input while a move chain runs. */
    public void setInputBlocked(boolean blocked) { inputBlocked = blocked; }

    boolean isInputLocked() { return locked || inputBlocked; }

    public boolean isAnimating() { return inputBlocked; }

    public void setCellsWithShadow(boolean withShadow) {
        cellsWithShadow = withShadow;
        invalidate();
    }

    public boolean hasCellsShadow() { return cellsWithShadow; }

    /** Starts the animation clock for the events the game has just added. */
    public void refreshBoard() {
        if (lastFrameTime == 0L) lastFrameTime = now();
    }

    public void resetSelection() {
        game.setHintTile(null);
        invalidate();
    }

    void selectAt(float x, float y) {
        game.setHintTile(game.board.getTile(laneAt(x), (int) Math.floor((y - fieldStartY) / (cellSize + cellMargin))));
        invalidate();
    }

    void shoot(float x) {
        game.placeInRow(Math.max(0, Math.min(game.rows - 1, laneAt(x))));
    }

    public int getTileColor(int value) {
        int power = 31 - Integer.numberOfLeadingZeros(Math.max(2, value));
        return TILE_COLORS[Math.min(power, TILE_COLORS.length) - 1];
    }

    /** Where the tutorial's hand points, in the parent's coordinates: the lane's lowest cell. */
    public Point getStepPoint(MagicGame.TutorialStep step) {
        int lane = game.getTutorialStage();
        return new Point(getLeft() + cellLeft(lane) + cellSize / 2,
                getTop() + cellTop(game.columns - 1) + cellSize / 2);
    }

    /** In nanoseconds, like the animator, on the clock of the game's delayed steps. */
    private static long now() { return SystemClock.uptimeMillis() * 1_000_000L; }

    private int laneAt(float x) {
        return (int) Math.floor((x - fieldStartX) / (cellSize + cellMargin));
    }

    private int cellLeft(int x) { return fieldStartX + cellMargin + x * (cellSize + cellMargin); }

    private int cellTop(int y) { return fieldStartY + cellMargin + y * (cellSize + cellMargin); }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A margin is a tenth of a cell.
        cellSize = Math.min(w * 10 / (game.rows * 11 + 1), h * 10 / (game.columns * 11 + 1));
        cellMargin = cellSize / 10;
        fieldStartX = (w - game.rows * (cellSize + cellMargin) - cellMargin) / 2;
        fieldStartY = (h - game.columns * (cellSize + cellMargin) - cellMargin) / 2;
        fieldEndX = w - fieldStartX;
        fieldEndY = h - fieldStartY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = now();
        if (lastFrameTime != 0L) game.animator.tick(now - lastFrameTime);
        lastFrameTime = now;

        int lane = game.getTutorialStage();
        tapAreaActive = lane > 0;
        tapAreaLeft = cellLeft(lane);
        tapAreaRight = tapAreaLeft + cellSize;
        tapAreaTop = fieldStartY;
        tapAreaBottom = fieldEndY;

        paint.setColor(0xFFBBADA0);
        rect.set(fieldStartX, fieldStartY, fieldEndX, fieldEndY);
        canvas.drawRoundRect(rect, cellMargin, cellMargin, paint);
        Tile[][] tiles = game.board.tiles;
        for (int x = 0; x < tiles.length; x++) {
            for (int y = 0; y < tiles[0].length; y++) {
                paint.setColor(0xFFCDC1B4);
                rect.set(cellLeft(x), cellTop(y), cellLeft(x) + cellSize, cellTop(y) + cellSize);
                canvas.drawRoundRect(rect, cellMargin, cellMargin, paint);
            }
        }
        for (int x = 0; x < tiles.length; x++) {
            for (int y = 0; y < tiles[0].length; y++) {
                if (tiles[x][y] != null) drawTile(canvas, tiles[x][y]);
            }
        }
        if (game.isLost()) {
            float fade = game.animator.looseEvents.isEmpty() ? 1f : game.animator.looseEvents.get(0).getProgress();
            paint.setColor(Color.argb((int) (160 * fade), 255, 255, 255));
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }

        if (game.animator.consumeDirty()) {
            invalidate();
        } else {
            lastFrameTime = 0L;
            locked = false;
        }
    }

    private void drawTile(Canvas canvas, Tile tile) {
        float left = cellLeft(tile.getX());
        float top = cellTop(tile.getY());
        float scale = 1f;
        for (TimedEvent event : game.animator.getCell(tile.getX(), tile.getY())) {
            float progress = event.getProgress();
            if (event.id == 0) {
                // Slides in from the cell in data.
                left += (cellLeft(event.data[0]) - left) * (1f - progress);
                top += (cellTop(event.data[1]) - top) * (1f - progress);
            } else {
                // A spawn grows in, a merge swells once.
                scale = event.id == -1 ? progress : 1f + 0.15f * (float) Math.sin(Math.PI * progress);
            }
        }
        float inset = cellSize * (1f - scale) / 2f;
        rect.set(left + inset, top + inset, left + cellSize - inset, top + cellSize - inset);
        if (cellsWithShadow) {
            paint.setColor(0x40000000);
            rect.offset(0, cellMargin / 2f);
            canvas.drawRoundRect(rect, cellMargin, cellMargin, paint);
            rect.offset(0, -cellMargin / 2f);
        }
        paint.setColor(getTileColor(tile.getValue()));
        canvas.drawRoundRect(rect, cellMargin, cellMargin, paint);
        if (tile == game.getHintTile()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(cellMargin);
            paint.setColor(0xFFD32F2F);
            canvas.drawRoundRect(rect, cellMargin, cellMargin, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        paint.setColor(tile.getValue() <= 4 ? 0xFF776E65 : Color.WHITE);
        paint.setTextSize(rect.height() * (tile.getValue() < 1000 ? 0.45f : 0.3f));
        canvas.drawText(String.valueOf(tile.getValue()), rect.centerX(),
                rect.centerY() - (paint.descent() + paint.ascent()) / 2f, paint);
    }
}
