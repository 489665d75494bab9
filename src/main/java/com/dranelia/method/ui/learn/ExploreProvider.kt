/*
 * Connects the Explore view model to the presenter: on construction it creates the presenter,
 * registers LiveData observers and button listeners, then starts a load if no categories are held
 * yet. Navigation goes through MainActivity.safeNavigateToId and is skipped when the activity is
 * not a MainActivity.
 */
package com.dranelia.method.ui.learn

import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.ui.faqs.FAQFragmentDirections
import com.dranelia.method.utils.Extensions

class ExploreProvider(var controller: ExploreFragment, var viewModel: ExploreViewModel) {

    private var presenter: ExplorePresenter? = null

    init {
        // Created first because initTargets attaches listeners to the presenter's buttons.
        presenter = ExplorePresenter(controller)
        initTargets()
        // Loads only when the current value is null or empty, so a retained view model reuses its
        // list; in that case both loadAPI and fetchData are called.
        viewModel.learnCategories.value.also {
            if (it.isNullOrEmpty()) {
                loadLearnData()
                viewModel.fetchData()
            }
        }
    }

    /**
     * Observers are tied to the fragment's view lifecycle. A null category list is shown as empty.
     */
    private fun initTargets() {
        // State update target
        viewModel.learnCategories.observe(controller.viewLifecycleOwner) { categories ->
            presenter?.setData(categories ?: arrayListOf())
        }


        // Each error message is shown only while the fragment has an activity.
        viewModel.errorMessage.observe(controller.viewLifecycleOwner) { message ->
            controller.activity?.let {
                Extensions.showError(it, message)
            }
        }


        presenter?.profileButton?.setOnClickListener {
            (controller.activity as? MainActivity)?.safeNavigateToId(R.id.settingsFragment)
        }

        presenter?.calendarButton?.setOnClickListener {
            (controller.activity as? MainActivity)?.safeNavigateToId(R.id.calendarFragment)
        }

        presenter?.helpButton?.setOnClickListener {
            // The generated global action supplies both the action id and its arguments.
            val destination = FAQFragmentDirections.actionGlobalFAQsFragment()
            (controller.activity as? MainActivity)?.safeNavigateToId(destination.actionId, destination.arguments)
        }
    }

    private fun loadLearnData() {
        viewModel.loadAPI()
    }
}
