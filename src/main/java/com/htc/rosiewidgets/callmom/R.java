package com.htc.rosiewidgets.callmom;

public final class R {
	public static final class string {
		public static final int app_name = 0x7f050000;
		public static final int call = 0x7f050001;
		public static final int call_hint = 0x7f050002;
		public static final int company = 0x7f050003;
		public static final int htc_private_app = 0x7f050004;
		public static final int ap_version_id = 0x7f050005;
		public static final int home_widget_plugins = 0x7f050006;
	}
	
	public static final class layout {
		public static final int confirm_dialog = 0x7f030000;
		public static final int main = 0x7f030001;
	}
	
	public static final class id {
		public static final int confirm_dialog = 0x7f060000;
		public static final int photo = 0x7f060001;
		public static final int hint_text = 0x7f060002;
		public static final int main_layout = 0x7f060003;
		public static final int btnbase = 0x7f060004;
		public static final int shape = 0x7f060005;
		public static final int light = 0x7f060006;
		public static final int meter = 0x7f060007;
		public static final int line = 0x7f060008;
		public static final int point = 0x7f060009;
		public static final int timeText = 0x7f06000a;
	}
	
	public static final class drawable {
		public static final int btn_base = 0x7f020000;
		public static final int default_receiver = 0x7f020001;
		public static final int icon = 0x7f020002;
		public static final int label = 0x7f020003;
		public static final int light_green = 0x7f020004;
		public static final int light_red = 0x7f020005;
		public static final int light_yellow = 0x7f020006;
		public static final int line_c = 0x7f020007;
		public static final int line_l = 0x7f020008;
		public static final int line_r = 0x7f020009;
		public static final int meter = 0x7f02000a;
		public static final int point = 0x7f02000b;
		public static final int preview = 0x7f02000c;
		public static final int setting_label = 0x7f02000d;
		public static final int shape_green = 0x7f02000e;
		public static final int shape_red = 0x7f02000f;
		public static final int shape_yellow = 0x7f020010;
	}
	
	public static final class dimen {
		public static final int ImageView_btnbase_layout_marginTop = 0x7f040000;
		public static final int ImageView_add_layout_marginTop = 0x7f040001;
		public static final int ImageView_shpae_layout_marginTop = 0x7f040002;
		public static final int ImageView_light_layout_marginTop = 0x7f040003;
		public static final int ImageView_meter_layout_marginTop = 0x7f040004;
		public static final int ImageView_line_layout_marginTop = 0x7f040005;
		public static final int ImageView_line_layout_marginLeft = 0x7f040006;
		public static final int ImageView_point_layout_marginTop = 0x7f040007;
		public static final int TextView_timeText_layout_height = 0x7f040008;
		public static final int TextView_timeText_layout_marginTop = 0x7f040009;
		public static final int TextView_timeText_textSize = 0x7f04000a;
		public static final int ImageView_photo_layout_marginTop = 0x7f04000b;
		public static final int ImageView_photo_layout_marginLeft = 0x7f04000c;
		public static final int ImageView_photo_layout_height = 0x7f04000d;
		public static final int ImageView_photo_layout_width = 0x7f04000e;
		public static final int TextView_hint_text_layout_marginTop = 0x7f04000f;
		public static final int TextView_hint_text_layout_marginLeft = 0x7f040010;
		public static final int TextView_hint_text_layout_marginRight = 0x7f040011;
		public static final int ImageView_line_layout_marginLeftY = 0x7f040013;
		public static final int ImageView_line_layout_marginLeftG = 0x7f040012;
		public static final int ImageView_line_layout_marginLeftR = 0x7f040014;
		public static final int ImageView_photo_layout_marginBottom = 0x7f040015;
	}
	
	public static final class attr {
	}
}
