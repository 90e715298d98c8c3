// Stand-in for the ad service's banner view, which is not rebuilt here: it takes its settings and
// shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** No ad service is reached: the banner stays empty. */
    public void loadAd(AdRequest request) {
    }
}
