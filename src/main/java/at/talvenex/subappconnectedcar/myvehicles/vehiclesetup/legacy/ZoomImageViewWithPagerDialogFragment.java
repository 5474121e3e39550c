/*
 * Full-screen dialog that shows a list of images in a swipeable pager of zoomable photo views,
 * starting at the selected image and closing on the close icon. The caller passes the URLs and the
 * selected URL through setUrls before the dialog is created. onCreateDialog inflates the layout
 * and calls setupViewPager, which builds one view per URL and loads each with Picasso. The URL
 * list, selected URL and page index are saved in onSaveInstanceState and restored in onCreate,
 * which runs before onCreateDialog, so a recreated dialog rebuilds the same pager.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.views.activityindicatorview.CirclePageIndicator;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ZoomImageViewWithPagerDialogFragment extends DialogFragment {

  private PhotoViewPlaceHolderAdapter mPhotoViewPlaceHolderAdapter;

  private ViewPager vViewPagerImageHolder;
  private CirclePageIndicator vCirclePageIndicator;

  private ImageView vImageViewClose;

  private PhotoViewAttacher mAttacher;

  private List<String> mUrls;
  /**
   * Index of the page to open; it is recomputed from mSelectedUrl whenever the pager is set up and
   * is saved across recreation.
   */
  private int mSelectedPage;
  private String mSelectedUrl;

  private static final String SELECTED_PAGE_KEY = "SELECTED_PAGE_KEY";
  private static final String SELECTED_URL_KEY = "SELECTED_URL_KEY";
  private static final String ALL_URLS_KEY = "ALL_URLS_KEY";

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (savedInstanceState != null) {

      if (savedInstanceState.containsKey(SELECTED_PAGE_KEY)) {
        mSelectedPage = savedInstanceState.getInt(SELECTED_PAGE_KEY);
      }

      if (savedInstanceState.containsKey(SELECTED_URL_KEY)) {
        mSelectedUrl = savedInstanceState.getString(SELECTED_URL_KEY);
      }

      if (savedInstanceState.containsKey(ALL_URLS_KEY)) {
        mUrls = (List<String>) savedInstanceState.getSerializable(ALL_URLS_KEY);
      }
    }
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Use the Builder class for convenient dialog construction
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    // Get the layout inflater
    LayoutInflater inflater = getActivity().getLayoutInflater();
    View view = inflater.inflate(R.layout.connectedcar_zoom_imageview_pager_fragment_layout, null);

    vViewPagerImageHolder = (ViewPager) view.findViewById(R.id.viewpager_image_holder);
    vCirclePageIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
    vImageViewClose = (ImageView) view.findViewById(R.id.imageview_close);

    vImageViewClose.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dismiss();
      }
    });

    setupViewPager();

    builder.setView(view);
    return builder.create();
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt(SELECTED_PAGE_KEY, mSelectedPage);
    outState.putString(SELECTED_URL_KEY, mSelectedUrl);
    // The cast needs the list from setUrls to be Serializable, such as an ArrayList; any other
    // List type throws ClassCastException here.
    outState.putSerializable(ALL_URLS_KEY, (Serializable) mUrls);
  }

  private void setupViewPager() {

    // If either value is missing, the pager gets no adapter and stays empty.
    if (mUrls != null && mSelectedUrl != null) {

      // The dot indicator is shown only for two or more images.
      if (mUrls.size() > 1) {
        vCirclePageIndicator.setVisibility(View.VISIBLE);
      } else {
        vCirclePageIndicator.setVisibility(View.GONE);
      }

      List<PhotoView> photoViewList = new ArrayList<PhotoView>();
      for (String url : mUrls) {
        // Example: URLs [a, b, c] with b selected give mSelectedPage 1. With duplicates, indexOf
        // picks the first match. If the selected URL is missing from the list, the previous or
        // restored index is kept.
        if (mSelectedUrl.equals(url)) {
          mSelectedPage = mUrls.indexOf(mSelectedUrl);
        }
        photoViewList.add(getPhotoViewWithLoadedData(url));
      }
      setPlaceHolderAdapter(photoViewList);
      setAdapterOnViewPager();
    }
  }

  private void setPlaceHolderAdapter(List<PhotoView> photoViewList) {
    mPhotoViewPlaceHolderAdapter = new PhotoViewPlaceHolderAdapter(photoViewList);
  }

  private void setAdapterOnViewPager() {
    vViewPagerImageHolder.setAdapter(mPhotoViewPlaceHolderAdapter);
    vViewPagerImageHolder.setCurrentItem(mSelectedPage);
    vCirclePageIndicator.setViewPager(vViewPagerImageHolder);
  }

  /**
   * Takes effect only if called before onCreateDialog, the only place the pager is built.
   */
  public void setUrls(List<String> urls, String selectedUrl) {
    mUrls = urls;
    mSelectedUrl = selectedUrl;
  }

  private PhotoView getPhotoViewWithLoadedData(String url) {

    PhotoView photoView = new PhotoView(getContext());
    photoView.setAdjustViewBounds(true);
    // A path to an existing local file is loaded as a file; anything else is handed to Picasso as
    // a URL string.
    if (new File(url).exists()) {
      Picasso.get().load(new File(url)).into(photoView);
    } else {
      Picasso.get().load(url).into(photoView);
    }
    mAttacher = new PhotoViewAttacher(photoView);
    return photoView;
  }

  // Let the dialog fill the whole screen
  @Override public void onResume() {
    // Window attributes of the dialog
    WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
    // Set the width and height
    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    params.height = ViewGroup.LayoutParams.MATCH_PARENT;

    getDialog().getWindow().setAttributes(params);
    // Call super onResume after sizing
    super.onResume();
  }
}
