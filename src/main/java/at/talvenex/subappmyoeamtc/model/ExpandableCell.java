/*
 * List cell for a section that can be opened and closed. It holds a title, an expanded flag, an
 * introduction text, numbered content strings, and one link with its title, all filled through
 * setters after construction.
 */
package at.talvenex.subappmyoeamtc.model;

import at.talvenex.baseshared.listsectionframework.model.ListCell;

import java.util.HashMap;

/**
 * Expandable Cell for My TALVENEX/Schutzbrief
 */
public class ExpandableCell implements ListCell {

    private String mId;
    private String mTitle;
    /**
     * Starts false, so a new cell is collapsed until setExpanded(true) is called.
     */
    private boolean mExpanded;
    /**
     * Keyed by Integer and null until setContent. getContent hands back this same map, so edits
     * made through it change the cell.
     */
    private HashMap<Integer,String> mContent;
    private String mIntroductionText;
    private String mLinkTitle;
    private String mLink;


    /**
     * The section name passed here becomes the id that getId returns.
     */
    public ExpandableCell(String sectionName) {
        this.mId = sectionName;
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

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(boolean expanded) {
        this.mExpanded = expanded;
    }

    public HashMap<Integer, String> getContent() {
        return mContent;
    }

    public void setContent(HashMap<Integer, String> content) {
        this.mContent = content;
    }

    public String getIntroductionText() {
        return mIntroductionText;
    }

    public void setIntroductionText(String introductionText) {
        this.mIntroductionText = introductionText;
    }

    public String getLinkTitle() {
        return mLinkTitle;
    }

    public void setLinkTitle(String linkTitle) {
        this.mLinkTitle = linkTitle;
    }

    public String getLink() {
        return mLink;
    }

    public void setLink(String link) {
        this.mLink = link;
    }

}
