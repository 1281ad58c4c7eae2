/*
 * Backs a spinner or list of QuestionBank entries with the classic ViewHolder pattern, showing
 * each bank's name.
 */
package com.telberel.rhythmschool.client.common.exam.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telberel.rhythmschool.R;
import com.telberel.server_api.domain.QuestionBank;

import java.util.List;

public class QuestionBankSpinnerAdapter extends BaseAdapter {

  /**
   * The list is held by reference, so later changes to the caller's list appear after
   * notifyDataSetChanged; a null list makes getCount throw.
   */
  private List<QuestionBank> banks;

  public QuestionBankSpinnerAdapter(List<QuestionBank> data) {
    this.banks = data;
  }

  @Override
  public int getCount() {
    return banks.size();
  }

  @Override
  public Object getItem(int position) {
    return banks.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the id, so ids are not stable when the list changes.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    QuestionBank bank = banks.get(position);
    ViewHolder holder;
    View view;
    // A row is inflated only when no recycled view is offered, and its TextView is cached in the
    // tag so later binds skip findViewById.
    if (convertView == null) {
      holder = new ViewHolder();
      // Inflating with a null root means the parent does not apply the item root's layout params.
      view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_subject_lib, null, false);
      holder.tvLibName = (TextView) view.findViewById(R.id.tv_lib_name);
      view.setTag(holder);
    } else {
      view = convertView;
      holder = (ViewHolder) view.getTag();
    }
    holder.tvLibName.setText(bank.getName());
    return view;
  }

  static class ViewHolder {
    TextView tvLibName;
  }

}
