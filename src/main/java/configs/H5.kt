package configs

/** Web pages of the app. */
object H5 {
    /**
     * Compile-time constants are inlined, so changing one needs every caller rebuilt.
     */
    const val HW_PRIVACY_POLICY = "https://h5.app.example/privacy_policy.html"
    const val HW_USER_AGREEMENT = "https://h5.app.example/user_agreement.html"
    const val STEP_COUNT_URL = "https://h5.app.example/step_count.html"
}
