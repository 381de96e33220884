package com.ea.fightnight4;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.io.IOException;
import java.io.InputStream;

public class Image 
{
		
	 /** Identity transform. */
	public static final int TRANS_NONE = 0;

	/** Rotated by 90 degrees. */
	public static final int TRANS_ROT90 = 1;

	/** Rotated by 180 degrees. */
	public static final int TRANS_ROT180 = 2;

	/** Rotated by 270 degrees. */
	public static final int TRANS_ROT270 = 3;

	/** Reflected about the vertical. */
	public static final int TRANS_MIRROR = 4;

	/** Reflected about the vertical followed by rotation of 90. */
	public static final int TRANS_MIRROR_ROT90 = 5;

	/** Reflected about the vertical followed by rotation of 180. */
	public static final int TRANS_MIRROR_ROT180 = 6;

	/** Reflected about the vertical followed by rotation of 270. */
	public static final int TRANS_MIRROR_ROT270 = 7;
	
	public static final String TAG = "javax.microedition.lcdui.image";
	
	private Graphics graphics;
	private Matrix matrix = null;

	public Bitmap bitmap;
	
	/**
	 * Bitmaps created blank like this are mutable, so this is the only constructor here whose
	 * image getGraphics can draw into.
	 */
	private Image(int w, int h) 
	{
		bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
	}
	
	protected Image(Bitmap bitMap) 
	{
		bitmap = bitMap;
	}
	
	/**
	 * decodeStream returns null for data it cannot decode. bitmap then stays null, and getWidth,
	 * getHeight and getRGB throw.
	 */
	private Image(InputStream stream) 
	{
		bitmap = BitmapFactory.decodeStream(stream);
	}

	/**
	 * RGB_565 drops alpha entirely. ARGB_4444 keeps it, but only at 16 levels.
	 */
	private Image(int[] rgb, int width, int height, boolean processAlpha) 
	{
		if (processAlpha)
		{	
			bitmap = Bitmap.createBitmap(rgb, width, height, Bitmap.Config.ARGB_4444);
		}
		else
		{	
			bitmap = Bitmap.createBitmap(rgb, width, height, Bitmap.Config.RGB_565);
		}
	}

	private Image(byte[] data, int offset, int length) 
	{
		bitmap = BitmapFactory.decodeByteArray(data, offset, length);
	}
	
	/**
	 * Creates a new Image object from the given RGB data, with the width
	 * and height specified by the width and height arguments.
	 * 
	 * @param rgb an array of integer passed in ARGB format
	 * @param width width of the desired image
	 * @param height height of the desired image
	 * @param processAlpha if true, an ARGB_4444 bitmap is created so the
	 * alpha of rgb is kept; if false an opaque RGB_565 bitmap is created
	 * @return Image object created
	 */
	public static Image createRGBImage(int[] rgb, int width, int height, 
			boolean processAlpha) 
	{
		return new Image(rgb, width, height, processAlpha);
	}
	
	public static Image createImage(int w, int h) 
	{
		return new Image(w, h);
	}
	
	public static Image createImage(InputStream stream) 
	{
		return new Image(stream);
	}
	
	public static Image createImage(byte[] data, int offset, int length) 
	{
		return new Image(data, offset, length);
	}	
	
	public static Image createImage(Image sourceImage, int x, int y, 
	                                int w, int h, int transform) 
	{
		return new Image(sourceImage, x, y, w, h, transform);
	}

	private Image(Image sourceImage, int x, int y, int w, int h, int transform) 
	{
		if (transform != TRANS_NONE)
		{	
			if(matrix == null) 
			{
				matrix = new Matrix();
			}
			
			// Perform transform (only 2d transform supported)
			matrix.reset();
			switch(transform) 
			{
	            case TRANS_ROT90:
	            	matrix.preRotate(90);
	                break;
	                
	            case TRANS_ROT180:
	            	matrix.preRotate(180);
	                break;
	                
	            case TRANS_ROT270:
	            	matrix.preRotate(270);
	                break;
	                
	            case TRANS_MIRROR:
	            	matrix.preScale(-1f, 1f);
	                break;
	                
	            case TRANS_MIRROR_ROT90:
	            	matrix.preRotate(90);
	                matrix.preScale(-1f, 1f);
	                break;
	                
	            // A vertical flip is the same as a horizontal mirror followed by a 180 degree
	            // turn.
	            case TRANS_MIRROR_ROT180:
	            	matrix.preScale(1f, -1f);
	                break;
	                
	            case TRANS_MIRROR_ROT270:
	            	matrix.preRotate(270);
	                matrix.preScale(-1f, 1f);
	                break;     
	                
	            // An unknown transform leaves the matrix at identity, which gives a filtered copy
	            // of the region.
	            default:
	            	break;  
			}
			
			// For a 90 or 270 degree turn the result is h wide and w tall, because the bitmap is
			// sized to the transformed bounds. true turns on bilinear filtering. The region x, y,
			// w, h must lie inside the source or createBitmap throws.
			bitmap = Bitmap.createBitmap(sourceImage.bitmap, x, y, w, 
					h, matrix, true);
		}
		else
		{
			bitmap = Bitmap.createBitmap(sourceImage.bitmap, x, y, w, h);
		}
	}

	public static Image createImage(String path) throws IOException 
	{
		InputStream stream = BoxingMIDlet.getResourceAsStream(path);
		if (stream == null)
			throw new IOException("no resource " + path);
		Image image = new Image(stream);
		stream.close();
		return image;
	}
		 
	public int getWidth() 
	{
		return bitmap.getWidth();
	}

	public int getHeight() 
	{
		return bitmap.getHeight();
	}

	protected Bitmap getBitmap() 
	{
		return bitmap;
	}

	public void getRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height) 
	{
		bitmap.getPixels(rgbData, offset, scanlength, x, y, width, height);
	}
	
	/**
	 * new Canvas needs a mutable bitmap, so this works only for images from createImage(w, h).
	 * Decoded and pixel-array bitmaps are immutable, and the Canvas constructor throws on them.
	 * The wrapper is cached, so every caller shares one Graphics and its state.
	 */
	public Graphics getGraphics() 
	{
		// lazily wrap the bitmap in a canvas for drawing
		if(graphics == null) 
		{
			graphics = new Graphics(new Canvas(bitmap));
		}
		
		return graphics;
	}
}
