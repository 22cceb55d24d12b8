package com.nortato.boilerplate.base;

import android.support.v4.app.Fragment;

/**
 * Base fragment; its host hears through FbbFragmentEvents when the fragment's view is made.
 */
public abstract class FbbFragment extends Fragment {

    public interface FbbFragmentEvents {
        /**
         * Given the fragment and its resource id once the fragment's view is made.
         */
        void onCreateViewComplete(FbbFragment fragment, int fragmentResId);
    }
}
