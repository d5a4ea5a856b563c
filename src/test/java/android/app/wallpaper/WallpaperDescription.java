package android.app.wallpaper;

/** Android 16's wallpaper description, absent from the SDK 35 jar; Robolectric's wallpaper shadow names it. */
public final class WallpaperDescription {
}
