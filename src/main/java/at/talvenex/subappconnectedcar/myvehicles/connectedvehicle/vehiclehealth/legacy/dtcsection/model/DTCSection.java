/*
 * Describes a header section for the trouble-code list: an id, a title, an optional button title
 * and a map of cells keyed by string. The constructor keeps the passed map itself. DtcSectionView
 * shows the title, and it shows the button only when the button title is non-null.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.dtcsection.model;

import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.baseshared.listsectionframework.model.Section;

import java.util.HashMap;

public class DTCSection implements Section {

    public static final String sSectionIdentifier = "sErrorMessageSectionIdentifier";

    private String mId;
    private String mTitle;
    /**
     * Stays null unless set, and null makes DtcSectionView hide its button.
     */
    private String mButtonTitle;

    private HashMap<String, ListCell> mContent;

    public DTCSection(String id, String title, HashMap<String, ListCell> cells) {
        mId = id;
        mTitle = title;
        mContent = cells;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    @Override
    public HashMap<String, ListCell> getContent() {
        return mContent;
    }

    public void setContent(HashMap<String, ListCell> mContent) {
        this.mContent = mContent;
    }

    public String getButtonTitle() {
        return mButtonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.mButtonTitle = buttonTitle;
    }
}
