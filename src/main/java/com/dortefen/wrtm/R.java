package com.dortefen.wrtm;

public final class R {
    public R() {
    }

    public static final class color {
        public static final int black = 2131099717;
        public static final int purple_200 = 2131100138;
        public static final int purple_500 = 2131100139;
        public static final int purple_700 = 2131100140;
        public static final int teal_200 = 2131100179;
        public static final int teal_700 = 2131100180;
        public static final int white = 2131100213;

        private color() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820599;

        private string() {
        }
    }
}
