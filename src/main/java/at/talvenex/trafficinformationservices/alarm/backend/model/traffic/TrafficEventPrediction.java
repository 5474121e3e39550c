/*
 * A TrafficEvent subtype with a public constructor and no added state or behaviour.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.traffic;

public class TrafficEventPrediction extends TrafficEvent {
  public TrafficEventPrediction(TrafficEventsGsonResponse.TrafficEvent persistableData) {
    super(persistableData);
  }
}
