/*
 * Shows an interstitial ad in a non-cancelable dialog whose style, layout and view ids are looked
 * up by name through ResourceUtil. Construction inflates the layout, loads the ad image and sizes
 * it from the ad's "width*height" string to fit the screen width less 20 dp. It also starts a
 * six-second countdown that ends by showing the close icon. The listener setters and the back
 * button are overridden as no-ops, so callers hear about events only through InterstitialCallback.
 */
package selviria.ad.interstitial

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.android.sdk.lib.common.util.ScreenUtils
import com.bravavik.android.bean.AdResult
import com.bravavik.android.cache.ResourceUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import selviria.ad.image.ImageLoader
import kotlin.math.roundToInt

class InterstitialAdDialog(
    context: Context, data: AdResult, private val callback: InterstitialCallback
) : Dialog(context, ResourceUtil.getStyleId(context, "link_insert_dialog")) {

    /**
     * Left empty so callers cannot replace the dismiss listener that init installs through super.
     */
    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
    }

    override fun setOnShowListener(listener: DialogInterface.OnShowListener?) {
    }

    /**
     * With back ignored and cancel disabled, the dialog closes when dismiss() is called, as the
     * close icon does.
     */
    override fun onBackPressed() {
    }

    init {
        this.setCancelable(false)

        val adView =
            LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "link_interstilial_ad"), null) as ViewGroup
        setContentView(adView)
        val adDislikeIconImg =
            adView.findViewById<View>(ResourceUtil.getId(context, "ad_dislike_icon_img"))
        adDislikeIconImg.setOnClickListener {
            dismiss()
        }

        val adLargeImg =
            adView.findViewById<ImageView>(ResourceUtil.getId(context, "ad_large_img"))
        ImageLoader.load(adLargeImg, data.imageUrl())
        // Expects a string such as "600*400". A missing part or a non-numeric part leaves pxWidth
        // or pxHeight null, and the image falls back to a square.
        val px = data.imageSize()
        val imgSize = px?.split("*")
        val pxWidth = imgSize?.get(0)?.toIntOrNull()
        val pxHeight = imgSize?.getOrNull(1)?.toIntOrNull()
        // Caps the width at the screen width less 20 dp. Example: with a 1020 px limit, "600*400"
        // keeps 600×400, while "2000*1000" becomes 1020 wide.
        val width = if (pxWidth != null && pxHeight != null) {
            if (pxWidth < (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(20f))) {
                pxWidth.toFloat()
            } else {
                ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(20f)
            }
        } else {
            ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(20f)
        }
        val height = if (pxWidth != null && pxHeight != null) {
            // Scales the height by the same ratio as the width: 1020 / 2000 * 1000 = 510. A width
            // of 0 gives 0/0 = NaN, and roundToInt throws on NaN.
            width / pxWidth * pxHeight
        } else {
            ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(20f)
        }
        if (adLargeImg.layoutParams == null) {
            adLargeImg.layoutParams = FrameLayout.LayoutParams(width.roundToInt(), height.roundToInt())
        } else {
            adLargeImg.layoutParams.width = width.roundToInt()
            adLargeImg.layoutParams.height = height.roundToInt()
        }
        adLargeImg.setOnClickListener {
            callback.onClick(it)
        }

        val adDislikeCount =
            findViewById<TextView>(ResourceUtil.getId(context, "ad_dislike_count"))
        val countDown = 6
        // Runs on the main dispatcher because it touches views. The text shows 6 down to 1, one
        // second each, before the close icon appears.
        GlobalScope.launch(Dispatchers.Main) {
            // count down before showing the close button
            for (second in countDown downTo 1) {
                adDislikeCount.text = second.toString()
                delay(1000)
            }
            adDislikeCount.visibility = View.GONE
            adDislikeIconImg.visibility = View.VISIBLE
        }

        // Calls super because this class's own setter ignores its argument.
        super.setOnDismissListener {
            callback.onDismiss()
        }
        super.setOnShowListener {
            callback.onShow(adView)
        }
    }

    /**
     * Receives the image click, the shown content view and every dismissal.
     */
    interface InterstitialCallback {
        fun onClick(v: View)
        fun onShow(adView: ViewGroup)
        fun onDismiss()
    }
}
