/*
 * Re-registers saved alarms after the device boots, since AlarmManager alarms do not survive a
 * restart. onReceive acts only on ACTION_BOOT_COMPLETED, stores the context in a field and then
 * runs the two reset methods that read it.
 */
package com.obnobex.theholyprayers_malayalam.AppUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obnobex.theholyprayers_malayalam.Utils.HAConstant;
import com.obnobex.theholyprayers_malayalam.Utils.Utils;
import com.obnobex.theholyprayers_malayalam.model.AlarmModel;

import java.util.Calendar;
import java.util.List;

public class ResetAlarmReceiver extends BroadcastReceiver
{
    private Context context;
    private AlarmModel  alarmModel;
    @Override
    public void onReceive(Context context, Intent intent)
    {

      String action=  intent.getAction();

        if(action.equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED))
        {
            // The context is kept in a field before the reset calls because resetBibleVerseAlarm
            // passes it on to AppUtils instead of taking it as a parameter.
            this.context=context;

            // When our Device starts at first time onReceive is called.
            // so need to check for Previous added alarmmodels
            resetBibleVerseAlarm();
            resetDailyAlarm();

        }

    }

    private void resetDailyAlarm() {

    }

    /**
     * Takes the first AlarmModel and uses the hour, minute and second of its stored date when
     * present, or of the current time otherwise. It registers a daily alarm keyed by the model's
     * ID only when the model's on/off flag matches the default-on constant.
     */
    private void resetBibleVerseAlarm()
    {

        Calendar alarmTime=Calendar.getInstance();
        List<AlarmModel> alarms = null;
        if(Utils.isNotEmpty(alarms))
        {
            alarmModel = alarms.get(0);

            if(Utils.isNotEmpty(alarmModel.getFormatedDateAndTime()))
            {
                alarmTime.setTime(alarmModel.getFormatedDateAndTime());
            }
            if(alarmModel.getOnOroff().equalsIgnoreCase(HAConstant.ALARM_MODEL_BIBLEVERSE_DEFAULT_ON))
                AppUtils.RegisterAlarmBroadcast(context,alarmTime.get(Calendar.HOUR_OF_DAY),alarmTime.get(Calendar.MINUTE),alarmTime.get(Calendar.SECOND),alarmModel.getID());


        }

    }
}
