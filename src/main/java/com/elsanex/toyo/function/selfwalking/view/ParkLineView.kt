/*
 * Draws a stroked polyline through given points and reveals it from start to end over two seconds.
 * setData builds and measures the path, then starts an animator whose 0 to 1 fraction goes into
 * mAnimatedValue and triggers invalidate; onDraw strokes that fraction of the measured length, so
 * setData must run before the first draw.
 */
package com.elsanex.toyo.function.selfwalking.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.elsanex.toyo.R

class ParkLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

  protected var mWidth = 0
  protected var mHeight = 0
  protected var mPaint:Paint = Paint()
  private lateinit var mPathMeasure: PathMeasure
  private var mPathLength = 0f
  private var mAnimatedValue = 0f
  private var mAnimator: ValueAnimator? = null

  init {
    mPaint.color = context.resources.getColor(R.color.colorPrimary)
    mPaint.style = Paint.Style.STROKE
    mPaint.strokeWidth =10f
    mPaint.isAntiAlias = true
  }


  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    // draw only the part of the line reached so far by the animation
    val path = Path()
    // For a 500-pixel path at fraction 0.4 this copies the stretch from 0 to 200 pixels, starting
    // it with a move so nothing joins it to the origin.
    mPathMeasure.getSegment(0f, mAnimatedValue * mPathLength,path, true)
    canvas.drawPath(path,mPaint)
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    mWidth = w
    mHeight = h
  }


  fun setData(points:List<Point>){
    // An empty list changes nothing, so any earlier path and animation stay in place.
    if(points.isEmpty()){
      return
    }
    val path = Path()
    points.forEachIndexed { index, point ->
      if(index == 0){
        path.moveTo(point.x.toFloat(),point.y.toFloat())
      }else{
        path.lineTo(point.x.toFloat(),point.y.toFloat())
      }
    }
    mPathMeasure = PathMeasure()
    // forceClosed is true, so the length includes a closing segment from the last point back to
    // the first.
    mPathMeasure.setPath(path,true)
    mPathLength = mPathMeasure.length
    // Cancelling the previous animator on a repeat call stops two animators writing mAnimatedValue
    // at once.
    mAnimator?.cancel()
    val valueAmima = ValueAnimator.ofFloat(0f, 1f)
    mAnimator = valueAmima
    valueAmima.duration = 2000
    valueAmima.interpolator = AccelerateDecelerateInterpolator()
    valueAmima.addUpdateListener { animation ->
      mAnimatedValue = animation.animatedValue as Float
      invalidate()
    }
    valueAmima.start()
  }
}
