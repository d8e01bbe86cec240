/*
 * Backs a grid or other AdapterView with a list of strings, inflating one chip view per string and
 * reusing recycled views.
 */
package app.profile.fields;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;

import java.util.List;

/**
 * A person's interests as a grid of chips, one interest each.
 */
public class InterestAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<String> interests;
    private final GeneralHelper helper;

    public InterestAdapter(Activity activity, List<String> interests) {
        this.activity = activity;
        this.interests = interests;
        helper = new GeneralHelper(activity);
    }

    @Override
    public int getCount() {
        // A null list shows no chips. getItem and getView read the list directly, so they are only
        // called for positions below this count.
        return interests == null ? 0 : interests.size();
    }

    @Override
    public Object getItem(int position) {
        return interests.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with an interest when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is. The typeface and text below are set on every call,
        // so nothing from its earlier position remains.
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.layout_interest_item, parent, false);
        TextView interestText = view.findViewById(R.id.tvInterest);
        // The typeface is loaded through the helper on each call.
        interestText.setTypeface(helper.loadTypeface(AppConstants.robotoRegularFont));
        interestText.setText(interests.get(position));
        return view;
    }
}
