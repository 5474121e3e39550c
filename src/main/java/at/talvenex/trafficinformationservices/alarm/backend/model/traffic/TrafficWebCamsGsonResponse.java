package at.talvenex.trafficinformationservices.alarm.backend.model.traffic;

import java.util.List;

/**
 * Gson Reponse Modell für die Abfrage von Webcams (/traffic/webcams), auch Teil der
 * Verkehrsereignisse und der Korridorabfrage.
 */
public class TrafficWebCamsGsonResponse {
  public List<TrafficWebCam> webcams;

  public static class TrafficWebCam {
    public String id;
    public String title;
    public String street_name;
    public String street_km;
    public String url;
    public double lat;
    public double lng;
  }
}
