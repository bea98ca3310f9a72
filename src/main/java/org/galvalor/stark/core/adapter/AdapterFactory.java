/*
 * Builds a network adapter from a fully qualified class name by reflection, using its no-argument
 * constructor made accessible, so even a private constructor works. A null name yields null rather
 * than an exception.
 */
package org.galvalor.stark.core.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.galvalor.stark.common.Preconditions;
import org.galvalor.stark.core.BaseCustomNetWork;

public class AdapterFactory {

    private static AdapterFactory instance = new AdapterFactory();

    /**
     * An unknown name throws ClassNotFoundException, and an empty string fails the same way in
     * Class.forName. A class that does not extend BaseCustomNetWork makes asSubclass throw
     * ClassCastException. Missing or throwing constructors surface as the declared reflection
     * exceptions.
     */
    public static BaseCustomNetWork createAdapter(@Nullable String adapterClassName)
            throws ClassNotFoundException, IllegalAccessException,
            InstantiationException, NoSuchMethodException, InvocationTargetException {
        BaseCustomNetWork adapter = null;
        if (adapterClassName != null) {
            Class adapterClass = Class.forName(adapterClassName)
                    .asSubclass(BaseCustomNetWork.class);
            adapter = instance.instantiateAdapter(adapterClass);
        }
        return adapter;
    }

    @NonNull
    private BaseCustomNetWork instantiateAdapter(
            @NonNull Class<? extends BaseCustomNetWork> adapterClass)
            throws IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException {
        Preconditions.checkNotNull(adapterClass);
        Constructor<? extends BaseCustomNetWork> constructor = adapterClass
                .getDeclaredConstructor((Class[]) null);
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
