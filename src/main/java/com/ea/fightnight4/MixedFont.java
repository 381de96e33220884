/*
 * Cuts glyph bitmaps out of one font sheet image and draws strings with them, in either
 * fixed-width cells or per-character rectangles. loadFromStream reads the layout, loads the sheet
 * and calls a factory. The constructor slices each glyph into charImages and then drops the sheet.
 * After that, drawing and measuring use only charImages, the stored widths and the spacing.
 * Characters outside this font's range fall through to an optional extension font, in both width
 * lookups and drawing. Horizontal anchors are resolved by measuring the string first, and vertical
 * anchors by shifting y by the line height.
 */
package com.ea.fightnight4;

import java.io.IOException;
import java.io.InputStream;

public class MixedFont 
{
	private static final int VAR_ATTRIB_X = 0;
	private static final int VAR_ATTRIB_Y = 1;
	private static final int VAR_ATTRIB_W = 2;
	
	private static final int VARIABLEW_RANGE = 1;
	private static final int FIXEDW_RANGE = 0;
	
	/**
	 * Equals -32, so adding it maps a lowercase code onto the matching uppercase index.
	 */
	private static final int OFFSET_CASE_UPPER_TO_LOWER = 'A' - 'a';
	
	/**
	 * Fallback font chained through getCharWidth and drawChar for characters this font's range
	 * does not cover.
	 */
	private MixedFont mExtension;

	// font setup attribs
	private int mFontType;
	private int mLineHeight;
	private int mSpacing;	
	private Image mFontImage;
	
	// fixed-width attribs
	private char mFirstChar;
	/**
	 * Number of characters covered starting at mFirstChar; charToRangeIndex rejects indices at or
	 * beyond it.
	 */
	private int mCharRange;
	private int mFixedCharWidth;
	/**
	 * Glyph cells per row of the sheet in fixed-width mode, used to turn a range index into a
	 * column and row.
	 */
	private int mFixedScanLength;
	
	// variable-width attribs
	private int[][] mVarCharAttribs;
		
	private boolean mKern;
		
	public static MixedFont createRangedFixedWidthFont(Image fontImage, int lineHeight, int spacing, char firstChar, int numchars, int charWidth, int charsPerLine)
	{
		return new MixedFont(FIXEDW_RANGE, fontImage, lineHeight, spacing, firstChar, 
				numchars, charWidth, charsPerLine, null, false);
	}
	
	public static MixedFont createRangedVariableWidthFont(Image fontImage, int lineHeight, int spacing, char firstChar, int numchars, int[][] varCharAttribs, boolean kern)
	{
		return new MixedFont(VARIABLEW_RANGE, fontImage, lineHeight, spacing, firstChar, 
				numchars, -1, -1, varCharAttribs, kern);
	}
	
	/**
	 * One cut-out glyph per range index, filled by the constructor; an entry stays null when its
	 * slice height clipped to zero or below.
	 */
	private Image[] charImages;
	
	/**
	 * The fixed-width case falls through to store varCharAttribs and kern as well, which are null
	 * and false from its factory.
	 */
	private MixedFont(int fontType, 
			Image fontImage, int lineHeight, int spacing, 
			char firstChar, int numChars, 
			int fixedWidth, int charsPerLine, 
			int[][] varCharAttribs, boolean kern)
	{
		mFontType = fontType;
		mFontImage = fontImage;
		mLineHeight = lineHeight;
		mSpacing = spacing;
		
		if(mFontType == FIXEDW_RANGE || mFontType == VARIABLEW_RANGE)
		{
			mFirstChar = firstChar;
			mCharRange = numChars;
		}
		
		switch(mFontType)
		{
			case FIXEDW_RANGE:
				mFixedCharWidth = fixedWidth;
				mFixedScanLength = charsPerLine;
				// NO BREAK : fall through for variable attribs and kerning
			case VARIABLEW_RANGE:
				mVarCharAttribs = varCharAttribs;
				mKern = kern;
				break;
		}
		
		if(mCharRange > 0) // for fixed-width and variable width
		{
			charImages = new Image[mCharRange + 1];
				
			// Glyphs are cut only for codes from space up to just before '~'. Each code is mapped
			// through charToRangeIndex, so lowercase letters can land on uppercase slots.
			for(char i=' ';i<'~';i++)
			{	
				switch(mFontType)
				{
					case FIXEDW_RANGE:
					{
						int rangeIndex = charToRangeIndex(i);
						
						if(rangeIndex >= 0)
						{
							// Cells are laid out row-major: with 10 per line, index 13 is column
							// 3, row 1, read from x = 3*charWidth and y = lineHeight.
							int imgX = rangeIndex % mFixedScanLength;
							int imgY = rangeIndex / mFixedScanLength;
							int imgW = mFixedCharWidth;
							// Clips the slice to the sheet's remaining height, so a partial last
							// row still yields a shorter glyph.
							int imgH = Math.min(mLineHeight, mFontImage.getHeight() - mLineHeight * imgY);
							
							if(imgH > 0)
							{
								int[] pixels = new int[imgH * imgW];
								mFontImage.getRGB(pixels, 0, imgW, mFixedCharWidth * imgX, mLineHeight * imgY, imgW, imgH);

								charImages[rangeIndex] = Image.createRGBImage(pixels, imgW, imgH, true);
							}
						}
					}
					break;
					
					case VARIABLEW_RANGE:
					{
						int rangeIndex = charToRangeIndex(i);
						if(rangeIndex >= 0) 
						{
							int imgW = mVarCharAttribs[rangeIndex][VAR_ATTRIB_W];
							int imgH = Math.min(mLineHeight, mFontImage.getHeight() - mVarCharAttribs[rangeIndex][VAR_ATTRIB_Y]);
							
							if(imgH > 0)
							{
								int[] pixels = new int[imgH * imgW];
								mFontImage.getRGB(pixels, 0, imgW, mVarCharAttribs[rangeIndex][VAR_ATTRIB_X], mVarCharAttribs[rangeIndex][VAR_ATTRIB_Y], imgW, imgH);

								charImages[rangeIndex] = Image.createRGBImage(pixels, imgW, imgH, true);
							}
						}
					}
					break;
				}
			}
			
			// Releases the sheet once glyphs are cut; later calls rely only on charImages.
			mFontImage = null;
		}		
	}

	/**
	 * Install a fallback font for characters this one lacks; setting one that chains back to this
	 * font would recurse without end on a character neither covers.
	 */
	public void setExtension(MixedFont ext) 
	{
		mExtension = ext;
	}

	public boolean isExtSet() 
	{
		return mExtension != null;
	}

	/**
	 * Clears all references; after this, drawing an in-range character fails because charImages is
	 * null.
	 */
	public void destroy() 
	{
		mExtension = null;
		mFontImage = null;
		mVarCharAttribs = null;
		charImages = null;
	}

	public void drawString(Graphics g, String str, int x, int y, int anchor) 
	{
		int strlen = str.length();
		if(strlen == 0) return; // nothing to draw
		
		int justifiedX = getJustifiedX(str, x, anchor);
		
		// Glyphs are always drawn from their top edge, so a vertical anchor is turned into a top y
		// here: VCENTER moves up half a line, BOTTOM a full line.
		if((anchor & Graphics.VCENTER) != 0) // vertical center
		{
			y -= (mLineHeight >> 1);
		} 
		else
		if((anchor & Graphics.BOTTOM) != 0) // bottom
		{
			y -= mLineHeight;
		}
		
		switch(mFontType)
		{
			case FIXEDW_RANGE:
			{	
				strlen = str.length();
				int charAdvance = mFixedCharWidth + mSpacing;
				for(int i=0;i<strlen;i++)
				{
					drawChar(g, str.charAt(i), justifiedX + i * charAdvance, y, anchor);
				}
			}
			break;
			case VARIABLEW_RANGE:
			{
				strlen = str.length();
				int kernOffset = 0;
				for(int i=0;i<strlen;i++)
				{
					char currChar = str.charAt(i);
					
					if(i > 0)
					{
						char lastChar = str.charAt(i - 1);
						if(mKern)
						{
							kernOffset = getKerningOffset(lastChar, currChar);
						}
					}
					
					// The pen advances by glyph width plus spacing plus the kerning of the current
					// pair, and the glyph itself is also drawn shifted by that kerning.
					justifiedX += drawChar(g, currChar, 
							justifiedX + kernOffset, y, anchor) + mSpacing + kernOffset;
				}
			}
			break;
		}
	}

	/**
	 * Same layout as drawString, but the char range is first cut at a null character or the array
	 * end.
	 */
	public void drawChars(Graphics g, char[] str, int offset, int length, int x, int y, int anchor) 
	{
		length = calcStringLength(str, offset, length);
		if(offset < 0)
		{
			offset = 0; // just in case...
		}
		
		int justifiedX = getJustifiedX(str, offset, length, x, anchor);
		
		if((anchor & Graphics.VCENTER) != 0) // vertical center
		{
			y -= (mLineHeight >> 1);
		} 
		else if((anchor & Graphics.BOTTOM) != 0) // bottom
		{
			y -= mLineHeight;
		}
		
		switch(mFontType)
		{
			case FIXEDW_RANGE:
				int charAdvance = mFixedCharWidth + mSpacing;
				for(int i=0;i<length;i++)
				{
					drawChar(g, str[offset + i], justifiedX + i * charAdvance, y, anchor);
				}
			break;
			
			case VARIABLEW_RANGE:
				int kernOffset = 0;
				for(int i=0;i<length;i++)
				{
					char currChar = str[offset + i];
					
					if(i > 0)
					{
						char lastChar = str[offset + i - 1];
						if(mKern)
						{
							kernOffset = getKerningOffset(lastChar, currChar);
						}
					}
					
					justifiedX += drawChar(g, currChar, 
							justifiedX + kernOffset, y, anchor) + mSpacing + kernOffset;
				}
			break;
		}
	}
	
	/**
	 * Returns 0 for a character outside the range when no extension is set.
	 */
	public int getCharWidth(char ch) 
	{
		int charWidth = 0;
		
		int rangeIndex = charToRangeIndex(ch);
		if(rangeIndex >= 0)
		{
			switch(mFontType)
			{
				case FIXEDW_RANGE:
					charWidth = mFixedCharWidth;
					break;
				case VARIABLEW_RANGE:
					charWidth = mVarCharAttribs[rangeIndex][VAR_ATTRIB_W];
					break;
			}
		}
		else if(mExtension != null)
		{
			charWidth = mExtension.getCharWidth(ch);
		}
		
		return charWidth;
	}
	
	private int charToRangeIndex(char ch)
	{
		// Index relative to the first character; may be negative before the range check below.
		int ri = ch - mFirstChar;
		
		// hack to map lowercase chars to uppercase. but ONLY if the font
		// range does not contain lowercase chars.
		if(ch >= 'a' && ch <= 'z' && mFirstChar <= 'A' &&
				(mFirstChar + mCharRange < 'z'))
		{
			// Applied only when the font starts at or before 'A' and ends before 'z'. With first
			// char space and 64 chars, 'b' gives 98-32=66, then 66-32=34, the slot of 'B'.
			ri += OFFSET_CASE_UPPER_TO_LOWER;
		}
		
		// -1 marks "not in this font", which callers use to try the extension.
		if(ri < 0 || ri >= mCharRange)
		{
			ri = -1;
		}
		
		return ri;
	}

	public int getStringWidth(String str) 
	{
		switch (mFontType)
		{
			case FIXEDW_RANGE:
			{
				int strlen = str.length();
				if(strlen == 0)
				{
					return 0;
				}
				// Spacing only goes between characters: 3 chars of width 8 with spacing 1 give
				// 3*9-1=26. Every character counts at the fixed width here, even one the extension
				// would draw.
				return (strlen * (mFixedCharWidth + mSpacing)) - mSpacing;
			}
			case VARIABLEW_RANGE:
			{
				int width = 0;
				int strlen = str.length();
				
				if(strlen == 0)
				{
					return 0;
				}
				
				int kernOffset = 0;
				
				for(int i=0;i<strlen;i++)
				{
					char currChar = str.charAt(i);
					
					if(i > 0)
					{
						char lastChar = str.charAt(i - 1);
						if(mKern)
						{
							kernOffset = getKerningOffset(lastChar, currChar);
						}
					}
					
					// Adds up the same advance that drawString's variable loop uses, then the
					// trailing spacing is taken off on return.
					width += getCharWidth(str.charAt(i)) + kernOffset + mSpacing;
				}
				
				return width - mSpacing;
			}
		}

		return 0;
	}

	public int getStringWidth(char[] str, int offset, int length) 
	{
		switch (mFontType)
		{
			case FIXEDW_RANGE:
			{
				if(length == 0)
				{
					return 0;
				}
				
				return (length * (mFixedCharWidth + mSpacing) - mSpacing);
			}
			case VARIABLEW_RANGE:
			{
				if(length == 0)
				{
					return 0;
				}
				
				int width = 0;				
				int kernOffset = 0;
				
				for(int i=0;i<length;i++)
				{
					// offset is advanced each pass, so str[offset] is the current character and
					// str[offset - 1] the one before it.
					char currChar = str[offset];
					
					if(i > 0)
					{
						char lastChar = str[offset - 1];
						if(mKern)
						{
							kernOffset = getKerningOffset(lastChar, currChar);
						}
					}
					
					width += getCharWidth(str[offset]) + kernOffset + mSpacing;
					
					offset++;
				}
				
				return width - mSpacing;
			}
		}

		return 0;
	}
	
	/**
	 * Draws the glyph with x, y as its top-left corner. anchor is only handed on to the extension.
	 * The return value is the glyph width; a char outside the range takes the extension's width,
	 * or 0 with no extension.
	 */
	private int drawChar(Graphics g, char ch, int x, int y, int anchor)
	{
		int imageRangeIndex = charToRangeIndex(ch); 
		int charWidth = 0;
		
		if(imageRangeIndex >= 0) // if ch is within our range...
		{
			if(charImages[imageRangeIndex] != null) // if image available... (anchor: left | top)
				g.drawImage(charImages[imageRangeIndex], x, y, Graphics.TOP | Graphics.LEFT);
			
			switch(mFontType)
			{
				case FIXEDW_RANGE:
					
					charWidth = mFixedCharWidth;
				break;
				
				case VARIABLEW_RANGE:
					
					charWidth = mVarCharAttribs[imageRangeIndex][VAR_ATTRIB_W];
				break;
			}
		}
		else if(mExtension != null) // not within range, try to draw cross-font
		{	
			charWidth = mExtension.drawChar(g, ch, x, y, anchor);
		}
				
		return charWidth;
	}
	
	/**
	 * Length is cut at the first null character, at the requested length, or at the array end,
	 * whichever comes first. Example: array length 10, offset 4, length 8, no null gives 6.
	 */
	private int calcStringLength(char[] str, int offset, int length)
	{
		/* calculate string length*/
			// check for null character
			int calcdStrLen = 0;
			while(calcdStrLen < length && 
					offset + calcdStrLen < str.length &&
					str[offset + calcdStrLen] != '\0')
			{
				calcdStrLen++;				
			}
			
			// if we found null-character, set length accordingly
			if(calcdStrLen < length)
			{
				length = calcdStrLen;
			}
			
			// check offset / length out of bounds problems
			if(offset + length >= str.length)
			{
				// Clamps so offset plus length never runs past the array.
				length = str.length - offset;
			} 
		
		/* end calculate string length*/
		
		return length;
	}
	
	/**
	 * RIGHT moves x left by the full string width and HCENTER by half of it; any other anchor
	 * leaves x as the left edge.
	 */
	private int getJustifiedX(String str, int x, int anchor)
	{
		if((anchor & Graphics.RIGHT) != 0) // right
		{
			x -= getStringWidth(str);
		} 
		else if((anchor & Graphics.HCENTER) != 0) // horizontal center
		{
			x -= getStringWidth(str) >> 1;
		}
		
		return x;
	}
	
	private int getJustifiedX(char[] str, int offset, int length, int x, int anchor)
	{
		if((anchor & Graphics.RIGHT) != 0) // right
		{
			x -= getStringWidth(str, offset, length);
		} 
		else if((anchor & Graphics.HCENTER) != 0) // horizontal center
		{
			x -= getStringWidth(str, offset, length) >> 1;
		}
		
		return x;
	}

	public int getLineHeight() 
	{
		return mLineHeight;
	}

	public int getSpacing() 
	{
		return mSpacing;
	}

	/**
	 * Returns a negative pixel adjustment for a few letter pairs in variable-width fonts,
	 * regardless of case. 'T' then 'a' gives -1, 'A' then 'V' gives -2, and any other pair gives
	 * 0.
	 */
	public int getKerningOffset(char lastChar, char thisChar) 
	{
		int kernOffset = 0;
		
		if(mFontType == FIXEDW_RANGE) 
		{
			// no kerning in fixed width
			return kernOffset;
		}
		
		switch(lastChar)
		{
			case 't':
			case 'T':
			case 'v':
			case 'V':
			case 'w':
			case 'W':
			case 'y':
			case 'Y':
				switch(thisChar)
				{
					case 'a':
					case 'A':
					case 'j':
					case 'J':
					case '.':
					case ',':
						kernOffset = -1;
						break;
					default:
						break;
				}
				break;
			case 'l':
			case 'L':
			case 'a':
			case 'A':
				switch(thisChar)
				{
					case 't':
					case 'T':
					case 'v':
					case 'V':
					case 'y':
					case 'Y':
						kernOffset = -2;
						break;
					case 'w':
					case 'W':
						kernOffset = -1;
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
		
		return kernOffset;
	}

	public static MixedFont loadFromStream(ResourceManager resMan, int rd_fntdata, int spacing)
	{
		int[] DEFAULT_IMAGE_TRANSFORM = new int[]{Image.TRANS_NONE, 0, 0, 0};
		return loadFromStream(resMan, rd_fntdata, spacing, 
				DEFAULT_IMAGE_TRANSFORM, false);
	}
	
	public static MixedFont loadFromStream(ResourceManager resMan, int rd_fntdata, int spacing, boolean kern)
	{
		return loadFromStream(resMan, rd_fntdata, spacing, 
				new int[]{Image.TRANS_NONE, 0, 0, 0}, kern);
	}
	
	/**
	 * Binary layout, all 16-bit fields low byte first: image resource id, font type, line height.
	 * Range types then have a one-byte first char and a 16-bit count. Fixed fonts add char width
	 * and chars per row, while variable fonts add x, y, width for each char. Returns null on an
	 * unknown font type or an IOException.
	 */
	public static MixedFont loadFromStream(ResourceManager resMan, 
			int rd_fntdata, int spacing, int[] imgTransform, boolean kern)
	{
		try
		{
		
		InputStream in = resMan.loadBinaryFile(rd_fntdata);
		
		// read id of image resource to be used
		int resourceid = (in.read() & 0xFF) | ((in.read() & 0xFF) << 8);
		
		// read font type
		int fontType =  (in.read() & 0xFF) | ((in.read() & 0xFF) << 8);
		
		// read line height
		int lineHeight = (in.read() & 0xFF) | ((in.read() & 0xFF) << 8);

		Image fontImage;

		// The sheet is loaded through the transform overload only when a transform other than
		// TRANS_NONE is requested.
		if(imgTransform != null && imgTransform[0] != Image.TRANS_NONE)
			fontImage = resMan.loadImage(resourceid, imgTransform);
		else
			fontImage = resMan.loadImage(resourceid);
		
		MixedFont finalFont = null;
		
		switch(fontType)
		{
			case FIXEDW_RANGE:
			case VARIABLEW_RANGE:

				// read first char in range
				char firstChar = (char) (in.read() & 0xFF);
				
				// read char count in range
				int numChars = (in.read() & 0xFF) | ((in.read() & 0xFF) << 8);
				
				// read char=>image layout based on fontType
				switch(fontType)
				{
					case FIXEDW_RANGE:
						// read fixed char width
						int charWidth = (in.read() & 0xFF) | ((in.read() & 0xFF) << 8);
						// read characters per row
						int charCols = (in.read() & 0xFF) | ((in.read() & 0xFF) << 8);
						
						finalFont = createRangedFixedWidthFont(fontImage, 
								lineHeight, spacing, firstChar, numChars, charWidth, charCols);
					break;
					
					case VARIABLEW_RANGE:
						// read(x, y, W) per char
						int[][] varCharAttribs = new int[numChars][3];
						// Each row stores x, y, width in VAR_ATTRIB_X, VAR_ATTRIB_Y and
						// VAR_ATTRIB_W order.
						for(int chari=0;chari<numChars;chari++) 
						{
							for(int attribi=0;attribi<3;attribi++) 
							{
								int attrib = (in.read() & 0xFF) | ((in.read()  & 0xFF) << 8);
								varCharAttribs[chari][attribi] = attrib;
							}
						}
						
						finalFont = createRangedVariableWidthFont(fontImage, 
								lineHeight, spacing, firstChar, numChars, varCharAttribs, kern);
					break;
				}
			break;
		}
		
		in.close();
		return finalFont;
		}
		catch(IOException ex)
		{
			System.err.println(ex);
			return null;
		}
	}
}
