package com.dranelia.method.ui.intro.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dranelia.method.R
import dagger.hilt.android.AndroidEntryPoint

/**
 * First screen for a visitor with no stored user: hosts the intro steps (intro_navigation graph),
 * which move on by themselves and end at the login or sign-up screen.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class IntroActivity : Hilt_IntroActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro)
    }
}
