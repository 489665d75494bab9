/*
 * Binds the own-workout creation layout, rooted in a LinearLayout, to 18 typed final fields, so
 * callers can reach its views without repeated lookups. Both inflate overloads inflate the layout
 * and hand it to bind, and bind can also be called on an existing tree. bind looks up each id in a
 * fixed order and constructs the object only when all of them are present; otherwise it throws,
 * naming the first missing view. Unlike the step-one binding, no public field exposes the root: it
 * is reachable only through getRoot.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentCreateOwnWorkoutBinding implements ViewBinding {
  /**
   * The root of the bound tree. The cast in bind guarantees it is a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton addExerciseBtn;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton closeMgButton;

  /**
   * Found by id like the other views; nothing in this class sets any content on it.
   */
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final NestedScrollView contentScrollable;

  @NonNull
  public final ImageButton draftsListButton;

  @NonNull
  public final EditText enterNameEditText;

  @NonNull
  public final LinearLayout headLayout;

  @NonNull
  public final LinearLayout headLayoutMenu;

  @NonNull
  public final ImageView imageCoverWorkout;

  @NonNull
  public final RelativeLayout imgBorderLayout;

  @NonNull
  public final FrameLayout layoutLoading;

  @NonNull
  public final LinearLayout overlayAddExercise;

  @NonNull
  public final ImageView photoButton;

  @NonNull
  public final RecyclerView rvExercise;

  @NonNull
  public final MaterialButton saveDraftBtn;

  @NonNull
  public final MaterialButton saveWorkoutBtn;

  @NonNull
  public final TextView titleOfOwnWorkout;

  /**
   * Only bind calls this, after checking each view for null; the constructor itself only stores
   * the references.
   */
  private FragmentCreateOwnWorkoutBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton addExerciseBtn, @NonNull ImageButton backButton,
      @NonNull ImageButton closeMgButton, @NonNull ComposeView composeView,
      @NonNull NestedScrollView contentScrollable, @NonNull ImageButton draftsListButton,
      @NonNull EditText enterNameEditText, @NonNull LinearLayout headLayout,
      @NonNull LinearLayout headLayoutMenu, @NonNull ImageView imageCoverWorkout,
      @NonNull RelativeLayout imgBorderLayout, @NonNull FrameLayout layoutLoading,
      @NonNull LinearLayout overlayAddExercise, @NonNull ImageView photoButton,
      @NonNull RecyclerView rvExercise, @NonNull MaterialButton saveDraftBtn,
      @NonNull MaterialButton saveWorkoutBtn, @NonNull TextView titleOfOwnWorkout) {
    this.rootView = rootView;
    this.addExerciseBtn = addExerciseBtn;
    this.backButton = backButton;
    this.closeMgButton = closeMgButton;
    this.composeView = composeView;
    this.contentScrollable = contentScrollable;
    this.draftsListButton = draftsListButton;
    this.enterNameEditText = enterNameEditText;
    this.headLayout = headLayout;
    this.headLayoutMenu = headLayoutMenu;
    this.imageCoverWorkout = imageCoverWorkout;
    this.imgBorderLayout = imgBorderLayout;
    this.layoutLoading = layoutLoading;
    this.overlayAddExercise = overlayAddExercise;
    this.photoButton = photoButton;
    this.rvExercise = rvExercise;
    this.saveDraftBtn = saveDraftBtn;
    this.saveWorkoutBtn = saveWorkoutBtn;
    this.titleOfOwnWorkout = titleOfOwnWorkout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root, which satisfies ViewBinding without a cast at the call site.
    return rootView;
  }

  @NonNull
  public static FragmentCreateOwnWorkoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's container-dependent layout attributes produce no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateOwnWorkoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the return value is the inflated root, while the parent still
    // supplies LayoutParams. Attaching, if requested, happens explicitly below.
    View root = inflater.inflate(R.layout.fragment_create_own_workout, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateOwnWorkoutBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      // Setting id before each lookup means that on failure, id already identifies the missing
      // view for the error path.
      id = R.id.add_exercise_btn;
      MaterialButton addExerciseBtn = ViewBindings.findChildViewById(rootView, id);
      if (addExerciseBtn == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.close_mg_button;
      ImageButton closeMgButton = ViewBindings.findChildViewById(rootView, id);
      if (closeMgButton == null) {
        break missingId;
      }

      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.content_scrollable;
      NestedScrollView contentScrollable = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollable == null) {
        break missingId;
      }

      id = R.id.drafts_list_button;
      ImageButton draftsListButton = ViewBindings.findChildViewById(rootView, id);
      if (draftsListButton == null) {
        break missingId;
      }

      id = R.id.enter_name_edit_text;
      EditText enterNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (enterNameEditText == null) {
        break missingId;
      }

      id = R.id.head_layout;
      LinearLayout headLayout = ViewBindings.findChildViewById(rootView, id);
      if (headLayout == null) {
        break missingId;
      }

      id = R.id.head_layout_menu;
      LinearLayout headLayoutMenu = ViewBindings.findChildViewById(rootView, id);
      if (headLayoutMenu == null) {
        break missingId;
      }

      id = R.id.image_cover_workout;
      ImageView imageCoverWorkout = ViewBindings.findChildViewById(rootView, id);
      if (imageCoverWorkout == null) {
        break missingId;
      }

      id = R.id.img_border_layout;
      RelativeLayout imgBorderLayout = ViewBindings.findChildViewById(rootView, id);
      if (imgBorderLayout == null) {
        break missingId;
      }

      id = R.id.layout_loading;
      FrameLayout layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = R.id.overlayAddExercise;
      LinearLayout overlayAddExercise = ViewBindings.findChildViewById(rootView, id);
      if (overlayAddExercise == null) {
        break missingId;
      }

      id = R.id.photo_button;
      ImageView photoButton = ViewBindings.findChildViewById(rootView, id);
      if (photoButton == null) {
        break missingId;
      }

      id = R.id.rv_exercise;
      RecyclerView rvExercise = ViewBindings.findChildViewById(rootView, id);
      if (rvExercise == null) {
        break missingId;
      }

      id = R.id.save_draft_btn;
      MaterialButton saveDraftBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveDraftBtn == null) {
        break missingId;
      }

      id = R.id.save_workout_btn;
      MaterialButton saveWorkoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveWorkoutBtn == null) {
        break missingId;
      }

      id = R.id.title_of_ownWorkout;
      TextView titleOfOwnWorkout = ViewBindings.findChildViewById(rootView, id);
      if (titleOfOwnWorkout == null) {
        break missingId;
      }

      // Reached only when all 18 lookups succeeded. The root is cast to LinearLayout only here, so
      // a tree with another root type throws ClassCastException even after every child was found.
      return new FragmentCreateOwnWorkoutBinding((LinearLayout) rootView, addExerciseBtn, backButton,
          closeMgButton, composeView, contentScrollable, draftsListButton, enterNameEditText,
          headLayout, headLayoutMenu, imageCoverWorkout, imgBorderLayout, layoutLoading,
          overlayAddExercise, photoButton, rvExercise, saveDraftBtn, saveWorkoutBtn,
          titleOfOwnWorkout);
    }
    // Converts the failing numeric id into its package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
