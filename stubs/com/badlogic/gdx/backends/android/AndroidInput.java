// Stand-in for libGDX's Android input (gdx-backend-android): keeps the input processor the game
// sets, so a host can feed touches to it, and the keys the activity receives.
package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.utils.IntSet;

public class AndroidInput extends MockInput {
	private InputProcessor processor;
	private final IntSet caught = new IntSet(), pressed = new IntSet(), justPressed = new IntSet();

	@Override
	public void setInputProcessor(InputProcessor processor) {
		// Only stored: libGDX's AndroidInput feeds it the view's touches, this stub none.
		this.processor = processor;
	}

	@Override
	public InputProcessor getInputProcessor() {
		return processor;
	}

	@Override
	public void setCatchKey(int keycode, boolean catchKey) {
		if (catchKey) {
			caught.add(keycode);
		} else {
			caught.remove(keycode);
		}
	}

	@Override
	public boolean isCatchKey(int keycode) {
		return caught.contains(keycode);
	}

	@Override
	public boolean isKeyPressed(int key) {
		return pressed.contains(key);
	}

	@Override
	public boolean isKeyJustPressed(int key) {
		return justPressed.contains(key);
	}

	/** A key went down or up; the processor hears of it. */
	void onKey(int keycode, boolean down) {
		if (down) {
			pressed.add(keycode);
			justPressed.add(keycode);
			if (processor != null) {
				processor.keyDown(keycode);
			}
		} else {
			pressed.remove(keycode);
			if (processor != null) {
				processor.keyUp(keycode);
			}
		}
	}

	/** Called after each frame: keys are just pressed for one frame. */
	void frameDone() {
		justPressed.clear();
	}
}
