package com.aldatra.magicnumbergame.game;

import android.view.MotionEvent;
import android.view.View;

/**
 * Handles touch input for the game board and forwards actions to the controller.
 */
class BoardTouchListener implements View.OnTouchListener {
    private final MagicView board;
    private float downX, downY, touchX, touchY;

    public BoardTouchListener(MagicView board) {
        this.board = board;
    }

    /**
     * Returns {@code true} when {@code value} lies between {@code min} and {@code max}
     * (inclusive).
     *
     * @param min   the lower bound of the range
     * @param value the value to test
     * @param max   the upper bound of the range
     * @return {@code true} if {@code value} is within the inclusive range
     */
    private boolean isBetween(float min, float value, float max) {
        return min <= value && value <= max;
    }

    /**
     * Determines whether the current touch movement is still within the allowed slop
     * distance.
     *
     * @param slopMultiplier multiplier applied to the base tap slop value
     * @return {@code true} if the squared distance is within the permitted threshold
     */
    private boolean isWithinSlop(int slopMultiplier) {
        // Both sides are squared: with touchSlop 8 and multiplier 2, movement of up to 16 pixels
        // counts as a tap.
        float slop = slopMultiplier * board.touchSlop;
        return squaredDistance() <= slop * slop;
    }

    /**
     * Computes the squared Euclidean distance between the current touch position and the
     * original down-event position.
     *
     * @return the squared distance in pixels
     */
    private float squaredDistance() {
        return (touchX - downX) * (touchX - downX) + (touchY - downY) * (touchY - downY);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true while locked consumes the touch, so no other handler acts on it.
        if (board.isInputLocked()) return true;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getY();
            // In SHOT state a press only records the origin for the slop check; in other states it
            // selects a tile when the controller allows it.
            if (board.getTouchState() == MagicView.TouchState.SHOT) {
                downX = touchX;
                downY = touchY;
            } else if (board.controller.canSelect())
                board.selectAt(touchX, touchY);
        } else if (event.getAction() == MotionEvent.ACTION_UP
                && board.getTouchState() == MagicView.TouchState.SHOT) {
            touchX = event.getX();
            touchY = event.getY();
            // A tap within slop while the tap area is active never shoots; it triggers the area
            // once only if it lands inside, then disables it.
            if (board.tapAreaActive && isWithinSlop(2)) {
                if (isBetween(board.tapAreaLeft, touchX, board.tapAreaRight)
                        && isBetween(board.tapAreaTop, touchY, board.tapAreaBottom)) {
                    board.controller.onTapAreaClicked();
                    board.tapAreaActive = false;
                }
            } else {
                touchX = event.getX();
                board.shoot(touchX);
            }
        }
        // Returning true on ACTION_DOWN is what keeps the later ACTION_UP coming to this listener.
        return true;
    }
}
