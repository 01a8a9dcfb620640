/*
 * Holds the views of one item_list row, so the adapter looks them up once per inflated row instead
 * of on every bind. The fields are public so the adapter can write text and images into them
 * directly.
 */
package com.Nortetor.AlKurdi.dev.ismail.Holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Nortetor.AlKurdi.dev.ismail.R;

public class HolderList extends RecyclerView.ViewHolder {
    public ImageView soraname;
    public ImageView meccamedina;
    public TextView number;
    public RelativeLayout relativeLayout;
    public TextView surahTitle;
    public TextView surahTitle1;
    public TextView surahTitle2;
    public TextView surahTitle3;
    public TextView surahTitle4;
    public ImageView mFavourite;

    public HolderList(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still lets the layout's root params apply. Any id missing from item_list leaves its
        // field null.
        super(inflater.inflate(R.layout.item_list, parent, false));
        soraname = itemView.findViewById(R.id.sora_name);
        meccamedina = itemView.findViewById(R.id.mecca_medina);
        surahTitle = itemView.findViewById(R.id.title_list);
        surahTitle1 = itemView.findViewById(R.id.title_list1);
        surahTitle2 = itemView.findViewById(R.id.title_list2);
        surahTitle3 = itemView.findViewById(R.id.title_list3);
        surahTitle4 = itemView.findViewById(R.id.title_list4);
        number = itemView.findViewById(R.id.counter);
        relativeLayout = itemView.findViewById(R.id.cardView);
        mFavourite = itemView.findViewById(R.id.fav);
    }
}
