package org.adoto.activation;

public interface ActivateListener {
    /** @param newActivation true the first time the app is activated on this device */
    void onActivateSuccess(boolean newActivation);
}
