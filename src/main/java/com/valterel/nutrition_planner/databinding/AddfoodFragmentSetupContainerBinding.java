/*
 * Binds the addfood_fragment_setup_container layout, a FrameLayout root holding one
 * FragmentContainerView with id addfoodfragNavHost. inflate creates the views and passes the root
 * to bind. bind finds that child and wraps both in the binding, or throws a NullPointerException
 * naming the id when the child is absent.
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

public final class AddfoodFragmentSetupContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView addfoodfragNavHost;

  private AddfoodFragmentSetupContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView addfoodfragNavHost) {
    this.rootView = rootView;
    this.addfoodfragNavHost = addfoodfragNavHost;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddfoodFragmentSetupContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddfoodFragmentSetupContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the view returned here is the layout's FrameLayout, not the
    // parent, and bind relies on that for its cast.
    View root = inflater.inflate(R.layout.addfood_fragment_setup_container, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddfoodFragmentSetupContainerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Breaking out of this block skips the return and leads to the exception below, with id
    // holding the lookup that failed.
    missingId: {
      id = R.id.addfoodfragNavHost;
      FragmentContainerView addfoodfragNavHost = ViewBindings.findChildViewById(rootView, id);
      if (addfoodfragNavHost == null) {
        break missingId;
      }

      // Casting the root to FrameLayout throws ClassCastException if bind is handed a view of
      // another type.
      return new AddfoodFragmentSetupContainerBinding((FrameLayout) rootView, addfoodfragNavHost);
    }
    // Converts the failing numeric id into its resource name so the exception says which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
