/*
 * Wraps one GBUser for the recycler adapter. getViewCell creates a new UserListClassicCell, and
 * initCell applies the section's common style parameters. refreshCell then writes the user's name,
 * subtitle and picture into the cell. Those parameters come from getUIParameters, built from the
 * section id.
 */
package com.obvizo.v2.core.users.list.indicators;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.users.list.views.UserListClassicCell;

/**
 * Binds one user into a classic row: picture, name and infos line.
 */
public class UserListClassicCellIndicator extends GBRecyclerViewIndicator<UserListClassicCell, GBUser, CommonListCellBaseUIParameters> {

    public UserListClassicCellIndicator(GBUser user) {
        super(user);
    }

    @Override
    public UserListClassicCell getViewCell(Context context, ViewGroup parent) {
        return new UserListClassicCell(context);
    }

    /**
     * Applies style only. User values are written in refreshCell, so a reused cell keeps its style
     * and only its contents change.
     */
    @Override
    public void initCell(GBRecyclerViewHolder<UserListClassicCell> holder, CommonListCellBaseUIParameters uiParameters) {
        holder.getView().initUI(uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<UserListClassicCell> holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters,
                            int position, int columnPosition) {
        UserListClassicCell cell = holder.getView();
        cell.getName().setText(getObjectData().getName());
        // The user formats its own subtitle from the section id, so the infos line follows that
        // section's settings.
        cell.getInfos().setText(getObjectData().formatSubtitle(uiParameters.mSectionId));
        // The section's default bitmap is given to the loader as the fallback image for the
        // picture.
        DataManager.instance().loadItemImage(getObjectData().getPicture(), cell.getPicture(), uiParameters.mDefaultBitmap);
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
        // Each call builds a new parameter set from the section's settings.
        return new CommonListCellBaseUIParameters().generateParameters(sectionId);
    }
}
