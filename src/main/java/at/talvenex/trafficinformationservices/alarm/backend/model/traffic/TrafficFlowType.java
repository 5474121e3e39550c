/*
 * Traffic-flow categories, each with a fixed integer code from 0 to 4 that getValue returns.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.traffic;

public enum TrafficFlowType
{
  UNKNOWN(0),
  FREE(1),
  HEAVY(2),
  JAM(3),
  EVENT_POLYLINE(4);

  private int value;

  private TrafficFlowType(int value)
  {
    this.value = value;
  }

  public int getValue()
  {
    return this.value;
  }
}
