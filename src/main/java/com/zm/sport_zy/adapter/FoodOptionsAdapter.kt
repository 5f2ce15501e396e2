package com.zm.sport_zy.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zm.sport_zy.R
import com.zm.sport_zy.bean.FoodEntity

/** The meal grid: full-width meal titles and food options (icon and name) three to a row. */
class FoodOptionsAdapter : ListAdapter<FoodEntity>() {

    /**
     * The entity's itemType picks the layout: TYPE_TITLE gets the title layout, any other value
     * the food option layout.
     */
    override fun getItemViewType(position: Int) = data[position].itemType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == TYPE_TITLE) R.layout.review_item_food_title else R.layout.review_item_food
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun bind(view: View, item: FoodEntity) {
        view.findViewById<TextView>(R.id.ifo_tv_name).text = item.name
        // With no icon the icon view is left as it is.
        item.iconResId?.let { view.findViewById<ImageView>(R.id.ifo_iv_icon).setImageResource(it) }
    }

    companion object {
        private const val TYPE_TITLE = 0
        private const val TYPE_ITEM = 1

        /**
         * These are the types to give FoodEntity; foodOptionType returns the same value as
         * getItemType.
         */
        @JvmStatic fun getTitleType() = TYPE_TITLE
        @JvmStatic fun getItemType() = TYPE_ITEM
        @JvmStatic fun foodOptionType() = TYPE_ITEM
    }
}
