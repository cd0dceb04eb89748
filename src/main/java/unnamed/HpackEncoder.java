/*
 * Encodes lists of HTTP headers into a sink buffer using HPACK header compression. writeHeaders
 * first emits any pending table size update. It then looks up each header in the static and
 * dynamic tables, and picks an indexed, literal-with-indexing or literal-without-indexing form.
 * insertEntry and evict maintain the dynamic table, which fills its array from the end toward
 * index 0. writeString and writeInteger produce the string and prefixed-integer encodings every
 * other method relies on.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class HpackEncoder {

    /**
     * Every byte produced by this encoder is written here.
     */
    public final Buffer sink;

    /**
     * Occupied slots run from tableHead + 1 to the last index, newest first, oldest at the end.
     * Slots at or below tableHead are null.
     */
    public Header[] dynamicTable;

    /**
     * Index of the next free slot. It starts at length - 1 (7 for the initial 8 slots) when the
     * table is empty, and becomes -1 when the array is full.
     */
    public int tableHead;

    public int tableEntryCount;

    /**
     * Sum of hpackSize over the live entries. insertEntry keeps it at or below maxTableSize.
     */
    public int tableByteSize;

    public int maxTableSize;

    /**
     * Once set, the next writeHeaders call emits a size update before any header and then clears
     * this flag.
     */
    public boolean tableSizeUpdatePending;

    /**
     * Integer.MAX_VALUE means no smaller size is pending. writeHeaders resets it to that value
     * after emitting an update.
     */
    public int smallestTableSize;

    public HpackEncoder(Buffer sink) {
        this.sink = sink;
        this.smallestTableSize = Integer.MAX_VALUE;
        this.maxTableSize = 4096;
        this.dynamicTable = new Header[8];
        this.tableHead = this.dynamicTable.length - 1;
    }

    // Drops the oldest dynamic table entries until at least the given number of bytes is freed.
    public final void evict(int bytesToFree) {
        // Zero or negative input does nothing, which lets insertEntry pass a negative shortfall
        // safely.
        if (bytesToFree > 0) {
            int evicted = 0;
            // Walks from the oldest entry at the end toward tableHead and stops once enough bytes
            // are freed. A single large entry can therefore free more than asked.
            for (int i = this.dynamicTable.length - 1; i >= this.tableHead && bytesToFree > 0; i--) {
                Header entry = this.dynamicTable[i];
                entry.getClass();
                bytesToFree -= entry.hpackSize;
                int byteSize = this.tableByteSize;
                Header sameEntry = this.dynamicTable[i];
                sameEntry.getClass();
                this.tableByteSize = byteSize - sameEntry.hpackSize;
                this.tableEntryCount--;
                evicted++;
            }
            Header[] table = this.dynamicTable;
            int head = this.tableHead;
            // Shifts the surviving entries up by the number evicted so they end at the last index
            // again. With length 8, head 4 and one eviction, table[5..6] moves to [6..7], [5] is
            // nulled and head becomes 5.
            System.arraycopy(table, head + 1, table, head + 1 + evicted, this.tableEntryCount);
            Header[] sameTable = this.dynamicTable;
            int headAfter = this.tableHead;
            Arrays.fill(sameTable, headAfter + 1, evicted + headAfter + 1, (Object) null);
            this.tableHead += evicted;
        }
    }

    public final void insertEntry(Header entry) {
        int size = entry.hpackSize;
        int max = this.maxTableSize;
        // An entry larger than the whole table empties the table and is not stored.
        if (size > max) {
            Header[] table = this.dynamicTable;
            Arrays.fill(table, 0, table.length, null);
            this.tableHead = this.dynamicTable.length - 1;
            this.tableEntryCount = 0;
            this.tableByteSize = 0;
            return;
        }
        // A negative result, when the new entry already fits, makes evict a no-op.
        evict((this.tableByteSize + size) - max);
        int needed = this.tableEntryCount + 1;
        Header[] table = this.dynamicTable;
        // Growth is needed only when every slot is taken, that is when tableHead is -1.
        if (needed > table.length) {
            // Existing entries move to the upper half of the doubled table.
            Header[] grown = new Header[table.length * 2];
            System.arraycopy(table, 0, grown, table.length, table.length);
            // Reads the old length before dynamicTable is replaced. With 8 full slots, entries
            // land at 8..15 of the new 16-slot array and tableHead becomes 7.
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
    public final void writeString(ByteString data) {
        data.getClass();
        int length = data.size();
        long bitCount = 0;
        for (int i = 0; i < length; i++) {
            byte b = data.getByte(i);
            // The & 255 makes the byte unsigned, so byte -1 indexes entry 255.
            bitCount += Huffman.CODE_BIT_COUNTS[b & 255];
        }
        Buffer out = this.sink;
        // (bitCount + 7) >> 3 rounds up to whole bytes. Raw bytes are kept when Huffman coding
        // would not be strictly shorter; 12 bits gives 2 bytes, so a 2-byte string stays raw.
        if (((int) ((bitCount + 7) >> 3)) >= data.size()) {
            writeInteger(data.size(), 127, 0);
            out.write(data);
            return;
        }
        Buffer encoded = new Buffer();
        long bits = 0;
        int byteCount = data.size();
        int pendingBits = 0;
        for (int i = 0; i < byteCount; i++) {
            byte b = data.getByte(i);
            int index = b & 255;
            int code = Huffman.CODES[index];
            byte codeLength = Huffman.CODE_BIT_COUNTS[index];
            bits = (bits << codeLength) | code;
            pendingBits += codeLength;
            while (pendingBits >= 8) {
                pendingBits -= 8;
                encoded.writeByte((int) (bits >> pendingBits));
            }
        }
        if (pendingBits > 0) {
            // Fills the unused low bits of the last byte with ones. For 3 pending bits the code
            // goes in the top 3 bits and 255 >>> 3 = 31 sets the remaining 5.
            encoded.writeByte((int) ((bits << (8 - pendingBits)) | (255 >>> pendingBits)));
        }
        ByteString huffman = encoded.readByteString(encoded.size);
        // The 128 flag marks the length and bytes that follow as Huffman-coded. The raw path above
        // passes 0.
        writeInteger(huffman.size(), 127, 128);
        out.write(huffman);
    }

    public final void writeHeaders(ArrayList headers) {
        if (this.tableSizeUpdatePending) {
            int smallest = this.smallestTableSize;
            // A smaller size seen since the last update is sent first and the current maximum
            // second, each with a 5-bit prefix and the 32 flag.
            if (smallest < this.maxTableSize) {
                writeInteger(smallest, 31, 32);
            }
            this.tableSizeUpdatePending = false;
            this.smallestTableSize = Integer.MAX_VALUE;
            writeInteger(this.maxTableSize, 31, 32);
        }
        int size = headers.size();
        for (int i = 0; i < size; i++) {
            Header header = (Header) headers.get(i);
            // Lookups use the lowercased name. For a static hit, index is zero-based, so
            // headerIndex is its 1-based HPACK index.
            ByteString name = header.name.toAsciiLowercase();
            ByteString value = header.value;
            Integer staticIndex = Hpack.NAME_TO_FIRST_INDEX.get(name);
            // Index of the full name/value pair and index of the name alone, -1 when not found.
            int headerIndex;
            int nameIndex;
            if (staticIndex != null) {
                int index = staticIndex;
                headerIndex = index + 1;
                // Values are compared only for names whose first static position is 2 to 7. A name
                // first found at zero-based 1 checks entry 1 (index 2) and then entry 2 (index 3).
                if (2 <= headerIndex && headerIndex < 8) {
                    Header[] staticTable = Hpack.STATIC_HEADER_TABLE;
                    if (Intrinsics.areEqual(staticTable[index].value, value)) {
                        nameIndex = headerIndex;
                    } else if (Intrinsics.areEqual(staticTable[headerIndex].value, value)) {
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
                    Header entry = this.dynamicTable[j];
                    entry.getClass();
                    if (Intrinsics.areEqual(entry.name, name)) {
                        Header sameEntry = this.dynamicTable[j];
                        sameEntry.getClass();
                        if (Intrinsics.areEqual(sameEntry.value, value)) {
                            // Dynamic indices continue after the static table, so the newest entry
                            // gets Hpack.STATIC_HEADER_TABLE.length + 1.
                            headerIndex = Hpack.STATIC_HEADER_TABLE.length + (j - this.tableHead);
                            break;
                        }
                        // A name-only match in the dynamic table is kept only if the static table
                        // gave none, and only the newest such match.
                        if (nameIndex == -1) {
                            nameIndex = (j - this.tableHead) + Hpack.STATIC_HEADER_TABLE.length;
                        }
                    }
                }
            }
            if (headerIndex != -1) {
                // A full match costs one indexed integer with the 128 flag and a 7-bit prefix, and
                // does not touch the dynamic table.
                writeInteger(headerIndex, 127, 128);
            } else if (nameIndex == -1) {
                // 64 with index 0 announces a literal name. Both strings follow, and the header is
                // then added to the dynamic table.
                this.sink.writeByte(64);
                writeString(name);
                writeString(value);
                insertEntry(header);
            } else {
                ByteString prefix = Header.PSEUDO_PREFIX;
                name.getClass();
                prefix.getClass();
                // Names starting with Header.PSEUDO_PREFIX, other than Header.TARGET_AUTHORITY, are written without indexing and
                // never enter the dynamic table.
                if (name.rangeEquals(0, prefix, prefix.size()) && !Intrinsics.areEqual(Header.TARGET_AUTHORITY, name)) {
                    writeInteger(nameIndex, 15, 0);
                    writeString(value);
                } else {
                    // Indexed name with a literal value, 6-bit prefix and 64 flag; the header is
                    // also added to the dynamic table.
                    writeInteger(nameIndex, 63, 64);
                    writeString(value);
                    insertEntry(header);
                }
            }
        }
    }

    // Writes a prefixed integer: small values fit into the prefix, larger ones continue in 7-bit groups.
    public final void writeInteger(int value, int prefixMask, int bits) {
        Buffer out = this.sink;
        // A value equal to prefixMask takes the long form: 31 with a 5-bit prefix is written as 31
        // followed by 0.
        if (value < prefixMask) {
            out.writeByte(value | bits);
            return;
        }
        out.writeByte(bits | prefixMask);
        // Example with prefix 31: 1337 writes 31 | bits, then rest 1306 writes (1306 & 127) | 128
        // = 154, then rest 10 is written as is.
        int rest = value - prefixMask;
        while (rest >= 128) {
            out.writeByte((rest & 127) | 128);
            rest >>>= 7;
        }
        out.writeByte(rest);
    }
}
