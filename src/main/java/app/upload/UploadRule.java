/*
 * A subtype of UploadPolicy that adds no members of its own.
 */
package app.upload;

public interface UploadRule extends UploadPolicy {

}
