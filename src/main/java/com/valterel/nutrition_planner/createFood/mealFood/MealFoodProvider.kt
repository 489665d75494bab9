/*
 * Drives the screen for adding foods to one meal: it builds a MealFoodPresenter, loads the user's
 * earlier meal foods and own foods, and wires search, tabs, barcode scanning, swipe-to-delete and
 * the add button. Every backend call goes through ApiSwitcher, which runs either the view model or
 * NPDotNetApiClient path, or the NPApiClient path. Search results come back through
 * appendNewSearchedFoodItems, which sets nextPage; the load-more callback reads nextPage to
 * request the next page. The cached lists and previousFoodSelected decide what showFoodList,
 * hideFoodList and the add button act on. After dispose the presenter is null, so every later
 * presenter call does nothing.
 */
package com.valterel.nutrition_planner.createFood.mealFood

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.model.FoodData
import com.valterel.nutrition_planner.model.PreviousMeal
import com.valterel.nutrition_planner.utils.ApiResponse
import com.valterel.nutrition_planner.utils.DietDataManager
import com.valterel.nutrition_planner.utils.DietManager
import com.valterel.nutrition_planner.utils.Extension
import com.valterel.nutrition_planner.utils.NPApiClient
import com.valterel.nutrition_planner.utils.NPDotNetApiClient
import com.valterel.nutrition_planner.utils.PermissionHelper
import com.dranelia.method.androidHelper.animation.AppAnimationUtil
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.isAvailable
import com.dranelia.method.androidHelper.extensions.showCommonFailureMessage
import com.dranelia.method.androidHelper.recyclerview.swipe.SwipeHelper
import com.dranelia.method.androidHelper.recyclerview.swipe.UnderlayButton
import com.dranelia.method.androidHelper.recyclerview.swipe.UnderlayButtonClickListener
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.log.printDebugStackTrace
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import unnamed.Macros
import unnamed.MealDataX

/**
 * nutritionData and consumedMacros are only read once, in init, to fill the chart; a null one is
 * drawn as all-zero Macros.
 */
class MealFoodProvider(
    val controller: MealFoodFragment,
    nutritionData: Macros?,
    consumedMacros: Macros?,
    private val meal: MealDataX?,
    val goalId: String?,
    val selectedDate: String?,
    private val viewModel: MealFoodViewModel
) {
    /**
     * Next search page to request. It is -1 while no further page is known, is reset to -1 by
     * every new query, and is set from each reply in appendNewSearchedFoodItems. Load-more only
     * fires while it is above 0.
     */
    private var nextPage = -1
    /**
     * Replaced as a whole on each successful previous-meals reply and never changed by search, so
     * showFoodList can bring back the full list after a search ends.
     */
    private var previousFoods = arrayListOf<FoodData>()
    private var usersFoods = arrayListOf<FoodData>()
    /**
     * True while the previous-food tab is active. It picks which list and adapter showFoodList,
     * hideFoodList, search results and the add button use.
     */
    private var previousFoodSelected = true

    /**
     * AndroidX requires a launcher to be registered before the fragment is started, so it is
     * created as a property while the provider is built rather than on click.
     */
    private val cameraPermissionLauncher: ActivityResultLauncher<String> = controller.registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            gotoScanBarcodes()
        } else {
            context?.let { PermissionHelper.showRationaleDialog(it, it.getString(R.string.scanner_camera_permission_rationale_setting_message), true) }
        }
    }

    /**
     * Nullable so dispose can drop it; every use goes through ?. for that reason.
     */
    private var presenter: MealFoodPresenter? = null

    init {
        // Load-more needs a trimmed query longer than 3 characters and a known next page. For
        // example, "eggs" with nextPage 2 requests page 2, while "egg" never pages even though the
        // text watcher searches it.
        presenter = MealFoodPresenter(
            controller,
            onLoadMoreSearchedFoods = {
                val searchedFood = presenter?.searchFood?.text?.trim()?.toString() ?: ""
                if (searchedFood.length > 3 && nextPage > 0) {
                    ApiSwitcher.selectApi(
                        newApi = {
                            viewModel.searchFoodsDotNet(
                                searchedFood,
                                isRefresh = false,
                                nextPage,
                                isDelayed = false
                            )
                        },
                        oldApi = {
                            searchFood(searchedFood, nextPage)
                        }
                    )
                }
            }
        )

        // initTargets runs before the list loads, so the tab listener is in place when
        // getPreviousMeals later calls showFoodList.
        initTargets()
        getPreviousMeals()
        presenter?.setChartData(nutritionData ?: Macros(0.0, 0.0, 0.0, 0.0), consumedMacros ?: Macros(0.0, 0.0, 0.0, 0.0), meal, goalId)
        // The cached lists are still empty here; the previous-meals reply fills them and calls
        // showFoodList again.
        showFoodList()
        presenter?.recycleViewUserFood?.let { setupSwipeHelper(it) }

        // The whole untrimmed text is checked. "ab" restores the list, "abc" searches, and three
        // spaces fail isNotBlank and restore the list.
        presenter?.searchFood?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val searchedFood = s?.toString() ?: ""
                // Cleared so a page number left over from the previous query can't be used by
                // load-more.
                nextPage = -1
                if (searchedFood.isNotBlank() && searchedFood.length > 2) {
                    ApiSwitcher.selectApi(
                        newApi = {
                            viewModel.searchFoodsDotNet(
                                searchedFood,
                                isRefresh = true,
                                page = 1,
                                isDelayed = true
                            )
                        },
                        oldApi = {
                            searchFood(searchedFood, 1)
                        }
                    )
                } else {
                    showFoodList()
                }
            }
        })

        // Returning true consumes the key when the activity is gone, so nothing else reacts to it.
        presenter?.searchFood?.setOnEditorActionListener { _, actionId, _ ->
            val currentActivity = controller.activity
            if (currentActivity == null || currentActivity.isFinishing || currentActivity.isDestroyed) return@setOnEditorActionListener true
            // Only the search action is handled; any other action returns false and gets the
            // default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val searchedFood = presenter?.searchFood?.text?.trim()?.toString() ?: ""
                nextPage = -1
                // Unlike the text watcher, any non-empty trimmed query is searched here, even one
                // character long.
                if (searchedFood.isEmpty()) {
                    showFoodList()
                } else {
                    ApiSwitcher.selectApi(
                        newApi = {
                            viewModel.searchFoodsDotNet(
                                searchedFood,
                                isRefresh = true,
                                page = 1,
                                isDelayed = false
                            )
                        },
                        oldApi = {
                            searchFood(searchedFood, 1)
                        }
                    )
                    // The tabs are hidden while search results replace the list; showFoodList
                    // shows them again.
                    presenter?.tabLayout?.visibility = View.GONE
                }

                // If the service can't be cast, the key is still consumed and the keyboard stays
                // up. If hiding it throws, false is returned.
                val imm = currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return@setOnEditorActionListener true
                try {
                    imm.hideSoftInputFromWindow(currentActivity.currentFocus?.windowToken, 0)
                } catch (e: Exception) {
                    e.printDebugStackTrace()
                    return@setOnEditorActionListener false
                }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        showTourIfNeeded()
    }

    /**
     * The nextPage parameter shadows the field, so the loading callback tests the requested page,
     * not the stored one.
     */
    private fun searchFood(search: CharSequence, nextPage: Int) {
        val searchStr = search.toString()
        viewModel.searchFoods(
            searchKeyword = searchStr,
            page = nextPage,
            // A later page is added below the results already shown, so only the first one clears
            // the list.
            onShowLoading = { presenter?.showProgress(); if (nextPage <= 1) hideFoodList() },
            onHideLoading = { presenter?.hideProgress() },
            onSuccess = {
                if (!controller.isAdded) return@searchFoods
                appendNewSearchedFoodItems(it)
            },
            onFail = {
                if (!controller.isAdded) return@searchFoods
                showFoodList()
                context?.let { ctx -> Toast.makeText(ctx, it, Toast.LENGTH_LONG).show() }
            },
            context = context
        )
    }

    /**
     * Both backend callbacks hide the progress this shows, except when the fragment has been
     * detached. Deletion also calls this to reload both lists.
     */
    fun getPreviousMeals() {
        presenter?.showProgress()
        ApiSwitcher.selectApi(
            newApi = {
                getPreviousMealsDotNet()
            },
            oldApi = {
                getPreviousMealsPhp()
            }
        )
    }

    private fun getPreviousMealsPhp() {
        NPApiClient.getPreviousMeals(meal?.mealNumber.toString(), object : NPApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                if (!controller.isAdded) return
                presenter?.hideProgress()
                // The previous-meal list is parsed before the user-food list. If "user_food" is
                // missing or malformed, the exception lands in the catch after previousFoods was
                // already replaced, and showFoodList is skipped. A reply with null data keeps both
                // lists and still redraws.
                try {
                    response?.data?.let { data ->
                        previousFoods = ArrayList(Gson().fromJson(data.asJsonObject.get("meal_data"), Array<FoodData>::class.java).asList())
                        usersFoods = ArrayList(Gson().fromJson(data.asJsonObject.get("user_food"), Array<FoodData>::class.java).asList())
                    }
                    showFoodList()
                } catch (e: Exception) {
                    e.printDebugStackTrace()
                }
            }

            override fun onFailure(code: Int?, errorMessage: String?, response: ApiResponse?) {
                if (!controller.isAdded) return
                presenter?.hideProgress()
                // Replies whose message contains "information not found", in any letter case, are
                // treated as having nothing to show. They raise no toast, and the lists stay as
                // they were.
                if (errorMessage?.contains("information not found", true) == true) return
                errorMessage?.let { context?.let { Toast.makeText(it, errorMessage, Toast.LENGTH_LONG).show() } }
            }
        })
    }

    /**
     * Same parsing and failure handling as getPreviousMealsPhp, but it calls NPDotNetApiClient and
     * passes DietDataManager.authKey.
     */
    private fun getPreviousMealsDotNet() {
        NPDotNetApiClient.getPreviousMeals(meal?.mealNumber.toString(), DietDataManager.authKey, object : NPDotNetApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                if (!controller.isAdded) return
                presenter?.hideProgress()
                try {
                    response?.data?.let { data ->
                        previousFoods = ArrayList(Gson().fromJson(data.asJsonObject.get("meal_data"), Array<FoodData>::class.java).asList())
                        usersFoods = ArrayList(Gson().fromJson(data.asJsonObject.get("user_food"), Array<FoodData>::class.java).asList())
                    }
                    showFoodList()
                } catch (e: Exception) {
                    e.printDebugStackTrace()
                }
            }

            override fun onFailure(code: Int?, errorMessage: String?, response: ApiResponse?) {
                if (!controller.isAdded) return
                presenter?.hideProgress()
                if (errorMessage?.contains("information not found", true) == true) return
                errorMessage?.let { context?.let { Toast.makeText(it, errorMessage, Toast.LENGTH_LONG).show() } }
            }
        })
    }

    private fun initTargets() {
        // Back only pops the stack while the fragment is attached and its activity is alive; a
        // failure to pop is only logged.
        presenter?.backButton?.setOnClickListener {
            if (controller.isAdded) {
                val act = controller.activity ?: return@setOnClickListener
                if (act.isFinishing || act.isDestroyed) return@setOnClickListener
                try {
                    act.supportFragmentManager.popBackStack()
                } catch (e: Exception) {
                    e.printDebugStackTrace()
                }
            }
        }
        presenter?.imageviewPlus?.setOnClickListener {
            val bundle = Bundle()
            // Gson writes a null meal as the text "null" here, while gotoScanBarcodes sends an
            // empty string for the same case.
            bundle.putString("meal", Gson().toJson(meal))
            bundle.putString("goalId", goalId)
            bundle.putString("date", selectedDate)
            with(Extension) { controller.navigate(R.id.CreateFoodOneFragment, bundle) }
        }
        presenter?.statsView?.setOnClickListener {
            // The stats panel opens or closes depending on whether a next search page is known,
            // not on its current state.
            val expand = nextPage > 0
            presenter?.toggleStatsView(expand)
        }

        presenter?.tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Any tab whose text isn't the previous-food string counts as the user-food tab.
                previousFoodSelected = tab?.text == controller.getString(R.string.previousFood)
                showFoodList()
                if (previousFoodSelected) {
                    presenter?.recycleViewFood?.visibility = View.VISIBLE
                    presenter?.recycleViewUserFood?.visibility = View.GONE
                } else {
                    presenter?.recycleViewFood?.visibility = View.GONE
                    presenter?.recycleViewUserFood?.visibility = View.VISIBLE
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        presenter?.barcodeView?.setOnClickListener {
            // Without the camera permission, the request's result goes to
            // cameraPermissionLauncher, which opens the scanner only if it is granted.
            if (!isCameraPermissionGranted()) { requestCameraPermission(); return@setOnClickListener }
            gotoScanBarcodes()
        }
        presenter?.addFoodsButton?.let { btn ->
            btn.post {
                btn.setOnClickListener {
                    // Only the list of the active tab is read, so foods ticked in the other tab
                    // are ignored.
                    val selectedFoods = if (previousFoodSelected) {
                        presenter?.previousFoodsAdapter?.getSelected()
                    } else {
                        presenter?.userFoodsAdapter?.getSelected()
                    }
                    if (selectedFoods.isNullOrEmpty()) {
                        Toast.makeText(btn.context, "Please select a food", Toast.LENGTH_SHORT).show()
                    } else {
                        if (meal != null) {
                            handleClickAddFood(btn, selectedFoods, meal)
                        } else {
                            controller.showCommonFailureMessage("Empty Data! Please contact support for help!")
                        }
                    }
                }
            }
        }
    }

    private fun handleClickAddFood(
        btn: MaterialButton,
        selected: ArrayList<FoodData>,
        mealData: MealDataX
    ) {
        val originalText = btn.text
        // Read before the shrink animation changes it, so the failure path can expand the button
        // back to its full width.
        val originalWidth = btn.width // preserve full width for restore

        // Disabled so another tap can't send the same foods again while the request runs.
        btn.isEnabled = false

        // Animate shrink into a circle and show spinner
        AppAnimationUtil.shrinkWidthToCircle(btn, durationInMil = 400L)
        presenter?.addFoodsSubmitting?.visibility = View.VISIBLE

        // A null or blank errorMessage means success. If the fragment or its activity is gone when
        // the reply comes, nothing is restored or popped.
        DietManager.instance.addFoods(selected, mealData) { errorMessage ->
            if (!controller.isAvailable()) return@addFoods
            val act = controller.activity ?: return@addFoods
            if (act.isFinishing || act.isDestroyed) return@addFoods
            if (!errorMessage.isNullOrBlank()) {
                // The logout lambda is handed to showCommonFailureMessage along with the message.
                controller.showCommonFailureMessage(errorMessage) {
                    viewModel.logout()
                }
                // Restore UI on failure
                btn.isEnabled = true
                AppAnimationUtil.expandWidthFromCircle(btn, originalWidth, durationInMil = 400L)
                // The text comes back after 200 ms, halfway through the 400 ms expand animation.
                btn.postDelayed({ btn.text = originalText }, 200L)
                presenter?.addFoodsSubmitting?.visibility = View.GONE
                return@addFoods
            }

            // Success: pop back stack
            controller.activity?.supportFragmentManager?.popBackStack()
        }
    }

    private fun gotoScanBarcodes() {
        val bundle = Bundle()
        bundle.putString("meal", meal?.let { Gson().toJson(it) } ?: "")
        bundle.putString("goalId", goalId)
        bundle.putString("date", selectedDate)
        // With this flag the scanner screen is asked to offer creating a food.
        bundle.putBoolean("showCreateFood", true)
        with(Extension) { controller.navigate(R.id.BarcodeScannerFragment, bundle) }
    }

    /**
     * Shows the whole cached list of the active tab, with refresh set to true, and brings back the
     * tabs that search or hideFoodList hid.
     */
    fun showFoodList() {
        if (previousFoodSelected) {
            presenter?.setFoodInfo(previousFoods, true, selectedDate, false)
        } else {
            presenter?.setUserFoodInfo(usersFoods, true, selectedDate)
        }
        presenter?.tabLayout?.visibility = View.VISIBLE
    }

    /**
     * Swipe actions are only attached to the user-food list; without a context no swipe helper is
     * added.
     */
    private fun setupSwipeHelper(recyclerView: RecyclerView) {
        val ctx = context ?: return
        val helper = object : SwipeHelper(recyclerView) {
            override fun instantiateUnderlayButton(foodPosition: Int): List<UnderlayButton> {
                // The delete button is built per swiped row and captures that row's position.
                return listOf(deleteButton(foodPosition, ctx))
            }
        }

        ItemTouchHelper(helper).attachToRecyclerView(recyclerView)
    }

    private fun deleteButton(foodPosition: Int, ctx: Context): UnderlayButton {
        return UnderlayButton(
            ctx,
            "Delete",
            14.0f,
            android.R.color.holo_red_light,
            object : UnderlayButtonClickListener {
                override fun onClick() {
                    showAlertDialog(foodPosition)
                }
            }
        )
    }

    /**
     * The dialog is built on controller.activity. Touches outside it don't close it; only its
     * buttons or back do.
     */
    private fun showAlertDialog(foodPosition: Int) {
        val builder = AlertDialog.Builder(controller.activity)
        builder.setTitle("Delete My Food?")
        builder.setMessage("Are you sure you want to delete?")
        builder.setPositiveButton("Delete") { _, _ ->
            val foodToBeDeleted = usersFoods.getOrNull(foodPosition)
            deleteUserFood(foodToBeDeleted?.id ?: "", foodPosition)
        }
        builder.setNegativeButton("Cancel") { _, _ -> }
        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    private fun deleteUserFood(userFoodID: String, foodPosition: Int) {
        ApiSwitcher.selectApi(
            newApi = { callDeleteFoodDotNet(userFoodID, foodPosition)},
            oldApi = { callDeleteFoodPhp(userFoodID, foodPosition) }
        )
    }

    private fun callDeleteFoodPhp(userFoodID: String, foodPosition: Int) {
        NPApiClient.deleteUserFood(userFoodID, object : NPApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                // A success other than 1 is ignored without a message. On success both lists are
                // fetched again, which redraws them when the reply arrives.
                if (response != null && response.success == 1) {
                    getPreviousMeals()
                    presenter?.userFoodsAdapter?.notifyItemChanged(foodPosition)
                }
            }
            // Unlike the load callbacks, these don't check whether the fragment is still attached
            // before toasting.
            override fun onFailure(code: Int?, errorMessage: String?, response: ApiResponse?) {
                if (errorMessage?.contains("information not found", true) == true) return
                errorMessage?.let { context?.let { Toast.makeText(it, errorMessage, Toast.LENGTH_LONG).show() } }
            }
        })
    }

    /**
     * Same handling as callDeleteFoodPhp, but it calls NPDotNetApiClient with
     * DietDataManager.authKey.
     */
    private fun callDeleteFoodDotNet(userFoodID: String, foodPosition: Int) {
        NPDotNetApiClient.deleteFood(
            userFoodID,
            DietDataManager.authKey,
            object : NPDotNetApiClient.ApiRequestCallback {
                override fun onResponse(response: ApiResponse?) {
                    if (response != null && response.success == 1) {
                        getPreviousMeals()
                        presenter?.userFoodsAdapter?.notifyItemChanged(foodPosition)
                    }
                }

                override fun onFailure(
                    code: Int?,
                    errorMessage: String?,
                    response: ApiResponse?
                ) {
                    if (errorMessage?.contains("information not found", true) == true) return
                    errorMessage?.let { context?.let { ctx -> Toast.makeText(ctx, it, Toast.LENGTH_LONG).show() } }
                }
            },
        )
    }

    private fun requestCameraPermission() {
        val ctx = context ?: return
        // If the launch throws, the error is logged and a generic error toast is shown, so the tap
        // does nothing else.
        try { cameraPermissionLauncher.launch(Manifest.permission.CAMERA) } catch (e: Exception) { e.printDebugStackTrace(); Toast.makeText(ctx, ctx.getString(R.string.error_common_something_went_wrong), Toast.LENGTH_SHORT).show() }
    }

    private fun isCameraPermissionGranted(): Boolean {
        val act = activity ?: return false
        // No activity, or any exception from the check, counts as not granted, so the request path
        // runs.
        return try { ContextCompat.checkSelfPermission(act, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED } catch (_: Exception) { false }
    }

    fun showTourIfNeeded() {
        // The tour shows only while the stored flag isn't the string "true". The flag is saved
        // right after, so the tour shows at most once per stored value.
        if (DietDataManager.instance.getJson("NutritionAddFoodTour") != "true") {
            presenter?.showTour()
            DietDataManager.instance.saveJson("NutritionAddFoodTour", "true")
        }
    }

    /**
     * Both are skipped while the fragment is detached, so late callbacks can't touch its views.
     */
    fun showLoading() { if (controller.isAdded) presenter?.showProgress() }
    fun hideLoading() { if (controller.isAdded) presenter?.hideProgress() }

    fun showErrorMessage(errorMessage: String) {
        context?.let { Toast.makeText(it, errorMessage, Toast.LENGTH_LONG).show() }
    }

    /**
     * Passes a new empty list for the active tab and leaves previousFoods and usersFoods
     * untouched, so showFoodList can restore them.
     */
    fun hideFoodList() {
        presenter?.tabLayout?.visibility = View.GONE
        if (previousFoodSelected) {
            presenter?.setFoodInfo(arrayListOf(), true, selectedDate, false)
        } else {
            presenter?.setUserFoodInfo(arrayListOf(), true, selectedDate)
        }
    }

    /**
     * Example: starting with nextPage -1, a reply with current page 1 and next page 2 replaces the
     * list, shows load-more and stores 2. A reply with next page 3 is appended with load-more. A
     * last reply without a next page stores -1 and hides load-more.
     */
    fun appendNewSearchedFoodItems(foodList: PreviousMeal) {
        if (!controller.isAvailable()) return
        val newItems = arrayListOf<FoodData>()
        newItems.addAll(foodList.food ?: mutableListOf())
        val nextPageNumber = foodList.page?.nextPage ?: -1
        // Load-more needs a next page above both 0 and the stored one. If a reply repeats next
        // page 2 while 2 is stored, load-more is hidden, so the same page isn't fetched over and
        // over.
        val nextPageAvailable = (nextPageNumber > nextPage && nextPageNumber > 0)
        // A reply without current_page counts as the first page only when no page was loaded yet.
        val isFirstPage = foodList.page?.currentPage?.let { it <= 1 } ?: (nextPage <= 0)
        nextPage = nextPageNumber
        // The add-custom-food card shows for the first page of a search, which replaces the list.
        // Pages loaded later, including the last one, are appended and omit it.
        val showAddCustomCard = isFirstPage
        if (previousFoodSelected) {
            presenter?.setFoodInfo(foods = newItems, isRefresh = showAddCustomCard, date = selectedDate, showLoadMore = nextPageAvailable)
        } else {
            presenter?.setUserFoodInfo(foods = newItems, isRefresh = showAddCustomCard, date = selectedDate, showLoadMore = nextPageAvailable)
        }
    }

    /**
     * Clearing the adapters lets the lists drop their views. Once the presenter is null, the
     * provider's UI calls and search results change nothing.
     */
    fun dispose() {
        presenter?.recycleViewFood?.adapter = null
        presenter?.recycleViewUserFood?.adapter = null
        presenter = null
    }

    /**
     * Both follow the fragment, so each is null while it is detached; the null checks above rely
     * on that.
     */
    private val context: Context? get() = controller.context
    private val activity: FragmentActivity? get() = controller.getSafeActivityV2()
}
