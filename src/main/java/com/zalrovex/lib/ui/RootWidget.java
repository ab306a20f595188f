/*
 * Root of a widget tree that takes libGDX input and draws the tree, optionally under a dimming
 * overlay. layout installs the shared InputMultiplexer with a TouchGestureDetector ahead of this
 * root, so gestures are seen first and raw events reach the root when the detector returns false.
 * For raw touches, the hit widget is stored in pointerTargets on touch down; its hitTest runs on
 * each drag and its triggerAction on release. Fast flings are passed on to flingListener, and
 * handleBack runs the onBack action through the handler chosen in layout.
 */
package com.zalrovex.lib.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.zalrovex.lib.GameConfig;
import com.zalrovex.lib.GameState;
import com.zalrovex.lib.widget.ActionHandler;
import com.zalrovex.lib.widget.ActionSpec;
import com.zalrovex.lib.widget.EventBus;
import com.zalrovex.lib.widget.Widget;

public class RootWidget extends Widget implements InputProcessor, GestureCallback {
    /**
     * Pressed widget per pointer index, shared by all roots. The handlers index it directly by
     * pointer, so it holds the 20 pointers libGDX reports.
     */
    static Widget[] pointerTargets = new Widget[20];
    private ActionHandler backHandler;
    /**
     * When set through setDimmed, the tree is drawn over a black overlay at alpha 0.5.
     */
    boolean dimmed;
    public boolean popup;
    static InputMultiplexer multiplexer = new InputMultiplexer();


    public RootWidget(Widget parent) {
        super(parent);
    }

    public static void init() {
    }

    @Override
    public void drawAt(SpriteBatch batch, float x, float y) {
        if(this.dimmed) {
            // Draw a filled overlay over the whole screen before the widget itself
            batch.end();
            GameState.enableBlend();
            GameState.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            GameState.shapeRenderer.setColor(0f, 0f, 0f, 0.5f);
            GameState.shapeRenderer.rect(0.0F, 0.0F, GameConfig.CONF_SCREEN_WIDTH / GameState.scaleX, GameConfig.CONF_SCREEN_HEIGHT / GameState.scaleY);
            GameState.shapeRenderer.end();
            batch.begin();
        }

        super.texture.paint(batch, x, y);
        this.drawChildren(batch, x, y);
    }

    @Override
    public final boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public final boolean keyDown(int keycode) {
        // Only reports BACK as handled so it goes no further; it does not call handleBack itself.
        return keycode == Input.Keys.BACK;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        Widget target;
        // Scaled screen points are moved into the target's frame by subtracting its absolute
        // position and adding its x or y. A false hitTest unhovers the target and drops it, so its
        // release then does nothing.
        if((target = pointerTargets[pointer]) != null && !target.hitTest((float)screenX * GameState.scaleX - target.getAbsX() + target.x, (float)screenY * GameState.scaleY - target.getAbsY() + target.y)) {
            target.setHovered(false);
            pointerTargets[pointer] = null;
        }

        return true;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Each pointer keeps its own entry, so two fingers can press two widgets.
        pointerTargets[pointer] = this.findHit((float)screenX * GameState.scaleX, (float)screenY * GameState.scaleY);
        return pointerTargets[pointer] != null;
    }

    @Override
    public final void dispose() {
        // EventBus.prune runs only for bits set in eventMask: 4 here, 32 in layout, 64 in onShow
        // and 128 in onHide.
        if((this.eventMask & 4) != 0) {
            EventBus.prune(this, 4);
        }

        super.dispose();
    }

    @Override
    public final boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        Widget target;
        if((target = pointerTargets[pointer]) != null) {
            // The entry is cleared whatever triggerAction returns; a true result also unhovers the
            // target.
            if(target.triggerAction((float)screenX * GameState.scaleX - target.getAbsX() + target.x, (float)screenY * GameState.scaleY - target.getAbsY() + target.y)) {
                target.setHovered(false);
            }

            pointerTargets[pointer] = null;
        }

        return true;
    }

    public final void setDimmed(boolean dimmed) {
        this.dimmed = dimmed;
    }

    @Override
    public final boolean fling(float velocityX, float velocityY) {
        System.out.println("vx " + velocityX + " vy " + velocityY);
        // Slow movements are not treated as a fling
        if(velocityX > -200.0F && velocityX < 200.0F && velocityY > -200.0F && velocityY < 200.0F) {
            System.out.println("no flying");
        } else if(this.flingListener != null) {
            // A true result becomes the detector's touchUp result, and the multiplexer then skips
            // this root's touchUp, leaving the pointer entry set.
            return this.flingListener.fling(velocityX, velocityY);
        }

        return false;
    }

    @Override
    protected void onLoaded() {
        GameState.currentGame.attachTo(this);
    }

    @Override
    public final boolean longPress() {
        System.out.println("longPress");
        return false;
    }

    @Override
    public final boolean zoom() {
        System.out.println("zoom ");
        return false;
    }

    @Override
    public final boolean pinch() {
        System.out.println("pinch ");
        return false;
    }

    public void onHide() {
        if((this.eventMask & 128) != 0) {
            EventBus.prune(this, 128);
        }

    }

    public final void onShow() {
        if((this.eventMask & 64) != 0) {
            EventBus.prune(this, 64);
        }

    }

    protected void layout() {
        // The array is static, so clearing it drops any press in progress on any root.
        multiplexer.clear();

        for(int i = 0; i < pointerTargets.length; ++i) {
            pointerTargets[i] = null;
        }

        // Order matters: the detector receives each event before this root.
        multiplexer.addProcessor(new TouchGestureDetector(this));
        multiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(multiplexer);
        this.setVisible(true);
        // The game becomes the action target only when an onBack action exists, which
        // handleBack relies on.
        if(this.backHandler == null && this.onBack != null) {
            this.backHandler = GameState.currentGame;
        }

        if((this.eventMask & 32) != 0) {
            EventBus.prune(this, 32);
        }

    }

    /**
     * Runs the onBack action through backHandler. With no onBack, it removes this widget by id
     * instead.
     */
    public void handleBack() {
        boolean handled = false;
        if(this.onBack != null) {
            // backHandler is filled only in layout, so layout must run after onBack is set and
            // before a back press.
            ActionSpec action = parseAction(this.onBack);
            this.backHandler.onAction(this, action.actionId, action.args);
            handled = true;
        }

        if(!handled) {
            SceneManager.removeById(this.id);
        }

    }

    public boolean mouseMoved(int screenX, int screenY) { return false; }

    public boolean scrolled(float amountX, float amountY) { return false; }

    /** args[0], when given, is the popup flag SceneManager reads. */
    public final RootWidget notifyArgs(Object... args) { if (args.length > 0) this.popup = (Boolean) args[0]; return this; }

    /**
     * Reinstalls the input processors and clears all pointer targets.
     */
    public void refresh() { this.layout(); }
}
