/*
 * Binds the fragment_barcode_scanner layout, a FrameLayout root around a single CodeScannerView.
 * inflate builds the tree and passes its root to bind. bind returns an instance only when
 * scanner_view is found, and throws naming that ID when it is not.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.budiyev.android.codescanner.CodeScannerView;
import com.valterel.nutrition_planner.R;

public final class FragmentBarcodeScannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Assigned from the scanner_view lookup, so that view must be a CodeScannerView or a subclass,
   * or binding fails with a ClassCastException.
   */
  @NonNull
  public final CodeScannerView scannerView;

  private FragmentBarcodeScannerBinding(@NonNull FrameLayout rootView,
      @NonNull CodeScannerView scannerView) {
    this.rootView = rootView;
    this.scannerView = scannerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBarcodeScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBarcodeScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the FrameLayout root instead of the parent; addView below handles
    // attaching and needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_barcode_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBarcodeScannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // scanner_view is the only lookup, so it is also the only ID the error branch below can
      // report.
      id = R.id.scanner_view;
      CodeScannerView scannerView = ViewBindings.findChildViewById(rootView, id);
      if (scannerView == null) {
        break missingId;
      }

      // Requires the root to be a FrameLayout; another root type throws a ClassCastException here.
      return new FragmentBarcodeScannerBinding((FrameLayout) rootView, scannerView);
    }
    // Reached only when scanner_view was not found; getResourceName turns the numeric ID into its
    // package:id/scanner_view form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
