/*
 * Builds the row of action buttons for one section's navbar, plus a bottom sheet for elements that
 * do not fit. initUI stores the section id and reads the section's ordered element ids. The first
 * two elements become toolbar buttons. A third element is either added directly, when it is the
 * last one, or replaced by a More button whose tap opens a sheet holding it and every later
 * element. The sheet is rebuilt from mActionSheetElements on each open, with a cancel row at the
 * bottom. Tapping a row opens its link and dismisses the sheet.
 */
package com.obvizo.v2.core.common.navbar.toolbar;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.views.GBBottomSheetDialog;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

public class NavigationToolbar extends LinearLayout {

    private String mSectionId;
    /**
     * Holds the elements shown only in the bottom sheet, in settings order. It is cleared at the
     * start of each build.
     */
    private List<GBNavbarElement> mActionSheetElements = new ArrayList<>();

    public NavigationToolbar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void initUI(String sectionId) {
        mSectionId = sectionId;
        createActionButtons();
    }

    private void createActionButtons() {
        mActionSheetElements.clear();
        String[] elementsIds = NavbarSettings.getGbsettingsSectionsNavbarElementsOrder(mSectionId);
        final int nbElements = elementsIds.length;

        addSpecificButtons();

        for (int i = 0 ; i < nbElements ; i++) {
            // Placement depends on the toolbar's child count rather than on i, so any button added
            // earlier moves the cutoff.
            int nbViewsToolbar = getChildCount();
            String elementId = elementsIds[i];
            GBNavbarElement.ElementType elementType;
            // True from the third button on, except when that button is the last of exactly three
            // elements. With 3 elements, the child at count 2 is NAVBAR; with 5 elements, counts 2
            // and up are ACTION_SHEET.
            if (isActionSheetElement(nbViewsToolbar, nbElements)) {
                elementType = GBNavbarElement.ElementType.ACTION_SHEET;
            } else {
                elementType = GBNavbarElement.ElementType.NAVBAR;
            }
            GBNavbarElement element = new GBNavbarElement(NavbarSettings.getGbsettingsSectionNavbarElements(mSectionId, elementId), mSectionId, elementType);
            // Example with 5 ids A to E: A and B become buttons. At C the count is 2 and C is not
            // last, so a More button is added (count becomes 3) and C goes to the sheet; D and E
            // then go to the sheet too. With 3 ids, C is last and becomes a third button.
            if (nbViewsToolbar < 2) {
                // 1st case: simply add view to toolbar
                addActionToToolbar(element, false);
            } else if (nbViewsToolbar == 2) {
                // 3rd case: add other action if last element
                if (i == elementsIds.length - 1) {
                    addActionToToolbar(element, false);
                // 2nd case: add MORE button and first action in Action Sheet
                } else {
                    GBNavbarElement elementOther = GBElementGenerator.generateNavbarOtherElement(mSectionId);
                    addActionToToolbar(elementOther, true);
                    mActionSheetElements.add(element);
                }
            // bottom sheet elements
            } else {
                mActionSheetElements.add(element);
            }
        }
    }

    private boolean isActionSheetElement(int elementIndex, int nbElements) {
        return elementIndex >= 2 && (elementIndex != 2 || elementIndex != nbElements-1);
    }

    private void addActionToToolbar(GBNavbarElement element, boolean isOther) {
        // initElementView may set the button as its own click listener. For the More button, the
        // listener set below replaces it, so a tap opens the sheet instead.
        final GBToolbarActionView button = GBToolbarActionView.generateActionView(getContext(), element);
        button.initElementView(mSectionId, element);
        if (isOther) {
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openActionSheet();
                }
            });
        }
        addViewToToolbar(button);
    }

    private void addViewToToolbar(View view) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Each button fills the toolbar height and keeps a right margin from the navbar padding
        // dimension.
        params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.navbar_action_button_padding);
        addView(view, params);
    }

    private View generateBottomSheetView(GBNavbarElement element) {
        GBBottomSheetCell button = GBBottomSheetCell.generateActionView(getContext(), element);
        button.iniUI(element);
        return button;
    }

    private View generateBottomSheetCancelButton() {
        GBNavbarElement element = GBElementGenerator.generateActionSheetCancelElement(mSectionId);
        GBBottomSheetCell cancelCell = GBBottomSheetCell.generateActionView(getContext(), element);
        cancelCell.iniUICancelButton(element);
        return cancelCell;
    }

    /**
     * A new dialog and new row views are made on every open. Each row's listener captures this
     * dialog so it can dismiss it after navigating.
     */
    private void openActionSheet() {
        View cancelButton = generateBottomSheetCancelButton();
        List<View> views = new ArrayList<>();
        final GBBottomSheetDialog dialog = new GBBottomSheetDialog(getContext());
        for (final GBNavbarElement actionSheetElement : mActionSheetElements) {
            View bottomSheetButton = generateBottomSheetView(actionSheetElement);
            bottomSheetButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GBLinkNavigationController.openLinkNavigation(v.getContext(), actionSheetElement.getLinkNavigation(), false);
                    dialog.dismiss();
                }
            });
            views.add(bottomSheetButton);
        }
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.initUI(views, cancelButton);
        dialog.show();
    }

    /**
     * The switch has only a default branch, so no module type adds a button here and the child
     * count starts at zero.
     */
    private void addSpecificButtons() {
        SettingsConstants.ModuleType type = Settings.getGbsettingsSectionsType(mSectionId);
        switch (type) {
            default:
                break;
        }
    }
}
