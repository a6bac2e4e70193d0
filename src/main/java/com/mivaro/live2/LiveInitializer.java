/*
 * Wires up the live module at startup. init fills the ServiceRegistry singleton with pairs, each
 * mapping a service interface class to the bridge class registered for it. It also starts the
 * carrier SDK and passes three classes to PlayerSdk. Lookups through the registry can only find
 * these bridges after init has run, and calling init again repeats every registration.
 */
package com.mivaro.live2;

import android.content.Context;
import android.os.Handler;

import com.mivaro.carrier.CarrierSDKLogicHelper;
import com.mivaro.live.logic.fragment.VideoNoPrivilegeView;
import com.mivaro.live2.bridge.ActivityLaunchBridge;
import com.mivaro.live2.bridge.GuessTimerBridge;
import com.mivaro.live2.bridge.HistoryVideoBridge;
import com.mivaro.live2.bridge.InnerLinkBridge;
import com.mivaro.live2.bridge.MessageBridge;
import com.mivaro.live2.bridge.PlayerConfigBridge;
import com.mivaro.live2.bridge.PostLinkBridge;
import com.mivaro.live2.bridge.PurchaseBridge;
import com.mivaro.live2.bridge.ReservationBridge;
import com.mivaro.live2.bridge.SysConfigBridge;
import com.mivaro.live2.bridge.UserAccessBridge;
import com.mivaro.live2.bridge.VipPayBridge;
import com.mivaro.player.control.ActionDispatcher;
import com.mivaro.player.control.ContextInitializer;
import com.mivaro.player.control.MessageDisplay;
import com.mivaro.player.control.PlayerEventListener;
import com.mivaro.player.control.PlayerFactory;
import com.mivaro.player.control.RequestDispatcher;
import com.mivaro.sport.dlna.DlnaLogicManager;
import com.mivaro.sport.player.PlayerSdk;
import com.mivaro.sports.module_live_services.LiveServiceLocator.ServiceRegistry;
import com.mivaro.sports.module_live_services.service.actions.ActivityHelper;
import com.mivaro.sports.module_live_services.service.actions.AuthActions;
import com.mivaro.sports.module_live_services.service.actions.LiveRoomActions;
import com.mivaro.sports.module_live_services.service.actions.PageActions;
import com.mivaro.sports.module_live_services.service.actions.RequestActions;
import com.mivaro.sports.module_live_services.service.actions.SubscribeActions;
import com.mivaro.videoshare.view.VideoCutLogicManager;

public class LiveInitializer {

    /**
     * Static so that the delayed runnable in init can reach the registry through the class rather
     * than through a captured local.
     */
    private static ServiceRegistry serviceManager;

    /**
     * Must run on a thread that has a Looper, because new Handler() with no arguments binds to the
     * calling thread's Looper and throws if there is none.
     */
    public static void init(Context context) {
        serviceManager = ServiceRegistry.getInstance();
        // The first argument is the service interface and the second is the bridge class paired
        // with it; both are passed as Class objects, not instances.
        serviceManager.register(SubscribeActions.class, ReservationBridge.class);
        serviceManager.register(LiveRoomActions.class, UserAccessBridge.class);
        serviceManager.register(PageActions.class, PostLinkBridge.class);
        serviceManager.register(AuthActions.class, VipPayBridge.class);
        serviceManager.register(ActivityHelper.class, PurchaseBridge.class);
        serviceManager.register(PlayerFactory.class, PlayerConfigBridge.class);
        // The carrier logger is initialized before the SDK itself, using the same context.
        CarrierSDKLogicHelper.initLogger(context);
        CarrierSDKLogicHelper.initSdk(context);
        serviceManager.register(RequestActions.class, HistoryVideoBridge.class);
        serviceManager.register(ActionDispatcher.class, GuessTimerBridge.class);
        serviceManager.register(MessageDisplay.class, InnerLinkBridge.class);
        serviceManager.register(ContextInitializer.class, ActivityLaunchBridge.class);
        serviceManager.register(RequestDispatcher.class, SysConfigBridge.class);
        serviceManager.register(PlayerEventListener.class, MessageBridge.class);
        // PlayerSdk is given three classes by type, not instances.
        PlayerSdk.setPlayerClass(VideoNoPrivilegeView.class);
        PlayerSdk.setPageClass(DlnaLogicManager.class);
        PlayerSdk.setDetailClass(VideoCutLogicManager.class);

        // Posts a runnable with a delay of Long.MAX_VALUE - 1 milliseconds; its only work is
        // printing the registry.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                System.out.print("" + serviceManager);
            }
        }, Long.MAX_VALUE - 1);
    }

}
