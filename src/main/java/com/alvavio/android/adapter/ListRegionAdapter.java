/*
 * Builds the list rows that show region names, with a filter by name. The shown list starts as the
 * same object as the list passed in. RegionFilter always searches the original list, then replaces
 * the shown list and notifies the view. getCount, getItem and getView all read the shown list.
 */
package com.alvavio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.alvavio.android.R;
import com.alvavio.android.model.RowRegion;

import java.util.ArrayList;
import java.util.List;

public class ListRegionAdapter extends BaseAdapter implements Filterable {
  private Context context;
  /**
   * The full set every filter pass searches. It is held by reference and never reassigned after
   * construction.
   */
  private List<RowRegion> originalRegion = new ArrayList<>();
  /**
   * The rows currently shown, replaced by each published filter result.
   */
  private List<RowRegion> filteredRegion = new ArrayList<>();
  private RegionFilter mFilter = new RegionFilter();

  public ListRegionAdapter(Context context, List<RowRegion> originalRegion) {
    this.context = context;
    this.originalRegion = originalRegion;
    this.filteredRegion = this.originalRegion;
  }

  @Override
  public Filter getFilter() {
    return mFilter;
  }

  @Override
  public int getCount() {
    return filteredRegion.size();
  }

    @Override
    public Object getItem(int position) {
        return filteredRegion.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position in the filtered list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated and its text view cached in the tag only when no recycled view is
        // given.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_region, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_region_name = convertView.findViewById(R.id.tv_region);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        RowRegion rowRegion = (RowRegion) getItem(position);
        viewHolder.tv_region_name.setText(rowRegion.getName());

      return convertView;
    }

    private class ViewHolder {
        TextView tv_region_name;
    }

  /**
   * performFiltering runs on a worker thread and publishResults on the UI thread, as the Android
   * Filter class defines.
   */
  private class RegionFilter extends Filter {
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
      // Lowercasing the query and each name makes the match ignore case. An empty query keeps
      // every region.
      String filterString = constraint.toString().toLowerCase();
      FilterResults results = new FilterResults();

      List<RowRegion> list = originalRegion;

      int count = list.size();
      final ArrayList<RowRegion> nlist = new ArrayList<>(count);

      RowRegion rowRegion;

      for (int i = 0; i < count; i++) {
        rowRegion = list.get(i);
        // A region is kept when its name contains the query; for example, "west" keeps "North
        // West". Rows stay in their original order.
        if (rowRegion.getName().toLowerCase().contains(filterString)) {
          nlist.add(list.get(i));
        } else if (rowRegion.getName().toLowerCase().contains(filterString)) {
          nlist.add(list.get(i));
        }

      }

      results.values = nlist;
      results.count = nlist.size();

      return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
      // Only the shown list is swapped; originalRegion is still searched on the next pass.
      filteredRegion = (ArrayList<RowRegion>) results.values;
      notifyDataSetChanged();
    }

  }
}
