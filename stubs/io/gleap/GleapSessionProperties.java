// Stand-in for the unserved Gleap feedback SDK (io.gleap:gleap-android-sdk): only the members this app calls.
package io.gleap;

/** The user details sent along with an identity. */
public class GleapSessionProperties {
    private String email;
    private String name;
    private String avatar;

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
