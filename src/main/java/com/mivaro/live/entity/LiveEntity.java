package com.mivaro.live.entity;

import android.text.TextUtils;

import com.mivaro.live.playback.PayTypes;

import java.io.Serializable;
import java.util.List;

/**
 * One commentated stream of a live section. pay "1" means the stream must be bought, vipPay 1
 * that it is a VIP (Xinying) stream; valid and select are set on the client.
 */
public class LiveEntity implements Commentatorable, Serializable {
    public String sectionId;
    public String cid;
    public String cp;
    public String commentator;
    public List<Commentator> commentatorList;
    public String startTime;
    public String endTime;
    public String icon;
    public String outlink;
    public String viewer;
    public String pay;
    public int vipPay;

    private transient boolean valid;
    private transient boolean select;

    public String getCid() {
        return cid;
    }

    /**
     * The commentator that carries a focus text, shown as the highlighted card; null when no
     * commentator has one.
     */
    public Commentator getFocusCommentator() {
        if (commentatorList != null) {
            for (Commentator c : commentatorList) {
                if (c != null && !TextUtils.isEmpty(c.focusDesc)) {
                    return c;
                }
            }
        }
        return null;
    }

    @Override
    public String getId() {
        return sectionId;
    }

    @Override
    public String getCommentator() {
        return commentator;
    }

    /** The first commentator's avatar. */
    @Override
    public String getHeader() {
        if (commentatorList != null && !commentatorList.isEmpty() && commentatorList.get(0) != null) {
            return commentatorList.get(0).avatar;
        }
        return null;
    }

    @Override
    public String getViewer() {
        return viewer;
    }

    @Override
    public String getStartTime() {
        return startTime;
    }

    @Override
    public String getEndTime() {
        return endTime;
    }

    @Override
    public PayTypes.Icon getIconField() {
        return new PayTypes.Icon() {
            @Override
            public String getIcon() {
                return icon;
            }
        };
    }

    /** Paid when pay is "1" or the stream is a VIP stream, as the video model rates it. */
    @Override
    public boolean isPay() {
        return "1".equals(pay) || vipPay == 1;
    }

    @Override
    public boolean isValid() {
        return valid;
    }

    @Override
    public void setValid(boolean valid) {
        this.valid = valid;
    }

    @Override
    public boolean isSelect() {
        return select;
    }

    @Override
    public void setSelect(boolean select) {
        this.select = select;
    }

    public static class Commentator implements Serializable {
        public String name;
        public String avatar;
        public String focusDesc;
    }
}
