package org.cylato.recommend.model;

import com.google.gson.annotations.SerializedName;

/**
 * One recommended game of the game center list (Gson):
 * {"link": "...", "game": {"package": "...", "icon": "...", "image": "...", "desc": "..."}}
 */
public class GameCenterModel {
    private String link;
    private GameBean game;

    public String getLink() {
        return link;
    }

    public GameBean getGame() {
        return game;
    }

    public static class GameBean {
        @SerializedName("package")
        private String packageX;
        private String icon;
        private String image;
        private String desc;

        public String getPackageX() {
            return packageX;
        }

        public String getIcon() {
            return icon;
        }

        public String getImage() {
            return image;
        }

        public String getDesc() {
            return desc;
        }
    }
}
