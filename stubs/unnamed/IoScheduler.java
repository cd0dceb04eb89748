// Stand-in for kotlinx-coroutines' IO dispatcher singleton (Dispatchers.IO) as read through INSTANCE.
package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;

public final class IoScheduler {
    public static final CoroutineDispatcher INSTANCE = IoDispatcher.INSTANCE.getInstance();

    private IoScheduler() {
    }
}
