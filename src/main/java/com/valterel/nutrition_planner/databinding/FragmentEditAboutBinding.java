/*
 * Binds the fragment_edit_about layout, which holds edit texts, four radio buttons, a progress bar
 * and several layouts, to typed public fields. The inflate overloads inflate the layout and pass
 * its root to bind. bind checks fourteen ids one after another and builds the binding through the
 * private constructor only when all of them are found. Every field of an instance is therefore
 * non-null, and getRoot returns the LinearLayout to display.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valterel.nutrition_planner.R;
import com.google.android.material.button.MaterialButton;

@SuppressWarnings("UnusedDeclaration")
public final class FragmentEditAboutBinding implements ViewBinding {
  /**
   * Typed LinearLayout, unlike a ConstraintLayout root, because bind casts this layout's root to
   * LinearLayout; getRoot's return type follows from it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText ageEditText;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final RadioButton cmRadioButton;

  @NonNull
  public final LinearLayout femaleLayout;

  @NonNull
  public final EditText heightEditText;

  @NonNull
  public final RadioButton inchesRadioButton;

  @NonNull
  public final RadioButton kgRadioButton;

  @NonNull
  public final RadioButton lbsRadioButton;

  @NonNull
  public final LinearLayout linearCheckIn;

  @NonNull
  public final LinearLayout maleLayout;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final EditText weightEditText;

  private FragmentEditAboutBinding(@NonNull LinearLayout rootView, @NonNull EditText ageEditText,
      @NonNull ImageButton backButton, @NonNull RadioButton cmRadioButton,
      @NonNull LinearLayout femaleLayout, @NonNull EditText heightEditText,
      @NonNull RadioButton inchesRadioButton, @NonNull RadioButton kgRadioButton,
      @NonNull RadioButton lbsRadioButton, @NonNull LinearLayout linearCheckIn,
      @NonNull LinearLayout maleLayout, @NonNull MaterialButton nextButton,
      @NonNull ProgressBar progressView, @NonNull TextView titleText,
      @NonNull EditText weightEditText) {
    this.rootView = rootView;
    this.ageEditText = ageEditText;
    this.backButton = backButton;
    this.cmRadioButton = cmRadioButton;
    this.femaleLayout = femaleLayout;
    this.heightEditText = heightEditText;
    this.inchesRadioButton = inchesRadioButton;
    this.kgRadioButton = kgRadioButton;
    this.lbsRadioButton = lbsRadioButton;
    this.linearCheckIn = linearCheckIn;
    this.maleLayout = maleLayout;
    this.nextButton = nextButton;
    this.progressView = progressView;
    this.titleText = titleText;
    this.weightEditText = weightEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot derive layout params for the root, and nothing is
    // attached; the caller places the returned view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root; the parent only provides
    // layout params, and attaching happens below when asked.
    View root = inflater.inflate(R.layout.fragment_edit_about, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; with a null parent this line
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditAboutBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // The labeled block funnels all fourteen failed lookups into one error path; success leaves
    // through the return at the end of the block, so the code after it only runs after a break.
    missingId: {
      id = R.id.age_edit_text;
      // Looks the id up among rootView's children; null stops binding, and a view of another class
      // fails the cast with ClassCastException.
      EditText ageEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (ageEditText == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cm_radio_button;
      // The three other radio buttons follow the same rule: each id must resolve to a RadioButton,
      // and a missing one stops binding at its own step.
      RadioButton cmRadioButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (cmRadioButton == null) {
        break missingId;
      }

      id = R.id.female_layout;
      LinearLayout femaleLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (femaleLayout == null) {
        break missingId;
      }

      id = R.id.height_edit_text;
      EditText heightEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (heightEditText == null) {
        break missingId;
      }

      id = R.id.inches_radio_button;
      RadioButton inchesRadioButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (inchesRadioButton == null) {
        break missingId;
      }

      id = R.id.kg_radio_button;
      RadioButton kgRadioButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (kgRadioButton == null) {
        break missingId;
      }

      id = R.id.lbs_radio_button;
      RadioButton lbsRadioButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (lbsRadioButton == null) {
        break missingId;
      }

      id = R.id.linear_checkIn;
      // linear_checkIn, female_layout and male_layout must each be a LinearLayout; any other
      // ViewGroup type there fails the cast.
      LinearLayout linearCheckIn = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearCheckIn == null) {
        break missingId;
      }

      id = R.id.male_layout;
      LinearLayout maleLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (maleLayout == null) {
        break missingId;
      }

      id = R.id.next_button;
      MaterialButton nextButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ProgressBar progressView = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.weight_edit_text;
      EditText weightEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (weightEditText == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, which throws ClassCastException if the layout's top
      // element is another type. Since lookups stop at the first null, only one absent id is ever
      // reported: with age_edit_text and weight_edit_text both absent, the exception names
      // age_edit_text.
      return new FragmentEditAboutBinding((LinearLayout) rootView, ageEditText, backButton,
          cmRadioButton, femaleLayout, heightEditText, inchesRadioButton, kgRadioButton,
          lbsRadioButton, linearCheckIn, maleLayout, nextButton, progressView, titleText,
          weightEditText);
    }
    // id was reassigned just before the failing lookup, so it names the absent view;
    // getResourceName turns it into a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException carrying the view's resource name, and no
    // binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
