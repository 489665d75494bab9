/*
 * Collects typed references to the views of fragment_start_workout under its RelativeLayout root.
 * The inflate overloads inflate the layout and pass it to bind, which looks up every required
 * child by id and builds the binding only when all are present, otherwise throwing with the first
 * missing view's resource name. The private constructor is reached only from bind, so each public
 * field holds a non-null view for as long as the binding is used.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

public final class FragmentStartWorkoutBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot; bind's cast fixes this type, so a layout whose root is
   * another ViewGroup fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout backButtonGroup;

  @NonNull
  public final TextView btnReloadWorkoutDetails;

  @NonNull
  public final LinearLayout composeBackButton;

  @NonNull
  public final MaterialDivider divider1;

  @NonNull
  public final MaterialDivider divider2;

  @NonNull
  public final FrameLayout flEditedTag;

  @NonNull
  public final LinearLayout groupStickTop;

  /**
   * gymTabItem and homeTabItem are typed as TabItem, so bind requires views of that class under
   * these ids; a view of another class found there throws ClassCastException at the lookup.
   */
  @NonNull
  public final TabItem gymTabItem;

  @NonNull
  public final TabItem homeTabItem;

  @NonNull
  public final CircularProgressIndicator loadingWorkoutDetails;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final FrameLayout menuButtonGroup;

  @NonNull
  public final ImageButton normalBackButton;

  @NonNull
  public final ProgressBar progressEditedTag;

  @NonNull
  public final RecyclerView recyclerviewWorkoutDetails;

  @NonNull
  public final AppBarLayout startWorkoutAppbar;

  @NonNull
  public final MaterialButton startWorkoutButton;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textDescriptionTitle;

  @NonNull
  public final TextView textDetailsTitle;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView tvEditedTag;

  /**
   * Private and called from one place only, the end of bind; the parameter order matches the
   * alphabetical order of the lookups there, so adding a view means changing the field, this list
   * and bind together.
   */
  private FragmentStartWorkoutBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout backButtonGroup, @NonNull TextView btnReloadWorkoutDetails,
      @NonNull LinearLayout composeBackButton, @NonNull MaterialDivider divider1,
      @NonNull MaterialDivider divider2, @NonNull FrameLayout flEditedTag,
      @NonNull LinearLayout groupStickTop, @NonNull TabItem gymTabItem,
      @NonNull TabItem homeTabItem, @NonNull CircularProgressIndicator loadingWorkoutDetails,
      @NonNull ImageButton menuButton, @NonNull FrameLayout menuButtonGroup,
      @NonNull ImageButton normalBackButton, @NonNull ProgressBar progressEditedTag,
      @NonNull RecyclerView recyclerviewWorkoutDetails,
      @NonNull AppBarLayout startWorkoutAppbar, @NonNull MaterialButton startWorkoutButton,
      @NonNull TabLayout tabLayout, @NonNull TextView textDescription,
      @NonNull TextView textDescriptionTitle, @NonNull TextView textDetailsTitle,
      @NonNull TextView titleTextView, @NonNull TextView tvEditedTag) {
    this.rootView = rootView;
    this.backButtonGroup = backButtonGroup;
    this.btnReloadWorkoutDetails = btnReloadWorkoutDetails;
    this.composeBackButton = composeBackButton;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.flEditedTag = flEditedTag;
    this.groupStickTop = groupStickTop;
    this.gymTabItem = gymTabItem;
    this.homeTabItem = homeTabItem;
    this.loadingWorkoutDetails = loadingWorkoutDetails;
    this.menuButton = menuButton;
    this.menuButtonGroup = menuButtonGroup;
    this.normalBackButton = normalBackButton;
    this.progressEditedTag = progressEditedTag;
    this.recyclerviewWorkoutDetails = recyclerviewWorkoutDetails;
    this.startWorkoutAppbar = startWorkoutAppbar;
    this.startWorkoutButton = startWorkoutButton;
    this.tabLayout = tabLayout;
    this.textDescription = textDescription;
    this.textDescriptionTitle = textDescriptionTitle;
    this.textDetailsTitle = textDetailsTitle;
    this.titleTextView = titleTextView;
    this.tvEditedTag = tvEditedTag;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStartWorkoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false give a detached view with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStartWorkoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind runs on the tree before any addView; parent, if given,
    // only shapes the layout params.
    View root = inflater.inflate(R.layout.fragment_start_workout, parent, false);
    // A true flag needs a non-null parent; a null one makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Missing ids surface here as an exception, before the caller ever receives a binding.
    return bind(root);
  }

  @NonNull
  public static FragmentStartWorkoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each lookup stores its id before searching, so when a break leaves this block, id names the
    // first view not found. Checking runs alphabetically by field name: if both tab_layout and
    // divider1 are absent, the block exits at divider1 and only that one is reported.
    missingId: {
      id = R.id.back_button_group;
      // findChildViewById returns null when nothing under rootView carries the id, which is the
      // only case that breaks; a view of the wrong class instead throws on assignment.
      FrameLayout backButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (backButtonGroup == null) {
        break missingId;
      }

      id = R.id.btn_reload_workout_details;
      TextView btnReloadWorkoutDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnReloadWorkoutDetails == null) {
        break missingId;
      }

      id = R.id.compose_back_button;
      LinearLayout composeBackButton = ViewBindings.findChildViewById(rootView, id);
      if (composeBackButton == null) {
        break missingId;
      }

      id = R.id.divider1;
      MaterialDivider divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      MaterialDivider divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.flEditedTag;
      FrameLayout flEditedTag = ViewBindings.findChildViewById(rootView, id);
      if (flEditedTag == null) {
        break missingId;
      }

      id = R.id.group_stick_top;
      LinearLayout groupStickTop = ViewBindings.findChildViewById(rootView, id);
      if (groupStickTop == null) {
        break missingId;
      }

      id = R.id.gym_tab_item;
      TabItem gymTabItem = ViewBindings.findChildViewById(rootView, id);
      if (gymTabItem == null) {
        break missingId;
      }

      id = R.id.home_tab_item;
      TabItem homeTabItem = ViewBindings.findChildViewById(rootView, id);
      if (homeTabItem == null) {
        break missingId;
      }

      id = R.id.loading_workout_details;
      CircularProgressIndicator loadingWorkoutDetails = ViewBindings.findChildViewById(rootView, id);
      if (loadingWorkoutDetails == null) {
        break missingId;
      }

      // R.id.menu_button and R.id.tab_layout are the same constants FragmentSetupOwnWorkoutBinding
      // uses; the lookup is scoped to this rootView, so each binding finds the view in its own
      // tree.
      id = R.id.menu_button;
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.menu_button_group;
      FrameLayout menuButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (menuButtonGroup == null) {
        break missingId;
      }

      id = R.id.normal_back_button;
      ImageButton normalBackButton = ViewBindings.findChildViewById(rootView, id);
      if (normalBackButton == null) {
        break missingId;
      }

      id = R.id.progressEditedTag;
      ProgressBar progressEditedTag = ViewBindings.findChildViewById(rootView, id);
      if (progressEditedTag == null) {
        break missingId;
      }

      id = R.id.recyclerview_workout_details;
      RecyclerView recyclerviewWorkoutDetails = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewWorkoutDetails == null) {
        break missingId;
      }

      id = R.id.start_workout_appbar;
      AppBarLayout startWorkoutAppbar = ViewBindings.findChildViewById(rootView, id);
      if (startWorkoutAppbar == null) {
        break missingId;
      }

      id = R.id.start_workout_button;
      MaterialButton startWorkoutButton = ViewBindings.findChildViewById(rootView, id);
      if (startWorkoutButton == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.text_description;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.text_description_title;
      TextView textDescriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDescriptionTitle == null) {
        break missingId;
      }

      id = R.id.text_details_title;
      TextView textDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDetailsTitle == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.tvEditedTag;
      TextView tvEditedTag = ViewBindings.findChildViewById(rootView, id);
      if (tvEditedTag == null) {
        break missingId;
      }

      // Reached only after all 23 lookups succeed; rootView is cast to RelativeLayout to match
      // getRoot.
      return new FragmentStartWorkoutBinding((RelativeLayout) rootView, backButtonGroup,
          btnReloadWorkoutDetails, composeBackButton, divider1, divider2, flEditedTag,
          groupStickTop, gymTabItem, homeTabItem, loadingWorkoutDetails, menuButton,
          menuButtonGroup, normalBackButton, progressEditedTag, recyclerviewWorkoutDetails,
          startWorkoutAppbar, startWorkoutButton, tabLayout, textDescription, textDescriptionTitle,
          textDetailsTitle, titleTextView, tvEditedTag);
    }
    // Runs only after a break; getResourceName maps the integer id to its full name, for example
    // divider1's name rather than its number, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking any of the 23 views therefore fails at bind, with a message pointing to the
    // first one missing in alphabetical order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
