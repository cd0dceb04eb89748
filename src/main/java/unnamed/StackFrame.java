/*
 * An immutable stack frame value made of program counter, symbol, optional file, offset and
 * importance. equals, hashCode and toString are all built from those same five fields, so equal
 * frames hash alike.
 */
package unnamed;

public final class StackFrame extends AbstractFrame {
    public final long pc;
    public final String symbol;
    public final String file;
    public final long offset;
    public final int importance;

    public StackFrame(long pc, String symbol, String file, long offset, int importance) {
        this.pc = pc;
        this.symbol = symbol;
        this.file = file;
        this.offset = offset;
        this.importance = importance;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof AbstractFrame) {
            StackFrame other = (StackFrame) (AbstractFrame) o;
            long otherPc = other.pc;
            // symbol is dereferenced directly, so it must be non-null, while file is compared
            // null-safely.
            if (this.pc == otherPc && symbol.equals(other.symbol)) {
                String otherFile = other.file;
                String file = this.file;
                if ((file == null ? otherFile == null : file.equals(otherFile)) && offset == other.offset && importance == other.importance) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long pc = this.pc;
        // Each long is folded to an int by xoring its high and low halves, then mixed in with xor
        // and a multiply by 1000003. For example, pc 0x100000002 folds to 2 ^ 1 = 3.
        int h = (((int) (pc ^ pc >>> 32) ^ 0xf4243) * 1000003 ^ symbol.hashCode()) * 1000003;
        String file = this.file;
        int h1 = (h ^ (file == null ? 0 : file.hashCode())) * 1000003;
        long offset = this.offset;
        return importance ^ (h1 ^ (int) (offset >>> 32 ^ offset)) * 1000003;
    }

    @Override
    public final String toString() {
        // Builds the text up to "importance=" and passes importance and "}" to Texts.finish to
        // complete it.
        return Texts.finish(new StringBuilder("Frame{pc=").append(pc).append(", symbol=").append(symbol).append(", file=").append(file)
                .append(", offset=").append(offset).append(", importance="), importance, "}");
    }
}
