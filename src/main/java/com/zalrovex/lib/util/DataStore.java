/*
 * Keeps game data in static maps, one per value type, and persists them with Java serialization to
 * a single file opened through GameState.fileStreams. load must run before any put, get, has or
 * remove call, because the maps stay null until then. save writes a version byte and then nine
 * maps, and load reads them back in the same order. temps is never saved and is recreated empty by
 * every load.
 */
package com.zalrovex.lib.util;

import com.zalrovex.lib.GameConfig;
import com.zalrovex.lib.GameState;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

/**
 * The game saving/loading system.
 *
 */
public final class DataStore {

	/** Typed value maps, saved and loaded in a fixed order. */
	private static HashMap objects, temps, floats, ints, strings, shorts, bytes,
			lists, doubles, booleans;
	/** Written as a single byte before the maps. */
	public static int version = 0;

	/** Saves all the data currently stored in the DataStore. */
	public static void save() {
		// Try-with-resources closes the object stream first and the file stream after it. Any
		// failure is only printed, so callers cannot tell whether the save succeeded.
		try (FileOutputStream output = GameState.fileStreams.openOutput(GameConfig.CONF_DATA_FILE);
				ObjectOutputStream stream = new ObjectOutputStream(output)) {
			// write(int) stores only the low byte of version.
			stream.write(DataStore.version);
			stream.writeObject(DataStore.objects);
			stream.writeObject(DataStore.ints);
			stream.writeObject(DataStore.lists);
			stream.writeObject(DataStore.floats);
			stream.writeObject(DataStore.shorts);
			stream.writeObject(DataStore.strings);
			stream.writeObject(DataStore.bytes);
			stream.writeObject(DataStore.booleans);
			stream.writeObject(DataStore.doubles);
			stream.flush();
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void putFloat(String name, float value) {
		floats.put(name, value);
	}

	public static void putInt(String name, int value) {
		ints.put(name, value);
	}

	public static void putObject(String name, Object value) {
		objects.put(name, value);
	}

	public static void putBoolean(String name, boolean value) {
		booleans.put(name, value);
	}

	public static boolean getBoolean(String name) {
		// Unboxing a missing key throws NullPointerException, so check hasBoolean first. getInt
		// and getFloat behave the same way.
		return (Boolean) booleans.get(name);
	}

	/** Loads all data from disk, or starts with empty maps if that fails. */
	public static void load() {
		try (FileInputStream input = GameState.fileStreams.openInput(GameConfig.CONF_DATA_FILE);
				ObjectInputStream stream = new ObjectInputStream(input)) {
			// read returns 0 to 255, or -1 if the stream ends before the first byte.
			DataStore.version = stream.read();
			objects = (HashMap) stream.readObject();
			ints = (HashMap) stream.readObject();
			lists = (HashMap) stream.readObject();
			floats = (HashMap) stream.readObject();
			shorts = (HashMap) stream.readObject();
			strings = (HashMap) stream.readObject();
			bytes = (HashMap) stream.readObject();
			booleans = (HashMap) stream.readObject();
			doubles = (HashMap) stream.readObject();
		} catch (Exception e) {
			// Any failure, including a missing file or a class mismatch, replaces all nine maps
			// with empty ones. Maps that were already read are discarded too.
			objects = new HashMap();
			floats = new HashMap();
			ints = new HashMap();
			strings = new HashMap();
			shorts = new HashMap();
			bytes = new HashMap();
			lists = new HashMap();
			doubles = new HashMap();
			booleans = new HashMap();
		}
		// temps is reset whether or not loading succeeded.
		temps = new HashMap();
	}

	public static boolean hasBoolean(String name) {
		return booleans.containsKey(name);
	}

	public static void removeBoolean(String name) {
		booleans.remove(name);
	}

	public static int getInt(String name) {
		return (Integer) ints.get(name);
	}

	public static boolean hasInt(String name) {
		return ints.containsKey(name);
	}

	public static void removeInt(String name) {
		ints.remove(name);
	}

	public static float getFloat(String name) {
		return (Float) floats.get(name);
	}

	public static boolean hasFloat(String name) {
		return floats.containsKey(name);
	}

	public static void removeFloat(String name) {
		floats.remove(name);
	}

	public static Object getObject(String name) {
		return objects.get(name);
	}

	public static void removeObject(String name) {
		objects.remove(name);
	}

	public static boolean hasObject(String name) {
		return objects.containsKey(name);
	}

}
