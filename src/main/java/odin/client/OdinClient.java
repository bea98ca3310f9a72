package odin.client;

import android.content.Context;
import android.content.SharedPreferences;

import org.elrotec.OdinServerConfig;

/**
 * The Odin SDK's state in this process: the app context and the server config given by OdinSdk.
 */
public final class OdinClient {
    private static final OdinClient INSTANCE = new OdinClient();

    private Context context;
    private volatile OdinServerConfig serverConfig;

    private OdinClient() {
    }

    public static OdinClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public OdinServerConfig getServerConfig() {
        return serverConfig;
    }

    public void setServerConfig(OdinServerConfig serverConfig) {
        this.serverConfig = serverConfig;
    }

    public SharedPreferences getPrefs() {
        return context.getSharedPreferences("odin", Context.MODE_PRIVATE);
    }
}
