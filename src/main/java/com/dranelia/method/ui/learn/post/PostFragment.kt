/*
 * Shows a single post: inflates fragment_post, passes the post id, title and daily flag from the
 * navigation arguments to PostViewModel, then builds a PostProvider around this fragment and that
 * view model. Later lifecycle callbacks forward to the provider to save, pause, resume and close
 * the player, and it is dropped with the view, so callbacks after that do nothing.
 */
package com.dranelia.method.ui.learn.post

import androidx.fragment.app.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.dranelia.method.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class PostFragment : Hilt_PostFragment() {
    private val viewModel: PostViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_post, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setPostId(arguments?.getString("postId"))
        viewModel.setPostTitle(arguments?.getString("postTitle"))
        // A null arguments bundle or a missing daily_trainer key both yield false.
        viewModel.setDailyWorkout(arguments?.getBoolean("daily_trainer") ?: false)

        provider = PostProvider(this, viewModel)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Player state is saved before super writes the bundle.
        provider?.savePlayerState()
        super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        provider?.closePlayer()
        super.onStop()
    }

    override fun onPause() {
        super.onPause()
        provider?.onPausePlayer()
    }

    override fun onResume() {
        super.onResume()
        provider?.onResumePlayer()
    }

    override fun onDestroyView() {
        // Cleared so the provider, which holds this fragment and its view model, does not outlive
        // the view.
        provider = null
        super.onDestroyView()
    }

    var provider: PostProvider? = null
}
