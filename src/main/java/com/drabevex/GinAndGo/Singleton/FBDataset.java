package com.drabevex.GinAndGo.Singleton;

import java.util.Arrays;
import java.util.List;

/**
 * The Facebook login in memory: PreferencesApp fills it from and with the stored values.
 */
public class FBDataset {

    private static FBDataset instance;

    private String id;
    private String token;
    private String expireDate;
    private String email;
    private String name;

    public static FBDataset getInstance() {
        if (instance == null) {
            instance = new FBDataset();
        }
        return instance;
    }

    public FBDataset() {
    }

    /**
     * The read permissions asked for at login: the profile and the e-mail address.
     */
    public List<String> getPermissions() {
        return Arrays.asList("public_profile", "email");
    }

    /**
     * The large profile picture of a Facebook user.
     */
    public String getUserLargelPic(String userId) {
        return "https://graph.facebook.com/" + userId + "/picture?type=large";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
