package at.talvenex.subappfuel.details.sections;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import at.talvenex.poi.details.sections.POISectionView;
import at.talvenex.subappfuel.R;

/**
 * This view displays the E-Tankstellen Finder image; clicks on it are forwarded
 * to the listener set via {@link #setOnImageClickedListener(View.OnClickListener)}
 *
 */
public class ETankstellenFinderSectionView extends POISectionView {

    private final ImageView vImageView;
    /**
     * Null until set; clicks are then ignored. It can be replaced at any time, because the image's
     * listener reads this field on each click.
     */
    private View.OnClickListener onImageClickedListener;

    /**
     * Sets the onclick listener for the image view
     *
     * @param onImageClickedListener the listener of type {@link android.view.View.OnClickListener}
     */
    public void setOnImageClickedListener(View.OnClickListener onImageClickedListener) {
        this.onImageClickedListener = onImageClickedListener;
    }

    public ETankstellenFinderSectionView(Context context) {
        this(context, null);
    }

    public ETankstellenFinderSectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ETankstellenFinderSectionView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        // Attaches the layout to this view, so the findViewById call below searches the inflated
        // content.
        LayoutInflater.from(context).inflate(R.layout.poi_detail__e_tankstellen_finder_section, this, true);

        vImageView = (ImageView) findViewById(R.id.etankstellen_image);
        // The image keeps one fixed listener that delegates, so the outer listener can be set
        // before or after construction.
        vImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onImageClickedListener != null)
                    onImageClickedListener.onClick(v);

            }
        });
    }
}
