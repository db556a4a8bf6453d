/*
 * Byte output stream that takes its buffers from a Volley ByteArrayPool and gives them back to it.
 * Each write first grows the buffer through i if needed, then hands off to the standard stream.
 */
package d.b.c.w;

import com.android.volley.toolbox.ByteArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PoolingByteArrayOutputStream extends ByteArrayOutputStream {
    public final ByteArrayPool c;

    public PoolingByteArrayOutputStream(ByteArrayPool pool, int size) {
        this.c = pool;
        // The first buffer requested is at least 256 bytes, so a size of 100 asks the pool for
        // 256.
        this.buf = pool.getBuf(Math.max(size, 256));
    }

    @Override
    public void close() throws IOException {
        c.returnBuf(buf);
        buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        c.returnBuf(buf);
    }

    /**
     * Ensures there is enough space in the buffer for the given number of
     * additional bytes.
     */
    public final void i(int additionalCapacity) {
        if (count + additionalCapacity <= buf.length) return;

        // Growth asks for twice the needed size. For example, a count of 250 plus 10 more bytes
        // needs 260, which is over a 256-byte buffer, so 520 is requested.
        byte[] newBuf = c.getBuf((count + additionalCapacity) * 2);
        System.arraycopy(buf, 0, newBuf, 0, count);
        // The old bytes are copied over first, and the old buffer then goes back to the pool.
        c.returnBuf(buf);
        buf = newBuf;
    }

    @Override
    public synchronized void write(int b) {
        i(1);
        super.write(b);
    }

    @Override
    public synchronized void write(byte[] b, int off, int len) {
        i(len);
        super.write(b, off, len);
    }
}
