/*
 * Owns one IronSource banner view: it creates the view at the standard banner size, attaches it to
 * the top centre of the given RelativeLayout and switches its visibility. init adds the view
 * hidden and only then starts loading, so nothing appears until show is called. show and hide move
 * to the UI thread through reused Runnables. The listener reports a view to game analytics only
 * when a load completes while the banner is visible, and reports every click.
 */
package lv.yarr.idlepac.ads.ironsource;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.ads.AdAction;
import lv.yarr.idlepac.game.ads.AdType;

public class AndroidISBannerAdHandler {
    private final ShowRequest showRequest = new ShowRequest();
    private final HideRequest hideRequest = new HideRequest();
    private final BannerListener bannerListener = new BannerListener();

    private final Activity activity;
    private final RelativeLayout rootLayout;
    private final IronSourceBannerLayout banner;

    public AndroidISBannerAdHandler(Activity activity, RelativeLayout rootLayout) {
        this.activity = activity;
        this.rootLayout = rootLayout;

        // The view and its listener exist from construction, so init only has to place the view
        // and start loading.
        banner = IronSource.createBanner(activity, ISBannerSize.BANNER);
        banner.setBannerListener(bannerListener);
    }

    public void init() {
        activity.runOnUiThread(new Runnable() {
            @Override public void run() {
                RelativeLayout.LayoutParams bannerViewParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                bannerViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                bannerViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rootLayout.addView(banner, bannerViewParams);
                // Hiding before loadBanner keeps a banner whose load completes early off screen,
                // and, through the visibility check in onBannerAdLoaded, keeps that load from
                // being counted as a view.
                hideBanner();
                IronSource.loadBanner(banner);
            }
        });
    }

    public void show() {
        activity.runOnUiThread(showRequest);
    }

    /** Runs on the UI thread */
    private class ShowRequest implements Runnable {
        @Override
        public void run() {
            showBanner();
        }
    }

    private void showBanner() {
        banner.setVisibility(View.VISIBLE);
    }

    public void hide() {
        activity.runOnUiThread(hideRequest);
    }

    /** Runs on the UI thread */
    private class HideRequest implements Runnable {
        @Override
        public void run() {
            hideBanner();
        }
    }

    private void hideBanner() {
        // INVISIBLE rather than GONE keeps the banner's layout space reserved while it is hidden.
        banner.setVisibility(View.INVISIBLE);
    }

    public void onDestroy() {
        IronSource.destroyBanner(banner);
    }

    private class BannerListener implements com.ironsource.mediationsdk.sdk.BannerListener {
        @Override
        public void onBannerAdLoaded() {
            // A load that finishes while the banner is hidden sends no VIEW event; for example,
            // the first load after init is not counted unless show ran before the content arrived.
            if (banner.getVisibility() == View.VISIBLE) {
                IdlePac.getGameEvents().sendAdEvent(AdType.BANNER, AdAction.VIEW);
            }
        }

        @Override
        public void onBannerAdLoadFailed(IronSourceError error) {
        }

        @Override
        public void onBannerAdClicked() {
            IdlePac.getGameEvents().sendAdEvent(AdType.BANNER, AdAction.CLICK);
        }

        @Override public void onBannerAdScreenPresented() {
        }

        @Override public void onBannerAdScreenDismissed() {
        }

        @Override public void onBannerAdLeftApplication() {
        }
    }
}
