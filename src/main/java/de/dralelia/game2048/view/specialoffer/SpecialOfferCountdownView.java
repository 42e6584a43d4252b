/*
 * Shows an HH:MM:SS countdown to an end date in a single TextView and redraws it on each tick of a
 * CountdownTimer it owns. The owner sets the end date and then calls startTimer. Every tick
 * computes the time left from the current time. Once that reaches zero, the view shows zeros and
 * calls the finished listener. The styling setters change only the text view and the separator, so
 * they may be called at any time.
 */
package de.dralelia.game2048.view.specialoffer;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.GravityInt;
import androidx.core.content.ContextCompat;

import de.dralelia.game2048.R;

import java.util.Date;
import java.util.Locale;

public class SpecialOfferCountdownView extends LinearLayout implements CountdownTimer.TickListener {
    private Date endDate;

    private CountdownTimer countdownTimer;

    private CountdownTimer.FinishedListener finishedListener;

    protected TextView timeText;

    /**
     * When true, the fields are joined by ":" instead of " : ".
     */
    private boolean trimSpaces = false;

    public SpecialOfferCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(getContext(), getLayoutId(), this);

        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);

        countdownTimer = new CountdownTimer();
        countdownTimer.setListener(this);

        timeText = findViewById(R.id.tv_time);
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }

    /**
     * Splits the remaining milliseconds into hours, minutes and seconds, with hours not capped at
     * 24. For 3,723,000 ms left this gives 1 hour, 2 minutes and 3 seconds, shown as 01 : 02 : 03,
     * or as 01:02:03 with trimSpaces. Ticks that arrive before an end date is set do nothing.
     */
    @Override
    public void onTick(long millis) {
        Log.d("SpecialOfferCountdown", "onTimerUpdated millis = " + millis);

        if (endDate != null) {
            long remainingMillis = endDate.getTime() - millis;

            String text;

            String separator;

            if (trimSpaces) {
                separator = ":";
            } else {
                separator = " : ";
            }

            if (remainingMillis > 0) {
                long hours = remainingMillis / (1000 * 60 * 60);
                long minutes = (remainingMillis % (1000 * 60 * 60)) / (1000 * 60);
                long seconds = ((remainingMillis % (1000 * 60 * 60)) % (1000 * 60)) / 1000;
                // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
                text = String.format(Locale.ENGLISH, "%02d", hours) + separator + String.format(Locale.ENGLISH, "%02d", minutes) + separator + String.format(Locale.ENGLISH, "%02d", seconds);

                if (isNotNull(timeText)) {
                    timeText.setText(text);
                }
            } else {
                // The timer is not stopped here, so the listener is called again on every later
                // tick until stopTimer.
                if (finishedListener != null) {
                    finishedListener.onTimerFinished();
                }

                text = String.format(Locale.ENGLISH, "%02d", 0) + separator + String.format(Locale.ENGLISH, "%02d", 0) + separator + String.format(Locale.ENGLISH, "%02d", 0);

                if (isNotNull(timeText)) {
                    timeText.setText(text);
                }
            }
        }
    }

    public void startTimer() {
        // Without an end date the timer is not started, so a later setEndDate needs another
        // startTimer call.
        if (endDate != null) {
            countdownTimer.start();
        }
    }

    public void stopTimer() {
        countdownTimer.stop();
    }

    public void makeBold() {
        timeText.setTypeface(null, Typeface.BOLD);
    }

    public void applyDefaultStyle() {
        setTextSize(16);
        makeBold();
        setTextColor(R.color.in_battle_text_color_cherry);
        setLayoutGravity(Gravity.CENTER_VERTICAL);
        setTrimSpaces(true);
    }

    public void setFinishedListener(CountdownTimer.FinishedListener finishedListener) {
        this.finishedListener = finishedListener;
    }

    @SuppressWarnings("SameParameterValue")
    public void setLayoutGravity(@GravityInt int gravity) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) timeText.getLayoutParams();
        lp.gravity = gravity;
        timeText.setLayoutParams(lp);
    }

    /**
     * Null is accepted and makes later ticks do nothing; a changed date shows on the next tick
     * without a restart.
     */
    public void setEndDate(Date date) {
        if (date != null) {
            Log.d("SpecialOfferCountdown", "setEndDate date = " + date.toString());
        }
        endDate = date;
    }

    /**
     * Takes a color resource id, which is resolved through the view's context, not a color value.
     */
    public void setTextColor(@ColorRes int color) {
        timeText.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    public void setTextSize(float textSize) {
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void setTrimSpaces(boolean trimSpaces) {
        this.trimSpaces = trimSpaces;
    }

    /**
     * Called from the constructor; a subclass may return another layout, which must contain
     * R.id.tv_time.
     */
    protected int getLayoutId() {
        return R.layout.view_special_offer_timer;
    }
}
