/*
 * Feeds an ExpandableListView with gift card detail sections. Each header string in headerList is
 * a group with exactly one child, which holds the HTML text mapped to that header in hashMap.
 * Group rows show the header at 16sp with negative side margins. The child row renders the HTML,
 * rewrites every link so a tap opens FlyyBrowserActivity with its URL, and colors the text gray.
 * Both kinds of row inflate the same layout and fill its single text view.
 */
package velnenix.com.flyy.adapters;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.views.FlyyBrowserActivity;

public class FlyyAdapterExpandableListGiftCardDetails implements ExpandableListAdapter {

    /**
     * Keyed by the strings in headerList; every lookup goes through the header at a group
     * position.
     */
    public HashMap<String, String> hashMap;
    public List<String> headerList;
    public Context context;
    public ExpandableListView expandableList;
    private int lastExpandedPosition = -1;

    public FlyyAdapterExpandableListGiftCardDetails(Context context, ExpandableListView expandableList, HashMap<String, String> hashMap, List<String> headerList) {
        this.context = context;
        this.expandableList = expandableList;
        this.hashMap = hashMap;
        this.headerList = headerList;
    }

    @Override
    public Object getChild(int listPosition, int expandedPosition) {
        // expandedPosition is ignored because each group has one child; this returns the raw HTML
        // string, not the styled text.
        return this.hashMap.get(this.headerList.get(listPosition));
    }

    // Replaces a URL span with one that opens the link in the in-app browser
    private void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
        // Start, end and flags are read before the span is removed, so the replacement covers the
        // same text range with the same flags.
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Opens the in-app browser from the adapter's context, passing the link under the
                // "url" extra.
                Intent intent = new Intent(context,
                        FlyyBrowserActivity.class);

                intent.putExtra("url", span.getURL());
                context.startActivity(intent);
            }
        };
        // Once the URLSpan is removed, only the custom span remains on that range, so a tap goes
        // to the in-app browser and not to the URLSpan's own click handling.
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    @Override
    public long getChildId(int listPosition, int expandedPosition) {
        // Sum of the two positions; with one child per group, expandedPosition is 0, so this
        // equals the group position.
        return listPosition + expandedPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // Inflates only when there is no view to recycle; group and child rows share this layout,
        // so a recycled view of either kind has the text view.
        if (convertView == null) {

            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.item_expandable_list_flyy, parent, false);
        }

        TextView text = convertView.findViewById(R.id.text);

        CharSequence s = FlyyUtility.getHtmlString(hashMap.get(headerList.get(groupPosition)));
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(s);

        // getSpans returns an array, so replacing spans inside the loop does not disturb the
        // iteration.
        URLSpan[] urls = strBuilder.getSpans(0, s.length(), URLSpan.class);

        for (final URLSpan span : urls) {
            makeLinkClickable(strBuilder, span);
        }

        text.setText(strBuilder);
        // LinkMovementMethod is needed for the clickable spans to receive taps.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        text.setTextColor(Color.parseColor("#757575"));
        return convertView;
    }

    @Override
    public int getChildrenCount(int listPosition) {
        // Every group has exactly one child: the full body text for its header.
        return 1;
    }

    @Override
    public Object getGroup(int listPosition) {
        return this.headerList.get(listPosition);
    }

    @Override
    public int getGroupCount() {
        return this.headerList.size();
    }

    @Override
    public long getGroupId(int listPosition) {
        return listPosition;
    }

    @Override
    public View getGroupView(int listPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.item_expandable_list_flyy, parent, false);
        }
        TextView text = convertView.findViewById(R.id.text);

        text.setText(headerList.get(listPosition));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Layout params are rebuilt on each group bind: full width, wrap-content height, and -5 dp
        // horizontal margins converted with dpToPx, which pulls the header text outward.
        layoutParams.setMargins(FlyyUtility.dpToPx(-5), 0, FlyyUtility.dpToPx(-5), 0);
        text.setLayoutParams(layoutParams);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable as list items; links inside them still respond through the
        // text view's movement method.
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

    }
}
