// Stand-in for CameraX's ExtraCroppingQuirk (device workaround marker, looked up in the quirk registry).
package androidx.camera.camera2.compat.quirk;

public class ExtraCroppingQuirk {
}
