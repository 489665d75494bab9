/*
 * Holds references to the twenty-two views of the completed check-in layout: measurement and
 * nutrition text fields, a photo RecyclerView, a ComposeView, a progress bar and a MaterialButton.
 * Either inflate overload inflates the layout and passes its root to bind. bind resolves each view
 * by id in field order and only then builds the instance through the private constructor. When a
 * view is absent, bind throws a NullPointerException carrying the resource name of the first
 * absent id, so a returned binding always has every field non-null.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valterel.nutrition_planner.R;
import com.google.android.material.button.MaterialButton;

@SuppressWarnings("ALL")
public final class FragmentCompletedCheckInBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appetiteTextview;

  @NonNull
  public final TextView armTextview;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView carbsTextview;

  @NonNull
  public final TextView chestTextview;

  /**
   * A ComposeView lets this view-based layout host Compose content; this class only exposes it and
   * sets no content on it.
   */
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final MaterialButton deleteButton;

  @NonNull
  public final TextView energyTextview;

  @NonNull
  public final TextView fatsTextview;

  @NonNull
  public final TextView goalTextview;

  @NonNull
  public final TextView hipTextview;

  @NonNull
  public final ImageView ivEditCheckIn;

  /**
   * The ProgressBar is only exposed; this class neither shows nor hides it, so its visibility is
   * whatever the layout gives until a caller changes it.
   */
  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final NestedScrollView nestedScrollView2;

  @NonNull
  public final TextView notesTextview;

  @NonNull
  public final RecyclerView photosRecycler;

  @NonNull
  public final TextView proteinTextview;

  @NonNull
  public final TextView sleepTextview;

  @NonNull
  public final TextView thighTextview;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView waistTextview;

  /**
   * Unlike the other text fields, this one has no Textview suffix, but it is still a TextView,
   * looked up by the id weight.
   */
  @NonNull
  public final TextView weight;

  /**
   * Arguments are matched by position only, and many of them share the TextView type. Adding a
   * view therefore means changing the parameter list, the assignments and the call in bind in the
   * same order.
   */
  private FragmentCompletedCheckInBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView appetiteTextview, @NonNull TextView armTextview,
      @NonNull ImageView backButton, @NonNull TextView carbsTextview,
      @NonNull TextView chestTextview, @NonNull ComposeView composeView,
      @NonNull MaterialButton deleteButton, @NonNull TextView energyTextview,
      @NonNull TextView fatsTextview, @NonNull TextView goalTextview, @NonNull TextView hipTextview,
      @NonNull ImageView ivEditCheckIn, @NonNull ProgressBar loadingView,
      @NonNull NestedScrollView nestedScrollView2, @NonNull TextView notesTextview,
      @NonNull RecyclerView photosRecycler, @NonNull TextView proteinTextview,
      @NonNull TextView sleepTextview, @NonNull TextView thighTextview, @NonNull TextView titleText,
      @NonNull TextView waistTextview, @NonNull TextView weight) {
    this.rootView = rootView;
    this.appetiteTextview = appetiteTextview;
    this.armTextview = armTextview;
    this.backButton = backButton;
    this.carbsTextview = carbsTextview;
    this.chestTextview = chestTextview;
    this.composeView = composeView;
    this.deleteButton = deleteButton;
    this.energyTextview = energyTextview;
    this.fatsTextview = fatsTextview;
    this.goalTextview = goalTextview;
    this.hipTextview = hipTextview;
    this.ivEditCheckIn = ivEditCheckIn;
    this.loadingView = loadingView;
    this.nestedScrollView2 = nestedScrollView2;
    this.notesTextview = notesTextview;
    this.photosRecycler = photosRecycler;
    this.proteinTextview = proteinTextview;
    this.sleepTextview = sleepTextview;
    this.thighTextview = thighTextview;
    this.titleText = titleText;
    this.waistTextview = waistTextview;
    this.weight = weight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCompletedCheckInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only lends layout params to the inflated root. addView follows only when
   * attachToParent is true, so true with a null parent throws at that call.
   */
  @NonNull
  public static FragmentCompletedCheckInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_completed_check_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching, when asked for, happens before bind, so a failed lookup leaves the root already
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentCompletedCheckInBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id left in "id".
    int id;
    // The lookup order decides which id is reported. If composeView and weight are both absent,
    // the block exits at compose_view and weight is never checked.
    missingId: {
      id = R.id.appetite_textview;
      TextView appetiteTextview = ViewBindings.findChildViewById(rootView, id);
      if (appetiteTextview == null) {
        break missingId;
      }

      id = R.id.arm_textview;
      TextView armTextview = ViewBindings.findChildViewById(rootView, id);
      if (armTextview == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.carbs_textview;
      TextView carbsTextview = ViewBindings.findChildViewById(rootView, id);
      if (carbsTextview == null) {
        break missingId;
      }

      id = R.id.chest_textview;
      TextView chestTextview = ViewBindings.findChildViewById(rootView, id);
      if (chestTextview == null) {
        break missingId;
      }

      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      // The id resource is spelled delete_Button with a capital B, so the lookup uses that exact
      // name while the field is deleteButton.
      id = R.id.delete_Button;
      MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.energy_textview;
      TextView energyTextview = ViewBindings.findChildViewById(rootView, id);
      if (energyTextview == null) {
        break missingId;
      }

      id = R.id.fats_textview;
      TextView fatsTextview = ViewBindings.findChildViewById(rootView, id);
      if (fatsTextview == null) {
        break missingId;
      }

      id = R.id.goal_textview;
      TextView goalTextview = ViewBindings.findChildViewById(rootView, id);
      if (goalTextview == null) {
        break missingId;
      }

      id = R.id.hip_textview;
      TextView hipTextview = ViewBindings.findChildViewById(rootView, id);
      if (hipTextview == null) {
        break missingId;
      }

      // This id and nestedScrollView2 are camelCase, unlike the snake_case ids elsewhere, and
      // their field names match the id exactly.
      id = R.id.ivEditCheckIn;
      ImageView ivEditCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (ivEditCheckIn == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.nestedScrollView2;
      NestedScrollView nestedScrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView2 == null) {
        break missingId;
      }

      id = R.id.notes_textview;
      TextView notesTextview = ViewBindings.findChildViewById(rootView, id);
      if (notesTextview == null) {
        break missingId;
      }

      id = R.id.photos_recycler;
      RecyclerView photosRecycler = ViewBindings.findChildViewById(rootView, id);
      if (photosRecycler == null) {
        break missingId;
      }

      id = R.id.protein_textview;
      TextView proteinTextview = ViewBindings.findChildViewById(rootView, id);
      if (proteinTextview == null) {
        break missingId;
      }

      id = R.id.sleep_textview;
      TextView sleepTextview = ViewBindings.findChildViewById(rootView, id);
      if (sleepTextview == null) {
        break missingId;
      }

      id = R.id.thigh_textview;
      TextView thighTextview = ViewBindings.findChildViewById(rootView, id);
      if (thighTextview == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.waist_textview;
      TextView waistTextview = ViewBindings.findChildViewById(rootView, id);
      if (waistTextview == null) {
        break missingId;
      }

      id = R.id.weight;
      TextView weight = ViewBindings.findChildViewById(rootView, id);
      if (weight == null) {
        break missingId;
      }

      // Reached only after all twenty-two lookups succeed; the cast of rootView to
      // ConstraintLayout is deferred to this point.
      return new FragmentCompletedCheckInBinding((ConstraintLayout) rootView, appetiteTextview,
          armTextview, backButton, carbsTextview, chestTextview, composeView, deleteButton,
          energyTextview, fatsTextview, goalTextview, hipTextview, ivEditCheckIn, loadingView,
          nestedScrollView2, notesTextview, photosRecycler, proteinTextview, sleepTextview,
          thighTextview, titleText, waistTextview, weight);
    }
    // getResourceName maps the numeric id back to a name in package:type/entry form for the
    // message. That lookup works because each id comes from R and so exists in the app's
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
