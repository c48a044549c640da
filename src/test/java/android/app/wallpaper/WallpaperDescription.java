package android.app.wallpaper;

/**
 * Absent from android-all 35 but named by Robolectric 4.18's ShadowWallpaperManager, whose
 * methods cannot be read without it: WallpaperManager would not load in tests.
 */
public final class WallpaperDescription {
}
