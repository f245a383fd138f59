// Stand-in for ironSource Ad Quality ISAdQualityInitError.
package com.ironsource.adqualitysdk.sdk;

public enum ISAdQualityInitError {
    ILLEGAL_APP_KEY,
    AD_QUALITY_ALREADY_INITIALIZED
}
