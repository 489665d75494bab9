/*
 * Shows the sets of a completed timed exercise as RecyclerView rows, one row per TimeSetData,
 * using the item_completed_set_timed layout. onBindViewHolder passes the set at the holder's bound
 * position to CompletedTimedSetViewHolder.bind, or null when that position is out of range. bind
 * colors the set label in the same way as the strength sets adapter. It then writes a time text
 * that shows either the completed duration or a not started message. Both lists are taken at
 * construction and are not modified here.
 */
package com.dranelia.method.ui.workout.workoutHistory.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.compose.ui.graphics.toArgb
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.isDarkMode
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.domain.usecase.exercise.SetTypeItemData
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.TimeSetData
import com.dranelia.method.utils.Extensions.toMinutesAndSecondsString

import kotlinx.collections.immutable.ImmutableList

class CompletedTimeSetsAdapter(
    private val timeSets: List<TimeSetData>,
    private val setTypeItems: ImmutableList<SetTypeItemData>,
): RecyclerView.Adapter<CompletedTimeSetsAdapter.CompletedTimedSetViewHolder>() {

    class CompletedTimedSetViewHolder(view: View): RecyclerView.ViewHolder(view) {
        fun bind(
            setData: TimeSetData?,
            setTypeItems: ImmutableList<SetTypeItemData>,
        ) {
            // A null set arrives when the bound position has no entry, and the row is then left as
            // it is.
            setData ?: return


            /// [1] - SET NUMBER
            itemView.findViewById<TextView>(R.id.set_text_view)?.let { setTextView ->
                if (setData.isNormalSet()) {
                    // Normal sets show setNo, or "1" when it is null. Other sets show their set
                    // code.
                    setTextView.text = setData.setNo ?: "1"
                } else {
                    setTextView.text = setData.setCode
                }

                // A matching set type colors the label by the current theme, and any exception is
                // only logged. With no match, dark_text_color is used, with Color.BLACK as the
                // fallback if that lookup throws.
                val setCodeItem = setTypeItems.find { it.code == setData.setCode }
                if (setCodeItem != null) {
                    try {
                        if (itemView.context.isDarkMode()) {
                            setTextView.setTextColor(setCodeItem.darkColor.toArgb())
                        } else {
                            setTextView.setTextColor(setCodeItem.lightColor.toArgb())
                        }
                    } catch (e: Exception) {
                        printDebugStackTrace(e)
                    }
                } else {
                    setTextView
                        .setTextColor(
                            try {
                                ResourcesCompat
                                    .getColor(
                                        itemView.context.resources,
                                        R.color.dark_text_color,
                                        itemView.context.theme,
                                    )
                            } catch (e: Exception) {
                                printDebugStackTrace(e)
                                Color.BLACK
                            }
                        )
                }
            }


            /// [2] - TIME
            val completedTime = setData.completedTime
                ?.toLongOrNull()
                .orZero()

            // The stored time text is parsed to a Long, and null or unparseable text counts as 0.
            // A set shows time_set_completed with its toMinutesAndSecondsString text only when
            // isComplete() is true and the time is above zero. For example, "90" on a complete set
            // is formatted, while "0", "abc" or null show not_started.
            itemView.findViewById<TextView>(R.id.time_text_view).text =
                if (setData.isComplete() && completedTime > 0L)
                    itemView.resources.getString(
                        R.string.time_set_completed,
                        completedTime.toMinutesAndSecondsString()
                    )
                else itemView.resources.getString(R.string.not_started)
        }
    }

    // [1] - ONCREATEVIEWHOLDER
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CompletedTimedSetViewHolder {
        return CompletedTimedSetViewHolder(
            view = LayoutInflater
                .from(parent.context)
                .inflate(
                    R.layout.item_completed_set_timed,
                    parent,
                    false,
                )
        )
    }


    // [2] - ONBINDVIEWHOLDER
    override fun onBindViewHolder(
        holder: CompletedTimedSetViewHolder,
        position: Int
    ) {
        // Lookup uses bindingAdapterPosition, and getOrNull turns a position outside timeSets into
        // null rather than throwing.
        holder.bind(
            setData = timeSets.getOrNull(holder.bindingAdapterPosition),
            setTypeItems = setTypeItems,
        )
    }


    // [3] - GETITEMCOUNT
    override fun getItemCount(): Int {
        return timeSets.size
    }
}
