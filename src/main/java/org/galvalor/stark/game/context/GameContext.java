package org.galvalor.stark.game.context;

import android.app.Application;
import android.content.Context;

public class GameContext {
    public static Context context;
    public static Application application;
}
