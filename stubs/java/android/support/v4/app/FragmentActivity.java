// Stand-in for the support library's android.support.v4.app.FragmentActivity, written from its callers
// in this app (no support library is served here). Only the members the app calls are present.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import java.util.ArrayList;

/**
 * A framework Activity that drives its support {@link FragmentManager} through its own lifecycle.
 */
public class FragmentActivity extends Activity {

    private static final String FRAGMENTS_KEY = "android:support:fragments";

    private final FragmentManager mFragments = new FragmentManager(this, null);
    /** Fragments waiting for a result, by the index kept in the upper 16 bits of the request code. */
    private final SparseArray<Fragment> mResultFragments = new SparseArray<>();
    private int mNextResultIndex = 1;

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            ArrayList<Bundle> saved = savedInstanceState.getParcelableArrayList(FRAGMENTS_KEY, Bundle.class);
            if (saved != null) {
                mFragments.restoreState(saved);
            }
        }
        mFragments.mStateSaved = false;
        mFragments.moveToState(Fragment.CREATED);
    }

    /** The content view exists by now: fragments make their views, then start. */
    @Override
    protected void onStart() {
        super.onStart();
        mFragments.mStateSaved = false;
        mFragments.moveToState(Fragment.ACTIVITY_CREATED);
        mFragments.moveToState(Fragment.STARTED);
    }

    /** Fragments resume after the activity's onResume. */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        mFragments.mStateSaved = false;
        mFragments.moveToState(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFragments.moveToState(Fragment.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mFragments.moveToState(Fragment.ACTIVITY_CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragments.moveToState(Fragment.INITIALIZING);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mFragments.mStateSaved = true;
        outState.putParcelableArrayList(FRAGMENTS_KEY, mFragments.saveState());
    }

    /** Back undoes the last back stack transaction first. */
    @Override
    @SuppressWarnings("deprecation")
    public void onBackPressed() {
        if (!mFragments.popBackStackImmediate()) {
            super.onBackPressed();
        }
    }

    /** Starts an activity whose result goes to the fragment's onActivityResult. */
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        if (requestCode == -1) {
            startActivityForResult(intent, -1);
            return;
        }
        if ((requestCode & 0xffff0000) != 0) {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        }
        int index = mNextResultIndex;
        mNextResultIndex = mNextResultIndex % 0x7fff + 1;
        mResultFragments.put(index, fragment);
        startActivityForResult(intent, (index << 16) + requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index = requestCode >> 16;
        if (index == 0) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // The map is not saved, so a result that arrives after the activity is re-created finds no
        // fragment and is dropped; the support FragmentActivity saves its pending requests with
        // the instance state.
        Fragment fragment = mResultFragments.get(index);
        mResultFragments.remove(index);
        if (fragment != null) {
            fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
        }
    }
}
