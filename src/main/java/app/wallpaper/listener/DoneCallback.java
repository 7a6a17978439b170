/*
 * Signals finished work; ConsentManager calls it when consent handling ends, on success or
 * failure.
 */
package app.wallpaper.listener;

public interface DoneCallback {
    void onDone();
}
