package com.zm.sport_zy.bean

/** One row of the meal grid: a meal title or a food option (see FoodOptionsAdapter's types). */
class FoodEntity(val itemType: Int) {
    /**
     * Both may stay null; the adapter skips a null icon.
     */
    var name: String? = null
    var iconResId: Int? = null
}
