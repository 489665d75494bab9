/*
 * Holds typed references to nine child views of one inflated layout, so callers reach them without
 * repeated lookups. Both inflate overloads build the view tree from the layout resource and pass
 * it to bind. bind also accepts a tree that already exists. It finds every required child by ID
 * and then either fills all fields through the private constructor or throws, naming the first ID
 * it could not find. Every reference is final, so a binding keeps pointing at the views it was
 * built with.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valterel.nutrition_planner.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentEditFatCalculatorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText bodyFatEditText;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final RadioButton cmButton;

  @NonNull
  public final MaterialButton completeButton;

  @NonNull
  public final EditText hipEditText;

  @NonNull
  public final EditText neckEditText;

  @NonNull
  public final LinearLayout tabLayout;

  @NonNull
  public final TextView topTitleText;

  @NonNull
  public final EditText waistEditText;

  private FragmentEditFatCalculatorBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText bodyFatEditText, @NonNull ImageButton closeButton,
      @NonNull RadioButton cmButton, @NonNull MaterialButton completeButton,
      @NonNull EditText hipEditText, @NonNull EditText neckEditText,
      @NonNull LinearLayout tabLayout, @NonNull TextView topTitleText,
      @NonNull EditText waistEditText) {
    this.rootView = rootView;
    this.bodyFatEditText = bodyFatEditText;
    this.closeButton = closeButton;
    this.cmButton = cmButton;
    this.completeButton = completeButton;
    this.hipEditText = hipEditText;
    this.neckEditText = neckEditText;
    this.tabLayout = tabLayout;
    this.topTitleText = topTitleText;
    this.waistEditText = waistEditText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditFatCalculatorBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditFatCalculatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the call return the inflated root rather than the parent, while a
    // non-null parent still supplies layout params; attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_edit_fat_calculator, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditFatCalculatorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before the search, so breaking out leaves id holding the ID of
    // the view that was missing. The checks run in a fixed order and stop at the first miss.
    missingId: {
      id = R.id.body_fat_edit_text;
      EditText bodyFatEditText = ViewBindings.findChildViewById(rootView, id);
      if (bodyFatEditText == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.cm_button;
      RadioButton cmButton = ViewBindings.findChildViewById(rootView, id);
      if (cmButton == null) {
        break missingId;
      }

      id = R.id.complete_button;
      MaterialButton completeButton = ViewBindings.findChildViewById(rootView, id);
      if (completeButton == null) {
        break missingId;
      }

      id = R.id.hip_edit_text;
      EditText hipEditText = ViewBindings.findChildViewById(rootView, id);
      if (hipEditText == null) {
        break missingId;
      }

      id = R.id.neck_edit_text;
      EditText neckEditText = ViewBindings.findChildViewById(rootView, id);
      if (neckEditText == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      LinearLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.top_title_text;
      TextView topTitleText = ViewBindings.findChildViewById(rootView, id);
      if (topTitleText == null) {
        break missingId;
      }

      id = R.id.waist_edit_text;
      EditText waistEditText = ViewBindings.findChildViewById(rootView, id);
      if (waistEditText == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned a view.
      return new FragmentEditFatCalculatorBinding((ConstraintLayout) rootView, bodyFatEditText,
          closeButton, cmButton, completeButton, hipEditText, neckEditText, tabLayout, topTitleText,
          waistEditText);
    }
    // getResourceName turns the numeric ID into its package:type/entry name. For example, if only
    // close_button is absent, the first lookup succeeds, the second breaks, and the message names
    // the close_button ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
