/*
 * Holds typed references to the views of the layout fragment_setup_own_workout, so a caller can
 * reach them without repeated id lookups. A caller gets an instance from an inflate overload,
 * which builds the view tree and hands it to bind, or calls bind directly on a tree it already
 * has. bind looks up each required child by id and calls the private constructor only when every
 * one is found; otherwise it throws, so a binding never holds a null field. getRoot returns the
 * top view, which the caller places or returns as the fragment's content.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dranelia.method.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.tabs.TabLayout;

public final class FragmentSetupOwnWorkoutBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and returned by getRoot; bind casts the passed view to
   * ConstraintLayout, so a root of another type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public view field is final and set once by the constructor from the lookups in bind, so
   * it points at a child of rootView for the binding's whole life.
   */
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final MaterialButton btnCreateOwnProgram;

  @NonNull
  public final MaterialButton btnSaveAsDraft;

  @NonNull
  public final TextView buttonAddWeek;

  @NonNull
  public final TextView buttonAddWorkout;

  @NonNull
  public final TextView buttonRemoveWeek;

  @NonNull
  public final LinearLayout containerButtonRemoveWeek;

  @NonNull
  public final ImageView dellIcon;

  @NonNull
  public final LinearLayout headLayout;

  @NonNull
  public final AppBarLayout headLayoutMenu;

  @NonNull
  public final LinearLayout llButton;

  @NonNull
  public final CircularProgressIndicator loadingIndicator;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final RecyclerView rvWorkoutsEachWeek;

  @NonNull
  public final ScrollView scrollViewWorkoutsEachWeek;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView titleOfOwnWorkout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so bind is the only way in; the arguments arrive in the same alphabetical order that
   * bind checks them, and each is already known to be non-null.
   */
  private FragmentSetupOwnWorkoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backButton, @NonNull MaterialButton btnCreateOwnProgram,
      @NonNull MaterialButton btnSaveAsDraft, @NonNull TextView buttonAddWeek,
      @NonNull TextView buttonAddWorkout, @NonNull TextView buttonRemoveWeek,
      @NonNull LinearLayout containerButtonRemoveWeek, @NonNull ImageView dellIcon,
      @NonNull LinearLayout headLayout, @NonNull AppBarLayout headLayoutMenu,
      @NonNull LinearLayout llButton, @NonNull CircularProgressIndicator loadingIndicator,
      @NonNull ImageButton menuButton, @NonNull RecyclerView rvWorkoutsEachWeek,
      @NonNull ScrollView scrollViewWorkoutsEachWeek, @NonNull TabLayout tabLayout,
      @NonNull TextView titleOfOwnWorkout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.btnCreateOwnProgram = btnCreateOwnProgram;
    this.btnSaveAsDraft = btnSaveAsDraft;
    this.buttonAddWeek = buttonAddWeek;
    this.buttonAddWorkout = buttonAddWorkout;
    this.buttonRemoveWeek = buttonRemoveWeek;
    this.containerButtonRemoveWeek = containerButtonRemoveWeek;
    this.dellIcon = dellIcon;
    this.headLayout = headLayout;
    this.headLayoutMenu = headLayoutMenu;
    this.llButton = llButton;
    this.loadingIndicator = loadingIndicator;
    this.menuButton = menuButton;
    this.rvWorkoutsEachWeek = rvWorkoutsEachWeek;
    this.scrollViewWorkoutsEachWeek = scrollViewWorkoutsEachWeek;
    this.tabLayout = tabLayout;
    this.titleOfOwnWorkout = titleOfOwnWorkout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetupOwnWorkoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the layout is inflated without parent-derived layout
    // params and left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetupOwnWorkoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view, so bind can run on the root before any attach step.
    View root = inflater.inflate(R.layout.fragment_setup_own_workout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly and a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    // Resolves every required child of the freshly inflated tree, so a layout missing any id fails
    // here rather than later at first use.
    return bind(root);
  }

  @NonNull
  public static FragmentSetupOwnWorkoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // The labeled block works as an early exit: each failed lookup breaks out with id still
    // holding the id that failed, and only a full pass reaches the return inside the block.
    // Lookups run in alphabetical field order, so if both dell_icon and view_pager are absent, id
    // is R.id.dell_icon when the block exits and that is the name reported.
    missingId: {
      id = R.id.back_button;
      // findChildViewById searches under rootView and returns null when no view has the id; the
      // result is assigned to the declared widget type, so a view of another class throws
      // ClassCastException instead of breaking.
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btn_create_own_program;
      MaterialButton btnCreateOwnProgram = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateOwnProgram == null) {
        break missingId;
      }

      id = R.id.btn_save_as_draft;
      MaterialButton btnSaveAsDraft = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveAsDraft == null) {
        break missingId;
      }

      id = R.id.button_add_week;
      TextView buttonAddWeek = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddWeek == null) {
        break missingId;
      }

      id = R.id.button_add_workout;
      TextView buttonAddWorkout = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddWorkout == null) {
        break missingId;
      }

      id = R.id.button_remove_week;
      TextView buttonRemoveWeek = ViewBindings.findChildViewById(rootView, id);
      if (buttonRemoveWeek == null) {
        break missingId;
      }

      id = R.id.container_button_remove_week;
      LinearLayout containerButtonRemoveWeek = ViewBindings.findChildViewById(rootView, id);
      if (containerButtonRemoveWeek == null) {
        break missingId;
      }

      id = R.id.dell_icon;
      ImageView dellIcon = ViewBindings.findChildViewById(rootView, id);
      if (dellIcon == null) {
        break missingId;
      }

      id = R.id.head_layout;
      LinearLayout headLayout = ViewBindings.findChildViewById(rootView, id);
      if (headLayout == null) {
        break missingId;
      }

      id = R.id.head_layout_menu;
      AppBarLayout headLayoutMenu = ViewBindings.findChildViewById(rootView, id);
      if (headLayoutMenu == null) {
        break missingId;
      }

      id = R.id.llButton;
      LinearLayout llButton = ViewBindings.findChildViewById(rootView, id);
      if (llButton == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      CircularProgressIndicator loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.menu_button;
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.rv_workouts_each_week;
      RecyclerView rvWorkoutsEachWeek = ViewBindings.findChildViewById(rootView, id);
      if (rvWorkoutsEachWeek == null) {
        break missingId;
      }

      id = R.id.scroll_view_workouts_each_week;
      ScrollView scrollViewWorkoutsEachWeek = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewWorkoutsEachWeek == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title_of_ownWorkout;
      TextView titleOfOwnWorkout = ViewBindings.findChildViewById(rootView, id);
      if (titleOfOwnWorkout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout, matching the type getRoot
      // returns.
      return new FragmentSetupOwnWorkoutBinding((ConstraintLayout) rootView, backButton,
          btnCreateOwnProgram, btnSaveAsDraft, buttonAddWeek, buttonAddWorkout, buttonRemoveWeek,
          containerButtonRemoveWeek, dellIcon, headLayout, headLayoutMenu, llButton,
          loadingIndicator, menuButton, rvWorkoutsEachWeek, scrollViewWorkoutsEachWeek, tabLayout,
          titleOfOwnWorkout, viewPager);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name, so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown after the lookups stop, so no binding object is ever built for a partial layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
