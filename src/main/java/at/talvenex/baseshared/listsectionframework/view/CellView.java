/*
 * A list row view that inflates a fixed layout and shows a ListCell's title, with an optional
 * icon, subtitle and progress bar container. Every constructor runs init, which inflates into this
 * view and calls onFinishInflate to find the child views, record the subtitle's inflated styling
 * and set the content container's left margin. setModel stores the cell and resets the row to
 * title only, hiding icon and subtitle, so showIcon and showSubTitle have to be called after each
 * setModel. showIcon and alignContentWithSectionTitle both set the container's left margin, so
 * whichever runs later wins.
 */
package at.talvenex.baseshared.listsectionframework.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import at.talvenex.baseshared.R;
import at.talvenex.baseshared.listsectionframework.model.CellModelHolder;
import at.talvenex.baseshared.listsectionframework.model.ListCell;

public class CellView extends RelativeLayout implements CellModelHolder {
    // Views
    protected RelativeLayout vCell;
    /**
     * These fields and vCell are looked up in onFinishInflate; methods that use them without a
     * null check expect the layout to provide them.
     */
    protected RelativeLayout vCellContent;
    protected RelativeLayout vCellContentContainer;
    protected TextView vTitle;
    protected TextView vSubTitle;
    protected ImageView vIcon;
    protected FrameLayout vProgressBarContainer;

    // Members
    private ListCell mModel;
    /**
     * These hold the subtitle's styling as inflated. showSubTitle restores them before applying an
     * alignment, so italic styling from an earlier call does not linger on a recycled row.
     */
    private Typeface mSubTitleTypeface;
    private ColorStateList mSubTitleTextColors;
    /**
     * Stored in pixels, as getTextSize returns them, which is why showSubTitle restores the size
     * with COMPLEX_UNIT_PX.
     */
    private float mSubTitleTextSize;
    private int mSubTitlePaddingLeft, mSubTitlePaddingTop, mSubTitlePaddingRight, mSubTitlePaddingBottom;

    // Constructors
    public CellView(Context context) {
        super(context);
        init();
    }

    public CellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CellView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        // Inflating into this view adds the layout's children. onFinishInflate is then called
        // directly so the lookups run in every constructor.
        inflate(getContext(), R.layout.list_section__cell_view, this);
        onFinishInflate();
    }

    // Overwrites
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        vCell = findViewById(R.id.list_section__cell);
        vCellContent = findViewById(R.id.list_section__cell_content);
        vCellContentContainer = findViewById(R.id.list_section__cell_content_container);
        vTitle = findViewById(R.id.list_section__cell_title);
        vSubTitle = findViewById(R.id.list_section__cell_subtitle);
        vIcon = findViewById(R.id.list_section__cell_icon);
        vProgressBarContainer = findViewById(R.id.list_section__cell_progressbar_container);
        // Captured only if a subtitle exists; otherwise showSubTitle returns before using these
        // fields.
        if (vSubTitle != null) {
            mSubTitleTypeface = vSubTitle.getTypeface();
            mSubTitleTextColors = vSubTitle.getTextColors();
            mSubTitleTextSize = vSubTitle.getTextSize();
            mSubTitlePaddingLeft = vSubTitle.getPaddingLeft();
            mSubTitlePaddingTop = vSubTitle.getPaddingTop();
            mSubTitlePaddingRight = vSubTitle.getPaddingRight();
            mSubTitlePaddingBottom = vSubTitle.getPaddingBottom();
        }

        onSetLayoutParams();
    }

    // Cell model holder implementation
    @Override
    public ListCell getModel() {
        return mModel;
    }

    @Override
    public void setModel(ListCell cell) {
        mModel = cell;
        updateAccordingToModel();
    }

    // Helpers
    private void onSetLayoutParams() {
        // The container must have RelativeLayout parameters; showIcon with no icon restores this
        // same margin.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vCellContentContainer.getLayoutParams();
        layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.oeamtclib__horizontal_top_level_margin);
        vCellContentContainer.setLayoutParams(layoutParams);
    }

    /**
     * Display icon, change position and layout of content to be aligned with icon.
     *
     * @param icon Resource id, <=0 means no icon is shown
     */
    public void showIcon(@DrawableRes int icon, IconSize size) {
        // Zero or negative means no icon: the container gets its top-level margin back, the icon
        // is hidden and size is not read.
        if (icon <= 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vCellContentContainer.getLayoutParams();
            layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.oeamtclib__horizontal_top_level_margin);
            vCellContentContainer.setLayoutParams(layoutParams);

            vIcon.setVisibility(GONE);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vCellContentContainer.getLayoutParams();
            // The icon now supplies the left spacing, so the container's own margin drops to 0.
            layoutParams.leftMargin = 0;
            vCellContentContainer.setLayoutParams(layoutParams);

            vIcon.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams iconLayoutParams = (RelativeLayout.LayoutParams) vIcon.getLayoutParams();
            // size must be non-null here, since a switch on a null enum throws
            // NullPointerException. Width and height share one dimension, so the icon is square.
            switch (size) {
                case SMALL:
                    iconLayoutParams.width = (int) getResources().getDimension(R.dimen.oeamtclib__left_side_small_icon_size);
                    iconLayoutParams.height = (int) getResources().getDimension(R.dimen.oeamtclib__left_side_small_icon_size);
                    iconLayoutParams.rightMargin = (int) getResources().getDimension(R.dimen.oeamtclib__left_side_small_icon_right_margin);
                    vIcon.setLayoutParams(iconLayoutParams);
                    break;
                case BIG:
                    iconLayoutParams.width = (int) getResources().getDimension(R.dimen.oeamtclib__left_side_big_icon_size);
                    iconLayoutParams.height = (int) getResources().getDimension(R.dimen.oeamtclib__left_side_big_icon_size);
                    iconLayoutParams.rightMargin = (int) getResources().getDimension(R.dimen.oeamtclib__left_side_big_icon_right_margin);
                    vIcon.setLayoutParams(iconLayoutParams);
                    break;
                default:
                    break;
            }
            vIcon.setImageResource(icon);
        }
    }

    public void showIcon(String icon, IconSize size) {
        int iconInt = 0;
        // getIdentifier yields 0 when no drawable has that name, so a null or unknown name hides
        // the icon.
        if (icon != null) iconInt = getResources().getIdentifier(icon, "drawable", getContext().getPackageName());
        showIcon(iconInt, size);
    }

    /**
     * Display subTitle in new line, change layout of title.
     *
     * @param subTitle <code>null</code> means no subtitle is shown
     */
    public void showSubTitle(String subTitle, SubtitleAlignment alignment) {
        // Returns without any change when the layout lacks the title or the subtitle.
        if (vTitle == null || vSubTitle == null) return;

        if (subTitle == null) {
            vSubTitle.setVisibility(GONE);
        } else {
            vSubTitle.setVisibility(VISIBLE);
            // Fresh params on each call, so layout rules from an earlier alignment do not carry
            // over. Typeface, color, size and padding are reset to the layout's values.
            RelativeLayout.LayoutParams subTitleLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            vSubTitle.setTypeface(mSubTitleTypeface);
            vSubTitle.setTextColor(mSubTitleTextColors);
            vSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSubTitleTextSize);
            vSubTitle.setPadding(mSubTitlePaddingLeft, mSubTitlePaddingTop, mSubTitlePaddingRight, mSubTitlePaddingBottom);

            // alignment must be non-null, as a switch on a null enum throws.
            switch (alignment) {
                case BELOW_TITLE_ITALIC:
                    // Overrides the restored styling. The 4 dp top padding is converted to pixels
                    // by display density, for example 8 px at density 2.0, and the other three
                    // sides become 0.
                    vSubTitle.setTypeface(null, Typeface.ITALIC);
                    vSubTitle.setTextColor(Color.BLACK);
                    vSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    int paddingTopInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
                    vSubTitle.setPadding(0, paddingTopInPixels,0,0);
                    subTitleLayoutParams.addRule(RelativeLayout.BELOW, vTitle.getId());
                    break;
                case RIGHT_OF_TITLE:
                    // Places the subtitle beside the title with a fixed gap, with bottom edges
                    // aligned.
                    subTitleLayoutParams.leftMargin = (int) this.getResources().getDimension(R.dimen.oeamtclib__titlesubtitle_horizontal_distance);
                    subTitleLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, vTitle.getId());
                    subTitleLayoutParams.addRule(RelativeLayout.RIGHT_OF, vTitle.getId());
                    break;
                // BELOW_TITLE keeps the layout's styling and only stacks the subtitle under the
                // title.
                case BELOW_TITLE:
                default:
                    subTitleLayoutParams.addRule(RelativeLayout.BELOW, vTitle.getId());
                    break;
            }

            vSubTitle.setLayoutParams(subTitleLayoutParams);
            vSubTitle.setText(subTitle);
        }
    }

    private void updateAccordingToModel() {
        // A null model or a null title hides the whole row, not only the title.
        if (mModel == null || mModel.getTitle() == null) {
            vTitle.setVisibility(GONE);
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // Icon and subtitle are hidden on each bind that has a title, so a recycled row does
            // not keep a previous cell's icon or subtitle.
            vIcon.setVisibility(GONE);
            vSubTitle.setVisibility(GONE);
            vTitle.setVisibility(VISIBLE);
            vTitle.setText(mModel.getTitle());
        }
    }

    /**
     * Changes visibility only; the layout must provide the progress bar container.
     */
    public void showProgressBar() {
        vProgressBarContainer.setVisibility(VISIBLE);
    }

    public void dismissProgressBar() {
        vProgressBarContainer.setVisibility(GONE);
    }

    public void alignContentWithSectionTitle() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vCellContentContainer.getLayoutParams();
        // Uses the app bar title alignment instead of the top-level margin; a later showIcon call
        // replaces it.
        layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.oeamtclib__left_side_appbar_title_alignment);
        vCellContentContainer.setLayoutParams(layoutParams);
    }

    // Helper definitions
    public enum IconSize {
        /**
         * Selects which set of dimensions showIcon applies.
         */
        SMALL, BIG
    }

    public enum SubtitleAlignment {
        /**
         * Each value sets different layout rules in showSubTitle.
         */
        RIGHT_OF_TITLE, BELOW_TITLE, BELOW_TITLE_ITALIC
    }
}
