/*
 * Describes one real-time data source as a mutable bean with four exposed fields, each read and
 * replaced through a direct getter and setter.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import de.talnolor.gson.annotations.Expose;

public class HCIRealtimeDataSource {

    @Expose
    public Integer freeTextIdCount;

    /**
     * Held as a String, so callers parse it themselves if they need a time value.
     */
    @Expose
    public String heartbeatTS;

    @Expose
    public String name;

    @DefaultValue("DEFAULT")
    @Expose
    public HCIRealtimeDataSourceType type = HCIRealtimeDataSourceType.DEFAULT;

    public Integer getFreeTextIdCount() {
        return this.freeTextIdCount;
    }

    public String getHeartbeatTS() {
        return this.heartbeatTS;
    }

    public String getName() {
        return this.name;
    }

    public HCIRealtimeDataSourceType getType() {
        return this.type;
    }

    public void setFreeTextIdCount(Integer freeTextIdCount) {
        this.freeTextIdCount = freeTextIdCount;
    }

    public void setHeartbeatTS(String heartbeatTS) {
        this.heartbeatTS = heartbeatTS;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Accepts null, which replaces the DEFAULT start value.
     */
    public void setType(HCIRealtimeDataSourceType type) {
        this.type = type;
    }
}
