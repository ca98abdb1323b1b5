/*
 * Declares what the ads code asks of a banner: create, show, hide, reload, its height and load
 * state, and the activity lifecycle calls.
 */
package com.nortarix.monetization.ads.mediators.Interfaces;

import android.app.Activity;

public interface BannerInterface {
    void create();

    void show();

    void remove(Activity activity);

    void refresh();

    int getHeight();

    boolean isLoaded();

    void onPause(Activity activity);

    void onResume(Activity activity);

    void destroy(Activity activity);
}
