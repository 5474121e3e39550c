package at.talvenex.clubcard

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

/**
 * A custom ImageView which is rendering a club card in its original aspect ratio.
 */
class ClubCardImage
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {

    // PUBLIC PROPERTIES
    var barcode: Bitmap? = null
    // Both onSizeChanged and onDraw read this. Landscape draws the card unrotated and portrait
    // turns it a quarter turn. Any other value gives zero card dimensions, so everything is laid
    // out at zero size. Call drawUserData after changing it.
    var mainOrientation = Configuration.ORIENTATION_PORTRAIT

    var validityHint: String = ""
    var validity: String = ""
    var memberSinceHint: String = ""
    var memberSince: String = ""
    var nameHint: String = ""
    var name: String = ""
    var clubCardInfoHint: String = ""
    var clubCardInfo: String = ""

    // PRIVATE PROPERTIES
    private val mBarcodeRect: RectF = RectF()
    private var mTextLeftIndent = 0F
    private var mTitleTextLeftIndent = 0F
    private var mTextRight = 0F

    private var mTextLineExpDateBottom = 0F
    private var mTextLineNameBottom = 0F
    private var mTextLineMemberSinceBottom = 0F
    private var mTextLineNumberAndTypeBottom = 0F

    private val mZoomableRect: RectF = RectF()

    private val mTextPaint = Paint()
    private val mTitleTextPaint = Paint()


    companion object {
        // COMPANION OBJECT
        private const val ZOOM__MARGIN = 0.05f

        private const val CARD__ASPECT_RATIO = 1.5734266f // 450 / 286
        private const val LEFT_INDENT = .2963f
        private const val LEFT_TITLE_INDENT = .1f

        private const val BARCODE__WIDTH = .50f
        private const val BARCODE__HEIGHT = .20f
        private const val BARCODE__BOTTOM = .4025f

        private const val TEXT_SIZE = .07f
        private const val TEXT_LINEGAP = 1.15f

        private const val LINE_EXPDATE__BOTTOM = .322f
        private const val LINE_NAME__BOTTOM = .24149999f
        private const val LINE_SINCE__BOTTOM = .1610f
        private const val LINE_TYPE__BOTTOM = .0805f

        // A new bitmap is decoded on every call and nothing is cached. Returns null for
        // orientations other than landscape and portrait, and BitmapFactory.decodeResource can
        // also return null.
        fun clubCardBitmap(resources: Resources, orientation: Int, isChild: Boolean): Bitmap? {
            return when (orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> {
                    // CHeck which layout version shall be shown
                    if (isChild) {
                        BitmapFactory.decodeResource(resources, R.drawable.talvenex_clubkarte_young_land)
                    } else {
                        BitmapFactory.decodeResource(resources, R.drawable.talvenex_clubcard_land)
                    }
                }
                Configuration.ORIENTATION_PORTRAIT -> {
                    // CHeck which layout version shall be shown
                    if (isChild) {
                        BitmapFactory.decodeResource(resources, R.drawable.talvenex_clubkarte_young_port)
                    } else {
                        BitmapFactory.decodeResource(resources, R.drawable.talvenex_clubcard_port)
                    }
                }
                else -> {
                    null
                }
            }
        }
    }


    init {
        setupTextPaint()
    }


    private fun setupTextPaint() {
        mTextPaint.apply {
            color = Color.BLACK
            isAntiAlias = true
            typeface = Typeface.DEFAULT_BOLD
        }
        mTitleTextPaint.apply {
            color = Color.BLACK
            isAntiAlias = true
        }
    }


    /**
     * Recalculate the layout for the current user data and redraw the view
     */
    fun drawUserData() {
        // The layout depends on mainOrientation and on the measured widths of the value texts. It
        // is recomputed with the current size instead of waiting for a real size change, so call
        // this after changing texts or orientation.
        onSizeChanged(width, height, width, height)
        invalidate()
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Depending on the orientation, width and height of the view
        //   are swapped to get the card's width and height
        var cardWidth: Int
        var cardHeight: Int
        when (mainOrientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                cardWidth = h
                cardHeight = w
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                cardWidth = w
                cardHeight = h
            }
            else -> {
                // An unknown orientation collapses all rectangles, offsets and text sizes to zero.
                cardWidth = 0
                cardHeight = 0
            }
        }

        // Calculate the drawn card dimensions
        val drawnCardWidth = cardWidth
        // The view dimension across the card is its short side. Example: a portrait view 1000 by
        // 1800 gives cardWidth 1000, drawn height 1573.4 and verticalOffset 113.3.
        val drawnCardHeight = cardWidth.times(CARD__ASPECT_RATIO)

        // Offset centering the card along its height
        val verticalOffset = (cardHeight.minus(drawnCardHeight)).div(2)

        // Drawing x runs along the card's long side, so only x positions get the centering offset.
        // Y positions are fractions of the short side. With 1000: barcode left 409.6, top 397.5,
        // size 500 by 200.
        mBarcodeRect.left = verticalOffset + drawnCardWidth * LEFT_INDENT
        mBarcodeRect.top = drawnCardWidth * .39749998f
        mBarcodeRect.right = mBarcodeRect.left + drawnCardWidth * BARCODE__WIDTH
        mBarcodeRect.bottom = mBarcodeRect.top + drawnCardWidth * BARCODE__HEIGHT

        // Size the text following the width of the card
        val size = cardWidth * TEXT_SIZE
        // With 1000 this gives 70 px values and 31.5 px hints.
        mTextPaint.apply { textSize = size }
        mTitleTextPaint.apply { textSize = size * 0.45f }

        mTextLeftIndent = verticalOffset + drawnCardWidth * LEFT_INDENT
        mTitleTextLeftIndent = verticalOffset + drawnCardWidth * LEFT_TITLE_INDENT
        // Values end where the card ends, less the hints' indent.
        mTextRight = verticalOffset + drawnCardHeight - drawnCardWidth * LEFT_TITLE_INDENT

        // Baselines are counted up from the card's bottom edge in fractions of the short side.
        // With 1000 they are 678, 758.5, 839 and 919.5.
        mTextLineExpDateBottom = drawnCardWidth - drawnCardWidth * LINE_EXPDATE__BOTTOM
        mTextLineNameBottom = drawnCardWidth - drawnCardWidth * LINE_NAME__BOTTOM
        mTextLineMemberSinceBottom = drawnCardWidth - drawnCardWidth * LINE_SINCE__BOTTOM
        mTextLineNumberAndTypeBottom = drawnCardWidth - drawnCardWidth * LINE_TYPE__BOTTOM

        // Calculate the zoomable area: from the barcode down to the last text line,
        //   as wide as the widest of the barcode and the text lines, plus a margin
        val barcodeWidth = mBarcodeRect.right - mBarcodeRect.left
        val divider = .0f
            .coerceAtLeast(barcodeWidth)
            .coerceAtLeast(mTextPaint.measureText(validity))
            .coerceAtLeast(mTextPaint.measureText(name))
            .coerceAtLeast(mTextPaint.measureText(memberSince))
            .coerceAtLeast(mTextPaint.measureText(clubCardInfo))

        mZoomableRect.left = verticalOffset + drawnCardWidth * LEFT_INDENT
        mZoomableRect.right = mZoomableRect.left + divider
        mZoomableRect.top = mBarcodeRect.top
        mZoomableRect.bottom = mTextLineNumberAndTypeBottom

        mZoomableRect.inset(-cardWidth * ZOOM__MARGIN, -cardWidth * ZOOM__MARGIN)
    }


    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The rotation is restored in finally, so it never leaks past this draw, even if a draw
        // call throws.
        val saveCount = canvas.save()
        try {

            // Rotate for portrait orientation of a landscape-oriented card
            if (mainOrientation == Configuration.ORIENTATION_PORTRAIT) {
                // After the -90 degree turn and the shift by the view's height, drawing x maps to
                // the view's y counted up from its bottom, and drawing y maps to its x. The
                // card-coordinate layout then fits the tall view (the canvas may be the whole
                // window's, as in a software draw).
                canvas.rotate(-90f)
                canvas.translate(-height.toFloat(), 0f)
            }

            // Draw the barcode bitmap
            barcode?.let {
                // With a null source rectangle the whole bitmap is stretched into mBarcodeRect
                // without keeping its aspect ratio.
                canvas.drawBitmap(it, null, mBarcodeRect, null)
            }

            // Hints sit half a hint text size above their value baseline.
            val hintOffset = mTitleTextPaint.textSize.div(2)
            // Draw the user values
            canvas.drawText(validityHint, mTitleTextLeftIndent, mTextLineExpDateBottom - hintOffset, mTitleTextPaint)
            drawValue(canvas, validity, mTextLineExpDateBottom)
            canvas.drawText(nameHint, mTitleTextLeftIndent, mTextLineNameBottom - hintOffset, mTitleTextPaint)
            drawValue(canvas, name, mTextLineNameBottom)
            canvas.drawText(memberSinceHint, mTitleTextLeftIndent, mTextLineMemberSinceBottom - hintOffset, mTitleTextPaint)
            drawValue(canvas, memberSince, mTextLineMemberSinceBottom)

            var yText = mTextLineNumberAndTypeBottom - hintOffset * 1.5f
            // An empty hint still yields one empty line. ascent() is negative, so while its
            // magnitude exceeds descent() each further line moves down by 1.5 times the
            // difference.
            clubCardInfoHint.split("\n").forEach { line ->
                canvas.drawText(line, mTitleTextLeftIndent, yText, mTitleTextPaint)
                yText -= (mTitleTextPaint.ascent() + mTitleTextPaint.descent()) * 1.5f
            }
            drawValue(canvas, clubCardInfo, mTextLineNumberAndTypeBottom)

        } finally {
            canvas.restoreToCount(saveCount)
        }
    }

    /** Draws a value at the value indent, its text made smaller where it would run past the card. */
    private fun drawValue(canvas: Canvas, text: String, y: Float) {
        val size = mTextPaint.textSize
        val width = mTextPaint.measureText(text)
        val available = mTextRight - mTextLeftIndent
        if (width > available && available > 0) {
            mTextPaint.textSize = size * available / width
        }
        canvas.drawText(text, mTextLeftIndent, y, mTextPaint)
        mTextPaint.textSize = size
    }

}
