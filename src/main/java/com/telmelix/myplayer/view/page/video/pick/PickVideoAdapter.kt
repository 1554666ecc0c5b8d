/*
 * Backs a grid of local videos, each row showing a thumbnail, a formatted duration and a check
 * icon. Selection is stored in each item's own isSelect flag, so getSelectedItems simply filters
 * the current list. A tap on a row or on its icon goes through onItemClick, which flips the flag,
 * or tells the registered listener that the limit is reached. A flip is announced with the new
 * Boolean as payload, so the three-argument bind updates only the icon instead of rebinding the
 * whole row.
 */
package com.telmelix.myplayer.view.page.video.pick

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.telmelix.myplayer.R
import com.telmelix.myplayer.model.entity.bean.LocalVideoData
import com.telmelix.myplayer.utils.TimeFormatter

class PickVideoAdapter : RecyclerView.Adapter<PickVideoAdapter.ViewHolder>() {
    private val items = mutableListOf<LocalVideoData>()
    private var allItems = mutableListOf<LocalVideoData>()
    private var onSelectLimitListener: OnSelectLimitListener? = null
    interface OnSelectLimitListener {
        fun onLimitReached()
    }


    fun setOnSelectLimitListener(listener: OnSelectLimitListener) {
        this.onSelectLimitListener = listener
    }


    /**
     * The result follows list order, not the order of taps, and is rebuilt on every call.
     */
    fun getSelectedItems(): List<LocalVideoData> {
        return items.filter(LocalVideoData::isSelect)
    }


    /**
     * A null list empties the adapter. The item objects are held by reference, so flipping
     * isSelect also changes the caller's objects.
     */
    fun setItems(newItems: List<LocalVideoData>?) {
        allItems.clear()
        items.clear()
        if (newItems != null) {
            allItems.addAll(newItems)
            items.addAll(newItems)
        }
        this.notifyDataSetChanged()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = view.findViewById(R.id.video_thumbnail)
        val durationText: TextView = view.findViewById(R.id.video_duration)
        val checkIcon: ImageView = view.findViewById(R.id.video_check_icon)

        companion object {
            val FACTORY = ViewHolderFactory()
        }

        class ViewHolderFactory {
            fun create(parent: ViewGroup): ViewHolder {
                val v = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_pick_video, parent, false
                )
                return ViewHolder(v)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder.FACTORY.create(parent)

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.checkIcon.isSelected = item.isSelect
        // A null videoDuration throws here.
        holder.durationText.text = TimeFormatter.instance.formatDuration(item.videoDuration!!)
        Glide.with(holder.itemView.context).load(item.videoUrl).into(holder.thumbnail)

        // The position captured at bind time is the one later passed to notifyItemChanged.
        holder.checkIcon.setOnClickListener { toggleSelect(item, position) }

        holder.itemView.setOnClickListener { onItemClick(item, position) }
    }


    private fun toggleSelect(item: LocalVideoData, position: Int) {
        // The check icon keeps the same nine-item limit as a row tap.
        onItemClick(item, position)
    }

    private fun onItemClick(item: LocalVideoData, position: Int) {
        // At most 9 videos may be selected; deselecting is always allowed
        if (!item.isSelect && getSelectedItems().size >= 9) {
            onSelectLimitListener?.onLimitReached()
        } else {
            item.isSelect = !item.isSelect
            // This Boolean payload is what the payload overload casts and applies to the icon.
            notifyItemChanged(position, item.isSelect)
        }
    }

    // A payload carries only the new selection state, so just the check icon is refreshed; the
    // last of several merged payloads is the current one
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            holder.checkIcon.isSelected = payloads.last() as Boolean
        } else {
            // An empty payload list means a full bind, which the base class routes to the
            // two-argument onBindViewHolder.
            super.onBindViewHolder(holder, position, payloads)
        }
    }
}
