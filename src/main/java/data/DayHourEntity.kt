package data

/** A city's forecast: hour by hour, or day by day. */
data class DayHourEntity(val city: String = "", val list: List<Item> = emptyList()) {
    /**
     * Every field has a default, so the class also gets a no-arg constructor.
     */
    data class Item(val time: String = "", val temp: Int = 0, val weather: String = "")
}
