/*
 * Exercises the places list in MainActivity, and AddPlaceActivity for new and edited places,
 * including how both work with the geocoder. Places are seeded through the API and read back with
 * getPlaces(true), so each check sees the server rather than the screen. mapOf waits first for the
 * app's MapView and then for the SupportMapFragment's GoogleMap, which the camera checks need. One
 * test points ServerAddress.PROPERTY at a separate StubServer while the screen starts, so the
 * geocoder can be cut off and brought back on the same port.
 */
package com.quavivan.places;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quavivan.AppTestSupport;
import com.quavivan.R;
import com.quavivan.data.network.ServerAddress;
import com.quavivan.screen.addplace.AddPlaceActivity;
import com.quavivan.screen.main.MainActivity;
import com.quavivan.screen.placelist.PlacesFragment;
import com.quavivan.stub.server.StubServer;
import com.quavivan.widget.MapView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.model.Place;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The places list and adding or editing a place. */
public class PlacesTest extends AppTestSupport {

    /**
     * Every place gets a fixed radius of 200; only the name and coordinates vary between tests.
     */
    private Place place(String name, double lat, double lon) {
        Place p = new Place();
        p.setName(name);
        p.setLat(lat);
        p.setLon(lon);
        p.setRadius(200);
        return p;
    }

    @Test
    public void placesTabShowsPlacesWithAddressesAndLongPressDeletes() throws Exception {
        signUp(newPhone());
        // The geocoder answers these coordinates with Gorky Park and Moscow Zoo, and the rows must
        // show those names.
        api().savePlace(place("Park", 55.7298, 37.6010)).blockingFirst();
        api().savePlace(place("Zoo", 55.7614, 37.5787)).blockingFirst();

        MainActivity main = start(MainActivity.class, new Intent());
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_places);
        RecyclerView list = main.findViewById(R.id.rv_places);
        // Waits until both rows exist and the second row has its address as well as its name.
        waitFor(() -> list.getChildCount() == 2
                && ((TextView) list.getChildAt(1).findViewById(R.id.tv_place_address)).getText().toString().contains("Moscow Zoo"));
        assertEquals("Park", ((TextView) list.getChildAt(0).findViewById(R.id.tv_place_name)).getText().toString());
        assertEquals("Gorky Park", ((TextView) list.getChildAt(0).findViewById(R.id.tv_place_address)).getText().toString());
        // The loaded places are also cached in storage.
        assertEquals(2, storage().getPlacesCache().size());

        // A long press asks for confirmation, and the positive button deletes the place on the
        // server.
        list.getChildAt(0).findViewById(R.id.placeItem).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getChildCount() == 1
                && "Zoo".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_place_name)).getText().toString()));
        List<Place> left = api().getPlaces(true).blockingFirst();
        assertEquals(1, left.size());
        assertEquals("Zoo", left.get(0).getName());

        // The add button opens the add-place screen; its OK result reloads the list.
        main.findViewById(R.id.addPlaceBT).performClick();
        Intent add = nextStarted(main);
        assertEquals(AddPlaceActivity.class.getName(), add.getComponent().getClassName());
        // The place is saved through the API instead of the add screen, so only the result
        // handling is tested here.
        api().savePlace(place("Home", 55.7539, 37.6208)).blockingFirst();
        // RESULT_OK from the add screen makes the list reload from the server, which now holds two
        // places.
        shadowOf(main).receiveResult(add, android.app.Activity.RESULT_OK, new Intent());
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(2, storage().getPlacesCache().size());
    }

    @Test
    public void aRowShowsTheAddressOfThePlaceItNowShows() throws Exception {
        signUp(newPhone());
        MainActivity main = start(MainActivity.class, new Intent());
        // Lets MainActivity finish starting so its places fragment is attached under its tag.
        waitFor(() -> true);
        PlacesFragment places = (PlacesFragment) main.getSupportFragmentManager().findFragmentByTag("PLACES_FRAGMENT");
        TextView address = new TextView(main);
        // The row asks for its place's address (Gorky Park), and the answer is in before the row
        // is bound again, to a place at the zoo.
        places.bindAddress(55.7298, 37.6010, address);
        // The pause gives the first lookup time to answer before the row is bound again, and that
        // stale Gorky Park answer must not land on the row.
        Thread.sleep(1000);
        places.bindAddress(55.7614, 37.5787, address);
        // Running the main looper delivers any pending answer, and the text must still not be the
        // first place's address.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals("Gorky Park", address.getText().toString());
        // Only the answer for the place the row now shows may fill it.
        waitFor(() -> address.getText().toString().equals("Moscow Zoo"));
    }

    static GoogleMap mapOf(AddPlaceActivity screen) throws Exception {
        waitFor(() -> ((MapView) screen.findViewById(R.id.map_view)).getMap() != null);
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map_container)).getMapAsync(map::set);
        waitFor(() -> map.get() != null);
        return map.get();
    }

    @Test
    public void newPlaceFromSearchAndMapMoveIsPostedAndAnEditIsPut() throws Exception {
        signUp(newPhone());
        AddPlaceActivity screen = start(AddPlaceActivity.class, new Intent());
        GoogleMap map = mapOf(screen);
        // With no known location, a new place screen centres on a default point, checked to within
        // 0.001 degrees.
        LatLng centre = map.getCameraPosition().target;
        assertEquals(55.7536, centre.latitude, 0.001);
        assertEquals(37.6226, centre.longitude, 0.001);

        // Search: tapping the address opens the results panel; typing is debounced and asks the
        // geocoder from three characters on.
        screen.findViewById(R.id.et_address).performClick();
        // Tapping the address field opens the search results panel.
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.search_frame).getVisibility());
        ((TextView) screen.findViewById(R.id.et_address)).setText("Gorky");
        RecyclerView results = screen.findViewById(R.id.recycler_view);
        // "Gorky" has five characters, past the three-character minimum, so the debounced lookup
        // runs and one result appears.
        waitFor(() -> results.getChildCount() == 1);
        assertEquals("Gorky Park", ((TextView) results.getChildAt(0).findViewById(R.id.address)).getText().toString());
        results.getChildAt(0).findViewById(R.id.address_item).performClick();
        // Picking the result moves the camera to that result's latitude.
        assertEquals(55.7298, map.getCameraPosition().target.latitude, 0.0001);

        // Moving the map reverse-geocodes the new centre into the address field.
        ((MapView) screen.findViewById(R.id.map_view)).getMap().moveCamera(55.7614, 37.5787, false);
        // The camera move reverse-geocodes the new centre, so the field ends up with the zoo's
        // address.
        waitFor(() -> text(screen, R.id.et_address).equals("Moscow Zoo"));

        ((TextView) screen.findViewById(R.id.et_place_name)).setText("Zoo");
        ((android.widget.SeekBar) screen.findViewById(R.id.mySeekBar)).setProgress(100);
        // Progress 100 is shown as 500м, which is the radius saved below.
        assertEquals("500м", text(screen, R.id.radiusText));
        screen.findViewById(R.id.saveButton).performClick();
        waitFor(screen::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The new place is the only one on the server, so get(0) returns it.
        Place saved = api().getPlaces(true).blockingFirst().get(0);
        assertEquals("Zoo", saved.getName());
        assertEquals(500, saved.getRadius());
        assertEquals(55.7614, saved.getLat(), 0.0001);

        // Editing the saved place puts it under its id.
        AddPlaceActivity edit = start(AddPlaceActivity.class, new Intent().putExtra("PLACE", saved));
        // Opening the screen with a PLACE extra fills the form from that place, including its
        // reverse-geocoded address.
        mapOf(edit);
        waitFor(() -> text(edit, R.id.et_address).equals("Moscow Zoo"));
        assertEquals("Zoo", text(edit, R.id.et_place_name));
        ((TextView) edit.findViewById(R.id.et_place_name)).setText("Zoo gate");
        edit.findViewById(R.id.saveButton).performClick();
        waitFor(edit::isFinishing);
        List<Place> places = api().getPlaces(true).blockingFirst();
        assertEquals(1, places.size());
        assertEquals("Zoo gate", places.get(0).getName());
        // There is still one place with the same id, so the edit updated the place instead of
        // adding a new one.
        assertEquals(saved.getId(), places.get(0).getId());
    }

    @Test
    public void searchGoesOnAfterALookupFails() throws Exception {
        signUp(newPhone());
        // The screen's geocoder is a server of its own here, so that it can be cut off and back.
        StubServer geocoder = StubServer.start(0, 1);
        // Keeps the port so the server can be restarted at the address the screen already uses.
        int port = geocoder.port();
        AddPlaceActivity screen;
        try {
            // The property is set only while the screen starts and is restored in finally, so
            // other requests keep going to the main server.
            System.setProperty(ServerAddress.PROPERTY, geocoder.url());
            screen = start(AddPlaceActivity.class, new Intent());
        } finally {
            System.setProperty(ServerAddress.PROPERTY, server.url());
        }
        mapOf(screen);
        screen.findViewById(R.id.et_address).performClick();
        TextView field = screen.findViewById(R.id.et_address);
        RecyclerView results = screen.findViewById(R.id.recycler_view);
        // Stopping the geocoder makes the next lookup fail.
        geocoder.stop();
        field.setText("Gorky");
        // The progress bar going away means the failed lookup has ended.
        waitFor(() -> screen.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        // Starts a new server on the same port; a search made after the failure must still reach
        // it and show its result.
        StubServer again = StubServer.start(port, 1);
        try {
            field.setText("Moscow Zoo");
            waitFor(() -> results.getChildCount() == 1);
            assertEquals("Moscow Zoo", ((TextView) results.getChildAt(0).findViewById(R.id.address)).getText().toString());
        } finally {
            again.stop();
        }
    }

    @Test
    public void newPlaceStartsAtTheLastKnownLocation() throws Exception {
        signUp(newPhone());
        // Location permission is granted so the screen may read the last known fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location last = new Location(LocationManager.GPS_PROVIDER);
        last.setLatitude(59.9390);
        last.setLongitude(30.3158);
        last.setTime(System.currentTimeMillis());
        // The last GPS location is set before the screen starts, so it is already there when the
        // screen centres the map.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, last);

        LatLng centre = mapOf(start(AddPlaceActivity.class, new Intent())).getCameraPosition().target;
        assertEquals(59.9390, centre.latitude, 0.0001);
        assertEquals(30.3158, centre.longitude, 0.0001);
    }

    @Test
    public void placeWithoutNameIsRefused() throws Exception {
        signUp(newPhone());
        AddPlaceActivity screen = start(AddPlaceActivity.class, new Intent());
        mapOf(screen);
        // Saving with an empty name is refused with a toast, and the screen stays open.
        screen.findViewById(R.id.saveButton).performClick();
        waitFor(() -> true);
        assertEquals(screen.getString(R.string.add_place_name_required), ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.isFinishing());

        // A place at 0,0 counts as not chosen.
        AddPlaceActivity nowhere = start(AddPlaceActivity.class, new Intent().putExtra("PLACE", place("Nowhere", 0, 0)));
        // A place at 0,0 has a name but counts as having no location, which gives the
        // place-required message.
        mapOf(nowhere);
        nowhere.findViewById(R.id.saveButton).performClick();
        waitFor(() -> true);
        assertEquals(screen.getString(R.string.add_place_place_required), ShadowToast.getTextOfLatestToast());
        // Neither attempt reached the server.
        assertEquals(0, api().getPlaces(true).blockingFirst().size());
    }
}
