package com.lordavik.salary.module.discovery.binder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.ListView;

/**
 * models or views binder
 *
 */
public abstract class ItemBinder <T>{

    protected Activity activity;
    protected LayoutInflater inflater;
    protected T item;

    public ItemBinder(Activity activity) {
        this.activity = activity ;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Stores the item before calling onBindItem, so subclasses can also read this.item while
     * binding. This method always returns true.
     */
    public boolean bind(T item, ListView listView, String tag){
        this.item = item;
        onBindItem(item, listView, tag);
        return true;
    }

    protected abstract void onBindItem(T item,  ListView listView, String tag) ;
    public abstract void initListView(ListView listView);

}
