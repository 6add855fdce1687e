package com.tendcloud.wd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.tendcloud.wd.grant.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WdStartTest {

    @Test
    public void appStartsWdAndGrantedSplashOpensUwd() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        assertTrue(WdManager.$().hasInit());
        shadowOf(app).grantPermissions(PermissionHelper.main);

        UWDSplash splash = Robolectric.buildActivity(UWDSplash.class).setup().get();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(UWD.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
