/*
 * Supplies one tag string per cell to an AdapterView, reusing convertView when one is given and
 * inflating row_tag otherwise.
 */
package app.profile.fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torritra.maicci.R;

import java.util.List;

/**
 * A session's tags, one chip each, for a grid.
 */
public class TagAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> tags;

    public TagAdapter(Context context, List<String> tags) {
        this.context = context;
        this.tags = tags;
    }

    @Override
    public int getCount() {
        // The list must not be null. It is read live, so changes to it show after
        // notifyDataSetChanged.
        return tags.size();
    }

    @Override
    public String getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view only has its text replaced, since the text is the only thing bound.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.row_tag, parent, false);
        ((TextView) view.findViewById(R.id.tvTag)).setText(tags.get(position));
        return view;
    }
}
