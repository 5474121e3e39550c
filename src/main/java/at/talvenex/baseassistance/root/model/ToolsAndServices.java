/*
 * Describes one entry of the tools and services section: an id, a title, an optional subtitle and
 * an icon name, which the list framework reads through ListCell.
 */
package at.talvenex.baseassistance.root.model;

import at.talvenex.baseshared.listsectionframework.model.ListCell;

public class ToolsAndServices implements ListCell {
    private String mServiceId;
    private String mTitle;
    private String mSubTitle;
    private String mIconResourceId;

    /**
     * Leaves the subtitle unset, so getSubTitle returns null for entries built this way.
     */
    public ToolsAndServices(String serviceId, String title, String iconName){
        mServiceId = serviceId;
        mTitle = title;
        mIconResourceId = iconName;
    }

    public ToolsAndServices(String serviceId, String title, String subTitle, String iconName){
        mServiceId = serviceId;
        mTitle = title;
        mSubTitle = subTitle;
        mIconResourceId = iconName;
    }

    public String getServiceId(){
        return mServiceId;
    }

    /**
     * The service id doubles as the cell id, which AssistanceRootModel uses as the map key, so ids
     * must differ within one section.
     */
    @Override
    public String getId() {
        return getServiceId();
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title){
        mTitle = title;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public void setSubTitle(String subTitle){
        mSubTitle = subTitle;
    }

    /**
     * Returns the icon name string passed to the constructor, such as poi_detail_icon_phone, not a
     * numeric resource id.
     */
    public String getIconResourceId(){
        return mIconResourceId;
    }

    public void setIconResourceId(String iconResourceId){
        mIconResourceId = iconResourceId;
    }
}
