package com.zm.sport_zy.fragment.v2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zm.sport_zy.R

/** Shows a food and the steps that walk it off; confirming hands the step count to [onConfirm]. */
class RecommendStepDialog : DialogFragment() {
    /**
     * Set these before show(); they are plain fields, so a dialog rebuilt by the system has the
     * defaults again.
     */
    var foodIconResId: Int = 0
    var foodName: String? = null
    var recommendStepCount: Int = 0
    var onConfirm: (Int) -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.review_recommend_step_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<ImageView>(R.id.rsd_iv_food).setImageResource(foodIconResId)
        view.findViewById<TextView>(R.id.rsd_tv_name).text = foodName
        // recommend_step_count takes the count as its format argument.
        view.findViewById<TextView>(R.id.rsd_tv_step).text = getString(R.string.recommend_step_count, recommendStepCount)
        view.findViewById<View>(R.id.rsd_tv_confirm).setOnClickListener {
            onConfirm(recommendStepCount)
            // Dismissing with state loss lets a tap after onSaveInstanceState close the dialog
            // without throwing.
            dismissAllowingStateLoss()
        }
        view.findViewById<View>(R.id.rsd_tv_cancel).setOnClickListener { dismissAllowingStateLoss() }
    }

    companion object {
        fun newInstance() = RecommendStepDialog()
    }
}
