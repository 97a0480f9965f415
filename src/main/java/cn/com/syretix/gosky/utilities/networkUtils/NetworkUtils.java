package cn.com.syretix.gosky.utilities.networkUtils;

/**
 * HomeActivity only declares a field of this type and never creates or calls it, so it has no
 * members.
 */
public class NetworkUtils {
}
