/*
 * Provides a single text-input search filter for one profile field. Each constructor inflates the
 * layout. initField then styles the EditText, picks keyboard and line settings from the field
 * type, and sets a hint. getFieldDataAsSimpleString reads the typed text, keeps the raw text in
 * lastValue and turns decimal commas into dots for number fields. recoverLastSelection later puts
 * that kept text back. initField must run before the other methods, because the EditText is only
 * looked up there.
 */
package com.obvizo.v2.core.users.search.views;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.forms.utils.FormFactory;
import com.obvizo.v2.data.Settings;

public class GBSearchBasic extends GBSearch {

    //*****************************************
    // Private attributes
    //*****************************************
    private String lastValue;

    private EditText mBasicEditText;

    //*****************************************
    // Constructors
    //*****************************************
    public GBSearchBasic(Context context) {
        super(context);

        LayoutInflater li = LayoutInflater.from(context);
        // Passing true attaches the inflated layout to this view, which is what lets initField
        // find the EditText with findViewById later.
        li.inflate(R.layout.search_field_basic, this, true);

        // Null means nothing has been read yet, so recoverLastSelection leaves the field untouched
        // until the first getFieldDataAsSimpleString call.
        lastValue = null;
    }

    public GBSearchBasic(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater li = LayoutInflater.from(context);
        li.inflate(R.layout.search_field_basic, this, true);

        lastValue = null;
    }

    public GBSearchBasic(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater li = LayoutInflater.from(context);
        li.inflate(R.layout.search_field_basic, this, true);

        lastValue = null;
    }

    //*****************************************
    // Init
    //*****************************************

    /**
     * Customize base fields with the datas from the profile field
     *  -> Call the parent's method
     *  -> Init UI specific for Edittext
     *      - Color view
     *      - Set input modes
     *
     * @param profileSectionId profile section Id
     * @param index field position into profile section
     */
    @Override
    public void initField(String sectionId, String profileSectionId, int index){
        // Runs the shared GBSearch setup before the EditText is styled with the inherited colour
        // fields.
        super.initField(sectionId, profileSectionId, index);

        mBasicEditText = (EditText)findViewById(R.id.form_field_singleline_edittext);
        mBasicEditText.setTextColor(mFieldTextColor);
        mBasicEditText.setBackground(FormFactory.createFieldBackground(getContext(), mFieldBackgroundColor, mFieldBorderColor, false));

        // Configures the keyboard and line count from mFieldType before the hint is set.
        setEditTextInput();

        // A field name from Settings is preferred as the hint. When Utils.isStringValid rejects
        // it, the type-based default from getSpecificName is used instead, and that default is
        // empty for every type except NAME, LOCATION and DESCRIPTION.
        String hintName = Settings.getGbsettingsSectionsFieldsName(profileSectionId, index);
        if(!Utils.isStringValid(hintName)){
            hintName = getSpecificName();
        }

        mBasicEditText.setHint(hintName);
    }

    /**
     * Set EditText input type according field type
     */
    private void setEditTextInput(){
        // Each single-line case pairs setMaxLines(1) with setSingleLine(true). LOCATION and TEXT
        // keep the layout's default input type, and unlisted types, DESCRIPTION included, change
        // nothing here.
        switch (mFieldType){
            case PHONE:
                mBasicEditText.setInputType(InputType.TYPE_CLASS_PHONE);
                mBasicEditText.setMaxLines(1);
                mBasicEditText.setSingleLine(true);
                break;
            case NUMBER:
                // Signed decimals are allowed, so entries like -2.5 can be typed; a comma typed as
                // the separator is converted later in getFieldDataAsSimpleString.
                mBasicEditText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);
                mBasicEditText.setMaxLines(1);
                mBasicEditText.setSingleLine(true);
                break;
            case MAIL:
                mBasicEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                mBasicEditText.setMaxLines(1);
                mBasicEditText.setSingleLine(true);
                break;
            case PARAGRAPH:
                // For multi-line text, Enter inserts a line break instead of triggering an editor
                // action, at least two lines show, and text starts at the top.
                mBasicEditText.setSingleLine(false);
                mBasicEditText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                mBasicEditText.setMinLines(2);
                mBasicEditText.setGravity(Gravity.TOP);
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)mBasicEditText.getLayoutParams();
                // Passing 0 clears the CENTER_VERTICAL rule so the taller field is no longer
                // centred in the row, and the params are set back so the change takes effect.
                rlp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                mBasicEditText.setLayoutParams(rlp);
                RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams)mBasicEditText.getLayoutParams();
                rllp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                // Removes this view's minimum height so the row's height follows the multi-line
                // field.
                this.setMinimumHeight(0);
                break;
            case NAME:
                mBasicEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
                mBasicEditText.setMaxLines(1);
                mBasicEditText.setSingleLine(true);
                break;
            case LOCATION:
            case TEXT:
                mBasicEditText.setMaxLines(1);
                mBasicEditText.setSingleLine(true);
                break;
            default:
                break;
        }
    }

    //*****************************************
    //  Formating
    //*****************************************

    /**
     * Get simple data to store in database according to field type
     * Replace "," by "." if type is NUMBER
     *
     * @return formated value
     */
    @Override
    public String getFieldDataAsSimpleString(){
        // Text is captured before any normalisation, so lastValue keeps exactly what the user
        // typed.
        String value = mBasicEditText.getText().toString();
        lastValue = value;

        switch (mFieldType){
            case NUMBER:
                // Example: "3,75" is returned as "3.75", while lastValue stays "3,75".
                value = value.replace(",", ".");
                break;
            default:
                break;
        }

        return value;
    }

    //*****************************************
    // Specifics
    //*****************************************

    /**
     * Override recoverLastSelection method
     * Return last entered data in EditText
     */
    @Override
    public void recoverLastSelection(){
        // Skipped when no value has been read yet, so a freshly built field keeps its empty state.
        if(lastValue != null){
            mBasicEditText.setText(lastValue);
        }
    }

    /**
     * Override by fragment that do not correspond to the default filed name
     * Name, etc
     *
     * @return the default field name
     */
    public String getSpecificName(){
        // Starts empty so that types without a specific default yield an empty hint.
        String name = "";

        switch (mFieldType){
            case NAME:
                name = Languages.getName();
                break;
            case LOCATION:
                // Unlike the other cases, this label is a fixed English string and does not come
                // from Languages.
                name = "Location";
                break;
            case DESCRIPTION:
                name = Languages.getEventDescriptionTitle();
                break;
            default:
                break;
        }

        return name;
    }
}
