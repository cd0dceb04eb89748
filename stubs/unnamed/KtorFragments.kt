// Stand-in for ktor client internals the code calls (HttpClient pipelines, phases, ReceiveError/RequestError interceptors, HttpClientCall).
package unnamed

import kotlin.coroutines.Continuation

/** PipelinePhase: compared by identity, like ktor's. */
class Phase(@JvmField val name: String) {
    override fun toString(): String = "Phase('$name')"
}

class PhaseOrder
class PhaseEntry(@JvmField val phase: Phase, @JvmField val order: PhaseOrder)

class PipelineException(message: String, kind: Byte) : IllegalStateException(message)

object ClientPhases {
    /** HttpResponsePipeline.Receive */
    @JvmField val anchorPhase = Phase("Receive")
    /** HttpRequestPipeline.Before */
    @JvmField val interceptPhase = Phase("Before")
}

/** The handler an interceptor calls with (request, cause, continuation). */
interface InterceptBlock : TernaryFunction

/** The ReceiveError (variant 0) and RequestError (variant 4) interceptors are FlowCatchBlock. */
typealias ReceiveInterceptor = FlowCatchBlock
typealias RequestInterceptor = FlowCatchBlock

/** HttpClient as its plugins see it: a request and a response pipeline. */
class ClientHost {
    @JvmField val requestPipeline = Pipeline(ClientPhases.interceptPhase)
    @JvmField val receivePipeline = Pipeline(ClientPhases.anchorPhase)

    class Pipeline(vararg initial: Phase) {
        @JvmField val phases: MutableList<PhaseEntry> = initial.mapTo(ArrayList()) { PhaseEntry(it, PhaseOrder()) }
        private val interceptors = ArrayList<Pair<Phase, FlowCatchBlock>>()

        fun hasPhase(phase: Phase): Boolean = indexOfPhase(phase) != -1
        fun indexOfPhase(phase: Phase): Int = phases.indexOfFirst { it.phase === phase }

        fun intercept(phase: Phase, block: FlowCatchBlock) {
            if (!hasPhase(phase)) throw PipelineException("Phase $phase was not registered for this pipeline", 2)
            interceptors.add(phase to block)
        }
    }
}

/** PipelineContext: [context] is the call or the request builder; proceed runs the rest of the pipeline. */
abstract class PipelineScope(@JvmField val context: Any?) {
    abstract fun proceed(continuation: Continuation<Any?>): Any?
}

/** HttpClientCall. */
open class ClientCall(private val request: Any?) {
    fun requestInfo(): Any? = request
}

/** HttpRequest built from a request builder. */
class BuilderRequestInfo(@JvmField val builder: RequestBuilder)
