/*
 * Gives typed access to the item_equipment layout: a CardView, an ImageView preview, a title
 * TextView and the root RelativeLayout. The inflate overloads build the view tree and pass it to
 * bind. bind looks up the three child ids in order, then reuses the root as viewWorkout and hands
 * everything to the private constructor. Any id not found makes bind throw a NullPointerException
 * naming it, so a returned binding has no null views.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

public final class ItemEquipmentBinding implements ViewBinding {
  /**
   * The object getRoot returns; the same object is also exposed as viewWorkout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final TextView titleOfEquipment;

  /**
   * Not looked up: bind assigns the root itself, so it is the same RelativeLayout as getRoot.
   */
  @NonNull
  public final RelativeLayout viewWorkout;

  private ItemEquipmentBinding(@NonNull RelativeLayout rootView, @NonNull CardView cardView,
      @NonNull ImageView previewImage, @NonNull TextView titleOfEquipment,
      @NonNull RelativeLayout viewWorkout) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.previewImage = previewImage;
    this.titleOfEquipment = titleOfEquipment;
    this.viewWorkout = viewWorkout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEquipmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEquipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so a given parent only supplies layout parameters, and the add
    // below attaches. attachToParent true with a null parent throws at parent.addView.
    View root = inflater.inflate(R.layout.item_equipment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks cardView, preview_image and title_of_equipment in that order and reports the first one
   * missing. For example, if the card and title were both absent, only cardView would be named.
   */
  @NonNull
  public static ItemEquipmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.preview_image;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.title_of_equipment;
      TextView titleOfEquipment = ViewBindings.findChildViewById(rootView, id);
      if (titleOfEquipment == null) {
        break missingId;
      }

      // No lookup is needed for the root, but the cast throws ClassCastException if the root is
      // not a RelativeLayout.
      RelativeLayout viewWorkout = (RelativeLayout) rootView;

      return new ItemEquipmentBinding((RelativeLayout) rootView, cardView, previewImage,
          titleOfEquipment, viewWorkout);
    }
    // After a break, id holds the failed view's id; getResourceName expands it into the name shown
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
