/*
 * Callbacks for a request: a start notice and a result of three strings.
 */
package app.wallpaper.listener;

public interface StatusListener {
    void onStart();
    void onResult(String result, String status, String message);
}
