/*
 * Binds the fragment_create_food layout to typed fields. Either inflate overload inflates the
 * layout and passes its root to bind. bind looks up eleven child views by id and hands them, with
 * the root, to the private constructor. An instance exists only after every lookup has succeeded,
 * so callers can read any public field without a null check and use getRoot as the view to
 * display.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valterel.nutrition_planner.R;
import com.google.android.material.button.MaterialButton;

@SuppressWarnings("UnusedDeclaration")
public final class FragmentCreateFoodBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot; its type is ConstraintLayout because bind casts the
   * root to that class before construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backArrow;

  @NonNull
  public final EditText caloriesEditText;

  @NonNull
  public final EditText carbEditText;

  @NonNull
  public final MaterialButton createButton;

  @NonNull
  public final EditText fatEditText;

  @NonNull
  public final EditText fiberEditText;

  @NonNull
  public final RelativeLayout linearTitle;

  @NonNull
  public final TextView nutritionFact;

  @NonNull
  public final EditText proteinEditText;

  @NonNull
  public final EditText saturatedEditText;

  @NonNull
  public final TextView titleText;

  private FragmentCreateFoodBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backArrow, @NonNull EditText caloriesEditText,
      @NonNull EditText carbEditText, @NonNull MaterialButton createButton,
      @NonNull EditText fatEditText, @NonNull EditText fiberEditText,
      @NonNull RelativeLayout linearTitle, @NonNull TextView nutritionFact,
      @NonNull EditText proteinEditText, @NonNull EditText saturatedEditText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backArrow = backArrow;
    this.caloriesEditText = caloriesEditText;
    this.carbEditText = carbEditText;
    this.createButton = createButton;
    this.fatEditText = fatEditText;
    this.fiberEditText = fiberEditText;
    this.linearTitle = linearTitle;
    this.nutritionFact = nutritionFact;
    this.proteinEditText = proteinEditText;
    this.saturatedEditText = saturatedEditText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateFoodBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the inflater has no parent to build layout params for the root,
    // so this overload suits callers that attach the returned view themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateFoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params; attaching
    // separately keeps the result the layout root, whereas the inflater with true would return the
    // parent instead.
    View root = inflater.inflate(R.layout.fragment_create_food, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true, otherwise this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateFoodBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out to the single error path after the block; the block itself
    // ends in a return, so code after it runs only through a break.
    missingId: {
      id = R.id.backArrow;
      // findChildViewById searches the root's children for the id; null means the layout lacks the
      // view, and a view of another class makes the cast throw ClassCastException.
      ImageButton backArrow = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.calories_edit_text;
      EditText caloriesEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (caloriesEditText == null) {
        break missingId;
      }

      id = R.id.carb_edit_text;
      EditText carbEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (carbEditText == null) {
        break missingId;
      }

      id = R.id.create_button;
      MaterialButton createButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      id = R.id.fat_edit_text;
      EditText fatEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (fatEditText == null) {
        break missingId;
      }

      id = R.id.fiber_edit_text;
      EditText fiberEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (fiberEditText == null) {
        break missingId;
      }

      id = R.id.linear_title;
      RelativeLayout linearTitle = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearTitle == null) {
        break missingId;
      }

      id = R.id.nutritionFact;
      TextView nutritionFact = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nutritionFact == null) {
        break missingId;
      }

      id = R.id.protein_edit_text;
      EditText proteinEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (proteinEditText == null) {
        break missingId;
      }

      id = R.id.saturated_edit_text;
      EditText saturatedEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (saturatedEditText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's top element is not a
      // ConstraintLayout. Lookup order only decides which absent id is reported: if
      // calories_edit_text and title_text are both absent, the message names calories_edit_text.
      return new FragmentCreateFoodBinding((ConstraintLayout) rootView, backArrow,
          caloriesEditText, carbEditText, createButton, fatEditText, fiberEditText, linearTitle,
          nutritionFact, proteinEditText, saturatedEditText, titleText);
    }
    // id still holds the lookup that failed, and getResourceName turns it into its full
    // package:type/entry resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
