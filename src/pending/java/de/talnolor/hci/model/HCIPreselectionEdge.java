/*
 * Holds one edge as a mutable bean: six exposed fields, each read and written through a plain
 * getter and setter with no checks. HCIPreselectionNode keeps these edges in its edges list.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

public class HCIPreselectionEdge {
    @Expose
    public Integer cost;

    @Expose
    public Integer dist;

    /**
     * Held as a String, unlike the Integer fields beside it, so callers compare it as text or
     * parse it themselves.
     */
    @Expose
    public String dur;

    @Expose
    public String id;

    @Expose
    public Integer speed;

    @Expose
    public Integer value;

    /**
     * No field has an initializer, so every getter returns null until its setter runs.
     */
    public HCIPreselectionEdge() {
    }

    public Integer getCost() {
        return this.cost;
    }

    public Integer getDist() {
        return this.dist;
    }

    public String getDur() {
        return this.dur;
    }

    public String getId() {
        return this.id;
    }

    public Integer getSpeed() {
        return this.speed;
    }

    public Integer getValue() {
        return this.value;
    }

    public void setCost(Integer cost) {
        this.cost = cost;
    }

    public void setDist(Integer dist) {
        this.dist = dist;
    }

    public void setDur(String dur) {
        this.dur = dur;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSpeed(Integer speed) {
        this.speed = speed;
    }

    public void setValue(Integer value) {
        this.value = value;
    }
}
