/*
 * Lets the user pick a phone contact and add an optional description before sending. The presenter
 * is looked up from a PresenterCache system service at construction. It is bound in
 * onAttachedToWindow and released in onDetachedFromWindow. Taps on the add button, the picture or
 * the add-contact cell go to the presenter, which opens the contact picker. The presenter then
 * calls updateView with the formatted contact text, which switches the layout from the empty state
 * to the chosen-contact state.
 */
package at.talvenex.livestatusfeature.sheets;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import at.talvenex.baseassistance.view.IconButtonCellView;
import at.talvenex.baseassistance.view.IconEditableTextCellView;
import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.livestatusfeature.R;

public class LiveStatusSendContactView extends LiveStatusSendView {

    private LiveStatusSendContactViewPresenter mPresenter;

    private LinearLayout vCellContainer;
    private LinearLayout vContactContainer;
    private FrameLayout vEditableTextContainer;
    private EditText vEditableText;
    private Button vAddContactButton;
    private View vContentView;
    private IconButtonCellView vAddContactCellView;
    private ImageView vPictureImage;

    public LiveStatusSendContactView(Context context) {
        super(context);
        init();
    }

    public LiveStatusSendContactView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveStatusSendContactView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The cache is reached through getSystemService keyed by its class name. The presenter is
        // then looked up by its own class name and cast.
        PresenterCache presenterCache = (PresenterCache)
                this.getContext().getSystemService(PresenterCache.class.getName());

        mPresenter = (LiveStatusSendContactViewPresenter) presenterCache.getPresenter(LiveStatusSendContactViewPresenter.class.getName());

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without attaching it to this view; the base class receives it through
        // getContentView.
        vContentView = inflater.inflate(R.layout.assistance__live_status_send_contact_view, this, false);

        // Called directly so the child view fields are bound during construction.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        vCellContainer = findViewById(R.id.cell_container);
        vContactContainer = findViewById(R.id.contact_container);
        vEditableTextContainer = findViewById(R.id.editable_text_container);
        vEditableText = findViewById(R.id.editable_text);
        vAddContactButton = findViewById(R.id.add_contact_button);
        vPictureImage = findViewById(R.id.contact_picture_view);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // configureView runs on every attach but returns early after the first time, while the
        // click listeners are set again on each attach.
        configureView();
        initializeListeners();

        if (mPresenter == null) {
            return;
        }

        mPresenter.takeView(this);
    }

    private void configureView() {
        // vAddContactCellView also marks that setup has already run. Without this check,
        // re-attaching would add duplicate cells to vCellContainer.
        if (vAddContactCellView != null) {
            return;
        }

        vAddContactCellView = new IconButtonCellView(getContext());
        vAddContactCellView.setTitle("ANDEREN KONTAKT AUSWÄHLEN");
        vAddContactCellView.setOnButtonClickedListener(something -> mPresenter.onAddContactClick());

        IconEditableTextCellView vEditableTextCellView = new IconEditableTextCellView(getContext());
        // Every text change is pushed to the presenter, which stores it as the contact
        // description.
        vEditableTextCellView.setOnTextChangedListener(text -> mPresenter.setContactDescription(text));
        vEditableTextCellView.setHint("Beschreibung (optional)");
        vEditableTextCellView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        vEditableTextCellView.setIcon(R.drawable.ic_info);

        // The add-contact cell starts hidden; updateView shows it once a contact has been chosen.
        vCellContainer.addView(vAddContactCellView);
        vAddContactCellView.setVisibility(GONE);

        vCellContainer.addView(vEditableTextCellView);

        // Initial state: the picker container is shown and the chosen-contact text container is
        // hidden.
        vContactContainer.setVisibility(VISIBLE);
        vEditableTextContainer.setVisibility(GONE);

    }

    private void initializeListeners() {
        vAddContactButton.setOnClickListener(view -> mPresenter.onAddContactClick());
        vPictureImage.setOnClickListener(view -> mPresenter.onAddContactClick());

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (mPresenter == null) {
            return;
        }

        // Releases the presenter's hold on this view, pairing with takeView in onAttachedToWindow.
        mPresenter.dropView(this);
    }

    @Override
    String getTitle() {
        return getResources().getString(R.string.schutzbrief__live_status_send_contact_view_title);
    }

    @Override
    View getContentView() {
        return vContentView;
    }

    @Override
    public void onSendButtonClicked() {
        mPresenter.onSendButtonClicked();
    }

    /**
     * Switches to the chosen-contact state. The text container shows the given text, for example
     * "Name\nNumber", with focus cleared. The picker container is hidden and the add-contact cell
     * is shown so another contact can be chosen. This relies on configureView having run, because
     * that is where vAddContactCellView is created.
     */
    public void updateView(String contact) {

        vEditableTextContainer.setVisibility(VISIBLE);
        vEditableText.setText(contact);
        vEditableText.clearFocus();

        vContactContainer.setVisibility(GONE);
        vAddContactCellView.setVisibility(VISIBLE);
    }
}
