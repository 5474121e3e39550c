/*
 * Schutzbrief section; all behavior comes from MainMembershipSection, it only forwards the id.
 */
package at.talvenex.subappmyoeamtc.model;

public class SchutzbriefSection extends MainMembershipSection {

    public SchutzbriefSection(String id) {
        super(id);
    }
}
