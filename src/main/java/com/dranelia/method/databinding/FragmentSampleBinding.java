/*
 * Binds a layout with a RelativeLayout root to two TextViews and a RecyclerView. Both inflate
 * overloads delegate to bind, which looks up get_started, note_text and rv_sample in that order
 * and throws a NullPointerException naming the first one absent. A binding is built only when all
 * three are found.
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

public final class FragmentSampleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * All three public fields are non-null in any instance, since bind throws before the constructor
   * if a lookup returns null.
   */
  @NonNull
  public final TextView getStarted;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final RecyclerView rvSample;

  private FragmentSampleBinding(@NonNull RelativeLayout rootView, @NonNull TextView getStarted,
      @NonNull TextView noteText, @NonNull RecyclerView rvSample) {
    this.rootView = rootView;
    this.getStarted = getStarted;
    this.noteText = noteText;
    this.rvSample = rvSample;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSampleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout root itself. Attaching happens
    // only through addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_sample, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSampleBinding bind(@NonNull View rootView) {
    // Leaves the block on the first missing view; id then names that view.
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

      id = R.id.rv_sample;
      RecyclerView rvSample = ViewBindings.findChildViewById(rootView, id);
      if (rvSample == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout and throws ClassCastException
      // otherwise.
      return new FragmentSampleBinding((RelativeLayout) rootView, getStarted, noteText, rvSample);
    }
    // For example, if note_text is absent, get_started is found, id becomes R.id.note_text and the
    // break skips the constructor. The message then names note_text even if rv_sample is also
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
