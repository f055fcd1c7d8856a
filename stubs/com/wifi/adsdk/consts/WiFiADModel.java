package com.wifi.adsdk.consts;

/**
 * Stand-in for the WiFi ad SDK's native ad models: only the model the app asks for. There is no
 * ad network on this host.
 */
public abstract class WiFiADModel {
    public static final int AD_MODEL_LIGHT_MIDDLE = 2;
}
