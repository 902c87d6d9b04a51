/*
 * Shows and posts comments on a Facebook object whose id arrives as the "comment_id" extra.
 * Without a stored token and expiry in FBDataset only the login button is shown; loginFB opens a
 * session, stores the user through PreferencesApp and then loads the list. ApiGetData rebuilds a
 * session from the stored token, reads the og_object of comment_id, replaces comment_id with that
 * object's id and fetches its comments through loadComments, whose callback callbackParseData
 * fills the list. ApiPostData posts to whichever id comment_id holds at that moment, which is the
 * og_object id once ApiGetData has answered.
 */
package com.drabevex.GinAndGo.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.drabevex.GinAndGo.Adapter.ListcommentAdapter;
import com.drabevex.GinAndGo.Api.API;
import com.drabevex.GinAndGo.DataEntry.FBCommentEntry;
import com.drabevex.GinAndGo.JsonParser.FBCommentsParser;
import com.drabevex.GinAndGo.R;
import com.drabevex.GinAndGo.Singleton.FBDataset;
import com.drabevex.GinAndGo.Util.BlurBehind;
import com.drabevex.GinAndGo.Util.PreferencesApp;
import com.drabevex.GinAndGo.Util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class CommentFacebookActivity extends CoreSherlockFragmentActivity{

    @InjectView(R.id.btn_facebook) ImageView mBtnFacebook;
    @InjectView(R.id.lstMessages) ListView mLstMessages;
    @InjectView(R.id.txtTextBody) EditText mTxtTextBody;
    @InjectView(R.id.btnSend) Button mBtnSend;
    @InjectView(R.id.SendMessage) RelativeLayout mSendMessage;
    @InjectView(R.id.headerComment) TextView mHeaderComment;
    @InjectView(R.id.linearListMessage) LinearLayout mLinearListMessage;

    private ListcommentAdapter listcommentAdapter;
    private PreferencesApp preferencesApp;
    private AQuery aq;
    private Bundle bundle;
    private API api;
    /**
     * Starts as the extra and is overwritten with the og_object id once ApiGetData has answered.
     */
    private String comment_id;
    private ArrayList<FBCommentEntry> fbCommentEntries = new ArrayList<FBCommentEntry>();
    private FBCommentsParser fbCommentsParser = new FBCommentsParser();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_comment_fb);
        ButterKnife.inject(this);
        init();
        BlurBehind.getInstance().setBackground(this);
        // Both the token and the expiry must be present to skip login. If either is missing, only
        // the button is made visible and nothing is fetched.
        if ( Util.isStringNull( FBDataset.getInstance().getToken()) || Util.isStringNull(FBDataset.getInstance().getExpireDate()) ){
            mBtnFacebook.setVisibility(View.VISIBLE);
        }else{
            mBtnFacebook.setVisibility(View.GONE);
            mLinearListMessage.setVisibility(View.VISIBLE);
            mSendMessage.setVisibility(View.VISIBLE);
            ApiGetData();
        }
    }
    private void init(){
        preferencesApp = new PreferencesApp(this);
        api = new API(this);
        aq = new AQuery(this);
        bundle = getIntent().getExtras();
        comment_id = bundle.getString("comment_id");
        mHeaderComment.setTypeface(Util.getTMediumFont(this));
        mTxtTextBody.setTypeface(Util.getTMediumFont(this));
        mBtnSend.setTypeface(Util.getTMediumFont(this));
    }
    @OnClick(R.id.btn_facebook)
    public void loginFB(){
        openActiveSession(CommentFacebookActivity.this,
                true,
                new Session.StatusCallback() {
                    @Override
                    public void call(final Session session, SessionState state, Exception exception) {
                        if (session.isOpened()) {
                            Request.newMeRequest(session, new Request.GraphUserCallback() {
                                @Override
                                public void onCompleted(GraphUser user, Response response) {
                                    Log.d("loginFB", "Login New User");
                                    if (user != null) {
                                        mBtnFacebook.setVisibility(View.GONE);
                                        mLinearListMessage.setVisibility(View.VISIBLE);
                                        mSendMessage.setVisibility(View.VISIBLE);
                                        // The email is null when the account has none or it was
                                        // not granted.
                                        preferencesApp.setData(user.getId(), session.getAccessToken(), session.getExpirationDate(),
                                                (String) user.getProperty("email"), user.getFirstName() + " " + user.getLastName());
                                        // ApiGetData reads the token from FBDataset, not from
                                        // preferencesApp, so it only goes on if FBDataset holds a
                                        // token and expiry by this point.
                                        preferencesApp.getData();
                                        ApiGetData();
                                    }
                                }
                            }).executeAsync();
                        }
                    }
                },
                FBDataset.getInstance().getPermissions());
    }

    @OnClick(R.id.btnSend)
    public void btnComment(){
        // Only completely empty text is refused; text made only of spaces is still posted.
        if(mTxtTextBody.getText().toString().matches("")){
            Toast.makeText(this, "กรุณาใส่ข้อความ comment ค่ะ", Toast.LENGTH_SHORT).show();
        }else {
            ApiPostData();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the login result to the active session set in openActiveSession, which lets the
        // login callback in loginFB run.
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Builds a fresh session each time. It is opened for read when it has a cached token or when
     * login UI is allowed; loginFB passes true, so from there it always opens. Otherwise it
     * returns null and opens nothing.
     */
    private Session openActiveSession(Activity activity, boolean allowLoginUI, Session.StatusCallback callback, List<String> permissions) {
        Session.OpenRequest openRequest = new Session.OpenRequest(activity).setPermissions(permissions).setCallback(callback);
        Session session = new Session.Builder(activity).build();
        if (SessionState.CREATED_TOKEN_LOADED.equals(session.getState()) || allowLoginUI) {
            Session.setActiveSession(session);
            session.openForRead(openRequest);
            return session;
        }
        return null;
    }
    private void ApiPostData(){
        if(!Util.isStringNull(FBDataset.getInstance().getToken()) && !Util.isStringNull(FBDataset.getInstance().getExpireDate()) ){
            Date date = null;
            try {
                // The stored expiry is text of the form full month name, day, comma, year, in
                // English. If parsing fails, date stays null and is still passed to the token.
                date = new SimpleDateFormat("MMMM d, yyyy",Locale.ENGLISH).parse(FBDataset.getInstance().getExpireDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            AccessToken accessToken = null;
            accessToken = AccessToken.createFromExistingAccessToken(FBDataset.getInstance().getToken(), date, null,AccessTokenSource.FACEBOOK_APPLICATION_NATIVE, null);
            if(accessToken != null){
                Session.openActiveSessionWithAccessToken(CommentFacebookActivity.this, accessToken, new Session.StatusCallback() {
                    @Override
                    public void call(final Session session, SessionState state, Exception exception) {
                        if (session.isOpened()) {
                            Bundle params = new Bundle();
                            params.putString("message",mTxtTextBody.getText().toString());
                            // Posts the typed text to the comments edge of comment_id.
                            Request request = new Request(session, comment_id.concat("/comments"),params,HttpMethod.POST,
                                    new Request.Callback(){
                                        public void onCompleted(Response response) {
                                            Log.d("getpostComments",response.toString());
                                            // The list is reloaded whatever the post returned,
                                            // since the response is only logged.
                                            loadComments(session);
                                        }
                                    });
                            request.executeAsync();
                        }
                    }
                });
            }
        }
    }
    /**
     * Fetches the comments edge of the current comment_id; the answer is shown by
     * callbackParseData.
     */
    private void loadComments(Session session){
        Request request = new Request(session, comment_id.concat("/comments"),null,
                HttpMethod.GET,callbackParseData);
        request.executeAsync();
    }
    private void ApiGetData(){
        if(!Util.isStringNull(FBDataset.getInstance().getToken()) && !Util.isStringNull(FBDataset.getInstance().getExpireDate()) ){
            Date date = null;
            try {
                date = new SimpleDateFormat("MMMM d, yyyy",Locale.ENGLISH).parse(FBDataset.getInstance().getExpireDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            AccessToken accessToken = null;
            accessToken = AccessToken.createFromExistingAccessToken(FBDataset.getInstance().getToken(), date, null,AccessTokenSource.FACEBOOK_APPLICATION_NATIVE, null);
            if(accessToken != null){
                Session.openActiveSessionWithAccessToken(CommentFacebookActivity.this, accessToken, new Session.StatusCallback() {
                    @Override
                    public void call(final Session session, SessionState state, Exception exception) {
                        if (session.isOpened()) {
                            Bundle params = new Bundle();
                            // Asks for the summary and for top-level comments only.
                            params.putBoolean("summary",true);
                            params.putString("filter","toplevel");
                            Request request = new Request(session, comment_id,params,HttpMethod.GET,
                                    new Request.Callback(){
                                        public void onCompleted(Response response) {
                                            GraphObject graphObject = response.getGraphObject();
                                            if (graphObject != null) {
                                                JSONObject jsonObject = graphObject.getInnerJSONObject();
                                                try {
                                                    // Without an og_object the JSONException is caught
                                                    // and only printed, so no comments are loaded.
                                                    JSONObject object = jsonObject.getJSONObject("og_object");
                                                    // From here on, both loading and posting target the
                                                    // og_object's id instead of the id from the extra.
                                                    comment_id = object.getString("id");
                                                    loadComments(session);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    });
                            request.executeAsync();
                        }
                    }
                });
            }

        }
    }


    Request.Callback callbackParseData = new Request.Callback() {
        @Override
        public void onCompleted(Response response) {
            GraphObject graphObject = response.getGraphObject();
            if(graphObject != null) {
                JSONObject jsonObject = graphObject.getInnerJSONObject();
                // The parser's list replaces the field, and a new adapter is built on each load,
                // so the shown list always matches the latest response.
                fbCommentEntries.clear();
                fbCommentEntries = fbCommentsParser.getData(jsonObject);
                listcommentAdapter = new ListcommentAdapter(CommentFacebookActivity.this, fbCommentEntries);
                mLstMessages.setAdapter(listcommentAdapter);
                Log.d("getApiComments", response.toString());
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Closes with the same fade animation used when screens are opened elsewhere in the app.
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }
}
