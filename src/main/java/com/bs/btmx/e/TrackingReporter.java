package com.bs.btmx.e;

import android.view.MotionEvent;

import java.io.Serializable;

/**
 * The values AdUtils puts into a tracking URL's macros: location and the touch-down/up point of a
 * click (-999 until a click sets them, the macros' invalid coordinate).
 */
public class TrackingReporter implements Serializable {
    public double lat, lon;
    public float down_x = -999, down_y = -999, up_x = -999, up_y = -999;

    /** Keeps a touch's down or up point. */
    public void recordTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setDown_x(event.getX());
            setDown_y(event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            setUp_x(event.getX());
            setUp_y(event.getY());
        }
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public float getDown_x() {
        return down_x;
    }

    public void setDown_x(float down_x) {
        this.down_x = down_x;
    }

    public float getDown_y() {
        return down_y;
    }

    public void setDown_y(float down_y) {
        this.down_y = down_y;
    }

    public float getUp_x() {
        return up_x;
    }

    public void setUp_x(float up_x) {
        this.up_x = up_x;
    }

    public float getUp_y() {
        return up_y;
    }

    public void setUp_y(float up_y) {
        this.up_y = up_y;
    }

    @Override
    public String toString() {
        return "TrackingReporter{lat=" + lat + ", lon=" + lon + ", down=" + down_x + "," + down_y + ", up=" + up_x + "," + up_y + "}";
    }
}
