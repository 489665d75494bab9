/*
 * Holds the subcategory id, the category name and the loaded posts so they outlive the fragment.
 * The provider reads and writes these fields directly.
 */
package com.dranelia.method.ui.learn.subcategories

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dranelia.method.model.Post

class LearnSubcategoryViewModel : ViewModel() {
    internal var subcategoryId: String? = null
    internal var posts: MutableLiveData<ArrayList<Post>> = MutableLiveData()
    internal  var categoryName: MutableLiveData<String> = MutableLiveData()
}
