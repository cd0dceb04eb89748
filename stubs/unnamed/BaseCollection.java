// Stand-in for kotlin.collections.AbstractCollection as seen from Java (size through getSize()).
package unnamed;

import java.util.AbstractCollection;

public abstract class BaseCollection extends AbstractCollection {
    public abstract int getSize();

    @Override
    public int size() {
        return getSize();
    }
}
