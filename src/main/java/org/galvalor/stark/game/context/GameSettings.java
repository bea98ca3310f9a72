package org.galvalor.stark.game.context;

public class GameSettings {
    public static boolean enabled = false;
}
