/*
 * Downloads the rewards catalogue in the background and fills the loyalty screen with it.
 * doInBackground fetches JSON with the activity's API key and records the outcome in status.
 * onPostExecute then runs on the UI thread and either turns each product into a RewardItem, adds
 * it to the activity's reward list and rebinds the list view, or shows an error toast. The
 * progress dialog is held on the activity, and a successful load starts a UserLoadTask that puts
 * its own dialog there.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;

import net.welnetix.profesionalversion.R;
import net.welnetix.profesionalversion.ui.FidelizacionActivity;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public final class GiftsLoadTask extends AsyncTask<String, Integer, String> {

    final FidelizacionActivity activity;
    private boolean showProgress = false;
    /**
     * Outcome read by onPostExecute: 1 means a 200 body was read, and 2 means a 404 or a transport
     * exception. Any other status code leaves 0, and then onPostExecute only dismisses the dialog.
     */
    int status = 0;

    public GiftsLoadTask(FidelizacionActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on the worker thread, with params[0] as the catalogue URL. It returns the body text on
     * a 200 and null in every other case.
     */
    private String requestProducts(String... params) {
        String result = null;
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(params[0]);
        httpGet.setHeader("X-API-KEY", FidelizacionActivity.getApiKey(activity));
        try {
            final HttpResponse response = httpClient.execute(httpGet);
            final StatusLine statusLine = response.getStatusLine();
            if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                this.status = 1;
                final ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The whole entity is buffered in memory and decoded with the platform default
                // charset.
                response.getEntity().writeTo(out);
                out.close();
                result = out.toString();
            } else if (statusLine.getStatusCode() == HttpStatus.SC_NOT_FOUND) {
                this.status = 2;
                // Closing the content releases the connection before the thrown IOException
                // reaches the handler below, which sets status to 2 again.
                response.getEntity().getContent().close();
                throw new IOException(statusLine.getReasonPhrase());
            }
        } catch (final ClientProtocolException e) {
            this.status = 2;
        } catch (final IOException e) {
            this.status = 2;
        }
        return result;
    }

    /**
     * Must be called before execute, because onPreExecute reads this flag to decide whether to
     * create and show the dialog.
     */
    public final void enableProgress() {
        this.showProgress = true;
    }

    @Override
    protected final String doInBackground(String... params) {
        return this.requestProducts(params);
    }

    @Override
    protected final void onPostExecute(String result) {
        super.onPostExecute(result);
        // The activity's dialog must already exist here, because it is dismissed on every outcome.
        FidelizacionActivity.getProgressDialog(activity).dismiss();
        switch (this.status) {
            case 1:
                try {
                    // The body is an object whose values are product objects. Each key is used
                    // only to fetch its product, and items are appended in the order keys()
                    // returns them.
                    final JSONObject products = new JSONObject(result);
                    final Iterator<String> productsIterator = products.keys();
                    while (productsIterator.hasNext()) {
                        final String key = productsIterator.next();
                        final JSONObject product = products.getJSONObject(key);
                        final String id = product.getString("id");
                        final String itemName = product.getString("itemName");
                        final String stock = product.getString("stock");
                        final String points = product.getString("points");
                        final String itemDescription = product.getString("itemDescription");
                        final String idAdvertiser = product.getString("idAdvertiser");
                        String image = product.getString("imageUri");
                        String imageName;
                        // An empty imageUri gets the placeholder address. Otherwise "_thumb" goes
                        // before the extension: "img/cup.png" splits into "img/cup" and ".png",
                        // giving "img/cup_thumb.png". A name with no dot makes substring throw,
                        // and the catch below then skips this product and every later one.
                        if (image.equals("")) {
                            imageName = "http://i.imgur.com/g2f7fBT.png";
                        } else {
                            final String imageExtension = image.substring(image.lastIndexOf("."), image.length());
                            imageName = image.substring(0, image.lastIndexOf(".")) + "_thumb";
                            imageName += imageExtension;
                        }
                        image = ResponseParser.parse(imageName);
                        final RewardItem rewardItem = new RewardItem();
                        rewardItem.id = id;
                        rewardItem.title = itemName;
                        rewardItem.stock = stock;
                        rewardItem.points = points;
                        rewardItem.description = itemDescription;
                        rewardItem.advertiserId = idAdvertiser;
                        // The check runs on the parsed name: the placeholder is kept as it is, and
                        // any other name gets the rewards server base address in front.
                        if (!image.equals("http://i.imgur.com/g2f7fBT.png")) {
                            rewardItem.imageUrl = "http://rewards.example/" + image;
                        } else {
                            rewardItem.imageUrl = image;
                        }
                        FidelizacionActivity.getRewards(activity).add(rewardItem);
                    }
                } catch (final Exception e) {
                }
                // Runs even after a parse failure, so the count and the list show whatever
                // products were added before it.
                FidelizacionActivity.getRewardCountView(activity).setText(FidelizacionActivity.getRewards(activity).size() + " " + FidelizacionActivity.getContext(activity).getResources().getString(R.string.gift_available));
                // A new adapter is built over the same reward list and the activity's current
                // user, then set on the list view.
                FidelizacionActivity.setExchangeAdapter(activity, new RewardsAdapter(activity, FidelizacionActivity.getRewards(activity), FidelizacionActivity.getUser(activity), activity.getSupportFragmentManager()));
                FidelizacionActivity.getRewardsList(activity).setAdapter(FidelizacionActivity.getExchangeAdapter(activity));
                FidelizacionActivity.getExchangeAdapter(activity).notifyDataSetChanged();
                // cargo los datos del usuario
                final UserLoadTask userDataTask = new UserLoadTask(activity);
                // User data is loaded only after the products succeed. The flag is set directly,
                // so UserLoadTask opens its own dialog in place of the one dismissed above.
                userDataTask.showProgress = true;
                userDataTask.execute("https://rewards.example/api/points/dologin/format/json");
                break;
            case 2:
                Toast.makeText(FidelizacionActivity.getContext(activity), R.string.error_al_obtener_los_productos,
                        Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // The dialog is stored on the activity so that onPostExecute and UserLoadTask use the same
        // field. setCancelable(false) keeps it up until the request finishes.
        if (this.showProgress) {
            FidelizacionActivity.setProgressDialog(activity, new ProgressDialog(FidelizacionActivity.getContext(activity)));
            FidelizacionActivity.getProgressDialog(activity).setIcon(FidelizacionActivity.getContext(activity).getResources().getDrawable(R.drawable.ic_launcher));
            FidelizacionActivity.getProgressDialog(activity).setTitle(FidelizacionActivity.getContext(activity).getResources().getString(R.string.geting_products));
            FidelizacionActivity.getProgressDialog(activity).setMessage(FidelizacionActivity.getContext(activity).getResources().getString(R.string.procesando_));
            FidelizacionActivity.getProgressDialog(activity).setCancelable(false);
            FidelizacionActivity.getProgressDialog(activity).show();
        }
    }

}
