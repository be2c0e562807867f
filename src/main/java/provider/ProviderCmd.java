package provider;

/**
 * Commands of the related apps' account provider (content://&lt;pkg&gt;.clib.provider?cmd=...).
 */
public final class ProviderCmd {
    public static final String USR_INFO = "usr_info";
    public static final String CACHE_LOGIN_HEART = "cache_login_heart";

    private ProviderCmd() {
    }
}
