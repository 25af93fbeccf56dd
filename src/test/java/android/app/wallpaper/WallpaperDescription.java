package android.app.wallpaper;

/** Empty: Robolectric 4.18.1 names this API 36 class in its WallpaperManager shadow. */
public final class WallpaperDescription {}
