/*
 * Manages one banner slot that stacks an AdMob view and an InMobi view in a FrameLayout over the
 * activity, showing one at a time. load must run first: it builds the views, the full-window root
 * and the container that setPosition and show use, and it starts repeating timers. selectAd sets
 * adIndex, which show reads to choose the visible child. BannerRefreshCallback periodically
 * rebuilds the InMobi view in slot 1.
 */
package com.bellenor.ad;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.inmobi.androidsdk.IMAdRequest;
import com.inmobi.androidsdk.IMAdView;

import java.io.IOException;
import java.io.InputStream;

public final class BannerAd implements AdProvider {
    /**
     * Set by InMobiBannerListener when an InMobi request fails and cleared when one completes;
     * while it is set, a random pick in selectAd always falls back to AdMob.
     */
    boolean adFailed = false;
    RelativeLayout[] adViews;
    byte adIndex = 0; // shown banner: 0 = admob, 1 = inmobi
    ImageButton closeButton;
    FrameLayout container;
    /**
     * Starts at -1, which matches no POS constant, so the first setPosition call always applies
     * its rules.
     */
    byte position = -1;
    short refreshId;
    RelativeLayout rootLayout;
    boolean loading = false;
    boolean enabled = false;
    RelativeLayout.LayoutParams layoutParams;

    /**
     * Also run on each refresh by InMobiSetupRunnable, which reads the old slot-1 view before this
     * overwrites it.
     */
    final void initInMobi() {
        adViews[1] = new IMAdView(TorvetecAndroidAd.instance.context, 15, TorvetecAndroidAd.instance.getProperty(IAd.KEY_INMOBI_APPID));
        ((IMAdView) adViews[1]).loadNewAd(new IMAdRequest());
        ((IMAdView) adViews[1]).setRefreshInterval(30);
        ((IMAdView) adViews[1]).setIMAdListener(new InMobiBannerListener(this));
    }

    /**
     * While loading is true, further calls add no timer; mode 1 is one-shot in TimerEvent.fire, so
     * the task runs once about 500 ms later.
     */
    public final void scheduleRefresh() {
        synchronized (this) {
            if (!loading) {
                loading = true;
                TimerManager.addTimer(new AdmobCloseTask(this), 500, (byte) 1, 0);
            }
        }
    }

    /**
     * Needs load to have run, and asking for the current position does nothing. Example: pos 7
     * (POS_MIDDLE_TOP) adds CENTER_HORIZONTAL and ALIGN_PARENT_TOP.
     */
    public final void setPosition(final byte pos) {
        if (pos != position) {
            position = pos;
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (container.getParent() != null) {
                rootLayout.removeView(container);
            }

            switch (pos) {
                case IAd.POS_LEFT_TOP:
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    break;
                case IAd.POS_LEFT_MIDDLE:
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    break;
                case IAd.POS_RIGHT_TOP:
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    break;
                case IAd.POS_RIGHT_MIDDLE:
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    break;
                case IAd.POS_MIDDLE_TOP:
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    break;
                case IAd.POS_MIDDLE_MIDDLE:
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    break;
                case IAd.POS_MIDDLE_BOTTOM:
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    break;
                case IAd.POS_LEFT_BOTTOM:
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    break;
                case IAd.POS_RIGHT_BOTTOM:
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    break;
                // Leaves the container detached, which hides the banner; a value that matches no
                // case adds no rules, so the container lands at the top-left.
                case IAd.POS_NONE_NONE:
                    return;
            }

            rootLayout.addView(container, layoutParams);
        }
    }

    public final void selectAd(final int adretry) {
        if (adretry == 0) {
            // random*10 lies in [0,10); taking it mod 3 and truncating gives 0 on four tenths of
            // the range and 1 or 2 on three tenths each, so AdMob wins 70% of the time. Example:
            // 5.5 % 3 = 2.5 gives n = 2, which means InMobi unless adFailed is set.
            byte n = (byte) ((int) (((Math.random() * 10.0d) % 3.0d)));
            if (n == 0 || n == 1 || adFailed) {
                adIndex = 0;
            } else {
                adIndex = 1;
            }
        } else {
            // adretry 1 selects AdMob and 2 selects InMobi; show treats any non-zero index as
            // InMobi.
            adIndex = (byte) (adretry - 1);
        }
    }

    public final void load(final boolean loading) {
        enabled = loading;
        adViews = new RelativeLayout[2];
        adViews[0] = new AdView(TorvetecAndroidAd.instance.context, AdSize.BANNER, TorvetecAndroidAd.instance.getProperty(IAd.KEY_ADMOB_ID));
        ((AdView) adViews[0]).loadAd(new AdRequest());
        ((AdView) adViews[0]).setAdListener(new BannerAdListener(this));

        initInMobi();

        // Mode 2 repeats forever, so the InMobi view is rebuilt every admob_interval milliseconds;
        // Integer.parseInt throws if that property is missing or not a number.
        TimerManager.addTimer(new BannerRefreshCallback(this), Integer.parseInt(TorvetecAndroidAd.instance.getProperty(IAd.KEY_ADMOB_INTERVAL)), (byte) 2, 1);

        // root
        rootLayout = new RelativeLayout(TorvetecAndroidAd.instance.context);
        WindowManager.LayoutParams rootLd = new WindowManager.LayoutParams();
        // A default WindowManager.LayoutParams is MATCH_PARENT in both directions, so the root
        // covers the whole window.
        TorvetecAndroidAd.instance.context.getWindow().addContentView(rootLayout, rootLd);

        // Child order matters: InMobiSetupRunnable puts the replacement InMobi view back at index
        // 1.
        container = new FrameLayout(TorvetecAndroidAd.instance.context);
        // admob
        container.addView(adViews[0]);
        // inmobi
        container.addView(adViews[1]);

        if (closeButton == null) {
            // When admob_close is 0 no button is made and closeButton stays null, so a repeating
            // BannerReadyCallback timer is added instead.
            if (Byte.parseByte(TorvetecAndroidAd.instance.getProperty(IAd.KEY_ADMOB_CLOSE)) == 0) {
                TimerManager.addTimer(new BannerReadyCallback(this), Integer.parseInt(TorvetecAndroidAd.instance.getProperty(IAd.KEY_ADMOB_INTERVAL)), (byte) 2, 1);
            } else {
                closeButton = new ImageButton(TorvetecAndroidAd.instance.context);
                try {
                    InputStream in = TorvetecAndroidAd.instance.context.getAssets().open("raw/adclose.png");
                    BitmapDrawable drawable = new BitmapDrawable(TorvetecAndroidAd.instance.context.getResources(), in);
                    in.close();
                    closeButton.setBackgroundDrawable(drawable);
                    FrameLayout.LayoutParams exitParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    exitParams.gravity = Gravity.RIGHT;
                    container.addView(closeButton, exitParams);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                closeButton.setVisibility(View.INVISIBLE);
                closeButton.setOnClickListener(new BannerClickListener(this));
            }

            // The container is not attached to the root until setPosition runs, so the first load
            // places it at the top centre by default.
            if (layoutParams == null) {
                setPosition(IAd.POS_MIDDLE_TOP);
            }
        }
    }

    public final void show(final boolean show) {
        if (show) {
            if (adIndex == 0){
                adViews[0].setVisibility(View.VISIBLE);
                adViews[1].setVisibility(View.INVISIBLE);
            } else {
                adViews[0].setVisibility(View.INVISIBLE);
                adViews[1].setVisibility(View.VISIBLE);
            }
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.INVISIBLE);
        }
    }
}
