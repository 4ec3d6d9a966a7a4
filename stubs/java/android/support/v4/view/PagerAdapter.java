// Stand-in for the support library's android.support.v4.view.PagerAdapter, written from its callers
// in this app (no support library is served here). Only the members the app calls are present.
package android.support.v4.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the pages of a {@link ViewPager}: one object per page, whose view the adapter puts into the pager.
 */
public abstract class PagerAdapter {

    /** From getItemPosition: the page stays where it is. */
    public static final int POSITION_UNCHANGED = -1;
    /** From getItemPosition: the page is gone and is destroyed. */
    public static final int POSITION_NONE = -2;

    private final DataSetObservable mObservable = new DataSetObservable();

    public abstract int getCount();

    /** Whether the page view belongs to the object that instantiateItem returned. */
    public abstract boolean isViewFromObject(View view, Object object);

    /** Makes the page at the position, puts its view into the container (now or by finishUpdate), returns its key object. */
    public Object instantiateItem(ViewGroup container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    /** Called before the pager changes its pages. */
    public void startUpdate(ViewGroup container) {
    }

    /** Called with the page that is now the current one. */
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    /** Called when the pager has finished changing its pages. */
    public void finishUpdate(ViewGroup container) {
    }

    /** The new position of a page after notifyDataSetChanged, POSITION_UNCHANGED or POSITION_NONE. */
    public int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** Tells the pager (and any other observer) that the pages changed. */
    public void notifyDataSetChanged() {
        mObservable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }
}
