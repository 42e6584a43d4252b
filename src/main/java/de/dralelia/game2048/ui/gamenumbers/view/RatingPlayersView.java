/*
 * Shows a leaderboard card with the top two players, a row for the current player and a percentile
 * message. Callers feed it Play Games data through updateTopPlayers, updateCurrentPlayer and
 * updateTotalPlayers, in any order, and each of them passes scores to bindScore, which picks the
 * row by rank. The current player's rank and the public score count are kept in fields.
 * updatePercentile recomputes the message whenever either changes and shows it only once both are
 * known. Icons load through ImageLoader, with the account-circle drawable as placeholder.
 */
package de.dralelia.game2048.ui.gamenumbers.view;

import app.game.ImageLoader;
import game.GameLeaderboardConfig;
import app.leaderboard.PlayGamesManager;
import de.dralelia.game2048.R;
import de.dralelia.game2048.helpers.GameSettings;
import logging.Logger;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.games.Player;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;
import java.util.Locale;

public class RatingPlayersView extends LinearLayout {

    private ImageView firstPlaceIcon;

    private TextView firstPlaceName;

    private TextView firstPlaceRank;

    private TextView firstPlaceScore;

    private ImageView secondPlaceIcon;

    private TextView secondPlaceName;

    private TextView secondPlaceRank;

    private TextView secondPlaceScore;

    private ImageView currentPlayerIcon;

    private TextView currentRankText;

    private TextView currentScoreText;

    private TextView currentNameText;

    private View dividerView;

    private TextView percentileText;

    /**
     * Rank from the last current-player row bound with a known rank; 0 means not yet known and
     * keeps the percentile hidden.
     */
    private long playerRank = 0;

    /**
     * Public score count for the configured time span; it stays 0 until updateTotalPlayers finds a
     * matching variant.
     */
    private long totalPlayers = 0;

    public RatingPlayersView(@NonNull Context context,
                             @Nullable AttributeSet attrs) {
        super(context, attrs);

        inflate(getContext(), R.layout.view_rating_players, this);

        this.setOrientation(LinearLayout.VERTICAL);

        firstPlaceIcon = findViewById(R.id.iv_first_place_icon);
        firstPlaceName = findViewById(R.id.tv_first_place_name);
        firstPlaceRank = findViewById(R.id.tv_first_place_rank);
        firstPlaceScore = findViewById(R.id.tv_first_place_score);
        secondPlaceIcon = findViewById(R.id.iv_second_place_icon);
        secondPlaceName = findViewById(R.id.tv_second_place_name);
        secondPlaceRank = findViewById(R.id.tv_second_place_rank);
        secondPlaceScore = findViewById(R.id.tv_second_place_score);
        currentPlayerIcon = findViewById(R.id.iv_current_player_icon);
        currentRankText = findViewById(R.id.tv_current_player_rank);
        currentScoreText = findViewById(R.id.tv_current_player_score);
        currentNameText = findViewById(R.id.tv_current_player_name);
        dividerView = findViewById(R.id.view_divider);
        percentileText = findViewById(R.id.tv_percentile);

        // Placeholders shown until loadIcon replaces them; they stay if an icon never loads.
        firstPlaceIcon.setImageResource(R.drawable.baseline_account_circle);
        secondPlaceIcon.setImageResource(R.drawable.baseline_account_circle);
        currentPlayerIcon.setImageResource(R.drawable.baseline_account_circle);
    }

    /**
     * The signed-in player's own entry shows the localized rating_you string instead of the
     * display name.
     */
    private String getPlayerName(LeaderboardScore score) {
        return isCurrentPlayer(score)
                ? getContext().getString(R.string.rating_you)
                : score.getScoreHolderDisplayName();
    }

    /**
     * Daily and weekly leaderboards get the period name followed by ". " in front of the text; any
     * other time span returns the text unchanged.
     */
    private String prependRankTimeSpanPeriod(String text) {
        int timeSpan = GameLeaderboardConfig.timeSpan();
        if (timeSpan == LeaderboardVariant.TIME_SPAN_DAILY) {
            text = getContext().getString(R.string.rating_period_day) + ". " + text;
        } else if (timeSpan == LeaderboardVariant.TIME_SPAN_WEEKLY) {
            text = getContext().getString(R.string.rating_period_week) + ". " + text;
        }
        return text;
    }

    /**
     * False for a null score or when no player is signed in; otherwise it compares player ids, and
     * TextUtils.equals also treats two null ids as equal.
     */
    private boolean isCurrentPlayer(LeaderboardScore score) {
        Player player;
        return score != null
                && (player = PlayGamesManager.Companion.getCurrentPlayer()) != null
                && TextUtils.equals(score.getScoreHolder().getPlayerId(), player.getPlayerId());
    }

    /**
     * Loads only into a live Activity; for any other context, or for one that is finishing or
     * destroyed, the view keeps its current image.
     */
    private void loadIcon(ImageView imageView, Uri uri) {
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
            if (activity.isDestroyed()) {
                return;
            }
            ImageLoader.loadInto(context, uri, imageView, R.drawable.baseline_account_circle);
        }
    }

    /**
     * The percent is the rank's share of all players, rounded up, and rankedAbove is its
     * complement. For rank 30 of 200: 30/200*100 = 15, so 85 is formatted into the average
     * message, which shows only if 85 exceeds GameSettings.getPercentileThreshold. At or below the
     * threshold the text is made INVISIBLE, which keeps its space, and the old text stays in
     * place.
     */
    private void updatePercentile() {
        if (playerRank > 0 && totalPlayers > 0) {
            percentileText.setVisibility(VISIBLE);

            // Rounding up lowers the complement: rank 1 of 3 gives 33.3, rounded up to 34, so
            // rankedAbove is 66.
            double rankPercent = Math.ceil(((double) playerRank / totalPlayers) * 100);
            int rankedAbove = 100 - (int) rankPercent;
            String rankPercentTxt = null;

            if (playerRank == 1) {
                rankPercentTxt = getContext().getString(R.string.rating_amazing_scope);
            } else if (playerRank == 2) {
                rankPercentTxt = getContext().getString(R.string.rating_good_scope);
            } else if (rankedAbove > GameSettings.getPercentileThreshold()) {
                rankPercentTxt = getContext().getString(R.string.rating_average_scope);
                rankPercentTxt = String.format(Locale.getDefault(), rankPercentTxt, rankedAbove);
            } else {
                percentileText.setVisibility(INVISIBLE);
            }
            if (rankPercentTxt != null) {
                percentileText.setText(prependRankTimeSpanPeriod(rankPercentTxt));
            }
        }
    }

    private void bindScore(LeaderboardScore score) {
        if (score == null) {
            return;
        }
        // Slots are chosen by rank, not by caller. A rank-1 or rank-2 score fills a top slot even
        // when it comes from updateCurrentPlayer, and any other rank, including -1, fills the
        // current-player row.
        switch ((int) score.getRank()) {
            case 1:
                loadIcon(firstPlaceIcon, score.getScoreHolderIconImageUri());
                firstPlaceName.setText(getPlayerName(score));
                firstPlaceRank.setText(score.getDisplayRank());
                firstPlaceScore.setText(score.getDisplayScore());
                break;
            case 2:
                loadIcon(secondPlaceIcon, score.getScoreHolderIconImageUri());
                secondPlaceName.setText(getPlayerName(score));
                secondPlaceRank.setText(score.getDisplayRank());
                secondPlaceScore.setText(score.getDisplayScore());
                break;
            default:
                loadIcon(currentPlayerIcon, score.getScoreHolderIconImageUri());
                currentNameText.setText(getPlayerName(score));
                // -1 means the rank is unknown
                if (score.getRank() != -1L) {
                    currentRankText.setText(String.valueOf(score.getRank()));
                    // Only a known rank reaches playerRank, so an unknown rank leaves the
                    // percentile as it was.
                    playerRank = score.getRank();
                    updatePercentile();
                } else {
                    currentRankText.setText("?");
                }
                currentScoreText.setText(score.getDisplayScore());
                break;
        }
    }

    /**
     * Takes the first public variant whose time span matches the configured one; if none matches,
     * totalPlayers and the percentile stay unchanged.
     */
    public void updateTotalPlayers(List<LeaderboardVariant> leaderboard) {
        for (LeaderboardVariant variant : leaderboard) {
            if (variant.getCollection() == LeaderboardVariant.COLLECTION_PUBLIC
                    && variant.getTimeSpan() == GameLeaderboardConfig.timeSpan()) {
                totalPlayers = variant.getNumScores();
                updatePercentile();
                break;
            }
        }
    }

    public void updateCurrentPlayer(@Nullable LeaderboardScore currentPlayerScore) {
        Logger.tag("RatingPlayersView").log("updateCurrentPlayer()");
        if (currentPlayerScore != null) {
            bindScore(currentPlayerScore);
        }
    }

    /**
     * Needs at least two entries in the buffer; with fewer, nothing is bound. The first two
     * entries fill the top slots when their ranks are 1 and 2. When one of them is the current
     * player, the divider is hidden and a third entry, if present, is bound; with rank 3 it lands
     * in the current-player row. An IllegalStateException from reading the buffer or binding is
     * reported to Crashlytics instead of being thrown, and isSignedIn is used only in that report.
     */
    public void updateTopPlayers(Boolean isSignedIn,
                                  @Nullable LeaderboardScoreBuffer topScoresPayload) {
        Logger.tag("RatingPlayersView").log("updateTopPlayers()");
        if (topScoresPayload == null) {
            return;
        }
        try {
            if (topScoresPayload.getCount() > 1) {
                LeaderboardScore firstScore = topScoresPayload.get(0);
                bindScore(firstScore);

                LeaderboardScore secondScore = topScoresPayload.get(1);
                bindScore(secondScore);

                if (isCurrentPlayer(firstScore) || isCurrentPlayer(secondScore)) {
                    // hide divider if current player is in top 2
                    dividerView.setVisibility(GONE);
                    if (topScoresPayload.getCount() > 2) {
                        bindScore(topScoresPayload.get(2));
                    }
                }
            }
        } catch (IllegalStateException e) {
            FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("Max XP must be more than min XP! isSignedIn: " + isSignedIn));
        }
    }
}
