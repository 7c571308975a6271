/*
 * Binds a list of asset paths to RecyclerView items whose layout, label and highlight style depend
 * on the mode string name. Each created item view is added to one of three lists, chosen by mode.
 * A click then walks that list, gives the tapped view the selected background and every other view
 * in it the plain one, and only then reports the position to the listener. Images are decoded from
 * the asset stream on every bind.
 */
package com.example.opencvtest;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.instaface.makeup.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class GogglesAdapter extends RecyclerView.Adapter<GogglesAdapter.ViewHolder> {
    private ArrayList<String> gogglesSet;

     /**
      * Labels shown in "look" mode, picked by adapter position, so a "look" list can hold at most
      * 11 entries; filterName1 plays the same role for "costume".
      */
     static  String[] filterName = {"Lifetime","Natural","Admirable","Coralish","Fantatic","Brooklyn","Mellow","Emerald","Apricol","Exquisite","Redolent"};
     static String[] filterName1 = {"Pure Love","Cleopatra","Yuletide","Poision lvy","Lotus","Pisces","Blonde","Concealer","Eye Highlight","Bronzer","Eye Primer"};


    /**
     * Every view this adapter inflates is added to exactly one of these lists and none is ever
     * removed, which lets a click reset the backgrounds of all the others.
     */
    ArrayList<View> itemViewList;
    static  ViewHolder myViewHolder;
    ArrayList<View> lipcoloritemViewList;
    ArrayList<View> texturecolorlist;
    Context c;
    String name;
    /**
     * The mode string must be non-null, since onCreateViewHolder, ViewHolder and bind all call
     * equals on it.
     */
    public GogglesAdapter(Context c,ArrayList<String> gogglesSet,OnItemClickListener listener,String name) {
    this.gogglesSet=gogglesSet;
    this.c=c;
    this.listener=listener;
    this.name=name;
    // Each adapter tracks its own views for selection highlighting.
    itemViewList = new ArrayList<View>();
    lipcoloritemViewList = new ArrayList<View>();
    texturecolorlist= new ArrayList<View>();
    }

    /**
     * Marks the first texture view: only the first view created in "texture_pattern" mode starts
     * with the selected background, after which data becomes 2.
     */
    int data = 1;
    @Override
    public GogglesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if(name .equals("lipcolorss")){
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lipcolor_imageview, parent, false);
            lipcoloritemViewList.add(view);
            view.setBackgroundResource(R.drawable.circle_outline);
        }else if(name .equals("texture_pattern")){
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_texure_item, parent, false);
            texturecolorlist.add(view);
            if(data == 1){
                view.setBackgroundResource(R.drawable.round_round_outlineclick);
                data=2;
            }else{
                view.setBackgroundResource(R.drawable.round_round_outline);
            }


        }else if(name .equals("eyeline")){
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.other_view_layout, parent, false);
            itemViewList.add(view);
            view.setBackgroundResource(R.drawable.round_outline);
        }else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.goggles_imageview, parent, false);
            itemViewList.add(view);
            view.setBackgroundResource(R.drawable.round_outline);
        }

         // The newest holder is also kept in a static field shared by every adapter instance, so
         // it is overwritten by each new view.
         myViewHolder = new ViewHolder(view);

        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final GogglesAdapter.ViewHolder holder, final int position) {
        // Passes this row's asset path, the shared listener and the position to the holder.
        holder.bind(gogglesSet.get(position), listener, position, c);


    }

    @Override
    public int getItemCount() {
        return gogglesSet.size();
    }

    /**
     * An inner class rather than static, because it reads the adapter's mode and view lists.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        TextView text_bg;


        public ViewHolder(View itemView) {
            super(itemView);

            if(name .equals("lipcolorss")){

                imageView = itemView.findViewById(R.id.lipcolor_picker);
            }else if(name .equals("texture_pattern")){
                imageView = itemView.findViewById(R.id.img_texture);
            }else if(name .equals("eyeline")){
                imageView = itemView.findViewById(R.id.gogglepicker);
            }else {
                // text_bg is looked up only in the default layout and shown only for "look" and
                // "costume", the only modes bind writes a label for.
                text_bg = itemView.findViewById(R.id.textBg);
                if (name.equals("look") || name.equals("costume")) {
                    text_bg.setVisibility(View.VISIBLE);
                }
                imageView = itemView.findViewById(R.id.gogglepicker);
            }



        }

        /**
         * The label is set after the asset opens, so if open throws an IOException both the label
         * and the image are left as they were.
         */
        public void bind(String assetPath, final OnItemClickListener listener, final int position, Context c) {
            try {

                InputStream stream = c.getAssets().open(assetPath);
                if(name .equals("look")){
                    text_bg.setText(""+filterName[position]);

                }else if(name .equals("costume")){
                    text_bg.setText(""+filterName1[position]);
                }
                imageView.setImageDrawable(Drawable.createFromStream(stream, null));

            } catch (IOException e) {
                e.printStackTrace();
            }

            // A new click listener is set on each bind, so it captures the position of the latest
            // bind of this view.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        if(name .equals("lipcolorss")) {

                            // Selection is matched by view identity rather than position, so a
                            // highlight stays with the view object when it is rebound to another
                            // row.
                            for (View itemView : lipcoloritemViewList) {

                                if (itemView == v) {
                                    itemView.setBackgroundResource(R.drawable.circle_outlineclick);
                                } else {
                                    itemView.setBackgroundResource(R.drawable.circle_outline);
                                }
                            }
                        }else if(name .equals("texture_pattern")){
                            for (View itemView : texturecolorlist) {

                                if (itemView == v) {
                                    itemView.setBackgroundResource(R.drawable.round_round_outlineclick);
                                } else {
                                    itemView.setBackgroundResource(R.drawable.round_round_outline);
                                }
                            }
                        }else{
                                for (View itemView : itemViewList) {

                                if (itemView == v) {
                                    itemView.setBackgroundResource(R.drawable.round_outlineclick);
                                } else {
                                itemView.setBackgroundResource(R.drawable.round_outline);
                            }
                        }
                        }
                        // The listener runs after highlighting, and any exception it throws is
                        // caught and printed, not passed on.
                        listener.onItemClick(position);
                    } catch (Exception e) {
                       e.printStackTrace();
                    }

                }
            });
        }
    }

    public interface OnItemClickListener{

        void onItemClick(int position);

    }

    private final OnItemClickListener listener;

}
