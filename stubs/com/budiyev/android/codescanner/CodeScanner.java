// Stand-in for the unserved code-scanner library (com.budiyev.android:code-scanner): only the members this app calls.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Controls scanning for a CodeScannerView. There is no camera decoder here, so a started preview
 * never produces a result and the decode callback is not called.
 */
public class CodeScanner {
    private final Context mContext;
    private final CodeScannerView mView;
    private DecodeCallback mDecodeCallback;
    private boolean mPreviewActive;

    public CodeScanner(Context context, CodeScannerView view) {
        mContext = context;
        mView = view;
    }

    public DecodeCallback getDecodeCallback() {
        return mDecodeCallback;
    }

    public void setDecodeCallback(DecodeCallback callback) {
        mDecodeCallback = callback;
    }

    /** Starts the preview when the device has a camera; nothing is decoded either way. */
    public void startPreview() {
        mPreviewActive = mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
        mView.invalidate();
    }

    public void releaseResources() {
        mPreviewActive = false;
    }
}
