/*
 * Shows a day's broadcast schedule in a list, marks the entry airing now as live, and lets the
 * user set or clear a reminder for later entries. notifyDataSetChanged compares the clock with
 * each entry's start time and stores the live index in currentposition. getView reads that index
 * to give each row either the live icon, no reminder icon for past entries, or a reminder icon for
 * upcoming ones. A click on an upcoming row reaches impleOnClick, which schedules or replaces an
 * AlarmManager broadcast to OnAlarmReceiver and flips the entry's status between 0 (no reminder)
 * and 1 (reminder set).
 */
package com.garberia.tivi.adapter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garberia.tivi.DAO.DAOLichChieu;
import com.garberia.tivi.MainApplication;
import com.garberia.tivi.receiver.OnAlarmReceiver;
import com.garberia.tivi.tivionline990.R;
import com.garberia.tivi.utils.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class AdapterLichChieu extends BaseAdapter {

    Context context;
    /**
     * Holds the caller's list object itself when one is given; a null argument keeps this empty
     * list, so the adapter shows no rows.
     */
    ArrayList<DAOLichChieu> list = new ArrayList<DAOLichChieu>();


    /**
     * Index of the live entry, -1 before the day's first show. It stays 0 until
     * notifyDataSetChanged runs, and an empty list leaves it unchanged.
     */
    int currentposition = 0;

    public AdapterLichChieu(Context context, ArrayList<DAOLichChieu> list) {
        this.context = context;
        if (list != null) {
            this.list = list;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();


        // Times are compared as HHmm integers. With entries 08:00, 09:30 and 11:00 and a clock of
        // 10:15, timestamp is 1015; entry 0 spans 800 to 930 and misses, while entry 1 spans 930
        // to 1100 and holds 1015, so currentposition becomes 1. The loop stops at the first match,
        // so it relies on the list being sorted by start time.
        for (int i = 0; i < list.size(); i++) {

            try {
                SimpleDateFormat s = new SimpleDateFormat("HHmm");
                int timestamp = Integer.parseInt(s.format(Calendar.getInstance().getTime()));

                int timestart1 = Integer.parseInt(list.get(i).getTime().split(":")[0] + list.get(i).getTime().split(":")[1]);
                // Before the first show nothing is live yet, and every show can take a reminder.
                if (i == 0 && timestamp < timestart1) {
                    setCurrentposition(-1);
                    break;
                }
                int timestart2 = Integer.parseInt(list.get(i + 1).getTime().split(":")[0] + list.get(i + 1).getTime().split(":")[1]);

                if (timestamp >= timestart1 && timestamp < timestart2) {
                    setCurrentposition(i);
                    break;
                }
            } catch (Exception e) {
                // no following entry (or unparsable time): mark the last entry as current
                setCurrentposition(list.size()-1);
                break;
            }

        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * getItem and getItemId ignore the position; getView reads rows straight from list instead.
     */
    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Because a recycled row keeps whatever state it last showed, each branch below sets the
     * visibility of tvTime, ivAlarm and ivLive itself.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.homescreen_lichchieu_row, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        holder.tvTime.setTypeface(((MainApplication) context.getApplicationContext()).daoTypeface.Regular);
        holder.tvTitle.setTypeface(((MainApplication) context.getApplicationContext()).daoTypeface.Regular);
        holder.tvContent.setTypeface(((MainApplication) context.getApplicationContext()).daoTypeface.Regular);

        // A currentposition of -1 matches no row and is below every position, so all rows take the
        // upcoming branch.
        if (position == getCurrentposition()) {
            setCurrentposition(position);
            holder.tvTime.setVisibility(View.GONE);
            holder.ivAlarm.setVisibility(View.GONE);
            holder.ivLive.setVisibility(View.VISIBLE);
        } else {
            holder.tvTime.setVisibility(View.VISIBLE);
            if (position < getCurrentposition()) {
                holder.ivAlarm.setVisibility(View.GONE);
            } else {
                holder.ivAlarm.setVisibility(View.VISIBLE);
                // ic_alarm2 marks an entry without a reminder and ic_alarm1 an entry with one, the
                // same pairing impleOnClick uses when it flips the status.
                if (list.get(position).getStatus() == 0)
                    holder.ivAlarm.setImageResource(R.drawable.ic_alarm2);
                else
                    holder.ivAlarm.setImageResource(R.drawable.ic_alarm1);

                // The listener is attached to the whole row layout rather than the icon, and it
                // keeps the position so the click can find its entry.
                holder.rl.setOnClickListener(new impleOnClick(holder.ivAlarm, position));
            }

            holder.ivLive.setVisibility(View.GONE);
            holder.tvTime.setText(list.get(position).getTime());
            holder.tvTime.setTextColor(Color.WHITE);
        }

        holder.tvTitle.setText(list.get(position).getTitle());
        holder.tvContent.setText(list.get(position).getContent());
        return convertView;
    }

    /**
     * Handles a click on an upcoming row; it keeps that row's alarm icon so it can swap the image
     * after changing the reminder.
     */
    class impleOnClick implements View.OnClickListener {
        ImageView ivAlarm;
        int position;

        impleOnClick(ImageView ivAlarm, int position) {
            this.ivAlarm = ivAlarm;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // isShown is false while the icon is hidden, as on the live row and on past rows, so
            // clicks there do nothing.
            if (ivAlarm.isShown()) {
                if (list.get(position).getStatus() == 0) {
                    Intent i = new Intent(context, OnAlarmReceiver.class);
                    Bundle bd = new Bundle();
                    bd.putString("cancel", "false");
                    bd.putString("title", list.get(position).getTitle());
                    bd.putString("content", list.get(position).getContent());
                    i.putExtras(bd);


                    // The random number becomes the PendingIntent request code and is stored on
                    // the entry, so the cancel branch can build a PendingIntent with the same code
                    // and target.
                    list.get(position).setId(new Random().nextInt(10000));

                    PendingIntent pi = PendingIntent.getBroadcast(
                            context, list.get(position).getId(), i,
                            0);

                    String[] temp_time = new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime()).split(":");

                    // Both times become minutes since midnight. With a clock of 10:15:40 and a
                    // show at 11:00, timestamp is 615 and timestamp1 is 660, so temps is 2700
                    // seconds and the alarm fires at 11:00:40, because the clock's seconds are not
                    // subtracted.
                    int timestamp = Integer.parseInt(temp_time[0]) * 60 + Integer.parseInt(temp_time[1]);

                    temp_time = list.get(position).getTime().split(":");
                    int timestamp1 = Integer.parseInt(temp_time[0]) * 60 + Integer.parseInt(temp_time[1]);


                    // seconds until the show starts
                    int temps = (timestamp1 - timestamp) * 60;
                    Log.d("time next: " + temps + "s " + temps / 60 + "m " + temps / 60 / 60 + "h");
                    ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(
                            AlarmManager.RTC_WAKEUP,
                            Calendar.getInstance().getTimeInMillis() + temps * 1000, pi);

                    Toast.makeText(context, context.getResources().getString(R.string.lichchieu_alarm_lichchieu) + " " + list.get(position).getTitle(), Toast.LENGTH_SHORT).show();
                    list.get(position).setStatus(1);
                    ivAlarm.setImageResource(R.drawable.ic_alarm1);

                } else {
                    // With the same request code and target plus FLAG_UPDATE_CURRENT, getBroadcast
                    // returns the reminder's PendingIntent with its extras replaced by cancel
                    // "true". Calling AlarmManager.set with that PendingIntent replaces the
                    // earlier alarm with one that fires a second later.
                    Intent i = new Intent(context, OnAlarmReceiver.class);
                    Bundle bd = new Bundle();
                    bd.putString("cancel", "true");
                    i.putExtras(bd);

                    ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(
                            AlarmManager.RTC_WAKEUP,
                            Calendar.getInstance().getTimeInMillis() + 1000, PendingIntent.getBroadcast(
                                    context, list.get(position).getId(), i,
                                    PendingIntent.FLAG_UPDATE_CURRENT));


                    Toast.makeText(context, context.getResources().getString(R.string.lichchieu_alarm_lichchieu_cancel) + " " + list.get(position).getTitle(), Toast.LENGTH_SHORT).show();
                    list.get(position).setStatus(0);
                    ivAlarm.setImageResource(R.drawable.ic_alarm2);
                }

            }
        }

    }

    public void setCurrentposition(int currentposition) {
        this.currentposition = currentposition;
    }

    public int getCurrentposition() {
        return currentposition;
    }

    /**
     * Holds the views of one row; the constructor has ButterKnife fill each annotated field from
     * the id named in its Bind annotation.
     */
    static class ViewHolder {
        @Bind(R.id.homescreen_lichchieu_row_tvTime)
        TextView tvTime;
        @Bind(R.id.homescreen_lichchieu_row_tvTitle)
        TextView tvTitle;
        @Bind(R.id.homescreen_lichchieu_row_tvContent)
        TextView tvContent;

        @Bind(R.id.homescreen_lichchieu_row_ivAlarm)
        ImageView ivAlarm;
        @Bind(R.id.homescreen_lichchieu_row_ivLive)
        ImageView ivLive;
        @Bind(R.id.homescreen_lichchieu_row_rl)
        RelativeLayout rl;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

    }
}
