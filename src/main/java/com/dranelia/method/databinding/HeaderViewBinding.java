/*
 * Gives typed access to the six required child views of the header_view layout and its
 * ConstraintLayout root. inflate builds the tree from the resource and passes it to bind. bind
 * looks up each child by ID in a fixed order inside a labeled block, then builds the binding only
 * when every lookup succeeds. The first missing child ends binding with a NullPointerException
 * naming that resource, so the public fields never hold null.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

@SuppressWarnings("usage")
public final class HeaderViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton calendarButton;

  @NonNull
  public final ImageView createTopicButton;

  /**
   * Typed as plain View, so any view with this ID satisfies the lookup. Callers wanting
   * button-specific methods must cast it themselves.
   */
  @NonNull
  public final View goProButton;

  @NonNull
  public final ImageButton helpButton;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ImageButton profileButton;

  private HeaderViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton calendarButton, @NonNull ImageView createTopicButton,
      @NonNull View goProButton, @NonNull ImageButton helpButton, @NonNull ImageView logo,
      @NonNull ImageButton profileButton) {
    this.rootView = rootView;
    this.calendarButton = calendarButton;
    this.createTopicButton = createTopicButton;
    this.goProButton = goProButton;
    this.helpButton = helpButton;
    this.logo = logo;
    this.profileButton = profileButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the header's own root rather than parent. If attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing child throws only after the header has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static HeaderViewBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so the error path can report which one was missing.
    int id;
    // A failed lookup breaks out of this block with id set to that lookup's ID. For example, if
    // help_button is missing, the calendar, create-topic and go-pro lookups succeed, logo and
    // profile_button are never searched, and the error names help_button.
    missingId: {
      id = R.id.calendar_button;
      // findChildViewById searches below rootView and returns null when the ID is absent. A match
      // of another type throws ClassCastException at this assignment.
      ImageButton calendarButton = ViewBindings.findChildViewById(rootView, id);
      if (calendarButton == null) {
        break missingId;
      }

      id = R.id.create_topic_button;
      ImageView createTopicButton = ViewBindings.findChildViewById(rootView, id);
      if (createTopicButton == null) {
        break missingId;
      }

      id = R.id.go_pro_button;
      // Because the target type is View, this lookup can fail only by absence, never by type.
      View goProButton = ViewBindings.findChildViewById(rootView, id);
      if (goProButton == null) {
        break missingId;
      }

      id = R.id.help_button;
      ImageButton helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.profile_button;
      ImageButton profileButton = ViewBindings.findChildViewById(rootView, id);
      if (profileButton == null) {
        break missingId;
      }

      // The header root must be a ConstraintLayout or this cast throws ClassCastException, even
      // after all six children were found.
      return new HeaderViewBinding((ConstraintLayout) rootView, calendarButton, createTopicButton,
          goProButton, helpButton, logo, profileButton);
    }
    // Resolves the failing numeric ID to its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
