/*
 * Records the host's listener calls: every ad, init and Entry.InitCallback method appends its name
 * to names in call order, with the error or reason where there is one. A non-null printAs also
 * echoes each entry to standard out as printAs <- call, which labels each ad's output in
 * HostExample. Errors are appended through their toString, so tests match on fragments such as
 * code=103.
 */
package com.hn.union.oppoad;

import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.hn.union.ad.sdk.platform.InitListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's listeners: records each callback, and prints it when given a name.
 */
public class Calls implements IHNAdListener, InitListener, Entry.InitCallback {
    /**
     * Public and mutable so tests can read it and slice it with subList; it is never cleared.
     */
    public final List<String> names = new ArrayList<>();
    private final String printAs;

    public Calls() {
        this(null);
    }

    public Calls(String printAs) {
        this.printAs = printAs;
    }

    private void add(String call) {
        names.add(call);
        // With the no-argument constructor printAs is null, and nothing is printed.
        if (printAs != null) {
            System.out.println(printAs + " <- " + call);
        }
    }

    public void onSuccess() { add("onSuccess"); }
    public void onFail(HNAdError error) { add("onFail " + error); }
    public void onFailed(String reason) { add("onFailed " + reason); }
    public void onAdReady() { add("onAdReady"); }
    public void onAdShow() { add("onAdShow"); }
    public void onAdClick() { add("onAdClick"); }
    public void onAdDismissed() { add("onAdDismissed"); }
    public void onAdReward() { add("onAdReward"); }
    public void onAdFailed(HNAdError error) { add("onAdFailed " + error); }
}
