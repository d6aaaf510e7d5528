// Stand-in for Umeng share (not served by Maven Central; there is no share service here): only the members this app calls.
package com.umeng.socialize.shareboard;

/** One button of the share board. */
public class SnsPlatform {

    public String mShowWord;
    public String mKeyword;

    public SnsPlatform() {
    }
}
