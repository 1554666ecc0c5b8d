/*
 * A RecyclerView adapter shows a paging footer row as a spinner with loading text, a no-more-items
 * message, or nothing. Callers switch it by assigning footerStates, whose setter forces a full
 * rebind. Binding then sets text and visibility from the first state value.
 */
package com.telmelix.myplayer.view.widget.refresh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telmelix.myplayer.R
import com.telmelix.myplayer.MYApplication

class FooterAdapter : RecyclerView.Adapter<FooterAdapter.ViewHolder>() {

    companion object {
        /**
         * FLAG_NORMAL, like any value other than loading or no-more, hides the row through the
         * else branch.
         */
        const val FLAG_NORMAL = 0
        const val FLAG_LOADING = 1
        const val FLAG_NO_MORE = 2
    }

    /**
     * Item count is this list's size and binding reads index 0, so an empty list shows no footer.
     * Setting it rebinds the footer.
     */
    var footerStates: List<Int> = listOf(FLAG_NORMAL)
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The footer always shows the first (and only) state
        when (footerStates[0]) {
            FLAG_LOADING -> {
                holder.textView.text = MYApplication.app.getString(R.string.loading_page)
                holder.progressBar.visibility = View.VISIBLE
                // This is reset here because a recycled holder may still be GONE from an earlier
                // bind.
                holder.itemView.visibility = View.VISIBLE
            }
            FLAG_NO_MORE -> {
                // INVISIBLE, unlike GONE, keeps the progress bar's space in the row.
                holder.progressBar.visibility = View.INVISIBLE
                holder.textView.text = MYApplication.app.getString(R.string.noMoreHint)
                holder.itemView.visibility = View.VISIBLE
            }
            else -> {
                holder.itemView.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder.create(parent)

    override fun getItemCount(): Int = footerStates.size

    /**
     * The private constructor forces creation through create, so every holder comes from the same
     * layout.
     */
    class ViewHolder private constructor(view: View) : RecyclerView.ViewHolder(view) {
        val progressBar: ProgressBar = view.findViewById(R.id.progress_bar)
        val textView: TextView = view.findViewById(R.id.textview_pull_to_refresh_header)

        companion object {
            // attachToRoot is false because RecyclerView adds the view itself.
            fun create(parent: ViewGroup): ViewHolder =
                LayoutInflater.from(parent.context).inflate(
                    R.layout.pull_to_refresh_header,
                    parent,
                    false
                ).let { ViewHolder(it) }
        }
    }
}
