/*
 * Builds the moderation dialog for one forum thread or post, and when the positive button is
 * pressed it posts the chosen operation to the forum's admin endpoint. The caller needs setTarget
 * and setListener, then initView with an operation code 0 to 8. initView inflates the layout,
 * reads the post's stored state from the postInfo preferences and shows the panel for that code.
 * Clicks on the date and time labels, the highlight buttons and the color popup edit fields such
 * as expiration, highlightColor and the bold, italic and underline flags. buildParams turns those
 * fields into request parameters, and the reply goes to an AdminOperationResponseHandler.
 */
package com.zenlalio.android.coolyou.views;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.HttpClientFactory;

import java.util.Calendar;

public final class ThreadOperationDialog extends AlertDialog.Builder
  implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, DialogInterface.OnClickListener, View.OnClickListener
{
  /**
   * Must be set through setListener before the positive button is pressed, since onClick calls it
   * without a null check.
   */
  SelectionCallback listener;
  /**
   * Operation code stored by initView. It picks the title, the visible panel and the request
   * parameters.
   */
  int operation;
  private CheckBox sendPmCheck;
  private CheckBox crimeRecordCheck;
  private LinearLayout stickPanel;
  private LinearLayout digestPanel;
  private LinearLayout highlightPanel;
  private TextView messageView;
  private View contentView;
  private TextView startTimeView;
  private TextView endTimeView;
  private TextView labelView;
  private RadioGroup reportGroup;
  private Spinner stickSpinner;
  private Spinner digestSpinner;
  private ImageButton highlightButton;
  private ImageButton boldButton;
  private ImageButton italicButton;
  private ImageButton underlineButton;
  private ImageButton colorMenuButton;
  private SharedPreferences infoPrefs;
  private PopupWindow colorPopup;
  private SharedPreferences postPrefs;
  private String postId = "";
  private String threadId = "";
  private String forumId = "";
  private boolean bold;
  private boolean italic;
  private boolean underline;
  /**
   * Color code 0 to 8. It is sent as highlight_color and is the ones digit of the stored highlight
   * value.
   */
  private int highlightColor;
  /**
   * Expiration instant in milliseconds while the dialog is open. buildParams divides it by 1000 in
   * place, so it holds seconds afterwards.
   */
  private long expiration;
  /**
   * The last accepted picker values. They seed the pickers and let a new date be combined with the
   * old time, or a new time with the old date.
   */
  private int hour;
  private int minute;
  private int year;
  private int month;
  private int day;
  /**
   * Drawable resource shown on the highlight color button for the current color.
   */
  private int highlightBackground;
  /**
   * 60000 ms is one minute, so the cap below is 259200 minutes: 60000 × 259200 = 15,552,000,000
   * ms, which is 180 days ahead of now.
   */
  private long timeUnit;
  private long maxTimeUnits;
  /**
   * Package-visible. In this class they are read only by buildParams, which also fills an empty
   * reportReason from the reason box.
   */
  int digestLevel;
  int stickLevel;
  String reportReason;
  EditText reasonInput;

  public ThreadOperationDialog(Context context, int theme)
  {
    super(context, theme);
    this.operation = 0;
    this.highlightColor = 0;
    this.highlightBackground = R.drawable.thread_operation_dialog_00a0;
    this.underline = false;
    this.bold = false;
    this.italic = false;
    this.colorPopup = null;
    this.expiration = 0L;
    this.hour = 0;
    this.minute = 0;
    this.year = 0;
    this.month = 0;
    this.day = 0;
    this.digestLevel = 0;
    this.stickLevel = 0;
    this.reportReason = "";
    this.timeUnit = 60000L;
    this.maxTimeUnits = 259200L;
    // Both buttons route to onClick(DialogInterface, int), which acts only for the positive one.
    setPositiveButton(17039370, this);
    setNegativeButton(17039360, this);
  }

  /**
   * Type 0 picks a digest-level array and type 1 a stick-level array, by level 1 to 3. Any other
   * type or level keeps coolyou_post_digest_degree_bm; for example, type 1 with level 5 lists that
   * digest array. Spinner positions are indices into the chosen array.
   */
  private SpinnerAdapter createLevelAdapter(int type, int level)
  {
    int resID = R.array.coolyou_post_digest_degree_bm;
    if (type == 0)
    {
      if (level == 1)
        resID = R.array.coolyou_post_digest_degree_bm;
      else if (level == 2)
        resID = R.array.coolyou_post_digest_degree_super_bm;
      else if (level == 3)
        resID = R.array.coolyou_post_digest_degree_admin;
    }
    else if (type == 1)
    {
      if (level == 1)
        resID = R.array.coolyou_post_stick_degree_bm;
      else if (level == 2)
        resID = R.array.coolyou_post_stick_degree_super_bm;
      else if (level == 3)
        resID = R.array.coolyou_post_stick_degree_admin;
    }
    ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, getContext().getResources().getStringArray(resID));
    return adapter;
  }

  /**
   * Both labels are formatted from the same instant with two format strings. With updateStructs
   * true, the instant's date and time parts are copied into the fields and it becomes the
   * expiration. The picker callbacks pass false because they have already stored those fields.
   */
  private void updateDateTime(long timestamp, boolean updateStructs)
  {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(timestamp);
    if (updateStructs)
    {
      this.year = calendar.get(1);
      this.month = calendar.get(2);
      this.day = calendar.get(5);
      this.hour = calendar.get(11);
      this.minute = calendar.get(12);
      this.expiration = calendar.getTimeInMillis();
    }
    this.startTimeView.setText(DateFormat.format(getContext().getString(R.string.thread_operation_dialog_0255), calendar));
    this.endTimeView.setText(DateFormat.format(getContext().getString(R.string.thread_operation_dialog_0256), calendar));
  }

  /**
   * Routes all nine swatches of the color popup to onClick(View), which tells them apart by id.
   */
  private void bindColorButtons(View view)
  {
    ImageView btn1 = (ImageView)view.findViewById(R.id.highlight_color_black);
    ImageView btn2 = (ImageView)view.findViewById(R.id.highlight_color_blue);
    ImageView btn3 = (ImageView)view.findViewById(R.id.highlight_color_green);
    ImageView btn4 = (ImageView)view.findViewById(R.id.highlight_color_red3);
    ImageView btn5 = (ImageView)view.findViewById(R.id.highlight_color_blue2);
    ImageView btn6 = (ImageView)view.findViewById(R.id.highlight_color_yellow);
    ImageView btn7 = (ImageView)view.findViewById(R.id.highlight_color_red2);
    ImageView btn8 = (ImageView)view.findViewById(R.id.highlight_color_red);
    ImageView btn9 = (ImageView)view.findViewById(R.id.highlight_color_yellow2);
    btn1.setOnClickListener(this);
    btn2.setOnClickListener(this);
    btn3.setOnClickListener(this);
    btn4.setOnClickListener(this);
    btn5.setOnClickListener(this);
    btn6.setOnClickListener(this);
    btn7.setOnClickListener(this);
    btn8.setOnClickListener(this);
    btn9.setOnClickListener(this);
  }

  /**
   * Accepts an instant only from now up to timeUnit × maxTimeUnits ahead. A past instant, or one
   * farther out, shows a toast and returns false, leaving expiration unchanged. The two checks
   * cannot both fail, since one needs the instant before now and the other after it. Seconds are
   * set to 0, so choosing the current minute is normally rejected as past.
   */
  private boolean checkAndSetExpiration(int year, int month, int day, int hour, int minute)
  {
    boolean result = true;
    Calendar calendar = Calendar.getInstance();
    calendar.set(year, month, day, hour, minute, 0);
    long calendarTime = calendar.getTimeInMillis();
    long now = System.currentTimeMillis();
    if (calendarTime < now)
    {
      Toast.makeText(getContext(), getContext().getString(R.string.thread_operation_dialog_0257), Toast.LENGTH_LONG).show();
      result = false;
    }
    if (calendarTime - now > this.timeUnit * this.maxTimeUnits)
    {
      Toast.makeText(getContext(), getContext().getString(R.string.thread_operation_dialog_0258), Toast.LENGTH_LONG).show();
      result = false;
    }
    if (result)
      this.expiration = calendarTime;
    return result;
  }

  private void setupOperationPanel()
  {
    // Each case runs after initView has loaded the views and postPrefs. A stored expiration
    // replaces the current time that initView seeded. Codes 3 and 6 and unknown codes keep the
    // layout as inflated.
    switch (this.operation)
    {
    case 3:
    case 6:
    default:
      break;
    case 0:
    {
      // The allowed level range comes from the myinfo preferences (default 3) and the current
      // level from postInfo. setSelection needs that level to be a valid position in the chosen
      // array.
      this.infoPrefs = getContext().getSharedPreferences("myinfo", Context.MODE_PRIVATE);
      int range = this.infoPrefs.getInt("allowdigestthread", 3);
      int digestCurrent = this.postPrefs.getInt("digest", 0);
      String expirationStr = this.postPrefs.getString("expirationdigest", "");
      if (!TextUtils.isEmpty(expirationStr))
      {
        // Stored seconds times 1000 give milliseconds, so 120 becomes 120000. A non-empty value
        // that is not a decimal long throws NumberFormatException.
        long expirationTime = Long.valueOf(expirationStr).longValue() * 1000L;
        updateDateTime(expirationTime, true);
      }
      this.digestPanel.setVisibility(View.VISIBLE);
      this.digestSpinner.setAdapter(createLevelAdapter(0, range));
      this.digestSpinner.setSelection(digestCurrent);
      this.digestSpinner.setOnItemSelectedListener(new FirstItemSelectListener(this));
      break;
    }
    case 1:
    {
      this.infoPrefs = getContext().getSharedPreferences("myinfo", Context.MODE_PRIVATE);
      int range = this.infoPrefs.getInt("allowstickthread", 3);
      this.stickSpinner.setAdapter(createLevelAdapter(1, range));
      this.stickPanel.setVisibility(View.VISIBLE);
      int stickCurrent = this.postPrefs.getInt("displayorder", 0);
      String expirationStr = this.postPrefs.getString("expirationstick", "");
      if (!TextUtils.isEmpty(expirationStr))
      {
        long expirationTime = Long.valueOf(expirationStr).longValue() * 1000L;
        updateDateTime(expirationTime, true);
      }
      this.stickSpinner.setSelection(stickCurrent);
      this.stickSpinner.setOnItemSelectedListener(new SecondItemSelectListener(this));
      break;
    }
    // The listeners are attached first. The stored highlight is then decoded, so the three style
    // buttons and the color button show it.
    case 2:
      this.highlightButton.setOnClickListener(this);
      this.boldButton.setOnClickListener(this);
      this.italicButton.setOnClickListener(this);
      this.underlineButton.setOnClickListener(this);
      this.highlightPanel.setVisibility(View.VISIBLE);
      loadHighlight();
      updateItalicButton();
      updateBoldButton();
      updateUnderlineButton();
      this.highlightButton.setBackgroundResource(this.highlightBackground);
      break;
    // Moving a thread down takes no expiration, so the message and date/time rows are hidden.
    case 4:
      this.messageView.setVisibility(View.GONE);
      this.contentView.setVisibility(View.GONE);
      break;
    case 5:
    {
      String expirationStr = this.postPrefs.getString("expirationclose", "");
      if (!TextUtils.isEmpty(expirationStr))
      {
        long expirationTime = Long.valueOf(expirationStr).longValue() * 1000L;
        updateDateTime(expirationTime, true);
      }
      break;
    }
    // A report hides the expiration rows, the sendreasonpm checkbox, the reason label and the
    // reason-menu button, and shows the preset reasons. buildParams then sends the chosen or typed
    // reason.
    case 7:
      this.contentView.setVisibility(View.GONE);
      this.sendPmCheck.setVisibility(View.GONE);
      this.labelView.setVisibility(View.GONE);
      this.colorMenuButton.setVisibility(View.GONE);
      this.reportGroup.setVisibility(View.VISIBLE);
      this.messageView.setText(R.string.thread_operation_dialog_0239);
      this.reasonInput.setHint(R.string.thread_operation_dialog_023a);
      this.reportGroup.setOnCheckedChangeListener(new RadioGroupCheckListener(this));
      break;
    // Deletion has no expiration. It shows the checkbox whose state is sent as crimerecord.
    case 8:
      this.crimeRecordCheck.setVisibility(View.VISIBLE);
      this.contentView.setVisibility(View.GONE);
      this.messageView.setText(R.string.thread_operation_dialog_0238);
      break;
    }
  }

  // Style bits: 4 = bold, 2 = italic, 1 = underline.
  private void setOptionState(int stylePart)
  {
    // Each case sets all three flags, so no earlier state survives. Any value outside 0 to 7
    // matches no case and leaves the flags unchanged.
    switch (stylePart) {
    case 0:
      this.bold = false;
      this.italic = false;
      this.underline = false;
      break;
    case 1:
      this.bold = false;
      this.italic = false;
      this.underline = true;
      break;
    case 2:
      this.bold = false;
      this.italic = true;
      this.underline = false;
      break;
    case 3:
      this.bold = false;
      this.italic = true;
      this.underline = true;
      break;
    case 4:
      this.bold = true;
      this.italic = false;
      this.underline = false;
      break;
    case 5:
      this.bold = true;
      this.italic = false;
      this.underline = true;
      break;
    case 6:
      this.bold = true;
      this.italic = true;
      this.underline = false;
      break;
    case 7:
      this.bold = true;
      this.italic = true;
      this.underline = true;
      break;
    }
  }

  /**
   * Maps a color code 0 to 8 to the drawable shown on the color button. Any other code falls back
   * to the drawable for code 0.
   */
  private int getHighlightBackground(int color)
  {
    int result = R.drawable.thread_operation_dialog_00a0;
    switch (color) {
    case 0:
      result = R.drawable.thread_operation_dialog_00a0;
      break;
    case 1:
      result = R.drawable.thread_operation_dialog_00a4;
      break;
    case 2:
      result = R.drawable.thread_operation_dialog_00a8;
      break;
    case 3:
      result = R.drawable.thread_operation_dialog_00a7;
      break;
    case 4:
      result = R.drawable.thread_operation_dialog_00a3;
      break;
    case 5:
      result = R.drawable.thread_operation_dialog_00a2;
      break;
    case 6:
      result = R.drawable.thread_operation_dialog_00a1;
      break;
    case 7:
      result = R.drawable.thread_operation_dialog_00a6;
      break;
    case 8:
      result = R.drawable.thread_operation_dialog_00a5;
    }

    return result;
  }

  // The stored value holds the style in the tens digit and the color in the ones digit.
  private void loadHighlight()
  {
    // For example, a stored 53 gives style 5 (bold and underline) and color 3 with its background.
    // A value of 0 or below, or of 100 or above, keeps the defaults, but the stored expiration is
    // applied even then.
    int style = 0;
    int value = this.postPrefs.getInt("highlight", 0);
    String expirationStr = this.postPrefs.getString("expirationhighlight", "");
    if (!TextUtils.isEmpty(expirationStr))
    {
      long expirationTime = Long.valueOf(expirationStr).longValue() * 1000L;
      updateDateTime(expirationTime, true);
    }

    if ((value <= 0) || (value >= 100))
      return;
    style = value / 10;
    this.highlightColor = (value % 10);
    this.highlightBackground = getHighlightBackground(this.highlightColor);
    setOptionState(style);
  }

  private RequestParams buildParams()
  {
    RequestParams params = new RequestParams();
    params.put("modsubmit", 1);
    params.put("tid", this.threadId);
    params.put("fid", this.forumId);
    // Converts milliseconds to seconds in place. initView seeds expiration with the current time,
    // so it stays positive and is sent for every timed operation, unless a stored expiration of 0
    // replaced it.
    this.expiration /= 1000L;
    // Code 7 adds nothing here; the report branch below handles it.
    if (this.operation == 0)
    {
      params.put("operations", "digest");
      params.put("digestlevel", this.digestLevel);
      if (this.expiration > 0L)
      {
        params.put("expirationdigest", this.expiration);
      }
    }
    else if (1 == this.operation)
    {
      params.put("operations", "stick");
      params.put("sticklevel", this.stickLevel);
      if (this.expiration > 0L)
      {
        params.put("expirationstick", this.expiration);
      }
    }
    else if (2 == this.operation)
    {
      params.put("operations", "highlight");
      params.put("highlight_color", this.highlightColor);
      params.put("highlight_style", getHighlightStyle());
      if (this.expiration > 0L)
      {
        params.put("expirationhighlight", this.expiration);
      }
    }
    else if (3 == this.operation)
    {
      params.put("operations", "bump");
      if (this.expiration > 0L)
      {
        params.put("expirationbump", this.expiration);
      }
    }
    else if (4 == this.operation)
    {
      params.put("operations", "down");
    }
    else if (5 == this.operation)
    {
      params.put("operations", "open");
      if (this.expiration > 0L)
      {
        params.put("expirationclose", this.expiration);
      }
    }
    else if (6 == this.operation)
    {
      params.put("operations", "close");
      if (this.expiration > 0L)
      {
        params.put("expirationclose", this.expiration);
      }
    }
    else if (8 == this.operation)
    {
      params.put("operations", "delete");
      int crimeRecord = this.crimeRecordCheck.isChecked() ? 1 : 0;
      params.put("crimerecord", crimeRecord);
    }
    // Every code except 7 sends the PM flag and the typed reason. A report instead targets the
    // post id and prefers reportReason, using the typed text only when reportReason is empty.
    String reason = "";
    if (this.operation != 7)
    {
      int pm = this.sendPmCheck.isChecked() ? 1 : 0;
      params.put("sendreasonpm", pm);
      reason = this.reasonInput.getText().toString();
      params.put("reason", reason);
    }
    else
    {
      params.put("operations", "report");
      params.put("pid", this.postId);
      if (TextUtils.isEmpty(this.reportReason)) {
        this.reportReason = this.reasonInput.getText().toString();
      }
      params.put("reason", this.reportReason);
    }
    return params;
  }

  /**
   * Turns a swatch id into its color code and background. An id not in the list returns before any
   * field changes. The codes follow the switch, not the id names; for example,
   * highlight_color_blue gives 6.
   */
  private void onColorSelected(int id)
  {
    int color;
    switch (id)
    {
    case R.id.highlight_color_black:
      color = 0;
      break;
    case R.id.highlight_color_blue:
      color = 6;
      break;
    case R.id.highlight_color_green:
      color = 4;
      break;
    case R.id.highlight_color_red3:
      color = 7;
      break;
    case R.id.highlight_color_blue2:
      color = 5;
      break;
    case R.id.highlight_color_yellow:
      color = 3;
      break;
    case R.id.highlight_color_red2:
      color = 8;
      break;
    case R.id.highlight_color_red:
      color = 1;
      break;
    case R.id.highlight_color_yellow2:
      color = 2;
      break;
    default:
      return;
    }

    this.highlightColor = color;
    this.highlightBackground = getHighlightBackground(color);
  }

  /**
   * Inverse of setOptionState: bold, italic and underline add 4, 2 and 1, so bold with underline
   * gives 5.
   */
  private int getHighlightStyle()
  {
    int bits = 0;
    if (this.bold)
    {
      bits += 4;
    }
    if (this.italic)
    {
      bits += 2;
    }
    if (this.underline)
    {
      bits++;
    }
    return bits;
  }

  /**
   * Code 3 and unknown codes keep the default title string.
   */
  private int getTitleResource()
  {
    int resID = R.string.thread_operation_dialog_022f;
    switch (this.operation)
    {
    case 0:
      resID = R.string.thread_operation_dialog_022c;
      break;
    case 1:
      resID = R.string.thread_operation_dialog_022d;
      break;
    case 2:
      resID = R.string.thread_operation_dialog_022e;
      break;
    case 4:
      resID = R.string.thread_operation_dialog_0230;
      break;
    case 5:
      resID = R.string.thread_operation_dialog_0231;
      break;
    case 6:
      resID = R.string.thread_operation_dialog_0232;
      break;
    case 7:
      resID = R.string.thread_operation_dialog_0233;
      break;
    case 8:
      resID = R.string.thread_operation_dialog_000f;
    }

    return resID;
  }

  /**
   * Each press builds a new menu anchored to the operation_reason_button view, and the menu itself
   * is passed to its click listener.
   */
  private void showPopupMenu()
  {
    PopupMenu colorMenu = new PopupMenu(getContext(), this.colorMenuButton, 3);
    colorMenu.inflate(R.menu.thread_operation_dialog_0000);
    colorMenu.setOnMenuItemClickListener(new PopupMenuItemClickListener(this, colorMenu));
    colorMenu.show();
  }

  /**
   * The pickers open on the last accepted values and report back through onTimeSet and onDateSet;
   * the time picker uses the 24-hour view.
   */
  private void showTimePicker()
  {
    TimePickerDialog dialog = new TimePickerDialog(getContext(), 5, this, this.hour, this.minute, true);
    dialog.show();
  }

  private void showDatePicker()
  {
    DatePickerDialog dialog = new DatePickerDialog(getContext(), 5, this, this.year, this.month, this.day);
    dialog.show();
  }

  /**
   * Swaps the button background between its on and off drawables to show the flag; the italic and
   * underline helpers below work the same way.
   */
  private void updateBoldButton()
  {
    if (this.bold) {
      this.boldButton.setBackgroundResource(R.drawable.thread_operation_dialog_009f);
    } else {
      this.boldButton.setBackgroundResource(R.drawable.thread_operation_dialog_009e);
    }
  }

  private void updateItalicButton()
  {
    if (this.italic) {
      this.italicButton.setBackgroundResource(R.drawable.thread_operation_dialog_00aa);
    } else {
      this.italicButton.setBackgroundResource(R.drawable.thread_operation_dialog_00a9);
    }
  }

  private void updateUnderlineButton()
  {
    if (this.underline) {
      this.underlineButton.setBackgroundResource(R.drawable.thread_operation_dialog_00ac);
    } else {
      this.underlineButton.setBackgroundResource(R.drawable.thread_operation_dialog_00ab);
    }
  }

  /**
   * Each request gets a new handler bound to this dialog.
   */
  protected AsyncHttpResponseHandler createResponseHandler() {
    return new AdminOperationResponseHandler(this);
  }


  /**
   * Must run before the builder creates the dialog, because setView and setTitle only configure
   * the builder. The operation is stored before the title is chosen, and postPrefs is opened
   * before setupOperationPanel reads it.
   */
  public void initView(int operation)
  {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    View view = inflater.inflate(R.layout.thread_operation_dialog_0077, null);
    setView(view);
    this.operation = operation;
    setTitle(getTitleResource());
    this.messageView = ((TextView)view.findViewById(R.id.valid_time_title));
    this.contentView = view.findViewById(R.id.valid_data_time);
    this.startTimeView = ((TextView)view.findViewById(R.id.date_view));
    this.endTimeView = ((TextView)view.findViewById(R.id.time_view));
    this.reasonInput = ((EditText)view.findViewById(R.id.operation_reason));
    this.sendPmCheck = ((CheckBox)view.findViewById(R.id.notification));
    this.crimeRecordCheck = ((CheckBox)view.findViewById(R.id.invalid_record));
    this.reportGroup = ((RadioGroup)view.findViewById(R.id.report_reason));
    this.stickPanel = ((LinearLayout)view.findViewById(R.id.operation_stick_layout));
    this.labelView = ((TextView)view.findViewById(R.id.operation_reason_title));
    this.stickSpinner = ((Spinner)view.findViewById(R.id.stick_list_content));
    this.digestPanel = ((LinearLayout)view.findViewById(R.id.operation_digest_layout));
    this.digestSpinner = ((Spinner)view.findViewById(R.id.digest_list_content));
    this.highlightPanel = ((LinearLayout)view.findViewById(R.id.highlight_settings));
    this.highlightButton = ((ImageButton)view.findViewById(R.id.highlight_color));
    this.boldButton = ((ImageButton)view.findViewById(R.id.highlight_bold));
    this.italicButton = ((ImageButton)view.findViewById(R.id.highlight_italic));
    this.underlineButton = ((ImageButton)view.findViewById(R.id.highlight_underline));
    this.colorMenuButton = ((ImageButton)view.findViewById(R.id.operation_reason_button));

    this.startTimeView.setOnClickListener(this);
    this.endTimeView.setOnClickListener(this);
    this.colorMenuButton.setOnClickListener(this);
    // postInfo holds the post's current digest, stick, highlight and expiration values read by the
    // panels.
    this.postPrefs = getContext().getSharedPreferences("postInfo", Context.MODE_PRIVATE);
    // Seeds the date fields and the expiration with now, so a stored expiration read by
    // setupOperationPanel can overwrite them.
    updateDateTime(System.currentTimeMillis(), true);
    setupOperationPanel();
  }

  public void setListener(SelectionCallback listener)
  {
    this.listener = listener;
  }

  /**
   * threadId and forumId go with every request; postId is sent only for reports.
   */
  public void setTarget(String postId, String threadId, String forumId)
  {
    this.postId = postId;
    this.threadId = threadId;
    this.forumId = forumId;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    // Only the button reported as -1 sends the request. The listener's onCancel runs before the
    // post, and the request carries the cookie string as a header and a 30000 ms timeout.
    if (-1 == which)
    {
      this.listener.onCancel();
      AsyncHttpClient client = HttpClientFactory.createClient(true);
      client.addHeader("cookie", AppUtils.getCookieString());
      client.setTimeout(30000);
      client.post("https://forum.example/apkapi/admin_apk.php", buildParams(), createResponseHandler());
    }
  }

  public void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.date_view:
      showDatePicker();
      break;
    case R.id.time_view:
      showTimePicker();
      break;
    case R.id.highlight_color_black:
    case R.id.highlight_color_blue:
    case R.id.highlight_color_green:
    case R.id.highlight_color_red3:
    case R.id.highlight_color_blue2:
    case R.id.highlight_color_yellow:
    case R.id.highlight_color_red2:
    case R.id.highlight_color_red:
    case R.id.highlight_color_yellow2:
      // A swatch click stores the color, repaints the color button and closes the popup. The popup
      // exists here because only its swatches are bound to these ids.
      onColorSelected(view.getId());
      this.highlightButton.setBackgroundResource(this.highlightBackground);
      this.colorPopup.dismiss();
      break;
    // Each style button toggles its flag and redraws only itself; getHighlightStyle reads the
    // flags at submit time.
    case R.id.highlight_bold:
      this.bold = (!this.bold);
      updateBoldButton();
      break;
    case R.id.highlight_italic:
      this.italic = (!this.italic);
      updateItalicButton();
      break;
    case R.id.highlight_underline:
      this.underline = (!this.underline);
      updateUnderlineButton();
      break;
    case R.id.highlight_color:
      // The popup is built once on first press and reused; a press while it is showing does
      // nothing.
      if (this.colorPopup == null)
      {
        this.colorPopup = new PopupWindow(-2, -2);
        this.colorPopup.setTouchable(true);
        this.colorPopup.setFocusable(true);
        this.colorPopup.setBackgroundDrawable(new BitmapDrawable());
        this.colorPopup.setOutsideTouchable(true);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(R.layout.thread_operation_dialog_0079, null);
        this.colorPopup.setContentView(contentView);
        bindColorButtons(contentView);
      }
      if (!this.colorPopup.isShowing())
      {
        this.colorPopup.showAsDropDown(this.highlightButton, 0, 0, 5);
      }
      break;
    case R.id.operation_reason_button:
      showPopupMenu();
    }
  }

  public void onDateSet(DatePicker view, int year, int month, int day)
  {
    // The new date is checked together with the last accepted time. Only on success are the fields
    // updated, so a rejected date keeps the previous date and expiration; updateDateTime gets
    // false because the fields are already set.
    if (checkAndSetExpiration(year, month, day, this.hour, this.minute))
    {
      this.year = year;
      this.month = month;
      this.day = day;
      updateDateTime(this.expiration, false);
    }
  }

  public void onTimeSet(TimePicker view, int hour, int minute)
  {
    // Same as onDateSet, checking the last accepted date with the new time.
    if (checkAndSetExpiration(this.year, this.month, this.day, hour, minute))
    {
      this.hour = hour;
      this.minute = minute;
      updateDateTime(this.expiration, false);
    }
  }
}
