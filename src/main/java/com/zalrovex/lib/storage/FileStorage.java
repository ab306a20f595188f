package com.zalrovex.lib.storage;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Opens the streams of the game's data files.
 */
public interface FileStorage {
	/**
	 * The returned stream is where DataStore.save writes the game data.
	 */
	public FileOutputStream openOutput(String filename);

	public FileInputStream openInput(String filename);
}
