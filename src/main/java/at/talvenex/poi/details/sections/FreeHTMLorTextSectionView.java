/*
 * Shows a titled section whose body is either plain text in a TextView or HTML in a WebView, plus
 * an optional image. setFreeText decides between the two body views by a regular expression, shows
 * only the chosen one and hides the other, while null hides both. The image view is made visible
 * only when setImage is called. A setup handler registered before setPOIModel receives this view
 * and the model so it can call these setters.
 */
package at.talvenex.poi.details.sections;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import at.talvenex.poi.R;
import at.talvenex.poi.poimodel.POIModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FreeHTMLorTextSectionView extends POISectionView {

    private final TextView mTitleTextView;
    private final WebView mWebview;
    private final ImageView mImageView;
    private final TextView mFreeTextTextView;
    private FreeHTMLorTextSectionViewSetupHandler mSetupHandler;

    public void setSetupHandler(FreeHTMLorTextSectionViewSetupHandler mSetupHandler) {
        this.mSetupHandler = mSetupHandler;
    }

    public FreeHTMLorTextSectionView(Context context) {
        this(context, null);
    }

    public FreeHTMLorTextSectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreeHTMLorTextSectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.poi_detail__free_html_text_section, this, true);
        mTitleTextView = (TextView) findViewById(R.id.poi_detail_free_html_text_section_title);
        mWebview = (WebView) findViewById(R.id.poi_detail_free_html_text_webview);
        mFreeTextTextView = (TextView) findViewById(R.id.poi_detail_free_html_text_section_freetext);
        mImageView = (ImageView) findViewById(R.id.poi_details_generic_detail_section_image);
        // LinkMovementMethod lets link spans in the plain-text view react to taps instead of being
        // plain styled text.
        mFreeTextTextView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    public void setImage(Drawable drawable) {
        // Visibility is set on every call; no method in this class hides the image again.
        mImageView.setVisibility(VISIBLE);
        mImageView.setImageDrawable(drawable);
    }

    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    /**
     * Exposes the inner view so callers can style it directly, beyond what the setters offer.
     */
    @SuppressWarnings("unused")
	public TextView getFreeText() {
        return mFreeTextTextView;
    }

    @SuppressWarnings("unused")
	public TextView getTitle() {
        return mTitleTextView;
    }

    public void setFreeText(String freeText) {

        if (freeText != null) {

            // The text counts as HTML when it contains a '<', at least one non-'>' character and
            // then a '>'; DOTALL lets .* span line breaks. For example "a <b>x</b>" matches, while
            // "a < b" (no closing '>') and "a <> b" (nothing between) do not.
            Pattern htmlPattern = Pattern.compile(".*\\<[^>]+>.*", Pattern.DOTALL);
            Matcher matcher = htmlPattern.matcher(freeText);
            if (matcher.matches()) {//The regular expression of HTML
                mFreeTextTextView.setVisibility(GONE);
                mWebview.setVisibility(VISIBLE);

                // Wraps the fragment in a full page that declares UTF-8 and fixes the body
                // background color, so the fragment needs no html or body tags of its own.
                String data = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"></head><body style=\"background-color:#FAFAFA;\">" + freeText + "</body></html>";
                // A null base URL and null history URL; the MIME type and encoding passed here
                // match the meta tag in the wrapper.
                mWebview.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);

            } else { //Plain text
                mWebview.setVisibility(GONE);
                mFreeTextTextView.setVisibility(VISIBLE);
                mFreeTextTextView.setText(freeText);
            }

        } else {
            // Null hides both the plain-text view and the web view.
            mFreeTextTextView.setVisibility(GONE);
            mWebview.setVisibility(GONE);
        }

    }

    @Override
    public void setPOIModel(POIModel model) {
        // The base class handles the model first, then the handler, if set, gets this view and the
        // inherited mModel.
        super.setPOIModel(model);
        if (mSetupHandler != null) {
            mSetupHandler.onSetup(this, mModel);
        }
    }

    public interface FreeHTMLorTextSectionViewSetupHandler {
        @SuppressWarnings("unused")
		void onSetup(FreeHTMLorTextSectionView view, POIModel model);
    }
}
