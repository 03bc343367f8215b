/*
 * Holds one package-wide static flag, reconnecting, which is false until some code sets it.
 */
package libapp.util;

class ConnectivityMonitor {

    static boolean reconnecting;
}
