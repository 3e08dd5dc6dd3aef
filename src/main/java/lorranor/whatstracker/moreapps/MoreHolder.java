package lorranor.whatstracker.moreapps;

/**
 * One entry of Apis.apps_list.
 */
public class MoreHolder {
}
