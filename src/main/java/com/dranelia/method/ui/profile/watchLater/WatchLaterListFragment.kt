package com.dranelia.method.ui.profile.watchLater

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.dranelia.method.R

/**
 * The profile's Watch Later tab: the saved videos list (fragment_watch_later_list). The provider
 * is built once the view exists, since its presenter reads the recycler from it.
 */
class WatchLaterListFragment : Fragment() {

    private val viewModel: WatchLaterViewModel by viewModels()

    // The presenter's scroll listener loads the next page through it.
    var provider: WatchLaterProvider? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_watch_later_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        provider = WatchLaterProvider(this, viewModel)
    }
}
