/*
 * Holds typed references to six child views of the fragment_drafts_own_workout layout plus its
 * root, so callers use fields instead of repeated id lookups. The inflate overloads build the view
 * tree and pass it to bind, and a caller holding an existing tree can call bind directly. bind
 * resolves every id before calling the private constructor. An instance therefore exists only when
 * all six views were found, and each field stays final and non-null for the binding's life.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

public final class FragmentDraftsOwnWorkoutBinding implements ViewBinding {
  /**
   * Root of the tree, handed out by getRoot; its type must match the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton addOwnButton;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final LinearLayout headLayoutMenu;

  @NonNull
  public final RecyclerView rvDraftWorkouts;

  @NonNull
  public final TextView titleOfOwnWorkout;

  @NonNull
  public final TextView tvNoDraft;

  private FragmentDraftsOwnWorkoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton addOwnButton, @NonNull ImageButton backButton,
      @NonNull LinearLayout headLayoutMenu, @NonNull RecyclerView rvDraftWorkouts,
      @NonNull TextView titleOfOwnWorkout, @NonNull TextView tvNoDraft) {
    this.rootView = rootView;
    this.addOwnButton = addOwnButton;
    this.backButton = backButton;
    this.headLayoutMenu = headLayoutMenu;
    this.rvDraftWorkouts = rvDraftWorkouts;
    this.titleOfOwnWorkout = titleOfOwnWorkout;
    this.tvNoDraft = tvNoDraft;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, so the root is detached and gets no layout params from a
   * container.
   */
  @NonNull
  public static FragmentDraftsOwnWorkoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach false makes LayoutInflater return the layout root rather than the
   * parent, which is the view bind expects. The parent still supplies layout params, and attaching
   * is then done by hand. With attachToParent true the parent must be non-null, because addView is
   * called on it.
   */
  @NonNull
  public static FragmentDraftsOwnWorkoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_drafts_own_workout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDraftsOwnWorkoutBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.add_own_button;
      ImageButton addOwnButton = ViewBindings.findChildViewById(rootView, id);
      if (addOwnButton == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.head_layout_menu;
      LinearLayout headLayoutMenu = ViewBindings.findChildViewById(rootView, id);
      if (headLayoutMenu == null) {
        break missingId;
      }

      id = R.id.rv_draft_workouts;
      RecyclerView rvDraftWorkouts = ViewBindings.findChildViewById(rootView, id);
      if (rvDraftWorkouts == null) {
        break missingId;
      }

      id = R.id.title_of_ownWorkout;
      TextView titleOfOwnWorkout = ViewBindings.findChildViewById(rootView, id);
      if (titleOfOwnWorkout == null) {
        break missingId;
      }

      id = R.id.tv_no_draft;
      TextView tvNoDraft = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDraft == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast requires rootView to be a
      // RelativeLayout, otherwise ClassCastException is thrown here.
      return new FragmentDraftsOwnWorkoutBinding((RelativeLayout) rootView, addOwnButton,
          backButton, headLayoutMenu, rvDraftWorkouts, titleOfOwnWorkout, tvNoDraft);
    }
    // id still holds the lookup that failed, and checks run in field order: if back_button and
    // tv_no_draft are both absent, only back_button is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
