/*
 * Shows a user's topic profile as a Compose screen hosted in a fragment and driven by a view
 * model's flows. onCreate passes the fragment arguments to the view model. onCreateView builds a
 * ComposeView that renders the view model's screenState with a fade, showing a shimmer, a spinner,
 * an error with retry, or the profile body. Actions in the body become view model calls. The
 * navigation flow, collected from onViewCreated, returns to the dashboard and then resets that
 * state. The companion open finds the hosting MainActivity from any context and navigates here
 * with the user id under the "id" key.
 */
package com.dranelia.method.ui.forum.profile

import androidx.fragment.app.Fragment

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.core.os.bundleOf
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valterel.nutrition_planner.utils.Extension
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.getActivityOrNull
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.isDarkMode
import com.dranelia.method.common.compose.error.LoadFailureAndReload
import com.dranelia.method.common.compose.theme.darkColorScheme
import com.dranelia.method.common.compose.theme.lightColorScheme
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.Workout
import com.dranelia.method.ui.forum.profile.components.TopicProfileScreenShimmer
import com.dranelia.method.ui.forum.profile.components.TopicProfileScreenBody
import com.dranelia.method.ui.forum.profile.components.TopicProfileTopBar
import com.dranelia.method.ui.forum.profile.model.TopicProfileNavigationState
import com.dranelia.method.ui.forum.profile.model.TopicProfileScreenError
import com.dranelia.method.ui.forum.profile.model.TopicProfileScreenState
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import java.time.YearMonth
import kotlinx.coroutines.launch

/**
 * Hilt injection lets the viewModels delegate below build the view model with its dependencies.
 */
@AndroidEntryPoint(Fragment::class)
class TopicProfileFragment : Hilt_TopicProfileFragment() {
    /**
     * Scoped to this fragment, so onCreate, the navigation collector and the Compose content all
     * share one instance, and it outlives configuration changes.
     */
    private val viewModel by viewModels<TopicProfileViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, not per view, so rebuilding the view does not reload.
        // After a configuration change it runs again on the retained view model. arguments may be
        // null and is passed as is.
        viewModel.readArgsAndGetData(arguments)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection starts here, after a view exists, so each recreated view starts its own
        // collector.
        collectStates()
    }

    private fun collectStates() {
        collectStateNavigation()
    }

    private fun collectStateNavigation() {
        // StandBy is the idle value and needs no action. BackToDashboardScreen is the only case
        // that navigates.
        collectFlowWithinLifeCycleSafe(viewModel.navigationState) { navigationState ->
            when (navigationState) {
                is TopicProfileNavigationState.StandBy -> Unit

                is TopicProfileNavigationState.BackToDashboardScreen -> {
                    (this@TopicProfileFragment.getSafeActivityV2() as? MainActivity)?.apply {
                        // The as? cast means a host that is not MainActivity skips the navigation
                        // silently.
                        safeNavigateToId(
                            targetFragmentId = R.id.DashboardFragment,
                            afterActionId = R.id.DashboardFragment,
                            inclusive = false
                        )
                    }
                    // Resetting after handling keeps a held BackToDashboardScreen value from
                    // navigating again when collection restarts. It runs even when no MainActivity
                    // was found.
                    viewModel.resetStateAddWorkout()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Read once per view creation, so a theme change only takes effect when a new view is
        // built.
        val isDarkMode = isDarkMode()

        // With no attached context the fragment returns a null view and shows nothing.
        return context?.let {
            ComposeView(it).apply {
                // Ties the composition to the fragment's view lifecycle, so it is disposed when
                // the view is destroyed even while the fragment stays on the back stack.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    // System back and the top bar's back button both go through onBack, so they
                    // behave the same.
                    BackHandler(onBack = ::onBack)

                    Column(
                        modifier = Modifier
                            .windowInsetsPadding(WindowInsets.statusBars)
                            .fillMaxSize(),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        TopicProfileTopBar(isDarkMode, onBack = ::onBack)

                        // The ColumnScope is passed in because TopicProfileContent is not a
                        // ColumnScope extension, and it needs the scope to use weight.
                        TopicProfileContent(columnScope = this, isDarkMode = isDarkMode)
                    }
                }
            }
        }
    }

    @Composable
    private fun TopicProfileContent(columnScope: ColumnScope, isDarkMode: Boolean) {
        // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and
        // resumes with the latest value.
        val screenState =
            viewModel.screenState.collectAsStateWithLifecycle()

        // Coroutines launched from this scope are cancelled when this composable leaves the
        // composition.
        val coroutineScope = rememberCoroutineScope()

        // Each new screenState value fades in over 300 ms while the old one fades out over 200 ms.
        // A value equal to the current one causes no transition.
        AnimatedContent(
            targetState = screenState.value,
            label = "topic_profile_user_information",
            transitionSpec = {
                fadeIn(animationSpec = tween(300)) togetherWith
                        fadeOut(animationSpec = tween(200))
            }
        ) { state ->
            Column(
                modifier = columnScope.run {
                    // weight(1f) gives the content all the height left under the top bar.
                    Modifier
                        .fillMaxWidth()
                        .weight(1f)
                },
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                when (state) {
                    is TopicProfileScreenState.Shimmer -> {
                        TopicProfileScreenShimmer()
                    }

                    is TopicProfileScreenState.Loading -> {
                        // The Box fills the weighted area and the 32 dp spinner is centred in it.
                        // The colour follows the dark mode flag read at view creation.
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.TopStart
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .size(32.dp),
                                color = if (isDarkMode) darkColorScheme.primary else lightColorScheme.primary,
                                strokeWidth = 3.dp,
                                strokeCap = StrokeCap.Round
                            )
                        }
                    }

                    is TopicProfileScreenState.Error -> {
                        LoadFailureAndReload(
                            modifier = Modifier.fillMaxSize(),
                            errorMessage = state.errMessage,
                            onReload = {
                                when (state.errorType) {
                                    // The error type decides what Reload retries: LOAD_FAILED
                                    // reloads the whole screen and ADD_WORKOUT_FAILED repeats only
                                    // the add-to-program request.
                                    TopicProfileScreenError.LOAD_FAILED -> {
                                        viewModel.reloadScreenData()
                                    }
                                    TopicProfileScreenError.ADD_WORKOUT_FAILED -> {
                                        viewModel.retryAddWorkoutToCurrentProgram()
                                    }
                                }
                            }
                        )
                    }

                    is TopicProfileScreenState.Success -> {
                        // calendarUiState is passed as a lambda, so the body reads the current
                        // value when it needs it, not a snapshot taken at this recomposition.
                        TopicProfileScreenBody(
                            profileUiData = state.profileUiData,
                            calendarUiStateProvider = { viewModel.calendarUiState },
                            isDarkMode = isDarkMode,
                            onPrevMonthClicked = { viewModel.onPrevMonthBtnClicked() },
                            onNextMonthClicked = { viewModel.onNextMonthBtnClicked() },
                            onDateClicked = { newSelectedDate -> viewModel.onDateSelected(newSelectedDate) },
                            onReload = { workoutDate: String, yearMonth: YearMonth ->
                                viewModel.reload(workoutDate, yearMonth)
                            },
                            onAddWorkoutToCurrentProgramClicked = { workoutId: Long, workoutName: String ->
                                viewModel.onAddWorkoutToCurrentProgram(workoutId, workoutName)
                            },
                            onViewWorkoutDetailClicked = { workoutId: Long, workoutName: String, workoutDescription: String ->
                                coroutineScope.launch {
                                    // The workout id is carried as a string.
                                    val workout = Workout(
                                        workoutName = workoutName,
                                        workoutDescription = workoutDescription,
                                        workoutId = workoutId.toString()
                                    )
                                    // The receiving screen gets the workout as a JSON string under
                                    // "workout". For example, id 42L becomes "42" inside that
                                    // JSON. loggable is set to false alongside it.
                                    val bundle = bundleOf(
                                        "workout" to Gson().toJson(workout)
                                    ).apply {
                                        putBoolean("loggable", false)
                                    }

                                    (this@TopicProfileFragment.getSafeActivityV2() as? MainActivity)?.apply {
                                        // Like the back navigation, this only runs when the host
                                        // is MainActivity.
                                        safeNavigateToId(
                                            targetFragmentId = R.id.start_workout_Fragment,
                                            bundle = bundle
                                        )
                                    }
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    private fun onBack() {
        // findNavControllerSafe is reached through with(Extension), so it is a member extension of
        // Extension. A null controller means nothing is popped.
        with(Extension) { this@TopicProfileFragment.findNavControllerSafe() }?.popBackStack()
    }

    companion object {
        /**
         * Opens this screen for the given user from anywhere that has a Context, including wrapped
         * contexts such as those of dialogs or themed views.
         */
        fun open(context: Context?, userId: String) {
            try {
                // A null context does nothing, with no navigation and no toast.
                context?.let { c ->
                    val activity = c.getActivityOrNull() as? MainActivity
                        ?: run {
                            // Unwrap the context chain until the hosting MainActivity is found
                            var ctx: Context = c
                            // Walks down baseContext links until a MainActivity is found or the
                            // context is no longer a ContextWrapper. For example, a
                            // ContextThemeWrapper around MainActivity resolves in one step.
                            while (ctx is ContextWrapper) {
                                if (ctx is MainActivity) break
                                ctx = ctx.baseContext
                            }
                            // If the chain ends at a context that is not MainActivity, the cast
                            // yields null and no navigation happens.
                            ctx as? MainActivity
                        }
                    activity?.apply {
                        safeNavigateToId(
                            targetFragmentId = R.id.TopicProfileFragment,
                            bundle = Bundle().apply {
                                // The key "id" is the same value as BUNDLE_TOPIC_PROFILE_ID below.
                                putString("id", userId)
                            }
                        )
                    }
                }
            } catch (e: Exception) {
                // Any exception from the activity lookup or the navigation is logged, and a short
                // toast tells the user the profile could not be opened.
                e.printDebugStackTrace()
                Toast.makeText(context, R.string.could_not_open_profile_screen_of_this_user, Toast.LENGTH_SHORT).show()
            }
        }
    }
}

/**
 * Holds the same "id" key that open writes the user id under.
 */
const val BUNDLE_TOPIC_PROFILE_ID = "id"
