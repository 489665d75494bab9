// Stand-in for the unserved code-scanner library (com.budiyev.android:code-scanner): only the members this app calls.
// The library hands over a zxing Result; the app reads only its text, so this small type stands for it.
package com.budiyev.android.codescanner;

public final class DecodeResult {
    private final String mText;

    public DecodeResult(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
