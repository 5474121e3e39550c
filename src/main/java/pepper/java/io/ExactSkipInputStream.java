/*
 * Input stream wrapper whose skip keeps going until the requested count is skipped or the stream
 * ends.
 */
package pepper.java.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ExactSkipInputStream extends FilterInputStream {
    public ExactSkipInputStream(final InputStream pWrappedInputStream) {
        super(pWrappedInputStream);
    }

    @Override
    public long skip(final long pSkip) throws IOException {
        long skipped = 0;
        while(skipped < pSkip) {
            long s = in.skip(pSkip - skipped);
            // When the wrapped skip makes no progress, one byte is read instead; -1 means end of
            // stream and the partial count is returned, e.g. asking for 10 at 4 bytes left returns
            // 4.
            if(s == 0) {
                if(read() >= 0) {
                    skipped += 1;
                } else {
                    return skipped;
                }
            } else {
                skipped += s;
            }
        }
        return skipped;
    }
}
