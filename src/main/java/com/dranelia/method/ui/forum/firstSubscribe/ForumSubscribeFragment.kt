/*
 * Shows a bottom sheet where the user toggles forum subscriptions and then saves. All visible
 * changes are driven by the view model's uiState flow. onViewCreated wires the save button and
 * starts collecting state, and each state either switches the loading overlay, rebuilds the list
 * adapter, shows a toast or error, or dismisses the sheet. Row toggles come back through the
 * adapter listener into onSubscribeForumClicked, which calls the view model's subscribe API. When
 * the dialog is shown, it is stretched to the app screen height and expanded.
 */
package com.dranelia.method.ui.forum.firstSubscribe

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.app.Dialog
import android.widget.Button
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.getAppScreenHeight
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.getViewLifecycleOwnerOrNull
import com.dranelia.method.common.compose.modifier.singleClick.SingleClickEventListener
import com.dranelia.method.common.compose.modifier.singleClick.get
import com.dranelia.method.data.remote.model.forum.ForumSubscriptionResponse
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.utils.Extensions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import kotlinx.coroutines.launch

@AndroidEntryPoint(BottomSheetDialogFragment::class)
class ForumSubscribeFragment : Hilt_ForumSubscribeFragment() {

    private val viewModel: ForumSubscribeViewModel by viewModels()

    /**
     * Replaced on every ShowForumsList state and stays null until the first list arrives, so all
     * uses go through safe calls.
     */
    private var adapter: ForumSubscribeAdapter? = null
    private var dialogView: View? = null
    /**
     * One instance, created on first use, handles both the save button and the row toggles.
     */
    private val singleClickEventListener: SingleClickEventListener by lazy {
        SingleClickEventListener.get()
    }
    /**
     * The same listener object is passed to every adapter this fragment creates and forwards each
     * row toggle to onSubscribeForumClicked.
     */
    private val toggleSubscribedForumStateListener by lazy {
        object : ForumSubscribeAdapter.OnToggleSubscribeStateListener {
            override fun onToggleSubscribedState(forum: ForumSubscriptionResponse) {
                onSubscribeForumClicked(forum)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_forum_subscribe, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has returned the inflated layout, so the fragment's view lookup
        // inside setupSubmitButton can find the button.
        setupSubmitButton()
        collectState()
        view.findViewById<Button>(R.id.save_forum_subscribe)?.setOnClickListener {
            singleClickEventListener.processEvent {
                // The takeIf result is non-null only for an error state of type
                // NO_FORUMS_LIST_DATA. With no list there is nothing to save, so the button only
                // closes the sheet; in every other state it calls the user-is-notified API.
                if (viewModel
                        .uiState
                        .value
                        .takeIf {
                            it is ForumSubscribeUiState.ShowErrorMessage
                                    && it.type == ForumSubscribeErrorType.NO_FORUMS_LIST_DATA
                        } != null
                ) {
                    viewModel.updateStateCloseBottomSheet()
                } else {
                    viewModel.callUserIsNotifiedApi()
                }
            }
        }
    }

    /**
     * Set up the submit button with proper enabled/disabled state.
     */
    private fun setupSubmitButton() {
        // The negated state_enabled row matches a disabled button. A ColorStateList takes the
        // first row that matches, so isEnabled = false gives disabled_bg and isEnabled = true
        // gives new_green_primary.
        val buttonEnabledStates = arrayOf(
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_enabled)
        )

        val buttonColors = intArrayOf(
            ResourcesCompat.getColor(resources, R.color.disabled_bg, null),
            ResourcesCompat.getColor(resources, R.color.new_green_primary, null)
        )

        ColorStateList(buttonEnabledStates, buttonColors)
            .also {
                view?.findViewById<MaterialButton>(R.id.save_forum_subscribe)
                    ?.backgroundTintList = it
            }
    }

    /**
     * Collect state updates from ViewModel.
     */
    private fun collectState() {
        collectFlowWithinLifeCycleSafe(viewModel.uiState) { state ->
            when (state) {
                ForumSubscribeUiState.ShowLoading -> {
                    showLoading()
                }

                is ForumSubscribeUiState.ShowForumsList -> {
                    // The old adapter's listener is unregistered before the adapter is replaced,
                    // so it no longer forwards toggles.
                    adapter?.unregisterListener()
                    // The list is copied into a new ArrayList, so the adapter gets its own list
                    // rather than the state's collection.
                    adapter = ForumSubscribeAdapter(
                        ArrayList(state.data),
                        toggleSubscribedForumStateListener
                    )
                    view?.findViewById<RecyclerView>(R.id.rv_forum_sub)?.adapter = adapter
                    hideLoading()
                }

                is ForumSubscribeUiState.SubscribeSuccess -> {
                    hideLoading()
                    context?.let { context ->
                        adapter?.updateSubscribeState(state.forumId)
                        try {
                            // The comparison ignores case, so "Subscribed" or "SUBSCRIBED" gives
                            // the subscribed text. Any other value, including "unsubscribed",
                            // gives the unsubscribed text.
                            val isNowSubscribed =
                                state.message.lowercase(Locale.ROOT) == "subscribed"
                            val message = if (isNowSubscribed) {
                                context.getString(R.string.your_are_now_subscribed_to, state.title)
                            } else {
                                context.getString(
                                    R.string.your_are_now_unsubscribed_from,
                                    state.title
                                )
                            }
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                        } catch (e: Exception) {
                            // Any exception while building or showing the toast is logged and
                            // replaced by a generic long toast.
                            e.printDebugStackTrace()
                            Toast.makeText(context, R.string.something_went_wrong,
                                Toast.LENGTH_LONG).show()
                        }
                    }
                }

                is ForumSubscribeUiState.ShowErrorMessage -> {
                    hideLoading()
                    context?.let { context ->
                        val message = state.message.ifBlank {
                            context.getString(R.string.something_went_wrong_try_again)
                        }
                        getSafeActivityV2()?.let { activity ->
                            with(Extensions) { activity.showError(message) }
                        }
                    }
                    // This check sits outside the context block, so a failed save closes the sheet
                    // even when no error could be shown.
                    if (state.type == ForumSubscribeErrorType.USER_IS_NOTIFIED_FAILED) {
                        viewModel.updateStateCloseBottomSheet()
                    }
                }

                is ForumSubscribeUiState.CloseBottomSheet -> {
                    try {
                        // An exception from dismiss is logged rather than thrown out of the state
                        // collector.
                        dismiss()
                    } catch (e: Exception) {
                        e.printDebugStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Handle forum subscription toggle click.
     */
    private fun onSubscribeForumClicked(forum: ForumSubscriptionResponse) {
        // Toggles that arrive while the fragment is not added are ignored.
        if (isAdded.not()) return
        singleClickEventListener.processEvent {
            // The call runs in the view lifecycle scope, so it is cancelled with the view; if
            // there is no view lifecycle owner, nothing is launched.
            getViewLifecycleOwnerOrNull()?.lifecycleScope?.launch {
                // A forum without an id cannot be subscribed, so an error is shown instead. A null
                // title is sent as an empty string.
                forum.id?.let { forumId ->
                    viewModel.callSubscribeApi(forumId, forum.title ?: "")
                } ?: run {
                    getSafeActivityV2()?.let { activity ->
                        with(Extensions) {
                            activity.showError(
                                activity.getString(R.string.something_went_wrong_try_again)
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Show loading state.
     */
    private fun showLoading() {
        // If either the loading view or the list is missing, the method returns without changing
        // anything, including the button.
        val loadingView = view?.findViewById<View>(R.id.loading_view) ?: return
        val mainContent = view?.findViewById<RecyclerView>(R.id.rv_forum_sub) ?: return
        loadingView.visibility = View.VISIBLE
        mainContent.visibility = View.GONE
        // Disabling the button while loading switches it to the disabled tint set up in
        // setupSubmitButton and blocks saving mid-request.
        view?.findViewById<MaterialButton>(R.id.save_forum_subscribe)?.isEnabled = false
    }

    /**
     * Hide loading state.
     */
    private fun hideLoading() {
        val loadingView = view?.findViewById<View>(R.id.loading_view) ?: return
        val mainContent = view?.findViewById<RecyclerView>(R.id.rv_forum_sub) ?: return
        loadingView.visibility = View.GONE
        mainContent.visibility = View.VISIBLE
        view?.findViewById<MaterialButton>(R.id.save_forum_subscribe)?.isEnabled = true
    }

    override fun onDestroyView() {
        // Detaches the adapter's listener together with the view, since the adapter field outlives
        // onDestroyView.
        adapter?.unregisterListener()
        dialogView?.viewTreeObserver?.addOnGlobalLayoutListener(null)
        super.onDestroyView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The sheet is sized in the show listener because the bottom sheet container is looked
            // up inside the shown dialog.
            setOnShowListener {
                setupFullHeight(it as BottomSheetDialog)
            }
        }
    }

    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
        // Looks up the material bottom sheet container. If it is missing or not a FrameLayout, the
        // sheet keeps its default height.
        val bottomSheet =
            bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
                ?: return

        try {
            val behavior = BottomSheetBehavior.from(bottomSheet)
            val layoutParams = bottomSheet.layoutParams
            val appScreenHeight = getAppScreenHeight()
            // Setting the height to the app screen height and the state to expanded makes the
            // sheet open at full height rather than at its peek height. Any failure is only
            // logged.
            layoutParams?.height = appScreenHeight
            bottomSheet.layoutParams = layoutParams
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    /**
     * Applies the app's bottom sheet style to the dialog this fragment creates.
     */
    override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogTheme
    }
}
