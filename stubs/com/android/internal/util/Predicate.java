// Stand-in for Android's hidden com.android.internal.util.Predicate, which Fresco 0.8.1 uses and
// the android-all jar on the class path lacks.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
