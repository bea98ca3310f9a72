package org.galvalor.stark.core.nativead.click;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes views of the ad's root view report clicks to their target, until released.
 */
public class ClickBinder {
    private final List<View> boundViews = new ArrayList<>();

    public ClickBinder(View rootView) {
    }

    public void bind(View view, final ClickTarget target) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.notifyClicked();
            }
        });
        boundViews.add(view);
    }

    public void release() {
        for (View view : boundViews) {
            view.setOnClickListener(null);
        }
        boundViews.clear();
    }
}
