/*
 * Shows the learn subcategories screen, forwarding the arguments it was opened with. After the
 * layout is inflated, onViewCreated gets a fragment-scoped view model, copies the subcategoryId
 * and subcategoryName arguments into it, and only then builds a LearnSubCategoriesProvider from
 * the fragment and that view model.
 */
package com.dranelia.method.ui.learn.subcategories

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.dranelia.method.R

class LearnSubCategoriesFragment : Fragment() {
    /**
     * Null until onViewCreated runs, and replaced with a new provider each time the view is
     * created.
     */
    internal var provider: LearnSubCategoriesProvider? = null
    private lateinit var viewModel: LearnSubcategoryViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_learn_sub_categories, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the same view model is kept across view recreation and
        // configuration changes.
        viewModel = ViewModelProvider(this).get(LearnSubcategoryViewModel::class.java)
        // Both values become null when arguments or either key is missing.
        viewModel.subcategoryId = arguments?.getString("subcategoryId")
        viewModel.categoryName.value = arguments?.getString("subcategoryName")

        provider = LearnSubCategoriesProvider(this, viewModel)
    }
}
