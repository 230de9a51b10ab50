package com.selvora.game.sdk;

/**
 * The login result handed to the game. new YJToken() is the failure token.
 */
public class YJToken {
    /**
     * Only the four-argument constructor sets this. The failure token has user id 0 and null
     * strings.
     */
    private boolean suc;
    private long userID;
    private String username;
    private String token;
    private String extension;

    public YJToken() {
    }

    /**
     * A successful login.
     */
    public YJToken(long userID, String username, String token, String extension) {
        // Set to true whatever the arguments are, including a null token.
        this.suc = true;
        this.userID = userID;
        this.username = username;
        this.token = token;
        this.extension = extension;
    }

    public boolean isSuc() {
        return suc;
    }

    public long getUserID() {
        return userID;
    }

    public String getUsername() {
        return username;
    }

    /**
     * @return the session id
     */
    public String getToken() {
        return token;
    }

    /**
     * @return "5" asks the page to log in again
     */
    public String getExtension() {
        return extension;
    }
}
