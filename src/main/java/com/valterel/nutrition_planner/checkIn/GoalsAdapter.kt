package com.valterel.nutrition_planner.checkIn

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.valterel.nutrition_planner.databinding.ItemActionableGoalBinding
import com.valterel.nutrition_planner.utils.DietManager
import unnamed.ActionableGoal

/**
 * The actionable goals of the check-in screen. A template row is an input whose hint is the
 * suggested goal and whose text becomes the goal's title; a real goal shows its title with a check
 * box that completes it and an options button that deletes it. Completing or deleting goes through
 * DietManager and then calls [onDataChanged] (true when the completed goals should show).
 */
class GoalsAdapter(
    val data: ArrayList<ActionableGoal>,
    private val onDataChanged: (Boolean) -> Unit,
) : RecyclerView.Adapter<GoalsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemActionableGoalBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        data.getOrNull(position)?.let { holder.bind(it) }
    }

    override fun getItemCount(): Int = data.size

    inner class ViewHolder(private val binding: ItemActionableGoalBinding) : RecyclerView.ViewHolder(binding.root) {

        private var watcher: TextWatcher? = null

        fun bind(goal: ActionableGoal) = with(binding) {
            watcher?.let { inputEditText.removeTextChangedListener(it) }
            checkedButton.setOnCheckedChangeListener(null)

            if (goal.template) {
                inputEditText.visibility = View.VISIBLE
                outputView.visibility = View.GONE
                titleTextView.visibility = View.GONE
                optionsButton.visibility = View.GONE
                checkedButton.visibility = View.GONE
                inputEditText.hint = goal.goalTitleTemplate
                inputEditText.setText(goal.goalTitle.orEmpty())
                watcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                    override fun afterTextChanged(s: Editable?) {
                        goal.goalTitle = s?.toString()
                    }
                }
                inputEditText.addTextChangedListener(watcher)
            } else {
                inputEditText.visibility = View.GONE
                outputView.visibility = View.VISIBLE
                titleTextView.visibility = View.VISIBLE
                optionsButton.visibility = View.VISIBLE
                checkedButton.visibility = View.VISIBLE
                titleTextView.text = goal.goalTitle
                checkedButton.isChecked = goal.isCompleted()
                // A completed goal stays completed: only an open one can be ticked.
                checkedButton.isEnabled = !goal.isCompleted()
                checkedButton.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        DietManager.instance.completeGoal(goal)
                        onDataChanged(true)
                    }
                }
                optionsButton.setOnClickListener { anchor ->
                    PopupMenu(anchor.context, anchor).apply {
                        menu.add("Delete")
                        setOnMenuItemClickListener {
                            val wasCompleted = goal.isCompleted()
                            DietManager.instance.deleteGoal(goal)
                            onDataChanged(wasCompleted)
                            true
                        }
                    }.show()
                }
            }
        }
    }
}
