/*
 * Same shape as the call body, but wrapped in a CallbackRequest field and adding PHONENUMBER and
 * USERMESSAGE. Its POS and Vehicle are separate nested classes, so changing these leaves the
 * same-named classes of the call body untouched.
 */
package at.talvenex.baseassistance.backend.models.callcallback;

@SuppressWarnings("unused")
public class AssistanceCallbackRequestPutBody {
    public CallbackRequest CallbackRequest;

    public static class CallbackRequest {
        public String TOKEN;
        public String REQUESTED_SERVICE;
        public POS POS;
        public Vehicle vehicle;
        public String PHONENUMBER;
        public String USERMESSAGE;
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
