// Stand-in for the unserved code-scanner library (com.budiyev.android:code-scanner): only the members this app calls.
package com.budiyev.android.codescanner;

/** Receives each decoded code. */
public interface DecodeCallback {
    void onDecoded(DecodeResult result);
}
