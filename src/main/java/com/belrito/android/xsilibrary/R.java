package com.belrito.android.xsilibrary;

public final class R {
	public static final class drawable {
		public static final int ic_launcher = 0x7f0200b6;
	}
	
	public static final class string {
		public static final int default_actions_path;
		public static final int default_basic_calllog_url;
		public static final int default_calls_url;
		public static final int default_device_url;
		public static final int default_directories_url;
		public static final int default_enhanced_calllog_url;
		public static final int default_group_path;
		public static final int default_imrn_url;
		public static final int default_newcall_url;
		public static final int default_profile_url;
		public static final int default_services_url;
		public static final int default_user_path;
		public static final int default_xsi_version;
		
		static {
			default_actions_path = 0x7f050000;
			default_basic_calllog_url = 0x7f050004;
			default_calls_url = 0x7f05000c;
			default_device_url = 0x7f050003;
			default_directories_url = 0x7f050006;
			default_enhanced_calllog_url = 0x7f050005;
			default_group_path = 0x7f05000b;
			default_imrn_url = 0x7f050008;
			default_newcall_url = 0x7f050009;
			default_profile_url = 0x7f050002;
			default_services_url = 0x7f050007;
			default_user_path = 0x7f05000a;
			default_xsi_version = 0x7f050001;
		}
	}
}
