/*
 * Shows a yes/no confirmation overlay for redeeming a loyalty gift, styled from the per-section
 * confirmation settings. A caller passes its OnGiftRedeemClick callback through initUI, which
 * hands the section's confirmation background color to the base overlay dialog. onCreate then
 * inflates the center layout and styles the description text and both buttons from the settings
 * for getSectionId(). Both buttons send their clicks back to this dialog's onClick, which reports
 * the choice to the callback and closes the dialog.
 */
package com.obvizo.v2.core.loyalty.gifts.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.views.GBButton;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.loyalty.views.BaseLoyaltyOverlayDialog;
import com.obvizo.v2.data.Settings;

public class GiftRedeemConfirmationDialog extends BaseLoyaltyOverlayDialog {

    private static final String TAG = GiftRedeemConfirmationDialog.class.getSimpleName();

    private OnGiftRedeemClick onGiftRedeemClickListener;

    public GiftRedeemConfirmationDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Center content
        ViewGroup layoutCenterContent = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.loyalty_gift_redeem_confirmation, null);
        setCenterContent(layoutCenterContent);

        //Text
        GBTextView tvDescription = (GBTextView)findViewById(R.id.tvLoyaltyGiftRedeemDescription);
        String confirmationText = Settings.getGbsettingsSectionsActionscreensConfirmationText(getSectionId());
        tvDescription.setText(confirmationText);
        tvDescription.setGBSettingsFont(Settings.getGbsettingsSectionsActionscreensConfirmationTextfont(getSectionId()));

        // Both buttons share one background color, gradient and text color, so yes and no look the
        // same and differ only in their label.
        int btnBackground = Settings.getGbsettingsSectionsActionscreensConfirmationButtonbackgroundcolor(getSectionId());
        GBSettingsGradient btnBackgroundGradient = Settings.getGbsettingsSectionsActionscreensConfirmationButtonbackgroundcolorgradient(getSectionId());
        int btnTextColor = Settings.getGbsettingsSectionsActionscreensConfirmationButtoncolor(getSectionId());

        //Button positive
        GBButton btnPositive = (GBButton) findViewById(R.id.btnLoyaltyGiftsConfirmationPositive);
        btnPositive.setStyledBackgroundWithPressedState(btnBackground, btnBackgroundGradient);
        btnPositive.setTextColor(btnTextColor);
        btnPositive.setText(Languages.getYes());
        btnPositive.setOnClickListener(this);

        //Button negative
        GBButton btnNegative = (GBButton)findViewById(R.id.btnLoyaltyGiftsConfirmationNegative);
        btnNegative.setStyledBackgroundWithPressedState(btnBackground, btnBackgroundGradient);
        btnNegative.setTextColor(btnTextColor);
        btnNegative.setText(Languages.getNo());
        btnNegative.setOnClickListener(this);
    }

    /**
     * Stores the callback first, then returns whatever the base four-argument initUI returns,
     * passing the section's confirmation background color and null as the last argument.
     */
    public Dialog initUI(Activity activity, String sectionId, OnGiftRedeemClick onGiftRedeemClick) {
        onGiftRedeemClickListener = onGiftRedeemClick;
        return initUI(activity, sectionId, Settings.getGbsettingsSectionsActionscreensConfirmationBackgroundcolor(sectionId), null);
    }

    @Override
    public void onClick(View v) {
        // Each button calls the callback only if one was supplied and dismisses either way, so a
        // null callback still lets the user close the dialog. Any other id goes to the base
        // dialog's handler.
        switch (v.getId()) {
            case R.id.btnLoyaltyGiftsConfirmationPositive:
                if (onGiftRedeemClickListener != null) {
                    onGiftRedeemClickListener.onPositiveClick();
                }
                dismiss();
                break;
            case R.id.btnLoyaltyGiftsConfirmationNegative:
                if (onGiftRedeemClickListener != null) {
                    onGiftRedeemClickListener.onNegativeClick();
                }
                dismiss();
                break;
            default:
                super.onClick(v);
                break;
        }
    }


    /**
     * Receives the user's answer: exactly one of these methods runs per button press, and it runs
     * before the dialog is dismissed.
     */
    public interface OnGiftRedeemClick {
        void onPositiveClick();
        void onNegativeClick();
    }

}
