package com.ea.fightnight4;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * The J2ME lcdui Graphics drawn on an Android Canvas: a clip that replaces the last one, pixel
 * exact rectangles and lines, images drawn 1:1 with their own alpha, and the J2ME anchors.
 */
public class Graphics 
{
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	
	private Canvas mCanvas;
	private int mSaveCount;
	private int mClipX, mClipY, mClipWidth, mClipHeight;
	
	private final Paint mPaint = new Paint();
	private final Paint mImagePaint = new Paint();
	private final Matrix mMatrix = new Matrix();
	private final Rect mSrc = new Rect();
	private final RectF mDst = new RectF();
	private final float[] mValues = new float[9];
	
	public Graphics(Canvas c) 
	{
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(0xFF000000);
		updateCanvas(c);
	}
	
	/**
	 * Points this Graphics at a new frame's canvas, with the clip reset to the whole canvas.
	 */
	public void updateCanvas(Canvas c) 
	{
		mCanvas = c;
		if (c != null)
		{
			c.restoreToCount(1);
			mSaveCount = 1;
			setClip(0, 0, c.getWidth(), c.getHeight());
		}
	}
	
	/** Opaque RGB, as J2ME. */
	public void setColor(int rgb) 
	{
		mPaint.setColor(0xFF000000 | rgb);
	}
	
	/** Android ARGB, with its alpha. */
	public void setAndroidColor(int argb) 
	{
		mPaint.setColor(argb);
	}
	
	/** Replaces the clip, as J2ME does; it never intersects with the last one. */
	public void setClip(int x, int y, int w, int h) 
	{
		mClipX = x;
		mClipY = y;
		mClipWidth = w;
		mClipHeight = h;
		mCanvas.restoreToCount(mSaveCount);
		mSaveCount = mCanvas.save();
		mCanvas.clipRect(x, y, x + w, y + h);
	}
	
	public int getClipX() 
	{
		return mClipX;
	}
	
	public int getClipY() 
	{
		return mClipY;
	}
	
	public int getClipWidth() 
	{
		return mClipWidth;
	}
	
	public int getClipHeight() 
	{
		return mClipHeight;
	}
	
	/** Fills w x h pixels; nothing for a width or height of 0 or less. */
	public void fillRect(int x, int y, int w, int h) 
	{
		if (w > 0 && h > 0)
		{
			mCanvas.drawRect(x, y, x + w, y + h, mPaint);
		}
	}
	
	/** An outline over (w+1) x (h+1) pixels, as J2ME. */
	public void drawRect(int x, int y, int w, int h) 
	{
		if (w < 0 || h < 0)
		{
			return;
		}
		fillRect(x, y, w + 1, 1);
		fillRect(x, y + h, w + 1, 1);
		fillRect(x, y + 1, 1, h - 1);
		fillRect(x + w, y + 1, 1, h - 1);
	}
	
	/** A line that includes both end points. */
	public void drawLine(int x1, int y1, int x2, int y2) 
	{
		if (x1 == x2 || y1 == y2)
		{
			fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1) + 1, Math.abs(y2 - y1) + 1);
			return;
		}
		int dx = Math.abs(x2 - x1), sx = x1 < x2 ? 1 : -1;
		int dy = -Math.abs(y2 - y1), sy = y1 < y2 ? 1 : -1;
		int err = dx + dy;
		while (true)
		{
			fillRect(x1, y1, 1, 1);
			if (x1 == x2 && y1 == y2)
			{
				break;
			}
			int e2 = 2 * err;
			if (e2 >= dy)
			{
				err += dy;
				x1 += sx;
			}
			if (e2 <= dx)
			{
				err += dx;
				y1 += sy;
			}
		}
	}
	
	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) 
	{
		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		path.lineTo(x3, y3);
		path.close();
		mCanvas.drawPath(path, mPaint);
	}
	
	public void drawImage(Image img, int x, int y, int anchor) 
	{
		mCanvas.drawBitmap(img.bitmap, anchorX(x, img.bitmap.getWidth(), anchor), 
				anchorY(y, img.bitmap.getHeight(), anchor), mImagePaint);
	}
	
	/**
	 * Draws a region of src turned by one of Image.TRANS_*; the anchor applies to the turned
	 * region.
	 */
	public void drawRegion(Image src, int xSrc, int ySrc, int w, int h, int transform, 
			int xDest, int yDest, int anchor) 
	{
		boolean turned = (transform & 1) != 0;
		int dw = turned ? h : w;
		int dh = turned ? w : h;
		// (u, v) in the region goes to (a u + b v + c, d u + e v + f) in the w x h or h x w box
		float a = 1, b = 0, c = 0, d = 0, e = 1, f = 0;
		switch (transform)
		{
			case Image.TRANS_ROT90:
				a = 0; b = -1; c = h; d = 1; e = 0;
				break;
			case Image.TRANS_ROT180:
				a = -1; c = w; e = -1; f = h;
				break;
			case Image.TRANS_ROT270:
				a = 0; b = 1; d = -1; e = 0; f = w;
				break;
			case Image.TRANS_MIRROR:
				a = -1; c = w;
				break;
			case Image.TRANS_MIRROR_ROT90:
				a = 0; b = -1; c = h; d = -1; e = 0; f = w;
				break;
			case Image.TRANS_MIRROR_ROT180:
				e = -1; f = h;
				break;
			case Image.TRANS_MIRROR_ROT270:
				a = 0; b = 1; d = 1; e = 0;
				break;
			default:
				break;
		}
		mValues[0] = a;
		mValues[1] = b;
		mValues[2] = c + anchorX(xDest, dw, anchor);
		mValues[3] = d;
		mValues[4] = e;
		mValues[5] = f + anchorY(yDest, dh, anchor);
		mValues[8] = 1;
		mMatrix.setValues(mValues);
		mSrc.set(xSrc, ySrc, xSrc + w, ySrc + h);
		mDst.set(0, 0, w, h);
		int count = mCanvas.save();
		mCanvas.concat(mMatrix);
		mCanvas.drawBitmap(src.bitmap, mSrc, mDst, mImagePaint);
		mCanvas.restoreToCount(count);
	}
	
	/** Text in the system font, size in pixels, in the current colour. */
	public void drawAndroidString(String s, int x, int y, int size, int anchor) 
	{
		Paint paint = new Paint(mPaint);
		paint.setAntiAlias(true);
		paint.setTextSize(size);
		Paint.FontMetrics fm = paint.getFontMetrics();
		int height = (int) Math.ceil(fm.descent - fm.ascent);
		float top = anchorY(y, height, anchor);
		mCanvas.drawText(s, anchorX(x, (int) paint.measureText(s), anchor), top - fm.ascent, paint);
	}
	
	private static int anchorX(int x, int w, int anchor)
	{
		if ((anchor & RIGHT) != 0)
		{
			return x - w;
		}
		if ((anchor & HCENTER) != 0)
		{
			return x - w / 2;
		}
		return x;
	}
	
	private static int anchorY(int y, int h, int anchor)
	{
		if ((anchor & BOTTOM) != 0)
		{
			return y - h;
		}
		if ((anchor & VCENTER) != 0)
		{
			return y - h / 2;
		}
		return y;
	}
}
