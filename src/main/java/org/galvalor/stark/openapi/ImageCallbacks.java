/*
 * Groups the two callback interfaces that image loading reports through: one result per load, and
 * one icon list per batch preload.
 */
package org.galvalor.stark.openapi;

import java.util.ArrayList;

public class ImageCallbacks {
    public interface LoadCallback<T>{

        public void onSuccess(T t);

        public void onFailure(Exception e,String message);
    }
    public interface ImagesCallback {
        public void onLoaded(ArrayList<AdIcon> iconImageAl);
        public void onFailed();
    }

}
