package at.talvenex.baseshared.actionbar;

/**
 * Minimal delegate; ActionBarDelegate extends it with title and navigation content.
 */
public interface SimpleActionBarDelegate {

    /**
     * Returns true, if the system ActionBar shall be hidden.
     *
     * @return Boolean indicator, if the system ActionBar shall be hidden.
     */
    boolean shouldHideSystemActionBar();
}
