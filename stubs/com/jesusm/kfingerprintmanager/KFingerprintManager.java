// Stand-in for the unserved KFingerprintManager library (com.jesusm.kfingerprintmanager): only the members this app calls.
// Reports that no fingerprint hardware is available, so nothing is ever encrypted or decrypted.
package com.jesusm.kfingerprintmanager;

import android.content.Context;
import androidx.fragment.app.FragmentManager;

public class KFingerprintManager {
    private final Context mContext;
    private final String mKeyAlias;

    public KFingerprintManager(Context context, String keyAlias) {
        mContext = context;
        mKeyAlias = keyAlias;
    }

    public interface EncryptionCallback {
        void onEncryptionSuccess(String messageEncrypted);

        void onEncryptionFailed();

        void onFingerprintNotRecognized();

        void onAuthenticationFailedWithHelp(String help);

        void onFingerprintNotAvailable();

        void onCancelled();
    }

    public interface DecryptionCallback {
        void onDecryptionSuccess(String messageDecrypted);

        void onDecryptionFailed();

        void onFingerprintNotRecognized();

        void onAuthenticationFailedWithHelp(String help);

        void onFingerprintNotAvailable();

        void onCancelled();
    }

    /**
     * The library shows a fingerprint dialog when a sensor is ready, but this stub ignores every
     * argument and never shows one.
     */
    public void encrypt(String messageToEncrypt, EncryptionCallback callback, FragmentManager fragmentManager) {
        callback.onFingerprintNotAvailable();
    }

    public void decrypt(String messageToDecrypt, DecryptionCallback callback, FragmentManager fragmentManager) {
        callback.onFingerprintNotAvailable();
    }
}
