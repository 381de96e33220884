/*
 * Maps numeric resource IDs to packaged file names, byte sizes and image dimensions, holds fixed
 * game tables (animation and string indices, punch data, boxer stats, colour lookup tables), and
 * loads resources through a file-name prefix given at construction. Plain images go straight to
 * Image.createImage. Recoloured images are read as raw PNG bytes, the PLTE chunk is found and
 * rewritten in place by one of four palette transforms, and its CRC is recomputed from a CRC-32
 * table built in the constructor before the bytes are decoded. Every ID lookup subtracts 1000 to
 * index parallel arrays, so the ID constants, file names, sizes and image-size pairs must stay in
 * the same order.
 */
package com.ea.fightnight4;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 *
 * Class is responsible for loading data from the local JAR file. It loads the ANIMDATA
 * and other resources used in the game.
 *
 */
public final class ResourceManager {
    /**
     * Lowest resource ID. Every ID-based lookup subtracts it to get an array index, so ID 1000
     * reads slot 0 of each parallel list. An ID below 1000 gives a negative index and an
     * ArrayIndexOutOfBoundsException.
     */
    private static final int RESOURCE_ID_START = 1000;

    // Animations
    public static final int ANIM_AA_HEAD1_CORRECT_ORDER = 0;
    /**
     * Animation indices go up by one with no gaps from 0 to 154, so each can index an array sized
     * by ANIM_COUNT.
     */
    public static final int ANIM_ADVANCEHIGH = 1;
    public static final int ANIM_ADVANCELOW = 2;
    public static final int ANIM_ARENA_BG_ARCHWAY = 3;
    public static final int ANIM_ARENA_BG_SHED = 4;
    public static final int ANIM_ARENA_BG_STAPLES = 5;
    public static final int ANIM_ARENA_BG_STATE_PALACE = 6;
    public static final int ANIM_ARENA_BG_WINDY_CITY = 7;
    public static final int ANIM_ARENA_RENDER_ARCHWAY = 8;
    public static final int ANIM_ARENA_RENDER_SHED = 9;
    public static final int ANIM_ARENA_RENDER_STAPLES = 10;
    public static final int ANIM_ARENA_RENDER_STATE_PALACE = 11;
    public static final int ANIM_ARENA_RENDER_WINDY_CITY = 12;
    public static final int ANIM_ARMS1 = 13;
    public static final int ANIM_ARMS2 = 14;
    public static final int ANIM_ARMS3 = 15;
    public static final int ANIM_ARMS4 = 16;
    public static final int ANIM_ARMS5 = 17;
    public static final int ANIM_BG_GENERIC = 18;
    public static final int ANIM_BG_MENU = 19;
    public static final int ANIM_BOXER00_A_HEAD = 20;
    public static final int ANIM_BOXER00_B_HEAD = 21;
    public static final int ANIM_BOXER00_C_HEAD = 22;
    public static final int ANIM_BOXER00_CAREERGUY_PORTRAIT = 23;
    public static final int ANIM_BOXER00_CAREERGUY_PORTRAITA = 24;
    public static final int ANIM_BOXER00_CAREERGUY_PORTRAITB = 25;
    public static final int ANIM_BOXER00_CAREERGUY_PORTRAITC = 26;
    public static final int ANIM_BOXER00_CAREERGUY_PORTRAITD = 27;
    public static final int ANIM_BOXER00_CAREERGUY_PORTRAITE = 28;
    public static final int ANIM_BOXER00_D_HEAD = 29;
    public static final int ANIM_BOXER00_E_HEAD = 30;
    public static final int ANIM_BOXER01_GATTI_HEAD = 31;
    public static final int ANIM_BOXER01_GATTI_PORTRAIT = 32;
    public static final int ANIM_BOXER02_HOPKINS_HEAD = 33;
    public static final int ANIM_BOXER02_HOPKINS_PORTRAIT = 34;
    public static final int ANIM_BOXER04_DELAHOYA_HEAD = 35;
    public static final int ANIM_BOXER04_DELAHOYA_PORTRAIT = 36;
    public static final int ANIM_BOXER05_JONES_HEAD = 37;
    public static final int ANIM_BOXER05_JONES_PORTRAIT = 38;
    public static final int ANIM_BOXER07_HATTON_HEAD = 39;
    public static final int ANIM_BOXER07_HATTON_PORTRAIT = 40;
    public static final int ANIM_BOXER08_TONEY_HEAD = 41;
    public static final int ANIM_BOXER08_TONEY_PORTRAIT = 42;
    public static final int ANIM_BOXER09_BARRERA_HEAD = 43;
    public static final int ANIM_BOXER09_BARRERA_PORTRAIT = 44;
    public static final int ANIM_BOXER10_MANNY_HEAD = 45;
    public static final int ANIM_BOXER10_PACQUIAO_PORTRAIT = 46;
    public static final int ANIM_BOXER11_WINKY_HEAD = 47;
    public static final int ANIM_BOXER11_WINKY_PORTRAIT = 48;
    public static final int ANIM_BOXER12_WARD_HEAD = 49;
    public static final int ANIM_BOXER12_WARD_PORTRAIT = 50;
    public static final int ANIM_BOXER13_SPARRER_HEAD = 51;
    public static final int ANIM_CAREER_CENTRAL_PORTRAIT = 52;
    public static final int ANIM_CLINCHEE_BREAK = 53;
    public static final int ANIM_CLINCHEE_SHUFFLE = 54;
    public static final int ANIM_CLINCHER = 55;
    public static final int ANIM_CLINCHER_BREAK = 56;
    public static final int ANIM_CLINCHER_BREAK_LA = 57;
    public static final int ANIM_CLINCHER_FAIL = 58;
    public static final int ANIM_CLINCHER_LA = 59;
    public static final int ANIM_CLINCHER_SHUFFLE = 60;
    public static final int ANIM_CLINCHER_SHUFFLE_LA = 61;
    public static final int ANIM_CLINCHER_SUCCESSFUL = 62;
    public static final int ANIM_CLINCHER_SUCCESSFUL_LA = 63;
    public static final int ANIM_COMBOHIGH3 = 64;
    public static final int ANIM_COMBOHIGH4 = 65;
    public static final int ANIM_COMBOLOW3 = 66;
    public static final int ANIM_COMBOLOW4 = 67;
    public static final int ANIM_DAMAGEBODY = 68;
    public static final int ANIM_DAMAGEHEAD = 69;
    public static final int ANIM_DAMAGEKO = 70;
    public static final int ANIM_DAMAGEKO2 = 71;
    public static final int ANIM_DEFENDHIGH = 72;
    public static final int ANIM_DEFENDLOW = 73;
    public static final int ANIM_DIRTYMOVE_HIGH = 74;
    public static final int ANIM_DIRTYMOVE_LOW = 75;
    public static final int ANIM_EASPORTSLOGO = 76;
    public static final int ANIM_FG_FIGHTNIGHT = 77;
    public static final int ANIM_FG_FIGHTSTATS = 78;
    public static final int ANIM_FLASH = 79;
    public static final int ANIM_GETUP = 80;
    public static final int ANIM_GLOVES = 81;
    public static final int ANIM_GLOVES2 = 82;
    public static final int ANIM_GLOVES3 = 83;
    public static final int ANIM_GLOVES4 = 84;
    public static final int ANIM_GUTBUSTER = 85;
    public static final int ANIM_HEAD_CUSTOM = 86;
    public static final int ANIM_HIGHHOOK = 87;
    public static final int ANIM_HIGHLIGHT_SQUARE = 88;
    public static final int ANIM_HSELECT_ARROWS_LEFT_ACTIVE = 89;
    public static final int ANIM_HSELECT_ARROWS_LEFT_IDLE = 90;
    public static final int ANIM_HSELECT_ARROWS_RIGHT_ACTIVE = 91;
    public static final int ANIM_HSELECT_ARROWS_RIGHT_IDLE = 92;
    public static final int ANIM_HUD_CORNER_P1HEALTH = 93;
    public static final int ANIM_HUD_CORNER_P1STAMINA = 94;
    public static final int ANIM_HUD_CORNER_P2HEALTH = 95;
    public static final int ANIM_HUD_CORNER_P2STAMINA = 96;
    public static final int ANIM_HUD_TOP = 97;
    public static final int ANIM_IDLEHIGH = 98;
    public static final int ANIM_IDLELOW = 99;
    public static final int ANIM_ITEMSELECT_BAR = 100;
    public static final int ANIM_ITEMSELECT_BAR_2ROWS = 101;
    public static final int ANIM_JABHIGH = 102;
    public static final int ANIM_JABHIGH2 = 103;
    public static final int ANIM_JABLOW = 104;
    public static final int ANIM_JABLOW2 = 105;
    public static final int ANIM_KNOCKDOWN = 106;
    public static final int ANIM_KNOCKDOWN_LOW = 107;
    public static final int ANIM_KO = 108;
    public static final int ANIM_LOWHOOK = 109;
    public static final int ANIM_MENU_SCROLLBAR_DOWN_ACTIVE = 110;
    public static final int ANIM_MENU_SCROLLBAR_DOWN_IDLE = 111;
    public static final int ANIM_MENU_SCROLLBAR_UP_ACTIVE = 112;
    public static final int ANIM_MENU_SCROLLBAR_UP_IDLE = 113;
    public static final int ANIM_PARRIED_LEFT = 114;
    public static final int ANIM_PARRIED_RIGHT = 115;
    public static final int ANIM_PARRY_HIGH = 116;
    public static final int ANIM_PARRY_HIGH_SUCCESS = 117;
    public static final int ANIM_PARRY_LOW = 118;
    public static final int ANIM_PARRY_LOW_SUCCESS = 119;
    public static final int ANIM_POPUP_BOX_HEADER_LEFTCORNER = 120;
    public static final int ANIM_POPUP_BOX_HEADER_LEFTCORNER_BIG = 121;
    public static final int ANIM_POPUP_BOX_HEADER_QUERY = 122;
    public static final int ANIM_POPUP_BOX_HEADER_RIGHTCORNER = 123;
    public static final int ANIM_POPUP_BOX_HEADER_RIGHTCORNER_BIG = 124;
    public static final int ANIM_PREKOFX = 125;
    public static final int ANIM_RETREATHIGH = 126;
    public static final int ANIM_RETREATLOW = 127;
    public static final int ANIM_ROPE_FORE = 128;
    public static final int ANIM_ROPES = 129;
    public static final int ANIM_ROUNDBELL = 130;
    public static final int ANIM_SHORTS = 131;
    public static final int ANIM_SHORTS2 = 132;
    public static final int ANIM_SLIDER = 133;
    public static final int ANIM_SOFTKEY_INGAME_EDGE = 134;
    public static final int ANIM_SOFTKEY_INGAME_LHS = 135;
    public static final int ANIM_SOFTKEY_INGAME_RHS = 136;
    public static final int ANIM_SOFTKEY_MENU_BAR = 137;
    public static final int ANIM_SPARKLE_CHAMPION = 138;
    public static final int ANIM_STUMBLEBACKHIGH = 139;
    public static final int ANIM_STUMBLEBACKLOW = 140;
    public static final int ANIM_TAUNT = 141;
    public static final int ANIM_TENCOUNT = 142;
    public static final int ANIM_TENCOUNT_GREEN = 143;
    public static final int ANIM_TENCOUNT_ORANGE = 144;
    public static final int ANIM_TENCOUNT_RED = 145;
    public static final int ANIM_TORSO = 146;
    public static final int ANIM_TORSO2 = 147;
    public static final int ANIM_TORSO3 = 148;
    public static final int ANIM_TOURNAMENT_BELT = 149;
    public static final int ANIM_TRY_GETUP = 150;
    public static final int ANIM_TRY_GETUP_START = 151;
    public static final int ANIM_UPPERCUT = 152;
    public static final int ANIM_VICTORY = 153;
    public static final int ANIM_VS = 154;

    /**
     * Equals the number of ANIM_ constants above. A new animation index would take 155, and this
     * count would have to rise with it.
     */
    public static final int ANIM_COUNT                  = 155;

    // Strings
    // Generated strings = 292 
    public static final int STRING_DEUTSCH = 0;
    /**
     * String indices go up by one without gaps to STRING_OVERWRITE_CAREER at 291. The entries 0 to
     * 4 are the language names, and 5 is the language prompt.
     */
    public static final int STRING_ENGLISH = 1;
    public static final int STRING_ESPANOL = 2;
    public static final int STRING_FRANCAIS = 3;
    public static final int STRING_ITALIANO = 4;
    public static final int STRING_LANGUAGE = 5;
    public static final int STRING_FIGHTNIGHT = 6;
    public static final int STRING_SELECTARENA = 7;
    public static final int STRING_NEXTFIGHTER = 8;
    public static final int STRING_HELP = 9;
    public static final int STRING_MENU_COPYRIGHT_TEXT = 10;
    public static final int STRING_MENU_INSTANTFIGHT = 11;
    public static final int STRING_MENU_FIGHT = 12;
    public static final int STRING_MENU_CAREERMODE = 13;
    public static final int STRING_MENU_TRAINING = 14;
    public static final int STRING_MENU_OPTIONS = 15;
    public static final int STRING_MENU_HELP = 16;
    public static final int STRING_MENU_ABOUT = 17;
    public static final int STRING_MENU_EXIT = 18;
    public static final int STRING_MENU_RESUMEGAME = 19;
    public static final int STRING_OPTION_SOUND = 20;
    public static final int STRING_OPTION_VIBRATION = 21;
    public static final int STRING_OPTION_FPSCOUNT = 22;
    public static final int STRING_OPTION_ON = 23;
    public static final int STRING_OPTION_OFF = 24;
    public static final int STRING_OPTIONS_ON = 25;
    public static final int STRING_OPTIONS_OFF = 26;
    public static final int STRING_CAREER_CONTINUE = 27;
    public static final int STRING_CAREER_NEWCAREER = 28;
    public static final int STRING_BOXSTAT_STRENGTH = 29;
    public static final int STRING_BOXSTAT_STAMINA = 30;
    public static final int STRING_BOXSTAT_HEALTH = 31;
    public static final int STRING_BOXSTAT_RESILIENCE = 32;
    public static final int STRING_BOXSTAT_SPEED = 33;
    public static final int STRING_BOXSTAT_SH_STRENGTH = 34;
    public static final int STRING_BOXSTAT_SH_STAMINA = 35;
    public static final int STRING_BOXSTAT_SH_HEALTH = 36;
    public static final int STRING_BOXSTAT_SH_RESILIENCE = 37;
    public static final int STRING_BOXSTAT_SH_SPEED = 38;
    public static final int STRING_LOADING = 39;
    public static final int STRING_CONFIRM_EXIT = 40;
    public static final int STRING_CONFIRM_CAREERMODEEXIT = 41;
    public static final int STRING_CONFIRM_QUICKFIGHTEXIT = 42;
    public static final int STRING_CONFIRM_REMATCH = 43;
    public static final int STRING_CONFIRM_VISITGLEXIT = 44;
    public static final int STRING_CONFIRM_MOREGAMESEXIT = 45;
    public static final int STRING_CAREER_TITLE_CREATECHAMP = 46;
    public static final int STRING_CAREER_NAME = 47;
    public static final int STRING_CAREER_ACTIONMSG_CHOOSESKIN = 48;
    public static final int STRING_CAREER_ACTIONMSG_MODIFYABILITIES = 49;
    public static final int STRING_CAREER_AVAILABLE_POINTS = 50;
    public static final int STRING_CAREER_STARTCAREER = 51;
    public static final int STRING_CAREER_TITLE_CAREERPROGRESS = 52;
    public static final int STRING_CAREER_ACTIONMSG_CAREERPROGRESS = 53;
    public static final int STRING_CAREER_PURSE = 54;
    public static final int STRING_CAREER_TITLES = 55;
    public static final int STRING_CAREER_RANK = 56;
    public static final int STRING_CAREER_TITLEFIGHT = 57;
    public static final int STRING_CAREER_RANKINGS = 58;
    public static final int STRING_CAREER_TITLE_PLAYERABILITIES = 59;
    public static final int STRING_SIGNCONTRACT_M_OF_N = 60;
    public static final int STRING_SIGNCONTRACT_VENUE = 61;
    public static final int STRING_SIGNCONTRACT_ROUNDS = 62;
    public static final int STRING_SIGNCONTRACT_PRIZE = 63;
    public static final int STRING_FIGHTSTAT_PUNCH = 64;
    public static final int STRING_FIGHTSTAT_LANDED = 65;
    public static final int STRING_FIGHTSTAT_THROWN = 66;
    public static final int STRING_FIGHTSTAT_L = 67;
    public static final int STRING_FIGHTSTAT_T = 68;
    public static final int STRING_FIGHTSTAT_TOT = 69;
    public static final int STRING_FIGHTSTAT_PERCENT = 70;
    public static final int STRING_SYMBOL_DOLLAR = 71;
    public static final int STRING_CASHDOLLAR = 72;
    public static final int STRING_SYMBOL_PLUS = 73;
    public static final int STRING_FIGHTSTAT_KNOCKDOWNS = 74;
    public static final int STRING_FIGHTSTAT_KNOCKOUTS = 75;
    public static final int STRING_FIGHTSTAT_ROUNDSWON = 76;
    public static final int STRING_FIGHTSTAT_ROUNDSLOST = 77;
    public static final int STRING_FIGHTSTAT_WON = 78;
    public static final int STRING_FIGHTSTAT_LOST = 79;
    public static final int STRING_CAREER_TITLE_OPTIONMENU = 80;
    public static final int STRING_CAREER_CONFIRMEXIT = 81;
    public static final int STRING_CAREER_TITLE_TOURNAMENTVICTORY = 82;
    public static final int STRING_CAREER_TITLE_GAMEVICTORY = 83;
    public static final int STRING_CAREER_SELECTMATCH_VERSUS = 84;
    public static final int STRING_CAREER_SELECTMATCH_FEE = 85;
    public static final int STRING_CAREER_SELECTMATCH_PRIZE = 86;
    public static final int STRING_CAREER_DELETELETTER = 87;
    public static final int STRING_CAREER_CLEARNAME = 88;
    public static final int STRING_CAREER_ACTIONMSG_CREATENAME = 89;
    public static final int STRING_SYMBOL_SPACE = 90;
    public static final int STRING_PUNCH_HIGHJAB = 91;
    public static final int STRING_PUNCH_HIGHHOOOK = 92;
    public static final int STRING_PUNCH_UPPERCUT = 93;
    public static final int STRING_PUNCH_LOWJAB = 94;
    public static final int STRING_PUNCH_LOWHOOK = 95;
    public static final int STRING_PUNCH_GUTBUSTER = 96;
    public static final int STRING_CAREER_CHOOSESKIN_SKIN = 97;
    public static final int STRING_CAREER_CHOOSESKIN_GLOVES = 98;
    public static final int STRING_CAREER_CHOOSESKIN_SHORTS = 99;
    public static final int STRING_CAREER_CHOOSESKIN_BOOTS = 100;
    public static final int STRING_CAREER_CHOOSESKIN_VIEW = 101;
    public static final int STRING_COMMAND_EXIT = 102;
    public static final int STRING_COMMAND_NEXT = 103;
    public static final int STRING_COMMAND_SELECT = 104;
    public static final int STRING_COMMAND_BACK = 105;
    public static final int STRING_COMMAND_YES = 106;
    public static final int STRING_COMMAND_NO = 107;
    public static final int STRING_COMMAND_MENU = 108;
    public static final int STRING_COMMAND_ORDERS = 109;
    public static final int STRING_COMMAND_START = 110;
    public static final int STRING_COMMAND_SKIP = 111;
    public static final int STRING_COMMAND_OKAY = 112;
    public static final int STRING_COMMAND_AUTO = 113;
    public static final int STRING_COMMAND_CANCEL = 114;
    public static final int STRING_COMMAND_OVERWRITECHARCONFIRM = 115;
    public static final int STRING_CONGRATULATIONS = 116;
    public static final int STRING_CAREER_WONBYKO = 117;
    public static final int STRING_CAREER_WONBYTKO = 118;
    public static final int STRING_CAREER_WONBYDECISION = 119;
    public static final int STRING_CAREER_EARNING = 120;
    public static final int STRING_CAREER_TITLE_STATS = 121;
    public static final int STRING_FIGHT_RESULTS = 122;
    public static final int STRING_LESSON_PUNCHING = 123;
    public static final int STRING_LESSON_DEFENSE = 124;
    public static final int STRING_LESSON_HEAVYPUNCHING = 125;
    public static final int STRING_LESSON_ADVDEFENSE = 126;
    public static final int STRING_LESSON_SPECIALMOVES = 127;
    public static final int STRING_LESSON_KNOCKOUTPUNCH = 128;
    public static final int STRING_LESSON_INSTRUCTION_JABHIGH = 129;
    public static final int STRING_LESSON_INSTRUCTION_JABHIGHCOMBO = 130;
    public static final int STRING_LESSON_INSTRUCTION_JABLOW = 131;
    public static final int STRING_LESSON_INSTRUCTION_JABLOWCOMBO = 132;
    public static final int STRING_LESSON_INSTRUCTION_HIGHBLOCK = 133;
    public static final int STRING_LESSON_INSTRUCTION_LOWBLOCK = 134;
    public static final int STRING_LESSON_INSTRUCTION_BLOCKING = 135;
    public static final int STRING_LESSON_INSTRUCTION_HIGHHOOK = 136;
    public static final int STRING_LESSON_INSTRUCTION_UPPERCUT = 137;
    public static final int STRING_LESSON_INSTRUCTION_LOWHOOK = 138;
    public static final int STRING_LESSON_INSTRUCTION_GUTBUSTER = 139;
    public static final int STRING_LESSON_INSTRUCTION_PARRYHIGH = 140;
    public static final int STRING_LESSON_INSTRUCTION_PARRYLOW = 141;
    public static final int STRING_LESSON_INSTRUCTION_CLINCH = 142;
    public static final int STRING_LESSON_INSTRUCTION_KOCLINCH = 143;
    public static final int STRING_LESSON_INSTRUCTION_DIRTYMOVE = 144;
    public static final int STRING_LESSON_INSTRUCTION_TAUNT = 145;
    public static final int STRING_LESSON_INSTRUCTION_ENDOFSESSION = 146;
    public static final int STRING_LESSON_INSTRUCTION_STARTOFSESSION = 147;
    public static final int STRING_LESSON_START = 148;
    public static final int STRING_LESSON_COMPLETED = 149;
    public static final int STRING_LESSON_NEXTLESSON = 150;
    public static final int STRING_PRACTISE_GETREADY = 151;
    public static final int STRING_PRACTISE_PRACTISEOVER = 152;
    public static final int STRING_PRACTISE_INSTRUCTIONS = 153;
    public static final int STRING_SPARRING_INSTRUCTIONS = 154;
    public static final int STRING_ENDOFROUND = 155;
    public static final int STRING_CONFIRM = 156;
    public static final int STRING_FIGHT = 157;
    public static final int STRING_FIGHTSTATS = 158;
    public static final int STRING_EDITBOXER = 159;
    public static final int STRING_RETIREBOXER = 160;
    public static final int STRING_MAINMENU = 161;
    public static final int STRING_SIGNCONTRACT = 162;
    public static final int STRING_TRAINING = 163;
    public static final int STRING_CONFIRMRETIRE = 164;
    public static final int STRING_FIGHTTOTALS = 165;
    public static final int STRING_EDITBOXERCONFIRM = 166;
    public static final int STRING_CASH = 167;
    public static final int STRING_COST = 168;
    public static final int STRING_NORMAL = 169;
    public static final int STRING_AUTOMATIC = 170;
    public static final int STRING_CREATECHAMPNAME = 171;
    public static final int STRING_ENTERBOXERNAME = 172;
    public static final int STRING_EDITBOXERFEATURES = 173;
    public static final int STRING_ADJUSTRATINGS = 174;
    public static final int STRING_PAUSED = 175;
    public static final int STRING_CAREERCENTRAL = 176;
    public static final int STRING_HIRETRAINER = 177;
    public static final int STRING_TRAININGSELECT = 178;
    public static final int STRING_BOXERSTATS = 179;
    public static final int STRING_FEATHERWEIGHT = 180;
    public static final int STRING_FIGHTWIN_DISQUALIFIED1 = 181;
    public static final int STRING_FIGHTWIN_DISQUALIFIED2 = 182;
    public static final int STRING_FIGHTWIN_DECISION = 183;
    public static final int STRING_SELECTPLAYER = 184;
    public static final int STRING_SELECTVENUE = 185;
    public static final int STRING_CAREER_CUSTOM_SKIN = 186;
    public static final int STRING_CAREER_CUSTOM_GLOVES = 187;
    public static final int STRING_CAREER_CUSTOM_SHORTS = 188;
    public static final int STRING_GAME_LOBBY = 189;
    public static final int STRING_GL_REGISTER = 190;
    public static final int STRING_GL_NAME = 191;
    public static final int STRING_GL_PHONENO = 192;
    public static final int STRING_GL_VIEWLEADERBOARD = 193;
    public static final int STRING_GL_LEADERBOARDNAME = 194;
    public static final int STRING_GL_LEADERBOARDPOINTS = 195;
    public static final int STRING_GL_LEADERBOARDTITLE = 196;
    public static final int STRING_GL_MYSTATS = 197;
    public static final int STRING_GL_RATETHISGAME = 198;
    public static final int STRING_GL_RECOMMENDGAME = 199;
    public static final int STRING_GL_VISITGAMELOBBY = 200;
    public static final int STRING_GL_SCORE_POSTED = 201;
    public static final int STRING_GL_SCORE_POSTFAIL = 202;
    public static final int STRING_GL_SCORE_TRYAGAIN = 203;
    public static final int STRING_GL_RATING1 = 204;
    public static final int STRING_GL_RATING2 = 205;
    public static final int STRING_GL_RATING3 = 206;
    public static final int STRING_GL_RATING4 = 207;
    public static final int STRING_GL_RATING5 = 208;
    public static final int STRING_GL_RATING6 = 209;
    public static final int STRING_GL_RATING7 = 210;
    public static final int STRING_GL_RATING8 = 211;
    public static final int STRING_GL_RATING9 = 212;
    public static final int STRING_GL_RATING10 = 213;
    public static final int STRING_GL_GAME_RATED = 214;
    public static final int STRING_GL_YOU_HAVE_RATED = 215;
    public static final int STRING_GL_THIS_GAME = 216;
    public static final int STRING_GL_THANKYOU_FOR = 217;
    public static final int STRING_GL_YOUR_FEEDBACK = 218;
    public static final int STRING_GL_RECOMMENDED0 = 219;
    public static final int STRING_GL_RECOMMENDED1 = 220;
    public static final int STRING_GL_WELCOME = 221;
    public static final int STRING_GL_WELCOMECOMMA = 222;
    public static final int STRING_GL_WELCOME_BACK = 223;
    public static final int STRING_GL_KEEPPLAYINGAS = 224;
    public static final int STRING_GL_JOIN_GL = 225;
    public static final int STRING_GL_GUEST_PLAY = 226;
    public static final int STRING_GL_TRY_AGAIN = 227;
    public static final int STRING_GL_ERROR0 = 228;
    public static final int STRING_GL_USERSTATS_BESTRANK = 229;
    public static final int STRING_GL_USERSTATS_GAMESPLAYED = 230;
    public static final int STRING_GL_USERSTATS_LASTPLAYED = 231;
    public static final int STRING_GL_USERSTATS_NOTCOMPL = 232;
    public static final int STRING_GL_USERSTATS_HIGH = 233;
    public static final int STRING_GL_USERSTATS_AVG = 234;
    public static final int STRING_GL_USERSTATS_LOW = 235;
    public static final int STRING_GL_RANKING = 236;
    public static final int STRING_GL_OPCANCELLED = 237;
    public static final int STRING_GL_USERNAME = 238;
    public static final int STRING_GL_USERNAMECLOSE = 239;
    public static final int STRING_GL_USERSTATS_SCORE = 240;
    public static final int STRING_GL_USERSTATS_W = 241;
    public static final int STRING_GL_USERSTATS_L = 242;
    public static final int STRING_GL_FEE_WARNING = 243;
    public static final int STRING_GL_NOCONNECTION = 244;
    public static final int STRING_GL_ERROR = 245;
    public static final int STRING_MSG_ANNOUNCE = 246;
    public static final int STRING_MSG_FIGHT = 247;
    public static final int STRING_MSG_ENDROUND = 248;
    public static final int STRING_FIGHTOVER_RESULT_WINS = 249;
    public static final int STRING_FIGHTOVER_RESULT_LOSES = 250;
    public static final int STRING_FIGHTOVER_METHOD_DECISION = 251;
    public static final int STRING_FIGHTOVER_METHOD_KNOCKOUT = 252;
    public static final int STRING_FIGHTOVER_METHOD_DISQUALIFICATION = 253;
    public static final int STRING_VICTORY_CONGRATS = 254;
    public static final int STRING_VICTORY_WONTITLE = 255;
    public static final int STRING_VICTORY_YOUARENOW = 256;
    public static final int STRING_VICTORY_AMATEURCHAMPION = 257;
    public static final int STRING_VICTORY_WORLDCHAMPION = 258;
    public static final int STRING_VICTORY_POUND4POUNDCHAMPION = 259;
    public static final int STRING_VICTORY_OFTHEWORLD = 260;
    public static final int STRING_ARENA_BALLROOM = 261;
    public static final int STRING_ARENA_WAREHOUSE = 262;
    public static final int STRING_ARENA_STAPLES = 263;
    public static final int STRING_ARENA_PALACE = 264;
    public static final int STRING_ARENA_WINDY = 265;
    public static final int STRING_PRESS_START = 266;
    public static final int STRING_VERSUS_MATCHUP = 267;
    public static final int STRING_VERSUS_VS = 268;
    public static final int STRING_AMATEUR = 269;
    public static final int STRING_PROFESSIONAL = 270;
    public static final int STRING_POUNDFORPOUND = 271;
    public static final int STRING_AMATEUR_DIVISION = 272;
    public static final int STRING_PROFESSIONAL_DIVISION = 273;
    public static final int STRING_POUNDFORPOUND_DIVISION = 274;
    public static final int STRING_MORE_GAMES = 275;
    public static final int STRING_EA_MORE_GAMES_TEXT = 276;
    public static final int STRING_HELP_CONTROLS_TEXT = 277;
    public static final int STRING_HELP_HOWTOPLAY_TEXT = 278;
    public static final int STRING_HELP_ATTRIBUTES_TEXT = 279;
    public static final int STRING_HELP_CAREERMODE_TEXT = 280;
    public static final int STRING_CONFIRMTUTESTANDARD = 281;
    public static final int STRING_CONFIRMQUITTUTORIAL = 282;
    public static final int STRING_HELPMENU_CONTROLS = 283;
    public static final int STRING_HELPMENU_HOWTOPLAY = 284;
    public static final int STRING_HELPMENU_ATTRIBUTES = 285;
    public static final int STRING_HELPMENU_CAREERMODE = 286;
    public static final int STRING_HELPMENU_TUTORIAL = 287;
    public static final int STRING_MENU_CONTINUE_CAREER = 288;
    public static final int STRING_MENU_NEW_CAREER = 289;
    public static final int STRING_MAIN_MENU = 290;
    public static final int STRING_OVERWRITE_CAREER = 291;
    /**
     * Equals the 88 entries of IMAGE_RES_IDS below. Those are the PNG IDs from the table without
     * the five font sheets, the icon and the small font: 95 PNG IDs minus those 7.
     */
    public static final int IMAGE_FILE_COUNT  = 88;
    /**
     * Same value as the size recorded for resource 1102 (animdata.mks) in RESOURCE_FILESIZE_LIST.
     */
    public static final int IMAGE_TOTAL_SIZE  = 2850;
    public static final int IMAGE_SUBIMAGE_COUNT  = 285;
    /**
     * Same value as the size recorded for resource 1103 (animdata.mky) in RESOURCE_FILESIZE_LIST.
     */
    public static final int ANIM_TOTAL_SIZE  = 17450;

    //========================================================================
    //resource IDs
    public static final int IDI_ARENA_BG_ARCHWAY_PNG = 1000;
/**
 * IDs run without gaps from 1000 to 1112 and match RESOURCE_FILENAMES_LIST position for position,
 * so 1001 names arena_bg_shed.png. Adding a resource means inserting into the file-name, size and
 * image-size lists at the same position.
 */
public static final int IDI_ARENA_BG_SHED_PNG = 1001;
public static final int IDI_ARENA_BG_STAPLES_PNG = 1002;
public static final int IDI_ARENA_BG_STATE_PALACE_PNG = 1003;
public static final int IDI_ARENA_BG_WINDY_CITY_PNG = 1004;
public static final int IDI_ARENA_RENDER_ARCHWAY_PNG = 1005;
public static final int IDI_ARENA_RENDER_SHED_PNG = 1006;
public static final int IDI_ARENA_RENDER_STAPLES_PNG = 1007;
public static final int IDI_ARENA_RENDER_STATE_PALACE_PNG = 1008;
public static final int IDI_ARENA_RENDER_WINDY_CITY_PNG = 1009;
public static final int IDI_ARMS1_PNG = 1010;
public static final int IDI_ARMS2_PNG = 1011;
public static final int IDI_ARMS3_PNG = 1012;
public static final int IDI_ARMS4_PNG = 1013;
public static final int IDI_ARMS5_PNG = 1014;
public static final int IDI_BELL_PNG = 1015;
public static final int IDI_BG_GENERIC_PNG = 1016;
public static final int IDI_BG_MENU_PNG = 1017;
public static final int IDI_BLOCKED_WAV = 1018;
public static final int IDI_BOXER00_A_HEAD_PNG = 1019;
public static final int IDI_BOXER00_B_HEAD_PNG = 1020;
public static final int IDI_BOXER00_C_HEAD_PNG = 1021;
public static final int IDI_BOXER00_D_HEAD_PNG = 1022;
public static final int IDI_BOXER00_E_HEAD_PNG = 1023;
public static final int IDI_BOXER00_PORTRAIT_BELT_PNG = 1024;
public static final int IDI_BOXER00_PORTRAIT_BG_PNG = 1025;
public static final int IDI_BOXER00_PORTRAIT_FACEA_PNG = 1026;
public static final int IDI_BOXER00_PORTRAIT_FACEB_PNG = 1027;
public static final int IDI_BOXER00_PORTRAIT_FACEC_PNG = 1028;
public static final int IDI_BOXER00_PORTRAIT_FACED_PNG = 1029;
public static final int IDI_BOXER00_PORTRAIT_FACEE_PNG = 1030;
public static final int IDI_BOXER00_PORTRAIT_GLOVES_PNG = 1031;
public static final int IDI_BOXER00_PORTRAIT_SHORTS_PNG = 1032;
public static final int IDI_BOXER00_PORTRAIT_SKIN_PNG = 1033;
public static final int IDI_BOXER01_GATTI_HEAD_PNG = 1034;
public static final int IDI_BOXER01_GATTI_PORTRAIT_PNG = 1035;
public static final int IDI_BOXER02_HOPKINS_HEAD_PNG = 1036;
public static final int IDI_BOXER02_HOPKINS_PORTRAIT_PNG = 1037;
public static final int IDI_BOXER04_DELAHOYA_HEAD_PNG = 1038;
public static final int IDI_BOXER04_DELAHOYA_PORTRAIT_PNG = 1039;
public static final int IDI_BOXER05_JONES_HEAD_PNG = 1040;
public static final int IDI_BOXER05_JONES_PORTRAIT_PNG = 1041;
public static final int IDI_BOXER07_HATTON_HEAD_PNG = 1042;
public static final int IDI_BOXER07_HATTON_PORTRAIT_PNG = 1043;
public static final int IDI_BOXER08_TONEY_HEAD_PNG = 1044;
public static final int IDI_BOXER08_TONEY_PORTRAIT_PNG = 1045;
public static final int IDI_BOXER09_BARRERA_HEAD_PNG = 1046;
public static final int IDI_BOXER09_BARRERA_PORTRAIT_PNG = 1047;
public static final int IDI_BOXER10_MANNY_HEAD_PNG = 1048;
public static final int IDI_BOXER10_PACQUIAO_PORTRAIT_PNG = 1049;
public static final int IDI_BOXER11_WINKY_PORTRAIT_PNG = 1050;
public static final int IDI_BOXER11_WRIGHT_HEAD_PNG = 1051;
public static final int IDI_BOXER12_WARD_HEAD_PNG = 1052;
public static final int IDI_BOXER12_WARD_PORTRAIT_PNG = 1053;
public static final int IDI_BOXER13_SPARRER_HEAD_PNG = 1054;
public static final int IDI_EASPORTS_WAV = 1055;
public static final int IDI_EA_LOGO_PNG = 1056;
public static final int IDI_EFFECT_PNG = 1057;
public static final int IDI_FG_FIGHTNIGHT_PNG = 1058;
public static final int IDI_FG_FIGHTSTATS_PNG = 1059;
public static final int IDI_FONT_PNG = 1060;
public static final int IDI_FONT_EXT_PNG = 1061;
public static final int IDI_FONT_GUNPLAY_PNG = 1062;
public static final int IDI_FONT_GUNPLAYBIG_PNG = 1063;
public static final int IDI_FONT_GUNPLAYBIGYELLOW_PNG = 1064;
public static final int IDI_GLOVES_PNG = 1065;
public static final int IDI_GLOVES2_PNG = 1066;
public static final int IDI_GLOVES3_PNG = 1067;
public static final int IDI_GLOVES4_PNG = 1068;
public static final int IDI_HEAD1_PNG = 1069;
public static final int IDI_HEAD_CUSTOM_PNG = 1070;
public static final int IDI_HIGHLIGHT_SQUARE_PNG = 1071;
public static final int IDI_HUD_BG_CNR_PNG = 1073;
public static final int IDI_HUD_BG_LINE_PNG = 1074;
public static final int IDI_HUD_BG_TIME_PNG = 1075;
public static final int IDI_HUD_CORNERS_PNG = 1076;
/**
 * Declared after 1073 to 1076 but numbered 1072. Slot 72 of the file-name, size and image-size
 * lists holds hudroundbanners.png, so the lookups still agree.
 */
public static final int IDI_HUDROUNDBANNERS_PNG = 1072;
public static final int IDI_ICON_PNG = 1077;
public static final int IDI_KO_PNG = 1078;
public static final int IDI_LOOSE_WAV = 1079;
public static final int IDI_PARRIED_WAV = 1080;
public static final int IDI_PUNCH_WAV = 1081;
public static final int IDI_ROPES_PNG = 1082;
public static final int IDI_ROPE_FORE_PNG = 1083;
public static final int IDI_ROUNDBELL_WAV = 1084;
public static final int IDI_SHORTS_PNG = 1085;
public static final int IDI_SHORTS2_PNG = 1086;
public static final int IDI_SMALLFONT_PNG = 1087;
public static final int IDI_SWEAT_PNG = 1088;
public static final int IDI_TENCOUNT_PNG = 1089;
public static final int IDI_TENCOUNTCORNERS_PNG = 1090;
public static final int IDI_TORSO_PNG = 1091;
public static final int IDI_TORSO2_PNG = 1092;
public static final int IDI_TORSO3_PNG = 1093;
public static final int IDI_TOURNAMENT_BELT_PNG = 1094;
public static final int IDI_UI_BAR_PNG = 1095;
public static final int IDI_UI_BUTTONS_PNG = 1096;
public static final int IDI_UI_BUTTONS_BIG_PNG = 1097;
public static final int IDI_UI_SOFTKEY_PNG = 1098;
public static final int IDI_UI_SOFTKEY_INGAME_PNG = 1099;
public static final int IDI_VS_PNG = 1100;
public static final int IDI_WIN_WAV = 1101;
/**
 * The seven data and font-metric files follow the images and sounds, from 1102 to 1112. Their
 * image-size slots hold 0 by 0.
 */
public static final int IDI_ANIMDATA_MKS = 1102;
public static final int IDI_ANIMDATA_MKY = 1103;
public static final int IDI_STRINGS_BIN = 1104;
public static final int IDI_FONT_MXF = 1105;
public static final int IDI_FONT_EXT_MXF = 1106;
public static final int IDI_FONT_GUNPLAY_MXF = 1107;
public static final int IDI_FONT_GUNPLAYBIG_MXF = 1108;
public static final int IDI_FONT_GUNPLAYBIGYELLOW_MXF = 1109;
public static final int IDI_FONT_GUNPLAY_EXT_MXF = 1110;
public static final int IDI_SMALLFONT_MXF = 1111;
public static final int IDI_SMALLFONT_EXT_MXF = 1112;
    /**
     * Returns the byte length recorded for a resource; 1000 reads 24341. loadImage(int, int[])
     * sizes its read buffer from this value, so it must match the packaged file exactly.
     */
    public static final long GET_FILESIZE_BY_RESID(int id) {
        return RESOURCE_FILESIZE_LIST[id - RESOURCE_ID_START];
    }

    /**
     * Sizes are stored as width/height pairs, so the index is doubled. ID 1010 reads slot 20 (429)
     * here and slot 21 (76) for the height. Every .wav and data entry reads 0.
     */
    public static final int GET_IMAGEWIDTH_BY_RESID(int id) {
        return RESOURCE_IMAGESIZE_LIST[(id - RESOURCE_ID_START) * 2];
    }

    /**
     * Reads the odd slot of the same pair that the width lookup uses.
     */
    public static final int GET_IMAGEHEIGHT_BY_RESID(int id) {
        return RESOURCE_IMAGESIZE_LIST[(id-RESOURCE_ID_START)*2 + 1];
    }
    
    /**
     * For example, 1018 gives "Blocked.wav". The result carries no prefix, unlike the paths the
     * load methods build.
     */
    public static final String ID_TO_FILENAME(int id){
        return RESOURCE_FILENAMES_LIST[id-RESOURCE_ID_START];
    }

    /**
     * Holds one size per ID in ID order, 113 entries for 1000 to 1112. The entries for 1102 and
     * 1103 equal IMAGE_TOTAL_SIZE and ANIM_TOTAL_SIZE.
     */
    private static final long[] RESOURCE_FILESIZE_LIST = {
        24341, 15353, 21763, 23588, 21833, 23897, 25747, 24606, 17438, 27475, 7610, 6582, 
        7839, 5967, 3320, 1959, 36695, 59295, 5034, 2816, 2832, 2744, 
        3035, 2707, 1539, 4979, 1507, 1471, 1454, 1454, 1467, 1260, 
        1900, 2514, 2759, 8607, 2709, 7170, 2829, 8416, 2927, 8614, 
        3201, 8693, 2907, 8408, 2727, 7997, 2658, 9137, 7422, 3090, 
        3189, 8692, 3822, 22038, 6786, 1159, 1773, 1321, 416, 3796, 
        5394, 12645, 13326, 4078, 3287, 4145, 3189, 2401, 2663, 1144, 
        3021, 1155, 1377, 1407, 1147, 3720, 1445, 99112, 3540, 6124, 
        4827, 2426, 24364, 6310, 6835, 305, 1248, 1339, 1316, 4461, 
        6079, 5768, 4250, 2419, 1445, 1375, 1169, 1428, 1586, 30124, 
        2850, 17450, 9389, 13, 561, 393, 393, 393, 561, 13, 
        561};   
    
    /**
     * Holds two ints per ID, width then height, which makes 226 values for IDs 1000 to 1112. The
     * .wav entries, such as 1018 at slots 36 and 37, are 0, 0.
     */
    private static final int[] RESOURCE_IMAGESIZE_LIST = {
        480, 148, 480, 148, 480, 148, 480, 148, 480, 148, 226, 200, 
        226, 200, 226, 200, 226, 200, 226, 200, 429, 76, 66, 422, 
        80, 323, 381, 52, 288, 40, 62, 62, 480, 320, 480, 320, 
        0, 0, 152, 48, 155, 48, 154, 46, 155, 48, 42, 170, 
        47, 33, 109, 147, 80, 131, 29, 41, 29, 41, 29, 41, 
        29, 41, 19, 28, 66, 58, 93, 87, 163, 52, 97, 132, 
        157, 50, 97, 132, 156, 50, 97, 132, 154, 48, 97, 132, 
        249, 103, 97, 132, 44, 184, 97, 132, 44, 182, 97, 132, 
        46, 172, 97, 132, 97, 132, 44, 180, 44, 180, 97, 132, 
        174, 51, 0, 0, 168, 161, 9, 24, 84, 26, 51, 7, 
        80, 24, 40, 24, 104, 52, 175, 104, 175, 104, 357, 36, 
        345, 34, 38, 388, 308, 44, 156, 48, 161, 50, 39, 15, 
        158, 24, 5, 38, 840, 7, 38, 30, 16, 4, 42, 42, 
        34, 23, 0, 0, 0, 0, 0, 0, 234, 100, 150, 30, 
        0, 0, 418, 52, 384, 52, 48, 20, 70, 70, 90, 30, 
        88, 13, 68, 209, 301, 68, 200, 82, 128, 66, 71, 45, 
        92, 24, 63, 26, 480, 18, 94, 19, 44, 29, 0, 0, 
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 
        0, 0};
            
    /**
     * Lists only image IDs, in ID-table order, leaving out the font sheets, icon and small font.
     */
    public static final int IMAGE_RES_IDS[] = {
        IDI_ARENA_BG_ARCHWAY_PNG, IDI_ARENA_BG_SHED_PNG, IDI_ARENA_BG_STAPLES_PNG, 
        IDI_ARENA_BG_STATE_PALACE_PNG, IDI_ARENA_BG_WINDY_CITY_PNG, IDI_ARENA_RENDER_ARCHWAY_PNG, 
        IDI_ARENA_RENDER_SHED_PNG, IDI_ARENA_RENDER_STAPLES_PNG, IDI_ARENA_RENDER_STATE_PALACE_PNG, 
        IDI_ARENA_RENDER_WINDY_CITY_PNG, IDI_ARMS1_PNG, IDI_ARMS2_PNG, IDI_ARMS3_PNG, 
        IDI_ARMS4_PNG, IDI_ARMS5_PNG, IDI_BELL_PNG, IDI_BG_GENERIC_PNG, 
        IDI_BG_MENU_PNG, IDI_BOXER00_A_HEAD_PNG, IDI_BOXER00_B_HEAD_PNG, 
        IDI_BOXER00_C_HEAD_PNG, IDI_BOXER00_D_HEAD_PNG, IDI_BOXER00_E_HEAD_PNG, 
        IDI_BOXER00_PORTRAIT_BELT_PNG, IDI_BOXER00_PORTRAIT_BG_PNG, IDI_BOXER00_PORTRAIT_FACEA_PNG, 
        IDI_BOXER00_PORTRAIT_FACEB_PNG, IDI_BOXER00_PORTRAIT_FACEC_PNG, IDI_BOXER00_PORTRAIT_FACED_PNG, 
        IDI_BOXER00_PORTRAIT_FACEE_PNG, IDI_BOXER00_PORTRAIT_GLOVES_PNG, IDI_BOXER00_PORTRAIT_SHORTS_PNG, 
        IDI_BOXER00_PORTRAIT_SKIN_PNG, IDI_BOXER01_GATTI_HEAD_PNG, IDI_BOXER01_GATTI_PORTRAIT_PNG, 
        IDI_BOXER02_HOPKINS_HEAD_PNG, IDI_BOXER02_HOPKINS_PORTRAIT_PNG, IDI_BOXER04_DELAHOYA_HEAD_PNG, 
        IDI_BOXER04_DELAHOYA_PORTRAIT_PNG, IDI_BOXER05_JONES_HEAD_PNG, IDI_BOXER05_JONES_PORTRAIT_PNG, 
        IDI_BOXER07_HATTON_HEAD_PNG, IDI_BOXER07_HATTON_PORTRAIT_PNG, IDI_BOXER08_TONEY_HEAD_PNG, 
        IDI_BOXER08_TONEY_PORTRAIT_PNG, IDI_BOXER09_BARRERA_HEAD_PNG, IDI_BOXER09_BARRERA_PORTRAIT_PNG, 
        IDI_BOXER10_MANNY_HEAD_PNG, IDI_BOXER10_PACQUIAO_PORTRAIT_PNG, IDI_BOXER11_WINKY_PORTRAIT_PNG, 
        IDI_BOXER11_WRIGHT_HEAD_PNG, IDI_BOXER12_WARD_HEAD_PNG, IDI_BOXER12_WARD_PORTRAIT_PNG, 
        IDI_BOXER13_SPARRER_HEAD_PNG, IDI_EA_LOGO_PNG, IDI_EFFECT_PNG, 
        IDI_FG_FIGHTNIGHT_PNG, IDI_FG_FIGHTSTATS_PNG, IDI_GLOVES_PNG, 
        IDI_GLOVES2_PNG, IDI_GLOVES3_PNG, IDI_GLOVES4_PNG, 
        IDI_HEAD1_PNG, IDI_HEAD_CUSTOM_PNG, IDI_HIGHLIGHT_SQUARE_PNG, 
        IDI_HUD_BG_CNR_PNG, IDI_HUD_BG_LINE_PNG, IDI_HUD_BG_TIME_PNG, 
        IDI_HUD_CORNERS_PNG, IDI_HUDROUNDBANNERS_PNG, IDI_KO_PNG, 
        IDI_ROPE_FORE_PNG, IDI_ROPES_PNG, IDI_SHORTS_PNG, 
        IDI_SHORTS2_PNG, IDI_SWEAT_PNG, IDI_TENCOUNT_PNG, 
        IDI_TENCOUNTCORNERS_PNG, IDI_TORSO_PNG, IDI_TORSO2_PNG, 
        IDI_TORSO3_PNG, IDI_TOURNAMENT_BELT_PNG, IDI_UI_BAR_PNG, 
        IDI_UI_BUTTONS_PNG, IDI_UI_BUTTONS_BIG_PNG, IDI_UI_SOFTKEY_PNG, 
        IDI_UI_SOFTKEY_INGAME_PNG, IDI_VS_PNG
    };

    /**
     * Column indices into each boxerNames row.
     */
    public static final int BOXER_NAMES_FIRSTNAME = 0;
    public static final int BOXER_NAMES_SURNAME = 1;

    /**
     * Column indices into each boxerStats row. Row 0 therefore reads health 850, stamina 550,
     * strength 95, speed 80 and resilience 65.
     */
    public static final int BOXER_STATS_HEALTH = 0;
    public static final int BOXER_STATS_STAMINA = 1;
    public static final int BOXER_STATS_STRENGTH = 2;
    public static final int BOXER_STATS_SPEED = 3;
    public static final int BOXER_STATS_RESILIENCE = 4;
    
    /**
     * Several skin constants share a value, for example six of them are 9. These are plain ints,
     * so code that receives one cannot tell which name produced it.
     */
    public static final int SKIN_WARD = 9;
    public static final int SKIN_BARRERA = 9;
    public static final int SKIN_C = 1;
    public static final int SKIN_CAREERGUY = 5;
    public static final int SKIN_DELAHOYA = 9;
    public static final int SKIN_A = 6;
    public static final int SKIN_TONEY = 9;
    public static final int SKIN_WRIGHT = 9;
    public static final int SKIN_JONES = 9;
    public static final int SKIN_HATTON = 8;
    public static final int SKIN_B = 6;
    public static final int SKIN_HOPKINS = 9;
    public static final int SKIN_GATTI = 3;
    public static final int SKIN_PACQUIAO = 2;
    public static final int SKIN_D = 8;
    public static final int SKIN_E = 11;
    public static final int SKIN_F = 9;

    /**
     * GLOVES_ values 0 to 5 follow the row order of gloveColors: red, green, blue, white, black,
     * yellow.
     */
    public static final int GLOVES_RED = 0;
    public static final int GLOVES_GREEN = 1;
    public static final int GLOVES_BLUE = 2;
    public static final int GLOVES_WHITE = 3;
    public static final int GLOVES_BLACK = 4;
    public static final int GLOVES_YELLOW = 5;

    /**
     * SHORTS_ values 0 to 6 follow the row order of shortsColors: blue, green, yellow, orange,
     * black, red, white.
     */
    public static final int SHORTS_BLUE = 0;
    public static final int SHORTS_GREEN = 1;
    public static final int SHORTS_YELLOW = 2;
    public static final int SHORTS_ORANGE = 3;
    public static final int SHORTS_BLACK = 4;
    public static final int SHORTS_RED = 5;
    public static final int SHORTS_WHITE = 6;

    /**
     * Column indices into each punchData row. Row 8 damages on frame 5 only, costs 250 stamina and
     * deals 60 damage at range 72.
     */
    public static final int PUNCH_DATA_START_DAMAGE_FRAME = 0;
    public static final int PUNCH_DATA_END_DAMAGE_FRAME = 1;
    public static final int PUNCH_DATA_STAMINA_COST = 2;
    public static final int PUNCH_DATA_DAMAGE = 3;
    public static final int PUNCH_DATA_RANGE = 4;
    public static final int PUNCH_DATA_HIGH = 5;
    public static final int PUNCH_DATA_RIGHT = 6;
    /**
     * Movement columns. Rows without movement hold 0 in all six. Row 12 moves forward at 5500 from
     * frame 0 to 2, then back at 5000 from frame 3 to 5.
     */
    public static final int PUNCH_DATA_FORWARD_UNITS_PER_MS = 7;
    public static final int PUNCH_DATA_FORWARD_START_FRAME = 8;
    public static final int PUNCH_DATA_FORWARD_END_FRAME = 9;
    public static final int PUNCH_DATA_BACK_UNITS_PER_MS = 10;
    public static final int PUNCH_DATA_BACK_START_FRAME = 11;
    public static final int PUNCH_DATA_BACK_END_FRAME = 12;
    /**
     * The flag columns HIGH, RIGHT, DIRTY, CAUSES_STUMBLE and CAN_KO hold only 0 or 1. DIRTY is
     * set only in the last two rows, CAUSES_STUMBLE only in rows 6 to 13, and CAN_KO in every row
     * except the first four.
     */
    public static final int PUNCH_DATA_DIRTY = 13;
    public static final int PUNCH_DATA_CAUSES_STUMBLE = 14;
    public static final int PUNCH_DATA_CAN_KO = 15;

    // One row per punch, indexed by the PUNCH_DATA_* columns.
    public static final int[][] punchData = {
        {1, 1, 80, 25, 66, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0},
        {1, 1, 80, 25, 71, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0},
        {1, 1, 80, 25, 66, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
        {1, 1, 80, 25, 71, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
        {1, 1, 120, 40, 66, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1},
        {1, 1, 120, 40, 71, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1},
        {4, 4, 120, 40, 66, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 1},
        {4, 5, 120, 40, 71, 1, 1, 0, 0, 0, 0, 0, 0, 0, 1, 1},
        {5, 5, 250, 60, 72, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 1},
        {5, 5, 250, 60, 74, 1, 1, 0, 0, 0, 0, 0, 0, 0, 1, 1},
        {7, 8, 400, 120, 70, 0, 1, 3000, 5, 9, 0, 10, 11, 0, 1, 1},
        {7, 7, 500, 120, 70, 1, 1, 3500, 5, 8, 0, 9, 11, 0, 1, 1},
        {2, 2, 250, 140, 48, 0, 1, 5500, 0, 2, 5000, 3, 5, 1, 1, 1},
        {5, 6, 250, 120, 48, 1, 1, 5000, 4, 6, 4000, 7, 9, 1, 1, 1},
    };

    /**
     * Position i names the file for ID 1000 + i, 113 names covering 1000 to 1112. The mixed case
     * of names such as "Blocked.wav" is kept as stored.
     */
    private static final String[] RESOURCE_FILENAMES_LIST = {
        "arena_bg_archway.png", "arena_bg_shed.png", "arena_bg_staples.png", 
        "arena_bg_state_palace.png", "arena_bg_windy_city.png", "arena_render_archway.png", 
        "arena_render_shed.png", "arena_render_staples.png", "arena_render_state_palace.png", 
        "arena_render_windy_city.png", "arms1.png", "arms2.png", "arms3.png", 
        "arms4.png", "arms5.png", "bell.png", "bg_generic.png", 
        "bg_menu.png", "Blocked.wav", "boxer00_a_head.png", "boxer00_b_head.png", 
        "boxer00_c_head.png", "boxer00_d_head.png", "boxer00_e_head.png", "boxer00_portrait_belt.png", 
        "boxer00_portrait_bg.png", "boxer00_portrait_facea.png", "boxer00_portrait_faceb.png", 
        "boxer00_portrait_facec.png", "boxer00_portrait_faced.png", "boxer00_portrait_facee.png", 
        "boxer00_portrait_gloves.png", "boxer00_portrait_shorts.png", "boxer00_portrait_skin.png", 
        "boxer01_gatti_head.png", "boxer01_gatti_portrait.png", "boxer02_hopkins_head.png", 
        "boxer02_hopkins_portrait.png", "boxer04_delahoya_head.png", "boxer04_delahoya_portrait.png", 
        "boxer05_jones_head.png", "boxer05_jones_portrait.png", "boxer07_hatton_head.png", 
        "boxer07_hatton_portrait.png", "boxer08_toney_head.png", "boxer08_toney_portrait.png", 
        "boxer09_barrera_head.png", "boxer09_barrera_portrait.png", "boxer10_manny_head.png", 
        "boxer10_pacquiao_portrait.png", "boxer11_winky_portrait.png", "boxer11_wright_head.png", 
        "boxer12_ward_head.png", "boxer12_ward_portrait.png", "boxer13_sparrer_head.png", 
        "EAsports.wav", "ea_logo.png", "effect.png", "fg_fightnight.png", "fg_fightstats.png", 
        "font.png", "font_ext.png", "font_gunplay.png", "font_gunplayBig.png", 
        "font_gunplayBigYellow.png", "gloves.png", "gloves2.png", "gloves3.png", "gloves4.png", 
        "head1.png", "head_custom.png", "highlight_square.png", "hudroundbanners.png", 
        "hud_bg_cnr.png", "hud_bg_line.png", "hud_bg_time.png", "hud_corners.png", 
        "icon.png", "ko.png", "Loose.wav", "Parried.wav", 
        "Punch.wav", "ropes.png", "rope_fore.png", "RoundBell.wav", 
        "shorts.png", "shorts2.png", "smallfont.png", "sweat.png", 
        "tencount.png", "tencountcorners.png", "torso.png", "torso2.png", 
        "torso3.png", "tournament_belt.png", "ui_bar.png", "ui_buttons.png", 
        "ui_buttons_big.png", "ui_softkey.png", "ui_softkey_ingame.png", "vs.png", 
        "Win.wav", "animdata.mks", "animdata.mky", "strings.bin", "font.mxf", 
        "font_ext.mxf", "font_gunplay.mxf", "font_gunplayBig.mxf", "font_gunplayBigYellow.mxf", 
        "font_gunplay_ext.mxf", "smallfont.mxf", "smallfont_ext.mxf"
    };

    /**
     * Twenty rows of first name and surname, read with the BOXER_NAMES_ columns. Row i lines up
     * with row i of boxerStats and boxerAIStats, as the trailing notes in those tables show.
     */
    public static final String[][] boxerNames = {
        {"Mike", "Tyson"},
        {"Roy", "Jones Jr"},
        {"Manny", "Pacquiao"},
        {"Sugar Ray", "Leonard"},
        {"George", "Foreman"},
        {"Lennox", "Lewis"},
        {"Joe", "Calzaghe"},
        {"Thomas", "Hearns"},
        {"Marvin", "Hagler"},
        {"Ricky", "Hatton"},
        {"Hunter", "Carter"},
        {"Sven", "Higgins"},
        {"Isaac", "Coleman"},
        {"Akira", "Saito"},
        {"James", "Burton"},
        {"Darrion", "Norris"},
        {"Rosendo", "Salazar"},
        {"Azumah", "Simmons"},
        {"Nathan", "Fowler"},
        {"Andrew", "Fleming"},
    };

    // boxer stats, used to init player attributes
    public static final int[][] boxerStats = {
        {850, 550, 95, 80, 65}, // mike tyson
        {650, 750, 75, 85, 80}, // roy jones
        {550, 850, 60, 90, 90}, // manny pac
        {650, 800, 65, 90, 80}, // sugar ray
        {850, 600, 95, 65, 75}, // george foreman
        {800, 650, 95, 70, 70}, // lennox lewis
        {700, 850, 70, 70, 85}, // calzaghe
        {650, 800, 65, 90, 80}, // hearns
        {700, 750, 70, 75, 90}, // hagler
        {750, 850, 65, 70, 85}, // hatton
        {800, 800, 65, 68, 65}, // carter
        {800, 800, 75, 55, 65}, // higgins

        {800, 800, 65, 68, 55}, // coleman
        {800, 800, 60, 70, 60}, // saito
        {750, 750, 50, 55, 50}, // burton
        {750, 750, 40, 60, 40}, // norris
        {750, 750, 55, 55, 40}, // salazar
        {650, 670, 50, 50, 40}, // simmons
        {650, 670, 40, 50, 50}, // fowler
        {650, 670, 45, 45, 45}, // fleming
    };

    /**
     * Twenty rows of six values in the same boxer order as boxerNames. No index constants name
     * these six columns.
     */
    public static final int[][] boxerAIStats = {
        {80, 30, 50, 50, 50, 20}, // mike tyson
        {80, 40, 40, 50, 50, 20}, // roy jones
        {80, 30, 50, 50, 50, 20}, // manny pac
        {80, 30, 50, 50, 50, 20}, // sugar ray
        {80, 30, 50, 50, 50, 20}, // george foreman
        {80, 40, 40, 50, 50, 20}, // lennox lewis
        {80, 40, 50, 50, 50, 20}, // calzaghe
        {80, 10, 50, 50, 50, 20}, // hearns
        {80, 30, 40, 50, 50, 20}, // hagler
        {80, 30, 40, 50, 50, 20}, // hatton
        {80, 40, 40, 40, 30, 15}, // carter
        {80, 40, 40, 40, 30, 15}, // higgins

        {80, 50, 40, 40, 30, 15}, // coleman
        {70, 50, 30, 30, 30, 15}, // saito
        {70, 60, 30, 30, 30, 15}, // burton
        {70, 60, 30, 30, 30, 15}, // norris
        {70, 60, 30, 30, 30, 15}, // salazar
        {60, 60, 20, 20, 30, 15}, // simmons
        {60, 60, 20, 20, 30, 15}, // fowler
        {60, 60, 20, 20, 30, 15}, // fleming
    };
    /**
     * Seven palette rows of RGB triples in SHORTS_ order, reached through lutArray slot 0. In
     * replace mode, row 0 is also the palette that source colours are matched against.
     */
    public static final int[][] shortsColors = {
        {
            1, 106, 203, 2, 125, 239, 2, 82, 154, 238, 247, 255, 0, 64,
            116, 0, 44, 80, 0, 25, 45, 7, 147, 253, 1, 12,
            20, 50, 134, 187, 56, 180, 254, 8, 175, 254, 16, 214, 254,
            72, 245, 254, 247, 255, 255, 255, 255, 255
        }, // blue
        {
            1, 106, 0, 2, 125, 0, 2, 82, 0, 238, 247, 255, 0, 64,
            0, 0, 44, 0, 0, 25, 0, 7, 147, 0, 1, 12,
            0, 50, 134, 51, 56, 180, 56, 8, 175, 3, 16, 214, 50,
            72, 245, 137, 247, 255, 255, 255, 255, 255
        }, // green
        {
            106, 89, 3, 125, 105, 2, 82, 69, 1, 238, 247, 255, 64, 53,
            2, 44, 36, 2, 25, 21, 1, 147, 124, 0, 12, 10,
            0, 134, 129, 0, 180, 168, 0, 175, 145, 0, 214, 176, 0,
            245, 222, 0, 247, 255, 255, 255, 255, 255
        }, // yellow
        {
            106, 77, 0, 125, 91, 0, 82, 60, 0, 238, 163, 0, 64, 46,
            0, 44, 32, 0, 25, 18, 0, 147, 105, 0, 12, 9,
            0, 132, 92, 0, 178, 124, 0, 175, 121, 0, 213, 144, 0,
            242, 162, 0, 247, 255, 255, 255, 255, 255
        }, // orange
        {
            39, 37, 43, 68, 64, 74, 33, 31, 36, 127, 127, 127, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 98, 93, 107, 0, 0,
            0, 108, 103, 112, 127, 127, 127, 124, 117, 127, 143, 143, 143,
            175, 175, 175, 247, 255, 255, 255, 255, 255
        }, // black
        {
            116, 13, 3, 137, 15, 2, 90, 10, 1, 255, 167, 0, 70, 7,
            2, 48, 5, 2, 27, 3, 1, 161, 19, 0, 13, 2,
            0, 147, 43, 0, 198, 51, 0, 192, 20, 0, 235, 25, 0,
            255, 61, 0, 247, 255, 255, 255, 255, 255
        }, // red
        {
            156, 148, 171, 185, 175, 202, 121, 115, 132, 255, 255, 255, 92, 87,
            101, 63, 60, 70, 36, 34, 39, 216, 205, 235, 18, 17,
            19, 232, 221, 240, 255, 255, 255, 248, 234, 255, 255, 255, 255,
            255, 255, 255, 247, 255, 255, 255, 255, 255
        }, // white
    };

    /**
     * Six rows in GLOVES_ order, reached through lutArray slot 1. Row 0 (red) is also the match
     * palette in replace mode.
     */
    public static final int[][] gloveColors = {
        {
            24, 6, 1, 69, 5, 3, 55, 7, 35, 92, 3, 2, 37, 29,
            26, 55, 26, 14, 109, 2, 1, 47, 40, 38, 71, 37,
            22, 146, 6, 4, 112, 24, 19, 162, 4, 2, 76, 64, 56,
            220, 7, 4, 108, 61, 38, 232, 7, 4, 159, 50, 32,
            125, 73, 44, 143, 84, 53, 111, 101, 99, 0, 0, 0,
            140, 108, 81, 173, 129, 93, 144, 138, 135, 195, 134, 91, 220,
            147, 97, 233, 167, 116, 245, 204, 135, 253, 218, 160, 249,
            229, 186, 251, 251, 215, 160, 160, 163
        }, // red
        {
            10, 20, 1, 28, 57, 3, 22, 45, 35, 37, 75, 2, 37, 29,
            26, 55, 26, 14, 44, 89, 1, 47, 40, 38, 71, 37,
            22, 58, 120, 4, 112, 24, 19, 65, 133, 2, 76, 64, 56,
            88, 180, 4, 108, 61, 38, 93, 190, 4, 159, 50, 32,
            125, 73, 44, 143, 84, 53, 111, 101, 99, 0, 0, 0,
            140, 108, 81, 173, 129, 93, 144, 138, 135, 195, 134, 91, 220,
            147, 97, 233, 167, 116, 245, 204, 135, 253, 218, 160, 249,
            229, 186, 251, 251, 215, 160, 160, 163
        }, // green
        {
            10, 16, 25, 28, 39, 70, 22, 33, 57, 37, 51, 93, 37, 29,
            26, 55, 26, 14, 44, 60, 109, 47, 40, 38, 71, 37,
            22, 59, 81, 147, 112, 24, 19, 65, 89, 163, 76, 64, 56,
            88, 122, 221, 108, 61, 38, 93, 128, 233, 159, 50, 32,
            125, 73, 44, 143, 84, 53, 111, 101, 99, 0, 0, 0,
            140, 108, 81, 173, 129, 93, 144, 138, 135, 195, 134, 91, 220,
            147, 97, 233, 167, 116, 245, 204, 135, 253, 218, 160, 249,
            229, 186, 251, 251, 215, 160, 160, 163
        }, // blue
        {
            24, 28, 25, 69, 69, 70, 55, 58, 57, 92, 88, 93, 37, 29,
            26, 55, 26, 14, 109, 102, 109, 47, 40, 38, 71, 37,
            22, 146, 140, 147, 112, 24, 19, 162, 153, 163, 76, 64, 56,
            220, 210, 221, 108, 61, 38, 232, 221, 233, 159, 50, 32,
            125, 73, 44, 143, 84, 53, 111, 101, 99, 0, 0, 0,
            140, 108, 81, 173, 129, 93, 144, 138, 135, 195, 134, 91, 220,
            147, 97, 233, 167, 116, 245, 204, 135, 253, 218, 160, 249,
            229, 186, 251, 251, 215, 160, 160, 163
        }, // white
        {
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 37, 29,
            26, 55, 26, 14, 0, 0, 0, 47, 40, 38, 71, 37,
            22, 44, 33, 46, 112, 24, 19, 75, 58, 77, 76, 64, 56,
            187, 168, 189, 108, 61, 38, 211, 189, 213, 159, 50, 32,
            125, 73, 44, 143, 84, 53, 111, 101, 99, 0, 0, 0,
            140, 108, 81, 173, 129, 93, 144, 138, 135, 195, 134, 91, 220,
            147, 97, 233, 167, 116, 245, 204, 135, 253, 218, 160, 249,
            229, 186, 251, 251, 215, 160, 160, 163
        }, // black
        {
            24, 28, 0, 69, 69, 0, 55, 58, 0, 92, 88, 0, 37, 29,
            26, 55, 26, 14, 109, 102, 0, 47, 40, 38, 71, 37,
            22, 146, 140, 0, 112, 24, 19, 162, 153, 0, 76, 64, 56,
            220, 210, 0, 108, 61, 38, 232, 221, 0, 159, 50, 32,
            125, 73, 44, 143, 84, 53, 111, 101, 99, 0, 0, 0,
            140, 108, 81, 173, 129, 93, 144, 138, 135, 195, 134, 91, 220,
            147, 97, 233, 167, 116, 245, 204, 135, 253, 218, 160, 249,
            229, 186, 251, 251, 215, 160, 160, 163
        }, // yellow
    };

    /**
     * Twelve rows, indices 0 to 11, reached through lutArray slot 2.
     */
    public static final int[][] skinColors = {
        {
            31, 4, 0, 0, 30, 70, 69, 17, 0, 93, 30, 0, 103, 40,
            9, 92, 54, 31, 119, 48, 11, 129, 57, 18, 105, 66,
            43, 143, 66, 23, 157, 76, 32, 0, 0, 0, 173, 86, 37,
            157, 97, 52, 185, 97, 48, 206, 111, 56, 219, 123, 67,
            182, 145, 107, 233, 132, 68, 219, 140, 84, 244, 139, 74, 255,
            151, 85, 255, 164, 93, 255, 187, 110, 255, 205, 124, 255,
            213, 128, 255, 226, 137, 255, 238, 147, 255, 248, 153, 255,
            255, 172, 255, 255, 210, 160, 160, 163
        },
        {
            90, 31, 4, 102, 39, 10, 107, 42, 13, 124, 52, 22, 136, 60,
            28, 145, 65, 33, 148, 67, 35, 159, 74, 41, 160, 75,
            41, 171, 81, 47, 183, 89, 53, 82, 27, 0, 193, 96, 59,
            196, 97, 60, 205, 103, 65, 220, 113, 71, 230, 119, 75,
            234, 122, 77, 236, 123, 78, 238, 125, 79, 241, 128, 81, 246,
            136, 89, 249, 142, 96, 253, 156, 112, 254, 169, 127, 254,
            174, 134, 254, 183, 144, 255, 190, 154, 255, 196, 160, 255,
            200, 166, 255, 203, 169, 239, 126, 80
        },
        {
            110, 29, 9, 120, 36, 9, 124, 40, 10, 138, 50, 12, 148, 58,
            14, 155, 64, 16, 157, 65, 17, 165, 72, 20, 165, 72,
            20, 172, 77, 23, 180, 83, 27, 104, 24, 8, 188, 89, 31,
            191, 91, 32, 197, 95, 35, 209, 104, 42, 218, 111, 48,
            223, 115, 51, 225, 117, 52, 227, 119, 54, 231, 122, 57, 237,
            129, 63, 241, 134, 68, 249, 148, 83, 253, 162, 100, 254,
            168, 108, 254, 177, 120, 254, 185, 131, 254, 191, 139, 255,
            196, 146, 255, 199, 149, 229, 120, 55
        },
        {
            97, 46, 30, 115, 55, 35, 123, 59, 37, 146, 71, 44, 159, 78,
            48, 166, 83, 51, 168, 84, 51, 175, 90, 54, 176, 91,
            55, 182, 97, 58, 188, 104, 61, 86, 41, 27, 193, 111, 65,
            195, 113, 66, 199, 117, 68, 211, 127, 74, 224, 132, 76,
            231, 136, 79, 234, 139, 83, 236, 141, 86, 239, 147, 92, 242,
            154, 102, 244, 161, 111, 247, 175, 131, 249, 186, 147, 250,
            191, 153, 251, 199, 164, 253, 205, 174, 253, 210, 180, 254,
            214, 186, 255, 216, 189, 238, 145, 90
        },
        {
            109, 42, 13, 120, 49, 20, 125, 52, 23, 140, 62, 32, 151, 69,
            39, 159, 75, 44, 161, 77, 46, 171, 83, 53, 172, 84,
            53, 181, 90, 59, 191, 98, 67, 104, 39, 10, 200, 105, 74,
            203, 107, 76, 209, 113, 81, 221, 123, 90, 229, 131, 98,
            233, 135, 102, 235, 137, 104, 237, 138, 106, 240, 142, 110, 245,
            150, 118, 249, 156, 125, 253, 169, 141, 254, 180, 155, 254,
            185, 161, 255, 192, 170, 255, 199, 178, 255, 203, 184, 255,
            207, 189, 255, 209, 192, 238, 140, 108
        },
        {
            131, 63, 26, 143, 70, 31, 149, 74, 33, 166, 84, 40, 178, 91,
            45, 187, 97, 49, 190, 99, 50, 201, 106, 55, 202, 106,
            55, 213, 114, 60, 225, 122, 66, 124, 58, 22, 236, 130, 72,
            239, 132, 74, 245, 137, 78, 254, 149, 88, 254, 159, 97,
            254, 163, 101, 254, 166, 104, 254, 167, 105, 254, 171, 110, 254,
            179, 118, 254, 184, 124, 254, 194, 136, 254, 203, 149, 254,
            207, 155, 254, 213, 165, 254, 218, 173, 253, 222, 180, 253,
            225, 185, 253, 227, 188, 254, 169, 107
        },
        {
            117, 58, 25, 129, 65, 28, 134, 68, 29, 150, 77, 32, 161, 84,
            35, 170, 90, 37, 173, 92, 37, 184, 99, 40, 185, 99,
            41, 196, 107, 44, 208, 116, 49, 110, 53, 23, 219, 125, 55,
            222, 128, 57, 228, 134, 61, 238, 146, 72, 243, 157, 83,
            245, 163, 89, 246, 166, 93, 247, 168, 95, 248, 174, 102, 250,
            185, 116, 251, 193, 126, 252, 208, 145, 253, 219, 160, 253,
            224, 166, 253, 231, 175, 253, 237, 182, 253, 241, 188, 253,
            244, 192, 254, 246, 195, 247, 171, 99
        },
        {
            92, 51, 34, 105, 58, 37, 111, 61, 38, 130, 70, 41, 143, 76,
            44, 153, 81, 46, 157, 83, 47, 169, 90, 50, 170, 90,
            50, 183, 97, 53, 197, 105, 57, 84, 47, 32, 209, 113, 61,
            213, 115, 62, 220, 120, 65, 234, 133, 75, 243, 145, 86,
            246, 152, 92, 247, 155, 95, 248, 158, 97, 249, 164, 103, 252,
            175, 115, 253, 183, 123, 255, 196, 135, 255, 208, 145, 255,
            213, 149, 255, 221, 154, 255, 227, 159, 255, 232, 162, 255,
            236, 165, 255, 238, 166, 249, 160, 100
        },
        {
            123, 34, 7, 132, 43, 12, 137, 47, 14, 150, 59, 21, 159, 68,
            27, 165, 74, 31, 167, 76, 32, 175, 84, 38, 176, 85,
            38, 183, 92, 44, 192, 101, 53, 117, 28, 4, 202, 111, 62,
            205, 114, 65, 212, 120, 72, 224, 133, 87, 233, 143, 100,
            236, 149, 106, 238, 152, 110, 239, 154, 112, 242, 158, 118, 245,
            167, 130, 247, 174, 139, 250, 187, 157, 252, 197, 171, 252,
            201, 176, 253, 208, 185, 253, 214, 193, 254, 218, 199, 254,
            221, 204, 255, 223, 206, 241, 156, 115
        },
        {
            58, 19, 10, 69, 26, 11, 73, 29, 11, 88, 38, 13, 99, 44,
            14, 107, 49, 14, 109, 50, 15, 120, 57, 15, 120, 57,
            16, 131, 64, 17, 143, 71, 18, 50, 15, 9, 155, 79, 20,
            158, 81, 20, 166, 86, 22, 180, 95, 24, 189, 102, 27,
            192, 105, 28, 195, 107, 30, 198, 109, 31, 204, 115, 36, 208,
            124, 46, 208, 129, 55, 207, 140, 74, 211, 153, 94, 213,
            160, 105, 219, 174, 125, 224, 188, 144, 227, 198, 159, 231,
            206, 171, 232, 211, 178, 201, 112, 33
        },
        {
            128, 50, 19, 141, 59, 25, 146, 63, 28, 163, 75, 36, 175, 83,
            41, 183, 89, 46, 186, 91, 47, 194, 97, 51, 195, 98,
            52, 204, 105, 57, 215, 114, 64, 120, 45, 15, 225, 122, 70,
            227, 124, 72, 233, 130, 77, 242, 140, 86, 247, 147, 92,
            249, 150, 95, 250, 152, 96, 250, 153, 98, 252, 157, 101, 254,
            165, 110, 255, 173, 118, 255, 189, 136, 255, 203, 153, 255,
            210, 160, 255, 221, 173, 255, 230, 184, 255, 237, 192, 255,
            243, 199, 255, 246, 202, 251, 155, 99
        },
        {
            94, 42, 31, 105, 49, 36, 110, 52, 39, 125, 62, 46, 136, 68,
            51, 144, 74, 56, 147, 75, 57, 157, 82, 62, 158, 83,
            63, 167, 90, 69, 177, 97, 75, 87, 38, 28, 188, 105, 83,
            191, 108, 85, 199, 114, 91, 215, 126, 102, 227, 136, 111,
            233, 141, 116, 235, 143, 118, 237, 145, 120, 242, 149, 124, 250,
            158, 132, 254, 163, 137, 255, 176, 150, 255, 187, 161, 255,
            191, 165, 255, 197, 172, 255, 203, 177, 255, 207, 182, 255,
            210, 185, 255, 212, 187, 240, 147, 122
        },
    };

    /**
     * Two rows, reached through lutArray slot 3.
     */
    public static final int[][] helmetColors = {
        {
            0, 0, 0, 14, 23, 40, 21, 37, 54, 34, 38, 47, 98, 36,
            7, 37, 55, 76, 49, 69, 91, 73, 77, 85, 60, 81,
            102, 69, 89, 111, 72, 92, 116, 154, 75, 36, 83, 102, 125,
            0, 0, 0, 87, 109, 133, 97, 117, 142, 114, 114, 114, 114,
            132, 154, 211, 111, 59, 127, 147, 169, 224, 121, 70, 140, 157, 177,
            144, 162, 185, 247, 135, 80, 163, 171, 183, 252, 147, 88, 157,
            177, 200, 165, 184, 208, 177, 196, 215, 255, 176, 114, 193, 215,
            240, 254, 220, 162
        },
        {
            0, 0, 0, 48, 9, 2, 67, 15, 3, 60, 15, 3, 98, 36,
            7, 95, 22, 5, 114, 28, 5, 111, 31, 5, 130, 32,
            6, 141, 36, 7, 147, 37, 7, 154, 75, 36, 160, 41, 7,
            0, 0, 0, 170, 44, 8, 182, 47, 8, 153, 46, 7,
            199, 53, 9, 211, 111, 59, 219, 59, 10, 224, 121, 70, 230,
            63, 11, 240, 65, 11, 247, 135, 80, 241, 68, 11, 252,
            147, 88, 255, 71, 12, 255, 73, 12, 255, 78, 13, 255,
            176, 114, 255, 86, 14, 254, 220, 162
        },
    };

    /**
     * Six rows, reached through lutArray slot 4.
     */
    public static final int[][] portraitColors = {
        {
            2, 4, 1, 44, 30, 11, 61, 36, 18, 90, 53, 29,
            114, 72, 44, 108, 81, 73, 138, 89, 63, 0, 0, 0,
            151, 103, 83, 152, 110, 102, 172, 119, 86, 171, 120, 100, 183,
            136, 108, 198, 143, 115, 195, 155, 127, 213, 157, 122, 213,
            164, 134, 233, 173, 137, 212, 199, 183, 255, 182, 155, 254,
            182, 158, 243, 193, 160, 236, 197, 177, 255, 194, 155, 255,
            193, 168, 219, 214, 204, 255, 203, 178, 255, 212, 183, 255,
            215, 172, 255, 219, 194, 255, 230, 203, 252, 252, 252
        },
        {
            70, 41, 26, 77, 51, 40, 81, 56, 46, 92, 67, 58,
            111, 80, 67, 119, 84, 69, 137, 94, 72, 69, 40, 25,
            158, 105, 77, 167, 110, 79, 180, 117, 83, 182, 119, 83,
            197, 129, 90, 206, 136, 96, 212, 142, 102, 217, 146, 106,
            221, 150, 110, 228, 158, 120, 236, 168, 131, 236, 168, 131,
            236, 168, 131, 238, 171, 134, 239, 172, 136, 239, 173, 137,
            240, 174, 138, 243, 179, 143, 244, 181, 145, 247, 188, 154,
            247, 189, 155, 249, 195, 163, 251, 204, 174, 255, 221, 197
        },
        {
            34, 23, 15, 64, 40, 23, 72, 47, 27, 81, 60, 44,
            95, 74, 56, 102, 78, 58, 118, 86, 58, 32, 22, 15,
            137, 95, 60, 144, 99, 62, 152, 106, 67, 153, 107, 69,
            159, 118, 83, 162, 126, 93, 167, 132, 100, 172, 136, 104,
            177, 140, 106, 189, 149, 111, 204, 161, 119, 203, 160, 119, 203,
            160, 119, 206, 163, 121, 208, 165, 123, 209, 166, 124, 210,
            167, 125, 214, 172, 132, 215, 174, 133, 219, 180, 141, 219,
            180, 141, 222, 185, 148, 226, 191, 156, 229, 196, 163
        },
        {
            29, 17, 10, 83, 51, 33, 92, 57, 38, 107, 69, 49,
            120, 83, 62, 126, 88, 66, 142, 97, 71, 25, 15, 9,
            165, 105, 74, 176, 110, 76, 186, 116, 81, 189, 119, 83,
            200, 132, 95, 205, 140, 103, 210, 146, 108, 215, 150, 113,
            219, 154, 117, 227, 161, 124, 235, 169, 132, 235, 169, 132,
            235, 170, 132, 237, 171, 133, 238, 173, 135, 239, 174, 135,
            239, 174, 136, 241, 177, 139, 242, 178, 139, 244, 181, 143,
            244, 182, 143, 244, 185, 147, 243, 189, 155, 239, 198, 172
        },
        {
            71, 30, 9, 87, 56, 41, 96, 67, 53, 116, 85, 70,
            144, 98, 75, 155, 101, 75, 176, 109, 76, 70, 28, 7,
            196, 118, 78, 203, 120, 78, 213, 127, 84, 216, 130, 87,
            223, 149, 114, 227, 159, 128, 231, 164, 132, 234, 166, 133,
            237, 167, 133, 243, 171, 135, 248, 182, 149, 248, 182, 149,
            249, 183, 149, 248, 185, 152, 249, 187, 155, 250, 188, 156,
            250, 189, 158, 252, 193, 164, 252, 195, 166, 254, 199, 172,
            253, 200, 173, 254, 203, 177, 255, 210, 185, 255, 221, 199
        },
        {
            2, 2, 1, 34, 25, 21, 49, 36, 30, 80, 57, 47,
            108, 76, 63, 117, 82, 68, 140, 93, 77, 0, 0, 0,
            165, 102, 85, 175, 105, 89, 188, 110, 93, 192, 111, 94,
            209, 121, 103, 217, 128, 109, 223, 135, 114, 227, 140, 118,
            231, 146, 123, 237, 156, 131, 243, 168, 142, 243, 168, 142,
            243, 169, 143, 244, 171, 145, 245, 174, 148, 246, 175, 149,
            246, 176, 150, 248, 181, 156, 248, 183, 157, 250, 189, 164,
            250, 190, 165, 251, 195, 170, 252, 202, 179, 255, 215, 194
        },
    };

    /**
     * Indexed by transformData[2] in replace mode: 0 shorts, 1 gloves, 2 skin, 3 helmet, 4
     * portrait. Reordering this array changes which table every existing replace transform uses.
     */
    public static final int[][][] lutArray = {shortsColors, gloveColors, skinColors, helmetColors, portraitColors};

    /**
     * The 256-entry CRC table that buildLUT fills in both constructors. calcCRC32 reads it, so it
     * must exist before any recoloured load.
     */
    private int[] mCRCTable;

    /**
     * Bit-reversed form of the standard CRC-32 polynomial, the variant PNG chunk CRCs use. Being
     * reversed, it is applied while shifting right.
     */
    private final int CRC32_POLYNOMIAL = 0xEDB88320;

    /**
     * Prepended to every file name before opening, for example a folder path ending in a
     * separator. It is empty when the no-argument constructor is used.
     */
    private String fileNamePrefix;

    /**
     * Counts boxerStats rows, which gives 20, the same as the row counts of boxerNames and
     * boxerAIStats.
     */
    public static final int getNumBoxers() {
        return boxerStats.length;
    }

    /**
     * Delegates with an empty prefix, so names are opened exactly as listed.
     */
    public ResourceManager() {
        this("");
    }

    public ResourceManager(String filenamePrefix) {
        // Store the file name prefix for loading resources.
        fileNamePrefix = filenamePrefix;

        // Construct the CRC lookup table.
        buildLUT();
    }

    /**
     * Builds the byte-at-a-time CRC table. Each entry starts as its own index and goes through
     * eight right shifts, XORing in the polynomial whenever the bit shifted out is 1. Entry 0
     * stays 0, and entry 1 XORs on its first step.
     */
    private void buildLUT() {
        mCRCTable = new int[256];

        for (int entry = 0; entry <= 255; entry++) {
            int crc = entry;
            // One step per bit of the byte.
            for (int polyIndex = 8; polyIndex > 0; polyIndex--) {
                if ((crc & 1) == 1) { // if the LSB is 1
                    // The unsigned shift matters here. Once the polynomial sets bit 31, a signed
                    // shift would copy that bit down and corrupt the entry.
                    crc = (crc >>> 1) ^ CRC32_POLYNOMIAL;
                } else {
                    crc = (crc >>> 1);
                }
            }
            mCRCTable[entry] = crc;
        }
    }

    /**
     * Table-driven CRC-32. It starts at all ones and mixes each byte of data[start, start + size)
     * into the low byte, then shifts right eight and XORs the table entry. It inverts at the end.
     * With size 0 the loop is skipped and ~0xFFFFFFFF gives 0.
     */
    public int calcCRC32(byte[] data, int start, int size) {
        int crc = 0xFFFFFFFF;
        int pos = start;

        while (pos < (start + size)) {
            // Masking with 0xff turns a signed byte into 0..255, so the table index stays in
            // range.
            int lookup = ((data[pos]) & 0xff) ^ (crc & 0xff);
            crc = (crc >>> 8) ^ mCRCTable[lookup];
            pos++;
        }

        // The final inversion that the CRC-32 standard requires; without it the stored chunk CRC
        // would not match.
        crc = ~crc;

        return crc;
    }

    /**
     * Assembles four bytes most-significant first, the order PNG uses for chunk lengths, so bytes
     * 0, 0, 0, 13 give 13. Each byte is masked first so that a value such as 0x80 does not
     * sign-extend over the higher bytes.
     */
    private int readBigEndianInt(byte[] buffer, int pos) {
        int b1 = (buffer[pos] & 0xff) << 24;
        int b2 = (buffer[pos + 1] & 0xff) << 16;
        int b3 = (buffer[pos + 2] & 0xff) << 8;
        int b4 = (buffer[pos + 3] & 0xff);
        return b1 | b2 | b3 | b4;
    }

    /**
     * Builds a String with one char per byte, which matches the ASCII chunk names PNG uses. Any
     * exception, such as reading past the array end, leaves the result null.
     */
    private String readPNGChunkType(byte[] data, int pos) {
        String s = null;

        try {
            s = new String(new Character((char) data[pos]).toString()
                    + new Character((char) data[pos + 1]).toString()
                    + new Character((char) data[pos + 2]).toString()
                    + new Character((char) data[pos + 3]).toString()
            );
        } catch (Exception e) {
            // do nothing
        }

        return s;
    }

    /**
     * Reads a signed byte as 0..255, so the PNG signature byte 0x89 compares as 137 rather than
     * -119.
     */
    private int unsignedByteToInt(byte b) {
        return b & 0xFF;
    }

    /**
     * Loads an image without changes by passing prefix plus file name to Image.createImage. On
     * IOException it logs the path and returns null, so callers must handle null.
     */
    public Image loadImage(int resourceID) {
        Image image;

        try {
            // An ID outside 1000..1112 throws ArrayIndexOutOfBoundsException here, which the
            // IOException handler does not catch.
            image = Image.createImage(fileNamePrefix + RESOURCE_FILENAMES_LIST[resourceID-RESOURCE_ID_START]);
        } catch (java.io.IOException e) {
            System.err.println(fileNamePrefix + RESOURCE_FILENAMES_LIST[resourceID-RESOURCE_ID_START] + ": " + e);
            image = null;
        }

        return image;
    }

    /**
     * Looks up a per-resource transform in a flat map of five-int records: resource ID, then four
     * transform values. The first matching record is used, and defaultTransform applies when none
     * matches. For example, a record {1065, 4, 2, 1, 0} loads resource 1065 with {4, 2, 1, 0},
     * which is replace mode, gloves table, row 2.
     */
    public Image loadImage(int resourceID, int[] transformMap, int[] defaultTransform) {
        boolean resourceFoundInMap = false;

        // A fresh array on each call, so one lookup never carries over into another.
        final int[] loadedTransform =  {0, 0, 0, 0};

        // Steps five ints at a time so that index always lands on a record's resource-ID field.
        for(int index = 0; index < transformMap.length; index+=5){
            if(transformMap[index] == resourceID){
                loadedTransform[0] = transformMap[index+1];
                loadedTransform[1] = transformMap[index+2];
                loadedTransform[2] = transformMap[index+3];
                loadedTransform[3] = transformMap[index+4];
                resourceFoundInMap = true;
                break;
            }
        }

        if(resourceFoundInMap == true){
            return loadImage(resourceID, loadedTransform);
        }else{            
            return loadImage(resourceID, defaultTransform);
        }
    }


    /**
     * Recolours an indexed PNG by editing its palette bytes before decoding. transformData[0]
     * picks the mode (0 none, 1 add, 2 multiply, 3 HSL adjust, 4 table replace), and entries 1 to
     * 3 are that mode's parameters. It returns null if the file can't be read in full, the mode is
     * unknown or decoding throws. Files that are not PNG, or not 4- or 8-bit indexed colour, also
     * return null because nothing is decoded for them.
     */
    public Image loadImage(int resourceID, int[] transformData) {
        Image shiftedImage = null;

        // Offsets of the bit depth and colour type bytes in the IHDR chunk.
        final int RGB_BIT_DEPTH = 24;
        // The 8-byte signature, 4-byte length, 4-byte type, 4-byte width and 4-byte height put the
        // bit depth at offset 24 and the colour type at 25.
        final int RGB_COLOUR_TYPE = 25;

        // The first chunk follows the 8 byte PNG signature.
        final int RESOURCE_POS = 8;
        // The buffer size comes from the recorded size table, not from the stream, so the table
        // entry must equal the real file length.
        final int RESOURCE_LEN = (int) GET_FILESIZE_BY_RESID(resourceID);

        byte[] resData = null;

        try {
            final InputStream inRes = loadBinaryFile(resourceID);

            // If the stream ends before this many bytes, readFully throws EOFException. That is an
            // IOException, so the catch below returns null. Bytes past this length are never read.
            resData = new byte[RESOURCE_LEN];
            // A stream may deliver the file in pieces, so the whole length is read.
            new DataInputStream(inRes).readFully(resData);
            inRes.close();
        } catch (java.io.IOException e) {
            // This logs the full path, prefix included, so a wrong prefix shows up directly in the
            // message.
            System.err.println("Error loading and transforming image: " + fileNamePrefix + RESOURCE_FILENAMES_LIST[resourceID-RESOURCE_ID_START] + ": " + e.toString());
            return null;
        }

        // Compares the first eight bytes with the fixed PNG signature. Any other data skips
        // straight to the final return, where shiftedImage is still null.
        if (unsignedByteToInt(resData[0]) == 0x89
                && unsignedByteToInt(resData[1]) == 0x50
                && unsignedByteToInt(resData[2]) == 0x4e
                && unsignedByteToInt(resData[3]) == 0x47
                && unsignedByteToInt(resData[4]) == 0xd
                && unsignedByteToInt(resData[5]) == 0xa
                && unsignedByteToInt(resData[6]) == 0x1a
                && unsignedByteToInt(resData[7]) == 0xa) {
            // A valid PNG file

            // Read the length of the IHDR chunk.
            int IHDR_Length = readBigEndianInt(resData, RESOURCE_POS + 0);

            // Read the type of the IHDR chunk and ensure it's the expected value.
            String IHDR_Type = readPNGChunkType(resData, RESOURCE_POS + 4);

            // Use the information in these two variables to determine that the PNG
            // has indexed colours and you are not trying to transform an RGB PNG.
            int bitDepth = 0;
            int colourType = 0;

            // PNG requires IHDR to be the first chunk, so a match here means offsets 24 and 25 are
            // its bit-depth and colour-type bytes. Otherwise both stay 0 and the indexed-colour
            // check below fails.
            if (IHDR_Length > 0 && IHDR_Type.equals("IHDR")) {
                // Read the bit depth and colour type.
                bitDepth = resData[RGB_BIT_DEPTH];
                colourType = resData[RGB_COLOUR_TYPE];
            }

            // 4 and 8 bit pngs support palettes
            if ((bitDepth == 4 || bitDepth == 8) && colourType == 3) {
                // Colour type 3 is PNG indexed colour. These stay 0 if no PLTE chunk is found. In
                // that case the transforms get a length of 0 and loop no times, the CRC step is
                // skipped, and the image decodes unchanged.
                int paletteChunkPos = 0;
                int paletteLength = 0;

                // Walks the chunks starting with the first. Each chunk is a 4-byte length, a
                // 4-byte type, the data and a 4-byte CRC, which is why the step is length + 12. An
                // IHDR of length 13 at offset 8 puts the next chunk at 33.
                for (int chunkPos = RESOURCE_POS; chunkPos < RESOURCE_LEN;) {
                    int length = readBigEndianInt(resData, chunkPos);
                    String chunkType = readPNGChunkType(resData, chunkPos + 4);

                    // Only the first PLTE is used. The walk stops there, so chunks after it are
                    // never read.
                    if (chunkType.equals("PLTE")) {
                        // Store the location of this image palette.
                        paletteChunkPos = chunkPos;
                        paletteLength = length;
                        break;
                    }

                    chunkPos += length + 12;
                }

                // Transform palette if required to do so.
                switch (transformData[0]) {
                    // Mode 0 leaves the palette alone but still decodes the bytes into a new
                    // Image.
                    case 0:
                        break;
                    case 1:
                        // Palette data starts 8 bytes into the chunk, after the length and type.
                        // paletteLength counts bytes, three per entry, so 16 entries give 48.
                        colourAddPalette(resData, paletteChunkPos + 8, paletteLength, transformData);
                        break;
                    case 2:
                        colourMulPalette(resData, paletteChunkPos + 8, paletteLength, transformData);
                        break;
                    case 3:
                        // transformData[1] to [3] are the hue, saturation and lightness
                        // adjustments here; see colourHSLAdjustPalette.
                        colourHSLAdjustPalette(resData, paletteChunkPos + 8, paletteLength, transformData);
                        break;
                    case 4:
                        // Here transformData[1] is the target row and transformData[2] the
                        // lutArray table; transformData[3] is not read.
                        colourReplacePalette(resData, paletteChunkPos + 8, paletteLength, transformData);
                        break;
                    // An unknown mode returns before anything is decoded.
                    default:
                        return null;
                }

                // Update the CRC if the palette was found.
                if (paletteChunkPos > 0) {
                    // PNG's chunk CRC covers the type and data but not the length, hence the start
                    // at +4 and a size of length + 4. The result goes big-endian into the four
                    // bytes right after the data. Without this, the stored CRC would no longer
                    // match the edited palette.
                    int crcPalette = calcCRC32(resData, paletteChunkPos + 4, paletteLength + 4);
                    int crcPos = (paletteChunkPos + 4) + 4 + paletteLength;
                    resData[crcPos + 0] = (byte) ((crcPalette & 0xFF000000) >>> 24);
                    resData[crcPos + 1] = (byte) ((crcPalette & 0xFF0000) >>> 16);
                    resData[crcPos + 2] = (byte) ((crcPalette & 0xFF00) >>> 8);
                    resData[crcPos + 3] = (byte) ((crcPalette & 0xFF));
                }

                // Generate a new image.
                try {
                    // Decodes the patched buffer. Any exception is printed and turned into null.
                    shiftedImage = Image.createImage(resData, 0, resData.length);

                    if (shiftedImage != null) {
                        return shiftedImage;
                    }
                } catch (java.lang.Exception e) {
                    e.printStackTrace();

                    return null;
                }
            }
        }

        // Reached for non-PNG or non-indexed data, while shiftedImage is still null.
        return shiftedImage;
    }

    /**
     * Clamps to 0..255, so 280 becomes 255 and -12 becomes 0.
     */
    private int limit8BitRGB(int colour) {
        return (colour < 0 ? 0 : (colour > 255 ? 255 : colour));
    }

    /**
     * Nearest-colour search by squared RGB distance over a palette of triples. It returns the
     * offset of the triple's first value, a multiple of 3, not an entry number, so callers add 0,
     * 1 and 2 to it. The first of equal distances wins because the test is strict, and an exact
     * match returns at once. An empty palette returns 0.
     */
    private int findColor(int[] lookUpPalette, int r, int g, int b) {
        int leastDistance = Integer.MAX_VALUE;
        int index = 0;

        for (int i = 0; i < lookUpPalette.length; i += 3) {
            int rDistance = lookUpPalette[i + 0] - r;
            int gDistance = lookUpPalette[i + 1] - g;
            int bDistance = lookUpPalette[i + 2] - b;

            rDistance *= rDistance;
            gDistance *= gDistance;
            bDistance *= bDistance;

            // Squared distances with 0..255 channels are at most 3 * 255 * 255 = 195075, far from
            // overflowing an int.
            int distance = rDistance + gDistance + bDistance;

            if (distance < leastDistance) {
                leastDistance = distance;
                index = i;

                if (distance == 0) {
                    return index;
                }
            }
        }

        return index;
    }

    /**
     * Table recolouring. transformData[2] picks a table from lutArray, and row 0 of that table is
     * what each palette entry is matched against. The entry then takes the colour at the same
     * offset in row transformData[1]. So a colour nearest the third triple of row 0 (offset 6)
     * takes row n's values at 6, 7 and 8; with row 0 as the target, colours just snap onto row 0.
     */
    private void colourReplacePalette(byte[] data, int paletteStart, int paletteLength, int[] transformData) {
        int[][] intArray = lutArray[transformData[2]];

        for (int i = 0; i < paletteLength; i += 3) {
            final int rSource = data[paletteStart + i] & 0xff;
            final int gSource = data[paletteStart + i + 1] & 0xff;
            final int bSource = data[paletteStart + i + 2] & 0xff;

            // Leave the magenta transparency key untouched.
            if (rSource <= 0xFD || gSource != 0 || bSource <= 0xFD) {
                // The target row must be at least as long as row 0, since the offset found in row
                // 0 is reused to read it.
                int off = findColor(intArray[0], rSource, gSource, bSource);
                int red = intArray[transformData[1]][off + 0] & 0xff;
                int green = intArray[transformData[1]][off + 1] & 0xff;
                int blue = intArray[transformData[1]][off + 2] & 0xff;

                red = limit8BitRGB(red);
                green = limit8BitRGB(green);
                blue = limit8BitRGB(blue);

                // Write values
                data[paletteStart + i] = (byte) (red & 0xff);
                data[paletteStart + i + 1] = (byte) (green & 0xff);
                data[paletteStart + i + 2] = (byte) (blue & 0xff);
            }
        }
    }

    /**
     * Adds a signed offset to each channel (transformData[1] to [3] for red, green, blue) and
     * clamps. Red 200 with +80 becomes 255, and green 30 with -50 becomes 0. Unlike the table and
     * HSL modes, it also shifts the magenta key entries.
     */
    private void colourAddPalette(byte[] data, int paletteStart, int paletteLength, int[] transformData) {
        final int redShift = transformData[1];
        final int greenShift = transformData[2];
        final int blueShift = transformData[3];

        for (int i = 0; i < paletteLength; i += 3) {
            // Read values
            int red = data[paletteStart + i] & 0xff;
            int green = data[paletteStart + i + 1] & 0xff;
            int blue = data[paletteStart + i + 2] & 0xff;

            // Perform calculations
            red = red + redShift;
            red = limit8BitRGB(red);
            green = green + greenShift;
            green = limit8BitRGB(green);
            blue = blue + blueShift;
            blue = limit8BitRGB(blue);

            // Write values
            data[paletteStart + i] = (byte) (red & 0xff);
            data[paletteStart + i + 1] = (byte) (green & 0xff);
            data[paletteStart + i + 2] = (byte) (blue & 0xff);
        }
    }

    /**
     * Scales each channel by a factor with 8 fractional bits. Shifting c left 8, multiplying by k
     * and shifting right 16 equals c * k / 256. So k = 256 keeps a channel, 128 halves 200 to 100,
     * and 384 turns 200 into 300, clamped to 255. Magenta key entries change too.
     */
    private void colourMulPalette(byte[] data, int paletteStart, int paletteLength, int[] transformData) {
        final int redShift = transformData[1];
        final int greenShift = transformData[2];
        final int blueShift = transformData[3];

        for (int i = 0; i < paletteLength; i += 3) {
            // Read values
            int red = data[paletteStart + i] & 0xff;
            int green = data[paletteStart + i + 1] & 0xff;
            int blue = data[paletteStart + i + 2] & 0xff;

            // Perform calculations
            red = red << 8;
            green = green << 8;
            blue = blue << 8;

            // For channel 200 and k 128: 51200 * 128 = 6553600, and 6553600 >> 16 = 100.
            red = (red * redShift) >> 16;
            red = limit8BitRGB(red);
            green = (green * greenShift) >> 16;
            green = limit8BitRGB(green);
            blue = (blue * blueShift) >> 16;
            blue = limit8BitRGB(blue);

            // Write values
            data[paletteStart + i] = (byte) (red & 0xff);
            data[paletteStart + i + 1] = (byte) (green & 0xff);
            data[paletteStart + i + 2] = (byte) (blue & 0xff);
        }
    }

    /**
     * Opens prefix plus file name through BoxingMIDlet.getResourceAsStream. The caller owns the
     * returned stream and closes it, as loadImage(int, int[]) does.
     */
    public InputStream loadBinaryFile(int resourceID) {
        return BoxingMIDlet.getResourceAsStream(fileNamePrefix + RESOURCE_FILENAMES_LIST[resourceID-RESOURCE_ID_START]);
    }

    // Fixed point with 11 fractional bits: 2048 represents 1.0.
    private void RGBtoHSL(int red, int green, int blue, int[] hsl) {
        // Converts 0..255 RGB into hsl[0] hue 0..359, hsl[1] saturation 0..100 and hsl[2]
        // lightness 0..100, writing into the caller's array. Lightness is the mean of max and min,
        // saturation divides their spread by their sum or by 2 minus it, and hue comes from each
        // channel's distance to the max. Pure red (255, 0, 0) gives fixed hue 0, saturation 2048
        // and lightness 1024, and ends as (0, 100, 50).
        int fixH, fixS, fixL;
        fixH = 0;
        int fixR, fixG, fixB;
        {
            final int percentFixedToFloatConstant = 2048 * 255;
            final int shiftFixedPointConstant = 11;
            final int fixedMultipleConstant = 22;

            // (c << 22) / (2048 * 255) equals c * 2048 / 255, so 255 maps to 2048 (1.0) and 128
            // maps to 1028.
            fixR = (red << fixedMultipleConstant) / percentFixedToFloatConstant;
            fixG = (green << fixedMultipleConstant) / percentFixedToFloatConstant;
            fixB = (blue << fixedMultipleConstant) / percentFixedToFloatConstant;

            int fixMin, fixMax, fixDelta, fixHalfDelta, fixDeltaR, fixDeltaG, fixDeltaB;

            fixMin = Math.min(fixR, Math.min(fixG, fixB));
            fixMax = Math.max(fixR, Math.max(fixG, fixB));
            fixDelta = (fixMax - fixMin);
            // Halving max + min gives lightness, where 1024 means 0.5.
            fixL = (fixMax + fixMin) >> 1;

            // Greys have equal channels, so both hue and saturation are 0.
            if (fixDelta == 0) {
                fixH = 0;
                fixS = 0;
            } else {
                // Saturation
                if (fixL < 1024) {
                    // Below half lightness, the spread is divided by max + min. At or above it,
                    // the spread is divided by 2.0 (4096) minus them. For red, a 2048 spread over
                    // 4096 - 2048 gives 2048, full saturation.
                    fixS = (fixDelta << shiftFixedPointConstant) / (fixMax + fixMin);
                } else {
                    fixS = (fixDelta << shiftFixedPointConstant) / (4096 - fixMax - fixMin);
                }

                // Half the spread in fixed point: shifting up 11 and dividing by 4096 halves the
                // value.
                fixHalfDelta = (fixDelta << shiftFixedPointConstant) / 4096;

                // Get delta values for calculating HUE
                fixDeltaR = ((((((fixMax - fixR) << shiftFixedPointConstant) / (4096 * 3)) + fixHalfDelta) << shiftFixedPointConstant)) / fixDelta;
                // Each delta is ((max - c) / 6 + spread / 2) / spread in fixed point; dividing by
                // 4096 * 3 after the shift is the divide by six. For (255, 0, 0), green and blue
                // both give 1365 and red gives 1024.
                fixDeltaG = ((((((fixMax - fixG) << shiftFixedPointConstant) / (4096 * 3)) + fixHalfDelta) << shiftFixedPointConstant)) / fixDelta;
                fixDeltaB = ((((((fixMax - fixB) << shiftFixedPointConstant) / (4096 * 3)) + fixHalfDelta) << shiftFixedPointConstant)) / fixDelta;

                // Hue
                if (fixR == fixMax) {
                    // Which channel is largest picks the hue sector. If channels tie for the max,
                    // red is tested first, then green.
                    fixH = fixDeltaB - fixDeltaG;
                } else if (fixG == fixMax) {
                    // 2048 / 3 (682) places the green sector a third of the way round the circle.
                    fixH = (2048 / 3) + fixDeltaR - fixDeltaB;
                } else if (fixB == fixMax) {
                    // 2 * 2048 / 3 (1365) places the blue sector two thirds of the way round.
                    fixH = (2 * 2048 / 3) + fixDeltaG - fixDeltaR;
                }

                // Wraps into 0..2048 so that the scaling to degrees below works on a non-negative
                // value.
                if (fixH < 0) {
                    fixH += 2048;
                }

                if (fixH > 2048) {
                    fixH -= 2048;
                }
            }
        }
        
        final int shiftFixedPointConstant = 11;

        // Multiplies by 359 while keeping 11 fractional bits. Adding 1024 and shifting right 11
        // below rounds to nearest, so fixH 1024 gives 179.5, which rounds to 180.
        hsl[0] = (359 * 2048 * fixH) >> shiftFixedPointConstant;
        // Saturation and lightness scale by 100 in the same way. Full saturation 2048 gives 204800
        // + 1024, and shifting right 11 gives 100.
        hsl[1] = (100 * 2048 * fixS) >> shiftFixedPointConstant;
        hsl[2] = (100 * 2048 * fixL) >> shiftFixedPointConstant;

        // Rounding adjust to account for loss of fixed point precision
        hsl[0] += 1024;
        hsl[1] += 1024;
        hsl[2] += 1024;

        hsl[0] >>= shiftFixedPointConstant;
        hsl[1] >>= shiftFixedPointConstant;
        hsl[2] >>= shiftFixedPointConstant;
    }

    /**
     * Inverse of RGBtoHSL: turns hue 0..359 and saturation and lightness 0..100 into 0..255
     * channels in rgb. Inputs go to 11-bit fixed point. Grey is a direct scale of lightness;
     * otherwise bounds v1 and v2 are built and each channel reads HueToRGB at the hue plus a
     * third, the hue itself, and the hue minus a third. (0, 100, 50) gives v1 0 and v2 2048 and
     * comes back as (255, 0, 0).
     */
    private void HSLtoRGB(int hue, int sat, int light, int[] rgb) {
        int fixR, fixG, fixB;

        {
            final int percentFixedToFloatConstant = 2048 * 255;
            final int shiftFixedPointConstant = 11;

            // hue * 2048 / 359, so 359 degrees maps to 2048 (1.0). Saturation and lightness divide
            // by 100 the same way, so 50 becomes 1024.
            int fixH = (hue << 22) / (359 * 2048);
            int fixS = (sat << 22) / (100 * 2048);
            int fixL = (light << 22) / (100 * 2048);

            // With no saturation, every channel is 255 * lightness. Lightness 50 (fixed 1024)
            // rounds to grey 128.
            if (fixS == 0) {
                // achromatic (grey)
                fixR = fixG = fixB = (percentFixedToFloatConstant * fixL) >> shiftFixedPointConstant;
            } else {
                int v1, v2;
                // v2 is L * (1 + S) below half lightness and L + S - L * S at or above it.
                if (fixL < 1024) {
                    v2 = (fixL * (fixS + 2048)) >> shiftFixedPointConstant;
                } else {
                    v2 = fixL + fixS - ((fixS * fixL) >> shiftFixedPointConstant);
                }

                // v1 mirrors v2 around L, so the channels spread evenly above and below the
                // lightness.
                v1 = 2 * fixL - v2;
                // Red and blue sample a third of a turn either side of the hue. Out-of-range
                // values like a negative hue are wrapped back inside HueToRGB.
                fixR = (percentFixedToFloatConstant * HueToRGB(v1, v2, fixH + 2048 / 3)) >> shiftFixedPointConstant;
                fixG = (percentFixedToFloatConstant * HueToRGB(v1, v2, fixH)) >> shiftFixedPointConstant;
                fixB = (percentFixedToFloatConstant * HueToRGB(v1, v2, fixH - 2048 / 3)) >> shiftFixedPointConstant;
            }
        }

        // rounding adjust
        fixR += 1024;
        fixG += 1024;
        fixB += 1024;

        // Dropping the 11 fractional bits after adding 1024 rounds to nearest. Fixed 522240 plus
        // 1024 gives 255.
        rgb[0] = fixR >> 11;
        rgb[1] = fixG >> 11;
        rgb[2] = fixB >> 11;
    }

    /**
     * Returns one channel's level between v1 and v2 for a hue point. It rises from v1 while 6h <
     * 1, stays at v2 while 2h < 1, falls back while 3h < 2, and is v1 after that. The hue is
     * wrapped once into 0..2048 first. With v1 0 and v2 2048, hue 682 is in the flat band and
     * returns 2048. Hue -682 wraps to 1366, where 6h is 8196, past 4 * 2048, so it returns 0.
     */
    private int HueToRGB(int v1, int v2, int hue) {
        final int fixedOne = 2048;
        final int shiftFixedPointConstant = 11;

        if (hue < 0) {
            hue += fixedOne;
        }

        if (hue > fixedOne) {
            hue -= fixedOne;
        }

        // 6h in fixed point; hue 341 gives 2046, just under 1.0, so it still takes the rising
        // band.
        int SIX_TIMES_HUE_FIXED = (hue * 6 * fixedOne) >> shiftFixedPointConstant;

        if (SIX_TIMES_HUE_FIXED < fixedOne) {
            return (v1 + (((v2 - v1) * SIX_TIMES_HUE_FIXED) >> shiftFixedPointConstant));
        }

        // Below one, 2h selects the middle band and returns v2. At or above it, the falling band
        // applies only while 6h < 4, and beyond that control reaches v1.
        if ((2 * hue * fixedOne >> shiftFixedPointConstant) >= fixedOne) {
            if ((6 * hue * fixedOne >> shiftFixedPointConstant) < (4 * fixedOne)) {
                // (2/3 - h) * 6 weights the falling band: 1 at h = 1/2 and 0 at h = 2/3.
                final int TWO_THIRDS_MINUS_HUE_TIMES_SIX = (6 * ((2 * fixedOne / 3) - hue) * fixedOne) >> shiftFixedPointConstant;
                return (v1 + (((v2 - v1) * TWO_THIRDS_MINUS_HUE_TIMES_SIX) >> shiftFixedPointConstant));
            }
        } else {
            return v2;
        }

        return v1;
    }

    /**
     * HSL mode. transformData[1] shifts the hue by up to ±180 degrees with wrap-around, while [2]
     * and [3] move saturation and lightness by a percentage of the room left in that direction.
     * Negative values scale toward 0 (S * adj / 100) and positive ones toward 100 ((100 - S) * adj
     * / 100), so ±100 reaches the end. Magenta key entries are skipped, and the rgb and hsl arrays
     * are reused for every entry.
     */
    private void colourHSLAdjustPalette(byte[] data, int paletteStart, int paletteLength, int[] transformData) {
        int hueAdjust = transformData[1];
        int satAdjust = transformData[2];
        int lightAdjust = transformData[3];

        int[] rgb = new int[3];
        rgb[0] = 0;
        rgb[1] = 0;
        rgb[2] = 0;

        int[] hsl = new int[3];
        hsl[0] = 0;
        hsl[1] = 0;
        hsl[2] = 0;

        // Steps three bytes per entry. The HSL round trip can move an entry by a unit even with
        // all adjustments at 0, because of fixed-point rounding.
        for (int i = 0; i < paletteLength; i += 3) {
            // Read values
            final int red = data[paletteStart + i] & 0xff;
            final int green = data[paletteStart + i + 1] & 0xff;
            final int blue = data[paletteStart + i + 2] & 0xff;

            // Leave the magenta transparency key untouched.
            if (red > 0xFD && green == 0 && blue > 0xFD) {
                continue;
            }

            RGBtoHSL(red, green, blue, hsl);

            // Hue 350 with +30 gives 380, which wraps to 20.
            hueAdjust = limitIntRangeCap(hueAdjust, -180, 180);
            hsl[0] += hueAdjust;
            hsl[0] = limitIntRangeCycle(hsl[0], 0, 359);

            satAdjust = limitIntRangeCap(satAdjust, -100, 100);

            {
                int div;
                if (satAdjust < 0) {
                    // Both branches work with 22 fractional bits and shift them off. The
                    // arithmetic shift rounds down, so saturation 80 with -50 drops by 40 to 40,
                    // while +50 adds 9 rather than 10, giving 89.
                    div = ((hsl[1] << 22) / (100 * 2048)) * (satAdjust << 11);
                } else {
                    // (100 - S) is formed at 11 fractional bits and then divided by 100. For S 80
                    // this gives 409, about 0.2, before it is multiplied by the adjustment.
                    div = (((100 * 2048) - (hsl[1] << 11) << 11) / (100 * 2048)) * (satAdjust << 11);
                }

                div >>= 22;

                hsl[1] += div;
                // Clamped back to 0..100 for HSLtoRGB.
                hsl[1] = limitIntRangeCap(hsl[1], 0, 100);
            }

            lightAdjust = limitIntRangeCap(lightAdjust, -100, 100);
            {
                int div;
                if (lightAdjust < 0) {
                    // Lightness uses the same proportional rule as saturation. Lightness 50 with
                    // -100 drops by 50 to 0, and HSLtoRGB then gives black.
                    div = ((hsl[2] << 22) / (100 * 2048)) * (lightAdjust << 11);
                } else {
                    div = (((100 * 2048) - (hsl[2] << 11) << 11) / (100 * 2048)) * (lightAdjust << 11);
                }

                div >>= 22;

                hsl[2] += div;
                hsl[2] = limitIntRangeCap(hsl[2], 0, 100);
            }

            // The result is converted back and written over the same palette entry, so later
            // entries see no effect from earlier ones.
            HSLtoRGB(hsl[0], hsl[1], hsl[2], rgb);

            // Write values
            data[paletteStart + i] = (byte) (rgb[0] & 0xff);
            data[paletteStart + i + 1] = (byte) (rgb[1] & 0xff);
            data[paletteStart + i + 2] = (byte) (rgb[2] & 0xff);
        }
    }

    /**
     * Clamps to [low, high], so 250 with -180..180 becomes 180.
     */
    private int limitIntRangeCap(int i, int low, int high) {
        if (i < low) {
            i = low;
        } else if (i > high) {
            i = high;
        }

        return i;
    }

    /**
     * Wraps into [low, high] by adding or subtracting the span (high - low + 1) until the value
     * fits. With 0..359, -30 becomes 330 and 725 becomes 5.
     */
    private int limitIntRangeCycle(int i, int low, int high) {
        if (i < low) {
            while (i < low) {
                i += ((high - low) + 1);
            }
        } else if (i > high) {
            while (i > high) {
                i -= ((high - low) + 1);
            }
        }

        return i;
    }
}
