/*
 * Navbar search field, made of an EditText and a clear (cross) button, that reports focus changes
 * and submitted keywords to an OnSearchListener. Each constructor inflates the layout, but colors,
 * hint and every listener are set only in initUI, which must be called before use. Pressing Enter,
 * or calling executeSearch, trims the text, stores a non-empty keyword through RecentSearchManager
 * under the section id and hands it to the listener. Losing focus, tapping the cross and hiding a
 * hardware keyboard are reported through onSearchFocusChanged.
 */
package com.obvizo.v2.core.searchv4.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.searchv4.UtilsSearch;
import com.obvizo.v2.core.searchv4.data.RecentSearchManager;
import com.obvizo.v2.data.Settings;

public class NavbarSearchView extends RelativeLayout implements View.OnClickListener
{
    /**
     * Set by initUI; it keys both the colors and the recent-search list.
     */
    private String               mSectionId;

    private EditText             mEditText;
    private ImageView            mCrossImage;
    private OnSearchListener     mOnSearchListener;

    // ======================================================================

    public NavbarSearchView(Context context)
    {
        super(context);
        inflateLayout();
    }

    public NavbarSearchView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        inflateLayout();
    }

    public NavbarSearchView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        inflateLayout();
    }

    // ======================================================================
    // UI init

    private void inflateLayout()
    {
        // Attached to this view, so the inflated children become its children and findViewById
        // below finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.search_navbar_view, this, true);
        mEditText = (EditText) findViewById(R.id.et_search_navbar);
        mCrossImage = (ImageView) findViewById(R.id.iv_search_cross);
    }


    public void initUI(String sectionId, OnSearchListener onSearchListener)
    {
        mSectionId = sectionId;
        mOnSearchListener = onSearchListener;

        int searchColor = Settings.getGbsettingsSectionsSearchSearchbarTintcolor(sectionId);
        // The hint is the search color at 20% opacity.
        int hintTextColor = UiUtils.addOpacity(searchColor, 0.2f);

        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean hasFocus)
            {
                if(!hasFocus)
                    UtilsSearch.hideKeyboard(view);
                if(mOnSearchListener != null)
                    mOnSearchListener.onSearchFocusChanged(hasFocus);
            }
        });

        // A tap on a field that already has focus fires no focus change, so the click re-sends the
        // current state and brings recents back after they were hidden.
        mEditText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(mOnSearchListener != null)
                    mOnSearchListener.onSearchFocusChanged(v.hasFocus());
            }
        });

        mEditText.setHintTextColor(hintTextColor);
        mEditText.setHint(Languages.getSearchPlaceholder());
        mEditText.setTextColor(searchColor);

        mEditText.setOnKeyListener(new OnKeyListener()
        {
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                //If the event is a key-up event on the "enter" button
                if((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP))
                {
                    executeSearch();
                    return true;
                }
                return false;
            }
        });

        mEditText.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Tests the untrimmed text, so a whitespace-only field still shows the cross.
                if (s.toString().isEmpty())
                    mCrossImage.setVisibility(INVISIBLE);
                else
                    mCrossImage.setVisibility(VISIBLE);
            }
        });

        mCrossImage.setOnClickListener(this);
        mCrossImage.setColorFilter(searchColor, PorterDuff.Mode.MULTIPLY);
        // Hidden at start because the field starts empty.
        mCrossImage.setVisibility(INVISIBLE);
    }


    public void executeSearch()
    {
        // Trimmed text, e.g. "  jazz " becomes "jazz".
        String keywrd = getSearchedText();
        // The trimmed text is recorded in the recent searches when not empty, even when no listener
        // is set. Only a non-empty search is passed on and closes the keyboard.
        if (!keywrd.isEmpty())
            RecentSearchManager.getInstance().putSearch(mSectionId, keywrd);
        if (mOnSearchListener != null && !(getSearchedText().isEmpty()))
        {
            mOnSearchListener.onSearchPressed(keywrd);
            // The keyboard is hidden only after the listener has the keyword.
            UtilsSearch.hideKeyboard(this);
        }
    }


    @Override
    public void onClick(View v)
    {
        if (v == mCrossImage)
        {
            // Clears the field, focuses it and asks the input method to show the keyboard, then
            // reports focus true so recent searches appear.
            mEditText.setText("");
            mEditText.requestFocus();
            mEditText.setSelected(true);
            InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            if(mOnSearchListener != null)
                mOnSearchListener.onSearchFocusChanged(true);
        }
    }


    // ======================================================================
    // Getters & Setters
    // ======================================================================

    public String getSearchedText()
    {
        String seachedText = mEditText.getText().toString();
        // Both ends are trimmed, so whitespace-only input counts as empty in executeSearch.
        return seachedText.trim();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Reports focus lost when the hardware keyboard becomes hidden.
        if(mOnSearchListener != null && newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES)
            mOnSearchListener.onSearchFocusChanged(false);
    }

    /**
     * Put the keyword in the editText and move the cursor to its end
     */
    public void setSearchKeyword(String searchKeywords)
    {
        // setText fires afterTextChanged, so the cross visibility follows the new keyword.
        mEditText.setText(searchKeywords);
        mEditText.setSelection(searchKeywords.length());
    }

    public EditText getEditText()
    {
        return mEditText;
    }

    /**
     * Empty the editText and show the keyboard
     */
    public void resetEditTextWithFocus()
    {
        // Same steps as a cross tap, with 0 as the hide flag and no listener call.
        mEditText.setText("");
        mEditText.requestFocus();
        mEditText.setSelected(true);
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

    }

    // ==================================================================================
    // Interfaces
    // ==================================================================================

    public interface OnSearchListener
    {
        void onSearchPressed(String searchText);
        void onSearchFocusChanged(boolean focused);
    }

}
