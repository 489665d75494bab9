/*
 * Binds the fragment_equipment layout: a RelativeLayout root with two TextViews and a RecyclerView
 * exposed as final fields. inflate builds the tree and calls bind. bind resolves the three ids in
 * order and constructs the binding only when each one is found.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

public final class FragmentEquipmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView getStarted;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final RecyclerView rvEquipments;

  private FragmentEquipmentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView getStarted, @NonNull TextView noteText,
      @NonNull RecyclerView rvEquipments) {
    this.rootView = rootView;
    this.getStarted = getStarted;
    this.noteText = noteText;
    this.rvEquipments = rvEquipments;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Creates a detached tree with no container; the caller places getRoot.
   */
  @NonNull
  public static FragmentEquipmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflated unattached so bind receives the layout root. A true attachToParent adds it afterwards
   * and requires a non-null parent.
   */
  @NonNull
  public static FragmentEquipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_equipment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEquipmentBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.get_started;
      TextView getStarted = ViewBindings.findChildViewById(rootView, id);
      if (getStarted == null) {
        break missingId;
      }

      id = R.id.note_text;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.rv_equipments;
      RecyclerView rvEquipments = ViewBindings.findChildViewById(rootView, id);
      if (rvEquipments == null) {
        break missingId;
      }

      // All three views were found; the cast throws ClassCastException unless rootView is a
      // RelativeLayout.
      return new FragmentEquipmentBinding((RelativeLayout) rootView, getStarted, noteText,
          rvEquipments);
    }
    // If note_text is missing, id is R.id.note_text when the block exits and rv_equipments is
    // never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
