package base.repository

/** An ad asked for a position [name]: [success] when the position may show one now. */
class AdInfo(var success: Boolean = false, var name: String = "", var strategyId: Int? = null)
