package app.device2

import java.nio.charset.Charset

/** The charset of the SDK's embedded strings. */
object StringDecoder {
    /**
     * Every embedded string is read with this charset, so changing it changes all of them.
     */
    val charset: Charset = Charsets.UTF_8
}
