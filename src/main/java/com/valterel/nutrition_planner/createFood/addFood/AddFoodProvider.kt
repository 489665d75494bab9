package com.valterel.nutrition_planner.createFood.addFood

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.model.FoodData
import com.valterel.nutrition_planner.utils.ApiResponse
import com.valterel.nutrition_planner.utils.CircleLoadingDialog
import com.valterel.nutrition_planner.utils.DietDataManager
import com.valterel.nutrition_planner.utils.DietManager
import com.valterel.nutrition_planner.utils.Extension.popBackStack
import com.valterel.nutrition_planner.utils.Extension.popTo
import com.valterel.nutrition_planner.utils.NPApiClient
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.google.gson.Gson
import unnamed.MealDataX

/**
 * Holds the logic of the screen that adds a food to a meal or edits one already in it. It reads
 * the food, meal and flags from the fragment's arguments, fills the presenter's views, and sends
 * the chosen serving to DietManager.
 */
class AddFoodProvider(
	private val controller: AddFoodFragment,
	private val isEdit: Boolean,
    private val viewModel: AddFoodViewModel,
) {

	private val meal: MealDataX = Gson().fromJson(
		controller.arguments?.getString("meal"),
		MealDataX::class.java
	)
	private val serving: String? = controller.arguments?.getString("serving")
	/**
	 * This object is changed in place: quantity and selectedServingSize are set on it before it is
	 * passed to DietManager.
	 */
	private val food: FoodData = Gson().fromJson(
		controller.arguments?.getString("currentFood"),
		FoodData::class.java
	)
	private val isFromCreateFoodScreen: Boolean =
		controller.arguments?.getBoolean("is_from_create_food_screen_key", false) ?: false
	private val isEditFoodScreen: Boolean =
		controller.arguments?.getBoolean("IS_EDIT_FOOD_KEY", false) ?: false
	/**
	 * When this is non-null, the add button edits the entry at this index instead of adding a new
	 * one.
	 */
	var editedFoodIndex: Int? = null

	private val presenter: AddFoodPresenter?

	init {
		// The presenter must exist before initTargets runs, because every view initTargets fills
		// or wires comes from it.
		presenter = AddFoodPresenter(controller)

		initTargets()
	}

	private fun initTargets() {
		// The containsKey check is needed because Bundle.getInt returns 0 for a missing key, which
		// would silently turn an add into an edit of entry 0.
		if (controller.arguments != null && controller.arguments?.containsKey("indexToEdit") == true) {
			editedFoodIndex = controller.arguments?.getInt("indexToEdit")
		}

		val macros = food.nutritionValues

		presenter?.foodName?.setText(food.name)

		if (!food.brandName.isNullOrEmpty()) {
			presenter?.brandName?.setText(food.brandName ?: "")
			presenter?.brandName?.visibility = View.VISIBLE
		} else {
			presenter?.brandName?.visibility = View.GONE
		}

		// The flag button is hidden for foods whose userId matches the current user, who cannot
		// report their own food.
		if (DietDataManager.instance.currentUserId.equals(food.userId))
			presenter?.flag?.visibility = View.GONE
		else
			presenter?.flag?.visibility = View.VISIBLE

		// Size and unit are joined with no space, so "100" and "g" show as "100g".
		presenter?.servingSize?.setText(food.servingSize + food.servingUnit)
		presenter?.serving?.setText(serving)
		presenter?.setServings(food)

		// In edit mode, back goes through onResult(null), so it dismisses the loading dialog and
		// navigates exactly as a successful save would.
		presenter?.backButton?.setOnClickListener {
			if (isEdit)
				onResult(null)
			else
				controller.activity?.onBackPressed()
		}

		presenter?.flag?.setOnClickListener {
			showFlagFoodDialog()
		}

		presenter?.serving?.addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

			// Commas become dots so a typed "1,5" is handled as "1.5". Macros are recomputed on
			// every change, including when the field is emptied.
			override fun afterTextChanged(s: Editable?) {
				val servingString = s.toString().replace(",", ".")

				if (servingString.isNotEmpty()) {
					presenter?.setMacros(
						macros,
						food.selectedServingSize,
						food.servingSize,
						servingString
					)
				} else {
					presenter?.setMacros(
						macros,
						food.selectedServingSize,
						food.servingSize,
						servingString
					)
				}
			}
		})

		presenter?.addFood?.setOnClickListener {
			// A serving that does not parse, such as "" or "abc", shows the toast below. "2,5"
			// parses to 2.5f, and quantity is stored as the float's text, so "2" is stored as
			// "2.0".
			presenter.serving?.text.toString().replace(",", ".").toFloatOrNull()?.let {
				getContext()?.let { CircleLoadingDialog.showNotCancelable(it) }
				food.quantity = (presenter.serving?.text.toString().replace(",", ".").toFloatOrNull() ?: 1f).toString()

				// Both DietManager calls report back through onResult, where a null or empty
				// string means success.
				if (editedFoodIndex != null) {
					DietManager.instance.editFood(editedFoodIndex ?: 0, food, meal) {
						onResult(it)
					}
				} else {
					DietManager.instance.addFood(food, meal) {
						onResult(it)
					}
				}
			} ?: run {
				getContext()?.let {
					Toast.makeText(
						it,
						ContextCompat.getString(it, R.string.diet_please_enter_serving),
						Toast.LENGTH_SHORT
					).show()
				}
			}
		}

		presenter?.servingSizeSpinner?.onItemSelectedListener =
			object : AdapterView.OnItemSelectedListener {
				override fun onItemSelected(
					parent: AdapterView<*>?,
					view: View?,
					position: Int,
					id: Long
				) {
					// The unit is stripped from the selected label: with unit "g", "250g" becomes
					// "250". An item with no number left falls to the default or base serving
					// below.
					val servingSize = (parent?.selectedItem as? String ?: "")
						.replace(food.servingUnit ?: "", "")

					if (servingSize.isNotEmpty()) {
						setSelectedServingSize(servingSize)
					} else {
						// Without a size in the item, the first of several entries stands for the default serving
						if ((parent?.adapter?.count ?: 1) > 1 && position == 0) {
							setSelectedServingSize(food.defaultServingSize)
						} else {
							setSelectedServingSize(food.servingSize)
						}
					}
				}

				override fun onNothingSelected(parent: AdapterView<*>?) {}
			}
	}

	private fun showFlagFoodDialog() {
		val context = getContext() ?: return
		val builder = AlertDialog.Builder(context)
		builder.setTitle(builder.context.getString(R.string.flag_food))
		builder.setMessage(builder.context.getString(R.string.flag_msg))
		builder.setNeutralButton(builder.context.getString(R.string.no_cancel)) { dialog, _ ->
			dialog.dismiss()
		}
		builder.setNegativeButton(builder.context.getString(R.string.yes_flag)) { dialog, _ ->
			dialog.dismiss()

			val currentUser = DietDataManager.instance.currentUser
			// This compares currentUser with the food's userId. A mismatch sends the report, a
			// match shows a toast, and a null user does nothing.
			when (currentUser?.equals(food.userId)) {
				false -> {
					reportFoodApi()
				}

				true -> {
					Toast.makeText(
						context,
						ContextCompat.getString(context, R.string.diet_you_cant_flag_this_food),
						Toast.LENGTH_SHORT
					).show()
				}

				null -> {}
			}
		}
		builder.create()
		builder.show()
	}

	private fun reportFoodApi() {
		// Two reporting paths are handed to ApiSwitcher: one through the view model, the other
		// through reportFoodPhp.
		ApiSwitcher.selectApi({
			viewModel.reportFood(food.id ?: "")
		}, {
			reportFoodPhp()
		})
	}

	private fun reportFoodPhp() {
		// The loading dialog shown here is dismissed in both callbacks. The success dialog appears
		// only when success equals 1.
		getContext()?.let { CircleLoadingDialog.showNotCancelable(it) }
		NPApiClient.reportFoodItems(food.id ?: "", object : NPApiClient.ApiRequestCallback {
			override fun onResponse(response: ApiResponse?) {
				CircleLoadingDialog.dismiss()
				if (response?.success == 1) {
					showSuccessReportFoodDialog()
				}
			}

			override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
				CircleLoadingDialog.dismiss()
				// Failures whose message contains "information not found", in any case, are
				// dropped without a toast. Other messages are shown as a long toast.
				if (message?.contains("information not found", true) == true) return
				message?.let { controller.context?.let { context -> Toast.makeText(context, it, Toast.LENGTH_LONG).show() } }
			}
		})
	}

	fun showSuccessReportFoodDialog() {

		val context = getContext() ?: return

		val builder = AlertDialog.Builder(context)

		// Because the dialog is not cancelable, the user leaves only through OK. Both OK and the
		// cancel listener close the screen through the back dispatcher.
		builder.setCancelable(false)

		builder.setTitle(builder.context.getString(R.string.flag_food))
		builder.setMessage(builder.context.getString(R.string.food_msg))
		builder.setPositiveButton(builder.context.getString(R.string.ok)) { dialog, _ ->
			dialog.dismiss()
			controller.activity?.onBackPressedDispatcher?.onBackPressed()
		}
		builder.setOnCancelListener {
			controller.activity?.onBackPressedDispatcher?.onBackPressed()
		}
		builder.create()
		builder.show()
	}

	/**
	 * The stored size is applied with the serving text as typed, so the macros shown follow both
	 * the spinner choice and the typed quantity.
	 */
	fun setSelectedServingSize(serving: String?) {
		food.selectedServingSize = serving
		presenter?.setMacros(
			food.nutritionValues,
			food.selectedServingSize,
			food.servingSize,
			presenter.serving?.text.toString()
		)
	}

	/**
	 * An empty or null result counts as success. A screen opened from create-food pops back to
	 * CreateFoodOneFragment, a plain add pops one entry, and an edit-food screen presses back on
	 * the activity. A non-empty result is shown as an error toast, and the screen stays open.
	 */
	private fun onResult(result: String?) {
		CircleLoadingDialog.dismiss()
		if (result.isNullOrEmpty()) {
			if (isFromCreateFoodScreen) {
				controller.popTo(R.id.CreateFoodOneFragment)
			} else {
				if (!isEditFoodScreen) controller.popBackStack()
				else
					controller.getSafeActivityV2()?.onBackPressed()
			}
		} else {
			getContext()?.let {
				Toast.makeText(it, result, Toast.LENGTH_LONG).show()
			}
		}
	}

	/**
	 * This is null when the fragment is detached, and every caller then skips its dialog or toast.
	 */
	private fun getContext() = controller.context
}
