/*
 * Draws the classic board from game.grid on each frame and turns finished gestures into calls on
 * Game. onDraw works out the layout and keeps boardLeft, boardTop and cellSize, which onTouchEvent
 * then uses to map a tap to a cell. A release far enough from its press becomes Game.move with a
 * direction code, and a shorter one becomes a tap.
 */
package com.dralelia.numbergame.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import mode.ModeSettings;
import model.Tile;

/**
 * Draws the classic board with plain rounded shapes and turns swipes into moves; in selection
 * mode a tap selects a tile instead. D-pad keys are left to the screen.
 */
public class MainView extends View {

    /** Tile colours for 2, 4, 8 ... 2048; larger tiles take the last. */
    private static final int[] TILE_COLORS = {
            0xFFEEE4DA, 0xFFEDE0C8, 0xFFF2B179, 0xFFF59563, 0xFFF67C5F, 0xFFF65E3B,
            0xFFEDCF72, 0xFFEDCC61, 0xFFEDC850, 0xFFEDC53F, 0xFFEDC22E, 0xFF3C3A32
    };
    private static final int BOARD_COLOR = 0xFFBBADA0;
    private static final int CELL_COLOR = 0xFFCDC1B4;
    private static final int SELECTION_COLOR = 0xFF2196F3;

    /**
     * Stays null until setup, and both onDraw and onTouchEvent return at once while it is null.
     */
    public Game game;
    /** The "save_state" setting as the screen reads it; the screen saves the board itself. */
    public boolean saveState;

    private ModeSettings settings;
    private boolean cellsWithShadow = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * A release closer than this to its press, on both axes, counts as a tap rather than a swipe.
     */
    private final int swipeDistance;
    private float downX;
    private float downY;
    /**
     * These three are written in each onDraw, so a tap is mapped with the layout of the last drawn
     * frame; cellSize stays 0 until then, which the tap code checks.
     */
    private float boardLeft;
    private float boardTop;
    private float cellSize;

    public MainView(Context context) {
        this(context, null);
    }

    public MainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public Game getGame() {
        return game;
    }

    /**
     * A new game on the mode's board; {@code showHelp}: the first-run help drives the first moves.
     */
    public void setup(ModeSettings modeSettings, boolean showHelp) {
        settings = modeSettings;
        game = new Game(this, modeSettings);
        game.newGame(showHelp);
    }

    public void setCellsWithShadow(boolean withShadow) {
        cellsWithShadow = withShadow;
        invalidate();
    }

    public boolean isCellsWithShadow() {
        return cellsWithShadow;
    }

    /**
     * Halves the value until it reaches 2, counting the steps: 2 gives index 0, 8 gives 2 and 2048
     * gives 10. The count stops at the last index, so every tile from 4096 up shares the final
     * colour.
     */
    public int getTileColor(int value) {
        int index = 0;
        while (value > 2 && index < TILE_COLORS.length - 1) {
            value >>= 1;
            index++;
        }
        return TILE_COLORS[index];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (game == null) return;
        int size = game.grid.size();
        // In time mode the top tenth of the height is kept for the clock.
        float timerHeight = settings.getModeType().isTimeMode() ? getHeight() / 10f : 0f;
        // The board is a square as wide as fits, centred across and placed right under the clock
        // strip; e.g. 1080x1920 in time mode: strip 192, side 1080, cellSize 270 on 4x4, gap 22.5.
        float side = Math.min(getWidth(), getHeight() - timerHeight);
        boardLeft = (getWidth() - side) / 2f;
        boardTop = timerHeight;
        cellSize = side / size;
        float gap = cellSize / 12f;

        if (timerHeight > 0) {
            // Rounds up to whole seconds, so 61000 ms shows "1:01" and 500 ms still shows "0:01".
            long seconds = (game.timeLeft + 999) / 1000;
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(timerHeight * 0.6f);
            canvas.drawText(String.format("%d:%02d", seconds / 60, seconds % 60),
                    getWidth() / 2f, timerHeight * 0.75f, paint);
        }

        paint.setColor(BOARD_COLOR);
        rect.set(boardLeft, boardTop, boardLeft + side, boardTop + side);
        canvas.drawRoundRect(rect, gap, gap, paint);

        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                // Each cell is inset by gap on every side, so neighbouring cells sit two gaps
                // apart.
                rect.set(boardLeft + x * cellSize + gap, boardTop + y * cellSize + gap,
                        boardLeft + (x + 1) * cellSize - gap, boardTop + (y + 1) * cellSize - gap);
                Tile tile = game.grid.get(x, y);
                if (tile == null) {
                    paint.setColor(CELL_COLOR);
                    canvas.drawRoundRect(rect, gap, gap, paint);
                    continue;
                }
                if (cellsWithShadow) {
                    paint.setColor(0x40000000);
                    // The shadow is drawn half a gap lower, and rect is moved back so the tile
                    // covers it in place.
                    rect.offset(0, gap / 2);
                    canvas.drawRoundRect(rect, gap, gap, paint);
                    rect.offset(0, -gap / 2);
                }
                paint.setColor(getTileColor(tile.getValue()));
                canvas.drawRoundRect(rect, gap, gap, paint);
                if (tile == game.getSelectedTile()) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(gap / 2);
                    paint.setColor(SELECTION_COLOR);
                    canvas.drawRoundRect(rect, gap, gap, paint);
                    // The Paint is shared, so the fill style must come back before the next cell
                    // is drawn.
                    paint.setStyle(Paint.Style.FILL);
                }
                String text = String.valueOf(tile.getValue());
                paint.setColor(tile.getValue() <= 4 ? 0xFF776E65 : Color.WHITE);
                // Up to two digits take 0.45 of a cell; longer numbers shrink as 0.8 / length,
                // e.g. "128" about 0.27 and "2048" 0.2.
                paint.setTextSize(cellSize * (text.length() < 3 ? 0.45f : 0.8f / text.length()));
                // Shifts the baseline by half the ascent plus descent so the digits sit centred on
                // the tile.
                canvas.drawText(text, rect.centerX(),
                        rect.centerY() - (paint.descent() + paint.ascent()) / 2, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (game == null) return false;
        // Only the press and release are used; moves in between are ignored. Returning true for
        // every event keeps the release coming to this view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            float dy = event.getY() - downY;
            if (Math.max(Math.abs(dx), Math.abs(dy)) < swipeDistance) {
                // Outside selection mode a tap only reaches performClick; a tap off the board is
                // dropped here.
                if (game.isSelectionMode() && cellSize > 0) {
                    int x = (int) Math.floor((event.getX() - boardLeft) / cellSize);
                    int y = (int) Math.floor((event.getY() - boardTop) / cellSize);
                    int size = game.grid.size();
                    if (x >= 0 && x < size && y >= 0 && y < size) game.selectTile(x, y);
                }
                performClick();
            } else if (Math.abs(dx) > Math.abs(dy)) {
                game.move(dx > 0 ? 1 : 3, false);
            } else {
                game.move(dy > 0 ? 2 : 0, false);
            }
        }
        return true;
    }

    /**
     * A tap calls this, which runs any click listener set on the view.
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
