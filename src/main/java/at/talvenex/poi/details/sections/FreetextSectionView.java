/*
 * Shows a single body text, rendering it in a WebView when it looks like HTML and in a TextView
 * otherwise. setFreetext picks the view with the same tag-matching regular expression used by
 * FreeHTMLorTextSectionView, shows that view and hides the other. A setup handler set before
 * setPOIModel gets this view and the model and is where setFreetext is expected to be called.
 */
package at.talvenex.poi.details.sections;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.TextView;

import at.talvenex.poi.R;
import at.talvenex.poi.poimodel.POIModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FreetextSectionView extends POISectionView {

    private final WebView mWebview;
    private final TextView mFreetextTextView;
    private FreetextSectionViewSetupHandler mSetupHandler;

    public void setSetupHandler(FreetextSectionViewSetupHandler mSetupHandler) {
        this.mSetupHandler = mSetupHandler;
    }

    public FreetextSectionView(Context context) {
        this(context, null);
    }

    public FreetextSectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreetextSectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.poi_detail__freetext_section, this, true);
        mWebview = (WebView) findViewById(R.id.poi_detail_freetext_section_webview);
        mFreetextTextView = (TextView) findViewById(R.id.poi_detail_freetext_section_text);
        // Makes link spans in the plain-text view respond to taps.
        mFreetextTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @SuppressWarnings("UnusedDeclaration")
    public void setFreetext(String freeText) {

        if (freeText != null) {
            // Matches when the text holds '<', at least one non-'>' character, then '>', across
            // line breaks; "see <i>x</i>" goes to the WebView, "3 < 4" to the TextView.
            Pattern htmlPattern = Pattern.compile(".*\\<[^>]+>.*", Pattern.DOTALL);
            Matcher matcher = htmlPattern.matcher(freeText);
            if (matcher.matches()) {//The regular expression of HTML
                mFreetextTextView.setVisibility(GONE);
                mWebview.setVisibility(VISIBLE);

                // The fragment is wrapped in a page declaring UTF-8 with a fixed body background,
                // matching the encoding argument on the next line.
                String data = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"></head><body style=\"background-color:#FAFAFA;\">" + freeText + "</body></html>";
                mWebview.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);

            } else { //Plain text
                mWebview.setVisibility(GONE);
                mFreetextTextView.setVisibility(VISIBLE);
                mFreetextTextView.setText(freeText);
            }

        } else {
            // With null only the TextView is hidden; the WebView keeps whatever visibility and
            // content an earlier call left it with.
            mFreetextTextView.setVisibility(GONE);
        }

    }

    @Override
    public void setPOIModel(POIModel model) {
        // Base class first, then the handler, if set, receives this view and mModel.
        super.setPOIModel(model);
        if (mSetupHandler != null) {
            mSetupHandler.onSetup(this, mModel);
        }
    }

    @SuppressWarnings("UnusedParameters")
    public interface FreetextSectionViewSetupHandler {
        void onSetup(FreetextSectionView view, POIModel model);
    }
}
