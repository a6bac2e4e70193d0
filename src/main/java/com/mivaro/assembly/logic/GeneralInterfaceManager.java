package com.mivaro.assembly.logic;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pp.sports.utils.DateUtils;
import com.pp.sports.utils.SafeNumberParser;
import com.zalnera.androidphone.sport.common.local.cache.factory.EntryFactory;
import com.zalnera.androidphone.sport.common.local.cache.model.CacheEntry;
import com.mivaro.assembly.callback.ReceiveDataCallback;
import com.mivaro.assembly.entity.AssemblyLabelBean;
import com.mivaro.assembly.entity.ReceiveData;
import com.mivaro.cache.AppointmentDao;
import com.mivaro.cache.LabelDbHelper;
import com.mivaro.sports.modulepublic.bean.LabelSelectResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The user's followed teams and reservations as this device keeps them: followed teams are the
 * team labels (type 8) of the local label table, reservations the rows of live_appointment. The
 * callers send reservations to the server themselves (ListActionHandler.saveAppointment) once
 * doOrder has reported back.
 */
public class GeneralInterfaceManager {

    /** Label type of a team. */
    public static final String LABEL_TYPE_TEAM = "8";
    /** doOrder flag: reserve. Any other flag cancels. */
    public static final int ORDER_ADD = 1;

    private static volatile GeneralInterfaceManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private GeneralInterfaceManager() {
    }

    public static GeneralInterfaceManager getInstance() {
        if (instance == null) {
            synchronized (GeneralInterfaceManager.class) {
                if (instance == null) {
                    instance = new GeneralInterfaceManager();
                }
            }
        }
        return instance;
    }

    /**
     * The followed teams, in the order the label table returns them. A new list on each call, so
     * callers may add their own entries (the "all" tab).
     */
    public List<AssemblyLabelBean> qryAttentionTeamList() {
        List<AssemblyLabelBean> teams = new ArrayList<>();
        for (LabelSelectResult label : LabelDbHelper.queryLabels(LABEL_TYPE_TEAM)) {
            if (!TextUtils.isEmpty(label.getLabelId())) {
                teams.add(toBean(label));
            }
        }
        return teams;
    }

    /**
     * The followed team with this id, or null when the user does not follow it (or the id is
     * empty).
     */
    public AssemblyLabelBean qryAttentionFromDb(String teamId) {
        if (TextUtils.isEmpty(teamId)) {
            return null;
        }
        for (LabelSelectResult label : LabelDbHelper.queryLabels(LABEL_TYPE_TEAM)) {
            if (teamId.equals(label.getLabelId())) {
                return toBean(label);
            }
        }
        return null;
    }

    /**
     * The stored reservation under this id, or null when there is none.
     */
    public CacheEntry queryOrder(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            return null;
        }
        return AppointmentDao.queryAppointment(orderId);
    }

    /**
     * Reserves (flag 1) or cancels a reservation. It is kept under channelId, or under matchId
     * when channelId is empty; startTime ("yyyy-MM-dd HH:mm:ss" or millis) orders the stored
     * reservations, the current time standing in when it is empty. The callback runs on the main
     * thread, only when the local store took the change.
     */
    public void doOrder(String channelId, String matchId, String startTime, int flag,
                        final ReceiveDataCallback callback, Activity activity) {
        String orderId = !TextUtils.isEmpty(channelId) ? channelId : matchId;
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        boolean done;
        if (flag == ORDER_ADD) {
            Date date = DateUtils.parseDate(startTime);
            done = AppointmentDao.saveAppointment(EntryFactory.createEntry(orderId,
                    date != null ? date : new Date()));
        } else {
            done = AppointmentDao.cancelAppointment(orderId);
        }
        if (done && callback != null) {
            final ReceiveData data = new ReceiveData();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                callback.onReceive(data);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onReceive(data);
                    }
                });
            }
        }
    }

    private static AssemblyLabelBean toBean(LabelSelectResult label) {
        return new AssemblyLabelBean(label.getLabelId(), label.getLabelName(),
                SafeNumberParser.parseInt(label.getLabelType()), label.getLabelLogo());
    }
}
