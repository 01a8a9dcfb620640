/*
 * Row holder for item_fav entries. It has the same title, counter, icon and card fields as
 * HolderList, but looks up a trash icon in place of the favourite icon. Views are found once at
 * construction and kept as RecyclerView recycles the row.
 */
package com.Nortetor.AlKurdi.dev.ismail.Holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Nortetor.AlKurdi.dev.ismail.R;

public class HolderListFavourite extends RecyclerView.ViewHolder {
    public ImageView soraname;
    public TextView number;
    public RelativeLayout relativeLayout;
    public TextView surahTitle;
    public TextView surahTitle1;
    public TextView surahTitle2;
    public TextView surahTitle3;
    public TextView surahTitle4;
    public ImageView meccamedina;
    public ImageView trash;

    public HolderListFavourite(LayoutInflater inflater, ViewGroup parent) {
        // Inflated with attachToRoot false because RecyclerView adds the row to parent itself. The
        // lookup order here has no effect, since each field reads its own id.
        super(inflater.inflate(R.layout.item_fav, parent, false));
        soraname = itemView.findViewById(R.id.sora_name);
        surahTitle4 = itemView.findViewById(R.id.title_list4);
        surahTitle3 = itemView.findViewById(R.id.title_list3);
        meccamedina = itemView.findViewById(R.id.mecca_medina);
        surahTitle2 = itemView.findViewById(R.id.title_list2);
        surahTitle1 = itemView.findViewById(R.id.title_list1);
        surahTitle = itemView.findViewById(R.id.title_list);
        number = itemView.findViewById(R.id.counter);
        relativeLayout = itemView.findViewById(R.id.cardView);
        trash = itemView.findViewById(R.id.trash);
    }
}
