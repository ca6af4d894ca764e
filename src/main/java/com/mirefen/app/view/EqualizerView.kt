package com.mirefen.app.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat

import com.mirefen.app.R

/**
 * One vertical slider per equaliser band, side by side, each labelled with the band's centre
 * frequency. Levels run from 0 to max; the caller maps them onto the equaliser's range.
 */
class EqualizerView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * value runs from 0 to max. fromUser is false when setBandLevel moved the slider.
     */
    interface EventListener {
        fun onBandLevelChanged(bandId: Int, value: Int, fromUser: Boolean)
    }

    private var bands: List<Int>
    /**
     * Used until setMax is called.
     */
    private var max = 100
    private var listener: EventListener? = null
    private val progressDrawableRes: Int
    private val thumbRes: Int
    private val sliders = ArrayList<SeekBar>()

    init {
        orientation = HORIZONTAL
        val a = context.obtainStyledAttributes(attrs, R.styleable.EqualizerView)
        // Before setBands the attribute only gives a count of unlabelled sliders for the layout.
        bands = List(a.getInt(R.styleable.EqualizerView_bands, 0)) { 0 }
        progressDrawableRes = a.getResourceId(R.styleable.EqualizerView_progressDrawable, 0)
        thumbRes = a.getResourceId(R.styleable.EqualizerView_thumb, 0)
        a.recycle()
        // Sliders are drawn in init only when the attribute gives a count. Those placeholder bands
        // have frequency 0, so their labels are empty.
        if (bands.isNotEmpty()) draw()
    }

    /** Centre frequencies in Hz, one per band; takes effect on the next draw(). */
    fun setBands(bands: List<Int>) {
        // The list is copied, so the caller's later changes do not alter the bands.
        this.bands = ArrayList(bands)
    }

    fun setMax(max: Int) {
        this.max = max
        // Sliders already drawn take the new max. SeekBar clamps any progress above it.
        sliders.forEach { it.max = max }
    }

    fun setBandListener(listener: EventListener) {
        this.listener = listener
    }

    /** Builds the sliders for the current bands, every one starting in the middle. */
    fun draw() {
        // Redrawing replaces every slider and sets every level back to the middle.
        removeAllViews()
        sliders.clear()
        bands.forEachIndexed { band, frequency ->
            val slider = AppCompatSeekBar(context).apply {
                // Each slider needs its own drawable instances, so they are loaded per slider.
                if (progressDrawableRes != 0) progressDrawable = ContextCompat.getDrawable(context, progressDrawableRes)
                if (thumbRes != 0) thumb = ContextCompat.getDrawable(context, thumbRes)
                max = this@EqualizerView.max
                // Integer half: a max of 100 gives 50, and a max of 15 gives 7.
                progress = this@EqualizerView.max / 2
                setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                        // band is the index in bands, not the frequency.
                        listener?.onBandLevelChanged(band, progress, fromUser)
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar) {}

                    override fun onStopTrackingTouch(seekBar: SeekBar) {}
                })
            }
            val label = TextView(context).apply {
                text = formatFrequency(frequency)
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            }
            sliders.add(slider)
            // Weight 1 with width 0 gives every column an equal share of the width.
            addView(BandColumn(context, slider, label), LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        }
    }

    /** Moves one band's slider; the listener hears it with fromUser false. */
    fun setBandLevel(band: Int, level: Int) {
        // A band index with no slider is ignored.
        sliders.getOrNull(band)?.progress = level
    }

    /**
     * For example, 60 gives "60 Hz", 14000 gives "14 kHz" and 3600 gives "3.6 kHz". 0 or less
     * gives "". The decimal separator follows the default locale.
     */
    private fun formatFrequency(hz: Int): String = when {
        hz <= 0 -> ""
        hz < 1000 -> "$hz Hz"
        hz % 1000 == 0 -> "${hz / 1000} kHz"
        else -> String.format("%.1f kHz", hz / 1000f)
    }

    /**
     * A column holding a horizontal SeekBar turned upright (minimum at the bottom) above its
     * label. The bar is measured with the column's free height as its length, so its own touch
     * handling keeps working through the rotation.
     */
    private class BandColumn(context: Context, val slider: SeekBar, val label: TextView) : ViewGroup(context) {
        init {
            addView(slider)
            addView(label)
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            // Unbounded (e.g. inside a scroll view) the column takes a fixed 200dp.
            val height = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED)
                (200 * resources.displayMetrics.density).toInt()
            else MeasureSpec.getSize(heightMeasureSpec)
            label.measure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
            // The slider's length is the height the label leaves free, never below 0.
            val length = (height - label.measuredHeight).coerceAtLeast(0)
            // The length is passed as the slider's width, and the column width caps its thickness.
            slider.measure(
                MeasureSpec.makeMeasureSpec(length, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST)
            )
            setMeasuredDimension(width, height)
        }

        override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
            val width = r - l
            val length = (b - t) - label.measuredHeight
            val cx = width / 2
            val cy = length / 2
            val sw = slider.measuredWidth
            val sh = slider.measuredHeight
            // Centred in the free area before rotation. For example, a 60x400 column with a 40px
            // label leaves length 360 and cy 180. The 360px-wide bar is then laid from x -150 to
            // 210, and rotated it spans y 0 to 360.
            slider.layout(cx - sw / 2, cy - sh / 2, cx - sw / 2 + sw, cy - sh / 2 + sh)
            // Rotated about its centre, the bar stands upright inside the free area.
            slider.rotation = 270f
            val lw = label.measuredWidth
            // The label sits centred below the free area.
            label.layout((width - lw) / 2, length, (width - lw) / 2 + lw, length + label.measuredHeight)
        }
    }
}
