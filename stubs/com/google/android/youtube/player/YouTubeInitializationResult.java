// Stand-in for the YouTube Android Player API's reasons a player could not start.
package com.google.android.youtube.player;

/**
 * No constants, unlike the real enum.
 */
public enum YouTubeInitializationResult {
}
