// Stand-in (stubs/) for the host app's assembly module (follows and reservations), which cannot be had here: com.mivaro.assembly.logic.GeneralInterfaceManager.
package com.mivaro.assembly.logic;

import android.app.Activity;
import android.text.TextUtils;

import com.mivaro.assembly.callback.ReceiveDataCallback;
import com.mivaro.assembly.entity.AssemblyLabelBean;
import com.mivaro.assembly.entity.ReceiveData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host app's assembly module, which keeps the user's reservations and followed
 * teams on its servers. Here both live in memory: reservations are what {@link #doOrder} stored in
 * this process, followed teams what a test or run gave {@link #followTeam}. It starts with none.
 */
public class GeneralInterfaceManager {

    private static final GeneralInterfaceManager INSTANCE = new GeneralInterfaceManager();

    private final Map<String, ReceiveData> orders = new LinkedHashMap<>();
    private final Map<String, AssemblyLabelBean> teams = new LinkedHashMap<>();

    public static GeneralInterfaceManager getInstance() {
        return INSTANCE;
    }

    /**
     * Reserves matchId (of channel channelId; type 1 for a programme at a time, 0 for a match) and
     * tells callback once it is stored.
     */
    public synchronized void doOrder(String channelId, String matchId, String extra, int type,
                                     ReceiveDataCallback callback, Activity activity) {
        ReceiveData data = new ReceiveData();
        orders.put(matchId, data);
        if (callback != null) {
            callback.onReceive(data);
        }
    }

    /** The reservation of orderId, or null when it is not reserved. */
    public synchronized ReceiveData queryOrder(String orderId) {
        return orders.get(orderId);
    }

    /** The followed teams, as a new list the caller may change. */
    public synchronized List<AssemblyLabelBean> qryAttentionTeamList() {
        return new ArrayList<>(teams.values());
    }

    /** The followed team teamId, or null when it is not followed. */
    public synchronized AssemblyLabelBean qryAttentionFromDb(String teamId) {
        return TextUtils.isEmpty(teamId) ? null : teams.get(teamId);
    }

    /** Marks a team as followed (for a test or a run). */
    public synchronized void followTeam(AssemblyLabelBean team) {
        teams.put(team.getLabelId(), team);
    }
}
