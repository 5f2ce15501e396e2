package com.zm.sport_zy.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The sport pages' list adapters: a replaceable item list and an item click listener. */
abstract class ListAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    protected val data = ArrayList<T>()
    private var itemClick: ((ListAdapter<T>, View, Int) -> Unit)? = null

    /**
     * Copies the items, so later changes to [list] do not reach the adapter; every row is redrawn.
     */
    fun setNewData(list: List<T>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Null for a position out of range, where data[position] would throw.
     */
    fun getItem(position: Int): T? = data.getOrNull(position)

    fun setOnItemClickListener(listener: (ListAdapter<T>, View, Int) -> Unit) {
        itemClick = listener
    }

    override fun getItemCount() = data.size

    /**
     * The click reads adapterPosition when tapped rather than the bound position, so a moved row
     * reports where it is now; a row being removed (NO_POSITION) reports nothing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bind(holder.itemView, data[position])
        holder.itemView.setOnClickListener { v ->
            val at = holder.adapterPosition
            if (at != RecyclerView.NO_POSITION) itemClick?.invoke(this, v, at)
        }
    }

    protected abstract fun bind(view: View, item: T)
}
