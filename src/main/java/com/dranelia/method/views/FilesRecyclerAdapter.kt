/*
 * Shows a list of File records in a RecyclerView, one item_file row each, and opens a record's
 * fileurl with an ACTION_VIEW intent when its download button is tapped. onCreateViewHolder
 * inflates the rows, and onBindViewHolder passes the item at that position plus the adapter's
 * Context to FileViewHolder.bind.
 */
package com.dranelia.method.views

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dranelia.method.R

import unnamed.File

class FilesRecyclerAdapter(
    var items: ArrayList<File>,
    var context: Context
): RecyclerView.Adapter<FilesRecyclerAdapter.FileViewHolder>() {

    class FileViewHolder(
        view: View
    ): RecyclerView.ViewHolder(view) {
        fun bind(item: File, context: Context) {
            itemView.findViewById<TextView>(R.id.title_text)?.text = item.title
            itemView.findViewById<TextView>(R.id.file_name_text)?.text = item.filename
            itemView.findViewById<TextView>(R.id.size_text)?.text = item.filesize

            itemView.findViewById<Button>(R.id.download_button)?.setOnClickListener {
                // The intent is built on each tap from the item captured at bind time, so a
                // recycled row always opens the file it currently shows.
                val i = Intent(Intent.ACTION_VIEW, Uri.parse(item.fileurl))
                context.startActivity(i)
            }
        }
    }

    /**
     * Clears and refills the same ArrayList rather than replacing it, so any other code holding
     * that list sees the new contents. notifyDataSetChanged then rebinds every visible row.
     */
    fun updateItems(newList: List<File>) {
        this.items.clear()
        this.items.addAll(newList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FileViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_file, parent , false)
        return FileViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(
        holder: FileViewHolder,
        position: Int
    ) {
        holder.bind(items[position], context)
    }
}
