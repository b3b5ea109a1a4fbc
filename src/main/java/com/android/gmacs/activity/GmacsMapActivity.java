package com.android.gmacs.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gmacs.R;

import java.util.List;
import java.util.Locale;

/**
 * The location page of the chat. Opened with "longitude", "latitude" and "address" extras it shows
 * that place (a location message); opened without, it takes the device's last known position and
 * its "发送" button hands longitude, latitude and address back to the chat. No map tiles are
 * drawn: the map SDK is not in this build.
 */
public class GmacsMapActivity extends BaseActivity {
    private double longitude = -1;
    private double latitude = -1;
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gmacs_activity_map);
        setTitle("位置");
        LinearLayout root = findViewById(R.id.map_page);
        TextView addressView = new TextView(this);
        addressView.setGravity(Gravity.CENTER);
        root.addView(addressView);
        boolean picking = !getIntent().hasExtra("latitude");
        if (picking) {
            Location location = lastKnownLocation();
            if (location != null) {
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                address = addressOf(latitude, longitude);
            }
            Button send = new Button(this);
            send.setText(R.string.send_msg_send);
            send.setEnabled(location != null);
            send.setOnClickListener(v -> {
                setResult(RESULT_OK, new Intent().putExtra("longitude", longitude).putExtra("latitude", latitude)
                        .putExtra("address", address));
                finish();
            });
            root.addView(send);
        } else {
            longitude = getIntent().getDoubleExtra("longitude", -1);
            latitude = getIntent().getDoubleExtra("latitude", -1);
            address = getIntent().getStringExtra("address");
        }
        addressView.setText(latitude == -1 && longitude == -1 ? getString(R.string.locate_failed)
                : address + "\n" + latitude + ", " + longitude);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
    }

    @SuppressLint("MissingPermission")
    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                return location;
            }
        }
        return null;
    }

    private String addressOf(double latitude, double longitude) {
        try {
            List<Address> addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getMaxAddressLineIndex() >= 0) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            // no geocoder service: the coordinates stand for the address
        }
        return String.format(Locale.US, "%.6f, %.6f", latitude, longitude);
    }
}
