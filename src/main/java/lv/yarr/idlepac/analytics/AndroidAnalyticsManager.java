/*
 * Sends game analytics as Facebook app events and keeps a Tenjin connection for GDPR opt-in and
 * opt-out. Each GameEvents method builds one event in the shared EventLogger and adds parameters;
 * some values are also suffixed to the event name before log() sends the event and clears it. The
 * constructor initializes the Facebook SDK before the logger is created. Tenjin is reached only
 * after onResume has run at least once.
 */
package lv.yarr.idlepac.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.badlogic.gdx.pay.Transaction;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.tenjin.android.TenjinSDK;

import java.util.HashMap;
import java.util.Map;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.GameEvents;
import lv.yarr.idlepac.game.ads.AdAction;
import lv.yarr.idlepac.game.ads.AdType;

public class AndroidAnalyticsManager implements GameEvents {

    /**
     * Application context taken from the activity; EventLogger builds its Facebook logger from it.
     */
    private final Context appContext;
    private final EventLogger eventLogger;
    /**
     * Null until the first onResume, and onGdprSettingChanged does nothing while it is null.
     */
    private TenjinSDK instance;

    public AndroidAnalyticsManager(Activity activity) {
        appContext = activity.getApplicationContext();

        // The SDK is initialized and the app activated before EventLogger creates its
        // AppEventsLogger below.
        FacebookSdk.sdkInitialize(activity);
        AppEventsLogger.activateApp(activity);
        eventLogger = new EventLogger(appContext);
    }

    public void onResume() {
        // Fetched and connected on every resume, not once, so each return to the foreground calls
        // connect again.
        instance = TenjinSDK.getInstance(appContext, Constants.Integrations.TENJIN_API_KEY);
        instance.connect();

    }

    @Override
    public synchronized void sendScreenView(String screenName) {
        // With append on, param() adds the value to the name, so screen "shop" logs as event
        // "screen_view_shop" with screen_name=shop.
        eventLogger.event("screen_view")
                .param("screen_name", screenName)
                .log();
    }

    @Override
    public synchronized void sendRevenueEvent(String name, Integer quantity, Transaction data) {
        // No param is appended, so every purchase logs under "af_purchase". A null quantity
        // throws NullPointerException when it is unboxed to long.
        String isoCurrencyCode = data.getPurchaseCostCurrency();
        long priceInCents = data.getPurchaseCost();

        eventLogger.event("af_purchase")
                .param("af_content_id", name, false)
                .param("af_revenue", priceInCents * 0.01f, false)
                .param("af_quantity", quantity, false)
                .param("af_currency", isoCurrencyCode, false)
                .log();
    }

    @Override
    public synchronized void sendLevelCleared(int level, int moneyLevel) {
        eventLogger.event("level_cleared")
                .param("level", level, false)
                .param("money_level", moneyLevel, false)
                .log();
    }

    @Override
    public synchronized void sendPacmanUpgraded(String name, int level) {
        // Only the name is suffixed, so upgrading "blue" to level 3 logs "pacman_upgraded_blue"
        // with level=3.
        eventLogger.event("pacman_upgraded")
                .param("name", name)
                .param("level", level, false)
                .log();
    }

    @Override
    public synchronized void sendBoostTaken(String boostType) {
        eventLogger.event("boost")
                .param("boost_type", boostType)
                .log();
    }

    @Override
    public synchronized void sendYouWereAway(double earned) {
        eventLogger.event("you_were_away")
                .param("earned", earned, false)
                .log();
    }

    @Override
    public synchronized void sendPrestigePurchased(String prestigeId) {
        eventLogger.event("prestige_purchased")
                .param("prestige_id", prestigeId)
                .log();
    }

    @Override
    public synchronized void sendChallengePassed(int round) {
        eventLogger.event("challenge_passed")
                .param("round", round, false)
                .log();
    }

    @Override
    public synchronized void sendChallengeFinished(int round) {
        eventLogger.event("challenge_finished")
                .param("round", round, false)
                .log();
    }

    @Override
    public synchronized void sendTimePlayed(int minutes) {
        // Here the number is appended, so 30 minutes logs as "time_played_30".
        eventLogger.event("time_played")
                .param("time_minutes", minutes)
                .log();
    }

    @Override
    public synchronized void sendUserRetention(int day) {
        // Day 7 logs as "user_retention_7".
        eventLogger.event("user_retention")
                .param("day", day)
                .log();
    }

    @Override
    public synchronized void sendAdEvent(AdType adType, AdAction adAction) {
        // Both values are appended in call order, giving an event name of the form
        // "ad_action_<type>_<action>".
        eventLogger.event("ad_action")
                .param("ad_type", adType.value)
                .param("action", adAction.value)
                .log();
    }

    @Override
    public synchronized void sendSimpleEvent(String eventName) {
        // With no params, logToFacebook sends the bare name without a Bundle.
        eventLogger.event(eventName)
                .log();
    }

    @Override
    public void onGdprSettingChanged(boolean allowAnalytics) {
        // The else belongs to the inner if. This method is not synchronized and touches only the
        // Tenjin instance, not the EventLogger.
        if (instance != null)
            if (allowAnalytics)
                instance.optIn();
            else
                instance.optOut();
    }

    /**
     * Holds one event at a time: event() starts it, param() adds to it, and log() sends and clears
     * it. Calls for two events must not interleave, so each sender above is synchronized: ad
     * callbacks send from the UI thread while the game sends from its own.
     */
    private static class EventLogger {
        private final Context appContext;
        private final AppEventsLogger fbLogger;
        /**
         * Every overload converts its value to a String before put, and the cast in logToFacebook
         * relies on that. A repeated key overwrites its value, while append still adds both values
         * to the name.
         */
        private final Map<String, Object> params = new HashMap<String, Object>();

        /**
         * Current event name, lengthened by appends in param(). Null means no event is open.
         */
        private String name;

        private EventLogger(Context appContext) {
            this.appContext = appContext;
            fbLogger = AppEventsLogger.newLogger(appContext);
        }

        public EventLogger event(String name) {
            this.name = name;
            return this;
        }

        public EventLogger param(String name, long value) {
            return param(name, value, true);
        }

        public EventLogger param(String name, long value, boolean append) {
            // Numbers become decimal strings: long 5 gives "5", and the double overload turns 1.0
            // into "1.0".
            return param(name, String.valueOf(value), append);
        }

        public EventLogger param(String name, double value) {
            return param(name, value, true);
        }

        public EventLogger param(String name, double value, boolean append) {
            return param(name, String.valueOf(value), append);
        }

        public EventLogger param(String name, String value) {
            return param(name, value, true);
        }

        public EventLogger param(String name, String value, boolean append) {
            params.put(name, value);
            // With append, a null value adds "_null", and a param before event() starts the name
            // as "null_...", since Java string concatenation prints null.
            if (append)
                this.name += "_" + value;
            return this;
        }

        public void log() {
            // Calling log() without an event() since the last log fails here instead of sending an
            // unnamed event.
            if (name == null)
                throw new IllegalStateException("You forgot to set event name");

            logToFacebook();

            // Clearing the name and params after sending keeps one event's params out of the next.
            reset();
        }

        private void logToFacebook() {
            if (params.size() == 0) {
                fbLogger.logEvent(name);
            } else {
                Bundle parameters = new Bundle();

                for (Map.Entry<String, Object> param : params.entrySet())
                    parameters.putString(param.getKey(), (String) param.getValue());

                fbLogger.logEvent(name, parameters);
            }
        }

        private void reset() {
            name = null;
            params.clear();
        }
    }
}
