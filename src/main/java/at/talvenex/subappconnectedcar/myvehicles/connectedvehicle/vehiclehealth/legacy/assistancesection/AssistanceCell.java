/*
 * Image-and-title cell for the assistance section whose id and title come from its own setters
 * rather than from the constructor.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.assistancesection;

import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.imagetitle.CarHealthImageTitleModel;

public class AssistanceCell extends CarHealthImageTitleModel {
    private String mAssistanceId;
    private String mAssistanceTitle;

    public AssistanceCell(String id, int drawableId) {
        super(id, drawableId);
    }

    public String getAssistanceId() { return mAssistanceId; }

    public String getAssistanceTitle() { return mAssistanceTitle; }

    public void setAssistanceId(String assistanceId) { mAssistanceId = assistanceId; }

    public void setAssistanceTitle(String assistanceTitle) { mAssistanceTitle = assistanceTitle; }

    /**
     * Returns mAssistanceId, not the id passed to super, and null until setAssistanceId is called.
     */
    @Override
    public String getId() { return getAssistanceId(); }

    /**
     * Null until setAssistanceTitle is called.
     */
    @Override
    public String getTitle() { return getAssistanceTitle(); }

}
