package at.talvenex.core.models.persistablemodel;

/**
 * Classes implementing this model offer persistable data that can
 * be stored without loss in a persistence medium like a file or
 * database. Using only this data a class implementing this model
 * must be able to recreate itself lossless.
 */
public interface PersistableModel {

    /**
     * The returned data alone must allow the implementing object to be recreated without loss.
     */
    public Object getPersistableData();
}
