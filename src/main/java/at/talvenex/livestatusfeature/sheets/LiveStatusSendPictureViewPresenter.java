/*
 * Presents the picture-sending sheet: the user picks a gallery image or takes a photo, the chosen
 * image is shown in the attached view, and a send hands the image URI, description and scale to a
 * registered delegate. The bottom sheet from onAddPictureClick leads to either the gallery path or
 * the take-photo path. The take-photo path checks the write-storage permission first on versions
 * below Android 11, then either fires a camera intent writing to a FileProvider URI or, inside an
 * instant app, opens an in-app camera fragment. Results are stored in mImageUri and pushed to the
 * view through updateViewImageUri. Dependencies are injected when the presenter enters its Mortar
 * scope, so nothing that uses them may run before that.
 */
package at.talvenex.livestatusfeature.sheets;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import at.talvenex.baseshared.R;
import at.talvenex.baseshared.dialog.PermissionNeededDialog;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.baseshared.sharedpermissioncontroller.SharedPermissionController;
import at.talvenex.baseshared.utils.FileAccess;
import at.talvenex.livestatusfeature.InstallFullAppDialog;
import at.talvenex.livestatusfeature.LiveStatusCameraFragment;
import at.talvenex.livestatusfeature.LiveStatusSubApp;

import com.cocosw.bottomsheet.BottomSheet;
import com.google.android.instantapps.InstantApps;
import com.zalroto.common.log.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.inject.Inject;

import mortar.MortarScope;
import mortar.ViewPresenter;

import pepper.android.widget.ErrorDialog;
import pepper.appcenter.AppCenterUtil;

public class LiveStatusSendPictureViewPresenter extends ViewPresenter<LiveStatusSendPictureView>
{
    /**
     * Only value allowed by LiveStatusPictureScaleValue; onSendButtonClicked always passes it as
     * the scale.
     */
    public static final int SCALE_MAXIMUM = 1;
    /**
     * Directory name handed to FileAccess.getOutputMediaFile for camera output files.
     */
    private static final String LIVE_STATUS_SEND_PICTURE_IMAGE_DIRECTORY = "LiveStatus";
    @Inject
    SharedNavigationController mNavigationController;
    @Inject
    Context mApplicationContext;
    @Inject
    SharedPermissionController mPermissionController;

    /**
     * Last image chosen through the camera or gallery; cleared on dropView and on scope exit, so
     * it does not outlive the view it was shown in.
     */
    private Uri mImageUri;
    /**
     * Receiver of send requests; must be set before onSendButtonClicked runs, because that method
     * calls it without a null check.
     */
    private SendPictureMessageDelegate mRegisteredSendPictureMessageDelegate;

    @Override protected void onExitScope() {
        mImageUri = null;
        super.onExitScope();
    }

    @Override protected void onEnterScope(MortarScope scope) {
        super.onEnterScope(scope);
        // Fills the three @Inject fields, which stay null until this runs.
        LiveStatusSubApp.getComponent().inject(this);
    }

    @Override protected void onLoad(@Nullable Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);
        // Re-applies an image that is still held when a view is loaded.
        if (mImageUri != null)
        {
            getView().setImageURI(mImageUri);
        }
    }

    @Override protected void onSave(Bundle outState) {
        super.onSave(outState);
    }

    @Override
    public void dropView(LiveStatusSendPictureView view) {
        super.dropView(view);
        mImageUri = null;
    }

    public void setSendPictureMessageDelegate(final SendPictureMessageDelegate sendPictureMessageDelegate) {
        mRegisteredSendPictureMessageDelegate = sendPictureMessageDelegate;
    }

    protected void onSendButtonClicked() {
        // The URI to send is read from the view rather than from the field, so an image set
        // through updateInstantImageUri is sent as well.
        mImageUri = getView().getImageUri();

        ParcelFileDescriptor parcelFileDescriptor;
        try {
            // Opening the URI read-only checks that the content can be reached. A missing file is
            // logged and the send is aborted. A NullPointerException is treated as no photo having
            // been chosen and shows an error dialog.
            parcelFileDescriptor = mApplicationContext.getContentResolver().openFileDescriptor(mImageUri, "r");
        } catch (FileNotFoundException fnfe)
        {
            Log.w(this, fnfe);
            return;
        } catch (NullPointerException npe) {
            Log.w(this, npe);
            try {
                ErrorDialog.newDialog(mApplicationContext, "Kein Foto", "Es wurde kein Foto gewählt.").show();
            } catch (Exception e) {
                AppCenterUtil.reportCaughtExceptionSilently(e);
            }
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the image bounds into options, so no pixel memory is allocated while
        // reading the descriptor.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, options);
        try {
            // A failure to close is only logged, and the send still goes ahead.
            parcelFileDescriptor.close();
        } catch (IOException ioe) {
            Log.w(this, ioe);
        }

        mImageUri = getView().getImageUri();
        String pictureDescription = getView().getPictureDescription();

        int pictureScale = SCALE_MAXIMUM;
        mRegisteredSendPictureMessageDelegate.sendPictureMessage(mImageUri, pictureDescription, pictureScale);
    }

    protected void onAddPictureClick() {
        // The view's context is cast to Activity, so the view must sit in an Activity context for
        // the bottom sheet to open.
        BottomSheet.Builder builder = new BottomSheet.Builder((android.app.Activity) getView().getContext())
                .title(R.string.oeamtclib__photo_chooser_title)
                .sheet(R.menu.oeamtclib__photo_chooser_bottomsheet)
                .listener((dialog, which) ->
                {
                    if (which == R.id.oeamtclib__photo_chooser_take_new_image_menuyentry) {
                        handleTakePhotoItemClick();
                    } else if (which == R.id.oeamtclib__photo_chooser_pick_existing_image_menuyentry) {
                        handlePickPhotoFromGalleryItemClick();
                    }
                });
        builder.show();
    }

    private void handleTakePhotoItemClick() {
        // Below Android 11 the camera output file needs WRITE_EXTERNAL_STORAGE; from Android 11
        // on, the photo is taken without checking it.
        if (isOlderThanAndroid11())
        {
            if (isWriteExternalStoragePermissionGranted())
            {
                takePhoto();
            } else
            {
                requestExternalStoragePermissionAndHandleResult();
            }
        } else
        {
            takePhoto();
        }
    }

    private boolean isOlderThanAndroid11() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R; // R is Android 11
    }

    private boolean isWriteExternalStoragePermissionGranted() {
        return mPermissionController.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestExternalStoragePermissionAndHandleResult() {
        // The result arrives later in handleRequestPermissionResult, not on return from this call.
        mPermissionController.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, this::handleRequestPermissionResult);
    }

    private void handleRequestPermissionResult(final String permission, final int result) {
        // On denial, a full app posts the storage-permission dialog to the view's queue, and skips
        // it if no view is attached. An instant app falls back to the in-app camera fragment.
        if (isPermissionGranted(permission, result)) {
            takePhoto();
        } else {
            if (!InstantApps.isInstantApp(mApplicationContext)) {
                if (getView() != null)
                {
                    getView().post(() -> mNavigationController.showDialogFragment(PermissionNeededDialog.newStorageForPicturePermissionInstance(), "live_status_sendpicture_storagepermission_needed_dialog_tag"));
                }
            } else {
                showInstantAppCameraFragment();
            }
        }
    }

    private boolean isPermissionGranted(final String permission, final int result) {
        // Only a granted WRITE_EXTERNAL_STORAGE result counts; a grant for any other permission is
        // handled as a denial.
        return Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission) && result == PackageManager.PERMISSION_GRANTED;
    }

    private void takePhoto() {
        // Instant apps use the in-app camera fragment instead of an external camera intent.
        if (!InstantApps.isInstantApp(mApplicationContext)) {
            startIntentForTakingPicture();
        } else {
            showInstantAppCameraFragment();
        }
    }

    private void handlePickPhotoFromGalleryItemClick() {
        if (!InstantApps.isInstantApp(mApplicationContext)) {
            // A full app launches an image picker over external media; an instant app is offered
            // the full-app install dialog instead.
            Intent pictureIntent = new Intent(Intent.ACTION_PICK);
            pictureIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            mNavigationController.startActivityForResult(pictureIntent, (resultCode, resultIntent) ->
            {
                // Only RESULT_OK replaces mImageUri; on any other result the view is still
                // refreshed, with whatever mImageUri already holds.
                if (resultCode == Activity.RESULT_OK) {
                    mImageUri = resultIntent.getData();
                }
                updateViewImageUri();
            });
        } else {
            InstallFullAppDialog installFullAppDialog = InstallFullAppDialog.newInstance();
            mNavigationController.showDialogFragment(installFullAppDialog, "sInstallFullApp");
        }
    }

    private void startIntentForTakingPicture() {
        // When no output file can be made, the method returns without launching the camera.
        File mediaFile = FileAccess.getOutputMediaFile(LIVE_STATUS_SEND_PICTURE_IMAGE_DIRECTORY, mApplicationContext);
        if (mediaFile != null) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String packageName = mApplicationContext.getPackageName();
            // The authority is the package name plus ".fileprovider", for example
            // "<package>.fileprovider". It has to match a FileProvider declared by the app, or
            // getUriForFile fails.
            Uri mediaUri = FileProvider.getUriForFile(mApplicationContext, packageName + ".fileprovider", mediaFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mediaUri);
            mNavigationController.startActivityForResult(cameraIntent, (resultCode, resultIntent) ->
            {
                // The camera writes into mediaUri itself, so the result intent is ignored. Unlike
                // the gallery path, a non-OK result leaves the view untouched.
                if (resultCode == Activity.RESULT_OK) {
                    mImageUri = mediaUri;
                    updateViewImageUri();
                }
            });
        }
    }

    private void updateViewImageUri() {
        if (getView() != null) {
            getView().setImageURI(mImageUri);
        }
    }

    /**
     * Shows an image without storing it in mImageUri, so onLoad will not restore it; a send still
     * picks it up from the view.
     */
    public void updateInstantImageUri(Uri imageUri) {
        if (getView() != null) {
            getView().setImageURI(imageUri);
        }
    }

    private void showInstantAppCameraFragment() {
        // Replaces the content with the in-app camera fragment. Instant apps reach this both when
        // taking a photo and after a storage-permission denial.
        mNavigationController.setContentFragment(new ContentFragmentInfoImpl("sAssistanceCallCallbackFragment",
                new LiveStatusCameraFragment.LiveStatusCameraFragmentNavigationControllerDelegate(), true));
    }

    // region: abstract delegate
    public interface SendPictureMessageDelegate {
        /**
         * Called once per send, with the view's URI and description and a scale of SCALE_MAXIMUM.
         */
        void sendPictureMessage(Uri imageUri, String pictureDescription, int pictureScale);
    }
    // endregion

    @IntDef({
            // Restricts ints annotated with LiveStatusPictureScaleValue to SCALE_MAXIMUM.
            SCALE_MAXIMUM})
    public @interface LiveStatusPictureScaleValue {
    }
}
