/*
 * Shows the notification preferences in a RecyclerView and passes each changed preference from the
 * adapter to the view model's updateNotificationPreference. Three coroutines, tied to the view
 * lifecycle, collect the view model's preference list, error message and loading flag. They feed
 * these into the adapter, a failure message and the loading view's visibility. initView must run
 * after the view exists, since it finds the RecyclerView through the fragment's view.
 */
package com.dranelia.method.ui.profile.notificationsetting

import androidx.fragment.app.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.safeActivityV2
import com.dranelia.method.utils.Extensions.showFailureMessage
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint(Fragment::class)
class NotificationSettingFragment : Hilt_NotificationSettingFragment() {
    private val viewModel: NotificationSettingViewModel by viewModels()
    /**
     * The adapter is created once per fragment, so it outlives any single view; it is detached
     * again in onDestroyView.
     */
    private var adapter = NotificationSettingAdapter()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_notification_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observeData()
    }

    override fun onDestroyView() {
        // Detaching the adapter drops the link between this longer-lived adapter and the
        // RecyclerView that is being destroyed.
        view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter = null
        super.onDestroyView()
    }


    private fun initView() {
        view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter = adapter
        adapter.setOnUpdateNotificationPreference { newPreference ->
            viewModel.updateNotificationPreference(newPreference)
        }
    }

    private fun observeData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts when the lifecycle reaches CREATED and stops if it falls below;
            // the outer launch ends once the view is destroyed.
            lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.notificationPreferenceState.collect {
                    adapter.updateItems(it)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.errorMessageState.collect {
                    // Null or blank messages are ignored; after a real message is shown, the view
                    // model is told to reset its state.
                    if (it.isNullOrBlank().not()) {
                        safeActivityV2?.showFailureMessage(it)
                        viewModel.resetState()
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.loadingState.collect {
                    // True shows the loading view; false sets it to GONE, which also frees its
                    // layout space.
                    if (it) {
                        view?.findViewById<View>(R.id.loading_view)?.visibility = View.VISIBLE
                    } else {
                        view?.findViewById<View>(R.id.loading_view)?.visibility = View.GONE
                    }
                }
            }
        }
    }
}
