/*
 * Builds and launches Android share intents from a Context. Each public share entry point first
 * resolves the Context to an Activity through getActivityOrNull, picks a path by input type, and
 * otherwise shows a long can_not_share toast. Text goes out through sendTextTo as a plain-text
 * ACTION_SEND, and media through sendMediaFilesTo as ACTION_SEND_MULTIPLE with read-URI permission
 * granted. Direct sends set the target package and skip the chooser, and the image and
 * progress-media direct branches open a Play Store listing when the launch throws. openEmailApp
 * stands apart and reports through its Boolean whether the email chooser started.
 */
package com.dranelia.method.utils.share

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.getActivityOrNull
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.uimodel.ShareDestination
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.uimodel.ShareObject

object ShareUtil {
    /**
     * Passed to setPackage for direct sends and used as openPlayStore's default app id.
     */
    private const val INSTAGRAM_PACKAGE_NAME = "com.instagram.android"

    const val MEDIA_ITEM_RATIO = 0.8909091f

    /**
     * Text wins over the file: with text "hi" and a file URI, only the text is shared; blank text
     * such as "  " with a null URI gives the toast.
     */
    fun openCommonShare(
        context: Context?, text: String = "",
        fileUri: Uri? = null
    ) {
        // A null context, or one that does not resolve to an Activity, ends the call with no toast
        // or other feedback.
        context?.let { currContext ->
            currContext.getActivityOrNull()?.let { activity ->
                if (text.isNotBlank()) {
                    sendTextTo(activity = activity, text = text, openShareSheet = true)
                } else if (fileUri != null) {
                    sendMediaFilesTo(
                        activity = activity,
                        sharedFileUris = arrayListOf(fileUri), openShareSheet = true
                    )
                } else {
                    Toast.makeText(
                        activity,
                        R.string.can_not_share,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    fun openCommonShare(
        context: Context?,
        shareObject: ShareObject
    ) {
        context?.let { currContext ->
            currContext.getActivityOrNull()?.let { activity ->
                if (shareObject is ShareObject.WebLink) {
                    sendTextTo(activity = activity, text = shareObject.link, openShareSheet = true)
                } else if (shareObject is ShareObject.BestSetImage) {
                    sendMediaFilesTo(
                        activity = activity,
                        sharedFileUris = arrayListOf(shareObject.screenshotUri),
                        shareFileType = "image/png", openShareSheet = true
                    )
                } else if (shareObject is ShareObject.ProgressMedia) {
                    sendMediaFilesTo(
                        activity = activity,
                        sharedFileUris = arrayListOf(shareObject.uri),
                        openShareSheet = true
                    )
                } else {
                    Toast.makeText(
                        activity,
                        R.string.can_not_share,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    /**
     * Only INSTAGRAM is handled; any other destination, or an unlisted object type, ends in the
     * toast.
     */
    fun sendToSocialApp(
        context: Context?,
        shareObject: ShareObject,
        destination: ShareDestination
    ) {
        context?.let { currContext ->
            currContext.getActivityOrNull()?.let { activity ->
                if (destination == ShareDestination.INSTAGRAM && shareObject is ShareObject.WebLink) {
                    sendTextTo(
                        activity = activity, text = shareObject.link,
                        destAppPackageName = INSTAGRAM_PACKAGE_NAME, openShareSheet = false
                    )
                } else if (destination == ShareDestination.INSTAGRAM && shareObject is ShareObject.BestSetImage) {
                    // If startActivity finds no handler for the package-bound intent, it throws,
                    // and control falls to the store listing below.
                    try {
                        sendImageToApp(
                            activity = activity, destAppPackageName = INSTAGRAM_PACKAGE_NAME,
                            sharedFileUri = shareObject.screenshotUri
                        )
                    } catch (e: Exception) {
                        printDebugStackTrace(e)
                        // openPlayStore catches its own failure, so nothing escapes this branch.
                        openPlayStore(activity)
                    }
                } else if (destination == ShareDestination.INSTAGRAM && shareObject is ShareObject.ProgressMedia) {
                    try {
                        sendMediaFilesTo(
                            activity = activity,
                            sharedFileUris = arrayListOf(shareObject.uri),
                            destAppPackageName = INSTAGRAM_PACKAGE_NAME,
                            openShareSheet = false
                        )
                    } catch (e: Exception) {
                        printDebugStackTrace(e)
                        openPlayStore(activity)
                    }
                } else {
                    Toast.makeText(
                        activity,
                        R.string.can_not_share,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    /**
     * A blank package leaves the intent implicit. A set package without the chooser launches that
     * app directly and lets startActivity's exception reach the caller.
     */
    private fun sendTextTo(
        activity: Activity,
        text: String,
        destAppPackageName: String = "",
        openShareSheet: Boolean = false
    ) {
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            if (destAppPackageName.isNotBlank())
                setPackage(destAppPackageName)
            putExtra(Intent.EXTRA_TEXT, text)
            // The subject extra is always the fixed string "Subject".
            putExtra(Intent.EXTRA_SUBJECT, "Subject")
        }

        // The chooser makes the user pick a target each time instead of using a remembered
        // default.
        if (openShareSheet) {
            activity.startActivity(Intent.createChooser(shareIntent, "Share Link"))
        } else {
            activity.startActivity(shareIntent)
        }
    }

    /**
     * Uses ACTION_SEND_MULTIPLE even for a single URI, passed as the EXTRA_STREAM list; unlike
     * sendTextTo, the default here opens the chooser.
     */
    private fun sendMediaFilesTo(
        activity: Activity,
        sharedFileUris: ArrayList<Uri> = arrayListOf(),
        shareFileType: String = "*/*",
        destAppPackageName: String = "",
        openShareSheet: Boolean = true
    ) {
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND_MULTIPLE
            type = shareFileType
            if (destAppPackageName.isNotBlank())
                setPackage(destAppPackageName)
            // Lets the receiving app read the content URIs it is handed, which it could not
            // otherwise open.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, sharedFileUris)
        }

        if (openShareSheet) {
            activity.startActivity(Intent.createChooser(shareIntent, "Share Files"))
        } else {
            activity.startActivity(shareIntent)
        }
    }

    /**
     * Sends one stream with ACTION_SEND and offers no chooser, so the launch always goes direct
     * and callers must catch failures.
     */
    private fun sendImageToApp(
        activity: Activity,
        sharedFileUri: Uri,
        shareFileType: String = "image/png",
        destAppPackageName: String = ""
    ) {
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = shareFileType
            if (destAppPackageName.isNotBlank())
                setPackage(destAppPackageName)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            putExtra(Intent.EXTRA_STREAM, sharedFileUri)
        }

        activity.startActivity(shareIntent)
    }

    /**
     * Opens the store details page for appId through ACTION_VIEW; any failure is only logged.
     */
    private fun openPlayStore(
        context: Context,
        appId: String = INSTAGRAM_PACKAGE_NAME
    ) {
        try {
            val intentPlayStore = Intent(Intent.ACTION_VIEW).apply {
                data =
                    Uri.parse("https://play.google.com/store/apps/details?id=${appId}")
            }
            context.startActivity(intentPlayStore)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    /**
     * Returns true once the chooser has started and false if startActivity threw. The chooser
     * opens with slide-in/slide-out animations.
     */
    fun openEmailApp(
        context: Context,
        emailAddress: String?,
        subject: String?,
        body: String?
    ): Boolean {
        val intentEmail = Intent(Intent.ACTION_SENDTO).apply {
            // A bare mailto: scheme limits handlers to email apps, and the recipient comes from
            // EXTRA_EMAIL.
            data = Uri.parse("mailto:")
            // EXTRA_EMAIL takes a String array, so the single address is wrapped; a null address
            // becomes a one-element array holding null.
            putExtra(Intent.EXTRA_EMAIL, arrayOf(emailAddress))
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(
                Intent.EXTRA_TEXT,
                body
            )
        }
        try {
            val options =
                ActivityOptions.makeCustomAnimation(
                    context,
                    R.anim.slide_in_right,
                    R.anim.slide_out_left
                )
            context.startActivity(
                Intent.createChooser(
                    intentEmail,
                    "Choose an email app"
                ), options.toBundle()
            )
            return true
        } catch (ex: Exception) {
            printDebugStackTrace(ex)
            return false
        }
    }
}
