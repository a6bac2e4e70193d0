/*
 * A match overview response: data splits into match statistics, spread content such as videos,
 * news and lottery solutions, hot matches, and key information on referee, venue, weather and
 * injuries. Every nested type is static and Serializable, so the tree can be Java-serialized as
 * long as the outside types it references are Serializable too. The only primitives are the two
 * long team ids in InjuryBean.
 */
package com.mivaro.live2.entity;

import com.android.volley.request.BaseResult;
import com.mivaro.live2.entity.result.NewsEntity;

import java.io.Serializable;
import java.util.List;

public class LiveMatchOverviewEntityResult extends BaseResult {
    public LiveMatchOverviewEntity data;

    public static class LiveMatchOverviewEntity implements Serializable {
        public MatchDataBean matchData;
        public SpreadDataBean spreadData;
        public HotMatchEntity hotMatches;
        public InformationBean importantInfo;

        public static class InformationBean implements Serializable{
            public String referee;
            public FieldLocalInfoBean fieldLocalInfo;
            public String titleName;
            public InjuryBean injury;

            public static class FieldLocalInfoBean implements Serializable{
                public WeatherInfoBean weatherInfo;
                public String matchFieldName;
                public String weatherStr;
                public String cityName;

                public static class WeatherInfoBean implements Serializable{
                    public String temp;
                    public String weatherType;
                    public String weatherDesc;
                    /**
                     * Each entry carries name, value, unit and code as separate Strings.
                     */
                    public List<WeatherDetailBean> detailList;

                    public static class WeatherDetailBean implements Serializable {
                        public String name;
                        public String value;
                        public String unit;
                        public String code;

                    }
                }
            }

            public static class InjuryBean implements Serializable{
                public String homeUrl;
                public String guestUrl;
                /**
                 * Guest and home injury lists are separate fields, so null or empty must be
                 * checked for each side.
                 */
                public List<PlayerBean> guestInjuryList;
                public String homeTeamName;
                public String guestTeamName;
                public List<PlayerBean> homeInjuryList;
                /**
                 * Team ids are long here while player ids are Strings, so matching the two needs a
                 * conversion.
                 */
                public long guestTeamId;
                public long homeTeamId;

                public static class PlayerBean implements Serializable{
                    public String playerName;
                    public String playerId;
                    public String position;
                    public String type;
                    public String photoUrl;
                }
            }
        }

        public static class SpreadDataBean implements Serializable {
            public LotterySolutions lotterySolutions;
            /**
             * ForwardVideoEntity and NewsEntity are defined outside this file, and their objects
             * must be Serializable for a non-empty list to serialize.
             */
            public List<ForwardVideoEntity> forwardVideoList;
            public List<NewsEntity> newsList;

            public static class LotterySolutions implements Serializable{
                /**
                 * Holds only a request url; the solutions themselves are not part of this
                 * response.
                 */
                public String requestUrl;
            }
        }

        public static class MatchDataBean implements Serializable {

            /**
             * Three sport-specific blocks, each null until set.
             */
            public UFCDataBean ufc;
            public BasketballInfo basketball;
            public StatBean stat;

            public static class StatBean implements Serializable{
                public SeasonPlayerStatBean seasonPlayerStat;
                /**
                 * A most valuable player summary with team and player fields and statistic items.
                 */
                public MvpBean mvp;

                public static class MvpBean implements Serializable{
                    public String teamName;
                    public String playerId;
                    public String playerName;
                    public String playerUrl;
                    /**
                     * Reuses the ListBeanX type from HomeBean; a List of GuestBean.ListBean cannot
                     * be assigned here, because the two classes are distinct despite having equal
                     * fields.
                     */
                    public List<SeasonPlayerStatBean.HomeBean.ListBeanX> items;
                }
                public static class SeasonPlayerStatBean implements Serializable{
                    /**
                     * A single name string beside one GuestBean entry and one HomeBean entry.
                     */
                    public String name;
                    public GuestBean guest;
                    public HomeBean home;
                    /**
                     * Mirrors HomeBean field for field, but its list holds ListBean, not
                     * ListBeanX.
                     */
                    public static class GuestBean implements Serializable{
                        public String playerId;
                        public String playerName;
                        public String playerIcon;
                        public List<ListBean> list;
                        public static class ListBean implements Serializable{
                            public String itemName;
                            public String itemValue;
                            public String showItemValue;
                        }
                    }
                    public static class HomeBean implements Serializable{
                        public String playerId;
                        public String playerName;
                        public String playerIcon;
                        public List<ListBeanX> list;
                        /**
                         * The same three Strings as GuestBean.ListBean, including separate
                         * itemValue and showItemValue fields.
                         */
                        public static class ListBeanX implements Serializable{
                            public String itemName;
                            public String itemValue;
                            public String showItemValue;
                        }
                    }
                }
            }

        }
    }
}
