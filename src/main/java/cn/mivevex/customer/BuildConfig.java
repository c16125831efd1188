package cn.mivevex.customer;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "cn.mivevex.customer";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "dr360";
    public static final int VERSION_CODE = 3310839;
    public static final String VERSION_NAME = "";
}
