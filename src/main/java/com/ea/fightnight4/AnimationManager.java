package com.ea.fightnight4;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/** 
 * This class facilitates loading the animations from the anims binary data file and using the data embedded
 * in the file to load image parts from the fncanvs1.png image file and displaying them.<br><br>
 * 
 * The anims binary data file consists of two parts: the subimage data and the animation data.<br>
 * <br>
 * The subimage data section gives information on each individual piece of the image file to be loaded.  The subimage data section 
 * consists of a list of 5-tuples (containing 5 numbers each).  The first number in the tuple specifies which image file the subimage 
 * comes from (e.g. fncanvs1.png).  The second and third numbers specify the top-left-hand corner of the subimage.  The fourth 
 * and fifth numbers specify the width and height of the subimage.
 * <br><br>
 * The animation data section gives information on how to put the subimages together to form the different frames of the animations.
 * The animation data section consists of a list of partially-variable-length structs that describe the properties of each animation.
 * The different parts of the animation data struct are described below.  Each block of text below describes what the line
 * of the animation data struct contains.
 * <br>= means a single element<br>
 * + means a list of elements<br>
 * <br>
 * The following are short descriptions of the fields:
 * <blockquote>
 * = number of frames in this animation
 * <blockquote>
 *     + frame data 0 = duration, number of subimages for this frame
 *     <blockquote>
 *         ... + subimage data = id of a subimage (index into the subimage list), top-left-hand corner x and y coordinates
 *     </blockquote>
 * </blockquote>
 * </blockquote>
 * <br>
 * More specifically, the following describes each piece of data in the struct:
 * <blockquote>
 * = number of frames in this animation
 * <blockquote>
 *     + frame data 0 = duration, number of subimages for this frame
 *     <blockquote>
 *         ... + subimage data = id of a subimage (index into the subimage list), top-left-hand corner x and y coordinates
 *     </blockquote>
 * </blockquote>
 * <br>= number of frames in this animation
 * <blockquote>
 *     + frame data 1 = duration, number of subimages for this frame
 *     <blockquote>
 *         ... + subimage data = id of a subimage (index into the subimage list), top-left-hand corner x and y coordinates
 *     </blockquote>
 * </blockquote>
 * <br>...
 * <br>
 * </blockquote>
 */
public final class AnimationManager {
	/** The maximum size of a .mky file or the size of a .mks file. */
	private static final int MAX_FILE_SIZE = 32768 - 14336;
	
	/** The number of data elements per animation field. */
	private static final short ANIM_DATA_LENGTH = 1;
	/** The number of data elements per frame of an animation. */
	private static final short FRAME_DATA_LENGTH = 2;
	/** The number of data elements per sub frame of an animation. */
	private static final short SUB_FRAME_DATA_LENGTH = 3;
	
	/** This is an index into the mSubImages array to get the resource ID. */
	private static final short SUB_IMAGE_ID = 0;
	/** This is an index into the mSubImages array to get the x of the top-left corner. */
	private static final short SUB_IMAGE_X = 1;
	/** This is an index into the mSubImages array to get the y of the top-left corner. */
	private static final short SUB_IMAGE_Y = 2;
	/** This is an index into the mSubImages array to get the width. */
	private static final short SUB_IMAGE_WIDTH = 3;
	/** This is an index into the mSubImages array to get the height. */
	private static final short SUB_IMAGE_HEIGHT = 4;
	/** The number of entries in the mSubImages array for each sub image. */
	private static final short NUM_SUB_IMAGE_FIELDS = 5;
	
	/** This contains all the animation data. */
	private short[] mAnims;
	/** These are offsets into the mAnims array for each animation. */
	private short[] mAnimOffsets;
	/** This contains all the sub image data. */
	private short[][] mSubImages;
	/** This is an array of the full images loaded for the animations. */
	private Image[] mAnimImages;
	/** This is an array of counters of the number of times an image has been loaded. */
	private int[] mImagesLoaded;
	/** This is an array of images that contain a second copy of the images for the second palette. */
	private Image[] mAnimImages2;
	/** This is an array of counters of the number of times an anim image has been loaded for the second palette. */
	private int[] mImagesLoaded2;
	/** This is the array of individual frames of images that are sub sections of larger images. */
	private Image[] mSubImagesFrames;
	/** This is the array of individual frames of images that are sub sections of larger images for the second palette. */
	private Image[] mSubImagesFrames2;
	/** This is a flag which specifies that the second palette should be loaded. */
	private boolean mUseImageBank2;
	/** This is the transform parameters for the current image loaded. */
	private int[] mCurrentTransform;
	/** This is the transform map for the current image loaded. */
	private int[] mCurrentTransformMap;
	
	/**
	 * This is the animation manager constructor.  It creates free instances of this animation manager in memory.
	 */
	public AnimationManager() {
		// init the animation manager
		mCurrentTransform = new int[] {0, 0, 0, 0};
		// Both image banks and their counters hold one slot per image resource ID, so every
		// resource ID stored in the subimage data must be below 88.
		mAnimImages = new Image[ResourceManager.IMAGE_FILE_COUNT];
		mImagesLoaded = new int[ResourceManager.IMAGE_FILE_COUNT];
		mAnimImages2 = new Image[ResourceManager.IMAGE_FILE_COUNT];
		mImagesLoaded2 = new int[ResourceManager.IMAGE_FILE_COUNT];
		// Sliced frames are indexed by subimage index, matching the 285 entries loadMKSFile reads.
		mSubImagesFrames = new Image[ResourceManager.IMAGE_SUBIMAGE_COUNT];
		mSubImagesFrames2 = new Image[ResourceManager.IMAGE_SUBIMAGE_COUNT];
		// Off by default, so loadAnim fills bank 1 until setUseImageBank2(true) is called.
		mUseImageBank2 = false;
		// for each kind of anim image...
		for (int i = 0; i < ResourceManager.IMAGE_FILE_COUNT; ++i) {
			// the image is not yet loaded
			mImagesLoaded[i] = 0;
			// A count of 0 means not loaded; loadAnim loads and slices a resource only while its
			// count is 0 or less.
			mImagesLoaded2[i] = 0;
		}
	}
	
	/**
	 * This method loads the .mks data file which contains a description of each of the separate subimags that
	 * are to be drawn together to form the frames and animations in the .mky file.
	 * 
	 * @param inputStream   This is the stream to read the .mks data from.
	 * 
	 * @return              true if the file was successfully loaded and is in the correct format or false if an error occured.
	 */
	public boolean loadMKSFile(InputStream inputStream) {
		// Only an IOException makes this return false.
		boolean result = true;

		try {
			// read the .mks file into the buffer
			byte[] buffer = new byte[MAX_FILE_SIZE];
			// Reads into an 18432-byte buffer (32768 - 14336) until the stream ends, as a stream
			// may deliver the file in pieces; the 285 entries need 285 * 5 fields * 2 bytes = 2850
			// bytes.
			int bufferLength = 0;
			int count;
			while (bufferLength < buffer.length && (count = inputStream.read(buffer, bufferLength, buffer.length - bufferLength)) >= 0) {
				bufferLength += count;
			}

			// for each sub image...
			mSubImages = new short[ResourceManager.IMAGE_SUBIMAGE_COUNT][NUM_SUB_IMAGE_FIELDS];
			// Each field is a 16-bit little-endian value, low byte first: bytes 0x2C, 0x01 give
			// 0x012C = 300. The 0xFF masks stop bytes above 127 from sign-extending, and values
			// above 32767 become negative in the short cast.
			int bufferIndex = 0;
			// Entry i occupies bytes 10*i to 10*i+9.
			for (int i = 0; i < ResourceManager.IMAGE_SUBIMAGE_COUNT; ++i) {
				// get the image ID
				mSubImages[i][SUB_IMAGE_ID] = (short)((buffer[bufferIndex++] & 0xFF) | ((buffer[bufferIndex++] & 0xFF) << 8));
				// get the x
				mSubImages[i][SUB_IMAGE_X] = (short)((buffer[bufferIndex++] & 0xFF) | ((buffer[bufferIndex++] & 0xFF) << 8));
				// get the y
				mSubImages[i][SUB_IMAGE_Y] = (short)((buffer[bufferIndex++] & 0xFF) | ((buffer[bufferIndex++] & 0xFF) << 8));
				// get the width
				mSubImages[i][SUB_IMAGE_WIDTH] = (short)((buffer[bufferIndex++] & 0xFF) | ((buffer[bufferIndex++] & 0xFF) << 8));
				// get the height
				mSubImages[i][SUB_IMAGE_HEIGHT] = (short)((buffer[bufferIndex++] & 0xFF) | ((buffer[bufferIndex++] & 0xFF) << 8));
			}
		}
		catch (IOException e) {
			// Only read can throw here, and it runs before mSubImages is assigned, so on failure
			// mSubImages keeps its earlier value (null before the first load).
			result = false;
		}
		
		return result;
	}
	
	/**
	 * This method loads the .mky data file which contains a description of each animation and the subimages
	 * that compose each frame of the animation.
	 * 
	 * @param inputStream   This is the stream to read the .mky data from.
	 * 
	 * @return              true if the file was successfully loaded and is in the correct format or false if an error occured.
	 */
	public boolean loadMKYFile(InputStream inputStream) {
		boolean result = true;

		try {
			// read the .mky file into the buffer
			byte[] buffer = new byte[MAX_FILE_SIZE];
			// Reads until the stream ends, as a stream may deliver the file in pieces. bufferLength
			// only sets the vector's starting capacity; parsing does not stop at it.
			int bufferLength = 0;
			int count;
			while (bufferLength < buffer.length && (count = inputStream.read(buffer, bufferLength, buffer.length - bufferLength)) >= 0) {
				bufferLength += count;
			}

			// read the animations from the buffer (because we don't know the length of the array to create, we will put
			// numbers from the buffer into a vector first)
			mAnimOffsets = new short[ResourceManager.ANIM_COUNT];
			// Every parsed short uses two bytes, so a capacity of bufferLength elements is more
			// than the read bytes can fill.
			Vector anims = new Vector(bufferLength);
			// Animations lie back to back in the file with no index table, so bufferIndex runs
			// straight through all of them.
			int bufferIndex = 0;
			// Offsets count shorts in mAnims, not bytes. An animation of 2 frames with 1 and 3
			// subframes takes 1 + (2 + 3) + (2 + 9) = 17 shorts, so the next offset is 17 higher.
			// Offsets are stored as short, so more than 32767 elements would wrap negative.
			for (int animIndex = 0; animIndex < ResourceManager.ANIM_COUNT; ++animIndex) {
				// set the offset for this animation
				mAnimOffsets[animIndex] = (short)anims.size();
				// get the number of frames
				short numFrames = (short)((buffer[bufferIndex++] & 0xFF) | ((buffer[bufferIndex++] & 0xFF) << 8));
				// add the number of frames to our animation vector
				anims.addElement(new Short(numFrames));

				// for each frame...
				for (int frameIndex = 0; frameIndex < numFrames; ++frameIndex) {
					// get the duration
					short duration = (short)((buffer[bufferIndex++] & 0xFF) | ((buffer[bufferIndex++] & 0xFF) << 8));
					// add it to our vector
					anims.addElement(new Short(duration));
					// get the number of subframes
					short numSubFrames = (short)((buffer[bufferIndex++] & 0xFF) | ((buffer[bufferIndex++] & 0xFF) << 8));
					// add it to our vector
					anims.addElement(new Short(numSubFrames));
					
					// for each subframe...
					for (int subFrame = 0; subFrame < numSubFrames; ++subFrame) {
						// get the sub-image index from the buffer and add it to our vector
						short subImageIndex = (short)((buffer[bufferIndex++] & 0xFF) | ((buffer[bufferIndex++] & 0xFF) << 8));
						// The order id, x, y must match the +2, +3 and +4 offsets used by the
						// animSubFrameGet methods.
						anims.addElement(new Short(subImageIndex));
						// get the x offset from the buffer and add it to our vector
						short xOffset = (short)((buffer[bufferIndex++] & 0xFF) | ((buffer[bufferIndex++] & 0xFF) << 8));
						anims.addElement(new Short(xOffset));
						// get the y offset from the buffer and add it to our vector
						short yOffset = (short)((buffer[bufferIndex++] & 0xFF) | ((buffer[bufferIndex++] & 0xFF) << 8));
						anims.addElement(new Short(yOffset));
					}
				}
			}
	
			// now that we know our animation vector is complete...
			// create an array of shorts for our animation array
			mAnims = new short[anims.size()];
			// transfer the elements from our vector to our array of shorts
			for (int i = 0; i < mAnims.length; ++i) {
				// notice that the explicit casting (Short) is seemingly unnecessary, but it is not!
				mAnims[i] = (Short)anims.elementAt(i);
			}
		}
		catch (IOException e) {
			// read throws before mAnimOffsets or mAnims is assigned, so on failure both keep their
			// earlier values.
			result = false;
		}
		
		return result;
	}
	
	/**
	 * This method loads the given animation.
	 * 
	 * @param resourceManager   This is the resource manager to load the images with.
	 * @param id                This is the ID of the animation to load.
	 * 
	 * @return                  true if the animation was loaded successfully or false if there was an error loading the
	 *                          animation.
	 */
	public boolean loadAnim(ResourceManager resourceManager, int id) {
		// Each subframe adds one to its resource's count in the bank in use, even when one
		// resource appears many times. freeAnim walks the same subframes and subtracts the same
		// amount, so a load and a free of one id balance out.
		boolean result = true;
				
		// if the ID is valid...
		if (id >= 0 && id < mAnimOffsets.length) {
			// for each frame...
			for (int frame = 0; frame < animGetNumFrames(id); ++frame) {
				// for each sub frame...
				for (int subframe = 0; subframe < animFrameGetNumSubFrames(id, frame); ++subframe) {
					// get the sub-frame ID
					int subFrameImageID = animSubFrameGetID(id, frame, subframe);
					// from that, get the image resource ID
					int resourceID = subImageGetID(subFrameImageID);
					// Both animSubFrameGetID and subImageGetID return -1 for an out-of-range
					// index, so such subframes are skipped and not counted.
					if (resourceID > -1) {
						// pick the image bank to load into
						Image[] animImages = mAnimImages;
						// The bank is chosen by mUseImageBank2 at load time; drawAnimFrame later
						// chooses by its own isSecondPallete argument and falls back to bank 1.
						int[] imagesLoaded = mImagesLoaded;
						Image[] frameImages = mSubImagesFrames;
						if (mUseImageBank2) {
							animImages = mAnimImages2;
							imagesLoaded = mImagesLoaded2;
							frameImages = mSubImagesFrames2;
						}

						// if this image is not loaded yet...
						if (imagesLoaded[resourceID] <= 0) {
							// load it with the resource manager
							if (mCurrentTransformMap != null) {
								// A transform map takes priority over the transform parameters.
								// Either only affects the first load of a resource; while its
								// count is above 0, a later load reuses the existing image
								// whatever the transform is now.
								animImages[resourceID] = resourceManager.loadImage(ResourceManager.IMAGE_RES_IDS[resourceID], mCurrentTransformMap, mCurrentTransform);
							}
							else if ((mCurrentTransform != null) && (mCurrentTransform[0] != 0)) {
								// Parameters apply only while their first element is nonzero;
								// clearTransform zeroes that element to return to plain loading.
								animImages[resourceID] = resourceManager.loadImage(ResourceManager.IMAGE_RES_IDS[resourceID], mCurrentTransform);
							}
							else {
								animImages[resourceID] = resourceManager.loadImage(ResourceManager.IMAGE_RES_IDS[resourceID]);
							}
						}
						
						// get the sub-image properties
						int subImageX = subImageGetX(subFrameImageID);
						// A subimage covering the whole source image shares the Image object
						// instead of copying pixels.
						int subImageY = subImageGetY(subFrameImageID);
						int subImageWidth = subImageGetWidth(subFrameImageID);
						int subImageHeight = subImageGetHeight(subFrameImageID);
						// if the the entire image is in this sub-image...
						if ((subImageX == 0) && (subImageY == 0) && (subImageWidth == animImages[resourceID].getWidth()) && (subImageHeight == animImages[resourceID].getHeight())) {
							// store a reference to the same image
							frameImages[subFrameImageID] = animImages[resourceID];
						}
						// else the image needs to be sliced up
						else {
							// Slicing runs only on the first load of a resource. It slices every
							// subimage taken from that resource, not just the ones this animation
							// uses, so later loads find them ready. Slots that are already filled
							// are kept.
							if (imagesLoaded[resourceID] <= 0) {
								for (int s = 0; s < mSubImages.length; ++s) {
									// if this sub-image is from the the same resource and we are not yet loading it...
									if ((mSubImages[s][SUB_IMAGE_ID] == resourceID) && (frameImages[s] == null)) {
										// get the sub-image properties
										int x = subImageGetX(s);
										// The buffer is packed with scanlength w, so pixel (c, r)
										// sits at r*w + c; a 20 x 30 subimage needs 600 ints.
										int y = subImageGetY(s);
										int w = subImageGetWidth(s);
										int h = subImageGetHeight(s);
										// create a temporary buffer in memory to store the pixels
										int[] buffer = new int[w * h];
										// take a sub-image
										animImages[resourceID].getRGB(buffer, 0, w, x, y, w, h);
										// using the sub-image of pixel data, create a new image from it
										frameImages[s] = Image.createRGBImage(buffer, w, h, true);
									}
								}
							}
						}
						// increment the count of the images loaded
						++imagesLoaded[resourceID];
					}
				}
			}
		}
		else {
			// return failure
			result = false;
		}
		
		return result;
	}
	
	/**
	 * This method frees the given animation.
	 * 
	 * @param id   This is the ID of the animation to free.
	 * 
	 * @return     true if the animation was able to free the resources for the animation.
	 */
	public boolean freeAnim(int id) {
		// The counters of the bank that mUseImageBank2 picks are decremented, as loadAnim picked
		// it. When a count reaches 0 the image and every frame sliced from it are dropped, and
		// the next loadAnim reloads and re-slices it.
		boolean result = true;
		
		// if the ID is valid...
		if (id >= 0 && id < mAnimOffsets.length) {
			// for each frame...
			for (int frame = 0; frame < animGetNumFrames(id); ++frame) {
				// for each sub frame...
				for (int subframe = 0; subframe < animFrameGetNumSubFrames(id, frame); ++subframe) {
					// get the sub-frame ID
					int subFrameImageID = animSubFrameGetID(id, frame, subframe);
					// from that, get the image resource ID
					int resourceID = subImageGetID(subFrameImageID);
					// loadAnim skipped out-of-range subframes, so there is nothing to free.
					if (resourceID < 0) {
						continue;
					}
					// if this image is loaded...
					if (!mUseImageBank2 && mImagesLoaded[resourceID] > 0) {
						// decrement the count of the images loaded
						--mImagesLoaded[resourceID];
						// if there isnt a single instance using this image...
						if (mImagesLoaded[resourceID] <= 0) {
							// release this image for garbage collection
							mAnimImages[resourceID] = null;
							// release its sub-images; drawAnimFrame skips null frames
							for (int s = 0; s < mSubImages.length; ++s) {
								if (mSubImages[s][SUB_IMAGE_ID] == resourceID) {
									mSubImagesFrames[s] = null;
								}
							}
						}
					}
					// if this image is loaded in the second bank...
					if (mUseImageBank2 && mImagesLoaded2[resourceID] > 0) {
						// decrement the count of the images loaded
						--mImagesLoaded2[resourceID];
						// if there isnt a single instance using this image...
						if (mImagesLoaded2[resourceID] <= 0) {
							// release this image for garbage collection
							mAnimImages2[resourceID] = null;
							for (int s = 0; s < mSubImages.length; ++s) {
								if (mSubImages[s][SUB_IMAGE_ID] == resourceID) {
									mSubImagesFrames2[s] = null;
								}
							}
						}
					}
				}
			}
		}
		else {
			// return failure
			result = false;
		}
		
		return result;
	}
	
	/**
	 * This method frees all the animations.
	 */
	public void freeAllAnims() {
		// for each animation...
		for (int anim = 0; anim < ResourceManager.ANIM_COUNT; ++anim) {
			// free the animation
			freeAnim(anim);
		}
		// for all anim images...
		for (int i = 0; i < mImagesLoaded.length; ++i) {
			// if it is loaded, get rid of it
			if (mImagesLoaded[i] > 0) {
				// After freeAnim has run for every animation, this also zeroes counts left above
				// 0, for example by loading one animation several times. Afterwards every counter
				// is 0.
				mImagesLoaded[i] = 0;
				mAnimImages[i] = null;
			}
			if (mImagesLoaded2[i] > 0) {
				mImagesLoaded2[i] = 0;
				mAnimImages2[i] = null;
			}
		}
		// for all sub images...
		for (int i = 0; i < mSubImagesFrames.length; ++i) {
			// Slicing also fills subimages that no animation uses, so every slot is cleared here,
			// not only those reached through freeAnim.
			mSubImagesFrames2[i] = null;
			mSubImagesFrames[i] = null;
		}
	}
	
	/**
	 * This method creates a new anim player.
	 * 
	 * @return   The new anim player.
	 */
	public AnimPlayer createAnimPlayer() {
		// The boolean is passed by value, so the player gets the bank setting at this moment.
		return new AnimPlayer(this, mUseImageBank2);
	}
	
	/**
	 * This method draws the given frame of the given animation at the given screen coordinates.
	 * 
	 * @param graphics        This is the graphics device to draw the subimage with.
	 * @param animID          This is the ID of the animation.
	 * @param frame           This is the frame of the animation.
	 * @param screenX         This is the x at which to draw the animation frame.
	 * @param screenY         This is the y at which to draw the animation frame.
	 * @param flippedHoriz    true if the given animation frame should be horizontally flipped when drawn.
	 * @param isSecondPallete This specifies whether we draw the first or second palette
	 */
	public void drawAnimFrame(Graphics graphics, int animID, int frame, int screenX, int screenY, boolean flippedHoriz, boolean isSecondPallete) {
		// Always passes applyClip as true.
		drawAnimFrame(graphics, animID, frame, screenX, screenY, flippedHoriz, isSecondPallete, true);
	}
	
	/**
	 * This method draws the given frame of the given animation at the given screen coordinates.
	 * 
	 * @param graphics        This is the graphics device to draw the subimage with.
	 * @param animID          This is the ID of the animation.
	 * @param frame           This is the frame of the animation.
	 * @param screenX         This is the x at which to draw the animation frame.
	 * @param screenY         This is the y at which to draw the animation frame.
	 * @param flippedHoriz    true if the given animation frame should be horizontally flipped when drawn.
	 * @param isSecondPallete This specifies whether we draw the first or second palette
	 * @param applyClip       Not used.
	 */
	public void drawAnimFrame(Graphics graphics, int animID, int frame, int screenX, int screenY, boolean flippedHoriz, boolean isSecondPallete, boolean applyClip) {
		// for each sub-frame...
		int numSubFrames = animFrameGetNumSubFrames(animID, frame);
		
		// numSubFrames is -1 for an invalid animation or frame, so nothing is drawn.
		for (int subframe = 0; subframe < numSubFrames; ++subframe) {
			// get the sub-frame ID
			int subFrameImageID = animSubFrameGetID(animID, frame, subframe);
			// take the image from bank 2 if requested and available
			Image image;
			// Falls back to bank 1 when the bank 2 frame is missing.
			if (isSecondPallete && (mSubImagesFrames2[subFrameImageID] != null)) {
				image = mSubImagesFrames2[subFrameImageID];
			}
			else {
				image = mSubImagesFrames[subFrameImageID];
			}

			// Frames that are not loaded or have been freed are skipped. When flipped, the x
			// offset is subtracted from screenX so the parts mirror about that point, and a
			// different anchor value is used.
			if (image != null) {
				// if we are not flipping the image...
				if (!flippedHoriz) {
					// draw it normally
					graphics.drawImage(image, animSubFrameGetX(animID, frame, subframe) + screenX, animSubFrameGetY(animID, frame, subframe) + screenY, Graphics.TOP | Graphics.LEFT);
				}
				else {
					// draw it backwards
					graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), Image.TRANS_MIRROR, screenX - animSubFrameGetX(animID, frame, subframe), screenY + animSubFrameGetY(animID, frame, subframe), Graphics.TOP | Graphics.RIGHT);
				}
			}
		}
	}
	
	/**
	 * This method is meant to draw the given subimage; it draws nothing.
	 * 
	 * @param graphics   This is the graphics device to draw the subimage with.
	 * @param id         This is the ID of the subimage to draw.
	 * @param screenX    This is the screen x to draw the subimage.
	 * @param screenY    This is the screen y to draw the subimage.
	 */
	public void drawSubImage(Graphics graphics, int id, int screenX, int screenY) {
	}
	
	/**
	 * This method gets the number of animations in the animation manager.
	 * 
	 * @return   The number of animations.
	 */
	public short getNumAnims() {
		// Always 155 once loadMKYFile has run; mAnimOffsets is null before that.
		return (short)mAnimOffsets.length;
	}
	
	/**
	 * This method gets the number of frames in the given animation.
	 * 
	 * @param id   This is the ID of the animation.
	 * 
	 * @return     The number of frames in the given animation or -1 to signal an error.
	 */
	public short animGetNumFrames(int id) {
		// Callers loop while less than this value, so -1 gives zero iterations.
		short result = -1;
		
		// if the ID is valid...
		if (id >= 0 && id < mAnimOffsets.length) {
			// the number of frames is the first item in the array for the animation
			result = mAnims[mAnimOffsets[id]];
		}
		
		return result;
	}
	
	/**
	 * This method gets the frame duration of the given frame.
	 * 
	 * @param id      This is the ID of the animation.
	 * @param frame   This is the frame of the animation.
	 * 
	 * @return        The frame duration or -1 to signal an error has occured.
	 */
	public short animFrameGetDuration(int id, int frame) {
		// Frame data starts one short after the frame count, and each frame takes 2 + 3*n shorts
		// for n subframes. If frame 0 has 2 subframes, frame 1 starts at offset + 1 + 2 + 6 =
		// offset + 9. The cost of the lookup grows with the frame number.
		short result = -1;
		
		// if the ID is valid...
		if (id >= 0 && id < mAnimOffsets.length) {
			// if the frame is valid...
			if (frame >= 0 && frame < mAnims[mAnimOffsets[id]]) {
				// start of the animation data
				int index = mAnimOffsets[id] + ANIM_DATA_LENGTH;
				// iterate over the data until we reach the frame
				for (int currentFrame = 0; currentFrame < frame; ++currentFrame) {
					// get the number of subframes for the current frame
					int numSubFrames = mAnims[index + 1];
					// seek past the frame data and all the subframe data
					index += (FRAME_DATA_LENGTH + (numSubFrames * SUB_FRAME_DATA_LENGTH));
				}
				// now the mAnim array index is at the correct frame for the duration
				result = mAnims[index];
			}
		}
		
		return result;
	}
	
	/**
	 * This method gets the number of subframes of the given frame.
	 * 
	 * @param id      This is the ID of the animation.
	 * @param frame   This is the frame of the animation.
	 * 
	 * @return        The number of subframes of the given frame or -1 to signal an error occured.
	 */
	public short animFrameGetNumSubFrames(int id, int frame) {
		// Uses the same frame walk as animFrameGetDuration.
		short result = -1;
		
		// if the ID is valid...
		if (id >= 0 && id < mAnimOffsets.length) {
			// if the frame is valid
			if (frame >= 0 && frame < mAnims[mAnimOffsets[id]]) {
				// start of the animation data
				int index = mAnimOffsets[id] + ANIM_DATA_LENGTH;
				// iterate over the data until we reach the frame
				for (int currentFrame = 0; currentFrame < frame; ++currentFrame) {
					// get the number of subframes for the current frame
					int numSubFrames = mAnims[index + 1];
					// seek past the frame data and all the subframe data
					index += (FRAME_DATA_LENGTH + (numSubFrames * SUB_FRAME_DATA_LENGTH));
				}
				// now the mAnim array index is at the correct frame for the number of subframes
				result = mAnims[index + 1]; //+1 to skip duration
			}
		}
		
		return result;
	}
	
	/**
	 * This method gets the subframe ID of the given subframe.
	 * 
	 * @param id         This is the ID of the animation.
	 * @param frame      This is the frame of the animation.
	 * @param subframe   This is the subframe of the frame.
	 * 
	 * @return           The subframe ID or -1 if an error occured.
	 */
	public short animSubFrameGetID(int id, int frame, int subframe) {
		// Within a frame, subframe s has its id at index + 2 + 3*s, x at +3 and y at +4; subframe
		// 1's id is at index + 5.
		short result = -1;
		
		// if the ID is valid...
		if (id >= 0 && id < mAnimOffsets.length) {
			// if the frame is valid
			if (frame >= 0 && frame < mAnims[mAnimOffsets[id]]) {
				// start of the animation data
				int index = mAnimOffsets[id] + ANIM_DATA_LENGTH;
				// iterate over the data until we reach the frame
				for (int currentFrame = 0; currentFrame < frame; ++currentFrame) {
					// get the number of subframes for the current frame
					int numSubFrames = mAnims[index + 1];
					// seek past the frame data and all the subframe data
					index += (FRAME_DATA_LENGTH + (numSubFrames * SUB_FRAME_DATA_LENGTH));
				}
				// now the mAnim array index is at the correct frame for the subimage index
				result = mAnims[index + 2 + (subframe * SUB_FRAME_DATA_LENGTH)];
			}
		}
		
		return result;
	}
	
	/**
	 * This method gets the x offset of the given subframe.
	 * 
	 * @param id         This is the ID of the animation.
	 * @param frame      This is the frame of the animation.
	 * @param subframe   This is the subframe of the frame.
	 * 
	 * @return           The x offset of the given subframe or -1 to signal an error occured.
	 */
	public short animSubFrameGetX(int id, int frame, int subframe) {
		short result = -1;
		
		// if the ID is valid...
		if (id >= 0 && id < mAnimOffsets.length) {
			// if the frame is valid
			if (frame >= 0 && frame < mAnims[mAnimOffsets[id]]) {
				// start of the animation data
				int index = mAnimOffsets[id] + ANIM_DATA_LENGTH;
				// iterate over the data until we reach the frame
				for (int currentFrame = 0; currentFrame < frame; ++currentFrame) {
					// get the number of subframes for the current frame
					int numSubFrames = mAnims[index + 1];
					// seek past the frame data and all the subframe data
					index += (FRAME_DATA_LENGTH + (numSubFrames * SUB_FRAME_DATA_LENGTH));
				}
				// now the mAnim array index is at the correct frame for the subimage x offset
				result = mAnims[index + 3 + (subframe * SUB_FRAME_DATA_LENGTH)];
			}
		}
		
		return result;
	}
	
	/**
	 * This method gets the y offset of the given subframe.
	 * 
	 * @param id         This is the ID of the animation.
	 * @param frame      This is the frame of the animation.
	 * @param subframe   This is the subframe of the frame.
	 * 
	 * @return           The y offset of the given subframe or -1 to signal an error occured.
	 */
	public short animSubFrameGetY(int id, int frame, int subframe) {
		short result = -1;
		
		// if the ID is valid...
		if (id >= 0 && id < mAnimOffsets.length) {
			// if the frame is valid
			if (frame >= 0 && frame < mAnims[mAnimOffsets[id]]) {
				// start of the animation data
				int index = mAnimOffsets[id] + ANIM_DATA_LENGTH;
				// iterate over the data until we reach the frame
				for (int currentFrame = 0; currentFrame < frame; ++currentFrame) {
					// get the number of subframes for the current frame
					int numSubFrames = mAnims[index + 1];
					// seek past the frame data and all the subframe data
					index += (FRAME_DATA_LENGTH + (numSubFrames * SUB_FRAME_DATA_LENGTH));
				}
				// now the mAnim array index is at the correct frame for the subimage y offset
				result = mAnims[index + 4 + (subframe * SUB_FRAME_DATA_LENGTH)];
			}
		}
		
		return result;
	}
	
	/**
	 * This method gets the number of subimages.
	 * 
	 * @return   The number of subimages.
	 */
	public short getNumSubImages() {
		return (short)mSubImages.length;
	}
	
	/**
	 * This method gets the resource ID of the given subimage.
	 * 
	 * @param id   This is the ID of the subimage.
	 * 
	 * @return     The resource ID or -1 if the subimage id is invalid.
	 */
	public short subImageGetID(int id) {
		short result = -1;
		
		// if the ID is valid
		if (id >= 0 && id < mSubImages.length) {
			// loadAnim depends on the -1 for an invalid subimage index to skip subframes.
			result = mSubImages[id][SUB_IMAGE_ID];
		}
		
		return result;
	}
	
	/**
	 * This method gets the x pixel column the subimage starts at in the image file.
	 * 
	 * @param id   This is the ID of the subimage.
	 * 
	 * @return     The x pixel column or -1 if the subimage id is invalid.
	 */
	public short subImageGetX(int id) {
		short result = -1;
		
		// if the ID is valid
		if (id >= 0 && id < mSubImages.length) {
			result = mSubImages[id][SUB_IMAGE_X];
		}
		
		return result;
	}
	
	/**
	 * This method gets the y pixel row the subimage starts at in the image file.
	 * 
	 * @param id   This is the ID of the subimage.
	 * 
	 * @return     The y pixel row or -1 if the subimage id is invalid.
	 */
	public short subImageGetY(int id) {
		short result = -1;
		
		// if the ID is valid
		if (id >= 0 && id < mSubImages.length) {
			result = mSubImages[id][SUB_IMAGE_Y];
		}
		
		return result;
	}
	
	/**
	 * This method gets the width of the given subimage.
	 * 
	 * @param id   This is the ID of the subimage.
	 * 
	 * @return     The width of the given subimage or -1 to signal an error occured.
	 */
	public short subImageGetWidth(int id) {
		short result = -1;
		
		// if the ID is valid
		if (id >= 0 && id < mSubImages.length) {
			result = mSubImages[id][SUB_IMAGE_WIDTH];
		}
		
		return result;
	}
	
	/**
	 * This method gets the height of the given subimage.
	 * 
	 * @param id   This is the ID of the subimage.
	 * 
	 * @return     The height of the given subimage or -1 to signal an error occured.
	 */
	public short subImageGetHeight(int id) {
		short result = -1;
		
		// if the ID is valid
		if (id >= 0 && id < mSubImages.length) {
			result = mSubImages[id][SUB_IMAGE_HEIGHT];
		}
		
		return result;
	}
	
	/**
	 * This method gets the x offset of the given animation frame.
	 * 
	 * @param id      This is the ID of the animation.
	 * @param frame   This is the frame of the animation.
	 * 
	 * @return        The x offset of the given animation frame or 9999 to signal an error occured.
	 */
	public int getAnimFrameX(int id, int frame) {
		// The minimum x offset over all subframes; offsets -12, 5 and 0 give -12. With no
		// subframes, or an invalid id or frame, the result stays 9999.
		int result = 9999;
		
		// calculate the left most edge of the animation
		int left = 9999;
		// for each sub frame...
		int numSubFrames = animFrameGetNumSubFrames(id, frame);
		for (int i = 0; i < numSubFrames; ++i) {
			// get the sub image ID
			animSubFrameGetID(id, frame, i);
			// get the left edge
			int x = animSubFrameGetX(id, frame, i);
			// if this is the current left most edge...
			if (x < left) {
				// update the current left most edge
				left = x;
			}
		}
		// return the left most edge
		result = left;
		
		return result;
	}
	
	/**
	 * This method gets the y offset of the given animation frame.
	 * 
	 * @param id      This is the ID of the animation.
	 * @param frame   This is the frame of the animation.
	 * 
	 * @return        The y offset of the given animation frame or 9999 to signal an error occured.
	 */
	public int getAnimFrameY(int id, int frame) {
		int result = 9999;
		
		// calculate the top most edge of the animation
		int top = 9999;
		// for each sub frame...
		int numSubFrames = animFrameGetNumSubFrames(id, frame);
		for (int i = 0; i < numSubFrames; ++i) {
			// get the sub image ID
			animSubFrameGetID(id, frame, i);
			// get the top edge
			int y = animSubFrameGetY(id, frame, i);
			// if this is the current top most edge...
			if (y < top) {
				// update the current top most edge
				top = y;
			}
		}
		// return the top most edge
		result = top;
		
		return result;
	}
	
	/**
	 * This method gets the width of the given animation frame.
	 * 
	 * @param id      This is the ID of the animation.
	 * @param frame   This is the frame of the animation.
	 * 
	 * @return        The width of the given animation frame.
	 */
	public int getAnimFrameWidth(int id, int frame) {
		// The right edge of each part is its x offset plus its subimage width. A part at x = -10
		// with width 30 and a part at x = 5 with width 40 give 45 - (-10) = 55. With no subframes
		// the result is -9999 - 9999 = -19998.
		int result = -1;
		
		// calculate the right most and left most edges of the animation
		int left = 9999;
		int right = -9999;
		// for each sub frame...
		int numSubFrames = animFrameGetNumSubFrames(id, frame);
		for (int i = 0; i < numSubFrames; ++i) {
			// get the sub image ID
			int subImageID = animSubFrameGetID(id, frame, i);
			// get the left edge
			int subImageX = animSubFrameGetX(id, frame, i);
			// get the right edge
			int subImageRight = subImageX + subImageGetWidth(subImageID);
			// if this is the current left most edge...
			if (subImageX < left) {
				// update the current left most edge
				left = subImageX;
			}
			// if this is the current right most edge...
			if (subImageRight > right) {
				// update the current right most edge
				right = subImageRight;
			}
		}
		// return the difference between the left and right edges
		result = right - left;
		
		return result;
	}
	
	/**
	 * This method gets the height of the given animation frame.
	 * 
	 * @param id      This is the ID of the animation.
	 * @param frame   This is the frame of the animation.
	 * 
	 * @return        The height of the given animation frame.
	 */
	public int getAnimFrameHeight(int id, int frame) {
		// The bottom edge of each part is its y offset plus its subimage height. With no subframes
		// the result is -9999 - 9999 = -19998.
		int result = -1;
		
		// calculate the top most and bottom most edges of the animation
		int top = 9999;
		int bottom = -9999;
		// for each sub frame...
		int numSubFrames = animFrameGetNumSubFrames(id, frame);
		for (int i = 0; i < numSubFrames; ++i) {
			// get the sub image ID
			int subImageID = animSubFrameGetID(id, frame, i);
			// get the top edge
			int subImageY = animSubFrameGetY(id, frame, i);
			// get the bottom edge
			int subImgeBottom = subImageY + subImageGetHeight(subImageID);
			// if this is the current top most edge...
			if (subImageY < top) {
				// update the current top most edge
				top = subImageY;
			}
			// if this is the current bottom most edge...
			if (subImgeBottom > bottom) {
				// update the current bottom most edge
				bottom = subImgeBottom;
			}
		}
		// return the difference between the top and bottom edges
		result = bottom - top;
		
		return result;
	}
	
	/**
	 * This method walks over the data of all of the animations without outputting anything.
	 */
	public void printAnims() {
		// for each anim...
		int animOffset = 0;
		// Reads the animations in order from element 0, so it depends on them being stored
		// contiguously in id order. When it finishes, animOffset equals mAnims.length.
		for (int anim = 0; anim < mAnimOffsets.length; ++anim) {
			// read the number of frames
			int numFrames = mAnims[animOffset++];
			// for each frame...
			for (int frame = 0; frame < numFrames; ++frame) {
				// read the duration
				int duration = mAnims[animOffset++];
				// read the number of subframes
				int numSubFrames = mAnims[animOffset++];
				// for each subframe...
				for (int subFrame = 0; subFrame < numSubFrames; ++subFrame) {
					// read the sub image id
					int subImageID = mAnims[animOffset++];
					// read the x
					int x = mAnims[animOffset++];
					// read the y
					int y = mAnims[animOffset++];
				}
			}
		}
	}
	
	/**
	 * This method just sets to use image bank 2
	 * 
	 * @param val   This is true if image bank 2 is to be used
	 */
	public void setUseImageBank2(boolean val){
		// Only later loadAnim and createAnimPlayer calls see the new value.
		mUseImageBank2 = val;
	}
	
	/**
	 * This method sets the current transform parameters for extracting the image from the source.
	 * 
	 * @param patchParams This is the list of transform parameters.
	 */
	public void setTransform(int[] patchParams) {
		// The array is kept by reference, so clearTransform writes zeros into the caller's array.
		mCurrentTransform = patchParams;
	}
	
	/**
	 * This method clears the transform params to stop patching the image.
	 */
	public void clearTransform() {
		// Zeroing element 0 is what switches loadAnim back to the plain load.
		mCurrentTransform[0] = 0;
		mCurrentTransform[1] = 0;
		mCurrentTransform[2] = 0;
		mCurrentTransform[3] = 0;
	}
	
	/**
	 * This method sets the current transform map.
	 * 
	 * @param patchMap This is the list of patch map data.
	 */
	public void setTransformMap(int[] patchMap) {
		// The array is kept by reference; while non-null it overrides the transform parameters on
		// every first load.
		mCurrentTransformMap = patchMap;
	}
	
	/**
	 * This method clears the transform map to stop patching the image.
	 */
	public void clearTransformMap() {
		mCurrentTransformMap = null;
	}
	
	/**
	 * This function determines the lowest subimage index of the subimages that are located in the indicated image.
	 * 
	 * @param resourceID   The resource ID (IMAGE_RES_ID) of the image to look for.
	 * 
	 * @return             The subimage index in the anim sub-images list or -1 if the image was not found.
	 */
	public int getIndexOfFirstSubImageForImageResourceID(int resourceID) {
		// Compares the IMAGE_RES_IDS entry for each subimage's stored index, not the index itself;
		// the first match is the lowest subimage index.
		int result = -1;
		
		// for all subimage entries...
		for (int i = 0; i < mSubImages.length; ++i) {
			// if the entry is in the correct image...
			if (ResourceManager.IMAGE_RES_IDS[mSubImages[i][SUB_IMAGE_ID]] == resourceID) {
				// store the index
				result = i;
				// bail out on the loop
				break;
			}
		}
		
		return result;
	}

	/**
	 * This function determines the number of subimages that are located in the indicated image.
	 * 
	 * @param resourceID   The resource ID (IMAGE_RES_ID) of the image to look for.
	 * 
	 * @return             The number of subimages the in animation sub-image list that are in the given image.
	 */
	public int getNumberOfSubImagesForImageResourceID(int resourceID) {
		// The count does not require the matching entries to be adjacent.
		int result = 0;
		
		// for all subimage entries...
		for (int i = 0; i < mSubImages.length; ++i) {
			// if the entry is in the correct image...
			if (ResourceManager.IMAGE_RES_IDS[mSubImages[i][SUB_IMAGE_ID]] == resourceID) {
				// count it
				++result;
			}
		}
		
		return result;
	}

	/**
	 * This funciton copies MKS file data
	 * 
	 * @param toIndex           The index to write to
	 * @param fromIndex         The index to read from
	 * @param numEntriesToCopy  The number of entries to copy
	 */
	public void copyMKSEntries(int toIndex, int fromIndex, int numEntriesToCopy) {
		// Copies fields into the existing destination rows, lowest index first. With overlapping
		// ranges and toIndex above fromIndex, copied values are read again: copying 2 entries from
		// 0 to 1 puts old entry 0 in both 1 and 2. Frames already sliced are not changed.
		for (int i = 0; i < numEntriesToCopy; ++i) {
			mSubImages[toIndex + i][0] = mSubImages[fromIndex + i][0];
			mSubImages[toIndex + i][1] = mSubImages[fromIndex + i][1];
			mSubImages[toIndex + i][2] = mSubImages[fromIndex + i][2];
			mSubImages[toIndex + i][3] = mSubImages[fromIndex + i][3];
			mSubImages[toIndex + i][4] = mSubImages[fromIndex + i][4];
		}
	}
}
