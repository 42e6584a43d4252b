/*
 * Declares the data binding for the dialog_daily_reward layout: its fields hold direct references
 * to the layout's buttons, rows, slots, icons and amount texts, all set once by the constructor.
 * The class is abstract, so instances come from the static bind methods. Those methods hand the
 * view to ViewDataBinding's own binding lookup for that layout id and cast the result to this
 * type. A view model reference is kept for the binding's expressions, but this class neither sets
 * nor reads it.
 */
package app.layout;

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

public abstract class DailyRewardBinding extends ViewDataBinding {
  /**
   * Every view field is final, marked non-null and assigned exactly once from the matching
   * constructor argument, so callers can use them without null checks once a binding exists.
   */
  @NonNull
  public final Button claimButton;

  @NonNull
  public final ImageView rewardIcon;

  @NonNull
  public final Button collectButton;

  @NonNull
  public final LinearLayout firstRewardRow;

  @NonNull
  public final LinearLayout secondRewardRow;

  @NonNull
  public final TextView rewardTitle;

  @NonNull
  public final FrameLayout firstSlot;

  @NonNull
  public final FrameLayout secondSlot;

  @NonNull
  public final FrameLayout thirdSlot;

  @NonNull
  public final FrameLayout fourthSlot;

  @NonNull
  public final FrameLayout fifthSlot;

  @NonNull
  public final FrameLayout sixthSlot;

  @NonNull
  public final FrameLayout seventhSlot;

  @NonNull
  public final ImageView firstSlotIcon;

  @NonNull
  public final ImageView secondSlotIcon;

  @NonNull
  public final ImageView thirdSlotIcon;

  @NonNull
  public final ImageView fourthSlotIcon;

  @NonNull
  public final ImageView fifthSlotIcon;

  /**
   * The eighth to eleventh slots are declared after the slot icons, and the constructor takes its
   * arguments in this same declaration order; any caller passing views by position must follow it,
   * not the numeric order of the names.
   */
  @NonNull
  public final FrameLayout eighthSlot;

  @NonNull
  public final FrameLayout ninthSlot;

  @NonNull
  public final FrameLayout tenthSlot;

  @NonNull
  public final FrameLayout eleventhSlot;

  @NonNull
  public final TextView firstAmountText;

  @NonNull
  public final TextView secondAmountText;

  @NonNull
  public final TextView thirdAmountText;

  @NonNull
  public final TextView fourthAmountText;

  @NonNull
  public final TextView fifthAmountText;

  @NonNull
  public final TextView sixthAmountText;

  @NonNull
  public final TextView seventhAmountText;

  @NonNull
  public final TextView eighthAmountText;

  @NonNull
  public final TextView ninthAmountText;

  @NonNull
  public final TextView tenthAmountText;

  @NonNull
  public final TextView eleventhAmountText;

  @NonNull
  public final TextView twelfthAmountText;

  @NonNull
  public final TextView thirteenthAmountText;

  /**
   * Starts null; only subclasses can assign it, since it is protected and this class has no
   * setter.
   */
  protected DailyRewardViewModel mViewModel;

  /**
   * _localFieldCount goes straight to ViewDataBinding and tells it how many observable fields the
   * binding may track; the view arguments are stored as given, without checks.
   */
  protected DailyRewardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button claimButton, ImageView rewardIcon, Button collectButton,
      LinearLayout firstRewardRow, LinearLayout secondRewardRow, TextView rewardTitle,
      FrameLayout firstSlot, FrameLayout secondSlot, FrameLayout thirdSlot,
      FrameLayout fourthSlot, FrameLayout fifthSlot, FrameLayout sixthSlot,
      FrameLayout seventhSlot, ImageView firstSlotIcon, ImageView secondSlotIcon,
      ImageView thirdSlotIcon, ImageView fourthSlotIcon, ImageView fifthSlotIcon,
      FrameLayout eighthSlot, FrameLayout ninthSlot, FrameLayout tenthSlot,
      FrameLayout eleventhSlot, TextView firstAmountText, TextView secondAmountText,
      TextView thirdAmountText, TextView fourthAmountText, TextView fifthAmountText,
      TextView sixthAmountText, TextView seventhAmountText, TextView eighthAmountText,
      TextView ninthAmountText, TextView tenthAmountText, TextView eleventhAmountText,
      TextView twelfthAmountText, TextView thirteenthAmountText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.claimButton = claimButton;
    this.rewardIcon = rewardIcon;
    this.collectButton = collectButton;
    this.firstRewardRow = firstRewardRow;
    this.secondRewardRow = secondRewardRow;
    this.rewardTitle = rewardTitle;
    this.firstSlot = firstSlot;
    this.secondSlot = secondSlot;
    this.thirdSlot = thirdSlot;
    this.fourthSlot = fourthSlot;
    this.fifthSlot = fifthSlot;
    this.sixthSlot = sixthSlot;
    this.seventhSlot = seventhSlot;
    this.firstSlotIcon = firstSlotIcon;
    this.secondSlotIcon = secondSlotIcon;
    this.thirdSlotIcon = thirdSlotIcon;
    this.fourthSlotIcon = fourthSlotIcon;
    this.fifthSlotIcon = fifthSlotIcon;
    this.eighthSlot = eighthSlot;
    this.ninthSlot = ninthSlot;
    this.tenthSlot = tenthSlot;
    this.eleventhSlot = eleventhSlot;
    this.firstAmountText = firstAmountText;
    this.secondAmountText = secondAmountText;
    this.thirdAmountText = thirdAmountText;
    this.fourthAmountText = fourthAmountText;
    this.fifthAmountText = fifthAmountText;
    this.sixthAmountText = sixthAmountText;
    this.seventhAmountText = seventhAmountText;
    this.eighthAmountText = eighthAmountText;
    this.ninthAmountText = ninthAmountText;
    this.tenthAmountText = tenthAmountText;
    this.eleventhAmountText = eleventhAmountText;
    this.twelfthAmountText = twelfthAmountText;
    this.thirteenthAmountText = thirteenthAmountText;
  }

  /**
   * Uses the default component from DataBindingUtil, which is null unless the app has set one.
   */
  public static DailyRewardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DailyRewardBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from dialog_daily_reward, since the inherited bind
    // chooses the binding class by that layout id.
    return (DailyRewardBinding)bind(component, view, R.layout.dialog_daily_reward);
  }
}
