/*
 * Drives MainActivity and WaypointActivity through Robolectric the way a user would: clicks
 * buttons, types into dialogs, long-presses rows and reads each row as its adapter would draw it.
 * Intents pass between the activities by taking the next started intent from one and starting the
 * other with it, so extras like "Location" and "Target" are checked end to end. Waypoints outlive
 * one WaypointActivity instance, and the export file and default shared preferences are also
 * shared state. The main looper is idled after each action so dialog and list updates land before
 * asserting.
 */
package com.sybevan.gpscompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

/** Each task a user does with the waypoint list, run through the activities as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class WaypointJobsTest {

    /**
     * Export writes to this path and import reads from it, so the import test writes its input
     * file here too.
     */
    private static File exportFile() {
        return new File(Environment.getExternalStorageDirectory(), "GPSSpeedCompass/waypoints.txt");
    }

    private static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist and
        // click listeners are attached before the test touches them.
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    private static WaypointActivity startList() {
        return start(WaypointActivity.class, new Intent());
    }

    private static void idle() {
        // Runs everything queued on the main looper, such as dialog dismissal and adapter
        // refreshes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the latest dialog's text field and presses one of its buttons. */
    private static void answerDialog(String text, int button) {
        // The add and rename prompts are read as support-library dialogs whose custom panel holds
        // the EditText as its first child; a different dialog layout would break this cast or
        // lookup.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup custom = (ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom);
        ((EditText) custom.getChildAt(0)).setText(text);
        dialog.getButton(button).performClick();
        idle();
    }

    private static void add(WaypointActivity activity, String latLong) {
        // Add opens the coordinate prompt; the text is expected as "lat,long".
        activity.findViewById(R.id.buttonAdd).performClick();
        answerDialog(latLong, Dialog.BUTTON_POSITIVE);
    }

    private static ListView list(Activity activity) {
        // Idles first so the count and rows reflect the last action.
        idle();
        return (ListView) activity.findViewById(R.id.waypointListView);
    }

    private static View rowView(Activity activity, int position) {
        ListView list = list(activity);
        // A null convertView makes the adapter build a fresh row, so any position can be read
        // whether or not the list has laid it out.
        return list.getAdapter().getView(position, null, list);
    }

    /** The row's text fields as shown: name, latitude, longitude, distance. */
    private static String row(Activity activity, int position) {
        View row = rowView(activity, position);
        return text(row, R.id.item_textViewName) + "|" + text(row, R.id.item_textViewLat) + "|"
                + text(row, R.id.item_textViewLong) + "|" + text(row, R.id.item_textViewDistance);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Long-presses a row and picks the context menu item with that title. */
    private static void longPress(WaypointActivity activity, int position, String title) {
        ListView list = list(activity);
        // getChildAt counts visible children, so the position must be on screen, which holds for
        // the few rows these tests add.
        assertTrue(list.showContextMenuForChild(list.getChildAt(position)));
        // The context menu shows up as a platform AlertDialog listing the item titles.
        ListView menu = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int item = 0;
        while (!menu.getItemAtPosition(item).toString().equals(title)) item++;
        menu.performItemClick(null, item, 0);
        idle();
    }

    @Test
    public void startShowsTheTargetItWasGiven() {
        // Confirms MainActivity is the launcher entry before giving it a target.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.sybevan.gpscompass");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = start(MainActivity.class, launch.putExtra("Target", "Home,51.5,-0.12"));
        assertEquals("Home,51.5,-0.12", text(main.getWindow().getDecorView(), R.id.textViewTarget));
    }

    @Test
    public void listOpensFromTheGpsFixWithDistances() {
        WaypointActivity first = startList();
        add(first, "1, 0");
        add(first, "0, 2");

        // Permission granted and a GPS fix at lat 0, long 1 set, so the button sends the fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(0);
        fix.setLongitude(1);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Activity.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.buttonWaypoints).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WaypointActivity.class.getName(), opened.getComponent().getClassName());
        // Doubles joined with a comma give "0.0,1.0".
        assertEquals("0.0,1.0", opened.getStringExtra("Location"));

        // A new instance still lists the two waypoints added through the first one.
        WaypointActivity fromHere = start(WaypointActivity.class, opened);
        assertEquals(2, list(fromHere).getCount());
        // From 0,1 to 1,0 is about 1.414 degrees of arc, and 1.414 × 111.19 gives 157.25 km; the
        // second row lies one degree away, 111.19 km.
        assertEquals("Added Manually|Latitude: 1.0|Longitude: 0.0|Distance 157.25 Km", row(fromHere, 0));
        assertEquals("Added Manually|Latitude: 0.0|Longitude: 2.0|Distance 111.19 Km", row(fromHere, 1));
    }

    @Test
    public void withoutLocationPermissionTheListAsksAndMeasuresFromZero() {
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.buttonWaypoints).performClick();
        // With no permission, the click asks for it and still opens the list without a "Location"
        // extra.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertNull(opened.getStringExtra("Location"));

        WaypointActivity list = start(WaypointActivity.class, opened);
        add(list, "1,0");
        // Measured from 0,0, the point 1,0 is one degree away: 111.19 Km.
        assertTrue(row(list, 0).endsWith("Distance 111.19 Km"));
    }

    @Test
    public void addByHand() {
        WaypointActivity activity = startList();
        // Spaces around each number are trimmed.
        add(activity, " 51.5, -0.12 ");
        assertTrue(row(activity, 0).startsWith("Added Manually|Latitude: 51.5|Longitude: -0.12|"));
        View row = rowView(activity, 0);
        // Timestamp is day, month word, four-digit year and time to the second.
        assertTrue(text(row, R.id.item_textViewTimeStamp).matches("\\d{1,2} \\w+ \\d{4} \\d\\d:\\d\\d:\\d\\d"));
        Drawable icon = ((ImageView) row.findViewById(R.id.item_imageViewIcon)).getDrawable();
        assertEquals(R.drawable.waypointicon, shadowOf(icon).getCreatedFromResId());
    }

    @Test
    public void addWithUnparsableTextGivesZeroAndCancelAddsNothing() {
        WaypointActivity activity = startList();
        // With no comma the longitude falls back to 0; "north" below gives 0 for both.
        add(activity, "12.5");
        assertTrue(row(activity, 0).startsWith("Added Manually|Latitude: 12.5|Longitude: 0.0|"));
        add(activity, "north");
        assertTrue(row(activity, 1).startsWith("Added Manually|Latitude: 0.0|Longitude: 0.0|"));

        activity.findViewById(R.id.buttonAdd).performClick();
        // Negative button dismisses without adding, so the count stays 2.
        answerDialog("3,4", Dialog.BUTTON_NEGATIVE);
        assertEquals(2, list(activity).getCount());
    }

    @Test
    public void exportWritesTabSeparatedRows() throws IOException {
        WaypointActivity activity = startList();
        add(activity, "1,2");
        add(activity, "3,4");
        String stamp = text(rowView(activity, 0), R.id.item_textViewTimeStamp);
        activity.findViewById(R.id.buttonExport).performClick();
        List<String> lines = Files.readAllLines(exportFile().toPath());
        assertEquals(2, lines.size());
        // Each line is name, latitude, longitude and the shown timestamp, joined by tabs.
        assertEquals("Added Manually\t1.0\t2.0\t" + stamp, lines.get(0));
        assertTrue(lines.get(1).startsWith("Added Manually\t3.0\t4.0\t"));
    }

    @Test
    public void importAppendsTheFileAndNeedsTheFile() throws IOException {
        WaypointActivity activity = startList();
        add(activity, "1,2");
        activity.findViewById(R.id.buttonImport).performClick();
        // With no file, a toast asks for it and the list is unchanged.
        assertEquals("Need waypoints.txt in /GPSSpeedCompass", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list(activity).getCount());

        exportFile().getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(exportFile())) {
            // Camp and Peak have four fields; the blank line and the two-field "Short" line are
            // skipped, so the count goes from 1 to 3.
            writer.write("Camp\t10.5\t20.25\t1 Jan 2020 10:00:00\n\nShort\t1\nPeak\t-3\t4\t2 Jan 2020 11:00:00\n");
        }
        activity.findViewById(R.id.buttonImport).performClick();
        assertEquals("Import Complete", ShadowToast.getTextOfLatestToast());
        assertEquals(3, list(activity).getCount());
        assertTrue(row(activity, 1).startsWith("Camp|Latitude: 10.5|Longitude: 20.25|"));
        // An imported row keeps the timestamp from the file instead of a new one.
        assertEquals("1 Jan 2020 10:00:00", text(rowView(activity, 1), R.id.item_textViewTimeStamp));
        // Imported values show as written, so "-3" stays "-3" rather than "-3.0".
        assertTrue(row(activity, 2).startsWith("Peak|Latitude: -3|Longitude: 4|"));
    }

    @Test
    public void tappingARowSendsItAsTargetToMain() {
        WaypointActivity activity = startList();
        add(activity, "1,2");
        add(activity, "3,4");
        ListView list = list(activity);
        // Tapping row 1 sends "name,lat,long" back to MainActivity with CLEAR_TOP set.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent target = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), target.getComponent().getClassName());
        assertTrue((target.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        MainActivity main = start(MainActivity.class, target);
        assertEquals("Added Manually,3.0,4.0", text(main.getWindow().getDecorView(), R.id.textViewTarget));
    }

    @Test
    public void renameSetsTheRowsName() {
        WaypointActivity activity = startList();
        add(activity, "1,2");
        add(activity, "3,4");
        longPress(activity, 1, "Rename");
        // The name is stored as typed, quotes included, and only the pressed row changes.
        answerDialog("Camp 'One'", Dialog.BUTTON_POSITIVE);
        assertTrue(row(activity, 0).startsWith("Added Manually|Latitude: 1.0|"));
        assertTrue(row(activity, 1).startsWith("Camp 'One'|Latitude: 3.0|"));
    }

    @Test
    public void setHomeSavesTheRowsCoordinates() {
        WaypointActivity activity = startList();
        add(activity, "1,2");
        add(activity, "51.5,-0.12");
        longPress(activity, 1, "Set home");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // Coordinates are saved as floats, so 51.5 and -0.12 compare exactly with a zero delta.
        assertEquals(51.5f, preferences.getFloat("homeLat", 0), 0);
        assertEquals(-0.12f, preferences.getFloat("homeLong", 0), 0);
    }

    @Test
    public void viewOnMapOpensTheMapsApp() {
        WaypointActivity activity = startList();
        add(activity, "51.5,-0.12");
        longPress(activity, 0, "View on map");
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The map link is a "loc:" query followed by the waypoint name in parentheses.
        assertEquals("http://maps.google.com/maps?q=loc:51.5,-0.12 (Added Manually)", map.getData().toString());
        // The intent names the maps app's component directly.
        assertEquals("com.google.android.apps.maps", map.getComponent().getPackageName());
        assertEquals("com.google.android.maps.MapsActivity", map.getComponent().getClassName());
    }

    @Test
    public void deleteRemovesTheRow() {
        WaypointActivity activity = startList();
        add(activity, "1,2");
        add(activity, "3,4");
        longPress(activity, 0, "Delete");
        assertEquals(1, list(activity).getCount());
        // Removing row 0 moves the 3,4 waypoint up to position 0.
        assertTrue(row(activity, 0).startsWith("Added Manually|Latitude: 3.0|"));
    }

    @Test
    public void deleteAllEmptiesTheList() {
        WaypointActivity activity = startList();
        add(activity, "1,2");
        add(activity, "3,4");
        longPress(activity, 1, "Delete all");
        assertEquals(0, list(activity).getCount());
        // A newly started list is empty too, so delete all clears the stored waypoints as well as
        // the screen.
        assertEquals(0, list(startList()).getCount());
    }
}
