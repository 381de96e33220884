package com.ea.fightnight4;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class string {
        public static final int STRING_COMMAND_AUTO=0x7f03000c;
        public static final int STRING_COMMAND_BACK=0x7f030004;
        public static final int STRING_COMMAND_CANCEL=0x7f03000d;
        public static final int STRING_COMMAND_EXIT=0x7f030001;
        public static final int STRING_COMMAND_MENU=0x7f030007;
        public static final int STRING_COMMAND_NEXT=0x7f030002;
        public static final int STRING_COMMAND_NO=0x7f030006;
        public static final int STRING_COMMAND_OKAY=0x7f03000b;
        public static final int STRING_COMMAND_ORDERS=0x7f030008;
        public static final int STRING_COMMAND_SELECT=0x7f030003;
        public static final int STRING_COMMAND_SKIP=0x7f03000a;
        public static final int STRING_COMMAND_START=0x7f030009;

        public static final int STRING_COMMAND_YES=0x7f030005;

        public static final int version=0x7f030000;
    }
}
