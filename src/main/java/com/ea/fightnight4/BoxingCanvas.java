/*
 * Runs the game on an Android SurfaceView: a CanvasThread loop calls update and then paint once
 * per frame, and blocks while the activity is paused, unfocused or without a surface. Key and
 * touch callbacks turn input into sKEY bits queued in mKeyBuffer and into COMMAND bits. update
 * folds that queue into mKeysPressedDown and hands both masks either to the current Scene or,
 * while a popup menu or the tutorial intro shows, to the canvas's own menu state machine driven by
 * mState and stateTransition. Touch rectangles are registered while painting and matched against
 * later events, so what was drawn last decides what a tap hits. Strings come from a packed binary
 * table wrapped into one shared line buffer, and settings and career data go to private files
 * through DataOutputStream.
 */
package com.ea.fightnight4;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Random;

/**
 * Fields here are touched from two threads: Android input callbacks run on the UI thread and
 * append to mKeyBuffer or change touchAreas flags, while CanvasThread reads them in update and
 * paint. Scenes are constructed with a reference to this canvas.
 */
public class BoxingCanvas extends SurfaceView implements
        SurfaceHolder.Callback {

    /**
     * Arrow states as drawn by drawScrollBox: 0 gives the idle look, 1 swaps the strip colours to
     * show a press, and 2 leaves the arrow out. state_helpAbout_render computes the same values as
     * plain ints.
     */
    public static final int ARROW_STATE_INACTIVE = 0;
    public static final int ARROW_STATE_ACTIVE = 1;
    public static final int ARROW_STATE_HIDDEN = 2;

    /**
     * CAREER_STAT_* only index CAREER_STAT_STRINGS. mCareerStats itself is indexed with
     * ResourceManager.BOXER_STATS_* and saved in the order strength, stamina, speed, health,
     * resilience, so do not assume the two index orders match.
     */
    public static final int CAREER_NUM_STATS = 5;
    public static final int CAREER_STAT_STRENGTH = 0;
    public static final int CAREER_STAT_STAMINA = 1;
    public static final int CAREER_STAT_HEALTH = 2;
    public static final int CAREER_STAT_RESILIENCE = 3;
    public static final int CAREER_STAT_SPEED = 4;
    /**
     * Rank ranges per division. incrementDivision derives entry ranks from these:
     * CAREER_RANKING_AMATEUR_MAX - 4 = 15 on turning professional and
     * CAREER_RANKING_PROFESSIONAL_MAX - 2 = 11 on reaching pound for pound.
     */
    public static final int CAREER_RANKING_PROFESSIONAL_MIN = 0;
    public static final int CAREER_RANKING_PROFESSIONAL_MAX = 13;
    public static final int CAREER_RANKING_AMATEUR_MIN = 14;
    public static final int CAREER_RANKING_AMATEUR_MAX = 19;
    public static final int CAREER_RANKING_FREEPLAY_MIN = 0;
    public static final int CAREER_RANKING_FREEPLAY_MAX = 19;
    public static final int CAREER_RANKING_POUNDFORPOUND_MIN = 0;
    public static final int CAREER_RANKING_POUNDFORPOUND_MAX = 9;
    /**
     * Division ids kept in mCareerDivision. incrementDivision moves up by adding one, so the
     * numeric order 0 amateur, 1 professional, 2 pound for pound, 3 free play is the career order
     * and must not be renumbered.
     */
    public static final int CAREER_RANKING_PROFESSIONAL = 1;
    public static final int CAREER_RANKING_AMATEUR = 0;
    public static final int CAREER_RANKING_FREEPLAY = 3;
    public static final int CAREER_RANKING_POUNDFORPOUND = 2;
    /**
     * Shares its id space with the MENU_STATE_* values below. renderMenu, processInput and
     * stateTransition all switch on mState, so every menu state needs a distinct number, and 0 and
     * -1 already mean that no canvas menu is active.
     */
    public static final int MENU_OVERWRITE_CAREER = 21;
    /**
     * Upper bound applied by addToCareerMoney.
     */
    public static final int MAX_CAREER_MONEY = 9000000;
    public static final int MENU_STATE_EXITAREYOUSURE = 6;
    public static final int MENU_STATE_EXIT_QUICKPLAY = 8;
    public static final int MENU_STATE_EXIT_CAREERMODE = 9;
    public static final int MENU_STATE_EXIT_TUTORIAL = 10;
    public static final int MENU_STATE_LOADING = 11;
    public static final int MENU_STATE_ABOUT = 5;
    public static final int MENU_STATE_HELP = 4;
    public static final int MENU_STATE_INSTANTFIGHT = 2;
    public static final int MENU_STATE_OPTIONS = 3;
    public static final int MENU_STATE_MENU_FIRST = 13;
    public static final int MENU_STATE_MENU = 1;
    public static final int MENU_STATE_HELP_CAREERMODE = 18;
    public static final int MENU_STATE_HELP_TUTORIALINTRO = 20;
    public static final int MENU_STATE_HELP_ATTRIBUTES = 17;
    public static final int MENU_STATE_HELP_HOWTOPLAY = 16;
    public static final int MENU_STATE_HELP_CONTROLS = 15;
    public static final int MENU_STATE_MOREGAMES = 12;
    public static final int MENU_STATE_PAUSED = 14;
    /**
     * More-games implementation kinds held in mMoreGamesImpl. IMPL_UNKNOWN makes the first query
     * call procureMoreGamesImplementation. Only IMPL_STATIC and IMPL_WAP make the menu item
     * visible, and each selects its own render and input path in renderMenu and processInput.
     */
    public static final int IMPL_UNKNOWN = 0;
    public static final int IMPL_OFF = 1;
    public static final int IMPL_STATIC = 2;
    public static final int IMPL_WAP = 3;
    /**
     * Curtain positions and speeds use 16.16 fixed point, a value shifted left by this amount, so
     * 1.0 is 65536 and 0.25 is 16384.
     */
    private static final int FIXED_POINT_SHIFT = 16;
    /**
     * Sizes mBoxersFought. saveGameData and loadGameData write and read exactly this many booleans
     * at the end of the save file, so changing it changes the file layout that loadGameData
     * expects.
     */
    public static final int MAX_NUM_BOXERS_FOUGHT = 20;
    /**
     * Play mode ids stored in mPlayMode and written as an int by saveGameSettings.
     */
    public static final int PLAYMODE_QUICKFIGHT = 0;
    public static final int PLAYMODE_CAREER = 1;
    public static final int PLAYMODE_TUTORIAL = 2;
    /**
     * Arena count; state_instantFight_stateTransition picks a random arena index below it.
     */
    public static final int NUM_ARENAS = 5;
    /**
     * Rounds per fight returned by getNumRoundsPerFight: amateur career fights, other career
     * fights, and every fight outside career mode.
     */
    private static final byte NUM_ROUNDS_AMATEUR = 4;
    private static final byte NUM_ROUNDS_PROFESSIONAL = 10;
    private static final byte NUM_ROUNDS_NORMAL = 6;
    /**
     * Stat limits. addToBoxerSkills clamps each sum against the matching MAX_* value.
     */
    public static final int MIN_STRENGTH = 10;
    public static final int MIN_STAMINA = 10;
    public static final int MIN_HEALTH = 100;
    public static final int MIN_RESILIENCE = 10;
    public static final int MIN_SPEED = 3;
    public static final int MAX_STRENGTH = 100;
    public static final int MAX_STAMINA = 1000;
    public static final int MAX_HEALTH = 1000;
    public static final int MAX_RESILIENCE = 100;
    public static final int MAX_SPEED = 100;
    /**
     * Header kinds for renderOptionBox and renderPopupBoxBackground: QUERY draws the query header
     * frame at the left end of the title bar instead of the plain corner frame.
     */
    public static final char POPUP_BOX_TYPE_NORMAL = 0;
    public static final char POPUP_BOX_TYPE_QUERY = 1;
    public static final int SELECTBAR_SMALL = 0;
    public static final int SELECTBAR_LARGE = 1;
    /**
     * Colours are 0xRRGGBB ints passed straight to Graphics.setColor.
     */
    public static final int BLACK = 0x000000;
    public static final int WHITE = 0xFFFFFF;
    public static final int DARKEST_BROWN = 1776410;
    public static final int DARK_BROWN = 2957336;
    public static final int MEDIUM_BROWN = 6834487;
    public static final int LIGHT_BROWN = 9791567;
    public static final int LIGHTEST_BROWN = 12682593;
    public static final int KEY_SHIFT = 59;

    public static final int PUNCH_STAT = 2;
    public static final int PUNCH_TYPE = 6;

    public static final int[] CAREER_STAT_STRINGS = {
            ResourceManager.STRING_BOXSTAT_STRENGTH,
            ResourceManager.STRING_BOXSTAT_STAMINA,
            ResourceManager.STRING_BOXSTAT_HEALTH,
            ResourceManager.STRING_BOXSTAT_RESILIENCE,
            ResourceManager.STRING_BOXSTAT_SPEED
    };

    /**
     * Logical key codes. BACK, the d-pad values, the digit values, BACKSPACE and MENU equal
     * Android KeyEvent codes, which is why onKeyDown can pass a KEYCODE_DPAD_* value straight to
     * keyPressed and have it match UP, DOWN, LEFT, RIGHT or FIRE. The negative values are not
     * Android codes and arrive only through touch rows or the soft key paths.
     */
    public static final int BACK = 4;
    public static final int DOWN = 20;
    public static final int FIRE = 23;
    public static final int LEFT = 21;
    public static final int RIGHT = 22;
    public static final int UP = 19;
    public static final int KEY_NUM0 = 7;
    public static final int KEY_NUM1 = 8;
    public static final int KEY_NUM2 = 9;
    public static final int KEY_NUM3 = 10;
    public static final int KEY_NUM4 = 11;
    public static final int KEY_NUM5 = 12;
    public static final int KEY_NUM6 = 13;
    public static final int KEY_NUM7 = 14;
    public static final int KEY_NUM8 = 15;
    public static final int KEY_NUM9 = 16;
    public static final int KEY_POUND = -20;
    public static final int KEY_STAR = -21;

    public static final int KEY_BACKSPACE = 67;

    public static final int MENU = 82;
    /**
     * LSK and RSK equal KEY_SOFTL and KEY_SOFTR, so keyPressed(RSK) from onKeyDown and from the
     * soft key touch rows takes the KEY_SOFTR branch.
     */
    public static final int LSK = -6;
    public static final int RSK = -7;

    private static final int KEY_SOFTL = -6;
    private static final int KEY_SOFTR = -7;
    private static final int KEY_SOFTBACK = -8;

    /**
     * One bit per logical key. mKeysPressedDown ORs together the bits of held keys, and mKeyBuffer
     * stores a bit as a positive value for a press and as its negation for a release.
     */
    public static final int sKEY_0 = 1 << 0;
    public static final int sKEY_1 = 1 << 1;
    public static final int sKEY_2 = 1 << 2;
    public static final int sKEY_3 = 1 << 3;
    public static final int sKEY_4 = 1 << 4;
    public static final int sKEY_5 = 1 << 5;
    public static final int sKEY_6 = 1 << 6;
    public static final int sKEY_7 = 1 << 7;
    public static final int sKEY_8 = 1 << 8;
    public static final int sKEY_9 = 1 << 9;
    public static final int sKEY_POUND = 1 << 10;
    public static final int sKEY_STAR = 1 << 11;
    public static final int sKEY_SOFTBACK = 1 << 19;

    static public final int sKEY_FIRE = 1 << 12;
    static public final int sKEY_UP = 1 << 13;
    static public final int sKEY_DOWN = 1 << 14;
    static public final int sKEY_LEFT = 1 << 15;
    static public final int sKEY_RIGHT = 1 << 16;
    static public final int sKEY_SOFTL = 1 << 17;
    static public final int sKEY_SOFTR = 1 << 18;

    /**
     * Soft key command bits kept in mCommandPressedDown and in the select and cancel command ids.
     * COMMANDNONE and the -1 passed to setSoftKeys mean no command, so no label, no image and no
     * touch area.
     */
    public static final int COMMANDYES = 1 << 4;
    public static final int COMMANDNO = 1 << 5;
    public static final int COMMANDSELECT = 1 << 2;
    public static final int COMMANDNEXT = 1 << 1;
    public static final int COMMANDBACK = 1 << 3;
    public static final int COMMANDSTART = 1 << 8;
    public static final int COMMANDMENU = 1 << 6;
    public static final int COMMANDOKAY = 1 << 10;
    public static final int COMMANDAUTO = 1 << 11;
    public static final int COMMANDNONE = -1;

    public static final boolean CHEAT = true;

    public static final boolean TOUCH_SHOW = false;

    /**
     * Sound ids for SoundMgr.PLAY; this class plays SOUND_PUNCH itself when sound is switched back
     * on in the options.
     */
    public static final int SOUND_EASPORTS = 0;
    public static final int SOUND_BELL = 1;
    public static final int SOUND_PUNCH = 2;
    public static final int SOUND_BLOCKED = 3;
    public static final int SOUND_PARRIED = 4;
    public static final int SOUND_WIN = 5;
    public static final int SOUND_LOOSE = 6;

    /**
     * Colour of the loading box outline and progress bar.
     */
    public static final int LOADING_RED = 4291232;

    /**
     * Loading box geometry for renderLoadingBox. The top comes from mLoadBoxTop, which each
     * transition sets to LOAD_BOX_FIGHT_Y for quick fight and career fights and to LOAD_BOX_MENU_Y
     * otherwise.
     */
    public static final int LOAD_BOX_H = 16;
    public static final int LOAD_BOX_W = 200;
    public static int LOAD_BOX_X = 118;
    public static int LOAD_BOX_MENU_Y = 220;
    public static int LOAD_BOX_FIGHT_Y = 286;

    /**
     * Option indexes in the order of MAIN_MENU_ITEMS and PAUSED_MENU_ITEMS. The key handlers
     * compare them with i_SelectedMenuItem, which a touch release on area T_MENU_ITEM_0 + n sets
     * to n.
     */
    private static final int MENU_MAIN_OPTION_OPTIONS = 0;
    private static final int MENU_MAIN_OPTION_HELP = 1;
    private static final int MENU_MAIN_OPTION_ABOUT = 2;
    private static final int MENU_MAIN_OPTION_EXIT = 3;
    private static final int MENU_PAUSE_OPTION_RESUME = 0;
    private static final int MENU_PAUSE_OPTION_OPTIONS = 1;
    private static final int MENU_PAUSE_OPTION_HELP = 2;
    private static final int MENU_PAUSE_OPTION_MAIN_MENU = 3;
    private static final int MENU_PAUSE_OPTION_EXIT = 4;

    /**
     * First-menu option indexes: the _0 set applies when a career boxer exists (three rows), the
     * _1 set when none does (two rows). state_menu_first_processKeys tests the same positions with
     * literal numbers.
     */
    private static final int MENU_MAIN_FIRST_0_OPTION_FIGHT = 0;
    private static final int MENU_MAIN_FIRST_0_OPTION_CONTINUE = 1;
    private static final int MENU_MAIN_FIRST_0_OPTION_NEW = 2;
    private static final int MENU_MAIN_FIRST_1_OPTION_FIGHT = 0;
    private static final int MENU_MAIN_FIRST_1_OPTION_NEW = 1;

    /**
     * Help option indexes in HELP_MENU_ITEMS order; index 4 exists only in the list shown outside
     * the pause menu.
     */
    private static final int MENU_HELP_OPTION_CONTROLS = 0;
    private static final int MENU_HELP_OPTION_HOWTOPLAY = 1;
    private static final int MENU_HELP_OPTION_ATTRIBUTES = 2;
    private static final int MENU_HELP_OPTION_CAREERMODE = 3;
    private static final int MENU_HELP_OPTION_TUTORIAL = 4;

    /**
     * Options rows; processOptionsMenuAction toggles the setting named by mOptionsMenuSelection.
     */
    private static final int OPTIONS_MENU_OPTION_SOUND = 0;
    private static final int OPTIONS_MENU_OPTION_VIBRATION = 1;

    /**
     * String ids for the first menu when a career boxer exists. renderMenuItems can slide at most
     * three rows because i_itemsCurrentX has three entries.
     */
    private static final int[] MAIN_MENU_FIRST_0_ITEMS = new int[] {
            ResourceManager.STRING_MENU_FIGHT,
            ResourceManager.STRING_MENU_CONTINUE_CAREER,
            ResourceManager.STRING_MENU_NEW_CAREER
    };

    /**
     * First menu when no career boxer exists: fight and new career only, so index 1 means new
     * career here.
     */
    private static final int[] MAIN_MENU_FIRST_1_ITEMS = new int[] {
            ResourceManager.STRING_MENU_FIGHT,
            ResourceManager.STRING_MENU_NEW_CAREER
    };

    private static final int[] MAIN_MENU_ITEMS = new int[] {
            ResourceManager.STRING_MENU_OPTIONS,
            ResourceManager.STRING_MENU_HELP,
            ResourceManager.STRING_MENU_ABOUT,
            ResourceManager.STRING_MENU_EXIT
    };

    private static final int[] PAUSED_MENU_ITEMS = new int[] {
            ResourceManager.STRING_MENU_RESUMEGAME,
            ResourceManager.STRING_MENU_OPTIONS,
            ResourceManager.STRING_MENU_HELP,
            ResourceManager.STRING_MAIN_MENU,
            ResourceManager.STRING_MENU_EXIT
    };

    /**
     * Options labels; state_options_render appends an on or off string to each.
     */
    private static int[] OPTIONS_MENU_ITEMS = new int[] {
            ResourceManager.STRING_OPTION_SOUND,
            ResourceManager.STRING_OPTION_VIBRATION
    };

    /**
     * Last valid options index, computed once when the class loads: two items give 1.
     */
    private static int OPTIONS_MENU_MAX = OPTIONS_MENU_ITEMS.length - 1;

    private static final int[] HELP_MENU_ITEMS = new int[] {
            ResourceManager.STRING_HELPMENU_CONTROLS,
            ResourceManager.STRING_HELPMENU_HOWTOPLAY,
            ResourceManager.STRING_HELPMENU_ATTRIBUTES,
            ResourceManager.STRING_HELPMENU_CAREERMODE,
            ResourceManager.STRING_HELPMENU_TUTORIAL
    };
    /**
     * Help list used while fromPausedMenu is set; it lacks the tutorial entry, so
     * MENU_HELP_OPTION_TUTORIAL cannot be picked from the pause menu.
     */
    private static final int[] HELP_MENU_ITEMS_PAUSED = new int[] {
            ResourceManager.STRING_HELPMENU_CONTROLS,
            ResourceManager.STRING_HELPMENU_HOWTOPLAY,
            ResourceManager.STRING_HELPMENU_ATTRIBUTES,
            ResourceManager.STRING_HELPMENU_CAREERMODE
    };

    /**
     * Size of mWrappedLines: at most 150 wrapped lines of 100 chars each, every line ended with a
     * '\0'.
     */
    private static final int WORDWRAP_MAX_COLS = 100;
    private static final int WORDWRAP_MAX_LINES = 150;

    /**
     * Pixel step between wrapped lines, and the help text wrap width.
     */
    private static final int TEXT_LEADING = 15;
    private static final int HELPTEXT_WRAP_WIDTH = 132;

    private static final int TEXT_SCROLL_SPEED = 8;
    /**
     * mScroll >> TEXT_SCROLL_SHIFT is the text offset in pixels; with a shift of 0 mScroll is
     * already in pixels.
     */
    private static final int TEXT_SCROLL_SHIFT = 0;

    /**
     * Widths of the menu popup and of the options and confirm popups. Confirm texts are wrapped to
     * POPUP_BOX_WIDTH - (BOX_INNER_MARGIN_H << 2) = 372 pixels.
     */
    private static final int MENU_BOX_WIDTH = 280;
    private static final int POPUP_BOX_WIDTH = 380;

    /**
     * Popup margins. Full-screen text boxes start BOX_OUTER_MARGIN in from the left, and their
     * text wraps to width - 36 - 12, which is 432 on a 480 wide view.
     */
    private static final int BOX_OUTER_MARGIN = 18;
    private static final int BOX_INNER_MARGIN_H = 2;
    private static final int BOX_INNER_MARGIN_V = 5;

    /**
     * Placement of the scroll frame drawn around help and about text.
     */
    private static final int SCROLL_BOX_LEFT = 23;
    private static final int SCROLL_BOX_TOP = 31;
    private static final int SCROLL_BOX_HEIGHT_HELP = 235;

    private static final int CURTAIN_COLOUR = 0;

    public static final int INFO_MAX = 5;
    public static final int INFO_TYPE = 0;
    public static final int INFO_X = 1;
    public static final int INFO_Y = 2;
    public static final int INFO_W = 3;
    public static final int INFO_H = 4;

    /**
     * Height of the arrow strips at the top and bottom of drawScrollBox; the side lines run
     * between them.
     */
    public static final int SCROLL_BAR_HEIGHT = 10;

    /**
     * Each touchAreas row is TOUCH_MAX ints, addressed by the TOUCH_* offsets. Rows are listed in
     * id order, so row n holds area id n; code indexes a row directly as id * TOUCH_MAX, and new
     * areas must keep that order.
     */
    public static final int TOUCH_MAX = 8;
    /**
     * Offsets within a row. TOUCH_R is the registered flag, set by registerArea and cleared by
     * clearTouchAreas. TOUCH_P is the pressed flag, 0 or 1, which the renderers also use directly
     * as an index into two-image arrays for the released and pressed looks.
     */
    public static final int TOUCH_ID = 0;
    public static final int TOUCH_KEY = 1;
    public static final int TOUCH_R = 2;
    public static final int TOUCH_X = 3;
    public static final int TOUCH_Y = 4;
    public static final int TOUCH_W = 5;
    public static final int TOUCH_H = 6;
    public static final int TOUCH_P = 7;

    // ids of the touch areas, each owning TOUCH_MAX entries in touchAreas
    public static final int T_LSK = 0;
    public static final int T_RSK = 1;
    public static final int T_FIRE = 2;
    public static final int T_UP = 3;
    public static final int T_NUM3 = 4;
    public static final int T_RIGHT = 5;
    public static final int T_NUM9 = 6;
    public static final int T_DOWN = 7;
    public static final int T_NUM7 = 8;
    public static final int T_LEFT = 9;
    public static final int T_NUM1 = 10;
    public static final int T_STAR = 11;
    public static final int T_NUM0 = 12;
    public static final int T_POUND = 13;
    /**
     * Areas 14 to 23 carry key -1000 in touchAreas, which marks them as menu rows: a release over
     * one selects item id - T_MENU_ITEM_0 and presses FIRE instead of sending a key, so a menu can
     * have at most ten touchable rows.
     */
    public static final int T_MENU_ITEM_0 = 14;
    public static final int T_MENU_ITEM_1 = 15;
    public static final int T_MENU_ITEM_2 = 16;
    public static final int T_MENU_ITEM_3 = 17;
    public static final int T_MENU_ITEM_4 = 18;
    public static final int T_MENU_ITEM_5 = 19;
    public static final int T_MENU_ITEM_6 = 20;
    public static final int T_MENU_ITEM_7 = 21;
    public static final int T_MENU_ITEM_8 = 22;
    public static final int T_MENU_ITEM_9 = 23;

    /**
     * Colour tables hold 0xRRGGBB ints. Each transform table is four times as long as its colour
     * table: 5 × 4 = 20 for skin, 8 × 4 = 32 for gloves and shorts.
     */
    public static final int[] SKIN_COLOURS = { 8079920, 8667697, 13598558,
            15310440, 13540484 };
    public static final int[] SKIN_TRANSFORMS = { 3, -5, 0, -20, 3, -10, 10,
            -20, 3, -7, 0, 0, 0, 0, 0, 0, 3, 0, -15, 5 };
    public static final int[] GLOVES_COLOURS = { 15206148, 15230212, 15239940,
            7763574, 5375208, 301544, 320744, 6666814 };
    public static final int[] GLOVES_TRANSFORMS = { 0, 0, 0, 0, 3, 25, 0, 0, 3,
            30, 0, 0, 3, -180, -100, 0, 3, -100, 0, 0, 3, -160, 0, 0, 3, -180,
            0, 0, 3, 100, -40, 5 };
    public static final int[] SHORTS_COLOURS = { 15925287, 16665616, 7947454,
            8882055, 146672, 1098238, 1113342, 10863179 };
    public static final int[] SHORTS_TRANSFORMS = { 3, 155, 30, -10, 3, -180,
            0, 0, 3, 77, -70, 0, 3, -180, -100, 0, 3, 30, 10, -10, 0, 0, 0, 0,
            3, -15, 0, 0, 3, -120, -40, 0 };

    private static final int STRING_COUNT = 268;

    /**
     * Half of one unit in 16.16 fixed point, added before the shift in renderCurtains so positions
     * round to the nearest pixel.
     */
    private static final int FIX_HALF = 1 << (FIXED_POINT_SHIFT - 1);

    /**
     * Applied when the settings file cannot be read, such as on first launch.
     */
    private static final boolean DEFAULT_SOUND_ON = true;
    private static final boolean DEFAULT_VIBRATE_ON = true;

    // id, key code, registered, x, y, w, h, pressed
    public static int touchAreas[] = {
            T_LSK, LSK, 0, 0, 0, 0, 0, 0,
            T_RSK, RSK, 0, 0, 0, 0, 0, 0,
            T_FIRE, FIRE, 0, 0, 0, 0, 0, 0,
            T_UP, UP, 0, 0, 0, 0, 0, 0,
            T_NUM3, KEY_NUM3, 0, 0, 0, 0, 0, 0,
            T_RIGHT, RIGHT, 0, 0, 0, 0, 0, 0,
            T_NUM9, KEY_NUM9, 0, 0, 0, 0, 0, 0,
            T_DOWN, DOWN, 0, 0, 0, 0, 0, 0,
            T_NUM7, KEY_NUM7, 0, 0, 0, 0, 0, 0,
            T_LEFT, LEFT, 0, 0, 0, 0, 0, 0,
            T_NUM1, KEY_NUM1, 0, 0, 0, 0, 0, 0,
            T_STAR, KEY_STAR, 0, 0, 0, 0, 0, 0,
            T_NUM0, KEY_NUM0, 0, 0, 0, 0, 0, 0,
            T_POUND, KEY_POUND, 0, 0, 0, 0, 0, 0,
            T_MENU_ITEM_0, -1000, 0, 0, 0, 0, 0, 0,
            T_MENU_ITEM_1, -1000, 0, 0, 0, 0, 0, 0,
            T_MENU_ITEM_2, -1000, 0, 0, 0, 0, 0, 0,
            T_MENU_ITEM_3, -1000, 0, 0, 0, 0, 0, 0,
            T_MENU_ITEM_4, -1000, 0, 0, 0, 0, 0, 0,
            T_MENU_ITEM_5, -1000, 0, 0, 0, 0, 0, 0,
            T_MENU_ITEM_6, -1000, 0, 0, 0, 0, 0, 0,
            T_MENU_ITEM_7, -1000, 0, 0, 0, 0, 0, 0,
            T_MENU_ITEM_8, -1000, 0, 0, 0, 0, 0, 0,
            T_MENU_ITEM_9, -1000, 0, 0, 0, 0, 0, 0, };

    /**
     * Shared generator behind rand(); state_instantFight_stateTransition uses its own Random
     * instead.
     */
    private static Random mRand = new Random(System.currentTimeMillis());

    public static int mCurrentLanguage;

    /**
     * Created in initMan and kept static.
     */
    public static ResourceManager mResourceManager;

    /**
     * Persisted by saveGameSettings. realVibrate clears mVibrateOn if the device call throws.
     */
    public static boolean mSoundOn;
    public static boolean mVibrateOn;

    /**
     * mKeysPressedDown is the set of sKEY bits currently held: update rebuilds it from mKeyBuffer
     * at its start and strips released keys at its end. mCommandPressedDown holds COMMAND bits
     * from the soft keys, often replaced whole rather than ORed, and the menu handlers clear it
     * once they act on it.
     */
    public static int mKeysPressedDown = 0;
    public static int mCommandPressedDown = 0;

    /**
     * Default career name. initMan replaces it with the string table entry, and clearCareerData
     * copies it into mCareerAttribName.
     */
    public static String CAREER_NAME = "";

    /**
     * Vertical offset of help and about text in pixels. Each arrow press moves it by 220, and
     * state_helpAbout_update clamps it into the scrollable range on the next frame.
     */
    private int mScroll;

    /**
     * Career record. saveGameData writes these in a fixed order that loadGameData must read back
     * identically.
     */
    public int mCareerRank;
    public int mCareerWins;
    public int mCareerLosses;
    public int mWonByKnockout;
    public int mWonByTKO;
    public int mWonByDecision;
    public int mCareerMoney;
    /**
     * Indexed by ResourceManager.BOXER_STATS_*; sized from ResourceManager.boxerStats[0].length in
     * the constructor.
     */
    public int mCareerStats[];
    public int mCareerEarnings;
    public int mCareerDivision;
    public int mLoadBoxTop;
    public int mArena;
    public int mOpponentBoxer;
    /**
     * Colour choices. The constructor starts them at 0xffff while the loadGameData failure path
     * uses 0; a readable save file replaces both.
     */
    public int mBoxerSkinID;
    public char mBoxerSkinColour;
    public char mBoxerGlovesColour;
    public char mBoxerShortsColour;
    public char mBoxerBootsColour;

    public boolean mCareerTrainingDone;
    public boolean mCareerSignContractDone;
    public boolean mBoxerCreated;
    public boolean mWonLastMatch;
    public String mCareerAttribName;
    public int mPlayerID;
    public int mOpponentID;

    public int mCustomActiveIndex;

    /**
     * Saved in the settings file, not the career file, by each mode setter and by several menu
     * transitions.
     */
    private int mPlayMode;

    /**
     * One flag per opponent index below MAX_NUM_BOXERS_FOUGHT; cleared whenever the division
     * changes or the career is cleared.
     */
    public boolean mBoxersFought[];

    public int mCustomSkinColour;
    public int mCustomGlovesColour;
    public int mCustomShortsColour;

    private boolean mPaused;

    /**
     * Set when the current menu was entered from the pause menu. It selects HELP_MENU_ITEMS_PAUSED
     * and makes Back and No return to MENU_STATE_PAUSED.
     */
    public boolean fromPausedMenu;

    /**
     * After initMan, font is the same object as fontGunplay, with a second font attached through
     * setExtension.
     */
    public MixedFont fontSmall;
    public MixedFont fontGunplay;
    public MixedFont fontBig;
    public MixedFont fontBigYellow;
    public MixedFont font;

    private int fontX;
    private int fontY;
    private int currentFont;
    private int stringID;
    String buffer;

    public long mLastMessageTime;

    /**
     * Curtain state in 16.16 fixed point: 0 is fully open and mFixCurtainsMeetPoint, the view
     * height, is fully closed. updateCurtains moves the current position toward whichever end
     * mCurtainTargetOpen selects.
     */
    private int mFixCurtainsMeetPoint;
    private int mFixCurtainsCurrPos;
    private int mFixCurtainsSpeed;
    private boolean mCurtainTargetOpen;

    private String mMoreGamesURI;
    private int mMoreGamesImpl;

    public AnimationManager mAnimationManager;

    /**
     * While mIsMenuShowing is true, update sends input to processInput and updateMenu instead of
     * the scene, the curtains stop moving, and paint draws renderMenu over the last scene frame.
     * mIsTutorialIntroShowing takes the same menu path and adds the intro page.
     */
    private boolean mIsMenuShowing;
    private boolean mIsTutorialIntroShowing;
    private boolean mNeedsFullScreenTuteIntroUpdate;

    /**
     * Arrow animations for the help scroll box; state_helpAbout_update restarts the idle animation
     * when an active one has finished.
     */
    public AnimPlayer mAnimHelpAboutUpArrow;
    public AnimPlayer mAnimHelpAboutDownArrow;

    private BoxingMIDlet mMidlet;

    // positive entries are key presses, negative entries are key releases
    public int[] mKeyBuffer;
    /**
     * Entries queued since the last update. Each callback drops its event once the four-slot
     * buffer is full, and update resets this to 0 after processing.
     */
    public int mKeyBufferIndex;

    /**
     * Soft key labels, null when no command is bound. commandFunction compares these with ==
     * against the string it is given, so only the same String object matches.
     */
    private String mSelectCommand;

    private String mCancelCommand;

    /**
     * Command bits bound to the left (select) and right (cancel) soft keys, set through
     * setSoftKeys.
     */
    public int mSelectCommandID;

    public int mCancelCommandID;

    /**
     * Soft key ids saved when a menu pops up and restored by the pause menu's Resume; scenes can
     * change them through updateSceneSoftkeyIDs.
     */
    private int mSelectCommandIDbeforePaused;

    private int mCancelCommandIDbeforePaused;

    /**
     * Target of the next loading transition: state_loading_update calls changeScene(mExitToScene,
     * mExitToState) once the loading state has run for over 200 ms.
     */
    private int mExitToScene;

    private int mExitToState;

    /**
     * String id for the confirm popup title; -1 draws no title.
     */
    private int mConfirmTitleString;

    public int mFightRank;

    public int mFightPrizeMoney;

    /**
     * Sub-image positions looked up once in initMan from the loaded animation data.
     */
    public int mNumHeadSubImages;

    public int mHeadStandardPosition;

    public int mHeadSparrerPosition;

    public int mHeadCustomPosition;

    public int mHeadGattiPosition;
    public int mHeadHopkinsPosition;
    public int mHeadDeLaHoyaPosition;
    public int mHeadJonesPosition;
    public int mHeadHattonPosition;
    public int mHeadToneyPosition;
    public int mHeadBarreraPosition;
    public int mHeadPacquiaoPosition;
    public int mHeadWrightPosition;
    public int mHeadWardPosition;

    public int mCareerImprovedStrength;
    public int mCareerImprovedStamina;
    public int mCareerImprovedHealth;
    public int mCareerImprovedResilience;
    public int mCareerImprovedSpeed;

    /**
     * mPreviousScene holds the scene being replaced; update drops any value it finds there and
     * calls System.gc.
     */
    private Scene mCurrentScene;
    private Scene mPreviousScene;
    /**
     * One-shot flag: the first loading frame clears the whole screen to black, later frames only
     * redraw the box.
     */
    private boolean mNeedsFullScreenLoadingUpdate;

    /**
     * Current canvas menu state, one of the MENU_STATE_* values, or 0 or -1 when no canvas menu is
     * active. stateTransition assigns it only after the per-state setup has run.
     */
    private int mState;

    /**
     * Selection indexes. The key handlers act on i_SelectedMenuItem, which touch releases set;
     * mOptionsMenuSelection and mHelpMenuSelection are copied from it just before use.
     */
    protected int mMainMenuSelection;
    private int mOptionsMenuSelection;
    private int mLangMenuSelection;
    private int mHelpMenuSelection;

    private int mStateAfterLanguageSelect;

    /**
     * Milliseconds spent in MENU_STATE_LOADING, reset by state_loading_stateTransition.
     */
    private int mLoadingTime;

    /**
     * Six rows of two counters each, added to by addToPunchStats. They are saved column by column:
     * all six rows of column 0, then all six of column 1.
     */
    public int[][] mCareerPunchStats = new int[6][2];

    /**
     * Makes the first paint fill the screen with black; resumeGame also sets it false.
     */
    private boolean mClearScreen;

    private SurfaceHolder mHolder;

    private boolean mGameRunning;

    /**
     * Set by onWindowResize from the surface width; paint then shows a rotate-the-device notice
     * instead of the game.
     */
    boolean mPortraitMode;

    /**
     * False while changeScene swaps scenes; paintGameView then draws at most the loading box and
     * returns.
     */
    public boolean mCanPaint;

    /**
     * Fixed 480×320 off-screen image that scenes render into. paintGameView copies it to the
     * screen, and under a menu that copy shows the last scene frame.
     */
    private Image mImageBackbuffer;
    private CanvasThread mCanvasThread;

    Graphics g;

    /**
     * String table from loadStrings: all characters in one array, and for string n its offset at
     * index 2n and its length at 2n + 1 of mStringOffsets.
     */
    private char[] mStringChars;
    private int[] mStringOffsets;
    /**
     * Result of the last wrap. mWrappedLines is shared by every wrapper and by drawWrappedString,
     * so wrapping another text replaces what the next popup or help page draws. mWrappedStringID
     * records which table string is currently wrapped.
     */
    private int mNumWrappedLines;
    private char[][] mWrappedLines;
    private int mWrappedStringID;

    /**
     * Scratch buffers for the save files. fileData is the 1024-byte read buffer that tempDis reads
     * through tempBais, whose reset() rewinds to the start; tempDos writes into tempBaos, which
     * each save resets first.
     */
    byte[] fileData = new byte[1024];
    ByteArrayInputStream tempBais = new ByteArrayInputStream(fileData);
    DataInputStream tempDis = new DataInputStream(tempBais);
    ByteArrayOutputStream tempBaos = new ByteArrayOutputStream(1024);
    DataOutputStream tempDos = new DataOutputStream(tempBaos);

    /**
     * vibrate stores a duration and a countdown; CanvasThread decrements framesToVibrate once per
     * frame and calls realVibrate when it reaches 0.
     */
    int framesToVibrate;
    int durationOfVibrate;

    Image menuHalfTransparentBackgroundImage;

    /**
     * Slide-in state for the first menu: b_InitialEnter asks the next render to measure the widest
     * label, i_itemsStartX is the resting x, and i_itemsCurrentX holds the current x of up to
     * three rows.
     */
    private boolean b_InitialEnter;
    private int i_itemsStartX = 0;
    private int i_itemsCurrentX[] = new int[3];
    private int s_currentKeycode = 0;

    /**
     * Chooses whether displayMenu opens the first menu or the main menu.
     */
    boolean bWasInFirstMenu = true;
    int MAX_STRING_WIDTH = 21;
    boolean refreshPending = false;

    /**
     * String id of the tutorial instruction currently shown, or 0; drawVDPAD highlights the
     * matching control, and changeScene resets it to 0.
     */
    public int highlight = 0;
    public int i_SelectedMenuItem = 0;

    /**
     * Drag tracking for checkDragEventOnAttributeMenu: the row under the finger and the x of the
     * last step sent.
     */
    int currentTouchedItem;
    int lastDraggedX;
    /**
     * Time of the last accepted press outside a fight, for the 350 ms throttle in checkArea; 0
     * until the first press.
     */
    long lastCheckAreaPressedEventTime = 0;

    /**
     * Raw coordinates and action of the most recent touch event.
     */
    int touchEventX;
    int touchEventY;
    int touchEventAction;

    /**
     * On-screen control geometry set by initTouchPadSystem: _1 is the directional pad, _2 the
     * three stacked round buttons at the right edge, Glove the button below them.
     */
    int vdpadFight_W_1;
    int vdpadFight_H_1;
    int vdpadFight_X_1;
    int vdpadFight_Y_1;

    int vdpadFight_W_2;
    int vdpadFight_H_2;
    int vdpadFight_X_2;
    int vdpadFight_Y_2_1;
    int vdpadFight_Y_2_2;
    int vdpadFight_Y_2_3;

    int vdpadMenu_W_Glove;
    int vdpadMenu_H_Glove;
    int vdpadMenu_X_Glove;
    int vdpadMenu_Y_Glove;

    /**
     * Control images. The second index of img_DPAD_Fight_2 and the index into the glove and soft
     * key arrays is a TOUCH_P flag, 0 released and 1 pressed.
     */
    Image img_DPAD_Fight_1[];
    Image img_DPAD_Fight_2[][];
    Image img_DPAD_Fight_Glove[];

    Image img_SK_OK[];
    Image img_SK_NO[];
    Image img_SK_BACK[];
    Image img_SK_AUTO[];

    Image img_highlight;

    int oState = -1;
    int oMState = -1;
    int oFState = -1;

    // touch area id, x, y, w, h of each d-pad zone relative to the pad origin
    int[] vdpadFight_info_1 = {
            T_UP, 54, -16, 50, 60,
            T_NUM3, 106, 4, 50, 50,
            T_RIGHT, 114, 53, 60, 50,
            T_NUM9, 107, 107, 50, 50,
            T_DOWN, 55, 115, 50, 60,
            T_NUM7, 4, 104, 50, 50,
            T_LEFT, -14, 53, 60, 50,
            T_NUM1, 4, 4, 50, 50, };

    /**
     * Key sequences watched by keyPressed; completing either one moves the fight to its last round
     * with a preset outcome.
     */
    int[] cheatWin = { UP, DOWN, DOWN, LEFT, RIGHT, RIGHT };
    int[] cheatLoose = { DOWN, UP, UP, RIGHT, LEFT, LEFT };
    int cheatWinIdx = 0, cheatLooseIdx = 0;

    /**
     * Order matters: initMan loads resources and the first scene before the touch images and the
     * back buffer exist. The thread is not created here, so startThread must run before any
     * surface, focus, lifecycle or input callback, since all of them use mCanvasThread.
     */
    public BoxingCanvas(BoxingMIDlet midlet) {
        super(midlet);
        setFocusable(true); // make sure we get key events
        setFocusableInTouchMode(true);
        requestFocus();

        // Registers this view for surfaceCreated, surfaceChanged and surfaceDestroyed.
        mHolder = getHolder();
        mHolder.addCallback(this);
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
        mGameRunning = false;

        mMidlet = midlet;
        mClearScreen = true;
        mKeyBuffer = new int[4];
        mKeyBufferIndex = 0;
        mNeedsFullScreenLoadingUpdate = false;
        mNeedsFullScreenTuteIntroUpdate = false;
        mIsMenuShowing = false;
        mIsTutorialIntroShowing = false;

        mMainMenuSelection = 0;
        mOptionsMenuSelection = 0;
        mLangMenuSelection = 0;
        mHelpMenuSelection = 0;

        mState = 0;
        mState = 0;
        mScroll = 0;

        mExitToScene = -1;
        mExitToState = -1;
        mMoreGamesImpl = IMPL_UNKNOWN;

        mFightRank = 0;

        // Career
        mCareerWins = 0;
        mCareerLosses = 0;
        mWonByKnockout = 0;
        mWonByTKO = 0;
        mWonByDecision = 0;
        mCareerMoney = 0;
        // Zeroed here; loadGameData inside initMan overwrites these with saved values.
        mCareerStats = new int[ResourceManager.boxerStats[0].length];
        for (int i = 0; i < mCareerStats.length; i++) {
            mCareerStats[i] = 0;
        }

        mCareerEarnings = 0;
        mCareerDivision = CAREER_RANKING_AMATEUR;
        mArena = 0;
        mOpponentBoxer = 0;
        mBoxerSkinID = 0;
        mBoxerSkinColour = (char) 0xffff;
        mBoxerGlovesColour = (char) 0xffff;
        mBoxerShortsColour = (char) 0xffff;
        mBoxerBootsColour = (char) 0xffff;
        mCareerTrainingDone = false;
        mBoxerCreated = false;
        mWonLastMatch = false;
        mCareerAttribName = CAREER_NAME;

        mCurrentLanguage = 1;

        mPlayMode = PLAYMODE_TUTORIAL;

        mBoxersFought = new boolean[MAX_NUM_BOXERS_FOUGHT];

        mCustomSkinColour = 0;
        mCustomGlovesColour = 0;
        mCustomShortsColour = 0;

        // Also reads the settings and saved career data, replacing several values set above.
        initMan();

        mPaused = false;

        mLastMessageTime = 0L;

        // getHeight() is still 0 during construction; onWindowResize sets the real meet point
        // later.
        mFixCurtainsMeetPoint = getHeight() << FIXED_POINT_SHIFT;
        mFixCurtainsCurrPos = 0; // curtains start off open;
        // 0.25 in 16.16, a quarter pixel per millisecond.
        mFixCurtainsSpeed = 16384;
        mCurtainTargetOpen = false;

        initTouchPadSystem();
        // The back buffer is 480×320 whatever the view size.
        mImageBackbuffer = Image.createImage(240 * 2, 160 * 2);

        mCanPaint = true;
    }

    public void startThread() {

        // Creates and starts the drawing thread; call once, after construction and before the
        // surface callbacks arrive.
        mCanvasThread = new CanvasThread(mHolder);
        mCanvasThread.start();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Each surface callback only forwards to the thread, which wakes or blocks in its run
        // loop.
        mCanvasThread.surfaceCreated();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mCanvasThread.surfaceDestroyed();
    }

    /*
     * Callback invoked when the surface size or format changes.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Besides storing the size this decides portrait or landscape mode and resets the curtain
        // meet point.
        mCanvasThread.onWindowResize(w, h);
    }

    /* Callback invoked when the activity gets paused */
    public void onPause() {
        // pauseGame runs only if the thread was still drawing, so a repeated pause does not pause
        // the scene twice; the thread then blocks at the top of its next frame.
        if (!(mCanvasThread.needToWait())) {
            pauseGame();
        }

        mCanvasThread.onPause();
    }

    /* Callback invoked when the activity resumes */
    public void onResume() {
        // needToWait is checked before onResume clears the paused flag, so resumeGame runs when
        // the thread was blocked, as it is after onPause.
        if (mCanvasThread.needToWait()) {
            resumeGame();
        }

        mCanvasThread.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus makes the thread block; regaining it wakes the thread.
        mCanvasThread.onWindowFocusChanged(hasFocus);
    }

    protected void stopDrawing() {

        // Blocks the caller until the drawing thread has left its loop.
        mCanvasThread.requestExitAndWait();
    }

    /**
     * Standard override to get key-press events.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent msg) {
        // Input is dropped while the thread is blocked, and returning false lets the system handle
        // the key.
        if (mCanvasThread.needToWait()) {

            return false;
        }

        boolean retValue = false;
        switch (keyCode) {
        // Volume keys fall through to false so the system still changes the volume.
        case KeyEvent.KEYCODE_VOLUME_DOWN:
        case KeyEvent.KEYCODE_VOLUME_UP:
            break;

        case KeyEvent.KEYCODE_MENU:

            // MENU acts only in the two canvas menus or a fight: it queues a right soft key press
            // and replaces every command bit with COMMANDMENU.
            if ((mCurrentScene != null)
                    && ((mState == MENU_STATE_MENU)
                            || (mState == MENU_STATE_MENU_FIRST) || ((mCurrentScene instanceof SceneFight)))) {

                // The event is dropped if four entries are already queued this frame.
                if (mKeyBufferIndex < mKeyBuffer.length) {
                    mKeyBuffer[mKeyBufferIndex++] = sKEY_SOFTR;

                    /**
                     * FIRE COMMAND
                     */
                    mCommandPressedDown = COMMANDMENU;
                }

            }
            // MENU and BACK are reported as handled even when nothing was queued, so the activity
            // does not receive them.
            retValue = true;
            break;

        case KeyEvent.KEYCODE_BACK:

            // In the main menu BACK acts like MENU; everywhere else it is the right soft key and
            // fires the current cancel command through keyPressed.
            if (mState == MENU_STATE_MENU) {
                if (mKeyBufferIndex < mKeyBuffer.length) {
                    mKeyBuffer[mKeyBufferIndex++] = sKEY_SOFTR;

                    /**
                     * FIRE COMMAND
                     */
                    mCommandPressedDown = COMMANDMENU;

                }
            } else {
                keyPressed(RSK);
            }
            retValue = true;
            break;

        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_DPAD_UP:
        case KeyEvent.KEYCODE_DPAD_DOWN:
        case KeyEvent.KEYCODE_DPAD_LEFT:
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            // Android d-pad codes equal UP, DOWN, LEFT, RIGHT and FIRE, so they pass through
            // unchanged.
            keyPressed(keyCode);
            retValue = true;
            break;
        default:
            break;
        }
        return retValue;

    }

    /**
     * Standard override to be notified of key-up events.
     */
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent msg) {
        // Mirror of onKeyDown: releases queue the negative bit, and the MENU and main-menu BACK
        // paths also clear the held bit and COMMANDMENU at once.
        if (mCanvasThread.needToWait()) {

            return false;
        }
        boolean ret = false;
        // MENU is 82, the value of KeyEvent.KEYCODE_MENU.
        if (keyCode == MENU) {
            if ((mCurrentScene != null)
                    && ((mState == MENU_STATE_MENU)
                            || (mState == MENU_STATE_MENU_FIRST) || ((mCurrentScene instanceof SceneFight)))) {

                if (mKeyBufferIndex < mKeyBuffer.length) {
                    mKeysPressedDown &= ~sKEY_SOFTR;
                    mKeyBuffer[mKeyBufferIndex++] = -sKEY_SOFTR;
                    /**
                     * CLEAR FIRE COMMAND
                     */
                    mCommandPressedDown &= ~COMMANDMENU;
                }

            }
            ret = true;

        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mState == MENU_STATE_MENU) {
                if (mKeyBufferIndex < mKeyBuffer.length) {
                    mKeysPressedDown &= ~sKEY_SOFTR;
                    mKeyBuffer[mKeyBufferIndex++] = -sKEY_SOFTR;
                    /**
                     * CLEAR FIRE COMMAND
                     */
                    mCommandPressedDown &= ~COMMANDMENU;
                }
            } else {
                // KEY_SOFTR equals RSK, the code onKeyDown used for the matching press.
                keyReleased(KEY_SOFTR);
            }
            ret = true;

        } else {
            switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                keyReleased(keyCode);
                ret = true;
                break;

            }
        }

        return ret;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Touches are dropped while the thread is blocked.
        if (mCanvasThread.needToWait()) {

            return false;
        }
        // Raw screen coordinates are stored and passed on; touch areas are compared with them
        // directly.
        touchEventX = (int) event.getRawX();
        touchEventY = (int) event.getRawY();
        touchEventAction = event.getAction();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Down and move both count as pressing; only up counts as a release.
            pointerPressed((int) event.getRawX(), (int) event.getRawY());
            break;
        case MotionEvent.ACTION_UP:
            pointerReleased((int) event.getRawX(), (int) event.getRawY());
            break;
        case MotionEvent.ACTION_MOVE:
            pointerDragged((int) event.getRawX(), (int) event.getRawY());
            break;
        default:
            break;
        }
        // Every touch is consumed, whatever its action.
        return true;
    }

    public void endGame() {

        // Finishes the hosting activity.
        mMidlet.finish();
    }

    public void pauseGame() {
        // Stops all sounds and pauses the scene; mCurrentScene must be set.
        SoundMgr.stopAll();
        mCurrentScene.pause();

    }

    public void resumeGame() {

        if (mCurrentScene != null)
            mCurrentScene.resume();

        // Key and command state is wiped so a key held when the pause began is not still down
        // afterwards, and the scene is asked to redraw in full.
        mClearScreen = false;
        clearCommandKeys();
        clearKeysPressedDown();
        mKeyBufferIndex = 0;
        mCurrentScene.queueFullscreenRefresh();
    }

    private void initMan() {
        // The shared wrap buffer is allocated first, since every wrapper writes into it.
        mWrappedLines = new char[WORDWRAP_MAX_LINES][WORDWRAP_MAX_COLS];

        mResourceManager = new ResourceManager("/");
        mAnimationManager = new AnimationManager();
        SoundMgr.loadAll();

        // Animation data must be loaded before clearAnims and before any sub-image lookup below.
        mAnimationManager.loadMKSFile(mResourceManager.loadBinaryFile(ResourceManager.IDI_ANIMDATA_MKS));
        mAnimationManager.loadMKYFile(mResourceManager.loadBinaryFile(ResourceManager.IDI_ANIMDATA_MKY));
        clearAnims();

        mHeadStandardPosition = mAnimationManager
                .getIndexOfFirstSubImageForImageResourceID(ResourceManager.IDI_HEAD1_PNG);

        // used from general head to custom drawing
        mHeadCustomPosition = mAnimationManager
                .getIndexOfFirstSubImageForImageResourceID(ResourceManager.IDI_HEAD_CUSTOM_PNG);

        // sparrer for tutor
        mHeadSparrerPosition = mAnimationManager
                .getIndexOfFirstSubImageForImageResourceID(ResourceManager.IDI_BOXER13_SPARRER_HEAD_PNG);

        // position of heads in custom resource
        mHeadGattiPosition = mAnimationManager
                .getIndexOfFirstSubImageForImageResourceID(ResourceManager.IDI_BOXER01_GATTI_HEAD_PNG);
        mHeadHopkinsPosition = mAnimationManager
                .getIndexOfFirstSubImageForImageResourceID(ResourceManager.IDI_BOXER02_HOPKINS_HEAD_PNG);
        mHeadDeLaHoyaPosition = mAnimationManager
                .getIndexOfFirstSubImageForImageResourceID(ResourceManager.IDI_BOXER04_DELAHOYA_HEAD_PNG);
        mHeadJonesPosition = mAnimationManager
                .getIndexOfFirstSubImageForImageResourceID(ResourceManager.IDI_BOXER05_JONES_HEAD_PNG);
        mHeadHattonPosition = mAnimationManager
                .getIndexOfFirstSubImageForImageResourceID(ResourceManager.IDI_BOXER07_HATTON_HEAD_PNG);
        mHeadToneyPosition = mAnimationManager
                .getIndexOfFirstSubImageForImageResourceID(ResourceManager.IDI_BOXER08_TONEY_HEAD_PNG);
        mHeadBarreraPosition = mAnimationManager
                .getIndexOfFirstSubImageForImageResourceID(ResourceManager.IDI_BOXER09_BARRERA_HEAD_PNG);
        mHeadPacquiaoPosition = mAnimationManager
                .getIndexOfFirstSubImageForImageResourceID(ResourceManager.IDI_BOXER10_MANNY_HEAD_PNG);
        mHeadWrightPosition = mAnimationManager
                .getIndexOfFirstSubImageForImageResourceID(ResourceManager.IDI_BOXER11_WRIGHT_HEAD_PNG);
        mHeadWardPosition = mAnimationManager
                .getIndexOfFirstSubImageForImageResourceID(ResourceManager.IDI_BOXER12_WARD_HEAD_PNG);

        mNumHeadSubImages = mAnimationManager
                .getNumberOfSubImagesForImageResourceID(ResourceManager.IDI_HEAD1_PNG);

        fontSmall = MixedFont.loadFromStream(mResourceManager, ResourceManager.IDI_SMALLFONT_MXF, 1);

        fontGunplay = MixedFont.loadFromStream(mResourceManager, ResourceManager.IDI_FONT_GUNPLAY_MXF, 0, true);

        fontBig = MixedFont.loadFromStream(mResourceManager, ResourceManager.IDI_FONT_GUNPLAYBIG_MXF, 0, true);
        fontBigYellow = MixedFont
                .loadFromStream(mResourceManager, ResourceManager.IDI_FONT_GUNPLAYBIGYELLOW_MXF, 0, true);

        // The normal font is the gunplay font with a second font attached through setExtension.
        font = fontGunplay;
        MixedFont fExt = MixedFont.loadFromStream(mResourceManager, ResourceManager.IDI_FONT_EXT_MXF, 1);
        font.setExtension(fExt);
        // Default rank below every listed boxer; loadGameData sets the same value before trying
        // the save file.
        mCareerRank = ResourceManager.getNumBoxers() + 1;
        loadGameSettings();
        loadGameData();

        // CAREER_NAME can only be read once the string table is loaded here.
        loadStrings(mResourceManager.loadBinaryFile(ResourceManager.IDI_STRINGS_BIN));
        CAREER_NAME = getString(ResourceManager.STRING_CAREER_NAME);

        mAnimationManager.loadAnim(mResourceManager, ResourceManager.ANIM_MENU_SCROLLBAR_UP_IDLE);
        mAnimationManager.loadAnim(mResourceManager, ResourceManager.ANIM_MENU_SCROLLBAR_UP_ACTIVE);
        mAnimationManager.loadAnim(mResourceManager, ResourceManager.ANIM_MENU_SCROLLBAR_DOWN_IDLE);
        mAnimationManager.loadAnim(mResourceManager, ResourceManager.ANIM_MENU_SCROLLBAR_DOWN_ACTIVE);
        mAnimHelpAboutUpArrow = mAnimationManager.createAnimPlayer();
        mAnimHelpAboutUpArrow.startAnim(ResourceManager.ANIM_MENU_SCROLLBAR_UP_IDLE, true, true);
        mAnimHelpAboutDownArrow = mAnimationManager.createAnimPlayer();
        mAnimHelpAboutDownArrow.startAnim(ResourceManager.ANIM_MENU_SCROLLBAR_DOWN_IDLE, true, true);

        // The first scene is loaded synchronously: start() is called repeatedly until the scene
        // reports loading complete, so construction blocks until then.
        mCurrentScene = new SceneMenu(this, mAnimationManager);
        mAnimationManager.loadAnim(mResourceManager, ResourceManager.ANIM_SOFTKEY_MENU_BAR);
        mCurrentScene.loadScene();

        while (mCurrentScene.isLoadingComplete() == false) {

            mCurrentScene.start();
        }

        // The menu scene opens in its logo state, during which paintGameView skips the soft keys.
        mCurrentScene.stateTransition(SceneMenu.CANVAS_STATE_EASPORTSLOGO);
        fontX = 1;
        fontY = getHeight() - 21;
    }

    /**
     * This function handles all the game logic updates
     */
    private final void update(long timeStep) {
        // clamp the time step of a single frame
        if (timeStep > 120)
            timeStep = 120;
        // Steps per frame: curtains, release of a finished scene, merge of queued key events into
        // mKeysPressedDown, input and update for either the scene or the canvas menu, then removal
        // of keys released this frame and reset of the queue.
        int i, j;

        // The curtains hold still while a canvas menu is up.
        if (mIsMenuShowing == false) {
            updateCurtains(timeStep);
        }

        if (mPreviousScene != null) { // previous scene just finished, do clean
            // up
            mPreviousScene = null;
            System.gc();
        }

        // Releases are applied before presses, so a key pressed and released within one frame
        // still reaches this frame's handlers. Example: a queue of [sKEY_FIRE, -sKEY_FIRE] clears
        // FIRE, sets it again, lets the handlers see it, and the cleanup below removes it
        // afterwards.
        for (i = mKeyBufferIndex - 1; i >= 0; --i) {
            if (mKeyBuffer[i] < 0) {
                mKeysPressedDown &= ~(-mKeyBuffer[i]); // make sure bits are
                // really cleared
            }
        }
        for (i = mKeyBufferIndex - 1; i >= 0; --i) {
            if (mKeyBuffer[i] > 0) {
                mKeysPressedDown |= mKeyBuffer[i];
            }
        }

        // A loaded scene gets keys only when no canvas menu or tutorial intro is showing; while it
        // is still loading neither its input nor its update runs here, and CanvasThread drives
        // loading through run().
        if (mCurrentScene != null && mIsTutorialIntroShowing == false
                && mIsMenuShowing == false) {

            if (mCurrentScene.isLoadingComplete()) {

                // Keys go in before update, so this frame's input affects this frame's simulation.
                mCurrentScene.processKeys(mKeysPressedDown, mCommandPressedDown);
                mCurrentScene.update(timeStep);
            }
        } else {

            // Canvas menu path: input for the current mState, then its timers and animations.
            processInput();
            updateMenu(timeStep);
        }

        // Collects the bits of keys released this frame while zeroing the queue; clearKeyBit then
        // drops them from mKeysPressedDown after the handlers have seen them.
        int keysToClear = 0;
        for (i = 1; i <= 18; ++i) {
            for (j = 0; j < mKeyBufferIndex; ++j) {
                if (mKeyBuffer[j] < 0) {
                    keysToClear |= -mKeyBuffer[j];
                } else if (keysToClear == 1 << i) { // respond to key press-up
                    // event within same update
                    if (mKeyBuffer[j] > 0) {
                        keysToClear &= ~(mKeyBuffer[j]);
                    }
                }
                mKeyBuffer[j] = 0;
            }
        }
        clearKeyBit(keysToClear);
        // Empty queue for the next frame's callbacks.
        mKeyBufferIndex = 0;
    }

    /**
     * This function handles the game's rendering
     */

    public void paint(Canvas c) {
        // One Graphics wrapper is kept and rebound to each frame's locked Canvas.
        if (g == null) {
            g = new Graphics(c);
        } else {
            g.updateCanvas(c);
        }

        // Portrait mode shows only a five-line notice of 20-pixel lines, vertically centred.
        // Example: on a 480 tall view yy = (480 - 100) >> 1 = 190.
        if (mPortraitMode) {
            g.setClip(0, 0, getWidth(), getHeight());

            g.setColor(0);
            g.fillRect(0, 0, getWidth(), getHeight());
            int fntSize = 20;
            int yy = (getHeight() - (fntSize * 5)) >> 1;

            g.setColor(0xFFFFFF);

            g.drawAndroidString("The game requires", getWidth() >> 1, yy,
                    fntSize, Graphics.HCENTER | Graphics.TOP);
            g.drawAndroidString("the handset to be ", getWidth() >> 1, yy
                    + fntSize + 2, fntSize, Graphics.HCENTER | Graphics.TOP);
            g.drawAndroidString("in landscape mode!", getWidth() >> 1, yy + 40
                    + 4, fntSize, Graphics.HCENTER | Graphics.TOP);
            g.drawAndroidString("Please switch to", getWidth() >> 1, yy + 80,
                    fntSize, Graphics.HCENTER | Graphics.TOP);
            g.drawAndroidString("landscape mode!", getWidth() >> 1, yy + 100
                    + 2, fntSize, Graphics.HCENTER | Graphics.TOP);
        } else {
            paintGameView(g);
            if (mCanvasThread != null) {

            }
        }

    }

    public void paintGameView(Graphics g) {
        try {

            // Scenes draw into the back buffer, which is then copied to the screen; menus draw
            // straight onto the screen over a copy of that buffer.
            Graphics targetGraphics;
            targetGraphics = mImageBackbuffer.getGraphics();
            targetGraphics.setClip(0, 0, getWidth(), getHeight());

            // Only the first frame after construction clears the screen here.
            if (mClearScreen) {

                g.setColor(0x000000);
                g.fillRect(0, 0, getWidth(), getHeight());
                mClearScreen = false;

            }
            // While changeScene runs, only the loading box may be drawn, and the soft keys and
            // on-screen controls are skipped.
            if (!mCanPaint) {
                if (mCurrentScene != null
                        && (mCurrentScene.isLoadingComplete() == false)) {
                    renderAutoLoadingBox(g);
                }
                return;
            }

            if ((mIsTutorialIntroShowing == false) && (mIsMenuShowing == false)) {

                if (mCurrentScene != null) {
                    if (mCurrentScene.isLoadingComplete() == false) {

                        renderAutoLoadingBox(g);

                    } else {
                        // In MENU_STATE_LOADING the scene frame is not drawn, so the screen keeps
                        // what was shown last.
                        if (mState != MENU_STATE_LOADING
                                && (!mIsTutorialIntroShowing)) {

                            mCurrentScene.render(targetGraphics);
                            g.setClip(0, 0, getWidth(), getHeight());
                            g.drawImage(mImageBackbuffer, 0, 0,
                                    Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }

            } else {
                // Under a menu the last scene frame is copied first so the menu sits on top of it.
                g.drawImage(mImageBackbuffer, 0, 0, Graphics.TOP | Graphics.LEFT);

                renderMenu(g);

            }

            // Soft keys are drawn everywhere except the menu scene's logo state.
            if ((!(mCurrentScene instanceof SceneMenu)
                    || (mCurrentScene.mState != SceneMenu.CANVAS_STATE_EASPORTSLOGO))) {
                if (mCanPaint) {
                    try {
                        renderSoftkeys(g);
                        if (mCurrentScene != null
                                && (mCurrentScene.isLoadingComplete() == false)) {
                            renderAutoLoadingBox(g);
                        }
                    } catch (Exception e) {
                        System.out.println("some error:" + e);
                    }

                }
            }
            // Drawn last so the controls sit above everything; drawing them also registers their
            // touch rectangles for later events.
            drawVDPAD(g);

        } catch (OutOfMemoryError e) {
            // Running out of memory skips the rest of this frame after a collection and a short
            // sleep; the next frame tries again.
            System.gc();
            try {
                Thread.sleep(10);
            } catch (Exception interupt) {
                ;
            }
        }

    }

    public void renderSoftkeys(Graphics g) {
        // Draws soft key images in the bottom corners and registers 60×60 touch rectangles for
        // them. Confirming select commands use the OK image, COMMANDAUTO has its own image at a
        // fixed spot, and the cancel side draws only BACK or NO; any other command gets no image
        // and no touch area.
        g.setClip(0, 0, getWidth(), getHeight());
        int CANVAS_W = getWidth();
        int CANVAS_H = getHeight();
        final int SOFTBAR_HEIGHT = mAnimationManager
                .getAnimFrameHeight(ResourceManager.ANIM_SOFTKEY_MENU_BAR, 0);
        String lsk = mSelectCommand != null ? mSelectCommand : "";
        String rsk = mCancelCommand != null ? mCancelCommand : "";
        int textY = CANVAS_H + 1;

        if (!(mCurrentScene instanceof SceneMenu) && mState != MENU_STATE_LOADING
                && !mIsTutorialIntroShowing) {
            if (mCurrentScene instanceof SceneFight) {
                final int SOFTKEY_HEIGHT = mAnimationManager.getAnimFrameHeight(
                        ResourceManager.ANIM_SOFTKEY_INGAME_LHS, 0);
                textY -= SOFTKEY_HEIGHT >> 1;
            }
        } else {
            textY -= SOFTBAR_HEIGHT >> 1;
        }
        if (mSelectCommand != null) {
            boolean needShowOK = false;
            // OKAY, YES, NEXT, START and SELECT all share the OK image.
            switch (mSelectCommandID) {
            case COMMANDOKAY:
            case COMMANDYES:
            case COMMANDNEXT:
            case COMMANDSTART:
            case COMMANDSELECT:
                needShowOK = true;
            }
            if (needShowOK) {
                // TOUCH_P of the soft key row, 0 or 1, picks the released or pressed image.
                g.drawImage(img_SK_OK[touchAreas[T_LSK * TOUCH_MAX + TOUCH_P]], 0,
                        getHeight() - 1, Graphics.BOTTOM | Graphics.LEFT);
                // The area stays registered until the next clearTouchAreas, which stateTransition,
                // the menu openers and Resume call.
                registerArea(T_LSK, 0, getHeight() - 60, 60, 60);

            } else {

                if (mSelectCommandID == COMMANDAUTO) {
                    // The AUTO key sits at a fixed (26, 200), and its touch area takes the image
                    // size.
                    g.drawImage(img_SK_AUTO[touchAreas[T_LSK * TOUCH_MAX + TOUCH_P]], 26,
                            200, Graphics.TOP | Graphics.LEFT);
                    registerArea(T_LSK, 26, 200,
                            img_SK_AUTO[0].getWidth(),
                            img_SK_AUTO[0].getHeight());

                }
            }
        }

        if (mCancelCommand != null) {
            switch (mCancelCommandID) {
            case COMMANDBACK:
                g.drawImage(img_SK_BACK[touchAreas[T_RSK * TOUCH_MAX + TOUCH_P]],
                        getWidth() - 1, getHeight() - 1, Graphics.BOTTOM
                                | Graphics.RIGHT);
                registerArea(T_RSK, getWidth() - 60, getHeight() - 60, 60, 60);
                break;
            case COMMANDNO:

                g.drawImage(img_SK_NO[touchAreas[T_RSK * TOUCH_MAX + TOUCH_P]],
                        getWidth() - 1, getHeight() - 1, Graphics.BOTTOM
                                | Graphics.RIGHT);
                registerArea(T_RSK, getWidth() - 60, getHeight() - 60, 60, 60);
                break;
            }

        }
    }

    public void renderOptionBox(Graphics g, char type, int boxWidth,
            int titleBarStringID, int optionStringIDs[], int selectedOption,
            boolean bigFont) {
        // Overloads without a message pass -1 as messageStringID, meaning no body text.
        renderOptionBox(g, type, boxWidth, titleBarStringID, optionStringIDs,
                selectedOption, -1, bigFont);
    }

    public void renderOptionBox(Graphics g, char type, int boxWidth,
            int titleBarStringID, String optionStrings[], int selectedOption,
            boolean bigFont) {
        renderOptionBox(g, type, boxWidth, titleBarStringID, optionStrings,
                selectedOption, -1, bigFont);
    }

    public void renderOptionBox(Graphics g, char type, int boxWidth,
            int titleBarStringID, int optionStringIDs[], int selectedOption,
            int messageStringID, boolean bigFont) {
        // Resolves string ids, keeping null to mean a box without options.
        if (optionStringIDs != null) {
            String optionStrings[] = new String[optionStringIDs.length];
            for (int i = optionStringIDs.length - 1; i >= 0; --i) {
                optionStrings[i] = getString(optionStringIDs[i]);
            }
            renderOptionBox(g, type, boxWidth, titleBarStringID, optionStrings,
                    selectedOption, messageStringID, bigFont);
        } else {
            String nullOptions[] = null;
            renderOptionBox(g, type, boxWidth, titleBarStringID, nullOptions,
                    selectedOption, messageStringID, bigFont);
        }
    }

    /**
     * Lays out a popup centred on the view: title bar, optional body text from the last wrap, then
     * option rows, and registers one touch row per option. The body text must already be wrapped,
     * since only mNumWrappedLines and mWrappedLines are read; messageStringID only decides whether
     * body space is reserved.
     */
    public void renderOptionBox(Graphics g, char type, int boxWidth,
            int titleBarStringID, String optionStrings[], int selectedOption,
            int messageStringID, boolean bigFont) {
        // The big font doubles the wrapped text leading and the title bar height, and uses
        // 40-pixel option rows instead of 18.
        final int WRAPPED_TEXT_LEADING = TEXT_LEADING * (bigFont ? 2 : 1);
        final int OPTION_LINE_LEADING = (bigFont ? 40 : 18);
        final int TITLEBAR_HEIGHT = 18 * (bigFont ? 2 : 1);
        final int QUERY_ANIM_WIDTH = mAnimationManager
                .getAnimFrameWidth(ResourceManager.ANIM_POPUP_BOX_HEADER_QUERY, 0);
        final int LCORNER_ANIM_WIDTH = mAnimationManager.getAnimFrameWidth(ResourceManager.ANIM_POPUP_BOX_HEADER_LEFTCORNER, 0);
        final int RCORNER_ANIM_WIDTH = mAnimationManager.getAnimFrameWidth(ResourceManager.ANIM_POPUP_BOX_HEADER_RIGHTCORNER,
                0);
        final int GAP_ABOVE_OPTIONS = messageStringID == -1 ? 0 : 10;

        int SCREEN_HCENTER = getWidth() >> 1;
        int SCREEN_VCENTER = getHeight() >> 1;

        int wrappedTextHeight = 0;
        if (messageStringID != -1) {
            // Body height: full leading between lines plus one line height for the last line.
            wrappedTextHeight = (mNumWrappedLines - 1) * WRAPPED_TEXT_LEADING
                    + (bigFont ? getBigFont().getLineHeight() : getNormalFont()
                            .getLineHeight());
        }
        // Worked example with a normal font of line height 14, three wrapped lines and no options:
        // body = 2 × 15 + 14 = 44; box = 18 + 16 + 10 + 44 + 14 = 102; removing (18 >> 1) + 18 =
        // 27 for the missing options leaves 75.
        int boxHeight = TITLEBAR_HEIGHT + 16 + GAP_ABOVE_OPTIONS
                + wrappedTextHeight
                + (bigFont ? getBigFont().getLineHeight() : getNormalFont()
                        .getLineHeight());
        if (optionStrings == null) {

            boxHeight -= (OPTION_LINE_LEADING >> 1) + OPTION_LINE_LEADING;
        } else {
            boxHeight += (optionStrings.length - 1) * OPTION_LINE_LEADING;
        }

        // Centred both ways; the clip keeps the background inside the box.
        int boxTop = SCREEN_VCENTER - (boxHeight >> 1);
        int boxLeft = SCREEN_HCENTER - (boxWidth >> 1);
        g.setClip(boxLeft, boxTop, boxWidth, boxHeight);

        renderPopupBoxBackground(g, type, boxLeft, boxTop, boxWidth, boxHeight,
                titleBarStringID, bigFont);

        if (messageStringID != -1) {
            drawWrappedString(
                    g,
                    bigFont ? getBigFont() : getNormalFont(),
                    WRAPPED_TEXT_LEADING,
                    SCREEN_HCENTER,
                    boxTop
                            + 3
                            + TITLEBAR_HEIGHT
                            + 5
                            + (bigFont ? getBigFont().getLineHeight()
                                    : getNormalFont().getLineHeight()),
                    Graphics.HCENTER | Graphics.BOTTOM);
        }
        if (optionStrings != null) {
            int optioni = 0;

            int stringLength, widestString = 0;

            // The widest option is measured in characters, not pixels.
            for (optioni = 0; optioni < optionStrings.length; ++optioni) {
                stringLength = optionStrings[optioni].length();
                if (stringLength > widestString) {
                    widestString = stringLength;
                }
            }

            // size the touch areas to the widest string in the options menu
            int selectionBarWidth = (getBigFont().getCharWidth('X')
                    + getBigFont().getSpacing()) * widestString
                    + BOX_INNER_MARGIN_H * 5;
            // Touch rows are at most the box width minus 16. Example: 10 characters with a
            // big-font 'X' of 20 and spacing 1 give 21 × 10 + 10 = 220, which fits a 280 box.
            if (selectionBarWidth > (boxWidth - 6 - 10)) {
                selectionBarWidth = boxWidth - 6 - 10;
            }
            // Baseline of the first option: below the title, the body and the gap, plus one line
            // height because options are drawn bottom-anchored.
            final int optionsTop = boxTop + 3
                    + TITLEBAR_HEIGHT + 5 + wrappedTextHeight
                    + GAP_ABOVE_OPTIONS
                    + (bigFont ? getBigFont().getLineHeight() : getNormalFont()
                            .getLineHeight());
            for (optioni = 0; optioni < optionStrings.length; ++optioni) {
                if (bigFont) {
                    // A row shows in the yellow font while its touch row is pressed; the normal
                    // font has no pressed look.
                    if (touchAreas[(T_MENU_ITEM_0 + optioni) * TOUCH_MAX + TOUCH_P] == 1) {
                        getBigYellowFont().drawString(
                                g,
                                optionStrings[optioni],
                                SCREEN_HCENTER,
                                (optionsTop + (optioni * OPTION_LINE_LEADING)),
                                Graphics.HCENTER | Graphics.BOTTOM);
                    } else {
                        getBigFont().drawString(
                                g,
                                optionStrings[optioni],
                                SCREEN_HCENTER,
                                (optionsTop + (optioni * OPTION_LINE_LEADING)),
                                Graphics.HCENTER | Graphics.BOTTOM);
                    }
                } else {
                    getNormalFont().drawString(
                            g,
                            optionStrings[optioni],
                            SCREEN_HCENTER,
                            (optionsTop + (optioni * OPTION_LINE_LEADING)),
                            Graphics.HCENTER | Graphics.BOTTOM);
                }
                // Each row's rectangle starts one line height above its baseline and has 4 pixels
                // of padding on every side.
                registerArea(
                        T_MENU_ITEM_0 + optioni,
                        SCREEN_HCENTER - (selectionBarWidth >> 1) - 4,
                        optionsTop
                                - (bigFont ? getBigFont().getLineHeight()
                                        : getNormalFont().getLineHeight())
                                + (optioni * OPTION_LINE_LEADING) - 4,
                        selectionBarWidth + 8,
                        (bigFont ? getBigFont().getLineHeight() : getNormalFont()
                                .getLineHeight()) + 8);
            }
        }
    }

    public void renderMenuItems(Graphics g, int[] optionStringIDs) {
        // Resolves string ids before the slide-in layout.
        String optionStrings[] = new String[optionStringIDs.length];
        for (int i = optionStringIDs.length - 1; i >= 0; --i) {
            optionStrings[i] = getString(optionStringIDs[i]);
        }

        renderMenuItems(g, optionStrings);
    }

    public void renderMenuItems(Graphics g, String optionStrings[]) {

        // Slide-in list: rows 60 pixels apart, the block centred vertically and moved down 50.
        // Example: 3 rows on a 320 tall view give startY = ((320 - 180) >> 1) + 50 = 120.
        int n = optionStrings.length;
        int h0 = menuHalfTransparentBackgroundImage.getHeight();
        int h1 = 60;
        int dh0 = (h1 - h0) >> 1;
        int dh1 = (h1 - getBigFont().getLineHeight()) >> 1;

        int startY = (getHeight() - h1 * n >> 1) + 50;

        // The first render after state_menu_first_stateTransition measures the widest label in
        // pixels; rows then rest where that label ends 20 pixels before the right edge.
        if (b_InitialEnter) {

            int widestString = 0;
            int stringLength;
            for (int optioni = 0; optioni < n; ++optioni) {
                stringLength = getBigFont().getStringWidth(optionStrings[optioni]);
                if (stringLength > widestString) {
                    widestString = stringLength;
                }
            }
            b_InitialEnter = false;
            i_itemsStartX = getWidth() - (widestString + 20);

        }

        // Row n uses i_itemsCurrentX[n], so at most three rows can be drawn.
        for (int optioni = 0; optioni < n; ++optioni) {
            g.drawImage(menuHalfTransparentBackgroundImage, i_itemsCurrentX[optioni]
                    - 20, startY + (optioni * h1) + dh0, Graphics.TOP
                    | Graphics.LEFT);

            if (touchAreas[(T_MENU_ITEM_0 + optioni) * TOUCH_MAX + TOUCH_P] == 1) {
                getBigYellowFont().drawString(g, optionStrings[optioni],
                        i_itemsCurrentX[optioni],
                        (startY + dh1) + (optioni * h1), Graphics.TOP | Graphics.LEFT);
            } else {
                getBigFont().drawString(g, optionStrings[optioni],
                        i_itemsCurrentX[optioni],
                        (startY + dh1) + (optioni * h1), Graphics.TOP | Graphics.LEFT);
            }
            // Touch row from 20 pixels left of the text to the right edge, as tall as the
            // background image.
            registerArea(T_MENU_ITEM_0 + optioni, i_itemsCurrentX[optioni] - 20, startY
                    + (optioni * h1) + dh0, getWidth() - i_itemsCurrentX[optioni]
                    + 20, h0);
        }
    }

    private void renderPopupBoxBackground(Graphics g, char type, int x, int y,
            int w, int h, int titleBarStringID, boolean bigFont) {
        // Draws the black body, a triple outline, header frames at both ends and a striped title
        // bar between them, then the centred title. The title bar is 12 pixels tall, 24 with the
        // big font, and the header frames chosen depend on the big font and on whether a title is
        // given.
        final int QUERY_ANIM_WIDTH = mAnimationManager
                .getAnimFrameWidth(ResourceManager.ANIM_POPUP_BOX_HEADER_QUERY, 0);
        final int LCORNER_ANIM_WIDTH = mAnimationManager.getAnimFrameWidth(
                bigFont && titleBarStringID >= 0 ? 121 : 120, 0);
        final int RCORNER_ANIM_WIDTH = mAnimationManager.getAnimFrameWidth(
                bigFont && titleBarStringID >= 0 ? 124 : 123, 0);

        // draw background
        g.setColor(BLACK);
        // The body fill starts below the title bar and inside the three-pixel outline.
        g.fillRect(x + 3, y + 3 + ((bigFont ? 2 : 1) * 12), w - 6, h
                - ((bigFont ? 2 : 1) * 12) - 6);

        // draw outline
        g.setColor(4291232);
        g.drawRect(x, y, w - 1, h - 1);
        g.setColor(7253203);
        g.drawRect(x + 1, y + 1, w - 3, h - 3);
        g.setColor(4291232);
        g.drawRect(x + 2, y + 2, w - 5, h - 5);

        // render left hand side of title
        int LHSAnimWidth;
        if (type == POPUP_BOX_TYPE_QUERY) {
            mAnimationManager.drawAnimFrame(g, ResourceManager.ANIM_POPUP_BOX_HEADER_QUERY, 0, x + 3, y + 3, false,
                    false);
            LHSAnimWidth = QUERY_ANIM_WIDTH;
        } else {
            mAnimationManager.drawAnimFrame(g, bigFont ? 121 : 120, 0, x + 3,
                    y + 3, false, false);
            LHSAnimWidth = LCORNER_ANIM_WIDTH;
        }

        // render right hand side of title
        mAnimationManager.drawAnimFrame(g, bigFont ? 124 : 123, 0, x + w - 3
                - RCORNER_ANIM_WIDTH, y + 3, false, false);

        // draw 'gradient' title bar paint strips
        g.setColor(1665436);
        g.drawLine(x + 3 + LHSAnimWidth, y + 3, x + w - 3 - RCORNER_ANIM_WIDTH,
                y + 3);
        g.setColor(3307679);
        g.drawLine(x + 3 + LHSAnimWidth, y + 4, x + w - 3 - RCORNER_ANIM_WIDTH,
                y + 4);
        g.setColor(4884386);
        g.drawLine(x + 3 + LHSAnimWidth, y + 5, x + w - 3 - RCORNER_ANIM_WIDTH,
                y + 5);
        g.setColor(6526885);
        g.drawLine(x + 3 + LHSAnimWidth, y + 6, x + w - 3 - RCORNER_ANIM_WIDTH,
                y + 6);
        g.setColor(8169128);
        // The rest of the title bar is filled between the two header frames.
        g.fillRect(x + 3 + LHSAnimWidth, y + 7, w - 6 - LHSAnimWidth
                - RCORNER_ANIM_WIDTH, ((bigFont ? 2 : 1) * 12) - 4);

        // A negative id draws no title.
        if (titleBarStringID >= 0) {
            drawString(g, titleBarStringID, (bigFont ? getBigFont() : getNormalFont()),
                    getWidth() >> 1, y + 3 + ((bigFont ? 2 : 1) * 12 >> 1) + 1,
                    Graphics.VCENTER | Graphics.HCENTER);
        }
    }

    public void renderSelectionBar(Graphics g, int left, int top, int width,
            int vsize) {
        // Draws a filled box and puts the dither frame at its right end, so the whole bar spans
        // the requested width; vsize 0 uses the one-row bar height, any other value the two-row
        // height.
        final int BAR_DITHER_WIDTH = mAnimationManager.getAnimFrameWidth(ResourceManager.ANIM_ITEMSELECT_BAR, 0);
        final int BAR_HEIGHT = vsize == 0 ? mAnimationManager
                .getAnimFrameHeight(ResourceManager.ANIM_ITEMSELECT_BAR, 0) : mAnimationManager
                .getAnimFrameHeight(ResourceManager.ANIM_ITEMSELECT_BAR_2ROWS, 0);

        int drawnBoxWidth = width - BAR_DITHER_WIDTH;
        // A width narrower than the dither frame gives a zero-width box.
        if (drawnBoxWidth < 0) {
            drawnBoxWidth = 0;
        }

        g.setColor(7375500);
        g.drawRect(left, top, drawnBoxWidth, BAR_HEIGHT - 1);
        g.setColor(8169128);
        g.fillRect(left + 1, top + 1, drawnBoxWidth - 1, BAR_HEIGHT - 2);
        int i = vsize == 0 ? 100 : 101;
        mAnimationManager.drawAnimFrame(g, i, 0, left + drawnBoxWidth, top,
                false, false);
    }

    /**************************************************************************
     * START API COMMANDS
     **************************************************************************/
    public void keyPressed(int keyCode) {

        // Tracks two key sequences, then queues the sKEY bit for the code; the soft keys also set
        // a command. A wrong key resets a sequence to its start without counting itself as the
        // first key: UP, UP, DOWN leaves cheatWin at index 0.
        if (keyCode == cheatWin[cheatWinIdx]) {
            cheatWinIdx++;
        } else {
            cheatWinIdx = 0;
        }
        // A completed sequence zeroes the round clock, jumps to the last round and adds NUM_ROUNDS
        // - 1 rounds won for the player.
        if (cheatWinIdx == cheatWin.length) {
            SceneFight.mRoundTime = 0;
            SceneFight.mRoundNumber = (byte) (SceneFight.NUM_ROUNDS - 1);
            SceneFight.mRoundsPlayerWon += (SceneFight.NUM_ROUNDS - 1);
            cheatWinIdx = 0;
        }
        if (keyCode == cheatLoose[cheatLooseIdx]) {
            cheatLooseIdx++;
        } else {
            cheatLooseIdx = 0;
        }
        // The losing sequence does the same but sets the player's rounds won to 0.
        if (cheatLooseIdx == cheatLoose.length) {
            SceneFight.mRoundTime = 0;
            SceneFight.mRoundNumber = (byte) (SceneFight.NUM_ROUNDS - 1);
            SceneFight.mRoundsPlayerWon = 0;
            cheatLooseIdx = 0;
        }

        s_currentKeycode = keyCode;

        // Events beyond four per frame are dropped, though the sequence tracking above still
        // counted them.
        if (mKeyBufferIndex < mKeyBuffer.length) {
            switch (keyCode) {

            // The cancel id is ORed in, and commandFunction then sets the mask to exactly
            // mCancelCommandID.
            case KEY_SOFTR:
                mKeyBuffer[mKeyBufferIndex++] = sKEY_SOFTR;

                /**
                 * FIRE COMMAND
                 */

                mCommandPressedDown |= mCancelCommandID;
                commandFunction(mCancelCommand);

                break;
            case KEY_SOFTL:
                mKeyBuffer[mKeyBufferIndex++] = sKEY_SOFTL;

                /**
                 * FIRE COMMAND
                 */

                mCommandPressedDown |= mSelectCommandID;
                commandFunction(mSelectCommand);
                break;
            case KEY_SOFTBACK:
                mKeyBuffer[mKeyBufferIndex++] = sKEY_SOFTBACK;

                /**
                 * FIRE COMMAND
                 */

                mCommandPressedDown |= COMMANDBACK;
                // The dedicated back key adds COMMANDBACK whatever the soft keys show.
                commandFunction(mMidlet.getString(R.string.STRING_COMMAND_BACK));
                break;
            case KEY_POUND:
                mKeyBuffer[mKeyBufferIndex++] = sKEY_POUND;
                break;
            case KEY_STAR:
                mKeyBuffer[mKeyBufferIndex++] = sKEY_STAR;
                break;
            case KEY_NUM0:
                mKeyBuffer[mKeyBufferIndex++] = sKEY_0;
                break;
            case KEY_NUM1:
                mKeyBuffer[mKeyBufferIndex++] = sKEY_1;
                break;
            case KEY_NUM2:
                mKeyBuffer[mKeyBufferIndex++] = sKEY_2;
                break;
            case KEY_NUM3:
                mKeyBuffer[mKeyBufferIndex++] = sKEY_3;
                break;
            case KEY_NUM4:
                mKeyBuffer[mKeyBufferIndex++] = sKEY_4;
                break;
            case KEY_NUM5:
                mKeyBuffer[mKeyBufferIndex++] = sKEY_5;
                break;
            case KEY_NUM6:
                mKeyBuffer[mKeyBufferIndex++] = sKEY_6;
                break;
            case KEY_NUM7:
                mKeyBuffer[mKeyBufferIndex++] = sKEY_7;
                break;
            case KEY_NUM8:
                mKeyBuffer[mKeyBufferIndex++] = sKEY_8;
                break;
            case KEY_NUM9:
                mKeyBuffer[mKeyBufferIndex++] = sKEY_9;
                break;
            case UP:
                mKeyBuffer[mKeyBufferIndex++] = sKEY_UP;
                break;
            case DOWN:
                mKeyBuffer[mKeyBufferIndex++] = sKEY_DOWN;
                break;
            case LEFT:
                mKeyBuffer[mKeyBufferIndex++] = sKEY_LEFT;
                break;
            case RIGHT:
                mKeyBuffer[mKeyBufferIndex++] = sKEY_RIGHT;
                break;
            case FIRE:
                mKeyBuffer[mKeyBufferIndex++] = sKEY_FIRE;
                break;

            default:
                /**
                 * nothing
                 */
            }
        }
    }

    public void keyReleased(int keyCode) {

        // Queues negative bits. The soft key cases also clear their held bit at once and remove
        // their command bits; POUND removes YES and NEXT, STAR removes NO.
        s_currentKeycode = 0;

        if (mKeyBufferIndex < mKeyBuffer.length) {
            switch (keyCode) {
            case KEY_SOFTR:
                mKeysPressedDown &= ~sKEY_SOFTR;
                mKeyBuffer[mKeyBufferIndex++] = -sKEY_SOFTR;

                /**
                 * CLEAR FIRE COMMAND
                 */
                mCommandPressedDown &= ~mCancelCommandID;

                break;
            case KEY_SOFTL:

                mKeyBuffer[mKeyBufferIndex++] = -sKEY_SOFTL;

                /**
                 * CLEAR FIRE COMMAND
                 */
                mCommandPressedDown &= ~mSelectCommandID;

                break;
            case KEY_SOFTBACK:
                mKeysPressedDown &= ~sKEY_SOFTBACK;
                mKeyBuffer[mKeyBufferIndex++] = -sKEY_SOFTBACK;

                /**
                 * CLEAR FIRE COMMAND
                 */
                mCommandPressedDown &= ~COMMANDBACK;
                break;
            case KEY_POUND:
                mKeyBuffer[mKeyBufferIndex++] = -sKEY_POUND;

                /**
                 * CLEAR FIRE COMMAND
                 */
                mCommandPressedDown &= ~(COMMANDYES | COMMANDNEXT);
                break;
            case KEY_STAR:
                mKeyBuffer[mKeyBufferIndex++] = -sKEY_STAR;

                /**
                 * CLEAR FIRE COMMAND
                 */
                mCommandPressedDown &= ~COMMANDNO;
                break;
            case KEY_NUM0:
                mKeyBuffer[mKeyBufferIndex++] = -sKEY_0;
                break;
            case KEY_NUM1:
                mKeyBuffer[mKeyBufferIndex++] = -sKEY_1;
                break;
            case KEY_NUM2:
                mKeyBuffer[mKeyBufferIndex++] = -sKEY_2;
                break;
            case KEY_NUM3:
                mKeyBuffer[mKeyBufferIndex++] = -sKEY_3;
                break;
            case KEY_NUM4:
                mKeyBuffer[mKeyBufferIndex++] = -sKEY_4;
                break;
            case KEY_NUM5:
                mKeyBuffer[mKeyBufferIndex++] = -sKEY_5;
                break;
            case KEY_NUM6:
                mKeyBuffer[mKeyBufferIndex++] = -sKEY_6;
                break;
            case KEY_NUM7:
                mKeyBuffer[mKeyBufferIndex++] = -sKEY_7;
                break;
            case KEY_NUM8:
                mKeyBuffer[mKeyBufferIndex++] = -sKEY_8;
                break;
            case KEY_NUM9:
                mKeyBuffer[mKeyBufferIndex++] = -sKEY_9;
                break;

            case UP:
                mKeyBuffer[mKeyBufferIndex++] = -sKEY_UP;
                break;
            case DOWN:
                mKeyBuffer[mKeyBufferIndex++] = -sKEY_DOWN;
                break;
            case LEFT:
                mKeyBuffer[mKeyBufferIndex++] = -sKEY_LEFT;
                break;
            case RIGHT:
                mKeyBuffer[mKeyBufferIndex++] = -sKEY_RIGHT;
                break;
            case FIRE:
                mKeyBuffer[mKeyBufferIndex++] = -sKEY_FIRE;
                break;

            default:
                /**
                 * nothing
                 */
            }
        }
    }

    public void clearKeyBit(int bitsToClear) {
        // Handlers call this after acting on a key so a key still held is not handled again next
        // frame.
        mKeysPressedDown &= ~bitsToClear;
    }

    public void clearKeysPressedDown() {

        // Drops every held key at once, as resumeGame and the confirm popup's No path do.
        mKeysPressedDown = 0;

    }

    public void clearCommandKeys() {

        mCommandPressedDown = 0;
    }

    public void commandFunction(String c) {

        // Compares by reference and assigns rather than ORs, so after a soft key the command mask
        // holds one command. If both labels are the same object or both null, the cancel id wins
        // because it is checked last.
        if (c == mSelectCommand) {
            mCommandPressedDown = mSelectCommandID;
        }

        if (c == mCancelCommand) {
            mCommandPressedDown = mCancelCommandID;
        }
    }

    public boolean setSoftKeys(int cancelID, int selectID) {
        boolean val;

        // Returns false and changes nothing when both ids are already bound. Labels come from
        // Android string resources; ids with no case, such as -1, leave a null label, which
        // renderSoftkeys draws as nothing. The cancel id comes first, so setSoftKeys(COMMANDNO,
        // COMMANDYES) puts NO on the right and YES on the left.
        if (selectID == mSelectCommandID && cancelID == mCancelCommandID) {
            val = false;
        } else {

            // Select command

            if (selectID != mSelectCommandID) {
                mSelectCommandID = selectID;
                switch (mSelectCommandID) {
                default:
                    mSelectCommand = null;
                    break;
                case COMMANDNEXT:
                    mSelectCommand = mMidlet.getString(R.string.STRING_COMMAND_NEXT);
                    break;
                case COMMANDSELECT:
                    mSelectCommand = mMidlet.getString(R.string.STRING_COMMAND_SELECT);
                    break;
                case COMMANDBACK:
                    mSelectCommand = mMidlet.getString(R.string.STRING_COMMAND_BACK);
                    break;
                case COMMANDYES:
                    mSelectCommand = mMidlet.getString(R.string.STRING_COMMAND_YES);
                    break;
                case COMMANDNO:
                    mSelectCommand =  mMidlet.getString(R.string.STRING_COMMAND_NO);
                    break;
                case COMMANDMENU:
                    mSelectCommand = mMidlet.getString(R.string.STRING_COMMAND_MENU);
                    break;
                case COMMANDSTART:
                    mSelectCommand = mMidlet.getString(R.string.STRING_COMMAND_START);
                    break;
                case COMMANDOKAY:
                    mSelectCommand = mMidlet.getString(R.string.STRING_COMMAND_OKAY);
                    break;
                case COMMANDAUTO:
                    mSelectCommand = mMidlet.getString(R.string.STRING_COMMAND_AUTO);
                    break;
                }
            }

            // Cancel command

            if (cancelID != mCancelCommandID) {
                mCancelCommandID = cancelID;
                switch (mCancelCommandID) {
                default:
                    mCancelCommand = null;
                    break;
                case COMMANDNEXT:
                    mCancelCommand = mMidlet.getString(R.string.STRING_COMMAND_NEXT);
                    break;
                case COMMANDSELECT:
                    mCancelCommand = mMidlet.getString(R.string.STRING_COMMAND_SELECT);
                    break;
                case COMMANDBACK:
                    mCancelCommand = mMidlet.getString(R.string.STRING_COMMAND_BACK);
                    break;
                case COMMANDYES:
                    mCancelCommand = mMidlet.getString(R.string.STRING_COMMAND_YES);
                    break;
                case COMMANDNO:
                    mCancelCommand = mMidlet.getString(R.string.STRING_COMMAND_NO);
                    break;
                case COMMANDMENU:
                    mCancelCommand =  mMidlet.getString(R.string.STRING_COMMAND_MENU);
                    break;
                case COMMANDSTART:
                    mCancelCommand = mMidlet.getString(R.string.STRING_COMMAND_START);
                    break;
                case COMMANDOKAY:
                    mCancelCommand = mMidlet.getString(R.string.STRING_COMMAND_OKAY);
                    break;
                case COMMANDAUTO:
                    mCancelCommand = mMidlet.getString(R.string.STRING_COMMAND_AUTO);
                    break;
                }
            }
            val = true;
        }
        return val;
    }

    /**************************************************************************
     * END API COMMANDS
     **************************************************************************/

    void addToPunchStats(int stats[][]) {

        // Adds element by element; stats may have at most six rows, and every row is read up to
        // stats[0].length columns, at most two.
        for (int i = 0; i < stats.length; ++i) {
            for (int j = 0; j < stats[0].length; ++j) {
                mCareerPunchStats[i][j] += stats[i][j];
            }
        }
    }

    public void changeScene(int sceneID) {
        // Passes -1 as the state id.
        changeScene(sceneID, -1);
    }

    public synchronized

    void changeScene(int sceneID, int stateID) {
        // mCanPaint stays false for the whole swap so paint never draws a half-built scene;
        // synchronized keeps two swaps from interleaving.
        mCanPaint = false;
        switch (sceneID) {
        case Scene.SCENE_MENU:
            mLoadBoxTop = LOAD_BOX_MENU_Y;
            mPreviousScene = mCurrentScene;

            // The old scene ends, all animations are freed and clearAnims reloads the canvas's own
            // ones, and memory is collected before the new scene loads.
            if (mPreviousScene != null) {
                mPreviousScene.end();
                mPreviousScene = null;
                clearAnims();
                System.gc();

            }

            mCurrentScene = new SceneMenu(this, mAnimationManager);
            mCurrentScene.loadScene(stateID);
            // Entering the menu scene with stateID equal to MENU_STATE_MENU_FIRST (13) saves the
            // career data first.
            if (stateID == MENU_STATE_MENU_FIRST) {
                saveGameData();
            }
            // Any tutorial highlight is dropped with the old scene.
            highlight = 0;
            break;

        case Scene.SCENE_FIGHT:
            // Quick fight and career fights put the loading box at LOAD_BOX_FIGHT_Y, the tutorial
            // at LOAD_BOX_MENU_Y.
            switch (mPlayMode) {
            case PLAYMODE_QUICKFIGHT:
            case PLAYMODE_CAREER:
                mLoadBoxTop = LOAD_BOX_FIGHT_Y;
                break;
            case PLAYMODE_TUTORIAL:
                mLoadBoxTop = LOAD_BOX_MENU_Y;
                break;
            }

            mPreviousScene = mCurrentScene;
            if (mPreviousScene != null) {
                mPreviousScene.end();
                mPreviousScene = null;
                clearAnims();
                System.gc();

            }
            mCurrentScene = null;
            mCurrentScene = new SceneFight(this, mAnimationManager);

            mCurrentScene.loadScene(stateID);
            highlight = 0;
            break;

        default:
            break;
        }
        if (mPaused) {
            mCurrentScene.pause();
        }
        mCanPaint = true;
    }

    /**************************************************************************
     * END SCENE HELPER FUNCTIONS
     **************************************************************************/

    private void loadStrings(InputStream in) {
        // Reads three little-endian 16-bit header words (a word kept in stringIndexModes, the
        // string count, the character count), then an offset and a length per string, then one
        // byte per character. Example: bytes 0x2C 0x01 give 0x2C | (0x01 << 8) = 300. Any
        // exception is swallowed, leaving the arrays unset or partly filled.
        try {
            int tempLow, tempHigh;
            tempLow = in.read();
            tempHigh = in.read();
            int stringIndexModes = tempLow | (tempHigh << 8);
            tempLow = in.read();
            tempHigh = in.read();
            int numStrings = tempLow | (tempHigh << 8);

            tempLow = in.read();
            tempHigh = in.read();
            int bufferSize = tempLow | (tempHigh << 8);

            // each string has an offset and a length, stored as 16 bit little endian
            mStringOffsets = new int[numStrings << 1];
            // Pairs are stored offset first, then length; offsets count characters from the start
            // of mStringChars.
            for (int idx = 0; idx < (numStrings << 1); idx += 2)

            {
                tempLow = in.read();
                tempHigh = in.read();
                mStringOffsets[idx] = tempLow | (tempHigh << 8);
                tempLow = in.read();
                tempHigh = in.read();
                mStringOffsets[idx + 1] = tempLow | (tempHigh << 8);
            }
            // Sized by the header's character count, independent of the offsets read above.
            mStringChars = new char[bufferSize];
            for (int idx = 0; idx < mStringChars.length; ++idx) {
                mStringChars[idx] = (char) in.read();
            }
            in.close();
        } catch (Exception e) {
        }
    }

    public int wrapText(int stringID, MixedFont whichFont, int lineWidth) {
        // The id is cached only when at least one line came out, so drawWrappedString(g, id, ...)
        // skips rewrapping on later frames.
        final int numLines = wrapText(mStringChars, getStringOffset(stringID),
                getStringLength(stringID), whichFont, lineWidth);
        if (numLines > 0) {
            mWrappedStringID = stringID;
        }
        return numLines;
    }

    public void drawString(Graphics g, int stringID, MixedFont whichFont, int x,
            int y, int anchor) {
        // Draws straight from the shared character array without creating a String.
        whichFont.drawChars(g, mStringChars, getStringOffset(stringID),
                getStringLength(stringID), x, y, anchor);
    }

    public void drawWrappedString(Graphics g, MixedFont whichFont, int leading,
            int x, int y, int anchor) {
        // Nothing to draw until a wrap has produced lines.
        if (mNumWrappedLines <= 0) {
            return;
        }

        // Draws lines of the last wrap from y downward by leading, skipping any line not within
        // one line height of the clip, and stops once the next line starts at or below the clip
        // bottom. Example: clip y 42, height 200, line height 14: a line at y 30 is drawn since 30
        // + 14 > 42.
        final int OLD_CLIP_Y = g.getClipY();
        final int OLD_CLIP_H = g.getClipHeight();
        int LINE_HEIGHT = whichFont.getLineHeight();

        int YPos = y;

        for (int line = 0; line < mNumWrappedLines; line++) {
            if (YPos + LINE_HEIGHT > OLD_CLIP_Y
                    && YPos - LINE_HEIGHT < OLD_CLIP_Y + OLD_CLIP_H) {
                whichFont.drawChars(g, mWrappedLines[line], 0,
                        WORDWRAP_MAX_COLS, x, YPos, anchor);
            }
            YPos += leading;
            if (((anchor | Graphics.BOTTOM) != 0) ? YPos >= OLD_CLIP_Y
                    + OLD_CLIP_H : YPos + LINE_HEIGHT >= OLD_CLIP_Y
                    + OLD_CLIP_H) {
                break;
            }
        }
    }

    void drawWrappedString(Graphics g, int stringID, MixedFont whichFont,
            int lineWidth, int leading, int x, int y, int anchor) {
        // The cache key is the string id only, so a new font or width for an already wrapped id
        // reuses the old lines.
        if (mWrappedStringID != stringID) {
            wrapText(stringID, whichFont, lineWidth);
        }
        drawWrappedString(g, whichFont, leading, x, y, anchor);
    }

    private int getStringOffset(int stringID) {
        // Offset and length of string n sit at 2n and 2n + 1.
        return mStringOffsets[stringID << 1];
    }

    private int getStringLength(int stringID) {
        return mStringOffsets[(stringID << 1) + 1];
    }

    public String getString(int stringID) {
        // Builds a new String on every call.
        return new String(mStringChars, getStringOffset(stringID),
                getStringLength(stringID));
    }

    private int wrapText(char[] stringBuffer, int offset, int length,
            MixedFont whichFont, int lineWidth) {
        // Greedy pixel wrap: for each line it measures growing prefixes and remembers the last
        // space, '|' or final character that still fits, and '|' forces a break there. The break
        // character is not copied and the next line starts after it. Example with 10-pixel
        // characters and width 35: "AB CD" gives "AB" (the space at width 30 fits, 'C' at 40 does
        // not), then "CD".
        int currentLineStartPos = offset;
        int bestLineWidth = 0;
        int bestLineWidthPos = 0;
        int lineIndex = 0;

        // At most WORDWRAP_MAX_LINES lines; reaching the cap returns 150 and leaves the rest
        // unwrapped.
        while (lineIndex < WORDWRAP_MAX_LINES) {

            for (int c = currentLineStartPos; c < offset + length; ++c) {
                int widthToThisChar = whichFont.getStringWidth(stringBuffer,
                        currentLineStartPos, c - currentLineStartPos + 1);

                if (widthToThisChar > lineWidth) {
                    break;
                } else if ((stringBuffer[c] == '|')
                        || (stringBuffer[c] == ' ' || (c == offset + length - 1))) {
                    bestLineWidth = widthToThisChar;
                    bestLineWidthPos = c;

                    if (c == offset + length - 1) {
                        bestLineWidth += whichFont.getCharWidth(stringBuffer[c]);
                        ++bestLineWidthPos;
                    }

                    if (stringBuffer[c] == '|') {
                        break;
                    }
                }
            }

            boolean wrapDone;
            // A line is kept if something fitted or a forced break was found; otherwise the
            // remaining text becomes one last line even if too wide, and wrapping ends.
            if (bestLineWidth != 0
                    || (bestLineWidthPos < offset + length - 1 && stringBuffer[bestLineWidthPos] == '|')) {
                // there are characters on this line that fit
                wrapDone = true;
            } else {
                // accept the line thats too long to fit because it won't wrap
                bestLineWidth = whichFont.getStringWidth(stringBuffer,
                        currentLineStartPos, (offset + length)
                                - currentLineStartPos);
                bestLineWidthPos = offset + length;
                wrapDone = false;
            }

            int j = 0;
            // Copies at most WORDWRAP_MAX_COLS characters of the chosen span.
            for (int i = currentLineStartPos; (i < bestLineWidthPos)
                    && (j < WORDWRAP_MAX_COLS); ++i, ++j) {
                mWrappedLines[lineIndex][j] = stringBuffer[i];
            }

            mWrappedLines[lineIndex++][j] = '\0';
            // Skips the break character.
            currentLineStartPos = bestLineWidthPos + 1;
            bestLineWidth = 0;
            bestLineWidthPos = currentLineStartPos;

            // Returns after the line that was accepted without a break.
            if (!wrapDone) {
                mNumWrappedLines = lineIndex;
                return mNumWrappedLines;
            }
        }

        mNumWrappedLines = WORDWRAP_MAX_LINES;
        return mNumWrappedLines;
    }

    private int wrapText(String text, int lineCharWidth) {
        // Counts characters rather than pixels. Newlines become '|', and each '|'-separated
        // paragraph is wrapped on its own, continuing at the next free row; an exception stops
        // wrapping with the rows produced so far.
        String s = text.replace('\n', '|');
        int wrapLine = 0;
        int breakIndex = 0;
        try {
            do {
                int lastBreakIndex = breakIndex;
                if (lastBreakIndex != 0) {
                    ++lastBreakIndex;
                }
                String para;
                breakIndex = s.indexOf('|', lastBreakIndex);
                if (breakIndex <= -1) {
                    para = s.substring(lastBreakIndex, s.length());
                } else {
                    para = s.substring(lastBreakIndex, breakIndex);
                }
                wrapLine = wrapParagraph(para, lineCharWidth, wrapLine);

            } while (breakIndex > -1);
        } catch (Exception e) {
        }

        mNumWrappedLines = wrapLine;
        return mNumWrappedLines;
    }

    private int wrapParagraph(String para, int lineCharWidth, int wrapLine) {
        // Splits at the last space before lineCharWidth characters and writes that row, then
        // handles the trimmed rest. Example with width 10: in "the quick brown" the last space
        // before 10 characters is at index 9, so it writes "the quick" and then "brown". Rows are
        // cut to lineCharWidth and to 99 characters so the '\0' fits.
        int lineLength;
        char[] thisLine;
        int breakIndex = 0;
        int lastBreakIndex;
        int t;
        int linesUsed;
        if (para.length() > 0) {
            while (breakIndex > -1) {
                lastBreakIndex = 0;
                breakIndex = 0;
                if (para.length() <= lineCharWidth) {
                    breakIndex = -1;
                    lastBreakIndex = -1;
                }

                while ((-1 < breakIndex) && (breakIndex < lineCharWidth)) {
                    lastBreakIndex = breakIndex;
                    if (lastBreakIndex != 0) {
                        ++lastBreakIndex;
                    }
                    breakIndex = para.indexOf(' ', lastBreakIndex);

                }

                if (lastBreakIndex > 0) {
                    thisLine = para.substring(0, lastBreakIndex - 1)
                            .toCharArray();

                    para = para.substring(lastBreakIndex).trim();

                    if (lineCharWidth < thisLine.length) {
                        lineLength = lineCharWidth;
                    } else {
                        lineLength = thisLine.length;
                    }
                    // Keeps room for the terminator in a 100-column row.
                    if ((mWrappedLines[0].length - 1) < lineLength) {
                        lineLength = mWrappedLines[0].length - 1;
                    }

                    for (t = 0; t < lineLength; t++) {
                        mWrappedLines[wrapLine][t] = thisLine[t];
                    }
                    mWrappedLines[wrapLine++][lineLength] = ('\0');
                }
            }

            // Whatever remains after the last split, or the whole paragraph if it fit, becomes the
            // final row.
            thisLine = para.toCharArray();

            if (lineCharWidth < thisLine.length) {
                lineLength = lineCharWidth;
            } else {
                lineLength = thisLine.length;
            }
            if ((mWrappedLines[0].length - 1) < lineLength) {
                lineLength = mWrappedLines[0].length - 1;
            }

            for (t = 0; t < lineLength; t++) {
                mWrappedLines[wrapLine][t] = thisLine[t];
            }
            mWrappedLines[wrapLine++][lineLength] = ('\0');

        } else {
            // An empty paragraph still takes one empty row, so blank lines between '|' breaks are
            // kept.
            mWrappedLines[wrapLine++][0] = ('\0');
        }
        linesUsed = wrapLine;
        return linesUsed;
    }

    public int getNumWrappedLines() {
        return mNumWrappedLines;
    }

    /**************************************************************************
     * END RESOURCE REQUEST IMPLEMENTATIONS AND HELPER FUNCTIONS
     **************************************************************************/

    public MixedFont getNormalFont() {
        return font;
    }

    public MixedFont getBigFont() {
        return fontBig;
    }

    public MixedFont getBigYellowFont() {
        return fontBigYellow;
    }

    public void saveGameSettings() {

        try {
            // Writes 6 bytes to the private file gamesett1: the sound flag, the vibrate flag, then
            // the play mode as a four-byte int. Failures are ignored, so settings may simply not
            // persist.
            tempBaos.reset();
            tempDos.writeBoolean(mSoundOn);
            tempDos.writeBoolean(mVibrateOn);
            tempDos.writeInt(mPlayMode);
            OutputStream os = null;
            os = mMidlet.openFileOutput("gamesett1", Context.MODE_PRIVATE);
            os.write(tempBaos.toByteArray());
            os.close();
        } catch (Throwable t) {

        }

    }

    public void loadGameSettings() {

        try {
            // Reads up to 1024 bytes into fileData, rewinds the reader and decodes in the order
            // saveGameSettings wrote; any failure, including a missing file on first launch, falls
            // back to the defaults.
            InputStream input = mMidlet.openFileInput("gamesett1");
            input.read(fileData);
            input.close();

            tempBais.reset();
            mSoundOn = tempDis.readBoolean();
            mVibrateOn = tempDis.readBoolean();
            mPlayMode = tempDis.readInt();

        } catch (Throwable t) {
            mSoundOn = DEFAULT_SOUND_ON;
            mVibrateOn = DEFAULT_VIBRATE_ON;
            mPlayMode = PLAYMODE_TUTORIAL;
        }

        Log.i("BoxingCanvas", ("mSoundOn=" + mSoundOn + " mVibrateOn="
                + mVibrateOn + " mPlayMode=" + mPlayMode));
    }

    public void saveGameData() {
        // Layout, which loadGameData reads in the same order: 12 punch counters, 17 ints of
        // record, stats and selection, 4 chars, 4 booleans, 3 custom colour ints, the name by
        // writeUTF (two-byte length plus bytes), then 20 fought flags. That totals 162 bytes plus
        // the encoded name, and the loader reads only the first 1024 bytes.
        tempBaos.reset();
        try {
            for (int j = 0; j < 2; ++j) {
                // Column by column: all six rows of column 0, then of column 1.
                for (int i = 0; i < 6; ++i) {
                    tempDos.writeInt(mCareerPunchStats[i][j]);
                }
            }
            tempDos.writeInt(mCareerWins);
            tempDos.writeInt(mCareerLosses);
            tempDos.writeInt(mWonByKnockout);
            tempDos.writeInt(mWonByTKO);
            tempDos.writeInt(mWonByDecision);
            tempDos.writeInt(mCareerMoney);
            // Stats go in the order strength, stamina, speed, health, resilience.
            tempDos.writeInt(mCareerStats[ResourceManager.BOXER_STATS_STRENGTH]);
            tempDos.writeInt(mCareerStats[ResourceManager.BOXER_STATS_STAMINA]);
            tempDos.writeInt(mCareerStats[ResourceManager.BOXER_STATS_SPEED]);
            tempDos.writeInt(mCareerStats[ResourceManager.BOXER_STATS_HEALTH]);
            tempDos.writeInt(mCareerStats[ResourceManager.BOXER_STATS_RESILIENCE]);
            tempDos.writeInt(mCareerEarnings);
            tempDos.writeInt(mCareerDivision);
            tempDos.writeInt(mCareerRank);
            tempDos.writeInt(mArena);
            tempDos.writeInt(mOpponentBoxer);
            tempDos.writeInt(mBoxerSkinID);
            tempDos.writeChar(mBoxerSkinColour);
            tempDos.writeChar(mBoxerGlovesColour);
            tempDos.writeChar(mBoxerShortsColour);
            tempDos.writeChar(mBoxerBootsColour);
            tempDos.writeBoolean(mCareerTrainingDone);
            tempDos.writeBoolean(mCareerSignContractDone);
            tempDos.writeBoolean(mBoxerCreated);
            tempDos.writeBoolean(mWonLastMatch);
            tempDos.writeInt(mCustomSkinColour);
            tempDos.writeInt(mCustomGlovesColour);
            tempDos.writeInt(mCustomShortsColour);
            tempDos.writeUTF(mCareerAttribName);

            for (int i = 0; i < MAX_NUM_BOXERS_FOUGHT; ++i) {
                tempDos.writeBoolean(mBoxersFought[i]);
            }
            OutputStream os = null;
            os = mMidlet.openFileOutput("gamedata1", Context.MODE_PRIVATE);
            os.write(tempBaos.toByteArray());
            os.close();
        } catch (Throwable t) {

        }

    }

    public void loadGameData() {
        // Decodes the saveGameData layout from the start of fileData; a missing file or a read
        // error lands in the catch, which resets the whole career to defaults.
        mCareerRank = ResourceManager.getNumBoxers() + 1;
        try {
            InputStream is = mMidlet.openFileInput("gamedata1");
            is.read(fileData);
            is.close();

            tempBais.reset();
            for (int j = 0; j < 2; ++j) {
                for (int i = 0; i < 6; ++i) {
                    mCareerPunchStats[i][j] = tempDis.readInt();
                }
            }
            mCareerWins = tempDis.readInt();
            mCareerLosses = tempDis.readInt();
            mWonByKnockout = tempDis.readInt();
            mWonByTKO = tempDis.readInt();
            mWonByDecision = tempDis.readInt();
            mCareerMoney = tempDis.readInt();
            mCareerStats[ResourceManager.BOXER_STATS_STRENGTH] = tempDis.readInt();
            mCareerStats[ResourceManager.BOXER_STATS_STAMINA] = tempDis.readInt();
            mCareerStats[ResourceManager.BOXER_STATS_SPEED] = tempDis.readInt();
            mCareerStats[ResourceManager.BOXER_STATS_HEALTH] = tempDis.readInt();
            mCareerStats[ResourceManager.BOXER_STATS_RESILIENCE] = tempDis.readInt();
            mCareerEarnings = tempDis.readInt();
            mCareerDivision = tempDis.readInt();
            mCareerRank = tempDis.readInt();
            mArena = tempDis.readInt();
            mOpponentBoxer = tempDis.readInt();
            mBoxerSkinID = tempDis.readInt();
            mBoxerSkinColour = tempDis.readChar();
            mBoxerGlovesColour = tempDis.readChar();
            mBoxerShortsColour = tempDis.readChar();
            mBoxerBootsColour = tempDis.readChar();
            mCareerTrainingDone = tempDis.readBoolean();
            mCareerSignContractDone = tempDis.readBoolean();
            mBoxerCreated = tempDis.readBoolean();
            mWonLastMatch = tempDis.readBoolean();
            mCustomSkinColour = tempDis.readInt();
            mCustomGlovesColour = tempDis.readInt();
            mCustomShortsColour = tempDis.readInt();
            mCareerAttribName = tempDis.readUTF();

            for (int i = 0; i < MAX_NUM_BOXERS_FOUGHT; ++i) {
                mBoxersFought[i] = tempDis.readBoolean();
            }

        } catch (Throwable t) {

            // Defaults: rank below every listed boxer, zero record and stats, amateur division,
            // colour indexes 0 and the name "Bruiser".
            mCareerRank = ResourceManager.getNumBoxers() + 1;
            for (int j = 0; j < 2; ++j) {
                for (int i = 0; i < 6; ++i) {
                    mCareerPunchStats[i][j] = 0;
                }
            }
            mCareerWins = 0;
            mCareerLosses = 0;
            mWonByKnockout = 0;
            mWonByTKO = 0;
            mWonByDecision = 0;
            mCareerMoney = 0;
            mCareerStats[ResourceManager.BOXER_STATS_STRENGTH] = 0;
            mCareerStats[ResourceManager.BOXER_STATS_STAMINA] = 0;
            mCareerStats[ResourceManager.BOXER_STATS_SPEED] = 0;
            mCareerStats[ResourceManager.BOXER_STATS_HEALTH] = 0;
            mCareerStats[ResourceManager.BOXER_STATS_RESILIENCE] = 0;
            mCareerEarnings = 0;
            mCareerDivision = CAREER_RANKING_AMATEUR;

            mArena = 0;
            mOpponentBoxer = 0;
            mBoxerSkinID = 0;
            mBoxerSkinColour = (char) 0x0000;
            mBoxerGlovesColour = (char) 0x0000;
            mBoxerShortsColour = (char) 0x0000;
            mBoxerBootsColour = (char) 0x0000;
            mCareerTrainingDone = false;
            mCareerSignContractDone = false;
            mBoxerCreated = false;
            mWonLastMatch = false;
            mCustomSkinColour = 0;
            mCustomGlovesColour = 0;
            mCustomShortsColour = 0;
            mCareerAttribName = "Bruiser";
            for (int i = 0; i < MAX_NUM_BOXERS_FOUGHT; ++i) {
                mBoxersFought[i] = false;
            }
        }

    }

    public void incrementDivision() {

        // Clears the fought flags and moves up one division, capped at free play. Example: amateur
        // 0 becomes professional 1 with rank 19 - 4 = 15; professional becomes pound for pound 2
        // with rank 13 - 2 = 11; pound for pound and free play both end at 3 with the rank
        // unchanged.
        clearBoxersFought();
        mCareerDivision++;
        if (mCareerDivision >= 3) {
            mCareerDivision = CAREER_RANKING_FREEPLAY; // cant go above div 3
        }
        if (mCareerDivision == CAREER_RANKING_PROFESSIONAL) {
            mCareerRank = CAREER_RANKING_AMATEUR_MAX - 4;
        } else if (mCareerDivision == CAREER_RANKING_POUNDFORPOUND) {
            mCareerRank = CAREER_RANKING_PROFESSIONAL_MAX - 2;
        } else if (mCareerDivision == CAREER_RANKING_FREEPLAY) {
        }
    }

    public byte getNumRoundsPerFight() {
        byte numRounds;
        // Example: a career fight in division 0 has 4 rounds and in any higher division 10; quick
        // fights and the tutorial have 6.
        if (isCareerMode()) {
            if (mCareerDivision == CAREER_RANKING_AMATEUR) {
                numRounds = NUM_ROUNDS_AMATEUR;
            } else {
                numRounds = NUM_ROUNDS_PROFESSIONAL;
            }
        } else {
            numRounds = NUM_ROUNDS_NORMAL;
        }
        return numRounds;
    }

    public void debugHashtableToAboutMenu(Hashtable ht) {
        // Wraps the table's toString text into the shared wrap buffer at the help-box width. The
        // three padding spaces and the window of offset 1 and length minus 4 drop the first
        // character: "{k=v}" is wrapped as "k=v}".
        final int TEXT_WRAP_WIDTH = getWidth() - (BOX_OUTER_MARGIN << 1) - 12;
        final char dbgChars[] = (ht.toString() + "   ").toCharArray();
        mNumWrappedLines = wrapText(dbgChars, 1, dbgChars.length - 4,
                getNormalFont(), TEXT_WRAP_WIDTH);
    }

    public void vibrate(int duration) {
        // Vibration is only requested here; CanvasThread starts it two frames later, and nothing
        // happens while vibration is off.
        if (mVibrateOn) {
            durationOfVibrate = duration;
            framesToVibrate = 2;
        }
    }

    public void realVibrate(int duration) {
        try {
            // A failing device call switches vibration off, and the next saveGameSettings stores
            // that.
            mMidlet.vibrator.vibrate(duration);
        } catch (Exception e) {
            /**
             * no vibration on this handset
             */
            mVibrateOn = false;
        }
    }

    public boolean isBoxerCreated() {
        return mBoxerCreated;
    }

    public void setCareerMode() {
        // Each mode setter writes the settings file at once.
        mPlayMode = PLAYMODE_CAREER;
        saveGameSettings();
    }

    public boolean isCareerMode() {
        return mPlayMode == PLAYMODE_CAREER;
    }

    public void setTutorialMode() {

        mPlayMode = PLAYMODE_TUTORIAL;
        saveGameSettings();

    }

    public boolean isTutorialMode() {
        return mPlayMode == PLAYMODE_TUTORIAL;
    }

    public void setQuickFightMode() {
        mPlayMode = PLAYMODE_QUICKFIGHT;
        saveGameSettings();
    }

    public boolean isQuickFightMode() {
        return mPlayMode == PLAYMODE_QUICKFIGHT;
    }

    public int getPlayMode() {
        return mPlayMode;
    }

    public int getCareerMoney() {
        return mCareerMoney;
    }

    public void addToCareerMoney(int amount) {
        // Negative amounts are ignored. Example: 8,999,500 + 1,000 clamps to 9,000,000.
        if (amount >= 0) {
            mCareerMoney += amount;
            if (mCareerMoney > MAX_CAREER_MONEY) {
                mCareerMoney = MAX_CAREER_MONEY; // cant get more than 9
                // million
            }
        }
    }

    public void subtractFromCareerMoney(int amount) {
        // Negative amounts are ignored, and the balance stops at 0.
        if (amount >= 0) {
            mCareerMoney -= amount;
            if (mCareerMoney < 0) {
                mCareerMoney = 0;
            }

        }
    }

    public void setBoxerFought(int index) {
        // index must be below MAX_NUM_BOXERS_FOUGHT.
        mBoxersFought[index] = true;
    }

    public boolean hasBoxerBeenFought(int index) {
        return mBoxersFought[index];
    }

    public void retireCareerBoxer() {
        // set the player profile to nothing
        clearCareerData();
        mBoxerCreated = false;
    }

    public void addToBoxerSkills(int strength, int stamina, int health,
            int resilience, int speed) {

        // Adds each amount and clamps only the upper bound, so negative amounts can take a stat
        // below its MIN_* value. Example: strength 95 + 10 becomes 100.
        mCareerStats[ResourceManager.BOXER_STATS_STRENGTH] += strength;
        if (mCareerStats[ResourceManager.BOXER_STATS_STRENGTH] > MAX_STRENGTH) {
            mCareerStats[ResourceManager.BOXER_STATS_STRENGTH] = MAX_STRENGTH;
        }

        mCareerStats[ResourceManager.BOXER_STATS_STAMINA] += stamina;
        if (mCareerStats[ResourceManager.BOXER_STATS_STAMINA] > MAX_STAMINA) {
            mCareerStats[ResourceManager.BOXER_STATS_STAMINA] = MAX_STAMINA;
        }

        mCareerStats[ResourceManager.BOXER_STATS_SPEED] += speed;
        if (mCareerStats[ResourceManager.BOXER_STATS_SPEED] > MAX_SPEED) {
            mCareerStats[ResourceManager.BOXER_STATS_SPEED] = MAX_SPEED;
        }

        mCareerStats[ResourceManager.BOXER_STATS_HEALTH] += health;
        if (mCareerStats[ResourceManager.BOXER_STATS_HEALTH] > MAX_HEALTH) {
            mCareerStats[ResourceManager.BOXER_STATS_HEALTH] = MAX_HEALTH;
        }

        mCareerStats[ResourceManager.BOXER_STATS_RESILIENCE] += resilience;
        if (mCareerStats[ResourceManager.BOXER_STATS_RESILIENCE] > MAX_RESILIENCE) {
            mCareerStats[ResourceManager.BOXER_STATS_RESILIENCE] = MAX_RESILIENCE;
        }
    }

    public void clearCareerData() {
        // Resets record, stats, money, division and punch counters. Rank becomes 0 here, unlike
        // the getNumBoxers() + 1 default in loadGameData, and mWonLastMatch becomes true; colours,
        // arena, opponent and the training flag are left alone.
        mCareerWins = 0;
        mCareerLosses = 0;
        mWonByKnockout = 0;
        mWonByTKO = 0;
        mWonByDecision = 0;
        mCareerMoney = 0;
        mCareerStats[ResourceManager.BOXER_STATS_STRENGTH] = 0;
        mCareerStats[ResourceManager.BOXER_STATS_STAMINA] = 0;
        mCareerStats[ResourceManager.BOXER_STATS_SPEED] = 0;
        mCareerStats[ResourceManager.BOXER_STATS_HEALTH] = 0;
        mCareerStats[ResourceManager.BOXER_STATS_RESILIENCE] = 0;
        mCareerEarnings = 0;
        mCareerDivision = CAREER_RANKING_AMATEUR;
        mCareerRank = 0;
        mBoxerCreated = false;
        mWonLastMatch = true;
        mCareerSignContractDone = false;

        for (int i = 0; i < mCareerPunchStats.length; ++i) {
            for (int j = 0; j < mCareerPunchStats[0].length; j++) {
                mCareerPunchStats[i][j] = 0;
            }
        }

        mCareerAttribName = CAREER_NAME;
        clearBoxersFought();
    }

    public void clearBoxersFought() {
        for (int i = 0; i < MAX_NUM_BOXERS_FOUGHT; ++i) {
            mBoxersFought[i] = false;
        }
    }

    public void createNewBoxer(int strength, int stamina, int health,
            int resilience, int speed, int boxerSkinID, int rank) {
        // Starts a fresh amateur career with the given stats and rank, marks training done and the
        // contract unsigned, and zeroes money and record; fought flags and colours are not
        // touched.
        mCareerStats[ResourceManager.BOXER_STATS_STRENGTH] = strength;
        mCareerStats[ResourceManager.BOXER_STATS_STAMINA] = stamina;
        mCareerStats[ResourceManager.BOXER_STATS_SPEED] = speed;
        mCareerStats[ResourceManager.BOXER_STATS_HEALTH] = health;
        mCareerStats[ResourceManager.BOXER_STATS_RESILIENCE] = resilience;
        mCareerEarnings = 0;
        mCareerDivision = CAREER_RANKING_AMATEUR;
        mCareerRank = rank;
        mCareerMoney = 0;
        mCareerTrainingDone = true;
        mCareerSignContractDone = false;
        for (int i = 0; i < mCareerPunchStats.length; ++i) {
            for (int j = 0; j < mCareerPunchStats[0].length; j++) {
                mCareerPunchStats[i][j] = 0;
            }
        }
        mCareerWins = 0;
        mCareerLosses = 0;
        mWonByKnockout = 0;
        mWonByTKO = 0;
        mWonByDecision = 0;
        mBoxerCreated = true;
        mWonLastMatch = true;

    }

    public void careerGameWonReset() {
        // Clears the career and writes the cleared state to the save file at once.
        retireCareerBoxer();
        saveGameData();
    }

    public void drawFightStatsTable(Graphics g, int x, int y) {
        int TABLE_H;
        // Career tables are 184 pixels tall with a 30-pixel footer band; the others are 166 tall
        // with a 12-pixel band.
        if (mPlayMode == PLAYMODE_CAREER) {
            TABLE_H = 184;
        } else {
            TABLE_H = 166;
        }
        drawBrownNameBox(g, x + 5, y, 216, TABLE_H, 7, 7);

        // Black cut-off corner at the bottom right of the box.
        g.setColor(BLACK);
        g.fillRect(x + 216, y + TABLE_H, 3, 3);
        g.drawLine(x + 216, y + TABLE_H + 3, x + 216 + 3, y + TABLE_H);
        g.drawLine(x + 216, y + TABLE_H + 4, x + 216 + 4, y + TABLE_H);

        if (mPlayMode == PLAYMODE_CAREER) {
            g.drawRect(x + 5 + 2, y + 7 + 14 + 1, 211, TABLE_H - 16 - 14 - 30);
            g.fillRect(x + 5 + 2, y + TABLE_H - 7 - 30, 212, 30);

        } else {
            g.drawRect(x + 5 + 2, y + 7 + 14 + 1, 211, TABLE_H - 16 - 14);
            g.fillRect(x + 5 + 2 + 1, y + TABLE_H - 7 - 12 - 1, 210, 12);
        }

        // Black stripes start at y + 36 and the dark brown ones at y + 22, each stepping 28
        // pixels, so the two sets interleave.
        int rowY = 36;

        g.fillRect(x + 8, y + rowY, 210, 14);
        rowY += 28;
        g.fillRect(x + 8, y + rowY, 210, 14);
        rowY += 28;
        g.fillRect(x + 8, y + rowY, 210, 14);
        g.fillRect(x + 8, y + rowY + 26, 210, 14);

        g.setColor(DARK_BROWN);
        rowY = 22;
        g.fillRect(x + 8, y + rowY, 210, 14);
        rowY += 28;
        g.fillRect(x + 8, y + rowY, 210, 14);
        rowY += 28;
        g.fillRect(x + 8, y + rowY, 210, 14);
        rowY += 28;
        g.fillRect(x + 8, y + rowY, 210, 12);
        g.fillRect(x + 8, y + rowY + 26, 210, 14);
    }

    public void drawBrownNameBox(Graphics g, int x, int y, int w, int h,
            int topBorder, int bottomBorder) {
        // Fills the box, draws an inner frame topBorder pixels below the top and bottomBorder
        // pixels above the bottom, fills its inside, and adds a black line along the bottom edge.
        g.setColor(8169128);
        g.fillRect(x, y, w, h);
        g.setColor(2507344);
        g.drawLine(x + 2, y + topBorder, x + w - 3, y + topBorder);
        g.drawLine(x + 2, y + topBorder + 1, x + 2, y + h - bottomBorder - 1);
        g.drawLine(x + w - 3, y + topBorder + 1, x + w - 3,
                y + h - bottomBorder - 1);
        g.setColor(7375500);
        g.fillRect(x + 3, y + topBorder + 1, w - 6, h - topBorder
                - bottomBorder - 1);
        g.setColor(BLACK);
        g.drawLine(x + 1, y + h, x + w - 2, y + h);

    }

    public void updateSceneSoftkeyIDs(int selectID, int cancelID) {
        // Sets what Resume in the pause menu restores.
        mSelectCommandIDbeforePaused = selectID;
        mCancelCommandIDbeforePaused = cancelID;
    }

    /*********************************************************
     * POPUP MENU STUFF FOLLOWS
     *********************************************************/

    /**
     * This function returns true if the pause menu may be shown in the current
     * scene state
     */
    private boolean shouldPopMenuUp() {
        // Refused while a menu shows or while loading, and in any state the scene lists in
        // MENULESS_PAUSE_STATES; other scene types always allow it. mCurrentScene must be set.
        if (mIsMenuShowing || mState == MENU_STATE_LOADING) {
            return false;
        }
        int currentSceneState = mCurrentScene.getState();
        int[] menulessPauseStates = null;
        if (mCurrentScene instanceof SceneMenu) {
            menulessPauseStates = SceneMenu.MENULESS_PAUSE_STATES;
        } else if (mCurrentScene instanceof SceneFight) {
            menulessPauseStates = SceneFight.MENULESS_PAUSE_STATES;
        }
        if (menulessPauseStates != null) {
            for (int i = menulessPauseStates.length - 1; i >= 0; i--) {
                if (currentSceneState == menulessPauseStates[i]) {
                    return false;
                }
            }
        }
        return true;
    }

    public void displayMenu() {
        // Touch areas are cleared first so rows of the previous screen cannot be hit before the
        // menu draws.
        clearTouchAreas();
        // Loads the images the menus draw.
        mAnimationManager.loadAnim(mResourceManager, ResourceManager.ANIM_BG_MENU);
        mAnimationManager.loadAnim(mResourceManager, ResourceManager.ANIM_POPUP_BOX_HEADER_LEFTCORNER);
        mAnimationManager.loadAnim(mResourceManager, ResourceManager.ANIM_POPUP_BOX_HEADER_RIGHTCORNER);

        // Saves the scene's soft keys so Resume can restore them.
        mSelectCommandIDbeforePaused = mSelectCommandID;
        mCancelCommandIDbeforePaused = mCancelCommandID;
        mIsMenuShowing = true;
        if (bWasInFirstMenu) {
            stateTransition(BoxingCanvas.MENU_STATE_MENU_FIRST);
        } else {
            stateTransition(BoxingCanvas.MENU_STATE_MENU);
        }
    }

    /**
     * This function is called to display the pause menu
     */
    public void displayPauseMenu() {
        // Touch areas are cleared even when the menu is refused.
        clearTouchAreas();
        if (shouldPopMenuUp()) {

            mSelectCommandIDbeforePaused = mSelectCommandID;
            mCancelCommandIDbeforePaused = mCancelCommandID;
            mIsMenuShowing = true;

            stateTransition(BoxingCanvas.MENU_STATE_PAUSED);
        }

    }

    /**
     * This function returns true if the menu is currently being displayed
     */
    public boolean isMenuShowing() {
        return mIsMenuShowing;
    }

    /**
     * This function returns true if the career central menu item should be
     * displayed
     */
    public boolean isCareerCentralMenuItemVisible() {
        // False until a scene exists, then true in every mode but career.
        if (mCurrentScene == null) {
            return false;
        }
        return mPlayMode != PLAYMODE_CAREER;
    }

    /**
     * This function procures the more games implementation to use
     */
    private void procureMoreGamesImplementation() {

        // Sets IMPL_OFF, which isMoreGamesMenuItemVisible reports as not visible.
        mMoreGamesImpl = IMPL_OFF;
    }

    /**
     * This function returns true if the more games menu item should be
     * displayed
     */
    public boolean isMoreGamesMenuItemVisible() {
        if (mMoreGamesImpl == IMPL_UNKNOWN) {
            procureMoreGamesImplementation();
        }
        return (mMoreGamesImpl == IMPL_STATIC) || (mMoreGamesImpl == IMPL_WAP);
    }

    /**
     * This function returns true if the game is currently situated in the game
     * lobby
     */
    public boolean isInGameLobby() {

        // True in the menu scene outside tutorial mode and outside the tutorial intro.
        return !mIsTutorialIntroShowing && (mPlayMode != PLAYMODE_TUTORIAL)
                && (mCurrentScene instanceof SceneMenu);
    }

    public int getMoreGamesImplementation() {
        if (mMoreGamesImpl == IMPL_UNKNOWN) {
            procureMoreGamesImplementation();
        }
        return mMoreGamesImpl;
    }

    private void renderMenu(Graphics g) {
        // The tutorial intro is drawn first when showing, and the current menu state draws over
        // it; outside MENU_STATE_HELP_TUTORIALINTRO the intro only blanks the screen.
        g.setClip(0, 0, getWidth(), getHeight());

        if (mIsTutorialIntroShowing) {
            if (mState != MENU_STATE_HELP_TUTORIALINTRO) {
                mNeedsFullScreenTuteIntroUpdate = true;
            }
            state_tutorialIntro_render(g);
        }

        switch (mState) {
        case MENU_STATE_MENU:
            state_menu_render(g);
            break;

        case MENU_STATE_PAUSED:
            state_menu_paused_render(g);
            break;

        case MENU_STATE_OPTIONS:
            state_options_render(g);
            break;

        case MENU_STATE_HELP:
            state_helpMenu_render(g);
            break;

        case MENU_STATE_ABOUT:
        case MENU_STATE_HELP_CONTROLS:
        case MENU_STATE_HELP_HOWTOPLAY:
        case MENU_STATE_HELP_ATTRIBUTES:
        case MENU_STATE_HELP_CAREERMODE:
            state_helpAbout_render(g);
            break;

        case MENU_STATE_EXITAREYOUSURE:
        case MENU_STATE_EXIT_QUICKPLAY:
        case MENU_STATE_EXIT_CAREERMODE:
        case MENU_STATE_EXIT_TUTORIAL:
        case MENU_OVERWRITE_CAREER:
            state_exitStateConfirm_render(g);
            break;

        case MENU_STATE_LOADING:
            state_loading_render(g);
            break;

        case MENU_STATE_MOREGAMES:
            // The static more-games text is laid out like a help page but without scrolling.
            if (mMoreGamesImpl == IMPL_STATIC) {
                final int CANVAS_W = getWidth();
                final int CANVAS_H = getHeight();
                final int TEXT_CLIPHEIGHT = CANVAS_H - (BOX_OUTER_MARGIN << 1)
                        - 10 - 18 - 22;
                final int titleString = ResourceManager.STRING_MORE_GAMES;

                renderPopupBoxBackground(g, POPUP_BOX_TYPE_NORMAL,
                        BOX_OUTER_MARGIN, 9, CANVAS_W - (BOX_OUTER_MARGIN << 1),
                        CANVAS_H - (BOX_OUTER_MARGIN << 1), titleString, false);

                final int OLD_CLIP[] = new int[4];
                OLD_CLIP[0] = g.getClipX();
                OLD_CLIP[1] = g.getClipY();
                OLD_CLIP[2] = g.getClipWidth();
                OLD_CLIP[3] = g.getClipHeight();
                g.setClip(0, 42, CANVAS_W, TEXT_CLIPHEIGHT);

                drawWrappedString(
                        g,
                        getNormalFont(),
                        TEXT_LEADING,
                        BOX_OUTER_MARGIN + BOX_INNER_MARGIN_H + 5,
                        55,
                        Graphics.TOP | Graphics.LEFT);
                g.setClip(OLD_CLIP[0], OLD_CLIP[1], OLD_CLIP[2], OLD_CLIP[3]);
            } else if (mMoreGamesImpl == IMPL_WAP) {
                state_exitStateConfirm_render(g);
            }
            break;

        case MENU_STATE_MENU_FIRST:
            state_menu_first_render(g);
            break;
        }
    }

    private void state_menu_first_render(Graphics g) {
        // mBoxerCreated picks the three-row or two-row first menu.
        mAnimationManager.drawAnimFrame(g, ResourceManager.ANIM_BG_MENU, 0, 0, 0, false, false);

        renderMenuItems(g, mBoxerCreated ? MAIN_MENU_FIRST_0_ITEMS
                : MAIN_MENU_FIRST_1_ITEMS);
    }

    private void state_menu_render(Graphics g) {
        mAnimationManager.drawAnimFrame(g, ResourceManager.ANIM_BG_MENU, 0, 0, 0, false, false);

        renderOptionBox(g, POPUP_BOX_TYPE_NORMAL, MENU_BOX_WIDTH, -1,
                MAIN_MENU_ITEMS, mMainMenuSelection, true);
    }

    private void state_menu_paused_render(Graphics g) {
        // The black fill hides the paused scene.
        g.setColor(BLACK);
        g.fillRect(0, 0, getWidth(), getHeight());

        // The highlight comes from each row's pressed touch flag.
        renderOptionBox(g, POPUP_BOX_TYPE_NORMAL, MENU_BOX_WIDTH, ResourceManager.STRING_PAUSED,
                PAUSED_MENU_ITEMS, 0, true);
    }

    private void state_options_render(Graphics g) {
        g.setColor(BLACK);
        g.fillRect(0, 0, getWidth(), getHeight());

        // Each label gets an on or off string for the current setting.
        String optionMenuItems[] = new String[OPTIONS_MENU_MAX + 1];
        for (int i = 0; i <= OPTIONS_MENU_MAX; i++) {
            String optionsOnOff = getString(OPTIONS_MENU_ITEMS[i]);
            switch (i) {
            case OPTIONS_MENU_OPTION_SOUND:
                optionsOnOff += mSoundOn ? getString(ResourceManager.STRING_OPTIONS_ON) : getString(ResourceManager.STRING_OPTIONS_OFF);
                break;
            case OPTIONS_MENU_OPTION_VIBRATION:
                optionsOnOff += mVibrateOn ? getString(ResourceManager.STRING_OPTIONS_ON) : getString(ResourceManager.STRING_OPTIONS_OFF);
                break;
            }
            optionMenuItems[i] = optionsOnOff;
        }

        renderOptionBox(g, POPUP_BOX_TYPE_NORMAL, POPUP_BOX_WIDTH, ResourceManager.STRING_MENU_OPTIONS,
                optionMenuItems, mOptionsMenuSelection, true);
    }

    private void state_helpMenu_render(Graphics g) {
        g.setColor(BLACK);
        g.fillRect(0, 0, getWidth(), getHeight());

        renderOptionBox(g, POPUP_BOX_TYPE_NORMAL, MENU_BOX_WIDTH, ResourceManager.STRING_MENU_HELP,
                fromPausedMenu ? HELP_MENU_ITEMS_PAUSED : HELP_MENU_ITEMS,
                mHelpMenuSelection, true);

    }

    private void state_helpAbout_render(Graphics g) {

        // Full-screen text page: box, optional version, wrapped text in a clipped band starting at
        // y 42 and shifted up by mScroll, then the scroll frame with its arrow states. Example on
        // 480×320: a scroll box 434 wide and 256 tall, with a text band 234 tall.
        final int CANVAS_W = getWidth();
        final int CANVAS_H = getHeight();
        final int halfW = CANVAS_W >> 1;
        final int SCROLL_BOX_WIDTH = CANVAS_W - (BOX_OUTER_MARGIN << 1) - 10;
        final int SCROLL_BOX_HEIGHT = CANVAS_H - (BOX_OUTER_MARGIN << 1) - 10 - 18;
        final int TEXT_CLIPHEIGHT = SCROLL_BOX_HEIGHT - 22;
        int titleString = -1;

        g.setColor(BLACK);
        g.fillRect(0, 0, getWidth(), getHeight());

        switch (mState) {
        case MENU_STATE_ABOUT:
            titleString = ResourceManager.STRING_MENU_ABOUT;
            break;
        case MENU_STATE_MOREGAMES:
            titleString = ResourceManager.STRING_MORE_GAMES;
            break;
        case MENU_STATE_HELP_CONTROLS:
            titleString = ResourceManager.STRING_HELPMENU_CONTROLS;
            break;
        case MENU_STATE_HELP_HOWTOPLAY:
            titleString = ResourceManager.STRING_HELPMENU_HOWTOPLAY;
            break;
        case MENU_STATE_HELP_ATTRIBUTES:
            titleString = ResourceManager.STRING_HELPMENU_ATTRIBUTES;
            break;
        case MENU_STATE_HELP_CAREERMODE:
            titleString = ResourceManager.STRING_HELPMENU_CAREERMODE;
            break;
        default:
            // do nothing
        }

        renderPopupBoxBackground(g, POPUP_BOX_TYPE_NORMAL, BOX_OUTER_MARGIN,
                9, CANVAS_W - (BOX_OUTER_MARGIN << 1), CANVAS_H
                        - (BOX_OUTER_MARGIN << 1), titleString, false);

        if (mState == MENU_STATE_ABOUT) {
            try {
                // The About page shows the app version from Android resources at the top right;
                // errors there are ignored.
                int SOFTBAR_HEIGHT = mAnimationManager.getAnimFrameHeight(ResourceManager.ANIM_SOFTKEY_MENU_BAR,
                        0);
                String versionNum = mMidlet.getString(R.string.version);

                getNormalFont().drawString(
                        g,
                        ("v" + versionNum),
                        getWidth() - 1,
                        1, Graphics.TOP
                                | Graphics.RIGHT);
            } catch (Exception e) {
            }
        }

        final int OLD_CLIP[] = new int[4];

        OLD_CLIP[0] = g.getClipX();
        OLD_CLIP[1] = g.getClipY();
        OLD_CLIP[2] = g.getClipWidth();
        OLD_CLIP[3] = g.getClipHeight();

        final int ALL_TEXT_HEIGHT = mNumWrappedLines * TEXT_LEADING;
        g.setClip(0, 42, CANVAS_W, TEXT_CLIPHEIGHT);

        drawWrappedString(
                g,
                getNormalFont(),
                TEXT_LEADING,
                BOX_OUTER_MARGIN + BOX_INNER_MARGIN_H + 5,
                42 - (mScroll >> TEXT_SCROLL_SHIFT), Graphics.TOP
                        | Graphics.LEFT);
        g.setClip(OLD_CLIP[0], OLD_CLIP[1], OLD_CLIP[2], OLD_CLIP[3]);
        // The scrollable height counts two lines fewer than the wrap produced, and 213 below is
        // the visible height the arrows test against. Example: 30 lines give 420, and the down
        // arrow stays live while mScroll + 213 < 420.
        final int HELP_TEXT_HEIGHT = (getNumWrappedLines() - 2)
                * TEXT_LEADING;
        int upArrowState = 0;

        // Up arrow: hidden (2) at the top and on the About and career-mode pages, shown pressed
        // (1) while its active animation plays, else idle (0).
        if (((mScroll >> TEXT_SCROLL_SHIFT) > 0)
                && (mState != MENU_STATE_ABOUT)
                && (mState != MENU_STATE_HELP_CAREERMODE)) {
            if (mAnimHelpAboutUpArrow.getAnimID() == ResourceManager.ANIM_MENU_SCROLLBAR_UP_ACTIVE) {
                upArrowState = 1;
            }
        } else {
            upArrowState = 2;
        }

        int downArrowState = 0;
        if ((((mScroll >> TEXT_SCROLL_SHIFT) + 213) < HELP_TEXT_HEIGHT)
                && (mState != MENU_STATE_ABOUT)
                && (mState != MENU_STATE_HELP_CAREERMODE)) {
            // Only one arrow shows as pressed at a time, and the up arrow takes precedence.
            if (upArrowState != 1) {
                if (mAnimHelpAboutDownArrow.getAnimID() == ResourceManager.ANIM_MENU_SCROLLBAR_DOWN_ACTIVE) {
                    downArrowState = 1;
                }
            }
        } else {
            downArrowState = 2;
            // At the bottom the down animation returns to idle.
            mAnimHelpAboutDownArrow.startAnim(ResourceManager.ANIM_MENU_SCROLLBAR_DOWN_IDLE, true, true);
        }

        drawScrollBox(
                g,
                SCROLL_BOX_LEFT,
                SCROLL_BOX_TOP,
                SCROLL_BOX_WIDTH,
                SCROLL_BOX_HEIGHT,
                upArrowState, downArrowState);

    }

    public void drawScrollBox(Graphics g, int x, int y, int w, int h,
            int upArrowState, int downArrowState) {

        // Side lines run between the two strips; each strip swaps its outline and fill colours
        // when its arrow state is 1, and state 2 leaves out the arrow.
        g.setColor(0x5999);
        g.drawLine(x, y + SCROLL_BAR_HEIGHT, x, y + h - SCROLL_BAR_HEIGHT);
        g.drawLine(x + w - 1, y + SCROLL_BAR_HEIGHT, x + w - 1, y + h
                - SCROLL_BAR_HEIGHT);

        if (upArrowState == 1) {
            g.setColor(8169128);
        }
        g.drawRect(x, y, w - 1, SCROLL_BAR_HEIGHT - 1);

        if (upArrowState == 1) {
            g.setColor(0x5999);
        } else {
            g.setColor(8169128);
        }
        g.fillRect(x + 1, y + 1, w - 2, SCROLL_BAR_HEIGHT - 2);
        if (upArrowState != 2) {
            mAnimHelpAboutUpArrow.drawAnim(g, x + (w >> 1), y
                    + (SCROLL_BAR_HEIGHT >> 1));
        }

        if (downArrowState == 1) {
            g.setColor(8169128);
        } else {
            g.setColor(0x5999);
        }
        g.drawRect(x, y + h - SCROLL_BAR_HEIGHT, w - 1, SCROLL_BAR_HEIGHT - 1);

        if (downArrowState == 1) {
            g.setColor(0x5999);
        } else {
            g.setColor(8169128);
        }
        g.fillRect(x + 1, y + h - SCROLL_BAR_HEIGHT + 1, w - 2,
                SCROLL_BAR_HEIGHT - 2);
        if (downArrowState != 2) {
            mAnimHelpAboutDownArrow.drawAnim(g, x + (w >> 1),
                    y + h - (SCROLL_BAR_HEIGHT >> 1));
        }
    }

    private void state_exitStateConfirm_render(Graphics g) {
        g.setColor(BLACK);
        g.fillRect(0, 0, getWidth(), getHeight());

        // bodyString only tells renderOptionBox to reserve body space; the text drawn is the wrap
        // made by the state's transition.
        int bodyString = -1;
        switch (mState) {
        case MENU_OVERWRITE_CAREER:
            bodyString = ResourceManager.STRING_OVERWRITE_CAREER;
            break;
        case MENU_STATE_EXITAREYOUSURE:
            bodyString = ResourceManager.STRING_CONFIRM_EXIT;
            break;
        case MENU_STATE_EXIT_CAREERMODE:
            bodyString = ResourceManager.STRING_CONFIRM_CAREERMODEEXIT;
            break;
        case MENU_STATE_EXIT_QUICKPLAY:
            bodyString = ResourceManager.STRING_CONFIRM_QUICKFIGHTEXIT;
            break;
        case MENU_STATE_EXIT_TUTORIAL:
            bodyString = ResourceManager.STRING_CONFIRMQUITTUTORIAL;
            break;
        case MENU_STATE_MOREGAMES:
            bodyString = ResourceManager.STRING_CONFIRM_MOREGAMESEXIT;
            break;
        }
        final int[] nullOptions = null;
        renderOptionBox(g, POPUP_BOX_TYPE_QUERY, POPUP_BOX_WIDTH,
                mConfirmTitleString, nullOptions, 0, bodyString, false);
    }

    private void state_loading_render(Graphics g) {
        // Clears the whole screen once on entering the loading state.
        if (mNeedsFullScreenLoadingUpdate) {
            mNeedsFullScreenLoadingUpdate = false;
            g.setColor(BLACK);
            g.fillRect(0, 0, getWidth(), getHeight());
        }

        renderAutoLoadingBox(g);
    }

    public void renderAutoLoadingBox(Graphics g) {
        // Progress comes from the current scene, which must be set.
        renderLoadingBox(g, LOADING_RED, LOAD_BOX_X, mLoadBoxTop,
                LOAD_BOX_W, LOAD_BOX_H,
                mCurrentScene.getLoadingProgress(), getNormalFont());
    }

    public void renderLoadingBox(Graphics g, int colour, int x, int y, int w,
            int h, int percentDone, MixedFont f) {
        // Clears the whole screen, then draws the outline and a bar for percentDone.
        g.setClip(0, 0, getWidth(), getHeight());
        g.setColor(BLACK);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(colour);
        g.drawRect(x, y, w - 1, h - 1);
        // w * p * 41 >> 12 approximates w * p / 100 because 41/4096 ≈ 0.01. Example: w 200 and p
        // 50 give 410000 >> 12 = 100, and the bar is drawn 4 pixels narrower inside the outline.
        final int LOAD_BAR_MAXWIDTH = w * percentDone * 41 >> 12;
        g.fillRect(x + 2, y + 2, LOAD_BAR_MAXWIDTH - 4, h - 4);
        // The label is hidden while the fight scene reports that it is loading; X_OFFSET shifts it
        // right by the width of one '.'.
        if ((f != null) && (SceneFight.mFightSceneLoading == false)) {
            final int X_OFFSET = f.getStringWidth(".");
            drawString(g, ResourceManager.STRING_LOADING, f, x + (w >> 1) + X_OFFSET, y + (h >> 1),
                    Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    private void state_tutorialIntro_render(Graphics g) {
        // Black page; the title and text appear only in MENU_STATE_HELP_TUTORIALINTRO, and
        // drawWrappedString rewraps string id 154 whenever another string was wrapped last.
        g.setColor(BLACK);
        g.fillRect(0, 0, getWidth(), getHeight());

        if (mState == MENU_STATE_HELP_TUTORIALINTRO) {

            drawString(g, ResourceManager.STRING_HELPMENU_TUTORIAL, fontGunplay, getWidth() >> 1, 16,
                    Graphics.HCENTER | Graphics.TOP);
            drawWrappedString(
                    g,
                    154,
                    getNormalFont(),
                    getWidth() - 50,
                    TEXT_LEADING, getWidth() >> 1, 40, Graphics.HCENTER
                            | Graphics.TOP);

        }

    }

    /**************************************************************************
     * END MENU RENDER FUNCTIONS
     **************************************************************************/

    private void updateMenu(long timeStep) {
        // Per-frame menu work: arrow animation and scroll clamping on text pages, the loading
        // timer, and the first menu's slide-in.
        switch (mState) {

        case MENU_STATE_ABOUT:
        case MENU_STATE_MOREGAMES:
        case MENU_STATE_HELP_CONTROLS:
        case MENU_STATE_HELP_HOWTOPLAY:
        case MENU_STATE_HELP_ATTRIBUTES:
        case MENU_STATE_HELP_CAREERMODE:
            state_helpAbout_update(timeStep);
            break;

        case MENU_STATE_LOADING:

            state_loading_update(timeStep);
            break;
        case MENU_STATE_MENU_FIRST:
            // slide the first menu items in from the right edge
            if (i_itemsStartX > 0) {
                // i_itemsStartX stays 0 until the first render has measured the labels.
                for (int i = 0; i < i_itemsCurrentX.length; i++) {
                    if (i_itemsCurrentX[i] > i_itemsStartX) {
                        // Each row moves (width - rest) × timeStep / 300 pixels, so a full slide
                        // takes about 300 ms of frame time. Example: width 480, rest 300 and a 40
                        // ms frame give 180 × 40 / 300 = 24 pixels. Rows start 0, 100 and 200
                        // pixels further right, so they arrive one after another.
                        i_itemsCurrentX[i] -= (getWidth() - i_itemsStartX)
                                * timeStep / 300;
                        if (i_itemsCurrentX[i] < i_itemsStartX)
                            i_itemsCurrentX[i] = i_itemsStartX;
                    }
                }

            }
        }
    }

    private void state_helpAbout_update(long timeStep) {
        // Keeps the arrow animations looping and clamps mScroll to 0..HELP_TEXT_HEIGHT - 213 when
        // the text is taller than 213. Example: a height of 420 allows up to 207, so one 220 step
        // from 0 ends at 207.
        mAnimHelpAboutUpArrow.updateAnim((int) timeStep);
        mAnimHelpAboutDownArrow.updateAnim((int) timeStep);
        if (!mAnimHelpAboutUpArrow.isAnimating()) {
            mAnimHelpAboutUpArrow.startAnim(ResourceManager.ANIM_MENU_SCROLLBAR_UP_IDLE, true, true);
        }
        if (!mAnimHelpAboutDownArrow.isAnimating()) {
            mAnimHelpAboutDownArrow.startAnim(ResourceManager.ANIM_MENU_SCROLLBAR_DOWN_IDLE, true, true);
        }
        final int HELP_TEXT_HEIGHT = (getNumWrappedLines() - 2)
                * TEXT_LEADING;

        if ((mScroll >> TEXT_SCROLL_SHIFT) < 0) {
            mScroll = 0;
            mAnimHelpAboutUpArrow.startAnim(ResourceManager.ANIM_MENU_SCROLLBAR_UP_IDLE, true, true);
        }

        if ((HELP_TEXT_HEIGHT > 213)
                && (((mScroll >> TEXT_SCROLL_SHIFT) + 213) > HELP_TEXT_HEIGHT)) {

            mScroll = (HELP_TEXT_HEIGHT - 213) << TEXT_SCROLL_SHIFT;
            mAnimHelpAboutDownArrow.startAnim(ResourceManager.ANIM_MENU_SCROLLBAR_DOWN_IDLE, true, true);
        }
    }

    private void state_loading_update(long timeStep) {
        // After more than 200 ms in the loading state the scene changes, and scene 1 first frees
        // the generic background animation. The canvas menu is then closed and mState set to -1
        // directly, without stateTransition.
        mLoadingTime += (int) timeStep;
        if (mState == MENU_STATE_LOADING && mLoadingTime > 200) {

            if (mExitToScene == 1) {
                mAnimationManager.freeAnim(ResourceManager.ANIM_BG_GENERIC);
                System.gc();
            }

            changeScene(mExitToScene, mExitToState);
            mIsMenuShowing = false;
            mIsTutorialIntroShowing = false;
            mState = -1;
        }

    }

    /**************************************************************************
     * END MENU UPDATE FUNCTIONS
     **************************************************************************/

    private void processInput() {
        // Hands the current key and command masks to the handler for mState; the more-games state
        // uses the confirm handler for the WAP kind and the text page handler for the static kind.
        switch (mState) {

        case MENU_STATE_MENU:
            state_menu_processKeys(mKeysPressedDown, mCommandPressedDown);
            break;
        case MENU_STATE_PAUSED:
            state_menu_paused_processKeys(mKeysPressedDown, mCommandPressedDown);
            break;

        case MENU_STATE_OPTIONS:
            state_options_processKeys(mKeysPressedDown, mCommandPressedDown);
            break;
        case MENU_STATE_HELP:
            state_help_processKeys(mKeysPressedDown, mCommandPressedDown);
            break;

        case MENU_STATE_ABOUT:
        case MENU_STATE_HELP_CONTROLS:
        case MENU_STATE_HELP_HOWTOPLAY:
        case MENU_STATE_HELP_ATTRIBUTES:
        case MENU_STATE_HELP_CAREERMODE:
            state_helpAbout_processKeys(mKeysPressedDown, mCommandPressedDown);
            break;

        case MENU_STATE_EXITAREYOUSURE:
        case MENU_STATE_EXIT_QUICKPLAY:
        case MENU_STATE_EXIT_CAREERMODE:
        case MENU_STATE_EXIT_TUTORIAL:
        case MENU_OVERWRITE_CAREER:
            state_exitStateConfirm_processKeys(mKeysPressedDown,
                    mCommandPressedDown);
            break;

        case MENU_STATE_MOREGAMES:
            if (mMoreGamesImpl == IMPL_WAP) {
                state_exitStateConfirm_processKeys(mKeysPressedDown,
                        mCommandPressedDown);
            } else if (mMoreGamesImpl == IMPL_STATIC) {
                state_helpAbout_processKeys(mKeysPressedDown,
                        mCommandPressedDown);
            }
            break;

        case MENU_STATE_HELP_TUTORIALINTRO:
            state_tutorialIntro_processKeys(mKeysPressedDown,
                    mCommandPressedDown);
            break;
        case MENU_STATE_MENU_FIRST:
            state_menu_first_processKeys(mKeysPressedDown, mCommandPressedDown);
            break;
        }
    }

    private void state_menu_first_processKeys(int keyCode, int commandKey) {

        // FIRE, key 5 or the select command acts on i_SelectedMenuItem, with the bits cleared
        // first so the choice is handled once. Row 0 starts a quick fight (scene state 7); with a
        // boxer row 1 continues the career (state 13) and row 2 starts a new one after overwrite
        // confirmation; without a boxer row 1 starts a new career (state 16).
        if (((keyCode & (sKEY_FIRE | sKEY_5)) > 0) || commandKey == COMMANDSELECT) {
            clearKeyBit(sKEY_FIRE | sKEY_5);
            clearCommandKeys();
            fromPausedMenu = false;
            if (i_SelectedMenuItem == 0)
            {

                mExitToScene = 0;
                mExitToState = 7;
                playModeTransition();
            }
             else
             if (mBoxerCreated && i_SelectedMenuItem == 1) {

                mExitToState = 13;
                mExitToScene = 0;
                playModeTransition();
            }
            else if ((!mBoxerCreated && i_SelectedMenuItem == 1) || i_SelectedMenuItem == 2) {

                mExitToScene = 0;
                // With a saved boxer the overwrite prompt comes first; confirming it runs
                // careerGameWonReset and then playModeTransition with the state set here.
                if (mBoxerCreated)
                {
                    mConfirmTitleString = ResourceManager.STRING_MENU_CAREERMODE;
                    mExitToState = 13;

                    stateTransition(BoxingCanvas.MENU_OVERWRITE_CAREER);
                }
                else
                {
                mExitToState = 16;
                playModeTransition();
                }
            }

        } else if (commandKey == COMMANDMENU) {
            // The menu command opens the main menu; bWasInFirstMenu is cleared so displayMenu
            // picks MENU_STATE_MENU.
            clearCommandKeys();
            bWasInFirstMenu = false;
            displayMenu();
        }

    }

    private void state_menu_processKeys(int keyCode, int commandKey) {

        if (((keyCode & (sKEY_FIRE | sKEY_5)) > 0) || commandKey == COMMANDSELECT) {
            clearKeyBit(sKEY_FIRE | sKEY_5);
            clearCommandKeys();
            fromPausedMenu = false;
            switch (i_SelectedMenuItem) {
            case MENU_MAIN_OPTION_OPTIONS:
                stateTransition(BoxingCanvas.MENU_STATE_OPTIONS);
                break;
            case MENU_MAIN_OPTION_HELP:
                stateTransition(BoxingCanvas.MENU_STATE_HELP);
                break;
            case MENU_MAIN_OPTION_ABOUT:
                stateTransition(BoxingCanvas.MENU_STATE_ABOUT);
                break;
            case MENU_MAIN_OPTION_EXIT:
                stateTransition(BoxingCanvas.MENU_STATE_EXITAREYOUSURE);
                break;
            }
        } else if (commandKey == COMMANDMENU) {
            clearCommandKeys();
            // MENU in the main menu goes back to the first menu.
            bWasInFirstMenu = true;
            displayMenu();
        }

    }

    private void state_menu_paused_processKeys(int keyCode, int commandKey) {

        if (((keyCode & (sKEY_FIRE | sKEY_5)) > 0) || commandKey == COMMANDSELECT) {
            clearKeyBit(sKEY_FIRE | sKEY_5);
            clearCommandKeys();
            fromPausedMenu = true;
            switch (i_SelectedMenuItem) {
            case MENU_PAUSE_OPTION_RESUME:
                // Resume closes the menu by setting mState to 0 directly and restores the soft
                // keys saved when the menu opened.
                clearTouchAreas();
                mIsMenuShowing = false;
                mIsTutorialIntroShowing = false;
                mState = 0;
                setSoftKeys(mCancelCommandIDbeforePaused,
                        mSelectCommandIDbeforePaused);

                // The scene must redraw in full since the menu covered it.
                mCurrentScene.queueFullscreenRefresh();
                break;
            case MENU_PAUSE_OPTION_OPTIONS:
                stateTransition(BoxingCanvas.MENU_STATE_OPTIONS);
                break;
            case MENU_PAUSE_OPTION_HELP:
                stateTransition(BoxingCanvas.MENU_STATE_HELP);
                break;
            case MENU_PAUSE_OPTION_MAIN_MENU:
                // Main Menu asks for confirmation with a text that matches the play mode.
                switch (mPlayMode) {
                case PLAYMODE_QUICKFIGHT:
                    stateTransition(BoxingCanvas.MENU_STATE_EXIT_QUICKPLAY);
                    break;
                case PLAYMODE_CAREER:
                    stateTransition(BoxingCanvas.MENU_STATE_EXIT_CAREERMODE);
                    break;
                case PLAYMODE_TUTORIAL:
                    stateTransition(BoxingCanvas.MENU_STATE_EXIT_TUTORIAL);
                    break;
                }
                break;
            case MENU_PAUSE_OPTION_EXIT:
                stateTransition(BoxingCanvas.MENU_STATE_EXITAREYOUSURE);
                break;
            }
        }

    }

    private void state_options_processKeys(int keyCode, int commandKey) {
        // Left, right, fire, 4, 5 or 6 all toggle the option under i_SelectedMenuItem.
        final int OPTION_KEYS = sKEY_FIRE | sKEY_LEFT | sKEY_RIGHT | sKEY_4
                | sKEY_5 | sKEY_6;

        if (((keyCode & OPTION_KEYS) > 0) || commandKey == COMMANDSELECT) {
            clearKeyBit(OPTION_KEYS);
            clearCommandKeys();
            mOptionsMenuSelection = i_SelectedMenuItem;
            processOptionsMenuAction();
        } else if (commandKey == COMMANDBACK) {
            clearCommandKeys();
            // Back returns to the menu this screen was opened from.
            if (fromPausedMenu) {
                stateTransition(BoxingCanvas.MENU_STATE_PAUSED);
            } else
                stateTransition(BoxingCanvas.MENU_STATE_MENU);
        }
    }

    private void state_help_processKeys(int keyCode, int commandKey) {

        if (((keyCode & (sKEY_FIRE | sKEY_5)) > 0) || commandKey == COMMANDSELECT) {
            clearKeyBit(sKEY_FIRE | sKEY_5);
            clearCommandKeys();
            mHelpMenuSelection = i_SelectedMenuItem;
            switch (mHelpMenuSelection) {
            case MENU_HELP_OPTION_CONTROLS:
                stateTransition(MENU_STATE_HELP_CONTROLS);
                break;
            case MENU_HELP_OPTION_HOWTOPLAY:
                stateTransition(MENU_STATE_HELP_HOWTOPLAY);
                break;
            case MENU_HELP_OPTION_ATTRIBUTES:
                stateTransition(MENU_STATE_HELP_ATTRIBUTES);
                break;
            case MENU_HELP_OPTION_CAREERMODE:
                stateTransition(MENU_STATE_HELP_CAREERMODE);
                break;
            case MENU_HELP_OPTION_TUTORIAL:
                stateTransition(MENU_STATE_HELP_TUTORIALINTRO);
                break;
            }
        } else if (commandKey == COMMANDBACK) {
            clearCommandKeys();
            if (fromPausedMenu) {
                stateTransition(BoxingCanvas.MENU_STATE_PAUSED);
            } else
                stateTransition(BoxingCanvas.MENU_STATE_MENU);

        }
    }

    private void state_helpAbout_processKeys(int keyCode, int commandKey) {
        if (commandKey == COMMANDBACK) {
            clearCommandKeys();
            // About and more games return to the main menu, help pages to the help menu.
            if ((mState == MENU_STATE_ABOUT) || (mState == MENU_STATE_MOREGAMES)) {
                stateTransition(MENU_STATE_MENU);
            } else {
                stateTransition(MENU_STATE_HELP);
            }
        }
        scrollboxProcessUpDownArrows(keyCode);

    }

    private void scrollboxProcessUpDownArrows(int keyCode) {
        // Each press moves the text 220 pixels, and the About and career-mode pages do not scroll.
        // The bit is cleared so a held key moves the text once.
        if (((keyCode & (sKEY_UP | sKEY_2)) != 0)
                && (mState != MENU_STATE_ABOUT)
                && (mState != MENU_STATE_HELP_CAREERMODE)) {
            mScroll -= 220;
            mAnimHelpAboutUpArrow.startAnim(ResourceManager.ANIM_MENU_SCROLLBAR_UP_ACTIVE, true, false);
            clearKeyBit(sKEY_UP | sKEY_2);
        }

        else if (((keyCode & (sKEY_DOWN | sKEY_8)) != 0)
                && (mState != MENU_STATE_ABOUT)
                && (mState != MENU_STATE_HELP_CAREERMODE)) {
            mScroll += 220;
            mAnimHelpAboutDownArrow.startAnim(ResourceManager.ANIM_MENU_SCROLLBAR_DOWN_ACTIVE, true, false);
            clearKeyBit(sKEY_DOWN | sKEY_8);
        }

    }

    private void state_exitStateConfirm_processKeys(int keyCode, int commandKey) {
        // Yes or fire: overwrite clears and saves the career, then runs playModeTransition for the
        // career state set when the prompt opened; exit saves and quits; leaving career mode saves
        // and falls through to reopen the first menu, as the quick play and tutorial exits do.
        if (((keyCode & (sKEY_FIRE | sKEY_5)) > 0) || (commandKey == COMMANDYES)) {
            switch (mState) {
            case MENU_OVERWRITE_CAREER:
                careerGameWonReset();
                playModeTransition();
                break;
            case MENU_STATE_EXITAREYOUSURE:
                // Career data is saved before the activity finishes.
                saveGameData();
                endGame();
                break;
            case MENU_STATE_EXIT_CAREERMODE:
                saveGameData();
            case MENU_STATE_EXIT_QUICKPLAY:
            case MENU_STATE_EXIT_TUTORIAL:
                bWasInFirstMenu = true;
                displayMenu();
                break;
            case MENU_STATE_MOREGAMES:
                try {
                    refreshPending = true;
                    endGame();
                } catch (Exception e) {
                    endGame();
                }

                break;
            }
            clearKeyBit(sKEY_FIRE | sKEY_5);
            clearCommandKeys();
        } else if ((commandKey == COMMANDNO) || (commandKey == COMMANDBACK)) {
            // No or Back returns to the pause menu if that opened the prompt, from the overwrite
            // prompt to the first menu, and otherwise to the main menu; all held keys are dropped.
            if (fromPausedMenu == true) {
                stateTransition(BoxingCanvas.MENU_STATE_PAUSED);
            } else if (mState == MENU_OVERWRITE_CAREER) {
                stateTransition(BoxingCanvas.MENU_STATE_MENU_FIRST);
            } else {
                stateTransition(BoxingCanvas.MENU_STATE_MENU);
            }
            clearCommandKeys();
            clearKeysPressedDown();
        }

    }

    private void state_tutorialIntro_processKeys(int keyCode, int commandKey) {
        // Menu or Back returns to the help menu; Next or fire starts the tutorial fight in arena 4
        // by going through the loading state to scene 1, state 22.
        if ((commandKey == COMMANDMENU) || (commandKey == COMMANDBACK)) {
            clearCommandKeys();
            stateTransition(BoxingCanvas.MENU_STATE_HELP);
        } else if ((commandKey == COMMANDNEXT)
                || ((keyCode & (sKEY_FIRE | sKEY_5)) > 0)) {
            clearKeyBit(sKEY_FIRE | sKEY_5);
            clearCommandKeys();
            // Tutorial mode is saved before the fight loads.
            mPlayMode = PLAYMODE_TUTORIAL;
            saveGameSettings();

            mIsTutorialIntroShowing = false;
            mArena = 4;
            mExitToScene = 1;
            mExitToState = 22;
            mLoadBoxTop = LOAD_BOX_MENU_Y;
            stateTransition(BoxingCanvas.MENU_STATE_LOADING);
        }
        // The intro page also scrolls with the arrow keys.
        scrollboxProcessUpDownArrows(keyCode);
    }

    /**************************************************************************
     * END MENU INPUT PROCESSING FUNCTIONS
     **************************************************************************/

    private void playModeTransition() {
        // Exit states 13 and 16 are career entries, anything else quick fight. Settings and career
        // data are saved, then the menu scene changes state itself when it is current; otherwise
        // the loading state switches to the menu scene.
        if ((mExitToState == 13) || (mExitToState == 16)) {
            mPlayMode = PLAYMODE_CAREER;
        } else {
            mPlayMode = PLAYMODE_QUICKFIGHT;
        }
        saveGameSettings();
        saveGameData();
        mExitToScene = 0;
        if (mCurrentScene instanceof SceneMenu) {
            // The menu scene changes state directly, so no loading screen is shown.
            mCurrentScene.stateTransition(mExitToState);
            mIsMenuShowing = false;
            mIsTutorialIntroShowing = false;
        } else { // playing
            mLoadBoxTop = LOAD_BOX_MENU_Y;
            stateTransition(BoxingCanvas.MENU_STATE_LOADING);
        }

    }

    public void processOptionsMenuAction() {
        // Toggles the chosen option; switching sound or vibration on gives immediate feedback with
        // a punch sound or a 300 ms vibration, and the settings are saved after every toggle.
        switch (mOptionsMenuSelection) {
        case OPTIONS_MENU_OPTION_SOUND:
            if (mSoundOn) {
                mSoundOn = false;
            } else {
                mSoundOn = true;
                SoundMgr.PLAY(SOUND_PUNCH);
            }
            break;
        case OPTIONS_MENU_OPTION_VIBRATION:
            if (mVibrateOn) {
                mVibrateOn = false;
            } else {
                mVibrateOn = true;
                vibrate(300);
            }
            break;
        }

        saveGameSettings();
    }

    public void stateTransition(int newState) {
        // Touch areas are cleared so only what the new screen draws can be hit; the per-state
        // setup below can still read the old mState. -1 and 0 just close the canvas menu.
        clearTouchAreas();
        System.out.println("BC. stateTransition(" + newState + "). oldState="
                + mState);

        switch (newState) {
        case MENU_STATE_MENU_FIRST:
            state_menu_first_stateTransition();

            break;
        case BoxingCanvas.MENU_STATE_MENU:
            state_menu_stateTransition();
            break;
        case MENU_STATE_PAUSED:
            state_menu_paused_stateTransition();
            break;

        case BoxingCanvas.MENU_STATE_INSTANTFIGHT:
            state_instantFight_stateTransition();
            break;

        case BoxingCanvas.MENU_STATE_OPTIONS:
            state_options_stateTransition();
            break;

        case BoxingCanvas.MENU_STATE_HELP:
            state_help_stateTransition();
            break;

        case MENU_STATE_EXIT_QUICKPLAY:
            state_exitQuickFightConfirm_stateTransition();
            break;

        case MENU_OVERWRITE_CAREER :
            state_overwriteCareerMode_stateTransition();
            break;

        case MENU_STATE_EXIT_CAREERMODE:
            state_exitCareerMode_stateTransition();
            break;

        case MENU_STATE_EXIT_TUTORIAL:
            state_exitTutorialMode_stateTransition();
            break;

        case BoxingCanvas.MENU_STATE_ABOUT:
            state_helpAbout_stateTransition(ResourceManager.STRING_MENU_COPYRIGHT_TEXT);
            break;

        case BoxingCanvas.MENU_STATE_HELP_TUTORIALINTRO:
            state_helpTutorialIntro_stateTransition();
            break;

        case BoxingCanvas.MENU_STATE_EXITAREYOUSURE:
            state_exitAreYouSure_stateTransition();
            break;

        case BoxingCanvas.MENU_STATE_LOADING:
            state_loading_stateTransition();
            break;

        case BoxingCanvas.MENU_STATE_HELP_CONTROLS:
            state_helpAbout_stateTransition(ResourceManager.STRING_HELP_CONTROLS_TEXT);
            break;

        case BoxingCanvas.MENU_STATE_HELP_HOWTOPLAY:
            state_helpAbout_stateTransition(ResourceManager.STRING_HELP_HOWTOPLAY_TEXT);
            break;

        case BoxingCanvas.MENU_STATE_HELP_ATTRIBUTES:
            state_helpAbout_stateTransition(ResourceManager.STRING_HELP_ATTRIBUTES_TEXT);
            break;

        case BoxingCanvas.MENU_STATE_HELP_CAREERMODE:
            state_helpAbout_stateTransition(ResourceManager.STRING_HELP_CAREERMODE_TEXT);
            break;

        case BoxingCanvas.MENU_STATE_MOREGAMES:
            state_moreGames_stateTransition();
            break;
        case -1:
        case 0:
            mIsMenuShowing = false;
            mIsTutorialIntroShowing = false;
            break;
        }

        // A full scene refresh is queued except on transitions into or out of the tutorial intro;
        // mCurrentScene must be set.
        if ((newState != MENU_STATE_HELP_TUTORIALINTRO)
                && (mState != MENU_STATE_HELP_TUTORIALINTRO)) {
            mCurrentScene.queueFullscreenRefresh();
        }
        // Assigned last, so the setup and the refresh check above saw the previous state.
        mState = newState;
    }

    private void state_menu_first_stateTransition() {
        // Rows start at the right edge and 100 and 200 pixels beyond it, and the next render
        // measures their resting x.
        b_InitialEnter = true;
        i_itemsStartX = 0;
        i_itemsCurrentX[0] = getWidth();
        i_itemsCurrentX[1] = getWidth()+100;
        i_itemsCurrentX[2] = getWidth()+200;
        // -1 for both removes the soft key labels.
        setSoftKeys(-1, -1);
    }

    private void state_menu_stateTransition() {
        setSoftKeys(-1, -1);
    }

    private void state_menu_paused_stateTransition() {
        setSoftKeys(-1, -1);
    }

    private void state_exitQuickFightConfirm_stateTransition() {
        mConfirmTitleString = ResourceManager.STRING_MENU_FIGHT;
        // Confirm texts wrap to 380 - (2 << 2) = 372 pixels, and renderOptionBox draws this wrap.
        final int TEXT_WRAP_WIDTH = POPUP_BOX_WIDTH
                - (BOX_INNER_MARGIN_H << 2);
        wrapText(ResourceManager.STRING_CONFIRM_QUICKFIGHTEXIT, getNormalFont(), TEXT_WRAP_WIDTH);
        setSoftKeys(COMMANDNO, COMMANDYES);
    }

    private void state_exitCareerMode_stateTransition() {
        mConfirmTitleString = ResourceManager.STRING_MENU_CAREERMODE;
        final int TEXT_WRAP_WIDTH = POPUP_BOX_WIDTH
                - (BOX_INNER_MARGIN_H << 2);
        wrapText(ResourceManager.STRING_CONFIRM_CAREERMODEEXIT, getNormalFont(), TEXT_WRAP_WIDTH);
        setSoftKeys(COMMANDNO, COMMANDYES);
    }

    private void state_overwriteCareerMode_stateTransition() {
        // The overwrite prompt has no title.
        mConfirmTitleString = -1;
        final int TEXT_WRAP_WIDTH = POPUP_BOX_WIDTH
                - (BOX_INNER_MARGIN_H << 2);
        wrapText(ResourceManager.STRING_OVERWRITE_CAREER, getNormalFont(), TEXT_WRAP_WIDTH);
        setSoftKeys(COMMANDNO, COMMANDYES);
    }

    private void state_exitTutorialMode_stateTransition() {
        mConfirmTitleString = ResourceManager.STRING_HELPMENU_TUTORIAL;
        final int TEXT_WRAP_WIDTH = POPUP_BOX_WIDTH
                - (BOX_INNER_MARGIN_H << 2);
        wrapText(ResourceManager.STRING_CONFIRMQUITTUTORIAL, getNormalFont(), TEXT_WRAP_WIDTH);
        setSoftKeys(COMMANDNO, COMMANDYES);
    }

    private void state_exitConfirm_stateTransition() {
        setSoftKeys(COMMANDNO, COMMANDYES);
    }

    private void state_instantFight_stateTransition() {
        // Picks two different random boxers and an arena, switches to the menu scene if needed,
        // and shows the versus screen. ResourceManager.getNumBoxers() must be at least 2 or the
        // second draw never ends.
        mPlayMode = PLAYMODE_QUICKFIGHT;
        saveGameSettings();

        // select two random players
        Random rand = new Random();
        // Each index shifts nextInt() up by Integer.MAX_VALUE >> 1 before taking the remainder.
        int p1 = ((rand.nextInt() >> 1) + (Integer.MAX_VALUE >> 1))
                % ResourceManager.getNumBoxers();
        int p2;
        do {
            // The second draw repeats while it equals p1, and also whenever a fresh nextInt()
            // exceeds Integer.MAX_VALUE >> 2, which happens for about 3 in 8 values.
            p2 = ((rand.nextInt() >> 1) + (Integer.MAX_VALUE >> 1))
                    % ResourceManager.getNumBoxers();
        } while (p2 == p1 || rand.nextInt() > (Integer.MAX_VALUE >> 2));

        final int arenaID = ((rand.nextInt() >> 1) + (Integer.MAX_VALUE >> 1))
                % NUM_ARENAS;
        // setupInstantFight needs a SceneMenu, so any other scene is replaced first.
        if (!(mCurrentScene instanceof SceneMenu)) {
            changeScene(Scene.SCENE_MENU, -1);
        }
        ((SceneMenu) mCurrentScene).setupInstantFight(p1, p2, arenaID);
        mIsMenuShowing = false;
        mIsTutorialIntroShowing = false;
        mCurrentScene.stateTransition(SceneMenu.MENU_STATE_VERSUS);
    }

    private void state_options_stateTransition() {
        setSoftKeys(COMMANDBACK, -1);
    }

    private void state_help_stateTransition() {
        setSoftKeys(COMMANDBACK, -1);
    }

    private void state_helpAbout_stateTransition(int wrapStringID) {
        mScroll = 0;

        // Help text wraps to width - 48 pixels: 432 on a 480 wide view.
        final int TEXT_WRAP_WIDTH = getWidth()
                - (BOX_OUTER_MARGIN << 1) - 12;

        wrapText(wrapStringID, getNormalFont(), TEXT_WRAP_WIDTH);
        setSoftKeys(COMMANDBACK, -1);
    }

    private void state_helpTutorialIntro_stateTransition() {
        // Shows the tutorial intro as a menu page and saves tutorial as the play mode right away.
        mNeedsFullScreenTuteIntroUpdate = true;
        mIsTutorialIntroShowing = true;
        mPlayMode = PLAYMODE_TUTORIAL;
        saveGameSettings();
        mIsMenuShowing = true;
        mAnimationManager.loadAnim(mResourceManager, ResourceManager.ANIM_SOFTKEY_MENU_BAR);
        wrapText(ResourceManager.STRING_SPARRING_INSTRUCTIONS, getNormalFont(), getWidth() - 50);
        setSoftKeys(COMMANDBACK, COMMANDNEXT);
    }

    private void state_exitAreYouSure_stateTransition() {
        mConfirmTitleString = ResourceManager.STRING_MENU_EXIT;
        final int TEXT_WRAP_WIDTH = POPUP_BOX_WIDTH
                - (BOX_INNER_MARGIN_H << 2);
        wrapText(ResourceManager.STRING_CONFIRM_EXIT, getNormalFont(), TEXT_WRAP_WIDTH);
        setSoftKeys(COMMANDNO, COMMANDYES);
    }

    private void state_loading_stateTransition() {
        // Reloads the menu bar animation, hides the soft keys and restarts the 200 ms loading
        // timer.
        mAnimationManager.loadAnim(mResourceManager, ResourceManager.ANIM_SOFTKEY_MENU_BAR);
        setSoftKeys(-1, -1);
        mLoadingTime = 0;
        mNeedsFullScreenLoadingUpdate = true;
    }

    private void state_moreGames_stateTransition() {
        // The static kind wraps the more-games text as a scrolling page; the WAP kind asks for
        // exit confirmation.
        switch (mMoreGamesImpl) {
        case IMPL_STATIC: {

            mScroll = 0;

            final int TEXT_WRAP_WIDTH = getWidth()
                    - (BOX_OUTER_MARGIN << 1) - 12;
            wrapText(ResourceManager.STRING_EA_MORE_GAMES_TEXT, getNormalFont(), TEXT_WRAP_WIDTH);
            setSoftKeys(COMMANDBACK, -1);
        }
            break;
        case IMPL_WAP: {

            mConfirmTitleString = ResourceManager.STRING_MENU_EXIT;
            final int TEXT_WRAP_WIDTH = POPUP_BOX_WIDTH
                    - (BOX_INNER_MARGIN_H << 2);
            wrapText(ResourceManager.STRING_CONFIRM_MOREGAMESEXIT, getNormalFont(), TEXT_WRAP_WIDTH);
            setSoftKeys(COMMANDNO, COMMANDYES);
        }
            break;
        }
    }

    public void cancelPlatformRequest() {
    }

    /**************************************************************************
     * END MENU STATE CHANGES
     **************************************************************************/

    /**************************************************************************
     * BEGIN CURTAIN/FADE EFFECT CODE
     **************************************************************************/

    /**
     * This function opens the bitmap curtains
     */
    public void openCurtains() {
        mCurtainTargetOpen = true;
    }

    /**
     * This function closes the bitmap curtains
     */
    public void closeCurtains() {
        mCurtainTargetOpen = false;
    }

    /**
     * This function closes the bitmap curtains completely so that the scene can
     * change
     */
    public void setCurtainsClosed() {
        mCurtainTargetOpen = false;
        mFixCurtainsCurrPos = mFixCurtainsMeetPoint;
    }

    /**
     * This function immediately opens the bitmap curtains
     */
    public void setCurtainsOpen() {
        mCurtainTargetOpen = true;
        mFixCurtainsCurrPos = 0;
    }

    /**
     * This function returns true if the curtains are open
     */
    public boolean curtainsAreOpen() {
        return mFixCurtainsCurrPos == 0;
    }

    /**
     * This function returns true if the curtains are opening
     */
    public boolean curtainsAreOpening() {
        return mCurtainTargetOpen && (mFixCurtainsCurrPos > 0);
    }

    /**
     * This function returns true if the curtains are closed
     */
    public boolean curtainsAreClosed() {
        return mFixCurtainsCurrPos >= mFixCurtainsMeetPoint;
    }

    /**
     * This function returns true if the curtains are closing
     */
    public boolean curtainsAreClosing() {
        return !mCurtainTargetOpen && (mFixCurtainsCurrPos <= mFixCurtainsMeetPoint);
    }

    /**
     * This function updates the position of the curtains
     */
    public void updateCurtains(long timeStep) {
        // Moves by speed × milliseconds in 16.16. Example: speed 16384 (0.25) and a 40 ms step
        // give fix16mul(16384, 40 << 16) = 10 << 16, ten pixels, then the position is clamped at
        // the open or closed end.
        if (mCurtainTargetOpen) { // open
            mFixCurtainsCurrPos -= fix16mul(mFixCurtainsSpeed, (int) timeStep << FIXED_POINT_SHIFT);
            if (mFixCurtainsCurrPos < 0) {
                mFixCurtainsCurrPos = 0;
            }
        } else {
            mFixCurtainsCurrPos += fix16mul(mFixCurtainsSpeed, (int) timeStep << FIXED_POINT_SHIFT);
            if (mFixCurtainsCurrPos > mFixCurtainsMeetPoint) {
                mFixCurtainsCurrPos = mFixCurtainsMeetPoint;
            }
        }
    }

    /**
     * This function sets the speed of the open/close animation
     */
    public void setCurtainsSpeed(int fixSpeed) {
        mFixCurtainsSpeed = fixSpeed;
    }

    /**
     * This function draws the default black curtains
     */
    public void renderCurtains(Graphics g) {
        // Two bands, one from the top and one from the bottom, each curtainPos pixels tall;
        // rounding adds half a unit, so 10.5 in 16.16 gives 11.
        final int curtainPos = (mFixCurtainsCurrPos + FIX_HALF) >> FIXED_POINT_SHIFT;
        g.setColor(CURTAIN_COLOUR);
        g.fillRect(0, 0, getWidth(), curtainPos);
        g.fillRect(0, getHeight() - curtainPos, getWidth(), curtainPos);
    }

    /**************************************************************************
     * END CURTAIN/FADE EFFECT CODE
     **************************************************************************/

    /**************************************************************************
     * START FIXED POINT FUNCTIONS
     **************************************************************************/
    public static String fixToString(int fixVal) {
        // Whole part by shift, fraction in thousandths. Example: 163840 (2.5) gives 2 and 32768 ×
        // 1000 >> 16 = 500, so "2.500".
        final int whole = fixVal >> FIXED_POINT_SHIFT;
        final int fraction = fix16mul(fixVal - (whole << FIXED_POINT_SHIFT), 1000 << FIXED_POINT_SHIFT) >> FIXED_POINT_SHIFT;
        return whole + "." + fraction;
    }

    private final static int fix16mul(int f1, int f2) {
        // The product is taken in long so two 16.16 values cannot overflow before the shift.
        return (int) ((((long) f1) * f2) >> FIXED_POINT_SHIFT);
    }

    private final static int fix16div(int f1, int f2) {
        // The dividend is widened and shifted first so the quotient keeps 16 fraction bits.
        return (int) ((((long) f1) << FIXED_POINT_SHIFT) / f2);
    }

    /**************************************************************************
     * END FIXED POINT FUNCTIONS
     **************************************************************************/

    public final static int rand(int randLow, int randHigh) {
        // Inclusive range: the sign bit is masked off and the remainder taken. Example: rand(3, 5)
        // uses mod 3 and returns 3, 4 or 5. randHigh must be at least randLow, and equal bounds
        // return randLow.
        final int raw = mRand.nextInt() & 0x7FFFFFFF;
        final int mod = (randHigh - randLow) + 1;
        return (raw % mod) + randLow;
    }

    public void clearAnims() {
        // Frees every animation and reloads the ones the canvas draws itself, the soft key bars
        // and scroll arrows, so they survive scene changes.
        mAnimationManager.freeAllAnims();
        mAnimationManager.loadAnim(mResourceManager, ResourceManager.ANIM_SOFTKEY_MENU_BAR);
        mAnimationManager.loadAnim(mResourceManager, ResourceManager.ANIM_SOFTKEY_INGAME_LHS);
        mAnimationManager.loadAnim(mResourceManager, ResourceManager.ANIM_SOFTKEY_INGAME_RHS);
        mAnimationManager.loadAnim(mResourceManager, ResourceManager.ANIM_SOFTKEY_INGAME_EDGE);
        mAnimationManager.loadAnim(mResourceManager, ResourceManager.ANIM_MENU_SCROLLBAR_UP_IDLE);
        mAnimationManager.loadAnim(mResourceManager, ResourceManager.ANIM_MENU_SCROLLBAR_UP_ACTIVE);
        mAnimationManager.loadAnim(mResourceManager, ResourceManager.ANIM_MENU_SCROLLBAR_DOWN_IDLE);
        mAnimationManager.loadAnim(mResourceManager, ResourceManager.ANIM_MENU_SCROLLBAR_DOWN_ACTIVE);
    }

    public void initTouchPadSystem() {
        // Loads control images and sets positions for a 480×320 layout; where records the last
        // stage reached for the error log, and an exception leaves the later images unloaded.
        int where = 0;
        try {
            menuHalfTransparentBackgroundImage = Image
                    .createImage("/menu_items.png");

            img_SK_OK = new Image[2];
            img_SK_NO = new Image[2];
            img_SK_BACK = new Image[2];
            img_SK_AUTO = new Image[2];
            img_SK_OK[0] = Image.createImage("/SK_OK1.png");
            img_SK_OK[1] = Image.createImage("/SK_OK2.png");
            img_SK_NO[0] = Image.createImage("/SK_NO1.png");
            img_SK_NO[1] = Image.createImage("/SK_NO2.png");
            img_SK_BACK[0] = Image.createImage("/SK_BACK1.png");
            img_SK_BACK[1] = Image.createImage("/SK_BACK2.png");
            img_SK_AUTO[0] = Image.createImage("/SK_AUTO1.png");
            img_SK_AUTO[1] = Image.createImage("/SK_AUTO2.png");

            where = 1;

            img_DPAD_Fight_1 = new Image[9];
            int i = 0;
            // Nine pad images: index 0 is the idle pad, 1 to 8 one per direction zone.
            for (i = 0; i < 9; i++) {
                img_DPAD_Fight_1[i] = Image.createImage("/touchpad_0" + i
                        + ".png");
            }
            vdpadFight_X_1 = 15;
            vdpadFight_Y_1 = 45;

            where = 2;
            img_DPAD_Fight_2 = new Image[3][];
            where = 3;
            for (i = 0; i < 3; i++) {
                img_DPAD_Fight_2[i] = new Image[2];
                img_DPAD_Fight_2[i][0] = Image.createImage("/Knopki_0"
                        + (i + 1) + "_Off.png");
                img_DPAD_Fight_2[i][1] = Image.createImage("/Knopki_0"
                        + (i + 1) + "_On.png");
            }
            where = 4;
            vdpadFight_W_2 = img_DPAD_Fight_2[0][0].getWidth();
            vdpadFight_H_2 = img_DPAD_Fight_2[0][0].getHeight();
            // The round buttons sit 5 pixels from the right edge of a 480 wide screen, stacked
            // from y 20 with 5-pixel gaps.
            vdpadFight_X_2 = 480 - vdpadFight_W_2 - 5;
            vdpadFight_Y_2_1 = 20;
            vdpadFight_Y_2_2 = vdpadFight_Y_2_1 + vdpadFight_H_2 + 5;
            vdpadFight_Y_2_3 = vdpadFight_Y_2_2 + vdpadFight_H_2 + 5;
            where = 5;
            img_DPAD_Fight_Glove = new Image[2];
            img_DPAD_Fight_Glove[0] = Image
                    .createImage("/Button_Perchatka_Off.png");
            img_DPAD_Fight_Glove[1] = Image
                    .createImage("/Button_Perchatka_On.png");
            vdpadMenu_W_Glove = img_DPAD_Fight_Glove[0].getWidth();
            vdpadMenu_H_Glove = img_DPAD_Fight_Glove[0].getHeight();
            // The glove button sits 5 pixels from the right edge and 10 from the bottom of a 320
            // tall screen.
            vdpadMenu_X_Glove = 480 - vdpadMenu_W_Glove - 5;
            vdpadMenu_Y_Glove = 320 - 10 - vdpadMenu_H_Glove;

            where = 6;

            img_highlight = Image.createImage("/highlight.png");

        } catch (Exception e) {
            System.out.println("ERROR loading " + where + ": " + e);
        }
    }

    public void drawVDPAD(Graphics g) {
        try {
            // Nothing is drawn or registered before the scene has loaded.
            if (mCurrentScene == null
                    || !mCurrentScene.isLoadingComplete()) {
                return;
            }
            // Text pages get invisible scroll areas only and return before any pad drawing.
            // Example: on a 320 tall view each area is 320 / 2 - 50 = 110 pixels tall.
            switch (mState) {
            case MENU_STATE_ABOUT:
            case MENU_STATE_HELP_CONTROLS:
            case MENU_STATE_HELP_HOWTOPLAY:
            case MENU_STATE_HELP_ATTRIBUTES:
            case MENU_STATE_HELP_CAREERMODE:
                // upper and lower screen halves scroll the text
                int height = getHeight() / 2 - 50;
                int width = getWidth();
                registerArea(T_UP, 0, 0, width, height);
                registerArea(T_DOWN, 0, getHeight() - height, width, height);
                return;
            }

            if (!needToDrawFightDPAD()) {
                return;
            }

            g.setClip(0, 0, getWidth(), getHeight());
            // highlight holds the current lesson's instruction string id; 0 draws no highlight.
            if (highlight != 0) {

                int idx = -1;

                // Each case picks a zone record of vdpadFight_info_1 (five ints per zone, so index
                // times 5) and places the highlight there: record 0 is UP, 1 NUM3, 3 NUM9, 4 DOWN,
                // 5 NUM7 and 7 NUM1. Some cases also highlight the glove. The clinch, dirty move
                // and taunt lessons mark the middle, top and bottom round buttons.
                switch (highlight) {
                case ResourceManager.STRING_LESSON_INSTRUCTION_JABHIGH:
                case ResourceManager.STRING_LESSON_INSTRUCTION_JABHIGHCOMBO:
                case ResourceManager.STRING_LESSON_INSTRUCTION_HIGHBLOCK:
                case ResourceManager.STRING_LESSON_INSTRUCTION_PARRYHIGH:
                    idx = 0 * 5;
                    g.drawImage(img_highlight, vdpadFight_X_1
                                + (vdpadFight_info_1[idx + 1]), vdpadFight_Y_1
                                + (vdpadFight_info_1[idx + 2]), Graphics.TOP
                                | Graphics.LEFT);

                    if (highlight != 133 && highlight != 140) {
                        g.drawImage(img_highlight, vdpadMenu_X_Glove + 10,
                                    vdpadMenu_Y_Glove + 10, Graphics.TOP
                                    | Graphics.LEFT);
                    }

                    break;
                case ResourceManager.STRING_LESSON_INSTRUCTION_JABLOW:
                case ResourceManager.STRING_LESSON_INSTRUCTION_JABLOWCOMBO:
                case ResourceManager.STRING_LESSON_INSTRUCTION_LOWBLOCK:
                case ResourceManager.STRING_LESSON_INSTRUCTION_PARRYLOW:
                    idx = 4 * 5;
                    g.drawImage(img_highlight, vdpadFight_X_1
                                + (vdpadFight_info_1[idx + 1]), vdpadFight_Y_1
                                + (vdpadFight_info_1[idx + 2]), Graphics.TOP
                                | Graphics.LEFT);
                    if (highlight != 134 && highlight != 141) {
                        g.drawImage(img_highlight, vdpadMenu_X_Glove + 10,
                                    vdpadMenu_Y_Glove + 10, Graphics.TOP
                                    | Graphics.LEFT);
                    }
                    break;
                case ResourceManager.STRING_LESSON_INSTRUCTION_HIGHHOOK:
                    idx = 1 * 5;
                    g.drawImage(img_highlight, vdpadFight_X_1
                                + (vdpadFight_info_1[idx + 1]), vdpadFight_Y_1
                                + (vdpadFight_info_1[idx + 2]), Graphics.TOP
                                | Graphics.LEFT);
                    break;
                case ResourceManager.STRING_LESSON_INSTRUCTION_UPPERCUT:
                    idx = 7 * 5;
                    g.drawImage(img_highlight, vdpadFight_X_1
                                + (vdpadFight_info_1[idx + 1]), vdpadFight_Y_1
                                + (vdpadFight_info_1[idx + 2]), Graphics.TOP
                                | Graphics.LEFT);
                    break;
                case ResourceManager.STRING_LESSON_INSTRUCTION_LOWHOOK:
                    idx = 3 * 5;
                    g.drawImage(img_highlight, vdpadFight_X_1
                                + (vdpadFight_info_1[idx + 1]), vdpadFight_Y_1
                                + (vdpadFight_info_1[idx + 2]), Graphics.TOP
                                | Graphics.LEFT);
                    break;
                case ResourceManager.STRING_LESSON_INSTRUCTION_GUTBUSTER:
                    idx = 5 * 5;
                    g.drawImage(img_highlight, vdpadFight_X_1
                                + (vdpadFight_info_1[idx + 1]), vdpadFight_Y_1
                                + (vdpadFight_info_1[idx + 2]), Graphics.TOP
                                | Graphics.LEFT);
                    break;
                case ResourceManager.STRING_LESSON_INSTRUCTION_CLINCH:
                    g.drawImage(img_highlight, vdpadFight_X_2, vdpadFight_Y_2_2,
                                Graphics.TOP | Graphics.LEFT);
                    break;
                case ResourceManager.STRING_LESSON_INSTRUCTION_DIRTYMOVE:
                    g.drawImage(img_highlight, vdpadFight_X_2, vdpadFight_Y_2_1,
                                Graphics.TOP | Graphics.LEFT);
                    break;
                case ResourceManager.STRING_LESSON_INSTRUCTION_TAUNT:
                    g.drawImage(img_highlight, vdpadFight_X_2, vdpadFight_Y_2_3,
                                Graphics.TOP | Graphics.LEFT);
                    break;

                }

            }

            // Image 0 is the idle pad; otherwise the first pressed zone, area i, picks image i -
            // 2. Example: T_RIGHT (5) pressed gives image 3.
            int imToDraw = 0;
            // areas 3..10 are the d-pad directions, each with its own pad image
            for (int i = 3; i <= 10; i++)
            {
                if (touchAreas[i * TOUCH_MAX + TOUCH_P] == 1) {
                    imToDraw = i - 3 + 1;
                    break;
                }
            }
            g.drawImage(img_DPAD_Fight_1[imToDraw], vdpadFight_X_1,
                        vdpadFight_Y_1, Graphics.TOP | Graphics.LEFT);

            // Zone rectangles are registered every frame at offsets from the pad origin; where
            // zones overlap, checkArea takes the lower area id.
            for (int i = 0; i < vdpadFight_info_1.length; i += 5) {
                registerArea(vdpadFight_info_1[i],
                             vdpadFight_X_1 + vdpadFight_info_1[i + 1],
                             vdpadFight_Y_1 + vdpadFight_info_1[i + 2],
                             vdpadFight_info_1[i + 3], vdpadFight_info_1[i + 4]);
            }

            // In the knockdown mini game the round buttons and the glove are neither drawn nor
            // touchable.
            if (mCurrentScene.getState() != SceneFight.FIGHT_STATE_KNOCKDOWNMINIGAME) {
                // Each button's image is chosen by its own pressed flag.
                g.drawImage(img_DPAD_Fight_2[0][touchAreas[T_POUND * TOUCH_MAX + TOUCH_P]],
                            vdpadFight_X_2, vdpadFight_Y_2_1,
                            Graphics.TOP | Graphics.LEFT);
                registerArea(T_POUND, vdpadFight_X_2, vdpadFight_Y_2_1,
                             vdpadFight_W_2, vdpadFight_H_2);
                g.drawImage(img_DPAD_Fight_2[1][touchAreas[T_NUM0 * TOUCH_MAX + TOUCH_P]],
                            vdpadFight_X_2, vdpadFight_Y_2_2,
                            Graphics.TOP | Graphics.LEFT);
                registerArea(T_NUM0, vdpadFight_X_2, vdpadFight_Y_2_2,
                             vdpadFight_W_2, vdpadFight_H_2);
                g.drawImage(img_DPAD_Fight_2[2][touchAreas[T_STAR * TOUCH_MAX + TOUCH_P]],
                            vdpadFight_X_2, vdpadFight_Y_2_3,
                            Graphics.TOP | Graphics.LEFT);
                registerArea(T_STAR, vdpadFight_X_2, vdpadFight_Y_2_3,
                             vdpadFight_W_2, vdpadFight_H_2);
                g.drawImage(img_DPAD_Fight_Glove[touchAreas[T_FIRE * TOUCH_MAX + TOUCH_P]],
                            vdpadMenu_X_Glove, vdpadMenu_Y_Glove, Graphics.TOP
                            | Graphics.LEFT);
                registerArea(T_FIRE, vdpadMenu_X_Glove, vdpadMenu_Y_Glove,
                             vdpadMenu_W_Glove, vdpadMenu_H_Glove);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean needToDrawFightDPAD() {
        // True only in a loaded fight scene with no menu up, outside the fight states listed
        // below. checkArea also uses it to decide whether taps are throttled.
        boolean result;
        if (mCurrentScene == null) {
            result = false;
        } else if (!mCurrentScene.isLoadingComplete()) {
            result = false;
        } else {
            if (mIsMenuShowing) {
                result = false;
            } else {
                result = true;
            }
            if (mCurrentScene instanceof SceneFight) {
                switch (mCurrentScene.getState()) {
                case SceneFight.FIGHT_STATE_FIGHTOVER:
                case SceneFight.FIGHT_STATE_FIGHTRESULTS:
                case SceneFight.FIGHT_STATE_TOURNAMENTVICTORY_A:
                case SceneFight.FIGHT_STATE_CHANGE_SCENE:
                case SceneFight.FIGHT_STATE_LOADING:
                case SceneFight.FIGHT_STATE_TOURNAMENTVICTORY_B:
                case SceneFight.FIGHT_STATE_TOURNAMENTVICTORY_C:
                case SceneFight.FIGHT_STATE_REMATCH:
                    result = false;
                    break;
                default: /* nothing */
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    // ////////////////////////////////////////////
    // TOUCH SYSTEM
    // ////////////////////////////////////////////

    public void pointerPressed(int x, int y) {
        // Presses and drags both run checkArea as pressed.
        checkArea(x, y, true);

    }

    public void pointerDragged(int x, int y) {

        checkArea(x, y, true);
    }

    public void pointerReleased(int x, int y) {
        // Only a lifted finger counts as a release.
        checkArea(x, y, false);
    }

    public void registerArea(int id, int x, int y, int w, int h) {
        // Finds the row by id with a linear scan, marks it registered and stores its rectangle;
        // the pressed flag is left as it was.
        for (int i = 0; i < touchAreas.length; i += TOUCH_MAX) {
            if (touchAreas[i + TOUCH_ID] == id) {
                touchAreas[i + TOUCH_R] = 1;
                touchAreas[i + TOUCH_X] = x;
                touchAreas[i + TOUCH_Y] = y;
                touchAreas[i + TOUCH_W] = w;
                touchAreas[i + TOUCH_H] = h;
                return;
            }
        }
        System.out.println("ERROR. Can't find area item:" + id);
    }

    public void clearTouchAreas() {
        // Only the registered flags are cleared; rectangles and pressed flags stay.
        for (int i = 0; i < touchAreas.length; i += TOUCH_MAX) {
            touchAreas[i + TOUCH_R] = 0;
        }
    }

    /**
     * Works only in the SceneMenu states listed below, and only for rows registered as menu items
     * (key -1000). Moving over a row selects it as the skill being edited. Horizontal movement
     * then becomes LEFT or RIGHT presses, with SceneMenu.iChangeAttributeStep set to the pixels
     * moved. Example: a drag from x 200 to 212 sends one RIGHT with a step of 12. Returning true
     * stops checkArea from also treating the event as a tap.
     */
    public boolean checkDragEventOnAttributeMenu(int x, int y, boolean pressed) {
        if (mCurrentScene != null && !mIsMenuShowing) {
            if (!mCurrentScene.isLoadingComplete()) {
                return false;
            } else {
                if (mCurrentScene instanceof SceneMenu) {
                    switch (mCurrentScene.getState()) {
                    case SceneMenu.CAREER_STATE_CREATEATTRIB:
                    case SceneMenu.CAREER_STATE_CONFIRMCHARACTER:
                    case SceneMenu.CAREER_STATE_STATSUPDATE:
                        // dragging across an attribute row changes its value
                        for (int i = 0; i < touchAreas.length; i += TOUCH_MAX) {
                            // Only registered menu rows, key -1000, take part.
                            if (touchAreas[i + TOUCH_R] != 0
                                    && touchAreas[i + TOUCH_KEY] == -1000) {
                                if (x > touchAreas[i + TOUCH_X]
                                        && x < touchAreas[i + TOUCH_X]
                                                + touchAreas[i + TOUCH_W]
                                        && y > touchAreas[i + TOUCH_Y]
                                        && y < touchAreas[i + TOUCH_Y]
                                                + touchAreas[i + TOUCH_H]) {

                                    currentTouchedItem = touchAreas[i + TOUCH_ID]
                                            - T_MENU_ITEM_0;
                                    // Moving onto another row makes it the selected skill and
                                    // restarts the drag there without sending a step.
                                    if (currentTouchedItem != SceneMenu.mCreatePlayerSkillSelected) {
                                        SceneMenu.mCreatePlayerSkillSelected = currentTouchedItem;

                                        lastDraggedX = x;
                                    }
                                    // Each movement sends one LEFT or RIGHT with the distance
                                    // moved as the step size.
                                    if (x < lastDraggedX) {
                                        SceneMenu.iChangeAttributeStep = lastDraggedX - x;
                                        keyPressed(LEFT);
                                        lastDraggedX = x;
                                    } else if (x > lastDraggedX) {
                                        SceneMenu.iChangeAttributeStep = x - lastDraggedX;
                                        keyPressed(RIGHT);
                                        lastDraggedX = x;
                                    }
                                    // Lifting the finger ends the selection.
                                    if (!pressed) {
                                        SceneMenu.mCreatePlayerSkillSelected = -1;
                                    }
                                    return true;
                                }
                            }
                        }
                        if (!pressed) {
                            SceneMenu.mCreatePlayerSkillSelected = -1;
                        }
                        break;
                    }
                }
            }
        }
        return false;
    }

    public void checkArea(int x, int y, boolean pressed) {

        // Attribute drags are handled first. Otherwise presses are throttled outside fights, any
        // held area the pointer has left is released, and the first registered rectangle under the
        // pointer gets the press or release. Bounds are strict, so an area at x 0 and width 60
        // accepts x 1 to 59.
        if (!checkDragEventOnAttributeMenu(x, y, pressed)) {

            if (pressed) {
                // outside the fight, ignore presses that come too quickly
                if (!needToDrawFightDPAD()) {
                    if (lastCheckAreaPressedEventTime == 0) {
                        lastCheckAreaPressedEventTime = SystemClock
                                .uptimeMillis();
                    } else {
                        // Drags arrive as presses too, so outside a fight moves within 350 ms of
                        // the last accepted one are ignored.
                        if (SystemClock.uptimeMillis()
                                - lastCheckAreaPressedEventTime < 350) {
                            return;
                        }
                        lastCheckAreaPressedEventTime = SystemClock
                                .uptimeMillis();
                    }
                }
                for (int i = 0; i < touchAreas.length; i += TOUCH_MAX) {
                    if (touchAreas[i + TOUCH_P] != 0) {

                        // While the pointer stays inside a held area nothing changes, so a finger
                        // resting on the pad keeps its key.
                        if (x > touchAreas[i + TOUCH_X]
                                && x < touchAreas[i + TOUCH_X]
                                        + touchAreas[i + TOUCH_W]
                                && y > touchAreas[i + TOUCH_Y]
                                && y < touchAreas[i + TOUCH_Y]
                                        + touchAreas[i + TOUCH_H]) {

                            return;
                        }

                        // Leaving a held area sends its key release so sliding between pad zones
                        // switches keys; soft keys and menu rows send nothing here.
                        if (touchAreas[i + TOUCH_ID] != T_LSK
                                && touchAreas[i + TOUCH_ID] != T_RSK
                                && touchAreas[i + TOUCH_KEY] != -1000) {
                            keyReleased(touchAreas[i + TOUCH_KEY]);
                        }
                        touchAreas[i + TOUCH_P] = 0;
                    }
                }
            }

            for (int i = 0; i < touchAreas.length; i += TOUCH_MAX) {

                if (touchAreas[i + TOUCH_R] != 0
                        && x > touchAreas[i + TOUCH_X]
                        && x < touchAreas[i + TOUCH_X] + touchAreas[i + TOUCH_W]
                        && y > touchAreas[i + TOUCH_Y]
                        && y < touchAreas[i + TOUCH_Y] + touchAreas[i + TOUCH_H]) {
                    if (pressed) {
                        // Ordinary keys are pressed at once; soft keys and menu rows only show as
                        // pressed and act on release.
                        if (touchAreas[i + TOUCH_ID] != T_LSK
                                && touchAreas[i + TOUCH_ID] != T_RSK
                                && touchAreas[i + TOUCH_KEY] != -1000) {

                            keyPressed(touchAreas[i + TOUCH_KEY]);
                        }
                        touchAreas[i + TOUCH_P] = 1;
                    } else {

                        if (touchAreas[i + TOUCH_ID] != T_LSK
                                && touchAreas[i + TOUCH_ID] != T_RSK
                                && touchAreas[i + TOUCH_KEY] != -1000) {
                            keyReleased(touchAreas[i + TOUCH_KEY]);
                        } else if (touchAreas[i + TOUCH_KEY] == -1000) {

                            // A menu row selects its index and presses FIRE; no release is queued,
                            // so the menu handlers clear sKEY_FIRE themselves.
                            i_SelectedMenuItem = touchAreas[i + TOUCH_ID] - T_MENU_ITEM_0;
                            keyPressed(FIRE);

                        } else {

                            // Soft keys fire their LSK or RSK code on release.
                            keyPressed(touchAreas[i + TOUCH_KEY]);
                        }
                        touchAreas[i + TOUCH_P] = 0;
                    }
                    break;
                }
            }
            // A release clears every pressed flag.
            if (!pressed) {
                for (int i = 0; i < touchAreas.length; i += TOUCH_MAX) {
                    touchAreas[i + TOUCH_P] = 0;
                }
            }
        }
    }

    public void drawAreas(Graphics g) {
        // Outlines every registered rectangle in red, for checking the touch layout.
        g.setClip(0, 0, getWidth(), getHeight());
        g.setColor(0xFF0000);

        for (int i = 0; i < touchAreas.length; i += TOUCH_MAX) {
            if (touchAreas[i + TOUCH_R] == 0) {
                continue;
            }

            g.drawRect(touchAreas[i + TOUCH_X], touchAreas[i
                    + TOUCH_Y], touchAreas[i + TOUCH_W] - 1, touchAreas[i
                    + TOUCH_H] - 1);
        }
    }

    /**
     * Runs update and paint in a loop on its own thread, blocking on its own monitor while paused,
     * unfocused or without a surface; the surface and lifecycle methods change those flags under
     * the same lock and notify it.
     */
    class CanvasThread extends Thread {
        /**
         * FPS is 10000 divided by the last frame's milliseconds, so it counts tenths of frames per
         * second: a 40 ms frame gives 250, that is 25.0 fps. FPSupdate, FPSpaint and FPSpost time
         * the three phases.
         */
        int FPS = 0;
        int FPSupdate;
        int FPSpaint;
        int FPSpost;
        private boolean mDone = false;
        // Once the surface is created, we need to use synchronization to let the
        // thread know when it's ok to draw. (until it's ok to draw, "wait"; when
        // it is, "notify")
        private boolean mHasSurface;
        private boolean mPaused;
        private boolean mHasFocus;

        private SurfaceHolder mSurfaceHolder;
        private int mWidth = 0;
        private int mHeight = 0;
        private boolean mPortrait;

        CanvasThread(SurfaceHolder holder) {
            mSurfaceHolder = holder;
            setName("CanvasThread");
        }

        @Override
        public void run() {
            // frameTime carries the previous iteration's duration into update; the first frame
            // passes 0.
            long frameTime = 0;
            while (!mDone) {
                long timeStartFrame = SystemClock.uptimeMillis();

                int w, h;
                // Sizes are read under the lock that onWindowResize writes them with.
                synchronized (this) {
                    if (needToWait()) {
                        while (needToWait()) {
                            try {
                                wait();
                            } catch (InterruptedException e) {
                            }
                        }
                    }

                    // requestExitAndWait sets mDone and notifies; needToWait turns false once
                    // mDone is set, so the wait loop ends and the thread returns here.
                    if (mDone) {
                        return;
                    }

                    w = mWidth;
                    h = mHeight;
                }

                // Frames are skipped until surfaceChanged has reported a size.
                if (w > 0 && h > 0) {

                    long t1 = SystemClock.uptimeMillis();
                    BoxingCanvas.this.update(frameTime);
                    FPSupdate = (int) (SystemClock.uptimeMillis() - t1);

                    // A loading scene gets one load step per frame, after update.
                    if (mCurrentScene != null
                            && mCurrentScene.isLoadingComplete() == false) {

                        mCurrentScene.run();
                    }
                    // lockCanvas can return null, for example while the surface is going away, and
                    // painting is then skipped.
                    Canvas canvas = mSurfaceHolder.lockCanvas();

                    if (canvas != null) {
                        t1 = SystemClock.uptimeMillis();
                        BoxingCanvas.this.paint(canvas);
                        FPSpaint = (int) (SystemClock.uptimeMillis() - t1);

                        t1 = SystemClock.uptimeMillis();
                        mSurfaceHolder.unlockCanvasAndPost(canvas);
                        FPSpost = (int) (SystemClock.uptimeMillis() - t1);
                        // Sound housekeeping runs only on frames that were posted.
                        SoundMgr.checkNeededActions();
                    }

                    // the vibration requested by vibrate() starts a few frames later
                    if (framesToVibrate > 0) {
                        framesToVibrate--;
                        // realVibrate runs on this thread two frames after vibrate was called.
                        if (framesToVibrate == 0) {
                            realVibrate(durationOfVibrate);
                        }
                    }
                }

                // Measured from before any wait, so the first frame after a pause reports the
                // whole pause; update clamps it to 120 ms.
                frameTime = SystemClock.uptimeMillis() - timeStartFrame;
                if (frameTime > 0) {
                    FPS = (int) (10000 / frameTime);
                }

            }
        }

        private boolean needToWait() {
            // Block when paused, unfocused or without a surface, unless the thread has been asked
            // to exit.
            return (mPaused || (!mHasFocus) || (!mHasSurface)) && (!mDone);
        }

        public void surfaceCreated() {
            synchronized (this) {
                mHasSurface = true;
                notify();
            }
        }

        public void surfaceDestroyed() {
            synchronized (this) {
                mHasSurface = false;
                notify();
            }
        }

        public void onPause() {
            synchronized (this) {
                // No notify: pausing only needs the thread to block at its next check.
                mPaused = true;
            }
        }

        public void onResume() {
            synchronized (this) {
                mPaused = false;
                notify();
            }
        }

        public void onWindowFocusChanged(boolean hasFocus) {
            synchronized (this) {
                mHasFocus = hasFocus;
                if (mHasFocus) {
                    notify();
                }
            }
        }

        public void onWindowResize(int w, int h) {
            synchronized (this) {
                // Width and height are stored under the lock the run loop reads them with.
                mWidth = w;
                mHeight = h;
            }
            // the view has no height yet when the constructor sets the curtains up
            mFixCurtainsMeetPoint = h << FIXED_POINT_SHIFT;
            // A width of exactly 480 means landscape and resumes the game, exactly 320 means
            // portrait and pauses it, and any other width leaves the mode alone.
            if (w == 480) {
                BoxingCanvas.this.mPortraitMode = false;
                BoxingCanvas.this.resumeGame();
            } else if (w == 320) {
                BoxingCanvas.this.mPortraitMode = true;
                BoxingCanvas.this.pauseGame();
            }
        }

        public void requestExitAndWait() {
            synchronized (this) {
                // Wakes a waiting thread so it sees mDone, then waits for it to finish; an
                // interrupt during join is passed on by setting the flag again.
                mDone = true;
                notify();
            }
            try {
                join();
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
