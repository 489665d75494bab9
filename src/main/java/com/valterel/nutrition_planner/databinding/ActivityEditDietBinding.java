/*
 * Binds the activity_edit_diet layout. inflate builds the view tree and passes its root to bind,
 * which looks up the required child and returns an object whose fields point at the views. The
 * root ConstraintLayout doubles as the container field, and if the ViewPager2 with id
 * edit_diet_view_pager is missing, bind throws a NullPointerException.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.valterel.nutrition_planner.R;

public final class ActivityEditDietBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind casts the root itself rather than searching for a child with
   * this name.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ViewPager2 editDietViewPager;

  private ActivityEditDietBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ViewPager2 editDietViewPager) {
    this.rootView = rootView;
    this.container = container;
    this.editDietViewPager = editDietViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditDietBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditDietBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which bind needs. The
    // parent only supplies layout parameters, and attaching is done by hand just after.
    View root = inflater.inflate(R.layout.activity_edit_diet, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true, since it is dereferenced
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditDietBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A failed lookup breaks out of this block with id still set to the missing view, so the code
    // after it can name that view in the exception.
    missingId: {
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.edit_diet_view_pager;
      ViewPager2 editDietViewPager = ViewBindings.findChildViewById(rootView, id);
      if (editDietViewPager == null) {
        break missingId;
      }

      return new ActivityEditDietBinding((ConstraintLayout) rootView, container,
          editDietViewPager);
    }
    // getResourceName turns the numeric id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
