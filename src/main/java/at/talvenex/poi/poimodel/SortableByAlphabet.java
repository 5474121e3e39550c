/*
 * Supplies the string used when sorting models alphabetically.
 */
package at.talvenex.poi.poimodel;

public interface SortableByAlphabet {

    String getNameForSortingByAlphabet();
}
