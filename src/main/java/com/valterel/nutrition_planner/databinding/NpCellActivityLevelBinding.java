/*
 * Binds the np_cell_activity_level layout: a LinearLayout root with an image, a title and a
 * description. Both inflate overloads create the view tree and pass it to bind. bind finds the
 * three children by id and returns a binding with all of them, or throws naming the first that is
 * absent. The references are final, so a binding always points at the views it was built from.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valterel.nutrition_planner.R;

/**
 * A view binding for the {@code np_cell_activity_level} layout resource.
 *
 * <p>
 * This class provides a convenient way to access views in the {@code np_cell_activity_level} layout.
 *
 */
public final class NpCellActivityLevelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleTextView;

  private NpCellActivityLevelBinding(@NonNull LinearLayout rootView,
      @NonNull TextView descriptionTextView, @NonNull ImageView imageView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.imageView = imageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NpCellActivityLevelBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent form leaves the root unattached and without layout params taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NpCellActivityLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred; with attachToParent true the view is added after inflation, and bind
    // still receives the cell's own root.
    View view = inflater.inflate(R.layout.np_cell_activity_level, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static NpCellActivityLevelBinding bind(@NonNull View rootView) {
    // Holds the current lookup's id so that, after a break, the error path knows which child was
    // missing.
    int id;

    // Each lookup breaks out with the id of the first missing child view
    missingId: {
      // The description is looked up first, then the image, then the title; if several are absent,
      // the description is reported first.
      id = R.id.description_text_view;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }


      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }


      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }


      // All three children were found. The root is cast to LinearLayout, which throws
      // ClassCastException for any other root type.
      return new NpCellActivityLevelBinding((LinearLayout) rootView, descriptionTextView, imageView,
          titleTextView);
    }
    // Reports the missing child by resource name rather than by number, for example one ending in
    // id/title_text_view.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
