/*
 * Binds a form layout with a LinearLayout root to seventeen child views: six EditTexts, four
 * RadioButtons, one TextView, four LinearLayouts, a MaterialButton and a ProgressBar. Both inflate
 * overloads hand the inflated root to bind. bind looks up every child by id in alphabetical order
 * of id and throws on the first one it cannot find, so a binding exists only when all seventeen
 * are present. Callers then read the public final fields directly; the class holds no other state
 * and does nothing after construction.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentSetupAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All seventeen public fields are non-null in any instance, because bind throws before calling
   * the constructor if any lookup returns null.
   */
  @NonNull
  public final EditText ageEditText;

  @NonNull
  public final RadioButton cmButton;

  @NonNull
  public final EditText emailEditText;

  /**
   * Typed as TextView, unlike the RadioButton fields beside it. Any TextView subclass in the
   * layout satisfies the lookup, but only TextView methods are available without a cast.
   */
  @NonNull
  public final TextView feetButton;

  @NonNull
  public final LinearLayout femaleView;

  @NonNull
  public final EditText heightEditText;

  /**
   * Holds a different id from heightFeetView below; the EditText and the LinearLayout are bound
   * and checked separately.
   */
  @NonNull
  public final EditText heightFeetEditText;

  @NonNull
  public final LinearLayout heightFeetView;

  @NonNull
  public final RadioButton inchButton;

  @NonNull
  public final RadioButton kgButton;

  @NonNull
  public final RadioButton lbsButton;

  @NonNull
  public final LinearLayout maleView;

  @NonNull
  public final EditText nameEditText;

  @NonNull
  public final LinearLayout nameEmailView;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final EditText weightEditText;

  /**
   * Private and called only from bind. Parameters follow the same alphabetical id order as the
   * lookups, so adding a view means changing the field list, this signature and the call in bind
   * together.
   */
  private FragmentSetupAboutBinding(@NonNull LinearLayout rootView, @NonNull EditText ageEditText,
      @NonNull RadioButton cmButton, @NonNull EditText emailEditText, @NonNull TextView feetButton,
      @NonNull LinearLayout femaleView, @NonNull EditText heightEditText,
      @NonNull EditText heightFeetEditText, @NonNull LinearLayout heightFeetView,
      @NonNull RadioButton inchButton, @NonNull RadioButton kgButton,
      @NonNull RadioButton lbsButton, @NonNull LinearLayout maleView,
      @NonNull EditText nameEditText, @NonNull LinearLayout nameEmailView,
      @NonNull MaterialButton nextButton, @NonNull ProgressBar progressView,
      @NonNull EditText weightEditText) {
    this.rootView = rootView;
    this.ageEditText = ageEditText;
    this.cmButton = cmButton;
    this.emailEditText = emailEditText;
    this.feetButton = feetButton;
    this.femaleView = femaleView;
    this.heightEditText = heightEditText;
    this.heightFeetEditText = heightFeetEditText;
    this.heightFeetView = heightFeetView;
    this.inchButton = inchButton;
    this.kgButton = kgButton;
    this.lbsButton = lbsButton;
    this.maleView = maleView;
    this.nameEditText = nameEditText;
    this.nameEmailView = nameEmailView;
    this.nextButton = nextButton;
    this.progressView = progressView;
    this.weightEditText = weightEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetupAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetupAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the LinearLayout root and parent only
    // provides layout params. When attachToParent is true, addView does the attaching and parent
    // must be non-null.
    View root = inflater.inflate(R.layout.fragment_setup_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetupAboutBinding bind(@NonNull View rootView) {
    // Leaves the block on the first missing view; id then names that view.
    int id;
    missingId: {
      // id is assigned before each lookup, not after, so it already holds the failing id when a
      // break fires.
      id = R.id.age_edit_text;
      EditText ageEditText = ViewBindings.findChildViewById(rootView, id);
      if (ageEditText == null) {
        break missingId;
      }

      id = R.id.cm_button;
      RadioButton cmButton = ViewBindings.findChildViewById(rootView, id);
      if (cmButton == null) {
        break missingId;
      }

      id = R.id.email_edit_text;
      EditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.feet_button;
      // If the view with this id is not a TextView, the assignment throws ClassCastException
      // instead of reaching the missing-view path.
      TextView feetButton = ViewBindings.findChildViewById(rootView, id);
      if (feetButton == null) {
        break missingId;
      }

      id = R.id.female_view;
      LinearLayout femaleView = ViewBindings.findChildViewById(rootView, id);
      if (femaleView == null) {
        break missingId;
      }

      id = R.id.height_edit_text;
      EditText heightEditText = ViewBindings.findChildViewById(rootView, id);
      if (heightEditText == null) {
        break missingId;
      }

      id = R.id.height_feet_edit_text;
      EditText heightFeetEditText = ViewBindings.findChildViewById(rootView, id);
      if (heightFeetEditText == null) {
        break missingId;
      }

      id = R.id.height_feet_view;
      LinearLayout heightFeetView = ViewBindings.findChildViewById(rootView, id);
      if (heightFeetView == null) {
        break missingId;
      }

      id = R.id.inch_button;
      RadioButton inchButton = ViewBindings.findChildViewById(rootView, id);
      if (inchButton == null) {
        break missingId;
      }

      id = R.id.kg_button;
      RadioButton kgButton = ViewBindings.findChildViewById(rootView, id);
      if (kgButton == null) {
        break missingId;
      }

      id = R.id.lbs_button;
      RadioButton lbsButton = ViewBindings.findChildViewById(rootView, id);
      if (lbsButton == null) {
        break missingId;
      }

      id = R.id.male_view;
      LinearLayout maleView = ViewBindings.findChildViewById(rootView, id);
      if (maleView == null) {
        break missingId;
      }

      id = R.id.name_edit_text;
      EditText nameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.name_email_view;
      LinearLayout nameEmailView = ViewBindings.findChildViewById(rootView, id);
      if (nameEmailView == null) {
        break missingId;
      }

      id = R.id.next_button;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.weight_edit_text;
      EditText weightEditText = ViewBindings.findChildViewById(rootView, id);
      if (weightEditText == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed. The cast requires the layout root to be
      // a LinearLayout and throws ClassCastException otherwise.
      return new FragmentSetupAboutBinding((LinearLayout) rootView, ageEditText, cmButton,
          emailEditText, feetButton, femaleView, heightEditText, heightFeetEditText,
          heightFeetView, inchButton, kgButton, lbsButton, maleView, nameEditText, nameEmailView,
          nextButton, progressView, weightEditText);
    }
    // For example, with kg_button and weight_edit_text both absent, the first nine lookups pass
    // and the kg_button check breaks with id equal to R.id.kg_button. The exception reports only
    // kg_button; weight_edit_text is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of inflate or bind are not made to handle it, and a
    // layout missing a required view fails at binding time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
