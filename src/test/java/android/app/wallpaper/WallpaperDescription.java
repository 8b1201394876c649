/*
 * Test-only placeholder for an Android 16 class that Robolectric 4.18.1's ShadowWallpaperManager
 * names in a signature; SDK 35 lacks it, and without it WallpaperManager cannot load in tests.
 */
package android.app.wallpaper;

/**
 * Needs no members: only the type's presence matters when the shadow class loads.
 */
public final class WallpaperDescription {
}
