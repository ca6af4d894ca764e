package com.mirefen.app.ui.controls

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws a line of the given colour and height in pixels between the rows of a list. The context is
 * taken for the callers' convenience and not needed for drawing.
 */
class SimpleDividerItemDecoration(
    context: Context?,
    color: Int,
    private val heightPx: Int
) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Every row but the last leaves room for the line below it.
        if (parent.getChildAdapterPosition(view) < state.itemCount - 1) {
            // This reserved gap is exactly where onDraw paints the line.
            outRect.bottom = heightPx
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // The last row is skipped, matching getItemOffsets, so no line hangs below the list.
            if (parent.getChildAdapterPosition(child) >= state.itemCount - 1) continue
            // The line fills the gap under the child, from the child's bottom down heightPx
            // pixels, and spans the width inside the list's padding.
            val top = child.bottom.toFloat()
            c.drawRect(
                parent.paddingLeft.toFloat(), top,
                (parent.width - parent.paddingRight).toFloat(), top + heightPx, paint
            )
        }
    }
}
