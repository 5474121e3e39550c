/*
 * List cell for one family entry. It holds a title, a subtitle, flags for membership and
 * Schutzbrief, a list of content strings, and a display line built from last name, first name and
 * age.
 */
package at.talvenex.subappmyoeamtc.model;

import at.talvenex.baseshared.listsectionframework.model.ListCell;

import com.zalroto.common.utils.DateTimeHelper;

import java.util.List;

/**
 * MyFamily cell of My TALVENEX/Schutzbrief
 */
public class MyFamilyCell implements ListCell {

    private String mId;
    private String mTitle;
    private String mSubTitle;
    /**
     * Both flags start false until their setters run.
     */
    private boolean mIsMember;
    private boolean mIsSchutzbrief;
    private List<String> mContent;
    /**
     * Only setTitleFormatted writes this field, so it is null until that method runs and is
     * independent of mTitle.
     */
    private String mTitleFormatted;


    public MyFamilyCell(String id) {
        this.mId = id;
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

    public void setSubTitle(String subTitle) {
        this.mSubTitle = subTitle;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public String getTitleFormatted() {
        return mTitleFormatted;
    }

    /**
     * Appends each non-null name followed by a space, then the age computed from the birthday in
     * brackets. For example, "Last", "First" and a birthday giving age 34 yield "Last First (34)".
     * Without a birthday the result is "Last First " with a trailing space, and all nulls give an
     * empty string.
     */
    public void setTitleFormatted(String lastName, String firstName,
                                  String birthday) {
        StringBuilder linebuilder = new StringBuilder();
        if(lastName != null) {
            linebuilder.append(lastName);
            linebuilder.append(" ");
        }
        if(firstName != null) {
            linebuilder.append(firstName);
            linebuilder.append(" ");
        }

        if(birthday != null) {
            linebuilder.append("(");
            // The birthday string is passed unchanged to DateTimeHelper.calculateAgeFromBirthday,
            // and the returned age is turned into text.
            linebuilder.append(String.valueOf(DateTimeHelper.calculateAgeFromBirthday(birthday)));
            linebuilder.append(")");
        }
        mTitleFormatted = linebuilder.toString();
    }

    public boolean isMember() {
        return mIsMember;
    }

    public void setIsMember(boolean member) {
        this.mIsMember = member;
    }

    public boolean isSchutzbrief() {
        return mIsSchutzbrief;
    }

    public void setIsSchutzbrief(boolean schutzbrief) {
        this.mIsSchutzbrief = schutzbrief;
    }

    public List<String> getContent() {
        return mContent;
    }

    public void setContent(List<String> content) {
        this.mContent = content;
    }

}
