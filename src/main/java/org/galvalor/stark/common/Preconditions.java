package org.galvalor.stark.common;

public class Preconditions {

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static class NoThrow {
        public static boolean checkNotNull(Object reference, String errorMessage) {
            return reference != null;
        }
    }
}
