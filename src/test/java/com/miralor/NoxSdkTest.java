package com.miralor;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.action.ActionBootstrap;
import app.action.ActionSetup;

import com.miralor.core.SplashManager;
import com.miralor.download.AbstractDownloader;
import com.miralor.download.InstallReceiver;

import java.util.HashSet;
import java.util.Set;

import org.bridevo.coreservice.CoreService;
import org.dorravio.api.CloudFacade;
import org.dorravio.library.AppUpdateHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class NoxSdkTest {

    @Test
    public void initWithTheProvidersConfigRegistersTheReceivers() {
        Application app = RuntimeEnvironment.getApplication();
        CloudFacade.init(app);
        CoreService.init(app);
        // the three members SylaTecInitProvider gives
        NoxConfig config = new NoxConfig() {
            @Override
            public int getNotificationIconRes() {
                return app.getApplicationInfo().icon;
            }

            @Override
            public String getOfficialUrl() {
                return null;
            }

            @Override
            public AbstractDownloader getDownloader() {
                return null;
            }
        };

        NoxSdk.init(app, config);

        assertSame(config, SplashManager.getInstance().getConfig());
        assertTrue(config.getImageLoader() instanceof app.download.ImageLoader);
        Set<Class<?>> receivers = new HashSet<>();
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            receivers.add(wrapper.getBroadcastReceiver().getClass());
        }
        assertTrue(receivers.contains(SplashManager.class));
        assertTrue(receivers.contains(InstallReceiver.class));
        assertTrue(receivers.contains(ActionSetup.class));
        assertTrue(receivers.contains(ActionBootstrap.class));
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(AppUpdateHelper.STATUS_ACTION)));
    }
}
