// Stand-in (stubs/) for the video player SDK (its classes in the app's player packages), which cannot be had here: com.zalnera.androidphone.sport.widget.video.VideoEpisodeSelectView.
package com.zalnera.androidphone.sport.widget.video;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.zalnera.androidphone.sport.ui.videoplayer.PlayerVideoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the video player SDK's episode picker (the app's widget package): a plain list of
 * the titles of the videos in the given model's list; a pick goes to the item click listener with
 * its position.
 */
public class VideoEpisodeSelectView extends FrameLayout {

    private final ListView listView;
    private final ArrayAdapter<String> adapter;

    public VideoEpisodeSelectView(Context context) {
        super(context);
        listView = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Lists the model's videoModels, or the model alone when it has none. */
    public void setVideoModel(PlayerVideoModel model) {
        List<String> titles = new ArrayList<>();
        if (model != null) {
            if (model.videoModels != null && !model.videoModels.isEmpty()) {
                for (PlayerVideoModel item : model.videoModels) {
                    titles.add(item == null ? "" : item.title);
                }
            } else {
                titles.add(model.title);
            }
        }
        adapter.clear();
        adapter.addAll(titles);
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }
}
