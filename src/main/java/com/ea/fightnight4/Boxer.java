package com.ea.fightnight4;

import android.os.SystemClock;

public final class Boxer implements Runnable
{	
	/**
	 * The third dirty punch that lands sets mIsDisqualified. Missed dirty punches are not counted.
	 */
	private static final int DISQUALIFICATION_DIRTY_MOVE_LIMIT = 3;
	
	/**
	 * All Fix-prefixed values are 16.16 fixed point: 65536 is 1.0 and FIX_HALF (32768) is 0.5.
	 */
	private static final int FIXED_POINT_SHIFT = 16;
	private static final int FIX_HALF = (1 << FIXED_POINT_SHIFT) / 2;
	/**
	 * PreKO time in ms, counted only while updates are not frozen. After this the boxer recovers
	 * instead of being knocked out.
	 */
	private static final int PRE_KO_TIME = 8000;
	
	private static final int WOBBLE_KO_START_AMOUNT = 12;
	private static final int WOBBLE_KO_REDUCE_AMOUNT = 1;
	private static final int WOBBLE_KO_REDUCE_TIME = 50;
	
	private static final int WOBBLE_PRE_KO_START_AMOUNT = 6;
	private static final int WOBBLE_PRE_KO_REDUCE_AMOUNT = 1;
	private static final int WOBBLE_PRE_KO_REDUCE_TIME = 100;	
	
	//"mInput" Input Bits
	private final static int INPUT_THROW_PUNCH = 0x01;
	private final static int INPUT_ADVANCE = 0x02;
	private final static int INPUT_RETREAT = 0x04;
	private final static int INPUT_GLOVES_UP = 0x08;
	private final static int INPUT_GLOVES_DOWN = 0x10;
	private final static int INPUT_CLINCH = 0x20;
	private final static int INPUT_TAUNT = 0x40;
	
	//Punch Types
	public final static byte PUNCH_JAB_LOW = 0;
	public final static byte PUNCH_JAB_HIGH = 1;
	public final static byte PUNCH_JAB_LOW2 = 2;
	public final static byte PUNCH_JAB_HIGH2 = 3;
	public final static byte PUNCH_COMBOLOW3 = 4;
	public final static byte PUNCH_COMBOHIGH3 = 5;
	public final static byte PUNCH_COMBOLOW4 = 6;
	public final static byte PUNCH_COMBOHIGH4 = 7;
	public final static byte PUNCH_HOOK_LOW = 8;
	public final static byte PUNCH_HOOK_HIGH = 9;
	public final static byte PUNCH_GUTBUSTER = 10;
	public final static byte PUNCH_UPPERCUT = 11;
	public final static byte PUNCH_DIRTY_LOW = 12;
	public final static byte PUNCH_DIRTY_HIGH = 13;
	public final static byte PUNCH_NONE = 99;
	
	//Logical Punch Types
	public final static byte INPUT_PUNCH_JAB = 0;
	public final static byte INPUT_PUNCH_HOOK_LOW = 1;
	public final static byte INPUT_PUNCH_HOOK_HIGH = 2;
	public final static byte INPUT_PUNCH_GUTBUSTER = 3;
	public final static byte INPUT_PUNCH_UPPERCUT = 4;
	public final static byte INPUT_PUNCH_DIRTYMOVE = 5;
	
	//Boxer States
	public final static byte BOXER_STATE_IDLE = 0;
	public final static byte BOXER_STATE_THROWING_PUNCH = 1;
	public final static byte BOXER_STATE_ADVANCING = 2;
	public final static byte BOXER_STATE_RETREATING = 3;
	public final static byte BOXER_STATE_AUTOMOVING = 4;
	public final static byte BOXER_STATE_TAKING_PUNCH = 5;
	public final static byte BOXER_STATE_KNOCKED_DOWN = 8;
	public final static byte BOXER_STATE_GETTING_UP = 9;
	public final static byte BOXER_STATE_TRYING_TO_GET_UP = 10;
	public final static byte BOXER_STATE_PARRY = 11;
	public final static byte BOXER_STATE_BEEN_PARRIED = 12;
	public final static byte BOXER_STATE_PARRY_SUCCESS = 13;
	public final static byte BOXER_STATE_BLOCKING = 14;
	public final static byte BOXER_STATE_CLINCH_TRY = 15;
	public final static byte BOXER_STATE_CLINCH_FAIL = 16;
	public final static byte BOXER_STATE_CLINCH_SUCCESS = 17;
	public final static byte BOXER_STATE_CLINCHING_OPPONENT = 18;
	public final static byte BOXER_STATE_CLINCHED_BY_OPPONENT = 19;
	public final static byte BOXER_STATE_CLINCH_BREAK_FROM = 20;
	public final static byte BOXER_STATE_CLINCH_OPPONENT_BREAKS = 21;
	public final static byte BOXER_STATE_TAUNT = 22;
	public final static byte BOXER_STATE_VICTORY = 23;
	public final static byte BOXER_STATE_LOSER = 24;
	public final static byte BOXER_STATE_INITIALISING = 99;
	
	//Clinch time in ms before boxers break
	private final static int CLINCH_TIME_MS = 2000;
	/**
	 * 12000 is about 0.18 units per ms when pulling together. 3000 is about 0.046 units per ms
	 * when each boxer is pushed back from frame 9 of the break animation.
	 */
	private final static int FIX_CLINCH_MOVE_TOGETHER_SPEED = 12000;
	private final static int CLINCH_BREAK_FRAME = 9;
	private final static int FIX_CLINCH_BREAK_MOVE_AMOUNT = 3000;
	/**
	 * Counted by mStateTime in CLINCHED_BY_OPPONENT before a clinch input breaks free. The AI uses
	 * the same limit.
	 */
	public static final int BOXER_CLINCH_MINIMUM_RELEASE_TIME = 500;
	
	//Radius of a boxer
	private final static int FIX_BOXER_BOUNDING_RADIUS = FIX_HALF << 7;
	
	//Radius subtracted from the distance when checking if a punch lands
	private final static int FIX_BOXER_DAMAGE_RADIUS = FIX_HALF << 6;
	
	//Speed used when a boxer is moved automatically or while clinching
	private final static int FIX_BOXER_AUTOMOVE_VEL = (13107 - 9831);
	/**
	 * 3276 is about 0.05 units per ms, so a 16 ms step moves about 0.8 units. The automove
	 * velocity above has the same value.
	 */
	private final static int FIX_BOXER_CLINCH_VEL = (13107 - 9831);
	
	/**
	 * Walk speed per ms is about 0.06, plus up to about 0.07 scaled by speed and stamina; see
	 * getWalkSpeed.
	 */
	private final static int FIX_BOXER_MIN_WALK_SPEED = 3932;
	private final static int FIX_BOXER_ADD_WALK_SPEED = 4588;

	//Used when calculating boxer damage
	//------------------------------------

	//FIX_DAMAGE_MULTIPLIER_FOR_PARRY = 2.5
	private final static int FIX_DAMAGE_MULTIPLIER_FOR_PARRY = (1 << FIXED_POINT_SHIFT) * 25 / 10;
	/**
	 * FIX_HALF << 7 is 64.0 units, the gap held between clinched boxers.
	 */
	private final static int FIX_BOXER_CLINCH_DISTANCE_BETWEEN = FIX_HALF << 7;
	
	//Maximum distance at which a clinch attempt grabs the opponent
	private final static int FIX_BOXER_CLINCH_GRAB_RANGE = 160 << FIXED_POINT_SHIFT;
	
	//Distance moved back per ms when stumbling from a punch
	private final static int FIX_STUMBLE_BACK_UNITS_PER_MS = 4000;

	//Formula Constants
	//--------------------------

	//100/100 = 1.0
	private final static int FIX_STAMINA_COST_PERCENT_PUNCH_MISSED = fix16div(100 * (1 << FIXED_POINT_SHIFT), 100 * (1 <<FIXED_POINT_SHIFT));

	//75/100 = 0.75
	private final static int FIX_STAMINA_COST_PERCENT_PUNCH_BLOCKED = fix16div(75 * (1 << FIXED_POINT_SHIFT), 100 * (1 <<FIXED_POINT_SHIFT));

	//50/100 = 0.5
	private final static int FIX_STAMINA_COST_PERCENT_PUNCH_LANDED = fix16div(50 * (1 << FIXED_POINT_SHIFT), 100 * (1 <<FIXED_POINT_SHIFT));

	//5/100 = 0.05
	private final static int FIX_MAX_STAMINA_PERCENT_PUNCH_MISSED = fix16div(5 * (1 << FIXED_POINT_SHIFT), 100 * (1 <<FIXED_POINT_SHIFT));

	//3/100 = 0.03
	private final static int FIX_MAX_STAMINA_PERCENT_PUNCH_BLOCKED = fix16div(3 * (1 << FIXED_POINT_SHIFT), 100 * (1<<FIXED_POINT_SHIFT));

	//1/100 = 0.01
	private final static int FIX_MAX_STAMINA_PERCENT_PUNCH_LANDED = fix16div(1 * (1 << FIXED_POINT_SHIFT), 100 * (1<<FIXED_POINT_SHIFT));

	//20/100 = 0.2
	private final static int FIX_MAX_HEALTH_PERCENT_HIT_BY_PUNCH = fix16div(20 * (1 << FIXED_POINT_SHIFT), 100 * (1<<FIXED_POINT_SHIFT));

	/**
	 * Rates are per ms when multiplied by a step in ms: 4915 is about 0.075 and 492 is about
	 * 0.0075.
	 */
	private final static int FIX_STAMINA_RECHARGE_RATE = 4915;
	private final static int FIX_HEALTH_RECHARGE_RATE = 492;
	private final static int ADRENALINE_BOOST_TIME = 5000;
	/**
	 * The combo stage resets once this many ms pass since the last jab was started.
	 */
	private final static int COMBO_TIMEOUT = 1500;
	
	//Recharge times (in ms) used to give health back after certain events
	private final static int HEALTH_RECHARGE_TIME_MS_AFTER_CLINCH = 15000;
	/**
	 * These are passed as a time step to rechargeHealth. At the health rate they grant about 112
	 * (clinch), 150 (after KO), 90 (PreKO) and 188 (round start) points, never above
	 * mFixHealthMax.
	 */
	private final static int HEALTH_RECHARGE_TIME_MS_AFTER_KO = 20000;
	private final static int HEALTH_RECHARGE_TIME_MS_PRE_KO = 12000;
	private final static int HEALTH_RECHARGE_TIME_MS_ROUND_START = 25000;
	
	/**
	 * The KO damage limit never drops below 2000 health, which also keeps getKOResistance from
	 * dividing by zero.
	 */
	public static final int BOXER_KO_DAMAGE_LIMIT_MINIMUM = 2000;

	//AI
	//----

	public final static int BOXER_AI_RETREAT_LIMIT = 200;
	public final static int BOXER_AI_RETREAT_LIMIT_OPPONENT_PRE_KO = 160;
	public final static int BOXER_AI_RETREAT_LIMIT_BOXER_PRE_KO = 240;
	
	public final static int BOXER_AI_TAUNT_DISTANCE = 180;
	public final static int BOXER_AI_TAUNT_OPPONENT_RETREAT_TIME = 1000;
	public final static int BOXER_AI_TAUNT_TIME_LIMIT = 12000;
	
	public final static int AI_MIN_DECISION_DELAY = 200;
	public final static int AI_MAX_ADDITIONAL_DECISION_DELAY = 500;
	public final static int AI_RAND_ADDITIONAL_DECISION_DELAY = 500;
	
	//AI Stats Types
	public static final int BOXER_AI_DEFAULT_STAT_VALUE = 50;
	
	public static final int BOXER_AI_STATS_AGGRESSION =0;
	public static final int BOXER_AI_STATS_SLUGGER =1;
	public static final int BOXER_AI_STATS_REACTION_TIME =2;
	public static final int BOXER_AI_STATS_BLOCK_CHANCE =3;
	public static final int BOXER_AI_STATS_DODGE_CHANCE =4;
	public static final int BOXER_AI_STATS_CLINCH_CHANCE =5;
	
	/**
	 * Frame windows are inclusive and counted in the parry animation: frames 1 to 4 with a high
	 * guard, 1 to 3 with a low one.
	 */
	private static final int PARRY_HIGH_WINDOW_MIN = 1;
	private static final int PARRY_HIGH_WINDOW_MAX = 4;
	
	private static final int PARRY_LOW_WINDOW_MIN = 1;
	private static final int PARRY_LOW_WINDOW_MAX = 3;
	
	public static final int VIBRATION_TIME_SHORT = 150;
	public static final int VIBRATION_TIME_MEDIUM = 300;
	public static final int VIBRATION_TIME_LONG = 900;
	public static final int VIBRATION_MAX = 1000;	

	//Punch stats
	//-----------------------
	public int mBoxerFightPunchStats[][];

	public final static int STAT_PUNCH_HIGHJAB = 0;
	public final static int STAT_PUNCH_HIGHHOOK = 1;
	public final static int STAT_PUNCH_UPPERCUT = 2;
	public final static int STAT_PUNCH_LOWJAB = 3;
	public final static int STAT_PUNCH_LOWHOOK = 4;
	public final static int STAT_PUNCH_GUTBUSTER = 5;
	public final static int STAT_PUNCH_NUMPUNCHES = 6;    //number of different punch types

	public final static int STAT_PUNCH_NUMRECORDEDSTATS = 2; //number of different punch stats kept

	public final static int STAT_PUNCHTYPE_LANDED = 0;
	public final static int STAT_PUNCHTYPE_THROWN = 1;
	/**
	 * Only LANDED and THROWN are columns of mBoxerFightPunchStats. The other values are computed
	 * by getStatistic and must not be passed to addPunchStat.
	 */
	public final static int STAT_PUNCHTYPE_MISSED = 3;            //calculated
	public final static int STAT_PUNCHTYPE_PERCENTLANDED = 4;     //calculated
	public final static int STAT_PUNCHTYPE_PERCENTMISSED = 5;     //calculated	

	//True if the current punch should vibrate the device when it lands
	public static boolean mInputPunchTypeSave;
	
	protected AnimPlayer mAnimPlayer;
	private AnimPlayer mAnimPlayerDepth;
	protected int mFixPosition;
	protected int mFixMinPosition;    //for boundry reasons
	protected int mFixMaxPosition;

	//Current direction the boxer is facing (1 or -1)
	protected int mFixDirection;
	
	private int mFixHealth;
	private int mFixHealthMax;
	private int mFixHealthMaxLimit;
	private int mFixHealthTotal;
	
	private int mFixStamina;
	private int mFixStaminaMax;
	private int mFixStaminaMaxLimit;
	private int mFixStaminaTotal;
	private int mFixStaminaDamageMultiplier;
	
	private int mFixKODamageLimit;
	private int mFixTKOTimeMultiplier;
	
	private int mFixDamageTakenForRound;
	private int mFixDamageTakenForFight;
	
	private int mSpeed;
	private int mFixSpeed;
	private int mStrength;
	private int mResilience;
	
	//Boxer's Name
	private String mFirstname;
	private String mSurname;

	//Current state of the boxer 
	private int mState;

	//The opposing boxer
	private Boxer mOpponent;

	//Used to process stuff
	private Scene mScene;	

	//Reference back to boxing canvas so
	//we can find our own ID and opponent ID
	private BoxingCanvas mCanvas;

	//true if on the left side of the screen
	private boolean mInLeftCorner;

	//true if the gloves are held high, false if low
	private boolean mGlovesAreHigh;    

	//Current Punch that is being thrown
	private int mCurrentPunch;
	
	//Current logical punch that has been requested
	private int mInputPunchType;    //used so we know which punch we are going to throw

	//true if the current punch landed
	private boolean mCurrentPunchLanded;

	//true if we should ignore input
	private boolean mIgnoreInput;

	//Used when combos are processed
	private int mComboStage;

	private long mComboLastPunchTime;
	private boolean mComboPunchBuffered;

	//Records the time that the state started
	protected long mStateTime;

	private int mFixAutoMoveTarget;

	private byte mNumKnockDowns;    //number of knockDowns recorded for fight
	private byte mNumKnockDownsInRound;    //number of knockDowns recorded in round

	//-------------------------------
	//AI Variables

	public int mBoxerID;    //used to set the correct AI
	private int[] mStats;

	//These values are filled from the ResourceManager.boxerAIStats for the current boxerID 
	//If in Career mode and the boxer is the player all these are set to 50

	private int mAIAggression;    //How likely the boxer is to throw punches rather than dodge 
	private int mAISlugger;             //AI: How likely the boxer is to throw uppercuts and hooks
	private int mAIReactionTime;  //How quick the boxer reacts to player punches
	private int mAIBlockChance;   //How likely the boxer will block rather than dodge
	private int mAIDodgeChance;   //How likely the boxer will dodge
	private int mAIClinchChance;  //Probability of clinch happening

	//Used to manage time between AI decisions
	private int mTimeSinceLastDecision;
	private int mDecisionDelay;  //the delay of the next decision in ms

	private boolean mInPreKOMode;
	private boolean mGetUp;
	private int mPunchNumber;
	private int mLastPunchReactedTo;
	private int mLastJabNumberComboCheck;
	private long mAILastTauntTime;
	
	//Clinch variables
	
	//set when gone into clinch
	private long mClinchStartTime;      
	
	//Counts the number of dirty moves done
	private int mNumberDirtyMoves;
	
	//If true boxer is disqualified
	private boolean mIsDisqualified;
	
	//Set when the clinch started in PreKO, so adrenaline
	//is given once the clinch breaks
	private boolean mSetAdrenalineAfterClinch;
	
	private int mInput;
	
	//Remaining time (ms) of the adrenaline boost, during which stamina stays at maximum
	private int mAdrenalineTime  = 0;
	
	//Time spent in PreKO mode
	private long mPreKOTimeout;
	
	//----Text Tutorial Values-------
	public boolean LessonComplete;
	public int LessonGetReady;
	//-------------------------------
	
	private boolean mIsFrozenForPreKOEffect;

	/**
	 * Multiplies two 16.16 fixed-point values through a long so the 32-bit product cannot overflow
	 * before the shift. For example, 1.5 (98304) times 2.0 (131072) gives 196608, which is 3.0.
	 * The arithmetic shift truncates toward negative infinity.
	 */
	private static final int fix16mul(int f1, int f2) 
	{
		return (int)(((long)f1 * f2) >> FIXED_POINT_SHIFT);
	}

	/**
	 * Divides two 16.16 values by pre-shifting the dividend in a long. For example, 1.0 divided by
	 * 4.0 gives 16384, which is 0.25. A zero divisor throws ArithmeticException, and results above
	 * about 32767.0 do not fit the int cast.
	 */
	private static final int fix16div(int f1, int f2) 
	{
		return (int)((((long)f1) << FIXED_POINT_SHIFT) / f2);
	}
	
	/**
	 * Positions are fixed point. ResourceManager.boxerStats must be loaded before construction.
	 * Animation players exist only after run(), so stateTransition and updateState need run()
	 * first. Input is ignored until ignoreInput(false).
	 */
	public Boxer(int minPos, int maxPos, BoxingCanvas canvas) 
	{
		mFixMinPosition = minPos;
		mFixMaxPosition = maxPos;

		mCanvas = canvas;

		mState = BOXER_STATE_INITIALISING;

		mGlovesAreHigh = false;

		mCurrentPunch = PUNCH_NONE;

		mCurrentPunchLanded = false;

		//Start off ignoring input
		mIgnoreInput = true;

		mInputPunchType = PUNCH_NONE;
		resetCombo();

		mComboLastPunchTime = SystemClock.uptimeMillis();		

		mStateTime = 0;

		//Number of knock downs for this fight
		mNumKnockDowns = 0;
		
		//Number of knock downs logged in current round
		mNumKnockDownsInRound = 0;		

		mInLeftCorner = true;
		

		//Set up AI variables to default values
		mAIAggression = BOXER_AI_DEFAULT_STAT_VALUE;
		mAISlugger = BOXER_AI_DEFAULT_STAT_VALUE;
		mAIReactionTime = BOXER_AI_DEFAULT_STAT_VALUE;
		mAIBlockChance = BOXER_AI_DEFAULT_STAT_VALUE;
		mAIDodgeChance = BOXER_AI_DEFAULT_STAT_VALUE;
		mAIClinchChance = BOXER_AI_DEFAULT_STAT_VALUE;
		
		//Set up Boxer Fight Punch Stats array
		mBoxerFightPunchStats = new int[STAT_PUNCH_NUMPUNCHES][STAT_PUNCH_NUMRECORDEDSTATS];
		
		//BoxerStats
		mStats = new int[ResourceManager.boxerStats[0].length];
		
		for(int i = 0; i < mBoxerFightPunchStats.length; i++)
		{
			for(int p=0; p < mBoxerFightPunchStats[0].length; p++)
			{
				mBoxerFightPunchStats[i][p] = 0;
			}				
		}
		
		mClinchStartTime = 0;
		mNumberDirtyMoves = 0;
		mIsDisqualified = false;
		mSetAdrenalineAfterClinch = false;
		mInput = 0;	

		mAdrenalineTime = 0;
		
		mInPreKOMode = false;
		
		mGetUp = false;

		mPunchNumber = 0;
		mLastPunchReactedTo = 0;	
		mLastJabNumberComboCheck = 0;
		
		//Text Tutorial
		LessonComplete = false;
		LessonGetReady = 0;		
		
		mIsFrozenForPreKOEffect = false;
		
	}
	
	public void setInLeftCorner(boolean inLeft)
	{
		mInLeftCorner = inLeft;
	}
	
	public boolean isInLeftCorner()
	{
		return mInLeftCorner;
	}

	public void setOpponent(Boxer opponent)
	{
		mOpponent = opponent;
	}

	public Boxer getOpponent()
	{
		return mOpponent;
	}

	public void setScene(Scene scene)
	{
		mScene = scene;
	}
	
	public Scene getScene()
	{
		return mScene;
	}

	/**
	 * Takes whole units; setPosFixed takes a 16.16 value.
	 */
	public void setPos(int position)
	{
		mFixPosition = position << FIXED_POINT_SHIFT;
	}
	
	public void setPosFixed(int position)
	{
		mFixPosition = position;
	}
	
	/**
	 * Takes 1 or -1; stored as ±65536 so move() can multiply by it.
	 */
	public void setDirection(int direction)
	{
		mFixDirection = direction << FIXED_POINT_SHIFT;
	}

	public void setWinner()
	{
	}

	/**
	 * Starts the new state's animation, then sets mState and zeroes mStateTime. THROWING_PUNCH
	 * needs mCurrentPunch set, and TAKING_PUNCH and KNOCKED_DOWN read the opponent's current
	 * punch.
	 */
	public void stateTransition(int newState)
	{
		switch (newState) 
		{
		case BOXER_STATE_IDLE:
			if(mGlovesAreHigh)
			{
				mAnimPlayer.startAnim(ResourceManager.ANIM_IDLEHIGH, false, true);
			}
			else
			{
				mAnimPlayer.startAnim(ResourceManager.ANIM_IDLELOW, false, true);
			}		
			break;
			
		case BOXER_STATE_THROWING_PUNCH:
			setPunchAnimation(mCurrentPunch);
			break;
			
		case BOXER_STATE_ADVANCING:
			if(mGlovesAreHigh)
			{
				mAnimPlayer.startAnim(ResourceManager.ANIM_ADVANCEHIGH, false, true);
			}
			else
			{
				mAnimPlayer.startAnim(ResourceManager.ANIM_ADVANCELOW, false, true);
			}
			break;
			
		case BOXER_STATE_RETREATING:
			if(mGlovesAreHigh)
			{
				mAnimPlayer.startAnim(ResourceManager.ANIM_RETREATHIGH, false, true);
			}
			else
			{
				mAnimPlayer.startAnim(ResourceManager.ANIM_RETREATLOW, false, true);
			}
			break;

		case BOXER_STATE_TAKING_PUNCH:	
			//---- Pre KO State Logic ----------
			if(mFixHealth <= 0 && !mInPreKOMode)
			{
				// This is the first hit that empties health outside PreKO. It freezes this boxer,
				// and through isFrozenForPreKO also the opponent, until the flash finishes.
				mIsFrozenForPreKOEffect = true;
				mCanvas.vibrate(Boxer.VIBRATION_MAX);
				((SceneFight)mScene).startPreKOFlashAnim(6, 100, 1);
			}			
			
			boolean punchCausesStumble;
			
			// Column 14 of the punch data marks punches that make the target stumble back. It
			// reads the opponent's current punch, so it expects the opponent to still be
			// mid-punch.
			if(ResourceManager.punchData[mOpponent.getCurrentPunch()][ResourceManager.PUNCH_DATA_CAUSES_STUMBLE] == 1)
			{
				punchCausesStumble = true;
			}
			else
			{
				punchCausesStumble = false;
			}
			//-----------------------------------
			
			if(mOpponent.isPunchHigh() && punchCausesStumble)
			{
				mAnimPlayer.startAnim(ResourceManager.ANIM_STUMBLEBACKHIGH, true, false);
			}
			else if (!mOpponent.isPunchHigh() && punchCausesStumble)
			{
				mAnimPlayer.startAnim(ResourceManager.ANIM_STUMBLEBACKLOW, true, false);
			}
			else if(mOpponent.isPunchHigh())
			{
				mAnimPlayer.startAnim(ResourceManager.ANIM_DAMAGEHEAD, true, false);
			}
			else
			{
				mAnimPlayer.startAnim(ResourceManager.ANIM_DAMAGEBODY, true, false);
			}		
			break;
			
		// Knockdowns are counted on entry, so ko() and KO punches each add exactly one.
		case BOXER_STATE_KNOCKED_DOWN:
			mIsFrozenForPreKOEffect = true;
			((SceneFight)mScene).startPreKOFlashAnim(12, 50, 1);
			
			if(mOpponent.isPunchHigh())
			{
				mAnimPlayer.startAnim(ResourceManager.ANIM_KNOCKDOWN, true, false);
			}
			else
			{
				mAnimPlayer.startAnim(ResourceManager.ANIM_KNOCKDOWN_LOW, true, false);
			}

			mNumKnockDowns++;
			mNumKnockDownsInRound++;
			break;
			
		case BOXER_STATE_GETTING_UP:
			mAnimPlayer.startAnim(ResourceManager.ANIM_GETUP, true, false);
			break;

		case BOXER_STATE_TRYING_TO_GET_UP:
			mAnimPlayer.startAnim(ResourceManager.ANIM_TRY_GETUP, true, true);
			break;		

		case BOXER_STATE_PARRY:
			if(mGlovesAreHigh)
			{
				mAnimPlayer.startAnim(ResourceManager.ANIM_PARRY_HIGH, true, false);
			}
			else
			{
				mAnimPlayer.startAnim(ResourceManager.ANIM_PARRY_LOW, true, false);
			}
			break;
		
		case BOXER_STATE_BEEN_PARRIED:
			if(isPunchLeft())
			{
				mAnimPlayer.startAnim(ResourceManager.ANIM_PARRIED_LEFT, true, false);
			}
			else
			{
				mAnimPlayer.startAnim(ResourceManager.ANIM_PARRIED_RIGHT, true, false);
			}
			break;

		case BOXER_STATE_PARRY_SUCCESS:
			if(mGlovesAreHigh)
			{
				mAnimPlayer.startAnim(ResourceManager.ANIM_PARRY_HIGH_SUCCESS, true, false);
			}
			else
			{
				mAnimPlayer.startAnim(ResourceManager.ANIM_PARRY_LOW_SUCCESS, true, false);
			}
			break;

		case BOXER_STATE_BLOCKING:
			if(mGlovesAreHigh)
			{
				mAnimPlayer.startAnim(ResourceManager.ANIM_DEFENDHIGH, true, false);
			}
			else
			{
				mAnimPlayer.startAnim(ResourceManager.ANIM_DEFENDLOW, true, false);
			}			
			break;

		case BOXER_STATE_CLINCH_TRY:
			mAnimPlayerDepth.startAnim(ResourceManager.ANIM_CLINCHER_LA, true, false);
			mAnimPlayer.startAnim(ResourceManager.ANIM_CLINCHER, true, false);
			break;

		case BOXER_STATE_CLINCH_FAIL:
			mAnimPlayer.startAnim(ResourceManager.ANIM_CLINCHER_FAIL, true, false);
			break;

		case BOXER_STATE_CLINCH_SUCCESS:
			mAnimPlayerDepth.startAnim(ResourceManager.ANIM_CLINCHER_SUCCESSFUL_LA, true, false);
			mAnimPlayer.startAnim(ResourceManager.ANIM_CLINCHER_SUCCESSFUL, true, false);
			break;

		case BOXER_STATE_CLINCHING_OPPONENT:
			mClinchStartTime = SystemClock.uptimeMillis();
			mAnimPlayerDepth.startAnim(ResourceManager.ANIM_CLINCHER_SHUFFLE_LA, true, true);
			mAnimPlayer.startAnim(ResourceManager.ANIM_CLINCHER_SHUFFLE, true, true);
			break;

		case BOXER_STATE_CLINCHED_BY_OPPONENT:
			mAnimPlayer.startAnim(ResourceManager.ANIM_CLINCHEE_SHUFFLE, true, true);
			break;

		case BOXER_STATE_CLINCH_BREAK_FROM:
			mAnimPlayer.startAnim(ResourceManager.ANIM_CLINCHEE_BREAK, true, false);
			break;

		case BOXER_STATE_CLINCH_OPPONENT_BREAKS:
			mAnimPlayerDepth.startAnim(ResourceManager.ANIM_CLINCHER_BREAK_LA, true, false);
			mAnimPlayer.startAnim(ResourceManager.ANIM_CLINCHER_BREAK, true, false);
			break;
			
		case BOXER_STATE_TAUNT:
			mAnimPlayer.startAnim(ResourceManager.ANIM_TAUNT, true, false);
			break;
			
		case BOXER_STATE_VICTORY:		
			mAnimPlayer.startAnim(ResourceManager.ANIM_VICTORY, true, false);
			break;

		case BOXER_STATE_LOSER:
			mAnimPlayer.startAnim(ResourceManager.ANIM_TRY_GETUP, true, true);
			break;

		case BOXER_STATE_INITIALISING:
			break;	
		}

		mState = newState;

		//Reset the state time
		mStateTime = 0;
	}

	public void updateState(long timeStep) 
	{
		// used to time events
		mStateTime += timeStep;
		
			// mStateTime has already advanced by this point, so time spent frozen still counts
			// toward the current state's timer.
			if(mIsFrozenForPreKOEffect)
			{
				//Wait until the PreKO flash has finished
				if(!((SceneFight)mScene).isPreKOFlashAnimFinished())
				{
					return;
				}
				else
				{
					mIsFrozenForPreKOEffect = false;
				}
			}		
		
		// While the opponent is frozen nothing below runs: no input, no state handling, no
		// recharge and no animation update. Both boxers therefore hold still during the PreKO
		// flash.
		if(!mOpponent.isFrozenForPreKO())
		{
			
		checkComboTimeout();
		
		if(mInPreKOMode)
		{
			mPreKOTimeout += timeStep;
			
			checkPreKOTimeout();
		}		

		processInput(timeStep);

		switch (mState) 
		{				
		case BOXER_STATE_IDLE:
		case BOXER_STATE_GETTING_UP:
		case BOXER_STATE_PARRY:
		case BOXER_STATE_BEEN_PARRIED:
		case BOXER_STATE_PARRY_SUCCESS:
		case BOXER_STATE_BLOCKING:
		case BOXER_STATE_CLINCH_FAIL:
			if(!mAnimPlayer.isAnimating())
			{
				stateTransition(BOXER_STATE_IDLE);
			}
			break;

		case BOXER_STATE_THROWING_PUNCH:
			if(!mAnimPlayer.isAnimating())
			{		
				// The stamina cost and the dirty flag are both read from the punch data through
				// mCurrentPunch, so these checks must run before mCurrentPunch is cleared to
				// PUNCH_NONE below.
				if(!mCurrentPunchLanded)
				{
					onMyPunchMissed();
					mOpponent.onOpponentPunchMissed();
				}
				else if(isPunchDirty())
				{
					mNumberDirtyMoves++;
					
					if(mNumberDirtyMoves >= DISQUALIFICATION_DIRTY_MOVE_LIMIT)
					{
						mIsDisqualified = true;
					}
				}

				mCurrentPunch = PUNCH_NONE;
				mCurrentPunchLanded = false;
				// Only dirty punches keep the separation check while auto-moving. This zero-length
				// move with the check puts back the 128-unit gap and the rope clamp once any punch
				// ends.
				move(0, true);
				stateTransition(BOXER_STATE_IDLE);				

			}
			else
			{
				//--- Auto Move the boxer as per punch type for the current frame -----
				
				autoMoveBoxerForPunch((int)timeStep);				
				
				//---------------------------------------------------------------------
				if(!mCurrentPunchLanded)
				{
					checkPunchProgress();
				}

			}
			break;

		case BOXER_STATE_RETREATING:
			if((mInput & INPUT_RETREAT) == 0)
			{
				stateTransition(BOXER_STATE_IDLE);
			}
			break;
		case BOXER_STATE_ADVANCING:
			if((mInput & INPUT_ADVANCE) == 0)
			{
				stateTransition(BOXER_STATE_IDLE);
			}
			break;
			
		case BOXER_STATE_TAUNT:
			//End taunt and give adrenaline once the animation is done
			if(!mAnimPlayer.isAnimating())
			{
				mAdrenalineTime = ADRENALINE_BOOST_TIME;
				stateTransition(BOXER_STATE_IDLE);
			}
			break;
			
		case BOXER_STATE_TRYING_TO_GET_UP:														
			
			if(!mInLeftCorner) //The boxer in the right corner gets up on its own
			{
				//Sees at what point in time will a boxer stagger up
				
				int KOStaggerTime;
				
				// The result grows with getKOResistance(). A resistance of 0 lets the boxer rise
				// at once, and a result of 10000 or more means this boxer never rises on its own.
				KOStaggerTime = fix16mul(getKOResistance(), 668467200);
				KOStaggerTime = KOStaggerTime >> 16;
				
				//If boxer already been on floor for a certain period of time then
				//boxer can try to stagger up
				if(mStateTime >= KOStaggerTime && KOStaggerTime < 10000)
				{
					mGetUp = true;
				}
			}
			
			// The left-corner boxer only gets here after setGetUp(true).
			if(mGetUp)
			{
				mGetUp = false;
				
				//Boxer will get some health back after KO
				rechargeHealth(Boxer.HEALTH_RECHARGE_TIME_MS_AFTER_KO);				
				
				mGlovesAreHigh = true;
				stateTransition(BOXER_STATE_GETTING_UP);
			}
			break;

		case BOXER_STATE_KNOCKED_DOWN:
			if(!mAnimPlayer.isAnimating())
			{
				// This happens in two phases: when the fall animation ends the floor animation
				// starts, and when that ends the boxer moves to TRYING_TO_GET_UP.
				if(mAnimPlayer.getAnimID() == ResourceManager.ANIM_KNOCKDOWN || mAnimPlayer.getAnimID() == ResourceManager.ANIM_KNOCKDOWN_LOW)
				{
					//Knock down animation finished, play the floor animation
					mAnimPlayer.startAnim(ResourceManager.ANIM_TRY_GETUP_START, true, false);
				}
				else
				{
					stateTransition(BOXER_STATE_TRYING_TO_GET_UP);			
				}			
			}			
			break;
			
		case BOXER_STATE_AUTOMOVING:
			if(!isAtAutoMoveTarget())
			{
				moveToAutoMoveTarget(timeStep);
			}
			else
			{
				stateTransition(BOXER_STATE_IDLE);
			}
			break;

		case BOXER_STATE_TAKING_PUNCH:
			if(!mAnimPlayer.isAnimating())
			{
				//---- Pre KO State Logic ----------
				if(mFixHealth <= 0 && !mInPreKOMode)
				{
					// PreKO starts only when the hit animation ends, not on the hit itself. This
					// also clamps any negative health back to zero.
					mFixHealth = 0;	
					
					mPreKOTimeout = 0;
					
					mInPreKOMode = true;
					
					//If the opponent is already in PreKO then switch PreKO off
					if(mOpponent.mInPreKOMode)
					{
						// Only one boxer can be in PreKO. The opponent leaves it and gets 12000 ms
						// worth of health, about 90 points.
						mOpponent.mInPreKOMode = false;
						mOpponent.rechargeHealth(Boxer.HEALTH_RECHARGE_TIME_MS_PRE_KO);
					}
					
					// The opponent gets 5000 ms of adrenaline and loses any combo in progress.
					mOpponent.mAdrenalineTime = ADRENALINE_BOOST_TIME;
					mOpponent.resetCombo();
				}
				
				stateTransition(BOXER_STATE_IDLE);
				
			}
			else if(mAnimPlayer.getAnimID() == ResourceManager.ANIM_STUMBLEBACKHIGH || mAnimPlayer.getAnimID() == ResourceManager.ANIM_STUMBLEBACKLOW)
			{
				//----- Stumble back being punched -----
				int fixPunchBackAmount = fix16mul(FIX_STUMBLE_BACK_UNITS_PER_MS, (int)timeStep << 16);
				// A negative distance moves against the facing direction; about 1 unit per 16 ms.
				move(-fixPunchBackAmount, true);					
			}
			break;

		case BOXER_STATE_CLINCH_TRY:
			if(!mAnimPlayer.isAnimating())
			{
				// The grab reaches 160 units between centres, checked only when the try animation
				// ends.
				if(opponentWithinClinchRange())
				{
					stateTransition(BOXER_STATE_CLINCH_SUCCESS);
				}
				else
				{
					stateTransition(BOXER_STATE_CLINCH_FAIL);
				}
			}
			break;

		case BOXER_STATE_CLINCH_SUCCESS:
			moveToClinchDistance(timeStep);

			// Forces the opponent into the clinched state once, then pulls the two together.
			if(mOpponent.getState() != BOXER_STATE_CLINCHED_BY_OPPONENT)
			{
				mOpponent.stateTransition(BOXER_STATE_CLINCHED_BY_OPPONENT);
			}

			if(!mAnimPlayer.isAnimating())
			{
				if(mInPreKOMode)
				{
					//If in PreKO when clinch, set to false but adrenaline will be set
					//using the mSetAdrenalineAfterClinch flag
					mInPreKOMode = false;
					
					//Recharge the health so that boxer does not remain in
					//healthless state
					rechargeHealth(HEALTH_RECHARGE_TIME_MS_PRE_KO);
					
					mSetAdrenalineAfterClinch = true;
				}
				else
				{
					rechargeHealth(HEALTH_RECHARGE_TIME_MS_AFTER_CLINCH);
				}
					
				stateTransition(BOXER_STATE_CLINCHING_OPPONENT);
			}
			break;

		case BOXER_STATE_CLINCHING_OPPONENT:
			//Move the boxers together

			//Check if it has been over x secs since the clinch started,
			//if it is then break opponent away from player
			moveToClinchDistance(timeStep);
			
			// This is timed on the uptime clock from entry to CLINCHING_OPPONENT, so frozen
			// updates still count toward the 2000 ms.
			if((int)(SystemClock.uptimeMillis() - mClinchStartTime) >= CLINCH_TIME_MS)
			{
				stateTransition(BOXER_STATE_CLINCH_OPPONENT_BREAKS);
				mOpponent.stateTransition(BOXER_STATE_CLINCH_BREAK_FROM);
			}
			break;

		case BOXER_STATE_CLINCHED_BY_OPPONENT:
			//Move the boxers together
			moveToClinchDistance(timeStep);
			break;

		case BOXER_STATE_CLINCH_BREAK_FROM:
		case BOXER_STATE_CLINCH_OPPONENT_BREAKS:
			if(!mAnimPlayer.isAnimating())
			{
				//If boxer has been clinch adrenaline required then set it
				if(mSetAdrenalineAfterClinch)
				{
					mAdrenalineTime = Boxer.ADRENALINE_BOOST_TIME;
					mSetAdrenalineAfterClinch = false;
				}
				
				stateTransition(BOXER_STATE_IDLE);
			}
			else if (mAnimPlayer.getCurrAnimFrame() >= CLINCH_BREAK_FRAME)
			{
				//Break the boxers apart
				int fixMoveBackAmount = fix16mul(FIX_CLINCH_BREAK_MOVE_AMOUNT, (int)timeStep << 16);
				// Each boxer runs this in its own break state, so both move apart, about 0.046
				// units per ms.
				move(-fixMoveBackAmount, true);
			}				
			break;
			
		default:
			break;
		}
		
		// Recharge runs after state handling. The adrenaline block below then overrides stamina
		// with its maximum.
		if(canRecharge())
		{
			rechargeHealth(timeStep);
			rechargeStamina(timeStep);
		}		
		
		//While adrenaline is active keep stamina at maximum and
		//reduce the adrenaline remaining time
		if(mAdrenalineTime > 0)
		{
			mFixStamina = mFixStaminaMax;
			
			mAdrenalineTime -= (int)timeStep;
			
			if(mAdrenalineTime < 0)
			{
				mAdrenalineTime = 0;	
			}
		}
		
		// Punches thrown in PreKO animate at half speed, regardless of stamina.
		if(mInPreKOMode && mState == BOXER_STATE_THROWING_PUNCH)
		{
			//Slow down animation because boxer is in PreKO
			mAnimPlayer.updateAnim((int)timeStep >> 1);
			mAnimPlayerDepth.updateAnim((int)timeStep >> 1);
		}
		else
		{
			//Scale animation speed based on stamina
			int scaledTimeStep = (((int)timeStep >> 2) * 3);
			
			// Animation time is three quarters of the step plus one quarter scaled by stamina,
			// rounded by adding FIX_HALF. A 16 ms step gives 12 + 4 = 16 at full stamina and 12 +
			// 2 = 14 at half. The >> 2 drops up to 3 ms of each step.
			int baseScaled = ((int)timeStep >> 2) << Boxer.FIXED_POINT_SHIFT;
			
			baseScaled  = fix16mul(getStaminaPercent(), baseScaled);
			
			scaledTimeStep += ((Boxer.FIX_HALF + baseScaled) >> Boxer.FIXED_POINT_SHIFT);
			
			mAnimPlayer.updateAnim(scaledTimeStep);
			mAnimPlayerDepth.updateAnim(scaledTimeStep);
			
		}
			
		}		
	}
	
	//----- Health and Stamina Recharging -----------	
	
	private void rechargeHealth(long timeStep)
	{
		// timeStep is shifted left 16 bits into an int, so it must stay below 32768 ms. The rate
		// is about 0.0075 health per ms, e.g. 20000 ms gives 9840000, about 150 health, capped at
		// the current maximum.
		mFixHealth += fix16mul(Boxer.FIX_HEALTH_RECHARGE_RATE, (int)timeStep << Boxer.FIXED_POINT_SHIFT);
		
		if(mFixHealth > mFixHealthMax)
		{
			mFixHealth = mFixHealthMax;
		}
	}
	
	private void rechargeStamina(long timeStep)
	{
		// The rate is about 0.075 stamina per ms, i.e. 75 per second, capped at the current
		// maximum.
		mFixStamina += fix16mul(Boxer.FIX_STAMINA_RECHARGE_RATE, (int)timeStep << Boxer.FIXED_POINT_SHIFT);
		
		if(mFixStamina > mFixStaminaMax)
		{
			mFixStamina = mFixStaminaMax;
		}
	}
	
	/**
	 * Nothing recharges in PreKO or in the listed states.
	 */
	private boolean canRecharge()
	{
		boolean canRecharge = false;
		
		if(mInPreKOMode)
		{
			canRecharge = false;
		}
		else
		{
			switch(mState)
			{
				case BOXER_STATE_AUTOMOVING:
				case BOXER_STATE_TAKING_PUNCH:
				case BOXER_STATE_KNOCKED_DOWN:
				case BOXER_STATE_GETTING_UP:
				case BOXER_STATE_TRYING_TO_GET_UP:
				case BOXER_STATE_VICTORY:
				case BOXER_STATE_LOSER:	
				case BOXER_STATE_INITIALISING:
					break;

				default:
					canRecharge = true;
			}
		}
		
		return canRecharge;
	}
	
	public boolean isGlovesHeldHigh()
	{
		return (mGlovesAreHigh == true);
	}

	public boolean isGlovesHeldLow()
	{
		return (mGlovesAreHigh == false);
	}

	/**
	 * punchType is a PUNCH_* index into the punch data, compared in whole units.
	 */
	private boolean opponentWithinReach(int punchType)
	{
		int punchRange = getPunchRange(punchType);
		
		return distanceTo(mOpponent) <= punchRange;
	}

	public boolean isAtTheRopes()
	{
		// True at or beyond either rope.
		return (mFixPosition <= mFixMinPosition ? true : mFixPosition >= mFixMaxPosition);
	}
	
	public boolean isKnockedDown()
	{
		return (mState == BOXER_STATE_KNOCKED_DOWN || mState == BOXER_STATE_TRYING_TO_GET_UP);
	}

	//Moves the boxer, optionally keeping it out of the opponent's collision area
	private void move(int dist, boolean checkBoxerRadius) 
	{
		//Take the direction the boxer is facing into account
		mFixPosition += fix16mul(dist, mFixDirection);

		// A positive dist moves toward the facing direction. When checked, a boxer closer than 128
		// units (two bounding radii) is placed exactly 128 units from the opponent. The rope clamp
		// runs afterwards, so at the ropes the clamp wins.
		if (checkBoxerRadius) 
		{		
			int distanceToOpponent = distanceToFixed(mOpponent);

			if(distanceToOpponent < (getBoundingRadiusFixed() << 1))
			{
				mFixPosition = mOpponent.getPosFixed() - fix16mul(mFixDirection, getBoundingRadiusFixed() << 1);					
			}
		}

		// check boundries
		if (mFixPosition < mFixMinPosition) 
		{
			mFixPosition = mFixMinPosition;
		}

		if(mFixPosition > mFixMaxPosition) 
		{
			mFixPosition = mFixMaxPosition;
		}		
	}

	public int distanceTo(Boxer boxer) 
	{
		if(boxer == null)
		{
			// A missing opponent reads as 200 << 16, larger than any AI distance limit here (160
			// to 240).
			return 200 << FIXED_POINT_SHIFT;
		}

		// get the distance; pos 1 - pos 2		
		int distance = (mFixPosition - boxer.getPosFixed()) >> FIXED_POINT_SHIFT;
		// The shift floors before the sign is removed, so a gap of -0.5 units reads as 1 while
		// +0.5 reads as 0.
		if (distance < 0)
			distance = -distance;

		return distance;
	}
	
	/**
	 * Unlike distanceTo, this needs a non-null boxer.
	 */
	public int distanceToFixed(Boxer boxer)
	{
		int distanceToOpponent = mFixPosition - boxer.getPosFixed();
		if (distanceToOpponent < 0)
			distanceToOpponent = -distanceToOpponent;		

		return distanceToOpponent;
	}

	public int getCurrentAnimID()
	{
		return mAnimPlayer.getAnimID();
	}

	public void startAnim(int animID, boolean changeFrames, boolean loop)
	{		
		mAnimPlayer.startAnim(animID, changeFrames ,loop);
	}

	public void stopAnim()
	{
		mAnimPlayer.setAnimating(false);
	}

	public String getFirstname()
	{
		return mFirstname;
	}

	public String getSurname() 
	{
		return mSurname;
	}

	public int getStrength()
	{
		return mStrength;
	}

	public int getStamina() 
	{
		return mFixStamina >> FIXED_POINT_SHIFT;
	}
	
	public int getStaminaMax()
	{
		return mFixStaminaMax >> FIXED_POINT_SHIFT;
	}
	
	public int getStaminaTotal()
	{
		return mFixStaminaTotal >> FIXED_POINT_SHIFT;
	}

	public int getSpeed() 
	{
		return mSpeed;
	}
	
	public int getHealth() 
	{
		return mFixHealth >> FIXED_POINT_SHIFT;
	}
	
	public int getHealthMax() 
	{
		return mFixHealthMax >> FIXED_POINT_SHIFT;
	}
	
	public int getHealthTotal() 
	{
		return mFixHealthTotal >> FIXED_POINT_SHIFT;
	}

	public int getBoundingRadius() 
	{
		return 64;
	}

	public int getBoundingRadiusFixed() 
	{
		return  FIX_BOXER_BOUNDING_RADIUS;
	}

	public int getState() 
	{
		return mState;
	}

	public int getPos() 
	{
		return mFixPosition >> FIXED_POINT_SHIFT;
	}

	public int getPosFixed() 
	{
		return mFixPosition;
	}
	
	/**
	 * Percentages use integer division, so 7 of 9 landed reads 77. Zero punches thrown returns 0
	 * instead of dividing.
	 */
	public int getStatistic(int punchtype, int punchstat)
	{
		int tmp;
		int punches;		

		int returnValue;		

		punches = mBoxerFightPunchStats[punchtype][STAT_PUNCHTYPE_THROWN];
		tmp = mBoxerFightPunchStats[punchtype][STAT_PUNCHTYPE_LANDED];

		switch(punchstat)
		{
		//Number of punches thrown
		case STAT_PUNCHTYPE_THROWN: returnValue = punches;break;

		//Number of punches missed
		case STAT_PUNCHTYPE_MISSED: returnValue = (punches - tmp);break;

		//Number of punches that landed
		case STAT_PUNCHTYPE_LANDED: returnValue = tmp;break;		

		//Percentage of punches landed
		case STAT_PUNCHTYPE_PERCENTLANDED:
			if(punches == 0)
			{
				returnValue = 0;
			}
			else
			{
				returnValue  = 100 * tmp / punches;
			}
			break;

		//Percentage of punches missed
		case STAT_PUNCHTYPE_PERCENTMISSED:
			if(punches == 0)
			{
				returnValue = 0;
			}
			else
			{
				returnValue = 100 * (punches - tmp) / punches;
			}
			break;

		default:
			returnValue = -1;
		}

		return returnValue;
	}

	/**
	 * stats must be at least 6 by 2.
	 */
	public void getPunchStats(int[][] stats) 
	{
		for (int i = 0; i < mBoxerFightPunchStats.length; i++) 
		{
			for (int p = 0; p < mBoxerFightPunchStats[0].length; p++) 
			{
				stats[i][p] = mBoxerFightPunchStats[i][p];
			}
		}
	}

	public byte getKnockedDownCount() 
	{
		return mNumKnockDowns;
	}

	public byte getKnockedDownInRoundCount() 
	{
		return mNumKnockDownsInRound;
	}

	/**
	 * Needs setInLeftCorner and setScene first. Loads stats, names, anim players and AI values for
	 * this corner, then enters IDLE.
	 */
	@Override
	public void run() 
	{
		//See which id is to be set
		if(mInLeftCorner)
		{
			mBoxerID = mCanvas.mPlayerID;
		}
		else
		{
			mBoxerID = mCanvas.mOpponentID;
		}

		//If boxer is player then set as normal
		//If boxer is AI then set based on if boxing against
		//player in career mode or not
	
		if(mInLeftCorner)//set the player's boxer	
		{
			//The player's boxer does not use image bank 2
			mScene.getCanvas().mAnimationManager.setUseImageBank2(false);

			if(mCanvas.isCareerMode())
			{
				setStats(mCanvas.mCareerStats);

				setNames("", mCanvas.mCareerAttribName);
			}
			else
			{
				setStats(ResourceManager.boxerStats[mCanvas.mPlayerID]);

				setNames(ResourceManager.boxerNames[mCanvas.mPlayerID][ResourceManager.BOXER_NAMES_FIRSTNAME], ResourceManager.boxerNames[mCanvas.mPlayerID][ResourceManager.BOXER_NAMES_SURNAME]);		
			}		
		}
		else
		{
			//Retrieve the opponent's stats
			if(mCanvas.isCareerMode())
			{
				//In the title belt divisions scale the opponent's stats
				//to make more challenging
				if(mCanvas.mCareerDivision == BoxingCanvas.CAREER_RANKING_POUNDFORPOUND || mCanvas.mCareerDivision == BoxingCanvas.CAREER_RANKING_FREEPLAY)
				{		
					// The stats are copied so the shared table keeps its values. Entries 0 and 1
					// (health and stamina) rise by 100 up to 1000, and the rest by 10 up to 100.
					int[] tempStats = new int[ResourceManager.boxerStats[0].length];
					
					System.arraycopy(ResourceManager.boxerStats[mCanvas.mOpponentID], 0, tempStats, 0, tempStats.length);					
					
					//Scale the opponent's attributes
					for(int i = tempStats.length - 1; i >= 0;i--)
					{
						switch(i)
						{
							case ResourceManager.BOXER_STATS_HEALTH:
							case ResourceManager.BOXER_STATS_STAMINA:
								tempStats[i] += 100;
								
								if(tempStats[i] > 1000)
								{
									tempStats[i] = 1000;
								}
								break;							
							default:
								tempStats[i] += 10;
								
								if(tempStats[i] > 100)
								{
									tempStats[i] = 100;
								}
								break;
								
						}
					}
					
					setStats(tempStats);			
				}
				else
				{
					setStats(ResourceManager.boxerStats[mCanvas.mOpponentID]);
				}
			}
			else
			{
				setStats(ResourceManager.boxerStats[mCanvas.mOpponentID]);
			}

			// The image bank flag must be set before the anim players are created and reset right
			// after.
			mCanvas.mAnimationManager.setUseImageBank2(true);
			setNames(ResourceManager.boxerNames[mCanvas.mOpponentID][ResourceManager.BOXER_NAMES_FIRSTNAME], ResourceManager.boxerNames[mCanvas.mOpponentID][ResourceManager.BOXER_NAMES_SURNAME]);						
		}		

		mAnimPlayer = mScene.getCanvas().mAnimationManager.createAnimPlayer();
		mAnimPlayerDepth = mScene.getCanvas().mAnimationManager.createAnimPlayer();

		//After the anim players have been created, set the image bank back to false
		mScene.getCanvas().mAnimationManager.setUseImageBank2(false);

		if(!mInLeftCorner) //the boxer on the right is drawn mirrored
		{
			mAnimPlayer.setMirrored(true);
			mAnimPlayerDepth.setMirrored(true);
		}
		
		//Stamina and health maximums can only go as low as a third of the total
		mFixStaminaMaxLimit = fix16div(mFixStaminaTotal, 3 << FIXED_POINT_SHIFT);
		// A total of 300 gives a floor of 100 for the shrinking maximum. These read the totals set
		// by setStats, so setStats must run first.
		mFixHealthMaxLimit = fix16div(mFixHealthTotal, 3 << FIXED_POINT_SHIFT);

		// The multiplier is 1/total, so getStaminaPercent reads about 1.0 at full. A total of 400
		// gives 163, and a total of 0 throws ArithmeticException.
		mFixStaminaDamageMultiplier = fix16div(1 << FIXED_POINT_SHIFT, mFixStaminaTotal);
		
		//Amount of damage a boxer can take before being KOed
		mFixKODamageLimit = fix16mul(fix16mul(mFixHealthTotal, 3932), (mResilience << FIXED_POINT_SHIFT));
		
		// Health 500 and resilience 50 give 500 × 0.06 × 50, about 1500, which is raised to 2000.
		if(mFixKODamageLimit < (BOXER_KO_DAMAGE_LIMIT_MINIMUM << FIXED_POINT_SHIFT))
		{
			mFixKODamageLimit = (BOXER_KO_DAMAGE_LIMIT_MINIMUM << FIXED_POINT_SHIFT);
		}
			
		//KO damage limit divided by 2.5
		mFixTKOTimeMultiplier = fix16div(mFixKODamageLimit, 163840);
		
		//Boxer is player in a career match
		if((mCanvas.isCareerMode()) && mInLeftCorner)
		{
			//Default stats
			mAIAggression = BOXER_AI_DEFAULT_STAT_VALUE;
			mAISlugger = BOXER_AI_DEFAULT_STAT_VALUE;
			mAIReactionTime = BOXER_AI_DEFAULT_STAT_VALUE;
			mAIBlockChance = BOXER_AI_DEFAULT_STAT_VALUE;
			mAIDodgeChance = BOXER_AI_DEFAULT_STAT_VALUE;
			mAIClinchChance = BOXER_AI_DEFAULT_STAT_VALUE;
		}
		else
		{
			//Set AI stats from ResourceManager
			mAIAggression = ResourceManager.boxerAIStats[mBoxerID][BOXER_AI_STATS_AGGRESSION];
			mAISlugger = ResourceManager.boxerAIStats[mBoxerID][BOXER_AI_STATS_SLUGGER];
			mAIReactionTime = ResourceManager.boxerAIStats[mBoxerID][BOXER_AI_STATS_REACTION_TIME];
			mAIBlockChance = ResourceManager.boxerAIStats[mBoxerID][BOXER_AI_STATS_BLOCK_CHANCE];
			mAIDodgeChance =  ResourceManager.boxerAIStats[mBoxerID][BOXER_AI_STATS_DODGE_CHANCE];
			mAIClinchChance = ResourceManager.boxerAIStats[mBoxerID][BOXER_AI_STATS_CLINCH_CHANCE];
			
			resetSpeed();
			
			//Work out how often to make a decision (minimum is 200ms, up to
			//500ms more for slower boxers)
			mDecisionDelay = AI_MIN_DECISION_DELAY;
			
			// With speed 60, mFixSpeed is 39321 and the reverse is 26215 (about 0.4), giving 200 +
			// 200 = 400 ms.
			int reverseAiSpeed = 1 << FIXED_POINT_SHIFT;
			
			reverseAiSpeed = reverseAiSpeed - mFixSpeed; //reverse so if 1 its 0 if 0 its 1
			
			int additionalDelay = fix16mul(reverseAiSpeed, AI_MAX_ADDITIONAL_DECISION_DELAY << FIXED_POINT_SHIFT);
			
			additionalDelay = additionalDelay >> FIXED_POINT_SHIFT;				
			
			mDecisionDelay += additionalDelay;					
		}
		
		mTimeSinceLastDecision = 0;
		
		stateTransition(BOXER_STATE_IDLE);
	}

	public void drawAnim(Graphics g, int x, int y) 
	{
		mAnimPlayer.drawAnim(g, x, y);
	}

	public void resetHealth() 
	{
		mFixHealthTotal = mStats[ResourceManager.BOXER_STATS_HEALTH] << FIXED_POINT_SHIFT;
		mFixHealthMax = mFixHealthTotal;
		mFixHealth = mFixHealthTotal;
	}
	
	public void resetStamina() 
	{
		mFixStaminaTotal = mStats[ResourceManager.BOXER_STATS_STAMINA] << FIXED_POINT_SHIFT;
		mFixStaminaMax = mFixStaminaTotal;
		mFixStamina = mFixStaminaTotal;
	}
	
	public void resetSpeed()
	{
		mSpeed = mStats[ResourceManager.BOXER_STATS_SPEED];
		
		// Speed is a percent: 75 gives 49152 (0.75).
		mFixSpeed = fix16div((mSpeed) << FIXED_POINT_SHIFT, 100 << FIXED_POINT_SHIFT);
	}
	
	public void resetStrength() 
	{
		mStrength = mStats[ResourceManager.BOXER_STATS_STRENGTH];
	}
	
	public void resetResilience()
	{
		mResilience = mStats[ResourceManager.BOXER_STATS_RESILIENCE];
	}
	
	public void setNames(String firstname, String surname)
	{
		mSurname = surname;
		mFirstname = firstname;
	}

	public boolean isPlayingAnim()
	{
		return mAnimPlayer.isAnimating();
	}

	public int getCurrentAnimFrame()
	{
		return mAnimPlayer.getCurrAnimFrame();
	}

	/**
	 * Only the left-corner boxer reads keys.
	 */
	public void processKeys(int keysPressed, int commandKeysPressed) 
	{
		if(mInLeftCorner)
		{
			if((keysPressed & (BoxingCanvas.sKEY_FIRE | BoxingCanvas.sKEY_5)) != 0)
			{
				setInputForPunch(INPUT_PUNCH_JAB);
				
				mCanvas.clearKeyBit(BoxingCanvas.sKEY_FIRE | BoxingCanvas.sKEY_5);
			}
			
			if((keysPressed & BoxingCanvas.sKEY_1) != 0)
			{
				setInputForPunch(INPUT_PUNCH_UPPERCUT);
				
				mCanvas.clearKeyBit(BoxingCanvas.sKEY_1);
			}		

			if((keysPressed & BoxingCanvas.sKEY_7) != 0)
			{
				setInputForPunch(INPUT_PUNCH_GUTBUSTER);
				
				mCanvas.clearKeyBit(BoxingCanvas.sKEY_7);
			}
			
			if((keysPressed & BoxingCanvas.sKEY_3) != 0)
			{
				setInputForPunch(INPUT_PUNCH_HOOK_HIGH);
				
				mCanvas.clearKeyBit(BoxingCanvas.sKEY_3);				
			}

			if((keysPressed & BoxingCanvas.sKEY_9) != 0)
			{
				setInputForPunch(INPUT_PUNCH_HOOK_LOW);
				
				mCanvas.clearKeyBit(BoxingCanvas.sKEY_9);				
			}	

			if((keysPressed & BoxingCanvas.sKEY_POUND) != 0)
			{
				setInputForPunch(INPUT_PUNCH_DIRTYMOVE);
				
				mCanvas.clearKeyBit(BoxingCanvas.sKEY_POUND);				
			}			

			// Advance and retreat follow the held keys on every call. The other keys are cleared
			// after reading, so each press acts once.
			if((keysPressed & (BoxingCanvas.sKEY_LEFT | BoxingCanvas.sKEY_4)) != 0)
			{
				//Backwards
				mInput |= INPUT_RETREAT;
			}
			else
			{
				mInput &= ~INPUT_RETREAT;
			}		

			if((keysPressed & (BoxingCanvas.sKEY_RIGHT | BoxingCanvas.sKEY_6)) != 0)
			{
				//Forwards
				mInput |= INPUT_ADVANCE;
			}
			else
			{
				mInput &= ~INPUT_ADVANCE;
			}

			// If both guard keys are down in the same call, the down check runs second and wins.
			if((keysPressed & (BoxingCanvas.sKEY_UP | BoxingCanvas.sKEY_2)) != 0)
			{
				mInput |= INPUT_GLOVES_UP;
				mInput &= ~(INPUT_GLOVES_DOWN);
				mCanvas.clearKeyBit(BoxingCanvas.sKEY_UP | BoxingCanvas.sKEY_2);
			}
			
			if((keysPressed & (BoxingCanvas.sKEY_DOWN | BoxingCanvas.sKEY_8)) != 0)
			{
				mInput |= INPUT_GLOVES_DOWN;
				mInput &= ~(INPUT_GLOVES_UP);
				
				mCanvas.clearKeyBit(BoxingCanvas.sKEY_DOWN | BoxingCanvas.sKEY_8);				
			}

			if((keysPressed & BoxingCanvas.sKEY_0) != 0)
			{
				mInput |= INPUT_CLINCH;
				
				mCanvas.clearKeyBit(BoxingCanvas.sKEY_0);				
			}
			
			if((keysPressed & BoxingCanvas.sKEY_STAR) != 0)
			{
				mInput |= INPUT_TAUNT;
				
				mCanvas.clearKeyBit(BoxingCanvas.sKEY_STAR);	
			}
		}	
	}
	
	/***
	 * Sets the next input punch and turns on the Throw Punch input flag
	 * @param punchType logical punch type (INPUT_PUNCH_*)
	 */
	
	private void setInputForPunch(int punchType)
	{
		mInput |= INPUT_THROW_PUNCH;
		mInputPunchType = punchType;
	}

	public void processInput(long timeStep) 
	{
		if(!mIgnoreInput)
		{
			//If clinched by opponent then only the clinch input is kept
			
			if(mState == BOXER_STATE_CLINCHED_BY_OPPONENT)
			{
				// While clinched, every input but clinch is dropped.
				mInput = mInput & INPUT_CLINCH;
			}
			
			//If the player has pressed a jab button during a combo punch then a combo has been buffered.
			//This combo is released once the current punch has finished
			if(mState != BOXER_STATE_THROWING_PUNCH && mComboPunchBuffered)
			{
				// A buffered jab is released only once the punch animation has ended.
				mComboPunchBuffered = false;
				
				//Set the punch and the input as a buffered punch
				mInput |= INPUT_THROW_PUNCH;
				mInputPunchType = INPUT_PUNCH_JAB;
			}			
			
			if ((mInput & INPUT_GLOVES_UP) != 0) 
			{
				glovesUp();
				
				//Guard changed so clear both guard inputs
				if(mGlovesAreHigh)
				{
					// Guard inputs clear only once the guard actually changed. A request made
					// while busy stays pending until the state allows it.
					mInput &= ~(INPUT_GLOVES_UP | INPUT_GLOVES_DOWN);
				}
			} 
			else if ((mInput & INPUT_GLOVES_DOWN) != 0) 
			{
				glovesDown();
				
				//Guard changed so clear both guard inputs
				if(!mGlovesAreHigh)
				{
					mInput &= ~(INPUT_GLOVES_UP | INPUT_GLOVES_DOWN);
				}
			}

			//Punches override adjustments of the position
			if ((mInput & INPUT_THROW_PUNCH) != 0) 
			{
				throwPunch();
				
				// A punch also cancels held advance and retreat for this step; clinch, taunt and
				// movement are skipped.
				mInput &= ~(INPUT_RETREAT | INPUT_ADVANCE | INPUT_THROW_PUNCH);
			} 
			else if ((mInput & INPUT_CLINCH) != 0) 
			{
				clinch();			
				mInput &= ~(INPUT_CLINCH);
			}		
			else if ((mInput & INPUT_TAUNT) != 0) 
			{
				taunt();			
				mInput &= ~(INPUT_TAUNT);
			}
			else if ((mInput & INPUT_RETREAT) != 0) 
			{
				retreat(timeStep);
			}
			else if ((mInput & INPUT_ADVANCE) != 0) 
			{
				advance(timeStep);
			}
		}
	}
	
	/**
	 * With the gloves already high, a press starts a parry instead.
	 */
	private void glovesUp()
	{
		if (canChangeGuard() && !mGlovesAreHigh) 
		{
			resetCombo();

			// change the guard
			mGlovesAreHigh = true;

			stateTransition(BOXER_STATE_IDLE);
		}
		else if(canParry() && mGlovesAreHigh)
		{
			stateTransition(BOXER_STATE_PARRY);
		}
	}
	
	private void glovesDown()
	{
		if (canChangeGuard() && mGlovesAreHigh) 
		{
			resetCombo();

			// change the guard
			mGlovesAreHigh = false;

			stateTransition(BOXER_STATE_IDLE);
		}
		else if(canParry() && !mGlovesAreHigh)
		{
			stateTransition(BOXER_STATE_PARRY);
		}
	}
	
	private void throwPunch()
	{
		if (canThrowPunch()) 
		{
			mPunchNumber++;
			// mCurrentPunch must be set before the THROWING_PUNCH transition, because the
			// animation is chosen from it.
			mCurrentPunch = getPunchType();
			
			if(	mCurrentPunch == Boxer.PUNCH_HOOK_LOW || 
				mCurrentPunch == Boxer.PUNCH_HOOK_HIGH||
				mCurrentPunch == Boxer.PUNCH_GUTBUSTER||
				mCurrentPunch == Boxer.PUNCH_DIRTY_HIGH||
				mCurrentPunch == Boxer.PUNCH_DIRTY_LOW ||
				mCurrentPunch == Boxer.PUNCH_UPPERCUT)
			{
				// This flag is static, so the boxer that is hit reads the value set by the boxer
				// that threw. playSoundAndVibrate clears it after a single vibration.
				mInputPunchTypeSave = true;
			}
			else
			{
				mInputPunchTypeSave = false;
			}

			if(mInputPunchType == INPUT_PUNCH_JAB)
			{
				// Only jabs refresh the combo timer; any other punch resets the combo.
				mComboLastPunchTime = SystemClock.uptimeMillis();
			}
			else
			{
				//if jab not used reset combo and punch that was already buffered
				
				resetCombo();
			}

			mCurrentPunchLanded = false;

			// PUNCH_NONE matches no INPUT_PUNCH_* value, so getPunchType gives PUNCH_NONE until a
			// new request.
			mInputPunchType = PUNCH_NONE;

			stateTransition(BOXER_STATE_THROWING_PUNCH);

			addPunchStat(mCurrentPunch, STAT_PUNCHTYPE_THROWN);
		}
	}
	
	private void retreat(long timeStep)
	{	
		int walkSpeed;
		
		walkSpeed = getWalkSpeed();		
		
		if (canRetreat()) 
		{
			if (mState != BOXER_STATE_RETREATING) 
			{
				stateTransition(BOXER_STATE_RETREATING);
			}

			move(fix16mul(-walkSpeed, (int)timeStep << 16), true);
		}
	}
	
	/**
	 * With speed 50 at full stamina this is 3932 + 2294 = 6226, about 0.095 units per ms.
	 */
	private int getWalkSpeed()
	{
		int fixWalkSpeed;
		
		//Calculate speed by taking the minValue and adding on a variation depending upon
		//speed and stamina
		fixWalkSpeed = FIX_BOXER_MIN_WALK_SPEED;
		
		int innerFixWalkSpeed = fix16mul(mFixSpeed, getStaminaPercent());			
		
		fixWalkSpeed += fix16mul(innerFixWalkSpeed, FIX_BOXER_ADD_WALK_SPEED);
		
		return fixWalkSpeed;
	}

	private void advance(long timeStep)
	{
		int walkSpeed;
		
		walkSpeed = getWalkSpeed();
		
		if (canAdvance()) 
		{
			if (mState != BOXER_STATE_ADVANCING) 
			{
				stateTransition(BOXER_STATE_ADVANCING);
			}

			// advance
			move(fix16mul(walkSpeed, (int)timeStep << 16), true);
		}
	}

	/**
	 * PUNCH_NONE leaves the current animation running.
	 */
	private void setPunchAnimation(int punchType)
	{
		int punchAnimation = ResourceManager.ANIM_AA_HEAD1_CORRECT_ORDER;
		
		//Set animation depending upon the boxer's punch type
		switch (punchType) 
		{
		case PUNCH_JAB_LOW:	punchAnimation = ResourceManager.ANIM_JABLOW;break;
		case PUNCH_JAB_HIGH: punchAnimation = ResourceManager.ANIM_JABHIGH;break;
		case PUNCH_JAB_LOW2: punchAnimation = ResourceManager.ANIM_JABLOW2;break;
		case PUNCH_JAB_HIGH2: punchAnimation = ResourceManager.ANIM_JABHIGH2;break;
		case PUNCH_COMBOLOW3: punchAnimation = ResourceManager.ANIM_COMBOLOW3;break;
		case PUNCH_COMBOHIGH3: punchAnimation = ResourceManager.ANIM_COMBOHIGH3;break;
		case PUNCH_COMBOLOW4: punchAnimation = ResourceManager.ANIM_COMBOLOW4;break;
		case PUNCH_COMBOHIGH4: punchAnimation = ResourceManager.ANIM_COMBOHIGH4;break;
		case PUNCH_HOOK_LOW: punchAnimation = ResourceManager.ANIM_LOWHOOK;break;	
		case PUNCH_HOOK_HIGH: punchAnimation = ResourceManager.ANIM_HIGHHOOK;break;
		case PUNCH_GUTBUSTER: punchAnimation = ResourceManager.ANIM_GUTBUSTER;break;
		case PUNCH_UPPERCUT: punchAnimation = ResourceManager.ANIM_UPPERCUT;break;
		case PUNCH_DIRTY_LOW: punchAnimation = ResourceManager.ANIM_DIRTYMOVE_LOW;break;
		case PUNCH_DIRTY_HIGH: punchAnimation = ResourceManager.ANIM_DIRTYMOVE_HIGH;break;
			
		case PUNCH_NONE:
		default:
			return;
		}
		
		mAnimPlayer.startAnim(punchAnimation, true, false);
	}
	
	//-------------------------------------------------------------------------------------------------------------------------
	//----------Functions to validate whether the character can perform an action---------------------------------------------
	//-------------------------------------------------------------------------------------------------------------------------

	private boolean canChangeGuard() 
	{
		boolean success = false;

		switch (mState) 
		{
		case BOXER_STATE_ADVANCING:
		case BOXER_STATE_RETREATING:
		case BOXER_STATE_IDLE:
			success = true;
			break;
		default:
			success = false;
			break;
		}

		return success;
	}
	
	private boolean canParry()
	{
		return canChangeGuard();
	}

	/**
	 * This has a side effect: a jab request during a chain punch sets mComboPunchBuffered. It is
	 * also used by canTryClinch and taunt.
	 */
	private boolean canThrowPunch() 
	{
		boolean canThrow = false;

		switch (mState) 
		{
		case BOXER_STATE_ADVANCING:
		case BOXER_STATE_RETREATING:
		case BOXER_STATE_IDLE:	
		case BOXER_STATE_PARRY_SUCCESS:	
			canThrow  = true;break;

		case BOXER_STATE_THROWING_PUNCH:
			//check if we can accept a combo here

			if((mInputPunchType == INPUT_PUNCH_JAB) && comboCanBeBuffered())
			{
				mComboPunchBuffered = true;
			}
			canThrow = false;//already throwing punch;
			break;

		default: 
			canThrow = false;break;
		}

		return canThrow;
	}

	private boolean canAdvance() 
	{
		boolean canAdvance = false;
		
		switch (mState)
		{
		case BOXER_STATE_ADVANCING:
		case BOXER_STATE_RETREATING:
		case BOXER_STATE_IDLE:
			canAdvance = true;break;
		default:
			canAdvance = false;break;
		}

		return canAdvance;
	}
	
	private boolean canRetreat() 
	{
		return canAdvance();
	}

	//-------------------------------------------------------------------------------------------------------------------------
	//----------Punch resolution-----------------------------------------------------------------------------------------------
	//-------------------------------------------------------------------------------------------------------------------------
	
	private void checkPunchProgress()
	{
		//Check if opponent is in correct state to receive punch
		if (mOpponent.isVulnerable()) 
		{
			//Get punch range as per punch
			int fixPunchRange = ResourceManager.punchData[mCurrentPunch][ResourceManager.PUNCH_DATA_RANGE] << FIXED_POINT_SHIFT;
			
			//Punch range is doubled
			fixPunchRange = fixPunchRange << 1;
			
			//Get the frames that the character can damage at
			
			int startDamageFrame = ResourceManager.punchData[mCurrentPunch][ResourceManager.PUNCH_DATA_START_DAMAGE_FRAME];
			int endDamageFrame = ResourceManager.punchData[mCurrentPunch][ResourceManager.PUNCH_DATA_END_DAMAGE_FRAME];

			// With column 4 at 40 the range becomes 80 units, so the punch lands at a centre gap
			// of up to 112 units during frames column 0 to column 1.
			int distanceToOpponent = distanceToFixed(mOpponent) - FIX_BOXER_DAMAGE_RADIUS;

			if((distanceToOpponent <= fixPunchRange) && (mAnimPlayer.getCurrAnimFrame() >= startDamageFrame) && (mAnimPlayer.getCurrAnimFrame() <= endDamageFrame))
			{
				mCurrentPunchLanded = true;

				//Handle the consequence of the punch
				resolvePunch();
			}
		}
	}

	//Handles the consequence of a punch
	private void resolvePunch() 
	{		
		//Check which event needs to be processed
		//[Opponent PUNCH_PARRIED_SUCCESS]
		//[Opponent PUNCHBLOCKED]
		//[Opponent gets hit]

		if (mOpponent.isParryingPunch() && (!isPunchDirty())) 
		{
			// Parry is checked before block, and dirty punches skip both and always hit.
			mOpponent.onOpponentPunchWasParried();
			onMyPunchWasParried();
		} 
		else if (mOpponent.isBlockingPunch() && (!isPunchDirty()))
		{
			mOpponent.onOpponentPunchWasBlocked();
			onMyPunchWasBlocked();
		} 
		else 
		{
			mOpponent.onOpponentPunchHitMe();
			onMyPunchHit();
		}
	}	
	
	private void onMyPunchHit()
	{
		reduceStamina(FIX_STAMINA_COST_PERCENT_PUNCH_LANDED, FIX_MAX_STAMINA_PERCENT_PUNCH_LANDED);
		addPunchStat(mCurrentPunch, STAT_PUNCHTYPE_LANDED);
	}
	
	private void onMyPunchMissed()
	{
		reduceStamina(FIX_STAMINA_COST_PERCENT_PUNCH_MISSED, FIX_MAX_STAMINA_PERCENT_PUNCH_MISSED);
	}

	private void onMyPunchWasBlocked()
	{
		reduceStamina(FIX_STAMINA_COST_PERCENT_PUNCH_BLOCKED, FIX_MAX_STAMINA_PERCENT_PUNCH_BLOCKED);
	}
	
	private void reduceStamina(int costPercent, int maxCostPercent)
	{
		//If the boxer is using adrenaline then reduce stamina will have no effect		
		if(!isAdrenalineBoosted())
		{
			//Stamina cost depending upon the punch type
			//The player loses stamina on the punch and maximum stamina

			int staminaCost = ResourceManager.punchData[mCurrentPunch][ResourceManager.PUNCH_DATA_STAMINA_COST] << FIXED_POINT_SHIFT;
			
			// With a column 2 cost of 20, a miss takes 20 stamina and 1 maximum, and a landed
			// punch 10 and 0.2.
			int reduceStamina = fix16mul(staminaCost, costPercent);
			
			//Reduce the amount of stamina left
			mFixStamina -= reduceStamina;
			if(mFixStamina < 0) mFixStamina = 0;

			//Reduce max stamina
			//max stamina cannot go lower than the stamina limit
			mFixStaminaMax -= fix16mul(staminaCost, maxCostPercent);
			
			// The maximum never falls below a third of the total.
			if(mFixStaminaMax < mFixStaminaMaxLimit)
			{
				mFixStaminaMax = mFixStaminaMaxLimit;
			}
		}
	}
	
	private void onOpponentPunchHitMe() 
	{

		//Half of the punch damage is always taken, the other half is scaled
		//by the opponent's stamina
		int healthLoss = ResourceManager.punchData[mOpponent.mCurrentPunch][ResourceManager.PUNCH_DATA_DAMAGE] << FIXED_POINT_SHIFT;
		
		// With column 3 at 40 and the opponent at half stamina, the loss is 20 + 10 = 30. It
		// becomes 75 when parried or taunting.
		healthLoss = healthLoss >> 1;
		
		int staminaPercent = mOpponent.getStaminaPercent();
		
		int maxHealthLoss = ResourceManager.punchData[mOpponent.mCurrentPunch][ResourceManager.PUNCH_DATA_DAMAGE] << FIXED_POINT_SHIFT;
		
		maxHealthLoss = maxHealthLoss >> 1;
		
		maxHealthLoss = fix16mul(maxHealthLoss, staminaPercent);
		
		//Add on final results
		healthLoss = healthLoss + maxHealthLoss;
		
		int finerHealthLoss = healthLoss;
		
		//Extra damage when hit while been parried or taunting
		if(mState == BOXER_STATE_BEEN_PARRIED || mState == BOXER_STATE_TAUNT)
		{
			finerHealthLoss = fix16mul(finerHealthLoss, FIX_DAMAGE_MULTIPLIER_FOR_PARRY);
		}
		
		//Update the damage for the round and the fight
		if(!mCanvas.isTutorialMode())
		{
			// Tutorial hits change neither damage totals nor health.
			mFixDamageTakenForRound += finerHealthLoss;
			mFixDamageTakenForFight += finerHealthLoss;	
		}
		
		//----- Adjust Health Loss if in Pre KO Mode --------------------
		
		if(mInPreKOMode)
		{
			boolean disallowPunch;
			
			if(mOpponent.isPunchDirty())
			{
				// A dirty KO punch still stuns the boxer, but it only knocks down while the
				// opponent has fewer than 2 dirty moves recorded.
				if(mOpponent.mNumberDirtyMoves >= 2)
				{
					disallowPunch = true;
				}
				else
				{
					disallowPunch = false;
				}
			}
			else
			{
				disallowPunch = false;
			}
			
			//Play sound and vibrate
			//----------------------
			playSoundAndVibrate(finerHealthLoss >> FIXED_POINT_SHIFT);
			//----------------------
			
			//A KO punch knocks the boxer down unless it is a dirty punch
			//from an opponent that has already used too many dirty moves
			if(mOpponent.isPunchKO() && (disallowPunch == false))
			{				
				mInPreKOMode = false;
				mCanvas.vibrate(Boxer.VIBRATION_MAX);
				stateTransition(BOXER_STATE_KNOCKED_DOWN);
				
				//If opponent's punch was dirty then increase their number of dirty
				//punches
				if(mOpponent.isPunchDirty())
				{
					// This is in addition to the increment made in updateState when a landed dirty
					// punch finishes.
					mOpponent.mNumberDirtyMoves++;
				}
			}
			else	//Punch not KO so boxer gets stunned by this punch
			{
				stateTransition(BOXER_STATE_TAKING_PUNCH);
			}						
		}
		else	//Not in Pre KO mode
		{		
			if(!mCanvas.isTutorialMode())
			{
				// The maximum drops by 20% of the loss, about 6 for a 30-point hit.
				mFixHealthMax -= fix16mul(finerHealthLoss, FIX_MAX_HEALTH_PERCENT_HIT_BY_PUNCH);
				if(mFixHealthMax < mFixHealthMaxLimit)
				{
					mFixHealthMax = mFixHealthMaxLimit;
				}
				
				mFixHealth = mFixHealth - finerHealthLoss;				
			}
			
			// Health has already been reduced, so this transition's PreKO flash check sees the new
			// value. Outside PreKO, health can go below zero here; it is clamped to zero when the
			// hit animation ends.
			stateTransition(BOXER_STATE_TAKING_PUNCH);
			
			//If the punch from the opponent is dirty then give adrenaline boost
			if(mOpponent.isPunchDirty())
			{
				// The boxer hit by a dirty punch gets adrenaline.
				mAdrenalineTime = ADRENALINE_BOOST_TIME;
			}
			
			//Play sound and vibrate
			//----------------------
			playSoundAndVibrate(finerHealthLoss >> FIXED_POINT_SHIFT);
			//----------------------
		}
	}

	private void onOpponentPunchMissed()
	{
		//[Do Nothing]  
	}

	private void onOpponentPunchWasBlocked() 
	{
		if(BoxingCanvas.mSoundOn)
			SoundMgr.PLAY(BoxingCanvas.SOUND_BLOCKED);		

		stateTransition(BOXER_STATE_BLOCKING);
	}

	private void onMyPunchWasParried() 
	{
		stateTransition(BOXER_STATE_BEEN_PARRIED);
	}

	private void onOpponentPunchWasParried() 
	{
		if(BoxingCanvas.mSoundOn)
			SoundMgr.PLAY(BoxingCanvas.SOUND_PARRIED);

		stateTransition(BOXER_STATE_PARRY_SUCCESS);
	}
	
	private int getPunchType()
	{
		int type = PUNCH_NONE;		
		
		switch(mInputPunchType)
		{
		case INPUT_PUNCH_GUTBUSTER:
			type = PUNCH_GUTBUSTER;
			break;
		case INPUT_PUNCH_HOOK_HIGH:
			type = PUNCH_HOOK_HIGH;
			break;
		case INPUT_PUNCH_HOOK_LOW:
			type = PUNCH_HOOK_LOW;
			break;
		case INPUT_PUNCH_JAB:
			type = getPunchTypeForJab();
			break;
		case INPUT_PUNCH_UPPERCUT:
			type = PUNCH_UPPERCUT;
			break;
		case INPUT_PUNCH_DIRTYMOVE:
			if(mGlovesAreHigh)
			{
				type = PUNCH_DIRTY_HIGH;
			}
			else
			{
				type = PUNCH_DIRTY_LOW;
			}
		}
		
		return type;
	}
	
	private int getPunchTypeForJab()
	{
		//The guard height picks the high or low jab combo, the combo
		//stage picks the punch within it
		
		int punchType = PUNCH_NONE;
		
		if(mGlovesAreHigh)
		{
			switch(mComboStage)
			{
				case 0:
					punchType = PUNCH_JAB_HIGH;
					break;
				case 1:
					punchType = PUNCH_JAB_HIGH2;
					break;
				case 2:
					punchType = PUNCH_COMBOHIGH3;
					break;
				case 3:
					punchType = PUNCH_COMBOHIGH4;
					break;				
			}
		}
		else
		{
			switch(mComboStage)
			{
				case 0:
					punchType = PUNCH_JAB_LOW;
					break;
				case 1:
					punchType = PUNCH_JAB_LOW2;
					break;
				case 2:
					punchType = PUNCH_COMBOLOW3;
					break;
				case 3:
					punchType = PUNCH_COMBOLOW4;
					break;				
			}
		}
		
		// The stage cycles through 0 to 3, so the fifth jab in a chain starts again from the
		// first.
		mComboStage++;
		
		if(mComboStage > 3)
		{
			mComboStage = 0;
		}
		
		return punchType;
	}
	
	void resetCombo()
	{
		mComboStage = 0;
		
		mComboPunchBuffered = false;
	}
	
	//These can be buffered if already doing a punch, if this returns true then
	//mComboPunchBuffered is set to true
	private boolean comboCanBeBuffered()
	{
		boolean canBeBuffered = true;
		
		if(mGlovesAreHigh)
		{
			// Only the first three punches of a chain can buffer; the fourth ends the chain.
			if(mCurrentPunch == Boxer.PUNCH_JAB_HIGH2 || 
			   mCurrentPunch == Boxer.PUNCH_JAB_HIGH || 
			   mCurrentPunch == Boxer.PUNCH_COMBOHIGH3
			   )
			{
				canBeBuffered = true;
			}
			else
			{
				canBeBuffered = false;
			}				
		}
		else
		{
			if(mCurrentPunch == Boxer.PUNCH_JAB_LOW2 || 
			   mCurrentPunch == Boxer.PUNCH_JAB_LOW || 
			   mCurrentPunch == Boxer.PUNCH_COMBOLOW3
			   )
			{
				canBeBuffered = true;
			}
			else
			{
				canBeBuffered = false;		
			}
		}
		
		if(mState == Boxer.BOXER_STATE_THROWING_PUNCH && canBeBuffered)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	private void checkComboTimeout()
	{
		if((SystemClock.uptimeMillis() - mComboLastPunchTime) >= COMBO_TIMEOUT)
		{
			resetCombo();
		}
	}
	
	/**
	 * mStats order is 0 health, 1 stamina, 2 strength, 3 speed, 4 resilience.
	 */
	public void resetAll()
	{
		//Get the boxer's stats
		resetHealth();
		resetStamina();
		resetSpeed();
		resetStrength();
		resetResilience();
		
		//Reset the boxers punch stats
		for(int i = 0; i < mBoxerFightPunchStats.length; i++)
		{
			for(int p = 0; p < mBoxerFightPunchStats[0].length; p++)
			{
				mBoxerFightPunchStats[i][p] = 0;
			}
		}
	}
	
	/**
	 * Copies as many entries as a row of boxerStats, then rebuilds every derived value.
	 */
	private void setStats(int[] inStats)
	{
		System.arraycopy(inStats, 0, mStats, 0, ResourceManager.boxerStats[0].length);
		resetAll();
	}	

	private boolean isVulnerable() 
	{
		boolean isVulnerable  = false;
		
		// a boxer can be hit unless knocked down, moving automatically, clinching or already taking a punch
		switch (mState) 
		{
		case BOXER_STATE_BLOCKING:
		case BOXER_STATE_BEEN_PARRIED:
		case BOXER_STATE_PARRY:
		case BOXER_STATE_PARRY_SUCCESS:
		case BOXER_STATE_THROWING_PUNCH:
		case BOXER_STATE_RETREATING:
		case BOXER_STATE_ADVANCING:
		case BOXER_STATE_IDLE:
		case BOXER_STATE_CLINCH_TRY:
		case BOXER_STATE_CLINCH_FAIL:
		case BOXER_STATE_TAUNT:
			isVulnerable = true;break;
		default:
			isVulnerable = false;break;
		}
		
		return isVulnerable;
	}

	/**
	 * Blocks only when idle with the guard on the same side as the punch.
	 */
	private boolean isBlockingPunch() 
	{
		boolean onSameSide = false;
		
		if(	mGlovesAreHigh && mOpponent.isPunchHigh() ||
			!mGlovesAreHigh && mOpponent.isPunchLow())
		{
			onSameSide = true;
		}
		
		return onSameSide && (mState == BOXER_STATE_IDLE || mState == BOXER_STATE_IDLE);
	}

	/**
	 * Parries only in the PARRY state with a matching guard, inside the frame window.
	 */
	private boolean isParryingPunch() 
	{
		boolean onSameSide = false;
		
		if(	mGlovesAreHigh && mOpponent.isPunchHigh() ||
			!mGlovesAreHigh && mOpponent.isPunchLow())
		{
			onSameSide = true;
		}
		
		boolean inPerfectParryWindow;
		
		if(mOpponent.mCurrentPunch == PUNCH_NONE || mState != BOXER_STATE_PARRY || !onSameSide)
		{
			inPerfectParryWindow = false; //not in parry yet
		}
		else
		{
			if(mGlovesAreHigh)
			{
				if ((mAnimPlayer.getCurrAnimFrame() >= PARRY_HIGH_WINDOW_MIN) && (mAnimPlayer.getCurrAnimFrame() <= PARRY_HIGH_WINDOW_MAX)) {
					inPerfectParryWindow = true;
				} else {
					inPerfectParryWindow = false;
				}
			}
			else
			{
				if ((mAnimPlayer.getCurrAnimFrame() >= PARRY_LOW_WINDOW_MIN) && (mAnimPlayer.getCurrAnimFrame() <= PARRY_LOW_WINDOW_MAX)) {
					inPerfectParryWindow = true;
				} else {
					inPerfectParryWindow = false;
				}
			}
		}
		
		return inPerfectParryWindow;			
	}	

	/**
	 * Punch data columns used: 5 height, 6 side, 13 dirty, 15 KO. PUNCH_NONE returns false without
	 * reading the data.
	 */
	public boolean isPunchRight()
	{
		return ((mCurrentPunch == PUNCH_NONE) ? false : ResourceManager.punchData[mCurrentPunch][ResourceManager.PUNCH_DATA_RIGHT] == 1);
	}

	public boolean isPunchLeft()
	{
		return ((mCurrentPunch == PUNCH_NONE) ? false : ResourceManager.punchData[mCurrentPunch][ResourceManager.PUNCH_DATA_RIGHT] == 0);
	}
	
	public boolean isPunchHigh() 
	{
		return ((mCurrentPunch == PUNCH_NONE) ? false : ResourceManager.punchData[mCurrentPunch][ResourceManager.PUNCH_DATA_HIGH] == 1);
	}

	public boolean isPunchLow() 
	{
		return ((mCurrentPunch == PUNCH_NONE) ? false : ResourceManager.punchData[mCurrentPunch][ResourceManager.PUNCH_DATA_HIGH] == 0);
	}	

	public boolean isPunchDirty() 
	{
		return ((mCurrentPunch == PUNCH_NONE) ? false : ResourceManager.punchData[mCurrentPunch][ResourceManager.PUNCH_DATA_DIRTY] == 1);
	}
	
	public boolean isPunchKO()
	{
		return ((mCurrentPunch == PUNCH_NONE) ? false : ResourceManager.punchData[mCurrentPunch][ResourceManager.PUNCH_DATA_CAN_KO] == 1);
	}
	
	//This is used to automate control of the boxers
	//during a tutorial session
	public void runTutorialAI(long timeStep)
	{	
		//----Reset----------------
		mInput = 0;
		//--------------------------
		
		//Move boxer toward opponent until close enough
		if(distanceTo(mOpponent) > Boxer.BOXER_AI_RETREAT_LIMIT_OPPONENT_PRE_KO)
		{
			// mInput is rebuilt on every call; the boxer closes to 160 units.
			mInput |= INPUT_ADVANCE;
		}
		else
		{
			mInput &= ~INPUT_ADVANCE;
		}
		
		// LessonGetReady counts down in ms; reaching zero completes the lesson.
		if(LessonGetReady > 0)
		{
			//Completes the lesson by setting the "LessonComplete" 
			//Boolean to true after a set timed amount.
			
			LessonGetReady -= timeStep;
			
			if(LessonGetReady <= 0)
			{
				LessonComplete = true;
			}
		}
		else
		{
			//The current tutorial state is still active so check for requirements
			//that will start the "LessonGetReady" countdown to "LessonComplete"
			
			switch(((SceneFight)mScene).getTutorialState())
			{
				case SceneFight.TUTORIAL_STATE_WELCOME:
					LessonGetReady = 2000;
					break;
				case SceneFight.TUTORIAL_STATE_JABHIGH:	
					//Ensure the boxer is gloves held down
					if(mGlovesAreHigh)
					{
						mInput |= INPUT_GLOVES_DOWN;
					}
					
					if(mOpponent.getCurrentPunch() == Boxer.PUNCH_JAB_HIGH && mState == Boxer.BOXER_STATE_TAKING_PUNCH)
					{
						LessonGetReady = 4000;
					}
					break;
				case SceneFight.TUTORIAL_STATE_JABLOW:
					if(!mGlovesAreHigh)
					{
						mInput |= INPUT_GLOVES_UP;
					}
					
					if(mOpponent.getCurrentPunch() == Boxer.PUNCH_JAB_LOW && mState == Boxer.BOXER_STATE_TAKING_PUNCH)
					{
						LessonGetReady = 4000;
					}
					break;
				case SceneFight.TUTORIAL_STATE_COMBOHIGH:
					if(mGlovesAreHigh)
					{
						mInput |= INPUT_GLOVES_DOWN;
					}

					if(mOpponent.getCurrentPunch() == Boxer.PUNCH_COMBOHIGH4 && mState == Boxer.BOXER_STATE_TAKING_PUNCH)
					{
						LessonGetReady = 4000;
					}
					break;
				case SceneFight.TUTORIAL_STATE_COMBOLOW:
					if(!mGlovesAreHigh)
					{
						mInput |= INPUT_GLOVES_UP;
					}

					if(mOpponent.getCurrentPunch() == Boxer.PUNCH_COMBOLOW4 && mState == Boxer.BOXER_STATE_TAKING_PUNCH)
					{
						LessonGetReady = 4000;
					}
					break;
				case SceneFight.TUTORIAL_STATE_HOOKHIGH:
					if(mGlovesAreHigh)
					{
						mInput |= INPUT_GLOVES_DOWN;
					}

					if(mOpponent.getCurrentPunch() == Boxer.PUNCH_HOOK_HIGH && mState == Boxer.BOXER_STATE_TAKING_PUNCH)
					{
						LessonGetReady = 4000;
					}
					break;
				case SceneFight.TUTORIAL_STATE_HOOKLOW:
					if(!mGlovesAreHigh)
					{
						mInput |= INPUT_GLOVES_UP;
					}

					if(mOpponent.getCurrentPunch() == Boxer.PUNCH_HOOK_LOW && mState == Boxer.BOXER_STATE_TAKING_PUNCH)
					{
						LessonGetReady = 4000;
					}
					break;
				case SceneFight.TUTORIAL_STATE_UPPERCUT:
					if(mGlovesAreHigh)
					{
						mInput |= INPUT_GLOVES_DOWN;
					}

					if(mOpponent.getCurrentPunch() == Boxer.PUNCH_UPPERCUT && mState == Boxer.BOXER_STATE_TAKING_PUNCH)
					{
						LessonGetReady = 4000;
					}
					break;
				case SceneFight.TUTORIAL_STATE_GUTBUSTER:
					if(!mGlovesAreHigh)
					{
						mInput |= INPUT_GLOVES_UP;
					}

					if(mOpponent.getCurrentPunch() == Boxer.PUNCH_GUTBUSTER && mState == Boxer.BOXER_STATE_TAKING_PUNCH)
					{
						LessonGetReady = 4000;
					}
					break;
				case SceneFight.TUTORIAL_STATE_BLOCKHIGH:
					if(!mGlovesAreHigh)
					{
						mInput |= INPUT_GLOVES_UP;
					}

					if(distanceTo(mOpponent) <= Boxer.BOXER_AI_RETREAT_LIMIT_OPPONENT_PRE_KO)
					{
						setInputForPunch(INPUT_PUNCH_JAB);
					}

					if(mOpponent.getState() == Boxer.BOXER_STATE_BLOCKING && mOpponent.isGlovesHeldHigh())
					{
						//Player has blocked the punch
						LessonGetReady = 4000;
					}
					break;
				case SceneFight.TUTORIAL_STATE_BLOCKLOW:
					if(mGlovesAreHigh)
					{
						mInput |= INPUT_GLOVES_DOWN;
					}

					if(distanceTo(mOpponent) <= Boxer.BOXER_AI_RETREAT_LIMIT_OPPONENT_PRE_KO)
					{
						setInputForPunch(INPUT_PUNCH_JAB);
					}

					if(mOpponent.getState() == Boxer.BOXER_STATE_BLOCKING && mOpponent.isGlovesHeldLow())
					{
						//Player has blocked the punch
						LessonGetReady = 4000;
					}
					break;
				case SceneFight.TUTORIAL_STATE_PARRYHIGH:
					if(!mGlovesAreHigh)
					{
						mInput |= INPUT_GLOVES_UP;
					}

					if(distanceTo(mOpponent) <= Boxer.BOXER_AI_RETREAT_LIMIT_OPPONENT_PRE_KO)
					{
						setInputForPunch(INPUT_PUNCH_UPPERCUT);
					}

					if(mState == Boxer.BOXER_STATE_BEEN_PARRIED && mOpponent.isGlovesHeldHigh())
					{
						//Player has a successful parry
						LessonGetReady = 4000;
					}
					break;
				case SceneFight.TUTORIAL_STATE_PARRYLOW:
					if(mGlovesAreHigh)
					{
						mInput |= INPUT_GLOVES_DOWN;
					}

					if(distanceTo(mOpponent) <= Boxer.BOXER_AI_RETREAT_LIMIT_OPPONENT_PRE_KO)
					{
						setInputForPunch(INPUT_PUNCH_GUTBUSTER);
					}

					if(mState == Boxer.BOXER_STATE_BEEN_PARRIED && mOpponent.isGlovesHeldLow())
					{
						//Player has a successful parry
						LessonGetReady = 4000;
					}
					break;	
				case SceneFight.TUTORIAL_STATE_CLINCH:
					if(mState == Boxer.BOXER_STATE_CLINCH_BREAK_FROM)
					{
						//Player has broken the clinch
						LessonGetReady = 4000;
					}
					break;
				case SceneFight.TUTORIAL_STATE_DIRTYMOVE:
					if((mOpponent.getCurrentPunch() == Boxer.PUNCH_DIRTY_HIGH 
							|| mOpponent.getCurrentPunch() == Boxer.PUNCH_DIRTY_LOW)
					&& mState == Boxer.BOXER_STATE_TAKING_PUNCH)
					{
						LessonGetReady = 4000;
					}					
					break;
				case SceneFight.TUTORIAL_STATE_TAUNT:
					if(mOpponent.getState() == BOXER_STATE_TAUNT)
					{
						//Player has taunted so the lesson is complete
						LessonGetReady = 0;
						LessonComplete = true;
					}
					break;
				case SceneFight.TUTORIAL_STATE_BLOCK10:
					if(!mGlovesAreHigh)
					{
						mInput |= INPUT_GLOVES_UP;
					}

					if(distanceTo(mOpponent) <= Boxer.BOXER_AI_RETREAT_LIMIT_OPPONENT_PRE_KO)
					{
						setInputForPunch(INPUT_PUNCH_JAB);
					}
					break;
			}
		}
	}
	
	/**
	 * Dirty punches and PUNCH_NONE are not recorded; third and fourth combo punches count as
	 * hooks.
	 */
	private void addPunchStat(int punchID, int statType)
	{
		int punchType = -1;
		
		//Map the punch to the stat category it is recorded under
		switch(punchID)
		{
		case PUNCH_JAB_LOW:
		case PUNCH_JAB_LOW2:
			punchType = STAT_PUNCH_LOWJAB;
			break;
		case PUNCH_JAB_HIGH:
		case PUNCH_JAB_HIGH2:
			punchType = STAT_PUNCH_HIGHJAB;
			break;
		case PUNCH_COMBOLOW3:
		case PUNCH_COMBOLOW4:
		case PUNCH_HOOK_LOW:
			punchType = STAT_PUNCH_LOWHOOK;
			break;
		case PUNCH_COMBOHIGH3:
		case PUNCH_COMBOHIGH4:
		case PUNCH_HOOK_HIGH:
			punchType = STAT_PUNCH_HIGHHOOK;
			break;
		case PUNCH_GUTBUSTER:
			punchType = STAT_PUNCH_GUTBUSTER;
			break;
		case PUNCH_UPPERCUT:
			punchType = STAT_PUNCH_UPPERCUT;
			break;
		default:
			break;
		}
		
		if(punchType >= 0)
		{
			mBoxerFightPunchStats[punchType][statType]++;
		}
	}
	
	//Moves the boxer forward or back during the frames the punch data defines
	private void autoMoveBoxerForPunch(int timestep)
	{
		// Columns 7 to 9 are the forward amount and frames; columns 10 to 12 are the backward
		// ones.
		int moveStartFrame = ResourceManager.punchData[mCurrentPunch][ResourceManager.PUNCH_DATA_FORWARD_START_FRAME];
		int moveEndFrame = ResourceManager.punchData[mCurrentPunch][ResourceManager.PUNCH_DATA_FORWARD_END_FRAME];
		int fixMoveAmount = ResourceManager.punchData[mCurrentPunch][ResourceManager.PUNCH_DATA_FORWARD_UNITS_PER_MS];
		int moveBackStartFrame = ResourceManager.punchData[mCurrentPunch][ResourceManager.PUNCH_DATA_BACK_START_FRAME];
		int moveBackEndFrame = ResourceManager.punchData[mCurrentPunch][ResourceManager.PUNCH_DATA_BACK_END_FRAME];
		int fixMoveBackAmount = ResourceManager.punchData[mCurrentPunch][ResourceManager.PUNCH_DATA_BACK_UNITS_PER_MS];
		
		// Only dirty punches respect the 128-unit separation while auto-moving.
		boolean checkBoxerRadiusOnMove = isPunchDirty();
		
		if(fixMoveAmount > 0 && mAnimPlayer.getCurrAnimFrame() >= moveStartFrame 
				&& mAnimPlayer.getCurrAnimFrame() <= moveEndFrame)
		{
			// Forward motion stops once the punch has landed.
			if(!mCurrentPunchLanded)
			{
				int fixMoveAmountFinal = fix16mul(fixMoveAmount, timestep << FIXED_POINT_SHIFT);
				move(fixMoveAmountFinal, checkBoxerRadiusOnMove);
			}
		}
		else if(fixMoveBackAmount > 0 && mAnimPlayer.getCurrAnimFrame() >= moveBackStartFrame 
				&& mAnimPlayer.getCurrAnimFrame() <= moveBackEndFrame)
		{
			int fixMoveAmountFinal = -fix16mul(fixMoveBackAmount, timestep << FIXED_POINT_SHIFT);
			move(fixMoveAmountFinal, checkBoxerRadiusOnMove);
		}
	}
	
	public int getCurrentPunch()
	{
		return mCurrentPunch;
	}
	
	private boolean canTryClinch()
	{
		return canThrowPunch();
	}
	
	private boolean opponentWithinClinchRange()
	{
		return distanceToFixed(mOpponent) <= FIX_BOXER_CLINCH_GRAB_RANGE;
	}
	
	public void drawAnimDepth(Graphics g, int x, int y)
	{
		if(needsDepthDraw())
		{
			mAnimPlayerDepth.drawAnim(g, x, y);
		}
	}
	
	public boolean needsDepthDraw()
	{
		boolean needsDepth;
		
		switch(mState)
		{
		case BOXER_STATE_CLINCH_TRY:
		case BOXER_STATE_CLINCH_SUCCESS:
		case BOXER_STATE_CLINCHING_OPPONENT:
		case BOXER_STATE_CLINCH_OPPONENT_BREAKS:
			needsDepth = true;
			break;
		default:
			needsDepth = false;
			break;
		}
		
		return needsDepth;
	}
	
	/**
	 * This knocks down directly, without PreKO. With no opponent punch set, the low fall animation
	 * plays.
	 */
	public void ko()
	{
		mFixHealth = 0;
		stateTransition(BOXER_STATE_KNOCKED_DOWN);
	}
	
	private void moveToClinchDistance(long timeStep)
	{
		int fixDistBetweenBoxers = Math.abs(mFixPosition - mOpponent.getPosFixed());
		int fixMoveAmount = fix16mul(FIX_CLINCH_MOVE_TOGETHER_SPEED, (int)timeStep << FIXED_POINT_SHIFT);
		
		// Moves together while a full step would still leave more than 64 units between them.
		if(fixDistBetweenBoxers - fixMoveAmount > FIX_BOXER_CLINCH_DISTANCE_BETWEEN)
		{
			//Still too far apart so move together
			move(fixMoveAmount, false);
		}
		else if(mState == BOXER_STATE_CLINCHING_OPPONENT)
		{
			// The clincher keeps creeping forward without the separation check.
			move(fix16mul(FIX_BOXER_CLINCH_VEL, (int)timeStep << FIXED_POINT_SHIFT), false);
		}
		else if(mInLeftCorner)
		{
			// The other boxer snaps to exactly 64 units on its own side. If that crosses the
			// ropes, the opponent is moved instead.
			mFixPosition = mOpponent.getPosFixed() - FIX_BOXER_CLINCH_DISTANCE_BETWEEN;
			
			if(mFixPosition < mFixMinPosition)
			{
				mFixPosition = mFixMinPosition;
				mOpponent.mFixPosition = mFixPosition + FIX_BOXER_CLINCH_DISTANCE_BETWEEN;
			}
		}
		else
		{
			mFixPosition = mOpponent.getPosFixed() + FIX_BOXER_CLINCH_DISTANCE_BETWEEN;
			
			if(mFixPosition > mFixMaxPosition)
			{
				mFixPosition = mFixMaxPosition;
				mOpponent.mFixPosition = mFixPosition - FIX_BOXER_CLINCH_DISTANCE_BETWEEN;
			}
		}
	}
	
	public int getCurrentDepthAnimID()
	{
		return mAnimPlayerDepth.getAnimID();
	}
	
	public int getCurrentDepthAnimFrame()
	{
		return mAnimPlayerDepth.getCurrAnimFrame();
	}
	
	private void clinch()
	{
		// Breaks free only after 500 ms in the clinched state; otherwise tries a new clinch if
		// allowed.
		if(mState == BOXER_STATE_CLINCHED_BY_OPPONENT && mStateTime > BOXER_CLINCH_MINIMUM_RELEASE_TIME)
		{
			//Break free from the opponent's clinch
			stateTransition(BOXER_STATE_CLINCH_BREAK_FROM);
			mOpponent.stateTransition(BOXER_STATE_CLINCH_OPPONENT_BREAKS);
		}
		else if(canTryClinch())
		{
			stateTransition(BOXER_STATE_CLINCH_TRY);
		}
	}
	
	private void taunt()
	{
		if(canThrowPunch())
		{
			stateTransition(BOXER_STATE_TAUNT);
		}
	}
	
	public void clearInput()
	{
		mInput = 0;
		resetCombo();
	}
	
	public void ignoreInput(boolean ignore)
	{
		mIgnoreInput = ignore;
	}
	
	public void setAdrenalineBoostTime(int durationMs)
	{
		mAdrenalineTime = durationMs;
	}
	
	public boolean isAdrenalineBoosted()
	{
		return mAdrenalineTime > 0;
	}
	
	/**
	 * With a total of 400 (multiplier 163) and stamina 200, this is 32600, about 0.497. At full
	 * stamina it is 65200, slightly below 1.0.
	 */
	public int getStaminaPercent()
	{
		return fix16mul(mFixStamina, mFixStaminaDamageMultiplier);
	}
	
	public boolean isDisqualified()
	{
		return mIsDisqualified;
	}
	
	public boolean isPreKO()
	{
		return mInPreKOMode;
	}
	
	private void checkPreKOTimeout()
	{
		//Boxer survived PreKO long enough so recovers
		if(mPreKOTimeout >= PRE_KO_TIME)
		{
			// Surviving PreKO gives about 90 health and 5000 ms of adrenaline.
			rechargeHealth(HEALTH_RECHARGE_TIME_MS_PRE_KO);
			mAdrenalineTime = ADRENALINE_BOOST_TIME;
			mInPreKOMode = false;
		}
	}
	
	/**
	 * Leaves mState and the guard as they are.
	 */
	public void clearInputAndStates()
	{
		resetCombo();
		mInput = 0;
		mAdrenalineTime = 0;
		mInPreKOMode = false;
		mIsFrozenForPreKOEffect = false;
	}
	
	public void onRoundStart()
	{
		mFixDamageTakenForRound = 0;
		mNumKnockDownsInRound = 0;
		
		clearInputAndStates();
		
		if(!mGlovesAreHigh)
		{
			// The guard only rises if the current state allows a guard change.
			glovesUp();
		}
		
		stateTransition(BOXER_STATE_IDLE);
		
		// About 188 health, capped at the current maximum.
		rechargeHealth(HEALTH_RECHARGE_TIME_MS_ROUND_START);
	}
	
	public void onFightStart()
	{
		mFixDamageTakenForRound = 0;
		mFixDamageTakenForFight = 0;
		mNumKnockDowns = 0;
		mNumberDirtyMoves = 0;
		mIsDisqualified = false;
		
		clearInputAndStates();
	}
	
	public void onRoundEnd()
	{
		if(mState != BOXER_STATE_CLINCHED_BY_OPPONENT && mState != BOXER_STATE_CLINCHING_OPPONENT
				&& mState != BOXER_STATE_CLINCH_OPPONENT_BREAKS && mState != BOXER_STATE_CLINCH_BREAK_FROM)
		{
			if(mState == BOXER_STATE_IDLE && mGlovesAreHigh)
			{
				glovesDown();
			}
		}
		else
		{
			//End any clinch
			stateTransition(BOXER_STATE_IDLE);
		}
		
		clearInputAndStates();
	}
	
	public void onFightEnd()
	{
		clearInputAndStates();
	}
	
	/**
	 * The target is clamped to the ropes, so isAtAutoMoveTarget can become exactly true.
	 */
	public void startAutoMove(int fixPosTarget)
	{
		mFixAutoMoveTarget = fixPosTarget;
		
		if(mFixAutoMoveTarget < mFixMinPosition)
		{
			mFixAutoMoveTarget = mFixMinPosition;
		}
		else if(mFixAutoMoveTarget > mFixMaxPosition)
		{
			mFixAutoMoveTarget = mFixMaxPosition;
		}
		
		stateTransition(BOXER_STATE_AUTOMOVING);
	}
	
	public boolean isAtAutoMoveTarget()
	{
		return mFixPosition == mFixAutoMoveTarget;
	}
	
	private void moveToAutoMoveTarget(long timeStep)
	{
		if(!mAnimPlayer.isAnimating())
		{
			mGlovesAreHigh = false;
			mAnimPlayer.startAnim(ResourceManager.ANIM_IDLELOW, true, true);
		}
		
		if(mFixPosition < mFixAutoMoveTarget)
		{
			// Overshoot is clamped to the target, so the exact equality check ends the move.
			mFixPosition += fix16mul(FIX_BOXER_AUTOMOVE_VEL, (int)timeStep << FIXED_POINT_SHIFT);
			
			if(mFixPosition > mFixAutoMoveTarget)
			{
				mFixPosition = mFixAutoMoveTarget;
			}
		}
		else if(mFixPosition > mFixAutoMoveTarget)
		{
			mFixPosition -= fix16mul(FIX_BOXER_AUTOMOVE_VEL, (int)timeStep << FIXED_POINT_SHIFT);
			
			if(mFixPosition < mFixAutoMoveTarget)
			{
				mFixPosition = mFixAutoMoveTarget;
			}
		}
	}
	
	public void setGetUp(boolean value)
	{
		mGetUp = value;
	}
	
	public boolean isTryingToGetUp()
	{
		return mState == BOXER_STATE_TRYING_TO_GET_UP;
	}
	
	//Returns the larger of the fight damage and the round knockdown damage,
	//both relative to the KO damage limit
	public int getKOResistance()
	{
		// Fight damage 1000 over a limit of 2000 gives 0.5 (32768). The larger of this and the
		// knockdown part is returned.
		int fixKODamage = fix16div(mFixDamageTakenForFight, mFixKODamageLimit);
		
		// mFixTKOTimeMultiplier is the limit divided by 2.5, so this part is knockdowns × 0.4: one
		// knockdown gives 0.4 and three give 1.2.
		int fixKnockdownDamage = fix16mul(mFixTKOTimeMultiplier, mNumKnockDownsInRound << FIXED_POINT_SHIFT);
		fixKnockdownDamage = fix16div(fixKnockdownDamage, mFixKODamageLimit);
		
		return fixKnockdownDamage > fixKODamage ? fixKnockdownDamage : fixKODamage;
	}
	
	public int getDamageForRound()
	{
		return mFixDamageTakenForRound;
	}
	
	public int getDamageForFight()
	{
		return mFixDamageTakenForFight;
	}
	
	//------------ AI Related Functions ---------------------------------------------------------------------------

	public int getPunchNumber()
	{
		return mPunchNumber;
	}
	
	public boolean isParried()
	{
		return (mState == BOXER_STATE_BEEN_PARRIED);
	}

	/**
	 * Needs aggression, reaction and 500 ms clinched before asking to break.
	 */
	public void aiTryClinchRelease()
	{	
		//----Clinch Release----//
		if(checkPercent(mAIAggression))
		{
			if(checkPercent(mAIReactionTime))
			{
				if(mStateTime > BOXER_CLINCH_MINIMUM_RELEASE_TIME)
				{
					mInput |= Boxer.INPUT_CLINCH;
				}
			}
		}
	}

	public boolean isTryingToGrab()
	{
		return (mState == BOXER_STATE_CLINCH_TRY);
	}

	public boolean isThrowingComboPunch()
	{
		// This relies on the constant values: 0 to 5 are the jabs and third combo punches.
		if(mState == BOXER_STATE_THROWING_PUNCH && mCurrentPunch >= PUNCH_JAB_LOW && mCurrentPunch <= PUNCH_COMBOHIGH3)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public boolean isThrowingBigPunch()
	{
		// 8 to 11 are both hooks, the gut buster and the uppercut.
		if(mState == BOXER_STATE_THROWING_PUNCH  && mCurrentPunch >= PUNCH_HOOK_LOW && mCurrentPunch <= PUNCH_UPPERCUT)
		{
			return true;
		}
		else
		{
			return false;
		}		
	}

	public void aiRun(long timeStep)
	{
		//Keep tracking the time since the last decision
		mTimeSinceLastDecision += timeStep;

		//Is it now time to make the next decision
		if(mTimeSinceLastDecision >= mDecisionDelay)
		{
			if(mInPreKOMode)
			{
				aiInPreKO();
			}

			// Only the branch below calls aiSetNextDecisionTime. While a reaction or a combo
			// follow-up takes the decision, mTimeSinceLastDecision is never reduced, so a decision
			// is made on every update.
			if(aiReactToIncomingPunch() == false)
			{	
				//----Is it time to Combo? ----//
				if(isThrowingComboPunch() && checkPercent(mAISlugger) == false
						&& checkPercent(mAIAggression)
						&& mLastJabNumberComboCheck != mCurrentPunch)
				{
					// mLastJabNumberComboCheck holds a punch type here, so each chain punch gets
					// at most one follow-up.
					aiThrowJab();

					mLastJabNumberComboCheck = mCurrentPunch;
				}	
				else
				{
					if(mOpponent.isTryingToGrab())
					{
						if(checkPercent(mAIReactionTime))
						{
							aiReactToOpponentClinchAttempt();
						}
					}

					//----Decide what next action input is----//
					aiSetNextDecisionTime();

					if(mOpponent.isPreKO() || mOpponent.isParried())
					{
						aiOpponentIsOpen();
					}		
					else if(mState == Boxer.BOXER_STATE_CLINCHED_BY_OPPONENT)
					{
						aiTryClinchRelease();
					}
					else
					{
						aiRunMain(timeStep);
					}
				}
			}
		}	
	}
	
	private void aiRunMain(long timeStep)
	{
		// 11 is PUNCH_UPPERCUT; all movement stops at 200 units or at the ropes.
		aiStopMoving(11, 200);

		if(distanceTo(mOpponent) > BOXER_AI_TAUNT_DISTANCE 
		&& mOpponent.mState == BOXER_STATE_RETREATING
		&& mOpponent.mStateTime > BOXER_AI_TAUNT_OPPONENT_RETREAT_TIME 
		&& checkPercent(mAIAggression))
		{
			//Taunt an opponent that keeps backing away
			mInput |= INPUT_TAUNT;
			mAILastTauntTime = mStateTime;
		}
		else
		{
			//Boxer AI will react depending upon if its being aggressive or not
			if(checkPercent(mAIAggression))		//Check the Boxer's Aggression
			{
				if(checkPercent(mAISlugger)) //Throw slugger punches if available
				{
					// 9 is PUNCH_HOOK_HIGH and 1 is PUNCH_JAB_HIGH, used as reach checks.
					if(!opponentWithinReach(9))
					{
						aiMove(9); //move into high hook range
					}
					else
					{
						aiThrowBigPunch();
					}
				}
				else //Throw jabs
				{
					if(!opponentWithinReach(1))
					{
						aiMove(1);				
					}
					else
					{
						aiThrowJab();
					}
				}
			}
		}
	}

	//----- Boxer Intelligence Functions ---------------

	private boolean checkPercent(int probability) 
	{
		// Passes when probability is at least the value drawn from 1 to 100.
		int randomPercent = BoxingCanvas.rand(1, 100);

		return probability >= randomPercent ? true : false;
	}
	
	private boolean aiThrowBigPunch()
	{
		boolean isApplicable;
		
		if(aiCheckOpponentGuardHigh() == false) //opponent's guard is low so throw high punches
		{
			if(checkPercent(mAIAggression) && opponentWithinReach(11))
			{				
				//Throw an uppercut
				setInputForPunch(INPUT_PUNCH_UPPERCUT);
				
				isApplicable = true;
			}
			else
			{
				if(!opponentWithinReach(9))
				{
					isApplicable = false;
				}
				else
				{
					//Throw hook high
					setInputForPunch(INPUT_PUNCH_HOOK_HIGH);
					
					isApplicable = true;
				}
			}
		}
		else //opponent's guard is high so throw low punches
		{
			if(checkPercent(mAIAggression) && opponentWithinReach(10))
			{
				//Throw a gut buster
				setInputForPunch(INPUT_PUNCH_GUTBUSTER);

				isApplicable = true;
			}
			else
			{
				if(!opponentWithinReach(8))
				{					
					isApplicable = false;
				}
				else
				{
					//Throw lowHook
					setInputForPunch(INPUT_PUNCH_HOOK_LOW);	
					isApplicable = true;
				}
			}			
		}
		
		return isApplicable;
	}

	//Returns the opponent's guard height, or the wrong one if the reaction check fails
	private boolean aiCheckOpponentGuardHigh()
	{
		if(checkPercent(mAIReactionTime))
		{
			return mOpponent.isGlovesHeldHigh();
		}
		else
		{
			return (mOpponent.isGlovesHeldHigh() == false);
		}
	}

	private boolean aiThrowJab()
	{
		boolean isApplicable;
		
		if(aiCheckOpponentGuardHigh() == false)
		{
			if(!opponentWithinReach(1))
			{
				isApplicable = false;
			}
			else
			{
				//opponent's guard is low so throw high jab
				if(!mGlovesAreHigh)
				{
					// The guard is switched directly this decision; the jab comes on a later one.
					glovesUp();
				}
				else
				{
					setInputForPunch(INPUT_PUNCH_JAB);
				}
				
				isApplicable = true;
			}
		}
		else
		{			
			if(!opponentWithinReach(0))
			{
				isApplicable = false;
			}
			else
			{
				//opponent's guard is high so throw low jab
				if(mGlovesAreHigh)
				{
					glovesDown();
				}
				else
				{
					setInputForPunch(INPUT_PUNCH_JAB);
				}
				
				isApplicable = true;
			}
		}

		return isApplicable;
	}


	private void aiMove(int punchType) 
	{
		// The two aggression checks are separate draws, so a boxer can neither advance nor
		// retreat.
		if(checkPercent(mAIAggression) && opponentWithinReach(punchType) == false) 
		{
			mInput |= INPUT_ADVANCE;
		} 
		else 
		{
			//If not aggressive then back off while away from the ropes
			if(checkPercent(mAIAggression) == false && distanceFromRopes() > 24)
			{
				mInput |= INPUT_RETREAT;
			}
		}
	}

	private void aiOpponentIsOpen()
	{
		//The opponent is open (in PreKO or been parried) so go for a big punch
		aiStopMoving(9, 160);
		
		//If not already in punching range then move toward opponent
		if(checkPercent(mAIAggression) && opponentWithinReach(9) == false) 
		{
			mInput |= INPUT_ADVANCE;
		}
		else
		{
			if(opponentWithinReach(9) && checkPercent(mAIReactionTime))
			{
				aiThrowBigPunch();
			}
		}
	}	
	
	private void aiReactToOpponentClinchAttempt()
	{
		aiStopMoving(9, 160);
		
		//If aggressive then punch away otherwise
		//back out of clinch range
		if(checkPercent(mAIAggression) && opponentWithinReach(1))
			{
				aiThrowJab();
			}
			else
			{
				if(opponentWithinClinchRange())
				{
					mInput |= INPUT_RETREAT;
				}
			}
	}	
	
	private void aiStopMovingIfInRange(int maxPunchRange)
	{
		if(opponentWithinReach(maxPunchRange) == true)
		{			
			//Stop moving
			mInput &= ~(INPUT_ADVANCE | INPUT_RETREAT);
		}
	}
	
	private int getPunchRange(int punchType)
	{
		// With column 4 at 40, move 3276 and move frames 2 to 6 (about 400 ms), the range is 80 +
		// 19 = 99 units. checkPunchProgress also allows 32 units of damage radius.
		int maxPunchRange = ResourceManager.punchData[punchType][ResourceManager.PUNCH_DATA_RANGE] << 1;
		
		int moveStartFrame = ResourceManager.punchData[punchType][ResourceManager.PUNCH_DATA_FORWARD_START_FRAME];
		int moveEndFrame = ResourceManager.punchData[punchType][ResourceManager.PUNCH_DATA_FORWARD_END_FRAME];
		int moveAmount = ResourceManager.punchData[punchType][ResourceManager.PUNCH_DATA_FORWARD_UNITS_PER_MS];
		
		//Add punch distance forward if punch moves forward
		if(moveAmount > 0)
		{
			//Approximate the move time as 100ms per frame
			int safeTimeMove = (moveEndFrame - moveStartFrame) * 100;
			
			int additionalRange = fix16mul(moveAmount, safeTimeMove << FIXED_POINT_SHIFT);
			
			additionalRange = additionalRange >> FIXED_POINT_SHIFT;
			
			maxPunchRange += additionalRange;
		}
		
		return maxPunchRange;
	}
	
	private void aiStopMoving(int punchType, int maxPunchRange)
	{
		//Stop advancing once in range of the punch
		if((mInput & INPUT_ADVANCE) != 0)
		{			
			aiStopMovingIfInRange(punchType);
		}	
		
		//Stop moving when too far away or at the ropes
		if(distanceTo(mOpponent) >= maxPunchRange || isAtTheRopes())
		{
			//Stop moving
			mInput &= ~(INPUT_ADVANCE | INPUT_RETREAT);
		}		
	}
	
	
	private void aiInPreKO() 
	{		
		//Try to clinch when in PreKO and close to the opponent
		if(opponentWithinReach(11) && checkPercent(mAIClinchChance))
		{
			// The clinch bit is set and the rest of the decision still runs.
			mInput |= INPUT_CLINCH;
		}		
	}

	//Returns true when the rest of the decision should be skipped
	private boolean aiReactToIncomingPunch()
	{
		boolean skipRestOfCheck;

		// The first decision during a new opponent punch only records its punch number and skips
		// the rest. A guard or dodge reaction can happen on a later decision while the same punch
		// is still being thrown.
		if(mOpponent.mState != BOXER_STATE_THROWING_PUNCH)
		{
			skipRestOfCheck = false;
		}
		else if(checkPercent(mAIReactionTime) && mLastPunchReactedTo == mOpponent.getPunchNumber())
		{
			//--- If player threw a big punch wait until just before it can do damage -----
			if(mOpponent.isThrowingBigPunch())
			{
				int startBlockingFrame = ResourceManager.punchData[mOpponent.mCurrentPunch][ResourceManager.PUNCH_DATA_START_DAMAGE_FRAME] - 2;

				if(startBlockingFrame < 0)
				{
					startBlockingFrame = 0;
				}

				if(mOpponent.getCurrentAnimFrame() < startBlockingFrame)
				{
					// Returning false here leaves the punch number unrecorded, so the same punch
					// is checked again on the next decision.
					return false;
				}
			}
			//------------------------------------

			aiMatchGuardOrRetreat();

			mLastPunchReactedTo = mOpponent.getPunchNumber();
			skipRestOfCheck = true;
		}
		else
		{
			mLastPunchReactedTo = mOpponent.getPunchNumber();
			skipRestOfCheck = true;
		}
		
		return skipRestOfCheck;
	}	
	
	private void aiMatchGuardOrRetreat()
	{
		//----Reactions to Opponent Punch Attempts -----
		if(checkPercent(mAIAggression))
		{
			if(checkPercent(mAIBlockChance))
				{
					//Try and match the opponent high or low punch
					if(mOpponent.isPunchHigh())
					{
						// glovesUp and glovesDown change the guard only in IDLE, ADVANCING or
						// RETREATING. If the guard already matches, they start a parry instead.
						glovesUp();
					}
					else if(mOpponent.isPunchHigh() == false)
					{
						glovesDown();
					}
				}
		}
		else
		{
			//Dodge the Punch
			if(checkPercent(mAIDodgeChance))
			{
				mInput |= INPUT_RETREAT;
			}
		}		
	}	
	
	//Calculates the next time that the AI should make a decision
	private void aiSetNextDecisionTime()
	{
		//Slower boxers get a larger random delay
		int delayMin = 65536 - mFixSpeed;
		
		int randomDelay = BoxingCanvas.rand(0, AI_RAND_ADDITIONAL_DECISION_DELAY) << FIXED_POINT_SHIFT;
		
		// With speed 60 (reverse about 0.4) and a draw of 250, the extra delay is 100 ms.
		int scaledRandomDelay = fix16mul(delayMin, randomDelay);		
		scaledRandomDelay = scaledRandomDelay >> FIXED_POINT_SHIFT;
		
		// Subtracting keeps any overshoot, so decisions stay on schedule rather than drifting by
		// late updates.
		mTimeSinceLastDecision -= mDecisionDelay + scaledRandomDelay;
	}	
	
	public int distanceFromRopes()
	{
		int distanceFromRopes;
		
		if(mInLeftCorner)
		{
			// Each boxer measures to the ropes behind its own corner.
			distanceFromRopes = mFixPosition - mFixMinPosition;
			distanceFromRopes = distanceFromRopes >> FIXED_POINT_SHIFT;
		}
		else
		{
			distanceFromRopes = mFixMaxPosition - mFixPosition;
			distanceFromRopes = distanceFromRopes >> FIXED_POINT_SHIFT;
		}
		
		return distanceFromRopes;
	}
	
	//---------------------------------------------------
	//End AI Functions
	//---------------------------------------------------
	
	public boolean isFrozenForPreKO()
	{
		return mIsFrozenForPreKOEffect;
	}
	
	//Horizontal offset of the PreKO flash for the current reaction animation
	public int getPreKOFlashOffsetX()
	{
		int currentAnimID = mAnimPlayer.getAnimID();
		int offset = -100;
		
		switch(currentAnimID)
		{
		case ResourceManager.ANIM_DAMAGEBODY:
			offset = 5;
			break;
		case ResourceManager.ANIM_DAMAGEHEAD:
			offset = -2;
			break;
		case ResourceManager.ANIM_KNOCKDOWN:
			offset = -10;
			break;
		case ResourceManager.ANIM_KNOCKDOWN_LOW:
			offset = 4;
			break;
		case ResourceManager.ANIM_STUMBLEBACKHIGH:
			offset = -2;
			break;
		case ResourceManager.ANIM_STUMBLEBACKLOW:
			offset = 1;
			break;
		default:
			break;
		}
		
		// Right-corner offsets are mirrored; the default is -100.
		return mInLeftCorner ? offset : 0 - offset;
	}
	
	//Vertical offset of the PreKO flash for the current reaction animation
	public int getPreKOFlashOffsetY()
	{
		int currentAnimID = mAnimPlayer.getAnimID();
		int offset;
		
		switch(currentAnimID)
		{
		case ResourceManager.ANIM_DAMAGEBODY:
			offset = -20;
			break;
		case ResourceManager.ANIM_DAMAGEHEAD:
			offset = -58;
			break;
		case ResourceManager.ANIM_KNOCKDOWN:
			offset = -66;
			break;
		case ResourceManager.ANIM_KNOCKDOWN_LOW:
			offset = -20;
			break;
		case ResourceManager.ANIM_STUMBLEBACKHIGH:
			offset = -58;
			break;
		case ResourceManager.ANIM_STUMBLEBACKLOW:
			offset = -21;
			break;
		default:
			offset = -100;
			break;
		}
		
		return offset;
	}
	
	private void playSoundAndVibrate(int healthLoss)
	{
		// Vibration is 5 ms per point of health lost, capped at 1000, so 30 points give 150 ms. It
		// only happens when the thrower set mInputPunchTypeSave.
		int vibTime = healthLoss * 5;
		
		if(vibTime > Boxer.VIBRATION_MAX)
		{
			vibTime = Boxer.VIBRATION_MAX;
		}
		
		//Vibrate depending upon the damage
		if(Boxer.mInputPunchTypeSave)
		{
			mCanvas.vibrate(vibTime);
			
			Boxer.mInputPunchTypeSave = false;
		}
		
		if(BoxingCanvas.mSoundOn)
			SoundMgr.PLAY(BoxingCanvas.SOUND_PUNCH);
	}
	
	public void setIdleLow() 
	{
		mGlovesAreHigh = false;
		stateTransition(BOXER_STATE_IDLE);
	}

	public boolean isGettingUp()
	{
		return (mState == BOXER_STATE_GETTING_UP);
	}
}
