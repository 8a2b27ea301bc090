/*
 * Shows the shared cart, totals its price with VAT, and submits it to the server as a checkout.
 * onCreate builds the views and listeners, copies Values.cartInfoList into the local list through
 * initRecycleView, and then calls initCost, so the totals reflect the copied items.
 * changeAfterPackageMonthChange and changeCartList are public entry points that recompute the
 * totals after cart edits. A checkout click serialises the cart with prepareCheckoutJson and then
 * posts it with submitCheckoutToServer, which reads the checkoutJson, VAT and total fields set
 * earlier.
 */
package psd.braccl.eyedoora.Temp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.SplashScreen;
import psd.braccl.eyedoora.URL.BaseURL;
import psd.braccl.eyedoora.Utility.UserData;

public class CartCheckoutActivity extends AppCompatActivity implements View.OnClickListener {
    public TextView titleText,tvShoppingTaka, tvVatTaka, tvToatalTaka, tvCheckout;
    public ImageView backButton;
    public RecyclerView recyclerView;
    public CartCheckoutdapter cartCheckoutdapter;
    public List<CartInfo> cartInfoList = new ArrayList<>();
    public UserData userData;
    /**
     * Written by initCost and read by submitCheckoutToServer when it builds the request.
     */
    public double subtotal=0,vatAmount=0,totalAmount=0;
    /**
     * JSON array of cart lines built by prepareCheckoutJson. It stays empty if no array was built.
     */
    public String checkoutJson = "";
    /**
     * VAT rate of the last non-removed item seen by initCost, sent as "vat".
     */
    public int vatPercent = 0;
    public MySharedPref sharedPref;
    public JSONObject registrationJson;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_checkout_cart);

        initComponents();
        initListener();
        initToolBar();
        initRecycleView();
        initCost();
    }


    private void initComponents() {
        backButton = (ImageView) findViewById(R.id.im_back);
        titleText = (TextView) findViewById(R.id.title_text);

        tvShoppingTaka = (TextView) findViewById(R.id.tvShoppingTaka);
        tvVatTaka = (TextView) findViewById(R.id.tvVatTaka);
        tvToatalTaka = (TextView) findViewById(R.id.tvTotalTaka);
        tvCheckout = (TextView) findViewById(R.id.tvCheckout);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        userData =new UserData(this);
    }

    private void initListener() {
        tvCheckout.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void initToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleText.setText("Checkout");
    }

    /**
     * Recycle view initialization
     *
     */
    private void initRecycleView() {
        cartCheckoutdapter = new CartCheckoutdapter(this, cartInfoList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(cartCheckoutdapter);

        prepareSettingsData();
    }

    /**
     * Adds the shared items into cartInfoList, so both lists hold the same items in the same
     * order. changeCartList relies on this to remove one index from both lists.
     */
    private void prepareSettingsData() {
        if (Values.cartInfoList != null) {
            cartInfoList.addAll(Values.cartInfoList);
            cartCheckoutdapter.notifyDataSetChanged();
        }
    }


    /**
     * Sums the price of every item not flagged as removed, after stripping "BDT". The VAT is
     * recomputed at each step from the running subtotal and that item's rate, so the final VAT
     * applies the last item's rate to the whole subtotal. For example, items "BDT 100" at 5% and
     * "BDT 200" at 15% give subtotal 300, VAT 45, total 345 and vatPercent 15.
     */
    private void initCost() {
        vatAmount=0;
        totalAmount=0;
        subtotal=0;

        if (cartInfoList == null)
            return;
        for (int i = 0; i < cartInfoList.size(); i++) {

            if (!cartInfoList.get(i).isRemoved()) {
                String packageTaka = cartInfoList.get(i).getPackageTaka();
                packageTaka = packageTaka.replace("BDT", "");
                packageTaka = packageTaka.trim();
                // Double.parseDouble throws NumberFormatException if the text left after removing
                // "BDT" is not numeric.
                subtotal += Double.parseDouble(packageTaka);
                vatAmount = (float) subtotal * (cartInfoList.get(i).getPackageVat()/100.0);
                vatPercent = (int) cartInfoList.get(i).getPackageVat();
            }
        }

        totalAmount = subtotal + vatAmount;

        tvShoppingTaka.setText("BDT " + String.format("%.2f",subtotal) + "");
        tvVatTaka.setText("BDT " + String.format("%.2f",vatAmount) + "");
        tvToatalTaka.setText("BDT " + String.format("%.2f",totalAmount) + "");
    }

    /**
     * Recalculates the cost after a package's month count changes
     */
    public void changeAfterPackageMonthChange() {
        initCost();
    }

    /**
     * Cart item removal
     * @param position which package was removed
     */
    public void changeCartList(int position) {
        if (cartInfoList == null)
            return;
        // Removes the same index from both lists, which works only while they stay in the order
        // prepareSettingsData gave them. The totals are recomputed afterwards.
        cartInfoList.remove(position);
        Values.cartInfoList.remove(position);
        initCost();
        new StringBuilder("Cart Size ").append(cartInfoList.size()).append(" ").append(Values.cartInfoList.size()).toString();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.tvCheckout:
                // Checkout goes ahead only with at least one item. The JSON must be prepared
                // before the request, because submitCheckoutToServer reads checkoutJson.
                if (cartInfoList.size() > 0) {
                    prepareCheckoutJson();
                    submitCheckoutToServer();
                } else {
                    ShowToast.showToast(this, "Empty cart.");
                }

                break;

            case R.id.im_back:
                finish();
                break;
        }
    }

    /**
     * Builds one object per cart item, including items flagged as removed. Validity is months
     * times 30 days, and price is the single-package price times months: 3 months at 150.00 gives
     * validity "90" and price "450.00". An exception leaves checkoutJson as it was.
     */
    private void prepareCheckoutJson() {
        JSONArray dataArray = null;
        try {
            dataArray = new JSONArray();

            for (int i=0; i<cartInfoList.size(); i++) {

                    JSONObject dataObject = new JSONObject();
                    dataObject.put("package_UUID", cartInfoList.get(i).getPackageId());
                    dataObject.put("prev_package_UUID", cartInfoList.get(i).getPrevPackageId());
                    dataObject.put("validity", String.valueOf(cartInfoList.get(i).getPackageValidityMonth()*30));
                    double total_amount = cartInfoList.get(i).getSinglePackageTaka()*cartInfoList.get(i).getPackageValidityMonth();
                    dataObject.put("price", String.format("%.2f",total_amount));
                    dataObject.put("device_UID", cartInfoList.get(i).getDeviceId());
                    dataObject.put("is_upgrade", cartInfoList.get(i).getIsUpdated());
                    dataArray.put(dataObject);
            }

            if (dataArray.length() > 0)
                checkoutJson = dataArray.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public void submitCheckoutToServer(){
        // The dialog cannot be cancelled, so each result path below dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Submitting...");
        progressDialog.show();
        progressDialog.setCancelable(false);
        try {

            // Uses the same auth key derivation as the video fragment: "0" unless the stored
            // registration JSON yields a user id.
            String auth_key="0";
            sharedPref = new MySharedPref(this);

            try {
                registrationJson = new JSONObject(sharedPref.getRegistrationData());
                int user_id=registrationJson.getJSONObject("data").getInt("user_id");
                auth_key=sharedPref.getApiKey()+"/"+user_id;
                auth_key=SplashScreen.encode(auth_key);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestParams params = new RequestParams();
            params.put("user_id", userData.getUser_id());
            params.put("data", checkoutJson);
            // The VAT amount and total are sent as two-decimal strings from the last initCost run.
            params.put("vat", vatPercent+"");
            params.put("vat_amount", String.format("%.2f",vatAmount));
            params.put("check_out_total", String.format("%.2f",totalAmount));
            params.put("payment_method", "1");

            AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
            client.setTimeout(30000);
            client.addHeader("authorization",auth_key);
            client.post(BaseURL.BASEURL + BaseURL.CHECKOUT, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                    try {
                        progressDialog.dismiss();
                        String s = new String(response);
                        JSONObject responseJson = new JSONObject(s);

                        // On success, the server message is shown as a toast and RESULT_OK is
                        // returned to the caller before the activity finishes. Other statuses only
                        // dismiss the dialog, and the screen stays open.
                        if (responseJson.getString("status").contentEquals("success")) {

                            String message = responseJson.getString("message");
                            ShowToast.showToast(CartCheckoutActivity.this, message);

                            Intent resultIntent = new Intent();
                            setResult(RESULT_OK, resultIntent);
                            finish();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    progressDialog.dismiss();

                }
            });
        } catch (Exception e) {
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }

}
