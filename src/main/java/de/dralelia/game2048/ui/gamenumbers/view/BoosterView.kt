/*
 * Draws a booster button as a grayscale copy of its icon, with a full-colour pie sector of the
 * same icon that grows as progress rises toward maxProgress. Setting progress, maxProgress or
 * smallCircleText invalidates the view so that onDraw repaints it. The progress setter records in
 * a LiveData flag whether the maximum is reached, and onDraw reads that flag to draw either a
 * corner badge with smallCircleText or a lock icon. The icon, badge, lock and text colour come
 * from XML attributes, and the icon falls back to a default for each booster type.
 */
package de.dralelia.game2048.ui.gamenumbers.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.MutableLiveData
import de.dralelia.game2048.R

class BoosterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs, 0) {

	/**
	 * With maxProgress 6, setting 7 keeps the old value. The flag is still recomputed from that
	 * old value, so it stays true if the old value was 6.
	 */
	var progress = 0
		set(value) {
			// The check reads the new value, so progress stays within maxProgress, and the max
			// check below reads the value after assignment, clearing the flag below the maximum.
			if (value <= maxProgress) {
				field = value
				invalidate()
			}

			if (progress == maxProgress) {
				maxReachedData.value = true
				invalidate()
			} else {
				maxReachedData.value = false
			}
		}

	/**
	 * A change here does not recompute the max-reached flag. That only happens on the next
	 * progress assignment.
	 */
	var maxProgress: Int = 6
		set(value) {
			field = value
			invalidate()
		}

	var smallCircleText = ""
		set(value) {
			field = value
			invalidate()
		}

	/**
	 * The flag is null until progress is first set, so onDraw shows the lock icon until then.
	 */
	private val maxReachedData = MutableLiveData<Boolean>()

	/**
	 * This is assigned only when attrs is non-null. For a view built without attributes, reading
	 * boosterType throws UninitializedPropertyAccessException.
	 */
	private lateinit var type: BoosterType

	val boosterType: BoosterType
		get() = type

	private var typeIconResId: Int = 0
	private var smallCircleResId: Int = 0
	private var lockIconResId: Int = 0
	private var textColorResId: Int = android.R.color.black

	init {
		if (attrs != null) {
			val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.BoosterView, 0, 0)
			// A missing attribute gives id 1, which is Back. An id that matches no enum entry
			// throws.
			val typeId = ta.getInt(1, 1)
			type = BoosterType.values().find { it.id == typeId } ?: throw IllegalArgumentException()

			typeIconResId = ta.getResourceId(2, when (type) {
				BoosterType.Back -> R.drawable.ic_booster_back
				BoosterType.Clean -> R.drawable.ic_booster_clean
			})

			smallCircleResId = ta.getResourceId(4, R.drawable.ic_booster_small_circle)

			lockIconResId = ta.getResourceId(3, R.drawable.ic_booster_small_lock)

			textColorResId = ta.getResourceId(0, android.R.color.black)

			ta.recycle()
		}
	}

	/**
	 * This is both the width and the height of the square badge in the bottom-right corner.
	 */
	private val smallCircleSize: Int = resources.getDimensionPixelOffset(R.dimen.small_circle_size)

	private val emptySmallCircleInfoDrawable: Drawable? by lazy {
		ContextCompat.getDrawable(context, smallCircleResId)
	}

	private val blockedSmallCircleInfoDrawable: Drawable? by lazy {
		ContextCompat.getDrawable(context, lockIconResId)
	}

	// Booster icon rendered at the view's size
	private val greenCircleBitmap: Bitmap by lazy {
		// Because this is lazy, the bitmap is built at first use with the size the view has then,
		// and later size changes do not rebuild it.
		val drawable = requireNotNull(ContextCompat.getDrawable(this.context, typeIconResId))
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { bitmap ->
			drawable.setBounds(0, 0, width, height)
			drawable.draw(Canvas(bitmap))
		}
	}

	private val bitmapPaint = Paint()

	private val grayscalePaint = Paint().apply {
		val matrix = ColorMatrix().apply {
			setSaturation(0f)
		}
		colorFilter = ColorMatrixColorFilter(matrix)
	}

	// Fills the progress sector with the colored icon
	private val greenProgressPaint: Paint by lazy {
		Paint(Paint.ANTI_ALIAS_FLAG).apply {
			shader = BitmapShader(greenCircleBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
		}
	}

	private val circlePath = Path()

	private val smallCircleTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
		textAlign = Paint.Align.CENTER
		color = ContextCompat.getColor(context, textColorResId)
		textSize = resources.getDimensionPixelOffset(R.dimen.small_circle_text_size).toFloat()
		typeface = ResourcesCompat.getFont(context, R.font.montserrat_bold)
	}

	override fun onDraw(canvas: Canvas?) {
		if (canvas != null) {
			val maxArcX = width.toFloat()
			val maxArcY = height.toFloat()

			canvas.drawBitmap(greenCircleBitmap, 0f, 0f, grayscalePaint)

			val radius = maxArcY / 2f
			circlePath.reset()
			circlePath.addCircle(maxArcX, maxArcY, radius, Path.Direction.CW)
			val arcX = maxArcX / 2f
			// Centered on the view's centre with radius height/2.
			val arcOval = RectF().apply {
				set(arcX - radius, maxArcY / 2f - radius, arcX + radius, maxArcY / 2f + radius)
			}

			// With maxProgress 6 and progress 2, the sweep is 360 / 6 * 2 = 120 degrees. It starts
			// at 180 degrees, the left edge, and runs clockwise over the top to 300 degrees.
			val sweepAngle = 360f / maxProgress * progress

			// useCenter makes a filled wedge. Its shader paints the coloured icon pixels over the
			// grayscale copy at the same positions.
			canvas.drawArc(arcOval, 180f, sweepAngle, true, greenProgressPaint)

			val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
			canvas.drawBitmap(bitmap, 0f, 0f, bitmapPaint)

			val x = width - smallCircleSize

			if (maxReachedData.value == true) {
				emptySmallCircleInfoDrawable?.setBounds(x, height - smallCircleSize, width, height)
				emptySmallCircleInfoDrawable?.draw(canvas)

				smallCircleTextPaint.textAlign = Paint.Align.CENTER
				// Ascent is negative, so subtracting half of descent + ascent lowers the baseline
				// until the text's vertical middle sits on the badge centre.
				canvas.drawText(
						smallCircleText,
						width - smallCircleSize / 2f,
						height - smallCircleSize / 2f - (smallCircleTextPaint.descent() + smallCircleTextPaint.ascent()) / 2f,
						smallCircleTextPaint
				)
			} else {
				blockedSmallCircleInfoDrawable?.setBounds(x, height - smallCircleSize, width, height)
				blockedSmallCircleInfoDrawable?.draw(canvas)
			}
		}
	}

	enum class BoosterType(val id: Int) {
		Back(1), Clean(2)
	}
}
