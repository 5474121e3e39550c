/*
 * Exposes the strings that a search manager matches a query against.
 */
package at.talvenex.shared.search;

public interface Searchable {
    String[] getSearchableData();
}
