/*
 * Gson shape of a traffic-flow query: flows with an id, a street number, an encoded polyline and
 * an integer type code.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.traffic;

import java.util.List;

public class TrafficFlowGsonResponse
{
  public List<Flow> flows;

  public static class Flow
  {
    public String street_number;
    public Polyline polyline;

    public static class Polyline
    {
      public String points;
      public String levels;
    }

    public int type;
    public String id;
  }
}
