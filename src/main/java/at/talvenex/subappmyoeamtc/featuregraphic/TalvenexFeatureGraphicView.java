/*
 * Header view that shows either a logged-in state or a logged-out state. Logged in, it shows the
 * user's name, the image in colour and a yellow gradient. Logged out, it shows a greyed image, a
 * white gradient and texts to log in or become a member. Construction inflates the layout and
 * wires every tap to a presenter delegate set through setPresenterDelegate. The delegate also
 * hears takeView and dropView as the view attaches and detaches. setUser picks the state from
 * whether a user is present.
 */
package at.talvenex.subappmyoeamtc.featuregraphic;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import at.talvenex.core.user.User;
import at.talvenex.subappmyoeamtc.R;

import com.zalroto.common.utils.Strings;

public class TalvenexFeatureGraphicView extends FrameLayout {

    private ImageView vFeatureGraphic;
    private ImageButton vUserIcon;
    private ImageButton vClubcardIcon;
    private TextView vUserName;
    private TextView vEnterLoginText;
    private TextView vBecomeMemberText;
    private ViewGroup vLoggedInContainer;
    private ViewGroup vLoggedOutContainer;
    private ViewGroup vYellowGradient;
    private ViewGroup vWhiteGradient;

    private User mUser;
    /**
     * Saturation 0 gives a greyscale filter, built once in init and reused for every logged-out
     * update.
     */
    private ColorMatrixColorFilter mGreyColorFilter;
    private TalvenexFeatureGraphicViewPresenterDelegate mPresenterDelegate;

    public TalvenexFeatureGraphicView(Context context) {
        this(context, null);
    }

    public TalvenexFeatureGraphicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TalvenexFeatureGraphicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Builds the grey filter and inflates the layout with this view as root. It then calls
     * onFinishInflate directly, so the child lookups and click listeners exist as soon as
     * construction ends. They must exist before any setUser call touches the child views.
     */
    protected void init() {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0.0f);
        mGreyColorFilter = new ColorMatrixColorFilter(matrix);

        LayoutInflater.from(getContext()).inflate(R.layout.menu__feature_graphic_layout, this, true);

        onFinishInflate();
    }

    public void setPresenterDelegate(TalvenexFeatureGraphicViewPresenterDelegate presenterDelegate) {
        mPresenterDelegate = presenterDelegate;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        vUserName = (TextView) findViewById(R.id.menu__feature_graphic_username);
        vFeatureGraphic = (ImageView) findViewById(R.id.menu__image_feature_graphic);
        vLoggedInContainer = (ViewGroup) findViewById(R.id.menu__feature_graphic_loggedin_container);
        vLoggedOutContainer = (ViewGroup) findViewById(R.id.menu__feature_graphic_loggedout_container);
        vEnterLoginText = (TextView) findViewById(R.id.menu__loggedout_enter_settings_text);
        vBecomeMemberText = (TextView) findViewById(R.id.menu__loggedout_become_memeber_text);
        vYellowGradient = (ViewGroup) findViewById(R.id.menu__feature_graphic_yellow_gradient);
        vWhiteGradient = (ViewGroup) findViewById(R.id.menu__feature_graphic_white_gradient);
        vUserIcon = (ImageButton) findViewById(R.id.menu__user_icon);
        vClubcardIcon = (ImageButton) findViewById(R.id.menu__clubcard_icon);
        // Each listener checks the delegate at tap time, so taps made before setPresenterDelegate
        // are dropped instead of failing. The user icon and the name text both lead to
        // onUserIconClicked.
        vUserIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPresenterDelegate != null) {
                    mPresenterDelegate.onUserIconClicked();
                }
            }
        });
        vClubcardIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPresenterDelegate != null) {
                    mPresenterDelegate.onClubcardClicked(vClubcardIcon);
                }
            }
        });
        vEnterLoginText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPresenterDelegate != null) {
                    mPresenterDelegate.onEnterLogindataClicked();
                }
            }
        });
        vBecomeMemberText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPresenterDelegate != null) {
                    mPresenterDelegate.onBecomeMemberClicked();
                }
            }
        });
        vUserName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPresenterDelegate != null) {
                    mPresenterDelegate.onUserIconClicked();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a delegate that is already set at attach time receives takeView. Setting it later
        // gets no takeView until the next attach.
        if(mPresenterDelegate != null) {
            mPresenterDelegate.takeView(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(mPresenterDelegate != null) {
            mPresenterDelegate.dropView(this);
        }
    }

    public void setUser(User user) {
        mUser = user;
        updateViewAccordingToUser();
    }

    private void updateViewAccordingToUser() {
        if(mUser != null) {
            vLoggedOutContainer.setVisibility(View.GONE);
            vLoggedInContainer.setVisibility(View.VISIBLE);
            // A null or empty full name falls back to a fixed title, so the name field is never
            // blank when logged in.
            if(Strings.isNeitherNullNorEmpty(mUser.getFullNameWithTitle())) {
                vUserName.setText(mUser.getFullNameWithTitle());
            } else {
                vUserName.setText("Mein ÖAMTC");
            }
            // Clearing the filter restores the image's colours after an earlier logged-out update
            // greyed it.
            vFeatureGraphic.setColorFilter(null);
            vYellowGradient.setVisibility(View.VISIBLE);
            vWhiteGradient.setVisibility(View.GONE);
            if(mUser.getMembershipState() == User.UserMembershipState.ACTIVE_MEMBER) {
                vClubcardIcon.setVisibility(View.VISIBLE);
            } else  {
                // INVISIBLE keeps the icon's space, unlike GONE, so the layout around it stays put
                // between member and non-member states.
                vClubcardIcon.setVisibility(View.INVISIBLE);
            }

        } else {
            // This branch leaves the name text and the clubcard visibility untouched, so they keep
            // what the last logged-in update set.
            vLoggedInContainer.setVisibility(View.GONE);
            vLoggedOutContainer.setVisibility(View.VISIBLE);
            vFeatureGraphic.setColorFilter(mGreyColorFilter);
            vYellowGradient.setVisibility(View.GONE);
            vWhiteGradient.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the same button instance that is passed to onClubcardClicked.
     */
    public ImageButton getClubcardIcon() {
        return vClubcardIcon;
    }
}
