package me.valmetor.base.base;

/**
 * A presenter's data source; the presenter releases it when its view goes away.
 */
public class BaseModel {
    public void onDestroy() {
    }
}
