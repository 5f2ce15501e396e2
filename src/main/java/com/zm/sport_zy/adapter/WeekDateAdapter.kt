package com.zm.sport_zy.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zm.sport_zy.R
import com.zm.sport_zy.bean.WeekDateEntity

/** The week strip: one column per day (week name, day of month, lunar day), the picked one marked. */
class WeekDateAdapter : ListAdapter<WeekDateEntity>() {

    /** Marks the day at [position] as the only picked one. */
    fun selectPosition(position: Int) {
        // Every other day is cleared, so at most one stays picked; an out-of-range position clears
        // them all.
        data.forEachIndexed { i, entity -> entity.selected = i == position }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.review_item_week_date, parent, false)) {}

    override fun bind(view: View, item: WeekDateEntity) {
        view.findViewById<TextView>(R.id.iwd_tv_week).text = item.week
        view.findViewById<TextView>(R.id.iwd_tv_day).text = item.day
        view.findViewById<TextView>(R.id.iwd_tv_lunar).text = item.lunarDay
        // isSelected lets selector states in the layout follow the pick, besides the background
        // set below.
        view.isSelected = item.selected
        view.setBackgroundResource(if (item.selected) R.drawable.shape_dccbad_6_radios else R.drawable.white_6_radios)
    }
}
