package com.obvizo.v2.core.users.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Spinner;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.adapters.SearchDropdownAdapter;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.forms.utils.FormFactory;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Spinner filter whose first entry means "all"; the value it returns is a choice index, not the
 * choice text.
 */
public class GBSearchDropdown extends GBSearch{

    //*****************************************
    // Private attributes
    //*****************************************
    private SearchDropdownAdapter mAdapter;
    private Spinner mSpinner;

    private int mLastSelection;

    //*****************************************
    // Constructors
    //*****************************************
    public GBSearchDropdown(Context context) {
        super(context);

        LayoutInflater li = LayoutInflater.from(context);
        li.inflate(R.layout.search_field_dropdown, this, true);

        // -1 marks that no selection has been read yet.
        mLastSelection = -1 ;
    }

    public GBSearchDropdown(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater li = LayoutInflater.from(context);
        li.inflate(R.layout.search_field_dropdown, this, true);
        mLastSelection = -1 ;
    }

    public GBSearchDropdown(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater li = LayoutInflater.from(context);
        li.inflate(R.layout.search_field_dropdown, this, true);
        mLastSelection = -1 ;
    }

    //*****************************************
    // Init
    //*****************************************

    /**
     * Init dropdown specific UI
     * Generate and add items into spinner
     *
     * @param sectionId section Id
     * @param profileSectionId profile section Id
     * @param index field position into profile section
     */
    @Override
    public void initField(String sectionId, String profileSectionId, int index) {
        super.initField(sectionId, profileSectionId, index);

        mSpinner = (Spinner)findViewById(R.id.form_field_spinner);
        mSpinner.setBackground(FormFactory.createFieldBackground(getContext(), mFieldBackgroundColor, mFieldBorderColor, false));
        // Choices come from the profile section, not the search section, because the field
        // definition lives there.
        generateSpinnerElements(profileSectionId, index);
    }

    /**
     * Init spinner choices
     *
     * @param section profile section id
     * @param index field position into profile section
     */
    private void generateSpinnerElements(String section, int index){
        String[] choices = Settings.getGbsettingsSectionsFieldsChoices(section, index);
        List<String> spinnerElementsList = new ArrayList<>();
        // The "all" entry sits at position 0 and shifts every configured choice down by one.
        spinnerElementsList.add(Languages.getTabText("all"));
        Collections.addAll(spinnerElementsList, choices);

        mAdapter = new SearchDropdownAdapter(getContext(),
                android.R.layout.simple_spinner_dropdown_item,
                spinnerElementsList,
                mFieldTextColor,
                Settings.getGbsettingsSectionsFieldsName(section, index));
        mSpinner.setAdapter(mAdapter);
    }

    //*****************************************
    // Formating
    //*****************************************

    /**
     * Get simple data to store in database according to field type
     * Values are numbers, not string
     * if select "All", returns an empty string
     *
     * @return formated value
     */
    @Override
    public String getFieldDataAsSimpleString(){
        String output = "";

        // Recorded even when "all" is chosen, so position 0 is restored as well.
        mLastSelection = mSpinner.getSelectedItemPosition();

        if(mSpinner.getSelectedItemPosition() > 0 && mAdapter.getCount() > 0) {
            // Subtracts one to undo the "all" offset: spinner position 3 returns "2", the index in
            // the configured choices.
            output = String.valueOf(mSpinner.getSelectedItemPosition()-1);
        }

        return output;
    }

    //*****************************************
    // Specifics
    //*****************************************

    /**
     * Override recoverLastSelection method
     * Resend last selected item
     */
    @Override
    public void recoverLastSelection(){
        if(mLastSelection != -1){
            // Posted so the selection is applied after the spinner has laid out with its adapter;
            // setting it immediately after a rebuild may not take.
            mSpinner.post(new Runnable() {
                @Override
                public void run() {
                    mSpinner.setSelection(mLastSelection);
                }
            });
        }
    }
}
