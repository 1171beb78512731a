package self.androidbase;

public final class R {
    public static final class anim {
        public static final int android_base_click_scale = 2131034122;
    }
    public static final class attr {
        public static final int civ_border_color = 2130772156;
        public static final int civ_border_overlay = 2130772157;
        public static final int civ_border_width = 2130772155;
        public static final int civ_fill_color = 2130772158;
        public static final int pressedAlpha = 2130772132;
        public static final int pressedBackground = 2130772130;
        public static final int pressedBackgroundColor = 2130772131;
        public static final int pressedColor = 2130772129;
        public static final int pressedScale = 2130772133;
        public static final int shadowColor = 2130772136;
        public static final int shadowDx_ = 2130772138;
        public static final int shadowDy_ = 2130772139;
        public static final int shadowRadius_ = 2130772137;
        public static final int touchDownAnimation = 2130772134;
        public static final int touchUpAnimation = 2130772135;
    }
    public static final class drawable {
        public static final int android_base_camera_back = 2130837587;
        public static final int android_base_camera_foucse = 2130837588;
        public static final int android_base_camera_no = 2130837589;
        public static final int android_base_camera_pz = 2130837590;
        public static final int android_base_camera_yes = 2130837591;
        public static final int android_base_esc = 2130837592;
        public static final int android_base_img_default = 2130837593;
        public static final int android_base_menu_bg_bot = 2130837594;
        public static final int android_base_menu_bg_bot_left = 2130837595;
        public static final int android_base_menu_bg_bot_right = 2130837596;
        public static final int android_base_menu_bg_bot_top_left = 2130837597;
        public static final int android_base_menu_bg_bot_top_right = 2130837598;
        public static final int android_base_menu_bg_center = 2130837599;
        public static final int android_base_menu_bg_round = 2130837600;
        public static final int android_base_menu_bg_top = 2130837601;
        public static final int android_base_menu_border = 2130837602;
        public static final int android_base_new_tip = 2130837603;
        public static final int android_base_new_tip_arrow = 2130837604;
        public static final int android_base_new_tip_pressed = 2130837605;
        public static final int android_base_new_tip_pressed_arrow = 2130837606;
    }
    public static final class id {
        public static final int android_base_bottom_btncontainer = 2131558743;
        public static final int android_base_date = 2131558751;
        public static final int android_base_datePicker = 2131558752;
        public static final int android_base_etContent = 2131558768;
        public static final int android_base_flCamera = 2131558741;
        public static final int android_base_flPicture = 2131558747;
        public static final int android_base_imageZoom = 2131558748;
        public static final int android_base_imgArrow = 2131558738;
        public static final int android_base_imgIcon = 2131558761;
        public static final int android_base_llBack = 2131558746;
        public static final int android_base_llDialogBtns = 2131558765;
        public static final int android_base_llFocuse = 2131558744;
        public static final int android_base_llMenuBg = 2131558755;
        public static final int android_base_llMenuContainer = 2131558759;
        public static final int android_base_llMenuPanel = 2131558756;
        public static final int android_base_llNo = 2131558749;
        public static final int android_base_llPZ = 2131558745;
        public static final int android_base_llPullRefreshHead = 2131558737;
        public static final int android_base_llYes = 2131558750;
        public static final int android_base_menuCancel = 2131558760;
        public static final int android_base_menu_scrollView = 2131558758;
        public static final int android_base_otherViewContainer = 2131558764;
        public static final int android_base_prompt_container = 2131558766;
        public static final int android_base_prompt_input_container = 2131558767;
        public static final int android_base_surfaceView = 2131558742;
        public static final int android_base_time = 2131558753;
        public static final int android_base_timePicker = 2131558754;
        public static final int android_base_tvDialogContent = 2131558763;
        public static final int android_base_tvDialogTitle = 2131558762;
        public static final int android_base_tvMenuTitle = 2131558757;
        public static final int android_base_tvPullState = 2131558739;
        public static final int android_base_tvUpdateTime = 2131558740;
        public static final int image = 2131558466;
        public static final int indicator = 2131558736;
        public static final int loading = 2131558733;
        public static final int pager = 2131558735;
        public static final int tv_progress = 2131558734;
    }
    public static final class layout {
        public static final int android_base_image_detail_fragment = 2130968642;
        public static final int android_base_image_detail_pager = 2130968643;
        public static final int android_base_pullrefresh_head = 2130968644;
        public static final int android_base_tool_camera = 2130968645;
        public static final int android_base_view_datetime = 2130968646;
        public static final int android_base_view_menu_option = 2130968647;
        public static final int android_base_view_meun_dialog = 2130968648;
        public static final int android_base_view_prompt = 2130968649;
    }
    public static final class string {
        public static final int app_name = 2131165325;
        public static final int viewpager_indicator = 2131165330;
    }
    public static final class style {
        public static final int SelfDialogStyle = 2131296457;
    }
    public static final class styleable {
        public static final int[] BaseApp = { 2130772129, 2130772130, 2130772131, 2130772132, 2130772133, 2130772134, 2130772135, 2130772136, 2130772137, 2130772138, 2130772139 };
        public static final int BaseApp_pressedAlpha = 3;
        public static final int BaseApp_pressedBackground = 1;
        public static final int BaseApp_pressedBackgroundColor = 2;
        public static final int BaseApp_pressedColor = 0;
        public static final int BaseApp_pressedScale = 4;
        public static final int BaseApp_shadowColor = 7;
        public static final int BaseApp_shadowDx_ = 9;
        public static final int BaseApp_shadowDy_ = 10;
        public static final int BaseApp_shadowRadius_ = 8;
        public static final int BaseApp_touchDownAnimation = 5;
        public static final int BaseApp_touchUpAnimation = 6;
        public static final int[] CircleImageView = { 2130772155, 2130772156, 2130772157, 2130772158 };
        public static final int CircleImageView_civ_border_color = 1;
        public static final int CircleImageView_civ_border_overlay = 2;
        public static final int CircleImageView_civ_border_width = 0;
        public static final int CircleImageView_civ_fill_color = 3;
    }
}
