/*
 * Stand-in for the SeekArc library (com.triggertrap:seekarc), which no registry here serves.
 * Only what the app calls: a circular slider drawn as a full circle starting at the top and going
 * clockwise, with `progress`, `max`, the change listener and touch input; disabled, it ignores
 * touches. No XML attributes are read.
 */
package com.triggertrap.seekarc

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin

class SeekArc @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface OnSeekArcChangeListener {
        fun onProgressChanged(seekArc: SeekArc, progress: Int, fromUser: Boolean)
        fun onStartTrackingTouch(seekArc: SeekArc)
        fun onStopTrackingTouch(seekArc: SeekArc)
    }

    private var listener: OnSeekArcChangeListener? = null

    /** Two hours in seconds: the app uses the progress as a sleep timer length. */
    var max: Int = 7200
        set(value) {
            // The library's own max starts at 100; this stub starts at 7200, so code that never
            // sets max gets a two-hour range here.
            field = value
            if (progressValue > value) progressValue = value
            invalidate()
        }

    private var progressValue = 0

    /** Set in code it is clamped to 0..max and always reported with fromUser false. */
    var progress: Int
        get() = progressValue
        set(value) = updateProgress(value, false)

    private val density = resources.displayMetrics.density
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4 * density
        color = Color.LTGRAY
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4 * density
        strokeCap = Paint.Cap.ROUND
        color = Color.rgb(0x21, 0x96, 0xF3)
    }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = progressPaint.color }
    private val thumbRadius = 10 * density
    private val arcRect = RectF()

    /** Like the library, the app may override its thumb drawable `seek_arc_control_selector`. */
    private val thumb: Drawable? = resources.getIdentifier("seek_arc_control_selector", "drawable", context.packageName)
        .takeIf { it != 0 }?.let { ContextCompat.getDrawable(context, it) }

    fun setOnSeekArcChangeListener(listener: OnSeekArcChangeListener) {
        this.listener = listener
    }

    private fun updateProgress(value: Int, fromUser: Boolean) {
        progressValue = value.coerceIn(0, max)
        listener?.onProgressChanged(this, progressValue, fromUser)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        val radius = min(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom) / 2f - thumbRadius
        if (radius <= 0) return
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius)
        val sweep = if (max > 0) 360f * progressValue / max else 0f
        canvas.drawArc(arcRect, 0f, 360f, false, arcPaint)
        // Angles in Canvas start at three o'clock; the arc starts at twelve.
        canvas.drawArc(arcRect, -90f, sweep, false, progressPaint)

        val angle = Math.toRadians((sweep - 90f).toDouble())
        val tx = cx + radius * cos(angle).toFloat()
        val ty = cy + radius * sin(angle).toFloat()
        val t = thumb
        if (t != null) {
            val hw = if (t.intrinsicWidth > 0) t.intrinsicWidth / 2 else thumbRadius.toInt()
            val hh = if (t.intrinsicHeight > 0) t.intrinsicHeight / 2 else thumbRadius.toInt()
            t.setBounds((tx - hw).toInt(), (ty - hh).toInt(), (tx + hw).toInt(), (ty + hh).toInt())
            t.setState(drawableState)
            t.draw(canvas)
        } else {
            canvas.drawCircle(tx, ty, thumbRadius, thumbPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                listener?.onStartTrackingTouch(this)
                updateOnTouch(event)
            }
            MotionEvent.ACTION_MOVE -> updateOnTouch(event)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isPressed = false
                listener?.onStopTrackingTouch(this)
            }
        }
        return true
    }

    private fun updateOnTouch(event: MotionEvent) {
        isPressed = true
        // Clockwise angle from twelve o'clock, 0..360.
        var degrees = Math.toDegrees(atan2((event.x - width / 2f).toDouble(), (height / 2f - event.y).toDouble()))
        if (degrees < 0) degrees += 360.0
        updateProgress((degrees / 360.0 * max).roundToInt(), true)
    }
}
