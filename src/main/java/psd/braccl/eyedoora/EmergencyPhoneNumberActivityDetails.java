/*
 * Shows one emergency contact, received as a JSON string extra, and lets the user act on it. open
 * packs the JSON into the "data" extra. onCreate binds the views, then getIntentDataEmergency
 * parses the JSON with Gson into contact and fills the screen through setDataOnList, or finishes
 * the activity when nothing parses. The activity is itself the click listener for every icon and
 * row, and onClick branches on the view id to send dial, SMS, email or map intents, all of which
 * read the shared contact field.
 */
package psd.braccl.eyedoora;

import app.helpers.AppHelpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;

import java.util.List;

import psd.braccl.eyedoora.Model.EmergencyContactListModel;

public class EmergencyPhoneNumberActivityDetails extends AppCompatActivity implements View.OnClickListener {
    public TextView title_text, contactNameText, addressText, firstPersonText, secondPersonText, thirdPersonText, emailText;
    public ImageView im_back, locationIcon, firstPhoneIcon, firstSmsIcon, secondPhoneIcon, secondSmsIcon, thirdPhoneIcon, emailIcon;
    public LinearLayout parentLayout, emailLayout, firstCallLayout, emergencyPhoneLayout, smsLayout, mobileLayout, contactLayout;
    /**
     * Parsed contact shared by every action branch in onClick. Its listeners are attached only in
     * setDataOnList, after contact is non-null, so those branches read it without a null check;
     * the back icon's branch does not use it.
     */
    public EmergencyContactListModel.EmergencyContact contact;


    /**
     * emergencyContactlist must be the JSON of a single EmergencyContact, since
     * getIntentDataEmergency parses the "data" extra into exactly that class.
     */
    public static void open(Activity activity, String emergencyContactlist) {
        Intent intent = new Intent(activity, EmergencyPhoneNumberActivityDetails.class);
        intent.putExtra("data", emergencyContactlist);
        activity.startActivity(intent);


    }

    /**
     * Copies the contact's fields into the views and only then attaches the click listeners, so
     * the action views respond only once a contact exists. The phone number and email are set as
     * given, with no null check.
     */
    private void setDataOnList(EmergencyContactListModel.EmergencyContact result) {

        title_text.setText(result.getContact_name());
        contactNameText.setText(result.getContact_name());
        addressText.setText(result.getAddress());

        String mobile_no = result.getMobile_no();
        // A null mobile number hides mobileLayout rather than showing empty text; a null contact
        // number likewise hides contactLayout below.
        if (mobile_no != null) {
            firstPersonText.setText(mobile_no);
        } else {
            mobileLayout.setVisibility(View.GONE);
        }
        String contact_no = result.getContact_no();
        if (contact_no != null) {
            secondPersonText.setText(contact_no);
        } else {
            contactLayout.setVisibility(View.GONE);
        }
        thirdPersonText.setText(result.getPhone_no());
        emailText.setText(result.getEmail());

        firstPhoneIcon.setOnClickListener(this);
        firstSmsIcon.setOnClickListener(this);
        secondPhoneIcon.setOnClickListener(this);
        secondSmsIcon.setOnClickListener(this);
        thirdPhoneIcon.setOnClickListener(this);
        emailIcon.setOnClickListener(this);
        locationIcon.setOnClickListener(this);
        parentLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        firstCallLayout.setOnClickListener(this);
        emergencyPhoneLayout.setOnClickListener(this);
        smsLayout.setOnClickListener(this);
    }

    /**
     * A missing "data" extra makes Gson return null, so both branches that lack a contact finish
     * the activity rather than leave an empty screen.
     */
    public void getIntentDataEmergency() {
        if (getIntent() != null) {
            Gson gson = new Gson();

            contact = gson.fromJson(getIntent().getStringExtra("data"), EmergencyContactListModel.EmergencyContact.class);
            if (contact != null) {
                setDataOnList(contact);

            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Looks up the body views of activity_emergency_details; title_text and im_back are found
     * separately in onCreate. It must run after setContentView, because findViewById finds nothing
     * before the layout is set.
     */
    public void initView() {
        contactNameText = findViewById(R.id.tx_top_thana_name);
        addressText = findViewById(R.id.tx_top_thana_address);
        locationIcon = findViewById(R.id.im_top_location);
        firstPersonText = findViewById(R.id.tx_first_name_person);
        firstPhoneIcon = findViewById(R.id.im_first_phone);
        firstSmsIcon = findViewById(R.id.im_first_sms);
        secondPersonText = findViewById(R.id.tx_second_name_person);
        secondPhoneIcon = findViewById(R.id.im_second_phone);
        secondSmsIcon = findViewById(R.id.im_second_sms);
        thirdPersonText = findViewById(R.id.tx_thired_name_person);
        thirdPhoneIcon = findViewById(R.id.im_thired_phone);
        emailText = findViewById(R.id.tx_foud_email);
        emailIcon = findViewById(R.id.im_four_email);
        emailLayout = findViewById(R.id.lin_email);
        smsLayout = findViewById(R.id.lin_sms);
        emergencyPhoneLayout = findViewById(R.id.lin_em_phone);
        firstCallLayout = findViewById(R.id.lin_first_call);
        parentLayout = findViewById(R.id.lin_parent);
        mobileLayout = findViewById(R.id.lin_mobile);
        contactLayout = findViewById(R.id.lin_contact);
    }

    /**
     * Pairs of ids share an action. lin_first_call and im_first_phone dial the mobile number, and
     * lin_em_phone and im_thired_phone dial the phone number. lin_sms and im_first_sms text the
     * mobile number, lin_email and im_four_email open the email chooser, and lin_parent and
     * im_top_location open the map.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.im_back) {
            finish();
        } else if (id == R.id.im_first_phone) {
            try {
                // ACTION_DIAL only opens the dialer with the number filled in, so it places no
                // call and needs no call permission. A plus is always prefixed: a mobile number of
                // 12345 becomes tel:+12345. If no dialer app exists, the toast is shown instead.
                Intent phonenumIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+" + contact.getMobile_no()));
                startActivity(phonenumIntent);

            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), "App failed", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.im_second_phone) {
            try {
                // Same dial pattern, using the secondary contact number.
                Intent phonenumIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+" + contact.getContact_no()));
                startActivity(phonenumIntent);

            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), "App failed", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.im_thired_phone) {
            try {
                Intent phonenumIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+" + contact.getPhone_no()));
                startActivity(phonenumIntent);

            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), "App failed", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.im_first_sms) {
            try {
                String phone_no = contact.getMobile_no();

                sendSMSBestWay(phone_no);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.im_second_sms) {
            // Texts the contact number through sendSMSBestWay; despite its name, smsText holds the
            // recipient number.
            try {
                String smsText = contact.getContact_no();

                sendSMSBestWay(smsText);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (id == R.id.im_four_email) {
            try {
                // ACTION_SENDTO with a bare mailto: URI matches only apps that handle that scheme.
                // The recipient goes in EXTRA_EMAIL as a one-element array, and the chooser makes
                // the user pick an app on every tap.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:")); // only email apps should handle this
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{contact.getEmail()});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Sent From Sample App");
                Intent chooser = Intent.createChooser(intent, "Email via...");
                startActivity(chooser);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.im_top_location) {
            // Builds a maps URL of the form loc:lat,lon (name), so the pin lands on the contact's
            // coordinates and is labelled with the contact name.
            String uri = AppHelpers.startBuilder("http://maps.google.com/maps?q=loc:")
                    .append(contact.getLat()).append(",").append(contact.getLon()).append(" (").append(contact.getContact_name()).append(")").toString();
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
            startActivity(intent);
        } else if (id == R.id.lin_sms) {
            try {
                String smsText = contact.getMobile_no();

                sendSMSBestWay(smsText);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.lin_first_call) {
            try {
                Intent phonenumIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+" + contact.getMobile_no()));
                startActivity(phonenumIntent);

            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), "App failed", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.lin_em_phone) {
            try {
                Intent phonenumIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+" + contact.getPhone_no()));
                startActivity(phonenumIntent);

            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), "App failed", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.lin_email) {
            try {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:")); // only email apps should handle this
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{contact.getEmail()});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Sent From Sample App");
                Intent chooser = Intent.createChooser(intent, "Email via...");
                startActivity(chooser);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.lin_parent) {
            // Same map intent as the location icon, fired by tapping the parent row.
            String uri = AppHelpers.startBuilder("http://maps.google.com/maps?q=loc:").append(contact.getLat()).append(",").append(contact.getLon()).append(" (").append(contact.getContact_name()).append(")").toString();
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
            startActivity(intent);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_details);
        initView();
        Toolbar myToolbar = findViewById(R.id.my_awesome_toolbar);

        setSupportActionBar(myToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // title_text must be found before getIntentDataEmergency runs, because setDataOnList
        // writes the contact name into it.
        title_text = findViewById(R.id.title_text);
        im_back = findViewById(R.id.im_back);
        im_back.setOnClickListener(this);
        getIntentDataEmergency();

        // The light status bar flag needs API 23 (M); on older versions the block is skipped and
        // the theme's colours stay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            Window window = getWindow();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Opens an SMS composer addressed to phoneNumber, passed both in an smsto: URI and in the
     * "address" extra. The URI copy is encoded, so a leading + becomes %2B.
     */
    public void sendSMSBestWay(String phoneNumber) {
        try {

            Intent smsIntent = new Intent(Intent.ACTION_VIEW);

            smsIntent.setData(Uri.parse("smsto:" + Uri.encode(phoneNumber)));
            smsIntent.putExtra("address", phoneNumber);


            // Get all apps that can handle SMS Intent.
            List<ResolveInfo> resolveInfoList = this.getPackageManager().queryIntentActivities(smsIntent, 0);
            // Every matching activity whose package name contains "sms" overwrites the component,
            // so the last such match in the list is targeted. With no match, the intent stays
            // implicit and the system chooses the handler.
            for (int i = 0; i < resolveInfoList.size(); i++) {
                ResolveInfo currentResolveInfo = resolveInfoList.get(i);
                String packageName = currentResolveInfo.activityInfo.packageName;
                if (packageName.contains("sms")) {
                    smsIntent.setComponent(new ComponentName(packageName, currentResolveInfo.activityInfo.name));
                }

            }
            // Exceptions from the lookup or the launch are caught and ignored, so a failed send
            // shows nothing to the user.
            startActivity(smsIntent);
        } catch (Exception ignored) {

        }
    }
}
