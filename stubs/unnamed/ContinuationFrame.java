// Stand-in for kotlin-stdlib's Continuation as the completion type of suspend state-machine frames.
package unnamed;

import kotlin.coroutines.Continuation;

public interface ContinuationFrame extends Continuation<Object> {
}
