package com.zenbevio.udp.udpsandbox;

public final class R {
    public static final class drawable {
        public static final int unity_white_logo=2130771975;
    }
    public static final class id {
        public static final int emailText=2130837504;
        public static final int loginButton=2130837505;
        public static final int passwordText=2130837506;
    }
    public static final class layout {
        public static final int udp_login_activity=2130903040;
    }
    public static final class string {
        public static final int app_name=2131034112;
        public static final int email=2131034113;
        public static final int login=2131034115;
        public static final int password=2131034116;
    }
}
