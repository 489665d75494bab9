package com.dranelia.method

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import backend.BackendServer
import com.dranelia.method.AuthUi.string
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.utils.DataManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The onboarding quiz for a signed-in member: the questions come from get_survey_question, the answers
 * go to onboarding (kept by the stand-in), and the app returns to the dashboard.
 */
@RunWith(RobolectricTestRunner::class)
class QuizOnboardingTest {

    @Test
    fun quizAnswersReachTheServer() {
        AppDriver.host()
        val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<App>()
        DataManager.instance.initialize(app)
        runBlocking {
            DataManager.instance.saveCurrentUserSynchronously(
                User(id = "1", authKey = "seed-member-auth-key", userEmail = "member@example.com", userMembership = 1)
            )
        }
        val main = AppDriver.launch()
        assertTrue("reached ${main.javaClass.name}", main is MainActivity)

        // the workouts tab opens the quiz by this destination
        val host = (main as FragmentActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        host.navController.navigate(R.id.quizOnboardingScreen)

        // a single-choice answer moves on to the next question after the screen's 300 ms pause and the
        // pager's scroll: the paused looper's clock only moves when told to
        assertTrue(AuthUi.waitAndTap(main, "Build muscle", 10_000))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(AuthUi.waitAndTap(main, "Beginner"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(AuthUi.waitAndTap(main, "Gym"))
        assertTrue(AuthUi.waitAndTap(main, string(R.string.complete)))

        assertTrue(AppDriver.waitUntil(10_000) {
            BackendServer.data.getAsJsonObject("auth").getAsJsonObject("onboarding").has("1")
        })
        val answers = BackendServer.data.getAsJsonObject("auth").getAsJsonObject("onboarding").getAsJsonArray("1")
        assertEquals(3, answers.size())
        assertTrue(AppDriver.waitUntil { host.navController.currentDestination?.id == R.id.DashboardFragment })
    }
}
