/*
 * Wraps the row inflated from R.layout.item_log_time_set and exposes its delete icon, set label,
 * timer text, play icon, in-progress text and icon, and two wrapper LinearLayouts as final typed
 * references. Both inflate overloads build the tree and hand it to bind, which resolves each child
 * by id and constructs the holder. Unlike the strength-set row, every field except the root comes
 * from an id lookup. Here deleteButton is an ImageView rather than an ImageButton, although both
 * rows use the delete_button id. The references never change after construction.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

public final class ItemLogTimeSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final FrameLayout frameTimeSetText;

  @NonNull
  public final TextView inProgress;

  @NonNull
  public final ImageView inProgressIcon;

  /**
   * This field and notStartWrapper, along with playIcon, are found by camelCase ids, unlike the
   * snake_case ids used for the other views. Renaming any of these ids in the layout requires
   * changing the matching R.id reference in bind.
   */
  @NonNull
  public final LinearLayout inProgressOrCompletedWrapper;

  @NonNull
  public final LinearLayout notStartWrapper;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final TextView setsText;

  @NonNull
  public final TextView timer;

  private ItemLogTimeSetBinding(@NonNull LinearLayout rootView, @NonNull ImageView deleteButton,
      @NonNull FrameLayout frameTimeSetText, @NonNull TextView inProgress,
      @NonNull ImageView inProgressIcon,
      @NonNull LinearLayout inProgressOrCompletedWrapper,
      @NonNull LinearLayout notStartWrapper, @NonNull ImageView playIcon,
      @NonNull TextView setsText, @NonNull TextView timer) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.frameTimeSetText = frameTimeSetText;
    this.inProgress = inProgress;
    this.inProgressIcon = inProgressIcon;
    this.inProgressOrCompletedWrapper = inProgressOrCompletedWrapper;
    this.notStartWrapper = notStartWrapper;
    this.playIcon = playIcon;
    this.setsText = setsText;
    this.timer = timer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLogTimeSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLogTimeSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout params without adding the
    // view. The explicit addView then attaches it, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_log_time_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLogTimeSetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The nine lookups run in a fixed order starting at delete_button. If several views are
    // absent, only the first one found missing in that order is named in the exception.
    missingId: {
      id = R.id.delete_button;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.frame_time_set_text;
      FrameLayout frameTimeSetText = ViewBindings.findChildViewById(rootView, id);
      if (frameTimeSetText == null) {
        break missingId;
      }

      id = R.id.in_progress;
      TextView inProgress = ViewBindings.findChildViewById(rootView, id);
      if (inProgress == null) {
        break missingId;
      }

      id = R.id.in_progress_icon;
      ImageView inProgressIcon = ViewBindings.findChildViewById(rootView, id);
      if (inProgressIcon == null) {
        break missingId;
      }

      id = R.id.inProgressOrCompletedWrapper;
      LinearLayout inProgressOrCompletedWrapper = ViewBindings.findChildViewById(rootView, id);
      if (inProgressOrCompletedWrapper == null) {
        break missingId;
      }

      id = R.id.notStartWrapper;
      LinearLayout notStartWrapper = ViewBindings.findChildViewById(rootView, id);
      if (notStartWrapper == null) {
        break missingId;
      }

      id = R.id.playIcon;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.sets_text;
      TextView setsText = ViewBindings.findChildViewById(rootView, id);
      if (setsText == null) {
        break missingId;
      }

      id = R.id.timer;
      TextView timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all nine lookups succeed. A root of
      // another type therefore throws ClassCastException instead of producing the missing-view
      // message.
      return new ItemLogTimeSetBinding((LinearLayout) rootView, deleteButton, frameTimeSetText,
          inProgress, inProgressIcon, inProgressOrCompletedWrapper, notStartWrapper, playIcon,
          setsText, timer);
    }
    // getResourceName turns the id left by the failing lookup into a readable name. A missing
    // timer, for instance, produces a message ending in the entry name timer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
