/*
 * Shows the sets of a completed strength exercise as RecyclerView rows, one row per
 * StrengthSetData. onCreateViewHolder inflates item_completed_set. onBindViewHolder finds the set
 * at the holder's bound position and passes it to CompletedSetViewHolder.bind, together with the
 * adapter's single weight unit and set type list. bind fills three text views: the set label,
 * colored by its matching set type, then the trimmed reps, then the weight followed by its unit.
 * The row count follows strengthSets as passed in, since none of the three inputs is changed here.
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
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.domain.usecase.exercise.SetTypeItemData
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.StrengthSetData
import com.dranelia.method.ui.setup.WeightUnit

import kotlinx.collections.immutable.ImmutableList

/**
 * weightUnit applies to every row, and setTypeItems supplies the label colors, matched by set
 * code.
 */
class CompletedStrengthSetsAdapter (
    private val strengthSets: List<StrengthSetData>,
    private val weightUnit: String?,
    private val setTypeItems: ImmutableList<SetTypeItemData>,
) : RecyclerView.Adapter<CompletedStrengthSetsAdapter.CompletedSetViewHolder>() {

    class CompletedSetViewHolder(view: View): RecyclerView.ViewHolder(view) {
        fun bind(
            setData: StrengthSetData,
            weightUnit: String?,
            setTypeItems: ImmutableList<SetTypeItemData>,
        ) {
            /// [1] - SET NUMBER
            val setTextView = itemView.findViewById<TextView>(R.id.set_text_view)

            // Normal sets show their number, or "1" when setNo is null. Any other set shows its
            // set code instead.
            if (setData.isNormalSet()) {
                setTextView.text = setData.setNo ?: "1"
            } else {
                setTextView.text = setData.setCode
            }

            // The first set type whose code equals the set's code decides the label color, light
            // or dark by the current theme. If the conversion throws, the exception is logged and
            // the color is left unchanged.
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
                // With no matching set type the label uses R.color.dark_text_color from the
                // current theme, or Color.BLACK if that lookup throws.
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


            /// [2] - REPS
            val repsTextView = itemView.findViewById<TextView>(R.id.reps_text_view)
            // Reps are trimmed, so " 12 " shows as "12", and a null value shows as empty text.
            repsTextView.text = setData.totalReps?.trim() ?: ""


            /// [3] - WEIGHT
            val weightUnit = weightUnit.ifNullOrBlank { WeightUnit.KG.toString() }
            // A null or blank unit is replaced by the text of WeightUnit.KG, and a null or blank
            // weight by "0". For example, a weight of " 60 " with unit "lb" renders as "60 lb".
            val weightTextView = itemView.findViewById<TextView>(R.id.weight_text_view)
            weightTextView.text = java.lang.String.format(
                "%s %s",
                setData.total_weights?.trim().ifNullOrBlank { "0" },
                weightUnit
            )
        }
    }

    // [1] - ONCREATEVIEWHOLDER
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CompletedSetViewHolder {
        return CompletedSetViewHolder(
            view = LayoutInflater
                .from(parent.context)
                .inflate(
                    R.layout.item_completed_set,
                    parent,
                    false,
                )
        )
    }


    // [2] - ONBINDVIEWHOLDER
    override fun onBindViewHolder(
        holder: CompletedSetViewHolder,
        position: Int
    ) {
        // getOrNull leaves the row unbound when the bound position falls outside strengthSets, for
        // example NO_POSITION (-1).
        strengthSets.getOrNull(holder.bindingAdapterPosition)?.let { strengthSetData ->
            holder.bind(
                setData = strengthSetData,
                weightUnit = weightUnit,
                setTypeItems = setTypeItems,
            )
        }
    }


    // [3] - GETITEMCOUNT
    override fun getItemCount(): Int {
        return strengthSets.size
    }
}
