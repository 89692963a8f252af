package org.cocos2d.mahjonglink;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mahjong.game.hw";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "out_google";
  public static final int VERSION_CODE = 1000;
  public static final String VERSION_NAME = "1.0.0";
}
