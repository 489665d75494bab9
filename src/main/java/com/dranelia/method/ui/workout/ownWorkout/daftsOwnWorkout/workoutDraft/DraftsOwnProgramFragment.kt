/*
 * Shows the user's saved workout drafts in a bottom sheet that opens at full window height. The
 * list comes from the view model's draftPrograms flow, which is collected only while the fragment
 * is at least STARTED. The flow is filled by fetchDrafts. Swiping a row reveals a Delete button.
 * That button removes the row from the adapter and then writes the adapter's remaining list back
 * to shared preferences as JSON. initView must run before the swipe and observe steps, because
 * both read rcvDraft and draftAdapter.
 */
package com.dranelia.method.ui.workout.ownWorkout.daftsOwnWorkout.workoutDraft

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.R
import com.dranelia.method.androidHelper.recyclerview.swipe.SwipeHelper
import com.dranelia.method.androidHelper.recyclerview.swipe.UnderlayButton
import com.dranelia.method.androidHelper.recyclerview.swipe.UnderlayButtonClickListener
import com.dranelia.method.model.OwnWorkoutDraft
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import kotlinx.coroutines.launch

class DraftsOwnProgramFragment : BottomSheetDialogFragment() {
    private var rcvDraft: RecyclerView? = null
    var draftAdapter: DraftsWorkoutListAdapter? = null
    // View Models
    val viewModel: DraftsOwnWorkoutViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_drafts_own_workout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        // If rcvDraft is still null at this point, no swipe support is installed and deleting is
        // impossible.
        initSwiperHelper()
        observeData()
        // Observation starts before the fetch, so the first result emitted by fetchDrafts is not
        // missed.
        initData()
    }

    private fun initView(view: View) {
        rcvDraft = view.findViewById(R.id.rv_draft_workouts)
        draftAdapter = DraftsWorkoutListAdapter(ArrayList(), this)
        rcvDraft?.adapter = draftAdapter
    }

    private fun observeData() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.draftPrograms.collect { programs ->
                    if (programs.isNotEmpty()) {
                        view?.findViewById<TextView>(R.id.tv_no_draft)?.visibility = View.GONE
                        draftAdapter?.submitList(programs)
                    } else {
                        view?.findViewById<TextView>(R.id.tv_no_draft)?.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    private fun initData() {
        context?.let { ctx ->
            viewModel.fetchDrafts(ctx)
        }
    }

    private fun initSwiperHelper() {
        rcvDraft?.let { setupSwipeHelper(it) }
    }

    private fun setupSwipeHelper(recyclerView: RecyclerView) {
        // The context is read once here and captured by every button built later; without an
        // attached context, swiping is never enabled.
        val context = context ?: return
        val swipeHelper = object : SwipeHelper(recyclerView) {
            override fun instantiateUnderlayButton(position: Int): List<UnderlayButton> {
                // Each swiped row gets a single button bound to that row's position at the moment
                // the buttons are built.
                return listOf(deleteButton(context, position))
            }
        }
        val itemTouchHelper = ItemTouchHelper(swipeHelper)
        itemTouchHelper.attachToRecyclerView(recyclerView)
    }

    fun deleteButton(ctx: Context, adapterPosition: Int): UnderlayButton {
        return UnderlayButton(ctx, "Delete", 14.0f, android.R.color.holo_red_light,
            object : UnderlayButtonClickListener {
                override fun onClick() {
                    draftAdapter?.let {
                        // The captured position is used as is; afterwards the adapter's full
                        // remaining list becomes the stored state.
                        it.removeItem(adapterPosition)
                        saveDraftToPreferences(it.getData())
                    }
                }
            }
        )
    }

    private fun saveDraftToPreferences(data: ArrayList<OwnWorkoutDraft>) {
        context?.let { ctx ->
            val spDraftEdit = ctx.getSharedPreferences(
                "SHARED_SetupOwnWorkoutProvider_Draft",
                Context.MODE_PRIVATE
            ).edit()
            // The whole list is rewritten under one key, so stored drafts always mirror the
            // adapter; apply() commits in the background.
            spDraftEdit.putString("draftOverview", Gson().toJson(data))
            spDraftEdit.apply()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The sheet container is looked up when the dialog is shown rather than when it is
        // created.
        dialog.setOnShowListener { setupFullHeight(it as BottomSheetDialog) }
        return dialog
    }

    // Stretches the bottom sheet to the window height and opens it expanded
    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        val behavior = BottomSheetBehavior.from(bottomSheet!!)
        val layoutParams = bottomSheet.layoutParams
        layoutParams?.height = getWindowHeight()
        bottomSheet.layoutParams = layoutParams
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun getWindowHeight(): Int {
        val displayMetrics = DisplayMetrics()
        (context as? Activity)?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    override fun getTheme(): Int {
        // The dialog is built with the app's own bottom sheet style instead of the default theme.
        return R.style.AppBottomSheetDialogTheme
    }
}
