/*
 * Nests public fields as Calldata, which carries a token, a requested service, a POS of lon, lat
 * and accuracy, and a vehicle. Each field name, case included, is the key a reflective JSON mapper
 * such as Gson writes.
 */
package at.talvenex.baseassistance.backend.models.callcallback;

@SuppressWarnings("unused")
public class AssistanceCallRequestPutBody {
    public CallData Calldata;

    public static class CallData {
        public String TOKEN;
        public String REQUESTED_SERVICE;
        public POS POS;
        public Vehicle vehicle;
    }

    public static class POS {
        public Double lon;
        public Double lat;
        public Float accuracy;
    }

    public static class Vehicle {
        public String category;
        public String make;
        public String model;
        public String number_plate;
    }
}
