package com.talrotix.smsg.valmelor;

public final class R {

	public static final class xml {
		public static final int valmelor_sdk_file_provider = 2131165184;
		public static final int valmelor_sdk_network_config = 2131165185;
	}

	public static final class style {
		public static final int AppBaseTheme = 2131099648;
		public static final int AppTheme = 2131099649;
		public static final int MyDialogStyle = 2131099650;
		public static final int push_alias = 2131099651;
		public static final int push_style = 2131099652;
		public static final int push_tag = 2131099653;
	}

	public static final class string {
		public static final int action_settings = 2131034112;
		public static final int alias_hint = 2131034113;
		public static final int app_name = 2131034114;
		public static final int error_alias_empty = 2131034115;
		public static final int error_network = 2131034116;
		public static final int error_style_empty = 2131034117;
		public static final int error_tag_empty = 2131034118;
		public static final int error_tag_gs_empty = 2131034119;
		public static final int hello_world = 2131034120;
		public static final int logining = 2131034121;
		public static final int qysg_cancel = 2131034122;
		public static final int qysg_ok = 2131034123;
		public static final int qysg_per_required_msg1 = 2131034124;
		public static final int qysg_per_required_msg2 = 2131034125;
		public static final int qysg_per_required_title1 = 2131034126;
		public static final int qysg_per_required_title2 = 2131034127;
		public static final int qysg_setting = 2131034128;
		public static final int setting_su = 2131034129;
		public static final int style_hint = 2131034130;
		public static final int tag_hint = 2131034131;
	}

	public static final class layout {
		public static final int activity_main = 2130968576;
		public static final int customer_notitfication_layout = 2130968577;
		public static final int customer_notitfication_layout_one = 2130968578;
		public static final int jpush_popwin_layout = 2130968579;
		public static final int jpush_webview_layout = 2130968580;
		public static final int main = 2130968581;
		public static final int push_set_dialog = 2130968582;
		public static final int set_push_time = 2130968583;
	}

	public static final class id {
		public static final int actionbarLayoutId = 2130903040;
		public static final int bt_alias = 2130903041;
		public static final int bt_tag = 2130903042;
		public static final int bu_setTime = 2130903043;
		public static final int cb_friday = 2130903044;
		public static final int cb_monday = 2130903045;
		public static final int cb_saturday = 2130903046;
		public static final int cb_sunday = 2130903047;
		public static final int cb_thursday = 2130903048;
		public static final int cb_tuesday = 2130903049;
		public static final int cb_wednesday = 2130903050;
		public static final int end_time = 2130903051;
		public static final int et_alias = 2130903052;
		public static final int et_tag = 2130903053;
		public static final int fullWebView = 2130903054;
		public static final int getRegistrationId = 2130903055;
		public static final int icon = 2130903056;
		public static final int imgRichpushBtnBack = 2130903057;
		public static final int imgView = 2130903058;
		public static final int init = 2130903059;
		public static final int layout_root = 2130903060;
		public static final int m_icon = 2130903061;
		public static final int m_text = 2130903062;
		public static final int m_title = 2130903063;
		public static final int msg_rec = 2130903064;
		public static final int popLayoutId = 2130903065;
		public static final int pushPrograssBar = 2130903066;
		public static final int resumePush = 2130903067;
		public static final int rlRichpushTitleBar = 2130903068;
		public static final int setStyle1 = 2130903069;
		public static final int setStyle2 = 2130903070;
		public static final int setting = 2130903071;
		public static final int start_time = 2130903072;
		public static final int stopPush = 2130903073;
		public static final int text = 2130903074;
		public static final int title = 2130903075;
		public static final int tvRichpushTitle = 2130903076;
		public static final int tv_appkey = 2130903077;
		public static final int tv_device_id = 2130903078;
		public static final int tv_imei = 2130903079;
		public static final int tv_package = 2130903080;
		public static final int tv_regId = 2130903081;
		public static final int tv_version = 2130903082;
		public static final int wvPopwin = 2130903083;
	}

	public static final class drawable {
		public static final int border_bg = 2130837504;
		public static final int bottom_bg = 2130837505;
		public static final int corners_bg = 2130837506;
		public static final int ic_launcher = 2130837507;
		public static final int ic_richpush_actionbar_back = 2130837508;
		public static final int ic_richpush_actionbar_divider = 2130837509;
		public static final int jpush_notification_icon = 2130837510;
		public static final int richpush_btn_selector = 2130837511;
		public static final int richpush_progressbar = 2130837512;
		public static final int stripes = 2130837513;
		public static final int tiledstripes = 2130837514;
		public static final int top_bg = 2130837515;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 2130771968;
		public static final int activity_vertical_margin = 2130771969;
	}
}
