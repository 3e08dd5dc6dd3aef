/*
 * Static settings for a more-apps web service: the base host, placeholder app id and API key,
 * empty link strings, and a shared list of MoreHolder entries.
 */
package lorranor.whatstracker.moreapps;

import java.util.ArrayList;

public class Apis {
    static public String Host = "http://appservice.example/diversity/service/app_link/";

    static public String GLOB_ID = "YOUR_APP_ID";
    static public String DEVICE_ID="";
    static public  String APIKEY="YOUR_API_KEY";
    static public ArrayList<MoreHolder> apps_list=new ArrayList<>();
    static public  String PRIVACY_POLICY="";
    static public  String MORE_APPS="";
}
