/*
 * RecyclerView adapter that keeps its own list of LocalVideoData and binds each entry's name,
 * formatted size, formatted duration and a rounded-corner Glide thumbnail loaded from its
 * videoUrl. setItems swaps the whole list and redraws every row. Row taps go to the one callback
 * set through setOnItemClickListener.
 */
package com.telmelix.myplayer.view.page.video

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.telmelix.myplayer.R
import com.telmelix.myplayer.kotlinutil.MediaFiles
import com.telmelix.myplayer.model.entity.bean.LocalVideoData
import com.telmelix.myplayer.utils.TimeFormatter
import com.telmelix.myplayer.view.widget.glide.GlideRoundedCornersTransform

class LocalVideoAdapter : RecyclerView.Adapter<LocalVideoAdapter.ViewHolder>() {

    private val items = mutableListOf<LocalVideoData>()
    private var onItemClick: ((LocalVideoData) -> Unit)? = null

    /**
     * A null list leaves the adapter empty. Elements are copied into the internal list, so later
     * changes to the caller's list are not shown until setItems runs again.
     */
    fun setItems(list: List<LocalVideoData>?) {
        items.clear()
        if (list != null) items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Only one callback is kept, and a later call replaces it. Rows look it up at tap time, so
     * setting it after binding still works.
     */
    fun setOnItemClickListener(callback: (LocalVideoData) -> Unit) {
        onItemClick = callback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.create(parent)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.titleView.text = item.videoName
        // Both videoSize and videoDuration must be non-null, or the !! throws while binding.
        holder.sizeText.text = MediaFiles.formatFileSize(item.videoSize!!)
        holder.durationText.text = TimeFormatter.instance.formatDuration(item.videoDuration!!)

        // optionalTransform skips the rounded corners for resource types the transform cannot
        // handle, instead of failing the load.
        Glide.with(holder.itemView.context)
            .load(item.videoUrl)
            .optionalTransform(
                GlideRoundedCornersTransform(
                    8f,
                    GlideRoundedCornersTransform.CornerType.ALL
                )
            )
            .into(holder.thumbnail)

        // The listener is re-set on every bind and captures this item, so a recycled row reports
        // the video it currently shows.
        holder.itemView.setOnClickListener {
            onItemClick?.invoke(item)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = view.findViewById(R.id.thumbnail)
        val titleView: TextView = view.findViewById(R.id.tvTitle)
        val sizeText: TextView = view.findViewById(R.id.tvSize)
        val durationText: TextView = view.findViewById(R.id.tvDuration)

        companion object {
            // Inflated with attachToRoot false because RecyclerView attaches item views itself.
            fun create(parent: ViewGroup): ViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_local_video, parent, false)
                return ViewHolder(view)
            }
        }
    }
}
