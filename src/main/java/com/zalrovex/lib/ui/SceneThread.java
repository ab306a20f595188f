/*
 * Background thread that runs one SceneManager.replaceScreen with the scene, form and arguments
 * captured at construction.
 */
package com.zalrovex.lib.ui;

final class SceneThread extends Thread {
	private final String sceneName;
	private final String screenName;
	private final Object[] args;

	SceneThread(final String scene, final String screen, final Object[] innerArgs) {
		sceneName = scene;
		screenName = screen;
		args = innerArgs;
	}

	public final void run() {
		SceneManager.replaceScreen(sceneName, screenName, args);
	}
}
