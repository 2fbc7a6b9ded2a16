package com.welvarex.liveness;

public final class R {
    public static final class attr {
        public static final int circle_color = 2130772136;
        public static final int circle_width = 2130772135;
        public static final int gif = 2130772179;
        public static final int gifViewStyle = 2130772145;
        public static final int max_time = 2130772137;
        public static final int paused = 2130772180;
        public static final int redus_color = 2130772140;
        public static final int text_color = 2130772139;
        public static final int text_redus = 2130772141;
        public static final int text_size = 2130772138;
    }
    public static final class color {
        public static final int actionsheet_blue = 2131558409;
        public static final int alertdialog_line = 2131558410;
        public static final int black = 2131558415;
        public static final int darkGray = 2131558435;
        public static final int darkgray = 2131558436;
        public static final int gray_background = 2131558443;
        public static final int lightGray = 2131558448;
        public static final int lightGreen = 2131558449;
        //黄色
        public static final int lightYellow = 2131558450;
        public static final int lightgray = 2131558451;
        public static final int orange = 2131558474;
        public static final int orange2 = 2131558475;
        public static final int text_color = 2131558494;
        public static final int title_bar_background = 2131558495;
        public static final int white = 2131558509;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296332;
        public static final int activity_vertical_margin = 2131296333;
        public static final int welvarex_dialog_notice_dimen = 2131296342;
        public static final int welvarex_note_title = 2131296343;
        public static final int notice_size = 2131296344;
    }
    public static final class drawable {
        public static final int drawable_liveness_detect_bottom_cicle_bg_disable = 2130837604;
        public static final int drawable_liveness_detect_bottom_cicle_bg_enable = 2130837605;
        public static final int drawable_liveness_detect_bottom_cicle_bg_selector = 2130837606;
        public static final int welvarex_alert_bg = 2130837609;
        public static final int welvarex_alert_btn_left_pressed = 2130837610;
        public static final int welvarex_alert_btn_right_pressed = 2130837611;
        public static final int welvarex_alert_btn_single_pressed = 2130837612;
        public static final int welvarex_alertdialog_left_selector = 2130837613;
        public static final int welvarex_alertdialog_right_selector = 2130837614;
        public static final int welvarex_alertdialog_single_selector = 2130837615;
        public static final int welvarex_dialog_icon_glasses = 2130837616;
        public static final int welvarex_dialog_icon_light = 2130837617;
        public static final int welvarex_dialog_icon_phone = 2130837618;
        public static final int welvarex_dialog_icon_time = 2130837619;
        public static final int welvarex_icon_return = 2130837620;
        public static final int welvarex_mask_background = 2130837621;
        public static final int welvarex_round_button = 2130837622;
        public static final int welvarex_round_shape = 2130837623;
        public static final int welvarex_trans_bg = 2130837624;
    }
    public static final class id_2 {
        public static final int anim_frame = 2131624104;
        public static final int btn_neg = 2131624122;
        public static final int btn_pos = 2131624123;
        public static final int dialog_cancel = 2131624115;
        public static final int dialog_content = 2131624113;
        public static final int dialog_ok = 2131624117;
        public static final int dialog_title = 2131624112;
        public static final int id_gv_play_action = 2131624106;
        public static final int image_mask = 2131624101;
        public static final int img_line = 2131624116;
        public static final int lLayout_bg = 2131624110;
        public static final int welvarex_dialog_btn = 2131624114;
        public static final int welvarex_dialog_content = 2131624111;
        public static final int welvarex_return_btn = 2131624103;
        public static final int noteText = 2131624105;
        public static final int noticeLinearLayout = 2131624102;
        public static final int overlapFragment = 2131624100;
        public static final int surfaceViewCamera = 2131624118;
        public static final int surfaceViewOverlap = 2131624119;
        public static final int time_view = 2131624108;
        public static final int txt_msg = 2131624121;
        public static final int txt_title = 2131624120;
        public static final int viewGroup = 2131624107;
        public static final int wait_time_notice = 2131624109;
    }
    public static final class integer {
        public static final int animation_action_time = 2131689474;
        public static final int welvarex_max_time = 2131689477;
    }
    public static final class layout {
        public static final int welvarex_activity_liveness = 2130968605;
        public static final int welvarex_activity_liveness_dialog = 2130968606;
        public static final int welvarex_fragment_camera_overlap = 2130968607;
        public static final int welvarex_view_alertdialog = 2130968608;
    }
    public static final class raw {
        public static final int raw_liveness_detect_blink = 2131165184;
        public static final int raw_liveness_detect_mouth = 2131165185;
        public static final int raw_liveness_detect_nod = 2131165186;
        public static final int raw_liveness_detect_yaw = 2131165187;
    }
    public static final class string {
        public static final int blink = 2131230774;
        public static final int cancel = 2131230775;
        public static final int welvarex_app_name = 2131230799;
        public static final int welvarex_cancel_text = 2131230800;
        public static final int welvarex_failure_dialog_glasses_notice = 2131230801;
        public static final int welvarex_failure_dialog_light_notice = 2131230802;
        public static final int welvarex_failure_dialog_phone_notice = 2131230803;
        public static final int welvarex_failure_dialog_time_notice = 2131230804;
        public static final int welvarex_failure_dialog_title = 2131230805;
        public static final int welvarex_note_main_text = 2131230806;
        public static final int welvarex_note_noglasses_text = 2131230807;
        public static final int welvarex_note_nohat_text = 2131230808;
        public static final int welvarex_note_not_note_next = 2131230809;
        public static final int welvarex_note_start_detect = 2131230810;
        public static final int welvarex_note_toodark_text = 2131230811;
        public static final int welvarex_ok_text = 2131230812;
        
        public static final int liveDetect = 2131230813;
        public static final int liveface = 2131230814;
        
        public static final int mouth = 2131230815;
        public static final int multiImg = 2131230828;
        public static final int nod = 2131230829;
        public static final int note_01 = 2131230830;
        public static final int note_blink = 2131230831;
        public static final int note_cancel = 2131230832;
        public static final int note_done_detect = 2131230833;
        public static final int note_mouth = 2131230834;
        public static final int note_nod = 2131230835;
        public static final int note_yaw = 2131230836;
        public static final int restart_preview = 2131230837;
        public static final int result_note = 2131230838;
        public static final int singleImg = 2131230839;
        public static final int start_button = 2131230840;
        public static final int start_note = 2131230841;
        public static final int time_out_dialog_msg = 2131230843;
        public static final int time_out_dialog_title = 2131230844;
        public static final int track_missed_dialog_msg = 2131230845;
        public static final int track_missed_dialog_title = 2131230846;
        public static final int yaw = 2131230849;
    }
    public static final class style {
        public static final int AlertDialogStyle = 2131361932;
        public static final int Widget_GifView = 2131362145;
    }
    public static final class styleable {
        public static final int[] CircleTimeView = { 2130772135, 2130772136, 2130772137, 2130772138, 2130772139, 2130772140, 2130772141 };
        public static final int CircleTimeView_circle_width = 0;
        public static final int CircleTimeView_circle_color = 1;
        public static final int CircleTimeView_max_time = 2;
        public static final int CircleTimeView_text_size = 3;
        public static final int CircleTimeView_text_color = 4;
        public static final int CircleTimeView_redus_color = 5;
        public static final int CircleTimeView_text_redus = 6;
        public static final int[] CustomTheme = { 2130772145 };
        public static final int CustomTheme_gifViewStyle = 0;
        public static final int[] GifView = { 2130772179, 2130772180 };
        public static final int GifView_gif = 0;
        public static final int GifView_paused = 1;
    }
}
