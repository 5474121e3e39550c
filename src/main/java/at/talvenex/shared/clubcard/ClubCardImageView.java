/*
 * Draws a club card as an ImageView: a cached background bitmap chosen by orientation and by
 * whether the card belongs to a child, with a barcode of the card number and four text lines
 * painted on top. Layout positions are fractions of the card's shorter edge, worked out in
 * onSizeChanged and read in onDraw. In portrait the same landscape layout is drawn rotated by 90°.
 * A single static bus subscriber keeps weak references to every view and pushes the current user
 * into each one on UserInfoUpdatedEvent. Bitmaps are shared across views through a static LruCache
 * that memory warnings empty.
 */
package at.talvenex.shared.clubcard;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.collection.LruCache;

import at.talvenex.core.crypto.Cryptor;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.core.ottobus.OnMemoryWarningEvent;
import at.talvenex.core.user.User;
import at.talvenex.core.user.UserClubcard;
import at.talvenex.core.user.UserEngine;
import at.talvenex.shared.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.android.QRCodeEncoder;
import com.zalroto.common.macros.Macros;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import pepper.appcenter.AppCenterUtil;

public class ClubCardImageView extends ImageView {


	/**
	 * Ratio of the card's long edge to its short edge, used both to size the view and to centre
	 * the layout along the long edge.
	 */
	private static final float CARD__ASPECT_RATIO       = 1.5734266f;

	/**
	 * Barcode size as fractions of the short edge; BARCODE__BOTTOM is the gap between the
	 * barcode's lower edge and the card's bottom edge.
	 */
	private static final float BARCODE__WIDTH           = 0.5f;
	private static final float BARCODE__HEIGHT          = 0.2f;
	private static final float BARCODE__BOTTOM          = 0.4025f;

	/**
	 * Horizontal offsets from the card's left edge as fractions of the short edge: values start at
	 * LEFT_INDENT, titles at LEFT_TITLE_INDENT.
	 */
	private static final float LEFT_INDENT              = 0.2963f;
	private static final float TEXT_SIZE                = 0.07f;
	private static final float LEFT_TITLE_INDENT        = 0.1f;

	/**
	 * Distance of each text baseline above the card's bottom edge, as a fraction of the short
	 * edge; a larger value places the line higher.
	 */
	private static final float LINE_TYPE__BOTTOM        = 0.0805f;
	private static final float LINE_SINCE__BOTTOM       = 0.161f;
	private static final float LINE_NAME__BOTTOM        = 0.24149999f;
	private static final float LINE_EXPDATE__BOTTOM     = 0.322f;


	// Line height factor: text height plus a relative line gap of 15 %.
	private static final float TEXT_LINEGAP			= 1.15f;

	/**
	 * Relative card scaling margins for zooming.
	 * ZOOM_MARGIN is relative to the card width.
	 */
	private static final float ZOOM__MARGIN = 0.05f;

	/**
	 * Key prefixes that keep background and barcode entries apart in the shared cache.
	 */
	private static final String sCacheClubCardKey 		= "sCacheClubCardKey";
	private static final String sCacheBarcodeKey 		= "sCacheBarcodeKey";

	/**
	 * Text baselines in unrotated landscape coordinates, recomputed in onSizeChanged.
	 */
	private float mTextLineExpDateBottom;
	private float mTextLineNameBottom;
	private float mTextLineMemberSinceBottom;
	private float mTextLineNumberAndTypeBottom;

	/**
	 * Created once when the class loads and shared by all instances.
	 */
	private static ClubCardImageViewBusSubscriber     sClubCardImageViewBusSubscriber = new ClubCardImageViewBusSubscriber();
	private final String                              mValidTitle = "Gültig:";
	private final String                              mNameTitle = "Name:";
	private final String                              mMemberSinceTitle = "Mitglied seit:";
	private final String                              mCknrTitle = "Clubkarten-\nNummer:";

	/**
	 * Card texts start empty so that measureText and drawText have something to work on before a
	 * user arrives.
	 */
	private String mValid                        = "";
	private String mName                         = "";
	private String mMemberSince                  = "";
	private String mBarcodeCardNumber            = null;
	private String mMemberType                   = "";
	private String mNumberAndType                = "";
	private String mLandesverein                 = "";
	private String mPrintableCardNumber          = "";
	/**
	 * While null, onDraw draws no barcode.
	 */
	private Bitmap mBarcode                      = null;
	private Bitmap mClubCard                     = null;
	private RectF mBarcodeRect                   = new RectF();
	private float mTextLeftIndent;
	private float mTitleTextLeftIndent;
	private Paint mTextPaint                     = new Paint();
	private Paint mTitleTextPaint                = new Paint();
	private User mUser = null;

	/**
	 * Stays -1 until setOrientation receives portrait or landscape; with -1, onMeasure takes the
	 * landscape branch and onSizeChanged sets both edges to 0.
	 */
	private int               mCurrentOrientation = -1;
	/**
	 * Area covering the barcode and the text block plus a margin, for zooming; refreshed in
	 * onSizeChanged.
	 */
	private RectF mZoomableRect = new RectF();

	/**
	 * Shared by all views and holds at most 6 entries, because LruCache counts each entry as 1 by
	 * default.
	 */
	private static final LruCache<String, Bitmap> mCache = new LruCache<>(6);

	public ClubCardImageView(Context context) {
		this(context, null);
	}

	public ClubCardImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Registration happens before any user is set; setOrientation then loads the plain card
	 * background, since mUser is still null.
	 */
	public ClubCardImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		sClubCardImageViewBusSubscriber.registerClubCardImageView(this);

		// Init to same state as after rotation
		setOrientation(getContext().getResources().getConfiguration().orientation);

		mTextPaint.setColor(Color.BLACK);
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);

		mTitleTextPaint.setColor(Color.BLACK);
		mTitleTextPaint.setAntiAlias(true);
	}

	/**
	 * Also called by the bus subscriber with the current user from UserEngine, which may be null
	 * after logout.
	 */
	public void setTalvenexUserData(User user) {
		mUser = user;
		update();
	}

	private void update() {
		if (mUser == null) {
			resetCardData();
			return;
		}

		// A user without a club card leaves the previously shown data untouched. So does an empty
		// card (no printed name), as a signed-in user carries until its data is fetched: Paint can't
		// measure its missing texts.
		if (mUser.getUserClubcard() == null || mUser.getUserClubcard().getNameAndruck() == null) {
			return;
		}

		// A legal entity shows an empty validity line; otherwise ENTITLED becomes "JA" and any
		// other state "NEIN", with two spaces and the membership feature appended when present. If
		// the entitlement state is null, mValid keeps its previous value.
		if (mUser.getUserClubcard().getPersonType() != null && mUser.getUserClubcard().getPersonType() == UserClubcard.UserClubcardPersonType.LEGAL_ENTITY) {
			mValid = "";
		}
		else if (mUser.getUserClubcard().getEntitlementState() != null) {
			mValid = mUser.getUserClubcard().getEntitlementState() == UserClubcard.UserClubcardEntitlementState.ENTITLED ? "JA" : "NEIN";
			if (mUser.getUserClubcard().getMembershipFeature() != null) {
				mValid += "  " + mUser.getUserClubcard().getMembershipFeature();
			}
		}

		mMemberSince                = mUser.getUserClubcard().getBeginOfMembership();
		mName                       = mUser.getUserClubcard().getNameAndruck();
		mPrintableCardNumber        = mUser.getUserClubcard().getPrsnrAndruck();
		mBarcodeCardNumber          = mUser.getUserClubcard().getPrsnrBarcode();
		// A null category or county club keeps the previous value rather than clearing it.
		if (mUser.getUserClubcard().getMembershipCategory() != null) {
			mMemberType             = mUser.getUserClubcard().getMembershipCategory();
		}
		if (mUser.getUserClubcard().getCountyClub() != null) {
			mLandesverein             = mUser.getUserClubcard().getCountyClub();
		}
		// For example, number 4711, category A and an empty club give "4711  A  ".
		mNumberAndType              = mPrintableCardNumber + "  " + mMemberType + "  " + mLandesverein;
		// Taken from the cache or encoded anew; null if encoding fails.
		mBarcode                    = getCachedBarcode(mBarcodeCardNumber);

		// Reloads the background, because the card type (child or not) may have changed with the
		// user.
		setOrientation(getContext().getResources().getConfiguration().orientation);

		// Force the update of the text positions:
		onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
		invalidate();
	}

	/**
	 * Blanks every card field and redraws, which happens when the user is set to null.
	 */
	private void resetCardData() {
		mValid = "";
		mName = "";
		mMemberSince = "";
		mBarcodeCardNumber = null;
		mMemberType = "";
		mNumberAndType = "";
		mPrintableCardNumber = "";
		mLandesverein = "";
		mBarcode = null;
		mClubCard = null;
		invalidate();
	}

	/**
	 * Removes both the background and the barcode bitmaps for all views.
	 */
	public static void clearCache() {
		synchronized(mCache) {
			mCache.evictAll();
		}
	}

	/**
	 * Tablets are always forced to landscape. Any other value than portrait or landscape leaves
	 * mCurrentOrientation unchanged but still reaches getCachedClubCard, which returns null and so
	 * clears the image.
	 */
	public void setOrientation(int orientation) {
		if (Macros.getInstance().isTablet()) {
			orientation = Configuration.ORIENTATION_LANDSCAPE;
		}

		if (orientation == Configuration.ORIENTATION_PORTRAIT || orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mCurrentOrientation = orientation;
		}

		mClubCard = getCachedClubCard(getResources(), mUser, orientation);
		setImageBitmap(mClubCard);
	}

	/**
	 * Looks up the barcode by the card number passed through Cryptor.generateSHA256; on a miss it
	 * encodes a CODE_128 barcode at size 1000 and caches it only if it is not null.
	 */
	public static Bitmap getCachedBarcode(String cardNumber) {
		Bitmap bitmap = mCache.get(sCacheBarcodeKey + getCacheIdentifier(cardNumber));

		if (bitmap == null) {
			try {
				QRCodeEncoder encoder = new QRCodeEncoder(cardNumber, null, "TEXT_TYPE", BarcodeFormat.CODE_128.toString(), 1000);
				bitmap = encoder.encodeAsBitmap();

				if (bitmap != null) {
					synchronized (mCache) {
						mCache.put(sCacheBarcodeKey + getCacheIdentifier(cardNumber), bitmap);
					}
				}

			} catch (WriterException stopBothering) {
				AppCenterUtil.reportCaughtExceptionSilently(stopBothering);
			}
		}

		return bitmap;
	}

	/**
	 * Chooses one of four background drawables: orientation picks landscape or portrait, and a
	 * club card marked as a child picks the young variant. Decoded bitmaps are cached under a key
	 * per drawable.
	 */
	public static Bitmap getCachedClubCard(Resources resources, User userData, int orientation) {
		final int id;
		final String cacheKey;

		switch(orientation) {

			case Configuration.ORIENTATION_LANDSCAPE:
				if (userData != null && userData.getUserClubcard() != null && userData.getUserClubcard().isChild()) {
					id = R.drawable.talvenex_clubkarte_young_land;
					cacheKey = sCacheClubCardKey + "-talvenex_clubkarte_young_land";
				} else {
					id = R.drawable.talvenex_clubcard_land;
					cacheKey = sCacheClubCardKey + "-talvenex_clubcard_land";
				}
				break;

			case Configuration.ORIENTATION_PORTRAIT:
				if (userData != null && userData.getUserClubcard() != null && userData.getUserClubcard().isChild()) {
					id = R.drawable.talvenex_clubkarte_young_port;
					cacheKey = sCacheClubCardKey + "-talvenex_clubkarte_young_port";
				} else {
					id = R.drawable.talvenex_clubcard_port;
					cacheKey = sCacheClubCardKey + "-talvenex_clubcard_port";
				}
				break;

			// Unknown orientations have no card image.
			default: return null;
		}

		Bitmap[] bitmap = {mCache.get(cacheKey)};
		if (bitmap[0] == null) {
			bitmap[0] = BitmapFactory.decodeResource(resources, id);

			synchronized (mCache) {
				mCache.put(cacheKey, bitmap[0]);
			}
		}

		return bitmap[0];
	}

	/**
	 * This rectangle is for zooming.
	 */
	public RectF getZoomableRect() {
		return mZoomableRect;
	}

	/**
	 * The card's proportions from the width: upright in portrait, lying in landscape.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Keeps the measured width and derives the height from it. For example, width 1000 gives
		// 1573 in portrait and round(1000 / 1.5734266) = 636 otherwise.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		setMeasuredDimension(width, Math.round(mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT ? width * CARD__ASPECT_RATIO : width / CARD__ASPECT_RATIO));
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldw, int oldh) {
		super.onSizeChanged(width, height, oldw, oldh);

		// Both edges stay 0 if the orientation is neither portrait nor landscape.
		float longerEdge  = 0;
		float shorterEdge = 0;

		// in portrait the card content is drawn rotated by 90°:
		switch (mCurrentOrientation) {
			case Configuration.ORIENTATION_PORTRAIT:
				longerEdge = height;
				shorterEdge = width;
				break;

			case Configuration.ORIENTATION_LANDSCAPE:
				longerEdge = width;
				shorterEdge = height;
				break;
		}

		// Half of the long-edge space the card doesn't fill, so the content is centred; it is
		// negative when the view is shorter than the card ratio.
		float indent = (longerEdge - shorterEdge * CARD__ASPECT_RATIO) / 2;

		// Worked example, landscape 1000 × 636: indent ≈ -0.35, barcode top = 636 × 0.3975 ≈
		// 252.8, bottom ≈ 380, left ≈ 188.1, right ≈ 506.1.
		mBarcodeRect.left      = indent + shorterEdge * LEFT_INDENT;
		mBarcodeRect.top       = shorterEdge * (1 - BARCODE__BOTTOM - BARCODE__HEIGHT);
		mBarcodeRect.right     = mBarcodeRect.left + shorterEdge * BARCODE__WIDTH;
		mBarcodeRect.bottom    = mBarcodeRect.top  + shorterEdge * BARCODE__HEIGHT;

		mTextPaint.setTextSize(shorterEdge * TEXT_SIZE);
		// Titles are drawn at 45 % of the value text size; in the 636 example that is 44.52 × 0.45
		// ≈ 20.0.
		mTitleTextPaint.setTextSize(mTextPaint.getTextSize() * 0.45f);

		mTextLeftIndent = indent + shorterEdge * LEFT_INDENT;
		mTitleTextLeftIndent = indent + shorterEdge * LEFT_TITLE_INDENT;

		// Baselines in the 636 example: valid ≈ 431.2, name ≈ 482.4, member since ≈ 533.6, number
		// and type ≈ 584.8, ordered top to bottom.
		mTextLineExpDateBottom       = shorterEdge - shorterEdge * LINE_EXPDATE__BOTTOM;
		mTextLineNameBottom          = shorterEdge - shorterEdge * LINE_NAME__BOTTOM;
		mTextLineMemberSinceBottom   = shorterEdge - shorterEdge * LINE_SINCE__BOTTOM;
		mTextLineNumberAndTypeBottom = shorterEdge - shorterEdge * LINE_TYPE__BOTTOM;

		// Uses the widest of the barcode and the four value lines, so the zoom area covers
		// whichever sticks out furthest.
		float textListWidth = Math.max(0f, mBarcodeRect.right - mBarcodeRect.left);
		textListWidth       = Math.max(textListWidth, mTextPaint.measureText(mValid));
		textListWidth       = Math.max(textListWidth, mTextPaint.measureText(mName));
		textListWidth       = Math.max(textListWidth, mTextPaint.measureText(mMemberSince));
		textListWidth       = Math.max(textListWidth, mTextPaint.measureText(mNumberAndType));

		mZoomableRect.left   = mTextLeftIndent;
		mZoomableRect.right  = mZoomableRect.left + textListWidth;
		mZoomableRect.top    = mBarcodeRect.top;
		mZoomableRect.bottom = mTextLineNumberAndTypeBottom;
		// A negative inset grows the rectangle by 5 % of the short edge on every side.
		mZoomableRect.inset(-shorterEdge * ZOOM__MARGIN, -shorterEdge * ZOOM__MARGIN);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Saves the canvas so that the rotation below is undone for whatever the framework draws
		// later.
		int restoreToCount = canvas.save();

		// Rotating by -90° and then shifting by the view height maps the landscape layout onto the
		// upright portrait view.
		if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
			canvas.rotate(-90);
			canvas.translate(-getHeight(), 0);
		}

		if (mBarcode != null) {
			canvas.drawBitmap(mBarcode, null, mBarcodeRect, null);
		}

		// Raises each title by half its text size above the baseline of its value.
		float corrFactor = mTitleTextPaint.getTextSize() / 2;

		canvas.drawText(mValidTitle, mTitleTextLeftIndent, mTextLineExpDateBottom - corrFactor, mTitleTextPaint);
		canvas.drawText(mValid, mTextLeftIndent, mTextLineExpDateBottom, mTextPaint);

		canvas.drawText(mNameTitle, mTitleTextLeftIndent, mTextLineNameBottom - corrFactor, mTitleTextPaint);
		canvas.drawText(mName, mTextLeftIndent, mTextLineNameBottom, mTextPaint);

		canvas.drawText(mMemberSinceTitle, mTitleTextLeftIndent, mTextLineMemberSinceBottom - corrFactor, mTitleTextPaint);
		canvas.drawText(mMemberSince, mTextLeftIndent, mTextLineMemberSinceBottom, mTextPaint);

		// Splits the two-line title at the line break. The first line is raised further; each
		// later line moves down by 1.5 times the title text height, because ascent is negative.
		float y = mTextLineNumberAndTypeBottom - corrFactor*1.5f;
		for (String line: mCknrTitle.split("\n")) {
			canvas.drawText(line, mTitleTextLeftIndent, y, mTitleTextPaint);
			y -= (mTitleTextPaint.ascent() + mTitleTextPaint.descent()) * 1.5;
		}

		canvas.drawText(mNumberAndType, mTextLeftIndent, mTextLineNumberAndTypeBottom, mTextPaint);

		canvas.restoreToCount(restoreToCount);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		BusProvider.sApplicationBus.register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		BusProvider.sApplicationBus.unregister(this);
		super.onDetachedFromWindow();
	}

	/**
	 * Turns a card number into the cache key suffix; any exception yields null.
	 */
	private static String getCacheIdentifier(String str) {
		try {
			return Cryptor.generateSHA256(str);
		}
		catch (Exception e) {
			return null;
		}
	}
	/**
	 * A single bus subscriber shared by all ClubCardImageViews.
	 * It collects the created ClubCardImageViews as weak references
	 * and refreshes them at a User.UserInfoUpdatedEvent.
	 */
	private static class ClubCardImageViewBusSubscriber {

		/**
		 * Weak references, so that a registered view can still be garbage collected; cleared
		 * entries are pruned on the next user update.
		 */
		private List<WeakReference<ClubCardImageView>> mWeakReferences = new ArrayList<>();

		public ClubCardImageViewBusSubscriber() {
			BusProvider.sApplicationBus.register(this);
		}

		/**
		 * Each ClubCardImageView that is visible will need to
		 * register itself to be notified about changes (e.g. the user logged out)
		 *
		 * @param clubCardImageView the newly created ClubCardImageView that needs
		 *                          to receive some data about the user. If there
		 *                          is no available data yet, the ClubCardImageView
		 *                          will show no user data.
		 */
		protected void registerClubCardImageView(ClubCardImageView clubCardImageView) {
			// Duplicates are detected by identity, so a view is added at most once.
			for (WeakReference<ClubCardImageView> weak : mWeakReferences) {
				if (weak.get() == clubCardImageView)
					return;
			}
			mWeakReferences.add(new WeakReference<>(clubCardImageView));
		}

		@Subscribe
		public void onUserInfoUpdated(User.UserInfoUpdatedEvent event) {
			// Dead references are collected first and removed after the loop, since removing them
			// from the list while iterating over it would throw.
			List<WeakReference<ClubCardImageView>> forRemoval = new ArrayList<>();

			for (WeakReference<ClubCardImageView> weak : mWeakReferences) {
				if (weak.get() != null) {
					weak.get().setTalvenexUserData(UserEngine.getInstance().getCurrentUser());
				} else {
					forRemoval.add(weak);
				}
			}

			for (WeakReference<ClubCardImageView> weakToRemove : forRemoval) {
				mWeakReferences.remove(weakToRemove);
			}
		}

		@Subscribe
		public void onLowMemoryEvent(OnMemoryWarningEvent ignored) {
			// Empties the shared cache of both card and barcode bitmaps; views that already hold a
			// bitmap keep drawing it.
			mCache.evictAll();
		}
	}

}
