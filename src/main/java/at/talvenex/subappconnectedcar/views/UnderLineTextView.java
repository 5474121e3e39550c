/*
 * A TextView that shows all of its text underlined. When a web URL has been set, a click opens it
 * with an ACTION_VIEW intent and then notifies an optional analytics listener. Underlining lives
 * in the setText override, so every text change goes through it, and each constructor installs the
 * click handler once through init().
 */
package at.talvenex.subappconnectedcar.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class UnderLineTextView extends TextView {
  private String webUrl;

  public UnderLineTextView(Context context) {
    super(context);
    init();
  }

  public UnderLineTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public UnderLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public UnderLineTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  @Override
  public void setText(CharSequence cs, BufferType type) {
    // Null becomes empty text, so the span covers 0 to 0 instead of failing on length().
    if (cs == null) {
      cs = "";
    }
    SpannableString content = new SpannableString(cs);
    // The span runs from 0 to cs.length(), for example 0 to 5 for "Terms", so the whole text is
    // underlined.
    content.setSpan(new UnderlineSpan(), 0, cs.length(), 0);
    // Forces SPANNABLE whatever type was requested, since the content now carries a span. This
    // also runs when TextView's constructor sets text, before init(), which works because no field
    // of this class is used.
    super.setText(content, BufferType.SPANNABLE);
  }

  public void setWebUrl(String webUrl) {
    this.webUrl = webUrl;
  }

  private AnalyticTrackingListener mAnalyticTrackingListener;

  public void setAnalyticTrackingListener(AnalyticTrackingListener analyticTrackingListener) {
    mAnalyticTrackingListener = analyticTrackingListener;
  }

  private void init() {
    setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Without a URL, clicks are ignored and the listener is not called.
        if (webUrl == null) {
          return;
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
        // The listener is only called after startActivity returns, so if no activity handles the
        // URI, the thrown ActivityNotFoundException skips the tracking call.
        getContext().startActivity(intent);
        if (mAnalyticTrackingListener != null) {
          mAnalyticTrackingListener.onLinkClicked();
        }
      }
    });
  }

  public interface AnalyticTrackingListener {
    void onLinkClicked();
  }
}
