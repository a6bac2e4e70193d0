/*
 * Builds the requests behind the live match lists, match calendars, competitions, gold guessing,
 * quizzes and treasure tasks, and returns each one as an RxJava Observable of its typed result.
 * Each method either fills a HashMap of query parameters, passes null, or builds a query string
 * itself. It then hands the URL, the parameters and the expected result class to
 * RequestManager.getObservable and maps the emitted IResult to that class with a cast. The class
 * keeps no state. Login data comes either from PPUserAccessManager or from token and username
 * arguments, so calls can be made in any order.
 */
package com.mivaro.live.entity.api;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.pojos.result.IResult;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.zalnera.videoplayer.utils.MD5;
import com.mivaro.live.ApiConstants;
import com.mivaro.live.entity.CalendarMatchNumResultEntity;
import com.mivaro.live.entity.CompetitionMatchNumResultEntity;
import com.mivaro.live.entity.CompetitionResultEntity;
import com.mivaro.live.entity.GoldenAccountEntity;
import com.mivaro.live.entity.GuessRefreshEntity;
import com.mivaro.live.entity.LiveGuessEntity;
import com.mivaro.live.entity.LiveListResultEntity;
import com.mivaro.live.entity.LiveMatchScoreInfoResultEntity;
import com.mivaro.live.entity.QueryGoldenEdtity;
import com.mivaro.live.entity.SendGoldEnentity;
import com.mivaro.live.entity.SubmitGuessEntity;
import com.mivaro.live.entity.result.CompetitionAdResult;
import com.mivaro.live.entity.result.CompetitionTabListResultEntity;
import com.mivaro.live.entity.result.GetServerStatusResult;
import com.mivaro.live2.config.LiveApiUrls;
import com.mivaro.live2.entity.ChipinBean;
import com.mivaro.live2.entity.HallBean;
import com.mivaro.live2.entity.MatchRefreshEntity;
import com.mivaro.live2.entity.QuizBean;
import com.mivaro.live2.entity.QuizRefreshBean;
import com.mivaro.live2.entity.result.GiftBillboardResult;
import com.mivaro.live2.entity.result.HotWordListBean;
import com.mivaro.live2.entity.result.MatchLineupResult;
import com.mivaro.live2.entity.result.SingleGuessBean;
import com.mivaro.live2.entity.result.TreasureBoxResult;
import com.mivaro.live2.entity.result.TreasureReportUserStateResult;
import com.mivaro.live2.entity.result.TreasureUserStateResult;
import com.mivaro.sports.modulepublic.common.CommonUrls;
import com.mivaro.sports.modulepublic.config.SportsServiceUrls;
import com.mivaro.sports.modulepublic.request.RequestManager;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * Has only static methods. Implementing ApiConstants brings that interface's constants into scope
 * without qualification, though every identifier used below is qualified by its own class.
 */
public class LiveListApi implements ApiConstants {

    /**
     * Fetches the competition list with no query parameters. The map is null rather than empty, so
     * RequestManager receives no parameter map at all.
     */
    public static Observable<CompetitionResultEntity> getCompetitionListObservable() {
        HashMap<String, String> params = null;
        return RequestManager.getObservable(CommonUrls.COMPETITION_LIST_URL, params, CompetitionResultEntity.class, true).map(new Func1<IResult, CompetitionResultEntity>() {
            @Override
            public CompetitionResultEntity call(IResult iResult) {
                // The cast assumes the emitted IResult is an instance of the class passed to
                // getObservable. Any other type throws ClassCastException inside map, which Rx
                // delivers to the subscriber's onError. The same holds for every cast in this
                // class.
                return (CompetitionResultEntity) iResult;
            }
        });
    }

    /**
     * Same no-parameter pattern as getCompetitionListObservable, but against
     * LiveApiUrls.COMPETITION_URL and parsed as the tab-list result class.
     */
    public static Observable<CompetitionTabListResultEntity> getCompetitionTabListObservable() {
        HashMap<String, String> params = null;
        return RequestManager.getObservable(
                LiveApiUrls.COMPETITION_URL, params, CompetitionTabListResultEntity.class, true)
                .map(new Func1<IResult, CompetitionTabListResultEntity>() {
                    @Override
                    public CompetitionTabListResultEntity call(IResult iResult) {
                        return (CompetitionTabListResultEntity) iResult;
                    }
                });
    }

    /**
     * Requests per-competition match counts from COMPETITION_MATCH_NUM_URL, again with a null
     * parameter map.
     */
    public static Observable<CompetitionMatchNumResultEntity> getCompetitionListMatchInfoObservable() {
        HashMap<String, String> params = null;
        return RequestManager.getObservable(CommonUrls.COMPETITION_MATCH_NUM_URL, params, CompetitionMatchNumResultEntity.class, true).map(new Func1<IResult, CompetitionMatchNumResultEntity>() {
            @Override
            public CompetitionMatchNumResultEntity call(IResult iResult) {
                return (CompetitionMatchNumResultEntity) iResult;
            }
        });
    }

    /**
     * First of six overloads that hit CALENDAR_MATCH_NUM_URL. They differ only in which of
     * competitionId, the token and username pair, or teamIds are added to year and month. This one
     * sends all of year, month, competitionId, token and username.
     */
    public static Observable<CalendarMatchNumResultEntity> getCalendarCategoryMatchInfoListObservable(String year,
                                                                  String month,String competitionId,String token,String username) {
        // Keys are put unconditionally, so a null argument is still stored, since HashMap allows
        // null values. How such an entry is sent is left to RequestManager.
        HashMap<String, String> params = new HashMap<>();
        params.put("year",year);
        params.put("month",month);
        params.put("competitionId",competitionId);
        params.put("token",token);
        params.put("username",username);
        // All six count overloads share this URL and result class, so a change to how
        // CalendarMatchNumResultEntity is parsed affects each of them.
        return RequestManager.getObservable(CommonUrls.CALENDAR_MATCH_NUM_URL, params, CalendarMatchNumResultEntity.class, true)
                .map(new Func1<IResult, CalendarMatchNumResultEntity>() {
                    @Override
                    public CalendarMatchNumResultEntity call(IResult iResult)  {
                        return (CalendarMatchNumResultEntity) iResult;
                    }
                });
    }

    /**
     * Identifies followed teams by a single teamIds string instead of token and username, scoped
     * to one competition.
     */
    public static Observable<CalendarMatchNumResultEntity> getCalendarCategoryMatchInfoListObservable(String year,
                                                                                                      String month,String competitionId,String teamIds) {
        HashMap<String, String> params = new HashMap<>();
        params.put("year",year);
        params.put("month",month);
        params.put("competitionId",competitionId);
        params.put("teamIds",teamIds);
        return RequestManager.getObservable(CommonUrls.CALENDAR_MATCH_NUM_URL, params, CalendarMatchNumResultEntity.class, true)
                .map(new Func1<IResult, CalendarMatchNumResultEntity>() {
                    @Override
                    public CalendarMatchNumResultEntity call(IResult iResult)  {
                        return (CalendarMatchNumResultEntity) iResult;
                    }
                });
    }

    /**
     * Competition-scoped month counts with no user identity at all: only year, month and
     * competitionId.
     */
    public static Observable<CalendarMatchNumResultEntity> getCalendarCategoryMatchInfoListObservable(String year,
                                                                                                      String month,String competitionId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("year",year);
        params.put("month",month);
        params.put("competitionId",competitionId);
        return RequestManager.getObservable(CommonUrls.CALENDAR_MATCH_NUM_URL, params, CalendarMatchNumResultEntity.class, true)
                .map(new Func1<IResult, CalendarMatchNumResultEntity>() {
                    @Override
                    public CalendarMatchNumResultEntity call(IResult iResult)  {
                        return (CalendarMatchNumResultEntity) iResult;
                    }
                });
    }

    /**
     * Month counts across all competitions for a logged-in user. The argument order is token then
     * username; the order of put calls does not matter for a HashMap.
     */
    public static Observable<CalendarMatchNumResultEntity> getCalendarMatchInfoListObservable(String year,
                                                                                                      String month,String token,String username) {
        HashMap<String, String> params = new HashMap<>();
        params.put("year",year);
        params.put("month",month);
        params.put("username",username);
        params.put("token",token);
        return RequestManager.getObservable(CommonUrls.CALENDAR_MATCH_NUM_URL, params, CalendarMatchNumResultEntity.class, true)
                .map(new Func1<IResult, CalendarMatchNumResultEntity>() {
                    @Override
                    public CalendarMatchNumResultEntity call(IResult iResult)  {
                        return (CalendarMatchNumResultEntity) iResult;
                    }
                });
    }


    /**
     * Month counts across all competitions, filtered by the teamIds string.
     */
    public static Observable<CalendarMatchNumResultEntity> getCalendarMatchInfoListObservable(String year,
                                                                                              String month,String teamIds) {
        HashMap<String, String> params = new HashMap<>();
        params.put("year",year);
        params.put("month",month);
        params.put("teamIds",teamIds);
        return RequestManager.getObservable(CommonUrls.CALENDAR_MATCH_NUM_URL, params, CalendarMatchNumResultEntity.class, true)
                .map(new Func1<IResult, CalendarMatchNumResultEntity>() {
                    @Override
                    public CalendarMatchNumResultEntity call(IResult iResult)  {
                        return (CalendarMatchNumResultEntity) iResult;
                    }
                });
    }


    /**
     * The plainest month-count request: year and month only.
     */
    public static Observable<CalendarMatchNumResultEntity> getCalendarMatchInfoListObservable(String year,
                                                                                              String month) {
        HashMap<String, String> params = new HashMap<>();
        params.put("year",year);
        params.put("month",month);
        return RequestManager.getObservable(CommonUrls.CALENDAR_MATCH_NUM_URL, params, CalendarMatchNumResultEntity.class, true)
                .map(new Func1<IResult, CalendarMatchNumResultEntity>() {
                    @Override
                    public CalendarMatchNumResultEntity call(IResult iResult)  {
                        return (CalendarMatchNumResultEntity) iResult;
                    }
                });
    }


    /**
     * First of three CALENDAR_LIST_URL overloads scoped to a competitionId. pageIndex and date are
     * optional because TextUtils.isEmpty skips them when null or empty. For example, pageIndex "",
     * date null and competitionId "5" send only competitionId=5. The date value travels under the
     * key startDate.
     */
    public static Observable<LiveListResultEntity> getCalendarCategoryListObservable(String pageIndex, String date,
                                                                             String competitionId) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(pageIndex)){
            params.put("pageIndex", pageIndex);
        }
        if (!TextUtils.isEmpty(date)){
            params.put("startDate", date);
        }
        // Unlike pageIndex and date, competitionId is always put, even when null or empty.
        params.put("competitionId", competitionId);
        return RequestManager.getObservable(CommonUrls.CALENDAR_LIST_URL, params, LiveListResultEntity.class, true).map(new Func1<IResult, LiveListResultEntity>() {
            @Override
            public LiveListResultEntity call(IResult iResult) {
                return (LiveListResultEntity) iResult;
            }
        });
    }


    /**
     * Adds token and username to the competition-scoped page request.
     */
    public static Observable<LiveListResultEntity> getCalendarCategoryListObservable(String pageIndex, String date,
                                                                                    String competitionId,String token,String username) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(pageIndex)){
            params.put("pageIndex", pageIndex);
        }
        if (!TextUtils.isEmpty(date)){
            params.put("startDate", date);
        }
        params.put("competitionId", competitionId);
        params.put("token", token);
        params.put("username", username);
        return RequestManager.getObservable(CommonUrls.CALENDAR_LIST_URL, params, LiveListResultEntity.class, true).map(new Func1<IResult, LiveListResultEntity>() {
            @Override
            public LiveListResultEntity call(IResult iResult) {
                return (LiveListResultEntity) iResult;
            }
        });
    }


    /**
     * Adds teamIds to the competition-scoped page request instead of the login pair.
     */
    public static Observable<LiveListResultEntity> getCalendarCategoryListObservable(String pageIndex, String date,
                                                                                    String competitionId,String teamIds) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(pageIndex)){
            params.put("pageIndex", pageIndex);
        }
        if (!TextUtils.isEmpty(date)){
            params.put("startDate", date);
        }
        params.put("competitionId", competitionId);
        params.put("teamIds", teamIds);
        return RequestManager.getObservable(CommonUrls.CALENDAR_LIST_URL, params, LiveListResultEntity.class, true).map(new Func1<IResult, LiveListResultEntity>() {
            @Override
            public LiveListResultEntity call(IResult iResult) {
                return (LiveListResultEntity) iResult;
            }
        });
    }



    /**
     * Calendar page not scoped to a competition. When both arguments are empty the map stays
     * empty, but it is still passed, not replaced by null.
     */
    public static Observable<LiveListResultEntity> getCalendarListObservable(String pageIndex, String date) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(pageIndex)){
            params.put("pageIndex", pageIndex);
        }
        if (!TextUtils.isEmpty(date)){
            params.put("startDate", date);
        }
        return RequestManager.getObservable(CommonUrls.CALENDAR_LIST_URL, params, LiveListResultEntity.class, true).map(new Func1<IResult, LiveListResultEntity>() {
            @Override
            public LiveListResultEntity call(IResult iResult) {
                return (LiveListResultEntity) iResult;
            }
        });
    }


    /**
     * Calendar page for a logged-in user, sent as token and username. It shares CALENDAR_LIST_URL
     * and the result class with the other calendar list calls; the extra keys are the only
     * difference.
     */
    public static Observable<LiveListResultEntity> getCalendarCustomizedListObservable(String pageIndex, String date,String token,String username) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(pageIndex)){
            params.put("pageIndex", pageIndex);
        }
        if (!TextUtils.isEmpty(date)){
            params.put("startDate", date);
        }
        params.put("token",token);
        params.put("username", username);
        return RequestManager.getObservable(CommonUrls.CALENDAR_LIST_URL, params, LiveListResultEntity.class, true).map(new Func1<IResult, LiveListResultEntity>() {
            @Override
            public LiveListResultEntity call(IResult iResult) {
                return (LiveListResultEntity) iResult;
            }
        });
    }


    /**
     * Same calendar page request, keyed by teamIds.
     */
    public static Observable<LiveListResultEntity> getCalendarCustomizedListObservable(String pageIndex, String date,String teamIds) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(pageIndex)){
            params.put("pageIndex", pageIndex);
        }
        if (!TextUtils.isEmpty(date)){
            params.put("startDate", date);
        }
        params.put("teamIds",teamIds);
        return RequestManager.getObservable(CommonUrls.CALENDAR_LIST_URL, params, LiveListResultEntity.class, true).map(new Func1<IResult, LiveListResultEntity>() {
            @Override
            public LiveListResultEntity call(IResult iResult) {
                return (LiveListResultEntity) iResult;
            }
        });
    }

    /**
     * The single argument, though named pageIndex, is sent under the matchId key to
     * MATCH_SCORE_URL, so callers must pass a match id here.
     */
    public static Observable<LiveMatchScoreInfoResultEntity> getLiveMatchScoreListObservable(String pageIndex) {
        HashMap<String, String> params = new HashMap<>();
        params.put("matchId", pageIndex);
        return RequestManager.getObservable(CommonUrls.MATCH_SCORE_URL, params, LiveMatchScoreInfoResultEntity.class, true).map(new Func1<IResult, LiveMatchScoreInfoResultEntity>() {
            @Override
            public LiveMatchScoreInfoResultEntity call(IResult iResult) {
                return (LiveMatchScoreInfoResultEntity) iResult;
            }
        });
    }

    /**
     * Hot live list from LIVE_HOT_LIST_URL. timeSort is always put, even when sort is null, while
     * pageIndex and startDate follow the optional-key rule used by the calendar lists.
     */
    public static Observable<LiveListResultEntity> getLiveHotListObservable(String pageIndex, String date, String sort) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(pageIndex)){
            params.put("pageIndex", pageIndex);
        }
        if (!TextUtils.isEmpty(date)){
            params.put("startDate", date);
        }
        params.put("timeSort", sort);
        return RequestManager.getObservable(CommonUrls.LIVE_HOT_LIST_URL, params, LiveListResultEntity.class, true).map(new Func1<IResult, LiveListResultEntity>() {
            @Override
            public LiveListResultEntity call(IResult iResult) {
                return (LiveListResultEntity) iResult;
            }
        });
    }

    /**
     * Identical to getLiveHotListObservable except for two fixed keys, version=2 and app=android,
     * sent to the same endpoint. The result is still parsed as LiveListResultEntity.
     */
    public static Observable<LiveListResultEntity> getLiveHotListObservable2(String pageIndex, String date, String sort) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(pageIndex)){
            params.put("pageIndex", pageIndex);
        }
        if (!TextUtils.isEmpty(date)){
            params.put("startDate", date);
        }
        params.put("timeSort", sort);
        // Fixed literal values, so they are present on every call regardless of the other
        // arguments.
        params.put("version", "2");
        params.put("app", "android");
        return RequestManager.getObservable(CommonUrls.LIVE_HOT_LIST_URL, params, LiveListResultEntity.class, true).map(new Func1<IResult, LiveListResultEntity>() {
            @Override
            public LiveListResultEntity call(IResult iResult) {
                return (LiveListResultEntity) iResult;
            }
        });
    }
    /**
     * Renders a map as a query string: each key=value is followed by an ampersand, then the last
     * character is removed. For {a=1, b=2} this gives ?a=1&b=2, in the map's iteration order,
     * which is unspecified for a HashMap. Keys and values are appended exactly as stored, with no
     * URL encoding, and a null value becomes the text null. A null map throws NullPointerException
     * at keySet.
     */
    public static String generateGetParam(Map<String, String> params) {
        StringBuilder builder = new StringBuilder("?");

        for (String key : params.keySet()) {
            String value = params.get(key);
            builder.append(key).append("=").append(value).append("&");
        }
        // Removes the trailing ampersand left by the loop. When the map is empty the loop runs
        // zero times, so this removes the leading question mark and the method returns an empty
        // string.
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }


    /**
     * Customized live list for a logged-in user. The argument order is username before token, the
     * reverse of the calendar overloads, so callers must match it.
     */
    public static Observable<LiveListResultEntity> getLiveCustomizedListObservable(String pageIndex, String date,
                                                                                   String sort, String username, String token) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(pageIndex)){
            params.put("pageIndex", pageIndex);
        }
        if (!TextUtils.isEmpty(date)){
            params.put("startDate", date);
        }
        params.put("timeSort", sort);
        params.put("username", username);
        params.put("token", token);
        return RequestManager.getObservable(CommonUrls.LIVE_CUSTOMIZED_LIST_URL, params, LiveListResultEntity.class, true).map(new Func1<IResult, LiveListResultEntity>() {
            @Override
            public LiveListResultEntity call(IResult iResult) {
                return (LiveListResultEntity) iResult;
            }
        });
    }

    /**
     * Customized live list keyed by teamIds instead of credentials, on the same
     * LIVE_CUSTOMIZED_LIST_URL.
     */
    public static Observable<LiveListResultEntity> getLiveCustomizedListObservable(String pageIndex, String date,
                                                                                   String sort, String teamIds) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(pageIndex)){
            params.put("pageIndex", pageIndex);
        }
        if (!TextUtils.isEmpty(date)){
            params.put("startDate", date);
        }
        params.put("timeSort", sort);
        params.put("teamIds", teamIds);
        return RequestManager.getObservable(CommonUrls.LIVE_CUSTOMIZED_LIST_URL, params, LiveListResultEntity.class, true).map(new Func1<IResult, LiveListResultEntity>() {
            @Override
            public LiveListResultEntity call(IResult iResult) {
                return (LiveListResultEntity) iResult;
            }
        });
    }

    /**
     * Competition-scoped live list: the id argument is sent as competitionId alongside the
     * always-present timeSort.
     */
    public static Observable<LiveListResultEntity> getLiveCategoryListObservable(String pageIndex, String date, String sort,
                                                                                 String id) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(pageIndex)){
            params.put("pageIndex", pageIndex);
        }
        if (!TextUtils.isEmpty(date)){
            params.put("startDate", date);
        }
        params.put("timeSort", sort);
        params.put("competitionId", id);
        return RequestManager.getObservable(CommonUrls.LIVE_CATEGORY_LIST_URL, params, LiveListResultEntity.class, true).map(new Func1<IResult, LiveListResultEntity>() {
            @Override
            public LiveListResultEntity call(IResult iResult) {
                return (LiveListResultEntity) iResult;
            }
        });
    }

    /**
     * Live list for followed teams from LiveApiUrls.LIVE_USER_LIST_URL. The id argument is sent
     * under the teamIds key.
     */
    public static Observable<LiveListResultEntity> getLiveAttentionObservable(String pageIndex, String date, String sort,
                                                                              String id) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(pageIndex)){
            params.put("pageIndex", pageIndex);
        }
        if (!TextUtils.isEmpty(date)){
            params.put("startDate", date);
        }
        params.put("timeSort", sort);
        params.put("teamIds", id);
        return RequestManager.getObservable(LiveApiUrls.LIVE_USER_LIST_URL, params,
                LiveListResultEntity.class, true).map(new Func1<IResult, LiveListResultEntity>() {
            @Override
            public LiveListResultEntity call(IResult iResult) {
                return (LiveListResultEntity) iResult;
            }
        });
    }

    /**
     * Same followed-teams request, plus deviceTokenId taken from the token argument.
     */
    public static Observable<LiveListResultEntity> getLiveAttentionObservable(String pageIndex, String date, String sort,
                                                                              String id,String token) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(pageIndex)){
            params.put("pageIndex", pageIndex);
        }
        if (!TextUtils.isEmpty(date)){
            params.put("startDate", date);
        }
        params.put("timeSort", sort);
        params.put("teamIds", id);
        params.put("deviceTokenId",token);
        return RequestManager.getObservable(LiveApiUrls.LIVE_USER_LIST_URL, params,
                LiveListResultEntity.class, true).map(new Func1<IResult, LiveListResultEntity>() {
            @Override
            public LiveListResultEntity call(IResult iResult) {
                return (LiveListResultEntity) iResult;
            }
        });
    }

    /**
     * Queries BASE_URL with /server/status.do appended, passing an empty map rather than null. The
     * path is joined here rather than read from a URL constant.
     */
    public static Observable<GetServerStatusResult> getSystemTime() {
        HashMap<String, String> params = new HashMap<>();
        return RequestManager.getObservable(CommonUrls.BASE_URL + "/server/status.do", params, GetServerStatusResult.class, true)
                .map(new Func1<IResult, GetServerStatusResult>() {
                    @Override
                    public GetServerStatusResult call(IResult iResult) {
                        return (GetServerStatusResult) iResult;
                    }
                });
    }

    /**
     * Active gold-guess details for a match. When matchId is empty, the key is skipped and the map
     * goes out empty.
     */
    public static Observable<LiveGuessEntity> getLiveGuessGoldObservable(String matchId) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(matchId)){
            params.put("matchId", matchId);
        }
        return RequestManager.getObservable(
                SportsServiceUrls.goldGuessDetailActiveUrl, params, LiveGuessEntity.class, true).map(new Func1<IResult, LiveGuessEntity>() {
            @Override
            public LiveGuessEntity call(IResult iResult) {
                return (LiveGuessEntity) iResult;
            }
        });
    }

    /**
     * Submits a gold guess. The body is a hand-built JSON string and the login data travels in the
     * URL query, so this uses the getObservable overload that takes a String body instead of a
     * parameter map.
     */
    public static Observable<SubmitGuessEntity> getSubmitGuessObservable(String cid, String gid,
                                                                         String goldNum, String matchId, String token,
                                                                         String login, String line, String source) {
        // Request signature: MD5 of the joined fields followed by the salt
        String sign = MD5.MD5_32(matchId + "_" + gid + "_" +
                cid + "_" + goldNum + "_" + line + "YOUR_SIGN_SALT");
        String entity = "{\"gid\":\"" + gid + "\",\"cid\":\"" + cid + "\"," +
                "\"goldNum\":\"" + goldNum + "\",\"matchId\":\"" + matchId + "\",\"line\":\""
                + line + "\",\"sign\":\"" + sign + "\"}";
        // Both lines log at error level under the GuessSubmit tag. The first logs the full body
        // including sign; the second logs the submit URL with only the username.
        Log.e("GuessSubmit",entity);
        Log.e("GuessSubmit",SportsServiceUrls.goldGuessSubmitActiveUrl + "?username=" + login);
        // token, username and source are concatenated into the query string in that order, without
        // encoding, after the submit URL.
        return RequestManager.getObservable(SportsServiceUrls.goldGuessSubmitActiveUrl + "?token=" + token
                + "&username=" + login + "&source=" + source, entity, SubmitGuessEntity.class, true)
                .map(new Func1<IResult, SubmitGuessEntity>() {
                    @Override
                    public SubmitGuessEntity call(IResult iResult) {
                        return (SubmitGuessEntity) iResult;
                    }
                });
    }



    /**
     * Fetches a guess refresh from a URL the caller has already built, with no parameter map. A
     * one-argument overload further down has the same name but returns QuizRefreshBean; the
     * compiler tells the two apart by argument count.
     */
    public static Observable<GuessRefreshEntity> getRefreshObservable(String url, String entity) {
        return RequestManager.getObservable(url
                , (HashMap<String, String>) null, GuessRefreshEntity.class, true)
                .map(new Func1<IResult, GuessRefreshEntity>() {
                    @Override
                    public GuessRefreshEntity call(IResult iResult) {
                        return (GuessRefreshEntity) iResult;
                    }
                });
    }

    /**
     * The cid argument is used as the complete request URL, with no parameters added.
     */
    public static Observable<GoldenAccountEntity> getGoldenHaveObservable(String cid){
        return RequestManager.getObservable(cid
                , (HashMap<String, String>) null, GoldenAccountEntity.class, true)
                .map(new Func1<IResult, GoldenAccountEntity>() {
                    @Override
                    public GoldenAccountEntity call(IResult iResult) {
                        return (GoldenAccountEntity) iResult;
                    }
                });
    }

    /**
     * Adds token and username from PPUserAccessManager only when isLogin() returns true; otherwise
     * the URL is requested unchanged. The question mark is appended directly, so url is expected
     * to carry no query of its own.
     */
    public static Observable<QueryGoldenEdtity> getQueryGoldenEntity(String url){
        if(PPUserAccessManager.isLogin()) {
            return RequestManager.getObservable
                    (url +"?token="+ PPUserAccessManager.getAccess().getToken()+"&username="+ PPUserAccessManager.getUser().getName()
                            , (HashMap<String, String>) null, QueryGoldenEdtity.class, true)
                    .map(new Func1<IResult, QueryGoldenEdtity>() {
                        @Override
                        public QueryGoldenEdtity call(IResult iResult) {
                            return (QueryGoldenEdtity) iResult;
                        }
                    });
        }else {
            // Logged-out path: the same request and result type, only without the credential
            // query.
            return RequestManager.getObservable
                    (url
                            , (HashMap<String, String>) null, QueryGoldenEdtity.class, true)
                    .map(new Func1<IResult, QueryGoldenEdtity>() {
                        @Override
                        public QueryGoldenEdtity call(IResult iResult) {
                            return (QueryGoldenEdtity) iResult;
                        }
                    });
        }
    }

    /**
     * Builds its URL from the current access token and user name. Unlike getQueryGoldenEntity, it
     * has no isLogin() check, so it relies on PPUserAccessManager returning non-null access and
     * user objects.
     */
    public static Observable<SendGoldEnentity> getSendObservable(){
        return RequestManager.getObservable
                (SportsServiceUrls.goldGuessSendGoldActiveUrl +"?token="+PPUserAccessManager.getAccess().getToken()+"&username="+PPUserAccessManager.getUser().getName()
                        , (HashMap<String, String>) null, SendGoldEnentity.class, true)
                .map(new Func1<IResult, SendGoldEnentity>() {
                    @Override
                    public SendGoldEnentity call(IResult iResult) {
                        return (SendGoldEnentity) iResult;
                    }
                });
    }
    /**
     * Hot-word list from a caller-supplied URL with no parameters.
     */
    public static Observable<HotWordListBean> getHotWordList(String url) {
        return RequestManager.getObservable(url, (HashMap<String, String>) null, HotWordListBean.class, true)
                .map(new Func1<IResult, HotWordListBean>() {
                    @Override
                    public HotWordListBean call(IResult iResult) {
                        return (HotWordListBean) iResult;
                    }
                });
    }

    /**
     * Gift billboard from a caller-supplied URL with no parameters.
     */
    public static Observable<GiftBillboardResult> getGiftBillboardResult(String url) {
        return RequestManager.getObservable(url, (HashMap<String, String>) null, GiftBillboardResult.class, true)
                .map(new Func1<IResult,GiftBillboardResult>() {
                    @Override
                    public GiftBillboardResult call(IResult iResult) {
                        return (GiftBillboardResult) iResult;
                    }
                });
    }

    /**
     * Guess hall data from a caller-supplied URL, parsed as HallBean.
     */
    public static Observable<HallBean> getQuizObservable(String url){
        return RequestManager.getObservable(url, (HashMap<String, String>) null, HallBean.class, true).map(new Func1<IResult, HallBean>() {
            @Override
            public HallBean call(IResult iResult) {
                return (HallBean) iResult;
            }
        });
    }

    /**
     * Hall index page. competitionId is optional and skipped when empty, while index is always
     * put.
     */
    public static Observable<QuizBean> getQuizListObservable(String competitionId,String index){
        HashMap<String, String> params = new HashMap<>();
        if(!TextUtils.isEmpty(competitionId)){
            params.put("competitionId",competitionId);
        }
        params.put("index",index);
       return RequestManager.getObservable(SportsServiceUrls.goldGuessHallIndexActiveUrl, params, QuizBean.class, true).map(new Func1<IResult, QuizBean>() {
            @Override
            public QuizBean call(IResult iResult) {
                return (QuizBean) iResult;
            }
       });
    }

    /**
     * Bet configuration for one match from chipInConfigActiveUrl. matchId is always put, even when
     * empty.
     */
    public static Observable<ChipinBean> getQuizPopObservable(String matchId){
        HashMap<String, String> params = new HashMap<>();
        params.put("matchId", matchId);
        return RequestManager.getObservable(SportsServiceUrls.chipInConfigActiveUrl, params, ChipinBean.class, true).map(new Func1<IResult, ChipinBean>() {
            @Override
            public ChipinBean call(IResult iResult) {
                return (ChipinBean) iResult;
            }
        });
    }
    /**
     * Refreshes several guesses in one request. gids is passed as a single string, so any joining
     * of ids is done by the caller.
     */
    public static Observable<QuizRefreshBean> getRefreshObservable(String gids){
        HashMap<String, String> params = new HashMap<>();
        params.put("gids", gids);
        return RequestManager.getObservable(SportsServiceUrls.refreshSingleDataActiveUrl, params, QuizRefreshBean.class, true).map(new Func1<IResult, QuizRefreshBean>() {
            @Override
            public QuizRefreshBean call(IResult iResult) {
                return (QuizRefreshBean) iResult;
            }
        });
    }
    /**
     * Detail of a single guess, looked up by gid from cmsV2DetailActiveUrl.
     */
    public static Observable<SingleGuessBean> getGuessSingleObservable(String gid){
        HashMap<String, String> params = new HashMap<>();
        params.put("gid",gid);
        return RequestManager.getObservable(SportsServiceUrls.cmsV2DetailActiveUrl, params, SingleGuessBean.class, true).map(new Func1<IResult, SingleGuessBean>() {
            @Override
            public SingleGuessBean call(IResult iResult) {
                return (SingleGuessBean) iResult;
            }
        });
    }
    /**
     * Real-time match data for one matchId from liveMatchRealActiveUrl.
     */
    public static Observable<MatchRefreshEntity> getMatchRefresh(String matchId){
        HashMap<String, String> params = new HashMap<>();
        params.put("matchId", matchId);
        return RequestManager.getObservable(SportsServiceUrls.liveMatchRealActiveUrl, params, MatchRefreshEntity.class, true).map(new Func1<IResult, MatchRefreshEntity>() {
            @Override
            public MatchRefreshEntity call(IResult iResult) {
                return (MatchRefreshEntity) iResult;
            }       
        });
    }
    /**
     * Lineup request. The key is lowercase sectionid, matching the argument, unlike the camelCase
     * keys used elsewhere in this class.
     */
    public static Observable<MatchLineupResult> getMatchLineup(String sectionid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sectionid", sectionid);
        return RequestManager.getObservable(SportsServiceUrls.sectionMatchPlayersActiveUrl, params,
                MatchLineupResult.class, true).map(new Func1<IResult, MatchLineupResult>() {
            @Override
            public MatchLineupResult call(IResult iResult) {
                return (MatchLineupResult) iResult;
            }
        });
    }

    /**
     * Competition ad from a caller-supplied URL with no parameters.
     */
    public static Observable<CompetitionAdResult> getCompetitionAd(String url) {
        return RequestManager.getObservable(url, (HashMap<String, String>) null,
                CompetitionAdResult.class, true).map(new Func1<IResult, CompetitionAdResult>() {

            @Override
            public CompetitionAdResult call(IResult iResult) {
                return (CompetitionAdResult) iResult;
            }
        });
    }

    /**
     * Treasure-box task info from a caller-supplied URL, parsed as TreasureBoxResult.
     */
    public static Observable<TreasureBoxResult> gettreasureTaskInfo(String url) {
        return RequestManager.getObservable(url, (HashMap<String, String>) null,
                TreasureBoxResult.class, true).map(new Func1<IResult, TreasureBoxResult>() {

            @Override
            public TreasureBoxResult call(IResult iResult) {
                return (TreasureBoxResult) iResult;
            }
        });
    }
    
    /**
     * The user's treasure state from a caller-supplied URL, with no parameters.
     */
    public static Observable<TreasureUserStateResult> getTreasureUserState(String url) {
        return RequestManager.getObservable(url, (HashMap<String, String>) null,
                TreasureUserStateResult.class, true).map(new Func1<IResult, TreasureUserStateResult>() {

            @Override
            public TreasureUserStateResult call(IResult iResult) {
                return (TreasureUserStateResult) iResult;
            }
        });
    }

    /**
     * Reports a task's completion state for a treasure box. All three keys are always put, and the
     * caller supplies the endpoint URL, so the same method works for whichever report address the
     * caller holds.
     */
    public static Observable < TreasureReportUserStateResult> treasureReportUserState(String url, String treasureId, String taskId,
                                                                                    String compState) {
        HashMap<String, String> params = new HashMap<>();
        params.put("treasureId",treasureId);
        params.put("taskId", taskId);
        params.put("compState", compState);
        
        return RequestManager.getObservable(url, params,
                TreasureReportUserStateResult.class, true).map(new Func1<IResult, TreasureReportUserStateResult>() {

            @Override
            public TreasureReportUserStateResult call(IResult iResult) {
                return (TreasureReportUserStateResult) iResult;
            }
        });
    }

   
}
