/*
 * Builds the data for a weekly meal screen. It produces a Monday-to-Sunday strip with day-of-month
 * and lunar labels and today selected, a twelve-row meal list of section titles and random foods,
 * and a random calorie target. currentDay anchors every date offset, while random, foodEntries and
 * foodCount drive the food picks. currentDay is computed once, when the object first initializes,
 * so it does not follow a date change unless setCurrentDay is called.
 */
package com.bravavik.android.meal

import com.zm.sport_zy.R
import com.zm.sport_zy.adapter.FoodOptionsAdapter
import com.zm.sport_zy.bean.FoodEntity
import com.zm.sport_zy.bean.WeekDateEntity
import com.bravavik.android.calendar.CalendarUtil
import java.util.Calendar
import java.util.Random

/**
 * 饮食方案：日期标签、每日餐单模板、随机热量目标。
 *
 * 设计要点：
 * - 当前日期高亮（selected=true），其他天不高亮
 * - 12 个条目模板固定位置：0/4/8 为早/午/晚餐推荐标题，其余随机填充
 */
object MealPlanner {

    /**
     * mapOf keeps insertion order, so buildWeekDates walks keys 1 to 7 and always emits Monday
     * first.
     */
    private val weekNames = mapOf(1 to "一", 2 to "二", 3 to "三", 4 to "四", 5 to "五", 6 to "六", 7 to "日")
    private val foodEntries = arrayListOf(
        "火腿" to R.drawable.food_1,
        "棒棒糖" to R.drawable.food_2,
        "冰淇淋" to R.drawable.food_3,
        "汉堡" to R.drawable.food_4,
        "蛋糕" to R.drawable.food_5,
        "面包" to R.drawable.food_6,
        "冰糖葫芦" to R.drawable.food_7,
        "糖果" to R.drawable.food_8,
        "雪糕" to R.drawable.food_9,
        "棉花糖" to R.drawable.food_10,
        "小蛋糕" to R.drawable.food_11,
        "小蛋糕" to R.drawable.food_12,
        "蛋挞" to R.drawable.food_13,
        "橙汁" to R.drawable.food_15,
        "曲奇饼干" to R.drawable.food_16,
        "西瓜" to R.drawable.food_17,
        "薯条" to R.drawable.food_18,
        "煎蛋" to R.drawable.food_19,
        "咖啡" to R.drawable.food_20,
        "吐司" to R.drawable.food_21
    )
    /**
     * foodCount bounds the random index in buildDailyMeals. It starts at the list size of 20, and
     * only entries below that index are ever picked.
     */
    private var foodCount = foodEntries.size
    private val random = Random()

    // 今天是星期几：1 = 周一 … 7 = 周日
    private var currentDay: Int = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1).let { if (it == 0) 7 else it }

    /**
     * The lunar string is tried first. If it is empty, element 1 of getLunarDayParts is used, then
     * element 0 if that is also empty. Calendar.MONTH is zero-based, hence the +1.
     */
    private fun getLunarDay(indexGap: Int): String {
        val calendar = CalendarUtil.getCalendar(indexGap)
        var cnDay = CalendarUtil.getLunarString(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
        if (cnDay.isEmpty()) {
            val lunarDay = CalendarUtil.getLunarDayParts(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
            cnDay = lunarDay[1]
            if (cnDay.isEmpty()) {
                cnDay = lunarDay[0]
            }
        }
        return cnDay
    }

    /** 本周各天的日期标签 */
    fun buildWeekDates(): List<WeekDateEntity> {
        val weekDateList = ArrayList<WeekDateEntity>()
        for (key in weekNames.keys) {
            val weekEntity = WeekDateEntity()
            weekEntity.week = weekNames[key] ?: error("")
            // The offset is key minus today. With today Wednesday (3), Monday gets -2 and Sunday
            // +4, so every label stays inside the current week.
            weekEntity.day = CalendarUtil.getFormatDay(key - currentDay, "dd")

            weekEntity.lunarDay = getLunarDay(key - currentDay)

            weekEntity.selected = currentDay == key

            weekDateList.add(weekEntity)
        }
        return weekDateList
    }

    /** 随机生成 12 个条目（0/4/8 为早/午/晚餐推荐标题） */
    fun buildDailyMeals(day: Int): List<FoodEntity> {
        val meals = ArrayList<FoodEntity>()
        // Rows 0, 4 and 8 are titles, which leaves three random food rows per meal: 1–3, 5–7 and
        // 9–11.
        for (i in 0..11) {
            val foodEntity = when (i) {
                0 -> FoodEntity(FoodOptionsAdapter.getTitleType()).apply { name = "早餐推荐" }
                4 -> FoodEntity(FoodOptionsAdapter.getTitleType()).apply { name = "午餐推荐" }
                8 -> FoodEntity(FoodOptionsAdapter.getTitleType()).apply { name = "晚餐推荐" }
                else -> FoodEntity(FoodOptionsAdapter.getItemType()).apply {
                    // nextInt(foodCount) gives 0 to foodCount−1. Each pick is independent, so the
                    // same food can appear more than once in a day.
                    val randomInt = random.nextInt(foodCount )
                    val pair = foodEntries.get(randomInt)
                    name = pair.first
                    iconResId = pair.second
                }
            }
            meals.add(foodEntity)
        }
        return meals
    }

    /** 随机热量目标：400–799 */
    fun getRandomCalorieTarget(): Int = random.nextInt(400) + 400

    /**
     * The setter changes which entry buildWeekDates marks selected and which day its offsets start
     * from; values use 1 = Monday to 7 = Sunday.
     */
    fun getCurrentDay(): Int = currentDay
    fun setCurrentDay(day: Int) { currentDay = day }

    /**
     * This returns the live list, not a copy, so changes made by a caller affect later picks in
     * buildDailyMeals.
     */
    fun getFoodEntries(): ArrayList<Pair<String, Int>> = foodEntries
    fun getRandom(): Random = random
    fun getFoodCount(): Int = foodCount
    fun setFoodCount(count: Int) { foodCount = count }

    fun getWeekNames(): Map<Int, String> = weekNames
}
