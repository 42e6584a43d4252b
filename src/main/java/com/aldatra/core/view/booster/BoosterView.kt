/*
 * Draws a booster button with three layers: the icon in grayscale, a coloured pie wedge of the
 * same icon that grows clockwise as progress nears maxProgress, and a corner badge. The badge
 * shows a lock until progress reaches maxProgress, then a circle holding smallCircleText. XML
 * attributes read during construction choose the type, icon, max progress, badge icons and text
 * colour. The icon bitmap, badge drawables and shader paint are built lazily on first draw, so
 * they use the view's size at that moment. Reaching maxProgress also sets completedLiveData to
 * true, which outside observers and the badge drawing both read.
 */
package com.aldatra.core.view.booster

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.aldatra.core.R

class BoosterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var progress = 0
        set(value) {
            // This checks the new value: a write above maxProgress is dropped, so progress stays
            // within it and can always be reset.
            if (value <= maxProgress) {
                field = value
                invalidate()
            }
            // This is checked even when the write was dropped: with maxProgress 6 and progress
            // already 6, writing 7 keeps 6 and sets completedLiveData to true again.
            // MutableLiveData.setValue must run on the main thread.
            if (field == maxProgress) {
                completedLiveData.value = true
                invalidate()
            }
        }

    /**
     * Progress is not clamped or rechecked here; each progress step sweeps 360/maxProgress
     * degrees, so 6 gives 60° per step.
     */
    var maxProgress = 6
        set(value) {
            field = value
            invalidate()
        }

    val boosterType: BoosterViewType
        get() = type

    var smallCircleText: String = ""
        set(value) {
            field = value
            invalidate()
        }

    /**
     * In this class only the progress setter writes it, and only with true; drawSmallCircle reads
     * it on each draw.
     */
    val completedLiveData = MutableLiveData<Boolean>()
    private var iconResId: Int = 0
    private var emptyCircleIconResId: Int = 0
    private var blockedCircleIconResId: Int = 0
    private var textColorResId: Int = android.R.color.black

    private lateinit var type: BoosterViewType

    /**
     * Must stay above the initializers below, because textPaint reads textColorResId, which the
     * XML attributes set here (black without them). type is assigned only from XML attributes,
     * so boosterType throws without them.
     */
    init {
        if (attrs != null) {
            applyStyleAttributes(attrs)
        }
    }

    private val smallCircleInfoOffset = resources.getDimensionPixelOffset(R.dimen.small_circle_size)

    private val textSize = resources.getDimensionPixelOffset(R.dimen.small_circle_text_size)
    private val emptySmallCircleInfoDrawable: Drawable? by lazy {
        loadEmptyDrawable(
            context,
            this
        )
    }
    private val blockedSmallCircleInfoDrawable: Drawable? by lazy {
        loadBlockedDrawable(
            context,
            this
        )
    }

    /**
     * The bitmap is scaled to the view's width and height at first access, which happens in onDraw
     * after layout. It keeps that size, and iconResId is read only at that moment.
     */
    private val greenCircleBitmap: Bitmap by lazy { createGreenCircleBitmap(this) }
    private val bitmapPaint: Paint = Paint()
    /**
     * Zero saturation renders the base icon in grayscale beneath the coloured wedge.
     */
    private val whiteGrayscalePaint: Paint = Paint().apply {
        colorFilter = ColorMatrixColorFilter(ColorMatrix().apply {
            setSaturation(0f)
        })
    }
    private val greenProgressPaint by lazy { createGreenProgressPaint(this) }

    private fun applyStyleAttributes(attrs: AttributeSet) {
        val attributes =
            context.theme.obtainStyledAttributes(attrs, R.styleable.BoosterView, 0, 0)

        // A missing attribute defaults to id 1 (Back); an id with no enum match makes fromId throw
        // during inflation.
        type = BoosterViewType.fromId(attributes.getInt(R.styleable.BoosterView_boosterType, 1))

        // An explicit boosterIcon attribute takes precedence over the per-type default drawable.
        iconResId = when (type) {
            BoosterViewType.Back -> attributes.getResourceId(
                R.styleable.BoosterView_boosterIcon,
                R.drawable.ic_booster_back
            )

            BoosterViewType.Clean -> attributes.getResourceId(
                R.styleable.BoosterView_boosterIcon,
                R.drawable.ic_booster_clean
            )
        }

        maxProgress = attributes.getInt(
            R.styleable.BoosterView_boosterMaxProgress,
            6
        ) //TODO вынести в дефолтные значения

        emptyCircleIconResId = attributes.getResourceId(
            R.styleable.BoosterView_boosterSmallCircleIcon,
            R.drawable.ic_booster_small_circle
        )
        blockedCircleIconResId = attributes.getResourceId(
            R.styleable.BoosterView_boosterLockIcon,
            R.drawable.ic_booster_small_lock
        )
        textColorResId = attributes.getResourceId(
            R.styleable.BoosterView_boosterTextColor,
            android.R.color.black
        )

        // The TypedArray must be recycled after its last read.
        attributes.recycle()
    }

    private val progressPath = Path()

    private fun drawGreenProgress(canvas: Canvas) {
        // For a 120×100 view, r is 50 and the oval spans x 10..110 and y 0..100, so the wedge is a
        // circle as tall as the view, centred in it.
        val r = height / 2f
        progressPath.reset()
        progressPath.addCircle(width.toFloat(), height.toFloat(), r, Path.Direction.CW)

        val centerX = width / 2f
        val oval = RectF()
        val left = centerX - r
        val top = height / 2f - r
        val right = centerX + r
        val bottom = height / 2f + r

        oval.set(left, top, right, bottom)

        // Draws a pie wedge clockwise from 9 o'clock. With maxProgress 6 and progress 2, the sweep
        // is 120°. The oval is a square centred on the view's centre.
        canvas.drawArc(oval, 180f, 360f / maxProgress * progress, true, greenProgressPaint)
    }

    private val textPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {

        textAlign = Paint.Align.CENTER
        // The colour is fixed here from the value init left in textColorResId.
        color = ContextCompat.getColor(context, textColorResId)
        textSize = this@BoosterView.textSize.toFloat()
        typeface = Typeface.DEFAULT_BOLD
    }

    private fun drawSmallCircle(canvas: Canvas) {
        // The badge fills a square of smallCircleInfoOffset pixels in the bottom-right corner; a
        // 100×100 view with offset 30 gives bounds 70,70,100,100.
        val left = width - smallCircleInfoOffset
        val top = height - smallCircleInfoOffset
        val right = width
        val bottom = height

        // Text is drawn only in the completed state, on top of the empty-circle drawable.
        if (completedLiveData.value == true) {
            emptySmallCircleInfoDrawable?.setBounds(left, top, right, bottom)
            emptySmallCircleInfoDrawable?.draw(canvas)

            drawSmallCircleText(canvas)
        } else {
            blockedSmallCircleInfoDrawable?.setBounds(left, top, right, bottom)
            blockedSmallCircleInfoDrawable?.draw(canvas)
        }
    }

    private fun drawSmallCircleText(canvas: Canvas) {
        textPaint.textAlign = Paint.Align.CENTER
        val textX = width - smallCircleInfoOffset / 2f
        // Subtracting half of descent plus ascent centres the glyphs vertically: ascent -20 and
        // descent 5 put the baseline 7.5 px below the badge centre.
        val textY =
            (height - smallCircleInfoOffset / 2f - (textPaint.descent() + textPaint.ascent()) / 2f)
        canvas.drawText(smallCircleText, textX, textY, textPaint)
    }

    private fun drawProgressBitmap(canvas: Canvas): Bitmap {
        // The wedge is drawn straight onto the canvas; the returned bitmap is a fresh blank one
        // the size of the view.
        drawGreenProgress(canvas)
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    }

    /**
     * This takes effect only before the first draw, because iconResId is read once when
     * greenCircleBitmap is built, and it does not invalidate.
     */
    fun setIconResId(@DrawableRes value: Int) {
        iconResId = value
    }

    override fun onDraw(canvas: Canvas) {
        // The call order sets the stacking: grayscale icon first, coloured wedge over it, badge on
        // top.
        canvas.apply {
            drawBitmap(greenCircleBitmap, 0f, 0f, whiteGrayscalePaint)
            drawBitmap(drawProgressBitmap(this), 0f, 0f, bitmapPaint)
            drawSmallCircle(this)
        }
    }

    companion object {
        private fun loadBlockedDrawable(context: Context, view: BoosterView): Drawable? =
            ContextCompat.getDrawable(context, view.blockedCircleIconResId)

        private fun loadEmptyDrawable(context: Context, view: BoosterView): Drawable? =
            ContextCompat.getDrawable(context, view.emptyCircleIconResId)

        private fun createGreenCircleBitmap(view: BoosterView): Bitmap = with(view) {
            Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(resources, iconResId),
                width,
                height,
                true
            )
        }

        private fun createGreenProgressPaint(view: BoosterView): Paint = Paint().apply {
            style = Paint.Style.FILL
            isAntiAlias = true
            // The CLAMP shader uses the view-sized icon bitmap anchored at the origin, so the
            // wedge shows coloured icon pixels exactly over their grayscale copy.
            shader =
                BitmapShader(
                    view.greenCircleBitmap,
                    Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP
                )
        }
    }
}
