package at.talvenex.smr;

/**
 * Build constants of the smart routing library.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "at.talvenex.smr";
  public static final String BUILD_TYPE = "release";
  /** The version code the onboarding compares with the previously installed one. */
  public static final int VERSION_CODE = 1;

  private BuildConfig() {
  }
}
