/*
 * Adds listener dispatch and one-time click and impression bookkeeping to BaseAd; subclasses
 * supply load, isLoaded and the onClick and onImpression hooks.
 */
package org.galvalor.stark.core.interstitial;

import org.galvalor.stark.core.AdParameter;
import org.galvalor.stark.core.BaseAd;
import org.galvalor.stark.openapi.InterstitialEventListener;

public abstract class InterstitialAdBase<EventListener extends InterstitialEventListener, Parmeter extends AdParameter> extends BaseAd<Parmeter> {


    protected EventListener listener;

    private boolean impressed;
    private boolean clicked;

    public void setListener(EventListener listener) {
        this.listener = listener;
    }


    public abstract void load();

    public abstract boolean isLoaded();

    /**
     * Showing only calls load, so the subclass's load decides what happens.
     */
    public void show() {
        load();
    }


    public boolean isImpressed() {
        return impressed;
    }

    public boolean isClicked() {
        return clicked;
    }


    /**
     * onClick runs only on the first click, while the listener hears about every click;
     * handleImpression follows the same rule.
     */
    public void handleClick() {
        if (!clicked) {
            clicked = true;
            onClick();
        }
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    public void handleImpression() {
        if (!impressed) {
            impressed = true;
            onImpression();
        }
        if (listener != null) {
            listener.onAdImpressed();
        }
    }

    public void handleClose() {
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    public abstract void onClick();

    public abstract void onImpression();
}
