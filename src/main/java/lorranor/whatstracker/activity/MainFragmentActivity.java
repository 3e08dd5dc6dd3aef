/*
 * Builds a three-tab screen (Contact, Visitors, Visited) and, while doing so, fills static lists
 * in Helper that the tabs read. bindView runs once from onCreate in a fixed order. First it reads
 * WhatsApp-linked contacts from the contacts provider, then reads outgoing calls from the call log
 * into Helper.dialedContacts. Next it splits the contacts into parallel name and number lists.
 * Last, it ranks dialled numbers that are also WhatsApp numbers into Helper.commonNumber and turns
 * those into Helper.visitorContacts. A Facebook interstitial ad is loaded at start and shown when
 * the user presses back.
 */
package lorranor.whatstracker.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import lorranor.whatstracker.CloseActivity;
import lorranor.whatstracker.R;
import lorranor.whatstracker.adapter.ViewPagerAdapter;
import lorranor.whatstracker.fragment.ContactFragment;
import lorranor.whatstracker.fragment.NewVisitorFragment;
import lorranor.whatstracker.fragment.VisitedFragment;
import lorranor.whatstracker.helper.Helper;
import lorranor.whatstracker.helper.SharedPref;

public class MainFragmentActivity extends AppCompatActivity{
    /**
     * Hidden at start. TabSelectionListener shows it on the Visitors tab.
     */
    public  FloatingActionButton fab;

    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * Shared by fetchContacts and getCallLogs. Each query replaces it, and onDestroy closes
     * whichever cursor it holds last.
     */
    private Cursor cursor;



    /**
     * Outgoing-call entries from getCallLogs, each a map with "name" and "number" keys.
     */
    private ArrayList<Map<String, String>>contacts = new ArrayList<>();
    private List<String> list = new ArrayList<>();
    private ArrayList<String> listCC = new ArrayList<>();


    SharedPreferences sharedPreferences;
    InterstitialAd interstitialAd;

    // for contacts
    private void bindView()
    {
        SharedPref.init(getApplicationContext());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        fab= findViewById(R.id.fab);
        fab.setVisibility(View.GONE);
        fab.setOnClickListener(new FabClickListener(MainFragmentActivity.this));

        viewPager = findViewById(R.id.viewpager);
        // The pager gets its adapter before setupWithViewPager, so the tab layout builds one tab
        // per page; setTabIcon then relies on those three tabs existing.
        setupViewPager(viewPager);
        viewPager.setCurrentItem(0);

        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabSelectionListener(MainFragmentActivity.this));

        // Private preferences file named after the package.
        sharedPreferences = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE);

        setTabIcon();

        // The order of these four calls matters. whatsAppNameAndNumber reads
        // Helper.whatsappContacts, and getCallLogs fills Helper.dialedContacts through putdata.
        // getAllCommonNumbers needs both.
        Helper.whatsappContacts=fetchContacts();

        contacts = getCallLogs();

        whatsAppNameAndNumber();

        getAllCommonNumbers();
    }


    //for whatsapp contacts
    private ArrayList<HashMap<String,String>> fetchContacts(){
        // Each raw contact of the WhatsApp account type is looked up in the phone table by its
        // contact id. Only the first phone row's name and number are kept, so a contact with
        // several numbers contributes one.
        ArrayList<HashMap<String,String>> contacts=new ArrayList<>();
        ContentResolver contentResolver = this.getContentResolver();
        cursor = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[]{ContactsContract.RawContacts._ID, ContactsContract.RawContacts.CONTACT_ID}, ContactsContract.RawContacts.ACCOUNT_TYPE + "= ?", new String[]{"com.whatsapp"}, null);
        // An empty or null result skips the loop and returns an empty list.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                if (cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID))!=null) {
                    Cursor name = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, ContactsContract.CommonDataKinds.Phone.CONTACT_ID+" = ?", new String[]{cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID))}, null);
                    if (name != null && name.moveToFirst()) {
                        String contact_name = name.getString(name.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        String contact_number = name.getString(name.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                        name.close();
                        contacts.add(putdatawhats(contact_name,contact_number));
                    }
                }
            } while (cursor.moveToNext());



        }
        if (cursor != null) {
            cursor.close();
        }
        return contacts;
    }



    private void getAllCommonNumbers() {


        // This is the same list object as Helper.dialedContacts, not a copy, so the retainAll and
        // removeAll calls below change Helper.dialedContacts too.
        listCC=Helper.dialedContacts;


        // Needs more than five dialled calls. With five or fewer, or no list, only the toast below
        // runs.
        if (listCC!= null&& listCC.size()>5) {

        if (Helper.numbFromWhats!=null){
        // Keeps only dialled entries that are WhatsApp numbers, repeats included, so frequency
        // survives: [A,X,A,B] with WhatsApp numbers {A,B} becomes [A,A,B].
        listCC.retainAll(Helper.numbFromWhats);
        }


        // The branch depends on the filtered size. Above 15 goes here, 2–9 to the next branch, and
        // 11–15 to the last, since 16–24 are already caught here. Sizes 0, 1 and 10 add nothing.
        if (listCC!=null && listCC.size()>15 ) {
        //set visitorContacts

        Helper.commonNumber.add(Helper.mostCommon(listCC));
        // removeAll with a singleton drops every copy of the picked number, so the next mostCommon
        // call chooses among the rest: [A,A,B,A,C] minus A becomes [B,C]. The get(0), get(1) and
        // get(2) indexes assume commonNumber was empty at the start.
        listCC.removeAll(Collections.singleton(Helper.commonNumber.get(0)));

        Helper.commonNumber.add(Helper.mostCommon(listCC));
        listCC.removeAll(Collections.singleton(Helper.commonNumber.get(1)));


        Helper.commonNumber.add(Helper.mostCommon(listCC));
        listCC.removeAll(Collections.singleton(Helper.commonNumber.get(2)));


            // fillTheList gets 20 when there are more than 20 WhatsApp numbers, otherwise 0.
            if (Helper.numbFromWhats.size()>20){
        Helper.fillTheList(getApplicationContext(),20);
        }
        else {
                Helper.fillTheList(getApplicationContext(),0);
            }

        //setTempContacts

        buildVisitorContacts();
        }

        else if (listCC!=null&& listCC.size()>1 && listCC.size()<10) {
        //set visitorContacts

        Helper.commonNumber.add(Helper.mostCommon(listCC));
        listCC.removeAll(Collections.singleton(Helper.commonNumber.get(0)));

        Helper.commonNumber.add(Helper.mostCommon(listCC));
        listCC.removeAll(Collections.singleton(Helper.commonNumber.get(1)));


        Helper.commonNumber.add(Helper.mostCommon(listCC));
        listCC.removeAll(Collections.singleton(Helper.commonNumber.get(2)));

        //removing the duplicate if any

        Collection set = new HashSet<>();
            // Copying through a HashSet removes repeated picks, but the list then follows the
            // set's order, not the order of the picks.
            set.addAll(Helper.commonNumber);
            Helper.commonNumber.clear();
            Helper.commonNumber.addAll(set);

            if (Helper.numbFromWhats.size()>20){
                Helper.fillTheList(MainFragmentActivity.this,20);
            }
            else {
                Helper.fillTheList(MainFragmentActivity.this,0);
            }

        buildVisitorContacts();
        }
        else if (listCC!=null&&listCC.size()>10 && listCC.size()<25){

            // Same three picks as the branches above, without the duplicate removal.
            Helper.commonNumber.add(Helper.mostCommon(listCC));
            listCC.removeAll(Collections.singleton(Helper.commonNumber.get(0)));

            Helper.commonNumber.add(Helper.mostCommon(listCC));
            listCC.removeAll(Collections.singleton(Helper.commonNumber.get(1)));


            Helper.commonNumber.add(Helper.mostCommon(listCC));
            listCC.removeAll(Collections.singleton(Helper.commonNumber.get(2)));

            if (Helper.numbFromWhats.size()>20){
                Helper.fillTheList(MainFragmentActivity.this,20);
            }
            else  {
                Helper.fillTheList(MainFragmentActivity.this,0);
            }
            //setTempContacts
            buildVisitorContacts();
        }


        }
        //WhatsApp contact not found
        else {

            // Reached when there is no dialled list or it holds five or fewer calls, whatever the
            // WhatsApp contacts are.
            Toast.makeText(this, "WhatsApp contacts not found!", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Returns only outgoing calls. Each one is also appended to Helper.dialedContacts once per
     * call, so a number dialled three times appears there three times for the ranking.
     */
    private ArrayList<Map<String, String>> getCallLogs(){

        ArrayList<Map<String, String>>contacts = new ArrayList<>();
        ContentResolver contentResolver = getContentResolver();
        Uri uri = CallLog.Calls.CONTENT_URI;

        int number, type;

        String contactNumber, contactType;

        // The request does not block, so this run returns an empty list even if the user grants
        // the permission.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            // Without the permission the call log can't be read: ask for it and go on with no dialled calls.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALL_LOG}, 0);
            return contacts;
        }

        else {
            cursor = contentResolver.query(uri, null, null, null, null);

            number = cursor.getColumnIndex(CallLog.Calls.NUMBER);
            type = cursor.getColumnIndex(CallLog.Calls.TYPE);

        }

        while (cursor.moveToNext()) {
            contactNumber = cursor.getString(number);
            contactType = cursor.getString(type);
            // TYPE is read as text and parsed so it can be compared with the CallLog integer
            // constants.
            int contactIntType = Integer.parseInt(contactType);

            switch (contactIntType) {
                case CallLog.Calls.OUTGOING_TYPE:
                    // the raw type value is stored as the entry's name
                    contacts.add(putdata(contactType,contactNumber));

                    break;
                // Incoming and missed calls are read but not kept.
                case CallLog.Calls.INCOMING_TYPE:

                    break;
                case CallLog.Calls.MISSED_TYPE:

                    break;
            }
        }
        return contacts;
    }
    /**
     * Besides building the map, appends the number to Helper.dialedContacts, which is the list
     * getAllCommonNumbers ranks.
     */
    private Map<String, String> putdata(String name, String number) {
        Map<String, String> item = new HashMap<String, String>();
        item.put("name", name);
        item.put("number", number);

        Helper.dialedContacts.add(number);
        return item;
    }

    /**
     * Same map shape as putdata, but it leaves Helper untouched.
     */
    private HashMap<String, String> putdatawhats(String name, String number) {
        HashMap<String, String> item = new HashMap<String, String>();
        item.put("name", name);
        item.put("number", number);

        return item;
    }

    private void setTabIcon() {
        // Indexes 0–2 follow the order in which setupViewPager adds the fragments.
        tabLayout.getTabAt(0).setIcon(R.drawable.ic_contact);
        tabLayout.getTabAt(1).setIcon(R.drawable.ic_visiter);
        tabLayout.getTabAt(2).setIcon(R.drawable.ic_visited);

    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new ContactFragment(), "Contact");
        adapter.addFragment(new NewVisitorFragment(), "Visitors");
        adapter.addFragment(new VisitedFragment(), "Visited");
        viewPager.setAdapter(adapter);
        // With three pages, a limit of 2 keeps all of them alive whichever tab is showing.
        viewPager.setOffscreenPageLimit(2);

    }

    private void whatsAppNameAndNumber(){
        // add(i, …) needs each list to hold at least i entries. Starting empty, it appends in
        // order, so name i and number i come from the same contact.
        for (int i=0; i<Helper.whatsappContacts.size(); i++){
            HashMap<String, String> data = Helper.whatsappContacts.get(i);

            Helper.nameFromWhats.add(i,data.get("name"));
            Helper.numbFromWhats.add(i,data.get("number"));
        }
    }



    /**
     * Pairs each picked number with its WhatsApp name, using the number's first position in
     * numbFromWhats; this works because nameFromWhats is filled at the same indexes. Picks not
     * found among WhatsApp numbers are skipped.
     */
    void buildVisitorContacts() {
        if (Helper.commonNumber.size() != 0) {
            for (int i = 0; i < Helper.commonNumber.size(); i++) {
                if (Helper.numbFromWhats.contains(Helper.commonNumber.get(i))) {
                    int index = Helper.numbFromWhats.indexOf(Helper.commonNumber.get(i));
                    HashMap<String, String> map = new HashMap<>();
                    // Each pass writes the same two keys, so the map ends with one number and its
                    // name.
                    for (int j = 0; j < Helper.numbFromWhats.size(); j++) {

                        map.put("commonNumber", Helper.numbFromWhats.get(index));
                        map.put("commonName", Helper.nameFromWhats.get(index));
                    }

                    Helper.visitorContacts.add(map);

                }
                // Logs the running visitor list after each pick.
                Log.e("visitor", Helper.visitorContacts.size() + " " + Helper.visitorContacts);
            }


            //for temp contacts

            if (Helper.temp.size() != 0) {
                // Helper.temp numbers are appended after the picks with the same keys, but only
                // when at least one pick exists.
                for (int i = 0; i < Helper.temp.size(); i++) {
                    if (Helper.numbFromWhats.contains(Helper.temp.get(i))) {
                        int index = Helper.numbFromWhats.indexOf(Helper.temp.get(i));
                        HashMap<String, String> data = new HashMap<>();

                        data.put("commonNumber", Helper.numbFromWhats.get(index));
                        data.put("commonName", Helper.nameFromWhats.get(index));

                       Helper.visitorContacts.add(data);
                    }
                }
            }
        }
    }


    @Override
    public void onBackPressed() {

        // NEW_TASK with CLEAR_TASK removes this activity and the rest of its task as CloseActivity
        // starts. super.onBackPressed is not called.
        Intent gotoClose = new Intent(MainFragmentActivity.this,CloseActivity.class);
        gotoClose.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(gotoClose);

       //for Fb Interestial Ads

        showFBInterestial();

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main_fragment);

        //Load the FB Interestial Ads
        LoadFBInterestial();

            // The ad request is already under way before bindView runs its provider queries.
            bindView();
        }


    //Load FB Interestial Ads
    private void LoadFBInterestial(){

        // Each call builds a new ad object with the ad unit id from resources and replaces the
        // field. The listener callbacks do nothing.
        interstitialAd = new InterstitialAd(this, getString(R.string.interstitial_fb));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Loading is asynchronous, and isAdLoaded stays false until it completes.
        interstitialAd.loadAd();

    }


    private void showFBInterestial(){

        // Does nothing while the ad is still loading or if it failed, so pressing back never waits
        // on it. After showing an ad, it loads a fresh one for next time.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            LoadFBInterestial();

        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the last cursor stored in the field by either query.
        if (cursor != null) {
            cursor.close();

        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }



    class TabSelectionListener implements TabLayout.OnTabSelectedListener{

        final MainFragmentActivity activity;

        TabSelectionListener(MainFragmentActivity activity){
            this.activity=activity;
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The fab is shown only for position 1 (Visitors) and for any position outside 0–2.
            // The default case also moves the pager to the first page.
            switch (tab.getPosition()) {
                case 0:
                    activity.fab.setVisibility(View.GONE);
                    activity.viewPager.setCurrentItem(0);
                    break;
                case 1:
                    activity.fab.setVisibility(View.VISIBLE);
                    activity.viewPager.setCurrentItem(1);
                    break;
                case 2:
                    activity.fab.setVisibility(View.GONE);
                    activity.viewPager.setCurrentItem(2);
                    break;
                default:
                    activity.fab.setVisibility(View.VISIBLE);
                    activity.viewPager.setCurrentItem(0);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }

    class FabClickListener implements View.OnClickListener{

        final MainFragmentActivity activity;
        FabClickListener(MainFragmentActivity activity){
            this.activity=activity;
        }
        @Override
        public void onClick(View v) {
            // Each click creates a new NewVisitorFragment that is not attached to the screen and
            // hands it the activity; the instance inside the pager is not used.
            NewVisitorFragment nvf = new NewVisitorFragment();
            nvf.onFabClicked(activity);
        }
    }

}
