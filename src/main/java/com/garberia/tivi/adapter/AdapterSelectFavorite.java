/*
 * Feeds an expandable list in which each group is a channel group and each child row shows up to
 * three of that group's channels, each with an icon and a check box. Entry 0 of the given list is
 * never shown: group position g reads list entry g + 1 everywhere. The ids of ticked channels are
 * kept in favorite_code, which is seeded from the comma-separated FAVORITE_ID preference and
 * edited by the check box listeners. getFavorite_code hands out that same list; the adapter itself
 * writes nothing back to the preference.
 */
package com.garberia.tivi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garberia.tivi.DAO.DAOChannel;
import com.garberia.tivi.DAO.DAOChild;
import com.garberia.tivi.MainApplication;
import com.garberia.tivi.tivionline990.R;
import com.garberia.tivi.utils.Constant;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class AdapterSelectFavorite extends BaseExpandableListAdapter {
    Context context;
    MainApplication application;
    ArrayList<DAOChannel> list;
    ArrayList<String> favorite_code = new ArrayList<>();

    public AdapterSelectFavorite(Context context, ArrayList<DAOChannel> list) {
        this.context = context;
        this.list = list;
        application = (MainApplication) context.getApplicationContext();
        // Splits the stored preference on commas, so an entry must equal the text of
        // getId_channel() exactly to count as a favourite; surrounding spaces would prevent a
        // match.
        String[] temp_favorite_code = application.pref.getString(Constant.FAVORITE_ID, "").split(",");
        for (String add : temp_favorite_code) {
            favorite_code.add(add);
        }
    }

    @Override
    public int getGroupCount() {
        // Reports one group fewer than the list holds because entry 0 is skipped, so the list must
        // hold at least one entry.
        return list.size() - 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Rounds the channel count divided by three upward, giving one row per three channels. For
        // example, 7 channels give 7 / 3 = 2 with remainder 1, so 3 rows, and the last row holds
        // one channel.
        int size = list.get(groupPosition + 1).getListChild().size() / 3;
        if (list.get(groupPosition + 1).getListChild().size() % 3 != 0) {
            size++;
        }
        return size;
    }

    /**
     * No group or child objects are returned and every id is 0; the views read the list directly
     * by position instead.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final ViewHolderGroup holder;
        if (convertView != null) {
            holder = (ViewHolderGroup) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.selectfavoritescreen_group_row, null);
            holder = new ViewHolderGroup(convertView);
            convertView.setTag(holder);
        }

        // Typeface and title are set on every call because a recycled row still carries the
        // previous group's text.
        holder.tvTitle.setTypeface(((MainApplication) context.getApplicationContext()).daoTypeface.Regular);
        holder.tvTitle.setText(list.get(groupPosition + 1).getName_group());
        // The arrow is turned to 270 degrees when the group is open and 90 when it is closed. Both
        // branches set it, so a reused row never keeps the other state.
        if (isExpanded) {
            holder.iv.setRotation(270);//270 or 90
        } else {
            holder.iv.setRotation(90);//270 or 90
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChild holder;
        if (convertView != null) {
            holder = (ViewHolderChild) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.selectfavoritescreen_item_row, null);
            holder = new ViewHolderChild(convertView);
            convertView.setTag(holder);
        }
        // Child row r covers channels 3r, 3r+1 and 3r+2, so row 2 shows channels 6, 7 and 8. The
        // first slot always exists, because getChildrenCount only counts rows that start inside
        // the list.
        final int position1 = childPosition * 3;
        final int position2 = position1 + 1;
        final int position3 = position2 + 1;
        final DAOChild daoChild1 = list.get(groupPosition + 1).getListChild().get(position1);
        // Looks for a cached icon under icon/ in the app's files directory, named after the last
        // path segment of the channel link; a link ending in /img/abc.png maps to icon/abc.png.
        // Without that file, the link itself is loaded if it is not empty.
        File iconFile1 = new File(context.getFilesDir().getPath() + "/icon/" + daoChild1.getLink().split("/")[daoChild1.getLink().split("/").length - 1]);
        if (iconFile1.exists()) {
            Picasso.with(context).load(iconFile1).into(holder.iv1);
        } else if (!daoChild1.getLink().equals("")) {
            Picasso.with(context).load(daoChild1.getLink()).into(holder.iv1);
        }

        // Ticks the box only if favorite_code holds the channel id as a string; the loop stops at
        // the first match.
        boolean temp_boolean = false;
        for (int i = 0; i < favorite_code.size(); i++) {
            if (favorite_code.get(i).equals(daoChild1.getId_channel() + "")) {
                temp_boolean = true;
                break;
            }
        }
        holder.cb1.setChecked(temp_boolean);
        // Uses a click listener rather than a checked-change listener, so the setChecked call
        // above never adds or removes ids while binding. Setting it on every bind also replaces
        // the listener a recycled row had for another channel. Unticking removes only the first
        // equal entry.
        holder.cb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    favorite_code.add(daoChild1.getId_channel() + "");
                } else {
                    favorite_code.remove(daoChild1.getId_channel() + "");
                }
            }
        });

        // The second and third slots exist only if the group has that many channels. They are made
        // visible again because a recycled row may have hidden them for an earlier short row.
        if (list.get(groupPosition + 1).getListChild().size() > position2) {
            holder.cb2.setVisibility(View.VISIBLE);
            holder.iv2.setVisibility(View.VISIBLE);
            final DAOChild daoChild2 = list.get(groupPosition + 1).getListChild().get(position2);
            File iconFile2 = new File(context.getFilesDir().getPath() + "/icon/" + daoChild2.getLink().split("/")[daoChild2.getLink().split("/").length - 1]);
            if (iconFile2.exists()) {
                Picasso.with(context).load(iconFile2).into(holder.iv2);
            } else if (!daoChild2.getLink().equals("")) {
                Picasso.with(context).load(daoChild2.getLink()).into(holder.iv2);
            }

            temp_boolean = false;
            for (int i = 0; i < favorite_code.size(); i++) {
                if (favorite_code.get(i).equals(daoChild2.getId_channel() + "")) {
                    temp_boolean = true;
                    break;
                }
            }
            holder.cb2.setChecked(temp_boolean);
            holder.cb2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) {
                        favorite_code.add(daoChild2.getId_channel() + "");
                    } else {
                        favorite_code.remove(daoChild2.getId_channel() + "");
                    }
                }
            });

        } else {
            // GONE drops the unused slot from the layout; for example, the third row of a
            // 7-channel group keeps only slot one.
            holder.cb2.setVisibility(View.GONE);
            holder.iv2.setVisibility(View.GONE);
        }

        if (list.get(groupPosition + 1).getListChild().size() > position3) {
            holder.cb3.setVisibility(View.VISIBLE);
            holder.iv3.setVisibility(View.VISIBLE);
            final DAOChild daoChild3 = list.get(groupPosition + 1).getListChild().get(position3);
            File iconFile3 = new File(context.getFilesDir().getPath() + "/icon/" + daoChild3.getLink().split("/")[daoChild3.getLink().split("/").length - 1]);
            if (iconFile3.exists()) {
                Picasso.with(context).load(iconFile3).into(holder.iv3);
            } else if (!daoChild3.getLink().equals("")) {
                Picasso.with(context).load(daoChild3.getLink()).into(holder.iv3);
            }

            temp_boolean = false;
            for (int i = 0; i < favorite_code.size(); i++) {
                if (favorite_code.get(i).equals(daoChild3.getId_channel() + "")) {
                    temp_boolean = true;
                    break;
                }
            }
            holder.cb3.setChecked(temp_boolean);
            holder.cb3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) {
                        favorite_code.add(daoChild3.getId_channel() + "");
                    } else {
                        favorite_code.remove(daoChild3.getId_channel() + "");
                    }
                }
            });
        } else {
            holder.cb3.setVisibility(View.GONE);
            holder.iv3.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * Rows take no clicks themselves; ticking and unticking happen only through the check boxes.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Returns the adapter's own list rather than a copy, so the caller sees every click made so
     * far, and any change the caller makes shows in the check boxes on the next bind.
     */
    public ArrayList<String> getFavorite_code() {
        return favorite_code;
    }

    /**
     * Holds one group row's title and arrow views, found once at inflation and stored in the row's
     * tag for reuse.
     */
    static class ViewHolderGroup {
        @Bind(R.id.activity_select_favorite_group_row_tv)
        TextView tvTitle;
        @Bind(R.id.activity_select_favorite_group_row_iv)
        ImageView iv;

        public ViewHolderGroup(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Holds the three icon views and three check boxes of one child row, bound once when the row
     * is inflated and reused through the row's tag.
     */
    static class ViewHolderChild {
        @Bind(R.id.activity_select_favorite_item_row_iv1)
        ImageView iv1;
        @Bind(R.id.activity_select_favorite_item_row_iv2)
        ImageView iv2;
        @Bind(R.id.activity_select_favorite_item_row_iv3)
        ImageView iv3;
        @Bind(R.id.activity_select_favorite_item_row_cb1)
        CheckBox cb1;
        @Bind(R.id.activity_select_favorite_item_row_cb2)
        CheckBox cb2;
        @Bind(R.id.activity_select_favorite_item_row_cb3)
        CheckBox cb3;

        public ViewHolderChild(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
