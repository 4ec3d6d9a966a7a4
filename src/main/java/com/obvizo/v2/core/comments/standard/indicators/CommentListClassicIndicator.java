/*
 * Wraps one GBComment. getViewCell makes the row, and initCell styles it with the parameters that
 * getUIParameters builds for the section. refreshCell then writes the author line and the text on
 * each bind.
 */
package com.obvizo.v2.core.comments.standard.indicators;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.comments.standard.views.CommentListClassicCell;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.models.content.GBComment;

/**
 * Binds one comment into a classic row: its author (when it has one) and date, then its text.
 */
public class CommentListClassicIndicator extends GBRecyclerViewIndicator<CommentListClassicCell, GBComment, CommonListCellBaseUIParameters> {

    public CommentListClassicIndicator(GBComment comment) {
        super(comment);
    }

    @Override
    public CommentListClassicCell getViewCell(Context context, ViewGroup parent) {
        return new CommentListClassicCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<CommentListClassicCell> holder, CommonListCellBaseUIParameters uiParameters) {
        holder.getView().initUI(uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<CommentListClassicCell> holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters,
                            int position, int columnPosition) {
        CommentListClassicCell cell = holder.getView();
        // The comment's date goes through Utils.getFormattedDate with the GB_DATETXT3 output
        // format.
        String date = Utils.getFormattedDate(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT3, getObjectData().getDate());
        String author = getObjectData().getAuthor();
        // An author "Reader" gives "Reader · " followed by the date; an author that
        // Utils.isStringValid rejects gives the date alone.
        cell.getAuthor().setText(Utils.isStringValid(author) ? author + " \u00b7 " + date : date);
        cell.getText().setText(getObjectData().getText());
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
        return new CommonListCellBaseUIParameters().generateParameters(sectionId);
    }
}
