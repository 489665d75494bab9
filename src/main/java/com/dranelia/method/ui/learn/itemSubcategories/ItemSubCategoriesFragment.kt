/*
 * Shows one level of nested learn subcategories, passed in as a JSON array under the
 * "LearnSubcategory" argument. onViewCreated decodes that array, stores it in
 * ExploreViewModel.learnSubcategory and then builds an ItemSubCategoriesProvider, which observes
 * that LiveData and feeds the presenter's list. The value is set before the provider exists, so
 * the observer receives it on its first delivery. Both the system back action and the on-screen
 * back button pop the navigation back stack.
 */
package com.dranelia.method.ui.learn.itemSubcategories

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.popBackStackSafe
import com.dranelia.method.model.LearnSubcategory
import com.dranelia.method.ui.learn.ExploreViewModel
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class ItemSubCategoriesFragment : Hilt_ItemSubCategoriesFragment() {
    private lateinit var viewModel: ExploreViewModel
    private var provider: ItemSubCategoriesProvider? = null

    /**
     * Created lazily so the dispatcher registration and the back button share one instance.
     */
    private val backPressedCallback: OnBackPressedCallback by lazy {
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!isAdded) return
                findNavControllerOrNull()?.popBackStackSafe()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_item_sub_categories, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val currentActivity = activity
        if (currentActivity == null || !isAdded || currentActivity.isFinishing || currentActivity.isDestroyed) return

        // Registered against the view lifecycle, so the callback is removed when the view is
        // destroyed and added again for a new view.
        getSafeActivityV2()?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            backPressedCallback,
        )

        view.findViewById<View?>(R.id.back_button)?.setOnClickListener {
            backPressedCallback.handleOnBackPressed()
        }

        val jsonObject = arguments?.getString("LearnSubcategory")
        val res = Gson().fromJson(jsonObject, Array<LearnSubcategory>::class.java).toList()
        val subcategoryList = ArrayList(res)

        // setup viewModel
        // An entry point's default factory is Hilt's, which builds the injected ExploreViewModel.
        viewModel = ViewModelProvider(this)[ExploreViewModel::class.java]
        // The provider must be built after this value is set and after the view exists, because
        // its presenter looks up the RecyclerView in this fragment's view.
        viewModel.learnSubcategory.value = subcategoryList

        // setup View
        provider = ItemSubCategoriesProvider(this, viewModel)
    }

    override fun onDestroyView() {
        // The provider goes with the view; the next view gets a new one from onViewCreated.
        provider = null
        super.onDestroyView()
    }
}
