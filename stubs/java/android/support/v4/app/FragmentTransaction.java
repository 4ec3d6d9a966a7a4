// Stand-in for the support library's android.support.v4.app.FragmentTransaction, written from its
// callers in this app (no support library is served here). Only the members the app calls are present.
package android.support.v4.app;

import java.util.ArrayList;

/**
 * A list of add, replace and remove operations that its {@link FragmentManager} runs together after commit.
 */
public class FragmentTransaction {

    static final int OP_ADD = 1;
    static final int OP_REPLACE = 2;
    static final int OP_REMOVE = 3;

    /** One operation on one fragment. */
    static final class Op {
        final int mCmd;
        final Fragment mFragment;

        Op(int cmd, Fragment fragment) {
            mCmd = cmd;
            mFragment = fragment;
        }
    }

    private final FragmentManager mManager;
    private boolean mCommitted;
    /** The operations; once run, the add and remove operations that were done, which popping undoes. */
    ArrayList<Op> mOps = new ArrayList<>();
    boolean mAddToBackStack;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return addOp(OP_ADD, containerViewId, fragment, null);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        return addOp(OP_ADD, containerViewId, fragment, tag);
    }

    /** Removes the fragments added in the container, then adds this one. */
    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return addOp(OP_REPLACE, containerViewId, fragment, null);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        return addOp(OP_REPLACE, containerViewId, fragment, tag);
    }

    public FragmentTransaction remove(Fragment fragment) {
        mOps.add(new Op(OP_REMOVE, fragment));
        return this;
    }

    /** The transaction is undone by the manager's popBackStack (and by Back in a FragmentActivity). */
    public FragmentTransaction addToBackStack(String name) {
        mAddToBackStack = true;
        return this;
    }

    /** Accepted for the callers; the stand-in plays no animations. */
    public FragmentTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        return this;
    }

    /** Runs the transaction on the main looper soon; throws once the activity's state is saved. */
    public int commit() {
        return commitInternal(false);
    }

    public int commitAllowingStateLoss() {
        return commitInternal(true);
    }

    private FragmentTransaction addOp(int cmd, int containerViewId, Fragment fragment, String tag) {
        // The support library throws this only for replace and lets add take a zero id, for a
        // fragment with no view; this stub throws for both.
        if (containerViewId == 0) {
            throw new IllegalArgumentException("Must use non-zero containerViewId");
        }
        fragment.mContainerId = containerViewId;
        if (tag != null) {
            fragment.mTag = tag;
        }
        mOps.add(new Op(cmd, fragment));
        return this;
    }

    private int commitInternal(boolean allowStateLoss) {
        if (mCommitted) {
            throw new IllegalStateException("commit already called");
        }
        mCommitted = true;
        mManager.enqueue(() -> mManager.execute(this), allowStateLoss);
        return mAddToBackStack ? mManager.mNextBackStackIndex++ : -1;
    }
}
