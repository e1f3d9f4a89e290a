/*
 * Stand-in of a host class that old Android frameworks had and SDK 35 lacks; Fresco 0.9.0 needs
 * it at run time.
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
