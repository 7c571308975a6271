/*
 * Supplies grid cells that each show one image from the app's bundled assets, with file names and
 * folder given at construction. getView recycles cells through a ViewHolder stored as the view tag
 * and hands loading to Glide, using app_icon both while loading and when loading fails.
 */
package com.example.opencvtest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.instaface.makeup.R;

import java.io.File;
import java.util.ArrayList;

public class FlowerAdpt extends BaseAdapter {
    Context context;
    String foldername;
    LayoutInflater inflater;
    File[] listFile;
    String[] fileNames;
    final int THUMBSIZE = 110;
    ArrayList<String> loadedNames = new ArrayList<String>();
    String applicationname;

    class ViewHolder {
        ImageView imageview;
    }

    /**
     * Only the three-argument constructor sets fileNames and inflater, which getCount, getItem and
     * getView all need.
     */
    public FlowerAdpt(Context context) {
        this.context = context;
    }

    public FlowerAdpt(Context context, String[] fileNames, String foldername) {
        this.context = context;
        this.fileNames = fileNames;
        this.foldername = foldername;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // The count is the length of the name array passed in, so positions run from 0 to length
        // minus 1.
        return fileNames.length;
    }

    @Override
    public String getItem(int position) {
        return fileNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated only when there is no recycled view; otherwise the holder saved
        // in its tag is reused, skipping findViewById.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.custome_flower_act, null);
            holder.imageview = convertView
                    .findViewById(R.id.grid_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Glide.with(context)
                .load("file:///android_asset/" + foldername + "/"
                        + fileNames[position]).placeholder(R.drawable.app_icon)
                .error(R.drawable.app_icon).into(holder.imageview);


        return convertView;
    }

}
