/*
 * Builds the list rows for projects, showing id, project name and customer name, with a text
 * filter. The constructor makes the shown list the same object as the list passed in.
 * ProjectFilter always searches that original list by project name or customer name, then replaces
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
import com.alvavio.android.model.RowProject;

import java.util.ArrayList;
import java.util.List;

public class ListProjectAdapter extends BaseAdapter implements Filterable {
  private Context context;
  /**
   * The full set that every filter pass searches. It is kept by reference from the constructor.
   */
  private List<RowProject> originalProject = new ArrayList<>();
  /**
   * The rows on screen. It shares the original list until the first published filter result.
   */
  private List<RowProject> filteredProject = new ArrayList<>();
  private ProjectFilter mFilter = new ProjectFilter();

  public ListProjectAdapter(Context context, List<RowProject> originalProject) {
    this.context = context;
    this.originalProject = originalProject;
    this.filteredProject = this.originalProject;
  }

  @Override
  public Filter getFilter() {
    return mFilter;
  }

  @Override
  public int getCount() {
    return filteredProject.size();
  }

  @Override
  public Object getItem(int position) {
    return filteredProject.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The id is the position in the filtered list, so it changes as the query changes.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // The row is inflated and its three text views are cached in the tag only when no view is
    // recycled.
    if (convertView == null) {
      convertView = mInflater.inflate(R.layout.row_project, null);
      viewHolder = new ViewHolder();
      viewHolder.tv_project_id = convertView.findViewById(R.id.tv_project_id);
      viewHolder.tv_project_name = convertView.findViewById(R.id.tv_project_name);
      viewHolder.tv_customer_name = convertView.findViewById(R.id.tv_customer_name);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    RowProject rowProject = (RowProject) getItem(position);
    // The numeric id goes through String.valueOf because setText with an int would look up a
    // string resource with that id.
    viewHolder.tv_project_id.setText(String.valueOf(rowProject.getProject_id()));
    viewHolder.tv_project_name.setText(rowProject.getProject_name());
    viewHolder.tv_customer_name.setText(rowProject.getCustomer_name());

    return convertView;
  }

  private class ViewHolder {
    TextView tv_project_id, tv_project_name, tv_customer_name;
  }

  /**
   * As the Android Filter class defines, performFiltering runs off the UI thread and
   * publishResults runs on it.
   */
  private class ProjectFilter extends Filter {
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
      // The lowercase query is matched against lowercase names, so case is ignored. An empty query
      // keeps every project.
      String filterString = constraint.toString().toLowerCase();
      FilterResults results = new FilterResults();

      List<RowProject> list = originalProject;

      int count = list.size();
      final ArrayList<RowProject> nlist = new ArrayList<>(count);

      RowProject rowProject;

      for (int i = 0; i < count; i++) {
        rowProject = list.get(i);
        // A project is kept when either its project name or its customer name contains the query.
        // The else-if means a project matching both is added only once.
        if (rowProject.getProject_name().toLowerCase().contains(filterString)) {
          nlist.add(list.get(i));
        } else if (rowProject.getCustomer_name().toLowerCase().contains(filterString)) {
          nlist.add(list.get(i));
        }

      }

      results.values = nlist;
      results.count = nlist.size();

      return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
      // The shown list is replaced by the new result list, and originalProject stays unchanged for
      // the next search.
      filteredProject = (ArrayList<RowProject>) results.values;
      notifyDataSetChanged();
    }

  }
}
