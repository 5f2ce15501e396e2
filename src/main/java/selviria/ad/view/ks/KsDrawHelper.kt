package selviria.ad.view.ks

import android.view.View
import android.view.ViewGroup

/**
 * Pauses and resumes a KS draw ad's view with its page: a paused view (and all under it) is
 * hidden from input and drawing, a resumed one shown again.
 */
object KsDrawHelper {
    fun pause(view: View) = setActive(view, false)

    fun resume(view: View) = setActive(view, true)

    /**
     * Recurses through the whole tree so every descendant matches the root. INVISIBLE keeps each
     * view's space, so the page does not relayout.
     */
    private fun setActive(view: View, active: Boolean) {
        view.visibility = if (active) View.VISIBLE else View.INVISIBLE
        if (view is ViewGroup) for (i in 0 until view.childCount) setActive(view.getChildAt(i), active)
    }
}
