package app.log

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import pinch.telegraafreader.core.REPApp

fun View.visible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.setVisible(isVisible: Boolean) = visible(isVisible)

fun List<View>.setVisible(isVisible: Boolean) = forEach { it.visible(isVisible) }

fun setColoredText(textView: TextView, @ColorRes color: Int) {
    textView.setTextColor(ContextCompat.getColor(textView.context, color))
}

/** Observes again with the same observer, so a view that is made anew doesn't observe twice. */
fun <T> reObserve(liveData: LiveData<T>, owner: LifecycleOwner, observer: Observer<T>) {
    liveData.removeObserver(observer)
    liveData.observe(owner, observer)
}

fun ImageView.loadUrl(url: String?) {
    REPApp.component.picasso.load(url).into(this)
}

@JvmName("loadUrlInto")
fun loadUrl(imageView: ImageView, url: String?) = imageView.loadUrl(url)

fun loadUrlWithPlaceholder(imageView: ImageView, url: String?, @DrawableRes placeholder: Int) {
    REPApp.component.picasso.load(url).placeholder(placeholder).into(imageView)
}

/** Loads the image at the view's width divided by the factor, so it shows enlarged and soft. */
fun loadHeaderImage(imageView: ImageView, url: String?, dividingFactor: Float) {
    REPApp.component.picasso.load(url).resize(Math.max(1, (imageView.width / dividingFactor).toInt()), 0).into(imageView)
}

/** The function form of setVisible, as setVisible(view, true). */
@JvmName("setViewVisible")
fun setVisible(view: View, isVisible: Boolean) = view.visible(isVisible)
