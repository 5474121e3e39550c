package pepper.android.util;

/**
 * Base of the libraries' loggers. Each message is written to {@link android.util.Log} under the
 * given tag and starts with the caller's name and the method and line it was logged from.
 *
 * pCallerIdx is the index of the logging frame in {@link Thread#getStackTrace()} taken inside this
 * class, counted as on Android, where that array starts with VMStack.getThreadStackTrace and
 * Thread.getStackTrace. A logger that is called by the app and calls one of these methods passes
 * 5. The index is shifted on VMs that leave out the VMStack frame.
 */
public class Log {
    protected Log() {
    }

    public static void v(final String pTag, final int pCallerIdx, final Object pCaller, final String pMessage) {
        android.util.Log.v(pTag, prefix(pCallerIdx, pCaller) + pMessage);
    }

    public static void d(final String pTag, final int pCallerIdx, final Object pCaller, final String pMessage) {
        android.util.Log.d(pTag, prefix(pCallerIdx, pCaller) + pMessage);
    }

    public static void i(final String pTag, final int pCallerIdx, final Object pCaller, final String pMessage) {
        android.util.Log.i(pTag, prefix(pCallerIdx, pCaller) + pMessage);
    }

    public static void w(final String pTag, final int pCallerIdx, final Object pCaller, final String pMessage) {
        android.util.Log.w(pTag, prefix(pCallerIdx, pCaller) + pMessage);
    }

    public static void e(final String pTag, final int pCallerIdx, final Object pCaller, final String pMessage) {
        android.util.Log.e(pTag, prefix(pCallerIdx, pCaller) + pMessage);
    }

    public static void v(final String pTag, final int pCallerIdx, final Object pCaller, final Throwable pThrowable) {
        android.util.Log.v(pTag, prefix(pCallerIdx, pCaller) + pThrowable, pThrowable);
    }

    public static void d(final String pTag, final int pCallerIdx, final Object pCaller, final Throwable pThrowable) {
        android.util.Log.d(pTag, prefix(pCallerIdx, pCaller) + pThrowable, pThrowable);
    }

    public static void i(final String pTag, final int pCallerIdx, final Object pCaller, final Throwable pThrowable) {
        android.util.Log.i(pTag, prefix(pCallerIdx, pCaller) + pThrowable, pThrowable);
    }

    public static void w(final String pTag, final int pCallerIdx, final Object pCaller, final Throwable pThrowable) {
        android.util.Log.w(pTag, prefix(pCallerIdx, pCaller) + pThrowable, pThrowable);
    }

    public static void e(final String pTag, final int pCallerIdx, final Object pCaller, final Throwable pThrowable) {
        android.util.Log.e(pTag, prefix(pCallerIdx, pCaller) + pThrowable, pThrowable);
    }

    /**
     * Must be called directly from the public methods above, so that the frame layout matches the
     * index callers pass. Gives e.g. "MyFragment.onResume:42: ".
     */
    private static String prefix(final int pCallerIdx, final Object pCaller) {
        final StringBuilder sb = new StringBuilder(callerName(pCaller));
        final StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // Position of Thread.getStackTrace: 1 on Android, 0 on VMs without the VMStack frame.
        int threadFrame = 0;
        while(threadFrame < stack.length && !"getStackTrace".equals(stack[threadFrame].getMethodName())) {
            threadFrame++;
        }
        final int idx = pCallerIdx - 1 + threadFrame;
        if(threadFrame < stack.length && idx >= 0 && idx < stack.length) {
            sb.append('.').append(stack[idx].getMethodName());
            if(stack[idx].getLineNumber() >= 0) {
                sb.append(':').append(stack[idx].getLineNumber());
            }
        }
        return sb.append(": ").toString();
    }

    private static String callerName(final Object pCaller) {
        if(pCaller == null) {
            return "null";
        }
        if(pCaller instanceof String) {
            return (String) pCaller;
        }
        final Class<?> clazz = pCaller instanceof Class ? (Class<?>) pCaller : pCaller.getClass();
        final String simpleName = clazz.getSimpleName();
        // Anonymous classes have no simple name; their binary name ends in $1, $2, ...
        if(simpleName.isEmpty()) {
            final String name = clazz.getName();
            return name.substring(name.lastIndexOf('.') + 1);
        }
        return simpleName;
    }
}
