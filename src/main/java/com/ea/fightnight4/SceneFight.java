/*
 * Runs a boxing fight scene as a state machine driven by the host canvas. start() is called
 * repeatedly and does one loading step per call until mLoadingProgress reaches 100; after that,
 * update(), render() and processKeys() each dispatch on mState. Every state change goes through
 * stateTransition(), which runs a one-shot entry method for the new state, resets mStateTime and
 * decides whether the two Boxer objects accept input. Positions, camera, bell and KO-cursor values
 * are 16.16 fixed point and become pixels only when drawn. Round, score and career results are
 * written into static fields and into canvas fields.
 */
package com.ea.fightnight4;

import android.os.SystemClock;

public final class SceneFight extends Scene implements Runnable {

	/**
	 * Rounds credited to the player. The end-of-round damage comparison adds one per round and a
	 * KO win adds one more; the value is capped at NUM_ROUNDS before a decision is computed.
	 */
	public static byte mRoundsPlayerWon;
	/**
	 * Set true only while render() draws the FIGHT_STATE_LOADING screen. render() clears it on
	 * every other path except the player's KO mini game, which returns before reaching the reset.
	 */
	static boolean mFightSceneLoading;
	/**
	 * Zero-based index of the current round, so the first round is 0. The HUD shows mRoundNumber +
	 * 1, and the final round is the one where mRoundNumber equals NUM_ROUNDS - 1.
	 */
	public static byte mRoundNumber;

	/**
	 * Rounds per fight, read from the canvas in the first loading step;
	 * state_endRoundStepBack_update compares the round index against NUM_ROUNDS - 1 to decide
	 * between another round and the end of the fight.
	 */
	public static byte NUM_ROUNDS;

	/**
	 * Bell speed in 16.16 pixels per millisecond, applied as a negative velocity to raise the
	 * bell. 4325 / 65536 is about 0.066 px/ms, so the 33 pixel rise from mFixBellMaxY to
	 * mFixBellMinY takes about 500 ms.
	 */
	private final static int BELL_SPEED_FIXED = 4325;
	/**
	 * Game-clock milliseconds after the round starts at which update() starts hiding the bell:
	 * 180000 - 4000 = 176000.
	 */
	private final static int BELL_HIDE_DELAY = 4000;

	/**
	 * Fixed point format is 16.16: 65536 stands for one pixel (or 1.0), and every fix16 helper
	 * below shifts by this amount.
	 */
	private final static int FIXED_POINT_SHIFT = 16;
	/**
	 * 0.5 in 16.16 (32768). Adding it before shifting right rounds to the nearest pixel instead of
	 * truncating.
	 */
	private final static int FIX_HALF = (1 << (FIXED_POINT_SHIFT - 1));

	private final static int FLASH_DELAY_DEFAULT = 5000;
	public final static int FLASH_RATE_CONSTANT = 5000;

	public final static int FLASH_RATE_EXCITING = 500;
	public final static int FLASH_RATE_INTERESTING = 1000;
	public final static int FLASH_RATE_VERY_EXCITING = 50;

	/**
	 * HUD bar arithmetic keeps 11 fractional bits, so 2048 stands for one pixel. A bar width is
	 * the value shifted left by 11, times a multiplier precomputed at the end of loading.
	 */
	private final static int HUD_BAR_FIXED_SHIFT_SIZE = 11; // Make this an even number for best results when used with the double version
	/**
	 * 22 bits, used to shift a product of two 11-bit fractional values straight back to whole
	 * pixels.
	 */
	private final static int HUD_BAR_FIXED_SHIFT_SIZE_DOUBLE = (HUD_BAR_FIXED_SHIFT_SIZE << 1);
	/**
	 * Half a pixel (1024) in the 11-bit HUD format, added before the final shift so bar widths
	 * round instead of truncating.
	 */
	private final static int HUD_BAR_FIXED_HALF = (1 << (HUD_BAR_FIXED_SHIFT_SIZE - 1));

	public static final byte DAMAGE_MULTIPLIER = 1;

	private final static int FLASH_RESET_RATE = 1;

	/**
	 * The round clock runs this many times faster than real time.
	 */
	private final byte ROUND_TIMER_MULTIPLIER = 3;
	/**
	 * Round length on the scaled clock: 60 * 1000 * 3 = 180000. formatTime shows this as 3:00, and
	 * checkForRoundEnd subtracts three times the frame time, so a round lasts about 60 real
	 * seconds when no boxer is frozen.
	 */
	private final int ROUND_TIME = 60 * 1000 * ROUND_TIMER_MULTIPLIER;
	/**
	 * Once the round clock is at or below 7000 game milliseconds (about 2.3 real seconds at the 3x
	 * rate), update() pins the bell at its visible position.
	 */
	private final static int ENDROUND_BELLPOPUP_TIME = 7 * 1000;

	/**
	 * Time in FIGHT_STATE_KNOCKDOWNMINIGAME after which a boxer who is still down loses.
	 * renderCountDown shows count frames 0 to 9 while mStateTime is between 1000 and 10999 ms.
	 */
	private final int KO_COUNT_TIME = 11 * 1000;

	/**
	 * How long FIGHT_STATE_KNOCKDOWNOUT plays the green ten-count animation before returning to
	 * FIGHT_STATE_FIGHT.
	 */
	private final short KNOCKDOWNOUT_DURATION = 700;
	/**
	 * Wait spent in FIGHT_STATE_PRE_STEPBACK_DELAY before the end-of-round step back begins. That
	 * state is used when the round clock runs out while a boxer is getting up.
	 */
	private final short PRE_STEPBACK_DELAY = 1500;

	private final static byte TKO_LIMIT = 3;

	private int mPlayerGetUpTokens;
	private int mKOResistance;

	/**
	 * State ids stored in mState. The numbering has gaps, and update() treats every id below
	 * FIGHT_STATE_TUTORIAL (21) as a non-tutorial state when it positions the bell.
	 */
	public final static byte FIGHT_STATE_START = 1;
	public final static byte FIGHT_STATE_FIGHT = 2;
	public final static byte FIGHT_STATE_KNOCKDOWNIN = 3;
	public final static byte FIGHT_STATE_KNOCKDOWNMINIGAME = 4;
	public final static byte FIGHT_STATE_KNOCKDOWNOUT = 5;
	public final static byte FIGHT_STATE_ENDROUNDSTEPBACK = 6;
	public final static byte FIGHT_STATE_FIGHTOVER = 10;
	public final static byte FIGHT_STATE_FIGHTRESULTS = 11;
	public final static byte FIGHT_STATE_TOURNAMENTVICTORY_A = 12;
	public final static byte FIGHT_STATE_TOURNAMENTVICTORY_B = 19;
	public final static byte FIGHT_STATE_TOURNAMENTVICTORY_C = 20;
	public final static byte FIGHT_STATE_NEXTTOURNFIGHT = 13;
	public final static byte FIGHT_STATE_EXITSTATE = 14;
	public final static byte FIGHT_STATE_PREFIGHT = 15;
	public final static byte FIGHT_STATE_CHANGE_SCENE = 17;
	public final static byte FIGHT_STATE_LOADING = 18;
	public final static byte FIGHT_STATE_TUTORIAL = 21;
	public final static byte FIGHT_STATE_PRETUTORIAL = 22;
	public final static byte FIGHT_STATE_REMATCH = 23;
	public final static byte FIGHT_STATE_PRE_STEPBACK_DELAY = 24;

	/**
	 * Lesson steps in the order the tutorial walks through them. mTutorialState counts up from
	 * TUTORIAL_STATE_WELCOME by one each time the opponent reports LessonComplete.
	 */
	public final static byte TUTORIAL_STATE_WELCOME = 0;
	public final static byte TUTORIAL_STATE_JABHIGH = 1;
	public final static byte TUTORIAL_STATE_JABLOW = 2;
	public final static byte TUTORIAL_STATE_COMBOHIGH = 3;
	public final static byte TUTORIAL_STATE_COMBOLOW = 4;
	public final static byte TUTORIAL_STATE_HOOKHIGH = 5;
	public final static byte TUTORIAL_STATE_HOOKLOW = 6;
	public final static byte TUTORIAL_STATE_UPPERCUT = 7;
	public final static byte TUTORIAL_STATE_GUTBUSTER = 8;
	public final static byte TUTORIAL_STATE_BLOCKHIGH = 9;
	public final static byte TUTORIAL_STATE_BLOCKLOW = 10;
	public final static byte TUTORIAL_STATE_PARRYHIGH = 11;
	public final static byte TUTORIAL_STATE_PARRYLOW = 12;
	public final static byte TUTORIAL_STATE_CLINCH = 13;
	public final static byte TUTORIAL_STATE_DIRTYMOVE = 14;
	public final static byte TUTORIAL_STATE_TAUNT = 15;
	public final static byte TUTORIAL_STATE_BLOCK10 = 90;

	/**
	 * 16, one past the last lesson. From this value on, the opponent runs its normal AI, and
	 * tutorialStrings[16] holds the end-of-session text.
	 */
	public final static byte TUTORIAL_MAX = TUTORIAL_STATE_TAUNT+1;

	public final static short TUTORIAL_PAUSETIME = 4000;

	/**
	 * Lesson text ids indexed directly by mTutorialState, so their order must match the
	 * TUTORIAL_STATE_ values. It holds TUTORIAL_MAX + 1 (17) entries.
	 */
	public final short[] tutorialStrings = {
			ResourceManager.STRING_LESSON_INSTRUCTION_STARTOFSESSION, // TUTORIAL_STATE_WELCOME
			ResourceManager.STRING_LESSON_INSTRUCTION_JABHIGH, // TUTORIAL_STATE_JABHIGH
			ResourceManager.STRING_LESSON_INSTRUCTION_JABLOW, // TUTORIAL_STATE_JABLOW
			ResourceManager.STRING_LESSON_INSTRUCTION_JABHIGHCOMBO, // TUTORIAL_STATE_COMBOHIGH
			ResourceManager.STRING_LESSON_INSTRUCTION_JABLOWCOMBO, // TUTORIAL_STATE_COMBOLOW
			ResourceManager.STRING_LESSON_INSTRUCTION_HIGHHOOK, // TUTORIAL_STATE_HOOKHIGH
			ResourceManager.STRING_LESSON_INSTRUCTION_LOWHOOK, // TUTORIAL_STATE_HOOKLOW
			ResourceManager.STRING_LESSON_INSTRUCTION_UPPERCUT, // TUTORIAL_STATE_UPPERCUT
			ResourceManager.STRING_LESSON_INSTRUCTION_GUTBUSTER, // TUTORIAL_STATE_GUTBUSTER
			ResourceManager.STRING_LESSON_INSTRUCTION_HIGHBLOCK, // TUTORIAL_STATE_BLOCKHIGH
			ResourceManager.STRING_LESSON_INSTRUCTION_LOWBLOCK, // TUTORIAL_STATE_BLOCKLOW
			ResourceManager.STRING_LESSON_INSTRUCTION_PARRYHIGH, // TUTORIAL_STATE_PARRYHIGH
			ResourceManager.STRING_LESSON_INSTRUCTION_PARRYLOW, // TUTORIAL_STATE_PARRYLOW
			ResourceManager.STRING_LESSON_INSTRUCTION_CLINCH, // TUTORIAL_STATE_CLINCH
			ResourceManager.STRING_LESSON_INSTRUCTION_DIRTYMOVE, // TUTORIAL_STATE_DIRTYMOVE
			ResourceManager.STRING_LESSON_INSTRUCTION_TAUNT, // TUTORIAL_STATE_TAUNT
			ResourceManager.STRING_LESSON_INSTRUCTION_ENDOFSESSION, // TUTORIAL_MAX
	};

	/**
	 * Transform table handed to AnimationManager.setTransformMap while a boxer's body parts load.
	 * It has 15 records of five ints (75 values): an image resource id followed by four
	 * parameters, grouped by the index ranges in the trailing comments. The twenty per-boxer
	 * tables share the same image ids and differ only in those parameters.
	 */
	public static final int[] TRANSFORM_GATTI = {
		ResourceManager.IDI_GLOVES_PNG, 4, 0, 1, 0,	ResourceManager.IDI_GLOVES2_PNG, 4, 0, 1, 0,	ResourceManager.IDI_GLOVES3_PNG, 4, 0, 1,	0,	ResourceManager.IDI_GLOVES4_PNG, 4, 0, 1, 0,			// 0-3		Gloves
		ResourceManager.IDI_SHORTS_PNG, 4, 0, 0, 0, 	ResourceManager.IDI_SHORTS2_PNG, 4, 0, 0, 0,														// 4-5		Shorts
		ResourceManager.IDI_ARMS1_PNG, 4, 3, 2, 0,	ResourceManager.IDI_ARMS2_PNG, 4, 3, 2, 0,	ResourceManager.IDI_ARMS3_PNG, 4, 3, 2, 0,	ResourceManager.IDI_ARMS4_PNG, 4, 3, 2, 0,	ResourceManager.IDI_ARMS5_PNG, 4, 3, 2, 0,	// 6-10		Arms
		ResourceManager.IDI_TORSO_PNG, 4, 3, 2, 0,	ResourceManager.IDI_TORSO2_PNG, 4, 3, 2, 0,	ResourceManager.IDI_TORSO3_PNG, 4, 3, 2, 0,														// 11-13	Torso
		ResourceManager.IDI_HEAD1_PNG, 0, 0, 0, 0																				// 14		Head
	};
	public static final int[] TRANSFORM_DELAHOYA = {
		ResourceManager.IDI_GLOVES_PNG, 4, 1, 1, 0, 	ResourceManager.IDI_GLOVES2_PNG, 4, 1, 1, 0, 	ResourceManager.IDI_GLOVES3_PNG, 4, 1, 1, 0, 	ResourceManager.IDI_GLOVES4_PNG, 4, 1, 1, 0,			// 0-3		Gloves
		ResourceManager.IDI_SHORTS_PNG, 4, 5, 0, 0, 	ResourceManager.IDI_SHORTS2_PNG, 4, 5, 0, 0,														// 4-5		Shorts
		ResourceManager.IDI_ARMS1_PNG, 4, 9, 2, 0,	ResourceManager.IDI_ARMS2_PNG, 4, 9, 2, 0,	ResourceManager.IDI_ARMS3_PNG, 4, 9, 2, 0,	ResourceManager.IDI_ARMS4_PNG, 4, 9, 2, 0,	ResourceManager.IDI_ARMS5_PNG, 4, 9, 2, 0,	// 6-10		Arms
		ResourceManager.IDI_TORSO_PNG, 4, 9, 2, 0,	ResourceManager.IDI_TORSO2_PNG, 4, 9, 2, 0,	ResourceManager.IDI_TORSO3_PNG, 4, 9, 2, 0,														// 11-13	Torso
		ResourceManager.IDI_HEAD1_PNG, 0, 0, 0, 0																				// 14		Head
	};
	public static final int[] TRANSFORM_HOPKINS = {
		ResourceManager.IDI_GLOVES_PNG, 4, 2, 1, 0,	ResourceManager.IDI_GLOVES2_PNG, 4, 2, 1, 0,	ResourceManager.IDI_GLOVES3_PNG, 4, 2, 1, 0,	ResourceManager.IDI_GLOVES4_PNG, 4, 2, 1, 0,			// 0-3		Gloves
		ResourceManager.IDI_SHORTS_PNG, 4, 2, 0, 0, 	ResourceManager.IDI_SHORTS2_PNG, 4, 2, 0, 0,														// 4-5		Shorts
		ResourceManager.IDI_ARMS1_PNG, 4, 9, 2, 0,	ResourceManager.IDI_ARMS2_PNG, 4, 9, 2, 0,	ResourceManager.IDI_ARMS3_PNG, 4, 9, 2, 0,	ResourceManager.IDI_ARMS4_PNG, 4, 9, 2, 0,	ResourceManager.IDI_ARMS5_PNG, 4, 9, 2, 0,	// 6-10		Arms
		ResourceManager.IDI_TORSO_PNG, 4, 9, 2, 0,	ResourceManager.IDI_TORSO2_PNG, 4, 9, 2, 0,	ResourceManager.IDI_TORSO3_PNG, 4, 9, 2, 0,														// 11-13	Torso
		ResourceManager.IDI_HEAD1_PNG, 0, 0, 0, 0																				// 14		Head
	};
	public static final int[] TRANSFORM_WRIGHT = {
		ResourceManager.IDI_GLOVES_PNG, 4, 5, 1, 0,	ResourceManager.IDI_GLOVES2_PNG, 4, 5, 1, 0,	ResourceManager.IDI_GLOVES3_PNG, 4, 5, 1, 0,	ResourceManager.IDI_GLOVES4_PNG, 4, 5, 1, 0,			// 0-3		Gloves
		ResourceManager.IDI_SHORTS_PNG, 4, 0, 0, 0,	ResourceManager.IDI_SHORTS2_PNG, 4, 0, 0, 0,														// 4-5		Shorts
		ResourceManager.IDI_ARMS1_PNG, 4, 9, 2, 0,	ResourceManager.IDI_ARMS2_PNG, 4, 9, 2, 0,	ResourceManager.IDI_ARMS3_PNG, 4, 9, 2, 0,	ResourceManager.IDI_ARMS4_PNG, 4, 9, 2, 0,	ResourceManager.IDI_ARMS5_PNG, 4, 9, 2, 0,	// 6-10		Arms
		ResourceManager.IDI_TORSO_PNG, 4, 9, 2, 0,	ResourceManager.IDI_TORSO2_PNG, 4, 9, 2, 0,	ResourceManager.IDI_TORSO3_PNG, 4, 9, 2, 0,														// 11-13	Torso
		ResourceManager.IDI_HEAD1_PNG, 0, 0, 0, 0																				// 14		Head
	};
	public static final int[] TRANSFORM_HATTON = {
		ResourceManager.IDI_GLOVES_PNG, 4, 4, 1, 0,	ResourceManager.IDI_GLOVES2_PNG, 4, 4, 1, 0,	ResourceManager.IDI_GLOVES3_PNG, 4, 4, 1, 0,	ResourceManager.IDI_GLOVES4_PNG, 4, 4, 1, 0,			// 0-3		Gloves
		ResourceManager.IDI_SHORTS_PNG, 4, 4, 0, 0, 	ResourceManager.IDI_SHORTS2_PNG, 4, 4, 0, 0,														// 4-5		Shorts
		ResourceManager.IDI_ARMS1_PNG, 4, 8, 2, 0,	ResourceManager.IDI_ARMS2_PNG, 4, 8, 2, 0,	ResourceManager.IDI_ARMS3_PNG, 4, 8, 2, 0,	ResourceManager.IDI_ARMS4_PNG, 4, 8, 2, 0,	ResourceManager.IDI_ARMS5_PNG, 4, 8, 2, 0,	// 6-10		Arms
		ResourceManager.IDI_TORSO_PNG, 4, 8, 2, 0,	ResourceManager.IDI_TORSO2_PNG, 4, 8, 2, 0,	ResourceManager.IDI_TORSO3_PNG, 4, 8, 2, 0,														// 11-13	Torso
		ResourceManager.IDI_HEAD1_PNG, 0, 0, 0, 0																				// 14		Head
	};
	public static final int[] TRANSFORM_JONES = {
		ResourceManager.IDI_GLOVES_PNG, 4, 3, 1, 0,	ResourceManager.IDI_GLOVES2_PNG, 4, 3, 1, 0,	ResourceManager.IDI_GLOVES3_PNG, 4, 3, 1, 0,	ResourceManager.IDI_GLOVES4_PNG, 4, 3, 1, 0,			// 0-3		Gloves
		ResourceManager.IDI_SHORTS_PNG, 4, 0, 0, 0, 	ResourceManager.IDI_SHORTS2_PNG, 4, 0, 0, 0,														// 4-5		Shorts
		ResourceManager.IDI_ARMS1_PNG, 4, 9, 2, 0,	ResourceManager.IDI_ARMS2_PNG, 4, 9, 2, 0,	ResourceManager.IDI_ARMS3_PNG, 4, 9, 2, 0,	ResourceManager.IDI_ARMS4_PNG, 4, 9, 2, 0,	ResourceManager.IDI_ARMS5_PNG, 4, 9, 2, 0,	// 6-10		Arms
		ResourceManager.IDI_TORSO_PNG, 4, 9, 2, 0,	ResourceManager.IDI_TORSO2_PNG, 4, 9, 2, 0,	ResourceManager.IDI_TORSO3_PNG, 4, 9, 2, 0,														// 11-13	Torso
		ResourceManager.IDI_HEAD1_PNG, 0, 0, 0, 0																				// 14		Head
	};
	public static final int[] TRANSFORM_PACQUIAO = {
		ResourceManager.IDI_GLOVES_PNG, 4, 0, 1, 0,	ResourceManager.IDI_GLOVES2_PNG, 4, 0, 1, 0,	ResourceManager.IDI_GLOVES3_PNG, 4, 0, 1, 0,	ResourceManager.IDI_GLOVES4_PNG, 4, 0, 1, 0,			// 0-3		Gloves
		ResourceManager.IDI_SHORTS_PNG, 4, 6, 0, 0, 	ResourceManager.IDI_SHORTS2_PNG, 4, 6, 0, 0,														// 4-5		Shorts
		ResourceManager.IDI_ARMS1_PNG, 4, 2, 2, 0,	ResourceManager.IDI_ARMS2_PNG, 4, 2, 2, 0,	ResourceManager.IDI_ARMS3_PNG, 4, 2, 2, 0,	ResourceManager.IDI_ARMS4_PNG, 4, 2, 2, 0,	ResourceManager.IDI_ARMS5_PNG, 4, 2, 2, 0,	// 6-10		Arms
		ResourceManager.IDI_TORSO_PNG, 4, 2, 2, 0,	ResourceManager.IDI_TORSO2_PNG, 4, 2, 2, 0,	ResourceManager.IDI_TORSO3_PNG, 4, 2, 2, 0,														// 11-13	Torso
		ResourceManager.IDI_HEAD1_PNG, 0, 0, 0, 0																				// 14		Head
	};
	public static final int[] TRANSFORM_TONEY = {
		ResourceManager.IDI_GLOVES_PNG, 4, 3, 1, 0,	ResourceManager.IDI_GLOVES2_PNG, 4, 3, 1, 0,	ResourceManager.IDI_GLOVES3_PNG, 4, 3, 1, 0,	ResourceManager.IDI_GLOVES4_PNG, 4, 3, 1, 0,			// 0-3		Gloves
		ResourceManager.IDI_SHORTS_PNG, 4, 6, 0, 0, 	ResourceManager.IDI_SHORTS2_PNG, 4, 6, 0, 0,														// 4-5		Shorts
		ResourceManager.IDI_ARMS1_PNG, 4, 9, 2, 0,	ResourceManager.IDI_ARMS2_PNG, 4, 9, 2, 0,	ResourceManager.IDI_ARMS3_PNG, 4, 9, 2, 0,	ResourceManager.IDI_ARMS4_PNG, 4, 9, 2, 0,	ResourceManager.IDI_ARMS5_PNG, 4, 9, 2, 0,	// 6-10		Arms
		ResourceManager.IDI_TORSO_PNG, 4, 9, 2, 0,	ResourceManager.IDI_TORSO2_PNG, 4, 9, 2, 0,	ResourceManager.IDI_TORSO3_PNG, 4, 9, 2, 0,														// 11-13	Torso
		ResourceManager.IDI_HEAD1_PNG, 0, 0, 0, 0																				// 14		Head
	};
	public static final int[] TRANSFORM_WARD = {
		ResourceManager.IDI_GLOVES_PNG, 4, 3, 1, 0,	ResourceManager.IDI_GLOVES2_PNG, 4, 3, 1, 0,	ResourceManager.IDI_GLOVES3_PNG, 4, 3, 1, 0,	ResourceManager.IDI_GLOVES4_PNG, 4, 3, 1, 0,			// 0-3		Gloves
		ResourceManager.IDI_SHORTS_PNG, 4, 4, 0, 0, 	ResourceManager.IDI_SHORTS2_PNG, 4, 4, 0, 0,														// 4-5		Shorts
		ResourceManager.IDI_ARMS1_PNG, 4, 9, 2, 0,	ResourceManager.IDI_ARMS2_PNG, 4, 9, 2, 0,	ResourceManager.IDI_ARMS3_PNG, 4, 9, 2, 0,	ResourceManager.IDI_ARMS4_PNG, 4, 9, 2, 0,	ResourceManager.IDI_ARMS5_PNG, 4, 9, 2, 0,	// 6-10		Arms
		ResourceManager.IDI_TORSO_PNG, 4, 9, 2, 0,	ResourceManager.IDI_TORSO2_PNG, 4, 9, 2, 0,	ResourceManager.IDI_TORSO3_PNG, 4, 9, 2, 0,														// 11-13	Torso
		ResourceManager.IDI_HEAD1_PNG, 0, 0, 0, 0																				// 14		Head
	};
	public static final int[] TRANSFORM_BARRERA = {
		ResourceManager.IDI_GLOVES_PNG, 4, 5, 1, 0,	ResourceManager.IDI_GLOVES2_PNG, 4, 5, 1, 0,	ResourceManager.IDI_GLOVES3_PNG, 4, 5, 1, 0,	ResourceManager.IDI_GLOVES4_PNG, 4, 5, 1, 0,			// 0-3		Gloves
		ResourceManager.IDI_SHORTS_PNG, 4, 5, 0, 0, 	ResourceManager.IDI_SHORTS2_PNG, 4, 5, 0, 0,														// 4-5		Shorts
		ResourceManager.IDI_ARMS1_PNG, 4, 9, 2, 0,	ResourceManager.IDI_ARMS2_PNG, 4, 9, 2, 0,	ResourceManager.IDI_ARMS3_PNG, 4, 9, 2, 0,	ResourceManager.IDI_ARMS4_PNG, 4, 9, 2, 0,	ResourceManager.IDI_ARMS5_PNG, 4, 9, 2, 0,	// 6-10		Arms
		ResourceManager.IDI_TORSO_PNG, 4, 9, 2, 0,	ResourceManager.IDI_TORSO2_PNG, 4, 9, 2, 0,	ResourceManager.IDI_TORSO3_PNG, 4, 9, 2, 0,														// 11-13	Torso
		ResourceManager.IDI_HEAD1_PNG, 0, 0, 0, 0																				// 14		Head
	};
	public static final int[] TRANSFORM_CARTER = {
		ResourceManager.IDI_GLOVES_PNG, 4, 4, 1, 0,	ResourceManager.IDI_GLOVES2_PNG, 4, 4, 1, 0,	ResourceManager.IDI_GLOVES3_PNG, 4, 4, 1, 0,	ResourceManager.IDI_GLOVES4_PNG, 4, 4, 1, 0,			// 0-3		Gloves
		ResourceManager.IDI_SHORTS_PNG, 4, 3, 0, 0, 	ResourceManager.IDI_SHORTS2_PNG, 4, 3, 0, 0,														// 4-5		Shorts
		ResourceManager.IDI_ARMS1_PNG, 4, 6, 2, 0,	ResourceManager.IDI_ARMS2_PNG, 4, 6, 2, 0,	ResourceManager.IDI_ARMS3_PNG, 4, 6, 2, 0,	ResourceManager.IDI_ARMS4_PNG, 4, 6, 2, 0,	ResourceManager.IDI_ARMS5_PNG, 4, 6, 2, 0,	// 6-10		Arms
		ResourceManager.IDI_TORSO_PNG, 4, 6, 2, 0,	ResourceManager.IDI_TORSO2_PNG, 4, 6, 2, 0,	ResourceManager.IDI_TORSO3_PNG, 4, 6, 2, 0,														// 11-13	Torso
		ResourceManager.IDI_HEAD1_PNG, 0, 0, 0, 0																				// 14		Head
	};
	public static final int[] TRANSFORM_HIGGINS = {
		ResourceManager.IDI_GLOVES_PNG, 4, 5, 1, 0,	ResourceManager.IDI_GLOVES2_PNG, 4, 5, 1, 0,	ResourceManager.IDI_GLOVES3_PNG, 4, 5, 1, 0,	ResourceManager.IDI_GLOVES4_PNG, 4, 5, 1, 0,			// 0-3		Gloves
		ResourceManager.IDI_SHORTS_PNG, 4, 4, 0, 0, 	ResourceManager.IDI_SHORTS2_PNG, 4, 4, 0, 0,														// 4-5		Shorts
		ResourceManager.IDI_ARMS1_PNG, 4, 6, 2, 0,	ResourceManager.IDI_ARMS2_PNG, 4, 6, 2, 0,	ResourceManager.IDI_ARMS3_PNG, 4, 6, 2, 0,	ResourceManager.IDI_ARMS4_PNG, 4, 6, 2, 0,	ResourceManager.IDI_ARMS5_PNG, 4, 6, 2, 0,	// 6-10		Arms
		ResourceManager.IDI_TORSO_PNG, 4, 6, 2, 0,	ResourceManager.IDI_TORSO2_PNG, 4, 6, 2, 0,	ResourceManager.IDI_TORSO3_PNG, 4, 6, 2, 0,														// 11-13	Torso
		ResourceManager.IDI_HEAD1_PNG, 0, 0, 0, 0																				// 14		Head
	};
	public static final int[] TRANSFORM_COLEMAN = {
		ResourceManager.IDI_GLOVES_PNG, 4, 3, 1, 0,	ResourceManager.IDI_GLOVES2_PNG, 4, 3, 1, 0,	ResourceManager.IDI_GLOVES3_PNG, 4, 3, 1, 0,	ResourceManager.IDI_GLOVES4_PNG, 4, 3, 1, 0,			// 0-3		Gloves
		ResourceManager.IDI_SHORTS_PNG, 4, 5, 0, 0, 	ResourceManager.IDI_SHORTS2_PNG, 4, 5, 0, 0,														// 4-5		Shorts
		ResourceManager.IDI_ARMS1_PNG, 4, 1, 2, 0,	ResourceManager.IDI_ARMS2_PNG, 4, 1, 2, 0,	ResourceManager.IDI_ARMS3_PNG, 4, 1, 2, 0,	ResourceManager.IDI_ARMS4_PNG, 4, 1, 2, 0,	ResourceManager.IDI_ARMS5_PNG, 4, 1, 2, 0,	// 6-10		Arms
		ResourceManager.IDI_TORSO_PNG, 4, 1, 2, 0,	ResourceManager.IDI_TORSO2_PNG, 4, 1, 2, 0,	ResourceManager.IDI_TORSO3_PNG, 4, 1, 2, 0,														// 11-13	Torso
		ResourceManager.IDI_HEAD1_PNG, 0, 0, 0, 0																				// 14		Head
	};
	public static final int[] TRANSFORM_SAITO = {
		ResourceManager.IDI_GLOVES_PNG, 4, 2, 1, 0,	ResourceManager.IDI_GLOVES2_PNG, 4, 2, 1, 0,	ResourceManager.IDI_GLOVES3_PNG, 4, 2, 1, 0,	ResourceManager.IDI_GLOVES4_PNG, 4, 2, 1, 0,			// 0-3		Gloves
		ResourceManager.IDI_SHORTS_PNG, 4, 0, 0, 0, 	ResourceManager.IDI_SHORTS2_PNG, 4, 0, 0, 0,														// 4-5		Shorts
		ResourceManager.IDI_ARMS1_PNG, 4, 8, 2, 0,	ResourceManager.IDI_ARMS2_PNG, 4, 8, 2, 0,	ResourceManager.IDI_ARMS3_PNG, 4, 8, 2, 0,	ResourceManager.IDI_ARMS4_PNG, 4, 8, 2, 0,	ResourceManager.IDI_ARMS5_PNG, 4, 8, 2, 0,	// 6-10		Arms
		ResourceManager.IDI_TORSO_PNG, 4, 8, 2, 0,	ResourceManager.IDI_TORSO2_PNG, 4, 8, 2, 0,	ResourceManager.IDI_TORSO3_PNG, 4, 8, 2, 0,														// 11-13	Torso
		ResourceManager.IDI_HEAD1_PNG, 0, 0, 0, 0																				// 14		Head
	};
	public static final int[] TRANSFORM_BURTON = {
		ResourceManager.IDI_GLOVES_PNG, 4, 4, 1, 0,	ResourceManager.IDI_GLOVES2_PNG, 4, 4, 1, 0,	ResourceManager.IDI_GLOVES3_PNG, 4, 4, 1, 0,	ResourceManager.IDI_GLOVES4_PNG, 4, 4, 1, 0,			// 0-3		Gloves
		ResourceManager.IDI_SHORTS_PNG, 4, 4, 0, 0, 	ResourceManager.IDI_SHORTS2_PNG, 4, 4, 0, 0,														// 4-5		Shorts
		ResourceManager.IDI_ARMS1_PNG, 4, 11, 2, 0,	ResourceManager.IDI_ARMS2_PNG, 4, 11, 2, 0,	ResourceManager.IDI_ARMS3_PNG, 4, 11, 2, 0,	ResourceManager.IDI_ARMS4_PNG, 4, 11, 2, 0,	ResourceManager.IDI_ARMS5_PNG, 4, 11, 2, 0, 	// 6-10		Arms
		ResourceManager.IDI_TORSO_PNG, 4, 11, 2, 0,	ResourceManager.IDI_TORSO2_PNG, 4, 11, 2, 0,	ResourceManager.IDI_TORSO3_PNG, 4, 11, 2, 0,														// 11-13	Torso
		ResourceManager.IDI_HEAD1_PNG, 0, 0, 0, 0																				// 14		Head
	};
	public static final int[] TRANSFORM_NORRIS = {
		ResourceManager.IDI_GLOVES_PNG, 4, 2, 1, 0,	ResourceManager.IDI_GLOVES2_PNG, 4, 2, 1, 0,	ResourceManager.IDI_GLOVES3_PNG, 4, 2, 1, 0,	ResourceManager.IDI_GLOVES4_PNG, 4, 2, 1, 0,			// 0-3		Gloves
		ResourceManager.IDI_SHORTS_PNG, 4, 3, 0, 0, 	ResourceManager.IDI_SHORTS2_PNG, 4, 3, 0, 0,														// 4-5		Shorts
		ResourceManager.IDI_ARMS1_PNG, 4, 6, 2, 0,	ResourceManager.IDI_ARMS2_PNG, 4, 6, 2, 0,	ResourceManager.IDI_ARMS3_PNG, 4, 6, 2, 0,	ResourceManager.IDI_ARMS4_PNG, 4, 6, 2, 0,	ResourceManager.IDI_ARMS5_PNG, 4, 6, 2, 0,	// 6-10		Arms
		ResourceManager.IDI_TORSO_PNG, 4, 6, 2, 0,	ResourceManager.IDI_TORSO2_PNG, 4, 6, 2, 0,	ResourceManager.IDI_TORSO3_PNG, 4, 6, 2, 0,														// 11-13	Torso
		ResourceManager.IDI_HEAD1_PNG, 0, 0, 0, 0																				// 14		Head
	};
	public static final int[] TRANSFORM_SALAZAR = {
		ResourceManager.IDI_GLOVES_PNG, 4, 3, 1, 0,	ResourceManager.IDI_GLOVES2_PNG, 4, 3, 1, 0,	ResourceManager.IDI_GLOVES3_PNG, 4, 3, 1, 0,	ResourceManager.IDI_GLOVES4_PNG, 4, 3, 1, 0,			// 0-3		Gloves
		ResourceManager.IDI_SHORTS_PNG, 4, 2, 0, 0, 	ResourceManager.IDI_SHORTS2_PNG, 4, 2, 0, 0,														// 4-5		Shorts
		ResourceManager.IDI_ARMS1_PNG, 4, 6, 2, 0,	ResourceManager.IDI_ARMS2_PNG, 4, 6, 2, 0,	ResourceManager.IDI_ARMS3_PNG, 4, 6, 2, 0,	ResourceManager.IDI_ARMS4_PNG, 4, 6, 2, 0,	ResourceManager.IDI_ARMS5_PNG, 4, 6, 2, 0,	// 6-10		Arms
		ResourceManager.IDI_TORSO_PNG, 4, 6, 2, 0,	ResourceManager.IDI_TORSO2_PNG, 4, 6, 2, 0,	ResourceManager.IDI_TORSO3_PNG, 4, 6, 2, 0,														// 11-13	Torso
		ResourceManager.IDI_HEAD1_PNG, 0, 0, 0, 0																				// 14		Head
	};
	public static final int[] TRANSFORM_SIMMONS = {
		ResourceManager.IDI_GLOVES_PNG, 4, 4, 1, 0,	ResourceManager.IDI_GLOVES2_PNG, 4, 4, 1, 0,	ResourceManager.IDI_GLOVES3_PNG, 4, 4, 1, 0,	ResourceManager.IDI_GLOVES4_PNG, 4, 4, 1, 0,			// 0-3		Gloves
		ResourceManager.IDI_SHORTS_PNG, 4, 6, 0, 0, 	ResourceManager.IDI_SHORTS2_PNG, 4, 6, 0, 0,														// 4-5		Shorts
		ResourceManager.IDI_ARMS1_PNG, 4, 1, 2, 0,	ResourceManager.IDI_ARMS2_PNG, 4, 1, 2, 0,	ResourceManager.IDI_ARMS3_PNG, 4, 1, 2, 0,	ResourceManager.IDI_ARMS4_PNG, 4, 1, 2, 0,	ResourceManager.IDI_ARMS5_PNG, 4, 1, 2, 0,	// 6-10		Arms
		ResourceManager.IDI_TORSO_PNG, 4, 1, 2, 0,	ResourceManager.IDI_TORSO2_PNG, 4, 1, 2, 0,	ResourceManager.IDI_TORSO3_PNG, 4, 1, 2, 0,														// 11-13	Torso
		ResourceManager.IDI_HEAD1_PNG, 0, 0, 0, 0																				// 14		Head
	};
	public static final int[] TRANSFORM_FOWLER = {
		ResourceManager.IDI_GLOVES_PNG, 4, 1, 1, 0,	ResourceManager.IDI_GLOVES2_PNG, 4, 1, 1, 0,	ResourceManager.IDI_GLOVES3_PNG, 4, 1, 1, 0,	ResourceManager.IDI_GLOVES4_PNG, 4, 1, 1, 0,			// 0-3		Gloves
		ResourceManager.IDI_SHORTS_PNG, 4, 5, 0, 0, 	ResourceManager.IDI_SHORTS2_PNG, 4, 5, 0, 0,														// 4-5		Shorts
		ResourceManager.IDI_ARMS1_PNG, 4, 8, 2, 0,	ResourceManager.IDI_ARMS2_PNG, 4, 8, 2, 0,	ResourceManager.IDI_ARMS3_PNG, 4, 8, 2, 0,	ResourceManager.IDI_ARMS4_PNG, 4, 8, 2, 0,	ResourceManager.IDI_ARMS5_PNG, 4, 8, 2, 0,	// 6-10		Arms
		ResourceManager.IDI_TORSO_PNG, 4, 8, 2, 0,	ResourceManager.IDI_TORSO2_PNG, 4, 8, 2, 0,	ResourceManager.IDI_TORSO3_PNG, 4, 8, 2, 0,														// 11-13	Torso
		ResourceManager.IDI_HEAD1_PNG, 0, 0, 0, 0																				// 14		Head
	};
	public static final int[] TRANSFORM_FLEMING = {
		ResourceManager.IDI_GLOVES_PNG, 4, 5, 1, 0,	ResourceManager.IDI_GLOVES2_PNG, 4, 5, 1, 0,	ResourceManager.IDI_GLOVES3_PNG, 4, 5, 1, 0,	ResourceManager.IDI_GLOVES4_PNG, 4, 5, 1, 0,			// 0-3		Gloves
		ResourceManager.IDI_SHORTS_PNG, 4, 3, 0, 0, 	ResourceManager.IDI_SHORTS2_PNG, 4, 3, 0, 0,														// 4-5		Shorts
		ResourceManager.IDI_ARMS1_PNG, 4, 11, 2, 0,	ResourceManager.IDI_ARMS2_PNG, 4, 11, 2, 0,	ResourceManager.IDI_ARMS3_PNG, 4, 11, 2, 0,	ResourceManager.IDI_ARMS4_PNG, 4, 11, 2, 0,	ResourceManager.IDI_ARMS5_PNG, 4, 11, 2, 0,	// 6-10		Arms
		ResourceManager.IDI_TORSO_PNG, 4, 11, 2, 0,	ResourceManager.IDI_TORSO2_PNG, 4, 11, 2, 0,	ResourceManager.IDI_TORSO3_PNG, 4, 11, 2, 0,														// 11-13	Torso
		ResourceManager.IDI_HEAD1_PNG, 0, 0, 0, 0																				// 14		Head
	};
	/**
	 * Player table for career mode. It uses the same layout as the per-boxer tables, but record 14
	 * points at the custom head image.
	 */
	public static final int[] mTransformCustom = {
		ResourceManager.IDI_GLOVES_PNG, 4, 2, 1, 0,	ResourceManager.IDI_GLOVES2_PNG, 4, 2, 1, 0,	ResourceManager.IDI_GLOVES3_PNG, 4, 2, 1, 0,	ResourceManager.IDI_GLOVES4_PNG, 4, 2, 1, 0,			// 0-3		Gloves
		ResourceManager.IDI_SHORTS_PNG, 4, 6, 0, 0, 	ResourceManager.IDI_SHORTS2_PNG, 4, 6, 0, 0,														// 4-5		Shorts
		ResourceManager.IDI_ARMS1_PNG, 4, 5, 2, 0,	ResourceManager.IDI_ARMS2_PNG, 4, 5, 2, 0,	ResourceManager.IDI_ARMS3_PNG, 4, 5, 2, 0,	ResourceManager.IDI_ARMS4_PNG, 4, 5, 2, 0,	ResourceManager.IDI_ARMS5_PNG, 4, 5, 2, 0,	// 6-10		Arms
		ResourceManager.IDI_TORSO_PNG, 4, 5, 2, 0,	ResourceManager.IDI_TORSO2_PNG, 4, 5, 2, 0,	ResourceManager.IDI_TORSO3_PNG, 4, 5, 2, 0,														// 11-13	Torso
		ResourceManager.IDI_HEAD_CUSTOM_PNG, 0, 0, 0, 0																				// 14		Head
	};

	/**
	 * Player table in tutorial mode. Record 14 uses the sparring-partner head image with zeroed
	 * parameters.
	 */
	public static final int[] mTransformTuteP1 = {
		ResourceManager.IDI_GLOVES_PNG, 4, 2, 1, 0,	ResourceManager.IDI_GLOVES2_PNG, 4, 2, 1, 0,	ResourceManager.IDI_GLOVES3_PNG, 4, 2, 1, 0,	ResourceManager.IDI_GLOVES4_PNG, 4, 2, 1, 0,			// 0-3		Gloves
		ResourceManager.IDI_SHORTS_PNG, 4, 6, 0, 0, 	ResourceManager.IDI_SHORTS2_PNG, 4, 6, 0, 0,														// 4-5		Shorts
		ResourceManager.IDI_ARMS1_PNG, 4, 5, 2, 0,	ResourceManager.IDI_ARMS2_PNG, 4, 5, 2, 0,	ResourceManager.IDI_ARMS3_PNG, 4, 5, 2, 0,	ResourceManager.IDI_ARMS4_PNG, 4, 5, 2, 0,	ResourceManager.IDI_ARMS5_PNG, 4, 5, 2, 0,	// 6-10		Arms
		ResourceManager.IDI_TORSO_PNG, 4, 5, 2, 0,	ResourceManager.IDI_TORSO2_PNG, 4, 5, 2, 0,	ResourceManager.IDI_TORSO3_PNG, 4, 5, 2, 0,														// 11-13	Torso
		ResourceManager.IDI_BOXER13_SPARRER_HEAD_PNG, 0, 0, 0, 0																				// 14		Head
	};
	/**
	 * Opponent table in tutorial mode. Its head record is the only head record in these tables
	 * with non-zero parameters (4, 1, 3, 0).
	 */
	public static final int[] mTransformTuteP2 = {
		ResourceManager.IDI_GLOVES_PNG, 4, 0, 1, 0,	ResourceManager.IDI_GLOVES2_PNG, 4, 0, 1, 0,	ResourceManager.IDI_GLOVES3_PNG, 4, 0, 1, 0,	ResourceManager.IDI_GLOVES4_PNG, 4, 0, 1, 0,			// 0-3		Gloves
		ResourceManager.IDI_SHORTS_PNG, 4, 2, 0, 0, 	ResourceManager.IDI_SHORTS2_PNG, 4, 2, 0, 0,														// 4-5		Shorts
		ResourceManager.IDI_ARMS1_PNG, 4, 5, 2, 0,	ResourceManager.IDI_ARMS2_PNG, 4, 5, 2, 0,	ResourceManager.IDI_ARMS3_PNG, 4, 5, 2, 0,	ResourceManager.IDI_ARMS4_PNG, 4, 5, 2, 0,	ResourceManager.IDI_ARMS5_PNG, 4, 5, 2, 0,	// 6-10		Arms
		ResourceManager.IDI_TORSO_PNG, 4, 5, 2, 0,	ResourceManager.IDI_TORSO2_PNG, 4, 5, 2, 0,	ResourceManager.IDI_TORSO3_PNG, 4, 5, 2, 0,														// 11-13	Torso
		ResourceManager.IDI_BOXER13_SPARRER_HEAD_PNG, 4, 1, 3, 0																				// 14		Head
	};

	/**
	 * Table chosen for the player in loading step 15 and reused for every player body-part load;
	 * p2TransformMap does the same for the opponent.
	 */
	int[] p1TransformMap;

	/**
	 * States during which menus can't be brought up.
	 */
	public static final int[] MENULESS_PAUSE_STATES = {
			FIGHT_STATE_EXITSTATE,
			FIGHT_STATE_CHANGE_SCENE,
			FIGHT_STATE_LOADING
	};

	/**
	 * Buffer reused by formatTime, which empties and refills it on each call. The method returns
	 * toString(), so each caller gets its own String and later reuse cannot change it.
	 */
	static StringBuffer tempSB = new StringBuffer();

	/**
	 * Images for the fight-over effects, loaded in loading step 3. The red gradient is tiled down
	 * the screen after a loss, and the white circle sweeps across after a win.
	 */
	Image imgRedGradient;
	Image imgWhiteCircle;

	// Minigame camera targets
	private final static int CAMERA_TARGET_PLAYER = 0;
	private final static int CAMERA_TARGET_OPPONENT = 1;

	// The objects we are dealing with
	private static Boxer mPlayer;
	private static Boxer mOpponent;
	private int mCameraTarget = CAMERA_TARGET_PLAYER;
	/**
	 * Target of the transition in progress. If pause() arrives while mTransitioningNow is true, it
	 * writes this value into mState.
	 */
	private int mNextState;
	/**
	 * Scene and scene state for canvas.changeScene in FIGHT_STATE_CHANGE_SCENE. A scene state of
	 * -1 means changeScene is called with the scene alone.
	 */
	private int mNextScene;
	private int mNextSceneState;
	private AnimationManager mAnimationManager;
	private short mPlayerOldHealth;
	private short mOpponentOldHealth;
	private boolean mPlayerGetUpFlagLeft;
	private boolean mChangingBlockHigh, mChangingBlockLow;
	private boolean mWantsGC;
	/**
	 * Index into tutorialStrings, reset to TUTORIAL_STATE_WELCOME when the pre-tutorial state is
	 * entered.
	 */
	private int mTutorialState;
	/**
	 * Pixel x of the screen's left edge in arena coordinates: the rounded camera centre minus half
	 * the canvas width. It is subtracted from boxer positions and from the back-rope position when
	 * drawing.
	 */
	public int mCameraOffsetX;
	private int mPreviousState;
	/**
	 * Token that sequences the tutorial HUD messages. 3 asks for the lesson text, 1 for the
	 * next-lesson text and 2 for the get-ready text; 0 means nothing is queued.
	 */
	private int mNeedTextWrap;
	/**
	 * True only inside stateTransition, between choosing the target and writing mState.
	 */
	private boolean mTransitioningNow;

	/**
	 * Quick-fight statistic flags. mQFstatWonByKO is set by a KO win in quick-fight mode, and
	 * resetFight clears both.
	 */
	private boolean mQFstatWonByKO;
	private boolean mQFstatWonByTKO;
	/**
	 * Boxer who lost by disqualification, or null. renderFightOverMessage checks it before looking
	 * at the winner.
	 */
	private Boxer mDisqualifiedBoxer;

	/**
	 * Boxer who is currently down. update() sets it whenever a boxer reports isKnockedDown(). It
	 * is cleared when the boxer gets up, when the round ends, or when a decision is given, so a
	 * non-null value at fight over makes the message read as a knockout.
	 */
	private Boxer mKnockedDownBoxer;
	/**
	 * Fight winner. The KO and disqualification paths set it; otherwise
	 * state_fight_fightover_stateTransition chooses it by decision while it is still null.
	 */
	private Boxer mFightWinner;
	private boolean mKnockdownPunchIsHigh;

	private boolean mFightScreenNeedsFullUpdate; // Set to true if we need to redraw the entire screen during the next rendering
	/**
	 * Forces the HUD, or the tutorial text panel, to be repainted in full on the next render
	 * instead of one bar per frame.
	 */
	private boolean mFightScreenHUDNeedsFullUpdate;
	/**
	 * When true, render() clears the whole canvas to black before drawing anything else.
	 */
	private boolean mFirstFrame;

	// Bell animation
	private AnimPlayer mBellAnim;
	/**
	 * Bell y position, limits and velocity in 16.16. The bell is drawn only while mFixBellYPos is
	 * above mFixBellMaxY, the bottom edge of the canvas.
	 */
	private int mFixBellYPos, mFixBellMinY, mFixBellMaxY;
	private int mFixBellVel;
	/**
	 * Round clock value at the last ringBell() call.
	 */
	private long mTimeBellLastRang;

	// Camera
	private int mFixCameraPos, mFixCameraVelocity;
	private int mFixCameraTarget, mFixCameraMin, mFixCameraMax;

	/**
	 * In 16.16 this is about 0.0065 per millisecond. Multiplied by a 20 ms step, it adds about
	 * 0.13 times the remaining offset to the velocity.
	 */
	private final short CAMERA_SPRINGINESS = 426;	// Smaller values result in a more 'lithe' camera
	/**
	 * 16384 is 0.25 in 16.16, so each update sub-step removes a quarter of the current velocity.
	 */
	private final short CAMERA_DAMPENING = (1 << 14);	// Smaller values make the camera wobble around a lot

	int[] p2TransformMap;

	// Boxer movement positions
	private int mFixPosMin;
	private int mFixPosMax;
	private int mFixStartPosPlayer;
	private int mFixStartPosOpponent;

	/**
	 * Remaining round time on the 3x game clock, in milliseconds. It can go below zero during
	 * knockdown states, because the end of the round is only acted on in FIGHT_STATE_FIGHT.
	 */
	public static long mRoundTime;

	// Screen rectangles of the drawn boxers and effects
	private int mPlayerRectX, mPlayerRectY, mPlayerRectW, mPlayerRectH;
	private int mOpponentRectX, mOpponentRectY, mOpponentRectW, mOpponentRectH;
	private int mPlayerDepthRectX, mPlayerDepthRectY, mPlayerDepthRectW, mPlayerDepthRectH;
	private int mOpponentDepthRectX, mOpponentDepthRectY, mOpponentDepthRectW, mOpponentDepthRectH;
	private int mFlashRectX, mFlashRectY, mFlashRectW, mFlashRectH;

	// HUD bar scale factors
	private int mPlayerHealthBarMultiplier;
	private int mOpponentHealthBarMultiplier;
	private int mPlayerStaminaBarMultiplier;
	private int mOpponentStaminaBarMultiplier;

	private final short BOXER_DISPLAY_WIDTH = 62;

	private final short HUD_HEALTH_HEIGHT = 4;
	/**
	 * Left edge of the opponent bars. They fill leftwards from the right end at 263 + 213 = 476.
	 */
	private final short HUD_HEALTH_OPPONENT_XPOS = 263;
	private final short HUD_HEALTH_WIDTH = 213;
	private final short HUD_BOXER_NAMES_YPos = 12;
	private final short HUD_HEALTH_XPOS = 5;
	private final short HUD_HEALTH_YPos = 7;
	private final int HUD_BLUE = 0x2A4DFF;
	private final int HUD_BLUE_DARK = 0x162885;
	private final int HUD_RED = 0xFE1400;
	private final int HUD_RED_DARK = 0x8D170D;
	private final int HUD_YELLOW = 0xF8CE25;
	private final int HUD_YELLOW_DARK = 0x866E1C;
	private final int HUD_YELLOW_BRIGHT = 0xFFFFAA;
	private final int HUD_BLACK = 0x000000;
	/**
	 * Clip rectangle for the round clock. renderHud_Time repaints the HUD background inside it
	 * before drawing the time.
	 */
	private final short HUD_TIME_RECT_X = 228;
	private final short HUD_TIME_RECT_Y = 19;
	private final short HUD_TIME_RECT_W = 15;
	private final short HUD_TIME_RECT_H = 5;

	private final short ROUNDNUM_XPOS = 252;
	/**
	 * Round number y position: 7 pixels below the bottom of the health bars, 7 + 4 + 7 = 18.
	 */
	private final short ROUNDNUM_YPos = (HUD_HEALTH_YPos + HUD_HEALTH_HEIGHT + 7);

	private final int YELLOW_BOX_INNER = 0xF08E0E;
	private final int YELLOW_BOX_OUTER = 0xFFCB1A;
	private AnimPlayer mSparkleBeltAnim;

	private final byte KOCURSOR_SPEED = 30;
	private final byte KOCURSOR_SHIFT = 8;

	/**
	 * KO mini-game cursor position in 16.16 screen pixels and its direction per axis (-65536, 0 or
	 * 65536, set from keys). The target centre and clamp limits are derived from the arena layout
	 * and the cursor sprite radius.
	 */
	private int mFixKOCursorX, mFixKOCursorY;
	private int mFixKOCursorDirX, mFixKOCursorDirY;
	private int mFixKOMiniGameCenterX, mFixKOMiniGameCenterY;
	private int mFixKOMiniGameLimitLeft, mFixKOMiniGameLimitRight, mFixKOMiniGameLimitTop, mFixKOMiniGameLimitBottom;
	/**
	 * Squared 16.16 distance from the target centre to the top-left limit corner. The repel factor
	 * is measured against it, so repel is 1.0 at the centre and 0 at that corner.
	 */
	private long mFixKOMiniGameMaxSqrDist;

	private AnimPlayer mTenCountGreenAnim;

	/**
	 * Frames rendered since the last resetFight. Its low two bits choose which HUD bar is
	 * refreshed when no full redraw is pending.
	 */
	private long mFrameNum;

	private final short FIGHT_AFTER_KO_TIME = 15000;

	/**
	 * Foreground rope parallax factor, 5.0 in 16.16: the rope strip scrolls five pixels for each
	 * pixel the camera moves.
	 */
	private final int ROPE_FOREGROUND_SPEED = 5 << 16;
	private final int BANNER_FOREGROUND_SPEED = 21845;

	// Screen wobble
	private boolean mIsScreenWobbling;

	/**
	 * Horizontal shake applied to the arena and ropes. mWobbleOffset flips between plus and minus
	 * mWobbleAmount on each update, and mWobbleAmount drops by mWobbleReduceAmount every
	 * mWobbleReduceTime milliseconds.
	 */
	private int mWobbleAmount;
	private int mWobbleOffset;
	private int mWobbleDirection;
	private int mWobbleTime;
	private int mWobbleReduceTime;
	private int mWobbleReduceAmount;

	/**
	 * Screen rectangle of the pre-KO animation drawn over a boxer. mPreKOEffectAnim is a separate
	 * flash drawn over a frozen boxer.
	 */
	private int mPreKORectX, mPreKORectY, mPreKORectW, mPreKORectH;
	private AnimPlayer mPreKOAnim;

	private AnimPlayer mPreKOEffectAnim;

	private int mRopesBackgroundHeight;

	/**
	 * Vertical layout computed in loading step 96. The background sits under the HUD, the back
	 * ropes under the background, and the foreground ropes above the soft-key bar.
	 */
	private int mArenaBackgroundYPos;
	private int mRopesBackgroundYPos;
	private int mRopesForegroundYPos;

	/**
	 * Height of the foreground rope band. renderArenaRopeForeground blanks ROPE_FORE_HEIGHT - 17 =
	 * 18 pixels there before tiling the rope.
	 */
	final int ROPE_FORE_HEIGHT = 35;

	/**
	 * Baseline y for boxer and effect drawing, one pixel below the top of the foreground rope
	 * band.
	 */
	private int mBoxerDrawYPos;

	private final byte FIGHT_MENU_RETURN = 0;
	private final byte FIGHT_MENU_OPTIONS = 1;
	private final byte FIGHT_MENU_MAINMENU = 2;

	private final byte FIGHT_MENU_OPTIONS_RETURN = 0;
	private final byte FIGHT_MENU_OPTIONS_SOUND = 1;
	private final byte FIGHT_MENU_OPTIONS_VIBRATION = 2;

	private final byte FIGHT_MENU_MAX = FIGHT_MENU_MAINMENU;
	private final byte FIGHT_MENU_SPACING = 10;

	private final byte OPTION_MENU_MAX = FIGHT_MENU_OPTIONS_VIBRATION;

	/**
	 * Width of the playable area in pixels.
	 */
	private final short ARENA_PLAYABLEWIDTH = 248;

	private final short MOVE_HUD_RIGHT = 5;

	private final short HUD_STAMINA_XPOS = HUD_HEALTH_XPOS;
	private final short HUD_STAMINA_OPPONENT_XPOS = HUD_HEALTH_OPPONENT_XPOS;
	/**
	 * The stamina bars start 12 pixels below the bottom of the health bars: 7 + 4 + 12 = 23.
	 */
	private final short HUD_STAMINA_YPos = HUD_HEALTH_YPos + HUD_HEALTH_HEIGHT + 12;
	private final short HUD_STAMINA_HEIGHT = HUD_HEALTH_HEIGHT;
	private final short HUD_STAMINA_WIDTH = HUD_HEALTH_WIDTH;

	private final short HUD_PLAYER_NAME_XPOS = HUD_HEALTH_XPOS + 2;

	/**
	 * Row labels for the fight results table. They are indexed by the same punch type index passed
	 * to Boxer.getStatistic, so their order must match that index.
	 */
	private final short[] PUNCH_STRINGS = {
			ResourceManager.STRING_PUNCH_HIGHJAB,
			ResourceManager.STRING_PUNCH_HIGHHOOOK,
			ResourceManager.STRING_PUNCH_UPPERCUT,
			ResourceManager.STRING_PUNCH_LOWJAB,
			ResourceManager.STRING_PUNCH_LOWHOOK,
			ResourceManager.STRING_PUNCH_GUTBUSTER
	};

	/**
	 * Arena background animations, indexed by the canvas arena number in both loading and drawing.
	 */
	private final short[] ARENA_BG_ANIMS = {
			ResourceManager.ANIM_ARENA_BG_ARCHWAY,
			ResourceManager.ANIM_ARENA_BG_SHED,
			ResourceManager.ANIM_ARENA_BG_STAPLES,
			ResourceManager.ANIM_ARENA_BG_STATE_PALACE,
			ResourceManager.ANIM_ARENA_BG_WINDY_CITY
	};

	private final byte BANNER_OFFSET = 0;

	private final boolean clearMinigameScreens = true;

	private final short PREFIGHT_TIMEOUT = 2000;
	/**
	 * End-of-round timings, measured from entering FIGHT_STATE_ENDROUNDSTEPBACK. The curtains
	 * start closing after 750 ms, and the next state is chosen once 2250 ms have passed and the
	 * curtains are closed.
	 */
	private final short STATE_DURATION_ENDROUND_PRE_CURTAIN = 750;
	private final short STATE_DURATION_ENDROUND_POST_CURTAIN = 3000 - 750;
	private final short STATE_DURATION_FIGHTRESULTS = 1000;
	private final short STATE_DURATION_START = 2000;
	private final short STATE_DURATION_PREFIGHT = STATE_DURATION_START;
	/**
	 * Gap the standing boxer keeps from a knocked-down one. It is converted to 16.16 when the auto
	 * move starts.
	 */
	private final short STEP_BACK_DISTANCE_PIXELS = 120;

	// Fight over effect positions
	int RedGradientY = 0;
	int GoldGradientX = 0;
	int GoldGradientY = 0;

	/**
	 * Loading box size, fixed in the constructor. It is the loading string's width and line height
	 * plus 6 pixels each, or half the canvas width by 20 when the canvas has no fontGunplay.
	 */
	private final int LOADING_WIDTH;
	private final int LOADING_HEIGHT;

	/**
	 * String id shown in the tutorial panel. It is set together with each canvas wrapText call and
	 * drawn by renderTutorialHud.
	 */
	private static int tuteWrapStringID;

	/**
	 * Head sub-image indexes resolved in loading step 1. Both boxers share the standard head slot,
	 * so the right indexes are copied into it before each boxer is drawn.
	 */
	private int mPlayerHeadPosition;
	private int mOpponentHeadPosition;

	/**
	 * 16.16 multiply: widen to long, multiply, then shift back by 16. For example 1.5 times 2.0 is
	 * 98304 * 131072 >> 16 = 196608, which is 3.0. The shift floors negative results, and the
	 * value is cast back to int.
	 */
	private static final int fix16mul( int f1, int f2 ) {
		return (int)( ( (long)f1 * f2 ) >> FIXED_POINT_SHIFT );
	}

	/**
	 * The same multiply on longs, used for squared distances whose products can exceed the int
	 * range before the shift.
	 */
	private static final long fix16mulL( long f1, long f2 ) {
		return ( f1 * f2 ) >> FIXED_POINT_SHIFT;
	}

	/**
	 * 16.16 divide. The dividend is shifted up 16 bits in a long first so the quotient keeps its
	 * fraction. For example fix16div(248 << 16, 20 << 16) = 812646, which is 12.4. A zero divisor
	 * throws ArithmeticException.
	 */
	private static final int fix16div( int f1, int f2 ) {
		return (int)( ( (long)f1 << FIXED_POINT_SHIFT ) / f2 );
	}

	/**
	 * Divide taking long inputs. The shift is done on the long argument, and the quotient is cast
	 * to int; it is used to turn a squared distance into a 0..1 ratio.
	 */
	private static final int fix16divL( long f1, long f2 ) {
		return (int)( ( f1 << FIXED_POINT_SHIFT ) / f2 );
	}

	/**
	 * Stores the animation manager, resets the per-fight flags and sizes the loading box. The
	 * scene cannot be played until repeated start() calls have set mLoadingComplete.
	 */
	public SceneFight( BoxingCanvas canvas, AnimationManager animMgr ) {
		super( canvas );
		System.gc();

		mAnimationManager = animMgr;
		mNextScene = -1;
		mNextSceneState = -1;
		mPlayerOldHealth = 0;
		mOpponentOldHealth = 0;
		mPlayerGetUpFlagLeft = true;
		mPlayerGetUpTokens = 0;
		mChangingBlockHigh = false;
		mChangingBlockLow = false;
		mWantsGC = false;
		mPreviousState = -1;
		mTransitioningNow = false;
		mQFstatWonByKO = false;
		mQFstatWonByTKO = false;
		mFightSceneLoading = false;

		// Size of the loading box
		if( canvas.fontGunplay == null ) {
			LOADING_WIDTH = canvas.getWidth() >> 1;
			LOADING_HEIGHT = 20;
		} else {
			LOADING_WIDTH = canvas.fontGunplay.getStringWidth( canvas.getString( ResourceManager.STRING_LOADING ) ) + 6;
			LOADING_HEIGHT = canvas.fontGunplay.getLineHeight() + 6;
		}
		System.gc();
	}

	/**
	 * Loads one animation using the given image bank and transform table, then switches the
	 * manager back to bank 1 with no transform so the next load starts from defaults.
	 */
	private void loadBoxerPart(boolean UseImageBank2, int[] transformMap, int resID) {
		mAnimationManager.setUseImageBank2(UseImageBank2);
		mAnimationManager.setTransformMap(transformMap);
		mAnimationManager.loadAnim(BoxingCanvas.mResourceManager, resID);
		mAnimationManager.setUseImageBank2(false);
		mAnimationManager.clearTransform();
		mAnimationManager.clearTransformMap();
	}

	@Override
	public void start() {

		// One loading step per call. Each case does a bounded amount of work and sets the next
		// step number, so the caller can draw between calls. The step numbers are not consecutive,
		// and an unknown value does nothing.
		switch( mLoadingProgress ) {
		case 0:
			NUM_ROUNDS = mCanvas.getNumRoundsPerFight();
			mLoadingProgress = 1;
			break;
		case 1:
			// Head indexes are resolved before any body part loads, because steps 5 and 73 copy
			// them into the shared head slot.
			mPlayerHeadPosition = getBoxerHeadPosition( true );
			mOpponentHeadPosition = getBoxerHeadPosition( false );
			mAnimationManager.setUseImageBank2( false );
			mLoadingProgress = 3;
			break;
		case 3:
			try {
				imgRedGradient = Image.createImage( "/RedGradient.png" );
				imgWhiteCircle = Image.createImage( "/WhiteCircle.png" );
			} catch( Exception e ) {
			}
			mLoadingProgress = 5;
			break;
		case 5:
			// Puts the player's head images into the standard head slot before the player's parts
			// load in bank 1.
			mAnimationManager.copyMKSEntries( mCanvas.mHeadStandardPosition, mPlayerHeadPosition, mCanvas.mNumHeadSubImages );
			mLoadingProgress = 10;
			break;
		case 10: {
			mTenCountGreenAnim = mAnimationManager.createAnimPlayer();
			mTenCountGreenAnim.startAnim( ResourceManager.ANIM_TENCOUNT_GREEN, true, false );

			mBellAnim = mAnimationManager.createAnimPlayer();
			mBellAnim.startAnim( ResourceManager.ANIM_ROUNDBELL, true, false );
			// The bell animation is started and then stopped at its first frame; ringBell()
			// restarts it when a round begins or ends.
			mBellAnim.setAnimating( false );

			int CANVAS_H = mCanvas.getHeight();

			// The bell starts at the canvas bottom with no velocity, so it is hidden. It can rise
			// 33 pixels, to mFixBellMinY.
			this.mFixBellYPos = CANVAS_H << 16;
			this.mFixBellVel = 0;
			this.mFixBellMinY = ( CANVAS_H - 33 ) << FIXED_POINT_SHIFT;
			this.mFixBellMaxY = CANVAS_H << FIXED_POINT_SHIFT;
			this.mTimeBellLastRang = 0;

			mAnimationManager.loadAnim( BoxingCanvas.mResourceManager, ARENA_BG_ANIMS[mCanvas.mArena] );

			mLoadingProgress = 15;
			break;
		}
		case 15:
			// From here the boxer parts load one animation per step, alternating between the
			// player (bank 1, p1TransformMap) and the opponent (bank 2, p2TransformMap).
			p1TransformMap = getTransformMapForBoxer( true );
			p2TransformMap = getTransformMapForBoxer( false );

			loadBoxerPart( false, p1TransformMap, 13 );

			mLoadingProgress = 17;
			break;
		case 17:
			loadBoxerPart( true, p2TransformMap, 13 );

			mLoadingProgress = 19;
			break;
		case 19:
			loadBoxerPart( false, p1TransformMap, 14 );

			mLoadingProgress = 21;
			break;
		case 21:
			loadBoxerPart( true, p2TransformMap, 14 );

			mLoadingProgress = 23;
			break;
		case 23:
			loadBoxerPart( false, p1TransformMap, 15 );

			mLoadingProgress = 25;
			break;
		case 25:
			loadBoxerPart( true, p2TransformMap, 15 );

			mLoadingProgress = 27;
			break;
		case 27:
			loadBoxerPart( false, p1TransformMap, 131 );

			mLoadingProgress = 29;
			break;
		case 29:
			loadBoxerPart( true, p2TransformMap, 131 );

			mLoadingProgress = 31;
			break;
		case 31:
			loadBoxerPart( false, p1TransformMap, 147 );

			mLoadingProgress = 33;
			break;
		case 33:
			loadBoxerPart( true, p2TransformMap, 147 );

			mLoadingProgress = 35;
			break;
		case 35:
			loadBoxerPart( false, p1TransformMap, 132 );

			mLoadingProgress = 37;
			break;
		case 37:
			loadBoxerPart( true, p2TransformMap, 132 );

			mLoadingProgress = 39;
			break;
		case 39:
			loadBoxerPart( false, p1TransformMap, 16 );

			mLoadingProgress = 41;
			break;
		case 41:
			loadBoxerPart( true, p2TransformMap, 16 );

			mLoadingProgress = 43;
			break;
		case 43:
			loadBoxerPart( false, p1TransformMap, 148 );

			mLoadingProgress = 45;
			break;
		case 45:
			loadBoxerPart( true, p2TransformMap, 148 );

			mLoadingProgress = 47;
			break;
		case 47:
			loadBoxerPart( false, p1TransformMap, 83 );

			mLoadingProgress = 49;
			break;
		case 49:
			loadBoxerPart( true, p2TransformMap, 83 );

			mLoadingProgress = 51;
			break;
		case 51:
			loadBoxerPart( false, p1TransformMap, 146 );

			mLoadingProgress = 53;
			break;
		case 53:
			loadBoxerPart( true, p2TransformMap, 146 );

			mLoadingProgress = 55;
			break;
		case 55:
			loadBoxerPart( false, p1TransformMap, 84 );

			mLoadingProgress = 57;
			break;
		case 57:
			loadBoxerPart( true, p2TransformMap, 84 );

			mLoadingProgress = 59;
			break;
		case 59:
			loadBoxerPart( false, p1TransformMap, 81 );

			mLoadingProgress = 61;
			break;
		case 61:
			loadBoxerPart( true, p2TransformMap, 81 );

			mLoadingProgress = 63;
			break;
		case 63:
			loadBoxerPart( false, p1TransformMap, 82 );

			mLoadingProgress = 65;
			break;
		case 65:
			loadBoxerPart( true, p2TransformMap, 82 );

			mLoadingProgress = 67;
			break;
		case 67:
			loadBoxerPart( false, p1TransformMap, 17 );

			mLoadingProgress = 69;
			break;
		case 69:
			loadBoxerPart( true, p2TransformMap, 17 );

			mLoadingProgress = 71;
			break;
		case 71:
			loadBoxerPart( false, p1TransformMap, 0 );

			mLoadingProgress = 73;
			break;
		case 73:
			mAnimationManager.setUseImageBank2( true );
			// The opponent's head images are copied into the standard head slot inside bank 2
			// before its animation 0 loads, matching step 5 for the player.
			mAnimationManager.copyMKSEntries( mCanvas.mHeadStandardPosition, mOpponentHeadPosition, mCanvas.mNumHeadSubImages );

			loadBoxerPart( true, p2TransformMap, 0 );

			mLoadingProgress = 75;
			break;

			// KO mini game-related animations
		case 75: {
			// Back to bank 1 with no transform before loading the shared KO, HUD and rope
			// animations.
			mAnimationManager.setUseImageBank2( false );
			mAnimationManager.clearTransform();
			mAnimationManager.clearTransformMap();

			mAnimationManager.loadAnim( BoxingCanvas.mResourceManager, ResourceManager.ANIM_TENCOUNT );
			mAnimationManager.loadAnim( BoxingCanvas.mResourceManager, ResourceManager.ANIM_TENCOUNT_GREEN );
			mAnimationManager.loadAnim( BoxingCanvas.mResourceManager, ResourceManager.ANIM_TENCOUNT_ORANGE );
			mAnimationManager.loadAnim( BoxingCanvas.mResourceManager, ResourceManager.ANIM_TENCOUNT_RED );
			mAnimationManager.loadAnim( BoxingCanvas.mResourceManager, ResourceManager.ANIM_HUD_TOP );

			mLoadingProgress = 76;
			break;
		}
		case 76: {
			mAnimationManager.loadAnim( BoxingCanvas.mResourceManager, ResourceManager.ANIM_ROPE_FORE );
			mLoadingProgress = 77;
			break;
		}
		case 77: {
			mAnimationManager.loadAnim( BoxingCanvas.mResourceManager, ResourceManager.ANIM_ROPES );
			mLoadingProgress = 78;
			break;
		}
		case 78: {
			mAnimationManager.loadAnim( BoxingCanvas.mResourceManager, ResourceManager.ANIM_KO );
			mLoadingProgress = 80;
			break;
		}
		case 80: {
			mAnimationManager.loadAnim( BoxingCanvas.mResourceManager, ResourceManager.ANIM_SOFTKEY_INGAME_LHS );
			mLoadingProgress = 82;
			break;
		}
		case 82: {
			mAnimationManager.loadAnim( BoxingCanvas.mResourceManager, ResourceManager.ANIM_SOFTKEY_INGAME_RHS );
			mLoadingProgress = 84;
			break;
		}
		case 84: {
			mAnimationManager.loadAnim( BoxingCanvas.mResourceManager, ResourceManager.ANIM_SOFTKEY_INGAME_EDGE );
			mLoadingProgress = 86;
			break;
		}
		case 86: {
			mAnimationManager.loadAnim( BoxingCanvas.mResourceManager, ResourceManager.ANIM_POPUP_BOX_HEADER_LEFTCORNER );
			mLoadingProgress = 88;
			break;
		}
		case 88: {
			mAnimationManager.loadAnim( BoxingCanvas.mResourceManager, ResourceManager.ANIM_POPUP_BOX_HEADER_RIGHTCORNER );
			mLoadingProgress = 90;
			break;
		}
		case 90: {
			mAnimationManager.loadAnim( BoxingCanvas.mResourceManager, ResourceManager.ANIM_HUD_CORNER_P1HEALTH );
			mAnimationManager.loadAnim( BoxingCanvas.mResourceManager, ResourceManager.ANIM_HUD_CORNER_P1STAMINA );
			mAnimationManager.loadAnim( BoxingCanvas.mResourceManager, ResourceManager.ANIM_HUD_CORNER_P2HEALTH );
			mLoadingProgress = 92;
			break;
		}
		case 92: {
			mAnimationManager.loadAnim( BoxingCanvas.mResourceManager, ResourceManager.ANIM_HUD_CORNER_P2STAMINA );
			mAnimationManager.loadAnim( BoxingCanvas.mResourceManager, ResourceManager.ANIM_ROUNDBELL );
			mAnimationManager.loadAnim( BoxingCanvas.mResourceManager, ResourceManager.ANIM_PREKOFX );
			mAnimationManager.loadAnim( BoxingCanvas.mResourceManager, ResourceManager.ANIM_FG_FIGHTSTATS );

			// Example with a 640 pixel ropes frame: mFixPosMin = (640 - 248) / 2 = 196 px and
			// mFixPosMax = 196 + 248 = 444 px.
			mFixPosMin = ( ( mAnimationManager.getAnimFrameWidth( ResourceManager.ANIM_ROPES, 0 ) - ARENA_PLAYABLEWIDTH ) / 2 ) << FIXED_POINT_SHIFT;
			mFixPosMax = mFixPosMin + ( ARENA_PLAYABLEWIDTH << FIXED_POINT_SHIFT );

			// The camera centre stays half a screen inside the ropes image. For a 480 pixel canvas
			// and the 640 pixel example, the centre may range from 240 to 640 - 240 = 400 px.
			mFixCameraMin = ( mCanvas.getWidth() / 2 ) << FIXED_POINT_SHIFT;
			mFixCameraMax = ( mAnimationManager.getAnimFrameWidth( ResourceManager.ANIM_ROPES, 0 ) << FIXED_POINT_SHIFT ) - mFixCameraMin;

			// One twentieth of the playable width, 248 / 20 = 12.4 px. The start positions are 5
			// and 15 twentieths in: 196 + 62 = 258 px and 196 + 186 = 382 px in the example.
			int mFixRangeDiv20 = fix16div( mFixPosMax - mFixPosMin, 20 << FIXED_POINT_SHIFT );
			mFixStartPosPlayer = mFixPosMin + fix16mul( mFixRangeDiv20, 5 << FIXED_POINT_SHIFT );
			mFixStartPosOpponent = mFixPosMin + fix16mul( mFixRangeDiv20, 15 << FIXED_POINT_SHIFT );

			// The boxers are created in two consecutive steps and linked to each other as
			// opponents only after both exist.
			mPlayer = new Boxer( mFixPosMin, mFixPosMax, mCanvas );

			mLoadingProgress = 94;
			break;
		}
		case 94: {
			mOpponent = new Boxer( mFixPosMin, mFixPosMax, mCanvas );
			mPlayer.setOpponent( mOpponent );
			mOpponent.setOpponent( mPlayer );

			mLoadingProgress = 96;
			break;
		}
		case 96:

			mPlayer.setScene( this );
			mPlayer.setPosFixed( mFixStartPosPlayer );
			// The player starts in the left corner facing +1 and the opponent in the right corner
			// facing -1. The draw code mirrors the opponent's frame offsets to match.
			mPlayer.setDirection( 1 );
			mPlayer.setInLeftCorner( true );

			mOpponent.setScene( this );
			mOpponent.setPosFixed( mFixStartPosOpponent );
			mOpponent.setDirection( -1 );
			mOpponent.setInLeftCorner( false );

			// Layout is stacked from the top: the HUD frame height gives the background y, and
			// adding the background frame height gives the back-rope y.
			mArenaBackgroundYPos = mAnimationManager.getAnimFrameHeight( ResourceManager.ANIM_HUD_TOP, 0 ) + BANNER_OFFSET; // Position of the arena background

			mRopesBackgroundYPos = mArenaBackgroundYPos + mAnimationManager.getAnimFrameHeight( ARENA_BG_ANIMS[mCanvas.mArena], 0 );
			// Position of the back ropes

			mRopesForegroundYPos = mCanvas.getHeight() - 17 - 1 - mAnimationManager.getAnimFrameHeight( ResourceManager.ANIM_SOFTKEY_INGAME_LHS, 0 );
			mRopesBackgroundHeight = mAnimationManager.getAnimFrameWidth( ResourceManager.ANIM_ROPES, 0 );
			mBoxerDrawYPos = mRopesForegroundYPos + 1; // Add one to draw the boxers on TOP of the rectangle drawn

			// The cursor limits are inset by half the orange cursor frame width. This keeps the
			// whole cursor between the HUD, the canvas edges and the foreground ropes.
			int cursorRadius = mAnimationManager.getAnimFrameWidth( ResourceManager.ANIM_TENCOUNT_ORANGE, 0 ) >> 1;
			mFixKOMiniGameLimitLeft = cursorRadius << FIXED_POINT_SHIFT;
			mFixKOMiniGameLimitRight = ( mCanvas.getWidth() - cursorRadius - 1 ) << FIXED_POINT_SHIFT;
			mFixKOMiniGameLimitTop = ( mArenaBackgroundYPos + cursorRadius ) << FIXED_POINT_SHIFT;
			mFixKOMiniGameLimitBottom = ( mRopesForegroundYPos - cursorRadius - 1 ) << FIXED_POINT_SHIFT;
			mFixKOMiniGameCenterX = mFixKOMiniGameLimitLeft + ( ( mFixKOMiniGameLimitRight - mFixKOMiniGameLimitLeft ) >> 1 );
			mFixKOMiniGameCenterY = mFixKOMiniGameLimitTop + ( ( mFixKOMiniGameLimitBottom - mFixKOMiniGameLimitTop ) >> 1 );
			// Squared distance from the centre to the top-left limit. For half-ranges of 200 and
			// 60 pixels it is 40000 + 3600 = 43600 square pixels, stored in 16.16.
			mFixKOMiniGameMaxSqrDist = fix16mulL( mFixKOMiniGameCenterX - mFixKOMiniGameLimitLeft, mFixKOMiniGameCenterX - mFixKOMiniGameLimitLeft );
			mFixKOMiniGameMaxSqrDist += fix16mulL( mFixKOMiniGameCenterY - mFixKOMiniGameLimitTop, mFixKOMiniGameCenterY - mFixKOMiniGameLimitTop );

			mPlayer.run();
			mOpponent.run();

			mLoadingProgress = 97;
			break;

		case 97: {
			mCanvas.setSoftKeys( BoxingCanvas.COMMANDMENU, -1 );

			this.mPlayerRectX = 0;
			this.mPlayerRectY = 0;
			this.mPlayerRectW = 0;
			this.mPlayerRectH = 0;

			this.mOpponentRectX = 0;
			this.mOpponentRectY = 0;
			this.mOpponentRectW = 0;
			this.mOpponentRectH = 0;

			this.mPlayerDepthRectX = 0;
			this.mPlayerDepthRectY = 0;
			this.mPlayerDepthRectW = 0;
			this.mPlayerDepthRectH = 0;

			this.mOpponentDepthRectX = 0;
			this.mOpponentDepthRectY = 0;
			this.mOpponentDepthRectW = 0;
			this.mOpponentDepthRectH = 0;

			this.mPreKORectX = 0;
			this.mPreKORectY = 0;
			this.mPreKORectW = 0;
			this.mPreKORectH = 0;

			this.mFlashRectX = 0;
			this.mFlashRectY = 0;
			this.mFlashRectW = 0;
			this.mFlashRectH = 0;

			// For speed multiply all these boys out
			this.mPlayerHealthBarMultiplier = ( HUD_HEALTH_WIDTH << HUD_BAR_FIXED_SHIFT_SIZE_DOUBLE ) / ( mPlayer.getHealthTotal() << HUD_BAR_FIXED_SHIFT_SIZE );

			this.mOpponentHealthBarMultiplier = ( HUD_HEALTH_WIDTH << HUD_BAR_FIXED_SHIFT_SIZE_DOUBLE ) / ( mOpponent.getHealthTotal() << HUD_BAR_FIXED_SHIFT_SIZE );

			this.mPlayerStaminaBarMultiplier = ( HUD_STAMINA_WIDTH << HUD_BAR_FIXED_SHIFT_SIZE_DOUBLE ) / ( mPlayer.getStaminaTotal() << HUD_BAR_FIXED_SHIFT_SIZE );

			this.mOpponentStaminaBarMultiplier = ( HUD_STAMINA_WIDTH << HUD_BAR_FIXED_SHIFT_SIZE_DOUBLE ) / ( mOpponent.getStaminaTotal() << HUD_BAR_FIXED_SHIFT_SIZE );

			mPreKOAnim = mAnimationManager.createAnimPlayer();
			// The pre-KO animation player is started once here and then advanced every frame in
			// update(). It is drawn only while a boxer reports isPreKO().
			mPreKOAnim.startAnim( ResourceManager.ANIM_KO, true, true );

			mPreKOEffectAnim = mAnimationManager.createAnimPlayer();

			mLoadingProgress = 100;
			break;
		}
		case 100:
			// resetFight already enters FIGHT_STATE_START. In tutorial mode that state is replaced
			// at once by FIGHT_STATE_PRETUTORIAL.
			resetFight();
			if( mCanvas.isTutorialMode() ) {
				stateTransition( FIGHT_STATE_PRETUTORIAL );
			} else {
				stateTransition( FIGHT_STATE_START );
			}
			resetScreenWobble();

			mLoadingComplete = true;
			System.gc();
			// Progress goes back to 0, so any later start() call would begin loading again from
			// the first step.
			mLoadingProgress = 0;

			break;
		default:
			break;
		}
	}

	/**
	 * Puts both boxers back at their start positions with fresh state and zeroes the round clock,
	 * round index and rounds won. It then enters FIGHT_STATE_START; it runs after loading and when
	 * a rematch is accepted.
	 */
	private void resetFight() {

		mRoundTime = 0;
		mRoundNumber = 0;
		mRoundsPlayerWon = 0;

		// The camera starts at the middle of its range minus 40 px: (400 + 240) / 2 - 40 = 280 px
		// in the example.
		mFixCameraPos = ( ( mFixCameraMax + mFixCameraMin ) >> 1 ) - ( 40 << FIXED_POINT_SHIFT );

		mPlayer.setPosFixed( mFixStartPosPlayer );
		mPlayer.clearInputAndStates();
		mPlayer.resetAll();
		mPlayer.setIdleLow();

		mOpponent.setPosFixed( mFixStartPosOpponent );
		mOpponent.clearInputAndStates();
		mOpponent.resetAll();
		mOpponent.setIdleLow();

		mCanvas.setSoftKeys( BoxingCanvas.COMMANDMENU, -1 );
		this.mFirstFrame = true;
		this.mFightScreenNeedsFullUpdate = true;
		this.mFightScreenHUDNeedsFullUpdate = true;

		this.mFrameNum = 0;

		mQFstatWonByKO = false;
		mQFstatWonByTKO = false;

		mDisqualifiedBoxer = null;
		mKnockedDownBoxer = null;
		mFightWinner = null;

		resetScreenWobble();

		stateTransition( FIGHT_STATE_START );
	}

	@Override
	public synchronized void pause() {
		// Result, victory, exit, scene-change and loading states are left alone. In any other
		// state, a pause that lands mid-transition completes the move to mNextState and restarts
		// the state timer.
		if( mState != FIGHT_STATE_FIGHTOVER && mState != FIGHT_STATE_FIGHTRESULTS && mState != FIGHT_STATE_TOURNAMENTVICTORY_A && mState != FIGHT_STATE_TOURNAMENTVICTORY_B && mState != FIGHT_STATE_TOURNAMENTVICTORY_C && mState != FIGHT_STATE_EXITSTATE && mState != FIGHT_STATE_CHANGE_SCENE && mState != FIGHT_STATE_LOADING ) {
			if( mTransitioningNow ) {
				mState = mNextState;
				mStateTime = 0;
			}
		}
	}

	@Override
	public synchronized void resume() {
		this.mFightScreenNeedsFullUpdate = true;
		this.mFightScreenHUDNeedsFullUpdate = true;

		// The pause menu opens on resume only once loading has finished and mState is not one of
		// MENULESS_PAUSE_STATES. Both redraw flags are set first so the scene repaints after the
		// interruption.
		if( mLoadingComplete ) {
			// Loop over the locked out states and see if we should show the menu
			boolean showPauseMenu = true;
			for( int stateIndex = 0; showPauseMenu && stateIndex < MENULESS_PAUSE_STATES.length; stateIndex++ ) {
				if( mState == MENULESS_PAUSE_STATES[stateIndex] ) {
					showPauseMenu = false;
				}
			}

			if( showPauseMenu ) {

				mCanvas.displayPauseMenu();
			}
		}
	}

	@Override
	public synchronized void end() {
		System.gc();

		// Drops the animation players and both boxers. The static boxer fields become null, which
		// makes update() and renderBoxers() return at once.
		mPreKOEffectAnim = null;
		mPreKOAnim = null;
		mBellAnim = null;
		mTenCountGreenAnim = null;
		mOpponent = null;
		mPlayer = null;
		System.gc();
	}

	public int getTutorialState() {
		return mTutorialState;
	}

	@Override
	public void render(Graphics g) {

		if( mFirstFrame ) {
			g.setColor( HUD_BLACK );
			g.fillRect( 0, 0, mCanvas.getWidth(), mCanvas.getHeight() );
			mFirstFrame = false;
		}

		// While the player is down, in the count or in the get-up animation, the KO mini game
		// replaces the normal frame and returns early. When the opponent is down, the normal path
		// draws the count instead.
		if( mState == FIGHT_STATE_KNOCKDOWNOUT || mState == FIGHT_STATE_KNOCKDOWNMINIGAME ) {
			if( mKnockedDownBoxer == mPlayer ) {
				renderKOMiniGame( g );
				mFrameNum++;
				return;
			}
		}
		mFightSceneLoading = false;
		switch( mState ) {
		default:
			if( mState == FIGHT_STATE_FIGHT && mFightScreenNeedsFullUpdate == false ) {
				renderArenaDirtyRects( g );
			} else {
				renderArenaFull( g );
				this.mFightScreenNeedsFullUpdate = true;
			}

			// Render boxers
			renderBoxers( g );

			// Render the foreground section of the ropes
			renderArenaRopeForeground( g );

			// Render the HUD
			if( mCanvas.isTutorialMode() ) {
				renderTutorialHud( g );
			} else {
				renderHud( g );
			}

			// Render the bell in the correct place
			renderBell( g );

			// Render curtains if needed
			if( mCanvas.curtainsAreClosing() || mCanvas.curtainsAreOpening() || mCanvas.curtainsAreClosed() ) {
				mCanvas.renderCurtains( g );
				this.mFightScreenHUDNeedsFullUpdate = true;
				this.mFightScreenNeedsFullUpdate = true;
			}

			// If we are in the middle of counting down a KO, draw the count down string
			switch( mState ) {
			default:
				break;
			case FIGHT_STATE_KNOCKDOWNOUT:
			case FIGHT_STATE_KNOCKDOWNMINIGAME:
				if( mKnockedDownBoxer == mPlayer ) { // The player sees the count in the KO mini game instead
				} else {
					renderCountDown( g );
				}
				break;
			case FIGHT_STATE_ENDROUNDSTEPBACK:
				renderOverlay( g, ResourceManager.STRING_MSG_ENDROUND );
				break;
			case FIGHT_STATE_PREFIGHT:
				// The fight message appears only in the second half of the 2000 ms pre-fight wait.
				if( mStateTime > 1000 ) {
					renderOverlay( g, ResourceManager.STRING_MSG_FIGHT );
				}
				break;
			case FIGHT_STATE_FIGHTOVER:
				renderFightOverMessage( g );
				break;
			case FIGHT_STATE_REMATCH:
				renderRematchConfirm( g );
				break;
			}
			break;
		case FIGHT_STATE_FIGHTRESULTS:
			renderFightResults( g );
			break;
		case FIGHT_STATE_TOURNAMENTVICTORY_A:
		case FIGHT_STATE_TOURNAMENTVICTORY_B:
		case FIGHT_STATE_TOURNAMENTVICTORY_C:
			renderTournamentVictory( g );
			break;
		case FIGHT_STATE_LOADING:
			mFightSceneLoading = true;
			renderLoadingScreen( g );
			break;
		}
		mFrameNum++;
	}

	/**
	 * Draw order decides overlap: whatever is drawn later appears in front. Depth parts of both
	 * boxers go first, then the bodies, with the boxer that needs depth drawn last so it ends up
	 * on top.
	 */
	private void renderBoxers( Graphics g ) {
		if( mPlayer == null || mOpponent == null ) {
			return;
		}

		// Draw any boxers in front of any they are overlapping
		if( mPlayer.needsDepthDraw() ) {
			renderBoxersPlayerDepth( g );
			renderBoxersOpponentDepth( g );
			renderBoxersOpponent( g );
			renderBoxersPlayer( g );

		} else
		if( mOpponent.needsDepthDraw() ) {
			renderBoxersOpponentDepth( g );
			renderBoxersPlayerDepth( g );
			renderBoxersPlayer( g );
			renderBoxersOpponent( g );

		} else
		if( mPlayer.isPunchRight() ) {
			if( mOpponent.isPunchLeft() ) {
				renderBoxersPlayer( g );
				renderBoxersOpponent( g );
			} else {
				renderBoxersOpponent( g );
				renderBoxersPlayer( g );
			}
		} else if( mPlayer.isPunchLeft() ) {
			if( mPlayer.getCurrentPunch() != Boxer.PUNCH_COMBOLOW3 ) {
				renderBoxersPlayer( g );
				renderBoxersOpponent( g );
			} else {
				renderBoxersOpponent( g );
				renderBoxersPlayer( g );
			}
		} else {
			renderBoxersPlayer( g );
			renderBoxersOpponent( g );
		}

		// The pre-KO flash is drawn after both boxers and for one boxer only; the player is
		// checked first.
		if( mPlayer.isFrozenForPreKO() ) {
			renderPreKOEffect( g, mPlayer );
		} else if( mOpponent.isFrozenForPreKO() ) {
			renderPreKOEffect( g, mOpponent );
		}
	}

	/**
	 * Draws the opponent and records its screen rectangle. The frame offset is mirrored (x = xPos
	 * - width - frameX) because the opponent faces the other way; a frame 40 wide at offset 5,
	 * drawn at 300, covers x 255 to 295.
	 */
	private void renderBoxersOpponent( Graphics g ) {
		// Set up the heads
		mAnimationManager.copyMKSEntries( mCanvas.mHeadStandardPosition, mOpponentHeadPosition, mCanvas.mNumHeadSubImages );

		// Draw the normal frame for the opposing boxer
		int xPos = calculateBoxerXInPixels( mOpponent );
		mOpponent.drawAnim( g, xPos, mBoxerDrawYPos );

		this.mOpponentRectX = mAnimationManager.getAnimFrameX( mOpponent.getCurrentAnimID(), mOpponent.getCurrentAnimFrame() );
		this.mOpponentRectY = mAnimationManager.getAnimFrameY( mOpponent.getCurrentAnimID(), mOpponent.getCurrentAnimFrame() );
		this.mOpponentRectW = mAnimationManager.getAnimFrameWidth( mOpponent.getCurrentAnimID(), mOpponent.getCurrentAnimFrame() );
		this.mOpponentRectH = mAnimationManager.getAnimFrameHeight( mOpponent.getCurrentAnimID(), mOpponent.getCurrentAnimFrame() );
		this.mOpponentRectX = xPos - mOpponentRectW - mOpponentRectX;
		this.mOpponentRectY = mBoxerDrawYPos + mOpponentRectY;

		if( mOpponent.isPreKO() ) {
			mPreKOAnim.drawAnim( g, xPos, mBoxerDrawYPos );
			setPreKOAnimRect();
			this.mPreKORectX = xPos - mPreKORectW - mPreKORectX;
			this.mPreKORectY = mBoxerDrawYPos + mPreKORectY;
		}
	}

	/**
	 * Draws the player and records its rectangle with the unmirrored offset, x = xPos + frameX,
	 * after copying the player's head images into the shared slot.
	 */
	private void renderBoxersPlayer( Graphics g ) {
		// Set up the heads
		mAnimationManager.copyMKSEntries( mCanvas.mHeadStandardPosition, mPlayerHeadPosition, mCanvas.mNumHeadSubImages );

		// Draw the normal frame for the boxing character
		int xPos = calculateBoxerXInPixels( mPlayer );
		mPlayer.drawAnim( g, xPos, mBoxerDrawYPos );
		this.mPlayerRectX = mAnimationManager.getAnimFrameX( mPlayer.getCurrentAnimID(), mPlayer.getCurrentAnimFrame() );
		this.mPlayerRectY = mAnimationManager.getAnimFrameY( mPlayer.getCurrentAnimID(), mPlayer.getCurrentAnimFrame() );
		this.mPlayerRectW = mAnimationManager.getAnimFrameWidth( mPlayer.getCurrentAnimID(), mPlayer.getCurrentAnimFrame() );
		this.mPlayerRectH = mAnimationManager.getAnimFrameHeight( mPlayer.getCurrentAnimID(), mPlayer.getCurrentAnimFrame() );
		this.mPlayerRectX += xPos;
		this.mPlayerRectY = mBoxerDrawYPos + mPlayerRectY;

		if( mPlayer.isPreKO() ) {
			mPreKOAnim.drawAnim( g, xPos, mBoxerDrawYPos );
			setPreKOAnimRect();
			this.mPreKORectX = xPos + mPreKORectX;
			this.mPreKORectY = mBoxerDrawYPos + mPreKORectY;
		}
	}

	/**
	 * Draws the opponent's extra depth parts and records their rectangle, mirrored in the same way
	 * as the opponent's body frame.
	 */
	private void renderBoxersOpponentDepth( Graphics g ) {

		// Draw any extra depth comp parts for the opposing boxer
		int xPos = calculateBoxerXInPixels( mOpponent );
		mOpponent.drawAnimDepth( g, xPos, mBoxerDrawYPos );

		this.mOpponentDepthRectX = mAnimationManager.getAnimFrameX( mOpponent.getCurrentDepthAnimID(), mOpponent.getCurrentDepthAnimFrame() );
		this.mOpponentDepthRectY = mAnimationManager.getAnimFrameY( mOpponent.getCurrentDepthAnimID(), mOpponent.getCurrentDepthAnimFrame() );
		this.mOpponentDepthRectW = mAnimationManager.getAnimFrameWidth( mOpponent.getCurrentDepthAnimID(), mOpponent.getCurrentDepthAnimFrame() );
		this.mOpponentDepthRectH = mAnimationManager.getAnimFrameHeight( mOpponent.getCurrentDepthAnimID(), mOpponent.getCurrentDepthAnimFrame() );
		this.mOpponentDepthRectX = xPos - mOpponentDepthRectW - mOpponentDepthRectX;
		this.mOpponentDepthRectY = mBoxerDrawYPos + mOpponentDepthRectY;
	}

	/**
	 * Draws the player's extra depth parts and records their rectangle with the unmirrored frame
	 * offset.
	 */
	private void renderBoxersPlayerDepth( Graphics g ) {

		// Draw any extra depth comp parts for the player
		int xPos = calculateBoxerXInPixels( mPlayer );
		mPlayer.drawAnimDepth( g, xPos, mBoxerDrawYPos );
		this.mPlayerDepthRectX = mAnimationManager.getAnimFrameX( mPlayer.getCurrentDepthAnimID(), mPlayer.getCurrentDepthAnimFrame() );
		this.mPlayerDepthRectY = mAnimationManager.getAnimFrameY( mPlayer.getCurrentDepthAnimID(), mPlayer.getCurrentDepthAnimFrame() );
		this.mPlayerDepthRectW = mAnimationManager.getAnimFrameWidth( mPlayer.getCurrentDepthAnimID(), mPlayer.getCurrentDepthAnimFrame() );
		this.mPlayerDepthRectH = mAnimationManager.getAnimFrameHeight( mPlayer.getCurrentDepthAnimID(), mPlayer.getCurrentDepthAnimFrame() );
		this.mPlayerDepthRectX += xPos;
		this.mPlayerDepthRectY = mBoxerDrawYPos + mPlayerDepthRectY;
	}

	private void renderBell( Graphics g ) {
		// Render the bell
		if( mFixBellYPos < mFixBellMaxY ) {
			// The bell is centred horizontally, and its 16.16 y is truncated to whole pixels.
			mBellAnim.drawAnim( g, mCanvas.getWidth() >> 1, mFixBellYPos >> 16 );
		}
	}

	/**
	 * Tutorial text panel in the HUD area. The red outline is drawn every frame, the message only
	 * when a full HUD update is pending, and PAUSED whenever the canvas menu is showing; the clip
	 * is restored at the end.
	 */
	private void renderTutorialHud( Graphics g ) {
		int oldClipX = g.getClipX();
		int oldClipY = g.getClipY();
		int oldClipW = g.getClipWidth();
		int oldClipH = g.getClipHeight();

		final int BOX_W = mCanvas.getWidth();
		final int BOX_H = mAnimationManager.getAnimFrameHeight( ResourceManager.ANIM_HUD_TOP, 0 );

		// Draw the outline
		g.setColor( 0x9F0002 );
		g.drawRect( 0, 0, BOX_W - 1, BOX_H - 1 );

		g.setColor( 0xFF1400 );
		g.drawRect( 1, 1, BOX_W - 3, BOX_H - 3 );

		g.setColor( 0x9F0002 );
		g.drawRect( 2, 2, BOX_W - 5, BOX_H - 5 );

		// Draw the message
		MixedFont whichFont = mCanvas.getNormalFont();
		if( !mCanvas.isMenuShowing() ) {
			// The wrapped lesson text is drawn once per full-update request and the flag is
			// cleared, so later frames leave the text as it is.
			if( mFightScreenHUDNeedsFullUpdate ) {
				g.setColor( HUD_BLACK );
				g.fillRect( 3, 3, BOX_W - 6, BOX_H - 6 );

				mCanvas.drawWrappedString( g, tuteWrapStringID, mCanvas.getNormalFont(), mCanvas.getWidth() - 8, 12, 4, 4, 20 );

				mFightScreenHUDNeedsFullUpdate = false;
			}
		} else {
			g.setColor( HUD_BLACK );
			g.fillRect( 3, 3, BOX_W - 6, BOX_H - 6 );
			mCanvas.drawString( g, ResourceManager.STRING_PAUSED, whichFont, BOX_W >> 1, BOX_H >> 1, Graphics.HCENTER | Graphics.VCENTER );
		}

		g.setClip( oldClipX, oldClipY, oldClipW, oldClipH );
	}

	/**
	 * Draws the fight HUD. A pending full update blanks the HUD strip and redraws the frame,
	 * names, all four bars and the round number; otherwise a single bar is refreshed. The time is
	 * drawn on every call.
	 */
	private void renderHud( Graphics g ) {
		int oldClipX = g.getClipX();
		int oldClipY = g.getClipY();
		int oldClipW = g.getClipWidth();
		int oldClipH = g.getClipHeight();

		if( mFightScreenHUDNeedsFullUpdate == true ) {

			// Blank it
			g.setColor( HUD_BLACK );
			g.fillRect( 0, 0, mCanvas.getWidth(), mAnimationManager.getAnimFrameHeight( ResourceManager.ANIM_HUD_TOP, 0 ) );

			// Draw the HUD
			mAnimationManager.drawAnimFrame( g, ResourceManager.ANIM_HUD_TOP, 0, 5, 0, false, false );

			// Draw the boxer names
			renderHud_BoxerNames( g );

			// Draw the health boy
			renderHud_HealthPlayer( g );

			// Draw the stamina boy
			renderHud_StaminaPlayer( g );

			// Draw the health robot

			renderHud_HealthOpponent( g );
			// Draw the stamina robot
			renderHud_StaminaOpponent( g );

			// Draw the round number
			renderHud_RoundNumber( g );

			this.mFightScreenHUDNeedsFullUpdate = true;
		} else {
			// Update one of the bars each frame
			switch( (int)( mFrameNum & 0xFFFF ) & 3 ) {
			case 0:
				renderHud_HealthPlayer( g );
				break;
			case 1:
				renderHud_HealthOpponent( g );
				break;
			case 2:
				renderHud_StaminaPlayer( g );
				break;
			case 3:
				renderHud_StaminaOpponent( g );
				break;
			}
		}

		// Draw the time
		if( mCanvas.fontSmall != null ) {
			renderHud_Time( g );
		}

		// Restores the caller's clip, which renderHud_Time narrows to the time rectangle.
		g.setClip( oldClipX, oldClipY, oldClipW, oldClipH );
	}

	private void renderRematchConfirm( Graphics g ) {
		mCanvas.renderOptionBox( g, (char) 1, 96, -1, (int[]) null, 0, 43, false );
	}

	// Render a custom message box
	private void renderOverlay_textBox( Graphics g, int textWidthPx, int textHeightPx ) {
		// The box is 22 pixels larger than the text in each direction and centred on the canvas;
		// 100 by 20 pixels of text gives a 122 by 42 box.
		int BOX_WIDTH = textWidthPx + 22;
		int BOX_HEIGHT = textHeightPx + 22;

		int BOX_X = ( mCanvas.getWidth() - BOX_WIDTH ) >> 1;
		int BOX_Y = ( mCanvas.getHeight() - BOX_HEIGHT ) >> 1;

		renderTextBox( g, BOX_X, BOX_Y, BOX_WIDTH, BOX_HEIGHT );
	}

	/**
	 * Three nested one-pixel outlines (dark red, bright red, dark red) around a black interior
	 * starting 3 pixels in.
	 */
	private void renderTextBox( Graphics g, int x, int y, int w, int h ) {
		g.setColor( 0x9F0002 );
		g.drawRect( x, y, w - 1, h - 1 );

		g.setColor( 0xFF1400 );
		g.drawRect( x + 1, y + 1, w - 3, h - 3 );

		g.setColor( 0x9F0002 );
		g.drawRect( x + 2, y + 2, w - 5, h - 5 );

		g.setColor( 0x000000 );
		g.fillRect( x + 3, y + 3, w - 6, h - 6 );
	}

	// Render a little text box with one line of text in it
	private void renderOverlay( Graphics g, int stringID ) {
		MixedFont whichFont = mCanvas.getBigFont();

		String toDraw = mCanvas.getString(stringID);

		// The text width is estimated as string length times the width of 'x' plus spacing, minus
		// one. With 10 characters, an 8 pixel 'x' and a spacing of 1, that is 89 pixels.
		renderOverlay_textBox( g, toDraw.length() * ( whichFont.getCharWidth( 'x' ) + whichFont.getSpacing() ) - 1, whichFont.getLineHeight() );

		mCanvas.drawString( g, stringID, whichFont, mCanvas.getWidth() >> 1, mCanvas.getHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER );
	}

	/**
	 * Full-screen results page for the player. Landed counts sit at x 243, thrown at 276, and the
	 * percentage is right-aligned at 324.
	 */
	private void renderFightResults( Graphics g ) {
		MixedFont normalFont = mCanvas.getNormalFont();
		g.setColor( 0x000000 );
		g.fillRect( 0, 0, mCanvas.getWidth(), mCanvas.getHeight() );

		mCanvas.drawFightStatsTable( g, 127, 46 );

		mAnimationManager.drawAnimFrame( g, ResourceManager.ANIM_FG_FIGHTSTATS, 0, 60, 0, false, false );

		mCanvas.drawString( g, ResourceManager.STRING_FIGHTTOTALS, mCanvas.fontGunplay, 230, 27, Graphics.HCENTER | Graphics.TOP );

		// Column headings
		mCanvas.drawString( g, ResourceManager.STRING_FIGHTSTAT_L, normalFont, 243, 55, Graphics.HCENTER | Graphics.TOP );
		mCanvas.drawString( g, ResourceManager.STRING_FIGHTSTAT_T, normalFont, 276, 55, Graphics.HCENTER | Graphics.TOP );
		mCanvas.drawString( g, ResourceManager.STRING_FIGHTSTAT_TOT, normalFont, 324, 55, Graphics.RIGHT | Graphics.TOP );

		StringBuffer sb = new StringBuffer();

		// Each stat
		for( int i = 0; i < 6; i++ ) {
			// One row per punch type, 14 pixels apart starting at y 69; the sixth row (i = 5) is
			// at 139.
			int YPos = ( 14 * i ) + 69;
			mCanvas.drawString( g, PUNCH_STRINGS[i], normalFont, 141, YPos, Graphics.LEFT | Graphics.TOP );

			sb.setLength( 0 );
			sb.append( mPlayer.getStatistic( i, Boxer.STAT_PUNCHTYPE_LANDED ) );
			normalFont.drawString( g, sb.toString(), 243, YPos, Graphics.HCENTER | Graphics.TOP );

			sb.setLength( 0 );
			sb.append( mPlayer.getStatistic( i, Boxer.STAT_PUNCHTYPE_THROWN ) );
			normalFont.drawString( g, sb.toString(), 276, YPos, Graphics.HCENTER | Graphics.TOP );

			sb.setLength( 0 );
			sb.append( mPlayer.getStatistic( i, Boxer.STAT_PUNCHTYPE_PERCENTLANDED ) ).append( mCanvas.getString(ResourceManager.STRING_FIGHTSTAT_PERCENT));
			normalFont.drawString( g, sb.toString(), 324, YPos, Graphics.RIGHT | Graphics.TOP );
		}

		g.setColor( 0x7CA6A8 );
		g.fillRect( 135, 153, 210, 2 );
		g.fillRect( 135, 203, 210, 2 );

		int rowYPos = 159;
		// Knockdowns
		mCanvas.drawString( g, ResourceManager.STRING_FIGHTSTAT_KNOCKDOWNS, normalFont, 141, rowYPos, Graphics.LEFT | Graphics.TOP );
		sb.setLength( 0 );
		// Knockdowns scored by the player are read from the opponent's knocked-down count.
		sb.append( mOpponent.getKnockedDownCount() );
		normalFont.drawString( g, sb.toString(), 324, rowYPos, Graphics.RIGHT | Graphics.TOP );
		rowYPos += 14;

		// Rounds won
		mCanvas.drawString( g, ResourceManager.STRING_FIGHTSTAT_ROUNDSWON, normalFont, 141, rowYPos, Graphics.LEFT | Graphics.TOP );
		sb.setLength( 0 );
		sb.append( mRoundsPlayerWon );
		normalFont.drawString( g, sb.toString(), 324, rowYPos, Graphics.RIGHT | Graphics.TOP );
		rowYPos += 14;
		mCanvas.drawString( g, ResourceManager.STRING_FIGHTSTAT_ROUNDSLOST, normalFont, 141, rowYPos, Graphics.LEFT | Graphics.TOP );
		sb.setLength( 0 );
		// Rounds fought is mRoundNumber + 1, so a three-round fight with two rounds won shows 3 -
		// 2 = 1 lost.
		sb.append( ( mRoundNumber + 1 ) - mRoundsPlayerWon );
		normalFont.drawString( g, sb.toString(), 324, rowYPos, Graphics.RIGHT | Graphics.TOP );

		if( mCanvas.isCareerMode() ) {
			sb.setLength( 0 );
			sb.append( mCanvas.getString(ResourceManager.STRING_FIGHTSTAT_WON) ).append( mCanvas.mCareerWins );
			mCanvas.fontGunplay.drawString( g, sb.toString(), 141, 209, Graphics.LEFT | Graphics.TOP );

			sb.setLength( 0 );
			sb.append( mCanvas.getString(ResourceManager.STRING_FIGHTSTAT_LOST) ).append( mCanvas.mCareerLosses );
			mCanvas.fontGunplay.drawString( g, sb.toString(), 324, 209, Graphics.RIGHT | Graphics.TOP );
		}

		sb.setLength( 0 );

		this.mFirstFrame = false;
		this.mFightScreenNeedsFullUpdate = false;
	}

	/**
	 * Draws a black box with a white outline and the loading string, centred on the canvas. The
	 * clip is left narrowed to the box.
	 */
	private void renderLoadingScreen( Graphics g ) {
		int centerX = mCanvas.getWidth() >> 1;
		int centerY = mCanvas.getHeight() >> 1;

		g.setClip( centerX - ( LOADING_WIDTH >> 1 ) - 1, centerY - ( LOADING_HEIGHT >> 1 ) - 1, LOADING_WIDTH, LOADING_HEIGHT );
		g.setColor( 0 );
		g.fillRect( centerX - ( LOADING_WIDTH >> 1 ) - 1, centerY - ( LOADING_HEIGHT >> 1 ) - 1, LOADING_WIDTH, LOADING_HEIGHT );
		g.setColor( 0xFFFFFF );
		g.drawRect( centerX - ( LOADING_WIDTH >> 1 ), centerY - ( LOADING_HEIGHT >> 1 ), LOADING_WIDTH - 3, LOADING_HEIGHT - 3 );

		mCanvas.drawString( g, ResourceManager.STRING_LOADING, mCanvas.fontGunplay, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER );
		this.mFirstFrame = false;
		this.mFightScreenNeedsFullUpdate = false;
	}

	/**
	 * Redraws the whole fight scene, then the orange cursor and the red target at the centre. In
	 * FIGHT_STATE_KNOCKDOWNOUT the green ten-count animation is drawn; otherwise the count digits
	 * are.
	 */
	public void renderKOMiniGame( Graphics g ) {

		// Force a full redraw of the scene
		this.mFightScreenNeedsFullUpdate = true;
		this.renderHud( g );
		this.renderArenaFull( g );
		this.renderBoxers( g );
		this.renderArenaRopeForeground( g );

		// Cursor
		mAnimationManager.drawAnimFrame( g, ResourceManager.ANIM_TENCOUNT_ORANGE, 0, mFixKOCursorX >> FIXED_POINT_SHIFT, mFixKOCursorY >> FIXED_POINT_SHIFT, false, false );

		// Render the center target circle
		mAnimationManager.drawAnimFrame( g, ResourceManager.ANIM_TENCOUNT_RED, 0, mFixKOMiniGameCenterX >> FIXED_POINT_SHIFT, mFixKOMiniGameCenterY >> FIXED_POINT_SHIFT, false, false );

		if( mState == FIGHT_STATE_KNOCKDOWNOUT ) {
			mTenCountGreenAnim.drawAnim( g, mFixKOMiniGameCenterX >> FIXED_POINT_SHIFT, mFixKOMiniGameCenterY >> FIXED_POINT_SHIFT );
		} else {
			renderCountDown( g );
		}
	}

	public void renderCountDown( Graphics g ) {
		final long ONE_SECOND = 1000;

		// The count is hidden for the end of each second so that it blinks
		if( mStateTime > ONE_SECOND && mStateTime % ONE_SECOND < 940 ) {
			// The frame is the number of whole seconds after the first. At mStateTime 3500 it is
			// (3500 - 1000) / 1000 = 2, shown because 3500 % 1000 = 500 < 940; at 3950 it is
			// hidden, which makes the digit blink in the last 60 ms of each second.
			mAnimationManager.drawAnimFrame( g, ResourceManager.ANIM_TENCOUNT, (int)( ( mStateTime - ONE_SECOND ) / ONE_SECOND ), mFixKOMiniGameCenterX >> FIXED_POINT_SHIFT, mFixKOMiniGameCenterY >> FIXED_POINT_SHIFT, false, false );
		}
	}

	/**
	 * Moves the player's get-up cursor from the held direction, pushes it back harder near the
	 * centre, adds jitter and clamps it to the limits. Reaching the centre makes the player get
	 * up.
	 */
	private void updateKOMiniGame( long timeStep ) {
		// 6000 in 16.16 is about 0.092 px per ms. A 33 ms frame moves 6000 * 33 = 198000, about 3
		// pixels, multiplied by the key direction of -1, 0 or +1.
		int fixIncX = fix16mul( 6000, (int)timeStep << FIXED_POINT_SHIFT );
		fixIncX = fix16mul( fixIncX, mFixKOCursorDirX );
		int fixIncY = fix16mul( 6000, (int)timeStep << FIXED_POINT_SHIFT );
		fixIncY = fix16mul( fixIncY, mFixKOCursorDirY );

		mFixKOCursorX += fixIncX;
		mFixKOCursorY += fixIncY;

		// Resist the movement, the harder the closer the cursor is to the center
		long fixDistX = mFixKOMiniGameCenterX - mFixKOCursorX;
		long fixDistY = mFixKOMiniGameCenterY - mFixKOCursorY;
		long fixDistSqr = fix16mulL( fixDistX, fixDistX ) + fix16mulL( fixDistY, fixDistY );
		// repel = (max - d²) / max, which is 1.0 at the centre and 0 at the limit corner. It is
		// scaled by the knocked-down boxer's KO resistance and applied against this frame's move;
		// with a resistance of 1.0 at the centre, the push cancels the move completely.
		int fixRepel = fix16divL( mFixKOMiniGameMaxSqrDist - fixDistSqr, mFixKOMiniGameMaxSqrDist );

		int fixBoxerResist = mKnockedDownBoxer.getKOResistance();
		int fixResist = fix16mul( fixBoxerResist, fixRepel );
		int fixPushX = fix16mul( fixResist, -fixIncX );
		int fixPushY = fix16mul( fixResist, -fixIncY );

		mFixKOCursorX += fixPushX;
		mFixKOCursorY += fixPushY;

		// Add random error to the tip position
		mFixKOCursorX += ( BoxingCanvas.rand( 0, 2 ) - 1 ) << FIXED_POINT_SHIFT;
		mFixKOCursorY += ( BoxingCanvas.rand( 0, 2 ) - 1 ) << FIXED_POINT_SHIFT;

		// Wall collisiony thing
		if( mFixKOCursorX < mFixKOMiniGameLimitLeft ) {
			mFixKOCursorX = mFixKOMiniGameLimitLeft;
		} else if( mFixKOCursorX > mFixKOMiniGameLimitRight ) {
			mFixKOCursorX = mFixKOMiniGameLimitRight;
		}
		if( mFixKOCursorY < mFixKOMiniGameLimitTop ) {
			mFixKOCursorY = mFixKOMiniGameLimitTop;
		} else if( mFixKOCursorY > mFixKOMiniGameLimitBottom ) {
			mFixKOCursorY = mFixKOMiniGameLimitBottom;
		}

		// Get up once the cursor reaches the center
		fixDistX = mFixKOMiniGameCenterX - mFixKOCursorX;
		fixDistY = mFixKOMiniGameCenterY - mFixKOCursorY;
		// A squared distance below 18 means within about 4.2 pixels of the centre. The cursor
		// snaps to the centre, the player is told to get up, and the scene moves to
		// FIGHT_STATE_KNOCKDOWNOUT.
		if( fix16mulL( fixDistX, fixDistX ) + fix16mulL( fixDistY, fixDistY ) < ( 18L << FIXED_POINT_SHIFT ) ) {
			mFixKOCursorX = mFixKOMiniGameCenterX;
			mFixKOCursorY = mFixKOMiniGameCenterY;
			mPlayer.setGetUp(true);
			stateTransition( FIGHT_STATE_KNOCKDOWNOUT );
		}
	}

	/**
	 * Draws one of three victory pages chosen by mState: the career portrait with the attribute
	 * name, a close-up of the belt, and the portrait with sparkles and staged champion titles.
	 */
	public void renderTournamentVictory( Graphics g ) {
		final int HCENTER = mCanvas.getWidth() >> 1;
		final int CANVAS_HEIGHT = mCanvas.getHeight();
		final int DX = 68;
		final int DY = 30;

		g.setColor( 0x000000 );
		g.fillRect( 0, 0, mCanvas.getWidth(), mCanvas.getHeight() );

		switch( mState ) {
		case FIGHT_STATE_TOURNAMENTVICTORY_A: {

			mCanvas.drawString( g, ResourceManager.STRING_VICTORY_CONGRATS, mCanvas.fontGunplay, HCENTER, 17, Graphics.HCENTER | Graphics.TOP );

			// Attribute name
			mCanvas.fontGunplay.drawString( g, mCanvas.mCareerAttribName, HCENTER, 31, Graphics.HCENTER | Graphics.TOP );

			// Belt
			int w = mAnimationManager.getAnimFrameWidth( ResourceManager.ANIM_BOXER00_CAREERGUY_PORTRAIT, 0 );
			int h = mAnimationManager.getAnimFrameHeight( ResourceManager.ANIM_BOXER00_CAREERGUY_PORTRAIT, 0 );
			mAnimationManager.drawAnimFrame( g, ResourceManager.ANIM_BOXER00_CAREERGUY_PORTRAIT, 0, DX + 125, DY + 54, false, false );
			drawYellowBox( g, DX + 124, DY + 53, w, h );
			break;
		}
		case FIGHT_STATE_TOURNAMENTVICTORY_B: {

			//  Belt close up
			int SOFTBAR_HEIGHT = mAnimationManager.getAnimFrameHeight( ResourceManager.ANIM_SOFTKEY_MENU_BAR, 0 );
			mAnimationManager.drawAnimFrame( g, ResourceManager.ANIM_TOURNAMENT_BELT, 0, HCENTER, ( CANVAS_HEIGHT - SOFTBAR_HEIGHT ) >> 1, false, false );
			int w = mAnimationManager.getAnimFrameWidth( ResourceManager.ANIM_TOURNAMENT_BELT, 0 );
			int h = mAnimationManager.getAnimFrameHeight( ResourceManager.ANIM_TOURNAMENT_BELT, 0 );
			int boxX = HCENTER - ( w / 2 ) - 5;
			// The yellow box is placed 5 pixels up and left of the belt frame, centred in the area
			// above the soft-key bar. Its size is fixed at 138 by 76 rather than taken from the
			// frame.
			int boxY = ( ( ( CANVAS_HEIGHT - SOFTBAR_HEIGHT ) / 2 ) - ( h / 2 ) ) - 5;
			w = 138;
			drawYellowBox( g, boxX, boxY, w, 76 );

			mCanvas.drawString( g, ResourceManager.STRING_VICTORY_WONTITLE, mCanvas.fontGunplay, HCENTER, ( ( ( CANVAS_HEIGHT - SOFTBAR_HEIGHT ) / 2 ) + ( h / 2 ) ) + 10, Graphics.HCENTER | Graphics.TOP );
			break;
		}
		case FIGHT_STATE_TOURNAMENTVICTORY_C: {

			// Titles appear in stages: the first line after 750 ms, the division title after 1500
			// ms, and the closing line after 3000 ms (pound-for-pound only).
			if( mStateTime > 750 ) {
				mCanvas.drawString( g, ResourceManager.STRING_VICTORY_YOUARENOW, mCanvas.fontGunplay, HCENTER, 8, Graphics.HCENTER | Graphics.TOP );
			}

			// The message depends on the division
			if( mStateTime > 1500 ) {
				// The amateur champion text is used for any division other than professional and
				// pound for pound.
				int strID = ResourceManager.STRING_VICTORY_AMATEURCHAMPION;
				if( mCanvas.mCareerDivision == BoxingCanvas.CAREER_RANKING_PROFESSIONAL ) {
					strID = ResourceManager.STRING_VICTORY_WORLDCHAMPION;
				} else if( mCanvas.mCareerDivision == BoxingCanvas.CAREER_RANKING_POUNDFORPOUND ) {
					strID = ResourceManager.STRING_VICTORY_POUND4POUNDCHAMPION;
				}
				mCanvas.drawString( g, strID, mCanvas.fontGunplay, HCENTER, 22, Graphics.HCENTER | Graphics.TOP );
			}

			// Belt
			mAnimationManager.drawAnimFrame( g, ResourceManager.ANIM_BOXER00_CAREERGUY_PORTRAIT, 0, DX + 125, DY + 47, false, false );
			int w = mAnimationManager.getAnimFrameWidth( ResourceManager.ANIM_BOXER00_CAREERGUY_PORTRAIT, 0 );
			int h = mAnimationManager.getAnimFrameHeight( ResourceManager.ANIM_BOXER00_CAREERGUY_PORTRAIT, 0 );

			// Draw the sparkle over the belt
			mSparkleBeltAnim.drawAnim( g, DX + 125, DY + 47 );
			drawYellowBox( g, DX + 124, DY + 47, w, h );

			if( mStateTime > 3000 ) {
				// Final message in the last division
				if( mCanvas.mCareerDivision == BoxingCanvas.CAREER_RANKING_POUNDFORPOUND ) {
					mCanvas.drawString( g, ResourceManager.STRING_VICTORY_OFTHEWORLD, mCanvas.fontGunplay, HCENTER, DY + 47 + 163, Graphics.HCENTER | Graphics.TOP );
				}
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Two one-pixel outlines: the outer in YELLOW_BOX_OUTER covering the full size, the inner in
	 * YELLOW_BOX_INNER one pixel in.
	 */
	public void drawYellowBox( Graphics g, int x, int y, int width, int height ) {

		g.setColor( YELLOW_BOX_INNER );
		g.drawRect( x + 1, y + 1, width - 3, height - 3 );

		g.setColor( YELLOW_BOX_OUTER );
		g.drawRect( x, y, width - 1, height - 1 );
	}

	/**
	 * Per-frame logic in a fixed order: effect animations and screen wobble, AI and boxer state,
	 * the bell, the state timer, knockdown detection, the current state's update, then the camera.
	 * The boxers' updateState runs even when FIGHT_STATE_CHANGE_SCENE returns early.
	 */
	@Override
	public void update( long timeStep ) {
		if( mPlayer == null || mOpponent == null ) {
			return;
		}

		// Update the pre KO animation if needed
		if( mPreKOAnim != null ) {
			mPreKOAnim.updateAnim( (int)timeStep );
		}

		if( mPreKOEffectAnim != null ) {
			mPreKOEffectAnim.updateAnim( (int)timeStep );
		}

		// The shake lasts only while the pre-KO flash animation plays. Once that stops, the wobble
		// is reset on every frame.
		if( mPreKOEffectAnim == null || !mPreKOEffectAnim.isAnimating() ) {
			resetScreenWobble();
		}

		updateScreenWobbleValues( timeStep );

		if( mState == FIGHT_STATE_FIGHT ) {
			mOpponent.aiRun( timeStep );
		}
		// In the tutorial, the opponent follows lesson AI until all lessons are done
		// (mTutorialState >= 16), then fights normally.
		if( mState == FIGHT_STATE_TUTORIAL ) {
			if( mTutorialState >= TUTORIAL_MAX ) {
				mOpponent.aiRun( timeStep );
			} else {
				mOpponent.runTutorialAI( timeStep );
			}
		}

		mPlayer.updateState( timeStep ); // Must always update states
		mOpponent.updateState( timeStep );

		switch( mState ) {
		case FIGHT_STATE_CHANGE_SCENE:
			return;
		default:
			break;
		}

		// Bell placement outside the tutorial, rematch and pre-step-back states (ids 21 to 24).
		// The bell is shown at exactly ROUND_TIME and from 7000 ms down, which includes 0 before
		// the clock is set, and hidden while the clock is between 176000 and 165000.
		if( mState < FIGHT_STATE_TUTORIAL ) {
			if( mRoundTime == ROUND_TIME || mRoundTime <= ENDROUND_BELLPOPUP_TIME) {
				mFixBellYPos = mFixBellMinY;
			}
			if( mRoundTime <= ROUND_TIME - BELL_HIDE_DELAY && mRoundTime >= 165000 ) {
				mFixBellYPos = mFixBellMaxY;
			}
		}

		// Lerp bell
		if( mFixBellVel != 0 ) {
			mFixBellYPos += (int)( mFixBellVel * timeStep );
			if( mFixBellYPos > mFixBellMaxY ) {
				mFixBellYPos = mFixBellMaxY;
				mFixBellVel = 0;
			} else if( mFixBellYPos < mFixBellMinY ) {
				mFixBellYPos = mFixBellMinY;
				mFixBellVel = 0;
			}
		}

		mBellAnim.updateAnim( (int)timeStep );

		mStateTime += timeStep;

		// Handle any pending knock down now
		if( mPlayer != null && mPlayer.isKnockedDown() ) {
			this.mKnockedDownBoxer = mPlayer;
		} else if( mOpponent != null && mOpponent.isKnockedDown() ) {
			this.mKnockedDownBoxer = mOpponent;
		}

		switch( mState ) {
		case FIGHT_STATE_START:
			state_fight_start_update( timeStep );
			break;
		case FIGHT_STATE_FIGHT: {
			state_fight_fight_update( timeStep );

			break;
		}
		case FIGHT_STATE_KNOCKDOWNIN:
			state_knockdownIn_update( timeStep );
			break;
		case FIGHT_STATE_KNOCKDOWNMINIGAME:
			if( mState == FIGHT_STATE_KNOCKDOWNMINIGAME ) {
				state_knockdownMinigame_update( timeStep );
			}
			break;

		case FIGHT_STATE_KNOCKDOWNOUT:
			state_knockdownOut_update( timeStep );
			break;

		case FIGHT_STATE_ENDROUNDSTEPBACK:

			state_endRoundStepBack_update( timeStep );
			break;

		case FIGHT_STATE_FIGHTOVER:

			state_fight_fightover_update( timeStep );
			break;

		case FIGHT_STATE_TOURNAMENTVICTORY_C:

			state_tournamentVictory_update( timeStep );
			break;

		case FIGHT_STATE_PREFIGHT:

			state_fight_preFight_update( timeStep );
			break;

		case FIGHT_STATE_LOADING:

			state_loading_update( timeStep );
			break;

		case FIGHT_STATE_PRETUTORIAL:

			state_fight_preTutorial_update( timeStep );
			break;

		case FIGHT_STATE_TUTORIAL:

			state_fight_tutorial_update( timeStep );
			break;

		case FIGHT_STATE_PRE_STEPBACK_DELAY:
			// This state only waits: after 1500 ms the end-of-round step back begins.
			if( mStateTime > PRE_STEPBACK_DELAY ) {
				stateTransition( FIGHT_STATE_ENDROUNDSTEPBACK );
			}
			break;
		}

		// Calculate and lerp to the target position for the camera
		calculateCameraTarget();
		updateCameraPosition( timeStep );
	}

	private void state_fight_preFight_update( long timeStep ) {
		// The scene stays in pre-fight for 2000 ms, the same length as the start state, before the
		// round begins.
		if( mStateTime > STATE_DURATION_PREFIGHT ) {
			stateTransition( FIGHT_STATE_FIGHT );
		}
	}

	private void state_fight_preTutorial_update( long timeStep ) {
		// The welcome text is re-wrapped on every frame of the 2000 ms pre-tutorial wait. After
		// the wait, the scene moves to the tutorial itself.
		tuteWrapStringID=tutorialStrings[mTutorialState];
		mCanvas.wrapText( tutorialStrings[mTutorialState], mCanvas.getNormalFont(), mCanvas.getWidth() - 8 );
		if( mStateTime > 2000 ) {
			stateTransition( FIGHT_STATE_TUTORIAL );
		}
	}
	private void state_fight_fight_update( long timeStep ) {
		// Round end is checked first, and that check also drains the clock. A knockdown comes
		// next, then disqualification, with the player checked before the opponent.
		if( checkForRoundEnd( timeStep ) ) {
		} else if( mKnockedDownBoxer != null ) {
			// Someone has been knocked down
			stateTransition( FIGHT_STATE_KNOCKDOWNIN );
		} else if( mPlayer != null && mPlayer.isDisqualified()) {
			mDisqualifiedBoxer = mPlayer;
			mFightWinner = mOpponent;
			stateTransition( FIGHT_STATE_FIGHTOVER );
		} else if( mOpponent != null && mOpponent.isDisqualified()) {
			mDisqualifiedBoxer = mOpponent;
			mFightWinner = mPlayer;
			stateTransition( FIGHT_STATE_FIGHTOVER );
		}
	}

	private void state_fight_tutorial_update( long timeStep ) {
		// Advancing a lesson clears the HUD flag and sets token 3, so the next message drawn is
		// the new lesson text and not a repeat of the previous one.
		if( mOpponent.LessonComplete ) {
			mOpponent.LessonComplete = false;
			// Move along to the next part of the lesson
			mFightScreenHUDNeedsFullUpdate = false;
			mTutorialState++;
			mNeedTextWrap=3;
			mCanvas.highlight=0;
		}
		// The message follows the opponent's LessonGetReady value: above 2000 the next-lesson
		// text, above 0 the get-ready text, otherwise the lesson. Each is wrapped once when its
		// token comes up, or again whenever a full HUD redraw is pending.
		if( mOpponent.LessonGetReady > 2000 ) {
			// Print the standard "get ready message"
			if( mNeedTextWrap==1 || mFightScreenHUDNeedsFullUpdate ) {
				tuteWrapStringID=ResourceManager.STRING_LESSON_NEXTLESSON;
				mCanvas.wrapText( ResourceManager.STRING_LESSON_NEXTLESSON, mCanvas.getNormalFont(), mCanvas.getWidth() - 8 );
				mFightScreenHUDNeedsFullUpdate = true;
				mNeedTextWrap=2;
				mCanvas.highlight=0;
			}
		} else if( mOpponent.LessonGetReady > 0 ) {
			// Print the second get ready message
			if( mNeedTextWrap==2 || mFightScreenHUDNeedsFullUpdate ) {
				tuteWrapStringID=ResourceManager.STRING_PRACTISE_GETREADY;
				mCanvas.wrapText( ResourceManager.STRING_PRACTISE_GETREADY, mCanvas.getNormalFont(), mCanvas.getWidth() - 8 );
				mFightScreenHUDNeedsFullUpdate = true;
				mNeedTextWrap=0;
				mCanvas.highlight=0;
			}
		} else {
			// Print the lesson
			if( mNeedTextWrap==3 || mFightScreenHUDNeedsFullUpdate ) {
				tuteWrapStringID=tutorialStrings[mTutorialState];
				mCanvas.wrapText( tutorialStrings[mTutorialState], mCanvas.getNormalFont(), mCanvas.getWidth() - 8 );
				mFightScreenHUDNeedsFullUpdate = true;
				mNeedTextWrap=1;
				mCanvas.highlight=tuteWrapStringID;
			}
		}
	}

	private void state_knockdownIn_update( long timeStep ) {
		// Time keeps running while a boxer is down; the count begins only once that boxer is
		// trying to get up.
		if( checkForRoundEnd( timeStep ) ) {
		} else {
			// Start the count once the boxer tries to get up
			if( mKnockedDownBoxer.isTryingToGetUp()) {
				stateTransition( FIGHT_STATE_KNOCKDOWNMINIGAME );
			}
		}
	}
	
	private void state_knockdownMinigame_update( long timeStep ) {
		// The opponent ends a knockdown by getting up on its own. The player ends one only through
		// the cursor game, which moves the scene to FIGHT_STATE_KNOCKDOWNOUT.
		if( checkForRoundEnd( timeStep ) ) {
		} else if( mKnockedDownBoxer == mOpponent && !mKnockedDownBoxer.isKnockedDown() ) {
			// The opponent got back up
			mKnockedDownBoxer = null;
			stateTransition( FIGHT_STATE_FIGHT );
		} else if( mStateTime > KO_COUNT_TIME ) {
			if( mKnockedDownBoxer.isKnockedDown() ) {
				// Get out the WINNA
				mFightWinner = mKnockedDownBoxer.getOpponent();
				if( mFightWinner == mPlayer ) {
					int playMode = mCanvas.getPlayMode();
					switch( playMode ) {
					case BoxingCanvas.PLAYMODE_QUICKFIGHT:
						mQFstatWonByKO = true;
						break;
					case BoxingCanvas.PLAYMODE_CAREER:
						mCanvas.mWonByKnockout++;
						break;
					default:
						break;
					}

					// A KO win also counts as a round won for the player before the fight-over
					// state is entered.
					mRoundsPlayerWon++;
				}
				stateTransition( FIGHT_STATE_FIGHTOVER );
			}
		} else if( mPlayer != null && mPlayer.isKnockedDown() ) {
			updateKOMiniGame( timeStep );
		}
	}

	private void state_knockdownOut_update( long timeStep ) {
		if( checkForRoundEnd( timeStep ) ) {
		} else {
			if( mStateTime >= KNOCKDOWNOUT_DURATION ) {
				mKnockedDownBoxer = null;
				stateTransition( FIGHT_STATE_FIGHT );
			} else {
				this.mTenCountGreenAnim.updateAnim( (int)timeStep );
			}
		}
	}

	private void state_endRoundStepBack_update( long timeStep ) {
		// Curtains close after 750 ms. Once 2250 ms have passed and they are closed, the last
		// round ends the fight; otherwise the round index advances and the pre-fight state reopens
		// the curtains.
		if( mStateTime > STATE_DURATION_ENDROUND_PRE_CURTAIN && !mCanvas.curtainsAreClosed() ) {
			mCanvas.closeCurtains();
		} else if( mStateTime > STATE_DURATION_ENDROUND_POST_CURTAIN && mCanvas.curtainsAreClosed() ) {
			// If was last round do the fight over state
			if( mRoundNumber == NUM_ROUNDS - 1 ) {
				stateTransition( FIGHT_STATE_FIGHTOVER );
			} else if( mState == FIGHT_STATE_ENDROUNDSTEPBACK ) {
				// Advance the round number
				mRoundNumber++;
				// Zip up the curtains and do the wait-to-fight state
				stateTransition( FIGHT_STATE_PREFIGHT );
			}
		}
	}

	private void state_fight_fightover_update( long timeStep ) {
		if( RedGradientY < mCanvas.getHeight() ) {
			// we will be moving the gradient by  HEIGHT pixels in 2000 ms
			RedGradientY += mCanvas.getHeight() * timeStep / 2000;
		}
		if( GoldGradientX <= mCanvas.getWidth() ) {
			// we will be moving the gradient by WIDTH pixels in 1000 ms
			GoldGradientX += mCanvas.getWidth() * timeStep / 1000;
			// move down until the center of the screen is reached, then back up
			if( GoldGradientX + ( imgWhiteCircle.getWidth() >> 1 ) < ( mCanvas.getWidth() >> 1 ) ) {
				GoldGradientY += 100 * timeStep / 500;
			} else {
				GoldGradientY -= 100 * timeStep / 500;
			}
		}
	}

	private void state_tournamentVictory_update( long timeStep ) {
		this.mSparkleBeltAnim.updateAnim( (int)timeStep );

		// The Next soft key appears after 3500 ms, and only if neither soft key has been set.
		if( mCanvas.mSelectCommandID == -1 && mCanvas.mCancelCommandID == -1 && mStateTime > 3500 ) {
			mCanvas.setSoftKeys( -1, BoxingCanvas.COMMANDNEXT );
		}
	}

	private void state_loading_update( long timeStep ) {
		// We are waiting for a page to load
		if( mStateTime > 200 ) {
			stateTransition( FIGHT_STATE_EXITSTATE );
		}
	}

	@Override
	public void processKeys( int keyCode, int commandKey ){
		// Trap for menu comes in
		if( commandKey == 64 || commandKey == 8 ) {
			mCanvas.mMainMenuSelection = 0;
			mCanvas.clearCommandKeys();

			int removedKeys = 0;
			// Negative buffer entries add their negated value to removedKeys, which is then
			// cleared from the canvas key bits. Every buffer slot is zeroed and the buffer index
			// reset.
			for( int keyID = 1; keyID <= 18; keyID++ ) {
				for( int keyIndex = 0; keyIndex < mCanvas.mKeyBufferIndex; keyIndex++ ) {
					if( mCanvas.mKeyBuffer[keyIndex] < 0 ) {
						removedKeys |= -mCanvas.mKeyBuffer[keyIndex];
					} else if( removedKeys == 1 << keyID && mCanvas.mKeyBuffer[keyIndex] > 0 ) {
						removedKeys &= ~mCanvas.mKeyBuffer[keyIndex];
					}
					mCanvas.mKeyBuffer[keyIndex] = 0;
				}
			}
			mCanvas.clearKeyBit( removedKeys );
			mCanvas.clearKeysPressedDown();

			mCanvas.mKeyBufferIndex = 0;

			mCanvas.displayPauseMenu();
		} else {
			// Every other key goes to a handler for the current state; states with no case ignore
			// input.
			switch( mState ) {
			case FIGHT_STATE_PREFIGHT:
				state_fight_preFight_processKeys( keyCode, commandKey );
				break;
			case FIGHT_STATE_TUTORIAL:
			case FIGHT_STATE_FIGHT:

				state_fight_fight_processKeys( keyCode, commandKey );
				break;

			case FIGHT_STATE_KNOCKDOWNMINIGAME:
				state_knockdownMinigame_processKeys( keyCode, commandKey );
				break;

			case FIGHT_STATE_REMATCH:

				state_rematch_processKeys( keyCode, commandKey );
				break;

			case FIGHT_STATE_FIGHTOVER:
			case FIGHT_STATE_TOURNAMENTVICTORY_A:
			case FIGHT_STATE_TOURNAMENTVICTORY_B:
			case FIGHT_STATE_TOURNAMENTVICTORY_C:

				state_fight_fightover_processKeys( keyCode, commandKey );
				break;

			case FIGHT_STATE_FIGHTRESULTS:

				state_fightResults_processKeys( keyCode, commandKey );
				break;
			}
		}
	}

	private void state_fight_preFight_processKeys( int keyCode, int commandKey ) {
		// During the pre-fight wait, only commandKey 64 has an effect: it clears the command keys
		// and opens the pause menu.
		if( commandKey == 64 ) {
			// Trap for cancel key
			mCanvas.clearCommandKeys();
			mCanvas.displayPauseMenu();
		}
	}

	private void state_fight_fight_processKeys( int keyCode, int commandKey ) {
		// Trap for cancel key
		if( commandKey == 64 ) {
			mCanvas.clearCommandKeys();
			mCanvas.displayPauseMenu();
		} else {
			mPlayer.processKeys( keyCode, commandKey );
		}
	}

	private void state_rematch_processKeys( int keyCode, int commandKey ) {
		// commandKey 16 clears the keys and restarts the fight through resetFight. commandKey 32
		// leaves through the loading state with scene state 7.
		if( commandKey == 16 ) {

			// Reset the fight and go back to it
			mCanvas.clearCommandKeys();
			resetFight();
		} else if( commandKey == 32 ) {

			mCanvas.clearCommandKeys();
			mNextSceneState = 7;
			stateTransition( FIGHT_STATE_LOADING );
		}

	}

	private void state_knockdownMinigame_processKeys( int keyCode, int commandKey ) {
		// Movement of the cursor using keyboard
		if( ( keyCode & 0x8010 ) != 0 ) {
			mFixKOCursorDirX = -65536;
		} else if( ( keyCode & 0x10040 ) != 0 ) {
			mFixKOCursorDirX = 65536;
		} else {
			mFixKOCursorDirX = 0;
		}
		if( ( keyCode & 0x2004 ) != 0 ) {
			mFixKOCursorDirY = -65536;
		} else if( ( keyCode & 0x4100 ) != 0 ) {
			mFixKOCursorDirY = 65536;
		} else {
			mFixKOCursorDirY = 0;
		}
	}

	private boolean tournamentVictoryCondition() {
		// A tournament is won at amateur rank 15 or better, or at rank 1 in the professional or
		// pound-for-pound division; lower numbers are better.
		return( mCanvas.mCareerDivision == BoxingCanvas.CAREER_RANKING_AMATEUR && mCanvas.mCareerRank <= 15 ) || ( mCanvas.mCareerDivision == BoxingCanvas.CAREER_RANKING_PROFESSIONAL && mCanvas.mCareerRank <= 1 ) || ( mCanvas.mCareerDivision == BoxingCanvas.CAREER_RANKING_POUNDFORPOUND && mCanvas.mCareerRank <= 1 );
	}

	private void state_fight_fightover_processKeys( int keyCode, int commandKey ) {
		// Fight-over key flow. A career win that meets the tournament condition goes through
		// victory pages A, B and C and then to the menu; every other case goes to the results
		// page.
		if( ( keyCode & 0x1020 ) != 0 || commandKey == 2 ) {
			// Check if we won the fight and the tournament, then move to tournament victory state A
			if( mState == FIGHT_STATE_FIGHTOVER && mCanvas.isCareerMode() && mFightWinner == mPlayer && tournamentVictoryCondition() ) {
				mCanvas.clearKeyBit( 0x1020 );
				mCanvas.clearCommandKeys();
				stateTransition( FIGHT_STATE_TOURNAMENTVICTORY_A );
			} else if( mState == FIGHT_STATE_TOURNAMENTVICTORY_A ) {
				// Move to tournament victory B (belt close up)
				mCanvas.clearKeyBit( 0x1020 );
				mCanvas.clearCommandKeys();
				stateTransition( FIGHT_STATE_TOURNAMENTVICTORY_B );
			} else if( mState == FIGHT_STATE_TOURNAMENTVICTORY_B ) {
				mCanvas.clearKeyBit( 0x1020 );
				mCanvas.clearCommandKeys();
				stateTransition( FIGHT_STATE_TOURNAMENTVICTORY_C );
			} else if( mState == FIGHT_STATE_TOURNAMENTVICTORY_C ) {
				// End the tournament victory screen and go back to the menu
				mCanvas.clearKeyBit( 0x1020 );
				mCanvas.clearCommandKeys();
				// Before 3500 ms on the last victory page, the key press is consumed without
				// leaving. After that, the division advances and the scene exits with scene state
				// 44.
				if( mStateTime > 3500 ) {
					// Increment the division
					mCanvas.incrementDivision();
					mNextSceneState = 44;
					mAnimationManager.freeAnim(ResourceManager.ANIM_TOURNAMENT_BELT);
					mCanvas.setSoftKeys(-1,-1);
					mNextScene = Scene.SCENE_MENU;
					stateTransition( FIGHT_STATE_LOADING );
				}
			} else {
				// The standard case
				mCanvas.clearKeyBit( 0x1020 );
				mCanvas.clearCommandKeys();
				stateTransition( FIGHT_STATE_FIGHTRESULTS );
			}
		}
	}

	private void state_fightResults_processKeys( int keyCode, int commandKey ) {
		if( ( keyCode & 0x1020 ) != 0 || commandKey == 2 ) {

			// Move back to the selected menu
			mCanvas.clearKeyBit( 0x1020 );
			mCanvas.clearCommandKeys();

			mNextScene = Scene.SCENE_MENU;

			// Career fights leave through loading with scene state 44 after a win or 13 after a
			// loss; other modes offer a rematch.
			if( mCanvas.isCareerMode() ) {
				if( mFightWinner == mPlayer ) {
					mNextSceneState = 44;
				} else {
					mNextSceneState = 13;
				}
				stateTransition( FIGHT_STATE_LOADING );
			} else {
				stateTransition( FIGHT_STATE_REMATCH );
			}
		}
	}

	/**
	 * This function transitions the fight state machine to a new state.
	 *
	 * @param newState The new state that the fight state machine will enter.
	 */ 
	@Override
	public void stateTransition( int newState ) { 
		 
		// Touch areas are cleared on every transition, so each state's entry code must register
		// any it needs.
		mCanvas.clearTouchAreas();
		
		System.out.println( "SF. stateTransition(" + newState + "). old state = " + mState );
		// Boxers accept input only in FIGHT and TUTORIAL; every other state blocks it.
		if( newState == FIGHT_STATE_FIGHT || newState == FIGHT_STATE_TUTORIAL ) {
			mPlayer.ignoreInput( false );
			mOpponent.ignoreInput( false );
		} else {
			mPlayer.ignoreInput( true );
			mOpponent.ignoreInput( true );
		}

		// Set some general variables
		mNextState = newState;
		mTransitioningNow = true;

		// Run the one-shot stateTransition code
		switch( newState ) {
		case FIGHT_STATE_START:
			state_fight_start_stateTransition();
			break;
		case FIGHT_STATE_FIGHT: {
			state_fight_fight_stateTransition();
			break;
		}
		case FIGHT_STATE_KNOCKDOWNIN:
			state_knockdownIn_stateTransition();
			break;
		case FIGHT_STATE_KNOCKDOWNMINIGAME:
			state_knockdownMinigame_stateTransition();
			break;

		case FIGHT_STATE_KNOCKDOWNOUT:
			state_knockdownOut_stateTransition();
			break;

		case FIGHT_STATE_ENDROUNDSTEPBACK:

			state_endRoundStepBack_stateTransition();
			break;

		case FIGHT_STATE_FIGHTOVER:

			state_fight_fightover_stateTransition();
			break;

		case FIGHT_STATE_FIGHTRESULTS:

			state_fightResults_stateTransition();
			break;

		case FIGHT_STATE_TOURNAMENTVICTORY_A:

			state_tournamentVictory_stateTransition();
			break;

		case FIGHT_STATE_TOURNAMENTVICTORY_B:

			state_tournamentVictoryB_stateTransition();
			break;

		case FIGHT_STATE_TOURNAMENTVICTORY_C:

			state_tournamentVictoryC_stateTransition();
			break;

		case FIGHT_STATE_EXITSTATE:

			// Entering EXITSTATE starts a nested transition to CHANGE_SCENE that sets mState
			// itself. Returning here skips the cleanup below, which would otherwise overwrite it
			// with EXITSTATE.
			state_exitState_stateTransition();
			return;
		case FIGHT_STATE_PREFIGHT:

			state_fight_preFight_stateTransition( newState );
			break;

		case FIGHT_STATE_CHANGE_SCENE:

			state_changeScene_stateTransition();
			break;
		case FIGHT_STATE_LOADING:

			state_loading_stateTransition();
			break;

		case FIGHT_STATE_TUTORIAL:

			state_fight_tutorial_stateTransition();
			break;

		case FIGHT_STATE_PRETUTORIAL:

			state_fight_preTutorial_stateTransition();
			break;

		case FIGHT_STATE_REMATCH:

			state_fight_rematch_stateTransition();
			break;
		case FIGHT_STATE_PRE_STEPBACK_DELAY:
			resetScreenWobble();
			mPlayer.onRoundEnd();
			mOpponent.onRoundEnd();
			break;
		}

		// Cleanup from the temp state
		mStateTime = 0;
		mState = newState;
		mTransitioningNow = false;
	}

	private void state_changeScene_stateTransition() {
		mCanvas.mLoadBoxTop = BoxingCanvas.LOAD_BOX_MENU_Y;
		// Passes the saved scene state when one was set and then resets it to -1, so it is used
		// once.
		if( mNextSceneState != -1 ) {
			mCanvas.changeScene( mNextScene, mNextSceneState );
			mNextSceneState = -1;
		} else {
			mCanvas.changeScene( mNextScene );
		}
	}

	private synchronized void state_fight_preTutorial_stateTransition() {
		// The tutorial starts at the welcome lesson with the boxers at their start positions. The
		// camera is snapped to them, and the curtains are closed and then reopened.
		this.mTutorialState = TUTORIAL_STATE_WELCOME;
		positionBoxersForFight();
		setCameraToTarget();
		mCanvas.setCurtainsClosed();
		mCanvas.openCurtains();
		mPlayer.onRoundStart();
		mOpponent.onRoundStart();
	}

	private void state_fight_rematch_stateTransition() {	
		
		// The rematch question is wrapped at 80 pixels, and the soft keys become No and Yes.
		mCanvas.wrapText( ResourceManager.STRING_CONFIRM_REMATCH , mCanvas.getNormalFont(), 80  );

		mCanvas.setSoftKeys( BoxingCanvas.COMMANDNO, BoxingCanvas.COMMANDYES );
		mFightScreenHUDNeedsFullUpdate = true;

	}	
	
	private synchronized void state_fight_preFight_stateTransition( int newState ) {	
		// The bell rises at the start of each round except in tutorial mode. The boxers go back to
		// their start positions with the camera snapped to them before the curtains open.
		if( !mCanvas.isTutorialMode() ) {
			startBellMovement( -BELL_SPEED_FIXED );
		}

		positionBoxersForFight();
		setCameraToTarget();
		mCanvas.openCurtains();
		mPlayer.onRoundStart();
		mOpponent.onRoundStart();
	}

	private synchronized void state_fight_fight_stateTransition() {
		// Only coming from the pre-fight wait starts a new round clock and rings the bell.
		// Returning from a knockdown keeps the clock where it was.
		if( mState == FIGHT_STATE_PREFIGHT ) {
			mRoundTime = ROUND_TIME;
			if( BoxingCanvas.mSoundOn ) {
				SoundMgr.PLAY( BoxingCanvas.SOUND_BELL );
			}
			ringBell();
		}
		mFightScreenNeedsFullUpdate = true;
		mFightScreenHUDNeedsFullUpdate = true;
	}

	private synchronized void state_fight_tutorial_stateTransition() {		
		mFightScreenNeedsFullUpdate = true;
		mFightScreenHUDNeedsFullUpdate = true;
	}

	private void state_fight_start_stateTransition() {
		// Fight start: both boxers get onFightStart, the curtains are closed and reopened, and the
		// bell is put at the bottom and sent upwards outside tutorial mode.
		mPlayer.onFightStart();
		mOpponent.onFightStart();

		this.mCanvas.setCurtainsClosed();
		this.mCanvas.openCurtains();

		mFixBellYPos = mFixBellMaxY;

		if( !mCanvas.isTutorialMode() ) {
			startBellMovement( -BELL_SPEED_FIXED );
		}
	}

	private void state_fight_start_update( long timeStep ) {
		// After 2000 ms the start state moves on to the pre-fight wait.
		if( mStateTime > STATE_DURATION_START ) {
			// Go straight to the pre fight delay
			stateTransition( FIGHT_STATE_PREFIGHT );
		}
	}

	private void state_knockdownIn_stateTransition( ) {
		// Move the standing boxer away from the knocked down one
		if( mKnockedDownBoxer != null ) {
			// The standing boxer walks to 120 pixels from the fallen one, on its own side. With
			// the player down at 258 px, the opponent auto-moves to 378 px.
			if( mKnockedDownBoxer == mPlayer ) {
				mOpponent.startAutoMove( mPlayer.getPosFixed() + ( STEP_BACK_DISTANCE_PIXELS << FIXED_POINT_SHIFT ) );
			} else {
				mPlayer.startAutoMove( mOpponent.getPosFixed() - ( STEP_BACK_DISTANCE_PIXELS << FIXED_POINT_SHIFT ) );
			}
		}
	}

	private void state_knockdownMinigame_stateTransition() {
		this.mCanvas.setSoftKeys( BoxingCanvas.COMMANDMENU, -1 );

		// Only set up the KO mini game if the player is the one knocked down
		if( mKnockedDownBoxer != null && mKnockedDownBoxer == mPlayer ) {
			// Start the cursor in a corner, never the top left one
			do {
				if( BoxingCanvas.rand( 0, 1 ) == 1 ) {
					mFixKOCursorX = mFixKOMiniGameLimitLeft;
				} else {
					mFixKOCursorX = mFixKOMiniGameLimitRight;
				}
				if( BoxingCanvas.rand( 0, 1 ) == 1 ) {
					mFixKOCursorY = mFixKOMiniGameLimitTop;
				} else {
					mFixKOCursorY = mFixKOMiniGameLimitBottom;
				}
			} while( mFixKOCursorX == mFixKOMiniGameLimitLeft && mFixKOCursorY == mFixKOMiniGameLimitTop );

			mFixKOCursorDirX = 0;
			mFixKOCursorDirY = 0;

			mKOResistance = 0;
		}
	}

	private void state_knockdownOut_stateTransition() {
		this.mTenCountGreenAnim.startAnim( ResourceManager.ANIM_TENCOUNT_GREEN, true, false );
	}

	private void state_endRoundStepBack_stateTransition() {
		// End of round: bell sound and animation, wobble cleared, onRoundEnd for both boxers, and
		// the round awarded before the step back.
		if( BoxingCanvas.mSoundOn ) {
			SoundMgr.PLAY( BoxingCanvas.SOUND_BELL );
		}
		ringBell();
		resetScreenWobble();

		mPlayer.onRoundEnd();
		mOpponent.onRoundEnd();

		// Set the current round winner
		if( mPlayer.getDamageForRound() <= mOpponent.getDamageForRound() ) {
			mRoundsPlayerWon++;
		}

		// No point stepping back if it's the last round
		if( mRoundNumber < NUM_ROUNDS - 1 ) {
			// Face each other and step back
			mPlayer.startAutoMove( mFixPosMin );
			mOpponent.startAutoMove( mFixPosMax );
		}
	}

	private synchronized void state_fight_fightover_stateTransition() {
		this.mCanvas.openCurtains();
		this.mFightScreenHUDNeedsFullUpdate = true;

		this.mCanvas.setSoftKeys( -1, BoxingCanvas.COMMANDNEXT );

		// Boxer has not been KO'ed so someone must have won by decision
		if( mFightWinner == null ) {
			if( mRoundsPlayerWon > NUM_ROUNDS ) { // Sanity
				mRoundsPlayerWon = NUM_ROUNDS;
			}
			// Half the rounds, rounded down, is enough to win: 3 rounds need 1 (3 >> 1), 4 rounds
			// need 2. Only a decision win in a career increments mWonByDecision.
			if( mRoundsPlayerWon >= NUM_ROUNDS >> 1 ) {
				mFightWinner = mPlayer;
				if( mCanvas.isCareerMode() ) {
					mCanvas.mWonByDecision++;
				}
			} else {
				mFightWinner = mOpponent;
			}

			// Remove any KO related stuff
			mKnockedDownBoxer = null;
		}

		// Update career stuff
		if( mCanvas.isCareerMode() ) {
			if( mFightWinner == mPlayer ) {
				// Update stats etc
				mCanvas.mCareerWins++;
				mCanvas.mWonLastMatch = true;
				// Lower rank numbers are better, so the career rank moves to the fight's rank only
				// when that rank is smaller.
				if( mCanvas.mCareerRank > mCanvas.mFightRank) {
					mCanvas.mCareerRank=mCanvas.mFightRank;
				}
				mCanvas.mCareerEarnings += mCanvas.mFightPrizeMoney;
				// Add to total player money when a fight is won.
				mCanvas.addToCareerMoney(mCanvas.mFightPrizeMoney);
				mCanvas.mCareerSignContractDone = false;
				mCanvas.mCareerTrainingDone = false;

				// setBoxerFought is given the fight rank minus one.
				mCanvas.setBoxerFought( mCanvas.mFightRank - 1 );
			} else {
				mCanvas.mCareerSignContractDone = false;
				mCanvas.mWonLastMatch = false;
				// After a loss, the rank worsens by one in the amateur and professional divisions
				// and is set to 9 + 2 = 11 in pound for pound.
				switch( mCanvas.mCareerDivision ) {
				case BoxingCanvas.CAREER_RANKING_AMATEUR:
					mCanvas.mCareerRank++;
					break;
				case BoxingCanvas.CAREER_RANKING_PROFESSIONAL:
					mCanvas.mCareerRank++;
					break;
				}
				if( mCanvas.mCareerDivision == BoxingCanvas.CAREER_RANKING_POUNDFORPOUND ) {
					mCanvas.mCareerRank = 9 + 2;
				}

				// Update the loss count
				mCanvas.mCareerLosses++;
			}
		}

		// Set the boxers' end of fight states
		mFightWinner.stateTransition( Boxer.BOXER_STATE_VICTORY );
		mFightWinner.getOpponent().stateTransition( Boxer.BOXER_STATE_LOSER );

		// The effects start just off screen: the gradient one image height above the top, the
		// circle one image width left of the edge and 20 pixels down.
		RedGradientY = -imgRedGradient.getHeight();
		GoldGradientX = -imgWhiteCircle.getWidth();
		GoldGradientY = 20;

		if( BoxingCanvas.mSoundOn ) {
			if( mFightWinner == mPlayer ) {
				SoundMgr.PLAY( BoxingCanvas.SOUND_WIN );
			} else {
				SoundMgr.PLAY( BoxingCanvas.SOUND_LOOSE );
			}
		}
	}

	private void state_fightResults_stateTransition() {
		// The results page clears the screen on its first frame, and the bell is stopped and moved
		// back below the canvas.
		this.mFirstFrame = true;
		this.mFightScreenNeedsFullUpdate = true;
		this.mFixBellVel = 0;
		this.mFixBellYPos = this.mFixBellMaxY;
		mCanvas.setSoftKeys( BoxingCanvas.COMMANDMENU, BoxingCanvas.COMMANDNEXT );
	}

	private void state_tournamentVictory_stateTransition() {
		// Canvas animations are cleared before the portrait loads with a three-record transform
		// table for its gloves, shorts and skin.
		mCanvas.clearAnims(); // We need this to load
		mAnimationManager.setUseImageBank2( false );

		// Load up the career ending animations
		// Belt
		final int[] TRANSFORM_CAREER_ENDING= {  
				ResourceManager.IDI_BOXER00_PORTRAIT_GLOVES_PNG, 4, 2, 1, 0,
				ResourceManager.IDI_BOXER00_PORTRAIT_SHORTS_PNG, 4, 6, 0, 0,
				ResourceManager.IDI_BOXER00_PORTRAIT_SKIN_PNG, 0, 0, 0, 0
			}; 
		// Same five-int record layout as the boxer tables, with three records.
		mAnimationManager.setTransformMap( TRANSFORM_CAREER_ENDING );
		mAnimationManager.loadAnim(BoxingCanvas.mResourceManager, ResourceManager.ANIM_BOXER00_CAREERGUY_PORTRAIT );
		mAnimationManager.clearTransform();
		mAnimationManager.clearTransformMap();
	}

	private void state_tournamentVictoryB_stateTransition() {
		// Page B loads the belt close-up, which page C frees again.
		mAnimationManager.loadAnim(BoxingCanvas.mResourceManager, ResourceManager.ANIM_TOURNAMENT_BELT );
	}

	private void state_tournamentVictoryC_stateTransition() {
		// Page C swaps the belt for the sparkle animation, starts it, and hides both soft keys
		// until the update shows Next.
		mAnimationManager.freeAnim( ResourceManager.ANIM_TOURNAMENT_BELT );
		mAnimationManager.loadAnim(BoxingCanvas.mResourceManager, ResourceManager.ANIM_SPARKLE_CHAMPION );
		mSparkleBeltAnim = mAnimationManager.createAnimPlayer();
		mSparkleBeltAnim.startAnim( ResourceManager.ANIM_SPARKLE_CHAMPION, true, true );

		mCanvas.setSoftKeys( -1, -1 );
	}

	private void state_loading_stateTransition() {
		// Both soft keys are hidden while the loading message is shown.
		this.mCanvas.setSoftKeys( -1, -1 );
	}


	private void state_exitState_stateTransition() {
		// Career fights with a created boxer keep the scene state set earlier by key handling (44
		// or 13) and add this fight's punch stats to the career. A career without a boxer uses 16,
		// and any other mode uses 7. The game is saved before the scene changes.
		mCanvas.setSoftKeys( -1, -1 );

		// Select the scene we want to go to
		mNextScene = Scene.SCENE_MENU;

		if( mCanvas.isCareerMode() && mCanvas.mBoxerCreated == true ) {
			// Add this fight's punch stats to the career totals
			int[][] stats = new int[6][2];
			mPlayer.getPunchStats( stats );
			mCanvas.addToPunchStats( stats );
		} else if( mCanvas.isCareerMode() ) {
			mNextSceneState = 16;

		} else {
			mNextSceneState = 7;
		}

		mCanvas.saveGameData();

		// Do standard change scene transition
		stateTransition( FIGHT_STATE_CHANGE_SCENE );
	}

	private void positionBoxersForFight() {
		// Both boxers go back to the start positions computed in loading; the state entry that
		// calls this then snaps the camera to them.
		this.mPlayer.setPosFixed( mFixStartPosPlayer );
		this.mOpponent.setPosFixed( mFixStartPosOpponent );
	}

	/**
	 * Formats a round clock as minutes:seconds, with seconds zero-padded and milliseconds dropped.
	 * For example 125400 gives 2:05, 180000 gives 3:00, and zero or a negative value gives 0:00.
	 */
	private String formatTime( long milliseconds ) {
		// Format the time as minutes and seconds only
		String s;

		if( milliseconds <= 0 ) {
			s = "0:00";
		} else {
			long minutes = 0, seconds = milliseconds / 1000;
			if( seconds >= 60 ) {
				minutes = seconds / 60;
				seconds %= 60;
			}

			tempSB.setLength( 0 );
			tempSB.append( minutes ).append( ":" );
			if( seconds < 10 ) {
				tempSB.append( 0 );
			}
			tempSB.append( seconds );
			s = tempSB.toString();
		}

		return s;
	}

	private void renderArenaFull( Graphics g ) {
		// Draw the background
		mAnimationManager.drawAnimFrame( g, ARENA_BG_ANIMS[mCanvas.mArena], 0, BANNER_OFFSET + mWobbleOffset, mArenaBackgroundYPos, false, false );

		// BACKGROUND rope
		renderArenaRopesOnly( g );
	}

	private void renderArenaRopesOnly( Graphics g ) {
		mAnimationManager.drawAnimFrame( g, ResourceManager.ANIM_ROPES, 0, -mCameraOffsetX + mWobbleOffset, mRopesBackgroundYPos, false, false );
	}

	private void renderArenaRopeForeground( Graphics g ) {
		// Render the foreground section of the ropes
		g.setClip( 0, 0, mCanvas.getWidth(), mCanvas.getHeight() );
		g.setColor( 0 );
		// Blanks the band under the foreground rope before tiling, and fills black below the 30
		// pixel rope down to the canvas bottom afterwards.
		g.fillRect( 0, mRopesForegroundYPos - 1, mCanvas.getWidth(), ROPE_FORE_HEIGHT - 17 );
		// + binds tighter than >>, so FIX_HALF is added before the shift and the scroll is
		// rounded. A camera centre of 280 px gives 1400 px of rope scroll.
		int ropeX = fix16mul( mFixCameraPos, ROPE_FOREGROUND_SPEED ) + FIX_HALF >> FIXED_POINT_SHIFT;
		int ropeWidth = mAnimationManager.getAnimFrameWidth( ResourceManager.ANIM_ROPE_FORE, 0 );
		// With a 64 pixel tile, 1400 % 64 = 56, so tiling starts at -56 and repeats until it
		// passes the right edge.
		ropeX = -( ropeX % ropeWidth );
		while( ropeX < mCanvas.getWidth() ) {
			mAnimationManager.drawAnimFrame( g, ResourceManager.ANIM_ROPE_FORE, 0, ropeX + mWobbleOffset, mRopesForegroundYPos - 1, false, false );
			ropeX += ropeWidth;
		}

		g.setColor( 0 );
		int ropeHeight = 30;
		g.fillRect( 0, mRopesForegroundYPos - 1 + ropeHeight, mCanvas.getWidth(), mCanvas.getHeight() - ( ( mRopesForegroundYPos - 1 ) + ropeHeight ) );

	}

	/**
	 * Render the arena background; currently always redraws it fully.
	 */
	private void renderArenaDirtyRects( Graphics g ) {
		renderArenaFull( g );
	}

	public int calcDistanceWorldCoordsToPixel( int fixDistanceWorld ) {
		return 0;
	}

	private void calculateCameraTarget() {
		if( mPlayer == null || mOpponent == null ) {
			return;
		}

		// Position the camera
		if( mPlayer.distanceTo( mOpponent ) <= mCanvas.getWidth() - 31 ) { // If we can see both the boxers move back to the center of the screen
			mFixCameraTarget = ( ( mPlayer.getPosFixed() + mOpponent.getPosFixed() ) >> 1 ) - ( 40 << FIXED_POINT_SHIFT );
		} else if( mCameraTarget == CAMERA_TARGET_OPPONENT ) {
			mFixCameraTarget = ( mOpponent.getPos() - ( mCanvas.getWidth() >> 1 ) + 15 ) << FIXED_POINT_SHIFT;
		} else { // CAMERA_TARGET_PLAYER
			mFixCameraTarget = ( mPlayer.getPos() + ( mCanvas.getWidth() >> 1 ) - 15 ) << FIXED_POINT_SHIFT;
		}

		// Clamp
		if( mFixCameraTarget < mFixCameraMin ) {
			mFixCameraTarget = mFixCameraMin;
		} else if( mFixCameraTarget >= mFixCameraMax ) {
			mFixCameraTarget = mFixCameraMax - 1;
		}
	}

	/**
	 * Moves the camera with a damped spring towards the target in 20 ms sub-steps plus a shorter
	 * remainder, then clamps it and derives the pixel offset used for drawing.
	 */
	private void updateCameraPosition( long timeStep ) {
		// Frame time is capped at 200 ms, so one call runs at most 10 full sub-steps.
		long time = timeStep > 200 ? 200 : timeStep;
		int fixDeltaX = mFixCameraTarget - mFixCameraPos;

		// Update using a fixed time step of 20ms
		int fixDeltaTime = (int)( time ) << FIXED_POINT_SHIFT;
		while( fixDeltaTime > 20 << FIXED_POINT_SHIFT ) {
			// The offset to the target is taken once per call, so every sub-step adds the same
			// pull. A 40 pixel offset adds fix16mul(426 * 20, 40 << 16) = 340800, about 5.2 px/ms,
			// before a quarter of the velocity is removed.
			mFixCameraVelocity += fix16mul( fix16mul( CAMERA_SPRINGINESS, 20 << FIXED_POINT_SHIFT ), fixDeltaX );
			mFixCameraVelocity -= fix16mul( CAMERA_DAMPENING, mFixCameraVelocity );
			fixDeltaTime -= 20 << FIXED_POINT_SHIFT;
		}
		if( fixDeltaTime > 0 )                 {
			mFixCameraVelocity += fix16mul( fix16mul( CAMERA_SPRINGINESS, fixDeltaTime ), fixDeltaX );
			mFixCameraVelocity -= fix16mul( CAMERA_DAMPENING, mFixCameraVelocity );
		}

		mFixCameraPos += mFixCameraVelocity;

		// Clamping (Yay!)
		if( mFixCameraPos >= mFixCameraMax ) {
			mFixCameraPos = mFixCameraMax - 1;
			if( mFixCameraVelocity > 0 ) {
				mFixCameraVelocity = 0;
			}
		} else if( mFixCameraPos < 0 ) {
			mFixCameraPos = 0;
			if( mFixCameraVelocity < 0 ) {
				mFixCameraVelocity = 0;
			}
		}

		// Left screen edge in arena pixels: a rounded centre of 280 px on a 480 pixel canvas gives
		// 280 - 240 = 40.
		mCameraOffsetX = ( ( mFixCameraPos + FIX_HALF ) >> FIXED_POINT_SHIFT ) - ( mCanvas.getWidth() >> 1 );
	}

	private int calculateBoxerXInPixels( Boxer whichBoxer ) {

		// A boxer at 258 px with a camera offset of 40 is drawn at x 218.
		return whichBoxer.getPos() - mCameraOffsetX;
	}

	private void setCameraToTarget() {
		calculateCameraTarget();
		// Snaps the camera onto its target so a new round starts without a visible camera slide.
		mFixCameraPos = mFixCameraTarget;
	}

	private void renderHud_BoxerNames( Graphics g ) {
		// The player's name is left-aligned at x 7 and the opponent's right-aligned 7 pixels from
		// the canvas's right edge.
		final int OPPONENT_NAME_XPOS = mCanvas.getWidth() - 7;

		// Draw the names of the boxers taking part in the fight
		if( mPlayer != null ) {
			mCanvas.getNormalFont().drawString( g, mPlayer.getSurname(), HUD_PLAYER_NAME_XPOS, HUD_BOXER_NAMES_YPos, Graphics.LEFT | Graphics.TOP );
		}
		if( mOpponent != null ) {
			mCanvas.getNormalFont().drawString( g, mOpponent.getSurname(), OPPONENT_NAME_XPOS, HUD_BOXER_NAMES_YPos, Graphics.RIGHT | Graphics.TOP );
		}
	}

	private void renderHud_HealthPlayer( Graphics g ) {
		// Draw the health of the player
		int playerHealth = mPlayer.getHealth();
		int playerMaxHealth = mPlayer.getHealthMax();
		mPlayer.getHealthTotal();

		// Clamp negative values
		if( playerHealth < 0 ) {
			playerHealth = 0;
		}

		// Scale to the bar width
		int currHealthWidth = ( ( ( playerHealth << HUD_BAR_FIXED_SHIFT_SIZE ) * mPlayerHealthBarMultiplier ) >> HUD_BAR_FIXED_SHIFT_SIZE );

		// Round to the nearest pixel
		currHealthWidth += HUD_BAR_FIXED_HALF;
		currHealthWidth = currHealthWidth >> HUD_BAR_FIXED_SHIFT_SIZE;

		// Draw the health bar
		g.setColor( HUD_BLUE );
		g.fillRect( HUD_HEALTH_XPOS, HUD_HEALTH_YPos, currHealthWidth, HUD_HEALTH_HEIGHT );
		// Draw once for the amount left (default), then again for the maximum amount (if that is lower)
		if( currHealthWidth < HUD_HEALTH_WIDTH ) {
			int maxHealthWidth = ( ( ( playerMaxHealth << HUD_BAR_FIXED_SHIFT_SIZE ) * mPlayerHealthBarMultiplier ) >> HUD_BAR_FIXED_SHIFT_SIZE_DOUBLE );

			g.setColor( HUD_BLUE_DARK );
			g.fillRect( HUD_HEALTH_XPOS + currHealthWidth, HUD_HEALTH_YPos, maxHealthWidth - currHealthWidth, HUD_HEALTH_HEIGHT );
			if( maxHealthWidth < HUD_HEALTH_WIDTH ) {
				g.setColor( HUD_BLACK );
				g.fillRect( HUD_HEALTH_XPOS + maxHealthWidth, HUD_HEALTH_YPos, HUD_HEALTH_WIDTH - maxHealthWidth, HUD_HEALTH_HEIGHT );
			}
		}

		// Draw a border around the health bar (do this last so it gets rid of any over spill)
		mAnimationManager.drawAnimFrame( g, ResourceManager.ANIM_HUD_CORNER_P1HEALTH, 0, HUD_HEALTH_XPOS, 0, false, false );
	}

	private void renderHud_StaminaPlayer( Graphics g ) {
		// Draw the stamina of the player
		int playerStamina = mPlayer.getStamina();
		int playerMaxStamina = mPlayer.getStaminaMax();
		mPlayer.getStaminaTotal();

		// Clamp negative values
		if( playerStamina < 0 ) {
			playerStamina = 0;
		}

		// Scale to the bar width
		int currStaminaWidth = ( ( ( playerStamina << HUD_BAR_FIXED_SHIFT_SIZE ) * mPlayerStaminaBarMultiplier ) >> HUD_BAR_FIXED_SHIFT_SIZE );

		// Round to the nearest pixel
		currStaminaWidth += HUD_BAR_FIXED_HALF;
		currStaminaWidth = currStaminaWidth >> HUD_BAR_FIXED_SHIFT_SIZE;

		// Draw the stamina bar
		if( mPlayer.isAdrenalineBoosted() && ( SystemClock.uptimeMillis() & 0xFF ) > 128 ) {
			g.setColor( HUD_YELLOW_BRIGHT );
		} else {
			g.setColor( HUD_YELLOW );
		}
		g.fillRect( HUD_STAMINA_XPOS, HUD_STAMINA_YPos, currStaminaWidth, HUD_STAMINA_HEIGHT );
		// Draw once for the amount left (default), then again for the maximum amount (if that is lower)
		if( currStaminaWidth < HUD_STAMINA_WIDTH ) {
			int maxStaminaWidth = ( ( ( playerMaxStamina << HUD_BAR_FIXED_SHIFT_SIZE ) * mPlayerStaminaBarMultiplier ) >> HUD_BAR_FIXED_SHIFT_SIZE_DOUBLE );

			g.setColor( HUD_YELLOW_DARK );
			g.fillRect( HUD_STAMINA_XPOS + currStaminaWidth, HUD_STAMINA_YPos, maxStaminaWidth - currStaminaWidth, HUD_STAMINA_HEIGHT );
			if( maxStaminaWidth < HUD_STAMINA_WIDTH ) {
				g.setColor( HUD_BLACK );
				g.fillRect( HUD_STAMINA_XPOS + maxStaminaWidth, HUD_STAMINA_YPos, HUD_STAMINA_WIDTH - maxStaminaWidth, HUD_STAMINA_HEIGHT );
			}
		}
		mAnimationManager.drawAnimFrame( g, ResourceManager.ANIM_HUD_CORNER_P1STAMINA, 0, HUD_STAMINA_XPOS, 0, false, false );
	}

	/**
	 * The opponent's bars mirror the player's and grow leftwards from x 476, with the dark and
	 * black parts to the left of the current amount.
	 */
	private void renderHud_HealthOpponent( Graphics g ) {
		// Draw the health of the robot
		int opponentHealth = mOpponent.getHealth();
		int opponentMaxHealth = mOpponent.getHealthMax();
		mOpponent.getHealthTotal();

		// Clamp negative values
		if( opponentHealth < 0 ) {
			opponentHealth = 0;
		}

		// Scale to the bar width
		int currHealthWidth = ( ( ( opponentHealth << HUD_BAR_FIXED_SHIFT_SIZE ) * mOpponentHealthBarMultiplier ) >> HUD_BAR_FIXED_SHIFT_SIZE );

		// Round to the nearest pixel
		currHealthWidth += HUD_BAR_FIXED_HALF;
		currHealthWidth = currHealthWidth >> HUD_BAR_FIXED_SHIFT_SIZE;

		// Draw the health bar
		g.setColor( HUD_RED );
		g.fillRect( HUD_HEALTH_OPPONENT_XPOS + HUD_HEALTH_WIDTH - currHealthWidth, HUD_HEALTH_YPos, currHealthWidth, HUD_HEALTH_HEIGHT );
		// Draw once for the amount left (default), then again for the maximum amount (if that is lower)
		if( currHealthWidth < HUD_HEALTH_WIDTH ) {
			int maxHealthWidth = ( ( ( opponentMaxHealth << HUD_BAR_FIXED_SHIFT_SIZE ) * mOpponentHealthBarMultiplier ) >> HUD_BAR_FIXED_SHIFT_SIZE_DOUBLE );

			g.setColor( HUD_RED_DARK );
			g.fillRect( HUD_HEALTH_OPPONENT_XPOS + HUD_HEALTH_WIDTH - maxHealthWidth, HUD_HEALTH_YPos, maxHealthWidth - currHealthWidth, HUD_HEALTH_HEIGHT );
			if( maxHealthWidth < HUD_HEALTH_WIDTH ) {
				g.setColor( HUD_BLACK );
				g.fillRect( HUD_HEALTH_OPPONENT_XPOS, HUD_HEALTH_YPos, HUD_HEALTH_WIDTH - maxHealthWidth, HUD_HEALTH_HEIGHT );
			}
		}
		mAnimationManager.drawAnimFrame( g, ResourceManager.ANIM_HUD_CORNER_P2HEALTH, 0, HUD_HEALTH_XPOS, 0, false, false );
	}

	private void renderHud_StaminaOpponent( Graphics g ) {
		// Draw the stamina of the robot
		int opponentStamina = mOpponent.getStamina();
		int opponentMaxStamina = mOpponent.getStaminaMax();
		mOpponent.getStaminaTotal();

		// Clamp negative values
		if( opponentStamina < 0 ) {
			opponentStamina = 0;
		}

		// Scale to the bar width
		int currStaminaWidth = ( ( ( opponentStamina << HUD_BAR_FIXED_SHIFT_SIZE ) * mOpponentStaminaBarMultiplier ) >> HUD_BAR_FIXED_SHIFT_SIZE );

		// Round to the nearest pixel
		currStaminaWidth += HUD_BAR_FIXED_HALF;
		currStaminaWidth = currStaminaWidth >> HUD_BAR_FIXED_SHIFT_SIZE;

		// Draw the stamina bar
		if( mOpponent.isAdrenalineBoosted() && ( SystemClock.uptimeMillis() & 0xFF ) > 128 ) {
			g.setColor( HUD_YELLOW_BRIGHT );
		} else {
			g.setColor( HUD_YELLOW );
		}
		g.fillRect( HUD_STAMINA_OPPONENT_XPOS + HUD_STAMINA_WIDTH - currStaminaWidth, HUD_STAMINA_YPos, currStaminaWidth, HUD_STAMINA_HEIGHT );
		// Draw once for the amount left (default), then again for the maximum amount (if that is lower)
		if( currStaminaWidth < HUD_STAMINA_WIDTH ) {
			int maxStaminaWidth = ( ( ( opponentMaxStamina << HUD_BAR_FIXED_SHIFT_SIZE ) * mOpponentStaminaBarMultiplier ) >> HUD_BAR_FIXED_SHIFT_SIZE_DOUBLE );

			g.setColor( HUD_YELLOW_DARK );
			g.fillRect( HUD_STAMINA_OPPONENT_XPOS + HUD_STAMINA_WIDTH - maxStaminaWidth, HUD_STAMINA_YPos, maxStaminaWidth - currStaminaWidth, HUD_STAMINA_HEIGHT );
			if( maxStaminaWidth < HUD_STAMINA_WIDTH ) {
				g.setColor( HUD_BLACK );
				g.fillRect( HUD_STAMINA_OPPONENT_XPOS, HUD_STAMINA_YPos, HUD_STAMINA_WIDTH - maxStaminaWidth, HUD_STAMINA_HEIGHT );
			}
		}
		mAnimationManager.drawAnimFrame( g, ResourceManager.ANIM_HUD_CORNER_P2STAMINA, 0, HUD_STAMINA_XPOS, 0, false, false );
	}

	private void renderHud_Time( Graphics g ) {
		// Draw the time
		g.setClip( HUD_TIME_RECT_X, HUD_TIME_RECT_Y, HUD_TIME_RECT_W, HUD_TIME_RECT_H );
		mAnimationManager.drawAnimFrame( g, ResourceManager.ANIM_HUD_TOP, 0, HUD_HEALTH_XPOS, 0, false, false, true );
		String timeString = formatTime( mRoundTime );
		mCanvas.fontSmall.drawString( g, timeString, HUD_TIME_RECT_X, HUD_TIME_RECT_Y, Graphics.LEFT | Graphics.TOP );
	}

	private void renderHud_RoundNumber( Graphics g ) {
		// The zero-based round index is shown plus one, centred at x 252.
		mCanvas.getNormalFont().drawString( g, "" + ( mRoundNumber + 1 ), ROUNDNUM_XPOS, ROUNDNUM_YPos, Graphics.HCENTER | Graphics.TOP );
	}

	// Set things up so that the entire screen is drawn during the next frame
	@Override
	public void queueFullscreenRefresh() {
		this.mFightScreenNeedsFullUpdate = true;
		this.mFightScreenHUDNeedsFullUpdate = true;
	}

	/**
	 * Chooses a boxer's transform table. Tutorial mode uses the sparring tables, the career player
	 * uses the custom table, and otherwise the boxer id indexes this list. The list order differs
	 * from the declaration order, and it must stay parallel to the head list in
	 * getBoxerHeadPosition.
	 */
	int[] getTransformMapForBoxer(boolean isPlayer) {
		final int[][] transforms = {TRANSFORM_DELAHOYA, TRANSFORM_JONES, TRANSFORM_PACQUIAO, TRANSFORM_BARRERA,
				TRANSFORM_HOPKINS, TRANSFORM_TONEY, TRANSFORM_GATTI, TRANSFORM_WARD, TRANSFORM_WRIGHT, 
				TRANSFORM_HATTON, TRANSFORM_CARTER, TRANSFORM_HIGGINS, TRANSFORM_COLEMAN, TRANSFORM_SAITO,
				TRANSFORM_BURTON, TRANSFORM_NORRIS, TRANSFORM_SALAZAR, TRANSFORM_SIMMONS, TRANSFORM_FOWLER, 
				TRANSFORM_FLEMING};

		int[] transformMap = null;

		if( mCanvas.isTutorialMode() ) {
			if( isPlayer ) {
				transformMap = mTransformTuteP1;
			} else {
				transformMap = mTransformTuteP2;
			}
		} else if( isPlayer && mCanvas.isCareerMode() ) {
			transformMap = mTransformCustom;
		} else if( isPlayer ) {
			transformMap = transforms[mCanvas.mPlayerID];
		} else {
			transformMap = transforms[mCanvas.mOpponentID];
		}

		return transformMap;
	}

	int getBoxerHeadPosition( boolean isPlayer ) {
		// Head slots in the same order as the transform list. The first ten come from canvas
		// fields; the last ten look up five head images, each used twice.
		final int[] headPositions = {
				mCanvas.mHeadDeLaHoyaPosition,
				mCanvas.mHeadJonesPosition,
				mCanvas.mHeadPacquiaoPosition,
				mCanvas.mHeadBarreraPosition,
				mCanvas.mHeadHopkinsPosition,
				mCanvas.mHeadToneyPosition,
				mCanvas.mHeadGattiPosition,
				mCanvas.mHeadWardPosition,
				mCanvas.mHeadWrightPosition,
				mCanvas.mHeadHattonPosition,
				mAnimationManager.getIndexOfFirstSubImageForImageResourceID(ResourceManager.IDI_BOXER00_A_HEAD_PNG),	// Carter
				mAnimationManager.getIndexOfFirstSubImageForImageResourceID(ResourceManager.IDI_BOXER00_B_HEAD_PNG),	// Higgins
				mAnimationManager.getIndexOfFirstSubImageForImageResourceID(ResourceManager.IDI_BOXER00_C_HEAD_PNG),	// Coleman
				mAnimationManager.getIndexOfFirstSubImageForImageResourceID(ResourceManager.IDI_BOXER00_D_HEAD_PNG),	// Saito
				mAnimationManager.getIndexOfFirstSubImageForImageResourceID(ResourceManager.IDI_BOXER00_E_HEAD_PNG),	// Burton
				mAnimationManager.getIndexOfFirstSubImageForImageResourceID(ResourceManager.IDI_BOXER00_A_HEAD_PNG),	// Norris
				mAnimationManager.getIndexOfFirstSubImageForImageResourceID(ResourceManager.IDI_BOXER00_B_HEAD_PNG),	// Salazar
				mAnimationManager.getIndexOfFirstSubImageForImageResourceID(ResourceManager.IDI_BOXER00_C_HEAD_PNG),	// Simmons
				mAnimationManager.getIndexOfFirstSubImageForImageResourceID(ResourceManager.IDI_BOXER00_D_HEAD_PNG),	// Fowler
				mAnimationManager.getIndexOfFirstSubImageForImageResourceID(ResourceManager.IDI_BOXER00_E_HEAD_PNG),	// Fleming
	};

		int headPosition = 0;

		// Tutorial mode gives both boxers the sparring head, and a career player gets the custom
		// head.
		if( mCanvas.isTutorialMode() ) {
			// Tutorial engaged
			headPosition = mCanvas.mHeadSparrerPosition;
		} else if( isPlayer ) {
			if( mCanvas.isCareerMode() ) {
				headPosition = mCanvas.mHeadCustomPosition;
			} else {
				// Player
				headPosition = headPositions[mCanvas.mPlayerID];
			}
		} else {
			headPosition = headPositions[mCanvas.mOpponentID];
		}

		return headPosition;
	}

	// Set the bounding rect info for the screen
	private void setPreKOAnimRect() {
		this.mPreKORectX = mAnimationManager.getAnimFrameX( this.mPreKOAnim.getAnimID(), this.mPreKOAnim.getCurrAnimFrame() );
		this.mPreKORectY = mAnimationManager.getAnimFrameY( this.mPreKOAnim.getAnimID(), this.mPreKOAnim.getCurrAnimFrame() );
		this.mPreKORectW = mAnimationManager.getAnimFrameWidth( this.mPreKOAnim.getAnimID(), this.mPreKOAnim.getCurrAnimFrame() );
		this.mPreKORectH = mAnimationManager.getAnimFrameHeight( this.mPreKOAnim.getAnimID(), this.mPreKOAnim.getCurrAnimFrame() );
	}

	private void clearPreKOAnimRect() {
		this.mPreKORectX = 0;
		this.mPreKORectY = 0;
		this.mPreKORectW = 0;
		this.mPreKORectH = 0;
	}

	/**
	 * Drains the round clock at three times the frame time unless a boxer is frozen for a pre-KO,
	 * and ends the round once it is below zero in FIGHT_STATE_FIGHT. The return value tells
	 * callers to skip their own state checks for this frame.
	 */
	private boolean checkForRoundEnd( long timeStep ) {

		// The round clock stops while a boxer is frozen for a pre KO
		if( !mPlayer.isFrozenForPreKO() && !mOpponent.isFrozenForPreKO() ) {
			mRoundTime = mRoundTime - ( ROUND_TIMER_MULTIPLIER * timeStep );
		}

		boolean endRound = false;
		if( mRoundTime < 0 && mState == FIGHT_STATE_FIGHT ) {

			// If a boxer is still getting up, the step back waits in
			// FIGHT_STATE_PRE_STEPBACK_DELAY first. Either way, the knockdown is cleared and the
			// clock is set to 0.
			if( !mPlayer.isGettingUp() && !mOpponent.isGettingUp() ) {
				stateTransition( FIGHT_STATE_ENDROUNDSTEPBACK );
			} else {
				stateTransition( FIGHT_STATE_PRE_STEPBACK_DELAY );
			}

			this.mKnockedDownBoxer = null;
			mRoundTime = 0;
			endRound = true;
		}
		return endRound;
	}

	private void renderPreKOEffect( Graphics g, Boxer frozenBoxer ) {
		// The flash position is the frozen boxer's screen x and the draw baseline, shifted by the
		// offsets that boxer reports.
		int effectX = this.calculateBoxerXInPixels( frozenBoxer ) + frozenBoxer.getPreKOFlashOffsetX();
		int effectY = mBoxerDrawYPos + frozenBoxer.getPreKOFlashOffsetY();

		this.mPreKOEffectAnim.drawAnim( g, effectX, effectY );
	}

	/**
	 * Starts the pre-KO flash animation and a screen shake that begins at wobbleMax. The shake
	 * shrinks by wobbleReduceAmount every wobbleReduceTime ms and stops when update() sees the
	 * flash finish.
	 */
	public void startPreKOFlashAnim( int wobbleMax, int wobbleReduceTime, int wobbleReduceAmount ) {
		mIsScreenWobbling = true;
		mWobbleAmount = wobbleMax;
		mWobbleReduceTime = wobbleReduceTime;
		mWobbleReduceAmount = wobbleReduceAmount;
		mPreKOEffectAnim.startAnim( ResourceManager.ANIM_PREKOFX, true, false );
	}

	public boolean isPreKOFlashAnimFinished() {
		return !this.mPreKOEffectAnim.isAnimating();
	}

	/**
	 * Example: amount 6, reduced by 2 every 100 ms, direction starting at -1. The offset goes -6,
	 * +6, -6 and so on, and after 100 ms it swings by 4.
	 */
	public void updateScreenWobbleValues( long timeStep ) {
		if( mIsScreenWobbling ) {
			mWobbleOffset = mWobbleAmount * mWobbleDirection;
			mWobbleDirection = 0 - mWobbleDirection;
			mWobbleTime += timeStep;

			if( mWobbleTime >= mWobbleReduceTime && mWobbleAmount > 0 ) {
				mWobbleAmount -= mWobbleReduceAmount;
				mWobbleTime = 0;
			}
		}
	}

	/**
	 * Clears the shake and sets the direction back to -1, so the next shake starts with a negative
	 * offset.
	 */
	private void resetScreenWobble() {
		mIsScreenWobbling = false;
		mWobbleOffset = 0;
		mWobbleAmount = 0;
		mWobbleDirection = -1;
		mWobbleTime = 0;
		mWobbleReduceAmount = 0;
		mWobbleReduceTime = 0;
	}
	private void startBellMovement( int velocity ) {
		// The velocity is applied in update() until the bell reaches either limit.
		mFixBellVel = velocity;
	}
	private void ringBell() {
		// Restarts the bell animation and records the round clock value at that moment.
		mBellAnim.startAnim( ResourceManager.ANIM_ROUNDBELL, true, false );
		mTimeBellLastRang = mRoundTime;
	}

	/**
	 * Draws the result box with the player's surname, wins or loses, and the method. A win adds
	 * light beams, a moving circle and a white flash behind it; a loss adds a red gradient.
	 */
	private void renderFightOverMessage( Graphics g ) {
		MixedFont whichFont = mCanvas.getBigFont();
		final int TOP = mCanvas.getHeight() >> 2;
		final int VOFFSET = whichFont.getLineHeight() + 16;

		String name = mPlayer.getSurname();
		String result;
		String method;

		if( mDisqualifiedBoxer == mPlayer ) {
			result = mCanvas.getString( ResourceManager.STRING_FIGHTOVER_RESULT_LOSES );
			method = mCanvas.getString( ResourceManager.STRING_FIGHTOVER_METHOD_DISQUALIFICATION );
		} else {
			if( mFightWinner == mPlayer ) {
				// Light beams onto the moving circle
				if( GoldGradientX < mCanvas.getWidth() ) {
					int circleHalfW = imgWhiteCircle.getWidth() >> 1;
					int circleHalfH = imgWhiteCircle.getHeight() >> 1;

					g.setAndroidColor( 0x50FFFFFF );
					g.fillTriangle( mCanvas.getWidth() >> 1, 0, GoldGradientX + 2, GoldGradientY + circleHalfH, GoldGradientX + circleHalfW, GoldGradientY + 2 );
					g.fillTriangle( mCanvas.getWidth() >> 1, 0, GoldGradientX + circleHalfW, GoldGradientY + 2, GoldGradientX + imgWhiteCircle.getWidth() - 2, GoldGradientY + circleHalfH );
					g.drawImage( imgWhiteCircle, GoldGradientX, GoldGradientY, 0x10 | 4 );

					// Flash the screen white as the circle passes the center
					int diff = Math.abs( GoldGradientX + circleHalfW - ( mCanvas.getWidth() >> 1 ) );
					if( diff < 255 ) {
						g.setAndroidColor( ( ( 255 - diff ) << 24 ) + 0xFFFFFF );
						g.fillRect( 0, 0, mCanvas.getWidth(), mCanvas.getHeight() );
					}
				}
				result = mCanvas.getString( ResourceManager.STRING_FIGHTOVER_RESULT_WINS );
			} else {
				// Red gradient sliding down the screen
				if( RedGradientY < mCanvas.getHeight() ) {
					// The gradient image is tiled across the width at RedGradientY, and solid red
					// fills everything above it once it has entered the screen.
					for( int x = 0; x < mCanvas.getWidth(); x += imgRedGradient.getWidth() ) {
						g.drawImage( imgRedGradient, x, RedGradientY, 0x10 | 4 );
					}
					if( RedGradientY >= 0 ) {
						g.setColor( 0xFF0000 );
						g.fillRect( 0, 0, mCanvas.getWidth(), RedGradientY );
					}
				}
				result = mCanvas.getString( ResourceManager.STRING_FIGHTOVER_RESULT_LOSES );
			}

			if( mKnockedDownBoxer == null ) {
				method = mCanvas.getString( ResourceManager.STRING_FIGHTOVER_METHOD_DECISION );
			} else {
				method = mCanvas.getString( ResourceManager.STRING_FIGHTOVER_METHOD_KNOCKOUT );
			}
		}

		// The box is as wide as the longest of the three lines plus 32, capped at the canvas
		// width. It is three line heights plus 16 each, plus 16, tall, and starts a quarter of the
		// way down.
		int width = Math.max( whichFont.getStringWidth( name ), Math.max( whichFont.getStringWidth( result ), whichFont.getStringWidth( method ) ) );
		width += 32;
		if( width > mCanvas.getWidth() ) {
			width = mCanvas.getWidth();
		}

		renderTextBox( g, ( mCanvas.getWidth() - width ) >> 1, TOP, width, VOFFSET * 3 + 16 );
		whichFont.drawString( g, name, mCanvas.getWidth() >> 1, TOP + 16, Graphics.HCENTER );
		whichFont.drawString( g, result, mCanvas.getWidth() >> 1, TOP + 16 + VOFFSET, Graphics.HCENTER );
		whichFont.drawString( g, method, mCanvas.getWidth() >> 1, TOP + 16 + VOFFSET + VOFFSET, Graphics.HCENTER );
	}

}
