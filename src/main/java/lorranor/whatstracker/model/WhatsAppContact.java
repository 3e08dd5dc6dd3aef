/*
 * Mutable holder pairing a contact display name with a profile picture Uri. Both are set through
 * the constructor and can be replaced later through the setters.
 */
package lorranor.whatstracker.model;

import android.net.Uri;

public class WhatsAppContact {
    private String cname;
    private Uri profilepic;

    public WhatsAppContact(String cname, Uri profilepic) {
        this.cname = cname;
        this.profilepic = profilepic;
    }

    public String getCname() {
        return cname;
    }

    public Uri getProfilepic() {
        return profilepic;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setProfilepic(Uri profilepic) {
        this.profilepic = profilepic;
    }
}
