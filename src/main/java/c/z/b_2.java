package c.z;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;
import androidx.versionedparcelable.VersionedParcel;

import java.lang.reflect.Method;

/**
 * Writes fields into a Parcel, each as a size int, an id int, then the payload; a child for a
 * nested object shares the same Parcel.
 */
public class b_2 extends VersionedParcel {
    // Field id -> parcel position of that field's size slot
    public final SparseIntArray d_4 = new SparseIntArray();
    /**
     * Id of the field now being written; -1 means no field is open yet, so closeField() has nothing to
     * patch.
     */
    public int i = -1;
    /**
     * Parcel position of the next field header to read; starts at f and advances by each field's
     * stored size.
     */
    public int j = 0;
    /**
     * Id of the last field header read; -1 until readField() reads one.
     */
    public int k = -1;
    public final Parcel e;
    public final int f;
    public final int g;
    public final String h;

    @Override
    public void setOutputField(int i) {
        closeField();
        this.i = i;
        // The recorded start is where the size int goes, so the stored size counts the header's
        // own 8 bytes. For example, a field started at 100 with 12 payload bytes ends at 120 and
        // stores 20.
        d_4.put(i, e.dataPosition());
        // Size placeholder, patched in closeField() once the field is written
        e.writeInt(0);
        e.writeInt(i);
    }

    public b_2(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<String, Method>(),
                new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
    }

    public b_2(Parcel e, int f, int g, String h, ArrayMap<String, Method> readMethods,
            ArrayMap<String, Method> writeMethods, ArrayMap<String, Class> classes) {
        super(readMethods, writeMethods, classes);
        this.e = e;
        this.f = f;
        this.g = g;
        // Reading begins at this object's own start, not at the start of the Parcel.
        j = f;
        this.h = h;
    }

    @Override
    public void closeField() {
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
    public VersionedParcel createSubParcel() {
        Parcel parcel = this.e;
        // While no header has been read, the child may read up to this object's end; after that it
        // stops at the next unread header.
        int end = this.j == f ? g : this.j;
        b_2 child = new b_2(parcel, parcel.dataPosition(), end,
                h + "  ", mReadCache, mWriteCache, mParcelizerCache);
        return child;
    }

    @Override
    public boolean readField(int i) {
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

    // Field payloads, written and read with the Parcel's own calls.

    @Override
    public void writeByteArray(byte[] b) {
        e.writeByteArray(b);
    }

    @Override
    public void writeByteArray(byte[] b, int offset, int len) {
        e.writeByteArray(b, offset, len);
    }

    @Override
    public void writeCharSequence(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, e, 0);
    }

    @Override
    public void writeInt(int val) {
        e.writeInt(val);
    }

    @Override
    public void writeLong(long val) {
        e.writeLong(val);
    }

    @Override
    public void writeFloat(float val) {
        e.writeFloat(val);
    }

    @Override
    public void writeDouble(double val) {
        e.writeDouble(val);
    }

    @Override
    public void writeString(String val) {
        e.writeString(val);
    }

    @Override
    public void writeStrongBinder(IBinder val) {
        e.writeStrongBinder(val);
    }

    @Override
    public void writeParcelable(Parcelable p) {
        e.writeParcelable(p, 0);
    }

    @Override
    public void writeBoolean(boolean val) {
        e.writeInt(val ? 1 : 0);
    }

    @Override
    public void writeStrongInterface(IInterface val) {
        e.writeStrongInterface(val);
    }

    @Override
    public void writeBundle(Bundle val) {
        e.writeBundle(val);
    }

    @Override
    public CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(e);
    }

    @Override
    public int readInt() {
        return e.readInt();
    }

    @Override
    public long readLong() {
        return e.readLong();
    }

    @Override
    public float readFloat() {
        return e.readFloat();
    }

    @Override
    public double readDouble() {
        return e.readDouble();
    }

    @Override
    public String readString() {
        return e.readString();
    }

    @Override
    public IBinder readStrongBinder() {
        return e.readStrongBinder();
    }

    @Override
    public byte[] readByteArray() {
        return e.createByteArray();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T readParcelable() {
        return (T) e.readParcelable(getClass().getClassLoader());
    }

    @Override
    public Bundle readBundle() {
        return e.readBundle(getClass().getClassLoader());
    }

    @Override
    public boolean readBoolean() {
        return e.readInt() != 0;
    }
}
