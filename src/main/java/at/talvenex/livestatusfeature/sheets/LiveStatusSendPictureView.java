/*
 * Custom view for a send-picture sheet: it shows a preview of the chosen image, an optional
 * comment field and a picture button, and enables sending only once an image has loaded. init
 * fetches its presenter from a PresenterCache system service; the view attaches to that presenter
 * on window attach, drops it on detach, and forwards clicks to it. setImageURI decodes, downscales
 * and rotates the image for the preview, and any failure falls back to the empty state. The URI
 * survives state saving through SavedState, and restoring runs setImageURI again.
 */
package at.talvenex.livestatusfeature.sheets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import at.talvenex.baseassistance.backend.assistance.AssistanceEngine;
import at.talvenex.baseassistance.view.IconEditableTextCellView;
import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.livestatusfeature.R;

import com.zalroto.common.log.Log;
import com.zalroto.common.utils.Bitmaps;

import java.io.FileNotFoundException;
import java.io.IOException;

public class LiveStatusSendPictureView extends LiveStatusSendView
{
	private View vContentView;

	private Button vTakePictureButton;
	private ImageView vPictureImage;
	private IconEditableTextCellView vCommentCellView;

	/**
	 * Window attach and detach skip the presenter when the cache returned none.
	 */
	private LiveStatusSendPictureViewPresenter mPresenter;
	/**
	 * Set only by setImageURI and restore; its load result decides whether the send button is
	 * enabled.
	 */
	private Uri mImageUri;

	public LiveStatusSendPictureView(Context context)
	{
		super(context);

		init();
	}

	public LiveStatusSendPictureView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		init();
	}

	public LiveStatusSendPictureView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);

		init();
	}

	private void init()
	{
		// The cache is reached through getSystemService with its class name as key, and the
		// presenter is looked up by its class name.
		mPresenter = (LiveStatusSendPictureViewPresenter) ((PresenterCache) getContext().getSystemService(PresenterCache.class.getName())).getPresenter(LiveStatusSendPictureViewPresenter.class.getName());

		vContentView = LayoutInflater.from(getContext()).inflate(R.layout.assistance__live_status_send_picture_view, this, false);

		// Called directly so that widget lookup, setup and click listeners all run during
		// construction.
		onFinishInflate();
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();

		vTakePictureButton = (Button) findViewById(R.id.take_picture_button);
		vPictureImage = (ImageView) findViewById(R.id.picture_view);
		vCommentCellView = (IconEditableTextCellView) findViewById(R.id.livestatus__picture_description_view);

		configureView();

		initializeListeners();
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		if (mPresenter == null)
		{
			return;
		}

		mPresenter.takeView(this);
	}

	private void configureView()
	{
		vCommentCellView.setIcon(R.drawable.ic_info);
		vCommentCellView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		vCommentCellView.setHint("Beschreibung (optional)");

		// With no image yet, the placeholder is shown and sending is disabled.
		if (mImageUri == null)
		{
			vPictureImage.setImageResource(R.drawable.ic__take_picture);
			vSendButtonView.setEnabled(false);
		}
	}

	private void initializeListeners()
	{
		// Both the button and the preview start the picking flow in the presenter.
		vTakePictureButton.setOnClickListener(view -> mPresenter.onAddPictureClick());
		vPictureImage.setOnClickListener(view -> mPresenter.onAddPictureClick());
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();

		if (mPresenter == null)
		{
			return;
		}

		mPresenter.dropView(this);
	}

	@Override
	String getTitle()
	{
		return getResources().getString(R.string.schutzbrief__live_status_send_picture_view_title);
	}

	@Override
	View getContentView()
	{
		return vContentView;
	}

	@Override
	public void onSendButtonClicked()
	{
		mPresenter.onSendButtonClicked();
	}

	public String getPictureDescription()
	{
		return vCommentCellView.getText();
	}

	public void setImageURI(Uri rUri)
	{
		// Null, also used as the fallback on every failure below, resets the view to the empty
		// state with sending disabled.
		if (rUri == null)
		{
			mImageUri = null;

			vPictureImage.setImageURI(null);
			vPictureImage.setImageResource(R.drawable.ic__take_picture);
			vTakePictureButton.setText("Foto auswählen");
			vSendButtonView.setEnabled(false);
		}
		else
		{
			mImageUri = rUri;

			ParcelFileDescriptor pfd = null;
			try
			{
				pfd = getContext().getContentResolver().openFileDescriptor(mImageUri, "r");
			}
			catch (FileNotFoundException e)
			{
				Log.w(this, e);
				// The URI cannot be opened, so the preview, buttons and stored URI are reset.
				setImageURI(null);
				return;
			}

			int[] imageBounds = Bitmaps.getImageSize(pfd);
			int biggerSize = Math.max(imageBounds[0], imageBounds[1]);

			int maxSize = 250;

			// Example: a 4000x3000 image gives biggerSize 4000, inSampleSize 4000/250 = 16, and a
			// target of 250x187. Because of integer division the longer side ends between 250 and
			// 499, e.g. 499x300 keeps factor 1.
			int inSampleSize = 1;
			if (biggerSize > maxSize)
			{
				inSampleSize = biggerSize / maxSize;
			}

			double sampleSize = 1;
			sampleSize *= inSampleSize;

			int targetWidth = (int) (imageBounds[0] / sampleSize);
			int targetHeight = (int) (imageBounds[1] / sampleSize);

			// The whole image is decoded at full size from the descriptor and only then scaled to
			// the target size.
			Bitmap decodedBitmap = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, null);
			if (decodedBitmap == null)
			{
				try
				{
					pfd.close();
				}
				catch (IOException e)
				{
					Log.w(this, e);
				}
				setImageURI(null);
				return;
			}
			// This seems to preserve the aspect ratio while resizing
			Bitmap bmp = Bitmap.createScaledBitmap(decodedBitmap, targetWidth, targetHeight, false);

			// handle orientation
			Matrix matrix = new Matrix();
			// Orientation is read before the descriptor is closed, because it uses the same file
			// descriptor.
			matrix.postRotate(AssistanceEngine.getInstance().getImageOrientation(getContext(), mImageUri, pfd.getFileDescriptor()));
			try
			{
				pfd.close();
			}
			catch (IOException e)
			{
				Log.w(this, e);
			}

			// The rotated copy replaces the scaled bitmap, with filtering on.
			bmp = Bitmap.createBitmap(bmp , 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);

			vPictureImage.setImageBitmap(bmp);
			vTakePictureButton.setText("Anderes Foto auswählen");
			vSendButtonView.setEnabled(true);
		}
	}

	public Uri getImageUri()
	{
		return mImageUri;
	}

	@Override
	protected Parcelable onSaveInstanceState()
	{
		Parcelable superState = super.onSaveInstanceState();
		SavedState savedState = new SavedState(superState);
		// Only the URI is saved; the bitmap is rebuilt from it on restore.
		savedState.mImageUri = mImageUri;

		return savedState;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state)
	{
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());

		mImageUri = savedState.mImageUri;

		// Decodes the image again; a URI that no longer opens or decodes resets the view to the
		// empty state.
		setImageURI(mImageUri);
	}

	static class SavedState extends BaseSavedState
	{
		public static final Creator<SavedState> CREATOR = new Creator<SavedState>()
		{
			public SavedState createFromParcel(Parcel in)
			{
				return new SavedState(in);
			}

			public SavedState[] newArray(int size)
			{
				return new SavedState[size];
			}
		};

		Uri mImageUri;

		public SavedState(Parcelable superState)
		{
			super(superState);
		}

		public SavedState(Parcel in)
		{
			super(in);

			// Read with Uri's class loader after the super state, matching the write order in
			// writeToParcel.
			mImageUri = in.readParcelable(Uri.class.getClassLoader());
		}

		@Override
		public void writeToParcel(Parcel out, int flags)
		{
			super.writeToParcel(out, flags);

			out.writeParcelable(mImageUri, 0);
		}
	}
}
