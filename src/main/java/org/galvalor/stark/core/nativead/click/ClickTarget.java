package org.galvalor.stark.core.nativead.click;

public interface ClickTarget {
    void notifyClicked();
}
