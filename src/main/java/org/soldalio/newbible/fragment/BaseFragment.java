package org.soldalio.newbible.fragment;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's screens and home of their navigation contract.
 */
public abstract class BaseFragment extends Fragment {

    public interface NavigationHandler {

        /**
         * A screen that handles the back press itself before the activity does.
         */
        interface BackPressedListener {
            /**
             * True when the press was used here, false to leave it to the caller.
             */
            boolean skipBackPressed();
        }
    }
}
