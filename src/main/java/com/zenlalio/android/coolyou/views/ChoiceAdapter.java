/*
 * Supplies the rows of ChoiceDialog's list, one row per entry in the dialog's items array. Each
 * row has a title and a checkbox, and only the row whose position equals the dialog's
 * selectedIndex is checked. Rows reuse a ChoiceViewHolder kept in the view's tag. Each checkbox
 * carries a ChoiceCheckedListener, which writes the new index back into the dialog and makes the
 * list redraw.
 */
package com.zenlalio.android.coolyou.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenlalio.android.coolyou.R;
class ChoiceAdapter extends BaseAdapter
{
  final ChoiceDialog dialog;

  ChoiceAdapter(ChoiceDialog dialog)
  {
    this.dialog = dialog;
  }

  private void bindView(ChoiceViewHolder holder, int position)
  {
    holder.titleText.setText(this.dialog.items[position]);
    // Holders are reused across positions, so the listener is replaced on every bind to carry the
    // current position, before the checked state is set (else the old position's listener fires).
    holder.checkBox.setOnCheckedChangeListener(new ChoiceCheckedListener(this, position));
    if (this.dialog.selectedIndex == position)
      holder.checkBox.setChecked(true);
    else {
      holder.checkBox.setChecked(false);
    }
  }

  public int getCount()
  {
    // With no items loaded the list is empty instead of failing on a null array.
    return this.dialog.items != null ? this.dialog.items.length : 0;
  }

  /**
   * Rows are addressed only by position through the dialog's items, so no item object or stable id
   * is supplied.
   */
  public Object getItem(int position) {
    return null;
  }

  public long getItemId(int position) {
    return 0L;
  }

  public View getView(int position, View view, ViewGroup parent)
  {
    ChoiceViewHolder goodHolder = null;
    if (view == null) {
      // A new row is inflated only when the list has none to recycle, and the holder stored in the
      // tag lets recycled rows skip the id lookups.
      view = this.dialog.inflater.inflate(R.layout.choice_adapter_0029, null);
      goodHolder = new ChoiceViewHolder(this);
      goodHolder.titleText = ((TextView)view.findViewById(R.id.reason_txt));
      goodHolder.checkBox = ((CheckBox)view.findViewById(R.id.reason_checkbox));
      view.setTag(goodHolder);
    } else {
      goodHolder = (ChoiceViewHolder)view.getTag();
    }
    bindView(goodHolder, position);
    return view;
  }
}
