/*
 * Lists the platform services the game asks its host for: notifications, ads, analytics events,
 * cloud services, app rating, GDPR check, vibration.
 */
package lv.yarr.idlepac.game;

import lv.yarr.idlepac.game.cloud.CloudServices;

public interface ActionResolver {
    void hapticleVibration();
    NotificationHandler getNotificationHandler();
    NativeAds getNativeAds();
    GameEvents getGameEvents();
    CloudServices getCloudServices();
    void rateApp();
    boolean isGdprApplicable();
    void debugException();
}
