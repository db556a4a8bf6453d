package d.b.c.w;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class j_2 extends ByteArrayOutputStream {
    public final c_2 c;

    public j_2(c_2 pool, int size) {
        this.c = pool;
        this.buf = pool.a(Math.max(size, 256));
    }

    @Override
    public void close() throws IOException {
        c.b(buf);
        buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        c.b(buf);
    }

    /**
     * Ensures there is enough space in the buffer for the given number of
     * additional bytes.
     */
    public final void i(int additionalCapacity) {
        if (count + additionalCapacity <= buf.length) return;

        byte[] newBuf = c.a((count + additionalCapacity) * 2);
        System.arraycopy(buf, 0, newBuf, 0, count);
        c.b(buf);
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
