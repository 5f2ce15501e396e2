package selviria.ad.zhike

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import com.bravavik.android.zhike.LinkLargePicAdView
import selviria.ad.data.LinkAdEntity

/**
 * Shows a Link ad as a dialog over [activity]: a tap on the picture is a click, the close mark
 * closes it; [Listener.onShow] gets the ad's view once the dialog is up.
 */
class LinkAdDialog(activity: Activity, entity: LinkAdEntity, private val listener: Listener) : Dialog(activity) {

    /**
     * Called on the main thread by the dialog's own listeners.
     */
    interface Listener {
        fun onShow(container: ViewGroup)
        fun onClick(v: View)
        fun onClose()
    }

    private val adView = LinkLargePicAdView(activity, entity)

    init {
        setContentView(adView)
        // Back and outside taps do nothing, so the close mark is the only path that calls onClose.
        setCancelable(false)
        adView.image.setOnClickListener { listener.onClick(it) }
        adView.close.setOnClickListener {
            // Dismissed first, so onClose sees the dialog already gone.
            dismiss()
            listener.onClose()
        }
        // The view is handed over only once the dialog's window is showing.
        setOnShowListener { listener.onShow(adView) }
    }
}
