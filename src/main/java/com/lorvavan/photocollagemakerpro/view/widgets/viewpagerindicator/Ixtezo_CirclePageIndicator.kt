/*
 * Draws one dot per page of the attached ViewPager and marks the current page. setViewPager keeps
 * the pager, redraws on each page selection and requests layout, because the page count sets the
 * width. The setters change shared Paints and redraw.
 */
package com.lorvavan.photocollagemakerpro.view.widgets.viewpagerindicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import androidx.viewpager.widget.ViewPager

/**
 * One dot per page of the attached ViewPager, centred; the current page's dot is drawn in the
 * fill colour, the others in the page colour.
 */
class Ixtezo_CirclePageIndicator(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var viewPager: ViewPager? = null
    /**
     * 4 dp in pixels. At density 2 this is 8 px, so dots are 24 px apart.
     */
    private val radius = 4 * resources.displayMetrics.density
    private val pagePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    fun setViewPager(pager: ViewPager) {
        viewPager = pager
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                invalidate()
            }
        })
        requestLayout()
        invalidate()
    }

    fun setStrokeWidth(width: Float) {
        strokePaint.strokeWidth = width
        invalidate()
    }

    fun setPageColor(color: Int) {
        pagePaint.color = color
        invalidate()
    }

    fun setFillColor(color: Int) {
        fillPaint.color = color
        strokePaint.color = color
        invalidate()
    }

    private fun pageCount(): Int = viewPager?.adapter?.count ?: 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Each dot takes 3 radii of width, so three pages at radius 8 give 72 px plus padding.
        val width = (pageCount() * 3 * radius).toInt() + paddingLeft + paddingRight
        val height = (4 * radius).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = pageCount()
        // With no pager or adapter the count is 0, so the !! below is reached only once a pager is
        // set.
        if (count == 0) return
        val current = viewPager!!.currentItem
        val cy = (paddingTop + height - paddingBottom) / 2f
        // Centres the row. With 3 pages, radius 8 and centre 100, the dots fall at 76, 100 and
        // 124.
        val startX = (paddingLeft + width - paddingRight) / 2f - (count - 1) * 1.5f * radius
        for (i in 0 until count) {
            val cx = startX + i * 3 * radius
            canvas.drawCircle(cx, cy, radius, if (i == current) fillPaint else pagePaint)
            // A stroke width of 0, the Paint default, draws no outline.
            if (strokePaint.strokeWidth > 0) canvas.drawCircle(cx, cy, radius, strokePaint)
        }
    }
}
