/*
 * Hosts the create-topic screen, with CreateTopicViewModel holding the state and
 * CreateTopicProvider wiring the views. The view model gets the arguments and any saved bundle in
 * onCreate, before any view exists. A provider is built in each onViewCreated and disposed when
 * the view or the fragment is destroyed. The system back press and the back button both call
 * onBackScreenPressed. The fragment pops only when navigationState reports isScreenBack.
 * onSaveInstanceState stores the title, the content and the attachments as JSON under the keys
 * from CreateTopicFragmentKt.
 */
package com.dranelia.method.ui.forum.createtopic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.hideSoftKeyboard
import com.dranelia.method.androidHelper.extensions.popBackStackSafe
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.forum.topic.model.SavedTopicAttachedMediaData
import com.dranelia.method.ui.forum.topic.model.TopicNavigationStateModel
import com.dranelia.method.utils.KIOBunnyUploadManager
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class CreateTopicFragment : Hilt_CreateTopicFragment() {

    /**
     * Created in each onViewCreated and nulled in onDestroyView, so it is non-null only while a
     * view exists; every use goes through ?. for that reason.
     */
    private var provider: CreateTopicProvider? = null

    internal val viewModel: CreateTopicViewModel by viewModels()

    /**
     * Lazy, so one instance serves the fragment. It is enabled from construction, so while
     * registered it takes every system back press and sends it to the view model instead of the
     * default pop.
     */
    private val backPressedCallback by lazy {
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {

                viewModel.onBackScreenPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.readData(arguments, savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_create_topic, container,false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        provider = CreateTopicProvider(
            controller = this,
            viewModel = viewModel,
        )
        setupViews()
        collectStates()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Any exception, for example from Gson serialization, is caught and logged, so
        // super.onSaveInstanceState still runs afterwards.
        try {
            // insert here additional params
            outState.putString(
                BUNDLE_TITLE_NAME,
                viewModel.screenUiData.value.topicNameValue.text,
            )
            outState.putString(
                BUNDLE_CONTENT_VALUE,
                viewModel.contentFieldState.value.fieldValue.text,
            )
            // Each attachment is turned into SavedTopicAttachedMediaData before JSON encoding, so
            // the list is stored as one string.
            outState.putString(
                BUNDLE_ATTACHMENT_LIST,
                Gson().toJson(viewModel.mediaAttachmentList.value.map { SavedTopicAttachedMediaData.from(it) }),
            )
        } catch (throwable: Exception) {
            throwable.printDebugStackTrace()
        }
        super.onSaveInstanceState(outState)
    }

    private fun collectStates() {
        // This is the only place the screen pops. The navigation state is reset afterwards, so a
        // handled isScreenBack flag is cleared.
        collectFlowWithinLifeCycleSafe(
            flow = viewModel.navigationState,
            collector = { navModel: TopicNavigationStateModel ->

                if (navModel.isScreenBack) {
                    findNavControllerOrNull()?.popBackStackSafe()
                    provider?.hideLoading()
                    viewModel.resetStateNavigation()
                }
            },
        )
    }

    private fun setupViews() {

        // Tied to viewLifecycleOwner, so the callback is removed with the view. If there is no
        // activity, no callback is added and back presses keep their default behaviour.
        getSafeActivityV2()?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            backPressedCallback,
        )

        view?.apply {
            findViewById<View?>(R.id.back_button)?.setOnClickListener {
                viewModel.onBackScreenPressed()
            }
            // Tapping the header or the content area hides the soft keyboard.
            findViewById<View?>(R.id.header_view)?.setOnClickListener {
                it.hideSoftKeyboard()
            }
            findViewById<View?>(R.id.content)?.setOnClickListener {
                it.hideSoftKeyboard()
            }
        }
    }

    override fun onDestroyView() {
        provider?.dispose()
        provider = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Clears the listener on the shared upload manager. The dispose call after it does nothing
        // if onDestroyView already nulled the provider.
        KIOBunnyUploadManager.shared.listener = null
        provider?.dispose()
        provider = null
        super.onDestroy()
    }
}
