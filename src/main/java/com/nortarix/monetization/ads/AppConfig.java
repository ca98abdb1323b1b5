/*
 * A static flag shared by the ads code, false until assigned.
 */
package com.nortarix.monetization.ads;

public class AppConfig {
    public static boolean ENABLE_NATIVE_ADS;
}
