/*
 * List cell model that keeps its own description id and title and routes the inherited getId and
 * getTitle to them, so the title given to the constructor is not what getTitle returns.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.descriptionsection;

import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.imagetitle.CarHealthImageTitleModel;

public class DescriptionCell extends CarHealthImageTitleModel {
    private String mDescriptionId;
    private String mDescriptionTitle;

    public DescriptionCell(String pTitle, int pDrawable) {
        super(pTitle, pDrawable);
    }

    public String getDescriptionId() {
        return mDescriptionId;
    }

    public String getDescriptionTitle() {
        return mDescriptionTitle;
    }

    public void setDescriptionId(String pDescriptionId) {
        this.mDescriptionId = pDescriptionId;
    }

    public void setDescriptionTitle(String pDescriptionTitle) {
        this.mDescriptionTitle = pDescriptionTitle;
    }

    @Override
    public String getId() {
        return getDescriptionId();
    }

    @Override
    public String getTitle() {
        return getDescriptionTitle();
    }
}
