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
	
}
