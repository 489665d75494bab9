package com.dranelia.method

import com.dranelia.method.ui.intro.activity.IntroActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FirstLaunchTest {
    /** With no stored user, the splash opens the intro, whose first step is on screen. */
    @Test
    fun firstLaunchOpensIntro() {
        val activity = AppDriver.launch()
        assertTrue("reached ${activity.javaClass.name}", activity is IntroActivity)
        assertTrue(AppDriver.waitUntil { AppDriver.texts(activity).isNotEmpty() })
    }
}
