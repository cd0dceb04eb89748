/*
 * Single-method callback that receives a ClientHost together with a SuspendBody continuation.
 */
package unnamed;

public interface ResultCallback {
    void onResult(ClientHost account, SuspendBody continuation);
}
