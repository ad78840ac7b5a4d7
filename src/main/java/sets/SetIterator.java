/*
 * Adapts a set to an Object iterator by passing hasNext and next to the set's own iterator, taken
 * once at construction.
 */
package sets;

import java.util.Iterator;
import java.util.Set;

/** Iterates over the entries of a set. */
public final class SetIterator implements Iterator<Object> {
    private final Iterator<?> entries;

    public SetIterator(Set<?> set) {
        this.entries = set.iterator();
    }

    @Override
    public boolean hasNext() {
        return entries.hasNext();
    }

    @Override
    public Object next() {
        return entries.next();
    }
}
