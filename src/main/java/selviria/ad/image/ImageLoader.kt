package selviria.ad.image

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads an ad image into a view. */
object ImageLoader {
    fun load(view: ImageView, url: String?) {
        // Glide ties the request to the view's context, so with an activity context the load ends
        // with that activity.
        Glide.with(view.context).load(url).into(view)
    }

    fun loadImage(view: ImageView, url: String?) = load(view, url)
}
