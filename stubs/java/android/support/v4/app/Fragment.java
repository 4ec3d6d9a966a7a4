// Stand-in for the support library's android.support.v4.app.Fragment, written from its callers
// in this app (no support library is served here). Only the members the app calls are present.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A piece of an activity's UI with its own lifecycle, driven by the {@link FragmentManager} that holds it.
 */
public class Fragment {

    // Lifecycle states, in the order a fragment goes up through them.
    static final int INITIALIZING = 0;     // not attached
    static final int CREATED = 1;          // onAttach and onCreate done
    static final int ACTIVITY_CREATED = 2; // view made, onActivityCreated done
    static final int STARTED = 3;
    static final int RESUMED = 4;

    int mState = INITIALIZING;
    boolean mAdded;
    int mBackStackNesting;
    int mContainerId;
    String mTag;
    Bundle mArguments;
    Bundle mSavedFragmentState;
    FragmentActivity mActivity;
    FragmentManager mFragmentManager;
    FragmentManager mChildFragmentManager;
    Fragment mParentFragment;
    ViewGroup mContainer;
    View mView;

    public Fragment() {
    }

    public void onAttach(Context context) {
        if (context instanceof Activity) {
            onAttach((Activity) context);
        }
    }

    /** @deprecated use {@link #onAttach(Context)}. */
    @Deprecated
    public void onAttach(Activity activity) {
    }

    /**
     * Overrides that skip super are not caught here; the support library throws
     * SuperNotCalledException for them.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public final FragmentActivity getActivity() {
        return mActivity;
    }

    public Context getContext() {
        return mActivity;
    }

    public final Resources getResources() {
        return attachedActivity().getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public View getView() {
        return mView;
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    /**
     * No check here; the support Fragment can throw IllegalStateException once the fragment is
     * already active.
     */
    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public final String getTag() {
        return mTag;
    }

    public final boolean isAdded() {
        return mActivity != null && mAdded;
    }

    public final Fragment getParentFragment() {
        return mParentFragment;
    }

    public final FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    /** The manager of the fragments placed inside this fragment's view. */
    public final FragmentManager getChildFragmentManager() {
        if (mChildFragmentManager == null) {
            mChildFragmentManager = new FragmentManager(null, this);
        }
        return mChildFragmentManager;
    }

    public void startActivity(Intent intent) {
        attachedActivity().startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        attachedActivity().startActivityFromFragment(this, intent, requestCode);
    }

    private FragmentActivity attachedActivity() {
        if (mActivity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity");
        }
        return mActivity;
    }
}
