package demo.indiatv.com.indiatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.indiatv.R;

import fragments.DrawerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import utils.Pref;

/** Sign-in: the result Google's sign-in screen hands back is stored as the profile the drawer shows. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Test
    public void googleSignInResultStoresProfileShownInDrawerHeader() throws Exception {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        register.findViewById(R.id.btn_gplus_login).performClick();
        ShadowActivity shadow = shadowOf(register);
        Intent signIn = shadow.getNextStartedActivityForResult().intent;

        // The provider's screen cannot answer here: hand back its result, an account in the extra
        // the SDK reads (built with the SDK's own parser of a stored account).
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"42\",\"displayName\":\"Asha\","
                + "\"email\":\"asha@example.com\",\"photoUrl\":\"http://127.0.0.1:8089/asha.png\","
                + "\"expirationTime\":\"0\",\"grantedScopes\":[],\"obfuscatedIdentifier\":\"42\"}");
        shadow.receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));

        Pref pref = new Pref(register);
        assertTrue(pref.isSessionOpen());
        assertEquals("asha@example.com", pref.getStrData("user_email"));
        assertEquals("http://127.0.0.1:8089/asha.png", pref.getStrData("user_image"));
        // The device registered with GCM on the way, and keeps its registration id.
        assertTrue(pref.getStrData("device_id").startsWith("stand-in-"));
        Intent phase2 = shadow.getNextStartedActivity();
        assertEquals(RegisterActivityPhase2.class.getName(), phase2.getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());

        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        DrawerFragment drawer = new DrawerFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, drawer).commitNow();
        assertEquals("Asha", ((TextView) drawer.getView().findViewById(R.id.txt_menu_profile)).getText().toString());
        // Its picture opens the profile.
        drawer.getView().findViewById(R.id.img_menu_profile).performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // The name and email edited on the next screen are stored when the user proceeds.
        RegisterActivityPhase2 edit = Robolectric.buildActivity(RegisterActivityPhase2.class, phase2).setup().get();
        ((EditText) edit.findViewById(R.id.editNameRegPhase2)).setText("Asha Rao");
        ((EditText) edit.findViewById(R.id.editEmailRegPhase2)).setText("asha.rao@example.com");
        edit.findViewById(R.id.txtProceedRegPhase2).performClick();
        assertEquals("Asha Rao", pref.getStrData("user_name"));
        assertEquals("asha.rao@example.com", pref.getStrData("user_email"));
    }
}
