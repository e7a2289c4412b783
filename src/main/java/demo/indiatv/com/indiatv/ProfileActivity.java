/*
 * Shows the signed-in user's name, email and picture above a list of saved bookmarks, and lets the
 * user rename themselves, pick a new picture and clear all bookmarks. onCreate inflates a profile
 * header and adds it to the ListView as a non-selectable first row, fills it from Pref when a
 * session is open, and loads bookmarks from DaoIndiaTV. onResume then reloads the bookmarks and
 * binds a fresh adapter. Tapping a row builds an Intent for a story, video or gallery screen based
 * on the bookmark's news type. The picture picker uses request code 1111, and onActivityResult
 * stores the chosen file in Pref and reloads it with Picasso.
 */
package demo.indiatv.com.indiatv;

import adapter.BookmarksNewsAdapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.indiatv.R;
import com.squareup.picasso.Picasso;

import databases.DaoIndiaTV;

import interfaces.DataUpdate;

import java.io.File;
import java.util.ArrayList;

import models.TopStoriesModel;

import utils.ApiConfig;
import utils.CharecterEncode;
import utils.GoogleAnalyticsApp;
import utils.Pref;

/**
 * Passes itself to each BookmarksNewsAdapter as the DataUpdate callback, so the adapter can reach
 * update() to switch the screen to its empty state.
 */
public class ProfileActivity extends AppCompatActivity implements View.OnClickListener, DataUpdate  {

    /**
     * The profile header is added as this list's first row, so every bookmark row's position is
     * one higher than its index in bookmarkArray.
     */
    private ListView bookmarkListView;
    private ViewGroup header;
    private View headerView, profileView;
    private Button editButton;
    private ImageView imgBack, imgEditProfilePic, imgProfile;
    private TextView txtHeaderTitle, txtEmail;
    private EditText txtUserName;
    /**
     * False means the name field is read-only and the next tap on editButton enters edit mode;
     * true means the next tap saves the name.
     */
    private boolean isEditable=false;
    private Pref pref;
    private DaoIndiaTV dbHandler;
    /**
     * Backing list for the adapter. onResume replaces it with a new list from the database, and
     * the item click listener reads the field at click time, so it always sees the latest list.
     */
    private ArrayList<TopStoriesModel> bookmarkArray;
    private BookmarksNewsAdapter bookmarksNewsAdapter;

    /**
     * Shown only while there are bookmarks; hidden whenever the empty-state text is shown.
     */
    private LinearLayout layoutBtnClearBookmark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        dbHandler = DaoIndiaTV.getInstance(this);
        bookmarkArray = new ArrayList<>();

        // Must run before any view field below is touched, because every view reference is still
        // null until initObjects assigns it.
        initObjects();

        //set screen name for tracking
        try {
            // Get tracker.
            Tracker t = ((GoogleAnalyticsApp) getApplication()).getTracker(
                    GoogleAnalyticsApp.TrackerName.GLOBAL_TRACKER);
            t.setScreenName("PROFILE SCREEN PAGE");
            t.send(new HitBuilders.AppViewBuilder().build());
        }catch (Exception e){
            Log.d("news analytics",""+e.getMessage());
        }

        txtHeaderTitle.setText(getResources().getString(R.string.Profile));

        // Pref is created after initObjects. That order works because the edit button listener
        // only reads pref when it is clicked.
        pref=new Pref(this);
        // Without an open session the name, email and picture keep their layout defaults.
        if(pref.isSessionOpen()){
            try{
                txtUserName.setText(pref.getStrData("user_name"));
                txtEmail.setText(pref.getStrData("user_email"));
                // user_image holds either a remote picture URL saved at sign-in or a file URI
                // saved by onActivityResult. A missing or failed image falls back to
                // default_user_profile.
                Picasso
                    .with(this)
                    .load(pref.getStrData("user_image"))
                    .placeholder(R.drawable.default_user_profile)
                    .error(R.drawable.default_user_profile)
                    .into(imgProfile);
            }catch (Exception e){
                Log.d("profil img exc",e.getMessage());
            }
        }

        // The back arrow and the header title both lead to onClick, which closes the screen.
        imgBack.setOnClickListener(this);
        txtHeaderTitle.setOnClickListener(this);
        imgEditProfilePic.setOnClickListener(this);
        layoutBtnClearBookmark.setOnClickListener(this);

        //BOOKMARKS
        try{
            // Added before any adapter is set. The false argument makes the header row
            // unselectable, so taps on it never reach the item click listener.
            bookmarkListView.addHeaderView(header, null, false);

            //add bookmarks
            bookmarkArray.addAll(dbHandler.getBookmarks());

            // With one or more bookmarks the adapter is bound and the clear button shown;
            // otherwise only the empty-state text appears.
            if (bookmarkArray.size() > 0) {
                bookmarksNewsAdapter = new BookmarksNewsAdapter(this, R.layout.bookmark_list_item, bookmarkArray,this);

                bookmarksNewsAdapter.notifyDataSetChanged();
                bookmarkListView.setAdapter(bookmarksNewsAdapter);

                if (bookmarkArray == null) {
                    ((TextView)findViewById(R.id.empty)).setText(getResources().getString(R.string.no_bookmark_added));
                    (findViewById(R.id.empty)).setVisibility(View.VISIBLE);
                    layoutBtnClearBookmark.setVisibility(View.GONE);
                } else {
                    (findViewById(R.id.empty)).setVisibility(View.GONE);
                    layoutBtnClearBookmark.setVisibility(View.VISIBLE);
                }

           }else{
                // No bookmarks: the "empty" TextView shows no_bookmark_added and the clear button
                // is hidden.
                findViewById(R.id.empty).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.empty)).setText(getResources().getString(R.string.no_bookmark_added));
                layoutBtnClearBookmark.setVisibility(View.GONE);
            }
        }catch (Exception e){
            // Any failure while loading or binding bookmarks falls back to the same empty state as
            // an empty list.
            Log.d("bookmark list exc","error -- " + e.getMessage());
            (findViewById(R.id.empty)).setVisibility(View.VISIBLE);
            layoutBtnClearBookmark.setVisibility(View.GONE);
            ((TextView)findViewById(R.id.empty)).setText(getResources().getString(R.string.no_bookmark_added));
            Log.d("bookmark list exc","Error - " + e.getMessage());
        }

        bookmarkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position is offset by one because of the list header
                TopStoriesModel newsModel = bookmarkArray.get(position - 1);

                Intent i = null;
                // The news type picks the target screen: "story" opens NewsDetailPage, "video"
                // opens VideoDetailPage and "gallery" opens BookMarkGalleryViewActivity.
                if (newsModel.getNewsType().equals("story")) {
                    i = new Intent(ProfileActivity.this, NewsDetailPage.class);
                    i.putExtra("img_url", newsModel.getImageurl());
                    i.putExtra("news_url", newsModel.getUrl());
                    i.putExtra("thumb_img_url", newsModel.getThumburl());
                    i.putExtra("news_html_url", newsModel.getNewsUrl());
                    i.putExtra("base_url", newsModel.getNewsBaseUrl());
                    i.putExtra("title", newsModel.getTitle());

                    i.putExtra("header", newsModel.getHeader());
                } else if (newsModel.getNewsType().equals("video")) {

                    i = new Intent(ProfileActivity.this, VideoDetailPage.class);
                    i.putExtra("youtube_code", newsModel.getProgYoutubeCode());
                    // Video bookmarks always use ApiConfig.baseUrl as their base, not a per-item
                    // base URL.
                    i.putExtra("base_url", ApiConfig.baseUrl);
                    i.putExtra("detail_page", newsModel.getVideoDetailPage());
                    i.putExtra("header", newsModel.getHeader());
                    i.putExtra("title", newsModel.getTitle());
                    i.putExtra("thumb_img_vid", newsModel.getVid_image());
                    i.putExtra("vid_code", newsModel.getVod_cod());
                    // Strips the base URL from the detail page and prefixes a language folder. For
                    // example, baseUrl + "video/12" becomes "video/12", then "hi/video/12" when
                    // the language pref is true or "en/video/12" when it is false.
                    String videoDynamicNewsUrlPath = newsModel.getVideoDetailPage().replace(ApiConfig.baseUrl, "");
                    i.putExtra("news_url", (pref.getLanguage("language")==false ? "en/" : "hi/") + videoDynamicNewsUrlPath);
                    i.putExtra("bookmark", false);

                } else if (newsModel.getNewsType().equals("gallery")) {
                    Log.d("img String", "" + newsModel.getProgYoutubeCode());

                    Log.d("caption String ", "" + newsModel.getVideoDetailPage());
                    // Gallery bookmarks keep their image list in the ProgYoutubeCode field and
                    // their captions in the VideoDetailPage field, each joined with "=".
                    String imgStr = newsModel.getProgYoutubeCode();
                    String captionStr = newsModel.getVideoDetailPage();

                    // Splitting "a.jpg=b.jpg" gives ["a.jpg", "b.jpg"]. String.split drops
                    // trailing empty pieces, so a trailing "=" adds no blank entry.
                    String[] captionsArray = captionStr.split("=");

                    String[] imageArray = imgStr.split("=");

                    ArrayList<String> imgArr = new ArrayList<>();
                    ArrayList<String> captionArr = new ArrayList<>();
                    for (String img : imageArray) {
                        imgArr.add(img);
                    }

                    for (String caption : captionsArray) {
                        // Captions are decoded one by one with CharecterEncode.decodeChar; image
                        // names are used exactly as split.
                        captionArr.add(CharecterEncode.decodeChar(caption));

                    }


                    i = new Intent(ProfileActivity.this, BookMarkGalleryViewActivity.class);
                    i.putExtra("url", newsModel.getUrl());
                    i.putExtra("news_url", newsModel.getNewsUrl());
                    i.putExtra("imagesArr", imgArr);
                    i.putExtra("captionArr", captionArr);
                    i.putExtra("thumb", newsModel.getThumburl());
                    i.putExtra("image", newsModel.getImageurl());
                    i.putExtra("caption", newsModel.getDesc());
                    i.putExtra("header", newsModel.getHeader());
                    i.putExtra("title", newsModel.getTitle());
                    Log.d("img arr",""+imgArr.toString());
                    Log.d("captionArr",""+captionArr.toString());
                }
                // These extras are added for every type, after the type-specific ones. Title and
                // description are decoded before they are passed on.
                i.putExtra("header", newsModel.getHeader());
                i.putExtra("news_desc", CharecterEncode.decodeChar(newsModel.getDesc()));
                i.putExtra("news_title", CharecterEncode.decodeChar(newsModel.getTitle()));
                i.putExtra("news_id", newsModel.getId());

                startActivity(i);
                // Passing 0 and 0 turns off the screen transition animation; the other screen
                // changes here do the same.
                overridePendingTransition(0, 0);
            }
        });

    }

    /*PRIVATE ROUTINES*/
    private void initObjects(){
        //LIST VIEW FOR BOOKMARKS
        bookmarkListView = (ListView) findViewById(R.id.bookmarkListView);
        // Inflated against the ListView so it gets list layout params, but not attached, because
        // addHeaderView attaches it later.
        header = (ViewGroup)getLayoutInflater().inflate(R.layout.header_profile, bookmarkListView, false);

        headerView = header.findViewById(R.id.include_register);
        profileView = header.findViewById(R.id.include_ProfileView);

        // The header title and back arrow are looked up inside the included header view rather
        // than the activity root.
        txtHeaderTitle = (TextView) headerView.findViewById(R.id.txt_headerText);

        imgBack = (ImageView) headerView.findViewById(R.id.img_backButton);

        editButton = (Button) profileView.findViewById(R.id.editButton);
        imgProfile = (ImageView) profileView.findViewById(R.id.imgUserProfile);
        imgEditProfilePic = (ImageView) profileView.findViewById(R.id.imgEditProfileImage);

        txtUserName = (EditText) profileView.findViewById(R.id.txtUserNameProfile);
        txtEmail = (TextView) profileView.findViewById(R.id.txtUserEmailProfile);
        txtUserName.setTag(txtUserName.getKeyListener());

        // The clear button is part of the activity layout, not the list header, so it is found
        // from the activity root.
        layoutBtnClearBookmark = (LinearLayout) findViewById(R.id.layoutClearBookmark);

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap makes the name field editable, swaps the icon to a tick and opens
                // the keyboard. The second tap saves the text to Pref under user_name, restores
                // the edit icon and hides the keyboard.
                if (!isEditable) {
                    isEditable = true;
                    txtUserName.setCursorVisible(true);
                    txtUserName.setFocusableInTouchMode(true);
                    // Setting a text input type is what makes the field accept typing once edit
                    // mode starts.
                    txtUserName.setInputType(InputType.TYPE_CLASS_TEXT);
                    editButton.setBackgroundResource(R.drawable.tick);
                    txtUserName.requestFocus();
                    //to Show the keypad
                    if (txtUserName != null) {
                        InputMethodManager viewInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        viewInputMethodManager.showSoftInput(txtUserName,0);
                    }
                } else {
                    isEditable = false;
                    txtUserName.setCursorVisible(false);
                    txtUserName.setFocusableInTouchMode(false);
                    editButton.setBackgroundResource(R.drawable.edit_name);
                    // Whatever text is in the field is saved, including an empty string.
                    pref.saveData("user_name",txtUserName.getText().toString());

                    //to hide the keypad
                    if (txtUserName != null) {
                        InputMethodManager viewInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        viewInputMethodManager.hideSoftInputFromWindow(txtUserName.getWindowToken(), 0);
                    }
                }
            }
        });

    }

    /*OnClick*/
    @Override
    public void onClick(View v) {

        // The back arrow and the header title both finish the activity without animation.
        if(v.getId()==R.id.img_backButton || v.getId()==R.id.txt_headerText){
            finish();
            overridePendingTransition(0, 0);
        } else if(v.getId()==R.id.imgEditProfileImage){
            selectImageDialog();
        } else if(v.getId()==R.id.layoutClearBookmark){

            // The in-memory list and the views change only when the database reports success; a
            // false result leaves the screen as it was.
            if ((dbHandler.clearBookmarks())) {

                bookmarkArray.clear();

                // Notifies the adapter that owns the now-cleared bookmarkArray, so the rows
                // disappear while the header stays.
                bookmarksNewsAdapter.notifyDataSetChanged();
                layoutBtnClearBookmark.setVisibility(View.GONE);

                (findViewById(R.id.empty)).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.empty)).setText(getResources().getString(R.string.no_bookmark_added));
            }

        }
    }

    /*ROUTINES*/
    private void selectImageDialog(){
        // Opens a chooser for any app that returns an image. The request code 1111 is the one
        // onActivityResult checks.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent,"Select Picture"), 1111);
    }

    /* OVERRIDES METHOD*/

    @Override
    protected void onResume() {
        // Runs after onCreate too, so on first open the bookmarks are read twice and the onCreate
        // adapter is replaced. Bookmarks removed elsewhere are reflected when the user comes back
        // to this screen.
        super.onResume();

        //GET BOOKMARKS
        try{
            bookmarkArray = dbHandler.getBookmarks();
            // A null result from the database becomes an empty list, so the adapter and the click
            // listener always have a list to read.
            if(bookmarkArray==null)
                bookmarkArray = new ArrayList<>();
            bookmarksNewsAdapter = new BookmarksNewsAdapter(this, R.layout.bookmark_list_item, bookmarkArray,this);
            // Only the adapter is rebuilt here; the empty-state text and clear button keep
            // whatever visibility was set earlier.
            bookmarkListView.setAdapter(bookmarksNewsAdapter);
        }catch (Exception e){
            Log.d("bookmark  on resume","error -- " + e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the picker is handled; a cancelled pick or any other
        // request code changes nothing.
        if(requestCode== 1111 && resultCode==RESULT_OK){
            Uri selectedImageUri=data.getData();
            try{
                String selectedImagePath;

                // MEDIA GALLERY
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                // The picked content URI is resolved to a file path through the MediaStore DATA
                // column, and that path is stored under "user_image" as a file URI. If the column is
                // absent, getColumnIndex returns -1 and getString throws. The catch then leaves
                // the stored image unchanged.
                Cursor cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
                cursor.moveToFirst();

                // Logs every row and column of the query result.
                Log.d("TAGing",DatabaseUtils.dumpCursorToString(cursor));
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                selectedImagePath = cursor.getString(columnIndex);
                // Saved as a file URI so Picasso, here and in onCreate, loads the picture from
                // local storage.
                pref.saveData("user_image", Uri.fromFile(new File(selectedImagePath)).toString());
                cursor.close();

                // Decodes the picked image. If it cannot be read this throws and the Picasso
                // reload is skipped, although user_image has already been saved.
                MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImageUri);
                Picasso
                    .with(this)
                    .load(pref.getStrData("user_image"))
                    .placeholder(R.drawable.default_user_profile)
                    .error(R.drawable.default_user_profile)
                    .into(imgProfile);
                }catch (Exception e){
                    // Failures are only printed; the profile picture keeps its previous image.
                    e.printStackTrace();
                }
            }
    }

    /**
     * Called back through DataUpdate. It changes only the empty-state text and the clear button,
     * not the list or its adapter.
     */
    @Override
    public void update() {

        (findViewById(R.id.empty)).setVisibility(View.VISIBLE);
        layoutBtnClearBookmark.setVisibility(View.GONE);

        ((TextView)findViewById(R.id.empty)).setText(getResources().getString(R.string.no_bookmark_added));
    }
}
