package com.dranelia.method.ui.learn.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dranelia.method.model.Pagination
import com.dranelia.method.model.Post

/**
 * Holds query, results and paging so they outlive view recreation.
 */
class SearchViewModel : ViewModel() {
    internal var posts = MutableLiveData<ArrayList<Post>>()
    internal var searchText = MutableLiveData<String>()
    internal var pagination = MutableLiveData<Pagination>()
}
