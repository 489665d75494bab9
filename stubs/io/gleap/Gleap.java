// Stand-in for the unserved Gleap feedback SDK (io.gleap:gleap-android-sdk): only the members this app calls.
// No feedback UI and no network: it keeps the identity it is given and whether its widget was opened.
package io.gleap;

import android.app.Application;

public class Gleap {
    private static final Gleap INSTANCE = new Gleap();

    private String apiKey;
    private boolean feedbackButtonShown = true;
    private String userId;
    private GleapSessionProperties sessionProperties;
    private boolean opened;

    private Gleap() {
    }

    public static void initialize(String sdkKey, Application application) {
        INSTANCE.apiKey = sdkKey;
        // a new start of the app starts with the widget closed
        INSTANCE.opened = false;
    }

    public static Gleap getInstance() {
        return INSTANCE;
    }

    public void showFeedbackButton(boolean show) {
        feedbackButtonShown = show;
    }

    public void identifyUser(String userId, GleapSessionProperties sessionProperties) {
        this.userId = userId;
        this.sessionProperties = sessionProperties;
    }

    public void clearIdentity() {
        userId = null;
        sessionProperties = null;
    }

    /** The feedback widget (support chat and reports) can't be shown here: opening it only marks it open. */
    public void open() {
        opened = true;
    }

    public boolean isOpened() {
        return opened;
    }
}
