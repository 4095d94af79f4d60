/*
 * Static helpers shared by the screens: loading a banner ad, replaying a list's layout animation,
 * formatting the current time, and scheduling or cancelling the daily backup alarm. agendarAlarme
 * and cancelarAlarme both get their PendingIntent from alarmeBackup, with the same request code,
 * target and flags. That match lets the cancel remove the alarm the schedule set.
 */
package com.zalranor.funcs;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zalranor.backup.AlarmeBackupReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Funcs {

    public static void loadBanner(Activity activity, AdView adView) {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Replays the layout animation set on the list.
     */
    public static void runLayoutAnimation(RecyclerView recyclerView) {
        // notifyDataSetChanged rebinds the rows so the layout animation scheduled next runs over
        // them; the list must already have an adapter.
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * The date and time as the user reads them, dd/MM/yyyy HH:mm.
     */
    public static String formatDataHoraUsuario(Date data) {
        // A new formatter is built on each call, and the pattern is all digits, so the output does
        // not depend on the device locale.
        return new SimpleDateFormat("dd/MM/yyyy HH:mm", new Locale("pt", "BR")).format(data);
    }

    public static Date pegaDataHora() {
        return new Date();
    }

    /**
     * Schedules the automatic backup once a day, the first one a day from now.
     */
    public static void agendarAlarme(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Inexact repeating lets the system batch the alarm, so it fires near each daily mark
        // rather than exactly on it; RTC_WAKEUP wakes the device for it.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, alarmeBackup(context));
    }

    public static void cancelarAlarme(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmeBackup(context));
    }

    private static PendingIntent alarmeBackup(Context context) {
        Intent intent = new Intent(context, AlarmeBackupReceiver.class);
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent instead of creating a second one,
        // and FLAG_IMMUTABLE stops its intent from being filled in by others.
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
