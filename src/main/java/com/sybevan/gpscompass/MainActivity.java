package com.sybevan.gpscompass;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.TextView;

/**
 * Start screen: shows the target handed back by the waypoint list and opens that list.
 */
public class MainActivity extends AppCompatActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        TextView targetText = (TextView) findViewById(R.id.textViewTarget);
        Button btnWaypoints = (Button) findViewById(R.id.buttonWaypoints);

        // WaypointActivity sends the picked waypoint back as "Target", "name,lat,lng".
        String target = getIntent().getStringExtra("Target");
        // Without the extra, the text view keeps whatever the layout gives it.
        if (target != null) targetText.setText(target);

        // Opens the waypoint list with the last GPS fix as "Location", "lat,long". Without the
        // location permission or a fix, no extra is sent and distances are measured from 0,0.
        btnWaypoints.setOnClickListener(view -> {
            Intent i = new Intent(MainActivity.this, WaypointActivity.class);
            int permissionCheck = ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                // This can be null when the GPS provider has no cached fix. Then the extra is left
                // out.
                Location fix = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (fix != null) i.putExtra("Location", fix.getLatitude() + "," + fix.getLongitude());
            } else {
                // This does not wait for the user's answer. The list still opens on this tap,
                // without a location, and only a tap after the grant sends one.
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 111);
            }
            // Runs on every tap, granted or not.
            startActivity(i);
        });
    }
}
