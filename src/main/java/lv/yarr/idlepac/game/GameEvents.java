/*
 * Contract through which the game reports analytics, with one method per kind of event, from
 * screen views and purchases to ad requests, views and clicks. The platform supplies the
 * implementation through the ActionResolver. onGdprSettingChanged passes on whether analytics are
 * allowed.
 */
package lv.yarr.idlepac.game;

import com.badlogic.gdx.pay.Transaction;

import lv.yarr.idlepac.game.ads.AdAction;
import lv.yarr.idlepac.game.ads.AdType;

/**
 * Analytics events the game reports.
 */
public interface GameEvents {
    void sendScreenView(String screenName);

    void sendRevenueEvent(String name, Integer quantity, Transaction data);

    void sendLevelCleared(int level, int moneyLevel);

    void sendPacmanUpgraded(String name, int level);

    void sendBoostTaken(String boostType);

    void sendYouWereAway(double earned);

    void sendPrestigePurchased(String prestigeId);

    void sendChallengePassed(int round);

    void sendChallengeFinished(int round);

    void sendTimePlayed(int minutes);

    void sendUserRetention(int day);

    void sendAdEvent(AdType adType, AdAction adAction);

    void sendSimpleEvent(String eventName);

    void onGdprSettingChanged(boolean allowAnalytics);
}
