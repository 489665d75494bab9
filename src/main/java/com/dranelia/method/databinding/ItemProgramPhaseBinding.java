/*
 * Binds R.layout.item_program_phase, whose ConstraintLayout root holds one required ImageView
 * exposed as imageView. inflate builds the tree and hands it to bind, which looks up the image by
 * id and either constructs the holder or throws.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

public final class ItemProgramPhaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  private ItemProgramPhaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProgramPhaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProgramPhaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false borrows only layout params from the parent. The addView
    // call below requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_program_phase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProgramPhaseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the missing view.
    int id;
    // The block has a single break, so whenever it is left early, id holds image_view. The root is
    // cast only after the lookup succeeds, so a root of the wrong type throws ClassCastException
    // instead of the missing-view exception.
    missingId: {
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      return new ItemProgramPhaseBinding((ConstraintLayout) rootView, imageView);
    }
    // getResourceName turns the stored id into its resource name, producing a message ending in
    // the entry name image_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
