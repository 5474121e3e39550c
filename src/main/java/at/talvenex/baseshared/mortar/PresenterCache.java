/*
 * Maps string keys to Mortar view presenters; a repeated key replaces the earlier presenter.
 */
package at.talvenex.baseshared.mortar;

import java.util.HashMap;

import mortar.ViewPresenter;

/**
 * Holds Mortar presenters by key.
 */
public class PresenterCache {
    private HashMap<String, ViewPresenter> mPresenterMap = new HashMap<>();

    public void setPresenter(String key, ViewPresenter presenter) {
        mPresenterMap.put(key, presenter);
    }

    /**
     * Null for unknown keys; a mismatched T fails with ClassCastException at the caller's
     * assignment.
     */
    @SuppressWarnings("unchecked")
    public <T extends ViewPresenter> T getPresenter(String key) {
        return (T) mPresenterMap.get(key);
    }
}
