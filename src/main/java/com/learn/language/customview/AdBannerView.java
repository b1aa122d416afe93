package com.learn.language.customview;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * The banner that WordListActivity keeps in AdState and moves between screens.
 */
public class AdBannerView extends AdView {

    public AdBannerView(Context context) {
        super(context);
    }

    public void loadAd() {
        loadAd(new AdRequest.Builder().build());
    }
}
