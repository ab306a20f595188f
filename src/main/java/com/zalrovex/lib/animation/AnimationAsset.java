package com.zalrovex.lib.animation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.zalrovex.lib.GameLauncher;
import com.zalrovex.lib.font.FontDataLoader;
import com.zalrovex.lib.graphics.SpriteSheet;
import com.zalrovex.lib.util.DataReader;
import com.zalrovex.lib.util.Utils;

import java.io.IOException;
import java.util.HashMap;

/**
 * Sprite data read from actor/&lt;name&gt; with its images from texture/. Frames are lists of
 * modules (image rectangles) placed around an anchor; an action is a list of steps, each a frame
 * and a duration in ticks. The asset keeps no playback state, so one instance per name is shared
 * and load, find and copy each take a reference that dispose gives back.
 */
public final class AnimationAsset extends SpriteSheet implements Disposable {

	/**
	 * One asset per name, shared. Every use of the map or of references holds this lock.
	 */
	private static final HashMap<String, AnimationAsset> assets = new HashMap<String, AnimationAsset>();

	public String name;
	/** True once the images are loaded; set on the render thread. */
	public volatile boolean complete, loaded;
	private int references;

	public String[] imageNames;
	public ModuleData[] modules;
	public short groupDataLength;
	public byte[] groupData;
	public short[] groupOffsets;
	public short groupElementCount;
	public ElementData[] groupElements;
	/** The action count; frameModuleOffsets index the steps of each action. */
	public short frameModuleCount;
	public byte[] frameModuleData, frameModuleFlags;
	public short[] frameModuleOffsets;
	public short frameElementCount;
	public ElementData[] frameElements;
	public short frameCount;
	public byte[] frameModuleCounts, frameFlags;
	public short[] frameOffsets;
	/** Steps of three ints: frame, duration, param. */
	public short sequenceCount;
	public int[] sequenceData;
	public short rectCount, secondaryRectCount;
	public short[] rects, secondaryRects;
	public short animationCount;
	public byte[] animationData;

	public short actionCount;
	public short[] frameCounts;

	public static AnimationAsset load(String name) {
		synchronized (assets) {
			AnimationAsset asset = assets.get(name);
			if (asset == null) {
				asset = new AnimationAsset();
				asset.name = name;
				DataReader reader = new DataReader(Utils.loadFile(name, (byte) 1).read(1024));
				try {
					FontDataLoader.readFontData(reader, asset);
					reader.close();
				} catch (IOException e) {
					// On a read error the asset never enters the map.
					throw new GdxRuntimeException("Cannot read actor " + name, e);
				}
				// The asset is in the map before its images exist. Called off the render thread,
				// it returns before loaded is set.
				assets.put(name, asset);
				asset.loadImages();
			}
			// Every load, the first included, takes a reference that needs a dispose.
			asset.references++;
			return asset;
		}
	}

	/** The loaded asset of that name, or null. */
	public static AnimationAsset find(String name) {
		synchronized (assets) {
			AnimationAsset asset = assets.get(name);
			// find also takes a reference, so a non-null result must be disposed.
			return asset == null ? null : asset.copy();
		}
	}

	public AnimationAsset copy() {
		synchronized (assets) {
			references++;
			return this;
		}
	}

	/** Derives the actions from the data read by FontDataLoader. */
	public void init() {
		actionCount = frameModuleCount;
		frameCounts = new short[actionCount];
		for (short i = 0; i < actionCount; i++) {
			// frameModuleOffsets needs actionCount + 1 entries. Offsets {0, 4, 7} give counts {4,
			// 3}.
			frameCounts[i] = (short) (frameModuleOffsets[i + 1] - frameModuleOffsets[i]);
		}
	}

	private void loadImages() {
		// The array exists at once, but its entries stay null until the render thread fills them.
		regions = new Texture[imageNames.length];
		onRenderThread(new Runnable() {
			public void run() {
				for (int i = 0; i < imageNames.length; i++) {
					regions[i] = new Texture(Utils.loadFile(imageNames[i], (byte) 7));
				}
				complete = loaded = true;
			}
		});
	}

	private static void onRenderThread(Runnable task) {
		// Textures need the GL context. From any other thread the task runs on a later frame.
		if (Thread.currentThread() == GameLauncher.renderThread) {
			task.run();
		} else {
			Gdx.app.postRunnable(task);
		}
	}

	private int step(short action, short frame) {
		// Three ints per step. Offset 4 and frame 2 give 18: the frame number is at 18 and the
		// duration at 19.
		return (frameModuleOffsets[action] + frame) * 3;
	}

	public int getFrameDuration(short action, short frame) {
		return sequenceData[step(action, frame) + 1];
	}

	/**
	 * The frame of the given step of action, or frame number action itself when anyFrame.
	 */
	public AnimationFrame getFrame(short action, int step, boolean anyFrame) {
		int index = anyFrame ? action : sequenceData[step(action, (short) step)];
		// These start at the extremes so the first module sets the box.
		int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = Integer.MIN_VALUE, bottom = Integer.MIN_VALUE;
		for (int i = frameOffsets[index]; i < frameOffsets[index + 1]; i++) {
			ElementData part = frameElements[i];
			if (part.type == 0) {
				ModuleData module = modules[part.index];
				left = Math.min(left, part.offsetX);
				top = Math.min(top, part.offsetY);
				right = Math.max(right, part.offsetX + module.width);
				bottom = Math.max(bottom, part.offsetY + module.height);
			} else if (part.type == 1) {
				for (int j = groupOffsets[part.index]; j < groupOffsets[part.index + 1]; j++) {
					ModuleData module = modules[groupElements[j].index];
					int x = part.offsetX + groupElements[j].offsetX, y = part.offsetY + groupElements[j].offsetY;
					left = Math.min(left, x);
					top = Math.min(top, y);
					right = Math.max(right, x + module.width);
					bottom = Math.max(bottom, y + module.height);
				}
			}
		}
		// A frame with no module or group parts leaves right below left, so the size is 0 x 0.
		return right < left ? new AnimationFrame(0, 0) : new AnimationFrame(right - left, bottom - top);
	}

	/**
	 * Draws a step of action with the frame anchor at x, y (y up), scaled and rotated around
	 * originX, originY.
	 */
	public void draw(SpriteBatch batch, short action, short frame, float x, float y, float originX,
			float originY, float scaleX, float scaleY, float rotation) {
		drawFrame(batch, sequenceData[step(action, frame)], x, y, originX, originY, scaleX, scaleY, rotation);
	}

	/**
	 * Draws text as glyphs of an action: character c is its step c - '0', centred at x, y and
	 * advancing by the width of step 0.
	 */
	public void drawText(SpriteBatch batch, String text, short action, float x, float y) {
		int advance = getFrame(action, 0, false).getWidth();
		for (int i = 0; i < text.length(); i++) {
			int step = text.charAt(i) - '0';
			// Characters outside '0' up to the step count are skipped but still take their slot,
			// so spacing holds.
			if (step >= 0 && step < frameCounts[action]) {
				drawFrame(batch, sequenceData[step(action, (short) step)], x + i * advance, y, 0, 0, 1, 1, 0);
			}
		}
	}

	private void drawFrame(SpriteBatch batch, int frame, float x, float y, float originX,
			float originY, float scaleX, float scaleY, float rotation) {
		for (int i = frameOffsets[frame]; i < frameOffsets[frame + 1]; i++) {
			ElementData part = frameElements[i];
			if (part.type == 0) {
				// Part offsets grow downward and the screen's y grows upward, so they are
				// subtracted.
				drawModule(batch, part.index, x + part.offsetX, y - part.offsetY, part.param,
						originX, originY, scaleX, scaleY, rotation);
			} else if (part.type == 1) {
				for (int j = groupOffsets[part.index]; j < groupOffsets[part.index + 1]; j++) {
					drawModule(batch, groupElements[j].index, x + part.offsetX + groupElements[j].offsetX,
							y - part.offsetY - groupElements[j].offsetY, part.param, originX, originY,
							scaleX, scaleY, rotation);
				}
			}
		}
	}

	private void drawModule(SpriteBatch batch, int index, float left, float top, int flip,
			float originX, float originY, float scaleX, float scaleY, float rotation) {
		ModuleData module = modules[index];
		// The batch draws from the bottom-left, so the module's top becomes its bottom. The origin
		// is made relative to that corner.
		float bottom = top - module.height;
		draw(batch, regions[module.image], left, bottom, originX - left, originY - bottom,
				module.x, module.y, module.width, module.height, (byte) flip, scaleX, scaleY, rotation);
	}

	/** Gives back one reference; the last one frees the images. */
	@Override
	public void dispose() {
		synchronized (assets) {
			// Only the last reference frees anything.
			if (--references > 0) {
				return;
			}
			// The asset leaves the map inside the lock, so a later load builds a new one while
			// these textures are freed.
			assets.remove(name);
		}
		onRenderThread(new Runnable() {
			public void run() {
				for (Texture texture : regions) {
					if (texture != null) {
						texture.dispose();
					}
				}
			}
		});
	}
}
