/*
 * Binds the fragment_create_food_one layout to typed fields, including a spinner, three edit texts
 * and an image view. Both inflate overloads inflate that layout and pass its root to bind. bind
 * finds twelve child views by id in a fixed order and hands them to the private constructor.
 * Because the constructor is reached only when no lookup returned null, every public field is
 * non-null on any instance, and getRoot gives the ConstraintLayout to display.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valterel.nutrition_planner.R;
import com.google.android.material.button.MaterialButton;

@SuppressWarnings("UnusedDeclaration")
public final class FragmentCreateFoodOneBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; typed ConstraintLayout to match the cast made in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backArrow;

  @NonNull
  public final EditText brandNameEditText;

  @NonNull
  public final EditText foodNameEditText;

  @NonNull
  public final RelativeLayout linearTitle;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final LinearLayout relativeBarcode;

  @NonNull
  public final ImageView scannerImageview;

  @NonNull
  public final EditText servingEditText;

  @NonNull
  public final AppCompatSpinner spUnit;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tvServing;

  @NonNull
  public final TextView tvUnit;

  private FragmentCreateFoodOneBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backArrow, @NonNull EditText brandNameEditText,
      @NonNull EditText foodNameEditText, @NonNull RelativeLayout linearTitle,
      @NonNull MaterialButton nextButton, @NonNull LinearLayout relativeBarcode,
      @NonNull ImageView scannerImageview, @NonNull EditText servingEditText,
      @NonNull AppCompatSpinner spUnit, @NonNull TextView titleText, @NonNull TextView tvServing,
      @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.backArrow = backArrow;
    this.brandNameEditText = brandNameEditText;
    this.foodNameEditText = foodNameEditText;
    this.linearTitle = linearTitle;
    this.nextButton = nextButton;
    this.relativeBarcode = relativeBarcode;
    this.scannerImageview = scannerImageview;
    this.servingEditText = servingEditText;
    this.spUnit = spUnit;
    this.titleText = titleText;
    this.tvServing = tvServing;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateFoodOneBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root is inflated without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateFoodOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only for layout params; attachToRoot stays false so the
    // call returns the layout root, not the parent.
    View root = inflater.inflate(R.layout.fragment_create_food_one, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, and parent must then be non-null or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateFoodOneBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // Every lookup below breaks to the shared failure path on null, and the block ends in a
    // return, so the lines after the block run only on a failed lookup.
    missingId: {
      id = R.id.backArrow;
      // A null result means no child of rootView has this id; a child of a different class would
      // instead fail the cast with ClassCastException.
      ImageButton backArrow = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.brandName_edit_text;
      EditText brandNameEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (brandNameEditText == null) {
        break missingId;
      }

      id = R.id.foodName_edit_text;
      EditText foodNameEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (foodNameEditText == null) {
        break missingId;
      }

      id = R.id.linear_title;
      RelativeLayout linearTitle = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearTitle == null) {
        break missingId;
      }

      id = R.id.next_button;
      MaterialButton nextButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.relative_barcode;
      LinearLayout relativeBarcode = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (relativeBarcode == null) {
        break missingId;
      }

      id = R.id.scanner_Imageview;
      ImageView scannerImageview = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (scannerImageview == null) {
        break missingId;
      }

      id = R.id.serving_edit_text;
      EditText servingEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (servingEditText == null) {
        break missingId;
      }

      id = R.id.sp_Unit;
      // The cast needs the sp_Unit view to be an AppCompatSpinner or a subclass of it; a plain
      // Spinner in the layout would fail here.
      AppCompatSpinner spUnit = (AppCompatSpinner) ViewBindings.findChildViewById(rootView, id);
      if (spUnit == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_serving;
      TextView tvServing = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvServing == null) {
        break missingId;
      }

      id = R.id.tv_Unit;
      TextView tvUnit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeeded; the root must itself be a
      // ConstraintLayout or this cast throws ClassCastException.
      return new FragmentCreateFoodOneBinding((ConstraintLayout) rootView, backArrow,
          brandNameEditText, foodNameEditText, linearTitle, nextButton, relativeBarcode,
          scannerImageview, servingEditText, spUnit, titleText, tvServing, tvUnit);
    }
    // id names the first lookup that came back null, since each break happens right after id is
    // reassigned; getResourceName converts it to a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
