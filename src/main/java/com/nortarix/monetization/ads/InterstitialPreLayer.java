/*
 * Puts a clickable black view over the given content view while an interstitial is open, and
 * removes it afterwards. Only one layer exists at a time. A second show while it is up does
 * nothing, and dismiss without a layer is a no-op.
 */
package com.nortarix.monetization.ads;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.nortarix.global_module.Logger;
import com.nortarix.monetization.ads.mediators.Interfaces.InterstitialInterface;

/**
 * A plain full-screen layer over the game's content view while an interstitial is open, so the
 * game can't be touched behind it.
 */
public class InterstitialPreLayer {
    private View mLayer;

    public void showPreInterstitial(ViewGroup contentView, InterstitialInterface shownInterstitial) {
        // A null content view leaves nothing shown, and a later dismiss then does nothing.
        if (mLayer != null || contentView == null) {
            return;
        }
        Logger.logmsg("pre_interstitial", "Covering the content while [%s] is open",
                shownInterstitial == null ? "null" : shownInterstitial.getClass().getSimpleName());
        mLayer = new View(contentView.getContext());
        mLayer.setBackgroundColor(Color.BLACK);
        // A clickable view consumes the touches, so they don't reach the game's views below.
        mLayer.setClickable(true);
        contentView.addView(mLayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismissPreInterstitial() {
        if (mLayer == null) {
            return;
        }
        ((ViewGroup) mLayer.getParent()).removeView(mLayer);
        // Cleared so the next showPreInterstitial can add a layer again.
        mLayer = null;
    }
}
