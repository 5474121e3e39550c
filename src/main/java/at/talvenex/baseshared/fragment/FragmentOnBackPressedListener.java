/*
 * Declares a back-press hook that fragments implement, answering with a boolean.
 */
package at.talvenex.baseshared.fragment;

public interface FragmentOnBackPressedListener {
    public boolean onBackPressed();
}
