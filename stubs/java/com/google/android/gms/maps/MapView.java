// Stand-in for the Google Maps SDK's MapView (Google Play services, not served here), written for the users section's
// map panel. Reduced to what UsersListMapFragment calls: the markers, which the SDK keeps in a GoogleMap, are added to
// the view itself. It draws no tiles: each marker is a dot placed by its latitude and longitude within the markers'
// bounds, on a plain background, with its title beside it.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A map that shows its markers' points from their coordinates.
 */
public class MapView extends View {

    private final List<double[]> mPositions = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The real view shows nothing until its onCreate and onResume are called; this one needs
     * neither.
     */
    public MapView(Context context) {
        super(context);
        setBackgroundColor(0xFFE8EFE0);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    public void clear() {
        mPositions.clear();
        mTitles.clear();
        invalidate();
    }

    public void addMarker(double latitude, double longitude, String title) {
        mPositions.add(new double[]{latitude, longitude});
        mTitles.add(title);
        invalidate();
    }

    /** The titles of the markers shown, in the order they were added. */
    public List<String> getMarkerTitles() {
        // A copy; the real MapView has no such call.
        return new ArrayList<>(mTitles);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE, minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
        for (double[] p : mPositions) {
            minLat = Math.min(minLat, p[0]);
            maxLat = Math.max(maxLat, p[0]);
            minLng = Math.min(minLng, p[1]);
            maxLng = Math.max(maxLng, p[1]);
        }
        float density = getResources().getDisplayMetrics().density;
        // Room is left on the right for the titles.
        float margin = 32 * density;
        float width = getWidth() - margin - 120 * density;
        float height = getHeight() - 2 * margin;
        for (int i = 0; i < mPositions.size(); i++) {
            double[] p = mPositions.get(i);
            // North is up; a single point, or points on one line, sit in the middle of that axis.
            float x = margin + (maxLng > minLng ? (float) ((p[1] - minLng) / (maxLng - minLng)) : 0.5f) * width;
            float y = margin + (maxLat > minLat ? (float) ((maxLat - p[0]) / (maxLat - minLat)) : 0.5f) * height;
            mPaint.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
            canvas.drawCircle(x, y, 6 * density, mPaint);
            mPaint.setColor(Color.DKGRAY);
            canvas.drawText(mTitles.get(i), x + 9 * density, y + 4 * density, mPaint);
        }
    }
}
