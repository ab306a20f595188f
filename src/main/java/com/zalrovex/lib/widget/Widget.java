/*
 * A node in a tree of widgets loaded from XML layouts. Each holds its position relative to its
 * parent, its size, ARGB color, state bits, one painting Component, and children kept sorted by
 * zOrder. loadInto parses an element's attributes, and parseChildren then gives the widget a
 * texture and a click handler and builds its children recursively in document order. Drawing walks
 * from parents to children, adding each child's x and y to the parent's absolute position, while
 * findHit walks from the highest zOrder down to pick the touched widget. As a subscriber, each
 * widget records its bound event bits in eventMask.
 */
package com.zalrovex.lib.widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;
import com.zalrovex.lib.GameState;
import com.zalrovex.lib.ui.ButtonWidget;
import com.zalrovex.lib.ui.PagedView;
import com.zalrovex.lib.ui.SceneRootWidget;
import com.zalrovex.lib.ui.ProgressBarWidget;
import com.zalrovex.lib.ui.RootWidget;
import com.zalrovex.lib.ui.TimedReturnScreen;
import com.zalrovex.lib.ui.TextBoxWidget;
import com.zalrovex.lib.util.Utils;

import java.util.Comparator;

public class Widget implements com.badlogic.gdx.utils.Disposable, Subscriber, Expirable {
  /** Bit flags for state */
  protected static final byte STATE_VISIBLE,
      STATE_HOVERED,
      STATE_TOUCHABLE;

  public static final Comparator ORDER_COMPARATOR = new ZOrderComparator();
  public int id;
  public String name = "";
  public Widget parent;
  public float drawX;
  public float drawY;
  public float scaleX = 1;
  public float scaleY = 1;
  public float rotation = 0f;
  public byte stateFlags = STATE_VISIBLE;
  public com.badlogic.gdx.utils.Array children;
  public ActionHandler actionHandler;
  public String onClick = null;
  public String onBack = null;
  /**
   * Always true, so a Widget bound as its own Expirable is dropped by the next prune.
   */
  @Override
  public final boolean isExpired() {
    return true;
  }
  static{
    // Visible is 1, hovered 2 and touchable 4; new widgets start visible only.
    STATE_VISIBLE = (byte) 0x1;
    STATE_HOVERED = (byte) (STATE_VISIBLE << 1);
    STATE_TOUCHABLE = (byte) (STATE_VISIBLE << 2);
  }

  /**
   * Parses the layout file into pane and returns it; if loading or parsing throws, it prints the
   * stack trace and returns null.
   */
  public static Widget loadInto(Widget pane, final String layoutName) {
    try {
      pane.parseAttributes(new XmlReader().parse(Utils.loadFile(layoutName,(byte)5)));
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
    return pane;
  }

  public Widget(Widget parent) {
    this.children = new com.badlogic.gdx.utils.Array(0);
    // A null parent makes the widget its own parent, which marks a root where getAbsX and getAbsY
    // stop; children share their parent's root.
    this.parent = parent == null ? this : parent;
    this.root = this.parent == this ? this : this.parent.root;
  }

  public FlingListener flingListener;

  /**
   * A hitCondition replaces the bounds check entirely and ignores x and y; otherwise x and y are
   * in the parent's coordinates.
   */
  public boolean hitTest(float x, float y) {
    if (null != hitCondition) {
      return hitCondition.check();
    }
    return Utils.inRange(x, y, this.x, this.y, this.x + this.width, this.y + this.height);
  }

  public static Widget load(final String path) {
    return loadInto(new RootWidget(null), path);
  }

  private boolean isTouchable() {
    return (this.stateFlags & STATE_TOUCHABLE) != 0;
  }

  public float getX() {
    return this.x;
  }

  public float getY() {
    return this.y;
  }

  /**
   * x and y arrive in the parent's coordinates and are shifted into this widget's, so a point at
   * 30,40 in a widget at 10,10 is tested against children as 20,30. Children are tried from the
   * end of the sorted array, so the highest zOrder wins, and only their bounds are checked, not a
   * hitCondition. Once a child contains the point its result is returned even if null, so lower
   * siblings and this widget are not tried.
   */
  public Widget findHit(final float x, final float y) {
    float rx = x - this.x;
    float ry = y - this.y;
    Widget child = null;
    for (int i = this.children.size - 1; i >= 0;) {
      child = (Widget) this.children.get(i);
      if (child.isVisible()
          && child.isTouchable()
          && Utils.inRange(rx, ry, child.x, child.y, child.x + child.width, child.y + child.height)) {
        return child.findHit(rx, ry);
      }
      --i;
    }
    // When no child is hit, a touchable widget marks itself hovered and returns itself.
    if (this.isTouchable()) {
      this.setHovered(true);
      return this;
    }
    return null;
  }

  /**
   * Searches direct children only and returns the first one whose name is equal.
   */
  public final Widget findChild(final String name) {
    for (Widget c : (Iterable<Widget>) this.children) {
      if (c.name.equals(name)) {
        return c;
      }
    }
    return null;
  }

  /*
   * Draws this widget and its children at its absolute position.
   * @param g
   */
  public void draw(final SpriteBatch g) {
    this.drawAt(g, this.getAbsX(), this.getAbsY());
  }

  public void drawAt(final SpriteBatch g, final float absX, final float absY) {
    // Children are still drawn when the texture is missing.
    if (this.texture == null) {
      Gdx.app.error("texture", this.name + " texture is null");
    } else {
      this.texture.paint(g, absX, absY);
    }
    this.drawChildren(g, absX, absY);
  }


  /**
   * Create new widget with specified class name
   *
   * @param name
   * @return
   */
  public static Widget create(final Widget parent, final String name) {
    // Built-in layout class names map to library widgets; any other name goes to the current game,
    // which may return null.
    if (name.equals("Splash")) {
      return new TimedReturnScreen(parent);
    }
    if (name.equals("LoaderUI")) {
      return new ProgressBarWidget(parent);
    }
    if (name.equals("TorvetecScene")) {
      return new SceneRootWidget(parent);
    }
    if (name.equals("TorvetecPager")) {
      return new PagedView(parent);
    }

    return GameState.currentGame.createWidget(parent, name);
  }
  /**
   * Parse widget attributes from a layout element.
   *
   * @param element
   */
  private void parseAttributes(final Element element) {
    try {
      final com.badlogic.gdx.utils.ObjectMap attrs = element.getAttributes();
      for (final String key : (Iterable<String>) attrs.keys()) {
        final String value = (String) attrs.get(key);
        if (key.equals("id")) {
          this.id = Integer.parseInt(value);
        } else if (key.equals("name")) {
          this.name = value;
        } else if (key.equals("x")) {
          this.x = Integer.parseInt(value);
        } else if (key.equals("y")) {
          this.y = Integer.parseInt(value);
        } else if (key.equals("color")) {
          // Parsed as a long, then narrowed, so 4294967295 becomes 0xffffffff, opaque white.
          this.color = (int) Long.parseLong(value);
        } else if (key.equals("w")) {
          this.width = Integer.parseInt(value);
        } else if (key.equals("h")) {
          this.height = Integer.parseInt(value);
        } else if (key.equals("valid")) {
          // Only the value 0 hides the widget; any other value leaves visibility unchanged.
          if (value.equals("0")) {
            this.setVisible(false);
          }
        } else if (key.equals("img")) {
          // The format is action,asset,count,mode. Mode 1 selects mode 0x1, which cycles frames
          // endlessly; any other mode selects loop-once with count as the number of passes.
          // Example: 2,hero,3,0 plays action 2 of hero three times and stops.
          final String[] parts = value.split(",");
          final int action = Integer.parseInt(parts[0]);
          final String res = parts[1];
          final byte loopType =
              parts[3].equals("1") ? Component.TFC_ANIMATION : Component.TFC_LOOP_ONCE;
          final String value0 = parts[2];
          this.texture = Component.create(res, action);
          if (this.texture == null) {
            throw new RuntimeException(this.name + "'s texture is null, can't set value");
          }
          this.texture.configure(Component.TFC_MODE, loopType, value0);
        } else if (key.equals("activeImg")) {
          this.activeImage = Short.parseShort(value);
        } else if (key.equals("onClick")) {
          /*
           * Only store the value here; the action handler is bound in parseChildren.
           */
          if (value != null && value.length() > 0) {
            this.onClick = value;
          }
        } else if (key.equals("text")) {
          // Text containing a {bmp: marker gets no text texture, so it falls back to a shape in
          // parseChildren unless an img was set.
          if (!value.contains("{bmp:")) {
            this.texture = Component.createText(value);
          }
        } else if (key.equals("onBack")) {
          this.onBack = value;
        }
      }
      this.parseChildren(element);
    } catch (Exception e) {

      // A parse failure skips parseChildren, which leaves no children, no click handler and any
      // texture without an owner.
      e.printStackTrace();
      return;
    }
  }

  protected void onLoaded() {};

  private void parseChildren(final Element element) {
    // A widget without img or text gets a rectangle in its own color.
    if (this.texture == null) {
      this.texture = new ShapeComponent(this.color);
    }
    this.texture.setOwner(this);
    // An onClick makes the widget touchable and routes its actions to the current game; without
    // one the widget is not touchable, so findHit passes over it.
    if (this.onClick != null) {
      this.setTouchable(true);
      this.actionHandler = GameState.currentGame;
    } else {
      this.setTouchable(false);
    }
    Widget child = null;
    for (int i = 0, cnt = element.getChildCount(); i < cnt; ++i) {
      final Element item = element.getChild(i);
      // MContainer children take their class from the class attribute, and unknown element names
      // become plain widgets.
      if (item.getName().equals("MContainer")) {
        child = Widget.create(this, item.getAttribute("class"));
      } else if (item.getName().equals("MTextbox")) {
        child = new TextBoxWidget(this);
      } else if (item.getName().equals("MButton")) {
        child = new ButtonWidget(this);
      } else {
        child = new Widget(this);
      }
      if (child != null) {
        // zOrder is the child count before the add, so siblings keep document order after the sort
        // in addChild.
        child.zOrder = this.children.size;
        child.parseAttributes(item);
        this.addChild(child);
      }
    }
    // onLoaded runs once all children have been parsed.
    this.onLoaded();
  }

  /** Size hint */
  public int width, height;

  public float x;
  public float y;
  /**
   * Packed ARGB; defaults to opaque white.
   */
  public int color = 0xffffffff;
  public Widget root;

  protected Widget owner;

  public short activeImage;

  /**
   * Z-Order relative to it's <code>parent</code>
   */
  public int zOrder;

  public Component texture;
  public HitCondition hitCondition;
  /**
   * Setting the owner lets the component read this widget's size, color and transform when it
   * paints.
   */
  public final void setTexture(final Component component) {
    this.texture = component;
    this.texture.setOwner(this);
  }


  /** Bit mask of the event ids bound to this widget. */
  public int eventMask;

  /** Set the widget visible */
  public void setVisible(final boolean enable) {
    if (enable) {
      this.stateFlags |= Widget.STATE_VISIBLE;
    } else {
      this.stateFlags &= ~Widget.STATE_VISIBLE;
    }
  }

  /**
   * Make Widget accept touch events.
   *
   * @param enable
   */
  public final void setTouchable(final boolean enable) {
    if (enable) {
      this.stateFlags |= Widget.STATE_TOUCHABLE;
    } else {
      this.stateFlags &= ~Widget.STATE_TOUCHABLE;
    }
  }

  public void setHovered(final boolean enable) {
    if (enable) {
      this.stateFlags |= Widget.STATE_HOVERED;
    } else {
      this.stateFlags &= ~Widget.STATE_HOVERED;
    }
  }

  public final boolean isVisible() {
    return (this.stateFlags & Widget.STATE_VISIBLE) != 0;
  }

  /**
   * Append subwidget
   *
   * @param child
   */
  public void addChild(final Widget child) {
    // The array is re-sorted by zOrder on each add.
    this.children.add(child);
    this.children.sort(Widget.ORDER_COMPARATOR);
  }

  /**
   * eventMask doubles as the EventBus id. A null expirable clears those bits and unbinds this
   * widget; otherwise it sets them and adds a listener.
   */
  @Override
  public final void bind(final int eventMask, final Expirable expirable) {
    if (expirable == null) {
      this.eventMask &= ~eventMask;
      EventBus.unbind(eventMask, this);
    } else {
      this.eventMask |= eventMask;
      EventBus.bind(eventMask, this, expirable);
    }
  }
  /**
   * Sums x up the parent chain to the self-parented root; a child at x 5, under a parent at 10,
   * under a root at 0, gives 15.
   */
  public final float getAbsX() {
    return this.x + ((this.parent == this) ? 0f : this.parent.getAbsX());
  }
  public final float getAbsY() {
    return this.y + ((this.parent == this) ? 0f : this.parent.getAbsY());
  }
  /**
   * Children are drawn in ascending zOrder, so later ones paint over earlier ones; a hidden child
   * skips its whole subtree.
   */
  protected final void drawChildren(final SpriteBatch g, final float absX, final float absY) {
    for (Widget w : (Iterable<Widget>) this.children) {
      if (w.isVisible()) {
        w.drawAt(g, absX + w.x, absY + w.y);
      }
    }
  }
  /**
   * Example: "3,a,b" gives action 3 with args [a, b]. With no comma the whole string becomes the
   * only arg, so "3" gives args [3]. A value Byte.parseByte rejects, such as 200, yields action -1
   * and leaves args null.
   */
  protected final ActionSpec parseAction(final String value) {
    final byte delim = (byte) value.indexOf(',');
    final ActionSpec spec = new ActionSpec(this);
    try {
    if (delim == -1) {
      spec.actionId = Byte.parseByte(value);
    } else {
      spec.actionId = Byte.parseByte(value.substring(0, delim));
    }
    spec.args = value.substring(delim + 1).split(",");
    } catch (Exception e) {
      e.printStackTrace();
      spec.actionId =  -1;
    }
    return spec;
  }
  /**
   * With no onClick it returns true without calling a handler; x and y are not used.
   */
  public boolean triggerAction(float x, float y) {
    if (this.onClick != null) {
      final ActionSpec spec = this.parseAction(this.onClick);
      return this.actionHandler.onAction(this, spec.actionId, spec.args);
    } else {
      return true;
    }
  }
  @Override
  public synchronized void dispose() {
    // Disposes the whole subtree, but children stay in the array.
    for (final Widget child : (Iterable<Widget>) this.children) {
      child.dispose();
    }
    if (this.texture != null) {
      this.texture.dispose();
      this.texture = null;
    }
  }

  /**
   * Get the alpha of widget.
   *
   * @return
   */
  public final float getAlpha() {
    return ((((this.color & 0xff000000) >>> 24)) / 255f);
  }

  /**
   * Set alpha value of the widget.
   */
  public final void setAlpha(final float a) {
    // Replaces the top byte with 255 times a, truncated, so 0.5 gives 127 and 1 gives 255.
    this.color =
        (this.color & 0xffffff) | (((int) (255 * a)) % 256) << 24;
  }
  /**
   * Set the widget position
   *
   * @param px
   * @param py
   */
  public void setPosition(final float px, final float py) {
    this.x = px;
    this.y = py;
  }
  /**
   * Set the rotation angle of the widget.
   *
   * @param angle
   */
  public final void setRotation(final float angle) {
    this.rotation = angle;
  }

  /**
   * Set the widget size.
   *
   * @param width0
   * @param height0
   */
  public final void setSize(final int width0, final int height0) {
    this.width = width0;
    this.height = height0;
  }

  /**
   * Set the ARGB color of the widget.
   *
   * @param value The packed ARGB <code>int</code> value.
   */
  public final void setColor(final int value) {
    this.color = value;
  }
  public final void setOffsetAndScale(
      final float drawX, final float drawY, final float sx, final float sy) {
    this.drawX = drawX;
    this.drawY = drawY;
    this.scaleX = sx;
    this.scaleY = sy;
  }
  public final void setScale(final float sx, final float sy) {
    this.scaleX = sx;
    this.scaleY = sy;
  }
  public final void removeChild(final Widget child) {
    this.children.removeValue(child, true);
  }
  /**
   * Copies layout, state and handlers, and shares the source's parent and root, but copies neither
   * its color nor its children.
   */
  public final void copyFrom(final Widget bro) {
    this.x = bro.x;
    this.y = bro.y;
    this.setSize(bro.width, bro.height);
    this.zOrder = bro.zOrder;
    this.name = bro.name;
    this.id = bro.id;
    this.rotation = bro.rotation;
    this.stateFlags = bro.stateFlags;
    this.setOffsetAndScale(bro.drawX, bro.drawY, bro.scaleX, bro.scaleY);
    this.onBack = bro.onBack;
    this.onClick = bro.onClick;
    this.root = bro.root;
    this.parent = bro.parent;
    this.actionHandler = bro.actionHandler;
    this.hitCondition = bro.hitCondition;
    this.flingListener = bro.flingListener;
    if (bro.texture == null) {
      return;
    }
    // A fresh component of the same kind receives the source's state, and setOwner then re-derives
    // anything tied to the owner, such as shape bounds. An unknown kind is logged and leaves this
    // widget's texture as it was.
    if (bro.texture instanceof AnimationComponent) {
      this.texture = Component.create(null, 0);
    } else if (bro.texture instanceof TextTexture) {
      this.texture = Component.createText(null);
    } else if (bro.texture instanceof ShapeComponent) {
      this.texture = new ShapeComponent(0);
    } else if (bro.texture instanceof TextureComponent) {
      this.texture = new TextureComponent();
    } else {
      Gdx.app.error("Component::clone", "unknow texture class that obj id is "+bro.id);
      return;
    }
    this.texture.copyFrom(bro.texture);
    this.texture.setOwner(this);
  }
}
