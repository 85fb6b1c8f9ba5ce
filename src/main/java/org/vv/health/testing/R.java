package org.vv.health.testing;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int LightGray=0x7f050011;
        public static final int LightGray2=0x7f050012;
        public static final int alpha_00=0x7f050010;
        public static final int background=0x7f050015;
        public static final int bg1=0x7f050018;
        public static final int black=0x7f05000d;
        public static final int blue=0x7f050001;
        public static final int dark_blue=0x7f050002;
        public static final int dark_gray=0x7f050007;
        public static final int dark_gray2=0x7f050006;
        public static final int dark_gray3=0x7f050005;
        public static final int gray=0x7f050008;
        public static final int grey=0x7f050017;
        public static final int light_blue=0x7f050004;
        public static final int light_orange=0x7f05000f;
        public static final int light_yellow=0x7f050003;
        public static final int lucensy=0x7f05000a;
        public static final int menu_sel_bg=0x7f050000;
        public static final int orange=0x7f05000c;
        public static final int red=0x7f050014;
        public static final int trans=0x7f050013;
        public static final int translucency=0x7f05000b;
        public static final int transparent=0x7f05000e;
        public static final int transparent_background=0x7f050016;
        public static final int white=0x7f050009;
    }
    public static final class drawable {
        public static final int bmi_1=0x7f020000;
        public static final int bmi_2=0x7f020001;
        public static final int bmi_logo=0x7f020002;
        public static final int btn=0x7f020003;
        public static final int btn_download=0x7f020004;
        public static final int btn_left=0x7f020005;
        public static final int button=0x7f020006;
        public static final int download=0x7f020007;
        public static final int download_press=0x7f020008;
        public static final int empty=0x7f020009;
        public static final int ic_btn_disabled=0x7f02000a;
        public static final int ic_btn_normal=0x7f02000b;
        public static final int ic_btn_press=0x7f02000c;
        public static final int ic_launcher=0x7f02000d;
        public static final int ic_left_disabled=0x7f02000e;
        public static final int ic_left_normal=0x7f02000f;
        public static final int ic_left_press=0x7f020010;
        public static final int icon=0x7f020011;
        public static final int selector_item=0x7f020012;
        public static final int selector_lv_item=0x7f020013;
        public static final int toolbar=0x7f020014;
        public static final int view_frame_bg=0x7f020015;
        public static final int welcome=0x7f020016;
    }
    public static final class id {
        public static final int adView=0x7f080000;
        public static final int btn_back=0x7f08000b;
        public static final int btn_reTest=0x7f08000e;
        public static final int btn_start=0x7f080011;
        public static final int btn_update=0x7f080005;
        public static final int iv_logo=0x7f080007;
        public static final int linearLayout1=0x7f080001;
        public static final int linearLayout2=0x7f08000c;
        public static final int ll_ad=0x7f08000a;
        public static final int ll_bmi=0x7f080006;
        public static final int ll_subject=0x7f080013;
        public static final int lv_catelog=0x7f080009;
        public static final int sv_description=0x7f08000f;
        public static final int sv_subject=0x7f080012;
        public static final int tv_app_title=0x7f080004;
        public static final int tv_description=0x7f080010;
        public static final int tv_id=0x7f080002;
        public static final int tv_intro=0x7f08000d;
        public static final int tv_name=0x7f080003;
        public static final int tv_text=0x7f080008;
    }
    public static final class layout {
        public static final int activity_welcome=0x7f030000;
        public static final int ad=0x7f030001;
        public static final int catelog_list_item=0x7f030002;
        public static final int main=0x7f030003;
        public static final int sub_catelog=0x7f030004;
        public static final int sub_catelog_list_item=0x7f030005;
        public static final int subject=0x7f030006;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
    }
    public static final class anim {
        public static final int scale_big=0x7f040000;
        public static final int view_move_left_hide=0x7f040001;
        public static final int view_move_left_show=0x7f040002;
        public static final int view_move_right_hide=0x7f040003;
        public static final int view_move_right_show=0x7f040004;
        public static final int vv_alpha_in=0x7f040005;
        public static final int vv_cycle=0x7f040006;
        public static final int vv_shake=0x7f040007;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
        public static final int black_bold=0x7f070002;
        public static final int black_normal=0x7f070003;
        public static final int white_bold=0x7f070004;
        public static final int white_noraml=0x7f070005;
    }
}
