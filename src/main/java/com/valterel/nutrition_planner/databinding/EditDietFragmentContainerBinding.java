/*
 * Binds the edit_diet_fragment_container layout, a FrameLayout root holding one
 * FragmentContainerView with id editdietfragNavHostEdit. inflate creates the views and passes the
 * root to bind. bind finds that child and wraps both in the binding, or throws a
 * NullPointerException naming the id when the child is absent.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valterel.nutrition_planner.R;

public final class EditDietFragmentContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView editdietfragNavHostEdit;

  private EditDietFragmentContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView editdietfragNavHostEdit) {
    this.rootView = rootView;
    this.editdietfragNavHostEdit = editdietfragNavHostEdit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditDietFragmentContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditDietFragmentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the view returned is the layout's FrameLayout root and not
    // the parent. That is what bind expects to cast.
    View root = inflater.inflate(R.layout.edit_diet_fragment_container, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditDietFragmentContainerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A failed lookup breaks out with id still set, and the code after this block reports it.
    missingId: {
      id = R.id.editdietfragNavHostEdit;
      FragmentContainerView editdietfragNavHostEdit = ViewBindings.findChildViewById(rootView, id);
      if (editdietfragNavHostEdit == null) {
        break missingId;
      }

      // Casting the root to FrameLayout throws ClassCastException if bind is given a view of
      // another type.
      return new EditDietFragmentContainerBinding((FrameLayout) rootView, editdietfragNavHostEdit);
    }
    // Turns the numeric id into its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
