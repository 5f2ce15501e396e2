package data

/** The server's time, in milliseconds. */
data class AsyTimeEntity(val time: Long = 0)
