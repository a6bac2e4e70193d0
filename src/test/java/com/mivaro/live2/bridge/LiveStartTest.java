/*
 * Checks what starting LiveApplication sets up. Robolectric must have created a LiveApplication,
 * and it must have an app context. The API urls must point at the sit environment. The registry
 * must map SubscribeActions to ReservationBridge and PlayerFactory to PlayerConfigBridge, and
 * PlayerSdk's player class must be VideoNoPrivilegeView.
 */
package com.mivaro.live2.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mivaro.LiveApplication;
import com.mivaro.live2.config.LiveApiUrls;
import com.mivaro.player.control.PlayerFactory;
import com.mivaro.sport.player.PlayerSdk;
import com.mivaro.sports.module_live_services.LiveServiceLocator.ServiceRegistry;
import com.mivaro.sports.module_live_services.service.actions.SubscribeActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Robolectric creates LiveApplication from the manifest; its start sets the module up. */
@RunWith(RobolectricTestRunner.class)
public class LiveStartTest {

    @Test
    public void startSetsEnvironmentUrlsAndRegistry() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof LiveApplication);
        assertNotNull(LiveApplication.getAppContext());
        // The url is the failure message, so a failing run shows which address was set.
        assertTrue(LiveApiUrls.OPEN_DETAIL_URL, LiveApiUrls.OPEN_DETAIL_URL.contains("sit"));
        assertTrue(ServiceRegistry.getInstance().getService(SubscribeActions.class) instanceof ReservationBridge);
        assertTrue(ServiceRegistry.getInstance().getService(PlayerFactory.class) instanceof PlayerConfigBridge);
        assertEquals("com.mivaro.live.logic.fragment.VideoNoPrivilegeView", PlayerSdk.getPlayerClass().getName());
    }
}
