/*
 * Creates loaders from callbacks; by default it asks not to retain them.
 */
package unnamed;

import android.support.v4.content.Loader;

public abstract class LoaderFactory {
    public abstract <D> Loader<D> createLoader(final LoaderCallbacks<D> callbacks);

    public boolean shouldRetain() {
        return false;
    }
}
