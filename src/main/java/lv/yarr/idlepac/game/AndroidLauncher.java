/*
 * Android activity that hosts the libGDX game and supplies its platform services through
 * ActionResolver. onCreate builds the notification, ads and analytics services and the game, and
 * puts the game view in a RelativeLayout that the ads service also receives. It then creates the
 * cloud services and app-rating handler. Lifecycle callbacks are forwarded to the services that
 * take them, and the getters hand those same instances to the game.
 */
package lv.yarr.idlepac.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import lv.yarr.idlepac.ads.ironsource.AndroidISAdsService;
import lv.yarr.idlepac.analytics.AndroidAnalyticsManager;
import lv.yarr.idlepac.cloud.AndroidCloudServices;
import lv.yarr.idlepac.game.cloud.CloudServices;
import lv.yarr.idlepac.notifications.AndroidNotificationHandler;
import lv.yarr.idlepac.rate.AppRateHandler;

public class AndroidLauncher extends AndroidApplication implements ActionResolver {

    private AndroidISAdsService adsManager;
    private AndroidAnalyticsManager analyticsManager;
    private AndroidNotificationHandler notificationHandler;
    private AndroidCloudServices cloudServices;
    private AppRateHandler appRateHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

        Launcher.onCreate(this);

        config.useImmersiveMode = true;

        // Root container shared by the game view and the ads service, which receives it before the
        // game view is added.
        RelativeLayout rootLayout = new RelativeLayout(this);
        FacebookSdk.sdkInitialize(this);
        AppEventsLogger.activateApp(this.getApplication());
        notificationHandler = new AndroidNotificationHandler(this);
        adsManager = new AndroidISAdsService(this, rootLayout);
        analyticsManager = new AndroidAnalyticsManager(this);
        // The game gets this activity as its ActionResolver, so it reaches every service through
        // the getters below.
        IdlePac game = new IdlePac(this);

        initialize(game, config, rootLayout);
        // Created after the game view exists, so getCloudServices returns null and rateApp would
        // fail until these two lines have run.
        cloudServices = new AndroidCloudServices(this);
        appRateHandler = new AppRateHandler(this);
    }

    private void initialize(IdlePac game, AndroidApplicationConfiguration config, RelativeLayout rootLayout) {
        // Android requires window features to be requested before setContentView, so these calls
        // come first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // initializeForView returns the game's view instead of setting it as content, which lets
        // it sit inside rootLayout.
        View gameView = initializeForView(game, config);
        rootLayout.addView(gameView);
        setContentView(rootLayout);
    }

    @Override
    protected void onPause() {
        super.onPause();
        adsManager.onPause();
        cloudServices.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adsManager.onResume();
        notificationHandler.clearLocalNotifications();
        cloudServices.onResume();
        // Analytics reconnects Tenjin on each resume, and only after the first one do its GDPR
        // opt-in and opt-out calls take effect.
        analyticsManager.onResume();
    }

    @Override
    protected void onDestroy() {
        // Only the ads service is told of destruction; no other service gets an onDestroy call.
        super.onDestroy();
        adsManager.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        adsManager.onStart();
        cloudServices.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        adsManager.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        adsManager.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        adsManager.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities are passed on to the cloud services after the superclass has
        // handled them.
        cloudServices.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isGdprApplicable() {
        return adsManager.isGDPRApplicable();
    }

    @Override
    public void debugException() {
        // Throws on whatever thread calls it, every time.
        throw new RuntimeException("Debug Exception");
    }

    @Override
    public void hapticleVibration() {
        //NOP
    }

    @Override
    public NotificationHandler getNotificationHandler() {
        return notificationHandler;
    }

    @Override
    public NativeAds getNativeAds() {
        // The ads service also serves as the NativeAds implementation.
        return adsManager;
    }

    @Override
    public GameEvents getGameEvents() {
        return analyticsManager;
    }

    @Override
    public CloudServices getCloudServices() {
        return cloudServices;
    }

    @Override
    public void rateApp() {
        appRateHandler.rateApp(this);
    }
}
