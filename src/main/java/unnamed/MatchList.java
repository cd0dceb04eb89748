/*
 * Collection view whose size, membership, emptiness and iteration all branch on the kind byte,
 * reading either a regex match's Matcher or a hash trie map held in source.
 */
package unnamed;

import java.util.Iterator;
import java.util.Objects;
import java.util.regex.Matcher;

/** Kind 0 lists the groups of a regex match; any other kind lists the values of a hash trie map. */
public final class MatchList extends BaseCollection {
  public final byte kind;
  public final Object source;
  public MatchList(Object source, byte kind) {
    super();
  this.kind = kind;
  this.source = source;
  }
  @Override
  public final int getSize() {
    byte kindSize = this.kind;
    Object obj = this.source;
    switch (kindSize) {
      case 0:
        // Adds one because groupCount excludes group 0, the whole match, so a pattern with two
        // groups gives size 3.
        return ((Matcher) ((RegexMatch) obj).matcher).groupCount() + 1;
      default:
        return ((HashTrieMap) obj).size;
    }
  }
  public GroupMatch getGroup(int i) {
    RegexMatch match = (RegexMatch) this.source;
    Matcher matcher = (Matcher) match.matcher;
    IntSpan range = Spans.until(matcher.start(i), matcher.end(i));
    // Matcher.start returns -1 for a group that did not take part in the match, so such a group
    // yields null instead of a GroupMatch.
    if (range.first < 0) {
      return null;
    }
    String group = Objects.requireNonNull(matcher.group(i));
    return new GroupMatch(group, range);
  }
  @Override 
  public final boolean contains(Object obj) {
    switch (kind) {
      case 0:
        // A non-null object that is not a GroupMatch is rejected before the base check, while null
        // still reaches the base contains.
        if ((obj == null ? false : !(obj instanceof GroupMatch)) || !super.contains((GroupMatch) obj)) {
          return false;
        }
        return true;
      default:
        return ((HashTrieMap) this.source).containsValue(obj);
    }
  }
  @Override
  public boolean isEmpty() {
    switch (kind) {
      case 0:
        // Never empty, since the size is at least 1 for group 0.
        return false;
      default:
        return super.isEmpty();
    }
  }
  @Override 
  public final Iterator iterator() {
    switch (kind) {
      case 0:
        Object empty = IntSpan.EMPTY;
        return new SequenceIteratorAdapter(new MappedSequence(new IterableSequence(new IntSpan(0, size() - 1, 1), (byte) 0), new LambdaFunction(this, (byte) 10), (byte) 2));
      default:
        HashTrieNode node = ((HashTrieMap) this.source).root;
        TrieNodeIterator[] iterators = new TrieNodeIterator[8];
        for (int i = 0; i < 8; i++) {
          iterators[i] = new TrieValueIterator((byte) 2);
        }
        return new TrieMapIterator(node, iterators);
    }
  }
}
