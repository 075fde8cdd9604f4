/*
 * Tests the points gift catalogue against the test backend. Each test first stores a signed-in
 * user through TestSupport. It then opens the catalogue from the home menu and waits for the
 * points line. From there it checks gift rows, the exchange flow with its confirmation dialog, the
 * refusals, and the error toasts while the backend is down.
 */
package net.welnetix.profesionalversion;

import static net.welnetix.profesionalversion.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import net.welnetix.profesionalversion.ui.BuyedDialog;
import net.welnetix.profesionalversion.ui.FidelizacionActivity;
import net.welnetix.profesionalversion.ui.ImageGalleryActivity;
import net.welnetix.profesionalversion.ui.PrincipalActivitySfh;

@RunWith(RobolectricTestRunner.class)
public class LoyaltyTest {

	@BeforeClass
	public static void backend() throws Exception {
		TestSupport.startBackend();
	}

	/**
	 * Builds the catalogue from the intent the promotions, exchange-points menu item starts. A
	 * non-empty points text shows that the first load has finished.
	 */
	private static FidelizacionActivity openGifts() throws Exception {
		PrincipalActivitySfh home = Robolectric.buildActivity(PrincipalActivitySfh.class).setup().get();
		Intent intent = TestSupport.clickMenuItem(home, R.string.menu_promociones, R.string.menu_canjear_puntos);
		FidelizacionActivity gifts = Robolectric.buildActivity(FidelizacionActivity.class, intent).setup().get();
		waitFor(() -> points(gifts).length() > 0);
		return gifts;
	}

	/**
	 * Text has the form "<number> <points label>", which callers parse by splitting on the space.
	 */
	private static String points(FidelizacionActivity gifts) {
		return ((TextView) gifts.findViewById(R.id.textPoints)).getText().toString();
	}

	private static View row(FidelizacionActivity gifts, String title) throws Exception {
		ListView list = (ListView) gifts.findViewById(R.id.fidelizacionList);
		// Waits until the list has laid out one child per adapter row, so the search sees every
		// gift; this holds only while all rows fit on screen.
		waitFor(() -> list.getChildCount() == list.getAdapter().getCount());
		for (int i = 0; i < list.getChildCount(); i++) {
			if (title.equals(((TextView) list.getChildAt(i).findViewById(R.id.titleProduct)).getText().toString())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no gift " + title);
	}

	private static void exchange(FidelizacionActivity gifts, String title) throws Exception {
		row(gifts, title).findViewById(R.id.btnCanjear).performClick();
		// The exchange click opens a confirmation AlertDialog; the latest one is confirmed through
		// its positive button.
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void catalogueShowsGiftsAndPointsAndOpensAGiftImage() throws Exception {
		TestSupport.signIn("ana@correo.example", "secreta1", "55");
		FidelizacionActivity gifts = openGifts();
		assertTrue(points(gifts).endsWith(" " + gifts.getString(R.string.points)));
		// The backend serves three gifts.
		assertEquals("3 " + gifts.getString(R.string.gift_available), ((TextView) gifts.findViewById(R.id.textCountRegalos)).getText().toString());
		View dryer = row(gifts, "Secador profesional");
		assertEquals("300 Puntos", ((TextView) dryer.findViewById(R.id.textPoints)).getText().toString());
		// For this user the exchange button of this gift is hidden.
		assertEquals(View.GONE, row(gifts, "Plancha de cerámica").findViewById(R.id.btnCanjear).getVisibility());

		dryer.findViewById(R.id.imageProduct).performClick();
		Intent gallery = shadowOf(gifts).getNextStartedActivity();
		assertEquals(ImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
		// The gallery gets the gift's image URL as the first entry of its image paths extra.
		assertEquals("http://rewards.example/uploads/items/7.png", gallery.getStringArrayListExtra("com.welnetix.puublix.extra.images_paths").get(0));
		// The API key and the stored password travel over TLS only.
		assertTrue(TestSupport.serverLog().contains("GET https://api.backend.example/api/points/getitemstoexchange/idAdvertiser/1129/format/json -> 200"));
		assertTrue(TestSupport.serverLog().contains("POST https://rewards.example/api/points/dologin/format/json -> 200"));
	}

	@Test
	public void exchangeDeductsThePointsAndReloads() throws Exception {
		TestSupport.signIn("ana@correo.example", "secreta1", "55");
		FidelizacionActivity gifts = openGifts();
		// Leading number of the points text, e.g. "500 <label>" gives 500.
		int before = Integer.parseInt(points(gifts).split(" ")[0]);
		exchange(gifts, "Kit de manicura");
		waitFor(() -> gifts.getString(R.string.buyed_product).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(BuyedDialog.class.getName(), shadowOf(gifts).getNextStartedActivity().getComponent().getClassName());
		// The gift costs 100 points, so 500 must become "400 <label>" once the reload ends.
		waitFor(() -> points(gifts).equals((before - 100) + " " + gifts.getString(R.string.points)));
		assertTrue(TestSupport.serverLog().contains("POST https://api.loyalty-points.example/api/points/purchaseitem/format/json -> 200"));
	}

	@Test
	public void exchangeRefusesNoStockAndTooFewPoints() throws Exception {
		// A second user whose balance is 40 points, too few for the gift.
		TestSupport.signIn("luis@correo.example", "secreta2", "56");
		FidelizacionActivity gifts = openGifts();
		// The no-stock refusal opens no dialog and shows its toast at once.
		row(gifts, "Plancha de cerámica").findViewById(R.id.btnCanjear).performClick();
		assertEquals(gifts.getString(R.string.canjear_puntos_no_stock), ShadowToast.getTextOfLatestToast());
		exchange(gifts, "Kit de manicura");
		waitFor(() -> gifts.getString(R.string.no_enough_points).equals(ShadowToast.getTextOfLatestToast()));
		// A refused exchange leaves the balance unchanged.
		assertEquals("40 " + gifts.getString(R.string.points), points(gifts));
	}

	@Test
	public void catalogueAndExchangeWithoutTheServerSaySo() throws Exception {
		TestSupport.signIn("ana@correo.example", "secreta1", "55");
		FidelizacionActivity gifts = openGifts();
		// The catalogue loads while the backend is up, and only then does the backend go away.
		// Both an exchange and a direct reload must then show their own error toast.
		TestSupport.withoutBackend(() -> {
			exchange(gifts, "Kit de manicura");
			waitFor(() -> gifts.getString(R.string.error_network_not_available).equals(ShadowToast.getTextOfLatestToast()));
			gifts.loadRewards();
			waitFor(() -> gifts.getString(R.string.error_al_obtener_los_productos).equals(ShadowToast.getTextOfLatestToast()));
		});
	}
}
