/*
 * Stand-in for Samsung Knox's FirewallPolicy, URL filtering only: the filter list and whether
 * filtering is on, kept in memory.
 */
package android.app.enterprise;

import java.util.ArrayList;
import java.util.List;

public class FirewallPolicy {
    private List<String> urlFilterList = new ArrayList<>();
    private boolean urlFilterEnabled;

    public boolean setURLFilterList(List<String> urls) { urlFilterList = new ArrayList<>(urls); return true; }

    public List<String> getURLFilterList() { return new ArrayList<>(urlFilterList); }

    public boolean setURLFilterEnabled(boolean enable) { urlFilterEnabled = enable; return true; }

    public boolean getURLFilterEnabled() { return urlFilterEnabled; }
}
