/*
 * Abstract fragment transaction whose add and attach calls return it for chaining, ended by a
 * commit that returns an int.
 */
package unnamed;

import android.support.v4.app.Fragment;

public abstract class FragmentTransaction {
    public abstract FragmentTransaction add(int containerViewId, Fragment fragment);

    public abstract FragmentTransaction attach(Fragment fragment);

    public abstract int commit();

    public abstract int commitAllowingStateLoss();
}
