/*
 * Binds the fragment_drafts_exercise_overview layout to typed fields, so callers reach its eleven
 * child views without repeated lookups. A caller either inflates the layout through one of the
 * inflate overloads or passes an existing view to bind. Both paths end in bind, which looks up
 * each required view and either constructs the binding or throws, naming the first view it could
 * not find. The root view is kept privately and exposed through getRoot.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentDraftsExerciseOverviewBinding implements ViewBinding {
  /**
   * The inflated layout's top view. bind casts it to RelativeLayout, so a root of any other type
   * makes bind fail with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton addOwnButton;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextView draftTitle;

  @NonNull
  public final LinearLayout headLayout;

  @NonNull
  public final LinearLayout headLayoutMenu;

  @NonNull
  public final CardView imageCardView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final MaterialButton openEditorBtn;

  @NonNull
  public final RecyclerView rvOverviewWorkouts;

  @NonNull
  public final ScrollView scroll;

  /**
   * Private so that instances come only from bind, which ensures every field refers to a view that
   * was found.
   */
  private FragmentDraftsExerciseOverviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton addOwnButton, @NonNull ImageButton backButton,
      @NonNull TextView descriptionTextView, @NonNull TextView draftTitle,
      @NonNull LinearLayout headLayout, @NonNull LinearLayout headLayoutMenu,
      @NonNull CardView imageCardView, @NonNull ImageView imageView,
      @NonNull MaterialButton openEditorBtn, @NonNull RecyclerView rvOverviewWorkouts,
      @NonNull ScrollView scroll) {
    this.rootView = rootView;
    this.addOwnButton = addOwnButton;
    this.backButton = backButton;
    this.descriptionTextView = descriptionTextView;
    this.draftTitle = draftTitle;
    this.headLayout = headLayout;
    this.headLayoutMenu = headLayoutMenu;
    this.imageCardView = imageCardView;
    this.imageView = imageView;
    this.openEditorBtn = openEditorBtn;
    this.rvOverviewWorkouts = rvOverviewWorkouts;
    this.scroll = scroll;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDraftsExerciseOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent and no attaching. Without a parent, the root's layout parameters
    // from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDraftsExerciseOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout parameters. Attaching
    // is always left false here and done by hand below, so attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.fragment_drafts_exercise_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs the same checks as for a view inflated elsewhere.
    return bind(root);
  }

  @NonNull
  public static FragmentDraftsExerciseOverviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each required view is looked up in turn. The first one that is null leaves the block with id
    // still set to it, so only that view is reported, even if later ones are also missing.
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

      id = R.id.description_text_view;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.draft_title;
      TextView draftTitle = ViewBindings.findChildViewById(rootView, id);
      if (draftTitle == null) {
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

      id = R.id.image_card_view;
      CardView imageCardView = ViewBindings.findChildViewById(rootView, id);
      if (imageCardView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.open_editor_btn;
      MaterialButton openEditorBtn = ViewBindings.findChildViewById(rootView, id);
      if (openEditorBtn == null) {
        break missingId;
      }

      id = R.id.rv_overview_workouts;
      RecyclerView rvOverviewWorkouts = ViewBindings.findChildViewById(rootView, id);
      if (rvOverviewWorkouts == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded.
      return new FragmentDraftsExerciseOverviewBinding((RelativeLayout) rootView, addOwnButton,
          backButton, descriptionTextView, draftTitle, headLayout, headLayoutMenu, imageCardView,
          imageView, openEditorBtn, rvOverviewWorkouts, scroll);
    }
    // Turns the numeric id into its resource name for the message. For example, a missing back
    // button reports the full resource name of R.id.back_button rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
