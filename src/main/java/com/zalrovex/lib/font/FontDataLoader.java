/*
 * Reads one binary font asset from a DataReader into the fields of an AnimationAsset, then calls
 * its init(). The file has no section markers, so the reads must follow the stream layout exactly:
 * image names, modules, group data and offsets, group elements, frame modules, frame elements,
 * frames, sequences, two rect tables and animations. Each section begins with its count and then
 * its records. Every offset table gets one more entry than its count. All counts are signed shorts
 * except the image count, which is an unsigned byte.
 */
package com.zalrovex.lib.font;

import com.zalrovex.lib.animation.AnimationAsset;
import com.zalrovex.lib.animation.ElementData;
import com.zalrovex.lib.animation.ModuleData;
import com.zalrovex.lib.util.DataReader;

import java.io.IOException;

/**
 * 
 * 读取FontData文件内容<br>
 * 
 */
public final class FontDataLoader {
	public static final void readFontData(DataReader dis, AnimationAsset fontData) throws IOException {
		// Masking with 0xFF makes the count 0..255, so a byte of 0xFF gives 255 rather than -1.
		short mapCount = (short)(dis.readByte() & 0xFF);
		fontData.imageNames = new String[mapCount];
		short loopTime = 0;
		for (short mapTime = 0;mapTime < mapCount;mapTime++) {
			fontData.imageNames[mapTime] = dis.readString();
			// Each image name is followed by a count of extra names; loopTime is that count plus
			// one, so the inner loop reads exactly that many. For example, a byte of 2 gives
			// loopTime 3 and two more strings, which are printed and not stored.
			loopTime = (short)((dis.readByte() & 0xFF) + 1);
			for (short imgTime = 1;imgTime < loopTime;imgTime++) {
				System.out.println("suit map image " + dis.readString());
			}
		}
		// Each module record is an unsigned image byte followed by four shorts (x, y, width,
		// height), nine bytes in all.
		fontData.modules = new ModuleData[dis.readShort()];
		for (loopTime = 0;loopTime < fontData.modules.length;loopTime++) {
			fontData.modules[loopTime] = new ModuleData();
			fontData.modules[loopTime].image = dis.readByte()
					& 0xFF;
			fontData.modules[loopTime].x = dis.readShort();
			fontData.modules[loopTime].y = dis.readShort();
			fontData.modules[loopTime].width = dis.readShort();
			fontData.modules[loopTime].height = dis.readShort();
		}
		fontData.groupDataLength = dis.readShort();
		// groupData is only allocated when the length is positive; at zero the field keeps its
		// prior value.
		if (fontData.groupDataLength > 0) {
			fontData.groupData = new byte[fontData.groupDataLength];
			dis.readFully(fontData.groupData);
		}
		// Even when groupDataLength is 0, one offset short is still read.
		fontData.groupOffsets = new short[fontData.groupDataLength + 1];
		for (short i = 0;i < fontData.groupOffsets.length;i++) {
			fontData.groupOffsets[i] = dis.readShort();
		}
		fontData.groupElementCount = dis.readShort();
		// Each group element record is a type byte followed by three shorts, seven bytes in all.
		if (fontData.groupElementCount > 0) {
			fontData.groupElements = new ElementData[fontData.groupElementCount];
			for (loopTime = 0;loopTime < fontData.groupElements.length;loopTime++) {
				fontData.groupElements[loopTime] = new ElementData();
				fontData.groupElements[loopTime].type = dis.readByte();
				fontData.groupElements[loopTime].index = dis.readShort();
				fontData.groupElements[loopTime].offsetX = dis.readShort();
				fontData.groupElements[loopTime].offsetY = dis.readShort();
			}
		}
		fontData.frameModuleCount = dis.readShort();
		// Two data bytes per frame module, then one flag byte each, then count+1 offsets. For
		// example, 6 modules read 12 bytes, 6 bytes and 7 shorts.
		fontData.frameModuleData = new byte[fontData.frameModuleCount << 1];
		dis.readFully(fontData.frameModuleData);
		fontData.frameModuleFlags = new byte[fontData.frameModuleCount];
		dis.readFully(fontData.frameModuleFlags);
		fontData.frameModuleOffsets = new short[fontData.frameModuleCount + 1];
		for (short i = 0;i < fontData.frameModuleOffsets.length;i++) {
			fontData.frameModuleOffsets[i] = dis.readShort();
		}
		fontData.frameElementCount = dis.readShort();
		fontData.frameElements = new ElementData[fontData.frameElementCount];
		// Frame element records carry a fifth field, param, so each is nine bytes.
		for (short i = 0;i < fontData.frameElementCount;i++) {
			fontData.frameElements[i] = new ElementData();
			fontData.frameElements[i].type = dis.readByte();
			fontData.frameElements[i].index = dis.readShort();
			fontData.frameElements[i].offsetX = dis.readShort();
			fontData.frameElements[i].offsetY = dis.readShort();
			fontData.frameElements[i].param = dis.readShort();
		}
		fontData.frameCount = dis.readShort();
		// Each frame has one module-count byte and one flag byte, followed by frameCount+1 offset
		// shorts.
		fontData.frameModuleCounts = new byte[fontData.frameCount];
		dis.readFully(fontData.frameModuleCounts);
		fontData.frameFlags = new byte[fontData.frameCount];
		dis.readFully(fontData.frameFlags);
		fontData.frameOffsets = new short[fontData.frameCount + 1];
		for (short i = 0;i < fontData.frameOffsets.length;i++) {
			fontData.frameOffsets[i] = dis.readShort();
		}
		fontData.sequenceCount = dis.readShort();
		// Each sequence is flattened into three ints: an int, a sign-extended byte and a short.
		// Sequence k therefore sits at indices 3k..3k+2, which is why i steps by 3.
		fontData.sequenceData = new int[fontData.sequenceCount * 3];
		for (short i = 0;i < fontData.sequenceData.length;i+=3) {
			fontData.sequenceData[i+0] = dis.readInt();
			fontData.sequenceData[i+1] = dis.readByte();
			fontData.sequenceData[i+2] = dis.readShort();
		}
		fontData.rectCount = dis.readShort();
		fontData.secondaryRectCount = dis.readShort();
		// Both rect counts precede either table in the stream. Each rect is four shorts, so 3
		// rects take 12 shorts.
		fontData.rects = new short[(fontData.rectCount << 2)];
		fontData.secondaryRects = new short[(fontData.secondaryRectCount << 2)];
		for (loopTime = 0;loopTime < fontData.rects.length;loopTime++) {
			fontData.rects[loopTime] = dis.readShort();
		}
		for (loopTime = 0;loopTime < fontData.secondaryRects.length;loopTime++) {
			fontData.secondaryRects[loopTime] = dis.readShort();
		}
		fontData.animationCount = dis.readShort();
		// Five raw bytes per animation.
		fontData.animationData = new byte[fontData.animationCount * 5];
		dis.readFully(fontData.animationData);
		//init the data
		fontData.init();
	}
}
