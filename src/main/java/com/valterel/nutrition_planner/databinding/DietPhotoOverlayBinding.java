/*
 * Binds the diet_photo_overlay layout, whose views are inflated directly into a parent supplied by
 * the caller rather than under a root of their own. inflate adds them to the parent and then runs
 * bind on that parent. The binding's root is the parent view, and the three TextViews tvDelete,
 * tvDescription and tvPosition are searched beneath it.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valterel.nutrition_planner.R;

public final class DietPhotoOverlayBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvPosition;

  private DietPhotoOverlayBinding(@NonNull View rootView, @NonNull TextView tvDelete,
      @NonNull TextView tvDescription, @NonNull TextView tvPosition) {
    this.rootView = rootView;
    this.tvDelete = tvDelete;
    this.tvDescription = tvDescription;
    this.tvPosition = tvPosition;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Unlike the other bindings, there is no one-argument overload and no attach flag, because the
   * inflated views always land in the parent.
   */
  @NonNull
  public static DietPhotoOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check enforces the NonNull contract even for callers that ignore annotations,
    // and it fails before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument inflate attaches the inflated views to parent. Its
    // return value is not needed, because bind works on the parent directly.
    inflater.inflate(R.layout.diet_photo_overlay, parent);
    // bind receives the parent itself, so after success getRoot returns that same parent.
    return bind(parent);
  }

  @NonNull
  public static DietPhotoOverlayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup records its id before searching, so a break carries the missing view's id to the
    // exception below.
    missingId: {
      // Views are checked as tvDelete, tvDescription, then tvPosition. If both tvDescription and
      // tvPosition are missing, the message names tvDescription.
      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvPosition;
      TextView tvPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvPosition == null) {
        break missingId;
      }

      // No cast is applied to rootView because the field is a plain View, so any view type is
      // accepted as the root.
      return new DietPhotoOverlayBinding(rootView, tvDelete, tvDescription, tvPosition);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName converts the stored id into a readable name for the exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
