/*
 * Binds R.layout.item_reaction, whose LinearLayout root holds one required ImageView exposed as
 * imgReaction. inflate builds the tree and passes it to bind, which finds the image by id and
 * either constructs the holder or throws.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

public final class ItemReactionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgReaction;

  private ItemReactionBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgReaction) {
    this.rootView = rootView;
    this.imgReaction = imgReaction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReactionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes only layout params during inflation. The explicit addView attaches
    // the view, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_reaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReactionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the missing view.
    int id;
    // With a single break in the block, an early exit always leaves id set to img_reaction, which
    // the failure path below names in its message.
    missingId: {
      id = R.id.img_reaction;
      ImageView imgReaction = ViewBindings.findChildViewById(rootView, id);
      if (imgReaction == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after the image is found. A root of another type
      // therefore throws ClassCastException rather than the missing-view exception.
      return new ItemReactionBinding((LinearLayout) rootView, imgReaction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
