package com.syvetra.pandaav;

import java.util.List;

/**
 * Run this on the UI thread, since notifyDataSetChanged refreshes the attached views. The adapter
 * keeps the given list itself, not a copy.
 */
class AdapterListUpdater implements Runnable {
    private final List list;
    final ActionCenterListAdapter adapter;

    AdapterListUpdater (ActionCenterListAdapter adapter, List list) {
        this.adapter=adapter;
        this.list = list;
    }

    @Override
    public void run() {
        // Actualiza la lista de items que usa el adaptador
        adapter.threats = list;

        // Notifica al adaptador para que refresque la lista
        adapter.notifyDataSetChanged();
    }

}
