/*
 * Feeds a list of HistoryPlate records to a list widget, one card per record, showing the plate in
 * upper case and its timestamp. getView reuses recycled rows through a ViewHolder kept as the
 * row's tag, so the findViewById lookups run only when a row is first inflated. Tapping a card
 * opens SearchActivity with the upper-cased plate under the extra key "PLACA".
 */
package com.melrerel.zeuspolicialic.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.melrerel.zeuspolicialic.R;
import com.melrerel.zeuspolicialic.bean.HistoryPlate;
import com.melrerel.zeuspolicialic.consulta.SearchActivity;

import java.util.List;

public class PlateAdapter extends BaseAdapter {

    private static final String TAG = "PlateAdapter";

    private List<HistoryPlate> lista;
    public Context context;

    /**
     * The list is stored as given, not copied, so later changes to the caller's list are what
     * getCount and getView see.
     */
    public PlateAdapter(Context context, List<HistoryPlate> lista) {
        this.context = context;
        this.lista = lista;
    }

    @Override
    public int getCount() {
        return lista.size();
    }

    @Override
    public Object getItem(int position) {
        return lista.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes whenever items before it are removed or
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View currentView, ViewGroup parent) {
        View v = currentView;
        final PlateAdapter.ViewHolder holder;
        final HistoryPlate historyPlate = lista.get(position);

        // A null currentView means there is no row to recycle; inflate with the parent for layout
        // params but attachToRoot false, because the list view attaches the row itself.
        if (currentView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            v = inflater.inflate(R.layout.item_history_plate, parent, false);

            holder = new PlateAdapter.ViewHolder();
            holder.card_history = v.findViewById(R.id.card_history);
            holder.tv_plate = v.findViewById(R.id.tv_plate);
            holder.tv_date = v.findViewById(R.id.tv_date);
            holder.tv_sunarp = v.findViewById(R.id.tv_sunarp);
            holder.tv_soat = v.findViewById(R.id.tv_soat);

            v.setTag(holder);
        } else {
            holder = (PlateAdapter.ViewHolder) v.getTag();
        }
        // A null plate from getPlate() makes toUpperCase throw here.
        holder.tv_plate.setText("Placa : " + historyPlate.getPlate().toUpperCase());
        holder.tv_date.setText("Fecha : " + historyPlate.getTimestamp());

        // The listener is set on every bind, not only at inflate time, because a recycled card
        // must open the plate of its current position, captured in historyPlate.
        holder.card_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SearchActivity.class);
                intent.putExtra("PLACA", historyPlate.getPlate().toUpperCase());
                context.startActivity(intent);
            }
        });

        return v;

    }

    static class ViewHolder {
        CardView card_history;
        TextView tv_plate;
        TextView tv_date;
        TextView tv_sunarp;
        TextView tv_soat;
    }
}
