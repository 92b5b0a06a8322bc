/*
 * Extensions that reshape a TextView's text. One turns existing URL spans into colored clickable
 * spans that pass their URL to a callback, one parses HTML and trims it, and one starts a
 * single-line marquee after a delay. The marquee code stores its pending Job in a view tag, so
 * each call cancels the start the previous call scheduled.
 */
package extension

import android.graphics.Color
import android.os.Build
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import nl.nrc.audio.R

/** Поставить текст, который будет подсветить и обрабатывать ссылки из этого текста */
fun TextView.applyClickableLinks(onLinkClick: (String) -> Unit) {

	highlightColor = Color.TRANSPARENT

	val builder = SpannableStringBuilder()
	builder.append(text)
	// Only Spanned text, such as text set by setHtmlText, carries URLSpans; a plain String gives
	// an empty array and is just rewrapped.
	val spans = builder.getSpans(0, builder.length, URLSpan::class.java)

	spans.forEach { span ->
		builder.setSpan(
			object : ClickableSpan() {
				override fun onClick(view: View) {
					view.invalidate()
					onLinkClick(span.url)
				}
			},

			builder.getSpanStart(span),
			builder.getSpanEnd(span),
			Spanned.SPAN_INCLUSIVE_EXCLUSIVE

		)
		// Start and end are read before removeSpan, because a removed span no longer has a
		// position.
		builder.setSpan(
			ForegroundColorSpan(
				context.getColorFromAttr(R.attr.primaryLinkColor)
			),
			builder.getSpanStart(span),
			builder.getSpanEnd(span),
			Spanned.SPAN_INCLUSIVE_EXCLUSIVE
		)

		// URLSpan is itself a ClickableSpan; removing it leaves the new span as the only click
		// handler over that range.
		builder.removeSpan(span)
	}

	text = SpannedString(builder)


	// Without this movement method, ClickableSpans get no taps.
	movementMethod = LinkMovementMethod.getInstance()
}

/** Установить текст в HTML виде и убрать пробельные символы спереди и сзади */
fun TextView.setHtmlText(text: String) {
	val spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
		Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
	} else {
		@Suppress("DEPRECATION")
		Html.fromHtml(text)
	}
	// trim drops leading and trailing whitespace, such as the newlines that paragraph tags leave.
	this.text = spanned.trim()
}

private const val DELAY_BEFORE_MARQUEE_START_MS = 2500L

/**
 * Задаёт новый текст в поле и включает для него анимацию скрола в случае, если текст не вмещается
 */
fun TextView.setTextWithAutoScroll(scrollableText: String) {
	isSingleLine = true
	ellipsize = TextUtils.TruncateAt.MARQUEE
	// The marquee runs only when the view is single-line, MARQUEE-ellipsized and selected; -1
	// repeats it forever.
	marqueeRepeatLimit = -1
	isHorizontalFadingEdgeEnabled = true
	setHorizontallyScrolling(true)

	text = scrollableText

	var scrollJob = getTag(R.id.tag_text_view_scroll_job) as? Job
	val job = Job()
	// Each call gets a fresh Job on the main dispatcher, so isSelected is set on the UI thread.
	val uiScope = CoroutineScope(job + Dispatchers.Main)
	if (isAttachedToWindow) {
		scrollJob?.cancel()
		scrollJob = uiScope.launch {
			delay(DELAY_BEFORE_MARQUEE_START_MS) // Timeout in milliseconds
			// Selecting the view starts the marquee: text set at 0 ms starts scrolling at 2500 ms
			// if it overflows.
			isSelected = true
		}
		setTag(R.id.tag_text_view_scroll_job, scrollJob)
	} else {
		val listener = object : View.OnAttachStateChangeListener {
			override fun onViewAttachedToWindow(v: View) {
				removeOnAttachStateChangeListener(this)
				scrollJob?.cancel()
				scrollJob = uiScope.launch {
					delay(DELAY_BEFORE_MARQUEE_START_MS) // Timeout in milliseconds
					isSelected = true
				}
				setTag(R.id.tag_text_view_scroll_job, scrollJob)
			}

			override fun onViewDetachedFromWindow(v: View) {
			}
		}
		addOnAttachStateChangeListener(listener)
	}

	if (isAttachedToWindow) {
		val listener = object : View.OnAttachStateChangeListener {
			override fun onViewAttachedToWindow(v: View) {}
			override fun onViewDetachedFromWindow(v: View) {
				removeOnAttachStateChangeListener(this)
				scrollJob?.cancel()
			}
		}
		addOnAttachStateChangeListener(listener)
	} else {
		// When not attached, scrollJob still holds the job read from the tag, so the earlier
		// call's pending start is cancelled here.
		scrollJob?.cancel()
	}

}
