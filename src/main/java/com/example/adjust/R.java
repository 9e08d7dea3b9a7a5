package com.example.adjust;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f02004f;
    }
    public static final class id {
        public static final int menu_settings=0x7f080051;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
    }
    public static final class menu {
        public static final int activity_main=0x7f0c0000;
    }
    public static final class string {
        public static final int app_name=0x7f070023;
        public static final int hello_world=0x7f070024;
        public static final int menu_settings=0x7f070025;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060005;
        public static final int AppTheme=0x7f060006;
    }
}
