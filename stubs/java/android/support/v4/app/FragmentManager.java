// Stand-in for the support library's android.support.v4.app.FragmentManager, written from its callers
// in this app (no support library is served here). Only the members the app calls are present.
package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

/**
 * Holds the fragments of an activity (or of a parent fragment's view), runs their transactions and
 * moves them through the lifecycle state its owner gives it.
 */
public class FragmentManager {

    private static final String KEY_CLASS = "class";
    private static final String KEY_CONTAINER = "container";
    private static final String KEY_TAG = "tag";
    private static final String KEY_ARGS = "args";
    private static final String KEY_STATE = "state";

    /** The activity that owns this manager, or null for a child manager. */
    private final FragmentActivity mHost;
    /** The fragment that owns this child manager, or null. */
    private final Fragment mParent;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<Runnable> mPending = new ArrayList<>();
    /** Added fragments and removed ones that the back stack keeps, in the order they were added. */
    private final ArrayList<Fragment> mFragments = new ArrayList<>();
    private final ArrayList<FragmentTransaction> mBackStack = new ArrayList<>();
    private int mState;
    private boolean mDestroyed;
    private boolean mExecuting;
    private boolean mExecScheduled;
    private boolean mMoving;
    private boolean mMoveAgain;
    boolean mStateSaved;
    int mNextBackStackIndex;

    private final Runnable mExecCommit = new Runnable() {
        @Override
        public void run() {
            mExecScheduled = false;
            executePendingTransactions();
        }
    };

    /** A child manager starts at its fragment's state. */
    FragmentManager(FragmentActivity host, Fragment parent) {
        mHost = host;
        mParent = parent;
        mState = parent != null ? parent.mState : Fragment.INITIALIZING;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** Runs the committed transactions now; returns whether there were any. */
    public boolean executePendingTransactions() {
        // A call made while transactions run returns false here; the support FragmentManager
        // throws IllegalStateException on such recursive entry.
        if (mExecuting || mPending.isEmpty()) {
            return false;
        }
        mExecuting = true;
        try {
            while (!mPending.isEmpty()) {
                mPending.remove(0).run();
            }
        } finally {
            mExecuting = false;
        }
        return true;
    }

    public Fragment findFragmentById(int id) {
        return find(id, null);
    }

    public Fragment findFragmentByTag(String tag) {
        return tag == null ? null : find(0, tag);
    }

    /** Undoes the last back stack transaction, on the main looper soon. */
    public void popBackStack() {
        enqueue(() -> popInternal(), false);
    }

    /** Undoes the last back stack transaction now; returns false when the back stack is empty. */
    public boolean popBackStackImmediate() {
        executePendingTransactions();
        return popInternal();
    }

    /** Fragments added last win; fragments only kept by the back stack are searched after the added ones. */
    private Fragment find(int id, String tag) {
        for (int pass = 0; pass < 2; pass++) {
            for (int i = mFragments.size() - 1; i >= 0; i--) {
                Fragment f = mFragments.get(i);
                if ((f.mAdded || pass == 1) && (tag != null ? tag.equals(f.mTag) : f.mContainerId == id)) {
                    return f;
                }
            }
        }
        return null;
    }

    void enqueue(Runnable action, boolean allowStateLoss) {
        if (!allowStateLoss && isStateSaved()) {
            throw new IllegalStateException("Can not perform this action after onSaveInstanceState");
        }
        if (mDestroyed) {
            if (allowStateLoss) {
                return;
            }
            throw new IllegalStateException("Activity has been destroyed");
        }
        mPending.add(action);
        if (!mExecScheduled) {
            mExecScheduled = true;
            mHandler.post(mExecCommit);
        }
    }

    private boolean isStateSaved() {
        if (mParent != null) {
            return mParent.mFragmentManager != null && mParent.mFragmentManager.isStateSaved();
        }
        return mStateSaved;
    }

    void execute(FragmentTransaction t) {
        ArrayList<FragmentTransaction.Op> done = new ArrayList<>();
        for (FragmentTransaction.Op op : t.mOps) {
            Fragment f = op.mFragment;
            if (op.mCmd == FragmentTransaction.OP_REMOVE) {
                f.mAdded = false;
                done.add(op);
                continue;
            }
            if (op.mCmd == FragmentTransaction.OP_REPLACE) {
                for (Fragment old : new ArrayList<>(mFragments)) {
                    if (old.mAdded && old != f && old.mContainerId == f.mContainerId) {
                        old.mAdded = false;
                        done.add(new FragmentTransaction.Op(FragmentTransaction.OP_REMOVE, old));
                    }
                }
                if (f.mAdded) {
                    continue;
                }
            }
            addFragment(f);
            done.add(new FragmentTransaction.Op(FragmentTransaction.OP_ADD, f));
        }
        t.mOps = done;
        if (t.mAddToBackStack) {
            for (FragmentTransaction.Op op : done) {
                op.mFragment.mBackStackNesting++;
            }
            mBackStack.add(t);
        }
        moveAll();
    }

    private boolean popInternal() {
        if (mBackStack.isEmpty()) {
            return false;
        }
        FragmentTransaction t = mBackStack.remove(mBackStack.size() - 1);
        for (int i = t.mOps.size() - 1; i >= 0; i--) {
            FragmentTransaction.Op op = t.mOps.get(i);
            op.mFragment.mBackStackNesting--;
            if (op.mCmd == FragmentTransaction.OP_ADD) {
                op.mFragment.mAdded = false;
            } else {
                addFragment(op.mFragment);
            }
        }
        moveAll();
        return true;
    }

    private void addFragment(Fragment f) {
        if (f.mAdded) {
            throw new IllegalStateException("Fragment already added: " + f);
        }
        if (f.mFragmentManager != null && f.mFragmentManager != this) {
            throw new IllegalStateException("Fragment belongs to another FragmentManager: " + f);
        }
        mFragments.remove(f);
        mFragments.add(f);
        f.mAdded = true;
        f.mFragmentManager = this;
    }

    /** Called by the owner (activity or parent fragment) to move the fragments along; INITIALIZING destroys. */
    void moveToState(int newState) {
        if (mDestroyed) {
            return;
        }
        mState = newState;
        if (newState == Fragment.INITIALIZING) {
            mDestroyed = true;
            mPending.clear();
        } else {
            executePendingTransactions();
        }
        moveAll();
        if (mDestroyed) {
            for (Fragment f : mFragments) {
                f.mAdded = false;
                f.mBackStackNesting = 0;
                f.mFragmentManager = null;
            }
            mFragments.clear();
            mBackStack.clear();
        }
    }

    /**
     * Takes removed fragments down first (the back stack keeps them created, without a view; they never go up),
     * then the added ones to the manager's state.
     */
    private void moveAll() {
        if (mMoving) {
            // Called back from a fragment callback: the running pass goes round once more instead.
            mMoveAgain = true;
            return;
        }
        mMoving = true;
        try {
            do {
                mMoveAgain = false;
                for (Fragment f : new ArrayList<>(mFragments)) {
                    if (!f.mAdded) {
                        int target = f.mBackStackNesting > 0 ? Math.min(mState, Fragment.CREATED) : Fragment.INITIALIZING;
                        moveFragmentToState(f, Math.min(target, f.mState));
                        if (f.mState == Fragment.INITIALIZING && !f.mAdded) {
                            mFragments.remove(f);
                            f.mFragmentManager = null;
                        }
                    }
                }
                for (Fragment f : new ArrayList<>(mFragments)) {
                    if (f.mAdded) {
                        moveFragmentToState(f, mState);
                    }
                }
            } while (mMoveAgain);
        } finally {
            mMoving = false;
        }
    }

    /** One step at a time; a child manager follows its fragment up after each step and goes down before it. */
    private void moveFragmentToState(Fragment f, int target) {
        while (f.mState < target) {
            int next = f.mState + 1;
            if (next == Fragment.CREATED) {
                f.mActivity = mHost != null ? mHost : mParent.mActivity;
                f.mParentFragment = mParent;
                f.mFragmentManager = this;
                f.onAttach((Context) f.mActivity);
                f.onCreate(f.mSavedFragmentState);
            } else if (next == Fragment.ACTIVITY_CREATED) {
                ViewGroup container = f.mContainerId != 0 ? findContainer(f.mContainerId) : null;
                f.mContainer = container;
                f.mView = f.onCreateView(f.mActivity.getLayoutInflater(), container, f.mSavedFragmentState);
                if (f.mView != null) {
                    if (container != null) {
                        container.addView(f.mView);
                    }
                    f.onViewCreated(f.mView, f.mSavedFragmentState);
                }
                f.onActivityCreated(f.mSavedFragmentState);
                f.mSavedFragmentState = null;
            } else if (next == Fragment.STARTED) {
                f.onStart();
            } else {
                f.onResume();
            }
            f.mState = next;
            if (f.mChildFragmentManager != null) {
                f.mChildFragmentManager.moveToState(next);
            }
        }
        while (f.mState > target) {
            int next = f.mState - 1;
            if (f.mChildFragmentManager != null) {
                f.mChildFragmentManager.moveToState(next);
            }
            if (next == Fragment.STARTED) {
                f.onPause();
            } else if (next == Fragment.ACTIVITY_CREATED) {
                f.onStop();
            } else if (next == Fragment.CREATED) {
                f.onDestroyView();
                if (f.mContainer != null && f.mView != null) {
                    f.mContainer.removeView(f.mView);
                }
                f.mView = null;
                f.mContainer = null;
            } else {
                f.onDestroy();
                f.onDetach();
                f.mActivity = null;
                f.mParentFragment = null;
                f.mChildFragmentManager = null;
            }
            f.mState = next;
        }
    }

    private ViewGroup findContainer(int id) {
        View v;
        if (mParent != null) {
            v = mParent.mView != null ? mParent.mView.findViewById(id) : null;
        } else {
            v = mHost.findViewById(id);
        }
        if (!(v instanceof ViewGroup)) {
            throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(id) + " for a fragment");
        }
        return (ViewGroup) v;
    }

    /** The added fragments (class, container, tag, arguments, saved state), for re-creating them. */
    ArrayList<Bundle> saveState() {
        ArrayList<Bundle> saved = new ArrayList<>();
        // Only this manager's added fragments are saved, without their view state or child
        // managers; the support library also saves those and the back stack.
        for (Fragment f : mFragments) {
            if (f.mAdded) {
                Bundle state = new Bundle();
                f.onSaveInstanceState(state);
                Bundle b = new Bundle();
                b.putString(KEY_CLASS, f.getClass().getName());
                b.putInt(KEY_CONTAINER, f.mContainerId);
                b.putString(KEY_TAG, f.mTag);
                b.putBundle(KEY_ARGS, f.mArguments);
                b.putBundle(KEY_STATE, state);
                saved.add(b);
            }
        }
        return saved;
    }

    /** Re-creates saved fragments by their no-arg constructor; the back stack is not restored. */
    void restoreState(ArrayList<Bundle> saved) {
        for (Bundle b : saved) {
            Fragment f;
            try {
                Constructor<?> c = Class.forName(b.getString(KEY_CLASS), true, mHost.getClassLoader()).getDeclaredConstructor();
                // This lets a non-public no-arg constructor through; the support library needs a
                // public one and throws Fragment.InstantiationException otherwise.
                c.setAccessible(true);
                f = (Fragment) c.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Unable to re-create fragment " + b.getString(KEY_CLASS), e);
            }
            f.mContainerId = b.getInt(KEY_CONTAINER);
            f.mTag = b.getString(KEY_TAG);
            f.mArguments = b.getBundle(KEY_ARGS);
            f.mSavedFragmentState = b.getBundle(KEY_STATE);
            addFragment(f);
        }
    }
}
