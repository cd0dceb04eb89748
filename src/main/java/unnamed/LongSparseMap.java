/*
 * Maps long keys to objects with two parallel arrays kept sorted by key, and looks keys up by
 * binary search over the first size slots. Removing a key only overwrites its value with
 * DeletedEntry.MARKER and sets needsCompaction. count, keyAt, valueAt and a full put squeeze the
 * markers out before relying on positions. Capacity always comes from computeAdaptiveSize, divided
 * by 8 bytes per slot.
 */
package unnamed;

import java.util.Arrays;

public final class LongSparseMap implements Cloneable {
    /**
     * Sorted ascending across indices 0 to size-1; slots past size are spare capacity.
     */
    public long[] keys;
    public Object[] values;
    /**
     * Count of used slots, including slots that hold the deletion marker until compaction runs.
     */
    public int size;
    public boolean needsCompaction;

    public LongSparseMap() {
        // The default capacity of 10 becomes 14 slots: 80 bytes round up to 116, and 116/8 is 14.
        this(10);
    }

    public LongSparseMap(int capacity) {
        // Zero capacity shares the empty arrays from SparseArrays; the first put grows them.
        if (capacity == 0) {
            this.keys = SparseArrays.EMPTY_LONGS;
            this.values = SparseArrays.EMPTY_OBJECTS;
            return;
        }
        int computedSize = computeAdaptiveSize(capacity);
        int adaptiveCapacity = computedSize / 8;
        this.keys = new long[adaptiveCapacity];
        this.values = new Object[adaptiveCapacity];
    }

    // Rounds requestedSize * 8 bytes up to the next (2^n - 12) allocation size
    private static int computeAdaptiveSize(int requestedSize) {
        // Example: 3 entries need 24 bytes. Candidates 4 and 20 are too small, so the result is
        // 52, which gives 6 slots after dividing by 8. If no candidate fits, the byte count is
        // returned unrounded.
        int targetBytes = requestedSize * 8;
        for (int i = 4; i < 32; i++) {
            int adaptiveBytes = (1 << i) - 12;
            if (targetBytes <= adaptiveBytes) {
                targetBytes = adaptiveBytes;
                break;
            }
        }
        return targetBytes;
    }

    /**
     * A slot holding the deletion marker reads as absent, like a missing key; a stored null also
     * comes back as null.
     */
    public final Object get(long key) {
        int keyIndex = SparseArrays.binarySearch(this.keys, this.size, key);
        if (keyIndex >= 0) {
            Object value = this.values[keyIndex];
            if ((value != DeletedEntry.MARKER)) {
                return value;
            }
            return null;
        }
        return null;
    }

    public final long keyAt(int index) {
        if (index >= 0 && index < this.size) {
            // Compaction runs before the read so that index counts live entries only. Survivors
            // keep their order, so keys stay sorted.
            if (this.needsCompaction) {
                int destIndex = 0;
                for (int sourceIndex = 0; sourceIndex < this.size; sourceIndex++) {
                    Object value = this.values[sourceIndex];
                    if (value != DeletedEntry.MARKER) {
                        if (sourceIndex != destIndex) {
                            this.keys[destIndex] = this.keys[sourceIndex];
                            this.values[destIndex] = value;
                            // Vacated slots are nulled so the arrays do not keep removed values
                            // reachable.
                            this.values[sourceIndex] = null;
                        }
                        destIndex++;
                    }
                }
                this.needsCompaction = false;
                this.size = destIndex;
            }
            return this.keys[index];
        }
        Assertions.failIndex(Texts.concat(index, "Expected index to be within 0..size()-1, but was "));
        return 0;
    }

    public final void put(long key, Object value) {
        int i = SparseArrays.binarySearch(this.keys, this.size, key);
        if (i >= 0) {
            this.values[i] = value;
            return;
        }

        // A negative search result is the complement of the insertion point; for example, -3 means
        // index 2.
        i = ~i;
        // If the insertion point holds a deleted entry, the new key can take that slot without
        // shifting, and the order stays sorted.
        if ((i < this.size) && this.values[i] == DeletedEntry.MARKER) {
            this.keys[i] = key;
            this.values[i] = value;
            return;
        }

        // Compaction here runs only when the arrays are full, so markers can free room before any
        // resize. The search is redone because positions have moved.
        if (this.needsCompaction && this.size >= this.keys.length) {
            int destIndex = 0;
            for (int sourceIndex = 0; sourceIndex < this.size; sourceIndex++) {
                Object value2 = this.values[sourceIndex];
                if (value2 != DeletedEntry.MARKER) {
                    if (sourceIndex != destIndex) {
                        this.keys[destIndex] = this.keys[sourceIndex];
                        this.values[destIndex] = value2;
                        this.values[sourceIndex] = null;
                    }
                    destIndex++;
                }
            }
            this.needsCompaction = false;
            this.size = destIndex;
            i = SparseArrays.binarySearch(this.keys, this.size, key);
            i = ~i;
        }

        // Growth asks for size+1 entries: with 14 full slots, 120 bytes round up to 244, giving 30
        // slots.
        if (this.size >= this.keys.length) {
            int newSize = computeAdaptiveSize(this.size + 1);
            int adaptiveCapacity = newSize / 8;
            this.keys = Arrays.copyOf(this.keys, adaptiveCapacity);
            this.values = Arrays.copyOf(this.values, adaptiveCapacity);
        }

        // Shift the entries after the insertion point one slot to the right
        if (this.size - i != 0) {
            int targetEnd = i + 1;
            long[] oldKeys = this.keys;
            long[] newKeys = this.keys;
            int sourceEnd = i;
            int length = this.size;
            ArrayCopy.copyLongs(oldKeys, newKeys, targetEnd, sourceEnd, length);

            Object[] oldValues = this.values;
            Object[] newValues = this.values;
            int sourceEnd2 = i;
            int length2 = this.size;
            ArrayCopy.copyObjects(oldValues, newValues, targetEnd, sourceEnd2, length2);
        }

        this.keys[i] = key;
        this.values[i] = value;
        this.size++;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // The arrays are cloned so inserts and removals on the copy leave this map unchanged; the
        // stored value objects themselves are shared.
        LongSparseMap clone = (LongSparseMap) super.clone();
        clone.keys = this.keys.clone();
        clone.values = this.values.clone();
        return clone;
    }

    public final void remove(long key) {
        int i = SparseArrays.binarySearch(this.keys, this.size, key);
        // Removing a missing or already removed key changes nothing. The key stays in place, so a
        // later put of that key can reuse the slot.
        if ((i >= 0) && (this.values[i] != DeletedEntry.MARKER)) {
            this.values[i] = DeletedEntry.MARKER;
            this.needsCompaction = true;
        }
    }

    public final int count() {
        // Compacts first, so the result counts live entries only.
        if (this.needsCompaction) {
            int destIndex = 0;
            for (int sourceIndex = 0; sourceIndex < this.size; sourceIndex++) {
                Object value = this.values[sourceIndex];
                if (value != DeletedEntry.MARKER) {
                    if (sourceIndex != destIndex) {
                        this.keys[destIndex] = this.keys[sourceIndex];
                        this.values[destIndex] = value;
                        this.values[sourceIndex] = null;
                    }
                    destIndex++;
                }
            }
            this.needsCompaction = false;
            this.size = destIndex;
        }
        return this.size;
    }

    public final Object valueAt(int index) {
        if (index >= 0 && index < this.size) {
            if (this.needsCompaction) {
                int destIndex = 0;
                for (int sourceIndex = 0; sourceIndex < this.size; sourceIndex++) {
                    Object value = this.values[sourceIndex];
                    if (value != DeletedEntry.MARKER) {
                        if (sourceIndex != destIndex) {
                            this.keys[destIndex] = this.keys[sourceIndex];
                            this.values[destIndex] = value;
                            this.values[sourceIndex] = null;
                        }
                        destIndex++;
                    }
                }
                this.needsCompaction = false;
                this.size = destIndex;
            }
            return this.values[index];
        }
        Assertions.failIndex(Texts.concat(index, "Expected index to be within 0..size()-1, but was "));
        return null;
    }

    @Override
    public final String toString() {
        // count() has already compacted, so size matches the live entries and keyAt and valueAt do
        // no further compaction.
        if (count() <= 0) {
            return "{}";
        }
        // The 28 characters per entry are only the builder's starting capacity.
        StringBuilder builder = new StringBuilder(this.size * 28);
        builder.append('{');

        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            builder.append(Long.valueOf(keyAt(i)));
            builder.append('=');
            Object value = valueAt(i);
            // A map stored as its own value prints as "(this Map)" instead of recursing into
            // toString.
            if (value != this) {
                builder.append(value);
            } else {
                builder.append("(this Map)");
            }
        }

        builder.append('}');
        return builder.toString();
    }
}
