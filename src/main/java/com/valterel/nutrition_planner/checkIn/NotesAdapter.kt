/*
 * Shows meal notes as a list of day entries, each holding a nested list of that day's notes. The
 * outer adapter binds one MealNotes per row. Its holder formats the day's timestamp in seconds
 * into a header and installs a fresh NotesInnerAdapter over the note strings. The inner adapter
 * numbers each note by its position and hides rows whose text is empty.
 */
package com.valterel.nutrition_planner.checkIn

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.model.MealNotes

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NotesAdapter(private var notesList: ArrayList<MealNotes> = ArrayList() ) : RecyclerView.Adapter<NotesAdapter.ViewHolderPost>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderPost {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_meal_notes, parent, false)
        return ViewHolderPost(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolderPost, position: Int) {
        val post = notesList[position]
        holder.bind(post)
    }

    override fun getItemCount(): Int {
        return notesList.size
    }

    /**
     * Giving each position its own type keeps a holder from being reused for another entry. This
     * matters because bind sets header_info to GONE and never sets it back to VISIBLE.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class ViewHolderPost(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val header_info: LinearLayout = itemView.findViewById(R.id.header_info)
        private val notes_data: TextView = itemView.findViewById(R.id.notes_data)
        private val rv_notes: RecyclerView = itemView.findViewById(R.id.rv_notes)

        fun bind(notesList: MealNotes) {
            // Counts the empty strings among the notes. For ["", "eggs"] this gives 1 against a
            // size of 2, so the entry is shown.
            var emptyNotes = arrayListOf<Boolean>()
            notesList.notes?.forEach {
                if (it.isEmpty()) {
                    emptyNotes.add(true)
                }
            }
            println("MILISECFROM_SERVER ${notesList.day}")
            println("NOTESDATAINKIIST ${notesList.notes} ${emptyNotes.size}")
            // Hide the whole entry when every note is empty
            if ((notesList.notes?.size ?: 0) == emptyNotes.size) {
                header_info.visibility = View.GONE
            } else {
                // Reached only when notes is non-null and holds at least one non-empty entry,
                // because a null list compares 0 with 0 and takes the hidden branch.
                val innerAdapter =
                    NotesInnerAdapter(notesList.notes!!)
                rv_notes.adapter = innerAdapter
                // The header text is set only when day is present; otherwise notes_data keeps its
                // existing text.
                notesList.day?.let { getData(it.toLong()) }
            }
        }

        fun getData(args: Long) {
            // args is in seconds
            val date = Date(args * 1000)
            // The US locale keeps month and weekday names in English whatever the device language
            // is.
            val format = SimpleDateFormat("d MMMM, EEE",Locale.US)
            System.out.println("Milliseconds to Date!!!!!!!: " + format.format(date))
            notes_data.text = format.format(date).toString()
        }

        inner class NotesInnerAdapter(private var notes: ArrayList<String> = ArrayList()) :
            RecyclerView.Adapter<NotesInnerAdapter.ViewHolderPost_2>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderPost_2 {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_meal_notes_inner, parent, false)
                return ViewHolderPost_2(itemView)
            }

            override fun onBindViewHolder(holder: ViewHolderPost_2, position: Int) {
                val post = notes[position]
                holder.bind(post)
            }

            override fun getItemCount(): Int {
                return notes.size
            }

            override fun getItemViewType(position: Int): Int {
                return position
            }

            inner class ViewHolderPost_2(itemView: View) : RecyclerView.ViewHolder(itemView) {
                private val meal_number: TextView = itemView.findViewById(R.id.meal_number)
                private val notes_text: TextView = itemView.findViewById(R.id.notes_text)
                private val header_info_inner:LinearLayout=itemView.findViewById(R.id.header_info_inner)

                fun bind(notesText: String) {
                    if(notesText.isNotEmpty()){
                        // Numbering follows the adapter position, so empty notes still use up a
                        // number: for ["", "oats"] the visible row reads "MEAL 2".
                        meal_number.text = "MEAL ${adapterPosition+1}"
                        notes_text.text=notesText
                    }else{
                        header_info_inner.visibility=View.GONE
                    }

                }
            }
        }
    }
}
