/*
 * Abstract WrappedAdListener type that the loaders and workers use for their result callbacks.
 */
package org.galvalor.stark.core.loader2;

import org.galvalor.stark.core.wrapperads.WrappedAdListener;

public abstract class LoaderListener implements WrappedAdListener {

}
