/*
 * Declares an empty abstract class with no members.
 */
package org.galvalor.stark.core.loader2;

public abstract class AdLoaderBase {
}
