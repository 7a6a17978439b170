/*
 * Reports a failure as a numeric response code plus a message.
 */
package app.wallpaper.listener;

public interface ErrorListener {
    void onError(int reponseCode, String message);
}
