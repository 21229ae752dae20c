/*
 * Callbacks for a loader: create one for an id and arguments, receive its data, handle its reset.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.content.Loader;

public interface LoaderCallbacks<D> {
    Loader<D> onCreateLoader(final int id, final Bundle args);

    void onLoadFinished(final Loader<D> loader, final D data);

    void onLoaderReset(final Loader<D> loader);
}
