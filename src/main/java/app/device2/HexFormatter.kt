/*
 * Formats one byte as two lowercase hex digits, e.g. -1 gives "ff".
 */
package app.device2

internal object HexFormatter : (Byte) -> String {
    override fun invoke(byte: Byte): String {
        return String.format("%02x", byte)
    }
}
