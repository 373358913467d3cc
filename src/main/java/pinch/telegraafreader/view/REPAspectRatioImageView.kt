/*
 * Lets the parent measure first, then sets the height from the measured width and the ratio;
 * setAspectRatio asks for a new layout only when the value changes.
 */
package pinch.telegraafreader.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view whose height follows its width by an aspect ratio (width / height).
 */
class REPAspectRatioImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    /**
     * Zero, the default, or any non-positive ratio leaves the measurement as the parent made it.
     */
    private var aspectRatio = 0f

    fun setAspectRatio(ratio: Float) {
        if (ratio != aspectRatio) {
            aspectRatio = ratio
            requestLayout()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (aspectRatio > 0 && measuredWidth > 0) {
            // Width 300 at ratio 0.75 gives height 400; fractions are cut off, not rounded.
            setMeasuredDimension(measuredWidth, (measuredWidth / aspectRatio).toInt())
        }
    }
}
