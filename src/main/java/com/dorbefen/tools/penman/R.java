package com.dorbefen.tools.penman;

public final class R {
    public static final class attr {
        /**  the background color for the ad 
         */
        public static final int backgroundColor = 0x7f010000;
        /**  the primary text color 
         */
        public static final int primaryTextColor = 0x7f010001;
        /**  the secondary text color 
         */
        public static final int secondaryTextColor = 0x7f010002;
        /**  the keywords you would like to target the ads 
         */
        public static final int keywords = 0x7f010003;
        /**  the refresh interval of the ads 
         */
        public static final int refreshInterval = 0x7f010004;
    }
    public static final class drawable {
        public static final int black=0x7f020010;
        public static final int blue=0x7f020014;
        public static final int btn_clear_u=0x7f020000;
        public static final int btn_color_u=0x7f020001;
        public static final int btn_load_u=0x7f020002;
        public static final int btn_pen_u=0x7f020003;
        public static final int dragon=0x7f020004;
        public static final int foot=0x7f020005;
        public static final int gray=0x7f020011;
        public static final int green=0x7f020013;
        public static final int icon=0x7f020006;
        public static final int lightgray=0x7f020015;
        public static final int plum=0x7f020007;
        public static final int quit=0x7f020008;
        public static final int red=0x7f020012;
        public static final int save=0x7f020009;
        public static final int share=0x7f02000a;
        public static final int size_1=0x7f02000b;
        public static final int size_2=0x7f02000c;
        public static final int size_3=0x7f02000d;
        public static final int size_4=0x7f02000e;
        public static final int think=0x7f02000f;
        public static final int trans=0x7f020016;
    }
    public static final class id {
        public static final int ButtonBack=0x7f050006;
        public static final int ButtonClear=0x7f05000d;
        public static final int ButtonColor=0x7f05000c;
        public static final int ButtonLoad=0x7f05000e;
        public static final int ButtonPen=0x7f05000b;
        public static final int FootBar=0x7f05000a;
        public static final int LinearAdv=0x7f050005;
        public static final int TextViewPath=0x7f050003;
        public static final int ViewPaint=0x7f050009;
        public static final int ad=0x7f050007;
        public static final int gridViewFiles=0x7f050004;
        public static final int widget39=0x7f050000;
        public static final int widget40=0x7f050002;
        public static final int widget43=0x7f050008;
        public static final int widget45=0x7f050001;
    }
    public static final class layout {
        public static final int browser=0x7f030000;
        public static final int main=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int clear_desc=0x7f040003;
        public static final int delete_ask=0x7f040004;
        public static final int input_desc=0x7f040005;
        public static final int quit_desc=0x7f040002;
        public static final int select_color=0x7f040010;
        public static final int select_operation=0x7f040012;
        public static final int select_size=0x7f040011;
        public static final int share_title=0x7f040001;
        public static final int str_cancel=0x7f040007;
        public static final int str_delete=0x7f040016;
        public static final int str_eraser=0x7f04000e;
        public static final int str_last=0x7f04000f;
        public static final int str_no=0x7f040009;
        public static final int str_ok=0x7f040006;
        public static final int str_open=0x7f040015;
        public static final int str_pen_max=0x7f040014;
        public static final int str_pen_min=0x7f040013;
        public static final int str_quit=0x7f04000d;
        public static final int str_save=0x7f04000b;
        public static final int str_select=0x7f04000a;
        public static final int str_share=0x7f04000c;
        public static final int str_yes=0x7f040008;
    }
    public static final class styleable {
        /** Attributes that can be used with a com_admob_android_ads_AdView.
           @see #com_admob_android_ads_AdView_backgroundColor
           @see #com_admob_android_ads_AdView_keywords
           @see #com_admob_android_ads_AdView_primaryTextColor
           @see #com_admob_android_ads_AdView_refreshInterval
           @see #com_admob_android_ads_AdView_secondaryTextColor
         */
        public static final int[] com_admob_android_ads_AdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        /**
          <p>This symbol is the offset where the backgroundColor
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
        */
        public static final int com_admob_android_ads_AdView_backgroundColor = 0;
        /**
          <p>This symbol is the offset where the keywords
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
        */
        public static final int com_admob_android_ads_AdView_keywords = 3;
        /**
          <p>This symbol is the offset where the primaryTextColor
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
        */
        public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
        /**
          <p>This symbol is the offset where the refreshInterval
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
        */
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
        /**
          <p>This symbol is the offset where the secondaryTextColor
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
        */
        public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;
    };
}
