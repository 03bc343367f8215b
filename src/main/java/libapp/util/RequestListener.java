/*
 * Callback that receives a result code and a message when a request finishes.
 */
package libapp.util;

public interface RequestListener {

    void onFinish(int code, String msg);
}
