package de.talnolor.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "de.talnolor.android";
    public static final int VERSION_CODE = 1001720;
    public static final String VERSION_NAME = "7.3.1 (172)";
    public static final String BUILD_TYPE = "release";
    public static final String BUILD_FLAVOR_NAME = "nordclub-gms-prod";
    public static final String FLAVOR = "nordclubGmsProd";
    public static final String FLAVOR_platform = "gms";
    public static final String FLAVOR_customer = "nordclub";
    public static final String FLAVOR_server = "prod";
    public static final String BUILD_VERSION_LABEL = "NORDCLUB";
    public static final String BUILD_VERSION_LABEL_FULL = "NORDCLUB nordclub-gms-prod";
    public static final String TALNOLOR_VERSION_NAME = "7.3.1 (172)";
    public static final String BUILD_YEAR = "2021";
    public static final String BUILD_JOB_VARIANT = "";
    public static final String BUILD_DEVELOP_INFO = "";
    public static final int UI_TEST_ITERATIONS = 1;
    public static final String BUILD_GIT_COMMIT = "2aa1a603c531c86b288ac883c0e155d81bb81f77";
    public static final String HCI_VERSION = "1.39";
    public static final boolean HAS_WEAR = false;
}
