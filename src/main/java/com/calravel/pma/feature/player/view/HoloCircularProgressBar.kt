/*
 * Draws a round progress indicator: a light-grey full ring, then a blue arc starting at twelve
 * o'clock and running clockwise over progress times 360 degrees.
 */
package com.calravel.pma.feature.player.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A ring with an arc over it, in another colour, for a progress from 0 to 1.
 */
class HoloCircularProgressBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var progress = 0f

    private val ring = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 8 * resources.displayMetrics.density
        color = Color.LTGRAY
    }

    /**
     * Copies the ring paint, so the arc keeps its stroke width and style and only the colour
     * differs.
     */
    private val arc = Paint(ring).apply { color = Color.rgb(0x1E, 0x88, 0xE5) }

    private val bounds = RectF()

    fun getProgress(): Float = progress

    fun setProgress(progress: Float) {
        this.progress = progress
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Insetting by half the stroke keeps the stroke inside the view; 8 dp at density 2 is 16
        // px, so the inset is 8 px.
        val inset = ring.strokeWidth / 2
        bounds.set(inset, inset, width - inset, height - inset)
        canvas.drawOval(bounds, ring)
        // Progress 0.25 sweeps 90 degrees, ending at three o'clock.
        canvas.drawArc(bounds, -90f, 360f * progress, false, arc)
    }
}
