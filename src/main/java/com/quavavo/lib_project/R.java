package com.quavavo.lib_project;

public final class R {
	public static final class anim {
		public static final int fade_in=0x7f04000a;
		public static final int grow_center=0x7f04000b;
		public static final int grow_from_up=0x7f04000c;
		public static final int grow_left=0x7f04000d;
		public static final int grow_right=0x7f04000e;
		public static final int left_to_right_enter=0x7f04000f;
		public static final int left_to_right_exit=0x7f040010;
		public static final int right_to_left=0x7f040011;
		public static final int right_to_left2=0x7f040012;
		public static final int right_to_left2menu=0x7f040013;
		public static final int right_to_left_enter=0x7f040014;
		public static final int right_to_left_exit=0x7f040015;
		public static final int right_to_leftmenu=0x7f040016;
		public static final int shrink_center=0x7f040017;
		public static final int shrink_left=0x7f040018;
		public static final int shrink_right=0x7f040019;
		public static final int slide_down=0x7f04001a;
		public static final int slide_down_exit=0x7f04001b;
		public static final int slide_up=0x7f04001c;
		public static final int slide_up_enter=0x7f04001d;
	}
	public static final class drawable {
		public static final int bg_toast=0x7f020053;
		public static final int bg_toast_error=0x7f020054;
		public static final int btn_crop_operator=0x7f020055;
		public static final int btn_crop_pressed=0x7f020056;
		public static final int camera_crop_height=0x7f020057;
		public static final int camera_crop_width=0x7f020058;
		public static final int ic_launcher=0x7f020067;
		public static final int ic_rotate_left=0x7f020068;
		public static final int ic_rotate_right=0x7f020069;
		public static final int indicator_autocrop=0x7f02006b;
		public static final int selector_crop_button=0x7f02008e;
	}
	public static final class id {
		public static final int btClick=0x7f0c009b;
		public static final int btWelcome=0x7f0c009c;
		public static final int discard=0x7f0c008e;
		public static final int etPhone=0x7f0c009a;
		public static final int image=0x7f0c0026;
		public static final int rotateLeft=0x7f0c008f;
		public static final int rotateRight=0x7f0c0090;
		public static final int save=0x7f0c0091;
		public static final int textToast=0x7f0c00ab;
		public static final int textView1=0x7f0c0056;
		public static final int toast_layout_root=0x7f0c00aa;
	}
	public static final class layout {
		public static final int cropimage=0x7f030027;
		public static final int main=0x7f03002d;
		public static final int toast_custom_layout=0x7f03003a;
	}
	public static final class string {
		public static final int app_name=0x7f060000;
		public static final int cancel=0x7f060001;
		public static final int no_storage_card=0x7f060005;
		public static final int not_enough_space=0x7f060006;
		public static final int preparing_card=0x7f060004;
		public static final int save=0x7f060002;
		public static final int saving_image=0x7f060003;
	}
	public static final class style {
		public static final int AppBaseTheme=0x7f070000;
		public static final int CropButton=0x7f070001;
	}
}
