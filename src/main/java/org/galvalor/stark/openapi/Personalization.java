/*
 * Holds a process-wide flag for whether personalised ads are allowed. init loads the flag from
 * stored preferences and registers the consent receiver, and setPersonalized writes it back and
 * tells the listeners.
 */
package org.galvalor.stark.openapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.bridevo.preferences.RemotePrefs;
import org.galvalor.stark.consent.AgreeReceiverRegistrar;

public class Personalization {
    private static List<PersonalizationListener> listeners;

    private static boolean personalized;
    private static AgreeReceiverRegistrar manager;

    public static void init(Context context) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        // Defaults to false when nothing has been stored yet.
        personalized =
                RemotePrefs.getBoolean(context, "stark_base_sharepref", "stark_personalized", false);
        manager = new AgreeReceiverRegistrar(context);
        manager.register();
    }


    public static boolean isPersonalized() {
        return personalized;
    }

    /**
     * Sets the in-memory flag before persisting it, then calls each non-null listener with the new
     * value, even when the value has not changed. Listeners are reached only after init has
     * created the list.
     */
    public static void setPersonalized(Context context, boolean personalized) {
        Personalization.personalized = personalized;
        RemotePrefs.commitBoolean(context, "stark_base_sharepref", "stark_personalized",
                personalized);

        if (listeners != null && !listeners.isEmpty()) {
            int size = listeners.size();
            for (int i = 0; i < size; i++) {
                PersonalizationListener listener = listeners.get(i);
                if (listener != null) {
                    listener.onChanged(personalized);
                }
            }
        }
    }


    public interface PersonalizationListener {
        void onChanged(boolean isPersonalized);
    }

}
