/*
 * Holds the watch-later posts so they survive view recreation, starting with no value.
 */
package com.dranelia.method.ui.profile.watchLater

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dranelia.method.model.Post

class WatchLaterViewModel : ViewModel() {
    var posts: MutableLiveData<ArrayList<Post>> = MutableLiveData()
}
