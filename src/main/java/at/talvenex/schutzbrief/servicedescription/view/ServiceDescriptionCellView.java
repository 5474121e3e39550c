/*
 * List cell that shows a ListDefaultCell title as rendered markdown and hides the icon and
 * subtitle. setModel stores the cell and rebuilds the text. Each link in the rendered text is
 * replaced by a span that first posts an InAppLinkClickedEvent carrying the URL on the application
 * bus and then runs the link's normal click behaviour.
 */
package at.talvenex.schutzbrief.servicedescription.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;

import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.baseshared.listsectionframework.model.ListDefaultCell;
import at.talvenex.baseshared.listsectionframework.view.DefaultCellView;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.schutzbrief.servicedescription.ServiceDescriptionFragment;
import at.talvenex.schutzbrief.servicedescription.SimpleMarkdownRenderer;

public class ServiceDescriptionCellView extends DefaultCellView {

    private ListDefaultCell mModel;

    public ServiceDescriptionCellView(Context context) {
        super(context);
        init();
    }

    public ServiceDescriptionCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ServiceDescriptionCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ServiceDescriptionCellView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * vCell comes from the superclass and may be absent, so the background is cleared only when it
     * exists.
     */
    private void init() {
        if (vCell != null) {
            vCell.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public ListDefaultCell getModel() {
        return mModel;
    }

    /**
     * Input that is not a ListDefaultCell is ignored, and both the previous model and its
     * rendering stay in place.
     */
    @Override
    public void setModel(ListCell model) {
        if (model instanceof ListDefaultCell) {
            mModel = (ListDefaultCell) model;
            updateViewAccordingToModel();
        }
    }

    private void updateViewAccordingToModel() {
        // A cell without a title hides itself completely rather than showing an empty row.
        if (mModel == null || mModel.getTitle() == null) {
            vTitle.setVisibility(View.GONE);
            setVisibility(View.GONE);

            return;
        }

        setVisibility(View.VISIBLE);
        vIcon.setVisibility(View.GONE);
        vSubTitle.setVisibility(View.GONE);
        vTitle.setVisibility(View.VISIBLE);
        Spanned htmlSpan = SimpleMarkdownRenderer.toSpanned(mModel.getTitle());

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(htmlSpan);
        URLSpan[] spans = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), URLSpan.class);

        // Replace each link with a span that also reports the click on the application bus
        for (URLSpan urlSpan : spans) {

            // Start, end and flags are read before the URLSpan is removed, because they can no
            // longer be queried afterwards.
            int start = spannableStringBuilder.getSpanStart(urlSpan);
            int end = spannableStringBuilder.getSpanEnd(urlSpan);
            int flags = spannableStringBuilder.getSpanFlags(urlSpan);

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // The event is posted first and the original URLSpan's handler runs
                    // afterwards, so listeners on the bus see the URL even when the link opens
                    // elsewhere.
                    BusProvider.sApplicationBus.post(new ServiceDescriptionFragment.InAppLinkClickedEvent(urlSpan.getURL()));
                    urlSpan.onClick(view);
                }
            };

            // The new span is added over exactly the same range with the same flags before the old
            // one is removed, so the clickable range stays the same.
            spannableStringBuilder.setSpan(clickableSpan, start, end, flags);
            spannableStringBuilder.removeSpan(urlSpan);
        }

        vTitle.setText(spannableStringBuilder);
        // Without LinkMovementMethod, taps on the text would not reach the ClickableSpans.
        vTitle.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
