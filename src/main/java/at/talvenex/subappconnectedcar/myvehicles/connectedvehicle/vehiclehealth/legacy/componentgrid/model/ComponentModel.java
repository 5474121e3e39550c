/*
 * Holds the component items shown in one grid and exposes them to the list-section framework as a
 * ListCell.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentgrid.model;

import at.talvenex.baseshared.listsectionframework.model.ListCell;

import java.util.ArrayList;
import java.util.List;

public class ComponentModel implements ListCell {

    List<ComponentItemModel> list = new ArrayList<>();
    /**
     * Keeps the passed list itself rather than a copy, so later changes made by the caller show up
     * here, and the initial empty list is replaced.
     */
    public ComponentModel(List<ComponentItemModel> list){
        this.list = list;
    }


    public List<ComponentItemModel> getList(){
        return list;
    }

    public void setList(ArrayList<ComponentItemModel> l){
        list = l;
    }

    public String getComponentItemIdByPosition(int pos){
        // pos must be within the list's bounds, or List.get throws IndexOutOfBoundsException.
        return list.get(pos).getType();
    }



    //////////////
    // Methods of ListCell
    //////////////
    @Override
    public String getId() {
        // Uses Object.toString, so the id and title are the class name plus the identity hash, not
        // anything derived from the items.
        return this.toString();
    }

    @Override
    public String getTitle() {
        return this.toString();
    }

}
