/*
 * Player ranking row. It extends the simple data row with each side's player name, number, logo
 * and position, taken from one best-player stat. setBestPlayer sets the title and value strings,
 * and parses the values into the inherited int fields.
 */
package com.mivaro.statistics.modle;

import android.text.TextUtils;

/**
 * 球员排行数据
 */

public class StatisticsItemPlayersTopDataModle extends StatisticsItemSimpleDataModle {
    public String homePlayerName;//主队球员名字
    public String guestPlayerName;//客队球员名字
    public String homePlayerLogo;//主队球员logo
    public String guestPlayerLogo;//客队球员logo
    public String homePlayerNum;//球员号码
    public String guestPlayerNum;//球员号码
    public String homePlayerPosition;//主队球员位置
    public String guestPlayerPosition;//客队球员位置

    private PlayersTop.BestPlayer mBestPlayer;

    /**
     * Leaves player fields null and int values 0 until setBestPlayer is called.
     */
    public StatisticsItemPlayersTopDataModle() {
        super(TYPE_PLAYERS_TOP_LIST);
    }

    public StatisticsItemPlayersTopDataModle(PlayersTop.BestPlayer pBestPlayer) {
        super(TYPE_PLAYERS_TOP_LIST);
        setBestPlayer(pBestPlayer);
    }

    /**
     * Null leaves every field as it was. Value strings are copied raw and can become null,
     * replacing the "0" default.
     */
    public void setBestPlayer(PlayersTop.BestPlayer pBestPlayer) {
        this.mBestPlayer = pBestPlayer;
        if(mBestPlayer != null){
            this.title = mBestPlayer.itemName;
            // A value like "7.5" throws and is silently dropped. If that happens on the home side,
            // the whole guest block is skipped.
            try {
                if(mBestPlayer.home != null){
                    this.homeValueString = mBestPlayer.home.value;
                    this.homePlayerName = mBestPlayer.home.name;
                    this.homePlayerNum = mBestPlayer.home.playerNum;
                    this.homePlayerLogo = mBestPlayer.home.logo;
                    this.homePlayerPosition = mBestPlayer.home.positionName;
                    // Blank text and the literal "null" are not parsed, so homeValue keeps its
                    // prior int, 0 by default.
                    if(!TextUtils.isEmpty(homeValueString) && !TextUtils.equals("null", homeValueString))
                    this.homeValue = Integer.valueOf(homeValueString);
                }
                if(mBestPlayer.guest != null){
                    this.guestValueString = mBestPlayer.guest.value;
                    this.guestPlayerName = mBestPlayer.guest.name;
                    this.guestPlayerLogo = mBestPlayer.guest.logo;
                    this.guestPlayerNum = mBestPlayer.guest.playerNum;
                    this.guestPlayerPosition = mBestPlayer.guest.positionName;
                    if(!TextUtils.isEmpty(guestValueString) && !TextUtils.equals("null", guestValueString))
                    this.guestValue = Integer.valueOf(guestValueString);
                }
            } catch (Exception e) {
            }
        }
    }
}
