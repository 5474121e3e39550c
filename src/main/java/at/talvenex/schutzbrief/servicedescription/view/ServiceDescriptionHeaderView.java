/*
 * Header placed above the service list, showing an optional image and an optional title. The
 * layout is inflated in code and its subviews are bound right away. The setters then show or hide
 * each subview depending on the value they receive.
 */
package at.talvenex.schutzbrief.servicedescription.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import at.talvenex.schutzbrief.R;

public class ServiceDescriptionHeaderView extends FrameLayout {

    private ImageView vImageView;
    private TextView vTitle;

    public ServiceDescriptionHeaderView(Context context) {
        super(context);
        init();
    }

    public ServiceDescriptionHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ServiceDescriptionHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ServiceDescriptionHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.schutzbrief__servicedescription_header_view, this, true);
        // Called directly because the layout is inflated in code, so the subviews are bound before
        // any setter can run.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        vImageView = findViewById(R.id.service_details__image_view);
        vTitle = findViewById(R.id.service_details__title);
    }

    public void setImage(String image) {
        // A null image returns early and leaves the image view's visibility unchanged, whereas an
        // unknown name hides it.
        if (vImageView == null || image == null) {
            return;
        }

        int identifier = getResources().getIdentifier(image, "drawable", getContext().getPackageName());
        // getIdentifier returns 0 when no drawable has that name, so only a positive id counts as
        // found.
        if (identifier > 0) {
            vImageView.setVisibility(View.VISIBLE);
            vImageView.setImageResource(identifier);
        } else {
            vImageView.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        if (vTitle == null) {
            return;
        }

        // A null title hides the text view, so the layout does not keep an empty row.
        if (title != null) {
            vTitle.setVisibility(View.VISIBLE);
            vTitle.setText(title);
        } else {
            vTitle.setVisibility(View.GONE);
        }
    }
}
