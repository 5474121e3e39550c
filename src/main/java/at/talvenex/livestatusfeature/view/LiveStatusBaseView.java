/*
 * A CoordinatorLayout screen that lists live-status messages and slides in one action sheet at a
 * time (text, photo, location or contact) from the bottom. An icon click records the sheet type
 * and passes a newly built sheet view to presentAsBottomSheet, which attaches it with a new
 * BottomSheetBehavior and expands it after layout; collapsing the sheet removes it and clears the
 * type. The type and sheet state are parcelled in SavedState so that onRestoreInstanceState can
 * rebuild the same sheet. A presenter fetched from the context is attached and detached with the
 * window, and reloadMessageView fills the list from the AssistanceEngine live status.
 */
package at.talvenex.livestatusfeature.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import at.talvenex.baseassistance.backend.assistance.AssistanceEngine;
import at.talvenex.baseassistance.backend.models.live_status.AssistanceLiveStatusGsonResponse;
import at.talvenex.livestatusfeature.LiveStatusMessagesAdapter;
import at.talvenex.livestatusfeature.R;
import at.talvenex.livestatusfeature.sheets.LiveStatusSendContactView;
import at.talvenex.livestatusfeature.sheets.LiveStatusSendLocationView;
import at.talvenex.livestatusfeature.sheets.LiveStatusSendPictureView;
import at.talvenex.livestatusfeature.sheets.LiveStatusSendTextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class LiveStatusBaseView extends CoordinatorLayout {

    /**
     * Sheet type codes. The current code is kept in mBottomSheetType and parcelled so that a
     * restore knows which sheet view to rebuild; -1 means no sheet is open.
     */
    public static final int BOTTOMSHEET_TYPE_UNDEFINDED = -1;
    public static final int BOTTOMSHEET_TYPE_TEXT = 1;
    public static final int BOTTOMSHEET_TYPE_PHOTO = 2;
    public static final int BOTTOMSHEET_TYPE_LOCATION = 3;
    public static final int BOTTOMSHEET_TYPE_CONTACT = 4;
    /**
     * Looked up from the context by class name in init. It may be null, and then window attach and
     * detach and the info button do nothing.
     */
    private LiveStatusBaseViewPresenter mPresenter;
    private ImageView vSendLocationImageView;
    private ImageView vSendTextImageView;
    private ImageView vSendPhotoImageView;
    private Button vInfoToolsButton;
    private ListView vListView;
    private LiveStatusMessagesAdapter mLiveStatusMessagesAdapter;

    private int mBottomSheetType = BOTTOMSHEET_TYPE_UNDEFINDED;
    private View.OnClickListener mOnDismissButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // STATE_COLLAPSED is the same state dismissBottomSheet sets, so the collapse callback
            // removes the sheet.
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    };
    /**
     * Replaced by a new instance each time a sheet is presented. Until then this one is set on no
     * view, so getBottomSheetState and dismissBottomSheet act on it alone.
     */
    private BottomSheetBehavior mBottomSheetBehavior = new BottomSheetBehavior<>();
    /**
     * False while a sheet is added, so further icon clicks and restores add no second sheet. The
     * collapse callback sets it back to true.
     */
    private boolean shouldOpenBottomSheet = true;

    public LiveStatusBaseView(Context context) {
        this(context, null);
    }

    public LiveStatusBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveStatusBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach and detach are paired so that the presenter holds this view only while it is in a
        // window.
        if (mPresenter == null) {
            return;
        }
        mPresenter.takeView(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mPresenter == null) {
            return;
        }
        mPresenter.dropView(this);
    }

    public int getBottomSheetState() {
        return mBottomSheetBehavior.getState();
    }

    // region initialise LiveStatusBaseView instance
    private void init() {
        // The context must provide the presenter as a system service under the presenter's class
        // name; for a name it does not know, getSystemService yields null.
        mPresenter = ((LiveStatusBaseViewPresenter) getContext().getSystemService(LiveStatusBaseViewPresenter.class.getName()));
        LayoutInflater.from(getContext()).inflate(R.layout.assistance__live_status_base_view_layout, this, true);
        // Called directly because the layout is inflated in code, so the child views are looked up
        // here before initializeListeners uses them.
        onFinishInflate();
        initializeListeners();
    }

    /**
     * Initializes click listeners for buttons on Live Status screen.
     */
    private void initializeListeners() {
        // Each icon records its type before presenting, so a state save while the sheet is open
        // can rebuild the same kind of sheet.
        vSendLocationImageView.setOnClickListener(view -> {
            mBottomSheetType = BOTTOMSHEET_TYPE_LOCATION;
            presentAsBottomSheet(createSendLocationView());
        });

        vSendTextImageView.setOnClickListener(view -> {
            mBottomSheetType = BOTTOMSHEET_TYPE_TEXT;
            presentAsBottomSheet(createSendTextView());
        });

        vSendPhotoImageView.setOnClickListener(view -> {
            mBottomSheetType = BOTTOMSHEET_TYPE_PHOTO;
            presentAsBottomSheet(createSendPictureView());
        });

        vInfoToolsButton.setOnClickListener(view -> {
            if (mPresenter != null) {
                mPresenter.openInfoAndTools();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        vSendLocationImageView = (ImageView) findViewById(R.id.live_status_send_location_image_view);
        vSendTextImageView = (ImageView) findViewById(R.id.live_status_send_text_image_view);
        vSendPhotoImageView = (ImageView) findViewById(R.id.live_status_send_photo_image_view);
        vInfoToolsButton = (Button) findViewById(R.id.live_status_info_tools_button);
        vListView = (ListView) findViewById(R.id.live_status_listview);
    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState savedState = new SavedState(super.onSaveInstanceState());
        // The behavior's current state and the sheet type are stored next to the parent state;
        // SavedState fixes the order in which they are parcelled.
        savedState.mBottomSheetState = mBottomSheetBehavior.getState();
        savedState.mBottomSheetType = mBottomSheetType;
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Assumes the state came from onSaveInstanceState above; any other Parcelable fails this
        // cast.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.mSuperState);
        // BottomSheetBehavior.setState rejects the transient dragging and settling states, so a
        // state saved in the middle of a gesture is not reapplied.
        if (savedState.mBottomSheetState != BottomSheetBehavior.STATE_DRAGGING
                && savedState.mBottomSheetState != BottomSheetBehavior.STATE_SETTLING) {
            mBottomSheetBehavior.setState(savedState.mBottomSheetState);
        }
        mBottomSheetType = savedState.mBottomSheetType;
        View bottomSheetView = null;
        // Example: a saved type of 3 rebuilds the location sheet. A type of -1, or any value not
        // listed, leaves the view null, so presentAsBottomSheet returns without adding anything.
        switch (mBottomSheetType) {
            case BOTTOMSHEET_TYPE_CONTACT:
                bottomSheetView = createSendContactView();
                break;
            case BOTTOMSHEET_TYPE_LOCATION:
                bottomSheetView = createSendLocationView();
                break;
            case BOTTOMSHEET_TYPE_PHOTO:
                bottomSheetView = createSendPictureView();
                break;
            case BOTTOMSHEET_TYPE_TEXT:
                bottomSheetView = createSendTextView();
                break;
        }
        // Unless a sheet is already showing, presentAsBottomSheet installs a new behavior and
        // posts expansion, so the rebuilt sheet opens expanded.
        presentAsBottomSheet(bottomSheetView);
    }
    // endregion

    // region Helper methods
    private LiveStatusSendTextView createSendTextView() {

        LiveStatusSendTextView liveStatusSendTextView = new LiveStatusSendTextView(getContext());
        // Each sheet gets a fixed id because Android saves and restores view state only for views
        // that have ids.
        liveStatusSendTextView.setId(R.id.livestatus__send_text_view_id);
        liveStatusSendTextView.setOnDismissButtonClickedListener(mOnDismissButtonClickListener);
        return liveStatusSendTextView;
    }

    private LiveStatusSendLocationView createSendLocationView() {
        LiveStatusSendLocationView liveStatusSendLocationView = new LiveStatusSendLocationView(getContext());
        liveStatusSendLocationView.setId(R.id.livestatus__send_location_view_id);
        liveStatusSendLocationView.setOnDismissButtonClickedListener(mOnDismissButtonClickListener);
        return liveStatusSendLocationView;
    }

    private LiveStatusSendPictureView createSendPictureView() {
        LiveStatusSendPictureView liveStatusSendPictureView = new LiveStatusSendPictureView(getContext());
        liveStatusSendPictureView.setId(R.id.livestatus__send_picture_view_id);
        liveStatusSendPictureView.setOnDismissButtonClickedListener(mOnDismissButtonClickListener);
        return liveStatusSendPictureView;
    }

    private LiveStatusSendContactView createSendContactView() {
        LiveStatusSendContactView liveStatusSendContactView = new LiveStatusSendContactView(getContext());
        liveStatusSendContactView.setId(R.id.livestatus__send_contact_view_id);
        liveStatusSendContactView.setOnDismissButtonClickedListener(mOnDismissButtonClickListener);
        return liveStatusSendContactView;
    }
    // endregion

    /**
     * Shows the given view as a bottom sheet.
     *
     * @param bottomSheetView The view to present.
     */
    protected void presentAsBottomSheet(View bottomSheetView) {
        // A null view (no type) or an already open sheet makes this call a no-op.
        if (bottomSheetView == null || !shouldOpenBottomSheet) {
            return;
        }
        // A new behavior for each sheet ties the collapse callback and the posted expansion to
        // this sheet's view.
        mBottomSheetBehavior = new BottomSheetBehavior<>();
        mBottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                // Collapsed counts as closed: the sheet is removed rather than left peeking, and
                // the type and flag are reset so the next icon click can open a sheet.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    removeView(view);
                    mBottomSheetType = BOTTOMSHEET_TYPE_UNDEFINDED;
                    shouldOpenBottomSheet = true;
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {

            }
        });
        // Full width and the height of its content. Setting the behavior in the layout params
        // makes the CoordinatorLayout drive the sheet.
        CoordinatorLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setBehavior(mBottomSheetBehavior);
        bottomSheetView.setLayoutParams(layoutParams);
        addView(bottomSheetView);
        shouldOpenBottomSheet = false;
        (LiveStatusBaseView.this).post(new Runnable() {
            @Override
            public void run() {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
    }

    public void dismissBottomSheet() {
        // Starts the collapse, which the callback in presentAsBottomSheet turns into removal of
        // the sheet.
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public void reloadMessageView(Bundle savedInstanceState) {
        // The adapter is created once, with the first savedInstanceState; later calls only replace
        // its messages.
        if (mLiveStatusMessagesAdapter == null) {
            mLiveStatusMessagesAdapter = new LiveStatusMessagesAdapter(getContext(), mPresenter, savedInstanceState);
        }
        AssistanceLiveStatusGsonResponse.AssistanceLiveStatus liveStatus = AssistanceEngine.getInstance().getLiveStatus();
        // A missing live status or message list is shown as an empty list, which lets the empty
        // view appear.
        if (liveStatus != null && liveStatus.liveStatusMessages != null) {
            mLiveStatusMessagesAdapter.setLiveStatusMessages(liveStatus.liveStatusMessages);
        } else {
            mLiveStatusMessagesAdapter.setLiveStatusMessages(new ArrayList<>());
        }
        vListView.setAdapter(mLiveStatusMessagesAdapter);
        vListView.setEmptyView(findViewById(R.id.live_status_empty_view));
        // Posted so that the selection is set after the list has its new data. Selecting getCount,
        // one past the last index, scrolls to the end of the list.
        vListView.post(() -> vListView.setSelection(mLiveStatusMessagesAdapter.getCount()));
    }

    /**
     * Source-only annotation that lists the valid sheet type codes, so lint can check ints
     * annotated with it.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({BOTTOMSHEET_TYPE_UNDEFINDED, BOTTOMSHEET_TYPE_TEXT, BOTTOMSHEET_TYPE_PHOTO, BOTTOMSHEET_TYPE_LOCATION, BOTTOMSHEET_TYPE_CONTACT})
    public @interface BottomSheetType {
    }

    /**
     * Parcels the parent state and the two sheet ints. The parent state travels in mSuperState
     * rather than through BaseSavedState, which is given EMPTY_STATE.
     */
    static class SavedState extends BaseSavedState {

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        /**
         * Parcelable instance of our BaseView's super state
         */
        Parcelable mSuperState;
        int mBottomSheetState;
        int mBottomSheetType;

        public SavedState(Parcelable superState) {
            super(EMPTY_STATE);
            mSuperState = superState;
        }

        SavedState(Parcel in) {
            super(in);
            // Reads in the same order that writeToParcel writes: parent state, sheet state, sheet
            // type. A change to one side needs the same change on the other.
            mSuperState = in.readParcelable(CoordinatorLayout.SavedState.class.getClassLoader());
            mBottomSheetState = in.readInt();
            mBottomSheetType = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(mSuperState, flags);
            dest.writeInt(this.mBottomSheetState);
            dest.writeInt(this.mBottomSheetType);
        }
    }
}
