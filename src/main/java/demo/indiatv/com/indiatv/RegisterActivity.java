/*
 * Signs the user in with Facebook or Google, saves the returned name, email and picture URL in
 * Pref, opens the session and moves on to RegisterActivityPhase2. Facebook login starts with
 * LoginManager. Its result is forwarded from onActivityResult to callbackManager, and a Graph "me"
 * request then fetches the profile. Google sign-in starts with request code RC_SIGN_IN and is
 * handled directly in onActivityResult. Both paths send the profile to CleverTap through
 * WizRocketUpdate, set RESULT_OK for the caller and finish this screen.
 */
package demo.indiatv.com.indiatv;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.indiatv.R;

import java.util.Arrays;

import org.json.JSONObject;

import utils.CustomFont;
import utils.DeviceToken;
import utils.GoogleAnalyticsApp;
import utils.Pref;
import utils.WizRocketUpdate;

public class RegisterActivity extends FragmentActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

    private View headerView;
    private TextView txtHeaderTitle;
    private ImageView imgBack, imgGPlusLogin, imgFacebookLogin;
    private Pref pref;

    /**
     * onActivityResult handles this code as Google sign-in and passes every other request code to
     * the Facebook CallbackManager.
     */
    private static final int RC_SIGN_IN = 0;
    private GoogleApiClient mGoogleApiClient;
    private String TAG = "Google Login";
    //ClevertapData
    private CleverTapAPI cleverTap;
    //Facebook Login
    private CallbackManager callbackManager;
    /**
     * Only passed to requestPermissions. It shares the value 0 with RC_SIGN_IN, but permission
     * answers arrive through onRequestPermissionsResult, not onActivityResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 0;
    private Typeface typefaceArial;
    private boolean mIsResolving = false;
    // Should we automatically resolve ConnectionResults
    private boolean mShouldResolve = false;


    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_register);

        pref=new Pref(this);

        //Facebook Account
        FacebookSdk.sdkInitialize(this);
        // The Facebook SDK is initialized just above, before this manager or LoginManager is used.
        // This manager receives the Facebook results that onActivityResult forwards.
        callbackManager = CallbackManager.Factory.create();

        //google account
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .build();
        // enableAutoManage ties connecting and disconnecting the client to this FragmentActivity's
        // lifecycle. This activity also receives connection failures. The options request the
        // account's email and basic profile.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        //Clever Tap
        try {
            //Clever Tap
            cleverTap = CleverTapAPI.getInstance(getApplicationContext());
            // If getInstance throws, cleverTap stays null, and that null is what WizRocketUpdate
            // receives later.
            cleverTap.enablePersonalization();

            // This request sits inside the CleverTap try block, so it is skipped if CleverTap
            // setup throws first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager
                        .PERMISSION_GRANTED) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission
                            .READ_EXTERNAL_STORAGE)) {
                    }
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                }
            }
        } catch (CleverTapMetaDataNotFoundException e) {
            // thrown if you haven't specified your CleverTap Account ID or Token in your AndroidManifest.xml
            Log.d("Clevertap error","11  ==  "+e.getMessage());
        } catch (CleverTapPermissionsNotSatisfied e) {
            // thrown if you haven't requested the required permissions in your AndroidManifest.xml
            Log.d("Clevertap error","22  ==  "+e.getMessage());
        }

        // Runs before the listeners below are attached, because it assigns the login image views.
        initObjects();

        //set screen name for tracking
        try {
            // Get tracker.
            Tracker t = ((GoogleAnalyticsApp) getApplication()).getTracker(
                    GoogleAnalyticsApp.TrackerName.GLOBAL_TRACKER);
            t.setScreenName("REGISTER PHASE 1 SCREEN PAGE");
            t.send(new HitBuilders.AppViewBuilder().build());
        }catch (Exception e){
            Log.d("news analytics",""+e.getMessage());
        }

        imgFacebookLogin.setOnClickListener(this);
        imgGPlusLogin.setOnClickListener(this);

        //START FACEBOOK REGISTER
         LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // After a successful login, a Graph "me" request with the new access token fetches
                // the profile fields set in parameters below.
                GraphRequest gRequest = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject jsonObject, GraphResponse response) {
                                try {
                                    // Reads the fields from the response's JSON. getString throws
                                    // if a field such as email is missing. The empty catch then
                                    // skips saving, navigation and finish, so the user stays on
                                    // this screen.
                                    JSONObject json = response.getJSONObject();
                                    // Built only for the debug log at the end.
                                    String result="name = " + json.getString("name")
                                                    + "\nid = " + json.getString("id")
                                                    + "\nemail = " + json.getString("email")
                                                    + "\nprofile pic = http://graph.facebook.com/" + json.getString("id") + "/picture?type=large";

                                    Toast.makeText(getApplicationContext(),"Welcome "+json.getString("name"), Toast.LENGTH_LONG).show();
                                    pref.saveData("user_name", json.getString("name"));
                                    pref.saveData("user_email", json.getString("email"));
                                    // The picture URL is built from the Facebook user id.
                                    pref.saveData("user_image", "http://graph.facebook.com/" + json.getString("id") + "/picture?type=large");
                                    // The session is opened only after name, email and image are
                                    // stored, so ProfileActivity finds them when it checks
                                    // isSessionOpen.
                                    pref.setSession(true);

                                    //Set Wiz Rocket profile data
                                    WizRocketUpdate.updateWiz(cleverTap, json.getString("name"), DeviceToken.getDeviceId(RegisterActivity.this), json.getString("email"), "", "");

                                    // Phase 2 is started first. RESULT_OK is then returned to the
                                    // caller and this screen finishes, so Back does not return to
                                    // it.
                                    Intent i = new Intent(RegisterActivity.this, RegisterActivityPhase2.class);
                                    startActivity(i);
                                    overridePendingTransition(0, 0);

                                    Intent intent=  new Intent(RegisterActivity.this, MainActivity.class);
                                    setResult(RESULT_OK,intent);
                                    finish();

                                    Log.d("facebook data",result);
                                } catch (Exception e) {
                                }
                            }
                        });

                Bundle parameters = new Bundle();
                // Requests id, name, link and email; the callback above reads name, id and email.
                parameters.putString("fields", "id,name,link,email");
                gRequest.setParameters(parameters);
                // Runs off the main thread. The callback fires later, possibly after the user has
                // left this screen.
                gRequest.executeAsync();
            }

            // Cancelling leaves the user here with nothing saved.
            @Override
            public void onCancel() {
            }

            // Errors are ignored; the user stays on this screen.
            @Override
            public void onError(FacebookException exception) {
            }
        });
        //END FACEBOOK REGISTER
    }

    private void initObjects(){

        // The header title and back arrow live inside the included header layout and are looked up
        // there.
        headerView = findViewById(R.id.include_register);
        txtHeaderTitle = (TextView) headerView.findViewById(R.id.txt_headerText);
        imgBack = (ImageView) headerView.findViewById(R.id.img_backButton);
        imgBack.setOnClickListener(this);
        txtHeaderTitle.setText(getResources().getString(R.string.register));
        txtHeaderTitle.setOnClickListener(this);

        imgFacebookLogin = (ImageView) findViewById(R.id.btn_fb_login);
        imgGPlusLogin = (ImageView) findViewById(R.id.btn_gplus_login);
        typefaceArial = CustomFont.getArialBold(this);

    }


    /* Override METHODS*/

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        Log.d(TAG, "onActivityResult:" + requestCode + ":" + resultCode + ":" + intent);

        // A Google sign-in that does not return RESULT_OK is ignored. Every other request code
        // goes to Facebook.
        if (requestCode == RC_SIGN_IN) {
            if(resultCode==RESULT_OK){
                // signing is not resolving flag sattus
                mShouldResolve = false;
                // The account is read from the returned Intent; the name, email and photo URL are
                // stored below.
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
                GoogleSignInAccount acct =result.getSignInAccount();
                String personName = acct.getDisplayName();
                String personEmail = acct.getEmail();
                acct.getId();
                Uri personPhoto = acct.getPhotoUrl();
                Log.d("Gplus User Detail", "email=" + personEmail + "\nname= " + personName + "\nPhoto = "+personPhoto);

                Toast.makeText(getApplicationContext(),"Welcome "+personName, Toast.LENGTH_SHORT).show();
                try {
                    pref.saveData("user_name", ""+personName);
                    pref.saveData("user_email", ""+personEmail);
                    // If the account has no photo, personPhoto is null and toString throws. The
                    // catch then skips user_image and the CleverTap update, but name and email are
                    // already saved. An empty URL is stored as "n/a".
                    if(personPhoto.toString().length()==0)
                        personPhoto = Uri.parse("n/a");
                    pref.saveData("user_image", ""+personPhoto.toString());
                    //Set Wiz Rocket profile data
                    WizRocketUpdate.updateWiz(cleverTap, personName, DeviceToken.getDeviceId(RegisterActivity.this), personEmail, "", "");
                }catch (Exception e){Log.d("gplus save user",""+e.getMessage());}

                // The session is opened even if saving the profile failed above.
                pref.setSession(true);

                // The caller's result is set before Phase 2 starts and this screen finishes, the
                // same order as the Facebook path.
                Intent resultIntent=  new Intent(RegisterActivity.this, MainActivity.class);
                setResult(RESULT_OK,resultIntent);
                startActivity(new Intent(RegisterActivity.this, RegisterActivityPhase2.class));
                overridePendingTransition(0, 0);

                finish();
            }
        } else {
            // Delivers the Facebook login result to the FacebookCallback registered in onCreate.
            callbackManager.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Connection failures are ignored; sign-in can still be attempted and its result is checked in
     * onActivityResult.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * Only calls super; the Google client is connected and disconnected by enableAutoManage
     * instead.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_fb_login:
                // Requests these read permissions. The result returns through onActivityResult to
                // callbackManager and then to the registered callback.
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile", "user_friends"));
                break;
            case R.id.btn_gplus_login:

                // The permission request does not wait for the user's answer; Google sign-in
                // starts right after it.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            }
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                        }
                    }
                }
                onSignInClicked();
                break;
            // The back arrow and the header title both close this screen without animation.
            case R.id.img_backButton:
                finish();
                overridePendingTransition(0, 0);
                break;
            case R.id.txt_headerText:
                finish();
                overridePendingTransition(0, 0);
                break;
        }
    }

    //Google plus login
    private void onSignInClicked() {
        // The sign-in screen's result comes back to onActivityResult under RC_SIGN_IN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }
}
