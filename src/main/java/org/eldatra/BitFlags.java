/*
 * Mutable set of bit flags in a long: add ORs a mask in and returns the same instance, and has is
 * true only when every bit of the mask is set.
 */
package org.eldatra;

public class BitFlags {
    private long flags;

    private BitFlags(long flags) {
        this.flags = flags;
    }

    public static BitFlags empty() {
        return new BitFlags(0);
    }

    public static final BitFlags DEFAULT = defaults();

    public static BitFlags defaults() {
        return empty();
    }

    public BitFlags add(int flag) {
        flags |= flag;
        return this;
    }

    public boolean has(int flag) {
        return (flags & flag) == flag;
    }

}
