package enum_

/** Why the app reports that it is alive. */
enum class AliveType {
    /**
     * Reported by name in lower case, so renaming a constant changes the event sent.
     */
    LAUNCH
}
