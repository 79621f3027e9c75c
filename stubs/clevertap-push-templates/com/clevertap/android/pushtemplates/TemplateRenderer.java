// Stand-in for CleverTap push-templates' TemplateRenderer (not served by any registry): its log level.
package com.clevertap.android.pushtemplates;

public class TemplateRenderer {

    private static int debugLevel;

    public static void setDebugLevel(int level) {
        debugLevel = level;
    }
}
