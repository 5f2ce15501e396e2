/*
 * Shows a step figure, a week of dates and a grid of food options, and keeps the step figure in a
 * preference under "review_step_record". On first display the stored value is read, or seeded from
 * MealPlanner when missing or non-positive. Tapping a date reloads the food list for that day
 * index. Tapping a food option opens one reused dialog whose confirm callback adds to the step
 * figure, saves it and refreshes the label.
 */
package com.zm.sport_zy.fragment.v2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.edit
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bravavik.android.meal.MealPlanner
import com.zm.common.BaseFragment
import com.android.sdk.lib.common.Kue
import com.zm.common.util.DialogPoolManager
import com.zm.sport_zy.R
import com.zm.sport_zy.adapter.FoodOptionsAdapter
import com.zm.sport_zy.adapter.WeekDateAdapter
import configs.getSp

class SportAssistantFragment : BaseFragment() {
    /**
     * One dialog instance serves every food tap; its fields are reassigned before each show.
     */
    private val stepDialog: RecommendStepDialog = RecommendStepDialog.newInstance()
    /**
     * Held in memory so onConfirm can add to it and write the sum back without rereading the
     * preference.
     */
    private var stepCount = 0;
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.review_sport_assistant_fragment, container, false)
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DialogPoolManager.create("main").start()
        // The default -1 marks "no record"; a stored 0 also fails the check below and is reseeded.
        stepCount = getSp(Kue.kue).getInt("review_step_record", -1)
        System.out.println("recommendStep  recordStep= $stepCount")
        if(stepCount<=0){
            stepCount = MealPlanner.getRandomCalorieTarget()
            getSp(Kue.kue).edit {
                putInt("review_step_record",stepCount)
            }
        }
        System.out.println("recommendStep  recommendStep= $stepCount")

        val dateAdapter = WeekDateAdapter()
        val foodAdapter = FoodOptionsAdapter()

        // Seven columns, so week dates fill rows seven at a time.
        requireView().findViewById<RecyclerView>(R.id.rsaf_rv_date).layoutManager = GridLayoutManager(activity, 7)
        requireView().findViewById<TextView>(R.id.rsaf_tv_step).text = stepCount.toString()

        requireView()
            .findViewById<RecyclerView>(R.id.rsaf_rv_date)
            .adapter = dateAdapter.apply {
            val weekDateList = MealPlanner.buildWeekDates()
            setNewData(weekDateList)
            // The clicked position i is used directly as the day index for buildDailyMeals, the
            // same kind of index getCurrentDay supplies below.
            setOnItemClickListener { baseQuickAdapter, view, i ->
                dateAdapter.selectPosition(i)
                val newFoodList = MealPlanner.buildDailyMeals(i) // 根据当前天刷新饮食方案
                foodAdapter.setNewData(newFoodList)
            }
        }

        foodAdapter.setNewData(MealPlanner.buildDailyMeals(MealPlanner.getCurrentDay()))
        val layoutManager = GridLayoutManager(activity, 3)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {

            // Food options share a row three at a time; other rows take the full width
            override fun getSpanSize(position: Int): Int {
                // For example, a non-option item at 0 followed by options at 1 to 4 gives rows
                // {0}, {1,2,3}, {4}.
                val itemViewType = foodAdapter.getItemViewType(position)
                return if (itemViewType == FoodOptionsAdapter.foodOptionType()) 1 else 3
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rsaf_rv_food).adapter = foodAdapter
        requireView().findViewById<RecyclerView>(R.id.rsaf_rv_food).layoutManager = layoutManager

        foodAdapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            val indexModel = baseQuickAdapter.getItem(i)!!
            if (indexModel.itemType == FoodOptionsAdapter.foodOptionType()) {
                // Showing a dialog fragment that is still added throws, so a previous showing is
                // dismissed first.
                if (stepDialog.isAdded) stepDialog.dismissAllowingStateLoss()
                stepDialog
                    .apply {
                        foodIconResId = indexModel.iconResId!!
                        foodName = indexModel.name
                        // Fetched again on every tap, so the same food can offer a different value
                        // each time.
                        recommendStepCount = MealPlanner.getRandomCalorieTarget()
                        // The confirmed amount is summed into stepCount; for example 3000 plus 500
                        // stores and displays 3500.
                        onConfirm = {
                            stepCount+=(it);
                            getSp(Kue.kue).edit {
                                putInt("review_step_record",stepCount)
                            }
                            this@SportAssistantFragment.requireView().findViewById<TextView>(R.id.rsaf_tv_step).text = stepCount.toString()
                            System.out.println("recommendStep  onConfirm= $stepCount")
                        }
                    }
                // If the fragment has no manager, such as when it is detached, the dialog is not
                // shown.
                fragmentManager?.let { stepDialog.show(it, stepDialog.javaClass.name) }
            }
        }

        requireView().findViewById<TextView>(R.id.tv_bottom_btn_step).setOnClickListener { }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
