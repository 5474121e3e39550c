package at.talvenex.menu;

/**
 * Callback through which the menu is asked to redraw, with an animation flag.
 */
public interface MenuControllerDelegate {
    void refreshMenu(boolean animated);
}
