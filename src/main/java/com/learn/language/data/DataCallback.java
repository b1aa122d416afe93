/*
 * Callback that receives a query's results on the loader's handler thread.
 */
package com.learn.language.data;

import com.learn.language.model.BaseModel;

import java.util.ArrayList;

public interface DataCallback {
    public abstract void onDataReady(ArrayList<? extends BaseModel> data);
}
