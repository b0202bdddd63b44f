package com.umeng.umverify.view;

/**
 * Stand-in for the one-key sign-in service's page settings. The stand-in shows no page, so the
 * settings are only kept.
 */
public class UMAuthUIConfig {
    public boolean webSupportedJavascript;
    public String logoImgPath;
    public boolean switchAccHidden;

    public static class Builder {
        private final UMAuthUIConfig config = new UMAuthUIConfig();

        public Builder setWebSupportedJavascript(boolean enabled) {
            config.webSupportedJavascript = enabled;
            return this;
        }

        public Builder setLogoImgPath(String path) {
            config.logoImgPath = path;
            return this;
        }

        public Builder setSwitchAccHidden(boolean hidden) {
            config.switchAccHidden = hidden;
            return this;
        }

        public UMAuthUIConfig create() {
            return config;
        }
    }
}
