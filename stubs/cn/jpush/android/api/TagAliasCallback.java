// Stand-in for the JPush SDK (not served here): keeps alias, tags, the stopped flag and a registration id in the process.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
