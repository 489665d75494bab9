/*
 * Binds the progress_history_item layout, a LinearLayout root holding one ImageView and three
 * TextViews, to a holder with a public final field per view. Both inflate overloads end in bind,
 * which looks the four views up by ID in a fixed order: cover image, date, plan update, weight.
 * The first lookup that returns null ends the search, and that ID's resource name goes into the
 * thrown NullPointerException. The holder is built only when all four are found.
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

public final class ProgressHistoryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView coverImageview;

  @NonNull
  public final TextView dateTextview;

  @NonNull
  public final TextView tvPlanUpdate;

  @NonNull
  public final TextView weightTextview;

  private ProgressHistoryItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView coverImageview, @NonNull TextView dateTextview,
      @NonNull TextView tvPlanUpdate, @NonNull TextView weightTextview) {
    this.rootView = rootView;
    this.coverImageview = coverImageview;
    this.dateTextview = dateTextview;
    this.tvPlanUpdate = tvPlanUpdate;
    this.weightTextview = weightTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root comes back for bind; the parent, if any, only
    // shapes its layout params, and attaching happens next, which needs a non-null parent.
    View root = inflater.inflate(R.layout.progress_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressHistoryItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Example: if both date_textview and weight_textview are absent, id holds R.id.date_textview
    // when the break runs, so only that name is reported and the later lookups never run.
    missingId: {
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

      id = R.id.tvPlanUpdate;
      TextView tvPlanUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanUpdate == null) {
        break missingId;
      }

      id = R.id.weight_textview;
      TextView weightTextview = ViewBindings.findChildViewById(rootView, id);
      if (weightTextview == null) {
        break missingId;
      }

      return new ProgressHistoryItemBinding((LinearLayout) rootView, coverImageview, dateTextview,
          tvPlanUpdate, weightTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
