package com.mivaro.sports.modulepublic.bean;

import java.io.Serializable;

/**
 * A team as the team page takes it: it is handed over as JSON, so the page reads what was sent.
 */
public class InfoTeamListEntity implements Serializable {
}
