/*
 * A ListCell that also maps string keys to the cells of its section.
 */
package at.talvenex.baseshared.listsectionframework.model;

import java.util.Map;

public interface Section extends ListCell {
    public Map<String, ListCell> getContent();
}
