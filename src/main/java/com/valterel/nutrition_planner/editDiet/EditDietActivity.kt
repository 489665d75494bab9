/*
 * Runs a multi-step diet editor. On creation it applies an Android 15 theme when available, stores
 * the macrosOnly extra in the view model, requests diet data and collects the view model's UI
 * state while the activity is started. The first Success or Error state builds a non-swipeable
 * pager. Later states only show or dismiss the loading dialog or show error toasts. Tabs change
 * only through navigateToTab.
 */
package com.valterel.nutrition_planner.editDiet

import androidx.appcompat.app.AppCompatActivity

import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.editDiet.about.EditAboutFragment
import com.valterel.nutrition_planner.editDiet.dietResult.EditDietResultContainerFragment
import com.valterel.nutrition_planner.editDiet.planWorkout.EditPlanWorkoutFragment
import com.valterel.nutrition_planner.editDiet.setupDiet.EditDietFragment
import com.valterel.nutrition_planner.editDiet.setupDiet.uiState.EditDietUiState
import com.valterel.nutrition_planner.utils.CircleLoadingDialog
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * Host activity for the multi-step edit-diet flow.
 *
 * Hosts a [ViewPager2] with 5 tabs (About, Plan Workout, Setup Diet, Diet Results, Setup Diet),
 * shared [EditDietViewModel], and [EditDietNavigator] for fragment-driven tab switching.
 * When started with macrosOnly=true, shows only the diet result tab.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class EditDietActivity : Hilt_EditDietActivity(), EditDietNavigator {
    /**
     * Scoped to this activity, so it outlives configuration changes while the fields below are
     * reset.
     */
    internal val viewModel: EditDietViewModel by viewModels()

    /**
     * Resolved on first use, which must come after setContentView or the view lookup finds
     * nothing.
     */
    private val viewPager by lazy<ViewPager2> { findViewById(R.id.edit_diet_view_pager) }
    /**
     * Guards initPager so the adapter is set once, even though collection restarts on every return
     * to STARTED and the same state can arrive again.
     */
    private var pagerInitialized = false
    private var macrosOnly: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before setContentView so the inflated views pick up the theme.
        setUpTheme()

        setContentView(R.layout.activity_edit_diet)

        // With no extras at all, the mode falls back to false, showing the full five-tab flow.
        viewModel.macrosOnly = intent.extras?.getBoolean("macrosOnly") ?: false

        viewModel.getDietInformation()

        observeUiState()
    }

    private fun observeUiState() {
        // repeatOnLifecycle cancels collection below STARTED and relaunches it each time the
        // activity is started again.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { state ->
                    when (state) {
                        is EditDietUiState.StandBy -> Unit
                        is EditDietUiState.Loading -> CircleLoadingDialog.showNotCancelable(this@EditDietActivity)
                        is EditDietUiState.Success -> {
                            CircleLoadingDialog.dismiss()
                            if (!pagerInitialized) {
                                pagerInitialized = true
                                initPager()
                            }
                        }
                        is EditDietUiState.Error -> {
                            CircleLoadingDialog.dismiss()
                            // The pager is still built on failure so the tabs appear even when
                            // loading fails.
                            if (!pagerInitialized) {
                                pagerInitialized = true
                                initPager()
                            }
                            // A null or blank message such as " " falls back to the generic error
                            // string.
                            val message = state.message?.takeIf { it.isNotBlank() }
                                ?: getString(R.string.error_common_something_went_wrong)
                            Toast.makeText(this@EditDietActivity, message, Toast.LENGTH_LONG).show()
                        }
                        // The other states belong to the setup tab's own view model.
                        else -> Unit
                    }
                }
            }
        }
    }

    private fun setUpTheme() {
        // VANILLA_ICE_CREAM is API 35, so older devices keep the manifest theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            setTheme(R.style.Theme_DraneliaMethod_FitSystemWindowAndroid15)
        }
    }

    /**
     * Reads the view model's value, which the adapter below relies on for both item count and
     * fragment choice.
     */
    fun getMacrosOnly(): Boolean = viewModel.macrosOnly

    /**
     * ViewPager2 clamps the index to the adapter's range, so in macros-only mode any index lands
     * on tab 0.
     */
    override fun navigateToTab(tabIndex: Int, smoothScroll: Boolean) {
        viewPager.setCurrentItem(tabIndex, smoothScroll)
    }

    internal fun initPager() {
        // Users cannot swipe, so tabs move only when a fragment calls navigateToTab.
        viewPager.isUserInputEnabled = false // Disable swipe between tabs
        viewPager.adapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
            override fun getItemCount(): Int = if (getMacrosOnly()) 1 else 5

            // In macros-only mode the single position always yields a result container.
            override fun createFragment(position: Int): Fragment = when {
                getMacrosOnly() -> EditDietResultContainerFragment()
                else -> when (position) {
                    0 -> EditAboutFragment()
                    1 -> EditPlanWorkoutFragment()
                    2 -> EditDietFragment()
                    3 -> EditDietResultContainerFragment()
                    else -> EditDietFragment()
                }
            }
        }
    }
}
