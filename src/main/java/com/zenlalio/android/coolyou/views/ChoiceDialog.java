/*
 * Shows a bottom-anchored dialog that either lets the user pick one entry from a string-array
 * resource (mode 0) or type free text (mode 1). onCreate inflates the layout into a
 * ChoiceDialogContentLayout and then sets up only the widgets of the chosen mode. The adapter, the
 * checkbox listeners and the button listener all read and write this dialog's package-visible
 * fields (items, selectedIndex, inputEdit, mode). Confirm reports the result through the
 * OnValueSelectedListener, and either button dismisses the dialog.
 */
package com.zenlalio.android.coolyou.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlalio.android.coolyou.R;
@SuppressLint({"CutPasteId"})
public class ChoiceDialog extends Dialog
{
  private Context context;
  private ListView listView;
  protected ChoiceDialogContentLayout contentView;
  OnValueSelectedListener callback;
  LayoutInflater inflater;
  // Index of the checked row. It stays 0 until a row is checked or setSelection is called, so
  // confirming at once reports the first entry.
  int selectedIndex = 0;
  String[] items = null;
  ChoiceAdapter adapter;
  EditText inputEdit;
  TextView hintText;
  Button confirmButton;
  Button cancelButton;
  // 0 selects the list and 1 the text input. Any other value runs neither setup, so the buttons
  // get no listener.
  int mode = 0;

  public ChoiceDialog(Context context, OnValueSelectedListener callback, int mode)
  {
    this(context, callback, mode, R.style.loading_activity_0008);
  }

  private void initInputMode()
  {
    this.inputEdit = ((EditText)findViewById(R.id.reason_selfdefine));
    this.hintText = ((TextView)findViewById(R.id.reason_title));
    this.inputEdit.setVisibility(View.VISIBLE);
    this.hintText.setVisibility(View.VISIBLE);
    this.hintText.setText(this.context.getResources().getString(R.string.choice_dialog_0285));
    bindButtons();
  }

  private void initListMode()
  {
    // The items and the adapter must exist before the list receives the adapter, so loading comes
    // first.
    loadItems();
    this.listView = ((ListView)findViewById(R.id.reason_list));
    this.listView.setVisibility(View.VISIBLE);
    this.listView.setAdapter(this.adapter);
    this.adapter.notifyDataSetChanged();
    bindButtons();
  }

  private void loadItems()
  {
    this.items = this.context.getResources().getStringArray(R.array.coolyou_floor_reson_array);
    this.adapter = new ChoiceAdapter(this);
  }

  public ChoiceDialog(Context context, OnValueSelectedListener callback, int mode, int theme)
  {
    super(context, theme);
    this.context = context;
    this.callback = callback;
    this.mode = mode;
  }

  // Built during field initialization, before the constructor body runs. One instance serves both
  // buttons and tells them apart by view id.
  private View.OnClickListener buttonListener = new ChoiceDialogClickListener(this);

  private void bindButtons() {
    this.confirmButton = ((Button)findViewById(R.id.reason_confrim));
    this.cancelButton = ((Button)findViewById(R.id.reason_cancel));
    this.confirmButton.setOnClickListener(this.buttonListener);
    this.cancelButton.setOnClickListener(this.buttonListener);
  }

  // Before onCreate has loaded the items, or for an index at or past the end, the call is ignored.
  // Only list mode has a list view to scroll.
  public void setSelection(int index)
  {
    if ((this.items != null) && (index < this.items.length))
    {
      this.selectedIndex = index;
      this.listView.setSelection(this.selectedIndex);
    }
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.contentView = new ChoiceDialogContentLayout(this, getWindow().getContext());
    this.inflater = LayoutInflater.from(getWindow().getContext());
    this.inflater.inflate(R.layout.choice_dialog_0028, this.contentView);
    // Mode widgets and buttons are looked up after setContentView, because findViewById searches
    // the dialog's content.
    setContentView(this.contentView);
    if (this.mode == 0)
      initListMode();
    else if (1 == this.mode)
      initInputMode();
  }

  public void show()
  {
    // On first show, super.show() builds the content through onCreate. The window attributes are
    // therefore adjusted afterwards, and then the window is anchored to the bottom and given the
    // animation style.
    super.show();
    Window window = getWindow();
    WindowManager.LayoutParams wlp = window.getAttributes();
    wlp.width = -1;
    wlp.height = -2;
    window.setAttributes(wlp);
    Display dis = window.getWindowManager().getDefaultDisplay();
    if (dis.getHeight() > dis.getWidth()) {
      window.setAttributes(wlp);
    }
    window.setGravity(Gravity.BOTTOM);
    window.setWindowAnimations(R.style.choice_dialog_0007);
  }
}
