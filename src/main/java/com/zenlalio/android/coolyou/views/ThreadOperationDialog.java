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
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.HttpClientFactory;

import java.util.Calendar;

/**
 * Builder for the thread moderation dialog. The operation codes, as buildParams sends them, are 0
 * digest, 1 stick, 2 highlight, 3 bump, 4 down, 5 open, 6 close, 7 report and 8 delete. Call
 * setTarget and setListener, then initView(operation), before the dialog is shown.
 */
public final class ThreadOperationDialog extends AlertDialog.Builder
  implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, DialogInterface.OnClickListener, View.OnClickListener
{
  /**
   * This must be set before the positive button is pressed, because onClick calls it without a
   * null check.
   */
  SelectionCallback listener;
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
  private int highlightColor;
  /**
   * Milliseconds while the dialog is open. buildParams rewrites it to seconds.
   */
  private long expiration;
  private int hour;
  private int minute;
  private int year;
  private int month;
  private int day;
  private int highlightBackground;
  private long timeUnit;
  private long maxTimeUnits;
  int digestLevel;
  int stickLevel;
  String reportReason;
  EditText reasonInput;

  public ThreadOperationDialog(Context context, int theme)
  {
    super(context, theme);
    this.operation = 0;
    this.highlightColor = 0;
    this.highlightBackground = 2130837664;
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
    // One unit is 60000 ms, which is one minute.
    this.timeUnit = 60000L;
    // 259200 one-minute units is 180 days (259200 / 1440), the furthest ahead an expiration may be
    // set.
    this.maxTimeUnits = 259200L;
    // Both buttons report to this instance. Only the positive button, with which == -1, does any
    // work.
    setPositiveButton(17039370, this);
    setNegativeButton(17039360, this);
  }

  /**
   * Picks the string array for the spinner from the type (0 digest, 1 stick) and the allowed level
   * (1 to 3). Any other type or level falls back to the first digest array.
   */
  private SpinnerAdapter createLevelAdapter(int type, int level)
  {
    int resID = 2131099670;
    if (type == 0)
    {
      if (level == 1)
        resID = 2131099670;
      else if (level == 2)
        resID = 2131099669;
      else if (level == 3)
        resID = 2131099668;
    }
    else if (type == 1)
    {
      if (level == 1)
        resID = 2131099667;
      else if (level == 2)
        resID = 2131099666;
      else if (level == 3)
        resID = 2131099665;
    }
    ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, getContext().getResources().getStringArray(resID));
    return adapter;
  }

  /**
   * Both labels show the same instant, each formatted with its own pattern. With updateStructs
   * false only the labels change, for callers that have already stored the fields.
   */
  private void updateDateTime(long timestamp, boolean updateStructs)
  {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(timestamp);
    if (updateStructs)
    {
      // Calendar field numbers: 1 is YEAR, 2 is MONTH (zero-based), 5 is DAY_OF_MONTH, 11 is
      // HOUR_OF_DAY and 12 is MINUTE.
      this.year = calendar.get(1);
      this.month = calendar.get(2);
      this.day = calendar.get(5);
      this.hour = calendar.get(11);
      this.minute = calendar.get(12);
      this.expiration = calendar.getTimeInMillis();
    }
    this.startTimeView.setText(DateFormat.format(getContext().getString(2131427925), calendar));
    this.endTimeView.setText(DateFormat.format(getContext().getString(2131427926), calendar));
  }

  private void bindColorButtons(View view)
  {
    ImageView btn1 = (ImageView)view.findViewById(2131165987);
    ImageView btn2 = (ImageView)view.findViewById(2131165988);
    ImageView btn3 = (ImageView)view.findViewById(2131165989);
    ImageView btn4 = (ImageView)view.findViewById(2131165990);
    ImageView btn5 = (ImageView)view.findViewById(2131165991);
    ImageView btn6 = (ImageView)view.findViewById(2131165992);
    ImageView btn7 = (ImageView)view.findViewById(2131165993);
    ImageView btn8 = (ImageView)view.findViewById(2131165994);
    ImageView btn9 = (ImageView)view.findViewById(2131165995);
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
   * Accepts only a moment that is not in the past and at most 180 days ahead, and stores it in
   * expiration only then. On rejection a toast explains why and the old expiration stays.
   */
  private boolean checkAndSetExpiration(int year, int month, int day, int hour, int minute)
  {
    boolean result = true;
    Calendar calendar = Calendar.getInstance();
    // Month is zero-based, as the date picker delivers it. Seconds are zeroed.
    calendar.set(year, month, day, hour, minute, 0);
    long calendarTime = calendar.getTimeInMillis();
    long now = System.currentTimeMillis();
    if (calendarTime < now)
    {
      Toast.makeText(getContext(), getContext().getString(2131427927), 1).show();
      result = false;
    }
    // The limit is 60000 × 259200 ms, that is 180 days from now.
    if (calendarTime - now > this.timeUnit * this.maxTimeUnits)
    {
      Toast.makeText(getContext(), getContext().getString(2131427928), 1).show();
      result = false;
    }
    if (result)
      this.expiration = calendarTime;
    return result;
  }

  /**
   * Relies on initView having bound the views and opened postPrefs first. A stored expiration
   * replaces the current time seeded by initView.
   */
  private void setupOperationPanel()
  {
    switch (this.operation)
    {
    // Bump and close need no extra panel beyond the shared time and reason views.
    case 3:
    case 6:
    default:
      break;
    case 0:
    {
      this.infoPrefs = getContext().getSharedPreferences("myinfo", 0);
      int range = this.infoPrefs.getInt("allowdigestthread", 3);
      int digestCurrent = this.postPrefs.getInt("digest", 0);
      String expirationStr = this.postPrefs.getString("expirationdigest", "");
      if (!TextUtils.isEmpty(expirationStr))
      {
        // The stored value is in seconds, so "120" becomes 120000 ms. A non-numeric value throws
        // NumberFormatException.
        long expirationTime = Long.valueOf(expirationStr).longValue() * 1000L;
        updateDateTime(expirationTime, true);
      }
      this.digestPanel.setVisibility(0);
      this.digestSpinner.setAdapter(createLevelAdapter(0, range));
      // The spinner position equals the stored level.
      this.digestSpinner.setSelection(digestCurrent);
      this.digestSpinner.setOnItemSelectedListener(new FirstItemSelectListener(this));
      break;
    }
    case 1:
    {
      this.infoPrefs = getContext().getSharedPreferences("myinfo", 0);
      int range = this.infoPrefs.getInt("allowstickthread", 3);
      this.stickSpinner.setAdapter(createLevelAdapter(1, range));
      this.stickPanel.setVisibility(0);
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
    case 2:
      this.highlightButton.setOnClickListener(this);
      this.boldButton.setOnClickListener(this);
      this.italicButton.setOnClickListener(this);
      this.underlineButton.setOnClickListener(this);
      this.highlightPanel.setVisibility(0);
      loadHighlight();
      updateItalicButton();
      updateBoldButton();
      updateUnderlineButton();
      // This runs after loadHighlight so the restored color's background is shown.
      this.highlightButton.setBackgroundResource(this.highlightBackground);
      break;
    case 4:
      // Visibility 8 is GONE and 0 is VISIBLE.
      this.messageView.setVisibility(8);
      this.contentView.setVisibility(8);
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
    // Report hides the time and PM controls and shows the reason radio group instead.
    case 7:
      this.contentView.setVisibility(8);
      this.sendPmCheck.setVisibility(8);
      this.labelView.setVisibility(8);
      this.colorMenuButton.setVisibility(8);
      this.reportGroup.setVisibility(0);
      this.messageView.setText(2131427897);
      this.reasonInput.setHint(2131427898);
      this.reportGroup.setOnCheckedChangeListener(new RadioGroupCheckListener(this));
      break;
    case 8:
      this.crimeRecordCheck.setVisibility(0);
      this.contentView.setVisibility(8);
      this.messageView.setText(2131427896);
      break;
    }
  }

  // Style bits: 4 = bold, 2 = italic, 1 = underline.
  private void setOptionState(int stylePart)
  {
    // Values outside 0 to 7 leave the three flags unchanged.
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
   * Maps color codes 0 to 8 to button backgrounds. Any other code gets the same background as 0.
   */
  private int getHighlightBackground(int color)
  {
    int result = 2130837664;
    switch (color) {
    case 0:
      result = 2130837664;
      break;
    case 1:
      result = 2130837668;
      break;
    case 2:
      result = 2130837672;
      break;
    case 3:
      result = 2130837671;
      break;
    case 4:
      result = 2130837667;
      break;
    case 5:
      result = 2130837666;
      break;
    case 6:
      result = 2130837665;
      break;
    case 7:
      result = 2130837670;
      break;
    case 8:
      result = 2130837669;
    }

    return result;
  }

  // The stored value holds the style in the tens digit and the color in the ones digit.
  private void loadHighlight()
  {
    int style = 0;
    int value = this.postPrefs.getInt("highlight", 0);
    String expirationStr = this.postPrefs.getString("expirationhighlight", "");
    if (!TextUtils.isEmpty(expirationStr))
    {
      long expirationTime = Long.valueOf(expirationStr).longValue() * 1000L;
      updateDateTime(expirationTime, true);
    }

    // For example, 53 gives style 5 (bold and underline) and color 3. A value of 0 or below, or
    // 100 and up, keeps the defaults, but the expiration above is still applied.
    if ((value <= 0) || (value >= 100))
      return;
    style = value / 10;
    this.highlightColor = (value % 10);
    this.highlightBackground = getHighlightBackground(this.highlightColor);
    setOptionState(style);
  }

  /**
   * Builds the form for the admin endpoint from the current operation and the widget state.
   */
  private RequestParams buildParams()
  {
    RequestParams params = new RequestParams();
    params.put("modsubmit", 1);
    params.put("tid", this.threadId);
    params.put("fid", this.forumId);
    // This converts the field itself to seconds, so afterwards it no longer holds milliseconds.
    this.expiration /= 1000L;
    if (this.operation == 0)
    {
      params.put("operations", "digest");
      params.put("digestlevel", this.digestLevel);
      // initView seeds expiration with the current time, so after initView this is above zero.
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
    String reason = "";
    // Every operation except report sends the PM flag and the typed reason.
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
      // A reason chosen in the radio group wins. The typed text is used only when none was chosen.
      if (TextUtils.isEmpty(this.reportReason)) {
        this.reportReason = this.reasonInput.getText().toString();
      }
      params.put("reason", this.reportReason);
    }
    return params;
  }

  /**
   * Swatch view ids and color codes do not follow the same order, so this table is the only
   * mapping. Unknown ids change nothing.
   */
  private void onColorSelected(int id)
  {
    int color;
    switch (id)
    {
    case 2131165987:
      color = 0;
      break;
    case 2131165988:
      color = 6;
      break;
    case 2131165989:
      color = 4;
      break;
    case 2131165990:
      color = 7;
      break;
    case 2131165991:
      color = 5;
      break;
    case 2131165992:
      color = 3;
      break;
    case 2131165993:
      color = 8;
      break;
    case 2131165994:
      color = 1;
      break;
    case 2131165995:
      color = 2;
      break;
    default:
      return;
    }

    this.highlightColor = color;
    this.highlightBackground = getHighlightBackground(color);
  }

  /**
   * This is the inverse of setOptionState. Bold and italic give 4 + 2 = 6.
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

  private int getTitleResource()
  {
    int resID = 2131427887;
    switch (this.operation)
    {
    case 0:
      resID = 2131427884;
      break;
    case 1:
      resID = 2131427885;
      break;
    case 2:
      resID = 2131427886;
      break;
    case 4:
      resID = 2131427888;
      break;
    case 5:
      resID = 2131427889;
      break;
    case 6:
      resID = 2131427890;
      break;
    case 7:
      resID = 2131427891;
      break;
    case 8:
      resID = 2131427343;
    }

    return resID;
  }

  private void showPopupMenu()
  {
    PopupMenu colorMenu = new PopupMenu(getContext(), this.colorMenuButton, 3);
    colorMenu.inflate(2131558400);
    colorMenu.setOnMenuItemClickListener(new PopupMenuItemClickListener(this, colorMenu));
    colorMenu.show();
  }

  private void showTimePicker()
  {
    // The final true asks for a 24-hour picker.
    TimePickerDialog dialog = new TimePickerDialog(getContext(), 5, this, this.hour, this.minute, true);
    dialog.show();
  }

  private void showDatePicker()
  {
    DatePickerDialog dialog = new DatePickerDialog(getContext(), 5, this, this.year, this.month, this.day);
    dialog.show();
  }

  private void updateBoldButton()
  {
    if (this.bold) {
      this.boldButton.setBackgroundResource(2130837663);
    } else {
      this.boldButton.setBackgroundResource(2130837662);
    }
  }

  private void updateItalicButton()
  {
    if (this.italic) {
      this.italicButton.setBackgroundResource(2130837674);
    } else {
      this.italicButton.setBackgroundResource(2130837673);
    }
  }

  private void updateUnderlineButton()
  {
    if (this.underline) {
      this.underlineButton.setBackgroundResource(2130837676);
    } else {
      this.underlineButton.setBackgroundResource(2130837675);
    }
  }

  protected AsyncHttpResponseHandler createResponseHandler() {
    return new AdminOperationResponseHandler(this);
  }


  /**
   * The order matters: views are bound, then postPrefs is opened, then the current time is seeded,
   * and only then does setupOperationPanel read stored values.
   */
  public void initView(int operation)
  {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    View view = inflater.inflate(2130903159, null);
    setView(view);
    this.operation = operation;
    setTitle(getTitleResource());
    this.messageView = ((TextView)view.findViewById(2131165971));
    this.contentView = view.findViewById(2131165972);
    this.startTimeView = ((TextView)view.findViewById(2131165973));
    this.endTimeView = ((TextView)view.findViewById(2131165974));
    this.reasonInput = ((EditText)view.findViewById(2131165502));
    this.sendPmCheck = ((CheckBox)view.findViewById(2131165505));
    this.crimeRecordCheck = ((CheckBox)view.findViewById(2131165507));
    this.reportGroup = ((RadioGroup)view.findViewById(2131165980));
    this.stickPanel = ((LinearLayout)view.findViewById(2131165965));
    this.labelView = ((TextView)view.findViewById(2131165986));
    this.stickSpinner = ((Spinner)view.findViewById(2131165967));
    this.digestPanel = ((LinearLayout)view.findViewById(2131165968));
    this.digestSpinner = ((Spinner)view.findViewById(2131165970));
    this.highlightPanel = ((LinearLayout)view.findViewById(2131165975));
    this.highlightButton = ((ImageButton)view.findViewById(2131165976));
    this.boldButton = ((ImageButton)view.findViewById(2131165977));
    this.italicButton = ((ImageButton)view.findViewById(2131165978));
    this.underlineButton = ((ImageButton)view.findViewById(2131165979));
    this.colorMenuButton = ((ImageButton)view.findViewById(2131165503));

    this.startTimeView.setOnClickListener(this);
    this.endTimeView.setOnClickListener(this);
    this.colorMenuButton.setOnClickListener(this);
    this.postPrefs = getContext().getSharedPreferences("postInfo", 0);
    // This seeds expiration and the date fields with now, so the pickers open at the current
    // moment when nothing is stored.
    updateDateTime(System.currentTimeMillis(), true);
    setupOperationPanel();
  }

  public void setListener(SelectionCallback listener)
  {
    this.listener = listener;
  }

  public void setTarget(String postId, String threadId, String forumId)
  {
    this.postId = postId;
    this.threadId = threadId;
    this.forumId = forumId;
  }

  /**
   * which == -1 is the positive button. Every other button just lets the dialog close.
   */
  public void onClick(DialogInterface dialog, int which)
  {
    if (-1 == which)
    {
      // The listener is told before the request is sent. The result goes to
      // AdminOperationResponseHandler.
      this.listener.onCancel();
      AsyncHttpClient client = HttpClientFactory.createClient(true);
      client.addHeader("cookie", AppUtils.getCookieString());
      // The timeout is 30 seconds.
      client.setTimeout(30000);
      client.post("https://forum.example/apkapi/admin_apk.php", buildParams(), createResponseHandler());
    }
  }

  public void onClick(View view)
  {
    switch (view.getId())
    {
    case 2131165973:
      showDatePicker();
      break;
    case 2131165974:
      showTimePicker();
      break;
    case 2131165987:
    case 2131165988:
    case 2131165989:
    case 2131165990:
    case 2131165991:
    case 2131165992:
    case 2131165993:
    case 2131165994:
    case 2131165995:
      onColorSelected(view.getId());
      this.highlightButton.setBackgroundResource(this.highlightBackground);
      // Swatch views live only inside colorPopup, so it already exists when one is clicked.
      this.colorPopup.dismiss();
      break;
    case 2131165977:
      this.bold = (!this.bold);
      updateBoldButton();
      break;
    case 2131165978:
      this.italic = (!this.italic);
      updateItalicButton();
      break;
    case 2131165979:
      this.underline = (!this.underline);
      updateUnderlineButton();
      break;
    case 2131165976:
      // The color popup is built once on first use and reused afterwards.
      if (this.colorPopup == null)
      {
        this.colorPopup = new PopupWindow(-2, -2);
        this.colorPopup.setTouchable(true);
        this.colorPopup.setFocusable(true);
        this.colorPopup.setBackgroundDrawable(new BitmapDrawable());
        this.colorPopup.setOutsideTouchable(true);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(2130903161, null);
        this.colorPopup.setContentView(contentView);
        bindColorButtons(contentView);
      }
      if (!this.colorPopup.isShowing())
      {
        this.colorPopup.showAsDropDown(this.highlightButton, 0, 0, 5);
      }
      break;
    case 2131165503:
      showPopupMenu();
    }
  }

  /**
   * The new date is validated together with the currently held time. Date fields change only when
   * it is accepted.
   */
  public void onDateSet(DatePicker view, int year, int month, int day)
  {
    if (checkAndSetExpiration(year, month, day, this.hour, this.minute))
    {
      this.year = year;
      this.month = month;
      this.day = day;
      updateDateTime(this.expiration, false);
    }
  }

  /**
   * The new time is validated together with the currently held date. Time fields change only when
   * it is accepted.
   */
  public void onTimeSet(TimePicker view, int hour, int minute)
  {
    if (checkAndSetExpiration(this.year, this.month, this.day, hour, minute))
    {
      this.hour = hour;
      this.minute = minute;
      updateDateTime(this.expiration, false);
    }
  }
}
