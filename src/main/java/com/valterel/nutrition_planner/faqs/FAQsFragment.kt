/*
 * Presents a list of question-and-answer pairs in a bottom sheet that opens fully expanded. show
 * builds the fragment, hands it the list and shows it. onViewCreated restores the list from saved
 * state if present, schedules the expansion for the first layout pass and binds the list to a
 * FAQsAdapter. onSaveInstanceState writes the list out, because a recreated fragment never passes
 * through show.
 */
package com.valterel.nutrition_planner.faqs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.valterel.nutrition_planner.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dranelia.method.log.printDebugStackTrace
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class FAQsFragment: BottomSheetDialogFragment() {

    companion object {
        fun show(content: ArrayList<Pair<String, String>>, manager: FragmentManager) {
            // MainScope runs the block on the main dispatcher. The try block logs failures instead
            // of crashing, for example an IllegalStateException when the manager has already saved
            // its state.
            MainScope().launch {
                try {
                    val dialog = FAQsFragment()
                    dialog.content = content
                    dialog.show(manager, "FAQsFragment")
                } catch (e: Exception) {
                    printDebugStackTrace(e)
                }
            }
        }
    }

    private var dialogView: View? = null
    var content = arrayListOf<Pair<String, String>>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_f_a_qs, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A recreated fragment is built with the no-argument constructor and loses the content set
        // by show, so the list comes back from the bundle; a missing or wrongly typed value leaves
        // the current list in place.
        if (savedInstanceState != null) {
            @Suppress("unchecked_cast")
            val result = savedInstanceState.getSerializable("content") as? ArrayList<Pair<String, String>>
            if (result != null) content = result
        }

        dialogView = view
        setExpandedView()
        view.findViewById<RecyclerView>(R.id.faqs_recycler)
            .adapter = FAQsAdapter(content)
        view.findViewById<ImageButton>(R.id.close_button)
            .setOnClickListener { dismiss() }
    }

    private fun setExpandedView() {
        dialogView?.apply {
            viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself first, so the sheet is forced expanded only on
                    // the first layout and later layouts leave a user's drag alone.
                    dialogView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    // BottomSheetDialogFragment creates a BottomSheetDialog by default, and
                    // design_bottom_sheet is the container inside it that BottomSheetBehavior
                    // controls.
                    val d = dialog as BottomSheetDialog
                    val bottomSheet = d.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as FrameLayout
                    val behaviour = BottomSheetBehavior.from(bottomSheet)
                    behaviour.state = BottomSheetBehavior.STATE_EXPANDED
                }
            })
        }
    }

    override fun onDestroyView() {
        dialogView?.apply {
            viewTreeObserver?.removeOnGlobalLayoutListener(null)
        }
        super.onDestroyView()
    }

    override fun getTheme(): Int = R.style.DialogTheme

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable("content", content)
        super.onSaveInstanceState(outState)
    }
}
