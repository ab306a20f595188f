package com.zalrovex.lib;

import java.lang.reflect.Field;

/**
 * The engine's settings, copied at start from the same-named public static fields of the game's
 * config class; a field the game does not declare keeps its value here.
 */
public final class GameConfig {

	public static int CONF_SCREEN_WIDTH;
	public static int CONF_SCREEN_HEIGHT;
	public static String CONF_DATA_FILE;
	public static String CONF_DEFAULT_LANG;
	public static float CONF_SPEED;
	/**
	 * This keeps "main" unless the game's config declares the field.
	 */
	public static String CONF_MAIN_FORM_NAME = "main";
	/** Formats with the language code. */
	public static String voteUrl;
	public static String moreUrl;

	static void load(Class<?> config) {
		for (Field field : GameConfig.class.getFields()) {
			try {
				// getField finds only public fields. A field of another type throws
				// IllegalArgumentException, which is not caught.
				field.set(null, config.getField(field.getName()).get(null));
			} catch (NoSuchFieldException e) {
				// not set by the game
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
