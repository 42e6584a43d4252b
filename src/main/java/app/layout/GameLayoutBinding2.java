/*
 * Binds a game screen layout whose root is a ConstraintLayout by looking up each required child
 * view by id once and keeping the results in final fields. bind is the only way in: it walks a
 * fixed list of ids, and the first lookup that returns null jumps out of a labeled block so the
 * failing id can be reported by resource name in a NullPointerException. When all lookups succeed,
 * the root and the found views go to the private constructor, which stores them, and getRoot later
 * returns that root. No view is looked up again after binding, so the fields reflect the hierarchy
 * as it was when bind ran.
 */
package app.layout;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.dralelia.numbergame.game.MainView;

/**
 * Implements ViewBinding, whose only contract is getRoot; the public fields are the rest of the
 * API and are read directly by callers.
 */
public final class GameLayoutBinding2 implements ViewBinding {
    /**
     * Private and reached only through getRoot, which narrows the return type to ConstraintLayout.
     */
    private final ConstraintLayout rootLayout;

    /**
     * topContainer and bottomContainer are looked up first, so a layout missing either one fails
     * before any icon or text is checked.
     */
    public final ConstraintLayout topContainer;

    public final ConstraintLayout bottomContainer;

    public final ImageView topIcon;

    public final ImageView secondIcon;

    public final ImageView thirdIcon;

    public final ImageView fourthIcon;

    public final TextView titleText;

    public final ImageView fifthIcon;

    public final TextView labelText;

    public final ImageView sixthIcon;

    public final TextView captionText;

    public final MaterialButton firstButton;

    public final MaterialButton secondButton;

    public final ImageView firstBadge;

    public final ImageView secondBadge;

    public final ImageView thirdBadge;

    public final TextView statusText;

    /**
     * Holds the same object as rootLayout, because bind passes the cast root view for both.
     */
    public final ConstraintLayout extraContainer;

    public final LinearLayout rowOne;

    public final LinearLayout rowTwo;

    public final LinearLayout rowThree;

    public final LinearLayout rowFour;

    public final FrameLayout frameOne;

    public final FrameLayout frameTwo;

    public final ImageView seventhIcon;

    public final TextView eighthText;

    /**
     * Typed as the app's own MainView, so the view under game_view must be that class or the
     * implicit cast in bind fails.
     */
    public final MainView gameView;

    /**
     * Only stored here; nothing in this class starts or configures the animation.
     */
    public final LottieAnimationView animationView;

    public final TextView ninthText;

    public final ImageView eighthIcon;

    public final ImageView ninthIcon;

    public final ImageView tenthIcon;

    public final TextView tenthText;

    public final TextView eleventhText;

    public final TextView twelfthText;

    public final TextView thirteenthText;

    public final TextView fourteenthText;

    public final TextView fifteenthText;

    public final TextView sixteenthText;

    public final TextView seventeenthText;

    /**
     * Private, so instances exist only after bind has found every view; the constructor does no
     * checks and just assigns each argument to the field of the same name.
     */
    private GameLayoutBinding2(ConstraintLayout rootLayout, ConstraintLayout topContainer,
            ConstraintLayout bottomContainer, ImageView topIcon, ImageView secondIcon, ImageView thirdIcon,
            ImageView fourthIcon, TextView titleText, ImageView fifthIcon, TextView labelText, ImageView sixthIcon,
            TextView captionText, MaterialButton firstButton, MaterialButton secondButton, ImageView firstBadge,
            ImageView secondBadge, ImageView thirdBadge, TextView statusText, ConstraintLayout extraContainer,
            LinearLayout rowOne, LinearLayout rowTwo, LinearLayout rowThree, LinearLayout rowFour,
            FrameLayout frameOne, FrameLayout frameTwo, ImageView seventhIcon, TextView eighthText,
            MainView gameView, LottieAnimationView animationView, TextView ninthText, ImageView eighthIcon,
            ImageView ninthIcon, ImageView tenthIcon, TextView tenthText, TextView eleventhText,
            TextView twelfthText, TextView thirteenthText, TextView fourteenthText, TextView fifteenthText,
            TextView sixteenthText, TextView seventeenthText) {
        this.rootLayout = rootLayout;
        this.topContainer = topContainer;
        this.bottomContainer = bottomContainer;
        this.topIcon = topIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
        this.titleText = titleText;
        this.fifthIcon = fifthIcon;
        this.labelText = labelText;
        this.sixthIcon = sixthIcon;
        this.captionText = captionText;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.firstBadge = firstBadge;
        this.secondBadge = secondBadge;
        this.thirdBadge = thirdBadge;
        this.statusText = statusText;
        this.extraContainer = extraContainer;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.rowFour = rowFour;
        this.frameOne = frameOne;
        this.frameTwo = frameTwo;
        this.seventhIcon = seventhIcon;
        this.eighthText = eighthText;
        this.gameView = gameView;
        this.animationView = animationView;
        this.ninthText = ninthText;
        this.eighthIcon = eighthIcon;
        this.ninthIcon = ninthIcon;
        this.tenthIcon = tenthIcon;
        this.tenthText = tenthText;
        this.eleventhText = eleventhText;
        this.twelfthText = twelfthText;
        this.thirteenthText = thirteenthText;
        this.fourteenthText = fourteenthText;
        this.fifteenthText = fifteenthText;
        this.sixteenthText = sixteenthText;
        this.seventeenthText = seventeenthText;
    }

    /**
     * Returns the view that bind was called with, already cast to ConstraintLayout.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Throws NullPointerException naming the first missing id, and ClassCastException if rootView
     * is not a ConstraintLayout or a found view is not the declared type. For example, if every
     * lookup up to third_icon succeeds but fourth_icon is absent, id still holds R.id.fourth_icon
     * when the break happens. The message then ends with that id's full resource name, in the form
     * package:id/fourth_icon.
     */
    public static GameLayoutBinding2 bind(View rootView) {
        int id;
        // Every lookup that returns null breaks out of this block to the code after it, and only a
        // complete run reaches the return inside, so reaching the throw always means a view is
        // missing. The label shares its name with a String local declared later, which Java allows
        // because labels live in their own namespace.
        missingId: {
            // id is assigned before each lookup rather than after, so at any break it holds
            // exactly the id that failed.
            id = R.id.top_container;
            // ViewBindings.findChildViewById searches the children of rootView and their
            // descendants but not rootView itself, so an id placed on the root would not be found.
            // It also returns null when rootView is not a ViewGroup, which ends the method right
            // here at top_container.
            ConstraintLayout topContainer = ViewBindings.findChildViewById(rootView, id);
            if (topContainer == null) {
                break missingId;
            }

            id = R.id.bottom_container;
            ConstraintLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
            if (bottomContainer == null) {
                break missingId;
            }

            id = R.id.top_icon;
            ImageView topIcon = ViewBindings.findChildViewById(rootView, id);
            if (topIcon == null) {
                break missingId;
            }

            id = R.id.second_icon;
            ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
            if (secondIcon == null) {
                break missingId;
            }

            id = R.id.third_icon;
            ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
            if (thirdIcon == null) {
                break missingId;
            }

            id = R.id.fourth_icon;
            ImageView fourthIcon = ViewBindings.findChildViewById(rootView, id);
            if (fourthIcon == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.fifth_icon;
            ImageView fifthIcon = ViewBindings.findChildViewById(rootView, id);
            if (fifthIcon == null) {
                break missingId;
            }

            id = R.id.label_text;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = R.id.sixth_icon;
            ImageView sixthIcon = ViewBindings.findChildViewById(rootView, id);
            if (sixthIcon == null) {
                break missingId;
            }

            id = R.id.caption_text;
            TextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            id = R.id.first_button;
            // findChildViewById is generic, so the found view is cast to MaterialButton at this
            // assignment; a view of another type under first_button throws ClassCastException here
            // instead of reaching the missing-id report.
            MaterialButton firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = R.id.second_button;
            MaterialButton secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = R.id.first_badge;
            ImageView firstBadge = ViewBindings.findChildViewById(rootView, id);
            if (firstBadge == null) {
                break missingId;
            }

            id = R.id.second_badge;
            ImageView secondBadge = ViewBindings.findChildViewById(rootView, id);
            if (secondBadge == null) {
                break missingId;
            }

            id = R.id.third_badge;
            ImageView thirdBadge = ViewBindings.findChildViewById(rootView, id);
            if (thirdBadge == null) {
                break missingId;
            }

            id = R.id.status_text;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            // No lookup here: the root itself becomes extraContainer, and this cast throws
            // ClassCastException if the root is not a ConstraintLayout. id is left at status_text,
            // which has already passed, so this step can never be named in the missing-id message.
            ConstraintLayout extraContainer = (ConstraintLayout) rootView;

            id = R.id.row_one;
            LinearLayout rowOne = ViewBindings.findChildViewById(rootView, id);
            if (rowOne == null) {
                break missingId;
            }

            id = R.id.row_two;
            LinearLayout rowTwo = ViewBindings.findChildViewById(rootView, id);
            if (rowTwo == null) {
                break missingId;
            }

            id = R.id.row_three;
            LinearLayout rowThree = ViewBindings.findChildViewById(rootView, id);
            if (rowThree == null) {
                break missingId;
            }

            id = R.id.row_four;
            LinearLayout rowFour = ViewBindings.findChildViewById(rootView, id);
            if (rowFour == null) {
                break missingId;
            }

            id = R.id.frame_one;
            FrameLayout frameOne = ViewBindings.findChildViewById(rootView, id);
            if (frameOne == null) {
                break missingId;
            }

            id = R.id.frame_two;
            FrameLayout frameTwo = ViewBindings.findChildViewById(rootView, id);
            if (frameTwo == null) {
                break missingId;
            }

            id = R.id.seventh_icon;
            ImageView seventhIcon = ViewBindings.findChildViewById(rootView, id);
            if (seventhIcon == null) {
                break missingId;
            }

            id = R.id.eighth_text;
            TextView eighthText = ViewBindings.findChildViewById(rootView, id);
            if (eighthText == null) {
                break missingId;
            }

            id = R.id.game_view;
            // Lookups keep the same fixed order, so a missing game_view is reported only if every
            // earlier id was found; only the first absent id is ever named.
            MainView gameView = ViewBindings.findChildViewById(rootView, id);
            if (gameView == null) {
                break missingId;
            }

            id = R.id.animation_view;
            LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
            if (animationView == null) {
                break missingId;
            }

            id = R.id.ninth_text;
            TextView ninthText = ViewBindings.findChildViewById(rootView, id);
            if (ninthText == null) {
                break missingId;
            }

            id = R.id.eighth_icon;
            ImageView eighthIcon = ViewBindings.findChildViewById(rootView, id);
            if (eighthIcon == null) {
                break missingId;
            }

            id = R.id.ninth_icon;
            ImageView ninthIcon = ViewBindings.findChildViewById(rootView, id);
            if (ninthIcon == null) {
                break missingId;
            }

            id = R.id.tenth_icon;
            ImageView tenthIcon = ViewBindings.findChildViewById(rootView, id);
            if (tenthIcon == null) {
                break missingId;
            }

            id = R.id.tenth_text;
            TextView tenthText = ViewBindings.findChildViewById(rootView, id);
            if (tenthText == null) {
                break missingId;
            }

            id = R.id.eleventh_text;
            TextView eleventhText = ViewBindings.findChildViewById(rootView, id);
            if (eleventhText == null) {
                break missingId;
            }

            id = R.id.twelfth_text;
            TextView twelfthText = ViewBindings.findChildViewById(rootView, id);
            if (twelfthText == null) {
                break missingId;
            }

            id = R.id.thirteenth_text;
            TextView thirteenthText = ViewBindings.findChildViewById(rootView, id);
            if (thirteenthText == null) {
                break missingId;
            }

            id = R.id.fourteenth_text;
            TextView fourteenthText = ViewBindings.findChildViewById(rootView, id);
            if (fourteenthText == null) {
                break missingId;
            }

            id = R.id.fifteenth_text;
            TextView fifteenthText = ViewBindings.findChildViewById(rootView, id);
            if (fifteenthText == null) {
                break missingId;
            }

            id = R.id.sixteenth_text;
            TextView sixteenthText = ViewBindings.findChildViewById(rootView, id);
            if (sixteenthText == null) {
                break missingId;
            }

            // The last required lookup; once seventeenth_text is found, every argument for the
            // constructor is non-null.
            id = R.id.seventeenth_text;
            TextView seventeenthText = ViewBindings.findChildViewById(rootView, id);
            if (seventeenthText == null) {
                break missingId;
            }

            // The cast root is passed both as the root and as extraContainer, so both refer to one
            // view. Arguments must follow the constructor's parameter order, and the compiler
            // checks that only by type, even though many neighbouring parameters share a type.
            return new GameLayoutBinding2((ConstraintLayout) rootView, topContainer, bottomContainer, topIcon,
                    secondIcon, thirdIcon, fourthIcon, titleText, fifthIcon, labelText, sixthIcon, captionText,
                    firstButton, secondButton, firstBadge, secondBadge, thirdBadge, statusText, extraContainer, rowOne,
                    rowTwo, rowThree, rowFour, frameOne, frameTwo, seventhIcon, eighthText, gameView, animationView,
                    ninthText, eighthIcon, ninthIcon, tenthIcon, tenthText, eleventhText, twelfthText, thirteenthText,
                    fourteenthText, fifteenthText, sixteenthText, seventeenthText);
        }
        // Reached only by a break; getResourceName turns the numeric id into its
        // package:type/entry name for a readable message.
        String missingId = rootView.getResources().getResourceName(id);
        // Binding fails as a whole with this exception; no partly filled instance is ever
        // returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
