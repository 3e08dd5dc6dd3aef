package lorranor.whatstracker.model;

/**
 * Name and number of one contact row; either may be null when the cursor column is empty.
 */
public class ContactModel {
    private String cname;
    private String cnumber;

    public ContactModel(String cname, String cnumber) {
        this.cname = cname;
        this.cnumber = cnumber;
    }

    public String getCname() {
        return cname;
    }

    public String getCnumber() {
        return cnumber;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setCnumber(String cnumber) {
        this.cnumber = cnumber;
    }
}
