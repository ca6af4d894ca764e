/*
 * Draws an indeterminate spinner made of two opposite arcs that rotate continuously. A
 * ValueAnimator sweeps an angle from 0 to 360 every two seconds and stores it in rotationDegrees,
 * then invalidates the view. onDraw rotates the canvas by that angle about the view's centre. The
 * animation starts when the view is attached to a window and is cancelled when it is detached.
 */
package com.mirefen.app

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

class QuarterArcProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color =
            context.resources.getColor(R.color.main_theme_color_normal,
                context.theme)
        style = Paint.Style.STROKE
        strokeWidth = 15f
        strokeCap = Paint.Cap.BUTT
    }

    /**
     * The update listener refers to rotationDegrees, which is declared below. That works because
     * the listener only runs after start, by which time every field has been initialised.
     */
    private val animator: ValueAnimator = ValueAnimator.ofFloat(0f, 360f).apply {
        duration = 2000L
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener { animation ->
            rotationDegrees = animation.animatedValue as Float
            invalidate()
        }
    }

    private var rotationDegrees = 0f

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animator.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling on detach stops further invalidate calls from a view that is no longer shown.
        animator.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Insets the arc's bounds by half the stroke width so the stroke is not clipped at the
        // edges. With a 15px stroke, that is 7.5px on each side.
        val halfStroke = paint.strokeWidth / 2
        val rect = RectF(
            halfStroke,
            halfStroke,
            width.toFloat() - halfStroke,
            height.toFloat() - halfStroke
        )

        // save and restore keep the rotation from carrying over into other drawing on this canvas.
        canvas.save()
        canvas.rotate(
            rotationDegrees,
            width.toFloat() / 2,
            height.toFloat() / 2
        )

        // The two arcs start 180° apart, at 45° and 225°, and each spans 70°, so they stay
        // diametrically opposite as the canvas turns.
        canvas.drawArc(rect, 45f, 70f, false, paint)
        canvas.drawArc(rect, 225f, 70f, false, paint)
        canvas.restore()
    }
}
