package com.dranelia.method

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start (README): `mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`. Launches the app from
 * its launcher activity with the real App, against the backend stand-in, and leaves screen.png plus a line naming
 * the screen it reached. Not a test of its own: surefire's default patterns leave it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val activity = AppDriver.launch()
        val file = AppDriver.screenshot(activity, "screen")
        println("Started: reached ${activity.javaClass.name}; screen: $file; texts: ${AppDriver.texts(activity).take(12)}")
    }
}
