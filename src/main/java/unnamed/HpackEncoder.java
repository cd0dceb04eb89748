package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

/**
 * Encodes header lists in HPACK form into sink. Dynamic entries fill the array from the end toward
 * index 0, so the newest sits at tableHead + 1 and the oldest in the last slot.
 */
public final class HpackEncoder {

    public final fw sink;

    public nm1[] dynamicTable;

    public int tableHead;

    public int tableEntryCount;

    public int tableByteSize;

    public int maxTableSize;

    public boolean tableSizeUpdatePending;

    public int smallestTableSize;

    public HpackEncoder(fw sink) {
        this.sink = sink;
        // MAX_VALUE means no size reduction has been seen since the last update was written.
        this.smallestTableSize = Integer.MAX_VALUE;
        this.maxTableSize = 4096;
        this.dynamicTable = new nm1[8];
        this.tableHead = this.dynamicTable.length - 1;
    }

    // Drops the oldest dynamic table entries until at least the given number of bytes is freed.
    public final void evict(int bytesToFree) {
        if (bytesToFree > 0) {
            int evicted = 0;
            // Walks from the oldest entry toward the newest and stops once enough bytes are freed.
            for (int i = this.dynamicTable.length - 1; i >= this.tableHead && bytesToFree > 0; i--) {
                nm1 entry = this.dynamicTable[i];
                entry.getClass();
                bytesToFree -= entry.c;
                int byteSize = this.tableByteSize;
                nm1 sameEntry = this.dynamicTable[i];
                sameEntry.getClass();
                this.tableByteSize = byteSize - sameEntry.c;
                this.tableEntryCount--;
                evicted++;
            }
            nm1[] table = this.dynamicTable;
            int head = this.tableHead;
            // Shifts the survivors up over the freed slots. Example: with length 8, head 4,
            // entries in slots 5 to 7 and one evicted, the count becomes 2, slots 5 and 6 move to
            // 6 and 7, slot 5 is nulled, and head becomes 5.
            System.arraycopy(table, head + 1, table, head + 1 + evicted, this.tableEntryCount);
            nm1[] sameTable = this.dynamicTable;
            int headAfter = this.tableHead;
            Arrays.fill(sameTable, headAfter + 1, evicted + headAfter + 1, (Object) null);
            this.tableHead += evicted;
        }
    }

    public final void insertEntry(nm1 entry) {
        int size = entry.c;
        int max = this.maxTableSize;
        // An entry larger than the whole table empties it and is not stored.
        if (size > max) {
            nm1[] table = this.dynamicTable;
            wi.p(table, 0, table.length);
            this.tableHead = this.dynamicTable.length - 1;
            this.tableEntryCount = 0;
            this.tableByteSize = 0;
            return;
        }
        evict((this.tableByteSize + size) - max);
        int needed = this.tableEntryCount + 1;
        nm1[] table = this.dynamicTable;
        if (needed > table.length) {
            // Existing entries move to the upper half of the doubled table.
            nm1[] grown = new nm1[table.length * 2];
            System.arraycopy(table, 0, grown, table.length, table.length);
            // This must read the old length before the swap. The old entries now occupy the upper
            // half, so the free slot is at old length − 1.
            this.tableHead = this.dynamicTable.length - 1;
            this.dynamicTable = grown;
        }
        int head = this.tableHead;
        this.tableHead = head - 1;
        this.dynamicTable[head] = entry;
        this.tableEntryCount++;
        this.tableByteSize += size;
    }

    // Writes the string Huffman-coded when that is shorter, otherwise as raw bytes.
    public final void writeString(xy data) {
        data.getClass();
        int[] codes = fs1.a;
        int length = data.d();
        long bitCount = 0;
        for (int i = 0; i < length; i++) {
            byte b = data.i(i);
            byte[] bytes = ok4.a;
            bitCount += fs1.b[b & 255];
        }
        fw out = this.sink;
        // Huffman coding is used only when its rounded-up byte count is strictly smaller. For
        // example, 5 bytes coding to 33 bits need (33 + 7) >> 3 = 5 bytes, so they are written
        // raw.
        if (((int) ((bitCount + 7) >> 3)) >= data.d()) {
            writeInteger(data.d(), 127, 0);
            out.L(data);
            return;
        }
        fw encoded = new fw();
        int[] codeTable = fs1.a;
        long bits = 0;
        int byteCount = data.d();
        int pendingBits = 0;
        for (int i = 0; i < byteCount; i++) {
            byte b = data.i(i);
            byte[] bytes = ok4.a;
            int index = b & 255;
            int code = fs1.a[index];
            byte codeLength = fs1.b[index];
            bits = (bits << codeLength) | code;
            pendingBits += codeLength;
            while (pendingBits >= 8) {
                pendingBits -= 8;
                encoded.T((int) (bits >> pendingBits));
            }
        }
        if (pendingBits > 0) {
            // Pads the last byte with one bits. With 3 pending bits, the low 5 bits are set.
            encoded.T((int) ((bits << (8 - pendingBits)) | (255 >>> pendingBits)));
        }
        xy huffman = encoded.s(encoded.W);
        writeInteger(huffman.d(), 127, 128);
        out.L(huffman);
    }

    public final void writeHeaders(ArrayList headers) {
        if (this.tableSizeUpdatePending) {
            int smallest = this.smallestTableSize;
            if (smallest < this.maxTableSize) {
                // A shrink below the current maximum is sent first, then the final size, both as
                // 5-bit-prefix size updates.
                writeInteger(smallest, 31, 32);
            }
            this.tableSizeUpdatePending = false;
            this.smallestTableSize = Integer.MAX_VALUE;
            writeInteger(this.maxTableSize, 31, 32);
        }
        int size = headers.size();
        for (int i = 0; i < size; i++) {
            nm1 header = (nm1) headers.get(i);
            xy name = header.a.q();
            xy value = header.b;
            Integer staticIndex = (Integer) go1.b.get(name);
            // Index of the full name/value pair and index of the name alone, -1 when not found.
            int headerIndex;
            int nameIndex;
            if (staticIndex != null) {
                int index = staticIndex;
                headerIndex = index + 1;
                // Only static entries 2 to 7 are compared by value, including the following entry;
                // all others match by name only.
                if (2 <= headerIndex && headerIndex < 8) {
                    nm1[] staticTable = go1.a;
                    if (Intrinsics.areEqual(staticTable[index].b, value)) {
                        nameIndex = headerIndex;
                    } else if (Intrinsics.areEqual(staticTable[headerIndex].b, value)) {
                        nameIndex = headerIndex;
                        headerIndex = index + 2;
                    } else {
                        nameIndex = headerIndex;
                        headerIndex = -1;
                    }
                } else {
                    nameIndex = headerIndex;
                    headerIndex = -1;
                }
            } else {
                nameIndex = -1;
                headerIndex = -1;
            }
            if (headerIndex == -1) {
                int j = this.tableHead + 1;
                int length = this.dynamicTable.length;
                for (; j < length; j++) {
                    nm1 entry = this.dynamicTable[j];
                    entry.getClass();
                    if (Intrinsics.areEqual(entry.a, name)) {
                        nm1 sameEntry = this.dynamicTable[j];
                        sameEntry.getClass();
                        if (Intrinsics.areEqual(sameEntry.b, value)) {
                            // Dynamic indices continue after the static table, so the newest entry
                            // gets go1.a.length + 1.
                            headerIndex = go1.a.length + (j - this.tableHead);
                            break;
                        }
                        if (nameIndex == -1) {
                            nameIndex = (j - this.tableHead) + go1.a.length;
                        }
                    }
                }
            }
            if (headerIndex != -1) {
                writeInteger(headerIndex, 127, 128);
            } else if (nameIndex == -1) {
                this.sink.T(64);
                writeString(name);
                writeString(value);
                insertEntry(header);
            } else {
                xy prefix = nm1.d;
                name.getClass();
                prefix.getClass();
                // Names starting with nm1.d, other than nm1.i, are written without indexing and
                // never enter the dynamic table.
                if (name.m(0, prefix, prefix.d()) && !Intrinsics.areEqual(nm1.i, name)) {
                    writeInteger(nameIndex, 15, 0);
                    writeString(value);
                } else {
                    writeInteger(nameIndex, 63, 64);
                    writeString(value);
                    insertEntry(header);
                }
            }
        }
    }

    // Writes a prefixed integer: small values fit into the prefix, larger ones continue in 7-bit groups.
    public final void writeInteger(int value, int prefixMask, int bits) {
        fw out = this.sink;
        // Example: 1337 with mask 31 and bits 32 writes 63, then the remainder 1306 as 154 (26 |
        // 128) followed by 10.
        if (value < prefixMask) {
            out.T(value | bits);
            return;
        }
        out.T(bits | prefixMask);
        int rest = value - prefixMask;
        while (rest >= 128) {
            out.T((rest & 127) | 128);
            rest >>>= 7;
        }
        out.T(rest);
    }
}
