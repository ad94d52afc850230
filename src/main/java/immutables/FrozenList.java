/*
 * An unmodifiable list of cue texts, fixed when it is built.
 */
package immutables;

import java.util.AbstractList;

public final class FrozenList extends AbstractList<Object> {
    private final Object[] items;

    public FrozenList(Object... items) {
        this.items = items.clone();
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
