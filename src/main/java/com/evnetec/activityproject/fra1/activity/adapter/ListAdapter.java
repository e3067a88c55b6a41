/*
 * Builds the row views of an Android list of Liebiao records, picking one of thirteen row layouts
 * from a column code set by the caller, or a placeholder layout when the inherited view type for a
 * position is 0. Each getView call inflates a fresh row, caches its child views in a ViewHolder,
 * and then fills them from the inherited data list. For ordinary rows it attaches a click listener
 * that opens WebViewFActivity with the row's url, id and the column code as an int. The inherited
 * hasNoData flag decides whether the placeholder is sized or a data row is filled, so the caller
 * must keep that flag, the view types and the column code consistent.
 */
package com.evnetec.activityproject.fra1.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huiyoucai.R;
import com.evnetec.activityproject.fra1.activity.WebViewFActivity;
import com.evnetec.adapter.BaseListAdapter;
import com.evnetec.entity.Liebiao;

import java.util.List;

/**
 * Adapter over BaseListAdapter<Liebiao>; mContext, mDataList, hasNoData, getItemViewType and
 * getContext come from the base class and are used here only as shown. mContext is cast to
 * Activity to get a layout inflater, so the adapter must be built with an Activity context or
 * every getView call fails with a ClassCastException.
 */
public class ListAdapter extends BaseListAdapter<Liebiao> {

    /**
     * Column code, one of "0" to "12", that picks the row layout, the fields bound into it and the
     * sh_type extra sent on click. It is compared with equals, so it must be set to a non-null
     * value before the list asks for any data row, or getView throws a NullPointerException.
     */
    private String columnType;

    /**
     * Hands the context and the list to the base class; the column code stays unset until
     * setColumnType is called.
     */
    public ListAdapter(Context context, List<Liebiao> objects) {
        super(context, objects);
    }

    /**
     * Stores the code only; rows already on screen keep their old layout until the list asks for
     * its views again.
     */
    public void setColumnType(String mcolumnType) {
        columnType = mcolumnType;
    }

    /**
     * Works in two passes over a newly inflated view: the first picks and inflates a layout and
     * looks up its children into a holder, the second writes the record's fields into those
     * children and wires the click. The passed convertView is never reused, so every call pays for
     * a full inflate and findViewById lookups, and a row never carries values from an earlier
     * position. A data row whose column code matches none of "0" to "12" leaves convertView as
     * passed in, with no child lookups.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new holder is made for every call, because nothing is read back from a recycled view.
        ViewHolder holder = new ViewHolder();

        // View type 0 marks the placeholder row; any other type takes the column-code branches.
        // Only noDataRootLayout is filled in this case, so every other holder field stays null.
        if (getItemViewType(position) == 0) {
            convertView = ((Activity)mContext).getLayoutInflater().inflate(R.layout.layout_has_no_data, parent, false);
            holder.noDataRootLayout = convertView.findViewById(R.id.root_layout);
        } else {
            // Each branch looks up only the views its layout holds; holder fields not named in a
            // branch stay null, and the matching branch in the binding pass must touch only those
            // same fields or it throws a NullPointerException.
            if (columnType.equals("0")) {
                convertView = ((Activity)mContext).getLayoutInflater().inflate(R.layout.item_list_view0, parent, false);
                holder.list_title = convertView.findViewById(R.id.list_title);
                holder.list_area = convertView.findViewById(R.id.list_area);
                holder.list_date = convertView.findViewById(R.id.list_date);

                holder.list_view_layout = convertView.findViewById(R.id.list_view_layout);
            } else if (columnType.equals("1")) {
                convertView = ((Activity)mContext).getLayoutInflater().inflate(R.layout.item_list_view1, parent, false);
                holder.list_title = convertView.findViewById(R.id.list_title);
                holder.list_areaT = convertView.findViewById(R.id.list_areaT);
                holder.list_status = convertView.findViewById(R.id.list_status);
                holder.list_area = convertView.findViewById(R.id.list_area);
                holder.list_date = convertView.findViewById(R.id.list_date);
                holder.list_browse = convertView.findViewById(R.id.list_browse);

                holder.list_view_layout = convertView.findViewById(R.id.list_view_layout);
            } else if (columnType.equals("2")) {
                // Codes "2", "3" and "10" are the only layouts with a list_logo image; "2" and "3"
                // look up the same set of views in different layouts.
                convertView = ((Activity)mContext).getLayoutInflater().inflate(R.layout.item_list_view2, parent, false);
                holder.list_logo = convertView.findViewById(R.id.list_logo);
                holder.list_title = convertView.findViewById(R.id.list_title);
                holder.list_unitName = convertView.findViewById(R.id.list_unitName);
                holder.list_area = convertView.findViewById(R.id.list_area);
                holder.list_browse = convertView.findViewById(R.id.list_browse);
                holder.list_date = convertView.findViewById(R.id.list_date);

                holder.list_view_layout = convertView.findViewById(R.id.list_view_layout);
            } else if (columnType.equals("3")) {
                convertView = ((Activity)mContext).getLayoutInflater().inflate(R.layout.item_list_view3, parent, false);
                holder.list_logo = convertView.findViewById(R.id.list_logo);
                holder.list_title = convertView.findViewById(R.id.list_title);
                holder.list_unitName = convertView.findViewById(R.id.list_unitName);
                holder.list_area = convertView.findViewById(R.id.list_area);
                holder.list_browse = convertView.findViewById(R.id.list_browse);
                holder.list_date = convertView.findViewById(R.id.list_date);

                holder.list_view_layout = convertView.findViewById(R.id.list_view_layout);
            } else if (columnType.equals("4")) {
                // Codes "4" and "5" add list_countName next to list_unitName.
                convertView = ((Activity)mContext).getLayoutInflater().inflate(R.layout.item_list_view4, parent, false);
                holder.list_title = convertView.findViewById(R.id.list_title);
                holder.list_unitName = convertView.findViewById(R.id.list_unitName);
                holder.list_countName = convertView.findViewById(R.id.list_countName);
                holder.list_area = convertView.findViewById(R.id.list_area);
                holder.list_date = convertView.findViewById(R.id.list_date);
                holder.list_browse = convertView.findViewById(R.id.list_browse);

                holder.list_view_layout = convertView.findViewById(R.id.list_view_layout);
            } else if (columnType.equals("5")) {
                convertView = ((Activity)mContext).getLayoutInflater().inflate(R.layout.item_list_view5, parent, false);
                holder.list_title = convertView.findViewById(R.id.list_title);
                holder.list_unitName = convertView.findViewById(R.id.list_unitName);
                holder.list_countName = convertView.findViewById(R.id.list_countName);
                holder.list_area = convertView.findViewById(R.id.list_area);
                holder.list_date = convertView.findViewById(R.id.list_date);
                holder.list_browse = convertView.findViewById(R.id.list_browse);

                holder.list_view_layout = convertView.findViewById(R.id.list_view_layout);
            }
            else if (columnType.equals("6")) {
                // Codes "6" to "9" share the same view set, with a list_content text in place of a
                // unit name.
                convertView = ((Activity)mContext).getLayoutInflater().inflate(R.layout.item_list_view6, parent, false);
                holder.list_title = convertView.findViewById(R.id.list_title);
                holder.list_content = convertView.findViewById(R.id.list_content);
                holder.list_area = convertView.findViewById(R.id.list_area);
                holder.list_browse = convertView.findViewById(R.id.list_browse);
                holder.list_date = convertView.findViewById(R.id.list_date);

                holder.list_view_layout = convertView.findViewById(R.id.list_view_layout);
            }
            else if (columnType.equals("7")) {
                convertView = ((Activity)mContext).getLayoutInflater().inflate(R.layout.item_list_view7, parent, false);
                holder.list_title = convertView.findViewById(R.id.list_title);
                holder.list_content = convertView.findViewById(R.id.list_content);
                holder.list_area = convertView.findViewById(R.id.list_area);
                holder.list_browse = convertView.findViewById(R.id.list_browse);
                holder.list_date = convertView.findViewById(R.id.list_date);

                holder.list_view_layout = convertView.findViewById(R.id.list_view_layout);
            } else if (columnType.equals("8")) {
                convertView = ((Activity)mContext).getLayoutInflater().inflate(R.layout.item_list_view8, parent, false);
                holder.list_title = convertView.findViewById(R.id.list_title);
                holder.list_content = convertView.findViewById(R.id.list_content);
                holder.list_area = convertView.findViewById(R.id.list_area);
                holder.list_date = convertView.findViewById(R.id.list_date);
                holder.list_browse = convertView.findViewById(R.id.list_browse);

                holder.list_view_layout = convertView.findViewById(R.id.list_view_layout);
            } else if (columnType.equals("9")) {
                convertView = ((Activity)mContext).getLayoutInflater().inflate(R.layout.item_list_view9, parent, false);
                holder.list_title = convertView.findViewById(R.id.list_title);
                holder.list_content = convertView.findViewById(R.id.list_content);
                holder.list_area = convertView.findViewById(R.id.list_area);
                holder.list_date = convertView.findViewById(R.id.list_date);
                holder.list_browse = convertView.findViewById(R.id.list_browse);

                holder.list_view_layout = convertView.findViewById(R.id.list_view_layout);
            } else if (columnType.equals("10")) {
                convertView = ((Activity)mContext).getLayoutInflater().inflate(R.layout.item_list_view10, parent, false);
                holder.list_logo = convertView.findViewById(R.id.list_logo);
                holder.list_title = convertView.findViewById(R.id.list_title);
                holder.list_area = convertView.findViewById(R.id.list_area);
                holder.list_browse = convertView.findViewById(R.id.list_browse);
                holder.list_date = convertView.findViewById(R.id.list_date);

                holder.list_view_layout = convertView.findViewById(R.id.list_view_layout);
            } else if (columnType.equals("11")) {
                // Codes "11" and "12" have the smallest view set: title, area, browse count and
                // date.
                convertView = ((Activity)mContext).getLayoutInflater().inflate(R.layout.item_list_view11, parent, false);
                holder.list_title = convertView.findViewById(R.id.list_title);
                holder.list_area = convertView.findViewById(R.id.list_area);
                holder.list_browse = convertView.findViewById(R.id.list_browse);
                holder.list_date = convertView.findViewById(R.id.list_date);

                holder.list_view_layout = convertView.findViewById(R.id.list_view_layout);
            } else if (columnType.equals("12")) {
                convertView = ((Activity)mContext).getLayoutInflater().inflate(R.layout.item_list_view12, parent, false);
                holder.list_title = convertView.findViewById(R.id.list_title);
                holder.list_area = convertView.findViewById(R.id.list_area);
                holder.list_browse = convertView.findViewById(R.id.list_browse);
                holder.list_date = convertView.findViewById(R.id.list_date);

                holder.list_view_layout = convertView.findViewById(R.id.list_view_layout);
            }
        }
        // Storing and then reading back the tag returns the same holder, so the later code works
        // with the holder just built.
        convertView.setTag(holder);
        holder = (ViewHolder) convertView.getTag();

        // This branch follows the inherited hasNoData flag, not the view type used above; if the
        // flag is true for a row not inflated from the placeholder layout, noDataRootLayout is
        // null here.
        if (hasNoData) {
            // Sizes the placeholder to the full screen width and two thirds of the screen height
            // in pixels, using integer math. For a 1080 by 1920 screen that is 1080 wide and 1920
            // * 2 / 3 = 3840 / 3 = 1280 high; the multiply comes before the divide, so no height
            // is lost to truncation at 2/3.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(getScreenWidth(), getScreenHeight() * 2/3);
            holder.noDataRootLayout.setLayoutParams(lp);
        } else {
            // The binding branches repeat the layout choice from the first pass, so a new code
            // must be added to both chains with the same set of views.
            if (columnType.equals("0")) {
                holder.list_title.setText(mDataList.get(position).getTitle());
                holder.list_area.setText(mDataList.get(position).getArea());
                holder.list_date.setText(mDataList.get(position).getDate());

                // The listener reads mDataList.get(position) when the row is tapped, not when it
                // is bound, so if the list changes in between it opens whatever record then sits
                // at that index, or throws if the index is gone.
                holder.list_view_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Every branch starts WebViewFActivity with the extras "dataUrl", "id" and
                        // "sh_type"; only the sh_type value differs.
                        Intent intent = new Intent(getContext(), WebViewFActivity.class);
                        intent.putExtra("dataUrl", mDataList.get(position).getUrl());
                        intent.putExtra("id", mDataList.get(position).getId());
                        // sh_type is the column code as an int, here 0 for code "0"; each branch
                        // up to "12" sends its own number, so the opened screen knows which kind
                        // of list the record came from.
                        intent.putExtra("sh_type", 0);
                        getContext().startActivity(intent);
                    }
                });
            }else if (columnType.equals("1")) {
                holder.list_title.setText(mDataList.get(position).getTitle());
                holder.list_areaT.setText(mDataList.get(position).getAreaT());
                holder.list_status.setText(mDataList.get(position).getStatus());
                holder.list_area.setText(mDataList.get(position).getArea());
                holder.list_date.setText(mDataList.get(position).getDate());
                // The browse count is an object that may be null; when it is, the text is left as
                // the freshly inflated layout defines it instead of calling toString on null.
                if (mDataList.get(position).getBrowse() != null) {
                    holder.list_browse.setText(mDataList.get(position).getBrowse().toString());
                }
                holder.list_view_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), WebViewFActivity.class);
                        intent.putExtra("dataUrl", mDataList.get(position).getUrl());
                        intent.putExtra("id", mDataList.get(position).getId());
                        intent.putExtra("sh_type", 1);
                        getContext().startActivity(intent);
                    }
                });
            }else if (columnType.equals("2")) {
                // Glide loads the record's logo into the image view using the list's context; the
                // load finishes on its own schedule, after getView has returned the row.
                Glide.with(parent.getContext())
                        .load(mDataList.get(position).getLogo())
                        .into(holder.list_logo);

                holder.list_title.setText(mDataList.get(position).getTitle());
                holder.list_unitName.setText(mDataList.get(position).getUnitName());
                holder.list_area.setText(mDataList.get(position).getArea());
                if (mDataList.get(position).getBrowse() != null) {
                    holder.list_browse.setText(mDataList.get(position).getBrowse().toString());
                }
                holder.list_date.setText(mDataList.get(position).getDate());
                holder.list_view_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), WebViewFActivity.class);
                        intent.putExtra("dataUrl", mDataList.get(position).getUrl());
                        intent.putExtra("id", mDataList.get(position).getId());
                        intent.putExtra("sh_type", 2);
                        getContext().startActivity(intent);
                    }
                });
            } else if (columnType.equals("3")) {
                Glide.with(parent.getContext())
                        .load(mDataList.get(position).getLogo())
                        .into(holder.list_logo);

                holder.list_title.setText(mDataList.get(position).getTitle());
                holder.list_unitName.setText(mDataList.get(position).getUnitName());
                holder.list_area.setText(mDataList.get(position).getArea());
                if (mDataList.get(position).getBrowse() != null) {
                    holder.list_browse.setText(mDataList.get(position).getBrowse().toString());
                }
                holder.list_date.setText(mDataList.get(position).getDate());
                holder.list_view_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), WebViewFActivity.class);
                        intent.putExtra("dataUrl", mDataList.get(position).getUrl());
                        intent.putExtra("id", mDataList.get(position).getId());
                        intent.putExtra("sh_type", 3);
                        getContext().startActivity(intent);
                    }
                });
            } else if (columnType.equals("4")) {
                // Codes "4" and "5" bind the same fields in the same order, differing only in
                // layout and sh_type.
                holder.list_title.setText(mDataList.get(position).getTitle());
                holder.list_unitName.setText(mDataList.get(position).getUnitName());
                holder.list_countName.setText(mDataList.get(position).getCountName());
                holder.list_area.setText(mDataList.get(position).getArea());
                holder.list_date.setText(mDataList.get(position).getDate());
                if (mDataList.get(position).getBrowse() != null) {
                    holder.list_browse.setText(mDataList.get(position).getBrowse().toString());
                }
                holder.list_view_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), WebViewFActivity.class);
                        intent.putExtra("dataUrl", mDataList.get(position).getUrl());
                        intent.putExtra("id", mDataList.get(position).getId());
                        intent.putExtra("sh_type", 4);
                        getContext().startActivity(intent);
                    }
                });
            } else if (columnType.equals("5")) {
                holder.list_title.setText(mDataList.get(position).getTitle());
                holder.list_unitName.setText(mDataList.get(position).getUnitName());
                holder.list_countName.setText(mDataList.get(position).getCountName());
                holder.list_area.setText(mDataList.get(position).getArea());
                holder.list_date.setText(mDataList.get(position).getDate());
                if (mDataList.get(position).getBrowse() != null) {
                    holder.list_browse.setText(mDataList.get(position).getBrowse().toString());
                }
                holder.list_view_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), WebViewFActivity.class);
                        intent.putExtra("dataUrl", mDataList.get(position).getUrl());
                        intent.putExtra("id", mDataList.get(position).getId());
                        intent.putExtra("sh_type", 5);
                        getContext().startActivity(intent);
                    }
                });
            } else if (columnType.equals("6")) {
                // Codes "6" to "9" bind the content text in place of the unit name; the browse
                // count is still skipped when null.
                holder.list_title.setText(mDataList.get(position).getTitle());
                holder.list_content.setText(mDataList.get(position).getContent());
                holder.list_area.setText(mDataList.get(position).getArea());
                if (mDataList.get(position).getBrowse() != null) {
                    holder.list_browse.setText(mDataList.get(position).getBrowse().toString());
                }
                holder.list_date.setText(mDataList.get(position).getDate());
                holder.list_view_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), WebViewFActivity.class);
                        intent.putExtra("dataUrl", mDataList.get(position).getUrl());
                        intent.putExtra("id", mDataList.get(position).getId());
                        intent.putExtra("sh_type", 6);
                        getContext().startActivity(intent);
                    }
                });
            } else if (columnType.equals("7")) {
                holder.list_title.setText(mDataList.get(position).getTitle());
                holder.list_content.setText(mDataList.get(position).getContent());
                holder.list_area.setText(mDataList.get(position).getArea());
                if (mDataList.get(position).getBrowse() != null) {
                    holder.list_browse.setText(mDataList.get(position).getBrowse().toString());
                }
                holder.list_date.setText(mDataList.get(position).getDate());
                holder.list_view_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), WebViewFActivity.class);
                        intent.putExtra("dataUrl", mDataList.get(position).getUrl());
                        intent.putExtra("id", mDataList.get(position).getId());
                        intent.putExtra("sh_type", 7);
                        getContext().startActivity(intent);
                    }
                });
            } else if (columnType.equals("8")) {
                holder.list_title.setText(mDataList.get(position).getTitle());
                holder.list_content.setText(mDataList.get(position).getContent());
                holder.list_area.setText(mDataList.get(position).getArea());
                if (mDataList.get(position).getBrowse() != null) {
                    holder.list_browse.setText(mDataList.get(position).getBrowse().toString());
                }
                holder.list_date.setText(mDataList.get(position).getDate());
                holder.list_view_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), WebViewFActivity.class);
                        intent.putExtra("dataUrl", mDataList.get(position).getUrl());
                        intent.putExtra("id", mDataList.get(position).getId());
                        intent.putExtra("sh_type", 8);
                        getContext().startActivity(intent);
                    }
                });
            } else if (columnType.equals("9")) {
                holder.list_title.setText(mDataList.get(position).getTitle());
                holder.list_content.setText(mDataList.get(position).getContent());
                holder.list_area.setText(mDataList.get(position).getArea());
                if (mDataList.get(position).getBrowse() != null) {
                    holder.list_browse.setText(mDataList.get(position).getBrowse().toString());
                }
                holder.list_date.setText(mDataList.get(position).getDate());
                holder.list_view_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), WebViewFActivity.class);
                        intent.putExtra("dataUrl", mDataList.get(position).getUrl());
                        intent.putExtra("id", mDataList.get(position).getId());
                        intent.putExtra("sh_type", 9);
                        getContext().startActivity(intent);
                    }
                });
            } else if (columnType.equals("10")) {
                // Code "10" loads the logo like "2" and "3" but has no unit name to bind.
                Glide.with(parent.getContext())
                        .load(mDataList.get(position).getLogo())
                        .into(holder.list_logo);

                holder.list_title.setText(mDataList.get(position).getTitle());
                holder.list_area.setText(mDataList.get(position).getArea());
                if (mDataList.get(position).getBrowse() != null) {
                    holder.list_browse.setText(mDataList.get(position).getBrowse().toString());
                }
                holder.list_date.setText(mDataList.get(position).getDate());
                holder.list_view_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), WebViewFActivity.class);
                        intent.putExtra("dataUrl", mDataList.get(position).getUrl());
                        intent.putExtra("id", mDataList.get(position).getId());
                        intent.putExtra("sh_type", 10);
                        getContext().startActivity(intent);
                    }
                });
            } else if (columnType.equals("11")) {
                // Codes "11" and "12" bind only title, area, browse count and date.
                holder.list_title.setText(mDataList.get(position).getTitle());
                holder.list_area.setText(mDataList.get(position).getArea());
                if (mDataList.get(position).getBrowse() != null) {
                    holder.list_browse.setText(mDataList.get(position).getBrowse().toString());
                }
                holder.list_date.setText(mDataList.get(position).getDate());
                holder.list_view_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), WebViewFActivity.class);
                        intent.putExtra("dataUrl", mDataList.get(position).getUrl());
                        intent.putExtra("id", mDataList.get(position).getId());
                        intent.putExtra("sh_type", 11);
                        getContext().startActivity(intent);
                    }
                });
            } else if (columnType.equals("12")) {
                holder.list_title.setText(mDataList.get(position).getTitle());
                holder.list_area.setText(mDataList.get(position).getArea());
                if (mDataList.get(position).getBrowse() != null) {
                    holder.list_browse.setText(mDataList.get(position).getBrowse().toString());
                }
                holder.list_date.setText(mDataList.get(position).getDate());
                holder.list_view_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), WebViewFActivity.class);
                        intent.putExtra("dataUrl", mDataList.get(position).getUrl());
                        intent.putExtra("id", mDataList.get(position).getId());
                        intent.putExtra("sh_type", 12);
                        getContext().startActivity(intent);
                    }
                });
            }
        }

        // Always returns a newly inflated row when a layout branch matched; the list caller owns
        // it from here.
        return convertView;
    }

    /**
     * Reads the width from the system Resources display metrics, not from the adapter's context,
     * so the value is the default display width in pixels; the 0 start value is always replaced
     * before return.
     */
    private int getScreenWidth() {
        DisplayMetrics dm;
        int screenWidth = 0;
        dm = Resources.getSystem().getDisplayMetrics();
        screenWidth = dm.widthPixels;

        return screenWidth;
    }

    /**
     * Same source as getScreenWidth but returns heightPixels; used only to size the placeholder
     * row.
     */
    private int getScreenHeight() {
        DisplayMetrics dm;
        int screenHeight = 0;
        dm = Resources.getSystem().getDisplayMetrics();
        screenHeight = dm.heightPixels;

        return screenHeight;
    }

    /**
     * Plain holder of child views for one row; each layout fills only the fields it has, and the
     * rest stay null.
     */
    private static final class ViewHolder{
        /**
         * Root of the placeholder layout, set only when the view type is 0.
         */
        LinearLayout noDataRootLayout;
        TextView list_title;
        TextView list_status;
        TextView list_area;
        TextView list_areaT;
        TextView list_date;
        TextView list_browse;
        ImageView list_logo;
        TextView list_total;
        TextView list_unitName;
        TextView list_countName;
        TextView list_content;
        /**
         * Whole-row container of each data layout; the click listener that opens the detail screen
         * is set on it, not on the row view itself.
         */
        LinearLayout list_view_layout;
    }
}
