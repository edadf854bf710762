package com.ralrotro.multilineradiogroup;

public final class R {

    public static final class array {
        public static final int radio_buttons = 2131492864;
    }

    public static final class attr {
        public static final int default_button = 2130772269;
        public static final int max_in_row = 2130772267;
        public static final int radio_buttons = 2130772268;
    }

    public static final class color {
        public static final int colorAccent = 2131427349;
        public static final int colorPrimary = 2131427352;
        public static final int colorPrimaryDark = 2131427353;
    }

    public static final class dimen {
        public static final int radio_button_text_size = 2131230822;
    }

    public static final class id {
        public static final int multi_line_radio_group_default_radio_button = 2131558548;
        public static final int multi_line_radio_group_default_table_layout = 2131558550;
        public static final int multi_line_radio_group_default_table_row = 2131558551;
    }

    public static final class integer {
        public static final int radio_button_max_in_row = 2131623940;
    }

    public static final class layout {
        public static final int radio_button = 2130968621;
        public static final int table_layout = 2130968627;
        public static final int table_row = 2130968628;
    }

    public static final class mipmap {
        public static final int ic_launcher = 2130903040;
    }

    public static final class string {
        public static final int app_name = 2131165244;
        public static final int button_1 = 2131165246;
        public static final int button_2 = 2131165247;
        public static final int button_3 = 2131165248;
        public static final int button_4 = 2131165249;
        public static final int button_5 = 2131165250;
    }

    public static final class style {
        public static final int AppTheme = 2131296419;
    }

    public static final class styleable {
        public static final int[] multi_line_radio_group = {2130772267, 2130772268, 2130772269};
        public static final int multi_line_radio_group_default_button = 2;
        public static final int multi_line_radio_group_max_in_row = 0;
        public static final int multi_line_radio_group_radio_buttons = 1;
    }
}
