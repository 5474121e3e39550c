package pepper.appcenter;

/**
 * Utility class to wrap a caught exception.
 */
public class CaughtThrowable extends Throwable {
    private static final long serialVersionUID = 7905007421634681026L;

    public CaughtThrowable(final Throwable pCaughtThrowable) {
        super("Caught a throwable: " + pCaughtThrowable, pCaughtThrowable);
    }
}
