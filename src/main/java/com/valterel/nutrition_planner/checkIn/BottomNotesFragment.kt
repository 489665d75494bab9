/*
 * Shows meal notes in a bottom-sheet dialog. The caller passes a JSON string under the argument
 * key "meal". onViewCreated parses it with Gson into VisualPortionsCheckIn and fills the rv_notes
 * list with a NotesAdapter only when that object has non-null mealNotes. The list uses a
 * LinearLayoutManager subclass that catches IndexOutOfBoundsException from its layout pass, and
 * getTheme supplies the sheet's style.
 */
package com.valterel.nutrition_planner.checkIn

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.model.VisualPortionsCheckIn
import com.dranelia.method.log.printDebugStackTrace
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class BottomNotesFragment : BottomSheetDialogFragment() {

    private var dialogView: View? = null
    private var visualPortions: VisualPortionsCheckIn? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bottom_notes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // With no arguments or no "meal" key, jsonStr is null and Gson returns null, so
            // visualPortions stays null. Malformed JSON throws, and the exception is caught and
            // printed with the same result.
            val jsonStr = this.arguments?.getString("meal")
            this.visualPortions =
                Gson().fromJson(jsonStr, object : TypeToken<VisualPortionsCheckIn>() {}.type)
        } catch (ex: Exception) {
            println("ExceptionNumberPicker $ex")
        }
        // If parsing fails or the notes are null, the sheet shows the inflated layout with no
        // adapter attached.
        if (visualPortions?.mealNotes != null) {
            initRecycleView()
        }
    }

    override fun onDestroyView() {
        val dialogView = dialogView
        if (dialogView != null) {
            @Suppress("DEPRECATION")
            dialogView.viewTreeObserver?.addOnGlobalLayoutListener(null)
        }
        super.onDestroyView()
    }

    override fun getTheme() = R.style.AppBottomSheetDialogTheme

    private fun initRecycleView() {
        // This reads the fragment's view, so it must run after onCreateView has returned. If
        // rv_notes is missing, each later step is skipped through the ?. calls.
        val recyclerView = view?.findViewById<RecyclerView>(R.id.rv_notes)
        recyclerView?.layoutManager = WrapContentLinearLayoutManager(
            activity,
            RecyclerView.VERTICAL,
            false
        )
        recyclerView?.adapter = NotesAdapter(visualPortions?.mealNotes ?: arrayListOf())
    }

    // Swallows inconsistency crashes RecyclerView raises while laying out children.
    private class WrapContentLinearLayoutManager(context: Context?, orientation: Int, reverseLayout: Boolean) : LinearLayoutManager(context, orientation, reverseLayout) {

        override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
            try {
                super.onLayoutChildren(recycler, state)
            } catch (ex: IndexOutOfBoundsException) {
                // The exception is logged instead of propagating, so that layout pass ends without
                // crashing the dialog.
                printDebugStackTrace(ex)
            }
        }
    }
}
