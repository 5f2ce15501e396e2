package component

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text view that draws given parts of its text in another colour. */
class DiscolorationTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    /** Shows [text] with every occurrence of [first] and [second] in [color]. */
    fun setHighlightedText(text: String, first: String, second: String, color: Int) {
        // Spans need a spannable copy; the plain text is only searched.
        val spannable = SpannableString(text)
        for (part in listOf(first, second)) {
            var start = text.indexOf(part)
            while (start >= 0) {
                spannable.setSpan(ForegroundColorSpan(color), start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Searching on from the match's end keeps matches from overlapping: in "aaa", "aa"
                // colours only the first two letters.
                start = text.indexOf(part, start + part.length)
            }
        }
        setText(spannable)
    }
}
