package at.talvenex.core;

/**
 * Resource ids used by the core package
 */
public final class R {
    private R(){}

    public static final class string {
        private string(){}

        public static int settings__ssoid_key = 2131953607;
        public static int settings__username_key = 2131953611;
        public static int settings__password_key = 2131953594;
        public static int settings__username_default = 2131953610;
        public static int settings__password_default = 2131953593;
        public static int talvenex__generic_network_error_message = 2131952612;
        public static int talvenex__roaming_network_error_message = 2131952622;
        public static int talvenex__status_code_401_error_message = 2131952623;
        public static int talvenex__status_code_500to599_error_message = 2131952624;

    }
}
