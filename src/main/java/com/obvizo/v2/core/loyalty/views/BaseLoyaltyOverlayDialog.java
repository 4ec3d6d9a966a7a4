package com.obvizo.v2.core.loyalty.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;

/**
 * A loyalty action screen: a full-screen overlay of the section's background colour (or gradient) over the activity,
 * with the subclass's content in its centre; a tap on the overlay around the content closes it.
 */
public class BaseLoyaltyOverlayDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = BaseLoyaltyOverlayDialog.class.getSimpleName();

    private String mSectionId;
    private int mBackgroundColor;
    private GBSettingsGradient mBackgroundGradient;

    public BaseLoyaltyOverlayDialog(Context context) {
        // The translucent theme without a title bar leaves the activity visible wherever the
        // overlay's background is transparent.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    /**
     * Gives the overlay its activity, section and background, the gradient (null for none) over the colour when it is
     * enabled; show() then shows it.
     */
    public Dialog initUI(Activity activity, String sectionId, int backgroundColor, GBSettingsGradient backgroundGradient) {
        // Nothing here touches the views. The values are read in onCreate, which runs on the first
        // show(). So initUI must come before that, and later calls don't repaint a dialog already
        // created.
        setOwnerActivity(activity);
        mSectionId = sectionId;
        mBackgroundColor = backgroundColor;
        mBackgroundGradient = backgroundGradient;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loyalty_overlay_dialog);
        View overlay = findViewById(R.id.frameLoyaltyOverlay);
        overlay.setBackground(mBackgroundGradient != null && mBackgroundGradient.isEnabled()
                ? mBackgroundGradient.generateDrawable() : new ColorDrawable(mBackgroundColor));
        overlay.setOnClickListener(this);
    }

    /**
     * Puts the content in the centre of the overlay, in place of any earlier one.
     */
    public void setCenterContent(View content) {
        // The container exists only once onCreate has set the layout. Called before show() or
        // create(), findViewById returns null here.
        ViewGroup container = (ViewGroup) findViewById(R.id.frameLoyaltyOverlayCenterContent);
        container.removeAllViews();
        container.addView(content);
    }

    public String getSectionId() {
        return mSectionId;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.frameLoyaltyOverlay) {
            dismiss();
        }
    }
}
