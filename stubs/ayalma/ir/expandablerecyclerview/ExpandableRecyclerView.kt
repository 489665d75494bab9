// Stand-in for the unserved ExpandableRecyclerView library (com.github.ayalma:ExpandableRecyclerView, JitPack only): only the members this app calls.
// The adapter flattens groups and the children of expanded groups into one list; tapping a group header expands or
// collapses it.
package ayalma.ir.expandablerecyclerview

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.SparseBooleanArray
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class ExpandableRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    /**
     * [getGroupItemCount] returns the index of the last group (the app's adapters return size - 1),
     * so groups 0..getGroupItemCount() are shown.
     */
    abstract class Adapter<CVH : RecyclerView.ViewHolder, GVH : SimpleGroupViewHolder, G, C> :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var expandedGroups = SparseBooleanArray()

        abstract fun getGroupItemCount(): Int
        abstract fun getChildItemCount(group: Int): Int
        abstract fun getGroupItem(group: Int): G
        abstract fun getChildItem(group: Int, position: Int): C
        abstract fun onCreateGroupViewHolder(parent: ViewGroup): GVH
        abstract fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): CVH

        open fun getChildItemViewType(group: Int, position: Int): Int = 0

        open fun onBindGroupViewHolder(holder: GVH, group: Int) {
            holder.itemView.setOnClickListener { toggleGroup(group) }
        }

        open fun onBindChildViewHolder(holder: CVH, group: Int, position: Int) {
        }

        fun setExpandedGroups(expandedGroups: SparseBooleanArray) {
            this.expandedGroups = expandedGroups
        }

        fun isGroupExpanded(group: Int): Boolean = expandedGroups.get(group, false)

        private fun toggleGroup(group: Int) {
            expandedGroups.put(group, !isGroupExpanded(group))
            notifyDataSetChanged()
        }

        /** (group, child) for an adapter position; child is -1 for a group header. */
        private fun locate(position: Int): Pair<Int, Int> {
            var remaining = position
            for (group in 0..getGroupItemCount()) {
                if (remaining == 0) return group to -1
                remaining--
                val children = if (isGroupExpanded(group)) getChildItemCount(group) else 0
                if (remaining < children) return group to remaining
                remaining -= children
            }
            throw IndexOutOfBoundsException("No item at $position")
        }

        override fun getItemCount(): Int = (0..getGroupItemCount()).sumOf { group ->
            1 + if (isGroupExpanded(group)) getChildItemCount(group) else 0
        }

        override fun getItemViewType(position: Int): Int {
            val (group, child) = locate(position)
            return if (child < 0) TYPE_GROUP else getChildItemViewType(group, child)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            if (viewType == TYPE_GROUP) onCreateGroupViewHolder(parent) else onCreateChildViewHolder(parent, viewType)

        @Suppress("UNCHECKED_CAST")
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val (group, child) = locate(position)
            if (child < 0) onBindGroupViewHolder(holder as GVH, group)
            else onBindChildViewHolder(holder as CVH, group, child)
        }

        private companion object {
            const val TYPE_GROUP = Int.MIN_VALUE
        }
    }

    /**
     * A group header: its title text over a separator line. The separator gets the app's
     * `separator_view` id when the app defines one, so the app can find it.
     */
    open class SimpleGroupViewHolder(context: Context) : RecyclerView.ViewHolder(createView(context)) {
        private val textView: TextView = (itemView as ViewGroup).getChildAt(0) as TextView

        fun setText(text: String) {
            textView.text = text
        }

        private companion object {
            fun createView(context: Context): LinearLayout {
                val density = context.resources.displayMetrics.density
                val root = LinearLayout(context)
                root.orientation = LinearLayout.VERTICAL
                root.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT
                )
                val title = TextView(context)
                title.gravity = Gravity.CENTER_VERTICAL
                title.setTypeface(title.typeface, Typeface.BOLD)
                val pad = (16 * density).toInt()
                title.setPadding(pad, pad, pad, pad)
                root.addView(title)
                val separator = FrameLayout(context)
                val separatorId = context.resources.getIdentifier("separator_view", "id", context.packageName)
                if (separatorId != 0) separator.id = separatorId
                separator.setBackgroundColor(0x1F000000)
                root.addView(separator, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, density.toInt().coerceAtLeast(1)))
                return root
            }
        }
    }
}
