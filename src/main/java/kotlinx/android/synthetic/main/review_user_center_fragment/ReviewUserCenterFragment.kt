package kotlinx.android.synthetic.main.review_user_center_fragment

import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ys.module.mine.component.AgreementView
import com.zm.sport_zy.R

// The views of layout review_user_center_fragment, one property per id, as the Kotlin Android
// Extensions plugin made them: each is looked up in the fragment's view (null while it has none).
val Fragment.image_head_image get() = SyntheticViews.find<ImageView>(this, R.id.image_head_image)
/**
 * These are getters: each read walks the view tree again, so keep a view in a local when using it
 * often.
 */
val Fragment.txt_username get() = SyntheticViews.find<TextView>(this, R.id.txt_username)
val Fragment.qq_text get() = SyntheticViews.find<TextView>(this, R.id.qq_text)
val Fragment.btn_login get() = SyntheticViews.find<Button>(this, R.id.btn_login)
val Fragment.btn_log_off get() = SyntheticViews.find<Button>(this, R.id.btn_log_off)
val Fragment.sv_xy get() = SyntheticViews.find<AgreementView>(this, R.id.sv_xy)
val Fragment.hw_mine_info get() = SyntheticViews.find<LinearLayout>(this, R.id.hw_mine_info)
val Fragment.hw_mine_body get() = SyntheticViews.find<TextView>(this, R.id.hw_mine_body)
val Fragment.hw_mine_line_us get() = SyntheticViews.find<LinearLayout>(this, R.id.hw_mine_line_us)
val Fragment.hw_mine_clear_cache get() = SyntheticViews.find<TextView>(this, R.id.hw_mine_clear_cache)
val Fragment.hw_mine_about get() = SyntheticViews.find<TextView>(this, R.id.hw_mine_about)
val Fragment.hw_mine_logout get() = SyntheticViews.find<TextView>(this, R.id.hw_mine_logout)
/**
 * An id not found in the layout also gives null, not an error.
 */
val Fragment.progressbar_loading get() = SyntheticViews.find<ProgressBar>(this, R.id.progressbar_loading)
