/*
 * Builds the settings root screen from a SettingsRootDataSource, turning each SettingsContainer
 * into a card inside one vertical container. The account container becomes a dedicated card at the
 * top, and separators sit between cards. setDataSource rebuilds every card, while
 * updateSettingsAccountInfo refreshes only the account card. Clicks from the cards go to a
 * SettingsRootViewPresenter taken from the Context's PresenterCache. That presenter is attached
 * with takeView and released with dropView as the view enters and leaves a window.
 */
package at.talvenex.settings.root.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.settings.R;
import at.talvenex.settings.manager.settingsitem.SettingsContainer;
import at.talvenex.settings.manager.settingsitem.SettingsItem;
import at.talvenex.settings.root.SettingsRootDataSource;
import at.talvenex.settings.root.SettingsRootViewPresenter;
import at.talvenex.settings.root.view.container.SettingsAccountContainerView;
import at.talvenex.settings.root.view.container.SettingsContainerSeparator;
import at.talvenex.settings.root.view.container.SettingsContainerView;

import java.util.HashMap;

public class SettingsRootView extends LinearLayout {

    public static final String sSettingRootViewFragmentTag = "sSettingRootViewFragmentTag";

    private SettingsRootViewPresenter mPresenter;

    private LinearLayout vRootContainer;

    private SettingsRootDataSource mDataSource;

    private SettingsAccountContainerView vSettingsAccountContainerView;

    public SettingsRootView(Context context) {

        this(context, null);
    }

    public SettingsRootView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public SettingsRootView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        init();
    }

    public SettingsRootView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    private void init() {

        this.mPresenter = ((PresenterCache) this.getContext().getSystemService(PresenterCache.class.getName())).getPresenter(SettingsRootViewPresenter.class.getName());

        LayoutInflater.from(getContext()).inflate(R.layout.settings__general_settings_view_layout, this, true);
        // Called directly because inflating into this view does not run its own onFinishInflate,
        // which binds vRootContainer.
        this.onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();

        this.vRootContainer = (LinearLayout) this.findViewById(R.id.settings__root_container);
    }

    public void setDataSource(SettingsRootDataSource dataSource) {

        this.mDataSource = dataSource;

        this.updateViewAccordingToDataSource();
    }

    /**
     * Refreshes the account card alone and leaves the other cards untouched. It does nothing until
     * a data source is set, or when that source has no account container.
     */
    public void updateSettingsAccountInfo() {

        if (mDataSource == null) {

            return;
        }

        SettingsContainer settingsContainer = this.mDataSource.getContainer("sAccountSettingsContainerIdentifier");
        if (settingsContainer == null) {

            return;
        }

        // If the card is missing, it is created and put at index 0; no separator is added on this
        // path, unlike in the full rebuild.
        if (vSettingsAccountContainerView == null) {

            vSettingsAccountContainerView = new SettingsAccountContainerView(getContext());
            vRootContainer.addView(vSettingsAccountContainerView, 0);
        }

        vSettingsAccountContainerView.setModel(settingsContainer);

        // The listener is replaced on every call. Each callback checks for a presenter, and the
        // account and delete callbacks also ignore a null item.
        vSettingsAccountContainerView.setClickListener(new SettingsAccountContainerView.ClickListener() {

            @Override
            public void onAccountButtonClick(SettingsItem accountSettingsContainerItem) {

                if (mPresenter != null && accountSettingsContainerItem != null) {

                    mPresenter.onAccountButtonClicked(accountSettingsContainerItem);
                }
            }

            @Override
            public void onAccountLoschenClick(SettingsItem item) {
                if (mPresenter != null && item != null) {

                    mPresenter.onAccountLoschenButtonClick();
                }
            }

            @Override
            public void onBecomeMemberClick() {

                if (mPresenter != null) {

                    mPresenter.onBecomeMemberButtonClicked();
                }
            }
        });
    }

    private void updateViewAccordingToDataSource() {

        // A missing source or container map hides the whole view.
        if (mDataSource == null || mDataSource.getSettingsContainers() == null) {

            this.setVisibility(GONE);
            return;
        }

        this.setVisibility(VISIBLE);

        this.vRootContainer.removeAllViews();

        // The reference is cleared along with the child views, so the loop below builds a fresh
        // account card instead of reusing a detached one.
        this.vSettingsAccountContainerView = null;

        HashMap<String, SettingsContainer> mappingContainers = this.mDataSource.getSettingsContainers();

        int currentIndex = 0;

        // HashMap values come in no defined order, so regular cards follow the map's iteration
        // order. The account card is always placed at index 0, wherever it falls in the loop.
        for (SettingsContainer settingsContainer : mappingContainers.values()) {

            // Incremented first, so the index counts from 1. A separator sits between adjacent
            // containers; the account card's separator is inserted directly after it at index 1.
            currentIndex++;

            if (settingsContainer.getIdentifier().equals("sAccountSettingsContainerIdentifier")) {

                if (vSettingsAccountContainerView == null) {

                    vSettingsAccountContainerView = new SettingsAccountContainerView(getContext());
                    vRootContainer.addView(vSettingsAccountContainerView, 0);
                }

                vSettingsAccountContainerView.setModel(settingsContainer);

                vSettingsAccountContainerView.setClickListener(new SettingsAccountContainerView.ClickListener() {

                    @Override
                    public void onAccountButtonClick(SettingsItem accountSettingsContainerItem) {

                        if (mPresenter != null && accountSettingsContainerItem != null) {

                            mPresenter.onAccountButtonClicked(accountSettingsContainerItem);
                        }
                    }

                    @Override
                    public void onAccountLoschenClick(SettingsItem item) {
                        if (mPresenter != null && item != null) {

                            mPresenter.onAccountLoschenButtonClick();
                        }
                    }

                    @Override
                    public void onBecomeMemberClick() {

                        if (mPresenter != null) {

                            mPresenter.onBecomeMemberButtonClicked();
                        }
                    }
                });
            } else {

                // Each regular container gets a SettingsContainerView appended at the end, and its
                // item clicks go to the presenter when one exists.
                SettingsContainerView currentSettingsContainerView = new SettingsContainerView(getContext());
                currentSettingsContainerView.setModel(settingsContainer);

                currentSettingsContainerView.setItemClickListener(new SettingsContainerView.ItemClickListener() {

                    @Override
                    public void onItemClick(SettingsItem item) {

                        if (mPresenter != null) {

                            mPresenter.onSettingsItemClick(item);
                        }
                    }
                });

                this.vRootContainer.addView(currentSettingsContainerView);
            }

            // A separator is added once at least two children exist. For the account card it goes
            // at index 1, right after the card; otherwise it goes at childCount - 1, just before
            // the card just added. Example with order A, account, B: [A]; then [Acc, A] becomes
            // [Acc, S, A]; then [Acc, S, A, B] gets a separator at 3, giving [Acc, S, A, S, B].
            if (this.vRootContainer.getChildCount() > 1) {

                SettingsContainerSeparator separatorView = new SettingsContainerSeparator(getContext());
                boolean isAccount = settingsContainer.getIdentifier().equals("sAccountSettingsContainerIdentifier");
                this.vRootContainer.addView(separatorView, isAccount ? 1 : this.vRootContainer.getChildCount() - 1);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {

        super.onAttachedToWindow();

        // Paired with dropView in onDetachedFromWindow, so the presenter holds this view only
        // while it is attached.
        this.mPresenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();

        this.mPresenter.dropView(this);
    }
}
