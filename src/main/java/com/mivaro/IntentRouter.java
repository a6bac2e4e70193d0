package com.mivaro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.sports.modulepublic.config.LoginActions;

/**
 * Holds no state: every method is static and each call builds a fresh Intent, so callers may
 * change the returned Intent freely.
 */
public class IntentRouter {

    //社区跳转
    public static Intent allCirclesIntent(Context context) {
        // setClassName(Context, String) takes the package name from the context, so the target
        // must be declared in this application. A wrong or absent class name only shows up as
        // ActivityNotFoundException when the Intent is started.
        Intent intent = new Intent().setClassName(context, "com.mivaro.community.logic.activity.AllCirclesActivity");
        return intent;
    }

    public static Intent circleDetailIntent(Context context) {
        Intent intent = new Intent().setClassName(context, "com.mivaro.community.logic.activity.CircleDetailActivity");
        return intent;
    }

    public static Intent circleRemindMessageIntent(Context context) {
        Intent intent = new Intent().setClassName(context, "com.mivaro.community.logic.activity.CircleRemindMessageActivity");
        return intent;
    }

    public static Intent postsDetailIntent(Context context) {
        Intent intent = new Intent().setClassName(context, "com.mivaro.community.logic.activity.PostsDetailActivity");
        return intent;

    }

    public static Intent myPublishIntent(Context context) {
        Intent intent = new Intent().setClassName(context, "com.mivaro.community.logic.activity.MyPublishActivity");
        return intent;
    }

    public static Intent systemMessageIntent(Context context) {
        Intent intent = new Intent().setClassName(context, "com.mivaro.infoa.logic.activity.SystemMessageActivity");
        return intent;
    }

    public static Intent postsPublishIntent(Context context) {
        Intent intent = new Intent().setClassName(context, "com.mivaro.community.logic.activity.PostsPublishActivity");
        return intent;
    }

    public static Intent postsVideoIntent(Context context) {
        Intent intent = new Intent().setClassName(context, "com.mivaro.community.logic.activity.PostsVideoActivity");
        return intent;

    }

    public static Intent themeIntent(Context context) {
        Intent intent = new Intent().setClassName(context, "com.mivaro.community.logic.activity.ThemeActivity");
        return intent;

    }

    public static Intent columnDetailsIntent(Context context) {
        Intent intent = new Intent().setClassName(context, "com.mivaro.community.logic.activity.ColumnDetailsActivity");
        return intent;
    }

    public static Intent columnPostIntent(Context context) {
        Intent intent = new Intent().setClassName(context, "com.mivaro.community.logic.activity.ColumnPostActivity");
        return intent;

    }

    public static Intent activityIntent(Context context) {
        Intent intent = new Intent().setClassName(context, "com.mivaro.community.logic.activity.ActivityActivity");
        return intent;
    }

    public static Intent gameCenterIntent(Context context) {
        Intent intent = new Intent().setClassName(context, "com.mivaro.community.logic.activity.GameCenterActivity");
        return intent;
    }

    //直播
    public static Intent liveMainIntent(Context context) {
        Intent intent = new Intent().setClassName(context, "com.mivaro.allpersonlive.logic.activity.LiveMainActivity");
        return intent;
    }

    //account
    public static Intent aboutIntent(Context context) {
        // None of the account builders set flags, so a caller starting one from a non-Activity
        // context must add FLAG_ACTIVITY_NEW_TASK itself.
        return new Intent().setClassName(context, "com.zalnera.bundle.account.activity.AboutActivity");
    }

    public static Intent addressIntent(Context context) {
        return new Intent().setClassName(context, "com.zalnera.bundle.account.activity.AddressActivity");
    }

    public static Intent cellphoneModifyIntent(Context context) {
        return new Intent().setClassName(context, "com.zalnera.bundle.account.activity.CellphoneModifyActivity");
    }

    public static Intent goldDetailIntent(Context context) {
        return new Intent().setClassName(context, "com.zalnera.bundle.account.activity.GoldDetailActivity");
    }

    public static Intent goldMonthSignInIntent(Context context) {
        return new Intent().setClassName(context, "com.zalnera.bundle.account.activity.GoldMonthSignInActivity");
    }

    public static Intent helpIntent(Context context) {
        return new Intent().setClassName(context, "com.zalnera.bundle.account.activity.HelpActivity");
    }

    public static Intent myAttentionIntent(Context context) {
        return new Intent().setClassName(context, "com.zalnera.bundle.account.activity.MyAttentionActivity");

    }

    public static Intent personalCenterIntent(Context context) {
        return new Intent().setClassName(context, "com.zalnera.bundle.account.activity.PersonalCenterActivity");
    }

    public static Intent userProfileModifyIntent(Context context) {
        return new Intent().setClassName(context, "com.zalnera.bundle.account.activity.UserProfileModifyActivity");
    }

    public static Intent myCollectionsIntent(Context context) {
        return new Intent().setClassName(context, "com.zalnera.bundle.account.activity.MyCollectionsActivity");
    }

    public static Intent myCouponIntent(Context context) {
        return new Intent().setClassName(context, "com.zalnera.bundle.account.activity.MyCouponActivity");
    }

    public static Intent newFeedbackIntent(Context context) {
        return new Intent().setClassName(context, "com.zalnera.bundle.account.activity.NewFeedbackActivity");
    }

    public static Intent pushSwitchIntent(Context context) {
        return new Intent().setClassName(context, "com.zalnera.bundle.account.activity.PushSwitchActivity");
    }

    public static Intent interactionSwitchIntent(Context context) {
        return new Intent().setClassName(context, "com.zalnera.bundle.account.activity.InteractionSwitchActivity");
    }

    public static Intent myGuessIntent(Context context) {
        return new Intent().setClassName(context, "com.zalnera.bundle.account.activity.MyGuessActivity");
    }

    public static Intent registerPhoneNumIntent(Context context) {
        // Unlike its neighbours, this targets the login module rather than the account bundle.
        return new Intent().setClassName(context, "com.zalnera.module.login.activity.RegisterPhoneNumActivity");
    }

    public static Intent myPlayRecordIntent(Context context) {
        return new Intent().setClassName(context, "com.zalnera.bundle.account.activity.MyPlayRecordActivity");
    }

    public static Intent myOrderListIntent(Context context) {
        return new Intent().setClassName(context, "com.zalnera.bundle.account.activity.MyOrderListActivity");
    }
    public static Intent showReceiveMsgIntent(Context context) {
        return new Intent().setClassName(context, "com.zalnera.bundle.account.activity.ShowReceiveMsgActivity");
    }
    public static Intent yiGouTicketIntent(Context context) {
        return new Intent().setClassName(context, "com.zalnera.bundle.account.activity.YiGouTicketActivity");
    }

    public static Intent commentReplyIntent(Context context) {
        Intent intent = new Intent().setClassName(context, "com.mivaro.infoa.logic.activity.CommentReplyActivity");
        return intent;
    }

    public static Intent infoCommentDetailIntent(Context context) {
        Intent intent = new Intent().setClassName(context, "com.mivaro.infoa.logic.activity.InfoCommentDetailActivity");
        return intent;
    }

    public static Intent remarkPublishIntent(Context context) {
        Intent intent = new Intent().setClassName(context, "com.mivaro.community.logic.activity.RemarkPublishActivity");
        return intent;
    }

    // 登录注册
    public static Intent signInIntent(Context context) {
        // The target class is read from LoginActions.loginActivityClass each time this runs, so
        // every sign-in launch follows whatever that field holds.
        return new Intent().setClassName(context, LoginActions.loginActivityClass);
    }

    public static void startSignIn(Context context) {
        // Passing -1 makes startActivityForResult act like a plain start, because Android returns
        // results only for request codes of zero or more.
        startSignInForResult(context, -1);
    }

    public static void startSignInForResult(Context context, int requestCode) {


        //如果是取用户状态
        if (10010 == requestCode) {
            Intent intent = signInIntent(context);
            intent.putExtra("need_sign_status", true);
            // A non-Activity context cannot receive a result, so the screen opens in a new task
            // and the request code is dropped. Only an Activity gets the result back in
            // onActivityResult.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Activity activity = (Activity) context;
                activity.startActivityForResult(intent, requestCode);
            }
            return;
        }
        Intent intent = signInIntent(context);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Activity activity = (Activity) context;
            // For example, requestCode 5 from an Activity delivers the sign-in result to that
            // Activity's onActivityResult with code 5.
            activity.startActivityForResult(intent, requestCode);
        }
    }


    /**
     * Follows the same flow as startSignInForResult. Outside the 10010 case, the caller's Bundle
     * is attached as a single nested extra under key, so the receiver reads it with
     * getBundleExtra(key).
     */
    public static void startSignInWithExtra(Context context, int requestCode, String key, Bundle bundle) {

        //如果是取用户状态
        if (10010 == requestCode) {
            Intent intent = signInIntent(context);
            intent.putExtra("need_sign_status", true);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Activity activity = (Activity) context;
                activity.startActivityForResult(intent, requestCode);
            }
            return;
        }
        Intent intent = signInIntent(context);

        intent.putExtra(key, bundle);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, requestCode);
        }

    }


    //Start InfoA Activity

    public static Intent infoWithPictureIntent(Context context) {
        // The info detail builders add FLAG_ACTIVITY_NEW_TASK themselves for a non-Activity
        // context, so the returned Intent can be started directly from any context.
        Intent intent = new Intent().setClassName(context, "com.mivaro.infoa.info_detail.activity.InfoWithPictureActivity");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static Intent infoOfDailyIntent(Context context) {
        Intent intent = new Intent().setClassName(context, "com.mivaro.infoa.info_detail.activity.InfoOfDailyActivity");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    public static Intent infoSearchIntent(Context context) {
        // These search and data builders set no flags, unlike infoWithPictureIntent above.
        return new Intent().setClassName(context, "com.mivaro.infoa.logic.activity.InfoSearchActivity");
    }

    public static Intent infoDataIntent(Context context) {
        return new Intent().setClassName(context, "com.mivaro.infoa.logic.activity.InfoDataActivity");
    }

    public static Intent searchMoreTeamAndPlayerIntent(Context context) {
        return new Intent().setClassName(context, "com.mivaro.infoa.logic.activity.SearchMoreTeamAndPlayerActivity");
    }

    public static Intent communityWebViewIntent(Context context) {
        return new Intent().setClassName(context, "com.mivaro.webview.CommunityWebViewActivity");
    }

    public static Intent searchMoreLivesIntent(Context context) {
        return new Intent().setClassName(context, "com.mivaro.infoa.logic.activity.SearchMoreLivesActivity");
    }

    public static Intent searchMorePPIntent(Context context) {
        return new Intent().setClassName(context, "com.mivaro.infoa.logic.activity.SearchMorePPActivity");
    }

    public static Intent searchMoreVideoIntent(Context context) {
        return new Intent().setClassName(context, "com.mivaro.infoa.logic.activity.SearchMoreVideoActivity");
    }

    public static Intent moreCirclePostIntent(Context context) {
        return new Intent().setClassName(context, "com.mivaro.infoa.logic.activity.MoreCirclepostActivity");
    }

    public static Intent searchMoreMemberIntent(Context context) {
        return new Intent().setClassName(context, "com.mivaro.infoa.logic.activity.SearchMoreMemberActivity");
    }

    //    InfomationDetailMatches

    public static Intent infoMatchesIntent(Context context) {
        Intent intent = new Intent().setClassName(context, "com.mivaro.infoa.info_matches.view.activity.InfoMatchesActivity");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Builds exactly the same Intent as infoMatchesIntent: same target class and same flag rule.
     */
    public static Intent infoMatchesFallbackIntent(Context context) {
        Intent intent = new Intent().setClassName(context, "com.mivaro.infoa.info_matches.view.activity.InfoMatchesActivity");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static Intent infoProgramScheduleIntent(Context context) {
        Intent intent = new Intent().setClassName(context, "com.mivaro.infoa.info_detail.activity.InfoProgramScheduleActivity");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static Intent followTeamAndPlayerIntent(Context context) {
        return new Intent().setClassName(context, "com.mivaro.infoa.logic.activity.FollowTeamAndPlayerActivity");
    }

    public static Intent infoVideoDetailIntent(Context context) {
        Intent intent = new Intent().setClassName(context, "com.mivaro.infoa.info_detail.activity.InfoVideoDetailActivity");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * setFlags replaces any existing flags and sets NEW_TASK unconditionally, so the follow screen
     * opens with that flag from any context. followType is sent under the literal key
     * FollowActivity.EXTRA_FOLLOW_TYPE.
     */
    public static void openFollow(Context context, int followType) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.mivaro.infoa.logic.activity.FollowActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("FollowActivity.EXTRA_FOLLOW_TYPE", followType);
        context.startActivity(intent);

    }

    public static void openSpecialTopic(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.mivaro.infoa.logic.activity.SpecialTopicActivity");
        // putExtras copies every entry of the bundle onto the Intent as top-level extras, unlike
        // startSignInWithExtra, which nests its bundle under one key.
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openInfoPhotos(final Context context, final Bundle bundle) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.mivaro.infoa.logic.activity.InfoPhotosActivity");
        intent.putExtras(bundle);
        // The bundle must be non-null because getString is called on it. Only an isFrom value
        // equal to Msg_From_Main_Activity takes the result-aware path. Any other value, or none,
        // launches with CLEAR_TOP and NEW_TASK and expects no result.
        if (!TextUtils.isEmpty(bundle.getString("isFrom")) && TextUtils.equals(bundle.getString("isFrom"), "Msg_From_Main_Activity")) {
            // Even on the result-aware path, a non-Activity context cannot get a result, so it
            // falls back to a flagged start.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                // An Activity embedded in a parent launches through that parent, so request code
                // 0x1101 and its result go to the parent activity. A top-level Activity launches
                // the screen itself.
                if (((Activity) context).getParent() != null) {
                    ((Activity) context).getParent().startActivityForResult(intent, 0x1101);
                } else {
                    ((Activity) context).startActivityForResult(intent, 0x1101);
                }
            }
        } else {
            // With CLEAR_TOP, if InfoPhotosActivity already runs in the target task, the
            // activities above it are finished and that instance receives the Intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }


    public static void openVodTeamListDetail(final Context context, final Bundle bundle) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.mivaro.infoa.logic.activity.VodTeamListDetialActivity");
        intent.putExtras(bundle);
        // NEW_TASK replaces any earlier flags, and the bundle's entries arrive as top-level
        // extras.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The arguments are packed into a fresh Bundle under snake_case keys, and the three title
     * style strings are always sent empty. No NEW_TASK flag is set, so the start depends on a
     * context that can launch without it, such as an Activity.
     */
    public static void openDataActivity(Context context, int sport_id, int competition_id, int position) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.mivaro.data.logic.activity.DataActivity");
        Bundle bundle = new Bundle();
        bundle.putInt("sport_id", sport_id);
        bundle.putInt("competition_id", competition_id);

        bundle.putInt("position", position);
        bundle.putString("titleBg", "");
        bundle.putString("titleSelectColor", "");
        bundle.putString("titleUnselectColor", "");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void openColumn(Context context, String id, String type) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.mivaro.infoa.logic.activity.ColumnActivity");
        Bundle bundle = new Bundle();
        // NEW_TASK is added whatever the context, so this works from a non-Activity context. id
        // and type are passed on as strings exactly as given.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        bundle.putString("id", id);
        bundle.putString("type", type);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * addFlag lets the caller choose NEW_TASK directly, whereas infoVideoDetailIntent decides it
     * from the context type.
     */
    public static void openInfoVideoDetail(final Context context, String collectionId, String vid, String isrm,
                                           String amv, String programId, int terms, String program_details, boolean openAdControl,
                                           boolean bLocationCommentFlag, boolean addFlag) {
        Intent intent = new Intent();
        if (addFlag) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClassName(context, "com.mivaro.infoa.info_detail.activity.InfoVideoDetailActivity");
        Bundle bundle = new Bundle();
        bundle.putString("vid", vid);
        // contenttype is always the string 16 for this launch, whatever the arguments.
        bundle.putString("contenttype", "16");
        bundle.putString("collectionId", collectionId);
        bundle.putString("amv", amv);
        bundle.putString("program_details", program_details);
        bundle.putString("programId", programId);
        // The terms argument goes out under the singular key term.
        bundle.putInt("term", terms);
        bundle.putBoolean("b_load_ad", openAdControl);
        // The boolean is sent as a string: true becomes "1" and false becomes "0".
        bundle.putString("locationCommentFlag", bLocationCommentFlag ? "1" : "0");
        bundle.putString("isrm", isrm);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
