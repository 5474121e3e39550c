/*
 * Supplies a boxed price for sorting, so null is a possible value.
 */
package at.talvenex.poi.poimodel;

public interface SortableByPrice {

    Float getPriceForSorting();
}
