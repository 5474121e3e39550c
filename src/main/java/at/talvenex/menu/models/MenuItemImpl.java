/*
 * Mutable menu entry that backs the MenuItem contract with plain fields and setters. Every
 * constructor marks the item enabled and leaves fields it is not given at null or 0. Subtitle,
 * indicator value and the title's right compound drawable id exist only here, so code holding just
 * a MenuItem cannot read them.
 */
package at.talvenex.menu.models;

import android.graphics.drawable.Drawable;

public class MenuItemImpl implements MenuItem {

    /**
     * MenuManager's identifier lookups and removals match on this value; while it is null, they
     * never find this item.
     */
    private String mIdentifier;
    private String mTitle;
    private String mSubTitle;
    private Drawable mIcon;
    private SelectionListener mSelectionListener;
    private ItemViewDelegate mItemViewDelegate;
    /**
     * Stays 0 unless the constructor taking an int or the setter assigns it.
     */
    private int mTitleRightCompoundDrawableId;
    /**
     * Starts at 0 and changes only through setIndicatorValue.
     */
    private int mIndicatorValue;
    /**
     * Every constructor sets this to true, so items start enabled even though the field default
     * would be false.
     */
    private boolean mEnabled;

    /**
     * Minimal form: title, icon and both callbacks stay null until set.
     */
    public MenuItemImpl(String identifier) {
        mIdentifier = identifier;
        mEnabled = true;
    }

    /**
     * For items drawn by a custom view: no title or icon, only the selection listener and the view
     * delegate.
     */
    public MenuItemImpl(String identifier, SelectionListener selectionListener, ItemViewDelegate itemViewDelegate) {
        mIdentifier = identifier;
        mEnabled = true;
        mSelectionListener = selectionListener;
        mItemViewDelegate = itemViewDelegate;
    }

    public MenuItemImpl(String identifier, String title, Drawable icon, SelectionListener selectionListener) {
        mIdentifier = identifier;
        mEnabled = true;
        mTitle = title;
        mIcon = icon;
        mSelectionListener = selectionListener;
    }

    public MenuItemImpl(String identifier, String title, SelectionListener selectionListener) {
        mIdentifier = identifier;
        mEnabled = true;
        mTitle = title;
        mSelectionListener = selectionListener;
    }

    public MenuItemImpl(String identifier, String title, Drawable icon, SelectionListener selectionListener, ItemViewDelegate itemViewDelegate) {
        mIdentifier = identifier;
        mEnabled = true;
        mTitle = title;
        mIcon = icon;
        mSelectionListener = selectionListener;
        mItemViewDelegate = itemViewDelegate;
    }

    public MenuItemImpl(String identifier, String title, Drawable icon, int titleRightCompoundDrawableId, SelectionListener selectionListener) {
        mIdentifier = identifier;
        mEnabled = true;
        mTitle = title;
        mIcon = icon;
        mTitleRightCompoundDrawableId = titleRightCompoundDrawableId;
        mSelectionListener = selectionListener;
    }

    @Override
    public String getIdentifier() {
        return mIdentifier;
    }

    /**
     * Changing this after registration changes which MenuManager lookups find the item.
     */
    public void setIdentifier(String identifier) {
        mIdentifier = identifier;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public void setSubTitle(String subTitle) {
        mSubTitle = subTitle;
    }

    @Override
    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    @Override
    public Drawable getIcon() {
        return mIcon;
    }

    public void setIcon(Drawable icon) {
        mIcon = icon;
    }

    public int getTitleRightCompoundDrawableId() {
        return mTitleRightCompoundDrawableId;
    }

    public void setTitleRightCompoundDrawableId(int titleRightCompoundDrawableId) {
        mTitleRightCompoundDrawableId = titleRightCompoundDrawableId;
    }

    public int getIndicatorValue() {
        return mIndicatorValue;
    }

    public void setIndicatorValue(int indicatorValue) {
        mIndicatorValue = indicatorValue;
    }

    @Override
    public SelectionListener getSelectionListener() {
        return mSelectionListener;
    }

    /**
     * A null listener is stored as is, and getSelectionListener then returns null.
     */
    public void setSelectionListener(SelectionListener selectionListener) {
        mSelectionListener = selectionListener;
    }

    @Override
    public ItemViewDelegate getItemViewDelegate() {
        return mItemViewDelegate;
    }

    public void setItemViewDelegate(ItemViewDelegate itemViewDelegate) {
        mItemViewDelegate = itemViewDelegate;
    }
}
