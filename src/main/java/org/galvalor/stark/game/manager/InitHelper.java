package org.galvalor.stark.game.manager;

import android.content.Context;

import java.util.Map;

import org.dorravio.api.CloudFacade;
import org.galvalor.stark.game.ads.config.RemoteAdConfig;

/**
 * 监听云控配置, 广告模式 (Sy2Mrf) 变化时通知重建广告适配器
 */
public class InitHelper implements CloudFacade.CloudAttributeListener {
    private Listener listener;
    private int mode;

    public InitHelper(Context context) {
    }

    public void init() {
        mode = RemoteAdConfig.getInstance().getMode();
        CloudFacade.reportToCategory(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onCloudAttributeUpdated(String attrName, Map<String, String> newAttr) {
        int newMode = RemoteAdConfig.getInstance().getMode();
        if (newMode != mode) {
            mode = newMode;
            if (listener != null) {
                listener.onStateChanged(newMode);
            }
        }
    }

    public interface Listener {
        void onStateChanged(int state);
    }
}
