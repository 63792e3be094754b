package ar.com.torbenix.jic360;

/** Application-level symbols that are not owned by a library module. */
public final class R {
  private R() {}

  public static final class color {
    public static int jic_black = 2130837508;

    public static int jic_white = 2130837509;

    public static int jic_wine = 2130837510;

    private color() {}
  }

  public static final class drawable {
    public static int ic_jic_foreground = 2130968582;

    private drawable() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131230720;

    private mipmap() {}
  }

  public static final class style {
    public static int Theme_JIC360 = 2131361802;

    private style() {}
  }
}
