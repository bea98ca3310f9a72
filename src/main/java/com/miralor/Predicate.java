package com.miralor;

/**
 * Single-method test, used here for dialog callbacks that receive a Context.
 */
public interface Predicate<T> {
    boolean test(T value);
}
