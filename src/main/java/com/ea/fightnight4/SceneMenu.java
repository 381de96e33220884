package com.ea.fightnight4;

import android.os.SystemClock;

import java.util.Vector;

public final class SceneMenu extends Scene implements Runnable {

	// Menu State Constants
	public static final byte MENU_STATE_PRESS_START = 1;

	public static final byte MENU_STATE_VERSUS = 10;

	public static final byte MENU_STATE_CHANGE_SCENE = 11;

	public static final byte MENU_STATE_SELECTCHAR = 7;

	public static final byte MENU_STATE_SELECTRING = 9;

	private static final int CAREER_CHOOSENAME_CLEARKEY = 27;

	private static final int CAREER_CHOOSENAME_DELKEY = 28;

	public static final byte CAREER_STATE_SIGN_CONTRACT = 23;

	public static final byte CAREER_STATE_BOXERSTATS = 19;

	public static final byte CAREER_STATE_CREATEATTRIB = 16;

	public static final byte CAREER_STATE_CAREERCENTRAL = 13;

	public static final byte CAREER_STATE_CONFIRM_RETIRE = 20;

	public static final byte CAREER_STATE_CAREERSTATS = 18;

	public static final byte CAREER_STATE_CHANGE_SCENE = 28;

	public static final byte CAREER_STATE_RANKINGS = 45;

	public static final byte CAREER_STATE_STATSUPDATE = 44;

	private static final int i_itemsStartX = 240;

	public static final byte CAREER_STATE_CONFIRMCHARACTER = 17;

	public static final byte CANVAS_STATE_EASPORTSLOGO = 46;

	private final byte MENU_CAREER_FIGHTSTATS = 1;

	private final byte MENU_CAREER_BOXERSTATS = 2;

	private final byte MENU_CAREER_RETIREBOXER = 3;

	private final byte MENU_CAREER_RANKINGS = 4;

	private final byte TEXT_SCROLL_SPEED = 8;

	private final int MIN_VERSUS_SCREEN_TIME = 2000;

	private final short CREATEPLAYER_MAX_POINTS = 135;

	private final short STATSUPDATE_MAX_POINTS = 10;

	private final short ATTRIB_MAX_POINTS = 100;

	private final short CREATEPLAYER_MAX_POINTS_PER_STAT = 30;

	private final short CREATEPLAYER_STRENGTH = 0;

	private final short CREATEPLAYER_STAMINA = 1;

	private final short CREATEPLAYER_HEALTH = 2;

	private final short CREATEPLAYER_RESILIENCE = 3;

	private final short CREATEPLAYER_SPEED = 4;

	private final short CREATEPLAYER_NUM_ATTRIBS = 5;

	private final byte[] CREATEPLAYER_INCR_STATS = { 10, 10, 1, 1, 1 };

	private final byte CREATEPLAYER_INCR_STRENGTH = 1;

	private final byte CREATEPLAYER_INCR_STAMINA = 10;

	private final byte CREATEPLAYER_INCR_HEALTH = 10;

	private final byte CREATEPLAYER_INCR_RESILIENCE = 1;

	private final byte CREATEPLAYER_INCR_SPEED = 1;

	private final int CREATEPLAYER_STARTING_MONEY = 1000;

	private final byte MENU_TITLE_X = 16;

	private final byte MENU_TITLE_Y = 17;

	private final byte MENU_CREATE_TITLE_Y = 8;

	private final byte MENU_ITEMS_TOP = 66;

	private final byte NUM_LETTER_COLUMNS = 9;

	private final byte NUM_LETTER_ROWS = 3;

	private final byte ALPHABET_TOP = 97;

	private final byte ALPHABET_LEFT = 30;

	private final byte ALPHABET_XGAP = 13;

	private final byte ALPHABET_LEADING = 15;

	private final int SCROLL_BRIGHT_RED = 0x7CA6A8;

	private final int SCROLL_DARK_RED = 0x005999;

	private final int CORNER_LEFT_BLUE = 0x1279E5;

	private final int CORNER_RIGHT_RED = 0xFF1400;

	private final int YELLOW_BOX_INNER = 0x7CA6A8;

	private final int YELLOW_BOX_OUTER = 0x708A8C;

	private final short PORTRAIT_BOX_WIDTH = 97;

	private final short PORTRAIT_BOX_HEIGHT = 132;

	private final int PORTRAIT_Y0 = 0x7CA6A8;

	private final int GRADIENT_B0 = 0x003F7F;

	private final int GRADIENT_B1 = 0x004A8D;

	private final int GRADIENT_B2 = 0x0058A5;

	private final int GRADIENT_B3 = 0x0067B9;

	private final int GRADIENT_R0 = 0x791000;

	private final int GRADIENT_R1 = 0x8D0F00;

	private final int GRADIENT_R2 = 0xA50F00;

	private final int GRADIENT_R3 = 0xB90E00;

	private final int GRADIENT_BK = 0x000000;

	// Quick fight scene
	private final byte QUICK_FIGHT_STATS_LEFT = 104;

	private final byte QUICK_FIGHT_STATS_RIGHT = 28;

	private final byte QUICK_FIGHT_STATS_TOP = 81;

	private final byte QUICK_FIGHT_STATS_LEADING = 12;

	private final byte QUICK_FIGHT_PORTRAIT_LEFT = 21;

	private final byte QUICK_FIGHT_PORTRAIT_RIGHT = 85;

	private final byte QUICK_FIGHT_PORTRAIT_TOP = 60;

	private final byte TITLE_POS_LEFT = 3;

	private final byte TITLE_POS_TOP = 3;

	private final byte TITLE_SUB_POS_TOP = 19;

	private final byte NAME_POS_TOP = 19;

	private final byte CONFIRMATION_BOX_WIDTH = 120;

	public final byte SELECTBAR_SMALL = 0;

	public final byte SELECTBAR_LARGE = 1;

	private final byte SIGNCONTRACT_NUMBOXERS = 3;

	private final byte PLAYER_NAME_MAXLENGTH = 10;

	private final short KEY_REPEAT_TIME = 100;

	private final short KEYHELDDOWN_DELAY = 500;

	private final short BOX_STAT_TEXT[] = {
			ResourceManager.STRING_BOXSTAT_HEALTH,
			ResourceManager.STRING_BOXSTAT_STAMINA,
			ResourceManager.STRING_BOXSTAT_STRENGTH,
			ResourceManager.STRING_BOXSTAT_SPEED,
			ResourceManager.STRING_BOXSTAT_RESILIENCE
	};

	private final short PUNCH_NAMES[] = {
			ResourceManager.STRING_PUNCH_HIGHJAB,
			ResourceManager.STRING_PUNCH_HIGHHOOOK,
			ResourceManager.STRING_PUNCH_UPPERCUT,
			ResourceManager.STRING_PUNCH_LOWJAB,
			ResourceManager.STRING_PUNCH_LOWHOOK,
			ResourceManager.STRING_PUNCH_GUTBUSTER
	};

	private final short BOXER_PORTRAITS[] = {
			ResourceManager.ANIM_BOXER04_DELAHOYA_PORTRAIT,
			ResourceManager.ANIM_BOXER05_JONES_PORTRAIT,
			ResourceManager.ANIM_BOXER10_PACQUIAO_PORTRAIT,
			ResourceManager.ANIM_BOXER09_BARRERA_PORTRAIT,
			ResourceManager.ANIM_BOXER02_HOPKINS_PORTRAIT,
			ResourceManager.ANIM_BOXER08_TONEY_PORTRAIT,
			ResourceManager.ANIM_BOXER01_GATTI_PORTRAIT,
			ResourceManager.ANIM_BOXER12_WARD_PORTRAIT,
			ResourceManager.ANIM_BOXER11_WINKY_PORTRAIT,
			ResourceManager.ANIM_BOXER07_HATTON_PORTRAIT,
			ResourceManager.ANIM_BOXER00_CAREERGUY_PORTRAITA,
			ResourceManager.ANIM_BOXER00_CAREERGUY_PORTRAITB,
			ResourceManager.ANIM_BOXER00_CAREERGUY_PORTRAITC,
			ResourceManager.ANIM_BOXER00_CAREERGUY_PORTRAITD,
			ResourceManager.ANIM_BOXER00_CAREERGUY_PORTRAITE,
			ResourceManager.ANIM_BOXER00_CAREERGUY_PORTRAITA,
			ResourceManager.ANIM_BOXER00_CAREERGUY_PORTRAITB,
			ResourceManager.ANIM_BOXER00_CAREERGUY_PORTRAITC,
			ResourceManager.ANIM_BOXER00_CAREERGUY_PORTRAITD,
			ResourceManager.ANIM_BOXER00_CAREERGUY_PORTRAITE
	};

	private final short ARENA_RENDERS_LEFT = 127;

	private final short ARENA_RENDERS_TOP = 60;

	private final short ARENA_RENDERS_WIDTH = 226;

	private final short ARENA_RENDERS_HEIGHT = 200;

	private final short ARENA_RENDERS_ANIMS[] = {
			ResourceManager.ANIM_ARENA_RENDER_ARCHWAY,
			ResourceManager.ANIM_ARENA_RENDER_SHED,
			ResourceManager.ANIM_ARENA_RENDER_STAPLES,
			ResourceManager.ANIM_ARENA_RENDER_STATE_PALACE,
			ResourceManager.ANIM_ARENA_RENDER_WINDY_CITY
	};

	private final short ARENA_NAMES[] = {
			ResourceManager.STRING_ARENA_BALLROOM,
			ResourceManager.STRING_ARENA_WAREHOUSE,
			ResourceManager.STRING_ARENA_STAPLES,
			ResourceManager.STRING_ARENA_PALACE,
			ResourceManager.STRING_ARENA_WINDY
	};

	private final byte MAX_QUICKFIGHTBOXERS = 9;

	boolean needPlayEASportSound = true;

	Image smallPortrait;

	private AnimPlayer mHighlightSquareSkin;

	private AnimPlayer mHighlightSquareGloves;

	private AnimPlayer mHighlightSquareShorts;

	public static int mCreatePlayerSkillSelected;

	private AnimPlayer[] mCharRingSelectArrows;

	public static final int MENULESS_PAUSE_STATES[] = { MENU_STATE_PRESS_START,
			MENU_STATE_VERSUS, MENU_STATE_CHANGE_SCENE,
			CAREER_STATE_CHANGE_SCENE, CANVAS_STATE_EASPORTSLOGO };

	private int mCareerCentralMenuSelection;

	private int[] CAREER_CENTRAL_MENU_ITEMS = {
			-1,
			ResourceManager.STRING_FIGHTSTATS,
			ResourceManager.STRING_BOXERSTATS,
			ResourceManager.STRING_RETIREBOXER,
			ResourceManager.STRING_CAREER_RANKINGS
	};

	private final int MENU_CAREER_CENTRAL_MAX = CAREER_CENTRAL_MENU_ITEMS.length - 1;

	private boolean mBoxerAnimLoaded;

	private boolean mBoxerPortraitLoaded;

	private boolean mBoxer2PortraitLoaded;

	private boolean mArenaLoaded;

	private boolean mNeedsFullScreenUpdate;

	private int mCreatePlayerAvailablePoints;

	private int mVersusScreenDraws;

	private int[] mNewBoxerColours;

	private StringBuffer mRenderStringBuffer;

	private int mCurrentSkinID;

	private int mCurrentPlayerBoxerSelected;

	private int mCurrentOpponentBoxerSelected;

	private int mCurrentArenaSelected;

	static int iChangeAttributeStep = 1;

	private int mNextSceneState;

	private int mVersusScreenTime;

	private int mCreatePlayerSelectedCharacter;

	private char[] mCreatePlayerName;

	private int mCreatePlayerNameLength;

	private AnimationManager mAnimationManager;

	// [numAttribs]
	private int[] mCreatePlayerStats;

	private int[] mCreatePlayerStatsMin;

	private AnimPlayer[] mCreatePlayerAttribArrows;

	private char[] letters;

	private int mKeyHeldDown;

	private int mKeyHeldDownTime;

	private boolean mIsKeyHeldDown;

	private int mNextScene;

	private long mTimeAfterResume;

	private int mSelectTrainingIndex;

	private AnimPlayer mNextFighterLeft;

	private AnimPlayer mNextFighterRight;

	private int[] mSignContractBoxers;

	private int mSignContractIndex;

	private int mCareerNumBoxers;

	private int mCareerDivisionMin;

	private int mCareerDivisionStrID;

	private int mCareerTitleStrID;

	private AnimPlayer mCareerSelectAnim;

	private int[] mDirtyRectCareerCentral;

	private int[] mDirtyRectCreateAttrib;

	private int i_itemsCurrentX[] = new int[5];

	public SceneMenu(BoxingCanvas canvas, AnimationManager animMgr) {
		super(canvas);

		System.gc();

		mAnimationManager = animMgr;

		mCareerCentralMenuSelection = 0;

		mCreatePlayerSkillSelected = -1;

		mBoxerPortraitLoaded = false;

		mBoxer2PortraitLoaded = false;

		mArenaLoaded = false;

		mNeedsFullScreenUpdate = true;

		mCreatePlayerAvailablePoints = 0;

		mVersusScreenDraws = 0;

		mNewBoxerColours = new int[3];

		mRenderStringBuffer = new StringBuffer();

		mCurrentSkinID = 0;

		mCurrentPlayerBoxerSelected = 0;

		mCurrentOpponentBoxerSelected = 1;

		mCurrentArenaSelected = 0;

		mNextSceneState = -1;

		mVersusScreenTime = 0;

		determineDivisionValues();

		mCreatePlayerSelectedCharacter = 0;

		mCreatePlayerName = new char[PLAYER_NAME_MAXLENGTH + 1];

		mCreatePlayerNameLength = 0;

		mCreatePlayerStats = new int[ResourceManager.boxerStats[0].length];

		mCreatePlayerStatsMin = new int[ResourceManager.boxerStats[0].length];

		// A-Z followed by a space
		letters = new char[27];

		for (int i = 0; i < 26; i++) {
			letters[i] = (char) ('A' + i);
		}

		letters[26] = ' ';

		System.gc();
	}

	public void start() {
		final byte numAnimPlayers = 10;
		mCanvas.getWidth();
		mCanvas.getHeight();
		switch (mLoadingProgress) {
		case 0:
			mAnimationManager.loadAnim(mCanvas.mResourceManager, ResourceManager.ANIM_HSELECT_ARROWS_LEFT_IDLE);

			mAnimationManager.loadAnim(mCanvas.mResourceManager, ResourceManager.ANIM_HSELECT_ARROWS_LEFT_ACTIVE);

			mAnimationManager.loadAnim(mCanvas.mResourceManager, ResourceManager.ANIM_HSELECT_ARROWS_RIGHT_IDLE);
			mAnimationManager.loadAnim(mCanvas.mResourceManager, ResourceManager.ANIM_HSELECT_ARROWS_RIGHT_ACTIVE);
			mAnimationManager.loadAnim(mCanvas.mResourceManager, ResourceManager.ANIM_ITEMSELECT_BAR);
			mAnimationManager.loadAnim(mCanvas.mResourceManager, ResourceManager.ANIM_HIGHLIGHT_SQUARE);
			mLoadingProgress = 20;

			return;
		case 20:
			mHighlightSquareSkin = mAnimationManager.createAnimPlayer();
			mHighlightSquareSkin.startAnim(ResourceManager.ANIM_HIGHLIGHT_SQUARE, true, true);

			mHighlightSquareGloves = mAnimationManager.createAnimPlayer();
			mHighlightSquareGloves.startAnim(ResourceManager.ANIM_HIGHLIGHT_SQUARE, true, true);

			mHighlightSquareShorts = mAnimationManager.createAnimPlayer();
			mHighlightSquareShorts.startAnim(ResourceManager.ANIM_HIGHLIGHT_SQUARE, true, true);
			mLoadingProgress = 30;

			return;

		case 30:

			mLoadingProgress = 50;

			return;

		case 50:

			mLoadingProgress = 60;
			return;

		case 60:

			mDirtyRectCareerCentral = new int[] { 270, 43, 210, 85 };

			mDirtyRectCreateAttrib = new int[] { i_itemsStartX, 53, 131,
					97 + 7 };

			mLoadingProgress = 70;
			return;

		case 70:

			generateFirstCareerString();
			mLoadingProgress = 80;
			return;
		case 80:
			// Arrows for create character
			mCreatePlayerAttribArrows = new AnimPlayer[numAnimPlayers];

			for (int i = 0; i < numAnimPlayers; i++) {
				mCreatePlayerAttribArrows[i] = mAnimationManager
						.createAnimPlayer();

				if (((i % 2) == 0)) {
					mCreatePlayerAttribArrows[i].startAnim(ResourceManager.ANIM_HSELECT_ARROWS_LEFT_IDLE, true, true);
				} else {
					mCreatePlayerAttribArrows[i].startAnim(ResourceManager.ANIM_HSELECT_ARROWS_RIGHT_IDLE, true, true);
				}
			}
			mLoadingProgress = 90;
			return;
		case 90:
			// Arrows for selecting character

			mCharRingSelectArrows = new AnimPlayer[2];
			mCharRingSelectArrows[0] = mAnimationManager.createAnimPlayer();
			mCharRingSelectArrows[0].startAnim(ResourceManager.ANIM_HSELECT_ARROWS_LEFT_IDLE, true, true);
			mCharRingSelectArrows[1] = mAnimationManager.createAnimPlayer();
			mCharRingSelectArrows[1].startAnim(ResourceManager.ANIM_HSELECT_ARROWS_RIGHT_IDLE, true, true);
			mCanvas.mCustomActiveIndex = 0;
			mBoxerAnimLoaded = false;
			mTimeAfterResume = SystemClock.uptimeMillis();

			mState = -1;
			mLoadingProgress = 100;
			return;

		case 100:
			mLoadingComplete = true;
			System.gc();
			mLoadingProgress = 0;
			return;
		}
	}

	public void generateFirstCareerString() {

		if (mCanvas.mBoxerCreated) {

			int stringid = ResourceManager.STRING_SIGNCONTRACT;

			if (mCanvas.mCareerSignContractDone)
				stringid = ResourceManager.STRING_FIGHT;
			if (!mCanvas.mCareerTrainingDone)
				stringid = ResourceManager.STRING_TRAINING;

			if (stringid == ResourceManager.STRING_FIGHT) {
				determineDivisionValues();
				determineBoxersForSignContract();

				// Keep the opponent that was already signed
				for (int i = 0; i < mSignContractBoxers.length; i++) {
					if (mSignContractBoxers[i] == mCanvas.mOpponentBoxer) {
						mSignContractIndex = i;
					}
				}
				setupNextCareerFight();
			}

			if (mCanvas.mBoxerCreated) {
				mCurrentSkinID = mCanvas.mBoxerSkinID;
			}
			CAREER_CENTRAL_MENU_ITEMS[0] = stringid;
		}

	}

	public void pause() {

		if (mLoadingComplete) {

			// check if we are allowed to show the menu now
			boolean showPauseMenu = true;
			for (int i = 0; showPauseMenu && i < MENULESS_PAUSE_STATES.length; i++) {
				if (mState == MENULESS_PAUSE_STATES[i]) {
					showPauseMenu = false;
				}
			}
		}
	}

	public void needFullRefresh() {
		mNeedsFullScreenUpdate = true;
	}

	public void resume() {

		mNeedsFullScreenUpdate = true;
		mTimeAfterResume = SystemClock.uptimeMillis();
	}

	public synchronized void end() {
		System.gc();

		mCharRingSelectArrows[1] = null;

		mCharRingSelectArrows[0] = null;

		mCharRingSelectArrows = null;

		for (int i = 0; i < mCreatePlayerAttribArrows.length; i++) {
			mCreatePlayerAttribArrows[i] = null;
		}

		mCreatePlayerAttribArrows = null;

		mHighlightSquareShorts = null;

		mHighlightSquareGloves = null;

		mHighlightSquareSkin = null;

		mAnimationManager.freeAnim(ResourceManager.ANIM_HIGHLIGHT_SQUARE);
		mAnimationManager.freeAnim(ResourceManager.ANIM_ITEMSELECT_BAR);
		mAnimationManager.freeAnim(ResourceManager.ANIM_HSELECT_ARROWS_RIGHT_ACTIVE);
		mAnimationManager.freeAnim(ResourceManager.ANIM_HSELECT_ARROWS_RIGHT_IDLE);
		mAnimationManager.freeAnim(ResourceManager.ANIM_HSELECT_ARROWS_LEFT_ACTIVE);
		mAnimationManager.freeAnim(ResourceManager.ANIM_HSELECT_ARROWS_LEFT_IDLE);

		mCanvas.clearAnims();
		System.gc();
	}

	public void render(Graphics g) {

		switch (mState) {
		case CANVAS_STATE_EASPORTSLOGO:
			state_eaSportsLogo_render(g);
			break;
		case MENU_STATE_VERSUS:
			if (!mNeedsFullScreenUpdate)
				return;
			if (mVersusScreenDraws < 1)
				state_versus_render(g);
			break;
		case MENU_STATE_SELECTCHAR:
			state_selectChar_render(g);
			break;
		case MENU_STATE_SELECTRING:
			state_selectRing_render(g);
			break;
		case CAREER_STATE_CAREERCENTRAL:
			state_careerCentral_render(g);
			break;
		case CAREER_STATE_BOXERSTATS:
		case CAREER_STATE_CREATEATTRIB:
			state_createAttrib_render(g);
			break;

		case CAREER_STATE_STATSUPDATE:
			state_createAttrib_render(g);
			break;
		case CAREER_STATE_CAREERSTATS:
			if (mNeedsFullScreenUpdate)
				state_careerStats_render(g);
			break;
		case CAREER_STATE_CONFIRM_RETIRE:
			state_careerCentral_render(g);
			break;
		case CAREER_STATE_CONFIRMCHARACTER:
			state_createAttrib_render(g);
			break;
		case CAREER_STATE_SIGN_CONTRACT:
			state_signContract_render(g);

			break;
		case CAREER_STATE_RANKINGS:
			state_rankings_render(g);
			break;
		default:

			break;
		}
	}

	private void state_eaSportsLogo_render(Graphics g) {

        if(needPlayEASportSound)
        {	needPlayEASportSound = false;
            if(BoxingCanvas.mSoundOn)
            {
            	SoundMgr.PLAY(BoxingCanvas.SOUND_EASPORTS);
            }
        }
        
        if (!mNeedsFullScreenUpdate)
			return;
		mNeedsFullScreenUpdate = false;

		int CANVAS_W = mCanvas.getWidth();
		int CANVAS_H = mCanvas.getHeight();

		g.setColor(0xffffff);

		g.fillRect(0, 0, CANVAS_W, CANVAS_H);

		mAnimationManager.drawAnimFrame(g, ResourceManager.ANIM_EASPORTSLOGO,
				0, CANVAS_W >> 1, CANVAS_H >> 1, false, false);
	}

	private void state_versus_render(Graphics g) {
		if (mNeedsFullScreenUpdate) {
			mNeedsFullScreenUpdate = false;

			int CANVAS_WIDTH = mCanvas.getWidth();

			final int HCENTER = CANVAS_WIDTH >> 1;

			drawGenericBackground(g);

			mCanvas.drawString(g, ResourceManager.STRING_VERSUS_MATCHUP, mCanvas
					.getNormalFont(), HCENTER, 5,
					Graphics.TOP | Graphics.HCENTER);

			g.setColor(0x7CA6A8);

			g.drawRect(8, 15, 167, 17);

			g.drawRect(304, 255, 167, 17);

			g.setColor(0x0067B9);

			g.fillRect(8, 16, 168, 16);

			g.setColor(0xB90E00);

			g.fillRect(304, 256, 168, 16);

			String playerName, opponentName;
			if (mCanvas.isCareerMode()) {
				playerName = mCanvas.mCareerAttribName;
			} else {
				playerName = ResourceManager.boxerNames[mCurrentPlayerBoxerSelected][ResourceManager.BOXER_NAMES_SURNAME];
			}
			if (mCanvas.isCareerMode()) {
				opponentName = ResourceManager.boxerNames[mSignContractBoxers[mSignContractIndex]][1];
			} else {
				opponentName = ResourceManager.boxerNames[mCurrentOpponentBoxerSelected][ResourceManager.BOXER_NAMES_SURNAME];
			}
			mCanvas.fontGunplay.drawString(g, playerName, 11,
					NAME_POS_TOP, Graphics.TOP | Graphics.LEFT);

			mCanvas.fontGunplay.drawString(g, opponentName, 307, 259,
					Graphics.TOP | Graphics.LEFT);

			if (!mCanvas.isCareerMode()) {
				mAnimationManager
						.drawAnimFrame(g, BOXER_PORTRAITS[mCurrentPlayerBoxerSelected], 0, PORTRAIT_BOX_WIDTH - 58,
								33, false, false);

				mAnimationManager
						.drawAnimFrame(g, BOXER_PORTRAITS[mCurrentOpponentBoxerSelected], 0,
								442
										- mAnimationManager.getAnimFrameWidth(
												BOXER_PORTRAITS[mCurrentOpponentBoxerSelected], 0),
								255
										- mAnimationManager.getAnimFrameHeight(
												BOXER_PORTRAITS[mCurrentOpponentBoxerSelected], 0), false, true);
			} else {
				// draw the opponent portrait flipped horizontally
				int oldClipX = g.getClipX();
				int oldClipY = g.getClipY();
				int oldClipW = g.getClipWidth();
				int oldClipH = g.getClipHeight();

				g.setClip(39, 33, 97, 132);
				mAnimationManager.drawAnimFrame(g, ResourceManager.ANIM_BOXER00_CAREERGUY_PORTRAIT, 0, 39, 33,
						false, false);

				g.setClip(345, 123, PORTRAIT_BOX_WIDTH, 131);

				int opponentImageHeight = mAnimationManager
						.getAnimFrameHeight(
						BOXER_PORTRAITS[mSignContractBoxers[mSignContractIndex]], 0);

				if (opponentImageHeight == 132) {
					opponentImageHeight += 5;
				}
				mAnimationManager
						.drawAnimFrame(
								g,
								BOXER_PORTRAITS[mSignContractBoxers[mSignContractIndex]],
								0,
								442
										- mAnimationManager
												.getAnimFrameWidth(BOXER_PORTRAITS[mSignContractBoxers[mSignContractIndex]], 0),
								255 - opponentImageHeight + 5, false, true);
				g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
			}

			g.setColor(0x7CA6A8);

			g.drawRect(38, 32, 99, 134);
			g.drawRect(343, 121, 99, 134);

			// VS image
			mAnimationManager.drawAnimFrame(g, ResourceManager.ANIM_VS, 0, HCENTER, 144, false, false);
		}

		mVersusScreenDraws++;
	}

	private void state_selectChar_render(Graphics g) {
		final int sp = (mCanvas.getWidth() - PORTRAIT_BOX_WIDTH * 2) / 3;

		final int BK_BOX_PLAYER_X = sp;
		final int BK_BOX_OPPON_X = sp * 2 + PORTRAIT_BOX_WIDTH;
		if (mNeedsFullScreenUpdate) {

			mNeedsFullScreenUpdate = false;

			final int TEXT_PLAYER_X = BK_BOX_PLAYER_X + 2;
			final int TEXT_OPPON_X = BK_BOX_OPPON_X + 2;
			final int TEXT_PLAYERSTAT_X = BK_BOX_PLAYER_X
					+ PORTRAIT_BOX_WIDTH - 2;
			final int TEXT_OPPONSTAT_X = BK_BOX_OPPON_X
					+ PORTRAIT_BOX_WIDTH - 2;
			final int VS_X = mCanvas.getWidth() >> 1;

			final int[] OLD_CLIP = { g.getClipX(), g.getClipY(),
					g.getClipWidth(), g.getClipHeight() };

			MixedFont normalFont = mCanvas.getNormalFont();

			drawGenericBackground(g);

			g.setColor(0x000000);

			g.drawRect(BK_BOX_PLAYER_X, 30, PORTRAIT_BOX_WIDTH - 1,
					PORTRAIT_BOX_HEIGHT - 1);
			g.drawRect(BK_BOX_OPPON_X, 30, PORTRAIT_BOX_WIDTH - 1,
					PORTRAIT_BOX_HEIGHT - 1);

			// stats background
			g.fillRect(BK_BOX_PLAYER_X, 194, PORTRAIT_BOX_WIDTH, 77);
			g.fillRect(BK_BOX_OPPON_X, 194, PORTRAIT_BOX_WIDTH, 77);

			if (!mBoxerPortraitLoaded) {
				mAnimationManager.loadAnim(mCanvas.mResourceManager,
						BOXER_PORTRAITS[mCurrentPlayerBoxerSelected]);

				mBoxerPortraitLoaded = true;
			}

			try {
				g.setClip(BK_BOX_PLAYER_X + 1, 31, 95, 130);
				mAnimationManager.drawAnimFrame(g, BOXER_PORTRAITS[mCurrentPlayerBoxerSelected], 0,
						BK_BOX_PLAYER_X, 30, false, false);
			} catch (NullPointerException e) {
				mNeedsFullScreenUpdate = true;
				mBoxerPortraitLoaded = false;
			}

			if (!mBoxer2PortraitLoaded) {
				mAnimationManager.loadAnim(mCanvas.mResourceManager,
						BOXER_PORTRAITS[mCurrentOpponentBoxerSelected]);

				mBoxer2PortraitLoaded = true;
			}

			try {
				g.setClip(BK_BOX_OPPON_X + 1, 31, 95, 130);
				mAnimationManager.drawAnimFrame(g, BOXER_PORTRAITS[mCurrentOpponentBoxerSelected], 0,
						BK_BOX_OPPON_X, 30, false, false);
			} catch (NullPointerException e) {
				mNeedsFullScreenUpdate = true;
				mBoxer2PortraitLoaded = false;
			}

			g.setClip(OLD_CLIP[0], OLD_CLIP[1], OLD_CLIP[2], OLD_CLIP[3]);

			// Draw boxer names
			g.setColor(0xFF1400);
			g.drawRect(BK_BOX_PLAYER_X, 164, PORTRAIT_BOX_WIDTH - 1, 29);
			g.drawRect(BK_BOX_OPPON_X, 164, PORTRAIT_BOX_WIDTH - 1, 29);

			g.setColor(0x9F0002);

			g.fillRect(BK_BOX_PLAYER_X + 1, 165, PORTRAIT_BOX_WIDTH - 2, 28);
			g.fillRect(BK_BOX_OPPON_X + 1, 165, PORTRAIT_BOX_WIDTH - 2, 28);

			String[] boxerName = ResourceManager.boxerNames[mCurrentPlayerBoxerSelected];

			normalFont.drawString(g, boxerName[0], TEXT_PLAYER_X, 166,
					Graphics.LEFT | Graphics.TOP);
			normalFont.drawString(g, boxerName[1], TEXT_PLAYER_X, 181,
					Graphics.LEFT | Graphics.TOP);

			boxerName = ResourceManager.boxerNames[mCurrentOpponentBoxerSelected];

			normalFont.drawString(g, boxerName[0], TEXT_OPPON_X, 166,
					Graphics.LEFT | Graphics.TOP);
			normalFont.drawString(g, boxerName[1], TEXT_OPPON_X, 181,
					Graphics.LEFT | Graphics.TOP);

			mRenderStringBuffer.setLength(0);

			// index 0 is the chosen boxer and index 1 is the current opponent
			for (int p = 0; p < 2; p++) {
				// find the correct stats set
				final int[] BOXER_STATS = ResourceManager.boxerStats[((p == 0) ? (mCurrentPlayerBoxerSelected)
						: (mCurrentOpponentBoxerSelected))];

				// set the correct x position for the name
				final int TEXT_X = ((p == 0) ? (TEXT_PLAYER_X) : (TEXT_OPPON_X));

				// set the correct x for the stat value
				final int STAT_X = ((p == 0) ? (TEXT_PLAYERSTAT_X)
						: (TEXT_OPPONSTAT_X));

				for (int i = 0; i < BoxingCanvas.CAREER_STAT_STRINGS.length; i++) {

					// draw the stat text
					mCanvas.drawString(g, BoxingCanvas.CAREER_STAT_STRINGS[i],
							normalFont, TEXT_X,

							((i * 15) + 196), Graphics.LEFT | Graphics.TOP);

					// get the string representation for the correct value and
					// draw it; the first two stats are scaled down by about 1/10
					switch (i) {
					case BoxingCanvas.CAREER_STAT_STRENGTH:
						mRenderStringBuffer.append(BOXER_STATS[ResourceManager.BOXER_STATS_STRENGTH]);
						break;
					case BoxingCanvas.CAREER_STAT_STAMINA:
						mRenderStringBuffer.append((BOXER_STATS[ResourceManager.BOXER_STATS_STAMINA] * 410) >> 12);
						break;
					case BoxingCanvas.CAREER_STAT_HEALTH:
						mRenderStringBuffer.append((BOXER_STATS[ResourceManager.BOXER_STATS_HEALTH] * 410) >> 12);
						break;
					case BoxingCanvas.CAREER_STAT_RESILIENCE:
						mRenderStringBuffer.append(BOXER_STATS[ResourceManager.BOXER_STATS_RESILIENCE]);
						break;
					case BoxingCanvas.CAREER_STAT_SPEED:
						mRenderStringBuffer.append(BOXER_STATS[ResourceManager.BOXER_STATS_SPEED]);
						break;
					default:
						break;
					}
					normalFont.drawString(g, mRenderStringBuffer.toString(),
							STAT_X, ((i * 15) + 196), Graphics.RIGHT
									| Graphics.TOP);

					mRenderStringBuffer.setLength(0);
				}
			}

			int stringID = ResourceManager.STRING_SELECTPLAYER;
			
			int brightYellowBoxX = BK_BOX_PLAYER_X - 2;
			int darkYellowBoxX = BK_BOX_OPPON_X - 2;

			mCanvas.drawString(g, stringID, mCanvas.fontGunplay,
                    154, 8, Graphics.LEFT | Graphics.TOP);

			drawYellowBox(g, brightYellowBoxX, 28, 101, 136);
			drawYellowBox(g, brightYellowBoxX, 162, 101, 110 + 1);

			drawYellowBox(g, darkYellowBoxX, 28, 101, 136);
			drawYellowBox(g, darkYellowBoxX, 162, 101, 110 + 1);
			// VS image
			mAnimationManager.drawAnimFrame(g, ResourceManager.ANIM_VS, 0, VS_X, 82, false, false);
			
			mCanvas.registerArea(BoxingCanvas.T_LEFT, BK_BOX_PLAYER_X - 2, 28, 100, 244);
			mCanvas.registerArea(BoxingCanvas.T_RIGHT, BK_BOX_OPPON_X - 2, 28, 100, 244);
		}
	}

	private void state_selectRing_render(Graphics g) {
		if (!mNeedsFullScreenUpdate)
			return;
		mNeedsFullScreenUpdate = false;

		drawGenericBackground(g);

		mCanvas.drawString(g, ResourceManager.STRING_SELECTVENUE, mCanvas.fontGunplay, mCanvas.getWidth() >> 1, 17,
				Graphics.HCENTER | Graphics.TOP);

		if (!mArenaLoaded) {
			mAnimationManager.loadAnim(mCanvas.mResourceManager,
					ARENA_RENDERS_ANIMS[mCurrentArenaSelected]);

			mArenaLoaded = true;
		}

		mAnimationManager.drawAnimFrame(g,
				ARENA_RENDERS_ANIMS[mCurrentArenaSelected], 0,
				ARENA_RENDERS_LEFT, ARENA_RENDERS_TOP, false, false);

		g.setColor(0);
		g.drawRect(ARENA_RENDERS_LEFT, ARENA_RENDERS_TOP,
				ARENA_RENDERS_WIDTH - 1, ARENA_RENDERS_HEIGHT - 1);

		mCanvas.drawString(g, ARENA_NAMES[mCurrentArenaSelected], mCanvas.fontGunplay,
				mCanvas.getWidth() >> 1, 283, Graphics.HCENTER | Graphics.TOP);

		drawYellowBox(g, ARENA_RENDERS_LEFT - 3, ARENA_RENDERS_TOP - 3,
				ARENA_RENDERS_WIDTH + 6, ARENA_RENDERS_HEIGHT + 6);
		
		mCanvas.registerArea(BoxingCanvas.T_LEFT, ARENA_RENDERS_LEFT - 3, ARENA_RENDERS_TOP - 3,
				ARENA_RENDERS_WIDTH + 6, ARENA_RENDERS_HEIGHT + 6);

	}

	private void state_careerCentral_render(Graphics g) {

		mNeedsFullScreenUpdate = false;

		drawGenericBackground(g);

		mCanvas.drawString(g, ResourceManager.STRING_CAREERCENTRAL, mCanvas.fontGunplay,
                195, 17, Graphics.LEFT
						| Graphics.TOP);

		final int[] OLD_CLIP = { g.getClipX(), g.getClipY(), g.getClipWidth(),
				g.getClipHeight() };
		g.setClip(22, 46, PORTRAIT_BOX_WIDTH, 138);
		mAnimationManager.drawAnimFrame(g, ResourceManager.ANIM_BOXER00_CAREERGUY_PORTRAIT,
				0, 17, 46, false, false);
		g.setClip(OLD_CLIP[0], OLD_CLIP[1], OLD_CLIP[2], OLD_CLIP[3]);
		
		mAnimationManager.drawAnimFrame(g, ResourceManager.ANIM_CAREER_CENTRAL_PORTRAIT, 0,
				 10,
				 -16, false, false);
		
		// draw background horizontal bars
		g.setColor(0x453D60);
		g.drawLine(29, 43, 110, 43);
		g.drawLine(29, 184, 110, 184);

		g.setColor(0x2B253F);
		g.drawLine(29, 44, 110, 44);

		g.drawLine(29, 185, 110, 185);

		g.setColor(0x1B1828);
		g.drawLine(29, 45, 110, 45);

		g.drawLine(29, 186, 110, 186);

		g.setColor(0x7CA6A8);
		g.drawRect(20, 215, 105, 39);
		g.setColor(0x000000);
		g.fillRect(21, 216, 104, 38);

		mRenderStringBuffer.setLength(0);
		mRenderStringBuffer.append(mCanvas.getString(ResourceManager.STRING_CASHDOLLAR)).append(
				mCanvas.mCareerMoney);
		mCanvas.getNormalFont().drawString(g,
				mRenderStringBuffer.toString(), 24,
				241, Graphics.TOP | Graphics.LEFT);
		
		mRenderStringBuffer.setLength(0);
		
		mCanvas.drawString(g, mCareerTitleStrID, mCanvas
				.getNormalFont(), 24, 219, Graphics.TOP | Graphics.LEFT);
		
		
		mCanvas.getNormalFont().drawString(
				g,
				mCanvas.getString(ResourceManager.STRING_CAREER_RANK)+" "+(mCanvas.mCareerRank - mCareerDivisionMin),
				24,
				230,
				Graphics.TOP | Graphics.LEFT);

		mCanvas.drawBrownNameBox(g, 20, 189, 106, 23, 4, 4);

		mCanvas.fontGunplay.drawString(g, mCanvas.mCareerAttribName, 20
				+ 106 / 2, 195, Graphics.TOP | Graphics.HCENTER);


		// Draw menu items, highlighted when their touch area is active
		for (int menui = 0; menui < CAREER_CENTRAL_MENU_ITEMS.length; menui++) {
			if (CAREER_CENTRAL_MENU_ITEMS[menui] >= 0) {
				mCanvas.drawString(g, CAREER_CENTRAL_MENU_ITEMS[menui],
						BoxingCanvas.touchAreas[(menui + BoxingCanvas.T_MENU_ITEM_0) * BoxingCanvas.TOUCH_MAX + BoxingCanvas.TOUCH_P] == 1?mCanvas.getBigYellowFont():mCanvas.getBigFont(), i_itemsCurrentX[menui], menui * 40 + 43,
						Graphics.LEFT | Graphics.TOP);
				
				mCanvas.registerArea(BoxingCanvas.T_MENU_ITEM_0 + menui, (i_itemsCurrentX[menui] - 10), (menui * 40+43 - 5), 200, 36);
			}
		}
		
		
		
		if(mState == CAREER_STATE_CONFIRM_RETIRE) {
			mCanvas.renderOptionBox(g, '\u0001', 120, 160, (int[]) null, 0, 164, false);
		}
		
	}

	private void state_createAttrib_render(Graphics g) {

		final int STATS_SLIDER_HEIGHT = mAnimationManager.getAnimFrameHeight(
				ResourceManager.ANIM_SLIDER, 0);

		final int STATS_SLIDER_WIDTH = mAnimationManager.getAnimFrameWidth(
                ResourceManager.ANIM_SLIDER, 0);
		final int STATS_ITEM_YOFFSET = STATS_SLIDER_HEIGHT + 4;

		final int STATS_BOX_H = STATS_ITEM_YOFFSET
				* 5 + 4;

		final int STATS_TEXT_SHIFT_Y = (STATS_ITEM_YOFFSET
				- 26 >> 1);
		final int STATS_SLIDER_SHIFT_Y = ((STATS_ITEM_YOFFSET - 16 >> 1) - 2);

        if (mNeedsFullScreenUpdate) {
			g.setClip(0,0,mCanvas.getWidth(), mCanvas.getHeight());

			mNeedsFullScreenUpdate = false;

			drawGenericBackground(g);

			int whichString = -1;

			switch (mState) {
			case CAREER_STATE_CREATEATTRIB:
				whichString = ResourceManager.STRING_ADJUSTRATINGS;
				break;
			case CAREER_STATE_CONFIRMCHARACTER:
			case CAREER_STATE_STATSUPDATE:
				whichString = ResourceManager.STRING_ADJUSTRATINGS;
				break;
			case CAREER_STATE_BOXERSTATS:
				whichString = ResourceManager.STRING_BOXERSTATS;
				break;
			}

			
			
			mCanvas.drawString(g, whichString, mCanvas
					.fontGunplay, 195,				
					MENU_TITLE_Y>>1,Graphics.LEFT | Graphics.TOP);
			
			
			
			mAnimationManager.drawAnimFrame(g, ResourceManager.ANIM_BOXER00_CAREERGUY_PORTRAIT, 0,
					TITLE_POS_LEFT + 10,
					MENU_TITLE_Y+23, false, false);
			
			g.setColor(0x7CA6A8);
			
			g.drawRect(12, 40, 98, 139);
			g.setColor(0x000000);
			g.drawRect(13, 41, 96, 137);
			int statsTextTop = 40;
			int statsBoxWidth = 160;
			

			switch (mState) {
			case CAREER_STATE_CREATEATTRIB:
			case CAREER_STATE_CONFIRMCHARACTER:
			case CAREER_STATE_STATSUPDATE:
				// Draw points available box
				g.setColor(0x7CA6A8);
				g.drawRect(135, 40, 330, 36);

				mCanvas.drawString(g, ResourceManager.STRING_CAREER_AVAILABLE_POINTS, mCanvas.getBigFont(), 135 + 10,
						47, Graphics.TOP | Graphics.LEFT);

				mRenderStringBuffer.setLength(0);
				mRenderStringBuffer.append(mCreatePlayerAvailablePoints);
				mCanvas.getBigFont().drawString(g,
						mRenderStringBuffer.toString(), 455, 47,
						Graphics.TOP | Graphics.RIGHT);

				mRenderStringBuffer.setLength(0);
				statsTextTop = 40 + 36 + 15;
				statsBoxWidth = 330;
				break;
			}

			// the first two stats are scaled down by about 1/10
			int[] statsValues = new int[5];
			statsValues[ResourceManager.BOXER_STATS_HEALTH] = (((mCreatePlayerStats[ResourceManager.BOXER_STATS_HEALTH] ) * 410) >> 12);
			statsValues[ResourceManager.BOXER_STATS_STAMINA] = ((mCreatePlayerStats[ResourceManager.BOXER_STATS_STAMINA] * 410) >> 12);
			statsValues[ResourceManager.BOXER_STATS_STRENGTH] = mCreatePlayerStats[ResourceManager.BOXER_STATS_STRENGTH];
			statsValues[ResourceManager.BOXER_STATS_SPEED] = mCreatePlayerStats[ResourceManager.BOXER_STATS_SPEED];
			statsValues[ResourceManager.BOXER_STATS_RESILIENCE] = mCreatePlayerStats[ResourceManager.BOXER_STATS_RESILIENCE];
			
			int[] careerStatsValues = new int[5];
			careerStatsValues[ResourceManager.BOXER_STATS_HEALTH] = ((mCanvas.mCareerStats[ResourceManager.BOXER_STATS_HEALTH] * 410) >> 12);
			careerStatsValues[ResourceManager.BOXER_STATS_STAMINA] = ((mCanvas.mCareerStats[ResourceManager.BOXER_STATS_STAMINA] * 410) >> 12);
			careerStatsValues[ResourceManager.BOXER_STATS_STRENGTH] = mCanvas.mCareerStats[ResourceManager.BOXER_STATS_STRENGTH];
			careerStatsValues[ResourceManager.BOXER_STATS_SPEED] = mCanvas.mCareerStats[ResourceManager.BOXER_STATS_SPEED];
			careerStatsValues[ResourceManager.BOXER_STATS_RESILIENCE] = mCanvas.mCareerStats[ResourceManager.BOXER_STATS_RESILIENCE];

			
			g.setColor(0x7CA6A8);
			g.drawRect(135, statsTextTop,
					statsBoxWidth, STATS_BOX_H);

			// Draw stat values
			for (int i = 0; i < 5; i++) {
				int TEXT_YPos = statsTextTop + 4 + i
						* STATS_ITEM_YOFFSET;
				mCanvas.drawString(g, BOX_STAT_TEXT[i],
						mCanvas.getBigFont(), 145,
						TEXT_YPos + STATS_TEXT_SHIFT_Y, Graphics.LEFT
								| Graphics.TOP);

				mRenderStringBuffer.setLength(0);

				switch (mState) {
				case CAREER_STATE_CREATEATTRIB:
				case CAREER_STATE_CONFIRMCHARACTER:
				case CAREER_STATE_STATSUPDATE:
					g.setColor(0);
					g.fillRect(241 + 5, TEXT_YPos + STATS_SLIDER_SHIFT_Y + 1, 150 - 2,
							16 - 2);
					g.setColor(0x7CA6A8);
                    g.drawRect(241 + 4, TEXT_YPos + STATS_SLIDER_SHIFT_Y, 150, 16);

					mRenderStringBuffer.append(statsValues[i]).append(
									mCanvas.getString(ResourceManager.STRING_FIGHTSTAT_PERCENT));
					
					// slider position proportional to the stat value
                    final int pos = (150 - STATS_SLIDER_WIDTH - 2)
                            * statsValues[i] / 100;

                    mAnimationManager.drawAnimFrame(g,
                    		ResourceManager.ANIM_SLIDER, 0, pos + 241 + 4 + 1,
                            TEXT_YPos, false, false);
                    
                    mCanvas.registerArea(BoxingCanvas.T_MENU_ITEM_0 + i, 235, TEXT_YPos, 160, STATS_SLIDER_HEIGHT);
					break;
				default:
				
					mRenderStringBuffer
							.append(careerStatsValues[i])
							.append(mCanvas.getString(ResourceManager.STRING_FIGHTSTAT_PERCENT));
					break;

				}

				mCanvas.getBigFont().drawString(g,
						mRenderStringBuffer.toString(), statsBoxWidth + 135- 10,
						TEXT_YPos + STATS_TEXT_SHIFT_Y, Graphics.RIGHT
								| Graphics.TOP);
				mRenderStringBuffer.setLength(0);
			}
			
			if(mState == CAREER_STATE_CONFIRMCHARACTER) {
				mCanvas.renderOptionBox(g, '\u0001', 120, 28, (int[]) null, 0, 51, false);
			}
			
			// Draw softkeys
			mCanvas.renderSoftkeys(g);
		}
	}

	public void drawRedShadowLine(Graphics g, int x, int y, int width) {
		g.setColor(0x000000);
		g.drawLine(x + 1, y + 1, x + width - 2, y + 1);
		g.setColor(0x7CA6A8);
		g.drawLine(x, y, x + width - 1, y);
	}

	public void drawYellowBox(Graphics g, int x, int y, int width, int height) {
		g.setColor(0x7CA6A8);

		g.drawRect(x + 1, y + 1, width - 3, height - 3);

		g.setColor(0x708A8C);

		g.drawRect(x, y, width - 1, height - 1);
	}

	private void state_careerStats_render(Graphics g) {
		if (!mNeedsFullScreenUpdate)
			return;

		mNeedsFullScreenUpdate = false;

		drawGenericBackground(g);

		mCanvas.drawFightStatsTable(g, 127, 46);
		mAnimationManager.drawAnimFrame(g,
				ResourceManager.ANIM_FG_FIGHTSTATS, 0, 60, 0, false, false);
		
		mCanvas.drawString(g, ResourceManager.STRING_FIGHTSTATS, mCanvas.fontGunplay, 60+ 170, 27, Graphics.HCENTER | Graphics.TOP);

		mCanvas.drawString(g, ResourceManager.STRING_FIGHTSTAT_L, mCanvas.getNormalFont(),
				243, 55, Graphics.HCENTER
						| Graphics.TOP);
		mCanvas.drawString(g, ResourceManager.STRING_FIGHTSTAT_T, mCanvas.getNormalFont(),
				276, 55, Graphics.HCENTER
						| Graphics.TOP);
		
		mCanvas.drawString(g, ResourceManager.STRING_FIGHTSTAT_TOT, mCanvas
				.getNormalFont(), 324, 55, Graphics.RIGHT
				| Graphics.TOP);
		
		int texty = 0;
		
		mRenderStringBuffer.setLength(0);
		
		for (int i = 0; i < 6; i++) {
			texty = i * 14 + 69;

			mCanvas.drawString(g, PUNCH_NAMES[i],
					mCanvas.getNormalFont(), 141, texty,
					Graphics.LEFT | Graphics.TOP);

			mRenderStringBuffer.setLength(0);
			mRenderStringBuffer.append(getCareerStatistic(i, Boxer.STAT_PUNCHTYPE_LANDED));
			
			mCanvas.getNormalFont().drawString(g, mRenderStringBuffer.toString(), 243,
			texty,  Graphics.HCENTER
			| Graphics.TOP);

			mRenderStringBuffer.setLength(0);
			mRenderStringBuffer.append(getCareerStatistic(i, Boxer.STAT_PUNCHTYPE_THROWN));

			mCanvas.getNormalFont().drawString(g, mRenderStringBuffer.toString(), 276,
			texty,  Graphics.HCENTER
			| Graphics.TOP);

			mRenderStringBuffer.setLength(0);
			mRenderStringBuffer.append(getCareerStatistic(i, Boxer.STAT_PUNCHTYPE_PERCENTLANDED))
					.append(mCanvas.getString(ResourceManager.STRING_FIGHTSTAT_PERCENT));

			mCanvas.getNormalFont().drawString(g, mRenderStringBuffer.toString(), 324,
					texty, Graphics.RIGHT | Graphics.TOP);
		}
		
		g.setColor(0x7CA6A8);

		g.fillRect(135, 153, 210, 2);
		g.fillRect(135, 203, 210, 2);

		texty = 159;
		
		mCanvas.drawString(g, ResourceManager.STRING_CAREER_WONBYKO, mCanvas
				.getNormalFont(), 141, texty,
				Graphics.LEFT | Graphics.TOP);

		mRenderStringBuffer.setLength(0);
		mRenderStringBuffer.append(mCanvas.mWonByKnockout);
		
		mCanvas.getNormalFont().drawString(g,mRenderStringBuffer.toString(), 324,
				texty, Graphics.RIGHT | Graphics.TOP);

		texty += 14;

		mCanvas.drawString(g, ResourceManager.STRING_CAREER_WONBYDECISION, mCanvas
				.getNormalFont(), 141, texty,
				Graphics.LEFT | Graphics.TOP);

		mRenderStringBuffer.setLength(0);
		mRenderStringBuffer.append(mCanvas.mWonByDecision);
		
		mCanvas.getNormalFont().drawString(g,mRenderStringBuffer.toString(), 324,
				texty, Graphics.RIGHT | Graphics.TOP);

		texty += 14;

		mCanvas.drawString(g, ResourceManager.STRING_CAREER_EARNING, mCanvas
				.getNormalFont(), 141, texty,
				Graphics.LEFT | Graphics.TOP);

		mRenderStringBuffer.setLength(0);

		mRenderStringBuffer.append(mCanvas.getString(ResourceManager.STRING_SYMBOL_DOLLAR))
				.append(mCanvas.mCareerMoney);

		mCanvas.getNormalFont().drawString(g,mRenderStringBuffer.toString(), 324,
				texty, Graphics.RIGHT | Graphics.TOP);
		mRenderStringBuffer.setLength(0);
		
		mRenderStringBuffer.append(mCanvas.getString(ResourceManager.STRING_FIGHTSTAT_WON)).append(
				mCanvas.mCareerWins);
		
		mCanvas.fontGunplay.drawString(g, mRenderStringBuffer.toString(), 141, 209, Graphics.LEFT |
				Graphics.TOP);
		
		mRenderStringBuffer.setLength(0);

		mRenderStringBuffer.append(mCanvas.getString(ResourceManager.STRING_FIGHTSTAT_LOST)).append(
				mCanvas.mCareerLosses);
		
		mCanvas.fontGunplay.drawString(g, mRenderStringBuffer.toString(),324, 209, Graphics.RIGHT |
				Graphics.TOP);
		
		mRenderStringBuffer.setLength(0);
	}

	private void state_signContract_render(Graphics g) {
		mNeedsFullScreenUpdate = false;

		drawGenericBackground(g);

		mCanvas.drawString(g, ResourceManager.STRING_SIGNCONTRACT, mCanvas.fontGunplay, 195, 17,
				Graphics.LEFT | Graphics.TOP);

		mRenderStringBuffer.setLength(0);
		mRenderStringBuffer.append(mSignContractIndex + 1)
				.append(mCanvas.getString(ResourceManager.STRING_SIGNCONTRACT_M_OF_N))
				.append(mSignContractBoxers.length);
		mCanvas.getBigFont().drawString(g, mRenderStringBuffer.toString(),
				50, 147, Graphics.HCENTER | Graphics.TOP);

		int oldClipX = g.getClipX();
		int oldClipY = g.getClipY();
		int oldClipW = g.getClipWidth();
		int oldClipH = g.getClipHeight();

		if (!mBoxerPortraitLoaded) {
			String smallPortraitName = null;
			if (mSignContractBoxers[mSignContractIndex] > 9) {
				loadOpponentAnim(false);
			} else {
				int portraitAnim = BOXER_PORTRAITS[mSignContractBoxers[mSignContractIndex]];
				mAnimationManager.loadAnim(mCanvas.mResourceManager, portraitAnim);

				// use the small portrait image when one exists
				switch (portraitAnim) {
				case ResourceManager.ANIM_BOXER01_GATTI_PORTRAIT:
					smallPortraitName = "boxer01_gatti_portrait_sm.png";
					break;
				case ResourceManager.ANIM_BOXER02_HOPKINS_PORTRAIT:
					smallPortraitName = "boxer02_hopkins_portrait_sm.png";
					break;
				case ResourceManager.ANIM_BOXER04_DELAHOYA_PORTRAIT:
					smallPortraitName = "boxer04_delahoya_portrait_sm.png";
					break;
				case ResourceManager.ANIM_BOXER05_JONES_PORTRAIT:
					smallPortraitName = "boxer05_jones_portrait_sm.png";
					break;
				case ResourceManager.ANIM_BOXER07_HATTON_PORTRAIT:
					smallPortraitName = "boxer07_hatton_portrait_sm.png";
					break;
				case ResourceManager.ANIM_BOXER08_TONEY_PORTRAIT:
					smallPortraitName = "boxer08_toney_portrait_sm.png";
					break;
				case ResourceManager.ANIM_BOXER09_BARRERA_PORTRAIT:
					smallPortraitName = "boxer09_barrera_portrait_sm.png";
					break;
				case ResourceManager.ANIM_BOXER10_PACQUIAO_PORTRAIT:
					smallPortraitName = "boxer10_pacquiao_portrait_sm.png";
					break;
				case ResourceManager.ANIM_BOXER11_WINKY_PORTRAIT:
					smallPortraitName = "boxer11_winky_portrait_sm.png";
					break;
				case ResourceManager.ANIM_BOXER12_WARD_PORTRAIT:
					smallPortraitName = "boxer12_ward_portrait_sm.png";
					break;
				default:
					break;
				}
			}

			smallPortrait = null;
			if (smallPortraitName != null) {
				try {
					smallPortrait = Image.createImage(smallPortraitName);
				} catch (Exception e) {
				}
			}
			mBoxerPortraitLoaded = true;
		}

		try {
			mCanvas.registerArea(BoxingCanvas.T_RIGHT, 15, 36, 70, 100);

			// blinking frame around the portrait
			if ((SystemClock.uptimeMillis() / 1000L & 1L) != 0L) {
				g.setColor(0x303030);
				g.drawRect(12, 33, 75, 105);
				g.setColor(0x707070);
				g.drawRect(13, 34, 73, 103);
				g.setColor(0xA0A0A0);
				g.drawRect(14, 35, 71, 101);
			} else {
				g.setColor(0x303000);
				g.drawRect(12, 33, 75, 105);
				g.setColor(0x707000);
				g.drawRect(13, 34, 73, 103);
				g.setColor(0xFFFF00);
				g.drawRect(14, 35, 71, 101);
			}

			g.setColor(0xFFFFFF);
			g.fillRect(15, 36, 70, 100);

			if (mCanvas.mCareerRank - mCareerDivisionMin == 2
					&& mSignContractBoxers[mSignContractIndex] == mCareerDivisionMin) {
				mCanvas.fontSmall.drawString(g, mCanvas.getString(ResourceManager.STRING_CAREER_TITLEFIGHT), 53, 130,
						Graphics.HCENTER | Graphics.TOP);
			} else {
				mCanvas.fontSmall.drawString(g, mCanvas.getString(ResourceManager.STRING_CAREER_RANK) + " "
						+ (mSignContractBoxers[mSignContractIndex] - mCareerDivisionMin + 1),
						53, 130, Graphics.HCENTER | Graphics.TOP);
			}

			g.setClip(17, 38, 66, 90);
			if (smallPortrait == null) {
				mAnimationManager.drawAnimFrame(g,
						BOXER_PORTRAITS[mSignContractBoxers[mSignContractIndex]], 0,
						11, 37, false, false);
			} else {
				g.drawImage(smallPortrait, 11, 37, Graphics.LEFT | Graphics.TOP);
			}
		} catch (NullPointerException e) {
			mNeedsFullScreenUpdate = true;
			mBoxerPortraitLoaded = false;
		}

		g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);

		int boxerIndex = mSignContractBoxers[mSignContractIndex];

		int[] tempStats = new int[ResourceManager.boxerStats[0].length];
		System.arraycopy(ResourceManager.boxerStats[boxerIndex], 0, tempStats, 0,
				tempStats.length);
		tempStats[ResourceManager.BOXER_STATS_STAMINA] = (tempStats[ResourceManager.BOXER_STATS_STAMINA] * 410) >> 12;
		tempStats[ResourceManager.BOXER_STATS_HEALTH] = (tempStats[ResourceManager.BOXER_STATS_HEALTH] * 410) >> 12;

		// opponents in the top divisions are stronger
		if (mCanvas.mCareerDivision == BoxingCanvas.CAREER_RANKING_POUNDFORPOUND || mCanvas.mCareerDivision == BoxingCanvas.CAREER_RANKING_FREEPLAY) {
			for (int i = tempStats.length - 1; i >= 0; i--) {
				tempStats[i] += 10;
				if (tempStats[i] > 100) {
					tempStats[i] = 100;
				}
			}
		}

		mCanvas.getBigFont().drawString(g,
				ResourceManager.boxerNames[boxerIndex][ResourceManager.BOXER_NAMES_FIRSTNAME], 92, 36,
				Graphics.LEFT | Graphics.TOP);
		mCanvas.getBigFont().drawString(g,
				ResourceManager.boxerNames[boxerIndex][ResourceManager.BOXER_NAMES_SURNAME], 92, 62,
				Graphics.LEFT | Graphics.TOP);

		String[] statsStrings = new String[5];
		for (int i = 0; i < statsStrings.length; i++) {
			mRenderStringBuffer.setLength(0);
			statsStrings[i] = mRenderStringBuffer.append(tempStats[i])
					.append(mCanvas.getString(ResourceManager.STRING_FIGHTSTAT_PERCENT)).toString();
		}

		for (int i = 0; i < statsStrings.length; i++) {
			int boxerStatsY = i * 24 + 36;
			mCanvas.drawString(g, BOX_STAT_TEXT[i], mCanvas.getBigFont(), 220,
					boxerStatsY, Graphics.LEFT | Graphics.TOP);
			mCanvas.getBigFont().drawString(g, statsStrings[i], 370,
					boxerStatsY, Graphics.RIGHT | Graphics.TOP);
		}

		int fightInfoY = 170;
		drawYellowBox(g, 92, fightInfoY - 8, 320, 84);

		int arenaID = boxerIndex % 5;
		mRenderStringBuffer.setLength(0);
		mRenderStringBuffer.append(mCanvas.getString(ResourceManager.STRING_SIGNCONTRACT_VENUE)).append(
				mCanvas.getString(ARENA_NAMES[arenaID]));
		mCanvas.getBigFont().drawString(g, mRenderStringBuffer.toString(), 98,
				fightInfoY, Graphics.LEFT | Graphics.TOP);

		fightInfoY += 24;
		mRenderStringBuffer.setLength(0);
		mRenderStringBuffer.append(mCanvas.getString(ResourceManager.STRING_SIGNCONTRACT_ROUNDS)).append(
				mCanvas.getNumRoundsPerFight());
		mCanvas.getBigFont().drawString(g, mRenderStringBuffer.toString(), 98,
				fightInfoY, Graphics.LEFT | Graphics.TOP);

		fightInfoY += 24;
		mRenderStringBuffer.setLength(0);
		mRenderStringBuffer.append(mCanvas.getString(ResourceManager.STRING_SIGNCONTRACT_PRIZE)).append(
				getPrizeMoney(mSignContractBoxers[mSignContractIndex]));
		mCanvas.getBigFont().drawString(g, mRenderStringBuffer.toString(), 98,
				fightInfoY, Graphics.LEFT | Graphics.TOP);
		mRenderStringBuffer.setLength(0);
	}

	private void state_rankings_render(Graphics g) {
		if (!mNeedsFullScreenUpdate)
			return;

		mNeedsFullScreenUpdate = false;

		MixedFont normalFont = mCanvas.getNormalFont();

		drawGenericBackground(g);

		mCanvas.drawString(g, ResourceManager.STRING_CAREER_RANKINGS, mCanvas.fontGunplay, mCanvas.getWidth() / 2, 17,
                Graphics.HCENTER | Graphics.TOP);
		
		mCanvas.drawString(g, mCareerDivisionStrID, normalFont, mCanvas.getWidth() / 2, 31,
                Graphics.HCENTER | Graphics.TOP);

		int playerRank = mCanvas.mCareerRank;

		final int BOX_WIDTH = mCanvas.getWidth() - 20;

		final int LIST_CENTER = (BOX_WIDTH >> 1) + 10;

		final int LIST_RIGHT = LIST_CENTER + 20;

		g.setColor(0x2D2018);

		g.fillRect(10, 70, BOX_WIDTH, 168);

		// alternating row stripes
		g.setColor(0);
		for (int i = 0; i < 6; i++) {
			g.fillRect(10, 70 + 14 + i * 2 * 14, BOX_WIDTH, 14);
		}

		g.setColor(0x7CA6A8);
		g.drawRect(10, 70, BOX_WIDTH, 168);

		int textX = 30;
		int textY = 70 + 3;

		g.drawLine(textX, 70, textX, 237);
		g.drawLine(LIST_CENTER, 70, LIST_CENTER, 237);
		g.drawLine(LIST_RIGHT, 70, LIST_RIGHT, 237);

		String[] rankedNames = new String[mCareerNumBoxers + 1];

		// insert the player into the division ranking
		for (int i = 0; i < rankedNames.length; i++) {
			if (i + 1 < playerRank - mCareerDivisionMin) {
				rankedNames[i] = ResourceManager.boxerNames[mCareerDivisionMin + i][ResourceManager.BOXER_NAMES_SURNAME];
			} else if (i + 1 == playerRank - mCareerDivisionMin) {
				rankedNames[i] = mCanvas.mCareerAttribName;
			} else {
				rankedNames[i] = ResourceManager.boxerNames[i - 1 + mCareerDivisionMin][ResourceManager.BOXER_NAMES_SURNAME];
			}
		}

		final int rowCount = (24 < rankedNames.length) ? 24
				: rankedNames.length;

		for (int i = 0; i < rowCount; i++) {
			normalFont.drawString(g, Integer.toString(i + 1), textX - 2,
					textY, Graphics.TOP | Graphics.RIGHT);
			normalFont.drawString(g, rankedNames[i], textX + 4, textY,
					Graphics.LEFT | Graphics.TOP);
			

			textY += 14;

			// second column after 12 rows
			if (i == 12 - 1) {
				textX = LIST_RIGHT;
				textY = 70 + 3;
			}
		}

	}

	// ----- stateTransition()----- //
	public void stateTransition(int newState) {
		mCanvas.clearTouchAreas();

		System.out.println("SM. stateTransition(" + newState + "). old state = "
				+ mState);

		switch (newState) {
		case CAREER_STATE_BOXERSTATS:
			state_createAttrib_stateTransition_load();
			state_boxerStats_stateTransition();
			break;
		case CAREER_STATE_CONFIRMCHARACTER:
			state_confirmCharacter_stateTransition();
			break;
        case CAREER_STATE_CONFIRM_RETIRE:
			state_confirmRetire_stateTransition();
			break;
		case CANVAS_STATE_EASPORTSLOGO:
			state_eaSportsLogo_stateTransition_load();
			state_eaSportsLogo_stateTransition();
			break;
		case MENU_STATE_SELECTCHAR:
			state_selectChar_stateTransition_load();
			state_selectChar_stateTransition(newState);
			break;
		case MENU_STATE_SELECTRING:
			state_selectRing_stateTransition();
			break;
		case MENU_STATE_VERSUS:
			state_versus_stateTransition_load();
			state_versus_stateTransition(newState);
			break;
		case MENU_STATE_CHANGE_SCENE:
		case CAREER_STATE_CHANGE_SCENE:
			state_changeScene_stateTransition();
			return;

		case CAREER_STATE_CREATEATTRIB:
			state_createAttrib_stateTransition_load();
			state_createAttrib_stateTransition();
			break;
		case CAREER_STATE_CAREERCENTRAL:
			if (!mCanvas.mBoxerCreated) {
				if (mState == CAREER_STATE_CREATEATTRIB) {
					mCanvas.displayMenu();
					return;
				}
				stateTransition(CAREER_STATE_CREATEATTRIB);
				return;
			}
			state_careerCentral_stateTransition_load();
			state_careerCentral_stateTransition();
			break;
		case CAREER_STATE_CAREERSTATS:
			state_careerStats_stateTransition_load();
			state_careerStats_stateTransition();
			break;
		case CAREER_STATE_SIGN_CONTRACT:
			state_signContract_stateTransition();
			break;
		case CAREER_STATE_RANKINGS:
			state_rankings_stateTransition();
			break;
		case CAREER_STATE_STATSUPDATE:
			state_createAttrib_stateTransition_load();
			state_statsUpdate_stateTransition();
			break;
		}

		mState = newState;
		mStateTime = 0;
		mNeedsFullScreenUpdate = true;

		mCanvas.clearKeysPressedDown();
		mCanvas.clearCommandKeys();
	}

	private void state_careerCentral_stateTransition_load() {
		mAnimationManager.loadAnim(mCanvas.mResourceManager, ResourceManager.ANIM_BG_GENERIC);
		mAnimationManager.loadAnim(mCanvas.mResourceManager, ResourceManager.ANIM_CAREER_CENTRAL_PORTRAIT);

		loadBoxerAnim();

		// menu items start off screen and slide in
		for (int i = 0; i < i_itemsCurrentX.length; i++)
			i_itemsCurrentX[i] = mCanvas.getWidth() + i * 100;
	}

	private void state_eaSportsLogo_stateTransition_load() {
        mAnimationManager.loadAnim(mCanvas.mResourceManager, ResourceManager.ANIM_EASPORTSLOGO);
	}

	private void state_pressStart_stateTransition_load() {
	}

	private void state_selectChar_stateTransition_load() {
		mAnimationManager.loadAnim(mCanvas.mResourceManager, ResourceManager.ANIM_VS);
		mAnimationManager.loadAnim(mCanvas.mResourceManager, ResourceManager.ANIM_BG_GENERIC);
	}

	private void state_versus_stateTransition_load() {
		mAnimationManager.loadAnim(mCanvas.mResourceManager, ResourceManager.ANIM_BG_GENERIC);
		mAnimationManager.loadAnim(mCanvas.mResourceManager, ResourceManager.ANIM_VS);
		int opponentSkinID;

		if (mCanvas.isCareerMode()) {
			loadBoxerAnim();
			opponentSkinID = mSignContractBoxers[mSignContractIndex];
			setupNextCareerFight();
		} else {
			freeBoxerAnim();
			mAnimationManager.loadAnim(mCanvas.mResourceManager,BOXER_PORTRAITS[mCurrentPlayerBoxerSelected]);
			opponentSkinID = mCurrentOpponentBoxerSelected;

			setupInstantFight(mCurrentPlayerBoxerSelected,
					mCurrentOpponentBoxerSelected, mCurrentArenaSelected);
		}

		if (opponentSkinID > 9) {
			loadOpponentAnim(true);
		} else {
			mAnimationManager.setUseImageBank2(true);
			mAnimationManager.loadAnim(mCanvas.mResourceManager,BOXER_PORTRAITS[opponentSkinID]);
		}
	}

	private void state_createAttrib_stateTransition_load() {
		loadBoxerAnim();
		mAnimationManager.loadAnim(mCanvas.mResourceManager, ResourceManager.ANIM_BG_GENERIC);
		mAnimationManager.loadAnim(mCanvas.mResourceManager, ResourceManager.ANIM_SLIDER);
	}

	private void state_careerStats_stateTransition_load() {
		mAnimationManager.loadAnim(mCanvas.mResourceManager, ResourceManager.ANIM_FG_FIGHTSTATS);
	}

	private void state_changeScene_stateTransition() {
		mCanvas.mLoadBoxTop = BoxingCanvas.LOAD_BOX_FIGHT_Y;

		if (mNextSceneState != -1) {
			mCanvas.changeScene(mNextScene, mNextSceneState);
			mNextSceneState = -1;
		} else {
			mCanvas.changeScene(mNextScene);
		}

	}

	private void state_statsUpdate_stateTransition() {
		mCreatePlayerSkillSelected = -1;
		mCreatePlayerAvailablePoints = STATSUPDATE_MAX_POINTS;

		// current career stats are the lower bound
		for (int i = 0; i < mCreatePlayerStats.length; i++) {
            mCreatePlayerStatsMin[i] = mCanvas.mCareerStats[i];
			mCreatePlayerStats[i] = mCreatePlayerStatsMin[i];
		}
		mCanvas.setSoftKeys(BoxingCanvas.COMMANDBACK, -1);
	}

	private void state_eaSportsLogo_stateTransition() {
	}

	private void state_pressStart_stateTransition() {
	}

	private void state_selectChar_stateTransition(int newState) {
		mCanvas.setQuickFightMode();

		if (mState != MENU_STATE_SELECTCHAR) {
			mBoxerPortraitLoaded = false;
			mBoxer2PortraitLoaded = false;
		}

		if (newState == MENU_STATE_SELECTCHAR) {
			mCanvas.setSoftKeys(BoxingCanvas.COMMANDBACK, BoxingCanvas.COMMANDSELECT);
		}

	}

	private void state_selectRing_stateTransition() {
		mCanvas.setQuickFightMode();

		mArenaLoaded = false;
		mCanvas.setSoftKeys(BoxingCanvas.COMMANDBACK, BoxingCanvas.COMMANDSELECT);

	}

	private void state_versus_stateTransition(int newState) {
		mCanvas.setSoftKeys(-1, -1);

		mState = newState;
		mNextSceneState = -1;
		mNextScene = Scene.SCENE_FIGHT;
	}

	// ranking range, labels and rank cap for each career division
	private void determineDivisionValues() {
		if (mCanvas.mCareerDivision == BoxingCanvas.CAREER_RANKING_AMATEUR) {
			mCareerNumBoxers = (BoxingCanvas.CAREER_RANKING_AMATEUR_MAX - BoxingCanvas.CAREER_RANKING_AMATEUR_MIN) + 1;
			mCareerDivisionMin = BoxingCanvas.CAREER_RANKING_AMATEUR_MIN;
			mCareerDivisionStrID = ResourceManager.STRING_AMATEUR_DIVISION;
			mCareerTitleStrID = ResourceManager.STRING_AMATEUR;
			if (mCanvas.mCareerRank > BoxingCanvas.CAREER_RANKING_AMATEUR_MAX + 2)
				mCanvas.mCareerRank = BoxingCanvas.CAREER_RANKING_AMATEUR_MAX + 2;

			
		} else if (mCanvas.mCareerDivision == BoxingCanvas.CAREER_RANKING_PROFESSIONAL) {
			mCareerNumBoxers = (BoxingCanvas.CAREER_RANKING_PROFESSIONAL_MAX - BoxingCanvas.CAREER_RANKING_PROFESSIONAL_MIN) + 1;
			mCareerDivisionMin = BoxingCanvas.CAREER_RANKING_PROFESSIONAL_MIN;
			mCareerDivisionStrID = ResourceManager.STRING_PROFESSIONAL_DIVISION;
			mCareerTitleStrID = ResourceManager.STRING_PROFESSIONAL;
			if (mCanvas.mCareerRank > BoxingCanvas.CAREER_RANKING_PROFESSIONAL_MAX + 2)
				mCanvas.mCareerRank = BoxingCanvas.CAREER_RANKING_PROFESSIONAL_MAX + 2;

			
		} else if (mCanvas.mCareerDivision == BoxingCanvas.CAREER_RANKING_POUNDFORPOUND) {
			mCareerNumBoxers = (BoxingCanvas.CAREER_RANKING_POUNDFORPOUND_MAX - BoxingCanvas.CAREER_RANKING_POUNDFORPOUND_MIN) + 1;
			mCareerDivisionMin = BoxingCanvas.CAREER_RANKING_POUNDFORPOUND_MIN;
			mCareerDivisionStrID = ResourceManager.STRING_POUNDFORPOUND_DIVISION;
			mCareerTitleStrID = ResourceManager.STRING_POUNDFORPOUND;
			if (mCanvas.mCareerRank > BoxingCanvas.CAREER_RANKING_POUNDFORPOUND_MAX + 2)
				mCanvas.mCareerRank = BoxingCanvas.CAREER_RANKING_POUNDFORPOUND_MAX + 2;

			
		} 
		else if (mCanvas.mCareerDivision == BoxingCanvas.CAREER_RANKING_FREEPLAY) {
			mCareerNumBoxers = (BoxingCanvas.CAREER_RANKING_FREEPLAY_MAX - BoxingCanvas.CAREER_RANKING_FREEPLAY_MIN) + 1;
			mCareerDivisionMin = BoxingCanvas.CAREER_RANKING_FREEPLAY_MIN;
			mCareerDivisionStrID = ResourceManager.STRING_POUNDFORPOUND_DIVISION;
			mCareerTitleStrID = ResourceManager.STRING_POUNDFORPOUND;
			if (mCanvas.mCareerRank > BoxingCanvas.CAREER_RANKING_FREEPLAY_MAX + 2)
				mCanvas.mCareerRank = BoxingCanvas.CAREER_RANKING_FREEPLAY_MAX + 2;

			
		} 
	}

	private void state_careerCentral_stateTransition() {

		determineDivisionValues();

		// keep the menu item we came back from selected
		switch (mState) {
		case CAREER_STATE_CAREERSTATS:
			mCareerCentralMenuSelection = 1;
			break;
		case CAREER_STATE_BOXERSTATS:
			mCareerCentralMenuSelection = 2;
			break;
		case CAREER_STATE_CONFIRM_RETIRE:
			mCareerCentralMenuSelection = 3;
			break;
		case CAREER_STATE_RANKINGS:
			mCareerCentralMenuSelection = 4;
			break;
		default:
			mCareerCentralMenuSelection = 0;
			break;
		}

		mCanvas.setCareerMode();
		mCanvas.setSoftKeys(BoxingCanvas.COMMANDBACK, -1);
	}

	private void state_createAttrib_stateTransition() {
		if (mState == CAREER_STATE_CONFIRMCHARACTER) {
			mCanvas.setSoftKeys(BoxingCanvas.COMMANDBACK, BoxingCanvas.COMMANDNEXT);
		} else {
			mCanvas.saveGameData();
			mCreatePlayerSkillSelected = -1;
			mCreatePlayerAvailablePoints = CREATEPLAYER_MAX_POINTS;

			for (int i = 0; i < mCreatePlayerStats.length; i++) {
				mCreatePlayerStatsMin[i] = 0;
				mCreatePlayerStats[i] = 0;
			}
			mCanvas.setSoftKeys(BoxingCanvas.COMMANDBACK, BoxingCanvas.COMMANDAUTO);
		}
	}

	private void state_confirmCharacter_stateTransition() {
		mCanvas.wrapText(ResourceManager.STRING_CAREER_STARTCAREER,mCanvas.getNormalFont(), 112);
		
		mCanvas.setSoftKeys(BoxingCanvas.COMMANDNO, BoxingCanvas.COMMANDYES);
	}

	private void state_careerStats_stateTransition() {
		mCanvas.setSoftKeys(BoxingCanvas.COMMANDBACK, -1);
	}

	private void state_confirmRetire_stateTransition() {
		
		mCanvas.wrapText(ResourceManager.STRING_CONFIRMRETIRE,mCanvas.getNormalFont(), 112);
		mCanvas.setSoftKeys(BoxingCanvas.COMMANDNO, BoxingCanvas.COMMANDYES);
	}

	private void state_rankings_stateTransition() {
		mCanvas.setSoftKeys(BoxingCanvas.COMMANDBACK, -1);
	}

	private void state_signContract_stateTransition() {
		mSignContractIndex = 0;
		freeBoxerAnim();
		determineBoxersForSignContract();
		mCanvas.setSoftKeys(BoxingCanvas.COMMANDBACK, BoxingCanvas.COMMANDSELECT);
	}

	private void state_boxerStats_stateTransition() {
		mCanvas.setSoftKeys(BoxingCanvas.COMMANDBACK, -1);
	}

	private void state_eaSportsLogo_stateTransition_unload() {
		mAnimationManager.freeAnim(ResourceManager.ANIM_EASPORTSLOGO);
	}

	private void state_careerStats_stateTransition_unload() {
		mAnimationManager.freeAnim(ResourceManager.ANIM_FG_FIGHTSTATS);
		System.gc();
	}

	private void state_trainingSelect_stateTransition_unload() {

	}

	public void processKeys(int keyPressed, int keyCode) {
		switch (mState) {
		case MENU_STATE_SELECTCHAR:
			state_selectChar_processKeys(keyPressed, keyCode);
			break;
		case MENU_STATE_SELECTRING:
			state_selectRing_processKeys(keyPressed, keyCode);
			break;
		case MENU_STATE_VERSUS:
			if ((keyPressed & BoxingCanvas.sKEY_FIRE) > 0
                    || (keyPressed & BoxingCanvas.sKEY_5) > 0 || keyCode == BoxingCanvas.COMMANDOKAY) {
				mNextSceneState = -1;
				mNextScene = Scene.SCENE_FIGHT;
				stateTransition(MENU_STATE_CHANGE_SCENE);
			}
			break;
		case CAREER_STATE_CAREERCENTRAL:
			state_careerCentral_processKeys(keyPressed, keyCode);
			break;
		case CAREER_STATE_CREATEATTRIB:
		case CAREER_STATE_STATSUPDATE:
			state_createAttrib_processKeys(keyPressed, keyCode);
			break;

		case CAREER_STATE_CONFIRMCHARACTER:
		case CAREER_STATE_CONFIRM_RETIRE:
            state_confirm_processKeys(keyPressed, keyCode);
			break;
		case CAREER_STATE_BOXERSTATS:
			state_boxerStats_processKeys(keyPressed, keyCode);
			break;
		case CAREER_STATE_CAREERSTATS:
			state_careerStats_processKeys(keyPressed, keyCode);
			break;
		case CAREER_STATE_RANKINGS:
			state_rankings_processKeys(keyPressed, keyCode);
			break;
		case CAREER_STATE_SIGN_CONTRACT:
			state_signContract_processKeys(keyPressed, keyCode);
			break;
		default:
			break;
		}
	}

	private int getInitStateByExit() {
		int currentPlayMode = mCanvas.getPlayMode();

		if (currentPlayMode == 1) {
			return (((mCanvas.mBoxerCreated) ? (CAREER_STATE_CAREERCENTRAL)
					: (CAREER_STATE_CREATEATTRIB)));
		} else {
			return MENU_STATE_SELECTCHAR;
		}
	}

	private void state_eaSportsLogo_processKeys(int keyPressed, int keyCode) {
	}

	private void state_pressStart_processKeys(int keyPressed, int keyCode) {

	}

	private void state_selectChar_processKeys(int keyPressed, int keyCode) {

		boolean shouldUpdatePortrait1 = false;
		boolean shouldUpdatePortrait2 = false;

		int lastSelectedBoxerPortrait = 0;

		if ((keyPressed & (BoxingCanvas.sKEY_LEFT | BoxingCanvas.sKEY_4)) > 0) {
			lastSelectedBoxerPortrait = mCurrentPlayerBoxerSelected;
			mCurrentPlayerBoxerSelected--;
			if (mCurrentPlayerBoxerSelected < 0)
				mCurrentPlayerBoxerSelected = MAX_QUICKFIGHTBOXERS;
			shouldUpdatePortrait1 = true;

			mCanvas.clearKeyBit(BoxingCanvas.sKEY_LEFT | BoxingCanvas.sKEY_4);

		} else if ((keyPressed & (BoxingCanvas.sKEY_RIGHT | BoxingCanvas.sKEY_6)) > 0) {
			lastSelectedBoxerPortrait = mCurrentOpponentBoxerSelected;
			mCurrentOpponentBoxerSelected++;
			if (mCurrentOpponentBoxerSelected > MAX_QUICKFIGHTBOXERS)
				mCurrentOpponentBoxerSelected = 0;
			shouldUpdatePortrait2 = true;

			mCanvas.clearKeyBit(BoxingCanvas.sKEY_RIGHT | BoxingCanvas.sKEY_6);

		} else if ((keyPressed & BoxingCanvas.sKEY_FIRE) > 0
                || (keyPressed & BoxingCanvas.sKEY_5) > 0 || keyCode == BoxingCanvas.COMMANDSELECT) {
			mCanvas.mPlayerID = mCurrentPlayerBoxerSelected;
			mCanvas.mOpponentID = mCurrentOpponentBoxerSelected;
			// start of quickfight
			stateTransition(MENU_STATE_SELECTRING);

			shouldUpdatePortrait1 = true;
			shouldUpdatePortrait2 = true;

			mCanvas.clearKeyBit(BoxingCanvas.sKEY_FIRE | BoxingCanvas.sKEY_5);
			mCanvas.clearCommandKeys();

		} else if (keyCode == BoxingCanvas.COMMANDBACK) {
			mCanvas.displayMenu();
			mCanvas.clearCommandKeys();

		} else if (keyCode == BoxingCanvas.COMMANDMENU) {
			mCanvas.clearCommandKeys();
			mCanvas.displayMenu();
		}

		if (shouldUpdatePortrait1 && shouldUpdatePortrait2) {

			mAnimationManager.freeAnim(BOXER_PORTRAITS[mCurrentPlayerBoxerSelected]);
			mAnimationManager.freeAnim(BOXER_PORTRAITS[mCurrentOpponentBoxerSelected]);

			mBoxerPortraitLoaded = false;
			mBoxer2PortraitLoaded = false;

		} else if (shouldUpdatePortrait1) {
			if (lastSelectedBoxerPortrait != mCurrentOpponentBoxerSelected) {
				// the old portrait is not shared with the opponent
				mAnimationManager.freeAnim(BOXER_PORTRAITS[lastSelectedBoxerPortrait]);
				mBoxerPortraitLoaded = false;
			}

			mAnimationManager.loadAnim(mCanvas.mResourceManager,BOXER_PORTRAITS[mCurrentPlayerBoxerSelected]);

			mNeedsFullScreenUpdate = true;

		} else if (shouldUpdatePortrait2) {
			if (lastSelectedBoxerPortrait != mCurrentPlayerBoxerSelected) {
				// the old portrait is not shared with the player
				mAnimationManager.freeAnim(BOXER_PORTRAITS[lastSelectedBoxerPortrait]);
				mBoxer2PortraitLoaded = false;
			}

			mAnimationManager.loadAnim(mCanvas.mResourceManager,BOXER_PORTRAITS[mCurrentOpponentBoxerSelected]);

			mNeedsFullScreenUpdate = true;

		}

	}

    private void state_selectRing_processKeys(int keyPressed, int keyCode) {
		if ((keyPressed & (BoxingCanvas.sKEY_LEFT | BoxingCanvas.sKEY_4)) > 0) {

			mAnimationManager.freeAnim(ARENA_RENDERS_ANIMS[mCurrentArenaSelected]);
			mCurrentArenaSelected--;
			if (mCurrentArenaSelected < 0)
				mCurrentArenaSelected = 5 - 1;
			mCharRingSelectArrows[0].startAnim(ResourceManager.ANIM_HSELECT_ARROWS_LEFT_ACTIVE, true, false);
			mArenaLoaded = false;
			mNeedsFullScreenUpdate = true;
			mCanvas.clearKeyBit(BoxingCanvas.sKEY_LEFT | BoxingCanvas.sKEY_4);
		} else if ((keyPressed & BoxingCanvas.sKEY_FIRE) > 0
                || (keyPressed & BoxingCanvas.sKEY_5) > 0 || keyCode == BoxingCanvas.COMMANDSELECT) {
			stateTransition(MENU_STATE_VERSUS);

			mCanvas.clearKeyBit(BoxingCanvas.sKEY_FIRE | BoxingCanvas.sKEY_5);
			mCanvas.clearCommandKeys();
		} else if (keyCode == BoxingCanvas.COMMANDBACK) {
			mAnimationManager.freeAnim(ARENA_RENDERS_ANIMS[mCurrentArenaSelected]);
			stateTransition(MENU_STATE_SELECTCHAR);
			mCanvas.setSoftKeys(BoxingCanvas.COMMANDBACK, BoxingCanvas.COMMANDSELECT);
			mCanvas.clearCommandKeys();
		} else if (keyCode == BoxingCanvas.COMMANDMENU) {
			mCanvas.clearCommandKeys();
			mCanvas.displayMenu();
		}
	}

	private void state_careerCentral_processKeys(int keyPressed, int keyCode) {

		if ((keyPressed & (BoxingCanvas.sKEY_FIRE | BoxingCanvas.sKEY_5)) > 0
				|| keyCode == BoxingCanvas.COMMANDSELECT) {
			mCareerCentralMenuSelection = mCanvas.i_SelectedMenuItem;
			processCareerCentralMenuAction();

			mCanvas.clearKeyBit(BoxingCanvas.sKEY_FIRE | BoxingCanvas.sKEY_5);
			mCanvas.clearCommandKeys();
		} else if (keyCode == BoxingCanvas.COMMANDMENU
				|| keyCode == BoxingCanvas.COMMANDBACK) {
			mCanvas.clearCommandKeys();
			mCanvas.displayMenu();
		}
	}

	private void state_careerStats_processKeys(int keyPressed, int keyCode) {
		if ((keyPressed & BoxingCanvas.sKEY_FIRE) > 0
                || (keyPressed & BoxingCanvas.sKEY_5) > 0
                || keyCode == BoxingCanvas.COMMANDBACK
				|| keyCode == BoxingCanvas.COMMANDOKAY) {
			state_careerStats_stateTransition_unload();
			stateTransition(CAREER_STATE_CAREERCENTRAL);

			mCanvas.clearKeyBit(BoxingCanvas.sKEY_FIRE | BoxingCanvas.sKEY_5);
			mCanvas.clearCommandKeys();
		} else if (keyCode == BoxingCanvas.COMMANDMENU) {
			mCanvas.clearCommandKeys();
			mCanvas.displayMenu();
		}
	}

	private void state_signContract_processKeys(int keyPressed, int keyCode) {
        boolean shouldUpdatePortrait1 = false;
        int lastSelectedBoxerPortrait = mSignContractBoxers[mSignContractIndex];

        if ((keyPressed & BoxingCanvas.sKEY_FIRE) > 0
                || (keyPressed & BoxingCanvas.sKEY_5) > 0
                || keyCode == BoxingCanvas.COMMANDSELECT) {

			if (CAREER_CENTRAL_MENU_ITEMS[0] == 162) {
				CAREER_CENTRAL_MENU_ITEMS[0] = 157;
			}
			setupNextCareerFight();
			mNeedsFullScreenUpdate = true;
			mAnimationManager
					.freeAnim(BOXER_PORTRAITS[lastSelectedBoxerPortrait]);
			mBoxerPortraitLoaded = false;
			
            mCanvas.clearKeyBit(BoxingCanvas.sKEY_FIRE | BoxingCanvas.sKEY_5);

			mCanvas.clearCommandKeys();
			stateTransition(CAREER_STATE_CAREERCENTRAL);

		} else if ((keyPressed & BoxingCanvas.sKEY_LEFT) > 0 || (keyPressed & BoxingCanvas.sKEY_4) > 0) {
			mSignContractIndex--;
			if (mSignContractIndex < 0)
				mSignContractIndex = mSignContractBoxers.length - 1;
			mCharRingSelectArrows[0].startAnim(ResourceManager.ANIM_HSELECT_ARROWS_LEFT_ACTIVE, true, false);
			shouldUpdatePortrait1 = true;

			mCanvas.clearKeyBit(BoxingCanvas.sKEY_LEFT | BoxingCanvas.sKEY_4);

		} else if ((keyPressed & BoxingCanvas.sKEY_RIGHT) > 0 || (keyPressed & BoxingCanvas.sKEY_6) > 0) {
			mSignContractIndex++;
			if (mSignContractIndex >= mSignContractBoxers.length)
				mSignContractIndex = 0;
			mCharRingSelectArrows[1].startAnim(ResourceManager.ANIM_HSELECT_ARROWS_RIGHT_ACTIVE,
					true, false);
			shouldUpdatePortrait1 = true;
			mCanvas.clearKeyBit(BoxingCanvas.sKEY_RIGHT | BoxingCanvas.sKEY_6);

		} else if (keyCode == BoxingCanvas.COMMANDBACK) {
			mNeedsFullScreenUpdate = true;
			mAnimationManager
					.freeAnim(BOXER_PORTRAITS[lastSelectedBoxerPortrait]);
			mBoxerPortraitLoaded = false;
			stateTransition(CAREER_STATE_CAREERCENTRAL);
			mCanvas.clearCommandKeys();
		} else if (keyCode == BoxingCanvas.COMMANDMENU) {
			mCanvas.clearCommandKeys();
			mCanvas.displayMenu();
		}

		if (shouldUpdatePortrait1) {
			mNeedsFullScreenUpdate = true;
			mAnimationManager
					.freeAnim(BOXER_PORTRAITS[lastSelectedBoxerPortrait]);
			mBoxerPortraitLoaded = false;
		}

	}

    private void state_levelUp_processKeys(int keyPressed, int keyCode) {
		if ((keyPressed & BoxingCanvas.sKEY_FIRE) > 0
                || (keyPressed & BoxingCanvas.sKEY_5) > 0
                || keyCode == BoxingCanvas.COMMANDNEXT) {

			mCanvas.saveGameData();

			stateTransition(CAREER_STATE_CAREERCENTRAL);

			mCanvas.clearKeyBit(BoxingCanvas.sKEY_FIRE | BoxingCanvas.sKEY_5);
			mCanvas.clearCommandKeys();
		} else if (keyCode == BoxingCanvas.COMMANDMENU) {
			mCanvas.clearCommandKeys();
			mCanvas.displayMenu();
		}
	}

	private void state_boxerStats_processKeys(int keyPressed, int keyCode) {
		if ((keyPressed & BoxingCanvas.sKEY_FIRE) > 0
                || (keyPressed & BoxingCanvas.sKEY_5) > 0
                || keyCode == BoxingCanvas.COMMANDBACK
				|| keyCode == BoxingCanvas.COMMANDOKAY) {
			stateTransition(CAREER_STATE_CAREERCENTRAL);

			mCanvas.clearKeyBit(BoxingCanvas.sKEY_FIRE | BoxingCanvas.sKEY_5);
			mCanvas.clearCommandKeys();

		} else if (keyCode == BoxingCanvas.COMMANDMENU) {
			mCanvas.clearCommandKeys();
			mCanvas.displayMenu();
		}
	}

	private void state_rankings_processKeys(int keyPressed, int keyCode) {
		if ((keyPressed & BoxingCanvas.sKEY_FIRE) > 0
                || (keyPressed & BoxingCanvas.sKEY_5) > 0
                || keyCode == BoxingCanvas.COMMANDBACK
				|| keyCode == BoxingCanvas.COMMANDOKAY) {

			stateTransition(CAREER_STATE_CAREERCENTRAL);

			mCanvas.clearKeyBit(BoxingCanvas.sKEY_FIRE | BoxingCanvas.sKEY_5);
			mCanvas.clearCommandKeys();

		} else if (keyCode == BoxingCanvas.COMMANDMENU) {
			mCanvas.clearCommandKeys();
			mCanvas.displayMenu();
		}
	}

	public void processMenuUpDownKeys(int keyPressed) {

	}

	public void processCareerCentralMenuAction() {

		switch (mCareerCentralMenuSelection) {
		case 0:

			// first menu item depends on career progress
			switch (CAREER_CENTRAL_MENU_ITEMS[0]) {
			case ResourceManager.STRING_SIGNCONTRACT:
				stateTransition(CAREER_STATE_SIGN_CONTRACT);
				break;
			case ResourceManager.STRING_FIGHT:
				stateTransition(MENU_STATE_VERSUS);
				break;
			case ResourceManager.STRING_TRAINING:
				stateTransition(CAREER_STATE_STATSUPDATE);
				break;
			}

		
			break;
		case MENU_CAREER_FIGHTSTATS:
			stateTransition(CAREER_STATE_CAREERSTATS);
			break;
		case MENU_CAREER_BOXERSTATS:
			stateTransition(CAREER_STATE_BOXERSTATS);
			break;
		case MENU_CAREER_RETIREBOXER:
			stateTransition(CAREER_STATE_CONFIRM_RETIRE);
			break;
		case MENU_CAREER_RANKINGS:
			stateTransition(CAREER_STATE_RANKINGS);
			break;
		}

	}

	public void update(long msElapsed) {

		mStateTime += msElapsed;

		if (mKeyHeldDownTime >= 0)
			mKeyHeldDownTime -= msElapsed;

		switch (mState) {
		case CANVAS_STATE_EASPORTSLOGO:
			state_eaSportsLogo_update(msElapsed);
			break;
		case MENU_STATE_SELECTCHAR:
			state_selectChar_update(msElapsed);
			break;
		case MENU_STATE_SELECTRING:
			state_selectRing_update(msElapsed);
			break;
		case MENU_STATE_VERSUS:
			state_versus_update(msElapsed);
			break;
		case CAREER_STATE_CAREERCENTRAL:
		case CAREER_STATE_CONFIRM_RETIRE:
			// slide the menu items in from the right
			for(int i=0; i<i_itemsCurrentX.length; i++)
			{
				if(i_itemsCurrentX[i] > i_itemsStartX){
					i_itemsCurrentX[i] -= (mCanvas.getWidth() - i_itemsStartX) * msElapsed / 300;
					
					if(i_itemsCurrentX[i]<i_itemsStartX)
					{
						i_itemsCurrentX[i] = i_itemsStartX;
					}
					mNeedsFullScreenUpdate = true;
				}
			}
			
			break;
		case CAREER_STATE_CREATEATTRIB:
		case CAREER_STATE_STATSUPDATE:
			state_createAttrib_update(msElapsed);
			break;
		case CAREER_STATE_SIGN_CONTRACT:
			state_signContract_update(msElapsed);
			break;
		default:
			break;
		}
		
		
	}

	private int getCareerStatistic(int punchIndex, int statIndex) {

		int result = -1;
		int numLanded = mCanvas.mCareerPunchStats[punchIndex][Boxer.STAT_PUNCHTYPE_LANDED];
		int numThrown = mCanvas.mCareerPunchStats[punchIndex][Boxer.STAT_PUNCHTYPE_THROWN];
		
		switch (statIndex) {
		case Boxer.STAT_PUNCHTYPE_LANDED:
			result = numLanded;
			break;
		case Boxer.STAT_PUNCHTYPE_THROWN:
			result = numThrown;
			break;
		case Boxer.STAT_PUNCHTYPE_MISSED:
			result = numThrown - numLanded;
			break;
		case Boxer.STAT_PUNCHTYPE_PERCENTLANDED:
			result = numThrown == 0 ? 0 : numLanded * 100
					/ numThrown;
			break;
		case Boxer.STAT_PUNCHTYPE_PERCENTMISSED:

			result = numThrown == 0 ? 0 : (numThrown - numLanded)
					* 100 / numThrown;
			break;
		}
		return result;
	}

	private void state_eaSportsLogo_update(long msElapsed) {
		if (mStateTime >= 3000) {
			stateTransition(MENU_STATE_PRESS_START);
			state_eaSportsLogo_stateTransition_unload();
			
			mAnimationManager.loadAnim(mCanvas.mResourceManager, ResourceManager.ANIM_BG_MENU);
			mAnimationManager.loadAnim(mCanvas.mResourceManager, ResourceManager.ANIM_POPUP_BOX_HEADER_LEFTCORNER);
			mAnimationManager.loadAnim(mCanvas.mResourceManager, ResourceManager.ANIM_POPUP_BOX_HEADER_RIGHTCORNER);
			
			mCanvas.displayMenu();

			SoundMgr.closeSound(0);
		}
	}

	private void state_selectChar_update(long msElapsed) {

		updateCharRingSelectArrows(msElapsed);
	}

	private void state_selectRing_update(long msElapsed) {
		updateCharRingSelectArrows(msElapsed);
	}

	private void state_versus_update(long msElapsed) {
		if (mStateTime >= MIN_VERSUS_SCREEN_TIME) {
			mNextSceneState = -1;
			mNextScene = Scene.SCENE_FIGHT;
			stateTransition(MENU_STATE_CHANGE_SCENE);
		}
	}

	private void state_signContract_update(long msElapsed) {

		updateCharRingSelectArrows(msElapsed);
	}

	private void updateCharRingSelectArrows(long msElapsed) {
		if (!mCharRingSelectArrows[0].isAnimating()) {
			mCharRingSelectArrows[0].startAnim(ResourceManager.ANIM_HSELECT_ARROWS_LEFT_IDLE, true, true);
			mNeedsFullScreenUpdate = true;
		}
		if (!mCharRingSelectArrows[1].isAnimating()) {
			mCharRingSelectArrows[1].startAnim(ResourceManager.ANIM_HSELECT_ARROWS_RIGHT_IDLE, true, true);
			mNeedsFullScreenUpdate = true;
		}

		mCharRingSelectArrows[0].updateAnim((int) msElapsed);
		mCharRingSelectArrows[1].updateAnim((int) msElapsed);
	}

	private void state_createAttrib_update(long msElapsed) {
		for (int i = 0; i < mCreatePlayerAttribArrows.length; i++) {
			if (!mCreatePlayerAttribArrows[i].isAnimating()) {
				if (((i % 2) == 0)) {
					mCreatePlayerAttribArrows[i].startAnim(ResourceManager.ANIM_HSELECT_ARROWS_LEFT_IDLE, true, true);
				} else {
					mCreatePlayerAttribArrows[i].startAnim(ResourceManager.ANIM_HSELECT_ARROWS_RIGHT_IDLE, true, true);
				}
			}

			mCreatePlayerAttribArrows[i].updateAnim((int) msElapsed);
		}

		boolean statsMaxed = true;
		for (int i = 0; i < CREATEPLAYER_NUM_ATTRIBS; i++) {
            if (mCreatePlayerStats[i] < (CREATEPLAYER_INCR_STATS[i] * 100)) {
				statsMaxed = false;
			}
		}
		
		if( statsMaxed == true ) {
			mCanvas.setSoftKeys(BoxingCanvas.COMMANDMENU, BoxingCanvas.COMMANDNEXT);
		}
	}

	private void determineBoxersForSignContract() {
		if (mCanvas.mCareerDivision == BoxingCanvas.CAREER_RANKING_FREEPLAY) {
			mSignContractBoxers = new int[mCareerNumBoxers];
			for (int i = 0; i < mSignContractBoxers.length; i++) {
				mSignContractBoxers[mSignContractBoxers.length - i - 1] = i;
			}
		} else if (mCanvas.mCareerDivision == BoxingCanvas.CAREER_RANKING_POUNDFORPOUND) {
			mSignContractBoxers = new int[1];
			mSignContractBoxers[0] = mCanvas.mCareerRank - 2;
		} else {
			// up to three higher ranked boxers of the division
			Vector boxersToFight = new Vector(3);

			for (int boxeri = (mCanvas.mCareerRank - mCareerDivisionMin) - 2; boxeri >= 0; boxeri--) {
				if (!(boxeri == 0 && mCanvas.mCareerRank-mCareerDivisionMin > 2)) {
					boxersToFight
							.addElement(new Integer(mCareerDivisionMin + boxeri));
				}

				if (boxersToFight.size() >= 3) {
					break;
				}
			}
			mSignContractBoxers = new int[boxersToFight.size()];

			for (int copyi = mSignContractBoxers.length - 1; copyi >= 0; copyi--) {
				mSignContractBoxers[copyi] = ((Integer) boxersToFight
						.elementAt(copyi)).intValue();
			}
		}
	}

	private void setupNextCareerFight() {
		final int arenaID = mSignContractBoxers[mSignContractIndex]%5;
				
		mCanvas.mArena = arenaID;

		mCanvas.mOpponentBoxer = mSignContractBoxers[mSignContractIndex];

		mCanvas.mOpponentID = mCanvas.mOpponentBoxer;

		mCanvas.mFightRank = mSignContractBoxers[mSignContractIndex] + 1;
		mCanvas.mFightPrizeMoney = getPrizeMoney(mSignContractBoxers[mSignContractIndex]);
		mCanvas.mCareerSignContractDone = true;

		mCanvas.saveGameData();
	}

	private int getPrizeMoney(int oppontBoxerIndex) {
		if (oppontBoxerIndex == 0) {
			return 500000;
		} else if (oppontBoxerIndex < 5) {
			return 25000;
		} else if (oppontBoxerIndex < 9) {
			return 15000;
		} else if (oppontBoxerIndex < 12) {
			return 6000;
		} else {
			return 1000;
		}
	}

	private void state_createAttrib_processKeys(int keyPressed, int keyCode) {

		int i = iChangeAttributeStep;

		if ((keyPressed & (BoxingCanvas.sKEY_LEFT | BoxingCanvas.sKEY_4)) > 0) {

			if (mCreatePlayerSkillSelected == -1) {
				// nothing selected to alter
				mCanvas.clearKeysPressedDown();
				mCanvas.clearCommandKeys();
			} else {
				int currentSkillPts = mCreatePlayerStats[mCreatePlayerSkillSelected]
                        / CREATEPLAYER_INCR_STATS[mCreatePlayerSkillSelected];
				int currentSkillMin = mCreatePlayerStatsMin[mCreatePlayerSkillSelected]
                        / CREATEPLAYER_INCR_STATS[mCreatePlayerSkillSelected];

				AnimPlayer tempAnimPlayer = mCreatePlayerAttribArrows[mCreatePlayerSkillSelected << 1];

				boolean attribDecreased = false;

				if ((currentSkillPts - i) < (currentSkillMin)) {// to prevent
																// subtracting
																// more than the
																// minimum
					i = currentSkillPts - currentSkillMin;
				}

				if ((i > 0) && (currentSkillPts > currentSkillMin)) {
                    mCreatePlayerStats[mCreatePlayerSkillSelected] -= CREATEPLAYER_INCR_STATS[mCreatePlayerSkillSelected]
                            * i;
                    if ((currentSkillPts) < (currentSkillMin)) {
						mCreatePlayerStats[mCreatePlayerSkillSelected] = currentSkillMin;
					}

					attribDecreased = true;
					mNeedsFullScreenUpdate = true;

					tempAnimPlayer.startAnim(ResourceManager.ANIM_HSELECT_ARROWS_LEFT_ACTIVE, true,
							false);
				}

				if (attribDecreased) {
					if (mState == CAREER_STATE_CREATEATTRIB) {
						mCreatePlayerAvailablePoints += i;

						if (CREATEPLAYER_MAX_POINTS < mCreatePlayerAvailablePoints) {
							mCreatePlayerAvailablePoints = CREATEPLAYER_MAX_POINTS;
						}
					} else if (mState == CAREER_STATE_STATSUPDATE) {
						mCreatePlayerAvailablePoints += i;

						if (STATSUPDATE_MAX_POINTS < mCreatePlayerAvailablePoints) {
							mCreatePlayerAvailablePoints = STATSUPDATE_MAX_POINTS;
						}
					}
				}

				if (mState == CAREER_STATE_CREATEATTRIB && mCreatePlayerAvailablePoints > (CREATEPLAYER_MAX_POINTS - 5) ) {
					if( mCanvas.setSoftKeys(BoxingCanvas.COMMANDBACK, BoxingCanvas.COMMANDAUTO)) {
						mNeedsFullScreenUpdate = true;
					}
				} 
				else if (mCreatePlayerAvailablePoints > 0){
					if( mCanvas.setSoftKeys(BoxingCanvas.COMMANDBACK, -1) ) {
						mNeedsFullScreenUpdate = true;
					}
				}
				else if (mCreatePlayerAvailablePoints <= 0 && mCanvas.setSoftKeys(BoxingCanvas.COMMANDBACK, BoxingCanvas.COMMANDNEXT)) {
					mNeedsFullScreenUpdate = true;
				}

				mCanvas.clearKeysPressedDown();
				mCanvas.clearCommandKeys();
			}
		} else if ((keyPressed & (BoxingCanvas.sKEY_RIGHT | BoxingCanvas.sKEY_6)) > 0) {

			if (mCreatePlayerSkillSelected == -1) {
				// nothing selected to alter
				mCanvas.clearKeysPressedDown();
				mCanvas.clearCommandKeys();
			} else {
				int currentSkillPts = mCreatePlayerStats[mCreatePlayerSkillSelected]
                        / CREATEPLAYER_INCR_STATS[mCreatePlayerSkillSelected];
				int currentSkillMin = mCreatePlayerStatsMin[mCreatePlayerSkillSelected]
                        / CREATEPLAYER_INCR_STATS[mCreatePlayerSkillSelected];

				AnimPlayer tempAnimPlayer = mCreatePlayerAttribArrows[(mCreatePlayerSkillSelected << 1) + 1];

				boolean attribIncreased = false;
				int maxPts = 0;
	
				if (mState == CAREER_STATE_CREATEATTRIB) {
					maxPts = CREATEPLAYER_MAX_POINTS_PER_STAT; 
				}
				else {
					maxPts = STATSUPDATE_MAX_POINTS; 
				}

				if (mState == CAREER_STATE_CREATEATTRIB) { // to prevent
					// adding more than
					// the maximum
					if ((currentSkillPts + i) > maxPts) {
						int pointsLeft = maxPts - currentSkillPts;

						if (pointsLeft < i)
							i = pointsLeft;

					}

					// Make sure not to add more points than allowed
					if ((currentSkillPts + i) > CREATEPLAYER_MAX_POINTS) {
						int pointsLeft = CREATEPLAYER_MAX_POINTS
								- currentSkillPts;

						if (pointsLeft < i)
							i = pointsLeft;
					}

					// To make sure that the amount added does not exceed the
					// number that is available
					if (i > mCreatePlayerAvailablePoints) {
						int pointsLeft = mCreatePlayerAvailablePoints;

						if (pointsLeft < i)
							i = pointsLeft;

					}

				} else if (mState == CAREER_STATE_STATSUPDATE) {
					if ((currentSkillPts + i) > ATTRIB_MAX_POINTS) {
						int pointsLeft = ATTRIB_MAX_POINTS
								- currentSkillPts;

						if (pointsLeft < i)
							i = pointsLeft;
					}

					// To make sure that the amount added does not exceed the
					// number that is available
					if (i > mCreatePlayerAvailablePoints) {
						int pointsLeft = mCreatePlayerAvailablePoints;

						if (pointsLeft < i)
							i = pointsLeft;

					}
				}

				if ((i > 0) && (mCreatePlayerAvailablePoints > 0)) {
					int smallestNextPoint = 0;

					if (mState == CAREER_STATE_CREATEATTRIB)
						smallestNextPoint = (CREATEPLAYER_INCR_STATS[mCreatePlayerSkillSelected]
                                * CREATEPLAYER_MAX_POINTS_PER_STAT - currentSkillPts);
					else
						smallestNextPoint = (CREATEPLAYER_INCR_STATS[mCreatePlayerSkillSelected] * STATSUPDATE_MAX_POINTS);

					// to make sure you don't go beyond the
					// maximum points per stat
					if (smallestNextPoint > 0) {
                        mCreatePlayerStats[mCreatePlayerSkillSelected] += CREATEPLAYER_INCR_STATS[mCreatePlayerSkillSelected]
                                * i;
						if (smallestNextPoint < 0) {
							if (mState == CAREER_STATE_CREATEATTRIB)
                                mCreatePlayerStats[mCreatePlayerSkillSelected] = CREATEPLAYER_INCR_STATS[mCreatePlayerSkillSelected]
                                        * (CREATEPLAYER_MAX_POINTS_PER_STAT)
										+ currentSkillMin;
							else
                                mCreatePlayerStats[mCreatePlayerSkillSelected] = CREATEPLAYER_INCR_STATS[mCreatePlayerSkillSelected]
                                        * STATSUPDATE_MAX_POINTS
										+ currentSkillMin;
						}

						attribIncreased = true;
						mNeedsFullScreenUpdate = true;

						tempAnimPlayer.startAnim(ResourceManager.ANIM_HSELECT_ARROWS_RIGHT_ACTIVE, true,
								false);
					}
				}

				if (attribIncreased) {
					mCreatePlayerAvailablePoints -= i;

					if (mCreatePlayerAvailablePoints < 0)
						mCreatePlayerAvailablePoints = 0;
				}

				if (mState == CAREER_STATE_CREATEATTRIB && mCreatePlayerAvailablePoints > (CREATEPLAYER_MAX_POINTS - 5) ) {
					if( mCanvas.setSoftKeys(BoxingCanvas.COMMANDBACK, BoxingCanvas.COMMANDAUTO)) {
						mNeedsFullScreenUpdate = true;
					}					
				} 
				else if (mCreatePlayerAvailablePoints > 0){
					if( mCanvas.setSoftKeys(BoxingCanvas.COMMANDBACK, -1)) {
						mNeedsFullScreenUpdate = true;
					}
				}
				else if (mCreatePlayerAvailablePoints <= 0 && mCanvas.setSoftKeys(BoxingCanvas.COMMANDBACK, BoxingCanvas.COMMANDNEXT)) {
					mNeedsFullScreenUpdate = true;
				}

				mNeedsFullScreenUpdate = true;
				mCanvas.clearKeysPressedDown();
				mCanvas.clearCommandKeys();
			}
        } else if (keyCode == BoxingCanvas.COMMANDNEXT || ((mCanvas.mSelectCommandID == BoxingCanvas.COMMANDNEXT || mCanvas.mCancelCommandID == BoxingCanvas.COMMANDNEXT) && (keyPressed & (BoxingCanvas.sKEY_FIRE | BoxingCanvas.sKEY_5)) > 0)) {
			if (mState == CAREER_STATE_CREATEATTRIB) {
				mNeedsFullScreenUpdate = true;
				stateTransition(CAREER_STATE_CONFIRMCHARACTER);
			} else if (mState == CAREER_STATE_STATSUPDATE) {

				for (int p = 0; p < mCreatePlayerStats.length; p++)
					mCanvas.mCareerStats[p] = mCreatePlayerStats[p];
				
				if(CAREER_CENTRAL_MENU_ITEMS[0] == 163){				
				CAREER_CENTRAL_MENU_ITEMS[0] = 162;}

			
				mCanvas.mCareerTrainingDone =true;
				
				mCanvas.saveGameData();
				
				stateTransition(CAREER_STATE_CAREERCENTRAL);
			}

			mCanvas.clearCommandKeys();
			
		} else if (mState == CAREER_STATE_CREATEATTRIB &&  keyCode == BoxingCanvas.COMMANDAUTO) {

			// spreads points between all stats
			int pointsPerAttrib = CREATEPLAYER_MAX_POINTS / mCreatePlayerStats.length;
			for (int i2 = 0; i2 < mCreatePlayerStats.length; i2++) {
                mCreatePlayerStats[i2] = CREATEPLAYER_INCR_STATS[i2] * pointsPerAttrib;
			}

			mCreatePlayerAvailablePoints = CREATEPLAYER_MAX_POINTS - (mCreatePlayerStats.length * pointsPerAttrib);
			
			if (mCreatePlayerAvailablePoints > 0) {				
				mCanvas.setSoftKeys(BoxingCanvas.COMMANDBACK, -1);
			}
			else {
				mCanvas.setSoftKeys(BoxingCanvas.COMMANDBACK, BoxingCanvas.COMMANDNEXT);
			}

			mNeedsFullScreenUpdate = true;
			mCanvas.clearCommandKeys();
		}
		
		else if (keyCode == BoxingCanvas.COMMANDBACK) {
			
			mCanvas.clearCommandKeys();
			
			stateTransition(CAREER_STATE_CAREERCENTRAL);
		} else if (keyCode == BoxingCanvas.COMMANDMENU) {
			mCanvas.clearCommandKeys();
			mCanvas.displayMenu();
		}

	}

	private void state_confirm_processKeys(int keyPressed, int keyCode) {

		if ((keyPressed & (BoxingCanvas.sKEY_FIRE | BoxingCanvas.sKEY_5)) > 0
                || keyCode == BoxingCanvas.COMMANDYES) {
			if( mState == CAREER_STATE_CONFIRMCHARACTER) {
				mCanvas.createNewBoxer(mCreatePlayerStats[ResourceManager.BOXER_STATS_STRENGTH],
                        mCreatePlayerStats[ResourceManager.BOXER_STATS_STAMINA],
                        mCreatePlayerStats[ResourceManager.BOXER_STATS_HEALTH],
                        mCreatePlayerStats[ResourceManager.BOXER_STATS_RESILIENCE],
                        mCreatePlayerStats[ResourceManager.BOXER_STATS_SPEED],
						mCurrentSkinID,
						ResourceManager.getNumBoxers()+1);
				mCanvas.mCareerAttribName = BoxingCanvas.CAREER_NAME;
				mCanvas.saveGameData();
				CAREER_CENTRAL_MENU_ITEMS[0] = 162;
				stateTransition(CAREER_STATE_CAREERCENTRAL);
			} else if( mState == CAREER_STATE_CONFIRM_RETIRE) {
				stateTransition(CAREER_STATE_CREATEATTRIB);
			}

			
			mCanvas.clearCommandKeys();
			mCanvas.clearKeyBit(BoxingCanvas.sKEY_FIRE | BoxingCanvas.sKEY_5);

		} 
		else if( keyCode == BoxingCanvas.COMMANDNO || keyCode == BoxingCanvas.COMMANDBACK){
				if( mState == CAREER_STATE_CONFIRMCHARACTER) {
					stateTransition(CAREER_STATE_CREATEATTRIB);
				} else if( mState == CAREER_STATE_CONFIRM_RETIRE) {
					stateTransition(CAREER_STATE_CAREERCENTRAL);
                }

			mCanvas.clearCommandKeys();
            mCanvas.clearKeysPressedDown();
        }
	}

	private void loadBoxerAnim() {
		if (!mBoxerAnimLoaded) {
			mAnimationManager.setUseImageBank2(false);
			mAnimationManager.setTransformMap(new int[] { 
					ResourceManager.IDI_BOXER00_PORTRAIT_GLOVES_PNG, 4, 2,
                    1,
					0, ResourceManager.IDI_BOXER00_PORTRAIT_SHORTS_PNG, 4, 6, 0, 0,
					ResourceManager.IDI_BOXER00_PORTRAIT_SKIN_PNG, 0,
					0, 0, 0 });

			mAnimationManager.loadAnim(mCanvas.mResourceManager, ResourceManager.ANIM_BOXER00_CAREERGUY_PORTRAIT);
			mAnimationManager.clearTransform();
			mAnimationManager.clearTransformMap();

			mBoxerAnimLoaded = true;
		}
	}

	private void loadOpponentAnim(boolean loadingFromFight) {

		mAnimationManager.setUseImageBank2(loadingFromFight);
		int[] transformMap = getTransformMapForBoxer();

		mAnimationManager.setTransformMap(transformMap);
		mAnimationManager.loadAnim(mCanvas.mResourceManager,BOXER_PORTRAITS[mSignContractBoxers[mSignContractIndex]]);
		

		mAnimationManager.clearTransform();
		mAnimationManager.clearTransformMap();
	}

	private void freeBoxerAnim() {
		if (mBoxerAnimLoaded) {
			mAnimationManager.freeAnim(ResourceManager.ANIM_BOXER00_CAREERGUY_PORTRAIT);
			mBoxerAnimLoaded = false;
		}
	}

	int[] getTransformMapForBoxer() {
		int[][] tranforms = { SceneFight.TRANSFORM_DELAHOYA,
				SceneFight.TRANSFORM_JONES, SceneFight.TRANSFORM_PACQUIAO,
				SceneFight.TRANSFORM_BARRERA, SceneFight.TRANSFORM_HOPKINS,
				SceneFight.TRANSFORM_TONEY, SceneFight.TRANSFORM_GATTI,
				SceneFight.TRANSFORM_WARD, SceneFight.TRANSFORM_WRIGHT,
				SceneFight.TRANSFORM_HATTON, SceneFight.TRANSFORM_CARTER,
				SceneFight.TRANSFORM_HIGGINS, SceneFight.TRANSFORM_COLEMAN,
				SceneFight.TRANSFORM_SAITO, SceneFight.TRANSFORM_BURTON,
				SceneFight.TRANSFORM_NORRIS, SceneFight.TRANSFORM_SALAZAR,
				SceneFight.TRANSFORM_SIMMONS, SceneFight.TRANSFORM_FOWLER,
				SceneFight.TRANSFORM_FLEMING };

		return tranforms[mSignContractBoxers[mSignContractIndex]];
	}

	public void drawGenericBackground(Graphics g) {
		mAnimationManager.drawAnimFrame(g, ResourceManager.ANIM_BG_GENERIC, 0, 0, 0,
				false, false);
	}

	public void setupInstantFight(int playerID, int opponentID, int arenaID) {
		mCurrentPlayerBoxerSelected = playerID;
		mCurrentOpponentBoxerSelected = opponentID;
		mCurrentArenaSelected = arenaID;

		mCanvas.mPlayerID = mCurrentPlayerBoxerSelected;
		mCanvas.mOpponentID = mCurrentOpponentBoxerSelected;
		mCanvas.mArena = mCurrentArenaSelected;
	}

	@Override
	public void queueFullscreenRefresh() {
		mNeedsFullScreenUpdate = true;
	}

	public void updateStaticStrings() {

	}
}
