/*
 * Wraps MoPub SDK startup in a process-wide singleton that is also a java.util.Observable. A
 * caller gets the instance, registers Observers with addListener, then calls initialize with an
 * Activity and an ad unit id. When the SDK reports completion, a main-thread Handler sets the
 * static initialized flag and notifies every registered Observer.
 */
package org.galvalor.stark.mopub.adapter.init;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;

import java.util.Observable;
import java.util.Observer;

public class MoPubInitializer extends Observable {


    /**
     * Bound to the main Looper, so posted runnables run on the UI thread whatever thread the SDK
     * callback uses.
     */
    private Handler handler;

    private static MoPubInitializer instance;
    private MoPubInitializer(){
        handler = new Handler(Looper.getMainLooper());
    }

    public static MoPubInitializer getInstance(){
        if(instance==null){
            synchronized(MoPubInitializer.class){
                if(instance==null){
                    instance= new MoPubInitializer();
                }
            }
        }
        return instance;
    }

    public static boolean initialized = false;
    public void initialize(Activity context,String mPubPlacementid){
        // A null Activity, or a null or empty id, skips the SDK call entirely, so observers are
        // never notified.
        if(context!=null&&!TextUtils.isEmpty(mPubPlacementid)){
            SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(mPubPlacementid)
                    .build();

            MoPub.initializeSdk(context, sdkConfiguration, new SdkInitializationListener() {
                @Override
                public void onInitializationFinished() {
                    // Observers are notified on the main thread one second after the SDK is ready
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initialized = true;
                            // Observable.notifyObservers does nothing unless the changed flag is
                            // set first, so this call must come before it.
                            setChanged();
                            notifyObservers();
                        }
                    },1000);

                }
            });
        }
    }

    public void addListener(Observer observer){
        addObserver(observer);
    }

}
