/*
 * Wraps any object in a WeakReference, so holding it does not stop collection.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class SettingsRef extends WeakReference {
   public SettingsRef(Object referent) {
      super(referent);
   }
}
