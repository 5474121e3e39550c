/*
 * Pairs a GIS profile with a list of preselection nodes and has no logic of its own.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIRoutingPreselection
{

    @Expose
    public HCIGisProfile gisProfile;
    /**
     * Starts as an empty ArrayList, so getNodes on a new object returns a list that callers can
     * add to directly.
     */
    @Expose
    public List<HCIPreselectionNode> nodes = new ArrayList<HCIPreselectionNode>();

    /**
     * 
     * @return
     *     The gisProfile
     */
    public HCIGisProfile getGisProfile() {
        return gisProfile;
    }

    /**
     * 
     * @return
     *     The nodes
     */
    public List<HCIPreselectionNode> getNodes() {
        return nodes;
    }

    /**
     * 
     * @param gisProfile
     *     The gisProfile
     */
    public void setGisProfile(HCIGisProfile gisProfile) {
        this.gisProfile = gisProfile;
    }

    /**
     * 
     * @param nodes
     *     The nodes
     */
    public void setNodes(List<HCIPreselectionNode> nodes) {
        // Stores the caller's list itself, not a copy, and accepts null. After setNodes(null),
        // getNodes returns null.
        this.nodes = nodes;
    }

}
