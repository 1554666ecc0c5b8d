/*
 * Shows purchasable products in a RecyclerView with a single selection. setProducts replaces the
 * list, marks each item whose recommend is 1 as selected, and records the first selected index in
 * selectedPosition. A click clears the item at selectedPosition with a Boolean payload, selects
 * the clicked item and notifies onSelectListener. Payload binds only switch the views' selected
 * state, while full binds also set the texts and the click handler. getSelectedProductCode reads
 * the selection back from the items' flags.
 */
package com.telmelix.myplayer.view.page.pay

import android.icu.math.BigDecimal
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.telmelix.myplayer.R
import com.telmelix.myplayer.model.entity.response.ProductData

/**
 * 商品列表适配器
 */
class ProductAdapter: RecyclerView.Adapter<ProductAdapter.ViewHolder>() {

    /**
     * The items themselves are the caller's objects, so selection flags set here are visible to
     * anyone else holding them.
     */
    private val products: MutableList<ProductData.Product> = ArrayList()
    /**
     * Holds the index of the selected item, or -1 when there is none; it is 0 until setProducts
     * runs.
     */
    var selectedPosition: Int = 0
    /**
     * Called after the selection has switched, with the newly selected product.
     */
    var onSelectListener: ((ProductData.Product) -> Unit)? = null

    override fun getItemCount(): Int {
        return products.size
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val product = products[position]
        holder.containerLayout.isSelected = product.isSelected
        holder.badgeView.isSelected = product.isSelected
        holder.nameView.isSelected = product.isSelected
        holder.priceView.isSelected = product.isSelected
        holder.bottomLabelView.isSelected = product.isSelected
        holder.nameView.text = product.name
        holder.topLabelView.text = product.topLabel
        // The price is divided by 100 and rounded half-up to two decimals, so 1999 shows "19.99",
        // 5 shows "0.05" and 12345 shows "123.45".
        holder.priceView.text = BigDecimal.valueOf(product.discountPrice)
            .divide(BigDecimal.valueOf(100L),2,BigDecimal.ROUND_HALF_UP).toString()
        holder.bottomLabelView.text = product.bottomLabel
        // The listener is reattached on every full bind and captures this bind's product and
        // position.
        holder.itemView.setOnClickListener {
            // 已选中的项不再重复处理
            if (product.isSelected) return@setOnClickListener
            // Nothing is cleared when no item is selected (-1). For example, with item 0 selected
            // and item 2 clicked, item 0 is set false and redrawn, selectedPosition becomes 2, and
            // item 2 turns true.
            if (selectedPosition != -1 && selectedPosition != holder.absoluteAdapterPosition) {
                products[selectedPosition].isSelected = false
                notifyItemChanged(selectedPosition, false)
            }
            selectedPosition = holder.absoluteAdapterPosition
            // Because a click on an already selected item returns early, this toggle always sets
            // true.
            product.isSelected = !product.isSelected
            notifyItemChanged(position, product.isSelected)
            onSelectListener?.invoke(product)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        // A payload here comes from notifyItemChanged with a payload. With no payload, for example
        // after notifyDataSetChanged, super falls back to the full bind above.
        if (payloads.isNotEmpty()) {
            // Only the last payload is read: several merged ones end with the current state.
            // Every payload this adapter sends is a Boolean selection state.
            val selected = payloads.last() as Boolean
            holder.containerLayout.isSelected = selected
            holder.badgeView.isSelected = selected
            holder.nameView.isSelected = selected
            holder.priceView.isSelected = selected
            holder.bottomLabelView.isSelected = selected
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    fun setProducts(newProducts: MutableList<ProductData.Product>) {
        products.clear()
        // Selection comes only from recommend == 1, so any isSelected value the incoming items
        // already carry is overwritten.
        newProducts.forEach { product -> product.isSelected = product.recommend == 1 }
        products.addAll(newProducts)
        // 记录当前选中项的位置，没有选中项时为 -1
        selectedPosition = products.indexOfFirst { product -> product.isSelected }
        notifyDataSetChanged()

    }

    fun getSelectedProductCode(): String {
        // Returns an empty string when nothing is selected or the list is empty; it reads the
        // flags, not selectedPosition.
        return products.firstOrNull { it.isSelected }?.code ?: ""
    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        companion object {
            fun create(parent: ViewGroup): ViewHolder {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_pay_product, parent, false)
                return ViewHolder(itemView)
            }
        }

        val containerLayout: ConstraintLayout = itemView.findViewById(R.id.item_root) // 商品项的容器
        val nameView: TextView = itemView.findViewById(R.id.pay_item_title) // 商品名字
        /**
         * The badge only mirrors the selected state; no text is set on it in this adapter.
         */
        val badgeView: TextView = itemView.findViewById(R.id.pay_item_badge)
        val priceView: TextView = itemView.findViewById(R.id.pay_item_discountPrice)// 商品现价
        val bottomLabelView: TextView = itemView.findViewById(R.id.pay_item_bottom_label) // 商品下方描述
        val topLabelView: TextView = itemView.findViewById(R.id.pay_item_top_label) // 商品上方标签
    }
}
