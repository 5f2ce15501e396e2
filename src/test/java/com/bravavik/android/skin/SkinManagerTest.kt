package com.bravavik.android.skin

import android.os.Looper
import com.bravavik.android.skincore.SkinEngine
import com.bravavik.android.skinlistener.SkinLoadListener
import com.cx.sd.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SkinManagerTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /** A skin package holding its own app_name, made with aapt. */
    private fun skinApk(): File {
        val dir = tmp.newFolder()
        // A manifest with only a package name is enough for aapt to build a resources-only
        // package.
        File(dir, "AndroidManifest.xml").writeText("<manifest package=\"com.cx.sd.skin\"/>")
        File(dir, "res/values").mkdirs()
        File(dir, "res/values/strings.xml").writeText("<resources><string name=\"app_name\">Skinned</string></resources>")
        val apk = File(dir, "skin.apk")
        // aapt must be on the PATH, and a nonzero exit fails the test.
        val aapt = ProcessBuilder("aapt", "package", "-f", "-M", "$dir/AndroidManifest.xml", "-S", "$dir/res", "-F", apk.path)
            .inheritIO().start()
        assertEquals(0, aapt.waitFor())
        return apk
    }

    /**
     * Loading is asynchronous. This waits up to 10 s for "ok <name>" or "failed <msg>"; if neither
     * callback comes, result!! throws.
     */
    private fun load(engine: SkinEngine, info: SkinInfo): String {
        var result: String? = null
        engine.loadSkin(info, object : SkinLoadListener {
            override fun onSuccess(name: String) { result = "ok $name" }
            override fun onFailed(name: String?, msg: String, e: Throwable?) { result = "failed $msg" }
        })
        val end = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return result!!
    }

    @Test
    fun loadedSkinServesItsResourcesUntilReset() {
        val app = RuntimeEnvironment.getApplication()
        val engine = SkinEngine.getInstance()
        engine.init(app)
        var updates = 0
        engine.addObserver { updates++ }
        val skins = engine.skinManager

        // A missing file fails with this message and leaves the app's own strings in use.
        assertEquals("failed skin file dose not exist!", load(engine, SkinInfo("none", File(tmp.root, "missing.apk"), null)))
        assertEquals(app.getString(R.string.app_name), skins.getSkinString(app, R.string.app_name))

        assertEquals("ok test", load(engine, SkinInfo("test", skinApk(), null)))
        assertEquals("Skinned", skins.getSkinString(app, R.string.app_name))
        assertEquals("test", skins.skinInfo!!.name)
        assertTrue(updates >= 1)

        // Resetting notifies observers on the main looper, hence the idle before counting. Load
        // and reset make two updates in all.
        engine.resetSkin()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.app_name), skins.getSkinString(app, R.string.app_name))
        assertEquals(2, updates)
    }
}
