package com.zalvanix.Constellation;

/**
 * Screen size is the fixed logical resolution in portrait; layouts use these coordinates.
 */
public class GameConfig {
	
    public static final int CONF_SCREEN_WIDTH           = 480;
    public static final int CONF_SCREEN_HEIGHT          = 854;
    public static final String CONF_LOADING_FORM        = "loading";
    public static final String CONF_DATA_FILE           = "alinehive";
    public static final String CONF_DEFAULT_LANG      	= "en";
    
    /**
     * Caps sounds playing at once to one.
     */
    public final static byte CONF_MAX_SND_COUNT 		= 1;
    public final static float CONF_SPEED               	= 0.3f;

    /**
     * Toast links, formatted with the language code: the game's store page, and the more-games page of the
     * game's server (raw/conf points it at this machine).
     */
    public static final String voteUrl = "https://play.google.com/store/apps/details?id=com.zalvanix.Constellation&hl=%s";
    public static final String moreUrl = "http://127.0.0.1:8765/more/android/%s/index.html";
	
}
