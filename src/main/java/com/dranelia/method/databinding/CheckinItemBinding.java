/*
 * Holds typed references to the three child views of a checkin_item layout under a LinearLayout
 * root. inflate inflates the layout without attaching it, adds it to the parent by hand if asked,
 * then hands the root to bind. bind looks up the image and the two text views in turn and either
 * builds the holder or throws, naming the first ID it could not find.
 */
package com.dranelia.method.databinding;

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

import com.dranelia.method.R;

public final class CheckinItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView coverImageview;

  @NonNull
  public final TextView dateTextview;

  @NonNull
  public final TextView weightTextview;

  private CheckinItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView coverImageview,
      @NonNull TextView dateTextview, @NonNull TextView weightTextview) {
    this.rootView = rootView;
    this.coverImageview = coverImageview;
    this.dateTextview = dateTextview;
    this.weightTextview = weightTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckinItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckinItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the inflater can build layout params; attach stays false so bind
    // receives the inflated root and not the parent.
    View root = inflater.inflate(R.layout.checkin_item, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckinItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // The order here decides which ID is reported. If both date_textview and weight_textview are
      // missing, only date_textview appears in the message.
      id = R.id.cover_imageview;
      ImageView coverImageview = ViewBindings.findChildViewById(rootView, id);
      if (coverImageview == null) {
        break missingId;
      }

      id = R.id.date_textview;
      TextView dateTextview = ViewBindings.findChildViewById(rootView, id);
      if (dateTextview == null) {
        break missingId;
      }

      id = R.id.weight_textview;
      TextView weightTextview = ViewBindings.findChildViewById(rootView, id);
      if (weightTextview == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException even when all three children were found.
      return new CheckinItemBinding((LinearLayout) rootView, coverImageview, dateTextview,
          weightTextview);
    }
    // id still holds the ID of the lookup that returned null when control breaks out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
