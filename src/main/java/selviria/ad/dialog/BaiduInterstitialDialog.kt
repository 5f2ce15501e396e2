package selviria.ad.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.mobads.sdk.api.NativeResponse
import com.bumptech.glide.Glide

/**
 * A Baidu native ad shown as an interstitial: its image and title in a dialog with a close mark.
 * A tap on the ad is [Callback.onClick], the close mark closes it ([Callback.onClose]); once on
 * screen the dialog hands its root view to [Callback.onShow].
 */
class BaiduInterstitialDialog(
    private val activity: Activity,
    private val response: NativeResponse,
    private val callback: Callback
) {
    interface Callback {
        fun onClick(view: View)
        fun onClose()
        fun onShow(view: ViewGroup)
    }

    private val dialog = Dialog(activity)

    fun show() {
        val root = FrameLayout(activity)
        val content = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        val image = ImageView(activity)
        Glide.with(activity).load(response.imageUrl).into(image)
        val title = TextView(activity).apply {
            text = response.title
            setTextColor(Color.BLACK)
        }
        // The image height is a fixed 400 px, not dp, so it looks smaller on denser screens.
        content.addView(image, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400))
        content.addView(title)
        content.setOnClickListener { callback.onClick(it) }
        val close = TextView(activity).apply {
            text = "×"
            tag = "close"
            setOnClickListener {
                // The dialog is dismissed before onClose, so the owner hears the close with the
                // dialog already gone.
                dialog.dismiss()
                callback.onClose()
            }
        }
        root.addView(content)
        root.addView(close, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END))
        dialog.setContentView(root)
        // Set before show(), so onShow gets the root once the dialog is on screen.
        dialog.setOnShowListener { callback.onShow(root) }
        dialog.show()
    }

    /**
     * cancel() closes the dialog without calling onClose. Only the close mark reports a close.
     */
    fun cancel() = dialog.cancel()
}
