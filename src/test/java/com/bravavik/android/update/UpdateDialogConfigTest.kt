package com.bravavik.android.update

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UpdateDialogConfigTest {

    @Test
    fun builtWithItsResourceDefaults() {
        val config = UpdateDialogConfig()
        assertEquals("立即更新", config.updateNowText)
        assertEquals("下载失败，请稍后重试", config.downloadFailText)
        assertNotNull(config.logo)
        // Colours are ARGB ints: 0xFF222222 is fully opaque, and toInt() gives the signed Int the
        // getter returns.
        assertEquals(0xFF222222.toInt(), config.titleColor)
        assertEquals(0xFF666666.toInt(), config.contentColor)
        assertEquals(18f, config.titleFontSize, 0f)
        assertEquals(14f, config.infoFontSize, 0f)
    }
}
