/*
 * Lets callers ask the host to rebuild its title area and its expanded action bar area.
 */
package at.talvenex.baseshared.actionbar;

public interface ActionBarProvider {

    void reloadTitleArea();

    void reloadExpandedActionBarArea();
}
