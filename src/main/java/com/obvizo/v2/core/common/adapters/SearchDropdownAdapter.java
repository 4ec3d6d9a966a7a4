/*
 * Shows a list of strings in a spinner dropdown, inflating a custom row with a label and a tinted
 * image. The first row uses the supplied text color and later rows use black, and any item equal
 * to the localized "all" tab text is displayed as the placeholder.
 */
package com.obvizo.v2.core.common.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.data.languages.Languages;

import java.util.List;

public class SearchDropdownAdapter extends ArrayAdapter<String>
{

    private LayoutInflater mInflater;
    private int mTextColor;
    private String mPlaceholder;

    public SearchDropdownAdapter(Context c, int textViewResourceId, List<String> objects, int textColor, String placeholder)
    {
        super(c, textViewResourceId, objects);
        mTextColor = textColor;
        mInflater = (LayoutInflater)c.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        mPlaceholder = placeholder;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Recycled rows are reused, so each field below is set again on every call, never just
        // once.
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.search_custom_dropdown, parent, false);
        }

        TextView label = (TextView) convertView.findViewById(R.id.spinner_dropdown_text);

        // Position 0 keeps the caller's color and every later row is black; because recycling
        // reuses rows, both branches are needed.
        if (position > 0)
        {
            label.setTextColor(Color.BLACK);
        }
        else
        {
            label.setTextColor(mTextColor);
        }

        String text = getItem(position);
        if (text.equals(Languages.getTabText("all")))
        {
            // Only the displayed text changes; the adapter's item stays the "all" text.
            text = mPlaceholder;
        }
        label.setText(text);

        ImageView image = (ImageView) convertView.findViewById(R.id.spinner_dropdown_image);

        // MULTIPLY tints the image with the supplied color on every row, whatever the position.
        image.setColorFilter(mTextColor, PorterDuff.Mode.MULTIPLY);
        return convertView;
    }

}
