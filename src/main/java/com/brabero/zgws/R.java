package com.brabero.zgws;

public final class R
{
  private R()
  {
  }

  public static final class id
  {
    public static int unitySurfaceView = 0x7f080447;
    private id() {}
  }

  public static final class mipmap
  {
    public static int app_icon = 0x7f0c0000;
    public static int app_icon_round = 0x7f0c0001;
    private mipmap() {}
  }

  public static final class string
  {
    public static int app_name = 0x7f0e001c;
    public static int game_view_content_description = 0x7f0e0040;
    private string() {}
  }

  public static final class style
  {
    public static int BaseUnityTheme = 0x7f0f00a6;
    public static int UnityThemeSelector = 0x7f0f0139;
    public static int UnityThemeSelector_Translucent = 0x7f0f013a;
    private style() {}
  }
}
