package data

/** One day of the yellow calendar: the date and what it is good (yi) and bad (ji) for. */
data class CalendarEntity(val date: String = "", val yi: String = "", val ji: String = "")
