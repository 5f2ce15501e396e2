/*
 * Holds a session value, error code and message, defaulting to zero and an empty string.
 */
package app.device2

data class ResponseData(val session: Float = 0f, val error_code: Int = 0, val error_msg: String = "") {
    override fun toString(): String {
        return "ResponseData(session=$session, error_code=$error_code, error_msg=$error_msg)"
    }
}
