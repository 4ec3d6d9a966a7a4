package com.obvizo.v2.core.common.navbar;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.navbar.toolbar.GBBottomSheetProfileCell;
import com.obvizo.v2.core.common.navbar.toolbar.NavigationToolbar;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationToolbarTest {

    @Test
    public void elementsOpenTheirLinksAndMoreOpensTheSheet() {
        RootActivity activity = Robolectric.buildActivity(RootActivity.class).setup().get();
        CommonNavbar navbar = NavbarUtils.generateNavbar(activity, "home", -1, false, true, new FrameLayout(activity));
        NavigationToolbar toolbar = (NavigationToolbar) navbar.getmButtonsRightContainer().getChildAt(0);

        // home has 4 elements: videos and articles in the bar, then "more" for twitter and the profile
        assertEquals(3, toolbar.getChildCount());
        toolbar.getChildAt(0).performClick();
        assertEquals("videos", shadowOf(activity).getNextStartedActivity().getStringExtra(NavigationAndDetailsFactory.EXTRA_SECTION_ID));

        toolbar.getChildAt(2).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        List<String> texts = new ArrayList<>();
        collectTexts(sheet.getWindow().getDecorView(), texts);
        assertEquals(List.of("Twitter", "My account", "Cancel"), texts);
        assertNotNull(findView(sheet.getWindow().getDecorView(), GBBottomSheetProfileCell.class));

        findView(sheet.getWindow().getDecorView(), GBBottomSheetProfileCell.class).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("users", next.getStringExtra(NavigationAndDetailsFactory.EXTRA_SECTION_ID));
        assertFalse(sheet.isShowing());
    }

    @Test
    public void anElementToTheCurrentSectionIsDimmedAndInert() {
        RootActivity activity = Robolectric.buildActivity(RootActivity.class).setup().get();
        NavigationToolbar toolbar = new NavigationToolbar(activity);
        toolbar.initUI("videos");
        assertFalse(toolbar.getChildAt(0).hasOnClickListeners());
        assertEquals(0.5f, toolbar.getChildAt(0).getAlpha(), 0f);
        assertTrue(toolbar.getChildAt(1).hasOnClickListeners());
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static <T extends View> T findView(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findView(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
