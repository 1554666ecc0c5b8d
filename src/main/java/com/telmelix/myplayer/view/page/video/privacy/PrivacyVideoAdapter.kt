/*
 * Shows a RecyclerView list of PrivacyMediaData items with a thumbnail, name and creation time. It
 * also runs a multi-select mode, and the selection is stored on each item's own isSelect flag.
 * setSelectMode shows or hides the check icons and clears every flag when it is turned off.
 * selectAll marks every item. Tapping a check icon toggles that item and rebinds only the icon
 * through a Boolean payload; a tap past the limit is reported through the callback instead.
 * Tapping the row passes the item to the callback. getSelectedItems reads the flags back from the
 * current list.
 */
package com.telmelix.myplayer.view.page.video.privacy

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.telmelix.myplayer.R
import com.telmelix.myplayer.model.entity.local.PrivacyMediaData
import com.telmelix.myplayer.view.widget.AlwaysMarqueeTextView
import com.telmelix.myplayer.view.widget.glide.GlideRoundedCornersTransform

class PrivacyVideoAdapter : RecyclerView.Adapter<PrivacyVideoAdapter.ViewHolder>() {
    /**
     * The adapter keeps its own list, but the elements are the same objects the caller passed in,
     * so isSelect changes made here are visible outside.
     */
    private var items = mutableListOf<PrivacyMediaData>()
    private var selectMode = false
    private var callback: SelectCallback? = null

    interface SelectCallback {
        fun onItemClick(item: PrivacyMediaData)
        fun onSelectLimitReached()
    }

    fun setItems(newItems: List<PrivacyMediaData>?) {
        items.clear()
        // A null list leaves the adapter empty instead of failing.
        newItems?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    fun setSelectMode(enabled: Boolean) {
        selectMode = enabled
        if (!enabled) {
            // Turning select mode off resets every flag, so a later getSelectedItems returns an
            // empty list; turning it on keeps the existing flags.
            items.forEach { it.isSelect = false }
        }
        notifyDataSetChanged()
    }

    fun selectAll() {
        // Marks every item without the limit that single taps check.
        items.forEach { it.isSelect = true }
        notifyDataSetChanged()
    }

    fun setCallback(cb: SelectCallback) {
        callback = cb
    }

    fun getSelectedItems(): List<PrivacyMediaData> {
        // Scans the whole list on every call, and each check icon tap makes one such call.
        return items.filter { it.isSelect }
    }

    class ViewHolder private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnail: ImageView = itemView.findViewById(R.id.ivThumbnail)
        val checkIcon: ImageView = itemView.findViewById(R.id.ivCheckbox)
        val titleView: AlwaysMarqueeTextView = itemView.findViewById(R.id.titleView)
        val timeView: TextView = itemView.findViewById(R.id.timeView)

        companion object {
            fun create(parent: ViewGroup): ViewHolder {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_priv_video, parent, false)
                return ViewHolder(view)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = items[position]
        // The icon's selected state always mirrors the flag; only its visibility depends on
        // selectMode.
        holder.checkIcon.isSelected = data.isSelect
        if (selectMode) {
            holder.checkIcon.visibility = View.VISIBLE
        } else {
            holder.checkIcon.visibility = View.GONE
        }
        holder.titleView.text = data.name
        holder.timeView.text = data.createTime

        Glide.with(holder.itemView.context)
            .load(data.path)
            .optionalTransform(GlideRoundedCornersTransform(10f, GlideRoundedCornersTransform.CornerType.ALL))
            .into(holder.thumbnail)

        holder.checkIcon.setOnClickListener {
            // At most 9 items may be selected; deselecting is always allowed
            if (!data.isSelect && getSelectedItems().size >= 9) {
                callback?.onSelectLimitReached()
            } else {
                data.isSelect = !data.isSelect
                // Passing the new state as a payload sends the rebind to the three-argument
                // onBindViewHolder, which updates only the icon and does not reload the thumbnail.
                // The position used is the one captured when this row was bound.
                notifyItemChanged(position, data.isSelect)
            }
        }
        holder.itemView.setOnClickListener {
            callback?.onItemClick(data)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Partial update: the payload carries only the new selection state; the last of several
        // merged payloads is the current one
        if (payloads.isNotEmpty()) {
            val obj = payloads.last() as Boolean
            holder.checkIcon.setSelected(obj)
        } else {
            // With no payload, the default implementation runs the full two-argument bind.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun getItemCount(): Int = items.size
}
