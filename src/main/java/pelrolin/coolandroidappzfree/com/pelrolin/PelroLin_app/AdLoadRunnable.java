/*
 * Starts loading the given ad request into the activity's ad view, then attaches that view to the
 * adviewplacement frame layout, as a runnable to be posted to run later.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.widget.FrameLayout;

import com.coolandroidappzfree.unblockme.R;
import com.google.android.gms.ads.AdRequest;

class AdLoadRunnable implements Runnable {
    final AdRequest request;
    final Activity_Juego activity;

    AdLoadRunnable(Activity_Juego a,AdRequest r){
        activity = a;
        request = r;
    }

    public void run(){
    activity.adView.loadAd(request);
    FrameLayout adviewlayout = (FrameLayout)activity.findViewById(R.id.adviewplacement);
    adviewlayout.addView(activity.adView);
    }
}
