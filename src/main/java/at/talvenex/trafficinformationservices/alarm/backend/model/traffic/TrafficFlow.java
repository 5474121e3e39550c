/*
 * Holds one traffic-flow segment: an identifier, its encoded polyline points and levels, and a
 * TrafficFlowType. All of them are set only in the constructor and read through getters.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.traffic;

public class TrafficFlow
{
  /**
   * Stores the values as given. There is no null check, and the polyline strings are not decoded
   * here.
   */
  public TrafficFlow(String identifier, String polylineLevels, String polylinePoints, TrafficFlowType type)
  {
    mIdentifier = identifier;
    mPolylineLevels = polylineLevels;
    mPolylinePoints = polylinePoints;
    mType = type;
  }

  private TrafficFlowType mType;

  public TrafficFlowType getType()
  {
    return mType;
  }

  private String mPolylineLevels;

  public String getPolylineLevels()
  {
    return mPolylineLevels;
  }

  private String mPolylinePoints;

  public String getPolylinePoints()
  {
    return mPolylinePoints;
  }

  private String mIdentifier;

  public String getIdentifier()
  {
    return mIdentifier;
  }
}
