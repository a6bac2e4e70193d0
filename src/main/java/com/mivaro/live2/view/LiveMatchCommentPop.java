/*
 * Shows a popup where the viewer rates a live match with stars, can rate three sub-options, picks
 * up to three tags and types a short comment, then posts it. The constructor inflates the layout
 * and splits the detail data's tags into a positive list and a mixed display list. It also maps
 * the first three options onto fixed rows, wires the listeners and sizes the window. The first
 * star rating expands the popup to its full layout, and each rating swaps the tag list the adapter
 * shows. Submitting builds a SendCommentParam from the shared rating, option and tag state and
 * sends it through RequestManager; dismissing clears tag selections and notifies the listener.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.android.volley.request.BaseResult;
import com.android.volley.task.ICallBackData;
import com.pp.sports.utils.DensityUtils;
import com.pp.sports.utils.ClickUtils;
import com.pp.sports.utils.ScreenUtils;
import com.pp.sports.utils.StatusBarUtils;
import com.mivaro.live.R;
import com.mivaro.live2.entity.CommentDetailData;
import com.mivaro.live2.entity.CommentTagEntity;
import com.mivaro.live2.entity.OptionTagEntity;
import com.mivaro.live2.entity.SendCommentOptionEntity;
import com.mivaro.live2.entity.param.SendCommentParam;
import com.mivaro.live2.logic.adapter.CommentTagAdapter;
import com.mivaro.sports.modulepublic.request.RequestManager;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;
import com.mivaro.sports.modulepublic.utils.KeyboardUtils;
import com.mivaro.sports.modulepublic.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveMatchCommentPop extends PopupWindow implements View.OnClickListener {

  private Context context;
  private String commentId;
  private CommentDetailData detailData;
  private ImageView dismissIcon;
  private CustomRatingBar ratingBar;
  private RelativeLayout rootView;
  private RelativeLayout topTitleLayout;
  private RelativeLayout editRoot;
  private TextView remainingCountText;
  /**
   * Stays true until the main rating bar first changes, so the full layout is revealed and the
   * first tracking event is sent only once.
   */
  private boolean isFirstRating = true;
  private EditText commentEditText;
  private CommentListener commentListener;
  /**
   * Character budget for the remaining-count label; the label shows this minus the current text
   * length.
   */
  private static final int MAX_TEXT_SIZE = 30;
  private TextView scoreText;
  private TextView firstOptionName;
  private TextView secondOptionName;
  private TextView thirdOptionName;
  private RecyclerView labelList;
  private ScrollView scrollView;
  private LinearLayout commentatorCommentLayout;
  private LinearLayout clearCommentLayout;
  private LinearLayout fluentCommentLayout;
  private Button submitButton;
  private CustomRatingBar commentatorRatingBar;
  private CustomRatingBar clearRatingBar;
  private CustomRatingBar fluentRatingBar;
  private CommentTagAdapter tagAdapter;
  /**
   * Tags whose positiveFlag is "1"; the adapter shows these before any rating and for ratings
   * above 3.
   */
  private List<CommentTagEntity> positiveTags = new ArrayList<>();
  /**
   * Tags whose positiveFlag is not "1", topped up with positive tags until it holds six; the
   * adapter shows these for ratings of 3 or less.
   */
  private List<CommentTagEntity> displayTags = new ArrayList<>();
  /**
   * Scratch lists that submitComment fills, serializes and clears at once, so each submit starts
   * from empty lists.
   */
  private List<OptionTagEntity> selectedOptionTags = new ArrayList<>();
  private List<SendCommentOptionEntity> selectedOptions = new ArrayList<>();
  /**
   * One payload per option row: optionId comes from the detail data, and score is set only when
   * that row's rating bar changes.
   */
  private SendCommentOptionEntity firstOption = new SendCommentOptionEntity();
  private SendCommentOptionEntity secondOption = new SendCommentOptionEntity();
  private SendCommentOptionEntity thirdOption = new SendCommentOptionEntity();
  /**
   * Whole stars from the main rating bar; 0 until the bar first changes, and doubled when sent as
   * totalScore.
   */
  private int rating;
  private LayoutInflater inflater;
  private View contentView;
  /**
   * When this is empty, both tracking events are skipped.
   */
  private String statsTag;

  public LiveMatchCommentPop(Context context, CommentDetailData commentDetailData, String commentId) {
    super();
    this.context = context;
    this.commentId = commentId;
    this.detailData = commentDetailData;
    // initViews must run first because setupPopup hands the contentView it inflates to the window.
    initViews();
    setupPopup();
  }

  private void initViews() {
    inflater = LayoutInflater.from(context);
    contentView = inflater.inflate(R.layout.live_comment_pop, null);

    dismissIcon = (ImageView) contentView.findViewById(R.id.dismiss_pop);
    ratingBar = (CustomRatingBar) contentView.findViewById(R.id.rating_bar);
    rootView = (RelativeLayout) contentView.findViewById(R.id.root_view);
    topTitleLayout = (RelativeLayout) contentView.findViewById(R.id.top_title);
    editRoot = (RelativeLayout) contentView.findViewById(R.id.edit_root);
    remainingCountText = (TextView) contentView.findViewById(R.id.shengyu_num);
    commentEditText = (EditText) contentView.findViewById(R.id.et);
    scoreText = (TextView) contentView.findViewById(R.id.score_text);
    firstOptionName = (TextView) contentView.findViewById(R.id.first_option_name);
    secondOptionName = (TextView) contentView.findViewById(R.id.second_option_name);
    thirdOptionName = (TextView) contentView.findViewById(R.id.third_option_name);
    scrollView = (ScrollView) contentView.findViewById(R.id.scrollView);
    labelList = (RecyclerView) contentView.findViewById(R.id.label_rv);
    // Tags are laid out three per row.
    labelList.setLayoutManager(new GridLayoutManager(context, 3));

    commentatorCommentLayout = (LinearLayout) contentView.findViewById(R.id.commentator_comment);
    commentatorRatingBar = (CustomRatingBar) contentView.findViewById(R.id.rating_bar_commentor);
    clearCommentLayout = (LinearLayout) contentView.findViewById(R.id.clear_comment);
    clearRatingBar = (CustomRatingBar) contentView.findViewById(R.id.rating_bar_clear);
    fluentCommentLayout = (LinearLayout) contentView.findViewById(R.id.fluent_comment);
    fluentRatingBar = (CustomRatingBar) contentView.findViewById(R.id.rating_bar_fluent);
    submitButton = (Button) contentView.findViewById(R.id.bt_comment);
    // Runs after all findViewById calls because it writes into the option name views and sets the
    // adapter on labelList.
    bindTagsAndOptions();
    bindListeners();
  }

  private void bindTagsAndOptions() {
    if (detailData != null) {
      if (!CollectionUtils.isCollectionEmpty(detailData.tagList)) {
        for (int i = 0; i < detailData.tagList.size(); i++) {
          // Each tag goes to exactly one list by its flag; the same objects are shared with
          // detailData.tagList, not copied.
          if (!"1".equals(detailData.tagList.get(i).positiveFlag)) {
            displayTags.add(detailData.tagList.get(i));
          } else {
            positiveTags.add(detailData.tagList.get(i));
          }
        }
      }
      if (!CollectionUtils.isCollectionEmpty(positiveTags)) {
        // Adds positive tags in order until displayTags reaches six; for example, 2 other tags and
        // 5 positive ones yield 2 + the first 4 positive. If there are already six or more other
        // tags, none are added.
        for (int i = 0; i < positiveTags.size() && displayTags.size() < 6; i++) {
          displayTags.add(positiveTags.get(i));
        }
      }
      if (!CollectionUtils.isCollectionEmpty(detailData.optionList)) {
        for (int i = 0; i < detailData.optionList.size(); i++) {
          // Only the first three options map to rows; later entries are ignored, and missing ones
          // leave their rows' ids and labels untouched.
          switch (i) {
            case 0:
              firstOption.optionId = detailData.optionList.get(0).optionId;
              // When the first option's name equals this literal, the row keeps the label text
              // from the layout.
              if (!"解说".equals(detailData.optionList.get(0).optionName)) {
                firstOptionName.setText(detailData.optionList.get(0).optionName);
              }
              break;
            case 1:
              secondOption.optionId = detailData.optionList.get(1).optionId;
              secondOptionName.setText(detailData.optionList.get(1).optionName);
              break;
            case 2:
              thirdOption.optionId = detailData.optionList.get(2).optionId;
              thirdOptionName.setText(detailData.optionList.get(2).optionName);
              break;
            default:
              break;
          }
        }
      }
      // Before any rating the grid shows the positive tags.
      tagAdapter = new CommentTagAdapter(context, positiveTags);
      tagAdapter.setTagClickListener(new CommentTagAdapter.OnTagClickListener() {
        @Override
        public void onTagClick(int position) {
          // Caps selection at three tags: a fourth tap shows a toast and leaves the selection
          // unchanged.
          if (tagAdapter.getSelectedCount() >= 3) {
            ToastUtils.showToast("最多可以添加三个标签");
          } else {
            tagAdapter.selectTag(position);
          }
        }
      });
      labelList.setAdapter(tagAdapter);
    }
  }

  private void bindListeners() {
    dismissIcon.setOnClickListener(this);
    rootView.setOnClickListener(this);
    submitButton.setOnClickListener(this);
    commentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // Runs on both gaining and losing focus, expanding the edit box to 64dp tall with margins,
        // top-aligned text and the counter visible.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(64));
        remainingCountText.setVisibility(View.VISIBLE);
        params.leftMargin = DensityUtils.dip2px(10);
        params.rightMargin = DensityUtils.dip2px(10);
        params.topMargin = DensityUtils.dip2px(8);
        commentEditText.setGravity(Gravity.TOP);
        commentEditText.setLayoutParams(params);
        editRoot.setPadding(0, 0, DensityUtils.dip2px(10), DensityUtils.dip2px(10));
      }
    });

    commentEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(s.toString())) {
          // For example, 12 typed characters show 18; an empty field shows the full 30.
          int leftTextSize = MAX_TEXT_SIZE - s.toString().length();
          remainingCountText.setText(leftTextSize + "");
        } else {
          remainingCountText.setText(MAX_TEXT_SIZE + "");
        }
      }
    });

    ratingBar.setOnRatingChangeListener(new CustomRatingBar.OnRatingChangeListener() {
      @Override
      public void onRatingChanged(float ratingCount) {
        // The first rating sends the tracking event (when a tag is set) and reveals the hidden
        // sections before the flag is cleared.
        if (isFirstRating) {
          if (!TextUtils.isEmpty(statsTag)) {
            StatisticTracker.trackEvent("20000331", statsTag, context);
          }
          showFullLayout();
          isFirstRating = false;
        }
        // The cast drops any fraction, so 3.5 stars becomes 3.
        rating = (int) ratingCount;
        updateScore(rating);
      }
    });
    commentatorRatingBar.setOnRatingChangeListener(new CustomRatingBar.OnRatingChangeListener() {
      @Override
      public void onRatingChanged(float ratingCount) {
        // The cast applies before the multiply, so 3.5 stars gives 3 * 2 = "6"; the same doubling
        // applies to the other two option bars below.
        firstOption.score = (int) ratingCount * 2 + "";
      }
    });
    clearRatingBar.setOnRatingChangeListener(new CustomRatingBar.OnRatingChangeListener() {
      @Override
      public void onRatingChanged(float ratingCount) {
        secondOption.score = (int) ratingCount * 2 + "";
      }
    });
    fluentRatingBar.setOnRatingChangeListener(new CustomRatingBar.OnRatingChangeListener() {
      @Override
      public void onRatingChanged(float ratingCount) {
        thirdOption.score = (int) ratingCount * 2 + "";
      }
    });
  }

  private void updateScore(int rating) {
    // Clears selections first so tags picked under the previous list do not stay selected when the
    // list is swapped.
    resetSelections();
    // Indexes scoreTextList by rating minus one, so a rating of 1 reads entry 0 and a rating of 5
    // reads entry 4.
    scoreText.setText(detailData.scoreTextList.get(rating - 1).text);
    scoreText.setTextColor(Color.rgb(253, 68, 64));
    // Ratings of 1 to 3 show the mixed display list; 4 and up show only positive tags.
    if (rating <= 3) {
      if (tagAdapter == null) {
        tagAdapter = new CommentTagAdapter(context, displayTags);
        labelList.setAdapter(tagAdapter);
      } else {
        tagAdapter.setTags(displayTags);
      }
    } else {
      if (tagAdapter == null) {
        tagAdapter = new CommentTagAdapter(context, positiveTags);
      } else {
        tagAdapter.setTags(positiveTags);
      }
    }
  }

  private void showFullLayout() {
    // Fixes the title bar at 45dp and places the scroll view directly beneath it, filling the rest
    // of the popup.
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(45));
    topTitleLayout.setLayoutParams(params);

    RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    listParams.setMargins(DensityUtils.dip2px(0), DensityUtils.dip2px(45), DensityUtils.dip2px(0), DensityUtils.dip2px(0));
    scrollView.setLayoutParams(listParams);
    // These sections are only made visible here, so they appear once the first star rating is
    // given.
    labelList.setVisibility(View.VISIBLE);
    editRoot.setVisibility(View.VISIBLE);
    commentatorCommentLayout.setVisibility(View.VISIBLE);
    clearCommentLayout.setVisibility(View.VISIBLE);
    fluentCommentLayout.setVisibility(View.VISIBLE);
    submitButton.setVisibility(View.VISIBLE);
  }

  private void setupPopup() {
    setContentView(contentView);
    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    // The width is divided before multiplying, so with 1080 width, (1080 / 16) * 9 = 67 * 9 = 603
    // pixels, not 607.5.
    int adviseHeight = (ScreenUtils.getScreenHeight() - (ScreenUtils.getScreenWidth() / 16) * 9) - StatusBarUtils.getStatusBarHeight(); //减去播放器的高度,减去状态栏的高度
    setHeight(adviseHeight);
    setFocusable(true);
    // A background drawable together with setOutsideTouchable lets touches outside the window
    // dismiss it.
    setBackgroundDrawable(new BitmapDrawable());
    setOutsideTouchable(true);
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    // Taps on the root layout or the close icon both close the popup through the overridden
    // dismiss.
    if (id == R.id.root_view || id == R.id.dismiss_pop) {
      dismiss();
    } else if (id == R.id.bt_comment) {
      if (!TextUtils.isEmpty(statsTag)) {
        StatisticTracker.trackEvent("20000332", statsTag, context);
      }
      submitComment();
    }
  }

  private void submitComment() {
    // Taps that ClickUtils reports as fast within the 3000 window are ignored, so no second
    // request is sent.
    if (!ClickUtils.isFastClick(3000)) {
      SendCommentParam param = new SendCommentParam();
      param.cmntId = commentId;
      // Doubles the star count, e.g. 4 stars is sent as "8"; with no rating it sends "0".
      param.totalScore = rating * 2 + "";
      param.content = commentEditText.getText().toString();
      // Options whose bar was never touched have an empty score and are left out of optionList.
      if (!TextUtils.isEmpty(firstOption.score)) {
        selectedOptions.add(firstOption);
      }
      if (!TextUtils.isEmpty(secondOption.score)) {
        selectedOptions.add(secondOption);
      }
      if (!TextUtils.isEmpty(thirdOption.score)) {
        selectedOptions.add(thirdOption);
      }
      // Round-trips the list through a fastjson string to get a JSONArray before the shared list
      // is cleared.
      JSONArray optionArray = JSONArray.parseArray(com.alibaba.fastjson.JSON.toJSONString(selectedOptions));
      selectedOptions.clear();
      // Reads whichever list the adapter currently shows and keeps only tags with isSelected == 1,
      // sending just their tagId.
      List<CommentTagEntity> selectedTags = tagAdapter.getTags();
      for (int i = 0; i < selectedTags.size(); i++) {
        if (selectedTags.get(i).isSelected == 1) {
          OptionTagEntity tagEntity = new OptionTagEntity();
          tagEntity.tagId = selectedTags.get(i).tagId;
          selectedOptionTags.add(tagEntity);
        }
      }
      param.tagList = JSONArray.parseArray(com.alibaba.fastjson.JSON.toJSONString(selectedOptionTags));
      selectedOptionTags.clear();
      param.optionList = optionArray;
      RequestManager manager = new RequestManager(new ICallBackData() {
        @Override
        public void resolveResultData(IResult data) {
          // Results that are not BaseResult are ignored without a toast.
          if (data instanceof BaseResult) {
            // Only retCode "0" counts as success; any other code shows a toast and leaves the
            // popup open for another try.
            if ("0".equals(((BaseResult) data).retCode)) {
              KeyboardUtils.hideKeyboard(commentEditText);
              ToastUtils.showToast("提交成功");
              // dismiss fires onDismiss before onSuccess runs on the next line.
              dismiss();
              if (commentListener != null) {
                commentListener.onSuccess();
              }
            } else {
              ToastUtils.showToast("提交失败");
            }
          }
        }

        @Override
        public void onRequestError(VolleyError ex) {
          ToastUtils.showToast("提交失败");
        }

        @Override
        public Context getContext() {
          return null;
        }
      });
      manager.sendRequest(param);
    }
  }

  @Override
  public void dismiss() {
    super.dismiss();
    // Selections are reset after every close, including after a successful submit, so reopening
    // shows no tags selected.
    resetSelections();

    if (commentListener != null) {
      commentListener.onDismiss();
    }
  }

  public void setCommentListener(CommentListener listener) {
    this.commentListener = listener;
  }

  public interface CommentListener {
    void onSuccess();

    void onDismiss();
  }

  /**
   * The three lists hold the same tag objects, so a tag can be cleared more than once; this
   * affects whatever adapter list is current.
   */
  private void resetSelections(){
    if (detailData!=null){
      if (!CollectionUtils.isCollectionEmpty(detailData.tagList)){
        for (int i = 0; i <detailData.tagList.size() ; i++) {
          detailData.tagList.get(i).isSelected = 0;
        }
      }
      if (!CollectionUtils.isCollectionEmpty(positiveTags)){
        for (int i = 0; i <positiveTags.size() ; i++) {
          positiveTags.get(i).isSelected = 0;
        }
      }
      if (!CollectionUtils.isCollectionEmpty(displayTags)){
        for (int i = 0; i <displayTags.size() ; i++) {
          displayTags.get(i).isSelected = 0;
        }
      }
    }
  }
  public void setStatsTag(String statsTag) {
    this.statsTag = statsTag;
  }
}
