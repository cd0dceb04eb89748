// Stand-in for Firebase pieces the code calls (Crashlytics settings and report frame, component registration).
package unnamed

/** CrashlyticsReport...Frame. */
abstract class AbstractFrame

/** CurrentTimeProvider. */
fun interface TimeSource { fun currentTimeMillis(): Long }

class SessionSettings(@JvmField val maxCustomExceptionEvents: Int)
class FeatureFlags(@JvmField val collectReports: Boolean, @JvmField val collectAnrs: Boolean, @JvmField val collectBuildIds: Boolean)
class ProfilingSettings(@JvmField val heapDumpCollectionEnabled: Boolean)
class AppSettings(
    @JvmField val expiresAtMillis: Long,
    @JvmField val session: SessionSettings,
    @JvmField val features: FeatureFlags,
    @JvmField val onDemandUploadRatePerMinute: Double,
    @JvmField val onDemandBackoffBase: Double,
    @JvmField val onDemandBackoffStepDurationSeconds: Int,
    @JvmField val profiling: ProfilingSettings,
)

/** Settings JSON transform: tag 11 is the default one, 18 the version-3 one. */
class SettingsTransform(@JvmField val tag: Int) {
    companion object {
        /** The values an empty settings JSON gives, expiring an hour from now. */
        @JvmStatic fun defaults(clock: TimeSource): AppSettings = AppSettings(
            clock.currentTimeMillis() + 3600 * 1000L, SessionSettings(8), FeatureFlags(true, false, false),
            10.0, 1.2, 60, ProfilingSettings(false),
        )
    }
}

// Component registration (ComponentRegistrar / ComponentFactory)
interface ComponentSource
interface ComponentLookup : ComponentSource {
    fun setOf(key: QualifiedKey): Any?
    fun get(cls: Class<*>): Any?
}
interface ComponentCreator { fun create(source: ComponentSource): Any? }

data class QualifiedKey(val type: Class<*>) {
    companion object { @JvmStatic fun of(type: Class<*>) = QualifiedKey(type) }
}
class LibraryEntry
class EntryPublisher(@JvmField val entries: Any?)
class SharedContext
class RegistryKey
class RegistryEntry
class CreatedComponent(@JvmField val kind: Byte)

class LazyRegistry(@JvmField val kind: Byte) {
    private val entries = HashMap<RegistryKey, RegistryEntry>()
    fun get(key: RegistryKey): Any? = synchronized(entries) { entries[key] }
}

class RegistryHolder {
    companion object { @JvmField var registry: LazyRegistry? = null }
}
