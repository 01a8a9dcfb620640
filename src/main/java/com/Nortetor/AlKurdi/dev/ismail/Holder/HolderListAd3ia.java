/*
 * Row holder for the item_ad3iya layout that caches only the title, the counter and the card
 * container for the adapter to fill.
 */
package com.Nortetor.AlKurdi.dev.ismail.Holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Nortetor.AlKurdi.dev.ismail.R;

public class HolderListAd3ia extends RecyclerView.ViewHolder {
    public TextView number;
    public RelativeLayout relativeLayout;
    public TextView surahTitle;

    public HolderListAd3ia(LayoutInflater inflater, ViewGroup parent) {
        // Uses the same title_list, counter and cardView ids as the other row layouts, so adapters
        // can fill these fields the same way.
        super(inflater.inflate(R.layout.item_ad3iya, parent, false));
        surahTitle = itemView.findViewById(R.id.title_list);
        number = itemView.findViewById(R.id.counter);
        relativeLayout = itemView.findViewById(R.id.cardView);
    }
}
