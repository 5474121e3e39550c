/*
 * Holds a title and the list of call causes for the call-causes row of the assistance root list,
 * identified by the id fixed at construction.
 */
package at.talvenex.baseassistance.root.model;

import at.talvenex.baseassistance.backend.models.request_assistance.CallCausesGsonResponse;
import at.talvenex.baseshared.listsectionframework.model.ListCell;

import java.util.List;

public class CallCausesCell implements ListCell {

    private List<CallCausesGsonResponse.AssistanceCallCause> mCallCauses;
    private String mTitle;

    private String mId;

    public CallCausesCell(String id, String title, List<CallCausesGsonResponse.AssistanceCallCause> callCauses){
        mTitle = title;
        // The list is kept as passed, without a copy.
        mCallCauses = callCauses;
        mId = id;
    }

    /**
     * Returns the cell id given to the constructor, not the id of any call cause. getId delegates
     * here, so this is also the key of the cell in its section map.
     */
    public String getCauseId(){
        return mId;
    }

    @Override
    public String getId() {
        return getCauseId();
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public List<CallCausesGsonResponse.AssistanceCallCause> getCallCauses() {
        return mCallCauses;
    }

    public void setCallCauses(List<CallCausesGsonResponse.AssistanceCallCause> callCauses) {
        mCallCauses = callCauses;
    }
}
