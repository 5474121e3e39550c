/*
 * A FrameLayout that inflates an error layout with an icon, a title and a retry button into
 * itself, and forwards retry clicks to an optional listener. Every constructor ends in init(),
 * which inflates the layout and then calls onFinishInflate directly. That way the three child
 * views are found and the click handler is attached before construction returns. Callers then set
 * the icon, the title and the listener.
 */
package at.talvenex.subappconnectedcar.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import at.talvenex.subappconnectedcar.R;

public class ConnectedCarGenericErrorView extends FrameLayout {
  private ImageView vImageViewIcon;
  private TextView vTextViewTitle;
  private Button vRetryButton;

  private OnRetryButtonClicked mOnRetryButtonClicked;

  public ConnectedCarGenericErrorView(Context context) {
    super(context);
    init();
  }

  public ConnectedCarGenericErrorView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public ConnectedCarGenericErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public ConnectedCarGenericErrorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  private void init() {
    // attachToRoot true adds the inflated children straight into this FrameLayout.
    LayoutInflater.from(getContext()).inflate(R.layout.connectedcar__statistics_error_view, this, true);
    // Called by hand because inflating children from code does not trigger this view's
    // onFinishInflate. Without this call, the view fields stay null and the setters throw. When
    // the view itself comes from XML, the framework calls onFinishInflate again, which repeats the
    // lookups.
    onFinishInflate();
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    vImageViewIcon = (ImageView) findViewById(R.id.imageview_icon);
    vTextViewTitle = (TextView) findViewById(R.id.textview_title);
    vRetryButton = (Button) findViewById(R.id.retry_button);
    vRetryButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The listener is read at click time, so one set after construction still takes effect.
        // With none set, clicks do nothing.
        if (mOnRetryButtonClicked != null) {
           mOnRetryButtonClicked.onRetryButtonClicked();
        }
      }
    });
  }

  public void setOnRetryButtonClicked(OnRetryButtonClicked onRetryButtonClicked) {
    mOnRetryButtonClicked = onRetryButtonClicked;
  }

  public void setIconImage(Drawable drawable) {
    // Relies on vImageViewIcon having been found, which init() ensures in every constructor.
    vImageViewIcon.setImageDrawable(drawable);
  }

  public void setTitleText(String text) {
    vTextViewTitle.setText(text);
  }

  public interface OnRetryButtonClicked {
    void onRetryButtonClicked();
  }
}
