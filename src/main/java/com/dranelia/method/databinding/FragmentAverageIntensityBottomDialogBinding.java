/*
 * Binds fragment_average_intensity_bottom_dialog, a LinearLayout root with a close button, a title
 * and a description text. inflate creates the tree and passes it to bind, which checks close,
 * title and description in that order and throws on the first one missing, so a binding always
 * carries all three views.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

/**
 * Holds the views of fragment_average_intensity_bottom_dialog. Every view below must be present, or bind throws.
 */
public final class FragmentAverageIntensityBottomDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton close;

  @NonNull
  public final TextView averageIntensityTitle;

  @NonNull
  public final TextView averageIntensityDescription;

  private FragmentAverageIntensityBottomDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageButton close, @NonNull TextView averageIntensityTitle, @NonNull TextView averageIntensityDescription) {
    this.rootView = rootView;
    this.close = close;
    this.averageIntensityTitle = averageIntensityTitle;
    this.averageIntensityDescription = averageIntensityDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAverageIntensityBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout_ attributes on the XML root are dropped, since with no parent there is nothing to
    // build layout params from, and the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAverageIntensityBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_average_intensity_bottom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAverageIntensityBottomDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this block with id still set to that view's id, which the
    // code after it turns into the resource name in the exception, e.g.
    // com.dranelia.method:id/average_intensity_title if the title is absent.
    missingId: {
      id = R.id.close;
      ImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.average_intensity_title;
      TextView averageIntensityTitle = ViewBindings.findChildViewById(rootView, id);
      if (averageIntensityTitle == null) {
        break missingId;
      }

      id = R.id.average_intensity_description;
      TextView averageIntensityDescription = ViewBindings.findChildViewById(rootView, id);
      if (averageIntensityDescription == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a layout with a different root type throws
      // ClassCastException here.
      return new FragmentAverageIntensityBottomDialogBinding((LinearLayout) rootView, close, averageIntensityTitle, averageIntensityDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
