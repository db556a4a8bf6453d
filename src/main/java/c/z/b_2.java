package c.z;

import android.os.Parcel;
import android.util.SparseIntArray;

import java.lang.reflect.Method;

/**
 * Writes fields into a Parcel, each as a size int, an id int, then the payload; a child for a
 * nested object shares the same Parcel.
 */
public class b_2 extends a_2 {
    // Field id -> parcel position of that field's size slot
    public final SparseIntArray d_4 = new SparseIntArray();
    /**
     * Id of the field now being written; -1 means no field is open yet, so a() has nothing to
     * patch.
     */
    public int i = -1;
    /**
     * Parcel position of the next field header to read; starts at f and advances by each field's
     * stored size.
     */
    public int j = 0;
    /**
     * Id of the last field header read; -1 until h() reads one.
     */
    public int k = -1;
    public final Parcel e;
    public final int f;
    public final int g;
    public final String h;

    @Override
    public void l(int i) {
        a();
        this.i = i;
        // The recorded start is where the size int goes, so the stored size counts the header's
        // own 8 bytes. For example, a field started at 100 with 12 payload bytes ends at 120 and
        // stores 20.
        d_4.put(i, e.dataPosition());
        // Size placeholder, patched in a() once the field is written
        e.writeInt(0);
        e.writeInt(i);
    }

    public b_2(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new c.f.a_2<String, Method>(),
                new c.f.a_2<String, Method>(), new c.f.a_2<String, Class>());
    }

    public b_2(Parcel e, int f, int g, String h, c.f.a_2<String, Method> readMethods,
            c.f.a_2<String, Method> writeMethods, c.f.a_2<String, Class> classes) {
        super(readMethods, writeMethods, classes);
        this.e = e;
        this.f = f;
        this.g = g;
        // Reading begins at this object's own start, not at the start of the Parcel.
        j = f;
        this.h = h;
    }

    @Override
    public void a() {
        int current = this.i;
        if (current >= 0) {
            // Write the finished field's size into its placeholder
            int start = d_4.get(current);
            int dataPosition = e.dataPosition();
            // Jumping back moves the write position; it is restored next so later writes append
            // after the field.
            e.setDataPosition(start);
            e.writeInt(dataPosition - start);
            e.setDataPosition(dataPosition);
        }
    }

    @Override
    public a_2 b() {
        Parcel parcel = this.e;
        // While no header has been read, the child may read up to this object's end; after that it
        // stops at the next unread header.
        int end = this.j == f ? g : this.j;
        b_2 child = new b_2(parcel, parcel.dataPosition(), end,
                d.b.b.a.a_2.n(new StringBuilder(), h, "  "), a, b, c);
        return child;
    }

    @Override
    public boolean h(int i) {
        // Skip forward field by field until the requested id is reached or passed
        while (j < g) {
            if (k == i) {
                return true;
            }
            // Ids are compared as decimal strings, so 10 counts as before 9; a field written out
            // of that order is treated as missing.
            if (String.valueOf(k).compareTo(String.valueOf(i)) > 0) {
                return false;
            }
            e.setDataPosition(j);
            int size = e.readInt();
            k = e.readInt();
            // The size includes the header, so adding it lands on the next field's size int.
            j += size;
        }
        return k == i;
    }
}
