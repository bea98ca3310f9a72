/*
 * Holds an ad icon as a URL plus an optional Drawable, exposing the drawable only while its bitmap
 * is still usable.
 */
package org.galvalor.stark.openapi;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class AdIcon {

    public AdIcon(){

    }

    private Drawable drawable;
    private String url;

    public AdIcon(String url){
        this(url,null);
    }

    public AdIcon(String url,Drawable drawable){
        this.drawable = drawable;
        this.url = url;
    }

    /**
     * The stored drawable must be a BitmapDrawable or the cast throws ClassCastException; a
     * recycled bitmap yields null, so callers must handle null.
     */
    public Drawable getDrawable() {
        if(drawable!=null){
            BitmapDrawable overHw = (BitmapDrawable) drawable;
            if(overHw.getBitmap()!=null&&overHw.getBitmap().isRecycled()){
                return null;
            }
            return overHw;
        }

        return null;
    }

    public String getUrl() {
        return url;
    }
}
