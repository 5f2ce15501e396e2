/*
 * Compares values as Strings, putting null first; non-String values throw.
 */
package app.device2;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class StringComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        return ComparisonsKt.compareValues((String) t, (String) t2);
    }
}
