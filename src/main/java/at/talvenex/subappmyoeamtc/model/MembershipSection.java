/*
 * Adds the membership start, held as a String, to the membership section; everything else is
 * inherited from MainMembershipSection.
 */
package at.talvenex.subappmyoeamtc.model;

/**
 * Membership related section of My TALVENEX/Schutzbrief
 */
public class MembershipSection extends MainMembershipSection {

    private String mBeginOfMembership;

    public MembershipSection(String Id) {
        super(Id);
    }

    public String getBeginOfMembership() {
        return mBeginOfMembership;
    }

    public void setBeginOfMembership(String beginOfMembership) {
        this.mBeginOfMembership = beginOfMembership;
    }

}
