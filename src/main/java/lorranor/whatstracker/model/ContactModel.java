package lorranor.whatstracker.model;

/**
 * Name and contact ID of one contact row; either may be null when the cursor column is empty.
 */
public class ContactModel {
    private String cname;
    private String contactId;

    public ContactModel(String cname, String contactId) {
        this.cname = cname;
        this.contactId = contactId;
    }

    public String getCname() {
        return cname;
    }

    public String getContactId() {
        return contactId;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }
}
