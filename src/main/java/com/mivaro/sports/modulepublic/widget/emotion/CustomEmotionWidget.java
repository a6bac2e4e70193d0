/*
 * Shows a grid of emoticon drawables found at construction time, followed by one delete cell, and
 * reports taps as text through the listener. The cell order is fixed once: loadNames fills and
 * sorts the names before the adapter is attached. getCellText, getCellCount and the adapter all
 * index into that same list, with the index equal to its size meaning delete. setMode changes only
 * the column count, from 7 to 10 for mode 2.
 */
package com.mivaro.sports.modulepublic.widget.emotion;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.sports.modulepublic.widget.emotion.listener.EmotionSelectListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Emoticon panel of the chat input: a grid of the app's emoticons (drawables named
 * "emotion_&lt;name&gt;", entered as "[name]") ending with a delete key. A tap tells the
 * EmotionSelectListener. Mode 2 (the landscape input) shows more columns.
 */
public class CustomEmotionWidget extends LinearLayout {

    /**
     * These are the texts getCellText returns for cells that are not emoticons, and listeners
     * compare against them.
     */
    public static final String DELETE = "delete";
    public static final String EMPTY = "empty";

    private final GridView grid;
    private final List<String> names = new ArrayList<>();
    private EmotionSelectListener listener;
    private int mode;

    public CustomEmotionWidget(Context context) {
        this(context, null);
    }

    public CustomEmotionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        loadNames();
        grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new EmotionAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, taps are ignored.
                if (listener != null) {
                    listener.insertEmoji(getCellText(position));
                }
            }
        });
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void loadNames() {
        // Reads the field names of the drawable R class by reflection; a drawable emotion_smile
        // becomes the name "smile".
        for (Field f : R.drawable.class.getFields()) {
            if (f.getName().startsWith("emotion_")) {
                names.add(f.getName().substring("emotion_".length()));
            }
        }
        // Sorting fixes the grid order alphabetically, whatever order reflection returns the
        // fields in. For example, emotion_smile and emotion_cry give cells "[cry]" and "[smile]",
        // then delete at position 2.
        Collections.sort(names);
    }

    /** The text a tap on the cell at position gives: "[name]", "delete" or "empty". */
    public String getCellText(int position) {
        // The delete check must come first, because names.size() is one past the list yet is still
        // a real cell.
        if (position == names.size()) {
            return DELETE;
        }
        // Any other position outside the list gives "empty". The grid itself never asks for one,
        // since getCellCount stops at the delete cell.
        if (position < 0 || position > names.size()) {
            return EMPTY;
        }
        return "[" + names.get(position) + "]";
    }

    public int getCellCount() {
        // One more than the number of names, for the trailing delete cell. With no emotion_
        // drawables the grid holds just the delete key.
        return names.size() + 1;
    }

    public void setOnEmotionSelectListener(EmotionSelectListener listener) {
        this.listener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Any mode other than 2 falls back to 7 columns. The mode is stored only so getMode can
        // report it.
        grid.setNumColumns(mode == 2 ? 10 : 7);
    }

    public int getMode() {
        return mode;
    }

    private class EmotionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return getCellCount();
        }

        @Override
        public Object getItem(int position) {
            return getCellText(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every cell is 36dp tall and as wide as its column. convertView is not reused, so
            // each call builds a new view.
            int size = (int) (36 * getResources().getDisplayMetrics().density);
            if (position == names.size()) {
                TextView delete = new TextView(getContext());
                delete.setText("⌫");
                delete.setGravity(Gravity.CENTER);
                delete.setTextColor(Color.DKGRAY);
                delete.setLayoutParams(new AbsListViewParams(size));
                return delete;
            }
            ImageView image = new ImageView(getContext());
            // The drawable is looked up again by name in the app's package. If it is not found the
            // id is 0, and the cell stays blank but still clickable.
            int id = getResources().getIdentifier("emotion_" + names.get(position), "drawable",
                    getContext().getPackageName());
            if (id != 0) {
                image.setImageResource(id);
            }
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setLayoutParams(new AbsListViewParams(size));
            return image;
        }
    }

    /**
     * GridView children need AbsListView.LayoutParams; this helper gives a full-width cell of the
     * given height.
     */
    private static class AbsListViewParams extends android.widget.AbsListView.LayoutParams {
        AbsListViewParams(int size) {
            super(ViewGroup.LayoutParams.MATCH_PARENT, size);
        }
    }
}
