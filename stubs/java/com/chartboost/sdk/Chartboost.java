// Stand-in for the Chartboost SDK (not served on Maven Central): only the members this library calls.
package com.chartboost.sdk;

public class Chartboost {
    private Chartboost() {
    }

    /** No Chartboost ad is ever shown here, so there is none for the back button to close. */
    public static boolean onBackPressed() {
        return false;
    }
}
