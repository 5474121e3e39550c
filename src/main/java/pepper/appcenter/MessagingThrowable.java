/*
 * Throwable that carries only a message, used to report plain text.
 */
package pepper.appcenter;

public class MessagingThrowable extends Throwable {
    private static final long serialVersionUID = -7641323391361331294L;

    public MessagingThrowable(String msg) {
        super(msg);
    }
}
