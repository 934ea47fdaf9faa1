/*
 * Lists, renames, deletes, imports and exports waypoints kept in the Waypoints table of a private
 * SQLite database named WayPoints, and sends a chosen one back to MainActivity. onCreate reads the
 * current position from a "Location" extra, then populateWayPointList copies every row into
 * myWaypoints with its distance from that position and stores each row's ID in idPointer at the
 * same index, and populateListView shows myWaypoints through MyListAdapter. Every handler that
 * changes the table clears myWaypoints and repeats both calls, so the list and idPointer follow
 * the table. Row clicks and context menu actions turn a list position into a table ID only through
 * idPointer.
 */
package com.sybevan.gpscompass;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WaypointActivity extends AppCompatActivity {

    /**
     * Rows shown by the list, in cursor order. populateWayPointList only appends, so each caller
     * clears this first or every row would appear twice.
     */
    private List<WayPoint> myWaypoints = new ArrayList<>();
    /**
     * Last name typed in the rename dialog, bound into the UPDATE that follows.
     */
    private String m_Text = "";
    /**
     * Raw text from the add dialog, later stripped of whitespace and split at commas.
     */
    private String m_TextAdd = "";
    /**
     * Handle used by the rename dialog's OK callback, which opens and closes it there; the other
     * handlers open their own local handles.
     */
    SQLiteDatabase db;
    /**
     * Row chosen in the context menu. It is a field because the rename dialog's OK callback runs
     * after onContextItemSelected has returned and still needs the position.
     */
    int listPosition;
    /**
     * Maps list position to the table's ID column: idPointer[i] is the ID of myWaypoints.get(i),
     * since both are filled in the same loop. Slots past the current row count keep whatever an
     * earlier rebuild wrote.
     */
    int[] idPointer = new int[10000];
    /**
     * Current position from the Location extra. Both stay 0 when the extra is absent, so distances
     * are then measured from latitude 0, longitude 0.
     */
    float hereLong;
    float hereLat;

    /**
     * Parses the start position, builds the list, then attaches the export, import, row click and
     * add handlers. The position has to be set before populateWayPointList, because the distances
     * are computed there.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waypoint);
        final ListView listWaypoints = (ListView) findViewById(R.id.waypointListView);
        // Long-pressing a row opens the menu built by onCreateContextMenu and handled by
        // onContextItemSelected.
        registerForContextMenu(listWaypoints);
        Button btn = (Button) findViewById(R.id.buttonAdd);
        Button btnImport = (Button) findViewById(R.id.buttonImport);
        Button btnExport = (Button) findViewById(R.id.buttonExport);


        Intent intent = getIntent();
        Bundle extras = getIntent().getExtras();

        // The extra is read as "lat,long": for example "51.5,-0.12" gives hereLat 51.5 and
        // hereLong -0.12.
        if (intent != null && extras != null) {
            String here = extras.getString("Location");
            if (here != null) {
                String[] separated = here.split(",");
                hereLat = Float.valueOf(separated[0]);
                hereLong = Float.valueOf(separated[1]);
            }
        }
        // Fills myWaypoints and idPointer from the table, then binds them to the list view.
        populateWayPointList();
        populateListView();

        // Writes every row as one tab-separated line of name, latitude, longitude and timestamp to
        // waypoints.txt in the GPSSpeedCompass folder on external storage. This is the same layout
        // the import handler reads. FileOutputStream is opened without append, so each export
        // replaces the previous file.
        btnExport.setOnClickListener(view -> {
            File sdCard = Environment.getExternalStorageDirectory();
            File dir = new File(sdCard.getAbsolutePath() + "/GPSSpeedCompass");
            int permissionCheck = ContextCompat.checkSelfPermission(WaypointActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean fileGranted = permissionCheck == PackageManager.PERMISSION_GRANTED;
            if (!fileGranted) ActivityCompat.requestPermissions(WaypointActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
            if (!dir.exists()) { dir.mkdirs(); }
            Toast.makeText(getApplicationContext(), "Tab Delimited Export", Toast.LENGTH_SHORT).show();
            String filename = "waypoints.txt";
            File file = new File(dir, filename);
            if (!file.exists()) try { file.createNewFile(); } catch (IOException e) { e.printStackTrace(); }

            try {
                FileOutputStream f = new FileOutputStream(file);
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(f));
                SQLiteDatabase db = openOrCreateDatabase("WayPoints", MODE_PRIVATE, null);
                // The row count fixes how many rows the loop below reads from the cursor, one line
                // each.
                String sql = "SELECT COUNT(*) FROM Waypoints";
                SQLiteStatement statement = db.compileStatement(sql);
                long count = statement.simpleQueryForLong();
                if (count != 0) {
                    String selectQuery = "SELECT * from Waypoints";
                    Cursor c = db.rawQuery(selectQuery, null);
                    c.moveToFirst();
                    for (int i = 0; i < count; i++) {
                        String name = c.getString(c.getColumnIndex("Name"));
                        String lat = c.getString(c.getColumnIndex("Latitude"));
                        String lng = c.getString(c.getColumnIndex("Longitude"));
                        String tm = c.getString(c.getColumnIndex("Timestamp"));
                        // Fields are joined with tab characters, so the import's split on "\t"
                        // gets them back in this order.
                        bw.write(name + "\t" + lat + "\t" + lng + "\t" + tm);
                        bw.newLine();
                        if(i < count) c.moveToNext();
                    }
                    c.close();
                }
                db.close();
                bw.close();
                f.flush();
                f.close();
            } catch (IOException e) { e.printStackTrace(); Toast.makeText(getApplicationContext(), "Export Failed", Toast.LENGTH_SHORT).show(); }
        });

        // Reads waypoints.txt from the folder the export writes and inserts each line as a new
        // row. Existing rows are kept, and imported rows get new IDs rather than being matched
        // with old ones. If the file is absent, the toast shows, then FileReader throws
        // FileNotFoundException, which is caught below, so nothing is inserted.
        btnImport.setOnClickListener(view -> {
            File sdCard = Environment.getExternalStorageDirectory();
            File dir = new File(sdCard.getAbsolutePath() + "/GPSSpeedCompass");
            int permissionCheck = ContextCompat.checkSelfPermission(WaypointActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean fileGranted = permissionCheck == PackageManager.PERMISSION_GRANTED;
            if (!fileGranted)
                ActivityCompat.requestPermissions(WaypointActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
            String filename = "waypoints.txt";
            File file = new File(dir, filename);
            if (!file.exists()) {
                Toast.makeText(getApplicationContext(), "Need waypoints.txt in /GPSSpeedCompass", Toast.LENGTH_SHORT).show();
            }
            try {
                BufferedReader br = new BufferedReader(new FileReader(file));
                SQLiteDatabase db = openOrCreateDatabase("WayPoints", MODE_PRIVATE, null);
                for (String line; (line = br.readLine()) != null; ) {
                    // Each line needs at least four tab-separated fields. A shorter line,
                    // including a blank one, is skipped.
                    String[] separated = line.split("\t");
                    if (separated.length < 4) continue;
                    // Values are bound as parameters, so quotes in a name go in as written. Fields
                    // after the fourth are ignored.
                    db.execSQL("INSERT INTO Waypoints (Name, Latitude,Longitude,Timestamp) VALUES(?, ?, ?, ?)", new Object[]{separated[0], separated[1], separated[2], separated[3]});
                }
                br.close();
                // Rebuilds the list and idPointer so the imported rows appear and can be selected.
                myWaypoints.clear();
                populateWayPointList();
                populateListView();
                db.close();
                Toast.makeText(getApplicationContext(), "Import Complete", Toast.LENGTH_SHORT).show();
            } catch (FileNotFoundException e) { e.printStackTrace(); } catch (IOException e) { e.printStackTrace(); }
        });
                // Scans the whole table for the row whose ID equals idPointer[position], then
                // starts MainActivity with a "Target" extra of "name,lat,lng". If no ID matches,
                // all three parts stay empty and the extra is just two commas.
                listWaypoints.setOnItemClickListener((parent, view, position, id) -> {
                    String name = "";
                    String lat = "";
                    String lng = "";

                    SQLiteDatabase db = openOrCreateDatabase("WayPoints", MODE_PRIVATE, null);
                    String selectQuery = "SELECT * FROM Waypoints";
                    Cursor c = db.rawQuery(selectQuery, null);
                    c.moveToFirst();
                    while (!c.isAfterLast()) {
                        String txtID = c.getString(c.getColumnIndex("ID"));
                        String rowID = Integer.toString(idPointer[position]);
                        if (txtID.equals(rowID)) {
                            name = c.getString(c.getColumnIndex("Name"));
                            lat = c.getString(c.getColumnIndex("Latitude"));
                            lng = c.getString(c.getColumnIndex("Longitude"));
                            }
                        c.moveToNext();
                        }
                    c.close();
                    db.close();

                    // If MainActivity is already in the task, CLEAR_TOP closes the activities
                    // above it, this one included, and delivers the intent to it.
                    Intent i = new Intent(WaypointActivity.this, MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("Target", name + "," + lat + "," + lng);
                    startActivity(i);
                });



                // Prompts for "lat,long" text and inserts it as a row named Added Manually,
                // stamped with the current time.
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(WaypointActivity.this);
                        builder.setTitle("Add new location Lat,Long");
                        final EditText input = new EditText(WaypointActivity.this);
                        input.setInputType(InputType.TYPE_CLASS_TEXT);
                        builder.setView(input);
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                        // Forces the soft keyboard open for the dialog's text field; the OK
                        // handler toggles it again when the dialog is accepted.
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                        builder.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                                        m_TextAdd = input.getText().toString();
                                        m_TextAdd = m_TextAdd.replaceAll("\\s+", "");  // Remove white space
                                        // For example " 51.5 , -0.12" becomes "51.5,-0.12" after
                                        // the whitespace strip and splits into "51.5" and "-0.12".
                                        String[] separated = m_TextAdd.split(",");

                                        SQLiteDatabase db;
                                        db = openOrCreateDatabase("WayPoints", MODE_PRIVATE, null);

                                        Calendar c = Calendar.getInstance();
                                        // The pattern gives day, short month name, four-digit year
                                        // and 24-hour time in the device locale; the list and the
                                        // export show this text unchanged.
                                        SimpleDateFormat df = new SimpleDateFormat(
                                                "d MMM yyyy HH:mm:ss");
                                        String timeStamp = df.format(c.getTime());
                                        // Each coordinate stays 0 if its part is missing or not a
                                        // number. "51.5" alone parses the latitude, then
                                        // separated[1] throws and is caught, so the longitude is
                                        // stored as 0.0. Empty input stores 0.0 for both.
                                        float latAdd = 0;
                                        float longAdd = 0;
                                        try {
                                            latAdd = Float.parseFloat(separated[0]);
                                            longAdd = Float.parseFloat(separated[1]);
                                        } catch
                                        (Exception ignored) {
                                        }
                                        // Float.toString normalises the text, for example input
                                        // "51.50" is stored as "51.5".
                                        String latAddTxt = Float.toString(latAdd);
                                        String longAddTxt = Float.toString(longAdd);
                                        db.execSQL("INSERT INTO Waypoints (Name, Latitude,Longitude,Timestamp) VALUES('Added Manually', '" + latAddTxt + "', '" + longAddTxt + "', '" + timeStamp + "')");
                                        db.close();

                                        // Clearing first and rebuilding puts the new row, and its
                                        // ID, at the end of the list.
                                        myWaypoints.clear();
                                        populateWayPointList();
                                        populateListView();
                                    }
                                });
                        builder.setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                        builder.show();
                    }
                });
            }

            /**
             * Inflates menu_list only when the long-pressed view is the waypoint list.
             */
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v,
                                            ContextMenu.ContextMenuInfo menuInfo) {
                super.onCreateContextMenu(menu, v, menuInfo);
                if (v.getId() == R.id.waypointListView) {
                        getMenuInflater().inflate(R.menu.menu_list, menu);
                    }
                }
                @Override
                public boolean onContextItemSelected(MenuItem item) {
                    boolean returnValue;
                    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                    listPosition = info.position;
                    switch (item.getItemId()) {
                        case R.id.rename:
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle("Name");
                            final EditText input = new EditText(this);
                            input.setInputType(InputType.TYPE_CLASS_TEXT);
                            builder.setView(input);
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                            builder.setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                                            m_Text = input.getText().toString();
                                            db = openOrCreateDatabase("WayPoints", MODE_PRIVATE, null);
                                            // The new name is bound as a parameter. The ID is
                                            // passed as text and compared with the INTEGER PRIMARY
                                            // KEY column, which SQLite converts for the
                                            // comparison.
                                            db.execSQL("UPDATE Waypoints SET Name=? WHERE ID=?", new Object[]{m_Text, Integer.toString(idPointer[listPosition])});
                                            db.close();
                                            myWaypoints.clear();
                                            populateWayPointList();
                                            populateListView();
                                            System.out.println("Command Executed: " + "UPDATE Waypoints SET Name='" + m_Text + "' WHERE ID='" + Integer.toString(idPointer[listPosition]) + "'");
                                        }
                                    });
                            builder.setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                            builder.show();
                            returnValue = true;
                            break;
                        // Reads the row's text coordinates and saves them as floats homeLat and
                        // homeLong in the default shared preferences. commit writes them before
                        // returning.
                        case R.id.sethome:
                            SQLiteDatabase db = openOrCreateDatabase("WayPoints", MODE_PRIVATE, null);
                            String selectQuery = "SELECT * FROM Waypoints WHERE ID=" + Integer.toString(idPointer[listPosition]);
                            String lathome = "";
                            String longhome = "";

                            Cursor cursor = db.rawQuery(selectQuery, null);
                            if (cursor != null) {
                                cursor.moveToFirst();
                                lathome = cursor.getString(cursor.getColumnIndex("Latitude"));
                                longhome = cursor.getString(cursor.getColumnIndex("Longitude"));
                            }
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();

                            editor.putFloat("homeLat", Float.parseFloat(lathome));
                            editor.putFloat("homeLong", Float.parseFloat(longhome));
                            editor.commit();
                            db.close();
                            returnValue = true;
                            break;

                        // Opens a map view of the row: the query puts the coordinates first and
                        // the name in parentheses after them as the label. setClassName sends the
                        // VIEW intent to the maps app's activity instead of letting the system
                        // pick a handler.
                        case R.id.viewonmap:
                            db = openOrCreateDatabase("WayPoints", MODE_PRIVATE, null);
                            selectQuery = "SELECT * FROM Waypoints WHERE ID=" + Integer.toString(idPointer[listPosition]);
                            lathome = "";
                            longhome = "";
                            String wname = "";
                            cursor = db.rawQuery(selectQuery, null);
                            if (cursor != null) {
                                cursor.moveToFirst();
                                wname = cursor.getString(cursor.getColumnIndex("Name"));
                                lathome = cursor.getString(cursor.getColumnIndex("Latitude"));
                                longhome = cursor.getString(cursor.getColumnIndex("Longitude"));
                            }
                            db.close();
                            String strUri = "http://maps.google.com/maps?q=loc:" + lathome + "," + longhome + " (" + wname + ")";
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(strUri));
                            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                            startActivity(intent);
                            returnValue = true;
                            break;
                        // Removes only the row whose ID idPointer holds for this position, then
                        // rebuilds so positions and idPointer match the rows that remain.
                        case R.id.delete:
                            db = openOrCreateDatabase("WayPoints", MODE_PRIVATE, null);
                            db.execSQL( "delete from Waypoints where ID = " + Integer.toString(idPointer[listPosition]));
                            System.out.println("Command Executed: " + "DELETE FROM Waypoints WHERE rowid = " + Integer.toString(listPosition + 1));
                            db.close();
                            myWaypoints.clear();
                            populateWayPointList();
                            populateListView();
                            returnValue = true;
                            break;
                        // Deletes one row for each slot idPointer[0] to idPointer[count-1]. This
                        // reaches every row as long as the table has not changed since the last
                        // rebuild, because that rebuild wrote the IDs of all count rows into those
                        // slots.
                        case R.id.deleteall:
                            db = openOrCreateDatabase("WayPoints", MODE_PRIVATE,
                                    null);
                            String sql = "SELECT COUNT(*) FROM Waypoints";
                            SQLiteStatement statement = db.compileStatement(sql);
                            long count = statement.simpleQueryForLong();
                            if (count != 0) {
                                for (int i = 0; i < count; i++) {
                                    db.execSQL( "delete from Waypoints where ID = " + Integer.toString(idPointer[i]));
                                }
                            }
                            db.close();
                            myWaypoints.clear();
                            populateWayPointList();
                            populateListView();
                            returnValue = true;
                            break;

                        default:
                            returnValue = super.onContextItemSelected(item);
                            break;
                    }
                    return returnValue;
                }
            /**
             * Only calls through to the superclass; the list is not reloaded on resume.
             */
            @Override
            public void onResume() {
                super.onResume();
            }
            /**
             * Reads every row, converts its text coordinates to floats to get the distance from
             * hereLat, hereLong, and appends a WayPoint showing that distance in kilometres. In
             * the same loop it stores the row's ID in idPointer at the same index, which keeps
             * list positions and table IDs aligned.
             */
            private void populateWayPointList() {
                SQLiteDatabase db = openOrCreateDatabase("WayPoints",MODE_PRIVATE, null);
                // onCreate comes here before any other query, so the table is made on first use.
                db.execSQL("CREATE TABLE IF NOT EXISTS Waypoints (ID INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT, Latitude TEXT, Longitude TEXT, Timestamp TEXT)");
                String sql = "SELECT COUNT(*) FROM Waypoints";
                SQLiteStatement statement = db.compileStatement(sql);
                // A count of zero skips the cursor entirely, leaving myWaypoints as the caller
                // left it, normally empty.
                long count = statement.simpleQueryForLong();
                if (count != 0) {
                    String selectQuery = "SELECT * from Waypoints";
                    Cursor c = db.rawQuery(selectQuery, null);
                    c.moveToFirst();
                    for (int i = 0; i < count; i++) {
                        idPointer[i] = c.getInt(c.getColumnIndex("ID"));
                        String name = c.getString(c.getColumnIndex("Name"));
                        String lat = c.getString(c.getColumnIndex("Latitude"));
                        String lng = c.getString(c.getColumnIndex("Longitude"));
                        String tm = c.getString(c.getColumnIndex("Timestamp"));

                        // Latitude and Longitude must hold number text, because Float.valueOf is
                        // applied with no fallback.
                        float latW = Float.valueOf(lat);
                        float longW = Float.valueOf(lng);


                        float distanceToW = distance(hereLat,hereLong,latW,longW);
                        System.out.println("Here :"+ Float.toString(hereLat)+","+ Float.toString(hereLong)+
                                "WayCoords: "+Float.toString(latW)+","+Float.toString(longW));
                        // Metres to kilometres with two decimals: for example 2500 m is shown as
                        // "2.50 Km".
                        String thisDistance = String.format("%.2f Km", distanceToW/1000.0);
                        myWaypoints.add(new WayPoint(name, lat, lng, thisDistance, tm, R.drawable.waypointicon));
                        if (i < count) c.moveToNext();
                    }
                    c.close();
                }
                db.close();
            }

            /**
             * Builds a fresh adapter over myWaypoints on each call instead of notifying the old
             * one, so the view shows the list exactly as just rebuilt.
             */
            private void populateListView() {
                ArrayAdapter<WayPoint> adapter = new MyListAdapter();
                ListView list = (ListView) findViewById(R.id.waypointListView);
                list.setAdapter(adapter);
            }

            /**
             * Adapter bound to the myWaypoints list itself. getView reads rows straight from that
             * list by position, so the list and the adapter always agree.
             */
            private class MyListAdapter extends ArrayAdapter<WayPoint> {
                public MyListAdapter() {
                    super(WaypointActivity.this, R.layout.item_view, myWaypoints);
                }

                @Override
                public View getView(int position, View convertView, android.view.ViewGroup parent) {
                    // Reuses the recycled row view when one is passed in and inflates item_view
                    // only otherwise.
                    View itemView = convertView;
                    if (itemView == null) {
                        itemView = getLayoutInflater().inflate(R.layout.item_view, parent, false);
                    }
                    WayPoint currentWaypoint = myWaypoints.get(position);
                    ImageView imageView = (ImageView) itemView.findViewById(R.id.item_imageViewIcon);
                    imageView.setImageResource(currentWaypoint.getIconID());
                    TextView nameText = (TextView) itemView.findViewById(R.id.item_textViewName);
                    nameText.setText(currentWaypoint.getName());
                    TextView latText = (TextView) itemView.findViewById(R.id.item_textViewLat);
                    latText.setText("Latitude: " + currentWaypoint.getLatitude());
                    TextView longText = (TextView) itemView.findViewById(R.id.item_textViewLong);
                    longText.setText("Longitude: " + currentWaypoint.getLongitude());
                    TextView distanceText = (TextView) itemView.findViewById(R.id.item_textViewDistance);
                    distanceText.setText("Distance " + currentWaypoint.getDistance());
                    TextView timeText = (TextView) itemView.findViewById(R.id.item_textViewTimeStamp);
                    timeText.setText((currentWaypoint.getTimeStamp()));


                    return itemView;
                }


            }
            /**
             * Haversine great-circle distance in metres on a sphere of radius 6371000 m. For
             * example, two points one degree of latitude apart on the same meridian give dLat
             * 0.017453 rad. The longitude term is zero, so c equals dLat, and the result is about
             * 111195 m.
             */
            public static float distance(float lat1, float lng1, float lat2, float lng2) {
                double earthRadius = 6371000; //meters
                double dLat = Math.toRadians(lat2-lat1);
                double dLng = Math.toRadians(lng2-lng1);
                double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
                        Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
                        Math.sin(dLng/2) * Math.sin(dLng/2);
                // c is the central angle in radians between the two points. The product is
                // narrowed to float, so the result carries float precision.
                double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
                float dist = (float) (earthRadius * c);

                return dist;
            }
        }
