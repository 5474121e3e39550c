/*
 * Launches the camera preview contract once, when the fragment first gets its view, and receives a
 * small bitmap rather than a file written by the camera. The bitmap is written as a JPEG into the
 * cache folder, and its file URI is handed to the send-picture presenter found through the
 * PresenterCache system service. Whatever the outcome, the fragment then pops itself from the
 * navigation back stack, so while the camera is open it shows only an empty frame.
 */
package at.talvenex.livestatusfeature;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.livestatusfeature.sheets.LiveStatusSendPictureViewPresenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.inject.Inject;

/**
 * The instant app's camera: takes one picture in-app (no file provider needed), stores it in the
 * cache folder and hands its URI to the cached send-picture presenter, then goes back.
 */
public class LiveStatusCameraFragment extends Fragment {

    @Inject
    SharedNavigationController mNavigationController;

    private ActivityResultLauncher<Void> mTakePictureLauncher;

    /**
     * Lets the navigation controller create the fragment by tag: every tag yields a new
     * LiveStatusCameraFragment, and no preparation is needed.
     */
    public static class LiveStatusCameraFragmentNavigationControllerDelegate implements NavigationControllerDelegate {
        @Override
        public Fragment createNewFragment(String fragmentTag) {
            return new LiveStatusCameraFragment();
        }

        @Override
        public void onPrepareFragment(String fragmentTag, Fragment fragment) {
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection is skipped while the sub app has no component, which leaves
        // mNavigationController null; onPictureTaken then cannot go back.
        LiveStatusComponent component = LiveStatusSubApp.getComponent();
        if (component != null) {
            component.inject(this);
        }
        // The launcher must be registered in onCreate, before the fragment starts, so it is
        // created here and launched only later.
        mTakePictureLauncher = registerForActivityResult(new ActivityResultContracts.TakePicturePreview(), this::onPictureTaken);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A saved state means the fragment was re-created while the camera was open. The pending
        // result is delivered to the re-registered launcher, so launching again here would open a
        // second camera.
        if (savedInstanceState == null) {
            mTakePictureLauncher.launch(null);
        }
    }

    /**
     * The bitmap is null when the user cancels the camera; then nothing is stored and the fragment
     * just goes back.
     */
    private void onPictureTaken(Bitmap bitmap) {
        if (bitmap != null && getContext() != null) {
            Uri uri = store(bitmap);
            PresenterCache presenterCache = (PresenterCache) getContext().getSystemService(PresenterCache.class.getName());
            if (uri != null && presenterCache != null) {
                LiveStatusSendPictureViewPresenter presenter = presenterCache.getPresenter(LiveStatusSendPictureViewPresenter.class.getName());
                if (presenter != null) {
                    presenter.updateInstantImageUri(uri);
                }
            }
        }
        if (mNavigationController != null) {
            mNavigationController.popBackstack();
        }
    }

    private Uri store(Bitmap bitmap) {
        // The file name is fixed, so each picture overwrites the previous one, and an earlier URI
        // now shows the newest picture.
        File file = new File(requireContext().getCacheDir(), "livestatus_instant_picture.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 on the 0 to 100 JPEG scale. An IOException from opening or closing the
            // file yields null, and the caller then skips the presenter.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return Uri.fromFile(file);
        } catch (IOException e) {
            return null;
        }
    }
}
