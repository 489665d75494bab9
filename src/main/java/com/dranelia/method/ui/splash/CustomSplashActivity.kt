/*
 * Launch activity that installs the system splash and keeps it up while the view model's
 * keepSplashOnScreen flag is true, then shows its own layout and passes the launch intent's URI
 * and extras to the view model. A lifecycle-bound collector watches the view model's uiState. On
 * an Intro or Main destination, it starts that activity, finishes the splash, and asks the view
 * model to reset the state. For Main, one extra built from the state's key and notiDataJson is
 * forwarded, along with its URI. The window is made edge to edge on every resume.
 */
package com.dranelia.method.ui.splash

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.intro.activity.IntroActivity
import com.dranelia.method.ui.splash.uimodel.CustomSplashNextScreen
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Splash activity built on the Jetpack Core SplashScreen library. It shows
 * [R.layout.activity_custom_splash] and forwards to the next screen chosen by [CustomSplashViewModel].
 */
@AndroidEntryPoint(AppCompatActivity::class)
class CustomSplashActivity : Hilt_CustomSplashActivity() {
    private val viewModel: CustomSplashViewModel by viewModels()
    override fun onCreate(savedInstanceState: Bundle?) {
        // The SplashScreen library expects installSplashScreen to run before super.onCreate.
        setupSplashScreen()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_splash)


        observeData()


        //Pass deep link
        viewModel.onScreenCreated(uri = intent.data, extras = intent.extras)

    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume rather than once in onCreate.
        setLayoutFullScreen()
    }


    private fun observeData() {
        lifecycleScope.launch {
            // The collector is cancelled when the activity drops below STARTED and relaunched when
            // it returns, so navigation is only triggered while the activity is visible.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest cancels handling of an older state as soon as a newer one arrives.
                viewModel.uiState.collectLatest {
                    when(it) {
                        is CustomSplashNextScreen.Intro -> {
                            gotoActivity(IntroActivity::class.java)
                            // The view model is asked to clear the destination so that a restarted
                            // collector does not act on it again.
                            viewModel.resetStateNextScreen()
                        }
                        is CustomSplashNextScreen.Main -> {
                            gotoActivity(
                                targetClass= MainActivity::class.java,
                                listOfKeyAndData = listOf(Pair(it.key, it.notiDataJson)),
                                passedUri = it.uri
                            )
                            viewModel.resetStateNextScreen()
                        }
                        else -> {}
                    }

                }
            }
        }
    }

    /**
     * Each pair becomes a string extra, and a later pair with a duplicate key overwrites an
     * earlier one.
     */
    fun gotoActivity(
        targetClass: Class<out Activity>,
        listOfKeyAndData: List<Pair<String,String>> = emptyList(),
        passedUri: Uri? = null
    ) {
        val intent = Intent(this, targetClass)
        listOfKeyAndData.forEach { pair ->
            intent.putExtra(pair.first, pair.second)
        }

        // With a null URI, the intent's data is left unset.
        if(passedUri != null) {
            intent.data = passedUri
        }

        startActivity(intent)
        finish() // close SplashActivity so user can't come back to it
    }


    private fun setupSplashScreen() {
        try {
            installSplashScreen().apply {
                // Keep the splash on screen for as long as the view model asks for it
                setKeepOnScreenCondition {
                    // The library polls this before drawing frames, and the splash stays until it
                    // returns false.
                    viewModel.keepSplashOnScreen
                }
            }
        } catch (e: Exception) {
            // Installing the splash screen must not stop the app from starting
            printDebugStackTrace(e)
        }
    }

    /**
     * Sets the layout of the activity to full screen mode
     */
    private fun setLayoutFullScreen() {
        // If there is no window yet, nothing is changed.
        window?.let {
            // This lets content draw behind the status and navigation bars, and the flag lets the
            // window extend past the screen bounds.
            WindowCompat.setDecorFitsSystemWindows(it, false)
            it.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        }
    }
}
