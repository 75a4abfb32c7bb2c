/*
 * Static string constants for related apps on Google Play, keeping each app's package name, store
 * listing address and display label together.
 */
package com.alnera.app.constants;

public class ExternalApps {
    /**
     * Each app has three entries sharing a prefix: a package name, a Play listing URL and a
     * display label.
     */
    public static final String MEMI_CALL_PACKAGE_NAME = "com.memicall.app";
    public static final String MEMI_CALL_APP_URL = "https://play.google.com/store/apps/details?id=com.memicall.app";
    public static final String MEMI_CALL_LABEL_NAME = "MemiCall";
    public static final String MEMI_VOICE_PACKAGE_NAME = "e.memivoice.app";
    public static final String MEMI_VOICE_APP_URL = "https://play.google.com/store/apps/details?id=e.memivoice.app";
    public static final String MEMI_VOICE_LABEL_NAME = "MeMiVoice";
    public static final String MEMI_MESSAGE_PACKAGE_NAME = "e.memeimessage.app";
    public static final String MEMI_MESSAGE_APP_URL = "https://play.google.com/store/apps/details?id=e.memeimessage.app";
    public static final String MEMI_MESSAGE_LABEL_NAME = "MemeiMessage";
    public static final String MEMI_VIDEO_PACKAGE_NAME = "com.example.audio4video";
    public static final String MEMI_VIDEO_APP_URL = "https://play.google.com/store/apps/details?id=com.memivideo.audio4video";
    public static final String MEMI_VIDEO_LABEL_NAME = "MeMi Video";
    public static final String MEMI_DRAW_PACKAGE_NAME = "com.memidraw.app";
    public static final String MEMI_DRAW_APP_URL = "https://play.google.com/store/apps/details?id=com.memidraw.app";
    public static final String MEMI_DRAW_LABEL_NAME = "MeMi Draw";
    public static final String MEMI_PROFILE_PACKAGE_NAME = "com.memiprofile.app";
    public static final String MEMI_PROFILE_APP_URL = "https://play.google.com/store/apps/details?id=com.memiprofile.app";
    public static final String MEMI_PROFILE_LABEL_NAME = "MeMi Profile";
    /**
     * This entry has only a listing URL, with no matching package name or label.
     */
    public static final String MEMI_NOTIFY_APP_URL = "https://play.google.com/store/apps/details?id=com.alnera.app";
}
