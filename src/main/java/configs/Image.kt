package configs

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide

/** Shows the picture at [url] as a round image [height] pixels high. */
fun ImageView.load(url: String?, height: Float) {
    // override with one size asks for a square of height pixels; circleCrop then rounds it.
    Glide.with(this).load(url).override(height.toInt()).circleCrop().into(this)
}

/** Shows the drawable as a round image. */
fun ImageView.load(@DrawableRes resId: Int) {
    Glide.with(this).load(resId).circleCrop().into(this)
}
