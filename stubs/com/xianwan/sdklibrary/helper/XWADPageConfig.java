package com.xianwan.sdklibrary.helper;

/**
 * Stand-in for the ad-wall SDK's page settings, made with its Builder.
 */
public class XWADPageConfig {
    String posId;
    int pageType;
    String msaOAID;
    String cnOAID;
    String actionBarBgColor;
    String actionBarTitleColor;

    public static class Builder {
        private final XWADPageConfig config = new XWADPageConfig();

        public Builder(String posId) {
            config.posId = posId;
        }

        public Builder pageType(int pageType) {
            config.pageType = pageType;
            return this;
        }

        public Builder msaOAID(String msaOAID) {
            config.msaOAID = msaOAID;
            return this;
        }

        public Builder cnOAID(String cnOAID) {
            config.cnOAID = cnOAID;
            return this;
        }

        public Builder actionBarBgColor(String color) {
            config.actionBarBgColor = color;
            return this;
        }

        public Builder actionBarTitleColor(String color) {
            config.actionBarTitleColor = color;
            return this;
        }

        public XWADPageConfig build() {
            return config;
        }
    }
}
