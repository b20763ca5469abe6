/*
 * Feeds a list widget with address-book entries, one row per AddressBook, each row showing name,
 * address, detail, contact and phone. The list comes from a constructor or from setArray, and
 * getCount, getItem and getView read it by position. Row views are recycled through a ViewHolder
 * kept in each view's tag.
 */
package com.alvavio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvavio.android.R;
import com.alvavio.android.model.AddressBook;

import java.util.ArrayList;

public class AddressBookAdapter extends BaseAdapter {

    Context context;
    /**
     * Starts empty, so the context-only constructor gives a zero-row adapter until setArray
     * supplies data.
     */
    ArrayList<AddressBook> arrayList = new ArrayList<>();

    public AddressBookAdapter (Context context){
        this.context = context;
    }

    public AddressBookAdapter(Context context, ArrayList<AddressBook> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public AddressBook getItem(int position) {

        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when the list is reordered or replaced.
        return position;
    }

    public void setArray(ArrayList<AddressBook> arrayList) {
        // Swaps the list reference without notifying observers, so the caller must call
        // notifyDataSetChanged for a visible list to redraw.
        this.arrayList = arrayList;
    }

    /**
     * Caches the row's five text views so findViewById runs once per inflated row, not on every
     * bind.
     */
    private class ViewHolder {
        TextView txtName;
        TextView txtAddress;
        TextView txtDetail;
        TextView txtContact;
        TextView txtPhone;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        // A null view means no recycled row is available, so a new one is inflated and its holder
        // is attached with setTag; otherwise the holder stored earlier is reused.
        if (view == null)
        {
            view = inflater.inflate(R.layout.row_address_book,null);
            holder = new ViewHolder();
            holder.txtName = view.findViewById(R.id.txtName);
            holder.txtAddress = view.findViewById(R.id.txtAddress);
            holder.txtDetail = view.findViewById(R.id.txtDetail);
            holder.txtContact = view.findViewById(R.id.txtContact);
            holder.txtPhone = view.findViewById(R.id.txtPhone);
            view.setTag(holder);
        }else {
            holder = (ViewHolder)view.getTag();
        }

        AddressBook addressBook = getItem(position);
        holder.txtName.setText(addressBook.getName());
        holder.txtAddress.setText(addressBook.getAddress());
        holder.txtDetail.setText(addressBook.getDetail());
        holder.txtContact.setText(addressBook.getContact());
        holder.txtPhone.setText(addressBook.getPhone());

        return view;
    }
}
