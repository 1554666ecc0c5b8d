/*
 * A grid adapter for picture thumbnails that lets the user toggle up to nine selections. The
 * selection is stored in each item's own isSelect flag, so getSelectedItems rescans the list
 * instead of keeping a separate set. A tap on the row or on the check mark flips the flag and
 * notifies the row with the new state as a payload. That payload lets the three-argument bind
 * redraw only the check mark and skip reloading the thumbnail with Glide.
 */
package com.telmelix.myplayer.view.page.picture.pick

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.telmelix.myplayer.R
import com.telmelix.myplayer.model.entity.local.PrivacyMediaData

class LocalPictureAdapter : RecyclerView.Adapter<LocalPictureAdapter.ViewHolder>() {

    /**
     * Filled only through setItems. Items passed in again keep whatever isSelect they already had.
     */
    private val items = mutableListOf<PrivacyMediaData>()
    private var onMaxSelectedListener: OnMaxSelectedListener? = null

    fun setOnMaxSelectedListener(callback: OnMaxSelectedListener) {
        this.onMaxSelectedListener = callback
    }

    /**
     * Walks the whole list on every call, so results follow list order. The row tap calls it each
     * time to test the limit.
     */
    fun getSelectedItems(): List<PrivacyMediaData> {
        val selected = mutableListOf<PrivacyMediaData>()
        items.forEach {
            if (it.isSelect) selected.add(it)
        }
        return selected
    }

    /**
     * The click listeners capture this bind's item and position, and each rebind replaces them.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.checkView.isSelected = item.isSelect
        Glide.with(holder.itemView.context)
            .load(item.path)
            .into(holder.thumbView)

        // 点击选中状态, with the same nine-item limit as a row tap
        holder.checkView.setOnClickListener { holder.itemView.performClick() }

        // 点击整个条目切换选中状态
        holder.itemView.setOnClickListener {

            // 已达最大选择数; a selected item can still be unselected
            if (!item.isSelect && getSelectedItems().size >= 9) {
                // The listener is optional; with none set, the tap changes nothing.
                onMaxSelectedListener?.onMaxSelected()
            } else {
                item.isSelect = !item.isSelect
                // The Boolean payload sends this row to the partial bind below. Example: the third
                // row becoming selected triggers notifyItemChanged(2, true).
                notifyItemChanged(position, item.isSelect)
            }

        }

    }

    /**
     * 刷新指定状态
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full rebind was requested, for example after
        // notifyDataSetChanged. The super call routes to the two-argument bind.
        if (payloads.isNotEmpty()) {
            // The last of several merged payloads is the current state
            val isSelect = payloads.last() as Boolean
            holder.checkView.isSelected = isSelect
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.create(parent)
    }

    fun setItems(items: List<PrivacyMediaData>?) {
        this.items.clear()
        items?.let {
            this.items.addAll(it)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object Creator {
            fun create(parent: ViewGroup): ViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.item_picture, parent, false)
                return ViewHolder(view)
            }
        }

        val thumbView: ImageView = itemView.findViewById(R.id.thumb)
        val checkView: ImageView = itemView.findViewById(R.id.check_view)

    }

    interface OnMaxSelectedListener {
        fun onMaxSelected()
    }

}
