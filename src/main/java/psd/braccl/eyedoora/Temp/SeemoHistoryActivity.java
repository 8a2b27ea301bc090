/*
 * Displays a two-page history screen: a ViewPager holding AllVideoFragment and
 * DownloadVideoFragment, tied to a TabLayout whose two tabs are covered by custom views labelled
 * "All" and "Downloaded". onCreate wires the pager to its adapter and then to the tab layout
 * before the custom tab views are set, because in this code those tabs are created by
 * setupWithViewPager. Selecting a tab recolours both custom labels and moves the pager. The uid,
 * camera name and device core ID come from intent extras, and three accessors hand them out with
 * "0" in place of a missing value.
 */
package psd.braccl.eyedoora.Temp;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import psd.braccl.eyedoora.R;

public class SeemoHistoryActivity extends AppCompatActivity  implements View.OnClickListener {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public String userId = null,regId,cameraName=null,deviceCoreId;
    public String blueColor = "#3367d3";
    public TextView titleText,tabAllText,tabAllCountText,tabDownloadedText;
    public ImageView backImage;
    public RelativeLayout tabAllView,tabDownloadedView;
    /**
     * Hex colours for the active and inactive tab labels, parsed with Color.parseColor each time
     * they are applied.
     */
    public static String TAB_SELECT_COLOR="#3367d3";
    public static String TAB_UN_SELECT_COLOR="#5a5a5a";
    public LinearLayout layoutMain;



    private void initView() {


        Toolbar jToolsBar = findViewById(R.id.my_awesome_toolbar);
        // A support action bar is installed from the layout's toolbar only when none exists yet;
        // AppCompat throws IllegalStateException if setSupportActionBar is called while the window
        // already provides one.
        if(getSupportActionBar() == null){
            setSupportActionBar(jToolsBar);
        }
        if (getSupportActionBar() != null){
            // The default title is hidden because the heading is shown in title_text instead.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        titleText = findViewById(R.id.title_text);
        backImage = findViewById(R.id.im_back);
        backImage.setOnClickListener(this);
        titleText.setText("History");
    }

    private void setupViewPager(ViewPager viewPager) {
        SeemoHistoryActivity.ViewPagerAdapter adapter = new SeemoHistoryActivity.ViewPagerAdapter(getSupportFragmentManager());
        // These titles are what getPageTitle returns and what setupWithViewPager puts on the tabs,
        // but setUpTabs then swaps in custom views that show their own text.
        adapter.addFragment(new AllVideoFragment(), "Login");
        adapter.addFragment(new DownloadVideoFragment(), "Register");
        viewPager.setAdapter(adapter);

    }

    private void setUpTabs(){

        // Both tabs inflate the same custom_tab layout, with view tab holding the label and tab1 a
        // second text that stays invisible. getTabAt(0) and getTabAt(1) are non-null here only
        // because the pager adapter already has two pages.
        tabAllView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabAllText =  tabAllView.findViewById(R.id.tab);
        tabAllCountText =  tabAllView.findViewById(R.id.tab1);
        tabAllCountText.setVisibility(View.INVISIBLE);
        tabAllText.setText("All");
        tabAllText.setTextColor(Color.parseColor(TAB_SELECT_COLOR));
        tabLayout.getTabAt(0).setCustomView(tabAllView);

        tabDownloadedView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabDownloadedText =  tabDownloadedView.findViewById(R.id.tab);
        tabDownloadedText.setText("Downloaded");
        tabDownloadedText.setTextColor(Color.parseColor(TAB_UN_SELECT_COLOR));
        tabLayout.getTabAt(1).setCustomView(tabDownloadedView);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_history_view);

        // The pager gets its adapter before setupWithViewPager so the tab layout can build one tab
        // per page.
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        SeemoHistoryActivity.this.setupViewPager(viewPager);

        tabLayout =  findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        layoutMain = findViewById(R.id.layoutMain);

        initView();

        // Must come after setupWithViewPager, which creates the tabs that setUpTabs customises.
        setUpTabs();
        if (getIntent() != null) {
            userId = getIntent().getStringExtra("uid");
            cameraName = getIntent().getStringExtra("camera_name");
            deviceCoreId = getIntent().getStringExtra("device_core_id");

        } else {
            Toast.makeText(this, "Ohh man! come in wrong way", Toast.LENGTH_SHORT).show();
        }

        PreferenceManager.getDefaultSharedPreferences(SeemoHistoryActivity.this);

        new AllVideoFragment ();



        //tab click listener

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Each branch recolours both labels, which is why onTabUnselected has nothing to
                // do; position 0 highlights "All", any other position highlights "Downloaded", and
                // setCurrentItem moves the pager to match a tapped tab.
                if(tab.getPosition()==0){
                    tabAllText=(TextView) tabAllView.findViewById(R.id.tab);

                    tabAllText.setText("All");


                    tabAllCountText.setVisibility(View.INVISIBLE);


                    tabAllText.setTextColor(Color.parseColor(TAB_SELECT_COLOR));
                    tabLayout.getTabAt(0).setCustomView(tabAllView);

                    tabDownloadedText.setText("Downloaded");
                    tabDownloadedText.setTextColor(Color.parseColor(TAB_UN_SELECT_COLOR));
                    tabLayout.getTabAt(1).setCustomView(tabDownloadedView);

                    viewPager.setCurrentItem(0);
                }else{
                    tabAllText.setText("All");
                    RelativeLayout layout=(RelativeLayout) tabAllView;
                    TextView tt=layout.findViewById(R.id.tab1);
                    // This lookup returns the same view as tabAllCountText, which stays invisible
                    // in both branches.
                    tt.setVisibility(View.INVISIBLE);


                    tabAllText.setTextColor(Color.parseColor(TAB_UN_SELECT_COLOR));
                    tabLayout.getTabAt(0).setCustomView(tabAllView);

                    tabDownloadedText.setText("Downloaded");
                    tabDownloadedText.setTextColor(Color.parseColor(TAB_SELECT_COLOR));
                    tabLayout.getTabAt(1).setCustomView(tabDownloadedView);

                    viewPager.setCurrentItem(1);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Gives "0" instead of null when no uid extra was supplied, so callers always receive a
     * non-null string; the two accessors below follow the same rule.
     */
    public String returnUID() {
        if (userId != null) {
            return userId;
        } else
            return "0";
    }

    public String returnCameraName() {
        if (cameraName != null) {
            return cameraName;
        } else
            return "0";
    }
    public String returnDeviceCoreId() {
        if (deviceCoreId != null) {
            return deviceCoreId;
        } else
            return "0";
    }

    /**
     * Moves the pager to the Downloaded page; the page listener from setupWithViewPager then
     * selects tab 1, which runs onTabSelected and recolours the labels.
     */
    public void changeTab(){
        viewPager.setCurrentItem(1);
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar back image is registered with this listener, and tapping it closes the
        // activity.
        if (v.getId() == R.id.im_back) {
            finish();
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists that addFragment fills together, so index i
     * matches in both; getItem and getPageTitle throw IndexOutOfBoundsException for a position
     * past the count.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> mFragmentList = new ArrayList<>();
        public final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance rather than creating one; FragmentPagerAdapter calls
            // this only when its fragment manager holds no fragment yet for that position.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

}
