/*
 * A component that draws its owner's text through one of three sources picked by parseText from
 * leading tags. The sources are a BitmapFont from GameState.pool, glyph frames of an
 * AnimationAsset for {i:}, or the shared GameState.defaultFont for {f:}, whose charset
 * collectChars extends. setText and setOwner both run parseText and then computeLayout. Both
 * methods read owner fields, so they assume an owner is attached. paint then draws with whichever
 * source was chosen.
 */
package com.zalrovex.lib.widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.lib.GameState;
import com.zalrovex.lib.animation.AnimationAsset;
import com.zalrovex.lib.animation.AnimationFrame;
import com.zalrovex.lib.util.Utils;

/**
 * a component hold a text
 *
 */
public final class TextTexture extends Component {
	String text;
	/**
	 * A static scratch color shared by all instances; drawFont uses it to restore the font's color
	 * after drawing.
	 */
	static Color savedColor = new Color();
	BitmapFont font;
	AnimationAsset fontData;
	/**
	 * 用于存储由于{i:}标签, 第一项用于存储当前要显示的index, 第2项用于存储水平对齐样式, 第3,4项用于存储偏移值<br>
	 * 或由于{f:}标签, 第一项用于存储该标签的第5个值
	 */
	short[] layout;
	/**
	 * Both branches of drawFont draw the same way regardless of this flag.
	 */
	boolean bordered;
	/**
	 * Set by collectChars; once true, paint uses GameState.defaultFont and ignores font.
	 */
	boolean sharedFont = false;

	@Override
	public final void configure(byte operation, Object... args) {
		switch (operation) {
		case 1:
			setText(String.valueOf(args[0]));
			break;
		default:
			Gdx.app.error("TextTexture", "unknown type "+operation+" when setValue");
		}
	}

	public final void setText(String _text) {
		this.text = _text;
		// A null text skips parsing and keeps the previously chosen font or asset.
		if (text != null) {
			parseText();
			computeLayout();
		}
	}

	public TextTexture (String text) {
		this.text = text;
	}

	private void parseText() {
		String fontname = "default";
		// Every path through the body ends in break or return, so it runs once. For {bf:}, the tag
		// is stripped and the named pool font is looked up below; for example, "{bf:big}Hi" gives
		// fontname "big" and text "Hi".
		do {
			if (text.startsWith("{bf:")) {
				// Every tag must contain a closing '}'; otherwise indexOf returns -1 and substring
				// throws.
				fontname = text.substring(4, text.indexOf('}'));
				text = text.substring(text.indexOf('}') + 1);
			} else if (text.startsWith("{i:")) {
			    String token = text.substring(3, text.indexOf("}"));
			    // A token without ':' leaves the tag in the text and falls through to the
			    // pool-font lookup.
			    if (token.indexOf(":") != -1) {
			    	String[] parts = token.split(":");
			    	// The expected form is {i:asset:frame:align}. For example, "{i:digits:2:8}123"
			    	// sets layout[0]=2, layout[1]=8 (right) and the text "123". An unknown asset
			    	// or an out-of-range frame returns before any font lookup.
			    	if (parts.length < 3) {
			    		Gdx.app.error("TextTexture::parseText", "the text '"+text+" starts with '{i:' tag, but has "+parts.length+" elements, it need 3 more elements, ignore...!!!");
			    		return;
			    	}
			    	short frameIndex;
			    	try {
			    		frameIndex = Short.parseShort(parts[1]);
			    	} catch (NumberFormatException nfe) {
			    		nfe.printStackTrace();
			    		// A non-numeric frame becomes -1, which skips the asset branch and keeps
			    		// the tag in the text.
			    		frameIndex = -1;
			    	}
			    	if (frameIndex >= 0) {
			    		AnimationAsset fontData = AnimationAsset.find(parts[0]);
			    		if (fontData == null || frameIndex >= fontData.frameCount) {
			    			return;
			    		}
			    		this.fontData = fontData;
			    		// 0: frameIndex, 1:align, 2: x_offset - textWidth, 3: y_offset - half frame height
			    		layout = new short[4];
			    		layout[0] = frameIndex;
			    		layout[1] = Short.parseShort(parts[2]);
			    		text = text.substring(text.indexOf("}") + 1);
			    	}
			    }
			} else if (text.startsWith("{f:")){
			    String token = text.substring(3, text.indexOf("}"));
			    if (token.indexOf(":") != -1) {
			    	String[] parts = token.split(":");
			    	// The expected form is {f:a:b:color:align:n}, with the color as #AARRGGBB. For
			    	// example, "#FF00FF00" becomes the opaque green 0xFF00FF00. It is parsed as a
			    	// long because values of 0x80000000 and above would overflow Integer.parseInt.
			    	if (parts.length < 5) {
			    		Gdx.app.log("TextTexture::parseText", "the text '"+text+" starts with '{f:' tag, but has "+parts.length+" elements, it need 5 more elements, ignore...!!!");
			    		return;
			    	}
			    	if (parts[2].length() > 0) {
			    		//use owner's color
			    		if (!parts[2].startsWith("#")) {
            				Gdx.app.error("TextTexture", "Oh, your set of color is invalid : " + parts[2] + "! The valid format likes #12345678");
            				owner.setColor(0xFFFFFFFF);
            			} else {
            				owner.setColor((int)Long.parseLong(parts[2].substring(1), 16));
            			}
			    	}
			    	//parts[3] is Hotizontal align, ignore it
			    	if (parts[4].length() > 0) {
			    		layout = new short[3];
			    		layout[0] = Short.parseShort(parts[4]);
			    	}
			    }
			    // The tag is stripped whether or not its token had fields, so an {f:} text always
			    // ends in shared-font mode.
			    text = text.substring(text.indexOf('}') + 1);
				collectChars();
				return;
			} else {
				// On a reparse, an existing font or shared mode is kept without a new lookup.
				if (font != null) {
					break;
				}
				if(sharedFont) {
					collectChars();
					break;
				}
			}
			// 不是使用i标签的数字或单个文字绘制方式, 那么就使用它
			if (fontData == null) {
				// An unknown name falls back to "default"; if the pool has none, font stays null
				// and paint draws nothing with it.
				if (!GameState.pool.contains(fontname)) {
					fontname = "default";
				}
				this.font = GameState.pool.get(fontname);
				if (this.font == null) {
					Gdx.app.error("TextTexture", "fontName " + fontname
							+ " is not exist! can't draw text: " + owner.name);
				}
			}
			break;
		} while (true);
	}

	@Override
	public final void paint(SpriteBatch batch, float absX, float absY) {
		if (sharedFont) {
			if (GameState.defaultFont != null) {
				drawFont(GameState.defaultFont, batch, absX, absY);
			}
		} else {
			if (font != null) {
				drawFont(font, batch, absX, absY);
			} else if (fontData != null && fontData.loaded) {
				// The position is offset by the layout values from computeLayout.
				this.fontData.drawText(batch, text, layout[0], absX + layout[2], Utils.screenY(absY, owner.height) + layout[3]);
			}
		}
	}

	/**
	 * Draws the text with the given font in the owner's color
	 */
	private final void drawFont(BitmapFont font, SpriteBatch batch, float absX, float absY) {
		// The font's color is saved so that the color change made for this owner is undone at the
		// end of the method.
		savedColor.set(font.getColor());
			// owner.color is ARGB; for example, 0x80FF0000 gives r=1, g=0, b=0 and a=128/255.
			// Alpha uses >>> so the top bit does not sign-extend.
			float r = ((owner.color & 0xff0000) >> 16) / 255f;
			float g = ((owner.color & 0xff00) >> 8) / 255f;
			float b = (owner.color & 0xff) / 255f;
			float a = ((owner.color & 0xff000000) >>> 24) / 255f;
			font.setColor(r, g, b, a);
			if (bordered) {
				font.draw(batch, text, absX,
						owner.height + Utils.screenY(absY, owner.height));
			} else {
				font.draw(batch, text, absX,
						owner.height + Utils.screenY(absY, owner.height));
			}
			font.setColor(savedColor);
	}

	private void collectChars() {
		//collect chars
		StringBuilder chars = new StringBuilder(GameState.fontCharset);
		int hitIndex;
		// Each character not yet in the charset is appended once and flags a font rebuild. For
		// example, charset "ab" with text "abc" becomes "abc".
		for (int i = 0, len = text.length(); i < len; i++) {
			char ch = text.charAt(i);
			hitIndex = chars.length();
			for (int j = 0; j < hitIndex; j++) {
				if (ch == chars.charAt(j)){
					hitIndex = j;
					break;
				}
			}
			if (hitIndex == chars.length()) {
				//need append
				chars.append(ch);
				GameState.regenerateFont = true;
			}
		}
		// A rebuild is also requested when no default font exists yet, even if no character was
		// new.
		if (GameState.defaultFont == null) {
			GameState.regenerateFont = true;
		}
		GameState.fontCharset = chars.toString();
		sharedFont = true;
	}

	private final void computeLayout() {
		try {
			if (fontData != null) {
				// Every character is assumed to be as wide as this one glyph. For example, with
				// owner width 100, text "123" and glyph width 10, right gives 100-30+5=75, hcenter
				// gives 50-15+5=40 and left gives 5.
				AnimationFrame glyph = fontData.getFrame(layout[0], 0, false);
				float glyphWidth = glyph.getWidth();
				switch (layout[1]) {
				default:
					layout[2] = 0;
					break;
				case 0x08://right
					layout[2] = (short)(owner.width - text.length() * glyphWidth + glyphWidth / 2.0F);
					break;
				case 0x04://left
					layout[2] = (short)(glyphWidth / 2.0F);
					break;
				case 0x02://hcenter
					layout[2] = (short)((owner.width >> 1) - text.length() * glyphWidth / 2.0F + glyphWidth / 2.0F);
					break;
				}
				layout[3] = (short)(glyph.getHeight() >> 1);
			}
		} catch (Exception e) {
			// On failure the offsets keep their earlier values, which are zero for a freshly
			// created layout.
			e.printStackTrace();
		}
	}

	@Override
	public final void copyFrom(Component _params) {
		if (_params instanceof TextTexture) {
			TextTexture that = (TextTexture) _params;
			this.font = that.font;
			this.bordered = that.bordered;
			this.sharedFont = that.sharedFont;
			this.text = that.text;
			this.fontData = that.fontData == null ? null : that.fontData.copy();
			// If the source has no layout, this component keeps its own.
			if (that.layout != null) {
				layout = new short[that.layout.length];
				System.arraycopy(that.layout, 0, layout, 0, that.layout.length);
			}
		}
	}

	@Override
	public final void dispose() {
		// The pool font reference is only dropped, while the asset is disposed.
		this.font = null;
		if (fontData != null) {
			fontData.dispose();
		}
	}

	@Override
	public final void setOwner(Widget owner) {
		// Parsing is deferred until an owner exists, because parseText and computeLayout read
		// owner fields.
		super.setOwner(owner);
		if (text != null) {
			parseText();
			computeLayout();
		}
	}
}
