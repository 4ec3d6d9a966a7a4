package com.obvizo.v2.core.users.list.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.MapView;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBUser;

import java.util.List;

/**
 * The map panel of a users section: a marker per user of the points given, at the user's coordinates, titled with
 * the user's name. Points given before the map exists are shown once it does.
 */
public class UsersListMapFragment extends Fragment {

    private MapView mMapView;
    private List<GBItem> mPoints;

    public UsersListMapFragment() {
        super();
    }

    /**
     * The map of that section's users; the map view needs nothing more of the section.
     */
    public UsersListMapFragment(String sectionId) {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMapView = new MapView(getActivity());
        // Shows points that were given before the view existed.
        showPoints();
        return mMapView;
    }

    /**
     * Shows these users' points in place of the ones shown; null shows none.
     */
    public void refreshMapPoints(List<GBItem> points) {
        mPoints = points;
        // Before onCreateView, the points are only kept for later.
        if (mMapView != null) {
            showPoints();
        }
    }

    private void showPoints() {
        // Cleared first, so markers from earlier points never stay on the map.
        mMapView.clear();
        if (mPoints != null) {
            for (GBItem point : mPoints) {
                // Each point must be a GBUser, or the cast throws.
                GBUser user = (GBUser) point;
                mMapView.addMarker(user.getLatitude(), user.getLongitude(), user.getName());
            }
        }
    }
}
