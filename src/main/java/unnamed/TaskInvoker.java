/*
 * Adapts TaskContent.render to a two-argument callback, passing the stored context, store and flag
 * together with the ComposeScope taken from the first argument.
 */
package unnamed;

import kotlin.Unit;

public final class TaskInvoker implements BiCallback {
    public final ComposeModifier context;
    public final StateStore store;
    public final int code;
    public final boolean flag;

    public TaskInvoker(ComposeModifier context,
                       StateStore store,
                       boolean flag,
                       int code) {
        this.context = context;
        this.store = store;
        this.flag = flag;
        this.code = code;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        ComposeScope scope = (ComposeScope) composerArg;
        // The low bit is forced on before ChangedFlags.update, so code 6 becomes 7; changedArg is
        // never read.
        int bitmask = 1;
        bitmask |= code;

        bitmask = ChangedFlags.update(bitmask);
        TaskContent.render(context, store, flag, scope, bitmask);
        return Unit.INSTANCE;
    }
}
