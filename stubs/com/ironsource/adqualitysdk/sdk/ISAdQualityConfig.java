// Stand-in for ironSource Ad Quality ISAdQualityConfig and its Builder.
package com.ironsource.adqualitysdk.sdk;

public class ISAdQualityConfig {
    final ISAdQualityInitListener initListener;
    final boolean testMode;

    private ISAdQualityConfig(ISAdQualityInitListener initListener, boolean testMode) {
        this.initListener = initListener;
        this.testMode = testMode;
    }

    public static class Builder {
        private ISAdQualityInitListener initListener;
        private boolean testMode;

        public Builder setAdQualityInitListener(ISAdQualityInitListener listener) {
            this.initListener = listener;
            return this;
        }

        public Builder setTestMode(boolean testMode) {
            this.testMode = testMode;
            return this;
        }

        public ISAdQualityConfig build() {
            return new ISAdQualityConfig(initListener, testMode);
        }
    }
}
