/*
 * Holds typed references to every view of the daily reward dialog, plus the view model it shows,
 * and provides the static bind entry points that turn an inflated dialog_daily_reward view into a
 * binding. The view fields are final and set once by the constructor, while mViewModel stays null
 * until the concrete binding assigns it. bind(view) uses DataBindingUtil's default component and
 * bind(view, component) takes one explicitly; both go through ViewDataBinding's own bind and cast
 * the result to this type.
 */
package de.dralelia.game2048.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.dralelia.game2048.R;
import de.dralelia.game2048.ui.dailyreward.DailyRewardViewModel;

/**
 * Abstract base for the daily reward dialog's layout: the five days, the claim buttons and the
 * countdown. The concrete binding passes every view to the constructor.
 */
public abstract class DialogDailyRewardBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final Button claimButton;

  @NonNull
  public final Button claimX2Button;

  @NonNull
  public final TextView closeButton;

  @NonNull
  public final TextView countdownText;

  @NonNull
  public final LinearLayout counter;

  /**
   * The five day cells come in parallel groups of border frame, diamond icon, diamond count text
   * and day label, and within each group the fields run first day to fifth day.
   */
  @NonNull
  public final FrameLayout firstDayBorderView;

  @NonNull
  public final FrameLayout secondDayBorderView;

  @NonNull
  public final FrameLayout thirdDayBorderView;

  @NonNull
  public final FrameLayout fourthDayBorderView;

  @NonNull
  public final FrameLayout fifthDayBorderView;

  @NonNull
  public final ImageView ivFirstDayDiamonds;

  @NonNull
  public final ImageView ivSecondDayDiamonds;

  @NonNull
  public final ImageView ivThirdDayDiamonds;

  @NonNull
  public final ImageView ivFourthDayDiamonds;

  @NonNull
  public final ImageView ivFifthDayDiamonds;

  @NonNull
  public final TextView tvFirstDayDiamonds;

  @NonNull
  public final TextView tvSecondDayDiamonds;

  @NonNull
  public final TextView tvThirdDayDiamonds;

  @NonNull
  public final TextView tvFourthDayDiamonds;

  @NonNull
  public final TextView tvFifthDayDiamonds;

  @NonNull
  public final TextView tvFirstDay;

  @NonNull
  public final TextView tvSecondDay;

  @NonNull
  public final TextView tvThirdDay;

  @NonNull
  public final TextView tvFourthDay;

  @NonNull
  public final TextView tvFifthDay;

  /**
   * Protected and unset here; DialogDailyRewardBindingImpl.setViewModel assigns it, and the same
   * class reads it both when binding the countdown and when a click arrives, so it is null until
   * then.
   */
  protected DailyRewardViewModel mViewModel;

  /**
   * _localFieldCount is how many observable fields the binding watches, and the concrete binding
   * passes 1. The view arguments must match the assignment order below: the day views share their
   * types, so a swapped pair still compiles but binds the wrong day.
   */
  protected DialogDailyRewardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout buttons, Button claimButton, Button claimX2Button, TextView closeButton,
      TextView countdownText, LinearLayout counter, FrameLayout firstDayBorderView,
      FrameLayout secondDayBorderView, FrameLayout thirdDayBorderView,
      FrameLayout fourthDayBorderView, FrameLayout fifthDayBorderView,
      ImageView ivFirstDayDiamonds, ImageView ivSecondDayDiamonds, ImageView ivThirdDayDiamonds,
      ImageView ivFourthDayDiamonds, ImageView ivFifthDayDiamonds, TextView tvFirstDayDiamonds,
      TextView tvSecondDayDiamonds, TextView tvThirdDayDiamonds, TextView tvFourthDayDiamonds,
      TextView tvFifthDayDiamonds, TextView tvFirstDay, TextView tvSecondDay,
      TextView tvThirdDay, TextView tvFourthDay, TextView tvFifthDay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttons = buttons;
    this.claimButton = claimButton;
    this.claimX2Button = claimX2Button;
    this.closeButton = closeButton;
    this.countdownText = countdownText;
    this.counter = counter;
    this.firstDayBorderView = firstDayBorderView;
    this.secondDayBorderView = secondDayBorderView;
    this.thirdDayBorderView = thirdDayBorderView;
    this.fourthDayBorderView = fourthDayBorderView;
    this.fifthDayBorderView = fifthDayBorderView;
    this.ivFirstDayDiamonds = ivFirstDayDiamonds;
    this.ivSecondDayDiamonds = ivSecondDayDiamonds;
    this.ivThirdDayDiamonds = ivThirdDayDiamonds;
    this.ivFourthDayDiamonds = ivFourthDayDiamonds;
    this.ivFifthDayDiamonds = ivFifthDayDiamonds;
    this.tvFirstDayDiamonds = tvFirstDayDiamonds;
    this.tvSecondDayDiamonds = tvSecondDayDiamonds;
    this.tvThirdDayDiamonds = tvThirdDayDiamonds;
    this.tvFourthDayDiamonds = tvFourthDayDiamonds;
    this.tvFifthDayDiamonds = tvFifthDayDiamonds;
    this.tvFirstDay = tvFirstDay;
    this.tvSecondDay = tvSecondDay;
    this.tvThirdDay = tvThirdDay;
    this.tvFourthDay = tvFourthDay;
    this.tvFifthDay = tvFifthDay;
  }

  @NonNull
  public static DialogDailyRewardBinding bind(@NonNull View view) {
    // Takes whatever DataBindingComponent DataBindingUtil has as its default, which is null when
    // none has been installed.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogDailyRewardBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the binding mapper which binding to build for this view; it returns a
    // ViewDataBinding, which is cast down to this base type.
    return (DialogDailyRewardBinding)bind(component, view, R.layout.dialog_daily_reward);
  }
}
