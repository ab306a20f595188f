/*
 * Keeps static audio state. Sounds are preloaded by name, music is loaded on first use, and one
 * current music loops. The on/off switches and volumes persist in DataStore under "sound",
 * "music", "sv" and "mv", so DataStore.load must run before load().
 */
package com.zalrovex.lib.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * The audio system.
 *
 */
public final class SoundManager {

	/** Whether sounds and music are played. */
	public static boolean soundOn, musicOn;
	/** The volume to be passed to each sound or music playback. */
	public static float soundVolume, musicVolume;
	/** The currently playing music clip. May be null. */
	static com.badlogic.gdx.audio.Music currentMusic;

	static String musicName;

	static ObjectMap sounds = new ObjectMap(5);
	static ObjectMap musics = new ObjectMap(3);

	/** Loads audio preferences from the DataStore. */
	public static void load() {
		// The presence of "sound" is taken to mean that "music", "sv" and "mv" are stored too.
		// Otherwise the defaults are written.
		if (DataStore.hasBoolean("sound")) {
			soundOn = DataStore.getBoolean("sound");
			musicOn = DataStore.getBoolean("music");

			soundVolume = DataStore.getFloat("sv");
			musicVolume = DataStore.getFloat("mv");
		} else {
			setSoundOn(true);
			setMusicOn(true);
			soundVolume = 1.0f;
			DataStore.putFloat("sv", soundVolume);
			
			musicVolume = 1.0f;
			if (currentMusic != null) {
				currentMusic.setVolume(1.0f);
			}
			DataStore.putFloat("mv", musicVolume);
		}
	}

	public static void playSound(String filename) {
		if (soundOn) {
			// Only names passed earlier to loadSounds are found.
			com.badlogic.gdx.audio.Sound sound = (com.badlogic.gdx.audio.Sound) sounds.get(filename);
			if (sound == null) {
				Gdx.app.error("Sound", "Sound " + filename
						+ " is not exists!!!");
			} else {
				sound.play(soundVolume);
			}
		}
	}

	public static void setMusicOn(boolean _musicOn) {
		musicOn = _musicOn;
		// Turning music back on resumes the current clip from where it was paused.
		if (musicOn) {
			if (currentMusic != null && !currentMusic.isPlaying()) {
				currentMusic.play();
			}
		} else {
			if (currentMusic != null && currentMusic.isPlaying()) {
				currentMusic.pause();
			}
		}
		DataStore.putBoolean("music", musicOn);
	}

	public static void loadSounds(String... args) {
		for (String name : args) {
			sounds.put(name, Gdx.audio.newSound(Utils.loadFile(name,
					(byte) 8)));
		}
	}

	/**
	 * Switches to the given music, loading it on first use.
	 */
	public static void playMusic(String fileName) {
		// Asking for the music that is already current changes nothing. While music is off,
		// nothing changes and the name is not recorded.
		if (musicOn && !fileName.equals(musicName)) {
			// Pause the old music.
			if (currentMusic != null && currentMusic.isPlaying()) {
				currentMusic.pause();
			}

			// Start the new one.
			currentMusic = (com.badlogic.gdx.audio.Music) musics.get(fileName);
			// A missing clip is loaded from snd/ and cached in musics. If the cache still lacks
			// it, the call throws with the file name.
			if (currentMusic == null) {
				String[] array = new String[] { fileName, };
				for (String name : array) {
					musics.put(name,
							Gdx.audio.newMusic(Utils.loadFile(name,
									(byte) 8)));
				}
				currentMusic = (com.badlogic.gdx.audio.Music) musics.get(fileName);
				if (currentMusic == null) {
					throw new RuntimeException(fileName);
				}
			}
			currentMusic.setLooping(true);
			currentMusic.setVolume(musicVolume);
			currentMusic.play();
			musicName = fileName;
		}
	}

	public static void setSoundOn(boolean _soundOn) {
		soundOn = _soundOn;
		DataStore.putBoolean("sound", soundOn);
	}
}
