package com.lorremex.android.models;

/**
 * A uid of -1 and null fields mean "not set".
 */
public class User {
    String deezer_id;
    Media avatar;
    String email;
    long uid = -1;

    public Media getAvatar() {
        return avatar;
    }

    public String getDeezerId() {
        return deezer_id;
    }

    public String getEmail() {
        return email;
    }

    public long getUid() {
        return uid;
    }

    public void setAvatar(Media avatar) {
        this.avatar = avatar;
    }

    public void setDeezerId(String deezer_id) {
        this.deezer_id = deezer_id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Merges only the fields set on other, so unset values never overwrite known ones.
     */
    public void update ( User other ) {
        if ( other.getUid() != -1 )
            this.setUid(other.getUid());
        if ( other.getEmail() != null )
            this.setEmail(other.getEmail());

        if ( other.getAvatar() != null )
            this.setAvatar(other.getAvatar());
        if ( other.getDeezerId() != null )
            this.setDeezerId(other.getDeezerId());
    }
}
