/*
 * Static entry points that pass events, referrer values and cloud config requests on to the
 * listener or delegate currently held by PropertyRegistry. Each method fetches that object on
 * every call. When none is registered, the method does nothing or returns the caller's default.
 * getConfigOrAsset alone has a further fallback that reads a bundled asset file.
 */
package org.app.cache;

import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.dorravio.api.CloudFacade;
import org.apache.commons.io.IOUtils;
import org.dorravio.api.prop.PropertyRegistry;

public class Tracker extends AppInit {

    /**
     * 数据上报
     * @param event
     * @param priority
     * @param params
     */
    public static void logEvent(String event, int priority, Bundle params){
        // The listener is looked up on each call, so one registered later is used from then on.
        PropertyRegistry.ReferralListener referralListener = PropertyRegistry.getReferralListener();
        if (referralListener != null){
            referralListener.onReferralEvent(event,priority,params);
        }
    }

    /**
     * 注册监听回调
     * @param listener 回调
     */
    public static void registerListener(PropertyRegistry.CollectStatusListener listener){
        // Registration is passed straight to PropertyRegistry with no null check here.
        PropertyRegistry.addCollectListener(listener);
    }

    /**
     * 手动上报referrer参数
     * @param referrer referrer参数
     */
    public static void reportEvent(String referrer){
        PropertyRegistry.ReferralListener referralListener = PropertyRegistry.getReferralListener();
        if (referralListener != null){
            referralListener.onReferralParams(referrer);
        }
    }

    /**
     * 获取配置
     * @param name 配置名称
     * @param defaultValue 默认值
     * @return 值
     */
    public static String getConfig(String name, String defaultValue) {
        PropertyRegistry.CloudDelegate svc = PropertyRegistry.getCloudDelegate();
        if(svc != null) {
            // Without a delegate the caller's default is returned unchanged.
            return svc.getCloudAttribute(name, defaultValue);
        }
        return defaultValue;
    }

    /**
     * 获取配置Or assets里的配置
     * @param orAsset 文件名称
     * @param name 配置名称
     * @param defaultValue 默认值
     * @return 值
     */
    public static String getConfigOrAsset(String orAsset, String name, String defaultValue) {
        String result;
        PropertyRegistry.CloudDelegate delegate = PropertyRegistry.getCloudDelegate();
        if(delegate != null) {
            // With a delegate present, the asset name is passed along and the delegate decides the
            // result; the local asset is read only when no delegate exists.
            result = delegate.getCloudAttributeOr(orAsset, name, defaultValue);
        } else {
            InputStream inputStream = null;
            try {
                inputStream = CloudFacade.getContext().getAssets().open(orAsset);
                Properties properties = new Properties();
                // The asset is parsed as a Java properties file. A missing file or read error
                // returns defaultValue, and a missing key yields it through getProperty.
                properties.load(inputStream);
                result = properties.getProperty(name, defaultValue);
            } catch (IOException e) {
                return defaultValue;
            } finally {
                // closeQuietly ignores a null stream, which is the case when open fails.
                IOUtils.closeQuietly(inputStream);
            }
        }
        return result;
    }

    /**
     * 配置文件下载
     * @param listener 回调
     * @param url 文件地址
     */
    public static void reportToTarget(CloudFacade.CloudFileListener listener, String ...url) {
        PropertyRegistry.CloudDelegate svc = PropertyRegistry.getCloudDelegate();
        if(svc != null) {
            // Without a delegate the request is dropped and the listener is not registered.
            svc.addFileListener(listener, url);
        }
    }

    /**
     * 获取配置
     * @param listener 回调
     * @param key 配置名称
     */
    public static void reportToCategory(CloudFacade.CloudAttributeListener listener, String ...key) {
        PropertyRegistry.CloudDelegate svc = PropertyRegistry.getCloudDelegate();
        if(svc != null) {
            svc.addAttributeListener(listener,key);
        }
    }

    /**
     * 文件下载
     * @param tags 下载url
     */
    public static void setTags(String ...tags){
        PropertyRegistry.CloudDelegate svc = PropertyRegistry.getCloudDelegate();
        if(svc != null) {
            // The tags are handed to downloadCloudFiles as its arguments; without a delegate
            // nothing is requested.
            svc.downloadCloudFiles(tags);
        }
    }

}
