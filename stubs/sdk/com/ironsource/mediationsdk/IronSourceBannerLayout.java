// Stand-in for IronSource's banner view, not the real SDK: a plain box marked "Ad".
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    BannerListener listener;

    /**
     * Only a grey Ad label, dp times density: 320x50 dp gives 640x100 pixels at xhdpi.
     */
    IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        TextView label = new TextView(activity);
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(Color.DKGRAY);
        label.setGravity(Gravity.CENTER);
        addView(label, new FrameLayout.LayoutParams(Math.round(size.widthDp * density),
                Math.round(size.heightDp * density)));
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }
}
