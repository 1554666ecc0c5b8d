/*
 * Shows privacy media items as rows with a rounded-corner thumbnail, a name and a creation time.
 * Each item's selection state lives in the item's own isSelect flag. Callers fill the adapter
 * through setItems and switch selectMode to enter or leave manage mode; both redraw every row.
 * Outside manage mode a row tap opens a preview. Inside it, taps toggle selection, and the new
 * value is sent as a Boolean payload so the partial bind only updates the check icon.
 * getSelectedItems reads the flagged items back.
 */
package com.telmelix.myplayer.view.page.picture.privacy

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.telmelix.myplayer.R
import com.telmelix.myplayer.model.entity.local.PrivacyMediaData
import com.telmelix.myplayer.view.page.picture.PicturePreviewActivity
import com.telmelix.myplayer.view.widget.AlwaysMarqueeTextView
import com.telmelix.myplayer.view.widget.glide.GlideRoundedCornersTransform

class PrivacyPictureAdapter : RecyclerView.Adapter<PrivacyPictureAdapter.ViewHolder>() {

    /**
     * Holds the same item objects the caller passed in, so toggling isSelect here also changes the
     * caller's objects.
     */
    val items = mutableListOf<PrivacyMediaData>()
    /**
     * Every row is redrawn because the check icon's visibility depends on this flag; existing
     * selections are kept.
     */
    var selectMode = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * A null list leaves the adapter empty rather than keeping the old entries.
     */
    fun setItems(list: MutableList<PrivacyMediaData>?) {
        items.clear()
        list?.let {
            items.addAll(list)
        }
        notifyDataSetChanged()
    }

    /**
     * Sets every flag directly, so the nine-item cap that row taps apply does not limit it.
     */
    fun selectAll() {
        items.forEach {
            it.isSelect = true
        }
        notifyDataSetChanged()
    }

    fun getSelectedItems(): List<PrivacyMediaData> {
        return items.filter { it.isSelect }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.create(parent)
    }

    override fun getItemCount() =  items.size

    /**
     * Non-empty payloads come only from toggleSelect, so just the check icon's state is refreshed.
     * Empty payloads fall through to the full bind below.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            // The last of several merged payloads is the current state
            val select = payloads.last() as Boolean
            holder.checkView.isSelected = select
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        if (selectMode) {
            holder.checkView.visibility = View.VISIBLE
            holder.checkView.isSelected = item.isSelect
        } else {
            holder.checkView.visibility = View.GONE
        }
        holder.nameView.text = item.name
        holder.timeView.text = item.createTime
        Glide.with(holder.itemView.context)
            .load(item.path)
            .optionalTransform(GlideRoundedCornersTransform(10f, GlideRoundedCornersTransform.CornerType.ALL))
            .into(holder.thumbnail)
        // The listener captures the position at bind time, and toggleSelect uses it to target the
        // partial refresh.
        holder.checkView.setOnClickListener {
            toggleSelect(item, position)
        }
        holder.itemView.setOnClickListener {
            // Outside manage mode a tap opens the picture's preview.
            if (!selectMode) {
                it.context.startActivity(Intent(it.context, PicturePreviewActivity::class.java).putExtra("image_path", item.path))
                return@setOnClickListener
            }
            // Row taps select no more once nine or more items are selected; a selected row can
            // still be unselected. The check icon's listener has no such limit.
            if (!item.isSelect && getSelectedItems().size >= 9) {
                return@setOnClickListener
            }
           toggleSelect(item, position)
        }
    }

    /**
     * Flips the flag and passes the new value as the payload. For example, an unselected item
     * becomes true, and the payload bind sets the icon to selected without rebinding the row.
     */
    private fun toggleSelect(item: PrivacyMediaData, position: Int) {
        item.isSelect = !item.isSelect
        notifyItemChanged(position, item.isSelect)
    }

    /**
     * Looks up the row's views once per inflated row, so binds reuse the references.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            fun create(parent: ViewGroup): ViewHolder {
                // attachToRoot is false because RecyclerView attaches the row itself.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_privacy_picture, parent, false)
                return ViewHolder(view)
            }
        }

        val thumbnail = view.findViewById<ImageView>(R.id.privacy_picture_thumbnail)
        val checkView = view.findViewById<ImageView>(R.id.privacy_picture_check)
        val nameView = view.findViewById<AlwaysMarqueeTextView>(R.id.privacy_picture_name)
        val timeView = view.findViewById<TextView>(R.id.privacy_picture_time)

    }

}
