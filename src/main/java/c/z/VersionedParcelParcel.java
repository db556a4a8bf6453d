/*
 * Adapts an Android Parcel to the VersionedParcel field protocol: each field is written as a size
 * int, an id int and then its payload, and readField moves from header to header to find one.
 * Writing goes setOutputField, then the payload writes, then the next setOutputField or
 * closeField, which patches the size once the payload length is known. positionLookup,
 * currentField, nextRead and lastFieldId hold this cursor state for each instance. createSubParcel
 * gives a child the same Parcel and the same method and class caches. The payload methods map one
 * to one onto Parcel calls, so reads must come in the order of the writes.
 */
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

public class VersionedParcelParcel extends VersionedParcel {
    // Field id -> parcel position of that field's size slot
    public final SparseIntArray positionLookup = new SparseIntArray();
    /**
     * Id of the field now being written; -1 means no field is open yet, so closeField() has nothing to
     * patch.
     */
    public int currentField = -1;
    /**
     * Parcel position of the next field header to read; starts at offset and advances by each field's
     * stored size.
     */
    public int nextRead = 0;
    /**
     * Id of the last field header read; -1 until readField() reads one.
     */
    public int lastFieldId = -1;
    /**
     * Shared with any child from createSubParcel, so every read and write moves its single data
     * position.
     */
    public final Parcel parcel;
    /**
     * Parcel position of this instance's first field header; readField starts scanning here.
     */
    public final int offset;
    /**
     * Exclusive bound for readField's scan; the one-argument constructor sets it to the Parcel's
     * data size.
     */
    public final int end;
    /**
     * Grows by two spaces in each child made by createSubParcel.
     */
    public final String prefix;

    @Override
    public void setOutputField(int fieldId) {
        // Patch the previous field's size first, because its payload ends at the current position.
        closeField();
        this.currentField = fieldId;
        // Records where this header starts, so closeField can seek back to the size slot.
        positionLookup.put(fieldId, parcel.dataPosition());
        // Size placeholder, patched in closeField() once the field is written
        parcel.writeInt(0);
        parcel.writeInt(fieldId);
    }

    public VersionedParcelParcel(Parcel parcel) {
        // Starts at the Parcel's current position and reads up to its data size, with an empty
        // prefix and empty caches.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<String, Method>(),
                new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
    }

    public VersionedParcelParcel(Parcel parcel, int offset, int end, String prefix, ArrayMap<String, Method> readMethods,
            ArrayMap<String, Method> writeMethods, ArrayMap<String, Class> classes) {
        super(readMethods, writeMethods, classes);
        this.parcel = parcel;
        this.offset = offset;
        this.end = end;
        // The read cursor begins at the first header.
        nextRead = offset;
        this.prefix = prefix;
    }

    @Override
    public void closeField() {
        int current = this.currentField;
        if (current >= 0) {
            // Write the finished field's size into its placeholder
            int start = positionLookup.get(current);
            int dataPosition = parcel.dataPosition();
            parcel.setDataPosition(start);
            // The stored size spans the size int, the id int and the payload, so adding it to a
            // header position lands on the next header; for example, a header at 100 with one int
            // payload ends at 112 and stores 12.
            parcel.writeInt(dataPosition - start);
            // Restore the write position so the next field follows this payload.
            parcel.setDataPosition(dataPosition);
        }
    }

    @Override
    public VersionedParcel createSubParcel() {
        // Before any field is read the child may read up to this parcel's end; after that it stops
        // at nextRead, the end of the field just found.
        int end = this.nextRead == offset ? this.end : this.nextRead;
        // The child starts at the current data position and shares the Parcel and caches, but has
        // its own cursors and lookup.
        VersionedParcelParcel child = new VersionedParcelParcel(parcel, parcel.dataPosition(), end,
                prefix + "  ", mReadCache, mWriteCache, mParcelizerCache);
        return child;
    }

    @Override
    public boolean readField(int fieldId) {
        // Skip forward field by field until the requested id is reached or passed
        while (nextRead < end) {
            // A match found by an earlier call returns at once and leaves the position where that
            // call left it.
            if (lastFieldId == fieldId) {
                return true;
            }
            if (String.valueOf(lastFieldId).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            }
            parcel.setDataPosition(nextRead);
            // A header is the size int then the id int; after both are read the Parcel sits at the
            // payload, so a true result leaves it ready for the payload reads.
            int size = parcel.readInt();
            lastFieldId = parcel.readInt();
            // Following the closeField example: nextRead 100 plus size 12 puts the next header
            // read at 112.
            nextRead += size;
        }
        // Reached once end is passed; the result is true only if the last header read carried the
        // requested id.
        return lastFieldId == fieldId;
    }

    // Field payloads, written and read with the Parcel's own calls.

    @Override
    public void writeByteArray(byte[] b) {
        parcel.writeByteArray(b);
    }

    @Override
    public void writeByteArray(byte[] b, int offset, int len) {
        // Writes len bytes of b starting at offset; the parameter hides the field of the same
        // name.
        parcel.writeByteArray(b, offset, len);
    }

    @Override
    public void writeCharSequence(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, parcel, 0);
    }

    @Override
    public void writeInt(int val) {
        parcel.writeInt(val);
    }

    @Override
    public void writeLong(long val) {
        parcel.writeLong(val);
    }

    @Override
    public void writeFloat(float val) {
        parcel.writeFloat(val);
    }

    @Override
    public void writeDouble(double val) {
        parcel.writeDouble(val);
    }

    @Override
    public void writeString(String val) {
        parcel.writeString(val);
    }

    @Override
    public void writeStrongBinder(IBinder val) {
        parcel.writeStrongBinder(val);
    }

    @Override
    public void writeParcelable(Parcelable p) {
        // Flags 0; readParcelable reads it back with this class's loader.
        parcel.writeParcelable(p, 0);
    }

    @Override
    public void writeBoolean(boolean val) {
        // Stored as an int 1 or 0; readBoolean treats any non-zero int as true.
        parcel.writeInt(val ? 1 : 0);
    }

    @Override
    public void writeStrongInterface(IInterface val) {
        parcel.writeStrongInterface(val);
    }

    @Override
    public void writeBundle(Bundle val) {
        parcel.writeBundle(val);
    }

    @Override
    public CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
    }

    @Override
    public int readInt() {
        return parcel.readInt();
    }

    @Override
    public long readLong() {
        return parcel.readLong();
    }

    @Override
    public float readFloat() {
        return parcel.readFloat();
    }

    @Override
    public double readDouble() {
        return parcel.readDouble();
    }

    @Override
    public String readString() {
        return parcel.readString();
    }

    @Override
    public IBinder readStrongBinder() {
        return parcel.readStrongBinder();
    }

    @Override
    public byte[] readByteArray() {
        // Pairs with Parcel.writeByteArray in both writeByteArray overloads.
        return parcel.createByteArray();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T readParcelable() {
        return (T) parcel.readParcelable(getClass().getClassLoader());
    }

    @Override
    public Bundle readBundle() {
        return parcel.readBundle(getClass().getClassLoader());
    }

    @Override
    public boolean readBoolean() {
        return parcel.readInt() != 0;
    }
}
