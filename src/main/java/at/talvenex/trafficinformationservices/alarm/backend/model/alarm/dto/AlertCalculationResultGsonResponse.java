/*
 * Holds the Gson-parsed result of an alert calculation: three times kept as raw strings and a
 * drive duration as an int.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.alarm.dto;

public class AlertCalculationResultGsonResponse {
  public AlertCalculationResult result;

  public static class AlertCalculationResult {
    public String notificationTime;
    public String startTime;
    public String endTime;
    public int driveDuration;
  }
}
