package selviria.ad.landing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import kotlin.reflect.KClass

/** Opens an ad's landing page; the extras say which ad view and position it came from. */
class LandingPageLauncher {
    fun open(context: Context, from: KClass<*>, landingPage: String, source: String, sspName: String, position: Int, tag: String?) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(landingPage))
            .putExtra("from_view", from.java.name)
            .putExtra("from", source)
            .putExtra("ssp_name", sspName)
            .putExtra("position", position)
            .putExtra("tag", tag)
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
        // without it startActivity throws.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // If no app can open the URL, ActivityNotFoundException reaches the caller.
        context.startActivity(intent)
    }
}
