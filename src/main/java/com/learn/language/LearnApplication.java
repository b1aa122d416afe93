/*
 * On first launch only, schedules a repeating alarm through AppUtils with the value 60, then
 * clears the flag so later process starts skip this.
 */
package com.learn.language;

import android.app.Application;

import com.learn.language.data.PrefsStore;
import com.learn.language.data.AppUtils;

public class LearnApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        PrefsStore settingsStorage = new PrefsStore(this);
        if(settingsStorage.isFirstLaunch()) {
        	
        	System.out.println("Learn Application set alarm");

        	AppUtils.scheduleRepeatingAlarm(this, 60);
        	// The flag is cleared only after scheduling.
        	settingsStorage.setFirstLaunch(false);

        }
    }
}
