/*
 * Shows a special offer panel with a pulsing icon and a countdown that hides the whole panel once
 * it runs out. Callers set the remaining duration with setTime before startCountdown, since the
 * countdown does not start without an end date.
 */
package de.dralelia.game2048.view.specialoffer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;

import de.dralelia.game2048.R;

import java.util.Date;

import app.ui.effects.AnimationHelper;

public class SpecialOfferView extends FrameLayout {
    private SpecialOfferCountdownView countdownView;

    public SpecialOfferView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor nothing is inflated, so countdownView stays null there.
        if (isInEditMode()) {
            return;
        }

        inflate(getContext(), R.layout.view_special_offer, this);

        countdownView = findViewById(R.id.layout_countdown);
        countdownView.setTextSize(14);
        countdownView.setFinishedListener(this::hide);

        AnimationHelper.pulseView(findViewById(R.id.offer_icon), 1.2f, 1000);
    }

    private void hide() {
        setVisibility(GONE);
    }

    public void startCountdown() {
        countdownView.startTimer();
    }

    public void stopCountdown() {
        countdownView.stopTimer();
    }

    public void setTextColor(@ColorRes int colorRes) {
        countdownView.setTextColor(colorRes);
    }

    /**
     * time is what is left of the offer in milliseconds, counted from now.
     */
    public void setTime(long time) {
        // Turns the duration into an absolute end date: a time of 3,600,000 ends one hour from
        // now, while zero or a negative time hides the panel on the first tick after
        // startCountdown.
        countdownView.setEndDate(new Date(System.currentTimeMillis() + time));
    }
}
