/*
 * Pairs an id and one HCILocation with a list of HCIPreselectionEdge objects, all exposed through
 * plain getters and setters.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIPreselectionNode {
    /**
     * Starts empty, so getEdges returns a usable list until setEdges replaces it, possibly with
     * null.
     */
    @Expose
    public List<HCIPreselectionEdge> edges = new ArrayList<HCIPreselectionEdge>();

    @Expose
    public String id;

    @Expose
    public HCILocation loc;

    public HCIPreselectionNode() {
    }

    public List<HCIPreselectionEdge> getEdges() {
        return this.edges;
    }

    public String getId() {
        return this.id;
    }

    public HCILocation getLoc() {
        return this.loc;
    }

    public void setEdges(List<HCIPreselectionEdge> edges) {
        this.edges = edges;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLoc(HCILocation loc) {
        this.loc = loc;
    }
}
