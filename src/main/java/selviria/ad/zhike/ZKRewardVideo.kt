package selviria.ad.zhike

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.VideoView
import com.bravavik.android.reward.RewardAdListener

/**
 * The self-hosted reward video player: [show] plays the slot's video in a dialog on an Activity
 * under its title bar. A tap on the bar is a click, the video's end completes it, the close mark
 * closes it; each is told to the [RewardAdListener].
 */
class ZKRewardVideo(private val context: Context, private val slot: ZKAdSlot) {
    /**
     * Every callback goes through ?. so a show without setAdListener plays with no callbacks.
     */
    private var listener: RewardAdListener? = null

    /**
     * Always the constructor's slot; never null despite the type.
     */
    fun getAdSlot(): ZKAdSlot? = slot

    fun setAdListener(listener: RewardAdListener) {
        this.listener = listener
    }

    /** Shows on [context] when it is an Activity; a dialog cannot show on any other context. */
    fun show(context: Context) {
        // On any other context nothing shows and no callback fires.
        val activity = context as? Activity ?: return
        val dialog = Dialog(activity)
        val root = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        val bar = TextView(activity).apply {
            text = slot.title
            setOnClickListener { listener?.onAdVideoBarClick() }
        }
        val video = VideoView(activity).apply {
            setOnCompletionListener { listener?.onVideoComplete() }
            // Returning true marks the error handled, so VideoView shows no error dialog and does
            // not call onVideoComplete after it.
            setOnErrorListener { _, _, _ -> listener?.onVideoError(); true }
            // With no URL no video is set and start plays nothing.
            slot.video_url?.let { setVideoURI(Uri.parse(it)) }
        }
        val close = TextView(activity).apply {
            text = "×"
            tag = "close"
            setOnClickListener {
                dialog.dismiss()
                listener?.onAdClose()
            }
        }
        // Top to bottom: close mark, title bar, video.
        root.addView(close)
        root.addView(bar)
        root.addView(video)
        dialog.setContentView(root)
        // Playback starts and onAdShow fires only once the dialog is actually up.
        dialog.setOnShowListener {
            video.start()
            listener?.onAdShow()
        }
        dialog.show()
    }
}
